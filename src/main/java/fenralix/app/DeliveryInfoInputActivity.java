/*
 * Edits the orderer and receiver details of an order before payment. onCreate fills the form from
 * the two MemberInfo extras, showing split phone parts joined by hyphens and the two postcode
 * parts as one field. goToOrderSheet reverses this, splitting the text back into parts, then
 * checks the receiver's required fields. It passes the order on through the static
 * CartPaymentActivity.sharedOrder and the MemberInfo objects as extras.
 */
package fenralix.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import app.model.MemberInfo;
import app.model.Order;

/**
 * Orderer and receiver of an order. Takes the order from pendingOrder and the two MemberInfo
 * extras ("OrderMemberInfo", "DeliveryInfo"), shows them for editing ("주문자 정보와 동일" copies the
 * orderer with CheckedChangeHandler 1) and goes on to the order sheet (CartPaymentActivity).
 */
public class DeliveryInfoInputActivity extends BaseActivity {

    /** Order handed over by the screen that starts this one. */
    public static Order pendingOrder;

    public Order order;
    public MemberInfo orderMemberInfo;
    public MemberInfo deliveryInfo;
    public EditText ordererNameEdit;
    public EditText ordererPhoneEdit;
    public EditText ordererMobileEdit;
    public EditText ordererEmailEdit;
    public EditText receiverNameEdit;
    public EditText receiverPhoneEdit;
    public EditText receiverMobileEdit;
    public EditText receiverEmailEdit;
    public EditText receiverPostEdit;
    public EditText receiverAddressEdit;
    public EditText receiverAddressDetailEdit;
    public EditText receiverMemoEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_info_input);
        // Without a handed-over order the screen works on an empty Order, so order is never null.
        this.order = pendingOrder != null ? pendingOrder : new Order();
        this.orderMemberInfo = (MemberInfo) getIntent().getSerializableExtra("OrderMemberInfo");
        // Missing extras become empty MemberInfo objects, so later code needs no null checks on
        // the objects themselves.
        if (this.orderMemberInfo == null) {
            this.orderMemberInfo = new MemberInfo();
        }
        this.deliveryInfo = (MemberInfo) getIntent().getSerializableExtra("DeliveryInfo");
        if (this.deliveryInfo == null) {
            this.deliveryInfo = new MemberInfo();
        }
        this.ordererNameEdit = findViewById(R.id.delivery_orderer_name);
        this.ordererPhoneEdit = findViewById(R.id.delivery_orderer_phone);
        this.ordererMobileEdit = findViewById(R.id.delivery_orderer_mobile);
        this.ordererEmailEdit = findViewById(R.id.delivery_orderer_email);
        this.receiverNameEdit = findViewById(R.id.delivery_receiver_name);
        this.receiverPhoneEdit = findViewById(R.id.delivery_receiver_phone);
        this.receiverMobileEdit = findViewById(R.id.delivery_receiver_mobile);
        this.receiverEmailEdit = findViewById(R.id.delivery_receiver_email);
        this.receiverPostEdit = findViewById(R.id.delivery_receiver_post);
        this.receiverAddressEdit = findViewById(R.id.delivery_receiver_address);
        this.receiverAddressDetailEdit = findViewById(R.id.delivery_receiver_address_detail);
        this.receiverMemoEdit = findViewById(R.id.delivery_receiver_memo);

        show(this.orderMemberInfo, this.ordererNameEdit, this.ordererPhoneEdit, this.ordererMobileEdit, this.ordererEmailEdit);
        show(this.deliveryInfo, this.receiverNameEdit, this.receiverPhoneEdit, this.receiverMobileEdit, this.receiverEmailEdit);
        // The two postcode parts are shown joined, so "123" and "45" appear as "12345";
        // goToOrderSheet splits the field again after three characters.
        this.receiverPostEdit.setText(this.deliveryInfo.postCode1 + this.deliveryInfo.postCode2);
        this.receiverAddressEdit.setText(this.deliveryInfo.address);
        this.receiverAddressDetailEdit.setText(this.deliveryInfo.addressDetail);
        this.receiverMemoEdit.setText(this.deliveryInfo.memo);

        ((CheckBox) findViewById(R.id.delivery_same_as_orderer)).setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
        findViewById(R.id.delivery_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.delivery_next).setOnClickListener(v -> goToOrderSheet());
    }

    /**
     * Fills one person's name, phone, mobile and email fields, showing the three-part numbers
     * joined.
     */
    private static void show(MemberInfo info, EditText name, EditText phone, EditText mobile, EditText email) {
        name.setText(info.name);
        phone.setText(join(info.phone1, info.phone2, info.phone3));
        mobile.setText(join(info.mobile1, info.mobile2, info.mobile3));
        email.setText(info.email);
    }

    private static String join(String a, String b, String c) {
        // When all three parts are empty the field stays blank instead of showing "--". Otherwise
        // "02", "123", "4567" becomes "02-123-4567", and a partly empty number such as "010", "",
        // "" becomes "010--".
        if (a.isEmpty() && b.isEmpty() && c.isEmpty()) {
            return "";
        }
        return a + "-" + b + "-" + c;
    }

    /** Takes "010-1234-5678" apart into its three parts. */
    private static String[] split(String number) {
        // The limit of 3 keeps any further hyphens in the last part: "010-12-34-56" gives "010",
        // "12", "34-56". Missing parts stay "", so "01012345678" puts the whole number in the
        // first part.
        String[] parts = number.trim().split("-", 3);
        String[] out = {"", "", ""};
        for (int i = 0; i < parts.length; i++) {
            out[i] = parts[i];
        }
        return out;
    }

    /**
     * Reverses show(): it trims name and email, splits both numbers with split(), and overwrites
     * the MemberInfo in place.
     */
    private static void read(MemberInfo info, EditText name, EditText phone, EditText mobile, EditText email) {
        info.name = name.getText().toString().trim();
        String[] p = split(phone.getText().toString());
        info.phone1 = p[0];
        info.phone2 = p[1];
        info.phone3 = p[2];
        String[] m = split(mobile.getText().toString());
        info.mobile1 = m[0];
        info.mobile2 = m[1];
        info.mobile3 = m[2];
        info.email = email.getText().toString().trim();
    }

    /** Stores the form in the two MemberInfo and opens the order sheet with them. */
    public void goToOrderSheet() {
        // Both MemberInfo objects are overwritten before validation, so a failed check still
        // leaves the edited values in them.
        read(this.orderMemberInfo, this.ordererNameEdit, this.ordererPhoneEdit, this.ordererMobileEdit, this.ordererEmailEdit);
        read(this.deliveryInfo, this.receiverNameEdit, this.receiverPhoneEdit, this.receiverMobileEdit, this.receiverEmailEdit);
        String post = this.receiverPostEdit.getText().toString().trim();
        // Splits after three characters, so "12345" gives "123" and "45". A text of three
        // characters or fewer goes wholly into postCode1 and leaves postCode2 empty.
        this.deliveryInfo.postCode1 = post.length() > 3 ? post.substring(0, 3) : post;
        this.deliveryInfo.postCode2 = post.length() > 3 ? post.substring(3) : "";
        this.deliveryInfo.address = this.receiverAddressEdit.getText().toString().trim();
        this.deliveryInfo.addressDetail = this.receiverAddressDetailEdit.getText().toString().trim();
        this.deliveryInfo.memo = this.receiverMemoEdit.getText().toString().trim();
        // Only the receiver's name, address and first mobile part are required. mobile1 is empty
        // whenever the mobile field is blank, and the orderer's fields are not checked.
        if (this.deliveryInfo.name.isEmpty() || this.deliveryInfo.address.isEmpty() || this.deliveryInfo.mobile1.isEmpty()) {
            Toast.makeText(this, "받는 분의 이름, 휴대폰, 주소를 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, CartPaymentActivity.class);
        CartPaymentActivity.sharedOrder = this.order;
        intent.putExtra("OrderMemberInfo", this.orderMemberInfo);
        intent.putExtra("DeliveryInfo", this.deliveryInfo);
        // 회원의 적립금과 쿠폰 (결제 수단 화면이 읽는다); 받은 것이 없으면 빈 답
        String result = getIntent().getStringExtra("Result");
        intent.putExtra("Result", result != null ? result : "{}");
        startActivity(intent);
        // Finishing removes this screen from the back stack, and the zero transition makes the
        // switch instant.
        finish();
        overridePendingTransition(0, 0);
    }
}
