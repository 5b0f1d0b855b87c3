/*
 * Locks the given activity to portrait when run by calling setRequestedOrientation on it; run does
 * the same for both modes.
 */
package fenralix.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 화면을 세로로 고정하는 작업. mode 0 은 화면이 만들어질 때(도우미), mode 1 은 편집 화면이 다시 보일
 * 때 쓴다.
 */
public final class PortraitTask implements Runnable {

    public final Activity activity;
    public final int mode;

    public PortraitTask(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
