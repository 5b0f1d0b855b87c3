/*
 * Reacts to the print-type guide closing by any route. The dialog is cast to ConfirmResultDialog,
 * so attaching this to another dialog class throws ClassCastException. hideNextTime and confirmed
 * act independently: the first writes false under photoprint_printtype_guide in the private
 * fenralix_photo preferences, and the second copies the constructor's type into
 * activity.printType.
 */
package app.listener;

import android.content.Context;
import app.upload.ConfirmResultDialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import fenralix.app.photoprint.PrintOption2Activity;

/**
 * Dismiss handler of the print-type guide shown by PrintOption2Activity.selectPrintType: the chosen
 * type is kept when the guide is confirmed, and "do not show again" turns the guide off.
 */
public final class PrintTypeDismissHandler implements DialogInterface.OnDismissListener {
    public final PrintOption2Activity activity;
    public final int type;
    public final int tag;

    public PrintTypeDismissHandler(PrintOption2Activity activity, int type, int tag) {
        this.activity = activity;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ConfirmResultDialog guide = (ConfirmResultDialog) dialog;
        if (guide.hideNextTime) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
            editor.putBoolean("photoprint_printtype_guide", false);
            editor.commit();
        }
        if (guide.confirmed) {
            activity.printType = type;
        }
        // Runs even when the guide was not confirmed, so the options still redraw with the
        // previous printType.
        activity.refreshOptionViews();
    }
}
