/*
 * Runnable that switches the home screen's drawer to the guest layout and sets the member alert
 * text. It must run on the main thread because it changes views.
 */
package ui;

import android.view.View;
import android.widget.TextView;

import fenralix.app.MainHomeActivity;
import fenralix.app.R;

/**
 * UI work posted to the home screen's main thread; mode 12: after the login data is cleared, the
 * drawer shows the guest part again.
 */
public final class UiTask implements Runnable {
    public final MainHomeActivity activity;
    public final int mode;

    public UiTask(MainHomeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        MainHomeActivity activity = this.activity;
        // The mode is not checked, so every run shows the guest part.
        activity.guestLayout.setVisibility(View.VISIBLE);
        activity.memberLayout.setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.member_alert_txt)).setText("로그인하고 다양한 서비스를 이용해보세요.");
    }
}
