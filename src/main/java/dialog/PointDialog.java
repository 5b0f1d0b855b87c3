/*
 * Builds a read-only notice window in code: a vertical layout holding one text block and a close
 * button. The caller fills pointText, pointBalance and couponBalance before the dialog is first
 * shown. onCreate reads them once to build the text, so later changes to the fields do not reach a
 * view that has already been created.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenralix.app.CartPaymentActivity;

/**
 * Delivery notice of the order sheet (its delivery_point section): shows what the delivery check gave the sheet, the
 * notice (pointText), the order amount from which 택배 delivery is free (pointBalance: epost_order_limit_price) and the
 * one from which 번개 delivery is open (couponBalance: lightning_order_limit_price); it changes nothing.
 */
public final class PointDialog extends Dialog {
    public final CartPaymentActivity activity;
    public int mode;
    public int pointBalance;
    public int couponBalance;
    public String pointText = "";

    public PointDialog(CartPaymentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("배송 안내");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for the padding; for example, density 2.0 gives 32 px on every
        // side.
        int pad = Math.round(16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView info = new TextView(getContext());
        // %,d groups thousands, so a pointBalance of 30000 prints as 30,000원. The two amount lines
        // always follow pointText after a line break.
        info.setText(this.pointText + String.format("\n택배 무료 배송: %,d원 이상 주문\n번개 배송: %,d원 이상 주문", this.pointBalance, this.couponBalance));
        layout.addView(info);
        Button close = new Button(getContext());
        close.setText("확인");
        close.setOnClickListener(v -> dismiss());
        layout.addView(close);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
