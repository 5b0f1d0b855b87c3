/*
 * Keeps a final reference to one text input screen so it can be passed along and used later.
 */
package fenralix.app.newcalendar;

/**
 * InputTextHolder - 창이 닫힐 때 DismissDispatcher 가 다시 손댈 달력 글 넣기 화면(InputTextActivity2)을 들고 있는다.
 */
public final class InputTextHolder {
    public final InputTextActivity2 activity;

    public InputTextHolder(InputTextActivity2 activity) {
        this.activity = activity;
    }
}
