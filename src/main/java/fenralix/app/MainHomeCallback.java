/*
 * Routes bottom navigation taps on MainHomeActivity to the matching screen.
 */
package fenralix.app;

import android.view.MenuItem;
import android.view.View;

import app.content.BookUtils;

import home.HomeListener;

public final class MainHomeCallback implements HomeListener {
    public final MainHomeActivity activity;

    public MainHomeCallback(MainHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * A bottom navigation item (the listener's part of the selection code that also stands in
     * MultiTypeCallback.onMenuItemSelected): the item selected before is kept in cartMenuId, then
     * home, category, event, cart or my page opens; the bar stays visible. The item is shown as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MainHomeActivity activity = this.activity;
        BookUtils.updateView(activity.bottomNav);
        // Read before this method returns true, because the navigation view moves its selection
        // only after the listener accepts it.
        activity.cartMenuId = activity.bottomNav.getSelectedItemId();
        int id = item.getItemId();
        if (id == R.id.bn_main_go_to_main) {
            activity.showHomeUi();
            activity.loadMenuPage(1);
        } else if (id == R.id.bn_main_go_to_category) {
            activity.showHomeUi();
            // Only the category page goes through buildAuthUrl; the my page address below is
            // loaded as written.
            activity.loadWebPage(activity.buildAuthUrl("https://app.printshop.example/service/menu/main/main_category.asp"));
        } else if (id == R.id.bn_main_go_to_event) {
            // returnToCart is set before openEventPage so that it is already true when that method
            // runs.
            activity.returnToCart = true;
            activity.openEventPage();
        } else if (id == R.id.bn_main_go_to_cart) {
            activity.openCart();
        } else if (id == R.id.bn_main_go_to_mypage) {
            activity.showMyPageUi();
            activity.loadWebPage("https://app.printshop.example/login/new/mypage.v2.asp");
        }
        // An id not listed above opens nothing but still shows the bar and accepts the selection.
        activity.bottomNav.setVisibility(View.VISIBLE);
        return true;
    }
}
