/*
 * Dispatches a dialog's dismissal on kind, casting owner and the dialog to the types that kind
 * expects. Most branches act only when the dialog reports a done, finished or confirmed state.
 * They then record the fetched data version in preferences, open the matching selection screen and
 * clear a shared selection list, so the new screen starts empty. A kind without a branch throws
 * IllegalArgumentException on its first dismissal.
 */
package listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.content.ImageUtils;
import app.content.MaskLoadTask;
import app.dialog.DownloadProgressDialog;
import app.instagram.MediaLoadTask;
import app.upload.ImageSelectEvent;
import fenralix.app.gallery.GalleryActivity;
import model.SelectionStore;
import fenralix.app.WebViewBridge;
import fenralix.app.bigprint.BigPrintDesignSelectActivity;
import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.metalframe.MetalFrameDesignSelectActivity;
import fenralix.app.metalframe.MetalFrameDialog;

import app.upload.MessageDialog2;
import fenralix.app.DeliveryCheckTask;
import fenralix.app.LogoActivity;
import fenralix.app.OrderDetailActivity;
import fenralix.app.OrderDetailClickListener;

/**
 * Shared dismiss listener: kind selects the branch, owner is the object that showed the dialog.
 * 2: the delivery notice of the order sheet (DeliveryCheckTask) was read, 3: the splash's notice
 * popup (LogoActivity) was closed, 5: mask data download (MaskLoadTask), 7: metal frame design update and
 * 9: big print update (MediaLoadTask), 19: the gallery's low-resolution warning (MediaLoadTask 14), 6/11: the diagonal/aluminum frame data update of UpdateCheckTask
 * finished, 13: the order cancel
 * question of the order detail (OrderDetailClickListener).
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * Its type depends on kind (DeliveryCheckTask, LogoActivity, MaskLoadTask, MediaLoadTask,
     * UpdateCheckTask or OrderDetailClickListener), and a mismatch throws ClassCastException at
     * the cast.
     */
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
            case 3: {
                // The splash's notice popup is closed: the start goes on with the network checks.
                LogoActivity activity = (LogoActivity) this.owner;
                activity.checkNetworkPermissions();
                return;
            }
            case 5: {
                // The mask screen opens only after a finished download; the fetched versions then
                // become the local ones.
                DownloadProgressDialog dialog = (DownloadProgressDialog) dialogInterface;
                MaskLoadTask task = (MaskLoadTask) this.owner;
                // Without done set, the stored versions stay as they were and nothing opens.
                if (dialog.done) {
                    Context context = dialog.context;
                    ImageUtils.setIntPref(context, "mask_config_local_version", task.configVersion);
                    ImageUtils.setIntPref(context, "mask_layout_local_version", task.layoutVersion);
                    Intent intent = new Intent(context, MaskSelectImageActivity.class);
                    // task.target carries the product code and must be a String.
                    intent.putExtra("ProductCode", (String) task.target);
                    context.startActivity(intent);
                    // startActivity only queues the launch, so the list is already empty when the
                    // mask screen is created.
                    SelectionStore.selected.clear();
                }
                return;
            }
            case 7: {
                // Once the metal frame data is in, its version becomes the local one and the design
                // selection of the bridge's code (its shape) opens.
                if (!((MetalFrameDialog) dialogInterface).confirmed) {
                    return;
                }
                MediaLoadTask task = (MediaLoadTask) this.owner;
                Context context = ((WebViewBridge) task.activity).activity;
                // The version is read from the static AnalyticsEvent.remoteVersion, not from the
                // task, so it must be set by the time this dialog closes. The Context is the
                // activity held by the WebViewBridge in the task's activity field.
                ImageUtils.setIntPref(context, "pref_key_metal_frame_local_version", app.analytics.AnalyticsEvent.remoteVersion);
                context.startActivity(new Intent(context, MetalFrameDesignSelectActivity.class).putExtra("ProductCode", task.productCode));
                SelectionStore.selection.clear();
                return;
            }
            case 19: {
                // Low-resolution warning of the gallery's photo adding (MediaLoadTask 14): the
                // adding runs again without the warning, taking the photo when the user chose it
                // and skipping it otherwise.
                ImageSelectEvent event = (ImageSelectEvent) dialogInterface;
                MediaLoadTask task = (MediaLoadTask) this.owner;
                GalleryActivity gallery = (GalleryActivity) task.activity;
                // The flag is set before the new task is created, so the rerun sees it from its
                // start; event.selected carries the user's choice into that run.
                gallery.skipLowResolutionDialog = true;
                // A fresh MediaLoadTask is built because an AsyncTask instance can execute only
                // once.
                new MediaLoadTask(gallery, event.selected).execute();
                return;
            }
            case 6:
            case 11: {
                // The update dialog of the diagonal (6) or aluminum (11) frame data closed: once its
                // files are in, the new version is kept and the design selection opens, as it does
                // when there is no update.
                fenralix.app.UpdateCheckTask task = (fenralix.app.UpdateCheckTask) this.owner;
                // The dialog type follows the kind: kind 6 must be an UpdateDialog and kind 11 an
                // AluminumUpdateDialog.
                boolean finished = this.kind == 6 ? ((app.instagram.UpdateDialog) dialogInterface).finished
                        : ((aluminumupdate.AluminumUpdateDialog) dialogInterface).finished;
                if (!finished) {
                    return;
                }
                android.content.Context ctx = task.host.activity;
                // The version goes to the private "fenralix_photo" preferences under a key per
                // frame type; apply writes it in the background.
                ctx.getSharedPreferences("fenralix_photo", android.content.Context.MODE_PRIVATE).edit()
                        .putInt(this.kind == 6 ? "diagonal_local_version" : "aluminum_local_version", task.latestVersion).apply();
                ctx.startActivity(new android.content.Intent(ctx, this.kind == 6
                        ? fenralix.app.diagonal.DiagonalFrameDesignSelectActivity.class
                        : fenralix.app.aluminum.AluminumFrameDesignSelectActivity.class));
                // This branch clears SelectionStore.selections, a different field from the
                // selection and selected lists that the other branches clear.
                model.SelectionStore.selections.clear();
                return;
            }
            // No flag is checked, so every dismissal of this dialog opens the big print design
            // screen.
            case 9: {
                MediaLoadTask task = (MediaLoadTask) this.owner;
                Context context = ((WebViewBridge) task.activity).activity;
                Intent intent = new Intent(context, BigPrintDesignSelectActivity.class);
                // The product code is read from the task's progressDialog field. The a1, a2 and a3
                // codes map to Product 0, 1 and 2, and any other code starts the screen with no
                // Product extra.
                String productCode = (String) task.progressDialog;
                if ("big_print_a1_make".equals(productCode)) {
                    intent.putExtra("Product", 0);
                } else if ("big_print_a2_make".equals(productCode)) {
                    intent.putExtra("Product", 1);
                } else if ("big_print_a3_make".equals(productCode)) {
                    intent.putExtra("Product", 2);
                }
                context.startActivity(intent);
                SelectionStore.selection.clear();
                return;
            }
            case 13: {
                // Only a confirmed question sends the cancel request; declining just closes the
                // dialog.
                if (((MessageDialog2) dialogInterface).confirmed) {
                    OrderDetailActivity activity = ((OrderDetailClickListener) this.owner).activity;
                    activity.requestCancel();
                }
                return;
            }
            default:
                // The message carries the unknown kind, for example "DismissListener kind 4".
                throw new IllegalArgumentException("DismissListener kind " + this.kind);
        }
    }
}
