/*
 * Prepares and runs a payment inside a WebView. onCreate fills order and the two MemberInfo
 * fields, replacing missing ones with empty objects, and then takes one of three paths: a cart
 * order goes through BenefitTask to the order sheet, a given loadUrl opens directly, and otherwise
 * OrderPaymentTask builds the page. awaitingApp links PaymentWebClient to onResume, and
 * onPaymentComplete clears pendingOrder.
 */
package fenralix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.facebook.appevents.AppEventsLogger;

import java.io.IOException;

import app.content.ImageUtils;
import app.model.MemberInfo;
import app.model.Order;
import app.instagram.MediaLoadTask;

/**
 * Payment. Takes the order from pendingOrder and the orderer and receiver ("OrderMemberInfo",
 * "DeliveryInfo"). From the cart ("loadUrl", "isFromCart") it shows the given payment page;
 * otherwise OrderPaymentTask gets an order number, sends the order and shows the payment page it
 * receives. PaymentWebClient handles the page's links and the card/ISP apps.
 */
public class PaymentActivity extends BaseActivity {

    /** Order handed over by the screen that starts the payment. */
    public static Order pendingOrder;

    public Order order;
    public MemberInfo memberInfo;
    public MemberInfo deliveryInfo;
    public int finalPrice;
    public WebView webView;
    public PaymentWebClient webClient;
    public boolean fromCart;
    public boolean multiShipping;
    /** Set while the card or ISP app has the payment; on return the result is checked. */
    public boolean awaitingApp;

    /** Analytics events of the payment. */
    public static AppEventsLogger getTracker(Context context) {
        return AppEventsLogger.newLogger(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // A missing pendingOrder still leaves a non-null order, so onResume can read order.orderNo
        // without a null check.
        this.order = pendingOrder != null ? pendingOrder : new Order();
        Intent intent = getIntent();
        this.memberInfo = (MemberInfo) intent.getSerializableExtra("OrderMemberInfo");
        // Absent extras come back as null and are replaced with empty MemberInfo objects, so later
        // reads of their fields do not fail.
        if (this.memberInfo == null) {
            this.memberInfo = new MemberInfo();
        }
        this.deliveryInfo = (MemberInfo) intent.getSerializableExtra("DeliveryInfo");
        if (this.deliveryInfo == null) {
            this.deliveryInfo = new MemberInfo();
        }
        this.fromCart = intent.getBooleanExtra("isFromCart", false);
        this.multiShipping = intent.getBooleanExtra("isMultiShipping", false);

        this.webView = findViewById(R.id.payment_webview);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        this.webClient = new PaymentWebClient(this);
        this.webView.setWebViewClient(this.webClient);

        // Both conditions must hold: the cart flag without a pendingOrder falls through to the
        // loadUrl or OrderPaymentTask path.
        if (this.fromCart && pendingOrder != null) {
            // 장바구니에서 올린 주문(pendingOrder)은 먼저 주문서를 거친다: 회원의 혜택을 묻고, 받는 분 입력, 주문서(배송비),
            // 결제 수단을 지나 이 화면으로 돌아와 주문번호를 받고 결제 페이지를 연다
            new BenefitTask(this).execute();
            return;
        }
        String loadUrl = intent.getStringExtra("loadUrl");
        // An empty loadUrl counts as absent, so '' also leads to OrderPaymentTask.
        if (loadUrl != null && !loadUrl.isEmpty()) {
            this.webView.loadUrl(loadUrl);
        } else {
            new OrderPaymentTask(this).execute(new Void[0]);
        }
    }

    /** 받는 분 입력으로: 주문과 주문하는 회원, 회원의 혜택 ("Result": 주문서와 결제 수단 화면이 읽는다) */
    void openOrderSheet(String result) {
        // The order goes over through DeliveryInfoInputActivity's static field, not as an extra,
        // and the orderer is rebuilt from the stored login instead of being taken from memberInfo.
        DeliveryInfoInputActivity.pendingOrder = this.order;
        Intent sheet = new Intent(this, DeliveryInfoInputActivity.class);
        sheet.putExtra("OrderMemberInfo", orderer(this));
        sheet.putExtra("DeliveryInfo", this.deliveryInfo);
        sheet.putExtra("Result", result);
        startActivity(sheet);
        // This instance finishes here, so a later return to payment starts the activity anew.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 로그인한 회원의 혜택: 적립금(vitamin), 상품권(economic_coupon), 쿠폰(coupon)을 다른 주문 요청처럼 결제 서버에 묻는다
     * (EUC-KR JSON); 받지 못하면 빈 답으로 주문서를 연다.
     */
    static final class BenefitTask extends AsyncTask<Void, Void, String> {
        final PaymentActivity activity;

        BenefitTask(PaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Each login value is read from the 'fenralix_photo' preferences, and a missing key
            // becomes an empty string, so the request is sent even with blank parameters.
            SharedPreferences prefs = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
            String url = "https://app100.fenralix.co.kr//api/settlement.class.7.asp?mode=app_order_benefit&user_id="
                    + prefs.getString("autologin_userid", "") + "&sns_site=" + prefs.getString("user_sns_site", "")
                    + "&sns_id=" + prefs.getString("user_sns_id", "") + "&sns_key=" + prefs.getString("user_sns_key", "");
            try {
                // Only IOException is caught; its '{}' reply is what openOrderSheet then passes on
                // as Result.
                return ImageUtils.fetchString(url);
            } catch (IOException e) {
                e.printStackTrace();
                return "{}";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            activity.openOrderSheet(result);
        }
    }

    /** 주문하는 회원: 로그인한 회원의 이름, 메일, 휴대폰 ("010-1234-5678") */
    static MemberInfo orderer(Context context) {
        ImageUtils.UserInfo user = ImageUtils.getUserInfo(context);
        MemberInfo info = new MemberInfo();
        info.name = user.name;
        info.email = user.email;
        // A limit of 3 keeps any further hyphens in the last part; '01012345678' without hyphens
        // gives one part, so the three mobile fields stay unset.
        String[] mobile = user.mobile.split("-", 3);
        if (mobile.length == 3) {
            info.mobile1 = mobile[0];
            info.mobile2 = mobile[1];
            info.mobile3 = mobile[2];
        }
        return info;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags must hold: a return without an app hand-off, or before an order number
        // exists, asks nothing.
        if (this.awaitingApp && this.order.orderNo != null) {
            this.awaitingApp = false;
            // MediaLoadTask mode 8 asks the server whether the order was paid and shows the result page.
            new MediaLoadTask(this, 8).execute();
        }
    }

    /** The payment went through: the order is done and the order list opens. */
    public void onPaymentComplete() {
        // Clearing the static order keeps a later PaymentActivity from picking up a paid order in
        // onCreate.
        pendingOrder = null;
        startActivity(new Intent(this, OrderListActivity.class));
        // finish takes the payment screen off the stack, so back from the order list does not
        // return to the paid page.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back walks the web view's history first, for example from a card entry page to the page
        // before it, and leaves the screen only when no history remains.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
