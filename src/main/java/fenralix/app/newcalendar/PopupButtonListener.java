/*
 * Each button gets its own listener that carries its number.
 */
package fenralix.app.newcalendar;

import android.view.View;

/**
 * 달력 편집 창(CalendarPopupDialog mode 0)의 단추 네 개: 누른 단추 번호(0~3)를 창의 selectedButton 에 적고
 * 창을 닫는다. 창을 연 편집 화면이 닫힌 뒤 그 번호를 읽는다.
 */
public final class PopupButtonListener implements View.OnClickListener {
    public final CalendarPopupDialog dialog;
    public final int kind;

    public PopupButtonListener(CalendarPopupDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // The number is stored before dismiss so anything reacting to the close already sees it.
        dialog.selectedButton = kind;
        dialog.dismiss();
    }
}
