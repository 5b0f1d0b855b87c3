/*
 * Handles dialog button choices for three screens, casting the host by kind. Kind 0 takes the
 * chosen entry index as the photo list's scroll offset and regroups. Kind 1 deletes the current
 * print item on PrintOption1Activity, then moves to a neighbour or, when none remain, returns to
 * photo selection. Any other kind empties the print list on PrintSettingActivity and returns to
 * photo selection.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;
import app.model.PrintItem;
import model.SelectionStore;
import fenralix.app.BaseActivity;

public final class PrintDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final BaseActivity host;

    public PrintDialogClickListener(BaseActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                PhotoSelectMainActivity main = (PhotoSelectMainActivity) host;
                // The index is stored first so later regroups, such as an album switch, reuse the
                // same choice.
                main.scrollOffset = which;
                main.regroupPhotos(which);
                return;
            }
            case 1: {
                PrintOption1Activity activity = (PrintOption1Activity) host;
                // Removing an item before the end lets the next one slide into curIndex, while
                // removing the last item steps curIndex back: with 3 items and curIndex 2,
                // curIndex becomes 1, and with curIndex 0 it stays 0.
                if (activity.curIndex < activity.printInfo.itemList.size() - 1) {
                    PrintItem printInfo = activity.printInfo;
                    printInfo.itemList.remove(activity.curIndex);
                } else {
                    activity.printInfo.itemList.remove(activity.curIndex);
                    activity.curIndex--;
                }
                // With the list empty, curIndex can be -1, so the screen leaves for photo
                // selection instead of reading an item.
                if (activity.printInfo.itemList.size() == 0) {
                    SelectionStore.selectedItems.clear();
                    android.widget.Toast.makeText(activity, "인화할 사진을 선택해 주십시오.", android.widget.Toast.LENGTH_SHORT).show();
                    android.content.Intent intent =
                            new android.content.Intent(activity, PhotoSelectMainActivity.class);
                    // The emptied print info and the fromcart flag go with the intent to the
                    // selection screen.
                    intent.putExtra("PRINT_INFO", activity.printInfo);
                    boolean fromCart = activity.fromCart;
                    intent.putExtra("fromcart", fromCart);
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    activity.updateViews();
                    activity.currentItem = (PhotoItem) activity.printInfo.itemList.get(activity.curIndex);
                    activity.updateViews();
                    activity.delayedHandler.sendEmptyMessage(0);
                }
                return;
            }
            default: {
                PrintSettingActivity activity = (PrintSettingActivity) host;
                // The print list and the selected items are both cleared before the intent is
                // built, so the selection screen starts empty.
                activity.printInfo.itemList.clear();
                SelectionStore.selectedItems.clear();
                android.content.Intent intent =
                        new android.content.Intent(activity, PhotoSelectMainActivity.class);
                intent.putExtra("PRINT_INFO", activity.printInfo);
                boolean fromCart = activity.fromCart;
                intent.putExtra("fromcart", fromCart);
                activity.overridePendingTransition(0, 0);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
        }
    }
}
