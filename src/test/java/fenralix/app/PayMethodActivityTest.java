/*
 * Checks that paying by card is saved on both the order row and the intent forwarded to the
 * payment screen, and that the remembered choice preselects the next screen. The test seeds the
 * cart store with an order and one item, hands the order over through the static
 * PayMethodActivity.pendingOrder, clicks through the screen, and then reads the stored row back.
 * The static has to be set before the activity is built and cleared at the end, or later tests
 * inherit the order.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ixritra.db.CartStore;
import app.model.MemberInfo;
import app.model.Order;
import app.model.PrintItem;

/**
 * Pay method: with the terms ticked and card chosen, submitting stores the method on the order and opens the payment; with
 * 결제수단 기억 ticked, the next order's pay method screen starts with card chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class PayMethodActivityTest {

    @Test
    public void cardPaymentIsStoredAndPaymentOpens() {
        Context context = RuntimeEnvironment.getApplication();
        CartStore store = new CartStore(context);
        Order order = new Order();
        // The order and its item are written to the cart store first, so that submitting has a row
        // under order.index to update.
        store.insertOrderInfo(order, "u1");
        PrintItem item = new PrintItem();
        item.flags = 10000;
        store.insertItem(item, true, "u1");
        order.items.add(item);
        PayMethodActivity.pendingOrder = order;
        Intent intent = new Intent(context, PayMethodActivity.class)
                .putExtra("DeliveryInfo", new MemberInfo()).putExtra("OrderMemberInfo", new MemberInfo())
                .putExtra("Result", "{\"result\":\"success\",\"vitamin\":\"0\",\"economic_coupon\":\"no\",\"coupon\":\"no\"}");
        PayMethodActivity activity = Robolectric.buildActivity(PayMethodActivity.class, intent).setup().get();

        // The clicks run in this order: the tick box, the card choice, remembering, and only then
        // submit.
        activity.findViewById(R.id.useCoupon).performClick();
        activity.findViewById(R.id.pure_card).performClick();
        activity.findViewById(R.id.rememberPayMethod).performClick(); // 결제수단 기억
        activity.findViewById(R.id.SubmitBtn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        // The card choice travels as 1 in the DeliveryInfo extra handed to PaymentActivity.
        assertEquals(1, ((MemberInfo) next.getSerializableExtra("DeliveryInfo")).payMethod);
        // The database has to be opened before store.database can be queried directly, and it is
        // closed again after the read.
        store.openDatabase();
        Cursor row = store.database.rawQuery("SELECT paymethod FROM ORDER_INFO WHERE idx=" + order.index, null);
        row.moveToFirst();
        assertEquals(1, row.getInt(0));
        row.close();
        store.close();
        // This screen gets the identical intent, so a ticked remember box and a preselected card
        // can only come from what the first screen remembered.
        PayMethodActivity next2 = Robolectric.buildActivity(PayMethodActivity.class, intent).setup().get(); // the next order
        // The checkbox state and the summary text are joined into one string, so a single
        // assertion checks both.
        assertEquals("true " + PayMethodActivity.paymentMethodNames[0], ((android.widget.CheckBox) next2.findViewById(R.id.rememberPayMethod)).isChecked()
                + " " + ((android.widget.TextView) next2.findViewById(R.id.paymethodsummary)).getText());
        // Resets the shared static so that no other test opens with this order.
        PayMethodActivity.pendingOrder = null;
    }
}
