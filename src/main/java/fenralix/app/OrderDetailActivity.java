package fenralix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Order detail ("주문배송 상세내역"). Started with the extra order_no, which it shows; the back
 * button (OrderDetailClickListener 0) closes an opened detail first, the cancel button
 * (OrderDetailClickListener 1) asks before the order's cancellation is requested.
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
        this.orderNo = extra == null ? "" : extra;
        this.titleText = findViewById(R.id.order_detail_title);
        this.titleText.setText("주문배송 상세내역");
        this.detailLayout = findViewById(R.id.order_detail_layout);
        ((TextView) findViewById(R.id.order_detail_no)).setText("주문번호: " + this.orderNo);
        findViewById(R.id.order_detail_back).setOnClickListener(new OrderDetailClickListener(this, 0));
        Button cancel = findViewById(R.id.order_detail_cancel);
        cancel.setOnClickListener(new OrderDetailClickListener(this, 1));
    }

    /** A cancellation is asked for through the 1:1 inquiry of the customer centre, with the order number. */
    public void requestCancel() {
        Intent intent = new Intent(this, QuestionListActivity.class);
        intent.putExtra("order_no", this.orderNo);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
