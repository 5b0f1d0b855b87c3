/*
 * Lists the coupons one order sheet row may use and returns the row's pick. One pass over the
 * sheet's coupon list records which coupon this row already holds and builds two parallel lists.
 * Names holds the labels shown. Choices maps each shown position back to an index in the sheet's
 * list, with "no coupon" first as -1.
 */
package fenralix.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The coupon of an order sheet row: 쿠폰 사용 안함 and the member's coupons that no other row has taken ("CouponList", the
 * sheet's couponList; "ItemId", the row's item). A pick returns the row ("CartNo"), the coupon's index in the list
 * ("CouponNo", -1 for none) and that of the coupon the row had ("OldCouponNo", -1 for none) to the sheet's request 1.
 */
public class CouponSelectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_select);
        ArrayList<Coupon> coupons = (ArrayList<Coupon>) getIntent().getSerializableExtra("CouponList");
        long itemId = getIntent().getLongExtra("ItemId", 0L);
        ArrayList<Integer> choices = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        choices.add(-1);
        names.add("쿠폰 사용 안함");
        int old = -1;
        for (int i = 0; i < coupons.size(); i++) {
            Coupon coupon = coupons.get(i);
            // If several coupons carry this item id, old ends as the last one. It stays -1 when
            // none does, so the sheet knows there is nothing to release.
            if (coupon.appliedItemId == itemId) {
                old = i;
            }
            // An appliedItemId of -1 or 0 means free, and this row's own id keeps its coupon
            // offered. Any other row's id hides the coupon.
            if (coupon.appliedItemId <= 0 || coupon.appliedItemId == itemId) {
                choices.add(i);
                names.add(coupon.name + " (" + coupon.endDate + "까지)");
            }
        }
        ((TextView) findViewById(R.id.benefitTitle)).setText("쿠폰 선택");
        ListView list = findViewById(R.id.benefitList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        int oldCoupon = old;
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("CartNo", getIntent().getIntExtra("CartNo", 0))
                    .putExtra("CouponNo", choices.get(position).intValue()).putExtra("OldCouponNo", oldCoupon));
            finish();
        });
    }
}
