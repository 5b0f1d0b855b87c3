/*
 * Holds a final reference to one text-input screen so that a dismiss handler can reach it later;
 * nothing else is stored.
 */
package fenralix.app.newphotobook;

import fenralix.app.ixritra.InputTextActivity1;

/**
 * IxriTraTextHolder - 창이 닫힐 때 DismissDispatcher 가 다시 손댈 글 넣기 화면을 들고 있는다.
 */
public final class IxriTraTextHolder {
    public final InputTextActivity1 activity;

    public IxriTraTextHolder(InputTextActivity1 activity) {
        this.activity = activity;
    }
}
