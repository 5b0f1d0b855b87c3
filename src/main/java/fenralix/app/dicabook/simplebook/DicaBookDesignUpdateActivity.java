/*
 * Runs the design-settings download for the simplebook series and watches it. An ActionRunnable of
 * kind 0 is posted on checkHandler after checkDelay, and it reads the progress fields that the
 * task writes. followProgress displays the overall progress field. onDestroy stops the watcher and
 * cancels an unfinished task, so neither outlives the screen.
 */
package fenralix.app.dicabook.simplebook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import fenralix.app.dicabook.DesignLoadTask;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.simplebook.ActionRunnable;

/**
 * 심플북(디카북) 디자인 업데이트: 자료를 받는 작업을 돌리고, 진행이 멈추면 재시도를 묻는 감시(ActionRunnable 0)를 둔다.
 * 제목과 작업이 적는 진행률을 보인다.
 */
public class DicaBookDesignUpdateActivity extends FenralixBaseActivity {
    /** 작업이 알리는 진행률(전체, 세부)과 감시가 지난번에 본 값 */
    public int progress;
    public int subProgress;
    /**
     * Starting at -1 makes the first comparison differ from the task's starting progress of 0.
     */
    public int lastProgress = -1;
    public int lastSubProgress = -1;
    public DesignLoadTask task;
    public AsyncTask loadTask;
    public Handler checkHandler;
    public Runnable checkRunnable;
    public boolean isChecking;
    /**
     * Delay in milliseconds before the first check: 30000 means the check first runs 30 seconds
     * after onCreate.
     */
    public long checkDelay = 30000L;
    /** 화면을 연 길(0 새로 만들기, 1 장바구니에서 다시 열기) */
    public static int mode;
    /** 고른 상품 (받은 "Product" 번호를 code 에), 장바구니에서 다시 열었는지 (mode 1) */
    public fenralix.app.dicabook.DesignInfo product = new fenralix.app.dicabook.DesignInfo();
    public boolean fromCart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("심플북 디자인 업데이트");
        // When the extra is absent, the static mode left by an earlier screen is used. The result
        // is written back into the static field for other code to read.
        mode = getIntent().getIntExtra("Mode", mode);
        fromCart = mode == 1;
        product.code = String.valueOf(getIntent().getIntExtra("Product", 0));
        checkHandler = new Handler();
        task = new DesignLoadTask(this, seriesCode());
        task.execute();
        // The same task is also kept as a plain AsyncTask in loadTask, where code that does not
        // know its concrete type can reach it.
        loadTask = task;
        checkRunnable = new ActionRunnable(this, 0);
        isChecking = true;
        checkHandler.postDelayed(checkRunnable, checkDelay);
        // Only the overall figure is followed here: there is no sub-progress supplier and the
        // count is 0.
        followProgress(() -> progress, null, 0);
    }

    /** 받을 설정의 상품 줄 (DesignLoadTask 의 code: 8 심플북) */
    public int seriesCode() {
        return 8;
    }

    @Override
    public void onDestroy() {
        isChecking = false;
        checkHandler.removeCallbacks(checkRunnable);
        // cancel(true) is only called while the task is still pending or running; it may interrupt
        // the worker thread.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
