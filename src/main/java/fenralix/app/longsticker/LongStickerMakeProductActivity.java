/*
 * Runs the long-sticker product build. onCreate starts background task 8, posts the stall watcher
 * (ActionRunnable 9) after checkDelay ms, and then follows progress. onDestroy stops the watcher
 * and cancels an unfinished task. printItem is static, so a cart item set before launch is still
 * there for this activity.
 */
package fenralix.app.longsticker;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import app.download.ContextHolder;
import app.model.PrintItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.simplebook.ActionRunnable;

/**
 * LongStickerMakeProductActivity - 긴 스티커 상품 만들기: 만드는 작업(ContextHolder 8)을 돌리고, 진행이
 * 멈추면 재시도를 묻는 감시(ActionRunnable 9)를 둔다.
 */
public class LongStickerMakeProductActivity extends FenralixBaseActivity {
    /** 작업이 알리는 진행률(전체, 세부)과 감시가 지난번에 본 값 */
    public int progress;
    public int subProgress;
    public int lastProgress = -1;
    public int lastSubProgress = -1;
    public ContextHolder task;
    public Handler checkHandler;
    public Runnable checkRunnable;
    public boolean isChecking;
    /**
     * 30 000 ms, so the first stall check runs 30 seconds after onCreate.
     */
    public long checkDelay = 30000L;
    /** 장바구니에서 다시 편집할 때의 장바구니 항목 */
    public static PrintItem printItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("롱포토 스티커 만들기");
        checkHandler = new Handler();
        task = new ContextHolder(this, 8);
        task.execute();
        // The watcher is created after execute(), so task is already set whenever the watcher
        // runs.
        checkRunnable = new ActionRunnable(this, 9);
        isChecking = true;
        checkHandler.postDelayed(checkRunnable, checkDelay);
        followProgress(() -> progress, null, 0);
    }

    @Override
    public void onDestroy() {
        isChecking = false;
        // Without this removal, the pending check could still fire up to 30 seconds later on a
        // destroyed activity.
        checkHandler.removeCallbacks(checkRunnable);
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
