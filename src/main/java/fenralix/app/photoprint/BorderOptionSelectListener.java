/*
 * Handles a pick in the border dialog for one print-setting row: it sets the row's PhotoItem
 * border flag, swaps the row's border icon and label, and queues a fresh thumbnail load for the
 * row's image through PrintSettingActivity.startLoadTask.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;

import android.content.DialogInterface;

import fenralix.app.R;

public final class BorderOptionSelectListener implements DialogInterface.OnClickListener {
    public final SettingItemClickListener owner;

    public BorderOptionSelectListener(SettingItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoItem item = (PhotoItem)this.owner.adapter.activity.printInfo.itemList.get(this.owner.position);
        // Dialog index 0 gives 1 (bordered) and index 1 gives 0 (borderless).
        item.borderFlag = (which+1) % 2;
        if(item.borderFlag == 1) {
            this.owner.holder.image3.setImageResource(R.drawable.border_image_button);
            this.owner.holder.text4.setText("테두리있음");
        } else {
            this.owner.holder.image3.setImageResource(R.drawable.border_image_button2);
            this.owner.holder.text4.setText("테두리없음");
        }

        // Going through startLoadTask cancels any earlier load still aimed at this row's
        // ImageView.
        ImageLoadTask task;
        (task = new ImageLoadTask(this.owner.adapter.activity)).imageView = this.owner.holder.image1;
        task.item = item;
        PrintSettingActivity.startLoadTask(this.owner.adapter.activity, task);
    }
}
