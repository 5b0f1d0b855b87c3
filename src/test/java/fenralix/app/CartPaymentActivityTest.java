package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.model.Order;
import app.model.PrintItem;

/** Order sheet: with post delivery chosen, the pay button hands the order to the pay-method screen. */
@RunWith(RobolectricTestRunner.class)
public class CartPaymentActivityTest {

    @Test
    public void postDeliveryThenPayOpensPayMethodWithTheOrder() {
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the delivery check would ask the server
        Order order = new Order();
        PrintItem item = new PrintItem();
        item.flags = 5000;
        order.items.add(item);
        CartPaymentActivity.sharedOrder = order;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartPaymentActivity.class).putExtra("Result", "{}");
        CartPaymentActivity sheet = Robolectric.buildActivity(CartPaymentActivity.class, intent).setup().get();

        sheet.findViewById(R.id.postBtn).performClick();
        ShadowLooper.idleMainLooper();
        sheet.findViewById(R.id.payMethodBtn).performClick();

        Intent next = shadowOf(sheet).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{}", next.getStringExtra("Result"));
        assertSame(order, PayMethodActivity.pendingOrder);
        CartPaymentActivity.sharedOrder = null;
        PayMethodActivity.pendingOrder = null;
    }
}
