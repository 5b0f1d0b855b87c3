/*
 * Deletes the print item at the row's position once the user confirms. The dialog is dismissed
 * first, and the item is taken from printInfo.itemList by index and then removed. The adapter is
 * always refreshed unless an exception ends the click early.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;
import model.SelectionStore;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

public final class DeleteItemConfirmListener implements View.OnClickListener {
    public final DeleteItemClickListener parentItem;
    public final Dialog dialog;

    public DeleteItemConfirmListener(DeleteItemClickListener parent, Dialog dialog) {
        this.parentItem = parent;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        DeleteItemClickListener parent=parentItem;
        Dialog dialog=this.dialog;
        dialog.dismiss();
        try {
            // An out-of-range position throws here, before anything is removed; the catch then
            // ends the click with no refresh.
            PhotoItem photoItem = parent.adapter.activity.printInfo.itemList.get(parent.position);
            parent.adapter.activity.printInfo.itemList.remove(photoItem);
            // Nothing left to print: go back to photo selection
            if (parent.adapter.activity.printInfo.itemList.size() == 0) {
                // Clears the shared selection list before handing the now-empty printInfo back to
                // the photo selection screen.
                SelectionStore.items.clear();
                Intent intent = new Intent(parent.adapter.activity, PhotoSelectMainActivity.class);
                intent.putExtra("PRINT_INFO", parent.adapter.activity.printInfo);
                intent.putExtra("fromcart", parent.adapter.activity.fromCart);
                parent.adapter.activity.overridePendingTransition(0, 0);
                parent.adapter.activity.startActivity(intent);
                parent.adapter.activity.finish();
            }
            parent.adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
