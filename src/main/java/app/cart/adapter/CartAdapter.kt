/*
 * A RecyclerView adapter that shows cart rows from its own item list. onBindViewHolder works out a
 * row's price, fills its texts, checkbox, image, share notice and refund reason, and attaches new
 * listeners built from the holder's adapter and the row position. clearSelection resets a single
 * selected row's menu and overlay flags. A map of per-position DelayedRunners is filled on demand
 * and cancelled when the adapter leaves its RecyclerView. onCreateViewHolder stores the Context
 * that binding later passes to Glide.
 */
package app.cart.adapter

import app.content.DateFormats
import app.content.DelayedRunner
import app.content.ImageUtils
import app.callbacks.ResultCallback
import app.model.CartItem2
import dialogs.DicaBookDialogResult
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import textutil.StringChecks
import com.bumptech.glide.Glide
import com.google.android.material.textfield.CartQuantityWatcher
import fenralix.app.R
import fenralix.app.output.ActivityClickListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.time.LocalDate

class CartAdapter(val listener: ResultCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set from the parent in onCreateViewHolder. RecyclerView creates a holder before it binds it,
     * so the context is assigned before any bind reads it.
     */
    private lateinit var context: Context
    /**
     * Backing list for every position. updateCartData replaces its contents in place rather than
     * assigning a new list.
     */
    @JvmField val items: ArrayList<CartItem2> = ArrayList<CartItem2>()

    /**
     * Index into items of the row whose menu or overlay is open. NO_POSITION means no row is
     * selected, and clearSelection sets it back to that.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private var pendingPosition = -1

    /**
     * Keyed by adapter position, not by item. After updateCartData, a position keeps the runner it
     * already had.
     */
    private val debouncers = mutableMapOf<Int, DelayedRunner>()
    fun getDebouncer(position: Int): DelayedRunner {
        // Created on the first request for a position with 700L and reused after that.
        return debouncers.getOrPut(position) { DelayedRunner(700L) }
    }

    companion object {
        /** The adapter's runner for position (CartItemClickListener's form of the call). */
        fun getDebouncer(adapter: CartAdapter, position: Int): DelayedRunner {
            return adapter.getDebouncer(position)
        }
    }


    /**
     * Does nothing when no row is selected. Otherwise it hides that item's menu and overlay flags
     * and redraws only that row.
     */
    fun clearSelection() {
        if (selectedPosition != RecyclerView.NO_POSITION) {
            items[selectedPosition].menuVisible = false
            items[selectedPosition].overlayVisible = false
            notifyItemChanged(selectedPosition)
            selectedPosition = RecyclerView.NO_POSITION
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    fun updateCartData(cartData: ArrayList<CartItem2>,isMoved:Boolean) {
        // The listener gets each new item's check state, indexed in cartData order, before the
        // list is swapped.
        if(isMoved){
            for(idx in 0 until cartData.size){
                listener.onItemChecked(idx, cartData[idx].isChecked)
            }
        }

        items.clear()
        items.addAll(cartData)
        // Every visible row is rebound against the new list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val h=holder as CartItemViewHolder
        val checkBox = h.selectBox
        val quantityText = h.quantityInput
        val selectedTag = h.priceLabel
        val ed = quantityText
        val adapter = h.adapter

        // The whole bind runs in one try. An exception stops binding at that step and is
        // swallowed.
        try {
            h.bindItem(item)
            // Per-unit pricing is unitPrice times quantity plus basePrice. For example, 500 × 3 +
            // 2000 = 3500.
            val priceText = if (item.isPerUnitPricing) {
                item.unitPrice * item.quantity.toInt() + item.basePrice.toInt()
            }
            else if (item.caseId != null && item.bookType == "G" && StringChecks.hasMatch(item.caseId, "print_photo", false)) {
                // A "G" book whose caseId matches print_photo shows its flat price, with no
                // quantity multiplied in.
                item.price
            }
            else{
                // Count discount: with price 1000, quantity 7, count 3, discount 200 and barcode
                // 500, baseQty = 3 × (7 / 3) = 6. The result is 7000 − 6 × 200 + 500 = 6300.
                if (item.countDiscountFlag.equals("1")) {
                    val baseSticker = item.productCountDiscountPrice.toInt()
                    val baseCnt = item.productDiscountCount.toInt()
                    val basePay = item.productBarcodePrice.toInt()

                    // 할인 단위 수량마다 할인가를 빼고 바코드 금액을 더함
                    var basePrice = 0
                    // A count of 0 skips the division, and then no discount applies.
                    if (baseCnt > 0) {
                        val baseQty = baseCnt * (item.quantity.toInt() / baseCnt)
                        basePrice = baseQty * baseSticker
                    }
                    var price = (item.price* item.quantity.toInt())
                    price = price - basePrice + basePay
                    Log.e("jordan price adapter: ", "$price ")
                    price
                } else {
                    // The plain case is price times quantity minus reducePrice. For example, 1000
                    // × 2 − 300 = 1700.
                    val basePrice = item.price
                    (basePrice * item.quantity.toInt()) - item.reducePrice.toInt()
                }
            }


            // Uses grouping separators and a 원 suffix, so 6300 shows as "6,300원".
            selectedTag.text = String.format("%,d원", priceText)

            h.suppressCheckListener = true

            // ACC items show the product name. All other types show the book title.
            if(StringChecks.hasMatch(item.bookType, "ACC", false)){
                h.titleText.text = item.productName
            }else {
                h.titleText.text = item.bookTitle
            }

            // The watcher of this holder's earlier bind goes first: setting the text would tell it this row's
            // quantity as its own row's (a recycled holder's EditText keeps its watchers).
            (ed.tag as? CartQuantityWatcher)?.let { ed.removeTextChangedListener(it) }
            quantityText.setText(item.quantity.toString())
            quantityText.setSelection(quantityText.text.length) // 커서를 텍스트 끝으로 이동
            quantityText.clearFocus()

            h.optionLabel.text = item.optionText
            checkBox.isChecked = item.isChecked

            h.suppressCheckListener = false

            // A local picture wins over imageUrl. With no disk cache, the image is fetched again
            // on each bind.
            Glide.with(context)
                .load(item.picture ?: item.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(h.thumbnail)

            // The badge is hidden on every bind.
            h.badgeView.visibility = View.GONE
            if((item.bookType.equals("WD"))||(item.bookType.equals("WA"))){
                h.editButton.visibility= View.VISIBLE
            }else{
                h.editButton.visibility= View.GONE
            }

            // Each listener is rebuilt with the current position. This replaces the one a recycled
            // holder kept from its last row.
            h.editButton.setOnClickListener(ActivityClickListener(adapter, 7))
            h.primaryActionButton.setOnClickListener(AutoSaveRunnable(adapter, position,1))
            h.secondaryActionButton.setOnClickListener(AutoSaveRunnable(adapter, position,2))

            if(item.bookMemo.isNullOrEmpty()){
                h.memoText.visibility=View.GONE
            }else{
                h.memoText.visibility=View.VISIBLE
                h.memoText.text=item.bookMemo
            }
            h.memoText.setOnClickListener(AutoSaveRunnable(adapter, position,3))

            // The tag keeps this watcher so that the next bind of this holder can remove it.
            ed.tag = CartQuantityWatcher(position, adapter,item)
            ed.addTextChangedListener(ed.tag as CartQuantityWatcher)
            ed.onFocusChangeListener =
                ActivityHolder(adapter,position)

            h.infoButton.setOnClickListener (CartItemClickListener(h, item, adapter, position,2))

            h.itemView.setOnClickListener (CartItemClickListener(h, item, adapter, position,3))

            h.increaseButton.setOnClickListener(CartItemClickListener(item, h, adapter, position,0))

            h.decreaseButton.setOnClickListener(CartItemClickListener(item, h, adapter, position,1))

            checkBox.setOnCheckedChangeListener(CartItemCheckListener(position, item, h, adapter))

            if (item.menuVisible) h.menuView.visibility = View.VISIBLE
            else h.menuView.visibility = View.GONE

            if (item.overlayVisible) h.overlayView.visibility = View.VISIBLE
            else h.overlayView.visibility = View.GONE

            val data = item.detailFlag
            // The detail group shows only when the flag is exactly "1".
            if (data != null && data.isNotEmpty() && item.detailFlag.equals("1")) {
                h.detailGroup.visibility=View.VISIBLE
            }else{
                h.detailGroup.visibility=View.GONE
            }

            h.detailButton.setOnClickListener(CartQuantityListener(position,0,item,adapter))

            h.detailAltButton.setOnClickListener(CartQuantityListener(position,1,item,adapter))

            val sd = item.endDate
            val ed1 = item.startDate

            // Both dates must be non-empty. They are parsed with the dialog's formatter and shown
            // as "start~end". A parse failure lands in the catch.
            if (ed1 != null && ed1.isNotEmpty() && sd != null && sd.isNotEmpty()) {
                h.priceGroup.visibility = View.VISIBLE
                val formattedStart = LocalDate.parse(item.startDate, DicaBookDialogResult.dateParseFormatter())
                    .format(DateFormats.displayFormatter())
                val formattedEnd = LocalDate.parse(item.endDate, DicaBookDialogResult.dateParseFormatter())
                    .format(DateFormats.displayFormatter())
                h.periodText.text = "$formattedStart~$formattedEnd"
            }else{
                h.priceGroup.visibility = View.GONE
            }

            // Share type "2" replaces the price area with the notice. INVISIBLE keeps the price
            // area's space in the layout.
            if("2"==item.shareType) {
                h.shareNoticeText.visibility = View.VISIBLE
                h.priceArea.visibility = View.INVISIBLE
                // Mode "2" shows server HTML without a click. Mode "3" shows fixed text whose
                // click runs action 0. Any other mode shows plain text without a click.
                if(item.shareMode=="2") { // 공유 상품
                    ImageUtils.setHtmlText(h.shareNoticeText, item.publogshare_text)
                    h.shareNoticeText.setOnClickListener(null)
                }
                else if(item.shareMode=="3"){
                    ImageUtils.setHtmlText(
                        h.shareNoticeText,
                        "※ 무료 공유상품 <font color='#3498DB'>[후원하기]</font>"
                    )

                    h.shareNoticeText.setOnClickListener(AutoSaveRunnable(adapter, position,0))

                } else{
                    h.shareNoticeText.text = "※ 무료 공유상품"

                    h.shareNoticeText.setOnClickListener(null)
                }
            }else{
                h.shareNoticeText.visibility=View.GONE
                h.priceArea.visibility = View.VISIBLE
            }

            val refundValue: Int? = item.refundState
            val reason = item.refundReason

            // Shown when the refund state is 1 or the reason is non-blank. State 1 with a null
            // reason shows the layout with empty text.
            if(refundValue==1 || (reason != null && !StringChecks.isBlank(reason))){
                // reasonLayout and reasonText are nullable and are skipped when they are absent.
                h.reasonLayout?.visibility = View.VISIBLE
                h.reasonText?.text = reason
            }else{
                h.reasonLayout?.visibility = View.GONE
            }


        }catch (e : Exception){
            e.message
        }

    }

    @SuppressLint("UseCompatLoadingForDrawables", "ClickableViewAccessibility")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Refreshed on every holder creation from the parent's context.
        context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.cart_item_layout, parent, false)
        return CartItemViewHolder(this,view)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Every pending run is cancelled and the map is emptied. A later getDebouncer then starts
        // new runners.
        debouncers.forEach { it.value.cancel() }
        debouncers.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

}
