/*
 * Runs the long-sticker design update. onCreate starts background task 7, posts the stall watcher
 * on checkHandler after checkDelay ms, reads the target mode and then follows progress. The task
 * reports through progress and subProgress, which are the state shared between the task and the
 * watcher. onDestroy must undo both: it stops the watcher and cancels an unfinished task.
 */
package fenralix.app.longsticker;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import app.download.ContextHolder;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.simplebook.ActionRunnable;

/**
 * LongStickerDesignUpdateActivity - 긴 스티커 디자인 자료 업데이트: 받는 작업(ContextHolder 7)을 돌리고,
 * 진행이 멈추면 재시도를 묻는 감시(ActionRunnable 7)를 둔다.
 */
public class LongStickerDesignUpdateActivity extends FenralixBaseActivity {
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
     * Delay in milliseconds, so the first stall check runs 30 seconds after onCreate.
     */
    public long checkDelay = 30000L;
    /** 업데이트가 끝나면 갈 곳 (Mode 로 받는다) */
    public static int mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("롱포토 스티커 디자인 업데이트");
        checkHandler = new Handler();
        task = new ContextHolder(this, 7);
        task.execute();
        checkRunnable = new ActionRunnable(this, 7);
        isChecking = true;
        checkHandler.postDelayed(checkRunnable, checkDelay);
        // mode is static, so when the intent has no "Mode" extra the value from an earlier launch
        // is kept.
        mode = getIntent().getIntExtra("Mode", mode);
        followProgress(() -> progress, null, 0);
    }

    @Override
    public void onDestroy() {
        isChecking = false;
        // Removing the pending check stops the watcher from running on a destroyed activity;
        // cancel(true) also allows an unfinished task to be interrupted.
        checkHandler.removeCallbacks(checkRunnable);
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
