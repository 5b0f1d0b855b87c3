/*
 * One checkbox listener serves three screens, chosen by the kind fixed at construction. The stored
 * activity is cast to the type that the kind expects, so a mismatched pair throws
 * ClassCastException on the first toggle.
 */
package fenralix.app;

import android.app.Activity;
import android.widget.CompoundButton;

import app.model.CartItem2;

/**
 * 체크박스 변경 처리
 * 장바구니 항목 전체 선택 / 배달정보입력창 내 체크박스(입력값 복사) / PayMethodActivity 설정값 저장.
 * */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 is the cart select-all box, 1 copies orderer fields into receiver fields, and any other
     * value sets the pay-method remember flag.
     */
    public final int kind;
    public final Activity activity;
    public CheckedChangeHandler(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (kind) {
            case 0: {
                CartActivity cartActivity = (CartActivity) activity;

                // Every selected item takes the new state first; the adapter and totals are
                // refreshed after that, so the totals reflect the new checks.
                for (CartItem2 item : cartActivity.selectedItems) {
                    item.checked = b;
                }

                cartActivity.cartAdapter.updateCartData(cartActivity.selectedItems, true);
                cartActivity.refreshTotals();
                return;
            }

            case 1: {
                DeliveryInfoInputActivity deliveryInfoInputActivity = (DeliveryInfoInputActivity) activity;
                deliveryInfoInputActivity.getClass();
                // Values are copied only when the box is checked; unchecking leaves the receiver
                // fields as they are.
                if (b) {
                    deliveryInfoInputActivity.receiverNameEdit.setText(deliveryInfoInputActivity.ordererNameEdit.getText());
                    deliveryInfoInputActivity.receiverPhoneEdit.setText(deliveryInfoInputActivity.ordererPhoneEdit.getText());
                    deliveryInfoInputActivity.receiverMobileEdit.setText(deliveryInfoInputActivity.ordererMobileEdit.getText());
                    deliveryInfoInputActivity.receiverEmailEdit.setText(deliveryInfoInputActivity.ordererEmailEdit.getText());
                }
                return;
            }

            default: {
                PayMethodActivity method = (PayMethodActivity) activity;
                // Only the flag is stored here; nothing is written elsewhere.
                method.rememberPayMethod = b;
                return;
            }
        }
    }
}
