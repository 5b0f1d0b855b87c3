/*
 * Handles the photobook editor's dialogs closing, one action per mode. Mode 0 acts only on a
 * confirmed yes: it leaves for the cart or design selection. Modes 1 and 2 reset their toolbar
 * button colour and redraw the page. Any other mode turns off the text box help and adds a text
 * box.
 */
package fenralix.app.newphotobook;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;

import app.upload.ConfirmDialog;
import fenralix.app.CartActivity;
import fenralix.app.R;

/**
 * 새 포토북 편집기의 창이 닫힐 때. mode 0 "편집을 취소할까요?" 확인이면 장바구니나 디자인 고르기로,
 * 1 사진 틀 디자인 창, 2 글 모양 창(단추 색을 되돌리고 면을 다시 그린다), 3 글쓰기 안내 뒤 새
 * 글상자를 연다.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Parsed once as a class constant; it is the colour buttons return to when their dialog
     * closes.
     */
    public static final int NORMAL_COLOR = Color.parseColor("#666666");

    public final IxriTraEditActivity activity;
    public final int mode;

    public DialogDismissListener(IxriTraEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IxriTraEditActivity a = activity;
        switch (mode) {
            case 0: {
                // Only mode 0 checks for a yes; the other modes act on every dismissal.
                if (!((ConfirmDialog) dialog).confirmed) {
                    return;
                }
                Intent intent;
                if (a.m_ToCart) {
                    intent = new Intent(a, CartActivity.class);
                } else {
                    intent = new Intent(a, IxriTraDesignSelectActivity.class);
                    // Only the design selection path needs the product extra.
                    intent.putExtra("Product", IxriTraEditActivity.bookData.product);
                }
                a.startActivity(intent);
                a.finish();
                // Called right after finish so the screen change runs without animation.
                a.overridePendingTransition(0, 0);
                break;
            }
            case 1:
                ((Button) a.findViewById(R.id.newphotobook_edit_btn_frame)).setTextColor(NORMAL_COLOR);
                a.refreshCurrentPage();
                break;
            case 2:
                ((Button) a.findViewById(R.id.newphotobook_edit_btn_settext)).setTextColor(NORMAL_COLOR);
                a.refreshCurrentPage();
                break;
            default:
                // Cleared before AddTextbox, so the help is not shown again for the box being
                // added.
                a.m_bEnableShowHelpTextbox = false;
                a.AddTextbox();
                break;
        }
    }
}
