/*
 * Checks on every layout pass whether the soft keyboard is up. In the cart (type 0) it shows the
 * quantity Done button while the keyboard is up. On the home screen it shows the search history
 * only while the keyboard is up, history exists and the search field has focus.
 */
package fenralix.app;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final int type;
   public final BaseActivity activity;

   public KeyboardVisibilityListener(BaseActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   // The soft keyboard counts as shown when it hides more than 15% of the root view's height.
   @Override
   public final void onGlobalLayout() {
      switch(this.type) {
      case 0:
         CartActivity cartActivity = (CartActivity)this.activity;
         // 8 and 0 are the values of View.GONE and View.VISIBLE; the button stays hidden unless
         // the check below passes.
         int visibility = 8;
         Rect cartFrame = new Rect();
         cartActivity.scrollContent.getWindowVisibleDisplayFrame(cartFrame);
         int cartHeight = cartActivity.scrollContent.getRootView().getHeight();
         // Example: a root height of 2000 and a visible frame bottom of 1650 give 350 hidden
         // pixels, above the 300 limit, so the button shows; a bottom of 1800 gives 200 and hides
         // it.
         if((double)(cartHeight - cartFrame.bottom) > (double)cartHeight * 0.15D) {
            visibility = 0;
         }

         cartActivity.quantityDoneButton.setVisibility(visibility);
         break;
      default:
         MainHomeActivity homeActivity = (MainHomeActivity)this.activity;
         Rect homeFrame = new Rect();
         homeActivity.contentLayout.getWindowVisibleDisplayFrame(homeFrame);
         int homeHeight = homeActivity.contentLayout.getRootView().getHeight();
         if((double)(homeHeight - homeFrame.bottom) > (double)homeHeight * 0.15D) {
            // Search history is loaded again on every layout pass while the keyboard is up.
            if(!homeActivity.localDb.loadSearchHistory().isEmpty() && homeActivity.searchInput.isFocused()) {
               homeActivity.searchHistoryLayout.setVisibility(View.VISIBLE);
            } else {
               homeActivity.searchHistoryLayout.setVisibility(View.GONE);
            }
         } else {
            homeActivity.searchHistoryLayout.setVisibility(View.GONE);
         }
      }

   }
}
