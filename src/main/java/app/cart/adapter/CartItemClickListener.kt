/*
 * Handles clicks on a cart row's quantity controls, chosen by index: 0 raises the quantity, 1
 * lowers it, and any other value reads the typed quantity. Step clicks keep the count within 1 to
 * 9999 and echo it into the row's quantity field. They then report it at once or, when the item
 * has a pending change, replace the row's debounced update with a fresh QuantityUpdateAction.
 */
package app.cart.adapter

import android.view.View
import app.model.CartItem2

class CartItemClickListener(
    private val holder: CartItemViewHolder,
    private val item: CartItem2,
    private val adapter: CartAdapter,
    private val matches: Int,
    private val index: Int
) : View.OnClickListener {
    /**
     * Secondary constructor taking item before holder; it forwards to the primary one.
     */
    constructor(
        item: CartItem2,
        holder: CartItemViewHolder,
        adapter: CartAdapter,
        matches: Int,
        index: Int
    ) : this(holder, item, adapter, matches, index)

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // At 9999 a click does nothing; e.g. 9998 becomes 9999 and further clicks are
                // ignored.
                if (item.quantity < 9999) {
                    item.quantity++
                    holder.quantityInput.setText(item.quantity.toString())
                    if (item.hasPendingChange()) {
                        // Cancels the row's earlier scheduled update before queuing one for the
                        // new count.
                        CartAdapter.getDebouncer(adapter, matches).cancel()
                        CartAdapter.getDebouncer(
                            adapter, matches
                        ).schedule(QuantityUpdateAction(matches, adapter, item))
                    } else {
                        adapter.listener.onQuantityChanged(matches, item.quantity)
                        adapter.notifyItemChanged(matches)
                    }
                }
            }
            1 -> {
                // Here the quantity never drops below 1.
                if (item.quantity > 1) {
                    item.quantity--
                    holder.quantityInput.setText(item.quantity.toString())
                    if (item.hasPendingChange()) {
                        CartAdapter.getDebouncer(adapter, matches).cancel()
                        CartAdapter.getDebouncer(
                            adapter, matches
                        ).schedule(QuantityUpdateAction(matches, adapter, item))
                    } else {
                        adapter.listener.onQuantityChanged(matches, item.quantity)
                        adapter.notifyItemChanged(matches)
                    }
                }
            }
            2 -> {
                CartItemViewHolder.updateCartItemCount(matches, item, holder, adapter)
            }
            else -> {
                CartItemViewHolder.updateCartItemCount(matches, item, holder, adapter)
            }
        }
    }
}
