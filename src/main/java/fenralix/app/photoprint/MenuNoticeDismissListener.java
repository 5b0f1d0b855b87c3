/*
 * Picks up after one of the dialogs shown on the way to PrintSettingActivity's price step. Kind 0
 * turns the face check off for good and goes to prices. Any other kind reads the choice stored on
 * the PhotoOptionDialog and goes to prices, marks the photo and reopens the result dialog, or
 * sends the user back to PrintOption1Activity. Everything it changes lives on the owner's
 * activity: the shared preference, printInfo and the photo at selectedIndex.
 */
package fenralix.app.photoprint;

import android.content.Context;
import app.model.PhotoItem;
import app.model.PrintItem;
import app.upload.PhotoOptionDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Dismiss callbacks for the dialogs opened from {@link PrintSettingDismissListener} kind 6 (the
 * earlier face-check result shown again): 0 the menu notice, any other value the photo option
 * dialog. A confirmed option reopens the result dialog through DismissCallbackRunnable kind 7.
 */
public final class MenuNoticeDismissListener implements DialogInterface.OnDismissListener {
    /**
     * 0 means the menu notice. Every other value casts the dismissed dialog to PhotoOptionDialog,
     * so that dialog type is required there.
     */
    public final int kind;
    public final PrintSettingDismissListener owner;

    public MenuNoticeDismissListener(PrintSettingDismissListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                // 메뉴 안내 후 안면 검사를 끄고 가격 단계로 간다.
                SharedPreferences.Editor editor = owner.activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                editor.putBoolean("photoprint_face_check", false);
                // commit writes synchronously, so the flag is stored before the price step starts.
                // PrintOption1Activity's price button then reads false and skips the face check.
                editor.commit();
                PrintSettingActivity activity = owner.activity;
                activity.showPriceThen(activity.printInfo);
                return;
            }
            default: {
                PhotoOptionDialog dlg = (PhotoOptionDialog) dialog;
                PrintSettingActivity activity = owner.activity;
                if (dlg.confirmed) {
                    // skipToPrint goes straight to prices without marking the photo.
                    if (dlg.skipToPrint) {
                        activity.showPriceThen(activity.printInfo);
                        return;
                    }
                    PrintItem printItem = activity.printInfo;
                    PhotoItem photoItem = (PhotoItem) printItem.itemList.get(activity.selectedIndex);
                    // The photo at selectedIndex is marked before kind 7 is posted to the UI
                    // thread to reopen the result dialog.
                    photoItem.isSelected = true;
                    activity.runOnUiThread(new DismissCallbackRunnable(this, 7));
                    return;
                }
                // The option was not confirmed, so PrintOption1Activity opens at the same photo.
                // It gets the order, the cart flag and the index it reads back in onCreate.
                Intent intent = new Intent(activity, PrintOption1Activity.class);
                intent.putExtra("PRINT_INFO", activity.printInfo);
                intent.putExtra("fromcart", activity.fromCart);
                intent.putExtra("curIndex", activity.selectedIndex);
                activity.startActivity(intent);
                // Called after finish so this screen is replaced without a transition animation.
                activity.finish();
                activity.overridePendingTransition(0, 0);
                return;
            }
        }
    }
}
