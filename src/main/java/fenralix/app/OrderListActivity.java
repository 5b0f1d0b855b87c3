package fenralix.app;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Order and delivery list ("주문배송 조회"). The tree starts it with no extras and hands it no
 * orders, so it shows its title and where the details are found; an order's detail opens in
 * OrderDetailActivity with its order number.
 */
public class OrderListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("주문배송 조회");
        ((TextView) findViewById(R.id.plain_info)).setText("주문배송 조회\n\n주문하신 상품의 상세 내역은 주문번호로 확인하실 수 있습니다.");
    }
}
