/*
 * Copies a row's checkbox state into its cart item, reports it to the adapter's listener and
 * redraws that row.
 */
package app.cart.adapter

import android.widget.CompoundButton
import app.model.CartItem2

class CartItemCheckListener(
    private val matches: Int,
    private val item: CartItem2,
    private val holder: CartItemViewHolder,
    private val adapter: CartAdapter
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // While the holder's flag is set, toggles change nothing.
        if (!holder.suppressCheckListener) {
            item.checked = isChecked
            adapter.listener.onSelectionChanged(matches, isChecked)
            adapter.notifyItemChanged(matches)
        }
    }
}
