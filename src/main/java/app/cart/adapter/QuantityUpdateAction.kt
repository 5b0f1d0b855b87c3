/*
 * Deferred quantity report: when run, it sends the item's current quantity to the adapter's
 * listener and redraws its row.
 */
package app.cart.adapter

import app.callback.ScheduledAction
import app.model.CartItem2

class QuantityUpdateAction(
    private val matches: Int,
    private val adapter: CartAdapter,
    private val item: CartItem2
) :
    ScheduledAction {
    override fun invoke() {
        adapter.listener.onQuantityChanged(matches, item.quantity)
        adapter.notifyItemChanged(matches)
    }
}
