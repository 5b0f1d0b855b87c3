/*
 * Closes the cart screen's progress dialog and then reloads the cart or shows a failure message.
 */
package app.result;

import android.widget.Toast;

import fenralix.app.CartActivity;

/**
 * ResultHandler - 장바구니 요청이 끝났을 때 장바구니 화면에 결과를 알린다.
 * kind 25: 책 상품 복사 (끝나면 진행 창을 닫고 장바구니를 다시 읽는다).
 */
public final class ResultHandler {
    public final CartActivity activity;
    public final int kind;

    public ResultHandler(CartActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** 요청이 끝났다 (ok: 서버가 받아들였다) */
    public final void onResult(boolean ok) {
        // The dialog is dismissed on both outcomes, and only if it exists and is showing, so a
        // missing dialog is not an error.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // Success reloads the cart from the server; failure shows a short message and leaves the
        // cart as it was.
        if (ok) {
            activity.reloadCartFromServer();
        } else {
            Toast.makeText(activity, "상품을 복사하지 못했습니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
