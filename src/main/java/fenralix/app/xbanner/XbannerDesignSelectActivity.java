/*
 * Starts loading the x-banner designs in the background as soon as the screen opens, showing only
 * an info line while it waits. It later opens the option screen for the design the user picks. The
 * loader task and the list dialog read and write this activity's public lists and chosen group
 * directly, and the dialog shows whatever those lists hold when it runs.
 */
package fenralix.app.xbanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;

/**
 * X-banner design choice (from the home screen, "selected_category"): the designs are loaded and
 * grouped by size (PhotoProcessTask 10), the list is shown (ShowDialogRunnable), and the chosen
 * design goes on to the option choice.
 */
public class XbannerDesignSelectActivity extends FenralixBaseActivity {

    public ArrayList designs = new ArrayList();
    public final ArrayList designGroups = new ArrayList();
    public ArrayList categories = new ArrayList();
    public int selectedCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        // Without the extra, group 0 is used.
        selectedCategory = getIntent().getIntExtra("selected_category", 0);
        ((TextView) findViewById(R.id.plain_info)).setText("X배너 디자인을 불러오는 중입니다.");
        // The next button is hidden, so the screen moves on only through the design list.
        findViewById(R.id.plain_next).setVisibility(View.GONE);
        new PhotoProcessTask(this, 10).execute(new Void[0]);
    }

    /** Goes on to the options of the chosen design. */
    public final void selectDesign(DesignInfo design) {
        Intent intent = new Intent(this, XbannerOptionSelectActivity.class);
        // The option screen reads this back as a serializable extra under the same key.
        intent.putExtra("designInfo", design);
        startActivity(intent);
    }
}
