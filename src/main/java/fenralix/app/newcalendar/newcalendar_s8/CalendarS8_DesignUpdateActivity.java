/*
 * Runs the calendar design download task as soon as the screen opens. It also schedules a watchdog
 * runnable that compares the task's progress fields with the values it last saw. The activity
 * holds the progress counters the task writes. onDestroy stops the watchdog and the task in the
 * reverse order onCreate started them.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import fenralix.app.dicabook.DesignLoadTask;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.simplebook.ActionRunnable;

/**
 * 달력 디자인 업데이트: 자료를 받는 작업을 돌리고, 진행이 멈추면 재시도를 묻는 감시(ActionRunnable 13)를 둔다.
 * 제목과 작업이 적는 진행률을 보인다.
 */
public class CalendarS8_DesignUpdateActivity extends FenralixBaseActivity {
    /** 작업이 알리는 진행률(전체, 세부)과 감시가 지난번에 본 값 */
    public int progress;
    public int subProgress;
    public int lastProgress = -1;
    public int lastSubProgress = -1;
    public AsyncTask task;
    public AsyncTask loadTask;
    public Handler checkHandler;
    public Runnable checkRunnable;
    public boolean isChecking;
    /**
     * Thirty seconds, in milliseconds, between starting the task and the first watchdog run.
     */
    public long checkDelay = 30000L;
    /** 화면을 연 길(0 새로 만들기, 1 장바구니에서 다시 열기) */
    public static int mode;
    /** 달력 상품 */
    public fenralix.app.newcalendar.CalendarBook productInfo = new fenralix.app.newcalendar.CalendarBook();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("달력 디자인 업데이트");
        // The current static value is the default, so a missing "Mode" extra keeps whatever an
        // earlier screen left there.
        mode = getIntent().getIntExtra("Mode", mode);
        // A missing "Product" extra becomes the product code "0".
        productInfo.productCode = String.valueOf(getIntent().getIntExtra("Product", 0));
        checkHandler = new Handler();
        task = new DesignLoadTask(this, 4);
        task.execute();
        // Both fields point at the same running task.
        loadTask = task;
        checkRunnable = new ActionRunnable(this, 13);
        isChecking = true;
        // Posted only after the task is executing, so the first check always measures a task that
        // has started.
        checkHandler.postDelayed(checkRunnable, checkDelay);
        // The lambda reads the progress field on every call, so values the task writes later are
        // seen.
        followProgress(() -> progress, null, 0);
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before the callback is removed, so a watchdog already queued can
        // tell that the screen is going away.
        isChecking = false;
        checkHandler.removeCallbacks(checkRunnable);
        // Only an unfinished task is cancelled; true lets a running background step be
        // interrupted.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
