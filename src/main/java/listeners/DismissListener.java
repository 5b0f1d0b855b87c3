package listeners;

import android.content.DialogInterface;

import app.upload.MessageDialog2;
import fenralix.app.DeliveryCheckTask;
import fenralix.app.OrderDetailActivity;
import fenralix.app.OrderDetailClickListener;

/**
 * Shared dismiss listener: kind selects the branch, owner is the object that showed the dialog.
 * 2: the delivery notice of the order sheet (DeliveryCheckTask) was read, 13: the order cancel
 * question of the order detail (OrderDetailClickListener).
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object owner;
    public final int kind;

    public DismissListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 2: {
                // The order sheet is drawn again once the notice is closed.
                DeliveryCheckTask task = (DeliveryCheckTask) this.owner;
                task.activity.needsRefresh = false;
                task.activity.updateUiAsync();
                return;
            }
            case 13: {
                if (((MessageDialog2) dialogInterface).confirmed) {
                    OrderDetailActivity activity = ((OrderDetailClickListener) this.owner).activity;
                    activity.requestCancel();
                }
                return;
            }
            default:
                throw new IllegalArgumentException("DismissListener kind " + this.kind);
        }
    }
}
