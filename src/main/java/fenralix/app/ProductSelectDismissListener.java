/*
 * Reacts to the closing of a product notice dialog that WebAppBridge shows before opening a
 * product screen. The bridge creates one listener per dialog, passing itself and a mode number,
 * and attaches it after showing the dialog. On dismissal the mode decides which dialog type the
 * closed dialog is cast to and which selection activity is started from the bridge's activity. The
 * static SelectionStore.items list is emptied on each path that opens a screen, so the new product
 * starts with no selected items.
 */
package fenralix.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import model.SelectionStore;
import fenralix.app.download.DownloadState;
import fenralix.app.metalframe.MetalFrameDesignSelectActivity;
import fenralix.app.metalframe.MetalFrameDialog;
import fenralix.app.photoframe.PhotoFrameMainActivity;
import fenralix.app.photoframe.PhotoFrameUpdateDialog;
import fenralix.app.photoprint.id.IdProductDialog;
import fenralix.app.photoprint.id.ProductIDSelectActivity;
import fenralix.app.photoprint.partition.PartitionProductDialog;
import fenralix.app.photoprint.partition.ProductPartitionSelectActivity;
import fenralix.app.photoprint.polaroid.PolaroidProductDialog;
import fenralix.app.photoprint.polaroid.ProductPolaroidSelectActivity;
import fenralix.app.photoprint.square.ProductSquareDialog;
import fenralix.app.photoprint.square.ProductSquareSelectActivity;
import fenralix.app.photoprint.wallet.ProductWalletDialog;
import fenralix.app.photoprint.wallet.ProductWalletSelectActivity;

/**
 * The mode must match the dialog the listener is attached to, or the cast in onDismiss throws
 * ClassCastException: WebAppBridge uses 0 for the ID dialog, 1 wallet, 2 polaroid, 3 square, 4
 * partition, 5 photo frame update and 6 metal frame.
 */
public final class ProductSelectDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    /**
     * Only its activity field is read, as the context and launcher for the next screen.
     */
    public final WebAppBridge host;

    public ProductSelectDismissListener(WebAppBridge obj, int i) {
        this.mode = i;
        this.host = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Both class locals are used only by the polaroid case (2) and the photo frame case (5).
        Class<ProductPolaroidSelectActivity> cls = ProductPolaroidSelectActivity.class;
        int i = this.mode;
        Class<PhotoFrameMainActivity> cls2 = PhotoFrameMainActivity.class;
        WebAppBridge webAppBridge = this.host;
        // Each mode opens the matching product screen once its notice dialog was confirmed
        switch (i) {
            case 0:
                // Closing the dialog without confirming leaves the current screen as it is and
                // clears nothing.
                if (((IdProductDialog) dialogInterface).confirmed) {
                    QuestionListActivity questionListActivity = webAppBridge.activity;
                    questionListActivity.startActivity(new Intent(questionListActivity, ProductIDSelectActivity.class));
                    // The question list screen is closed after the new screen starts, so Back from
                    // the product screen does not return to it.
                    questionListActivity.finish();
                    SelectionStore.items.clear();
                }
                return;
            case 1:
                if (((ProductWalletDialog) dialogInterface).confirmed) {
                    QuestionListActivity questionListActivity2 = webAppBridge.activity;
                    questionListActivity2.startActivity(new Intent(questionListActivity2, ProductWalletSelectActivity.class));
                    questionListActivity2.finish();
                    SelectionStore.items.clear();
                }
                return;
            case 2:
                if (((PolaroidProductDialog) dialogInterface).confirmed) {
                    QuestionListActivity questionListActivity3 = webAppBridge.activity;
                    questionListActivity3.startActivity(new Intent(questionListActivity3, cls));
                    questionListActivity3.finish();
                    SelectionStore.items.clear();
                }
                return;
            case 3:
                if (((ProductSquareDialog) dialogInterface).confirmed) {
                    QuestionListActivity questionListActivity4 = webAppBridge.activity;
                    questionListActivity4.startActivity(new Intent(questionListActivity4, ProductSquareSelectActivity.class));
                    questionListActivity4.finish();
                    SelectionStore.items.clear();
                }
                return;
            case 4:
                if (((PartitionProductDialog) dialogInterface).confirmed) {
                    QuestionListActivity questionListActivity5 = webAppBridge.activity;
                    questionListActivity5.startActivity(new Intent(questionListActivity5, ProductPartitionSelectActivity.class));
                    questionListActivity5.finish();
                    SelectionStore.items.clear();
                }
                return;
            case 5:
                // This case needs two conditions: the dialog's busy flag set and the download no
                // longer in progress when the dialog closes; if DownloadState.inProgress is still
                // true, nothing is opened.
                if (((PhotoFrameUpdateDialog) dialogInterface).busy && !DownloadState.inProgress) {
                    QuestionListActivity questionListActivity6 = webAppBridge.activity;
                    Intent intent = new Intent(questionListActivity6, cls2);
                    // Here the store is cleared before the activity starts, unlike the other cases
                    // where clearing follows startActivity.
                    SelectionStore.items.clear();
                    questionListActivity6.startActivity(intent);
                    questionListActivity6.finish();
                }
                return;
            default:
                // Handles mode 6 and any other unmatched value; this path starts the metal frame
                // screen without finishing the current activity, so it stays underneath.
                if (((MetalFrameDialog) dialogInterface).confirmed) {
                    Context context = webAppBridge.activity;
                    Intent intent2 = new Intent(context, MetalFrameDesignSelectActivity.class);
                    context.startActivity(intent2);
                    SelectionStore.items.clear();
                    return;
                }
                return;
        }
    }
}
