/*
 * Holds a target and kind for upload callbacks, and separately offers a static call that changes a
 * cart item's quantity on the server through the shared ShopApi.
 */
package api;

import app.upload.UploadDialog;
import app.upload.UploadResult;
import fenralix.app.DialogDismissListener;

/**
 * ApiClient - 업로드 결과를 받는 쪽; kind 가 target 의 종류를 정한다 (1: UploadDialog).
 */
public class ApiClient {

    public final Object target;

    public final int kind;

    public ApiClient(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * 업로드가 네트워크 문제로 멈춘 뒤 불린다: kind 1 은 업로드 창의 안내(errorTitle, errorMessage)로
     * 계속할지 묻고, "계속" 이면 업로드를 다시 시작한다 (DialogDismissListener mode 2).
     */
    public void onUploadFinished() {
        if (kind == 1) {
            UploadDialog dialog = (UploadDialog) target;
            // A new result dialog opens only when none exists or the previous one is no longer
            // showing, so repeated calls while one is up add nothing.
            if (dialog.resultHandler == null || !dialog.resultHandler.isShowing()) {
                dialog.resultHandler = new UploadResult(dialog.context, dialog.errorTitle, dialog.errorMessage);
                dialog.resultHandler.show();
                dialog.resultHandler.setOnDismissListener(new DialogDismissListener(dialog, 2));
            }
        }
    }

    /**
     * 서버 장바구니 상품(basketUid)의 수량을 count 로 바꾼다 (basket.class.s3.asp, mode basket_count_change).
     * 결과는 listener 가 받는다: 응답이 오면 그 본문을 담은 app.api.Result, 요청이 실패하면 오류 메시지의
     * AnalyticsEvent (CartListener 가 retrofit 콜백으로 넘긴다).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void updateCartCount(String userNo, String basketUid, int count, analytics.AnalyticsListener listener) {
        // The shared service is built on first use. enqueue sends the request in the background,
        // so this method returns before any result reaches listener.
        retrofit2.Call call = ShopApiProvider.get().getBasket("basket_count_change", userNo, null, basketUid, null,
                String.valueOf(count), 0);
        call.enqueue(new callbacks.CartListener(listener, 0));
    }
}
