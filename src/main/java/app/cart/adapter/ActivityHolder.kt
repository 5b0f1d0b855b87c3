/*
 * When a cart row's quantity field loses focus, repairs bad input and sends the row's quantity
 * through the adapter listener at once.
 */
package app.cart.adapter

import android.view.View
import android.widget.EditText

/**
 * Quantity field of a cart row losing focus: a waiting delayed update is sent at once, and an
 * empty field goes back to 1.
 */
class ActivityHolder(private val adapter: CartAdapter, private val position: Int) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Gaining focus does nothing, and so does a row index that no longer exists after the list
        // shrank.
        if (hasFocus || position >= adapter.items.size) return
        val item = adapter.items[position]
        val quantity = (v as EditText).text.toString().toIntOrNull()
        // Text that is empty, not a number or below 1 resets both the field and the item to 1;
        // valid text leaves item.quantity as it already is.
        if (quantity == null || quantity < 1) {
            v.setText("1")
            item.quantity = 1
        }
        // The row's waiting delayed update is cancelled before the immediate send, so the quantity
        // is not also sent later by the debouncer.
        adapter.getDebouncer(position).cancel()
        adapter.listener.onQuantityChanged(position, item.quantity)
    }
}
