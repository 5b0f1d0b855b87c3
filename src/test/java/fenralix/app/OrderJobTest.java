package fenralix.app;

import static fenralix.app.UploadJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.cart.adapter.CartItemViewHolder;
import app.model.MemberInfo;
import app.model.PrintItem;
import app.upload.UploadDialog;

/** After the upload: the order sheet with the server's delivery policy, then the payment (order number, settlement page). */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null); // the payment asks the member's benefits first
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void uploadedOrderGoesThroughTheSheetWithTheServersDeliveryFee() throws Exception {
        MemberTestSupport.register("i29_sheet", "김주문", "i29@shop.example", "010-1234-5678"); // no points, credit or coupon
        CartActivity cart = UploadJobTest.maskInTheCart("i29_sheet");
        UploadDialog upload = UploadJobTest.orderFirstRow(cart);
        upload.findViewById(R.id.btn_guide_never).performClick(); // the next step after the upload
        shadowOf(Looper.getMainLooper()).idle();

        CartPaymentActivity sheet = sheetAfter(next(cart, PaymentActivity.class));

        assertEquals("배송비 3,000원 - 30,000원 이상 주문 시 무료", policy(sheet));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.delivery_point_layout).getVisibility()); // Seoul: same-day offered
        assertEquals(1, sheet.itemContainer.getChildCount());
        assertEquals("12,000원", sheet.orderPriceView.getText().toString());
        sheet.findViewById(R.id.paymentMethodBtn).performClick();
        PayMethodActivity method = next(sheet, PayMethodActivity.class);
        assertEquals(View.GONE, method.findViewById(R.id.PP_Step4_AreaDiscount).getVisibility()); // the panel as for none
        method.findViewById(R.id.btn_discount).performClick(); // 할인 / 적립금 opened: no 상품권 선택 without a credit
        assertEquals(View.VISIBLE + " " + View.GONE, method.findViewById(R.id.PP_Step4_AreaDiscount).getVisibility() + " "
                + method.findViewById(R.id.btn_economic_select).getVisibility());
        assertFalse(method.findViewById(R.id.usePrintPrice).isEnabled());
        PayMethodActivity.pendingOrder = null;
    }

    /** The receiver typed on the screen the payment opens for a cart order, and the order sheet it leads to. */
    private static CartPaymentActivity sheetAfter(PaymentActivity payment) throws InterruptedException {
        DeliveryInfoInputActivity input = next(payment, DeliveryInfoInputActivity.class);
        type(input, R.id.delivery_receiver_name, "김수령");
        type(input, R.id.delivery_receiver_mobile, "010-1234-5678");
        type(input, R.id.delivery_receiver_post, "04524");
        type(input, R.id.delivery_receiver_address, "서울 중구 세종대로 110");
        input.findViewById(R.id.delivery_next).performClick();
        CartPaymentActivity sheet = next(input, CartPaymentActivity.class);
        waitFor(() -> policy(sheet).length() > 0);
        return sheet;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks a row of a choice screen the caller started for a result, and hands the result back. */
    private static <T extends android.app.Activity> T choose(android.app.Activity caller, Class<T> type, int row) throws InterruptedException {
        Intent started = shadowOf(caller).peekNextStartedActivity();
        T choice = next(caller, type);
        ListView list = choice.findViewById(R.id.benefitList);
        list.performItemClick(null, row, row);
        shadowOf(caller).receiveResult(started, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        return choice;
    }

    @Test
    public void membersPointsAndCouponPayPrintsAndAreLoweredButNotTheBookCredit() throws Exception {
        // data/members: benefit01 holds 20,000 points, a 6,000원 book credit and a 2,000원 coupon
        UploadJobTest.signIn("benefit01");
        String print = CartRulesTest.webEditedRow("benefit01", "G", 1L, 8000, 1, "4x6"); // an order of prints only
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> cart.cartList.findViewHolderForAdapterPosition(0) != null);
        ((CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0)).getSelectBox().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cart.orderButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UploadDialog upload = (UploadDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> upload.retryCount != 0 && upload.uploadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        upload.findViewById(R.id.btn_guide_never).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CartPaymentActivity sheet = sheetAfter(next(cart, PaymentActivity.class));

        sheet.itemContainer.getChildAt(0).findViewById(R.id.couponBtn).performClick();
        CouponSelectActivity coupons = choose(sheet, CouponSelectActivity.class, 1);
        assertEquals("2,000원 할인 (2027-12-31까지)", ((ListView) coupons.findViewById(R.id.benefitList)).getAdapter().getItem(1));
        java.util.function.Supplier<String> couponOfRow = () ->
                ((TextView) sheet.itemContainer.getChildAt(0).findViewById(R.id.couponBtn)).getText().toString();
        waitFor(() -> couponOfRow.get().equals("쿠폰 -2,000원"));
        assertEquals("쿠폰 -2,000원", couponOfRow.get()); // the row's discount
        assertEquals("2,000원", sheet.finalPriceView.getText().toString()); // 할인 금액
        assertEquals("9,000원", sheet.payAmountView.getText().toString()); // 8,000 - 2,000 + 3,000 delivery

        sheet.findViewById(R.id.paymentMethodBtn).performClick();
        PayMethodActivity method = next(sheet, PayMethodActivity.class);
        waitFor(() -> text(method, R.id.remainPayPrice).equals("9,000원"));
        assertEquals("20,000 원", text(method, R.id.maxUsablePrice));
        assertEquals("6,000 원", text(method, R.id.maxUsableBookPrice));
        assertEquals("2,000원", text(method, R.id.PP_Step4_CartPayPrice)); // the coupon
        assertEquals(View.VISIBLE, method.findViewById(R.id.btn_economic_select).getVisibility());
        method.findViewById(R.id.btn_economic_select).performClick(); // 상품권 선택
        choose(method, EconomicCouponSelectActivity.class, 0);
        assertEquals(301, method.economicBookUid);
        type(method, R.id.useCalendarPrice, "3000"); // the book credit's field
        assertEquals("0", text(method, R.id.useCalendarPrice)); // capped at the order's books: none
        method.findViewById(R.id.BenefitCashAll).performClick(); // 전액 사용: the points, up to what is left
        assertEquals("9000", text(method, R.id.usePrintPrice));
        assertEquals("0원", text(method, R.id.remainPayPrice));
        method.findViewById(R.id.useCoupon).performClick();
        method.findViewById(R.id.SubmitBtn).performClick(); // nothing left to pay: 적립금/상품권
        PaymentActivity payment = next(method, PaymentActivity.class);
        waitFor(() -> payment.order.orderNo != null && shadowOf(payment.webView).getLastLoadDataWithBaseURL() != null);

        shopserver.Shop.Order order = shopserver.Shop.order(payment.order.orderNo);
        assertEquals("11000 9000 0 2000", order.fields.get("settlement_price") + " " + order.fields.get("settlement_vitamin_price")
                + " " + order.fields.get("settlement_economic_book_price") + " " + order.fields.get("settlement_coupon_price"));
        assertEquals("501\u0004" + print + "\u00042000", order.fields.get("settlement_coupon_info"));
        assertEquals(0, order.amount);
        assertTrue(order.paid);

        // a second cart order: the points left, the book credit whole, no coupon
        PrintItem item = new PrintItem();
        item.productType = 36;
        item.flags = 8000;
        item.sheetType = 1;
        item.productCode = "K^B1^S1^G^a,b,c,d,e,f,1^4x6";
        PaymentActivity.pendingOrder = new app.model.Order();
        PaymentActivity.pendingOrder.items.add(item);
        Intent again = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("isFromCart", true);
        CartPaymentActivity secondSheet = sheetAfter(Robolectric.buildActivity(PaymentActivity.class, again).setup().get());
        assertTrue(secondSheet.couponList.isEmpty());
        secondSheet.findViewById(R.id.paymentMethodBtn).performClick();
        PayMethodActivity secondMethod = next(secondSheet, PayMethodActivity.class);
        assertEquals("11,000 원 6,000 원", text(secondMethod, R.id.maxUsablePrice) + " " + text(secondMethod, R.id.maxUsableBookPrice));
        PaymentActivity.pendingOrder = null;
        PayMethodActivity.pendingOrder = null;
    }

    @Test
    public void payMethodLeadsToTheOrderNumberAndTheSettlementPage() throws Exception {
        UploadDialog upload = UploadJobTest.orderFirstRow(UploadJobTest.maskInTheCart("i29_pay"));
        PrintItem item = (PrintItem) upload.order.items.get(0);
        MemberInfo receiver = new MemberInfo();
        receiver.name = "김수령";
        receiver.address = "부산 해운대구";
        PayMethodActivity.pendingOrder = upload.order;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayMethodActivity.class)
                .putExtra("DeliveryInfo", receiver).putExtra("OrderMemberInfo", new MemberInfo()).putExtra("Result", "{}");
        PayMethodActivity method = Robolectric.buildActivity(PayMethodActivity.class, intent).setup().get();
        method.findViewById(R.id.useCoupon).performClick();
        method.findViewById(R.id.pure_card).performClick();
        method.findViewById(R.id.SubmitBtn).performClick();
        PaymentActivity payment = next(method, PaymentActivity.class);
        waitFor(() -> payment.order.orderNo != null && shadowOf(payment.webView).getLastLoadDataWithBaseURL() != null);

        String page = shadowOf(payment.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains(payment.order.orderNo));
        shopserver.Shop.Order order = shopserver.Shop.order(payment.order.orderNo);
        assertEquals("i29_pay", order.userId);
        assertEquals(item.nameLine1, order.basketNos.get(0));
        assertTrue(page, page.contains(String.format("%,d원", order.amount)));
        assertEquals(3000, order.deliveryPrice); // the fee the pay method charges under 30,000원
        assertEquals(12000 + 3000, order.amount);
        PayMethodActivity.pendingOrder = null;
    }

    /** The uploaded order paid by 무통장 (it stays 입금대기): the order number it was placed under. */
    public static String placedByTransfer(app.model.Order uploaded) throws InterruptedException {
        PayMethodActivity.pendingOrder = uploaded;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayMethodActivity.class)
                .putExtra("DeliveryInfo", new MemberInfo()).putExtra("OrderMemberInfo", new MemberInfo()).putExtra("Result", "{}");
        PayMethodActivity method = Robolectric.buildActivity(PayMethodActivity.class, intent).setup().get();
        method.findViewById(R.id.useCoupon).performClick();
        method.findViewById(R.id.oversea_card).performClick(); // 무통장
        method.findViewById(R.id.SubmitBtn).performClick();
        PaymentActivity payment = next(method, PaymentActivity.class);
        waitFor(() -> payment.order.orderNo != null && shadowOf(payment.webView).getLastLoadDataWithBaseURL() != null);
        PayMethodActivity.pendingOrder = null;
        return payment.order.orderNo;
    }

    @Test
    public void orderListShowsTheMembersOrderAndItsDetail() throws Exception {
        UploadDialog upload = UploadJobTest.orderFirstRow(UploadJobTest.maskInTheCart("i29_list"));
        PaymentActivity.pendingOrder = upload.order;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("DeliveryInfo", new MemberInfo()).putExtra("OrderMemberInfo", new MemberInfo());
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(payment.webView).getLastLoadDataWithBaseURL() != null);
        String orderNo = payment.order.orderNo;

        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> list.listLayout.getChildCount() > 0);
        View row = list.listLayout.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().startsWith(orderNo));
        row.performClick();
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        TextView text = detail.findViewById(R.id.order_detail_no);
        waitFor(() -> text.getText().toString().contains("진행 상태"));
        assertTrue(text.getText().toString(), text.getText().toString().contains(shopserver.Shop.order(orderNo).status()));
        PaymentActivity.pendingOrder = null;
    }

    /** The order sheet for one web-edited row of this price, delivered to this post code and address. */
    static CartPaymentActivity sheet(int price, String post, String address) throws InterruptedException {
        return sheet(price, post, address, "{}");
    }

    /** The same, with the member's benefits as the payment hands them to the sheet. */
    static CartPaymentActivity sheet(int price, String post, String address, String benefits) throws InterruptedException {
        app.model.Order order = new app.model.Order();
        PrintItem item = new PrintItem();
        item.itemId = 1L; // the stored row a coupon is tied to
        item.productType = 36;
        item.productCode = "K^B9" + price + "^S1^KR^a,b,c,d,e,f,1^4x6";
        item.nameLine1 = "B9" + price;
        item.flags = price;
        item.sheetType = 1;
        order.items.add(item);
        CartPaymentActivity.sharedOrder = order;
        MemberInfo receiver = new MemberInfo();
        receiver.postCode1 = post.substring(0, 3);
        receiver.postCode2 = post.substring(3);
        receiver.address = address;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartPaymentActivity.class)
                .putExtra("DeliveryInfo", receiver).putExtra("Result", benefits);
        CartPaymentActivity sheet = Robolectric.buildActivity(CartPaymentActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) sheet.findViewById(R.id.delivery_point_text)).getText().length() > 0);
        CartPaymentActivity.sharedOrder = null;
        return sheet;
    }

    @Test
    public void percentCouponTakesItsShareOffTheRow() throws Exception {
        CartPaymentActivity sheet = sheet(10000, "48058", "부산 해운대구", "{\"result\":\"success\",\"coupon\":[{\"coupon_uid\":\"502\","
                + "\"coupon_type\":\"11\",\"delivery_type\":\"0\",\"coupon_name\":\"20% 할인\",\"coupon_start_date\":\"2026-01-01\","
                + "\"coupon_end_date\":\"2027-12-31\",\"coupon_size\":\"\",\"coupon_price\":\"20\"}]}");
        sheet.itemContainer.getChildAt(0).findViewById(R.id.couponBtn).performClick();
        choose(sheet, CouponSelectActivity.class, 1); // 20% 할인
        java.util.function.Supplier<String> couponOfRow = () -> // the rows are drawn again
                ((TextView) sheet.itemContainer.getChildAt(0).findViewById(R.id.couponBtn)).getText().toString();
        waitFor(() -> couponOfRow.get().startsWith("쿠폰 -"));
        assertEquals("쿠폰 -2,000원", couponOfRow.get());
        assertEquals("11,000원", sheet.payAmountView.getText().toString()); // 10,000 - 2,000 + 3,000 delivery
    }

    private static String policy(CartPaymentActivity sheet) {
        return ((TextView) sheet.findViewById(R.id.delivery_point_text)).getText().toString();
    }

    @Test
    public void deliveryPolicyFollowsPricePostCodeAndSeoul() throws Exception {
        CartPaymentActivity island = sheet(20000, "63100", "제주특별자치도 제주시");
        assertEquals("배송비 6,000원 (도서산간 추가 포함) - 30,000원 이상 주문 시 무료", policy(island));
        assertEquals(View.GONE, island.findViewById(R.id.delivery_point_layout).getVisibility()); // no same-day outside Seoul
        assertEquals(1, island.order.deliveryType);

        CartPaymentActivity free = sheet(40000, "48058", "부산 해운대구");
        assertEquals("배송비 무료 (30,000원 이상 주문)", policy(free));

        CartPaymentActivity seoul = sheet(60000, "04524", "서울 중구 세종대로 110");
        assertEquals(View.VISIBLE, seoul.findViewById(R.id.delivery_point_layout).getVisibility());
        assertEquals(1, seoul.pointBalance); // same-day open from 50,000원
        assertEquals(0, seoul.order.deliveryType);
        assertEquals(1, seoul.itemContainer.getChildCount()); // the web-edited row is listed
        seoul.findViewById(R.id.addPointBtn).performClick(); // 배송 안내: the notice and the two limits, and it changes none
        android.view.ViewGroup notice = (android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("배송비 무료 (30,000원 이상 주문)\n택배 무료 배송: 30,000원 이상 주문\n번개 배송: 50,000원 이상 주문",
                ((TextView) notice.getChildAt(0)).getText().toString());
        notice.getChildAt(1).performClick(); // 확인
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("무료 60,000원 30000", ((TextView) seoul.findViewById(R.id.deliveryHintText)).getText() + " " + seoul.payAmountView.getText() + " " + seoul.pointUsed);
    }
}
