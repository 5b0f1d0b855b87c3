/*
 * Holds an InputTextActivity so a DismissDispatcher target can reach it for variant 0.
 */
package fenralix.app.ixritra;

/**
 * InputTextHolder - 창이 닫힐 때 DismissDispatcher 가 다시 손댈 글 넣기 화면(InputTextActivity)을 들고 있는다.
 */
public final class InputTextHolder {
    public final InputTextActivity activity;

    public InputTextHolder(InputTextActivity activity) {
        this.activity = activity;
    }
}
