/*
 * Sends one click on the pay method screen to PayMethodActivity; kind, fixed at construction,
 * picks the action, and any kind other than 0 selects a method.
 */
package fenralix.app;

import android.view.View;

/**
 * Choices on the pay method screen: 0 the coupon check box (the totals are worked out again),
 * 1 a pay method row (its index is the row's tag).
 */
public final class OptionClickListener implements View.OnClickListener {
    public final int kind;
    public final PayMethodActivity activity;

    public OptionClickListener(PayMethodActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PayMethodActivity.recalculatePrices(this.activity);
                return;
            default:
                // The row's tag must be an Integer; for example, a row tagged 2 selects method 2.
                this.activity.selectPayMethod(((Integer) view.getTag()).intValue());
        }
    }
}
