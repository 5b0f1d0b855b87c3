/*
 * Toggles one of two display flags on the item bound to a row, then asks the adapter to rebind
 * that row so the change shows.
 */
package app.cart.adapter

import android.view.View
import app.model.CartItem2

/** Detail buttons of a cart row: 0 opens or closes the row's menu, 1 its overlay. */
class CartQuantityListener(
    private val position: Int,
    private val kind: Int,
    private val item: CartItem2,
    private val adapter: CartAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // kind 0 flips menuVisible; every other kind flips overlayVisible.
        if (kind == 0) {
            item.menuVisible = !item.menuVisible
        } else {
            item.overlayVisible = !item.overlayVisible
        }
        // Only the flag changes in the model; rebinding the row by position is what redraws it.
        adapter.notifyItemChanged(position)
    }
}
