/*
 * Runs the photo card product task, ContextHolder kind 10, behind a plain "making" screen that has
 * no next button. After 20 seconds a DispatchRunnable kind 5 watchdog is posted on checkHandler.
 * Leaving the screen stops the watchdog and cancels the task if it is still running.
 */
package fenralix.app.photocard;

import app.download.ContextHolder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.output.DispatchRunnable;

/**
 * Makes the photo card: the product task (ContextHolder kind 10) runs while a watchdog
 * (DispatchRunnable kind 5 every checkInterval ms) offers a retry when nothing has moved.
 */
public class PhotoCardMakeProductActivity extends FenralixBaseActivity {

    public ContextHolder productTask;
    public int progress = 0;
    public int count = 0;
    public int lastProgress = -1;
    public int lastCount = -1;
    public boolean checking = false;
    /**
     * 20000 ms, so the watchdog first runs 20 seconds after start.
     */
    public final int checkInterval = 20000;
    public final Handler checkHandler = new Handler();
    public final Runnable checkRunnable = new DispatchRunnable(this, 5);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText("포토카드를 만드는 중입니다.");
        findViewById(R.id.plain_next).setVisibility(View.GONE);
        productTask = new ContextHolder(this, 10);
        productTask.execute(new Void[0]);
        // The flag is set before the first post so the watchdog sees the screen as active.
        checking = true;
        checkHandler.postDelayed(checkRunnable, checkInterval);
    }

    @Override
    public void onDestroy() {
        // Clearing the flag and removing callbacks keeps a pending watchdog from running on a
        // destroyed screen.
        checking = false;
        checkHandler.removeCallbacks(checkRunnable);
        // Only a task that has not finished is cancelled; a finished task is left alone.
        if (productTask != null && productTask.getStatus() != AsyncTask.Status.FINISHED) {
            productTask.cancel(true);
        }
        super.onDestroy();
    }
}
