/*
 * Holds an InputTextActivity1 so a DismissDispatcher target can reach it for variant 1.
 */
package fenralix.app.ixritra;

/**
 * InputText1Holder - 창이 닫힐 때 DismissDispatcher 가 다시 손댈 글 넣기 화면(InputTextActivity1)을 들고 있는다.
 */
public final class InputText1Holder {
    public final InputTextActivity1 activity;

    public InputText1Holder(InputTextActivity1 activity) {
        this.activity = activity;
    }
}
