/*
 * Reacts to a checkbox toggle for one of two screens chosen by kind: kind 1 treats owner as the
 * cart screen, and any other kind treats it as the test screen.
 */
package app.listeners

import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import app.callbacks.Navigator
import app.upload.MenuNoticeDialog
import common.PageHandler
import fenralix.app.CartActivity
import fenralix.app.R
import fenralix.app.TestScreenActivity

public class CheckedChangeHandler(
    @JvmField public val owner: KeyEvent.Callback,
    @JvmField public val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            1 -> {
                val activity = owner as CartActivity
                // Checking enables the delivery count field, shows a notice asking the user to
                // reselect items for multi-delivery and reloads the cart locally; unchecking
                // disables and clears the field and reloads the cart from the server.
                if (isChecked) {
                    activity.deliveryCountInput.setEnabled(true)
                    MenuNoticeDialog(activity, "다중배송 요청 시, 주문하실 상품을 다시 선택해주세요.").show()
                    activity.reloadCart()
                } else {
                    activity.deliveryCountInput.setEnabled(false)
                    activity.deliveryCountInput.setText("")
                    activity.reloadCartFromServer()
                }
                (activity.findViewById<View>(R.id.checkAll) as CheckBox).setChecked(false)
                return
            }
            else -> {
                val ignored = TestScreenActivity.screenState
                // Only a check starts authentication; unchecking does nothing.
                if (isChecked) {
                    Navigator.authenticate(owner as TestScreenActivity, PageHandler(27))
                }
                return
            }
        }
    }
}
