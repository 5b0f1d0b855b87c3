/*
 * Click handler that only dismisses the dialog it holds, such as the cancel button of the delete
 * confirmation.
 */
package fenralix.app.photoprint;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
