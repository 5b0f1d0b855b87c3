/*
 * Dismiss listener attached through a DispatchingWebViewClient whose target is a WebViewActivity.
 * Mode 0 moves to the photo frame main screen when a PhotoFrameUpdateDialog closes busy while no
 * download is running. Other modes move to phone case selection after a confirmed LoadingDialog
 * and clear the saved selections. Both paths finish the web view and turn off the transition
 * animation.
 */
package fenralix.app;

import model.SelectionStore;

import android.content.DialogInterface;
import android.content.Intent;

import app.upload.DispatchingWebViewClient;
import listeners3.LoadingDialog;
import fenralix.app.download.DownloadState;
import fenralix.app.phonecase.PhoneCaseSelectActivity;
import fenralix.app.photoframe.PhotoFrameMainActivity;
import fenralix.app.photoframe.PhotoFrameUpdateDialog;

public final class WebViewDismissListener implements DialogInterface.OnDismissListener
{
	public final int mode;
	public final DispatchingWebViewClient holder;
  
	public WebViewDismissListener(final DispatchingWebViewClient holder, final int mode) {
		this.mode = mode;
		this.holder = holder;
	}

	@Override
	public final void onDismiss(final DialogInterface dialogInterface) {
		switch (this.mode) {
			case 0:
				final PhotoFrameUpdateDialog photoFrameUpdateDialog = (PhotoFrameUpdateDialog)dialogInterface;
				// A busy dialog while DownloadState.inProgress is set leaves the user on the web
				// view.
				if (photoFrameUpdateDialog.busy && !DownloadState.inProgress) {
					// The cast requires the client's target to be a WebViewActivity.
					final WebViewActivity webViewActivity = (WebViewActivity) this.holder.target;
					webViewActivity.startActivity(new Intent(webViewActivity, PhotoFrameMainActivity.class));
					webViewActivity.finish();
					webViewActivity.overridePendingTransition(0, 0);
				}
				return;
			default:
				// The default mode expects a LoadingDialog; closing it without confirming does
				// nothing.
				final LoadingDialog loadingDialog = (LoadingDialog)dialogInterface;
				if (loadingDialog.confirmed) {
					final WebViewActivity webViewActivity2 = (WebViewActivity) this.holder.target;
					webViewActivity2.startActivity(new Intent(webViewActivity2, PhoneCaseSelectActivity.class));
					webViewActivity2.finish();
					SelectionStore.selections.clear();
					webViewActivity2.overridePendingTransition(0, 0);
				}
		}
	}
}
