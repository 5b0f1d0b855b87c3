/*
 * Raises the copy count of one print-setting row by one when its plus button is clicked, and shows
 * the new count in the row's count text.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;

import android.view.View;

public final class CopyCountIncrementListener implements View.OnClickListener {
   public final PrintSettingActivity.SettingItemAdapter adapter;
   public final int position;
   public final SettingItemViewHolder holder;

   public CopyCountIncrementListener(PrintSettingActivity.SettingItemAdapter adapter, int position, SettingItemViewHolder holder) {
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      // As with the minus button, a set suppressClick flag only gets cleared and the count is left
      // alone.
      if(!this.adapter.activity.suppressClick) {
          PhotoItem item = (PhotoItem)this.adapter.activity.printInfo.itemList.get(this.position);
          // Stepping back first caps the count: 9999 goes to 9998 here and back to 9999 below.
          if(item.quantity == 9999) {
             item.quantity -= 1;
          }

         item.quantity += 1;
         this.holder.text1.setText(String.valueOf(item.quantity));
      } else {
          this.adapter.activity.suppressClick = false;
      }

   }
}
