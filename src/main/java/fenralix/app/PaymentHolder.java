/*
 * Keeps one Activity in a final field set by the constructor; it has no behaviour of its own.
 */
package fenralix.app;

import android.app.Activity;

/**
 * PaymentHolder - 결제를 마친 화면 하나를 들고 있는다 (닫히면 주문 내역을 연다).
 */
public final class PaymentHolder {
    public final Activity activity;

    public PaymentHolder(Activity activity) {
        this.activity = activity;
    }
}
