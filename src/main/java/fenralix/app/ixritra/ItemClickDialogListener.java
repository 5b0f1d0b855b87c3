package fenralix.app.ixritra;

import android.content.DialogInterface;

/**
 * 포토북 편집기의 "편집을 종료하시겠습니까?" 에서 "예"(mode 2): 창을 닫고 편집기를 끝낸다.
 */
public final class ItemClickDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final IxriTraCurlActivity activity;

    public ItemClickDialogListener(int mode, IxriTraCurlActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
