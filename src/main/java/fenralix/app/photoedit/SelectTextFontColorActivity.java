/*
 * Shows a screen whose title and info line read "글꼴과 색 선택". applyItem takes the chosen font item's
 * key as fontName and shows its title.
 */
package fenralix.app.photoedit;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 글꼴과 색 선택. The tree starts it with extras only; it shows its title.
 */
public class SelectTextFontColorActivity extends FenralixBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("글꼴과 색 선택");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }

    /** 창을 띄울 때 쓰는 이 화면 */
    public final SelectTextFontColorActivity context = this;
    /** 고른 글꼴 자료와 그 글꼴의 이름 */
    public app.model.ImageItem selectedItem;
    /**
     * Stays empty until applyItem runs with a chosen item.
     */
    public String fontName = "";

    /** 고른 글꼴 자료 (selectedItem) 를 쓸 글꼴로 삼고 보인다. */
    public final void applyItem() {
        // With no item chosen, nothing changes.
        if (selectedItem == null) {
            return;
        }
        fontName = selectedItem.key;
        ((TextView) findViewById(R.id.plain_info)).setText("글꼴과 색 선택\n글꼴: " + selectedItem.title);
    }
}
