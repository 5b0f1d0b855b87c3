/*
 * Reacts to the closing of several different dialogs in the print flow, and actionType picks the
 * reaction. Each branch casts both the closed dialog and target to the types it expects, so
 * whoever creates the listener must pair each code with the matching dialog and target, or the
 * cast throws ClassCastException. Most branches act only when the dialog reports confirmed. They
 * then open another screen, update selection state, or hand work back to the owning activity.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;
import model.SelectedPhoto;
import model.SelectionStore;

import app.upload.CopyCountDialog;
import app.upload.ImageSelectEvent;
import app.upload.MessageDialog2;
import app.upload.PhotoOptionDialog;
import app.upload.ResultEvent2;

import android.content.DialogInterface;
import android.content.Intent;

import fenralix.app.CartActivity;
import fenralix.app.newphotoframe.ActivityTask;

public final class ActionDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Picks the branch in onDismiss: codes 0 to 4 have their own cases, and every other value goes
     * to the print-option handling.
     */
    public final int actionType;
    /**
     * The object the branch acts on. Its expected class depends on actionType, for example a
     * PrintBaseActivity for 0 or a TapCountTouchListener for 4.
     */
    public final Object target;

    public ActionDismissListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (actionType) {
            case 0:
                if (((ResultEvent2) dialog).confirmed) {
                    PrintBaseActivity activity = (PrintBaseActivity) target;
                    Intent intent = new Intent(activity, CartActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    // Passing 0 for both animations makes the switch to the cart screen happen
                    // with no transition animation.
                    activity.overridePendingTransition(0, 0);
                    return;
                }
                return;
            case 1:
               ((TextStyleDialog) target).activity.priceTask.cancel(true);
                return;
            case 2:
                if (((MessageDialog2) dialog).confirmed) {
                    PhotoSelectMainActivity activity = (PhotoSelectMainActivity) target;
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                    activity.clearSavedSelection();
                    return;
                }
                return;
            case 3:
                {
                    ImageSelectEvent cStatusEvent = (ImageSelectEvent) dialog;
                    boolean isConfirm = cStatusEvent.confirmed;
                    // Here the target is an ActivityTask that wraps the photo selection screen,
                    // not the screen itself, so the screen is read from its target field.
                    PhotoSelectMainActivity activity = (PhotoSelectMainActivity) ((ActivityTask) target).target;
                    if (isConfirm) {
                        PhotoItem item = cStatusEvent.photoItem;
                        item.isSelected = true;
                        SelectedPhoto selectedPhoto = new SelectedPhoto();
                        selectedPhoto.category = activity.category;
                        selectedPhoto.photoId = item.id;
                        selectedPhoto.selected = true;
                        // Appends to the shared SelectionStore list. Nothing here checks for an
                        // existing entry with the same photoId, so confirming the same photo twice
                        // adds two entries.
                        SelectionStore.items.add(selectedPhoto);
                        if (cStatusEvent.optionChecked) {
                            activity.optionChecked = true;
                        } else {
                            activity.optionChecked = false;
                        }
                    }

                    // Runs whether or not the user confirmed, so each dismissed dialog lowers
                    // pendingIndex by one before an ActivityTask is started with code 21.
                    activity.pendingIndex--;
                    new ActivityTask(activity, 21).execute(new Void[0]);
                }
                return;
            case 4:
                CopyCountDialog conDialog=(CopyCountDialog) dialog;
                if (conDialog.confirmed){
                    TapCountTouchListener parentListener = (TapCountTouchListener) target;
                    PrintOption1Activity.showCopyCountConfirm((PrintOption1Activity) parentListener.host, conDialog.count);
                }
                return;
            default:
                {
                    PhotoOptionDialog fDialog = (PhotoOptionDialog) dialog;
                    PrintOption2Activity activity = ((PrintOptionDismissHandler) target).activity;
                    if (fDialog.confirmed) {
                        if (fDialog.skipToPrint) {
                            activity.showPriceThen(activity.printInfo);
                        } else {
                            // Marks the currently selected item to use a frame. selectedIndex must
                            // be a valid position in itemList here, or get throws.
                            activity.printInfo.itemList.get(activity.selectedIndex).useFrame = true;
                            // The runnable receives this listener and code 5 and is posted to the
                            // UI thread.
                            DismissCallbackRunnable runnable = new DismissCallbackRunnable(this, 5);
                            activity.runOnUiThread(runnable);
                            return;
                        }
                        return;
                    }


                    // Reached only when the option dialog was not confirmed. It reopens
                    // PrintOption1Activity at the same item, carrying the print info and the cart
                    // flag along.
                    Intent intent = new Intent(activity, PrintOption1Activity.class);
                    intent.putExtra("PRINT_INFO", activity.printInfo);
                    intent.putExtra("fromcart", activity.fromCart);
                    intent.putExtra("curIndex", activity.selectedIndex);
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
        }
    }
}
