/*
 * Reacts to a closed dialog on the frame select screen. Kind 0 records in private preferences that
 * the guide was seen; any other kind finishes the screen.
 */
package fenralix.app.photoframe;

import android.content.Context;
import android.content.DialogInterface;

/**
 * SelectDismissListener - 포토액자 고르기 화면의 대화상자 닫힘. 0: 안내를 본 뒤에는 다시 띄우지 않는다.
 * 1: 장바구니 액자의 사진이 없다는 안내가 닫히면 화면을 닫는다.
 */
public final class SelectDismissListener implements DialogInterface.OnDismissListener {
    public final PhotoFrameSelectActivity activity;
    public final int kind;

    public SelectDismissListener(PhotoFrameSelectActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            // The key is written exactly as spelled here, so any reader of the flag must use the
            // same spelling.
            activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                    .putBoolean("HELP_FRMAE_GUIDE", false).apply();
            // Returning here keeps kind 0 from closing the screen.
            return;
        }
        activity.finish();
    }
}
