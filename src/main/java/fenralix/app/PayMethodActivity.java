/*
 * A checkout step screen: the user picks a payment method and applies a points balance and up to
 * four prepaid category credits against an order, while the screen shows the order total, coupon
 * and item discounts, delivery fee and the amount left to pay. onCreate takes the order from the
 * static pendingOrder field, and the member info and a raw server JSON reply from the intent. It
 * parses the balance, the credits and the coupons, restores a remembered pay method, and then runs
 * updateDeliveryPanel, refreshTotals and updateCouponViews in that order. The static
 * recalculatePrices works on the activity's public fields and recomputes every total from the
 * order items, the cart counts and the coupon rules. On submit the coupon and order fields are
 * written to the local database, and the order is handed to PaymentActivity through its static
 * field.
 */
package fenralix.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cart.CartItemSet;
import app.content.ImageUtils;
import app.content.BookUtils;
import app.ixritra.db.CartStore;
import app.model.CartItem;
import app.model.CouponRule;
import app.model.MemberInfo;
import app.model.Order;
import app.model.PrintItem;
import calc.PriceMath;
import fenralix.app.output.OutputItem;
import cart.CartHolder;
import app.instagram.LoadPhotosTask;

/**
 * One onClick handler serves every button registered in onCreate and picks its action by comparing
 * the view id. The payment rows use a separate OptionClickListener instead.
 */
public class PayMethodActivity extends Activity implements android.view.View.OnClickListener
{
    /**
     * Nine payment rows. The array index is the pay method option used by selectPayMethod, by the
     * row tags set in onCreate and by the pay method code mapping on submit. Index 8 gets no click
     * listener, so it is only reached when recalculatePrices finds nothing left to pay.
     */
    public static final int paymentMethodIds[] = {
        R.id.pure_card, R.id.oversea_card, R.id.mobile, R.id.vbank, R.id.browser_level_in,
        R.id.korean_transfer, R.id.globals, R.id.bcash, R.id.cash
    };
    /**
     * Display names in the same order as paymentMethodIds. selectPayMethod shows the entry at the
     * selected index in the summary view, so both arrays must keep the same length and order.
     */
    public static final String paymentMethodNames[] = {
        "\uC2E0\uC6A9\uCE74\uB4DC", "\uBB34\uD1B5\uC7A5", "\uD734\uB300\uD3F0", "\uB124\uC774\uBC84\uD398\uC774", "\uCE74\uCE74\uC624\uD398\uC774", "\uC0BC\uC131\uD398\uC774",
        "\uD398\uC774\uCF54", "\uD1A0\uC2A4", "\uC801\uB9BD\uAE08/\uC0C1\uD488\uAD8C"
    };
    /**
     * Static handoff slot filled by the screen that starts this activity. It is read once in
     * onCreate, and when it is null an empty Order is used in its place.
     */
    public static Order pendingOrder = null;
    /**
     * EconomicCoupon entries parsed from the "economic_coupon" array in onCreate. The whole list
     * is passed to the selection screen, and refreshTotals looks up balances in it by uid.
     */
    public ArrayList economicCouponList;
    /**
     * Set by the coupon rule matching in recalculatePrices. Once any order item matches a rule,
     * the flag stays true for the rest of that run.
     */
    public boolean freeDelivery;
    /**
     * True when a coupon applied to an item has deliveryType 1. It cancels the delivery fee
     * whatever the order total.
     */
    public boolean hasFreeDeliveryCoupon;
    /**
     * Holds the text that onCreate restores from calendarPriceUsed. The CalendarPriceAllUse button
     * fills it with giftTotal, and its AmountTextWatcher uses index 3.
     */
    public EditText outputPriceEdit;
    public CartStore cartStore;
    /**
     * Bound to the useBookPrice view. onCreate restores photoPriceUsed into it, PrintPriceAllUse
     * fills it with bookPayTotal, and its watcher uses index 1.
     */
    public EditText bookPriceEdit;
    /**
     * Bound to useCalendarPrice. onCreate restores bookPriceUsed into it, BookPriceAllUse fills it
     * with photoPayTotal, and its watcher uses index 2.
     */
    public EditText calendarPriceEdit;
    /**
     * Bound to the usePrintPrice view, but it holds the points amount. Submit parses it into
     * usedVitamin, BenefitCashAll fills it, and its watcher uses index 0.
     */
    public EditText photoPriceEdit;
    /**
     * Bound to useOtherPrice. onCreate restores outputPriceUsed into it, OutputPriceAllUse fills
     * it with subtotalOther, and its watcher uses index 4.
     */
    public EditText otherPriceEdit;
    /**
     * Whether the discount area is expanded. updateCouponViews(true) sets it from the balances,
     * and the btn_discount button flips it.
     */
    public boolean couponPanelOpen;
    /**
     * The raw server reply taken from the intent. It is kept so onBackPressed can pass it back
     * unchanged to the previous screen.
     */
    public String resultJson;
    public Order orderInfo;
    public MemberInfo orderMemberInfo;
    /**
     * Delivery member data from the intent. Its payMethod code is written by the submit mapping
     * and forced to 9 whenever nothing is left to pay.
     */
    public MemberInfo deliveryInfo;
    /**
     * The itemSet of this holder is cast to CartItemSet, which supplies the cart items whose
     * counts feed the spare-print discount and the couponRules used for free delivery.
     */
    public CartHolder priceSource = new CartHolder(this, 0);
    /**
     * Book-group sum from refreshTotals, capped by economicPhotoCredit. It is the amount
     * PrintPriceAllUse puts into bookPriceEdit.
     */
    public int bookPayTotal;
    /**
     * Photo-group sum from refreshTotals, capped by economicBookCredit. BookPriceAllUse uses it.
     */
    public int photoPayTotal;
    /**
     * Sum for productType 9 from refreshTotals, capped by economicCalendarCredit.
     * CalendarPriceAllUse uses it.
     */
    public int giftTotal;
    /**
     * Sum for the remaining listed product types from refreshTotals, capped by
     * economicOutputCredit. OutputPriceAllUse uses it.
     */
    public int subtotalOther;
    /**
     * Remaining money of the economic coupon whose uid equals economicPhotoUid. refreshTotals
     * copies it in, and updateCouponViews hides its row when it is 0.
     */
    public int economicPhotoCredit;
    public int economicBookCredit;
    public int economicCalendarCredit;
    public int economicOutputCredit;
    public boolean cashPanelOpen;
    /**
     * Index into paymentMethodIds, where -1 means nothing is chosen. Submit refuses to continue
     * while it is negative.
     */
    public int selectedPayMethod;
    /**
     * Sum of every item's coupon price (pageIndexC), rebuilt on each recalculatePrices run.
     * onCreate seeds it from orderInfo.couponPrice.
     */
    public int couponDiscountTotal;
    /**
     * Discount from spare prints of productType 0 items, priced against the remaining cart counts
     * in recalculatePrices.
     */
    public int itemDiscountTotal;
    public CheckBox useCouponCheckBox;
    public ArrayList couponList;
    /**
     * Gross order total before any deduction or delivery fee.
     */
    public int orderTotal;
    /**
     * Every deduction added up: coupons, item discount, points and the four credits.
     */
    public int paidTotal;
    /**
     * orderTotal plus deliveryFee minus paidTotal, as shown in the remainPayPrice view.
     */
    public int remainTotal;
    /**
     * Either 3000 or 0, decided in recalculatePrices.
     */
    public int deliveryFee;
    /**
     * Coupon prices of items whose applied coupon has couponType 4. They are added back when the
     * free-delivery threshold is checked, so those coupons do not push a total under it.
     */
    public int couponAmountTotal;
    /**
     * Points balance parsed from the "vitamin" field of the server reply. It is the upper limit
     * checked on submit.
     */
    public int vitaminCount;
    public int usedVitamin;
    /**
     * uids of the economic coupons chosen for the four credit slots, where 0 means none. onCreate
     * picks the first match of each group, and onActivityResult replaces them with the user's
     * choice.
     */
    public int economicPhotoUid;
    public int economicBookUid;
    public int economicCalendarUid;
    public int economicOutputUid;
    /**
     * Starts true so the pay method list is visible first. The btn_deliverypayment button flips
     * it.
     */
    public boolean paymentPanelOpen;
    /**
     * Whether the chosen method is saved on submit. It starts true when a stored index exists.
     */
    public boolean rememberPayMethod;
    /**
     * Credit amounts applied to the order. They are restored from the pending order, copied back
     * into it on submit, and all cleared together when the deductions exceed the total.
     */
    public int photoPriceUsed;
    public int bookPriceUsed;
    public int calendarPriceUsed;
    public int outputPriceUsed;
    
    /**
     * Sets every total, uid and credit to zero, with no pay method selected and only the payment
     * panel expanded.
     */
    public PayMethodActivity()
    {
        selectedPayMethod = -1;
        couponDiscountTotal = 0;
        itemDiscountTotal = 0;
        orderTotal = 0;
        paidTotal = 0;
        remainTotal = 0;
        deliveryFee = 0;
        couponAmountTotal = 0;
        vitaminCount = 0;
        usedVitamin = 0;
        economicPhotoUid = 0;
        economicBookUid = 0;
        economicCalendarUid = 0;
        economicOutputUid = 0;
        economicPhotoCredit = 0;
        economicBookCredit = 0;
        economicCalendarCredit = 0;
        economicOutputCredit = 0;
        bookPayTotal = 0;
        photoPayTotal = 0;
        photoPriceUsed = 0;
        bookPriceUsed = 0;
        calendarPriceUsed = 0;
        outputPriceUsed = 0;
        economicCouponList = new ArrayList();
        couponList = new ArrayList();
        paymentPanelOpen = true;
        cashPanelOpen = false;
        rememberPayMethod = false;
        hasFreeDeliveryCoupon = false;
        freeDelivery = false;
    }

    /**
     * Rebuilds every price figure from scratch: it resets the cart counts, links coupons to items,
     * sums totals and discounts per item, decides the delivery fee, clears user amounts that
     * overshoot, writes the summary views, and auto-selects option 8 when nothing is left to pay.
     * Because it calls findViewById and reads the edit fields, it needs an activity whose onCreate
     * has already run.
     */
    public static void recalculatePrices(PayMethodActivity activity)
    {
        // Restores each cart item's remainingCount to originalCount. Spare prints consume these
        // counts below, so without this reset every repeated call would price against counts
        // already used up by the previous run.
        for (int i = 0; i < ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).size(); i++)
        {
            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(i)).remainingCount = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(i)).originalCount;
        }

        activity.freeDelivery = false;
        activity.hasFreeDeliveryCoupon = false;
        activity.couponAmountTotal = 0;
        // First pass: an item's pageIndexD holds the number of the coupon applied to it (saved as
        // couponuid on submit), and a negative value means no coupon. Each applied coupon records
        // the item it went to.
        for (PrintItem printitem : (ArrayList<PrintItem>) activity.orderInfo.items)
        {
            if (printitem.pageIndexD < 0)
            {
                continue;
            }
            for (Coupon coupon : (ArrayList<Coupon>) activity.couponList)
            {
                if (printitem.pageIndexD == coupon.couponNo)
                {
                    coupon.appliedItemId = printitem.itemId;
                    // Only coupons of type 4 add the item's coupon price to couponAmountTotal,
                    // which later raises the amount tested against the free-delivery threshold.
                    if (coupon.couponType == 4)
                    {
                        activity.couponAmountTotal = activity.couponAmountTotal + printitem.pageIndexC;
                    }
                    if (coupon.deliveryType == 1)
                    {
                        activity.hasFreeDeliveryCoupon = true;
                    }
                    // Stops at the first coupon whose number matches, so a duplicate coupon number
                    // later in couponList is never linked.
                    break;
                }
            }
        }
        activity.orderTotal = 0;
        activity.paidTotal = 0;
        activity.deliveryFee = 0;
        activity.remainTotal = 0;
        activity.couponDiscountTotal = 0;
        activity.itemDiscountTotal = 0;
        for (PrintItem printitem1 : (ArrayList<PrintItem>) activity.orderInfo.items)
        {
            // productType 0 adds flags alone, without multiplying by sheetType, and is the only
            // type that gets the spare-print discount.
            if (printitem1.productType == 0)
            {
                activity.orderTotal = activity.orderTotal + printitem1.flags;
                // j1 saves the discount accumulated before this item. This item's spare-print
                // discount is added to it afterwards.
                int j1 = activity.itemDiscountTotal;
                int discount = 0;
                // Spare prints of each size are taken from the remaining cart counts
                for (int j = 0; j < ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).size(); j++)
                {
                    // Each size block takes at most the item's spare count from the matching cart
                    // entry. With remainingCount 5 and spareCountE 3, three are used and 2 stay;
                    // with remainingCount 2 and spareCountE 3, only 2 are used and the count drops
                    // to 0. The counts are shared by every productType 0 item, so earlier items
                    // use them up first.
                    if (((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).sizeCode.equals("3x4")
                            && ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount != 0)
                    {
                        int count = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                        int used = printitem1.spareCountE;
                        if (count > used)
                        {
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount -= used;
                        } else
                        {
                            used = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount = 0;
                        }
                        // The used quantity is priced by PriceMath.multiplyAdd with the unit price
                        // from BookUtils.getUnitPrice for size index 0 and the cart item id, and
                        // the result is accumulated into discount.
                        discount = PriceMath.multiplyAdd(BookUtils.getUnitPrice(activity, 0), ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).cartItemId, used, discount);
                    }
                    if (((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).sizeCode.equals("3x5")
                            && ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount != 0)
                    {
                        int count = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                        int used = printitem1.spareCountF;
                        if (count > used)
                        {
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount -= used;
                        } else
                        {
                            used = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount = 0;
                        }
                        discount = PriceMath.multiplyAdd(BookUtils.getUnitPrice(activity, 1), ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).cartItemId, used, discount);
                    }
                    if (((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).sizeCode.equals("D4")
                            && ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount != 0)
                    {
                        int count = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                        int used = printitem1.spareCountG;
                        if (count > used)
                        {
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount -= used;
                        } else
                        {
                            used = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount = 0;
                        }
                        discount = PriceMath.multiplyAdd(BookUtils.getUnitPrice(activity, 2), ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).cartItemId, used, discount);
                    }
                    if (((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).sizeCode.equals("4x6")
                            && ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount != 0)
                    {
                        int count = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                        int used = printitem1.spareCountH;
                        if (count > used)
                        {
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount -= used;
                        } else
                        {
                            used = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount = 0;
                        }
                        discount = PriceMath.multiplyAdd(BookUtils.getUnitPrice(activity, 3), ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).cartItemId, used, discount);
                    }
                    if (((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).sizeCode.equals("5x7")
                            && ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount != 0)
                    {
                        int count = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                        int used = printitem1.spareCountI;
                        if (count > used)
                        {
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount -= used;
                        } else
                        {
                            used = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount = 0;
                        }
                        discount = PriceMath.multiplyAdd(BookUtils.getUnitPrice(activity, 4), ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).cartItemId, used, discount);
                    }
                    if (((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).sizeCode.equals("6x8")
                            && ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount != 0)
                    {
                        int count = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                        int used = printitem1.spareCountJ;
                        if (count > used)
                        {
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount -= used;
                        } else
                        {
                            used = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount = 0;
                        }
                        discount = PriceMath.multiplyAdd(BookUtils.getUnitPrice(activity, 5), ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).cartItemId, used, discount);
                    }
                    if (((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).sizeCode.equals("8x10")
                            && ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount != 0)
                    {
                        int count = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                        int used = printitem1.spareCountK;
                        if (count > used)
                        {
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount -= used;
                        } else
                        {
                            used = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount = 0;
                        }
                        discount = PriceMath.multiplyAdd(BookUtils.getUnitPrice(activity, 6), ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).cartItemId, used, discount);
                    }
                    if (((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).sizeCode.equals("A4")
                            && ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount != 0)
                    {
                        int count = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                        int used = printitem1.spareCountL;
                        if (count > used)
                        {
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount -= used;
                        } else
                        {
                            used = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount = 0;
                        }
                        // A4 uses unit price index 10. The sizes checked after it use 7, 8 and 9,
                        // so block order and price index differ from here on.
                        discount = PriceMath.multiplyAdd(BookUtils.getUnitPrice(activity, 10), ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).cartItemId, used, discount);
                    }
                    if (((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).sizeCode.equals("10x14")
                            && ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount != 0)
                    {
                        int count = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                        int used = printitem1.spareCountM;
                        if (count > used)
                        {
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount -= used;
                        } else
                        {
                            used = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount = 0;
                        }
                        discount = PriceMath.multiplyAdd(BookUtils.getUnitPrice(activity, 7), ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).cartItemId, used, discount);
                    }
                    if (((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).sizeCode.equals("11x14")
                            && ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount != 0)
                    {
                        int count = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                        int used = printitem1.spareCountN;
                        if (count > used)
                        {
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount -= used;
                        } else
                        {
                            used = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount = 0;
                        }
                        discount = PriceMath.multiplyAdd(BookUtils.getUnitPrice(activity, 8), ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).cartItemId, used, discount);
                    }
                    if (((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).sizeCode.equals("12x17")
                            && ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount != 0)
                    {
                        int count = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                        int used = printitem1.spareCountO;
                        if (count > used)
                        {
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount -= used;
                        } else
                        {
                            used = ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount;
                            ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).remainingCount = 0;
                        }
                        discount = PriceMath.multiplyAdd(BookUtils.getUnitPrice(activity, 9), ((CartItem) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).items).get(j)).cartItemId, used, discount);
                    }
                }
                activity.itemDiscountTotal = j1 + discount;
            } else
            {
                // All other product types add flags times sheetType. For example, flags 12000 with
                // sheetType 3 adds 36000.
                activity.orderTotal = activity.orderTotal + printitem1.flags * printitem1.sheetType;
            }
            // Every item's coupon price counts as a discount, whatever its product type and
            // whether or not a coupon was linked in the first pass.
            activity.couponDiscountTotal = activity.couponDiscountTotal + printitem1.pageIndexC;
            // Once an earlier item has matched a rule, the rule check is skipped for the remaining
            // items and freeDelivery stays true.
            if (!activity.freeDelivery)
            {
                // A rule grants free delivery when category, size, print type and coupon condition all match
                boolean matched = false;
                // A rule matches when all four conditions pass: the category pattern, the size
                // filter, the print type filter and the coupon condition. matchCount counts the
                // passed conditions, and 402 needs all four.
                for (int l3 = 0; l3 < ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).couponRules).size(); l3++)
                {
                    CouponRule couponrule = (CouponRule) ((ArrayList) ((CartItemSet) activity.priceSource.itemSet).couponRules).get(l3);
                    int matchCount;
                    // An empty codePattern accepts any category and counts as the first passed
                    // condition.
                    if (!couponrule.codePattern.isEmpty())
                    {
                        if (couponrule.codePattern.contains("^"))
                        {
                            // A pattern such as "A^B" splits into "A" and "B", and the caret is
                            // escaped because split takes a regex. The rule passes if the item's
                            // category code equals either part.
                            String as[] = couponrule.codePattern.split("\\^");
                            matchCount = 0;
                            for (int k = 0; k < as.length; k++)
                            {
                                if (as[k].equals(printitem1.getCategoryCode(activity)))
                                {
                                    matchCount = 1;
                                    break;
                                }
                            }
                            if (matchCount == 0)
                            {
                                // A category mismatch skips to the next rule without checking size
                                // or print type.
                                continue;
                            }
                        } else
                        {
                            if (!couponrule.codePattern.equals(printitem1.getCategoryCode(activity)))
                            {
                                continue;
                            }
                            matchCount = 1;
                        }
                    } else
                    {
                        matchCount = 1;
                    }
                    // An empty size or print filter accepts any item. The nested ifs mean 402 is
                    // only reached when the first three conditions passed.
                    if (couponrule.sizeFilter.isEmpty() || couponrule.sizeFilter.equals(printitem1.getSizeText(activity.cartStore, activity)))
                    {
                        matchCount++;
                        if (couponrule.printFilter.isEmpty() || couponrule.printFilter.equals(printitem1.getPrintType(activity.cartStore)))
                        {
                            matchCount++;
                            // The fourth condition holds when the rule's needsCouponFlag is
                            // nonzero or the item's coupon number is exactly 0. An item with -1
                            // (no coupon) under a rule whose flag is 0 stays at 3 and does not
                            // match.
                            if (couponrule.needsCouponFlag != 0 || printitem1.pageIndexD == 0)
                            {
                                matchCount++;
                            }
                            if (matchCount == 4)
                            {
                                matched = true;
                                break;
                            }
                        }
                    }
                }
                activity.freeDelivery = matched;
            }
        }
        // A provisional value used only for the delivery threshold. It is recomputed at 446 once
        // deductions are known.
        activity.remainTotal = activity.orderTotal - activity.couponDiscountTotal - activity.itemDiscountTotal;
        // The fee applies only when no free-delivery coupon and no rule match exist, the order is
        // not empty, and the total after discounts with type-4 coupon prices added back is under
        // 30000. For example, orderTotal 25000 and coupon discount 2000 give 23000 and a fee; if
        // that 2000 came from a type-4 coupon, the test sees 25000, which is still under 30000.
        if (!activity.hasFreeDeliveryCoupon && activity.remainTotal + activity.couponAmountTotal < 30000 && activity.orderTotal != 0 && !activity.freeDelivery)
        {
            activity.remainTotal = activity.remainTotal + 3000;
            ((TextView)activity.findViewById(R.id.deliveryPrice)).setText("3,000\uC6D0");
            activity.deliveryFee = 3000;
        } else
        {
            // A rule match shows one label in an accent color. Free delivery from a coupon, a high
            // enough total or an empty order shows another label in dark text.
            if (activity.freeDelivery)
            {
                ((TextView)activity.findViewById(R.id.deliveryPrice)).setText("\uBB34\uB8CC\uD61C\uD0DD\uC801\uC6A9");
                ((TextView)activity.findViewById(R.id.deliveryPrice)).setTextColor(Color.parseColor("#FFf04124"));
            } else
            {
                ((TextView)activity.findViewById(R.id.deliveryPrice)).setText("\uBB34\uB8CC\uBC30\uC1A1");
                ((TextView)activity.findViewById(R.id.deliveryPrice)).setTextColor(Color.parseColor("#FF2b2b2b"));
            }
            activity.deliveryFee = 0;
        }
        // When the deductions exceed the total plus delivery, all points and credit amounts and
        // their five edit fields are cleared, while coupon and item discounts are kept. For
        // example, orderTotal 20000, fee 3000, coupons 2000 and points 22000 give 24000 > 23000,
        // so the points reset.
        if (activity.couponDiscountTotal + activity.usedVitamin + activity.photoPriceUsed + activity.bookPriceUsed + activity.calendarPriceUsed + activity.outputPriceUsed + activity.itemDiscountTotal > activity.orderTotal + activity.deliveryFee)
        {
            activity.usedVitamin = 0;
            activity.photoPriceUsed = 0;
            activity.bookPriceUsed = 0;
            activity.calendarPriceUsed = 0;
            activity.outputPriceUsed = 0;
            activity.photoPriceEdit.setText("");
            activity.bookPriceEdit.setText("");
            activity.calendarPriceEdit.setText("");
            activity.outputPriceEdit.setText("");
            activity.otherPriceEdit.setText("");
        }
        // paidTotal is computed after the possible reset, so cleared amounts no longer count.
        activity.paidTotal = activity.couponDiscountTotal + activity.usedVitamin + activity.photoPriceUsed + activity.bookPriceUsed + activity.calendarPriceUsed + activity.outputPriceUsed + activity.itemDiscountTotal;
        activity.remainTotal = activity.orderTotal + activity.deliveryFee - activity.paidTotal;
        ((TextView)activity.findViewById(R.id.remainPayPrice)).setText(String.format("%,d\uC6D0", new Object[] {
            Integer.valueOf(activity.remainTotal)
        }));
        ((TextView)activity.findViewById(R.id.PP_Step4_TotalPayPrice)).setText(String.format("%,d\uC6D0", new Object[] {
            Integer.valueOf(activity.orderTotal)
        }));
        ((TextView)activity.findViewById(R.id.PP_Step4_CartPayPrice)).setText(String.format("%,d\uC6D0", new Object[] {
            Integer.valueOf(activity.paidTotal)
        }));
        // This expression equals remainTotal. When nothing is left to pay, the order gets pay
        // method code 9 and row 8 is highlighted, the row that has no click listener.
        if (((activity.orderTotal + activity.deliveryFee - activity.couponDiscountTotal) - activity.bookPriceUsed - activity.calendarPriceUsed - activity.outputPriceUsed - activity.photoPriceUsed - activity.usedVitamin - activity.itemDiscountTotal) == 0)
        {
            activity.deliveryInfo.payMethod = 9;
            activity.selectPayMethod(8);
        }
    }

    /**
     * Refreshes the four credit balances from the selected uids, then sums item prices minus
     * coupon prices per product group, and caps each sum by one credit. Credits are not cleared
     * first, so a uid that matches no coupon keeps its previous credit. Product types in no listed
     * group add nothing.
     */
    public final void refreshTotals()
    {
        for (Iterator iterator = economicCouponList.iterator(); iterator.hasNext();)
        {
            EconomicCoupon economiccoupon = (EconomicCoupon)iterator.next();
            if (economiccoupon.uid == economicPhotoUid)
            {
                economicPhotoCredit = economiccoupon.remainMoney;
            }
            if (economiccoupon.uid == economicBookUid)
            {
                economicBookCredit = economiccoupon.remainMoney;
            }
            if (economiccoupon.uid == economicCalendarUid)
            {
                economicCalendarCredit = economiccoupon.remainMoney;
            }
            if (economiccoupon.uid == economicOutputUid)
            {
                economicOutputCredit = economiccoupon.remainMoney;
            }
        }

        bookPayTotal = 0;
        photoPayTotal = 0;
        giftTotal = 0;
        subtotalOther = 0;
        Iterator iterator1 = orderInfo.items.iterator();
        do
        {
            if (!iterator1.hasNext())
            {
                break;
            }
            PrintItem printitem = (PrintItem)iterator1.next();
            if (printitem.productType == 0 || printitem.productType == 5 || printitem.productType == 19 || printitem.productType == 18)
            {
                if (printitem.productType == 18)
                {
                    // productType 18 opens the database once per item to read its output book. An
                    // output type of 22 counts toward the book group, and any other type counts as
                    // other.
                    cartStore.openDatabase();
                    OutputItem outputitem = cartStore.loadOutputBook(printitem.productId);
                    cartStore.close();
                    if (outputitem.type == 22)
                    {
                        bookPayTotal = bookPayTotal + printitem.flags * printitem.sheetType - printitem.pageIndexC;
                    } else
                    {
                        subtotalOther = subtotalOther + printitem.flags * printitem.sheetType - printitem.pageIndexC;
                    }
                } else
                if (printitem.productType == 5 || printitem.productType == 19)
                {
                    bookPayTotal = bookPayTotal + printitem.flags * printitem.sheetType - printitem.pageIndexC;
                } else
                {
                    // productType 0 adds flags without sheetType, as in recalculatePrices.
                    bookPayTotal = bookPayTotal + printitem.flags - printitem.pageIndexC;
                }
                continue;
            }
            if (printitem.productType == 1 || printitem.productType == 12 || printitem.productType == 10)
            {
                photoPayTotal = photoPayTotal + printitem.flags * printitem.sheetType - printitem.pageIndexC;
                continue;
            }
            if (printitem.productType == 9)
            {
                giftTotal = giftTotal + printitem.flags * printitem.sheetType - printitem.pageIndexC;
                continue;
            }
            if (printitem.productType == 22 || printitem.productType == 21 || printitem.productType == 15 || printitem.productType == 16 || printitem.productType == 7 || printitem.productType == 14 || printitem.productType == 26 || printitem.productType == 27 || printitem.productType == 29 || printitem.productType == 30 || printitem.productType == 25)
            {
                subtotalOther = subtotalOther + printitem.flags * printitem.sheetType - printitem.pageIndexC;
            }
        } while (true);
        // The spare-print discount only comes from productType 0 items, which belong to the book
        // group, so only that sum is reduced. For example, one item with flags 15000, sheetType 2
        // and coupon 1000 gives 29000; item discount 2000 leaves 27000; economicPhotoCredit 10000
        // caps it at 10000.
        bookPayTotal = bookPayTotal - itemDiscountTotal;
        if (bookPayTotal > economicPhotoCredit)
        {
            bookPayTotal = economicPhotoCredit;
        }
        if (photoPayTotal > economicBookCredit)
        {
            photoPayTotal = economicBookCredit;
        }
        if (giftTotal > economicCalendarCredit)
        {
            giftTotal = economicCalendarCredit;
        }
        if (subtotalOther > economicOutputCredit)
        {
            subtotalOther = economicOutputCredit;
        }
    }

    /**
     * With flag true the panel is opened or closed depending on whether any balance or credit is
     * nonzero. With flag false it follows couponPanelOpen as toggled by btn_discount. Each credit
     * row is hidden when its credit is 0.
     */
    public final void updateCouponViews(boolean flag)
    {
        if (flag)
        {
            // All balances being zero collapses the panel and clears couponPanelOpen, so a later
            // btn_discount press opens it again.
            if (vitaminCount == 0 && economicPhotoCredit == 0 && economicBookCredit == 0 && economicCalendarCredit == 0 && economicOutputCredit == 0)
            {
                findViewById(R.id.PP_Step4_AreaDiscount).setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.btn_discount)).setImageResource(R.drawable.btn_discount_select_close);
                couponPanelOpen = false;
            } else
            {
                findViewById(R.id.PP_Step4_AreaDiscount).setVisibility(View.VISIBLE);
                ((ImageView)findViewById(R.id.btn_discount)).setImageResource(R.drawable.btn_discount_select_open);
                couponPanelOpen = true;
                ((TextView)findViewById(R.id.maxUsablePrice)).setText(Html.fromHtml((new StringBuilder()).append("<font color='#FF0000'>").append(String.format("%,d ", new Object[] {
                        Integer.valueOf(vitaminCount)
                })).append("</font>\uC6D0").toString()));
                if (economicPhotoCredit == 0)
                {
                    findViewById(R.id.areaMaxUsablePrintPrice).setVisibility(View.GONE);
                } else
                {
                    findViewById(R.id.areaMaxUsablePrintPrice).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.maxUsablePrintPrice)).setText(Html.fromHtml((new StringBuilder()).append("<font color='#FF0000'>").append(String.format("%,d ", new Object[] {
                            Integer.valueOf(economicPhotoCredit)
                    })).append("</font>\uC6D0").toString()));
                }
                if (economicBookCredit == 0)
                {
                    findViewById(R.id.areaMaxUsableBookPrice).setVisibility(View.GONE);
                } else
                {
                    findViewById(R.id.areaMaxUsableBookPrice).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.maxUsableBookPrice)).setText(Html.fromHtml((new StringBuilder()).append("<font color='#FF0000'>").append(String.format("%,d ", new Object[] {
                            Integer.valueOf(economicBookCredit)
                    })).append("</font>\uC6D0").toString()));
                }
                if (economicCalendarCredit == 0)
                {
                    findViewById(R.id.areaMaxUsableCalendarPrice).setVisibility(View.GONE);
                } else
                {
                    findViewById(R.id.areaMaxUsableCalendarPrice).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.maxUsableCalendarPrice)).setText(Html.fromHtml((new StringBuilder()).append("<font color='#FF0000'>").append(String.format("%,d ", new Object[] {
                            Integer.valueOf(economicCalendarCredit)
                    })).append("</font>\uC6D0").toString()));
                }
                // The output credit row is the last one, so the returns here only end the method.
                if (economicOutputCredit == 0)
                {
                    findViewById(R.id.areaMaxUsableOutputPrice).setVisibility(View.GONE);
                    return;
                }
                findViewById(R.id.areaMaxUsableOutputPrice).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.maxUsableOutputPrice)).setText(Html.fromHtml((new StringBuilder()).append("<font color='#FF0000'>").append(String.format("%,d ", new Object[] {
                        Integer.valueOf(economicOutputCredit)
                })).append("</font>\uC6D0").toString()));
                return;
            }
        } else
        if (couponPanelOpen)
        {
            findViewById(R.id.PP_Step4_AreaDiscount).setVisibility(View.VISIBLE);
            ((ImageView)findViewById(R.id.btn_discount)).setImageResource(R.drawable.btn_discount_select_open);
            ((TextView)findViewById(R.id.maxUsablePrice)).setText(Html.fromHtml((new StringBuilder()).append("<font color='#FF0000'>").append(String.format("%,d ", new Object[] {
                    Integer.valueOf(vitaminCount)
            })).append("</font>\uC6D0").toString()));
            if (economicPhotoCredit == 0)
            {
                findViewById(R.id.areaMaxUsablePrintPrice).setVisibility(View.GONE);
            } else
            {
                findViewById(R.id.areaMaxUsablePrintPrice).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.maxUsablePrintPrice)).setText(Html.fromHtml((new StringBuilder()).append("<font color='#FF0000'>").append(String.format("%,d ", new Object[] {
                        Integer.valueOf(economicPhotoCredit)
                })).append("</font>\uC6D0").toString()));
            }
            if (economicBookCredit == 0)
            {
                findViewById(R.id.areaMaxUsableBookPrice).setVisibility(View.GONE);
            } else
            {
                findViewById(R.id.areaMaxUsableBookPrice).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.maxUsableBookPrice)).setText(Html.fromHtml((new StringBuilder()).append("<font color='#FF0000'>").append(String.format("%,d ", new Object[] {
                        Integer.valueOf(economicBookCredit)
                })).append("</font>\uC6D0").toString()));
            }
            if (economicCalendarCredit == 0)
            {
                findViewById(R.id.areaMaxUsableCalendarPrice).setVisibility(View.GONE);
            } else
            {
                findViewById(R.id.areaMaxUsableCalendarPrice).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.maxUsableCalendarPrice)).setText(Html.fromHtml((new StringBuilder()).append("<font color='#FF0000'>").append(String.format("%,d ", new Object[] {
                        Integer.valueOf(economicCalendarCredit)
                })).append("</font>\uC6D0").toString()));
            }
            if (economicOutputCredit == 0)
            {
                findViewById(R.id.areaMaxUsableOutputPrice).setVisibility(View.GONE);
                return;
            }
            findViewById(R.id.areaMaxUsableOutputPrice).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.maxUsableOutputPrice)).setText(Html.fromHtml((new StringBuilder()).append("<font color='#FF0000'>").append(String.format("%,d ", new Object[] {
                    Integer.valueOf(economicOutputCredit)
            })).append("</font>\uC6D0").toString()));
            return;
        } else
        {
            findViewById(R.id.PP_Step4_AreaDiscount).setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.btn_discount)).setImageResource(R.drawable.btn_discount_select_close);
            return;
        }
    }

    /**
     * Shows or hides the pay method list. It then reapplies the highlight for the current
     * selection and syncs the remember checkbox with rememberPayMethod.
     */
    public final void updateDeliveryPanel()
    {
        if (paymentPanelOpen)
        {
            ((ImageView)findViewById(R.id.btn_deliverypayment)).setImageResource(R.drawable.btn_discount_select_open);
            findViewById(R.id.PayMethod).setVisibility(View.VISIBLE);
        } else
        {
            ((ImageView)findViewById(R.id.btn_deliverypayment)).setImageResource(R.drawable.btn_discount_select_close);
            findViewById(R.id.PayMethod).setVisibility(View.GONE);
        }
        // With -1 no row is highlighted and the summary text is left as it is.
        selectPayMethod(selectedPayMethod);
        ((CheckBox)findViewById(R.id.rememberPayMethod)).setChecked(rememberPayMethod);
    }

    public final void updateCashPanel()
    {
        if (cashPanelOpen)
        {
            ((ImageView)findViewById(R.id.btn_cashreciept)).setImageResource(R.drawable.btn_discount_select_open);
            findViewById(R.id.CashRecieptInfoArea).setVisibility(View.VISIBLE);
            return;
        } else
        {
            ((ImageView)findViewById(R.id.btn_cashreciept)).setImageResource(R.drawable.btn_discount_select_close);
            findViewById(R.id.CashRecieptInfoArea).setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Highlights row i and resets the other eight. Any i outside 0..8 highlights nothing. For i >=
     * 0 it reads paymentMethodNames[i], so i must stay below 9.
     */
    public final void selectPayMethod(int i)
    {
        for (int j = 0; j < 9; j++)
        {
            if (i == j)
            {
                ((RelativeLayout)findViewById(paymentMethodIds[j])).setBackgroundResource(R.drawable.paymethod_select_box);
            } else
            {
                ((RelativeLayout)findViewById(paymentMethodIds[j])).setBackgroundResource(R.drawable.paymethod_default_select_box);
            }
        }

        selectedPayMethod = i;
        if (i >= 0)
        {
            ((TextView)findViewById(R.id.paymethodsummary)).setText(paymentMethodNames[selectedPayMethod]);
        }
        // Only option 3 shows the bank number area.
        if (i == 3)
        {
            findViewById(R.id.areaBankNumber).setVisibility(View.VISIBLE);
            return;
        } else
        {
            findViewById(R.id.areaBankNumber).setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Accepts only request code 1 with RESULT_OK (-1), as sent by btn_economic_select. Missing
     * extras become 0, meaning no coupon. refreshTotals then reloads the credits and caps for the
     * new choice.
     */
    @Override
    public final void onActivityResult(int i, int j, Intent intent)
    {
        if (j == -1 && i == 1)
        {
            economicPhotoUid = intent.getIntExtra("SelPrintUid", 0);
            economicBookUid = intent.getIntExtra("SelBookUid", 0);
            economicCalendarUid = intent.getIntExtra("SelCalUid", 0);
            economicOutputUid = intent.getIntExtra("SelOutputUid", 0);
            refreshTotals();
        }
    }

    /**
     * Goes back to the cart payment screen by handing over the order through its static field and
     * the original extras, including the raw server reply. This screen is then finished with no
     * transition animation.
     */
    @Override
    public final void onBackPressed()
    {
        Intent intent = new Intent(this, fenralix.app.CartPaymentActivity.class);
        CartPaymentActivity.sharedOrder = orderInfo;
        intent.putExtra("DeliveryInfo", deliveryInfo);
        intent.putExtra("OrderMemberInfo", orderMemberInfo);
        intent.putExtra("Result", resultJson);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view)
    {
        int i = view.getId();
        if (i == R.id.btn_cashreciept)
        {
            // XOR with true flips the flag before the panel is redrawn.
            cashPanelOpen ^= true;
            updateCashPanel();
            return;
        }
        if (i == R.id.btn_deliverypayment)
        {
            paymentPanelOpen ^= true;
            updateDeliveryPanel();
            return;
        }
        // Fills the points field with whatever the other deductions leave unpaid, limited by the
        // balance. For example, 20000 + 3000 fee - 2000 coupon = 21000: a balance of 5000 writes
        // 5000, and a balance of 30000 writes 21000. If nothing is left, the field is not touched.
        if (i == R.id.BenefitCashAll)
        {
            i = (orderTotal + deliveryFee) - (couponDiscountTotal + photoPriceUsed + bookPriceUsed + calendarPriceUsed + outputPriceUsed + itemDiscountTotal);
            if (i > 0)
            {
                if (i < vitaminCount)
                {
                    photoPriceEdit.setText((new StringBuilder()).append(i).append("").toString());
                    return;
                } else
                {
                    photoPriceEdit.setText((new StringBuilder()).append(vitaminCount).append("").toString());
                    return;
                }
            }
        } else
        {
            // Each "all use" button writes a capped group total into a field: PrintPriceAllUse
            // puts bookPayTotal into bookPriceEdit, and the next three follow the same chain.
            if (i == R.id.PrintPriceAllUse)
            {
                bookPriceEdit.setText((new StringBuilder()).append(bookPayTotal).append("").toString());
                return;
            }
            if (i == R.id.BookPriceAllUse)
            {
                calendarPriceEdit.setText((new StringBuilder()).append(photoPayTotal).append("").toString());
                return;
            }
            if (i == R.id.CalendarPriceAllUse)
            {
                outputPriceEdit.setText((new StringBuilder()).append(giftTotal).append("").toString());
                return;
            }
            if (i == R.id.OutputPriceAllUse)
            {
                otherPriceEdit.setText((new StringBuilder()).append(subtotalOther).append("").toString());
                return;
            }
            if (i == R.id.backBtn)
            {
                onBackPressed();
                return;
            }
            // Submit needs the useCoupon checkbox checked; otherwise it only shows the
            // includeTermErr view. It also needs a chosen pay method.
            if (i == R.id.SubmitBtn)
            {
                if (useCouponCheckBox.isChecked())
                {
                    if (selectedPayMethod < 0)
                    {
                        Toast.makeText(this, "\uacb0\uc81c\uc218\ub2e8\uc744 \uc120\ud0dd\ud558\uc2ed\uc2dc\uc624.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!photoPriceEdit.getText().toString().equals(""))
                    {
                        // An empty field leaves usedVitamin unchanged. Integer.parseInt throws
                        // NumberFormatException when the text is not a plain integer.
                        usedVitamin = Integer.parseInt(photoPriceEdit.getText().toString());
                        // An amount above the balance stops the submit with a toast, and the field
                        // is rewritten with the same value.
                        if (usedVitamin > vitaminCount)
                        {
                            Toast.makeText(this, "\uc0ac\uc6a9\ud558\uc2dc\ub824\ub294 \uc801\ub9bd\uae08 \uac1c\uc218\uac00 \ubcf4\uc720\ub7c9\uc744 \ucd08\uacfc\ud558\uc600\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                            photoPriceEdit.setText((new StringBuilder()).append(usedVitamin).append("").toString());
                            return;
                        }
                    }
                    if (rememberPayMethod)
                    {
                        // Stores the index under the key onCreate reads back, or -1 so that no
                        // method is preselected next time.
                        ImageUtils.savePreference(this, "Payment_Method", selectedPayMethod);
                    } else
                    {
                        ImageUtils.savePreference(this, "Payment_Method", -1);
                    }
                    // Map the selected payment option to the order's pay method code
                    if (selectedPayMethod == 0)
                    {
                        // Option to order code: 0→1, 2→2, 1→4, 4→12, 3→7, 5→14, 6→15, 7→13. Option
                        // 8 has no entry and keeps the code already on deliveryInfo.
                        deliveryInfo.payMethod = 1;
                    } else
                    if (selectedPayMethod == 2)
                    {
                        deliveryInfo.payMethod = 2;
                    } else
                    if (selectedPayMethod == 1)
                    {
                        deliveryInfo.payMethod = 4;
                    } else
                    if (selectedPayMethod == 4)
                    {
                        deliveryInfo.payMethod = 12;
                    } else
                    if (selectedPayMethod == 3)
                    {
                        deliveryInfo.payMethod = 7;
                    } else
                    if (selectedPayMethod == 5)
                    {
                        deliveryInfo.payMethod = 14;
                    } else
                    if (selectedPayMethod == 6)
                    {
                        deliveryInfo.payMethod = 15;
                    } else
                    if (selectedPayMethod == 7)
                    {
                        deliveryInfo.payMethod = 13;
                    }
                    // Nothing left to pay overrides the chosen method with code 9, the same rule
                    // recalculatePrices applies.
                    if ((((orderTotal + deliveryFee - couponDiscountTotal) - bookPriceUsed - calendarPriceUsed - outputPriceUsed - photoPriceUsed - usedVitamin) - itemDiscountTotal) == 0)
                    {
                        deliveryInfo.payMethod = 9;
                    }
                    // The calendar and output credit amounts are set on the Order object, but the
                    // ORDER_INFO update below does not include them. coupon_price there comes from
                    // orderInfo.couponPrice as loaded, not from couponDiscountTotal.
                    orderInfo.deliveryPrice = deliveryFee;
                    orderInfo.vitaminPrice = usedVitamin;
                    orderInfo.economicBookPrice = bookPriceUsed;
                    orderInfo.economicCalendarPrice = calendarPriceUsed;
                    orderInfo.economicOutputPrice = outputPriceUsed;
                    orderInfo.economicPhotoPrice = photoPriceUsed;
                    cartStore.openDatabase();
                    // Writes each item's coupon price and coupon number to its CART_INFO row,
                    // matched by idx equal to the item id.
                    for (PrintItem printitem : (ArrayList<PrintItem>) orderInfo.items)
                    {
                        ContentValues values = new ContentValues();
                        values.put("couponprice", Integer.valueOf(printitem.pageIndexC));
                        values.put("couponuid", Integer.valueOf(printitem.pageIndexD));
                        cartStore.database.update("CART_INFO", values, "idx=" + printitem.itemId, null);
                    }

                    ContentValues values = new ContentValues();
                    values.put("username", deliveryInfo.name);
                    values.put("post1", deliveryInfo.postCode1);
                    values.put("post2", deliveryInfo.postCode2);
                    values.put("address", deliveryInfo.address);
                    values.put("addressdetail", deliveryInfo.addressDetail);
                    values.put("phone1", deliveryInfo.phone1);
                    values.put("phone2", deliveryInfo.phone2);
                    values.put("phone3", deliveryInfo.phone3);
                    values.put("email", deliveryInfo.email);
                    values.put("paymethod", Integer.valueOf(deliveryInfo.payMethod));
                    values.put("deliveryprice", Integer.valueOf(orderInfo.deliveryPrice));
                    values.put("economic_photo_price", Integer.valueOf(orderInfo.economicPhotoPrice));
                    values.put("economic_book_price", Integer.valueOf(orderInfo.economicBookPrice));
                    values.put("vitamin_price", Integer.valueOf(orderInfo.vitaminPrice));
                    values.put("coupon_price", Integer.valueOf(orderInfo.couponPrice));
                    // The delivery details and amounts are written to the order's ORDER_INFO row
                    // before the database is closed and the next screen starts.
                    cartStore.database.update("ORDER_INFO", values, "idx=" + orderInfo.index, null);
                    cartStore.close();
                    // The order goes to PaymentActivity through its static pendingOrder slot, and
                    // the member info goes as extras.
                    Intent intent = new Intent(this, fenralix.app.PaymentActivity.class);
                    PaymentActivity.pendingOrder = orderInfo;
                    intent.putExtra("OrderMemberInfo", orderMemberInfo);
                    intent.putExtra("DeliveryInfo", deliveryInfo);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                    return;
                } else
                {
                    ((TextView)findViewById(R.id.includeTermErr)).setVisibility(View.VISIBLE);
                    return;
                }
            }
            if (i == R.id.btn_discount)
            {
                couponPanelOpen ^= true;
                // false makes updateCouponViews follow the flag just flipped instead of
                // re-checking the balances.
                updateCouponViews(false);
                return;
            }
            if (i == R.id.btn_economic_select)
            {
                // the credits to use are chosen on EconomicCouponSelectActivity; request 1 takes them
                Intent intent = new Intent(this, EconomicCouponSelectActivity.class);
                // The full credit list and the four current uids are sent, so the selection screen
                // can preselect them. The result comes back through onActivityResult with request
                // code 1.
                intent.putExtra("EconomicCouponList", economicCouponList);
                intent.putExtra("SelPrintUid", economicPhotoUid);
                intent.putExtra("SelBookUid", economicBookUid);
                intent.putExtra("SelCalUid", economicCalendarUid);
                intent.putExtra("SelOutputUid", economicOutputUid);
                startActivityForResult(intent, 1);
                return;
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.paymethod);
        // This CartStore is opened and closed around each use in refreshTotals and on submit.
        cartStore = new CartStore(this);
        photoPriceEdit = (EditText)findViewById(R.id.usePrintPrice);
        bookPriceEdit = (EditText)findViewById(R.id.useBookPrice);
        calendarPriceEdit = (EditText)findViewById(R.id.useCalendarPrice);
        outputPriceEdit = (EditText)findViewById(R.id.useOutputPrice);
        otherPriceEdit = (EditText)findViewById(R.id.useOtherPrice);
        useCouponCheckBox = (CheckBox)findViewById(R.id.useCoupon);
        useCouponCheckBox.setOnClickListener(new OptionClickListener(this, 0));
        // A pending order brings back the amounts from an earlier visit. Each one goes into the
        // edit field shifted one place down the chain, for example usedVitamin into photoPriceEdit
        // and photoPriceUsed into bookPriceEdit.
        orderInfo = pendingOrder;
        if (orderInfo == null)
        {
            orderInfo = new Order();
        } else
        {
            usedVitamin = orderInfo.vitaminPrice;
            couponDiscountTotal = orderInfo.couponPrice;
            photoPriceUsed = orderInfo.economicPhotoPrice;
            bookPriceUsed = orderInfo.economicBookPrice;
            calendarPriceUsed = orderInfo.economicCalendarPrice;
            outputPriceUsed = orderInfo.economicOutputPrice;
            itemDiscountTotal = orderInfo.itemDiscountPrice;
            if (usedVitamin > 0)
            {
                photoPriceEdit.setText((new StringBuilder()).append(usedVitamin).append("").toString());
            }
            if (photoPriceUsed > 0)
            {
                bookPriceEdit.setText((new StringBuilder()).append(photoPriceUsed).append("").toString());
            }
            if (bookPriceUsed > 0)
            {
                calendarPriceEdit.setText((new StringBuilder()).append(bookPriceUsed).append("").toString());
            }
            if (calendarPriceUsed > 0)
            {
                outputPriceEdit.setText((new StringBuilder()).append(calendarPriceUsed).append("").toString());
            }
            if (outputPriceUsed > 0)
            {
                otherPriceEdit.setText((new StringBuilder()).append(outputPriceUsed).append("").toString());
            }
        }
        orderMemberInfo = (MemberInfo)getIntent().getSerializableExtra("OrderMemberInfo");
        deliveryInfo = (MemberInfo)getIntent().getSerializableExtra("DeliveryInfo");
        // A JSONException from parsing the reply is caught and printed, which leaves the balance
        // at 0 and both lists empty. A reply whose "result" is not "success" is ignored the same
        // way.
        resultJson = getIntent().getStringExtra("Result");
        try
        {
            JSONObject result = new JSONObject(resultJson);
            if (result.getString("result").equals("success"))
            {
                vitaminCount = Integer.parseInt(result.getString("vitamin"));
                // With no points the points field is disabled, so only credits can be entered.
                if (vitaminCount == 0)
                {
                    photoPriceEdit.setEnabled(false);
                }
                // The uids are cleared so each slot takes the first coupon in the array that fits
                // its group. The "== 0" checks keep that first match.
                economicCouponList.clear();
                economicPhotoUid = 0;
                economicBookUid = 0;
                economicCalendarUid = 0;
                economicOutputUid = 0;
                if (!result.getString("economic_coupon").equals("no"))
                {
                    JSONArray jsonarray = result.getJSONArray("economic_coupon");
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        Object obj = jsonarray.getJSONObject(i);
                        EconomicCoupon economiccoupon = new EconomicCoupon();
                        economiccoupon.uid = Integer.parseInt(((JSONObject) (obj)).getString("economic_uid"));
                        economiccoupon.bookType = ((JSONObject) (obj)).getString("economic_book_type");
                        economiccoupon.startDate = ((JSONObject) (obj)).getString("economic_start_date");
                        economiccoupon.endDate = ((JSONObject) (obj)).getString("economic_end_date");
                        economiccoupon.remainMoney = Integer.parseInt(((JSONObject) (obj)).getString("economic_remain_money"));
                        economicCouponList.add(economiccoupon);
                        // For example, "H" with uid 7 followed by "H^HB" with uid 9 gives book uid
                        // 7. A coupon whose type string fits several groups, such as one
                        // containing both "HB" and "NU", fills each of those slots.
                        if ((economiccoupon.bookType.equals("G") || economiccoupon.bookType.equals("P") || economiccoupon.bookType.equals("G^P")) && economicPhotoUid == 0)
                        {
                            economicPhotoUid = economiccoupon.uid;
                        }
                        if (economiccoupon.bookType.equals("H") && economicBookUid == 0)
                        {
                            economicBookUid = economiccoupon.uid;
                        }
                        if (economiccoupon.bookType.equals("H^HB") && economicBookUid == 0)
                        {
                            economicBookUid = economiccoupon.uid;
                        }
                        if (economiccoupon.bookType.equals("H^HB^HC") && economicBookUid == 0)
                        {
                            economicBookUid = economiccoupon.uid;
                        }
                        // The contains checks catch book types other than the exact strings tested
                        // above, such as any string containing "HB" or "HC".
                        if (economiccoupon.bookType.contains("HB") && economicBookUid == 0)
                        {
                            economicBookUid = economiccoupon.uid;
                        }
                        if (economiccoupon.bookType.contains("HC") && economicBookUid == 0)
                        {
                            economicBookUid = economiccoupon.uid;
                        }
                        if (economiccoupon.bookType.equals("CC^DD") && economicCalendarUid == 0)
                        {
                            economicCalendarUid = economiccoupon.uid;
                        }
                        if (economiccoupon.bookType.equals("CC^DD^C2") && economicCalendarUid == 0)
                        {
                            economicCalendarUid = economiccoupon.uid;
                        }
                        if ((economiccoupon.bookType.contains("NU") || economiccoupon.bookType.contains("NR") || economiccoupon.bookType.contains("HN") || economiccoupon.bookType.contains("YG") || economiccoupon.bookType.contains("UT") || economiccoupon.bookType.contains("HX") || economiccoupon.bookType.contains("NW") || economiccoupon.bookType.contains("TM2") || economiccoupon.bookType.contains("NH") || economiccoupon.bookType.contains("ND")) && economicOutputUid == 0)
                        {
                            economicOutputUid = economiccoupon.uid;
                        }
                    }

                }
                // "no" marks an empty list. Otherwise each entry is turned into a Coupon by
                // Coupon.from and later matched by number in recalculatePrices.
                if (!result.getString("coupon").equals("no"))
                {
                    JSONArray coupons = result.getJSONArray("coupon");
                    for (int j = 0; j < coupons.length(); j++)
                    {
                        couponList.add(Coupon.from(coupons.getJSONObject(j)));
                    }

                }
            }
        }
        catch (JSONException exception)
        {
            exception.printStackTrace();
        }
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.SubmitBtn).setOnClickListener(this);
        findViewById(R.id.BenefitCashAll).setOnClickListener(this);
        findViewById(R.id.PrintPriceAllUse).setOnClickListener(this);
        findViewById(R.id.BookPriceAllUse).setOnClickListener(this);
        findViewById(R.id.CalendarPriceAllUse).setOnClickListener(this);
        findViewById(R.id.OutputPriceAllUse).setOnClickListener(this);
        findViewById(R.id.btn_discount).setOnClickListener(this);
        findViewById(R.id.btn_economic_select).setOnClickListener(this);
        findViewById(R.id.btn_economic_select).setVisibility(economicCouponList.isEmpty() ? View.GONE : View.VISIBLE); // only with a credit to choose
        findViewById(R.id.btn_deliverypayment).setOnClickListener(this);
        findViewById(R.id.btn_cashreciept).setOnClickListener(this);
        // Rows 0 to 7 carry their index as a tag for the shared OptionClickListener. Row 8 gets
        // neither, so only recalculatePrices selects it.
        for (int k = 0; k < 9; k++)
        {
            if (k != 8)
            {
                findViewById(paymentMethodIds[k]).setTag(Integer.valueOf(k));
                findViewById(paymentMethodIds[k]).setOnClickListener(new OptionClickListener(this, 1));
            }
        }

        // the pay method remembered at the last 결제하기 (Payment_Method, -1 when it was not to be remembered)
        selectedPayMethod = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getInt("Payment_Method", -1);
        // A stored index of 0 or more means the method was saved, so the remember checkbox starts
        // checked.
        rememberPayMethod = selectedPayMethod >= 0;
        // refreshTotals has to run before updateCouponViews(true), because the credits it loads
        // decide whether the discount panel opens and which rows are shown.
        updateDeliveryPanel();
        refreshTotals();
        updateCouponViews(true);
        // The watchers are attached after onCreate has already put restored text into the fields,
        // so that restored text does not trigger them.
        photoPriceEdit.addTextChangedListener(new AmountTextWatcher(this, 0));
        bookPriceEdit.addTextChangedListener(new AmountTextWatcher(this, 1));
        calendarPriceEdit.addTextChangedListener(new AmountTextWatcher(this, 2));
        outputPriceEdit.addTextChangedListener(new AmountTextWatcher(this, 3));
        otherPriceEdit.addTextChangedListener(new AmountTextWatcher(this, 4));
        ((CheckBox)findViewById(R.id.rememberPayMethod)).setOnCheckedChangeListener(new CheckedChangeHandler(this, 2));
        (new LoadPhotosTask(25, this, false)).execute(new Void[0]);
    }


}
