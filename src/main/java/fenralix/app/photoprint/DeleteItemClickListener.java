/*
 * Opens a titleless confirmation dialog for deleting one row of the settings list. OK is wired to
 * a DeleteItemConfirmListener, which reads the adapter and position back from this listener.
 * Cancel only dismisses the dialog.
 */
package fenralix.app.photoprint;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import fenralix.app.R;

public final class DeleteItemClickListener implements View.OnClickListener {
    public final PrintSettingActivity.SettingItemAdapter adapter;
    public final int position;


    public DeleteItemClickListener(PrintSettingActivity.SettingItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position=position;
    }


    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(adapter.activity, R.style.EasyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_easy_confirm);
        Button okButton = (Button) dialog.findViewById(R.id.button_easy_ok);
        // The confirm listener gets both this listener and the dialog, so it can close the dialog
        // and then remove the item at position.
        okButton.setOnClickListener(new DeleteItemConfirmListener(DeleteItemClickListener.this, dialog));
        ((Button) dialog.findViewById(R.id.button_easy_cancel)).setOnClickListener(new DismissDialogListener(dialog));
        dialog.show();
    }
}
