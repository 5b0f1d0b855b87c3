/*
 * One click listener per row button; kind chooses which listener method receives the row's
 * position and its current item.
 */
package app.cart.adapter

import android.view.View

/**
 * Buttons of a cart row: 0 the "[후원하기]" link of a free shared item, 1 copy, 2 delete, 3 the
 * memo. Each is handed to the cart screen through the adapter's listener.
 */
class AutoSaveRunnable(
    private val adapter: CartAdapter,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The item is read at click time, so a position left stale by a shrunken list returns
        // without calling anything.
        if (position >= adapter.items.size) return
        val item = adapter.items[position]
        // Any kind other than 0, 1 or 2 falls through to the memo action.
        when (kind) {
            0 -> adapter.listener.onSponsorClicked(position, item)
            1 -> adapter.listener.onCopyClicked(position, item)
            2 -> adapter.listener.onDeleteClicked(position, item)
            else -> adapter.listener.onMemoClicked(position, item)
        }
    }
}
