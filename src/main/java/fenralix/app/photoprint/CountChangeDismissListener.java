/*
 * Applies a count change when the MessageDialog2 closes confirmed, setting the row's quantity and
 * its label together; a declined dialog changes nothing.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;
import app.upload.MessageDialog2;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Applies the copy count asked about in PrintSettingActivity.confirmCountChange once the
 * confirmation dialog is closed with yes.
 */
public final class CountChangeDismissListener implements DialogInterface.OnDismissListener {
    public final PrintSettingActivity activity;
    public final int position;
    public final int count;
    public final TextView countView;

    public CountChangeDismissListener(PrintSettingActivity activity, int position, int count, TextView countView) {
        this.activity = activity;
        this.position = position;
        this.count = count;
        this.countView = countView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (((MessageDialog2) dialog).confirmed) {
            // position indexes printInfo.itemList and must still be valid when the dialog closes.
            PhotoItem item = (PhotoItem) activity.printInfo.itemList.get(position);
            item.quantity = count;
            // The label is set from the same count, so shown and stored quantities agree.
            countView.setText(String.valueOf(count));
        }
    }
}
