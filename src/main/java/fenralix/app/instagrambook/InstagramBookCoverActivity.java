package fenralix.app.instagrambook;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;

/**
 * 인스타그램 북 표지. The tree starts it with extras only ("InstagramBook": 만드는 책); it shows its title
 * and, once the cover area has its height, the cover drawn by InstagramCoverLoadTask
 * (ActivityMessageHandler 19).
 */
public class InstagramBookCoverActivity extends FenralixBaseActivity {
    /** 만드는 인스타그램 북 */
    public InstagramBook book = new InstagramBook();
    /** 표지 그림 자리 */
    public ImageView coverView;
    /** 표지 자리의 높이가 잡히면 그 높이로 고정하고 표지를 그리게 하는 처리기 */
    public final ActivityMessageHandler layoutHandler = new ActivityMessageHandler(this, 19);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_book_cover);
        setTitle("인스타그램 북 표지");
        InstagramBook extra = (InstagramBook) getIntent().getSerializableExtra("InstagramBook");
        if (extra != null) {
            book = extra;
        }
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        coverView = (ImageView) findViewById(R.id.cover_view);
        layoutHandler.sendEmptyMessage(0);
    }
}
