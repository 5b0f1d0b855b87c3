/*
 * Handles the two title bar buttons of MainHomeActivity by mode; every mode other than 0 opens the
 * drawer menu.
 */
package fenralix.app;

import android.view.View;

/**
 * Title bar buttons of the home screen: mode 0 is the back button (back in the web history, or to
 * the home page when there is none), mode 1 the menu button (opens the side menu).
 */
public final class PhotoClickListener implements View.OnClickListener {
    public final MainHomeActivity activity;
    public final int mode;

    public PhotoClickListener(MainHomeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        MainHomeActivity activity = this.activity;
        if (this.mode == 0) {
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
            } else {
                // With no history left, back resets to the home UI and menu page 1 instead of
                // leaving the activity.
                activity.showHomeUi();
                activity.loadMenuPage(1);
            }
        } else {
            activity.drawerLayout.openDrawer(activity.drawerMenu);
        }
    }
}
