/*
 * Follows an order across two screens: the order sheet that OrderJobTest.sheet builds, and the
 * PayMethodActivity that the sheet starts. GridTaps lays each window out at phone size so the test
 * can check which views are seen without scrolling. The order travels between screens in static
 * pendingOrder fields rather than in the intent, so the test reads those fields directly and
 * clears them at the end.
 */
package fenralix.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.Order;
import fenralix.app.general.GridTaps;

/**
 * Order sheet: an order under 30,000원 is paid with the buttons a user sees on the phone: the sheet charges 택배 delivery,
 * its 결제하기 hands the order to the pay method screen, whose amounts, methods, agreement and 결제하기 show without scrolling
 * and open the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class CartPaymentActivityTest {

    @Test
    public void orderUnder30000IsPaidFromTheSheet() throws Exception {
        // An item amount of 20000 is charged 3,000원 delivery, so the amount to pay is 23,000원.
        CartPaymentActivity sheet = OrderJobTest.sheet(20000, "48058", "부산 해운대구");
        GridTaps.layOut(sheet);
        View screen = sheet.getWindow().getDecorView();
        GridTaps.assertOnScreen(screen, R.id.itemAmountText, R.id.deliveryHintText, R.id.paymentMethodBtn);
        // offScreen returns null when every view it is given is fully seen.
        assertNull(GridTaps.offScreen(sheet.payAmountView));
        assertEquals("3,000원", ((TextView) sheet.findViewById(R.id.deliveryHintText)).getText().toString());
        assertEquals("23,000원", sheet.payAmountView.getText().toString());

        sheet.findViewById(R.id.paymentMethodBtn).performClick();
        Intent next = shadowOf(sheet).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), next.getComponent().getClassName());
        // The sheet hands its order over in this static field, set by the click above.
        Order order = PayMethodActivity.pendingOrder;
        assertEquals(1, order.deliveryMethod); // 택배, as the sheet charged
        // Built from the intent the sheet started, as the app itself would start it.
        PayMethodActivity method = Robolectric.buildActivity(PayMethodActivity.class, next).setup().get();
        GridTaps.layOut(method);
        GridTaps.assertOnScreen(method.getWindow().getDecorView(), R.id.PP_Step4_TotalPayPrice, R.id.remainPayPrice, R.id.pure_card, R.id.cash,
                R.id.useCoupon, R.id.SubmitBtn); // the amounts, the nine methods, the agreement and 결제하기 on the first screen
        assertEquals("23,000원", ((TextView) method.findViewById(R.id.remainPayPrice)).getText().toString());
        method.findViewById(R.id.useCoupon).performClick();
        method.findViewById(R.id.pure_card).performClick();
        method.findViewById(R.id.SubmitBtn).performClick();

        assertEquals(PaymentActivity.class.getName(), shadowOf(method).getNextStartedActivity().getComponent().getClassName());
        // The order the sheet handed over is the order that reaches the payment screen.
        assertEquals(order, PaymentActivity.pendingOrder);
        // These static fields outlive the activities; clearing them keeps this order out of later
        // tests in the same process.
        PayMethodActivity.pendingOrder = null;
        PaymentActivity.pendingOrder = null;
    }
}
