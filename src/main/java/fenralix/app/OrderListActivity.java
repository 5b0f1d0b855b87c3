/*
 * Lists the member's orders: onCreate starts ImageLoadTask with this activity, and showOrders
 * turns the order array into rows built from the notice_item layout with its content area hidden.
 * Each row opens OrderDetailActivity with its own order number.
 */
package fenralix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.instagram.ImageLoadTask;

/**
 * Order and delivery list ("주문배송 조회"). The tree starts it with no extras; it asks the shop for the member's
 * orders (ImageLoadTask: the order list request the customer centre also sends) and shows each with its number,
 * product, date and state; an order's detail opens in OrderDetailActivity with its order number.
 */
public class OrderListActivity extends BaseActivity {

    public LinearLayout listLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setTitle("주문배송 조회");
        this.listLayout = findViewById(R.id.order_list_layout);
        new ImageLoadTask(this).execute();
    }

    /** The member's orders (the "order" list of the reply; null when none could be read). */
    public void showOrders(JSONArray orders) {
        // Clearing first makes a repeated call replace the rows instead of adding to them.
        this.listLayout.removeAllViews();
        // The empty note shows for null and for an empty array alike; for example, [] shows it and
        // the loop adds no rows.
        findViewById(R.id.order_list_empty).setVisibility(orders == null || orders.length() == 0 ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; orders != null && i < orders.length(); i++) {
            JSONObject order = orders.optJSONObject(i);
            // With attachToRoot false, the list's layout params are applied without adding the
            // row; addView below adds it.
            View row = inflater.inflate(R.layout.notice_item, this.listLayout, false);
            row.findViewById(R.id.layoutContent).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.tv_title)).setText(order.optString("order_no") + " " + order.optString("subject"));
            ((TextView) row.findViewById(R.id.tv_date)).setText(order.optString("reg_date") + "  " + order.optString("status"));
            // A missing order_no gives an empty string; each row's lambda keeps its own copy, so a
            // row for A1 sends order_no A1.
            String orderNo = order.optString("order_no");
            row.setOnClickListener(v -> {
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("order_no", orderNo);
                startActivity(intent);
            });
            this.listLayout.addView(row);
        }
    }
}
