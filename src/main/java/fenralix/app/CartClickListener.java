/*
 * Handles the two buttons of the splash permission dialog. Kind 0 flags the activity and opens
 * this app's page in the system settings. Any other kind closes the dialog and finishes the
 * activity.
 */
package fenralix.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * CartClickListener - 스플래시 권한 안내 대화상자의 버튼. kind 0: 앱 설정 화면을 연다 (돌아오면 onResume 에서
 * 권한을 다시 확인), kind 1: 앱을 닫는다.
 */
public final class CartClickListener implements DialogInterface.OnClickListener {

    public final LogoActivity activity;
    public final int kind;

    public CartClickListener(LogoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every kind other than 0 falls through to the closing branch.
        if (kind == 0) {
            activity.isActive = true;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI names this app, so the settings screen opens on this app's own
            // details page.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
            return;
        }
        dialog.dismiss();
        activity.finish();
    }
}
