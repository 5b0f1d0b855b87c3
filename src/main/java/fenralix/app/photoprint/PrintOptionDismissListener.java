package fenralix.app.photoprint;

import android.content.Context;
import app.model.PrintItem;
import app.model.PhotoItem;

import app.upload.PhotoOptionDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Dismiss callbacks for dialogs opened from {@link PrintSettingDismissListener}: the menu notice
 * and the photo option dialog.
 */
public final class PrintOptionDismissListener implements DialogInterface.OnDismissListener
{
    /**
     * 0 handles the menu notice; any other value expects a PhotoOptionDialog.
     */
    public final int kind;
    public final PrintSettingDismissListener owner;

    public PrintOptionDismissListener(PrintSettingDismissListener ownerArg, int kindArg)
    {
        kind = kindArg;
        owner = ownerArg;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        switch (kind)
        {
        case 0: // menu notice dismissed — turns the face check off and proceeds to the price screen
        {
            PrintSettingDismissListener outer = owner;
            SharedPreferences prefs = outer.activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Stored under "fenralix_photo" so the face check stays off on later visits; commit
            // writes synchronously before moving on.
            editor.putBoolean("photoprint_face_check", false);
            editor.commit();
            PrintSettingActivity printSettingActivity = outer.activity;
            printSettingActivity.showPriceThen(printSettingActivity.printInfo);
            return;
        }
        default: // photo option dialog dismissed — proceed to pricing, mark the photo, or reopen the print options
        {
            PhotoOptionDialog dlg = (PhotoOptionDialog) dialog;
            if (dlg.confirmed)
            {
                // Skipping goes straight to pricing without marking the current photo.
                if (dlg.skipToPrint)
                {
                    PrintSettingActivity printSettingActivity = owner.activity;
                    printSettingActivity.showPriceThen(printSettingActivity.printInfo);
                    return;
                }
                PrintItem printItem = owner.activity.printInfo;
                // selectedIndex must still be a valid position in itemList, set earlier from the
                // face-check choice.
                PhotoItem photoItem = (PhotoItem) printItem.itemList.get(owner.activity.selectedIndex);
                photoItem.isSelected = true;
                // Follow-up runs posted to the UI thread as kind 6 of DismissCallbackRunnable.
                owner.activity.runOnUiThread(new DismissCallbackRunnable(this, 6));
                return;
            }
            PrintSettingActivity printSettingActivity = owner.activity;
            // Not confirmed: restart the option screen with the current print info, cart flag and
            // index, then close this one without animation.
            Intent intent = new Intent(printSettingActivity, PrintOption1Activity.class);
            intent.putExtra("PRINT_INFO", printSettingActivity.printInfo);
            intent.putExtra("fromcart", printSettingActivity.fromCart);
            intent.putExtra("curIndex", printSettingActivity.selectedIndex);
            printSettingActivity.startActivity(intent);
            printSettingActivity.finish();
            printSettingActivity.overridePendingTransition(0, 0);
            return;
        }
        }
    }
}
