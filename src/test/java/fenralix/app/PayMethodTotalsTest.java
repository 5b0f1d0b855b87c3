package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.model.MemberInfo;
import app.model.Order;
import app.model.PrintItem;

/** Pay method: opening the screen loads the cart prices (LoadPhotosTask 25) and shows the totals and delivery fee. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodTotalsTest {

    @After
    public void tearDown() {
        PayMethodActivity.pendingOrder = null;
    }

    private static PayMethodActivity open(Order order) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PayMethodActivity.pendingOrder = order;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PayMethodActivity.class)
                .putExtra("DeliveryInfo", new MemberInfo()).putExtra("OrderMemberInfo", new MemberInfo())
                .putExtra("Result", "{\"result\":\"success\",\"vitamin\":\"0\",\"economic_coupon\":\"no\",\"coupon\":\"no\"}");
        PayMethodActivity activity = Robolectric.buildActivity(PayMethodActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(PayMethodActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openingShowsTheTotalsWithTheDeliveryFee() {
        Order order = new Order();
        PrintItem item = new PrintItem();
        item.flags = 10000;
        order.items.add(item);
        PayMethodActivity activity = open(order);
        assertEquals(1, activity.priceSource.kind);
        assertEquals("10,000원", text(activity, R.id.PP_Step4_TotalPayPrice));
        assertEquals("3,000원", text(activity, R.id.deliveryPrice));
        assertEquals("13,000원", text(activity, R.id.remainPayPrice));
    }

    @Test
    public void offlineAnEmptyOrderIsFreeAndPaidByPoints() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        PayMethodActivity activity = open(null);
        assertEquals(0, activity.priceSource.kind); // offline the prices are not loaded again
        assertEquals("무료배송", text(activity, R.id.deliveryPrice));
        assertEquals("0원", text(activity, R.id.remainPayPrice));
        assertEquals(9, activity.deliveryInfo.payMethod);
        assertEquals("적립금/상품권", text(activity, R.id.paymethodsummary));
    }
}
