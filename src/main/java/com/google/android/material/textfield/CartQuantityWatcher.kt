/*
 * Turns what the user types into a cart row's quantity field into a quantity change. Blank,
 * non-numeric, out-of-range and unchanged values are dropped. An accepted value is written onto
 * the shared item first. It is then either queued on the row's debouncer as a QuantityUpdateAction
 * or reported straight to the adapter's listener.
 */
package com.google.android.material.textfield

import android.text.Editable
import android.text.TextWatcher
import app.cart.adapter.CartAdapter
import app.cart.adapter.QuantityUpdateAction
import app.model.CartItem2

/**
 * Quantity typed into a cart row (the app's own watcher): a valid
 * new quantity (1 to 9999) is stored on the item and reported to the cart, for a basket entry
 * only once the typing has paused.
 */
class CartQuantityWatcher(
    private val position: Int,
    private val adapter: CartAdapter,
    private val item: CartItem2
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Empty or non-numeric text, such as "" or "3a", parses to null and ends the call here.
        val quantity = s?.toString()?.toIntOrNull() ?: return
        // With item.quantity 2, "0" and "10000" are out of range and "2" is no change, so all
        // three stop here; "3" goes on.
        if (quantity < 1 || quantity > 9999 || quantity == item.quantity) return
        item.quantity = quantity
        if (item.hasPendingChange()) {
            // The item already holds the new quantity, so whichever action finally runs reports
            // the latest value; the earlier queued action for this position is cancelled first.
            adapter.getDebouncer(position).cancel()
            adapter.getDebouncer(position).schedule(QuantityUpdateAction(position, adapter, item))
        } else {
            adapter.listener.onQuantityChanged(position, item.quantity)
        }
    }
}
