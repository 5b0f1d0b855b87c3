/*
 * Reacts to the closing of a product-choice dialog started from a WebViewBridge: the index given
 * at construction decides which dialog class the closed dialog is cast to and which selection
 * activity opens when its confirmed flag is set. A mismatch between index and dialog type throws
 * ClassCastException. Each confirmed branch starts its screen on top of the bridge's activity
 * without finishing it, then empties the shared SelectionStore.selections.
 */
package fenralix.app;

import casetype.PhoneCaseTypeDialog;
import model.SelectionStore;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import fenralix.app.output.designid.DesignIDDialog;
import fenralix.app.output.designid.DesignIDSelectActivity;
import fenralix.app.phonecase.PhoneCase9SelectActivity;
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

public final class SelectDismissListener implements DialogInterface.OnDismissListener {
	public final WebViewBridge host;
	/**
	 * Values 0 to 5 pick phone case, ID photo, design ID, wallet, polaroid and square; every other
	 * value, negatives included, takes the partition branch.
	 */
	public final int index;

	public SelectDismissListener(WebViewBridge host, int index) {
		this.index = index;
		this.host = host;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (index == 0) {
			PhoneCaseTypeDialog phoneCaseTypeDialog = (PhoneCaseTypeDialog) dialog;
			if (phoneCaseTypeDialog.confirmed) {
				Context context = host.activity;
				Intent intent = new Intent(context, PhoneCase9SelectActivity.class);
				// The phone case screen is the only target given an extra, the int 1 under the key
				// caseType.
				intent.putExtra("caseType", 1);
				context.startActivity(intent);
				// Clearing happens after startActivity returns; the new activity is only launched
				// later, so it does not see the old entries.
				SelectionStore.selections.clear();
			}
		} else if (index == 1) {
			IdProductDialog idProductDialog = (IdProductDialog) dialog;
			if (idProductDialog.confirmed) {
				Context context2 = host.activity;
				context2.startActivity(new Intent(context2, ProductIDSelectActivity.class));
				SelectionStore.selections.clear();
			}
		} else if (index == 2) {
			DesignIDDialog designIDDialog = (DesignIDDialog) dialog;
			if (designIDDialog.confirmed) {
				Context context3 = host.activity;
				context3.startActivity(new Intent(context3, DesignIDSelectActivity.class));
				SelectionStore.selections.clear();
			}
		} else if (index == 3) {
			ProductWalletDialog productWalletDialog = (ProductWalletDialog) dialog;
			if (productWalletDialog.confirmed) {
				Context context4 = host.activity;
				context4.startActivity(new Intent(context4, ProductWalletSelectActivity.class));
				SelectionStore.selections.clear();
			}
		} else if (index == 4) {
			PolaroidProductDialog polaroidProductDialog = (PolaroidProductDialog) dialog;
			if (polaroidProductDialog.confirmed) {
				Context context5 = host.activity;
				context5.startActivity(new Intent(context5, ProductPolaroidSelectActivity.class));
				SelectionStore.selections.clear();
			}
		} else if (index == 5) {
			ProductSquareDialog productSquareDialog = (ProductSquareDialog) dialog;
			if (productSquareDialog.confirmed) {
				Context context6 = host.activity;
				context6.startActivity(new Intent(context6, ProductSquareSelectActivity.class));
				SelectionStore.selections.clear();
			}
		} else {
			// Reached for any index outside 0 to 5.
			PartitionProductDialog partitionProductDialog = (PartitionProductDialog) dialog;
			if (partitionProductDialog.confirmed) {
				Context context7 = host.activity;
				context7.startActivity(new Intent(context7, ProductPartitionSelectActivity.class));
				SelectionStore.selections.clear();
			}
		}
	}
}
