/*
 * Holds a final reference to one OutputEditActivity, set once in the constructor.
 */
package fenralix.app.output;

/**
 * OutputHolder - 창이 닫힐 때 DismissDispatcher(12)가 다시 손댈 출력물 편집 화면을 들고 있는다.
 */
public final class OutputHolder {
    public final OutputEditActivity activity;

    public OutputHolder(OutputEditActivity activity) {
        this.activity = activity;
    }
}
