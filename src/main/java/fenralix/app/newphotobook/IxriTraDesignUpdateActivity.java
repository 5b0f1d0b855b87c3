/*
 * Runs the design download task (kind 5) and shows its progress under a fixed title. A delayed
 * check (ActionRunnable 22) is posted on the main-thread handler checkDelay ms (30 s) later. The
 * progress fields and their last-seen copies are shared state that the task and the check use.
 * onDestroy stops the check and cancels an unfinished task, so neither outlives the screen.
 */
package fenralix.app.newphotobook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import fenralix.app.dicabook.DesignLoadTask;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.simplebook.ActionRunnable;

/**
 * 포토북 디자인 업데이트: 자료를 받는 작업을 돌리고, 진행이 멈추면 재시도를 묻는 감시(ActionRunnable 22)를 둔다.
 * 제목과 작업이 적는 진행률을 보인다.
 */
public class IxriTraDesignUpdateActivity extends FenralixBaseActivity {
    /** 작업이 알리는 진행률(전체, 세부)과 감시가 지난번에 본 값 */
    public int progress;
    public int subProgress;
    /**
     * The last-seen copies start at -1, separate from the current progress values, which start at
     * 0.
     */
    public int lastProgress = -1;
    public int lastSubProgress = -1;
    public DesignLoadTask task;
    public AsyncTask loadTask;
    public Handler checkHandler;
    public Runnable checkRunnable;
    public boolean isChecking;
    public long checkDelay = 30000L;
    /** 디자인을 바꿀 포토북과 그 상품 */
    public static IxriTra ixriTra;
    public static IxriTra productInfo;
    public String productName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("포토북 디자인 업데이트");
        productName = getIntent().getStringExtra("Product_Name");
        // The static ixriTra is copied into productInfo only when it is set. Otherwise productInfo
        // keeps whatever it held before.
        if (ixriTra != null) {
            productInfo = ixriTra;
        }
        checkHandler = new Handler();
        task = new DesignLoadTask(this, 5);
        task.execute();
        // loadTask refers to the same object as task.
        loadTask = task;
        checkRunnable = new ActionRunnable(this, 22);
        isChecking = true;
        // The first check runs only after checkDelay (30000 ms), not right away.
        checkHandler.postDelayed(checkRunnable, checkDelay);
        // Progress is read through a lambda each time it is shown. There is no sub-progress, and
        // the total is 0.
        followProgress(() -> progress, null, 0);
    }

    @Override
    public void onDestroy() {
        // The flag is cleared and the pending check removed before the task is cancelled, so no
        // queued check runs against a screen that is being destroyed.
        isChecking = false;
        checkHandler.removeCallbacks(checkRunnable);
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(true) may interrupt the worker thread; a task that has already finished is
            // left alone.
            task.cancel(true);
        }
        super.onDestroy();
    }
}
