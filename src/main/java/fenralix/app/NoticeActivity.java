/*
 * Sets up the notice screen and pages through it: onCreate binds both handlers to the main looper
 * and asks for the first page, and a scroll listener asks for each later one. page, hasMore and
 * responseText are public state shared with the loading task and NoticeMessageHandler. hasMore
 * starts false and this class only ever clears it, so no further page is asked for until some
 * other holder of the activity sets it.
 */
package fenralix.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.instagram.LoadPhotosTask;

/**
 * Notices ("공지사항"), ten a page. LoadPhotosTask mode 23 fetches page `page` into responseText and
 * signals listHandler, whose NoticeMessageHandler (kind 1) adds the notices to noticeContainer;
 * scrolling to the end signals moreHandler (kind 0), which loads the next page while hasMore.
 */
public class NoticeActivity extends BaseActivity {

    public int page = 1;
    public boolean hasMore;
    public String responseText = "";
    public LinearLayout noticeContainer;
    public ScrollView noticeScroll;
    public Handler listHandler;
    public Handler moreHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        this.noticeContainer = findViewById(R.id.notice_container);
        this.noticeScroll = findViewById(R.id.notice_scroll);
        this.listHandler = new Handler(Looper.getMainLooper(), new NoticeMessageHandler(this, 1));
        this.moreHandler = new Handler(Looper.getMainLooper(), new NoticeMessageHandler(this, 0));
        findViewById(R.id.notice_back).setOnClickListener(v -> onBackPressed());
        this.noticeScroll.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // canScrollVertically(1) turns false at the bottom; the listener runs on every scroll
            // change, so the hasMore gate keeps one arrival at the bottom from asking twice.
            if (this.hasMore && !this.noticeScroll.canScrollVertically(1)) {
                // the handler asks the next page while hasMore; until that page arrives no other is asked
                this.moreHandler.dispatchMessage(Message.obtain());
                this.hasMore = false;
            }
        });
        // Mode 23 selects the notice list request; page is still 1 at this point.
        new LoadPhotosTask(23, this, false).execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
