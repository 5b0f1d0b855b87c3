/*
 * Shows a plain screen whose only text is its title, and wraps that same text view in a
 * PhotoToolList.
 */
package fenralix.app.newcalendar;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 달력 사진 편집. The tree starts it with extras only; it shows its title.
 */
public class CalendarPhotoEditActivity extends FenralixBaseActivity {
    /** 고른 편집 항목과 그 표시 */
    public final fenralix.app.ixritra.PhotoToolList.EditInfo editInfo = new fenralix.app.ixritra.PhotoToolList.EditInfo();
    public fenralix.app.ixritra.PhotoToolList adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view lookups below, or findViewById would return null.
        setContentView(R.layout.activity_plain_screen);
        // The title is set first because the next line reads it back with getTitle.
        setTitle("달력 사진 편집");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        adapter = new fenralix.app.ixritra.PhotoToolList((TextView) findViewById(R.id.plain_info));
    }
}
