/*
 * Shows one order, found by the number in the intent. onCreate shows only the number, then starts
 * ImageLoadTask with this activity; showOrder later overwrites the same text view with the
 * product, date and state, or with a not-found note. requestCancel passes the number on to
 * QuestionListActivity and closes this screen.
 */
package fenralix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Order detail ("주문배송 상세내역"). Started with the extra order_no; it finds the order among the member's
 * orders (ImageLoadTask, the order list request) and shows its product, date and state. The back button
 * (OrderDetailClickListener 0) closes an opened detail first, the cancel button (OrderDetailClickListener 1) asks
 * before the cancellation is asked for: the tree sends no cancel request, so it goes to the customer centre's inquiry.
 */
public class OrderDetailActivity extends BaseActivity {

    public String orderNo = "";
    public TextView titleText;
    public View detailLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        String extra = getIntent().getStringExtra("order_no");
        // A missing extra becomes an empty string, so orderNo is never null and the label then
        // reads '주문번호: ' with nothing after it.
        this.orderNo = extra == null ? "" : extra;
        this.titleText = findViewById(R.id.order_detail_title);
        this.titleText.setText("주문배송 상세내역");
        this.detailLayout = findViewById(R.id.order_detail_layout);
        ((TextView) findViewById(R.id.order_detail_no)).setText("주문번호: " + this.orderNo);
        findViewById(R.id.order_detail_back).setOnClickListener(new OrderDetailClickListener(this, 0));
        Button cancel = findViewById(R.id.order_detail_cancel);
        cancel.setOnClickListener(new OrderDetailClickListener(this, 1));
        new app.instagram.ImageLoadTask(this).execute();
    }

    /** The order as the order list names it (null when the member has no such order). */
    public void showOrder(org.json.JSONObject order) {
        ((TextView) findViewById(R.id.order_detail_no)).setText(order == null ? "주문번호: " + this.orderNo + "\n\n주문을 찾을 수 없습니다."
                : "주문번호: " + this.orderNo + "\n상품: " + order.optString("subject") + "\n주문일: " + order.optString("reg_date")
                + "\n진행 상태: " + order.optString("status"));
    }

    /** A cancellation is asked for through the 1:1 inquiry of the customer centre, with the order number. */
    public void requestCancel() {
        // The number rides along as order_no; finish then drops this detail from the back stack,
        // so back from the inquiry skips it, and the zero transition removes the closing
        // animation.
        Intent intent = new Intent(this, QuestionListActivity.class);
        intent.putExtra("order_no", this.orderNo);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
