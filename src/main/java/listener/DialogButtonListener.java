/*
 * Dismisses the dialog on any button, whatever its mode and whichever button was pressed.
 */
package listener;

import android.content.DialogInterface;

/**
 * 알림 창의 닫기/취소 단추: 창을 닫는다. mode 는 단추를 단 창의 종류다.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int mode;

    public DialogButtonListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
