/*
 * Pushes the current selectedItems into CartActivity's badge and cart adapter, then closes the
 * help dialog if it is open and refreshes the summary. Type 0 also handles an empty selection and
 * ends the loading indicator.
 */
package fenralix.app;

import android.app.Dialog;

import android.view.View;
import java.util.ArrayList;

public final class CartRefreshRunnable implements Runnable
{
   public final int type;
   public final CartActivity activity;
   public final boolean checked;

   public CartRefreshRunnable(CartActivity activity, boolean checked, int type)
   {
      this.type = type;
      this.activity = activity;
      this.checked = checked;
   }

   @Override
   public final void run()
   {
      switch(this.type)
      {
         case 0:
         {
            CartActivity cart = this.activity;
            boolean selected = this.checked;
            ArrayList items = cart.selectedItems;
            int count = items.size();
            cart.updateBadgeCount(count);

            // With nothing selected, type 0 shows the empty-cart layout and leaves the adapter
            // untouched.
            if (count == 0)
            {
               cart.findViewById(R.id.cart_empty_layout).setVisibility(View.VISIBLE);
               break;
            }

            cart.cartAdapter.updateCartData(items, selected);
            break;
         }

         // Every type other than 0 always updates the adapter, even when the list is empty.
         default:
         {
            CartActivity cart = this.activity;
            boolean selected = this.checked;
            ArrayList items = cart.selectedItems;
            int count = items.size();
            cart.updateBadgeCount(count);
            cart.cartAdapter.updateCartData(items, selected);
         }
      }

      Dialog dialog = this.activity.helpDialog;
      if (dialog != null && this.activity.helpDialog.isShowing() && !this.activity.isDestroyed())
      {
         dialog.dismiss();
      }
      this.activity.refreshSummary();
      CartActivity cart;
      // Only type 0 hides the loading indicator; other types return here and leave it as it was.
      if (this.type == 0)
      {
         cart = this.activity;
      }
      else
      {
         return;
      }

      cart.hideLoading();
   }
}
