/*
 * Acts on the dismissal of a dialog according to kind. Kind 0 records the notice as seen and moves
 * on to pricing. Any other kind reads the outcome of a PhotoOptionDialog: pricing, a follow-up
 * runnable, or the option screen.
 */
package fenralix.app.photoprint;

import android.content.Context;
import app.model.PhotoItem;
import app.upload.PhotoOptionDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Dismiss callbacks for the dialogs opened from {@link SettingDismissListener} kind 0: 0 the menu
 * notice, any other value the photo option dialog. A confirmed option reopens the result dialog
 * through DismissCallbackRunnable's last kind.
 */
public final class IxriTraPagerAdapter implements DialogInterface.OnDismissListener {
    public final int kind;
    public final SettingDismissListener owner;

    public IxriTraPagerAdapter(SettingDismissListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PrintSettingActivity activity = owner.owner.activity;
        switch (kind) {
            case 0: {
                // The flag is written synchronously with commit, so it is stored before pricing
                // continues.
                SharedPreferences.Editor editor = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                editor.putBoolean("photoprint_face_check", false);
                editor.commit();
                activity.showPriceThen(activity.printInfo);
                return;
            }
            default: {
                // Any kind other than 0 must be registered on a PhotoOptionDialog, or this cast
                // fails.
                PhotoOptionDialog dlg = (PhotoOptionDialog) dialog;
                if (dlg.confirmed) {
                    if (dlg.skipToPrint) {
                        activity.showPriceThen(activity.printInfo);
                        return;
                    }
                    // The item at selectedIndex is marked selected before the follow-up runnable
                    // is posted with kind 8.
                    PhotoItem photoItem = (PhotoItem) activity.printInfo.itemList.get(activity.selectedIndex);
                    photoItem.isSelected = true;
                    activity.runOnUiThread(new DismissCallbackRunnable(this, 8));
                    return;
                }
                // A cancelled option dialog reopens the option screen for the same print info and
                // index. This screen finishes with no transition animation.
                Intent intent = new Intent(activity, PrintOption1Activity.class);
                intent.putExtra("PRINT_INFO", activity.printInfo);
                intent.putExtra("fromcart", activity.fromCart);
                intent.putExtra("curIndex", activity.selectedIndex);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(0, 0);
                return;
            }
        }
    }
}
