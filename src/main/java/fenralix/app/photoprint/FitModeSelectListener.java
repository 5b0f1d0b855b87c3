/*
 * Applies the fit option picked in FitModeDialogListener's dialog to one row: it stores the crop
 * type on the PhotoItem, updates the row's fit icon and label, recomputes the item's ratio and
 * then reloads the thumbnail.
 */
package fenralix.app.photoprint;

import app.callbacks.Navigator;
import app.model.PhotoItem;

import android.content.DialogInterface;

import fenralix.app.R;

public final class FitModeSelectListener implements DialogInterface.OnClickListener {
    public final FitModeDialogListener owner;

    public FitModeSelectListener(FitModeDialogListener owner) {

        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoItem item = (PhotoItem)this.owner.adapter.activity.printInfo.itemList.get(this.owner.position);
        // The dialog index becomes a 1-based crop type: index 0 gives 1, which shows the fill
        // icon, and every other value shows the fit icon, matching what SettingItemAdapter.getView
        // draws.
        item.cropType = which + 1;
        if(item.cropType == 1) {
            this.owner.holder.image2.setImageResource(R.drawable.fill_image_button);
            this.owner.holder.text3.setText("인화지맞춤");
        } else {
            this.owner.holder.image2.setImageResource(R.drawable.fit_image_button);
            this.owner.holder.text3.setText("이미지맞춤");
        }

        // The ratio is recomputed before the load task is queued, so the task is created for the
        // updated item.
        Navigator.calculateRatio(item);
        ImageLoadTask task;
        (task = new ImageLoadTask(this.owner.adapter.activity)).imageView = this.owner.holder.image1;
        task.item = item;
        PrintSettingActivity.startLoadTask(this.owner.adapter.activity, task);
    }
}
