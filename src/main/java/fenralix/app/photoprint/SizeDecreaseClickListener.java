/*
 * Lowers one order photo's print size by a step and then refreshes everything that depends on it.
 * Width, height and the shown name come from BookUtils for the new size, Navigator.calculateRatio
 * recomputes the item's ratio, and an image reload is started into the row's image1. The item is
 * changed in place in printInfo.itemList, so the order holds the new size at once.
 */
package fenralix.app.photoprint;

import app.callbacks.Navigator;
import app.content.BookUtils;
import app.model.PhotoItem;

import android.view.View;

/**
 * Steps the row's print size down by one (sizes 0 to 10), shows the new size name and reloads the
 * row image, since the size changes the crop ratio.
 */
public final class SizeDecreaseClickListener implements View.OnClickListener {
    public final PrintSettingActivity.SettingItemAdapter adapter;
    public final int position;
    public final SettingItemViewHolder holder;

    public SizeDecreaseClickListener(PrintSettingActivity.SettingItemAdapter adapter, int position, SettingItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PhotoItem item = (PhotoItem) adapter.activity.printInfo.itemList.get(position);
        // The smallest size (0) stays as it is.
        if (item.printSize <= 0) {
            return;
        }
        // Example: size 3 becomes 2, and width, height and name are then read for 2.
        // calculateRatio runs after width and height are set, so it sees the new values.
        item.printSize -= 1;
        item.printWidth = BookUtils.getSizeWidth(item.printSize);
        item.printHeight = BookUtils.getSizeHeight(item.printSize);
        holder.text2.setText(BookUtils.getSizeName(item.printSize));
        Navigator.calculateRatio(item);
        // Each click starts a new task with the row's image view and the changed item, through
        // PrintSettingActivity.startLoadTask.
        ImageLoadTask task = new ImageLoadTask(adapter.activity);
        task.imageView = holder.image1;
        task.item = item;
        PrintSettingActivity.startLoadTask(adapter.activity, task);
    }
}
