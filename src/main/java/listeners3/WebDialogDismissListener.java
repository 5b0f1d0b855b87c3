/*
 * Dismiss listener for a LoadingDialog over a phone case detail page. It acts only when the dialog
 * closed confirmed, then replaces the detail page with the phone case picker.
 */
package listeners3;

import android.content.DialogInterface;
import android.content.Intent;

import app.upload.DispatchingWebViewClient;
import fenralix.app.phonecase.DetailViewActivity;
import fenralix.app.phonecase.PhoneCaseSelectActivity;
import model.SelectionStore;

/**
 * After the loading notice over a phone case detail page closes with the case list there: the
 * phone case screen opens for hard cases (mode 0, caseType 1) or tough cases (mode 1,
 * caseType 2) and the detail page is closed.
 */
public final class WebDialogDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final DispatchingWebViewClient holder;

    public WebDialogDismissListener(DispatchingWebViewClient holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!((LoadingDialog) dialogInterface).confirmed) {
            return;
        }
        // holder.target must be the DetailViewActivity that showed the dialog.
        DetailViewActivity activity = (DetailViewActivity) this.holder.target;
        Intent intent = new Intent(activity, PhoneCaseSelectActivity.class);
        // Mode 0 maps to caseType 1, and any other mode to 2.
        intent.putExtra("caseType", this.mode == 0 ? 1 : 2);
        activity.startActivity(intent);
        activity.finish();
        // The shared selection list is cleared after the launch is queued, so the picker starts
        // empty.
        SelectionStore.items.clear();
        activity.overridePendingTransition(0, 0);
    }
}
