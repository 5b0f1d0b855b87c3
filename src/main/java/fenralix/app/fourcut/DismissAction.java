/*
 * Runs an action chosen by kind when a dialog closes. Only kind 20 is handled, and any other kind
 * throws IllegalArgumentException at dismiss time. For kind 20 it resets the background button's
 * text colour in the owning editor and redraws the current page.
 */
package fenralix.app.fourcut;

import android.content.DialogInterface;
import android.widget.Button;

import fenralix.app.R;
import fenralix.app.newphotobook.DialogDismissListener;
import fenralix.app.newphotobook.IxriTraEditActivity;

/**
 * DismissAction - 창이 닫힐 때 kind 로 고른 일을 한다. owner 는 창을 띄운 화면, data 는 함께 넘긴 것.
 * 20: 새 포토북 편집기의 배경 고르기 창(BackgroundDialog)이 닫히면 배경 단추 색을 되돌리고, 배경을 바꾼 면(data)을
 * 다시 그린다.
 */
public final class DismissAction implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;
    public final Object data;

    public DismissAction(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 20: {
                IxriTraEditActivity activity = (IxriTraEditActivity) owner;
                ((Button) activity.findViewById(R.id.newphotobook_edit_btn_background)).setTextColor(DialogDismissListener.NORMAL_COLOR);
                // The editor redraws its own current page; data is never read by this class.
                activity.refreshCurrentPage();
                break;
            }
            default:
                throw new IllegalArgumentException("DismissAction kind " + kind);
        }
    }
}
