/*
 * Dismiss handler for a ConfirmDialog3 shown before a font item is used. When the dialog was
 * confirmed, it finds the text editor through the dispatcher target, sets its item and calls
 * reload.
 */
package fenralix.app.ixritra;

import android.content.DialogInterface;

import app.model.ImageItem;
import app.upload.ConfirmDialog3;
import fenralix.app.newphotobook.DismissDispatcher;

/**
 * 글꼴 자료를 쓰기 전에 한 번 더 묻는 창(ConfirmDialog3)이 닫힐 때: 확인이면 그 자료를 글 넣기 화면에 보인다.
 * variant 0: InputTextHolder 의 InputTextActivity, 1: InputText1Holder 의 InputTextActivity1.
 */
public final class InputTextDismissListener implements DialogInterface.OnDismissListener {
    public final DismissDispatcher dispatcher;
    public final ImageItem item;
    public final int variant;

    public InputTextDismissListener(DismissDispatcher dispatcher, ImageItem item, int variant) {
        this.dispatcher = dispatcher;
        this.item = item;
        this.variant = variant;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the dialog in any way other than confirming leaves the editor unchanged.
        if (!((ConfirmDialog3) dialog).confirmed) {
            return;
        }
        // variant picks the holder type for the cast, so it must match the holder given to the
        // dispatcher: 0 for InputTextHolder, anything else for InputText1Holder.
        InputTextActivity a = variant == 0 ? ((InputTextHolder) dispatcher.target).activity
                : ((InputText1Holder) dispatcher.target).activity;
        a.item = item;
        a.reload();
    }
}
