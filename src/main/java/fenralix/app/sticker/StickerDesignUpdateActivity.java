/*
 * The background layout download and the stall watcher share these fields. The task reports into
 * progress and count, and the watcher, posted once after checkInterval, compares them with
 * lastProgress and lastCount. onDestroy stops both. The static fileName gives the name each layout
 * is stored under, and the design select screen uses it to test for missing files.
 */
package fenralix.app.sticker;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import app.download.ContextHolder;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.output.DispatchRunnable;

/**
 * StickerDesignUpdateActivity - 스티커 디자인 자료 업데이트: 디자인 고르기가 넘긴 스티커("Sticker")의 디자인
 * 레이아웃을 받는 작업(ContextHolder 12)을 돌리고, 진행이 멈추면 재시도를 묻는 감시(DispatchRunnable 21)를 둔다.
 * 다 받으면 사진 고르기로 간다.
 */
public class StickerDesignUpdateActivity extends FenralixBaseActivity {
    /** 작업이 알리는 진행률과 받은 수, 감시가 지난번에 본 값 */
    public int progress;
    public int count;
    /**
     * Starts at -1 while progress and count start at 0, so the first comparison always sees a
     * change.
     */
    public int lastProgress = -1;
    public int lastCount = -1;
    public ContextHolder productTask;
    public Handler checkHandler;
    public Runnable checkRunnable;
    public boolean checking;
    /**
     * In milliseconds, so the first check comes 30 seconds after onCreate.
     */
    public int checkInterval = 30000;
    /** 디자인 고르기가 넘긴 스티커 (레이아웃을 받을 폴더와 디자인) */
    public StickerBook stickerBook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("스티커 디자인 업데이트");
        stickerBook = (StickerBook) getIntent().getSerializableExtra("Sticker");
        checkHandler = new Handler();
        productTask = new ContextHolder(this, 12);
        productTask.execute();
        checkRunnable = new DispatchRunnable(this, 21);
        checking = true;
        checkHandler.postDelayed(checkRunnable, checkInterval);
        // Only a progress supplier is passed, with no count supplier and a total of 0.
        followProgress(() -> progress, null, 0);
    }

    @Override
    public void onDestroy() {
        checking = false;
        // Removing the pending watcher and cancelling an unfinished task keep neither from
        // touching this activity after it is destroyed.
        checkHandler.removeCallbacks(checkRunnable);
        if (productTask != null && productTask.getStatus() != AsyncTask.Status.FINISHED) {
            productTask.cancel(true);
        }
        super.onDestroy();
    }

    /** 레이아웃 주소의 파일 이름 (폴더에 같은 이름으로 둔다) */
    public static String fileName(String url) {
        // Returns the text after the last '/'; with no '/' lastIndexOf gives -1 and the whole
        // string comes back, e.g. "x/y/l1.xml" gives "l1.xml".
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
