/*
 * Sets up the screen, its title and an empty preview container; the design and option start as
 * new, empty objects until they are replaced.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.newcalendar.CalendarBook;

/**
 * 달력 디자인 보기. The tree starts it with extras only; it shows its title. Below it the
 * design's page previews are added (ActionRunnable 11: one image per page of designInfo, in
 * previewContainer; selectedOption.pageMode "single" skips the backs).
 */
public class CalendarS8_DesignDetailViewActivity extends FenralixBaseActivity {
    /** 보는 디자인 (면마다 CalendarItem)과 고른 옵션 */
    public CalendarBook.Design designInfo = new CalendarBook.Design();
    public CalendarBook selectedOption = new CalendarBook();
    /**
     * Uses the shared loader instance, with options that keep loaded images in both the memory and
     * disk caches so pages seen again need no reload.
     */
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    public final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    /** 면 미리보기 그림들이 들어가는 자리 */
    public LinearLayout previewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_s8_design_detail);
        setTitle("달력 디자인 보기");
        // The container is looked up after setContentView, so it is ready for preview images once
        // onCreate returns.
        previewContainer = (LinearLayout) findViewById(R.id.preview_container);
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
