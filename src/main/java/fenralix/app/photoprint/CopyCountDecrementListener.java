/*
 * Lowers the copy count of one print-setting row by one when its minus button is clicked, and
 * shows the new count in the row's count text.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;

import android.view.View;

public final class CopyCountDecrementListener implements View.OnClickListener {
   public final PrintSettingActivity.SettingItemAdapter adapter;
   public final int position;
   public final SettingItemViewHolder holder;

   public CopyCountDecrementListener(PrintSettingActivity.SettingItemAdapter adapter, int position, SettingItemViewHolder holder) {
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      // A set suppressClick flag swallows this one click and is cleared, so the count stays as it
      // is.
      if(!this.adapter.activity.suppressClick) {
         PhotoItem item = (PhotoItem)this.adapter.activity.printInfo.itemList.get(this.position);
         // The count never drops below 1: 3 becomes 2, and 1 or 0 becomes 1.
         item.quantity = item.quantity > 1?item.quantity-1:1;
         this.holder.text1.setText(String.valueOf(item.quantity));
      } else {
         this.adapter.activity.suppressClick = false;
      }

   }
}
