package app.listener;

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

/**
 * Shared dismiss listener of the update dialogs: kind selects the branch, owner is the task that
 * showed the dialog. 5: mask data download (MaskLoadTask), 7: metal frame design update and 9: big
 * print update (MediaLoadTask), 19: the gallery's low-resolution warning (MediaLoadTask 14).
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
            case 5: {
                // The mask screen opens only after a finished download; the fetched versions then
                // become the local ones.
                DownloadProgressDialog dialog = (DownloadProgressDialog) dialogInterface;
                MaskLoadTask task = (MaskLoadTask) this.owner;
                if (dialog.done) {
                    Context context = dialog.context;
                    ImageUtils.setIntPref(context, "mask_config_local_version", task.configVersion);
                    ImageUtils.setIntPref(context, "mask_layout_local_version", task.layoutVersion);
                    Intent intent = new Intent(context, MaskSelectImageActivity.class);
                    intent.putExtra("ProductCode", (String) task.target);
                    context.startActivity(intent);
                    SelectionStore.selected.clear();
                }
                break;
            }
            case 7: {
                MediaLoadTask task = (MediaLoadTask) this.owner;
                Context context = ((WebViewBridge) task.activity).activity;
                context.startActivity(new Intent(context, MetalFrameDesignSelectActivity.class));
                SelectionStore.selection.clear();
                break;
            }
            case 19: {
                // Low-resolution warning of the gallery's photo adding (MediaLoadTask 14): the
                // adding runs again without the warning, taking the photo when the user chose it
                // and skipping it otherwise.
                ImageSelectEvent event = (ImageSelectEvent) dialogInterface;
                MediaLoadTask task = (MediaLoadTask) this.owner;
                GalleryActivity gallery = (GalleryActivity) task.activity;
                gallery.skipLowResolutionDialog = true;
                new MediaLoadTask(gallery, event.selected).execute();
                break;
            }
            default: {
                MediaLoadTask task = (MediaLoadTask) this.owner;
                Context context = ((WebViewBridge) task.activity).activity;
                Intent intent = new Intent(context, BigPrintDesignSelectActivity.class);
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
                break;
            }
        }
    }
}
