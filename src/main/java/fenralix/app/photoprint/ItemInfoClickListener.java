/*
 * Click listener for one row of PrintSettingActivity's adapter. It looks up the photo at the row's
 * position in the activity's printInfo.itemList and shows its file name, pixel size, print size
 * name and copy count in a one-button alert.
 */
package fenralix.app.photoprint;

import app.content.BookUtils;
import app.model.PhotoItem;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows the row photo's details (file, pixel size, print size, copies) in a simple dialog.
 */
public final class ItemInfoClickListener implements View.OnClickListener {
    public final PrintSettingActivity.SettingItemAdapter adapter;
    /**
     * Captured when the listener is created and read only at click time, so it must still point at
     * the same entry of itemList when the row is tapped.
     */
    public final int position;
    public final SettingItemViewHolder holder;

    public ItemInfoClickListener(PrintSettingActivity.SettingItemAdapter adapter, int position, SettingItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Assumes every entry of itemList is a PhotoItem.
        PhotoItem item = (PhotoItem) adapter.activity.printInfo.itemList.get(position);
        String message = "파일 : " + item.fileName
                + "\n크기 : " + item.width + " x " + item.height
                + "\n인화 사이즈 : " + BookUtils.getSizeName(item.printSize)
                + "\n매수 : " + item.quantity + "장";
        // A null button listener means the confirm button only dismisses the dialog.
        new AlertDialog.Builder(adapter.activity)
                .setTitle("사진 정보")
                .setMessage(message)
                .setPositiveButton("확인", null)
                .create()
                .show();
    }
}
