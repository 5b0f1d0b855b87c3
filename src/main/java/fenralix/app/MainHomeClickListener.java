package fenralix.app;

import android.view.View;

/**
 * MainHomeActivity 클릭 리스너 통합
 * mode 0: 하단 메뉴의 cartMenuId 버튼으로 클릭 전달
 * mode 1: openSnsSettings
 */
public final class MainHomeClickListener implements View.OnClickListener {

    public final int mode;
    public final MainHomeActivity activity;

    public MainHomeClickListener(MainHomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // The click is forwarded to the cart item in the bottom menu so its own handler
                // runs.
                activity.bottomNav.findViewById(activity.cartMenuId).performClick();
                break;
            // Any mode other than 0 opens the SNS settings.
            default: // mode 1
                activity.openSnsSettings();
                break;
        }
    }
}
