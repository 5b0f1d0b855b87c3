/*
 * Reacts to the closing of one of several product-choice dialogs shown over the WebViewActivity
 * held by a WebAppBridge2. The index fixed at construction picks which dialog class the closed
 * dialog is cast to and which selection screen comes next, so an index that does not match the
 * dialog's real type throws ClassCastException. When the dialog's flag allows it, the listener
 * starts that screen, usually finishes the web view activity, and empties the shared
 * SelectionStore.selections.
 */
package fenralix.app;

import model.SelectionStore;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import fenralix.app.metalframe.MetalFrameDialog;
import fenralix.app.metalframe.MetalFrameDesignSelectActivity;
import fenralix.app.download.DownloadState;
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

public final class ActivityDismissListener2 implements DialogInterface.OnDismissListener {
	public final WebAppBridge2 host;
	/**
	 * Values 0 to 5 each select one dialog and screen pair; any other value, negatives included,
	 * falls through to the metal frame branch.
	 */
	public final int index;

	public ActivityDismissListener2(WebAppBridge2 host, int index) {
		this.index = index;
		this.host = host;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Index 0 pairs the ID photo dialog with the ID product screen; a dialog closed without
		// confirmation leaves everything as it was.
		if (index == 0) {
			IdProductDialog idProductDialog = (IdProductDialog) dialog;
			if (idProductDialog.confirmed) {
				WebViewActivity webViewActivity = host.activity;
				webViewActivity.startActivity(new Intent(webViewActivity, ProductIDSelectActivity.class));
				// Finishing right after starting the new screen takes the web view activity off
				// the back stack, so Back from the selection screen does not return to it.
				webViewActivity.finish();
				// finish() does not stop this method, so the selection list is still cleared after
				// the activity is marked finishing.
				SelectionStore.selections.clear();
			}
		} else if (index == 1) {
			ProductWalletDialog productWalletDialog = (ProductWalletDialog) dialog;
			if (productWalletDialog.confirmed) {
				WebViewActivity webViewActivity2 = host.activity;
				webViewActivity2.startActivity(new Intent(webViewActivity2, ProductWalletSelectActivity.class));
				webViewActivity2.finish();
				SelectionStore.selections.clear();
			}
		} else if (index == 2) {
			PolaroidProductDialog polaroidProductDialog = (PolaroidProductDialog) dialog;
			if (polaroidProductDialog.confirmed) {
				WebViewActivity webViewActivity3 = host.activity;
				webViewActivity3.startActivity(new Intent(webViewActivity3, ProductPolaroidSelectActivity.class));
				webViewActivity3.finish();
				SelectionStore.selections.clear();
			}
		} else if (index == 3) {
			ProductSquareDialog productSquareDialog = (ProductSquareDialog) dialog;
			if (productSquareDialog.confirmed) {
				WebViewActivity webViewActivity4 = host.activity;
				webViewActivity4.startActivity(new Intent(webViewActivity4, ProductSquareSelectActivity.class));
				webViewActivity4.finish();
				SelectionStore.selections.clear();
			}
		} else if (index == 4) {
			PartitionProductDialog partitionProductDialog = (PartitionProductDialog) dialog;
			if (partitionProductDialog.confirmed) {
				WebViewActivity webViewActivity5 = host.activity;
				webViewActivity5.startActivity(new Intent(webViewActivity5, ProductPartitionSelectActivity.class));
				webViewActivity5.finish();
				SelectionStore.selections.clear();
			}
		} else if (index == 5) {
			PhotoFrameUpdateDialog photoFrameUpdateDialog = (PhotoFrameUpdateDialog) dialog;
			// This branch checks the dialog's busy flag rather than a confirmation, and it also
			// needs the global download flag to be false, so closing the dialog while a download
			// is running does not navigate.
			if (photoFrameUpdateDialog.busy && !DownloadState.inProgress) {
				WebViewActivity webViewActivity6 = host.activity;
				Intent intent6 = new Intent(webViewActivity6, PhotoFrameMainActivity.class);
				// Here the selections are cleared before the new screen starts, the reverse of the
				// other branches.
				SelectionStore.selections.clear();
				webViewActivity6.startActivity(intent6);
				webViewActivity6.finish();
			}
		} else {
			MetalFrameDialog metalFrameDialog = (MetalFrameDialog) dialog;
			if (metalFrameDialog.confirmed) {
				// Unlike the other branches, the web view activity is not finished, so it stays
				// under the metal frame screen.
				Context context = host.activity;
				context.startActivity(new Intent(context, MetalFrameDesignSelectActivity.class));
				SelectionStore.selections.clear();
			}
		}
	}
}
