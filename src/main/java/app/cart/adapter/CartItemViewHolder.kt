/*
 * Holds the views of one cart row and decides, from the item's codes, which quantity, info, case
 * and option controls are shown. bindItem takes two paths. For a selected item, price code "0"
 * hides the step buttons and locks the quantity field, and the info and case controls follow the
 * stock and copy codes only when the order type is "1". For other items, the product type decides.
 * The companion's updateCartItemCount reads the typed quantity, clamps it, stores it in the item,
 * reports it and redraws the row; CartItemClickListener calls it for non-step clicks.
 */
package app.cart.adapter

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.model.CartItem2
import fenralix.app.R

class CartItemViewHolder(val adapter: CartAdapter, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val headerLayout: LinearLayout = itemView.findViewById(R.id.thumbnailContainer)
    val contentLayout: LinearLayout = itemView.findViewById(R.id.statusText)
    val optionLayout: LinearLayout = itemView.findViewById(R.id.caseBadge)
    val selectBox: CheckBox = itemView.findViewById(R.id.stockBadge)
    val thumbnail: ImageView = itemView.findViewById(R.id.selectCheckbox)
    val titleText: TextView = itemView.findViewById(R.id.titleText)
    val subtitleText: TextView = itemView.findViewById(R.id.subtitleText)
    val priceText: TextView = itemView.findViewById(R.id.priceText)
    val infoText: TextView = itemView.findViewById(R.id.infoText)
    val caseButton: Button = itemView.findViewById(R.id.caseButton)
    val decreaseButton: Button = itemView.findViewById(R.id.decreaseButton)
    val increaseButton: Button = itemView.findViewById(R.id.increaseButton)
    val removeIcon: ImageView = itemView.findViewById(R.id.removeIcon)
    val quantityInput: EditText = itemView.findViewById(R.id.quantityInput)
    val leftArrow: ImageView = itemView.findViewById(R.id.leftArrow)
    val rightArrow: ImageView = itemView.findViewById(R.id.rightArrow)
    val labelA: TextView = itemView.findViewById(R.id.labelA)
    val labelB: TextView = itemView.findViewById(R.id.labelB)
    val labelC: TextView = itemView.findViewById(R.id.labelC)
    val labelD: TextView = itemView.findViewById(R.id.labelD)

    init {
        // Looked up, but the view is not kept.
        itemView.findViewById<TextView>(R.id.unitPriceLabel)
    }

    val priceGroup: Group = itemView.findViewById(R.id.group2)
    val detailGroup: Group = itemView.findViewById(R.id.group4)
    val bottomLayout: LinearLayout = itemView.findViewById(R.id.informationLayout)
    val memoText: TextView = itemView.findViewById(R.id.footerText)
    val previewFrame: FrameLayout = itemView.findViewById(R.id.previewFrame)
    val footerText: TextView = itemView.findViewById(R.id.photoText)
    val priceLabel: TextView = itemView.findViewById(R.id.cartPriceLabel)
    val optionLabel: TextView = itemView.findViewById(R.id.cartOptionLabel)
    val badgeView: View = itemView.findViewById(R.id.cartBadgeView)
    val editButton: View = itemView.findViewById(R.id.cartEditButton)
    val primaryActionButton: View = itemView.findViewById(R.id.cartCopyButton)
    val secondaryActionButton: View = itemView.findViewById(R.id.cartDeleteButton)
    val infoButton: View = itemView.findViewById(R.id.cartInfoButton)
    val menuView: View = itemView.findViewById(R.id.cartMenuView)
    val overlayView: View = itemView.findViewById(R.id.cartOverlayView)
    val detailButton: View = itemView.findViewById(R.id.cartDetailButton)
    val detailAltButton: View = itemView.findViewById(R.id.cartDetailAltButton)
    val periodText: TextView = itemView.findViewById(R.id.cartPeriodText)
    val shareNoticeText: TextView = itemView.findViewById(R.id.cartShareNoticeText)
    val priceArea: View = itemView.findViewById(R.id.cartPriceArea)
    /**
     * Nullable because findViewById returns null when the layout lacks the view; callers must
     * check.
     */
    val reasonLayout: View? = itemView.findViewById(R.id.cartReasonLayout)
    val reasonText: TextView? = itemView.findViewById(R.id.cartReasonText)
    /**
     * Read by CartItemCheckListener; while true, checkbox changes are not applied to the item.
     */
    var suppressCheckListener: Boolean = false
    /**
     * Only changes visibility and enabled state; INVISIBLE keeps a hidden view's space in the
     * layout, so the row's shape stays the same.
     */
    fun bindItem(item: CartItem2) {
        if (item.selected) {
            // A price code of "0" hides both step buttons and disables typing; any other code
            // shows and enables them.
            if (item.getPriceCode() == "0") {
                decreaseButton.visibility = View.INVISIBLE
            } else {
                decreaseButton.visibility = View.VISIBLE
            }
            if (item.getPriceCode() == "0") {
                increaseButton.visibility = View.INVISIBLE
            } else {
                increaseButton.visibility = View.VISIBLE
            }
            if (item.getPriceCode() == "0") {
                quantityInput.isEnabled = false
            } else {
                quantityInput.isEnabled = true
            }
            // Only order type "1" lets the stock and copy codes decide; any other type hides both
            // the info text and the case button.
            if (item.getOrderType().equals("1")) {
                if (item.getStockCode() == "0") {
                    infoText.visibility = View.INVISIBLE
                } else {
                    infoText.visibility = View.VISIBLE
                }
                if (item.getCopyCode() == "0") {
                    caseButton.visibility = View.INVISIBLE
                } else {
                    caseButton.visibility = View.VISIBLE
                }
            } else {
                infoText.visibility = View.INVISIBLE
                caseButton.visibility = View.INVISIBLE
            }
        } else {
            // Here a "CE" product hides the case button, an "N2" product hides it when its book
            // content contains "dg", and any other type shows it.
            if ((item.selected && item.getOrderType() == "0") || (!item.selected && item.getProductType() == "CE")) {
                caseButton.visibility = View.INVISIBLE
            } else {
                if (item.getProductType() == "N2") {
                    if (item.getBookContent().contains("dg")) {
                        caseButton.visibility = View.INVISIBLE
                    } else {
                        caseButton.visibility = View.VISIBLE
                    }
                } else {
                    caseButton.visibility = View.VISIBLE
                }
            }
            if (item.getProductType() == "CE" || (item.selected && item.getOrderType() == "0")) {
                infoText.visibility = View.INVISIBLE
            } else {
                infoText.visibility = View.VISIBLE
            }
            // The option row is hidden for "PLFC", "P" and "PP", and for "G" items whose caseId
            // contains "print_", e.g. "print_photo"; a "G" item with a null caseId shows it.
            if (item.getProductType() == "PLFC" || item.getProductType() == "P" || item.getProductType() == "PP") {
                optionLayout.visibility = View.INVISIBLE
            } else {
                if (item.caseId != null && item.getProductType() == "G") {
                    if (item.caseId!!.contains("print_")) {
                        optionLayout.visibility = View.INVISIBLE
                    } else {
                        optionLayout.visibility = View.VISIBLE
                    }
                } else {
                    optionLayout.visibility = View.VISIBLE
                }
            }
            // In this path, "P" and "PP" items cannot have their quantity typed; every other type
            // can.
            if (item.getProductType() == "P" || item.getProductType() == "PP") {
                quantityInput.isEnabled = false
            } else {
                quantityInput.isEnabled = true
            }
        }
    }

    companion object {
        /**
         * Clears the field's focus, turns its text into a count from 1 to 9999, stores it in the
         * item, tells the listener and redraws the row at adapter position matches.
         */
        fun updateCartItemCount(
            matches: Int,
            item: CartItem2,
            holder: CartItemViewHolder,
            adapter: CartAdapter
        ) {
            val quantityStr = run {
                holder.quantityInput.clearFocus()
                // Unparsable text becomes 9999 through toIntOrNull's null, then coerceIn clamps:
                // "0" gives 1, "12000" gives 9999 and "abc" gives 9999. Empty text is rewritten to
                // "1" in the field and yields 1.
                var quantityStr = if (holder.quantityInput.getText()
                        .toString().length > 0
                ) (holder.quantityInput.getText()
                    .toString().toIntOrNull() ?: 9999).coerceIn(1, 9999) else {
                    holder.quantityInput.setText("1")
                    1
                }
                quantityStr
            }
            // For non-empty input the field's text is not rewritten here, so a clamped entry like
            // "12000" is stored as 9999 while the field still shows "12000".
            item.quantity = quantityStr
            adapter.listener.onQuantityChanged(matches, item.quantity)
            adapter.notifyItemChanged(matches)
        }
    }
}
