/*
 * Holds the state of a help dialog on a book screen: whether it is open and whether it was closed
 * by confirming. handleResult writes only confirmed.
 */
package fenralix.app.kidsgom;

import android.app.Activity;

/**
 * CartListener - 키즈북 화면이 띄운 글쓰기 도움말 창(IxriTraEvent)의 주인: 창이 떠 있는지(state.dialogOpen)와
 * 창이 닫힌 결과(handleResult: 확인으로 닫았는지)를 적어 둔다. 창이 닫히면 DismissDispatcher(1) 가 부른다.
 */
public final class CartListener {
    /** 도움말 창의 상태 */
    public static final class State {
        public boolean dialogOpen;
        public boolean confirmed;
    }

    public final Activity activity;
    public final State state = new State();

    public CartListener(Activity activity) {
        this.activity = activity;
    }

    /** 창이 닫힌 결과를 적는다 (확인으로 닫았으면 true) */
    public void handleResult(boolean result) {
        state.confirmed = result;
    }
}
