/*
 * Checks the totals the pay method screen shows after it loads prices. It covers the delivery fee,
 * the free offline case with no order, and how typed credit amounts are capped. Each test goes
 * through open, which makes AsyncTasks run inline, sets the static pending order, builds the
 * screen with a credits value placed into the Result JSON, and then drains the main looper so the
 * loaded prices are on screen before anything is asserted. tearDown clears the static after every
 * test.
 */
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

    /**
     * pendingOrder is static, so it outlives the activity and has to be reset after each test.
     */
    @After
    public void tearDown() {
        PayMethodActivity.pendingOrder = null;
    }

    /**
     * Credits default to the JSON string "no", the same value the card test passes.
     */
    private static PayMethodActivity open(Order order) {
        return open(order, "\"no\"");
    }

    /**
     * credits is spliced into the JSON unquoted, so a caller passes either a quoted string or a
     * JSON array of credit objects.
     */
    private static PayMethodActivity open(Order order, String credits) {
        // With AsyncTasks running on the calling thread, the price loading finishes inside setup
        // rather than on a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PayMethodActivity.pendingOrder = order;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PayMethodActivity.class)
                .putExtra("DeliveryInfo", new MemberInfo()).putExtra("OrderMemberInfo", new MemberInfo())
                .putExtra("Result", "{\"result\":\"success\",\"vitamin\":\"0\",\"economic_coupon\":" + credits + ",\"coupon\":\"no\"}");
        PayMethodActivity activity = Robolectric.buildActivity(PayMethodActivity.class, intent).setup().get();
        // Runs results that were posted back to the main thread, so the totals are filled in
        // before the caller reads them.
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
        // kind 1 means the prices were loaded while opening; the offline test expects 0.
        assertEquals(1, activity.priceSource.kind);
        assertEquals("10,000원", text(activity, R.id.PP_Step4_TotalPayPrice));
        assertEquals("3,000원", text(activity, R.id.deliveryPrice));
        // 10,000 for the item plus the 3,000 delivery fee gives 13,000 left to pay.
        assertEquals("13,000원", text(activity, R.id.remainPayPrice));
    }

    @Test
    public void offlineAnEmptyOrderIsFreeAndPaidByPoints() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        PayMethodActivity activity = open(null);
        assertEquals(0, activity.priceSource.kind); // offline the prices are not loaded again
        assertEquals("무료배송", text(activity, R.id.deliveryPrice));
        assertEquals("0원", text(activity, R.id.remainPayPrice));
        // With nothing to pay, the method switches to 9, shown as the points and gift card
        // summary.
        assertEquals(9, activity.deliveryInfo.payMethod);
        assertEquals("적립금/상품권", text(activity, R.id.paymethodsummary));
    }

    @Test
    public void aCreditPaysAtMostItsBalanceAndOnlyItsGroup() {
        Order order = new Order();
        PrintItem item = new PrintItem(); // a print (type 0) of 10,000원: the print credit's group
        item.flags = 10000;
        order.items.add(item);
        String credit = "{\"economic_uid\":\"%s\",\"economic_book_type\":\"%s\",\"economic_start_date\":\"2026-01-01\","
                + "\"economic_end_date\":\"2027-12-31\",\"economic_remain_money\":\"6000\"}";
        // Two credits with uid 7 and 8 and groups G and H, each holding 6000.
        PayMethodActivity activity = open(order, "[" + String.format(credit, "7", "G") + "," + String.format(credit, "8", "H") + "]");
        ((TextView) activity.findViewById(R.id.useBookPrice)).setText("9000"); // the print credit
        ((TextView) activity.findViewById(R.id.useCalendarPrice)).setText("9000"); // the book credit: no book ordered
        // Typed amounts are rewritten at once: 9000 on the print credit drops to its 6000 balance,
        // and 9000 on the book credit drops to 0 because no book is in the order.
        assertEquals("6000 0", text(activity, R.id.useBookPrice) + " " + text(activity, R.id.useCalendarPrice));
        // 10,000 plus 3,000 delivery, minus the 6,000 credit, leaves 7,000.
        assertEquals("7,000원", text(activity, R.id.remainPayPrice));
    }
}
