/*
 * Reacts to a dialog closing on behalf of the QuestionListActivity held by the web view client.
 * The mode fixed at construction decides which dialog class the dismissed dialog is cast to, and
 * which of its flags must hold before the next screen replaces the current one. The two dialog
 * classes cannot be swapped: the wrong one makes the cast throw.
 */
package fenralix.app;

import android.content.DialogInterface;
import android.content.Intent;

import app.upload.DispatchingWebViewClient;
import fenralix.app.download.DownloadState;
import fenralix.app.phonecase.PhoneCaseSelectActivity;
import fenralix.app.photoframe.PhotoFrameMainActivity;
import fenralix.app.photoframe.PhotoFrameUpdateDialog;
import listeners3.LoadingDialog;
import model.SelectionStore;

/**
 * After a notice over the customer centre's web page closes: mode 0, the photo frame update is
 * done, so the photo frame screen opens; mode 1, the case list is there, so the phone case screen
 * opens. The question list screen is then closed.
 */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final DispatchingWebViewClient holder;

    public ActivityDismissListener(DispatchingWebViewClient holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The holder's target must be a QuestionListActivity, or this cast throws.
        QuestionListActivity activity = (QuestionListActivity) this.holder.target;
        if (this.mode == 0) {
            PhotoFrameUpdateDialog updateDialog = (PhotoFrameUpdateDialog) dialogInterface;
            // The frame screen opens only when the dialog reports busy and no download is running;
            // in any other case the question list stays open.
            if (updateDialog.busy && !DownloadState.inProgress) {
                activity.startActivity(new Intent(activity, PhotoFrameMainActivity.class));
                activity.finish();
                // Zero animations make the swap from one screen to the other without a transition.
                activity.overridePendingTransition(0, 0);
            }
            return;
        }
        // Every mode other than 0 expects a LoadingDialog here, and nothing happens unless it was
        // confirmed.
        if (((LoadingDialog) dialogInterface).confirmed) {
            activity.startActivity(new Intent(activity, PhoneCaseSelectActivity.class));
            activity.finish();
            // The shared selections are emptied once the list screen is finishing, before the case
            // screen is shown.
            SelectionStore.selections.clear();
            activity.overridePendingTransition(0, 0);
        }
    }
}
