/*
 * Toggles the shoot-date flag of one order photo between 1 and 0 and swaps the row's date icon to
 * match, without rebuilding the row. The position is fixed when the listener is made, so it must
 * still index the same item in printInfo.itemList when clicked.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;

import android.view.View;

import fenralix.app.R;

/**
 * Turns printing the shoot date on or off for the row's photo and swaps the row's date icon.
 */
public final class ShootDateClickListener implements View.OnClickListener {
    public final PrintSettingActivity.SettingItemAdapter adapter;
    public final int position;
    public final SettingItemViewHolder holder;

    public ShootDateClickListener(PrintSettingActivity.SettingItemAdapter adapter, int position, SettingItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PhotoItem item = (PhotoItem) adapter.activity.printInfo.itemList.get(position);
        // 1 prints the date, 0 leaves it off; the icon follows the same values as in getView.
        if (item.shootDate == 1) {
            item.shootDate = 0;
            holder.image4.setImageResource(R.drawable.shoot_date_button2);
        } else {
            item.shootDate = 1;
            holder.image4.setImageResource(R.drawable.shoot_date_button);
        }
    }
}
