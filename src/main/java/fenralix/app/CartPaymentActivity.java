/*
 * Shows the order confirmation step of checkout. It builds one row per order item, applies the
 * member's coupons to those items, works out the order, discount and payable totals with the
 * delivery fee, and then hands the order on to payment or back to delivery entry. The order
 * arrives through the static sharedOrder field, and member info, delivery info and the benefits
 * JSON arrive through the intent; that JSON fills couponList. A coupon choice comes back through
 * onActivityResult, which marks the coupon's item, runs applyCoupons (which ends in
 * recalculateTotals) and starts a DeliveryCheckTask. applyCoupons writes each item's discount
 * (pageIndexC), coupon number (pageIndexD) and uncovered print counts (spareCountE to
 * spareCountO), and recalculateTotals reads those fields together with the cart stock. itemView
 * also writes record prices into item.flags, which the totals then use.
 */
package fenralix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import aluminum.AluminumConfigDownloader;
import aluminum.AluminumInfo;
import app.ui.BigPrintData;
import app.ui.BigPrintRepository;
import calc.PriceMath;
import cart.CartHolder;
import app.ixritra.db.CartStore;
import app.upload.MessageDialog3;
import dialog.PointDialog;
import cart.CartItemSet;
import app.instagram.CardProductInfo;
import app.instagram.LoadCaseDataTask;
import listener.CartDismissListener;
import mask.MaskInfo;
import metal.MetalResources;
import app.model.BookInfo;
import app.model.CartItem;
import app.model.CaseDesign;
import app.model.CaseSize;
import app.model.CouponRule;
import app.model.MemberInfo;
import model.MetalFrame;
import app.model.Order;
import app.model.PackTheme;
import app.model.PhotoButtonTemplate;
import app.model.PhotoItem;
import app.model.PhotoPackInfo;
import app.model.PrintItem;
import app.model.PrintOption;
import app.model.ProductDesign;
import app.model.ProductPrintItem;
import fenralix.app.canvas.CanvasItem;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.DicaBook;
import fenralix.app.fourcut.FourCutDocument;
import fenralix.app.instagrambook.InstagramBook;
import fenralix.app.kidsgom.KidsBook;
import fenralix.app.longsticker.LongSticker;
import fenralix.app.namesticker.NameSticker;
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.newphotoframe.PhotoFrame;
import app.instagram.ConfigDownloader;
import fenralix.app.output.OutputItem;
import fenralix.app.photocard.PhotocardOrder;
import fenralix.app.sticker.StickerBook;
import fenralix.app.transparentphotocard.CardInfo;
import text.TextJoin;
import text.StringUtils;
import text.TextBuilder;
import ui.RefreshTask;
import app.content.BookUtils;
import util.CommonUtils;
import app.content.PathConstants;

public class CartPaymentActivity extends FenralixBaseActivity implements View.OnClickListener
{
	/**
	 * Handed in by the screen that opens this one and read once in onCreate. When it is null an
	 * empty Order is used, so the count labels and totals start from zero items.
	 */
	public static Order sharedOrder;

	/**
	 * Created in onCreate, then opened and closed around each renderItems pass; itemView's record
	 * lookups go through it while it is open.
	 */
	public CartStore repository;

	/**
	 * Read from the OrderMemberInfo and DeliveryInfo extras and replaced by empty MemberInfo
	 * objects when missing. Both are passed unchanged to the payment screen or back to delivery
	 * entry.
	 */
	public MemberInfo orderMemberInfo, deliveryInfo;

	/**
	 * recalculateTotals casts its itemSet to CartItemSet and reads the cart items (size code,
	 * counts, id) and the couponRules list from it. The cast requires a CartItemSet to be in place
	 * before totals are computed.
	 */
	public CartHolder cartHolder = new CartHolder(this, 0);

	/**
	 * The order being confirmed. Its items list holds PrintItem objects, and its deliveryMethod,
	 * extraAmount and totalAmount are written here before it is passed on.
	 */
	public Order order;

	public LinearLayout itemContainer;

	/**
	 * Bound to itemAmountText, totalPriceText and payAmountText; recalculateTotals formats each
	 * amount with grouping separators.
	 */
	public TextView orderPriceView, finalPriceView, payAmountView;

	/**
	 * Totals rebuilt on every recalculateTotals pass. orderPrice is the sum of list prices.
	 * finalPrice is the sum of item discounts plus order.extraAmount. payAmount is orderPrice
	 * minus finalPrice, plus any fee. discountTotal is built in applyCoupons and sums only the
	 * discounts of type 4 coupons.
	 */
	public int orderPrice = 0, finalPrice = 0, payAmount = 0, discountTotal = 0;

	/**
	 * applyCoupons sets freeShippingApplied when an applied coupon has deliveryType 1.
	 * recalculateTotals sets freeDelivery when some item matches a coupon rule. When freeDelivery
	 * is false, the payment button clears two saved settlement settings.
	 */
	public boolean freeShippingApplied = false, freeDelivery = false;

	/**
	 * Coupon objects built from the benefits JSON in onCreate. Their positions in this list are
	 * the CouponNo and OldCouponNo values that come back from CouponSelectActivity, so the indexes
	 * must stay stable while a selection is open. A coupon counts as applied while its
	 * appliedItemId is above zero.
	 */
	public final ArrayList couponList = new ArrayList<>();

	/**
	 * Raw benefits JSON from the Result extra, kept so it can be forwarded unchanged to the
	 * payment and delivery screens.
	 */
	public String resultText = "";

	/**
	 * Values handed to the PointDialog opened by addPointBtn; noticeText is the message shown in
	 * the dialog opened by the slip button.
	 */
	public int pointBalance = 0, pointUsed = 0, couponBalance = 0;
	public String pointText = "", noticeText = "";

	/**
	 * Set to false when post delivery is chosen, just before the refresh is posted.
	 */
	public Boolean needsRefresh = false;

	@Override
	public void onClick(View v)
	{
		// Paired ids (button and image, or two pay buttons) share one case, so either view of a
		// pair does the same thing.
		switch (v.getId())
		{
			case R.id.backBtn:
				onBackPressed();
				break;
			case R.id.couponBtn:
				// the row's coupon (or none) is chosen on CouponSelectActivity; request 1 applies it
				Intent coupons = new Intent(this, CouponSelectActivity.class);
				// The tag is the row's index in order.items, set by renderItems, so the same index
				// picks the item whose itemId is sent. CartNo comes back to onActivityResult under
				// request code 1.
				coupons.putExtra("CartNo", ((Integer) v.getTag()).intValue());
				coupons.putExtra("ItemId", ((PrintItem) order.items.get((Integer) v.getTag())).itemId);
				// The whole coupon list goes along, with each coupon's appliedItemId as it
				// currently stands.
				coupons.putExtra("CouponList", couponList);
				startActivityForResult(coupons, 1);
				break;
			case R.id.addPointBtn:
				PointDialog dialog2 = new PointDialog(this);
				dialog2.mode = 0;
				// The dialog shows the delivery check's notice and limits (택배 free delivery, 번개 delivery).
				dialog2.pointBalance = pointUsed;
				dialog2.couponBalance = couponBalance;
				dialog2.pointText = pointText;
				dialog2.show();
				break;
			case R.id.postBtn:
			case R.id.postImage:
				// Delivery method 1 is stored on the order, which lets the payment button get past
				// its -1 check. The screen is then refreshed through updateUiAsync.
				order.deliveryMethod = 1;
				needsRefresh = false;
				updateUiAsync();
				break;
			case R.id.issueSlipBtn:
			case R.id.slipImage:
				// Delivery method 11 is stored before the notice dialog opens, so the choice is
				// kept however the dialog closes. The CartDismissListener, built with mode 1, runs
				// on dismissal.
				order.deliveryMethod = 11;
				MessageDialog3 dialog3 = new MessageDialog3(this, noticeText, 2);
				dialog3.setOnDismissListener(new CartDismissListener(this, 1));
				dialog3.show();
				break;
			case R.id.payMethodBtn:
			case R.id.paymentMethodBtn:
				// A deliveryMethod of -1 is treated as no choice yet. In that case only the toast
				// is shown and the order is not passed on.
				if (order.deliveryMethod == -1)
				{
					Toast.makeText(this, "\ubc30\uc1a1\ubc29\ubc95\uc744 \uc120\ud0dd\ud574\uc8fc\uc138\uc694.", Toast.LENGTH_SHORT)
							.show();
				} else
				{
					// Every item is checked before payment. The first Note9s phone case found with
					// pageIndexD 0 shows a toast, clears isOk and ends the loop, so at most one
					// toast appears.
					boolean isOk = true;
					for (PrintItem item : (ArrayList<PrintItem>) order.items)
					{
						// phone case items of this model must carry a coupon
						if (item.productType == 3)
						{
							String modelName = item.toModelKey().modelName;
							if (modelName.equals("Note9s"))
							{
								// pageIndexD holds the number of the coupon applied to the item,
								// as set by onActivityResult and applyCoupons; 0 means none.
								if (item.pageIndexD == 0)
								{
									Toast.makeText(this,
											"\uac24\ub7ed\uc2dc\ub178\ud2b89 \ud3f0\ucf00\uc774\uc2a4\uc5d0 \ucfe0\ud3f0\uc744 \uc801\uc6a9\ud574 \uc8fc\uc2ed\uc2dc\uc624.",
											Toast.LENGTH_SHORT).show();
									isOk = false;
									break;
								}
							}
						}
					}

					if (isOk)
					{
						// Without a matching free-delivery rule, both saved settlement delivery
						// settings are reset to empty strings before payment starts.
						if (!freeDelivery)
						{
							CommonUtils.saveSetting(this,
									"settlement_delivery_price", "");
							CommonUtils
									.saveSetting(this, "settlement_delivery_info", "");
						}

						Intent intent = new Intent(this,
								PayMethodActivity.class);
						// The order travels through PayMethodActivity's static pendingOrder rather
						// than the intent, so it is set before startActivity. This screen then
						// finishes with no transition animation.
						PayMethodActivity.pendingOrder = order;
						intent.putExtra("OrderMemberInfo", orderMemberInfo);
						intent.putExtra("DeliveryInfo", deliveryInfo);
						intent.putExtra("Result", resultText);
						startActivity(intent);
						finish();
						overridePendingTransition(0, 0);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cart_payment);

		// The static order is used by reference, so coupon fields, prices and the delivery method
		// written here change that same object.
		if (CartPaymentActivity.sharedOrder != null)
		{
			order = CartPaymentActivity.sharedOrder;
		} else
		{
			order = new Order();
		}

		// Missing extras fall back to empty MemberInfo objects, so the screens this one opens
		// always receive non-null member and delivery info.
		orderMemberInfo = (MemberInfo) getIntent().getSerializableExtra(
				"OrderMemberInfo");
		if (orderMemberInfo == null)
		{
			orderMemberInfo = new MemberInfo();
		}

		deliveryInfo = (MemberInfo) getIntent().getSerializableExtra(
				"DeliveryInfo");
		if (deliveryInfo == null)
		{
			deliveryInfo = new MemberInfo();
		}

		// May be null. The parse below substitutes an empty object, whose missing result key
		// throws a JSONException that is caught, so couponList stays empty.
		resultText = getIntent().getStringExtra("Result");
		// the member's coupons from the benefits ("coupon", or "no" for none), for the rows to take
		try
		{
			JSONObject result = new JSONObject(resultText != null ? resultText : "{}");
			// Coupons are read only when result is success and coupon is not the string no. A
			// missing key or a non-array coupon value throws JSONException, and any coupons added
			// before the failure stay in the list.
			if (result.getString("result").equals("success") && !result.getString("coupon").equals("no"))
			{
				JSONArray coupons = result.getJSONArray("coupon");
				for (int i = 0; i < coupons.length(); i++)
				{
					couponList.add(Coupon.from(coupons.getJSONObject(i)));
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		// Both count labels are filled once, from order.items.size(), with the number wrapped in a
		// colored font tag that Html.fromHtml renders.
		itemContainer = ((LinearLayout) findViewById(R.id.cartPrintListLayout));
		((TextView) findViewById(R.id.result_count_text))
				.setText(Html.fromHtml("\uc8fc\ubb38\uc0c1\ud488 <font color='#f04124'>"
						+ order.items.size() + "</font>\uac74"));
		((TextView) findViewById(R.id.itemsCountText))
				.setText(Html.fromHtml("\uacb0\uc81c \uc608\uc815\uae08\uc561 (<font color='#f04124'>"
						+ order.items.size() + "</font>\uac74)"));
		orderPriceView = ((TextView) findViewById(R.id.itemAmountText));
		finalPriceView = ((TextView) findViewById(R.id.totalPriceText));
		payAmountView = ((TextView) findViewById(R.id.payAmountText));

		// All eight clickable views share this activity as listener, so onClick's switch is the
		// single place where their actions are decided.
		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.payMethodBtn).setOnClickListener(this);
		findViewById(R.id.paymentMethodBtn).setOnClickListener(this);
		findViewById(R.id.addPointBtn).setOnClickListener(this);
		findViewById(R.id.postBtn).setOnClickListener(this);
		findViewById(R.id.issueSlipBtn).setOnClickListener(this);
		findViewById(R.id.postImage).setOnClickListener(this);
		findViewById(R.id.slipImage).setOnClickListener(this);

		// Created before either start-up task is launched below.
		repository = new CartStore(this);

		int loadMode = CommonUtils.defaultSize;
		// A null preferences object is treated the same as the notice flag never having been set.
		SharedPreferences sp = getSharedPreferences("gsPreferences",
				Context.MODE_PRIVATE);

		// the delivery notice is loaded first until it has been seen once
		if (sp == null || !sp.getBoolean("settlement_isdelivery_notice", false))
		{
			// Returning here skips the DeliveryCheckTask, so on this path onCreate starts only the
			// LoadCaseDataTask with mode 17.
			new LoadCaseDataTask(this, 17).execute(new Void[0]);
			return;
		}
		// Mode 0 is used at start-up; onActivityResult starts the same task with mode 1 after a
		// coupon change.
		new DeliveryCheckTask(this, 0).execute(new Void[0]);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a confirmed result from the coupon picker (request 1) is handled; a cancelled pick
		// changes nothing.
		if ((requestCode == 1) && (resultCode == RESULT_OK))
		{
			// All three values default to 0 when the extra is absent. A negative OldCouponNo means
			// there is no previous coupon to release, and a negative CouponNo means the row's
			// coupon was removed.
			int index2 = data.getIntExtra("CartNo", 0);
			int couponIndex = data.getIntExtra("CouponNo", 0);
			int oldCouponIndex = data.getIntExtra("OldCouponNo", 0);

			// Setting appliedItemId to -1 releases the old coupon, because applyCoupons skips any
			// coupon whose appliedItemId is not above zero.
			if (oldCouponIndex >= 0)
			{
				((Coupon) couponList.get(oldCouponIndex)).appliedItemId = -1L;
			}
			// pageIndexD 0 marks the item as having no coupon. applyCoupons does not reset this
			// field, so the value stays until another coupon is chosen.
			if (couponIndex < 0)
			{
				((PrintItem) order.items.get(index2)).pageIndexD = 0;
			}
			else
			{
				((PrintItem) order.items.get(index2)).pageIndexD = ((Coupon) couponList.get(couponIndex)).couponNo;
				((Coupon) couponList.get(couponIndex)).appliedItemId = ((PrintItem) order.items.get(index2)).itemId;
			}

			// applyCoupons rebuilds every item's discount from scratch and ends by recomputing the
			// totals; the delivery check then runs again with mode 1.
			applyCoupons();
			new DeliveryCheckTask(this, 1).execute(new Void[0]);
		}
	}

	@Override
	public final void onBackPressed()
	{
		// Back goes to delivery entry rather than to the previous activity. The order travels
		// through DeliveryInfoInputActivity's static pendingOrder with the same member, delivery
		// and result extras, and this screen finishes without animation.
		Intent intent = new Intent(this, DeliveryInfoInputActivity.class);
		DeliveryInfoInputActivity.pendingOrder = order;
		intent.putExtra("OrderMemberInfo", orderMemberInfo);
		intent.putExtra("DeliveryInfo", deliveryInfo);
		intent.putExtra("Result", resultText);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	public final void updateUiAsync()
	{
		// Posts RefreshTask with mode 9 to the UI thread, so callers on other threads can use it
		// and the refresh still runs on the UI thread.
		runOnUiThread(new RefreshTask(this, 9));
	}

	public final void applyCoupons()
	{
		// Every item is reset first: no discount, and every spare count equal to the full print
		// count of its size. As a result, an item with no applied coupon keeps all its prints as
		// spare.
		for (PrintItem item : (ArrayList<PrintItem>) order.items)
		{
			item.pageIndexC = 0;
			item.spareCountE = item.count3x4;
			item.spareCountF = item.count3x5;
			item.spareCountG = item.countD4;
			item.spareCountH = item.count4x6;
			item.spareCountI = item.count5x7;
			item.spareCountJ = item.count6x8;
			item.spareCountK = item.count8x10;
			item.spareCountL = item.countA4;
			item.spareCountM = item.count10x14;
			item.spareCountN = item.count11x14;
			item.spareCountO = item.count12x17;
		}
		// Both coupon-derived totals restart at zero, so repeated calls give the same result for
		// the same coupon assignments.
		freeShippingApplied = false;
		discountTotal = 0;

		PrintItem item;

		for (Coupon coupon : (ArrayList<Coupon>) couponList)
		{
			// Zero or a negative value means the coupon is not applied to any item.
			if (coupon.appliedItemId <= 0)
			{
				continue;
			}
			item = null;
			// A linear search by itemId: the first item with that id takes the coupon. When no
			// item matches, for example because the item has left the order, the coupon is
			// ignored.
			for (PrintItem item2 : (ArrayList<PrintItem>) order.items)
			{
				if (item2.itemId == coupon.appliedItemId)
				{
					item = item2;
					break;
				}
			}
			if (item == null)
			{
				continue;
			}

			// Type 11 is the percentage coupon. The percentage is taken of item.flags alone,
			// without multiplying by sheetType, for every product type.
			if (coupon.couponType == 11)
			{
				// percentage coupon; above 100 the whole price is discounted
				if (coupon.amount > 100)
				{
					item.pageIndexC = item.flags;
				}
				else
				{
					// For a percentage coupon, pageIndexC holds amount% of the item price,
					// truncated to an int. For example, amount 20 on flags 10,000 stores 2,000.
					// Any amount over 100 stores the full price instead.
					item.pageIndexC = (int) ((float) coupon.amount * item.flags / 100.0F);
				}
				// The coupon number is recorded on the item in both percentage cases.
				item.pageIndexD = coupon.couponNo;
			}
			else if ((coupon.couponType == 1)
					|| (coupon.couponType == 2)
					|| (coupon.couponType == 3)
					|| (coupon.couponType == 4)
					)
			{
				// Within coupon types 1 to 4, prints (productType 0) get a per-size discount
				// driven by the coupon's size code. Any other product gets the capped amount in
				// the else branch further down.
				if (item.productType == 0)
				{
					// code format: <prefix>_<sizes>[_<p|P>_<count|ALL>]
					String[] couponInfo = coupon.size.split("_");
					String sizeInfo;
					String okInfo;
					String countInfo;
					// Worked parse: "X_4x6,5x7_p_2" gives sizeInfo "4x6,5x7", okInfo "p" and
					// countInfo "2". "X_4x6" gives sizeInfo "4x6" with empty okInfo and countInfo.
					// With fewer than four parts okInfo is always empty, so per-print mode needs
					// all four parts.
					if (couponInfo.length >= 2)
						sizeInfo = couponInfo[1];
					else
						sizeInfo = "";
					if (couponInfo.length >= 4)
					{
						okInfo = couponInfo[2];
						countInfo = couponInfo[3];
					}
					else
					{
						countInfo = "";
						okInfo = "";
					}
					// Per-print mode. For each size named in sizeInfo, or every size for ALL, up
					// to countInfo prints get the coupon amount off each, capped at that size's
					// unit price. Those prints are then removed from the item's spare count. Sizes
					// are found with contains, so a list such as "3x4,A4" matches both sizes.
					if (okInfo.equals("p") || okInfo.equals("P"))
					{
						// Cleared so that the first size block can assign the value and the later
						// blocks can add to it.
						item.pageIndexC = 0;
						if (sizeInfo.contains("3x4") || sizeInfo.equals("ALL"))
						{
							if (item.count3x4 > 0)
							{
								int ok3x4 = item.count3x4;
								// ALL covers every print of the size. A number is capped at the
								// print count. Text that is not a number, including an empty
								// string, throws and is ignored, which leaves the full count.
								if (!countInfo.equals("ALL"))
								{
									try {
										int info = Integer.parseInt(countInfo);
										if (info > item.count3x4) info = item.count3x4;
										ok3x4 = info;
									} catch (Exception e2) {
									}
								}
								// Worked example with a unit price of, say, 250: amount 300 on 5
								// covered prints gives 1,500 against a cap of 1,250, so 1,250 is
								// taken. Amount 200 gives 1,000, which is below the cap and is
								// taken as is.
								if (coupon.amount * ok3x4 < BookUtils.getUnitPrice(this, 0) * ok3x4)
								{
									item.pageIndexC = coupon.amount * ok3x4;
								}
								else
								{
									item.pageIndexC = BookUtils.getUnitPrice(this, 0) * ok3x4;
								}
								item.pageIndexD = coupon.couponNo;
								// The covered prints leave the spare count: with 8 prints and 5
								// covered, spareCountE becomes 3. Because of the cap above, ok3x4
								// is never larger than the count.
								if (item.count3x4 >= ok3x4)
								{
									item.spareCountE = item.count3x4 - ok3x4;
								}
								else
								{
									item.spareCountE = 0;
								}
							}
						}
						// Same steps as the 3x4 block for 3x5, using unit-price index 1 and
						// spareCountF, adding to the running discount.
						if (sizeInfo.contains("3x5") || sizeInfo.equals("ALL"))
						{
							if (item.count3x5 > 0)
							{
								int ok3x5 = item.count3x5;
								if (!countInfo.equals("ALL"))
								{
									try {
										int info = Integer.parseInt(countInfo);
										if (info > item.count3x5) info = item.count3x5;
										ok3x5 = info;
									} catch (Exception e) {
									}
								}
								if (coupon.amount * ok3x5 < BookUtils.getUnitPrice(this, 1) * ok3x5)
								{
									item.pageIndexC += coupon.amount * ok3x5;
								}
								else
								{
									item.pageIndexC += BookUtils.getUnitPrice(this, 1) * ok3x5;
								}
								item.pageIndexD = coupon.couponNo;
								if (item.count3x5 >= ok3x5)
								{
									item.spareCountF = item.count3x5 - ok3x5;
								}
								else
								{
									item.spareCountF = 0;
								}
							}
						}
						// Same steps for D4, using unit-price index 2 and spareCountG.
						if (sizeInfo.contains("D4") || sizeInfo.equals("ALL"))
						{
							if (item.countD4 > 0)
							{
								int okD4 = item.countD4;
								if (!countInfo.equals("ALL"))
								{
									try {
										int info = Integer.parseInt(countInfo);
										if (info > item.countD4) info = item.countD4;
										okD4 = info;
									} catch (Exception e) {
									}
								}
								if (coupon.amount * okD4 < BookUtils.getUnitPrice(this, 2) * okD4)
								{
									item.pageIndexC += coupon.amount * okD4;
								}
								else
								{
									item.pageIndexC += BookUtils.getUnitPrice(this, 2) * okD4;
								}
								item.pageIndexD = coupon.couponNo;
								if (item.countD4 >= okD4)
								{
									item.spareCountG = item.countD4 - okD4;
								}
								else
								{
									item.spareCountG = 0;
								}
							}
						}

						// Same steps for 4x6, using unit-price index 3 and spareCountH.
						if (sizeInfo.contains("4x6") || sizeInfo.equals("ALL"))
						{
							if (item.count4x6 > 0)
							{
								int ok4x6 = item.count4x6;
								if (!countInfo.equals("ALL"))
								{
									try {
										int info = Integer.parseInt(countInfo);
										if (info > item.count4x6) info = item.count4x6;
										ok4x6 = info;
									} catch (Exception e) {
									}
								}
								if (coupon.amount * ok4x6 < BookUtils.getUnitPrice(this, 3) * ok4x6)
								{
									item.pageIndexC += coupon.amount * ok4x6;
								}
								else
								{
									item.pageIndexC += BookUtils.getUnitPrice(this, 3) * ok4x6;
								}
								item.pageIndexD = coupon.couponNo;
								if (item.count4x6 >= ok4x6)
								{
									item.spareCountH = item.count4x6 - ok4x6;
								}
								else
								{
									item.spareCountH = 0;
								}
							}
						}

						// Same steps for 5x7, using unit-price index 4 and spareCountI.
						if (sizeInfo.contains("5x7") || sizeInfo.equals("ALL"))
						{
							if (item.count5x7 > 0)
							{
								int ok5x7 = item.count5x7;
								if (!countInfo.equals("ALL"))
								{
									try {
										int info = Integer.parseInt(countInfo);
										if (info > item.count5x7) info = item.count5x7;
										ok5x7 = info;
									} catch (Exception e) {
									}
								}
								if (coupon.amount * ok5x7 < BookUtils.getUnitPrice(this, 4) * ok5x7)
								{
									item.pageIndexC += coupon.amount * ok5x7;
								}
								else
								{
									item.pageIndexC += BookUtils.getUnitPrice(this, 4) * ok5x7;
								}
								item.pageIndexD = coupon.couponNo;
								if (item.count5x7 >= ok5x7)
								{
									item.spareCountI = item.count5x7 - ok5x7;
								}
								else
								{
									item.spareCountI = 0;
								}
							}
						}

						// Same steps for 6x8, using unit-price index 5 and spareCountJ.
						if (sizeInfo.contains("6x8") || sizeInfo.equals("ALL"))
						{
							if (item.count6x8 > 0)
							{
								int ok6x8 = item.count6x8;
								if (!countInfo.equals("ALL"))
								{
									try {
										int info = Integer.parseInt(countInfo);
										if (info > item.count6x8) info = item.count6x8;
										ok6x8 = info;
									} catch (Exception e) {
									}
								}
								if (coupon.amount * ok6x8 < BookUtils.getUnitPrice(this, 5) * ok6x8)
								{
									item.pageIndexC += coupon.amount * ok6x8;
								}
								else
								{
									item.pageIndexC += BookUtils.getUnitPrice(this, 5) * ok6x8;
								}
								item.pageIndexD = coupon.couponNo;
								if (item.count6x8 >= ok6x8)
								{
									item.spareCountJ = item.count6x8 - ok6x8;
								}
								else
								{
									item.spareCountJ = 0;
								}
							}
						}

						// Same steps for 8x10, using unit-price index 6 and spareCountK.
						if (sizeInfo.contains("8x10") || sizeInfo.equals("ALL"))
						{
							if (item.count8x10 > 0)
							{
								int ok8x10 = item.count8x10;
								if (!countInfo.equals("ALL"))
								{
									try {
										int info = Integer.parseInt(countInfo);
										if (info > item.count8x10) info = item.count8x10;
										ok8x10 = info;
									} catch (Exception e) {
									}
								}
								if (coupon.amount * ok8x10 < BookUtils.getUnitPrice(this, 6) * ok8x10)
								{
									item.pageIndexC += coupon.amount * ok8x10;
								}
								else
								{
									item.pageIndexC += BookUtils.getUnitPrice(this, 6) * ok8x10;
								}
								item.pageIndexD = coupon.couponNo;
								if (item.count8x10 >= ok8x10)
								{
									item.spareCountK = item.count8x10 - ok8x10;
								}
								else
								{
									item.spareCountK = 0;
								}
							}
						}

						// Same steps for A4. A4 uses unit-price index 10, not 7, and spareCountL;
						// 10x14 to 12x17 take indexes 7 to 9.
						if (sizeInfo.contains("A4") || sizeInfo.equals("ALL"))
						{
							if (item.countA4 > 0)
							{
								int okA4 = item.countA4;
								if (!countInfo.equals("ALL"))
								{
									try {
										int info = Integer.parseInt(countInfo);
										if (info > item.countA4) info = item.countA4;
										okA4 = info;
									} catch (Exception e) {
									}
								}
								if (coupon.amount * okA4 < BookUtils.getUnitPrice(this, 10) * okA4)
								{
									item.pageIndexC += coupon.amount * okA4;
								}
								else
								{
									item.pageIndexC += BookUtils.getUnitPrice(this, 10) * okA4;
								}
								item.pageIndexD = coupon.couponNo;
								if (item.countA4 >= okA4)
								{
									item.spareCountL = item.countA4 - okA4;
								}
								else
								{
									item.spareCountL = 0;
								}
							}
						}

						// Same steps for 10x14, using unit-price index 7 and spareCountM.
						if (sizeInfo.contains("10x14") || sizeInfo.equals("ALL"))
						{
							if (item.count10x14 > 0)
							{
								int ok10x14 = item.count10x14;
								if (!countInfo.equals("ALL"))
								{
									try {
										int info = Integer.parseInt(countInfo);
										if (info > item.count10x14) info = item.count10x14;
										ok10x14 = info;
									} catch (Exception e) {
									}
								}
								if (coupon.amount * ok10x14 < BookUtils.getUnitPrice(this, 7) * ok10x14)
								{
									item.pageIndexC += coupon.amount * ok10x14;
								}
								else
								{
									item.pageIndexC += BookUtils.getUnitPrice(this, 7) * ok10x14;
								}
								item.pageIndexD = coupon.couponNo;
								if (item.count10x14 >= ok10x14)
								{
									item.spareCountM = item.count10x14 - ok10x14;
								}
								else
								{
									item.spareCountM = 0;
								}
							}
						}

						// Same steps for 11x14, using unit-price index 8 and spareCountN.
						if (sizeInfo.contains("11x14") || sizeInfo.equals("ALL"))
						{
							if (item.count11x14 > 0)
							{
								int ok11x14 = item.count11x14;
								if (!countInfo.equals("ALL"))
								{
									try {
										int info = Integer.parseInt(countInfo);
										if (info > item.count11x14) info = item.count11x14;
										ok11x14 = info;
									} catch (Exception e) {
									}
								}
								if (coupon.amount * ok11x14 < BookUtils.getUnitPrice(this, 8) * ok11x14)
								{
									item.pageIndexC += coupon.amount * ok11x14;
								}
								else
								{
									item.pageIndexC += BookUtils.getUnitPrice(this, 8) * ok11x14;
								}
								item.pageIndexD = coupon.couponNo;
								if (item.count11x14 >= ok11x14)
								{
									item.spareCountN = item.count11x14 - ok11x14;
								}
								else
								{
									item.spareCountN = 0;
								}
							}
						}

						// Same steps for 12x17, using unit-price index 9 and spareCountO.
						if (sizeInfo.contains("12x17") || sizeInfo.equals("ALL"))
						{
							if (item.count12x17 > 0)
							{
								int ok12x17 = item.count12x17;
								if (!countInfo.equals("ALL"))
								{
									try {
										int info = Integer.parseInt(countInfo);
										if (info > item.count12x17) info = item.count12x17;
										ok12x17 = info;
									} catch (Exception e) {
									}
								}
								if (coupon.amount * ok12x17 < BookUtils.getUnitPrice(this, 9) * ok12x17)
								{
									item.pageIndexC += coupon.amount * ok12x17;
								}
								else
								{
									item.pageIndexC += BookUtils.getUnitPrice(this, 9) * ok12x17;
								}
								item.pageIndexD = coupon.couponNo;
								if (item.count12x17 >= ok12x17)
								{
									item.spareCountO = item.count12x17 - ok12x17;
								}
								else
								{
									item.spareCountO = 0;
								}
							}
						}

					}
					else if (sizeInfo.equals(""))
					{
						// With no size list, each size that has prints is offered the whole
						// amount, capped at that size's unit price times its count. For example,
						// amount 2,000 on 4 prints at a unit price of, say, 250 gives 1,000. The
						// new spare count is the result of c_2.g given the size index, the
						// discount and the print count.
						if (item.count3x4 > 0)
						{
							if (coupon.amount < BookUtils.getUnitPrice(this, 0) * item.count3x4)
								item.pageIndexC = coupon.amount;
							else
								item.pageIndexC = BookUtils.getUnitPrice(this, 0) * item.count3x4;
							item.pageIndexD = coupon.couponNo;
							item.spareCountE = com.google.android.gms.internal.ads.c_2.g(this, 0, item.pageIndexC, item.count3x4);
						}
						if (item.count3x5 > 0)
						{
							if (coupon.amount < BookUtils.getUnitPrice(this, 1) * item.count3x5)
								item.pageIndexC = coupon.amount;
							else
								item.pageIndexC = BookUtils.getUnitPrice(this, 1) * item.count3x5;
							item.pageIndexD = coupon.couponNo;
							item.spareCountF = com.google.android.gms.internal.ads.c_2.g(this, 1, item.pageIndexC, item.count3x5);
						}
						if (item.countD4 > 0)
						{
							if (coupon.amount < BookUtils.getUnitPrice(this, 2) * item.countD4)
								item.pageIndexC = coupon.amount;
							else
								item.pageIndexC = BookUtils.getUnitPrice(this, 2) * item.countD4;
							item.pageIndexD = coupon.couponNo;
							item.spareCountG = com.google.android.gms.internal.ads.c_2.g(this, 2, item.pageIndexC, item.countD4);
						}
						if (item.count4x6 > 0)
						{
							if (coupon.amount < BookUtils.getUnitPrice(this, 3) * item.count4x6)
								item.pageIndexC = coupon.amount;
							else
								item.pageIndexC = BookUtils.getUnitPrice(this, 3) * item.count4x6;
							item.pageIndexD = coupon.couponNo;
							item.spareCountH = com.google.android.gms.internal.ads.c_2.g(this, 3, item.pageIndexC, item.count4x6);
						}
						if (item.count5x7 > 0)
						{
							if (coupon.amount < BookUtils.getUnitPrice(this, 4) * item.count5x7)
								item.pageIndexC = coupon.amount;
							else
								item.pageIndexC = BookUtils.getUnitPrice(this, 4) * item.count5x7;
							item.pageIndexD = coupon.couponNo;
							item.spareCountI = com.google.android.gms.internal.ads.c_2.g(this, 4, item.pageIndexC, item.count5x7);
						}
						if (item.count6x8 > 0)
						{
							if (coupon.amount < BookUtils.getUnitPrice(this, 5) * item.count6x8)
								item.pageIndexC = coupon.amount;
							else
								item.pageIndexC = BookUtils.getUnitPrice(this, 5) * item.count6x8;
							item.pageIndexD = coupon.couponNo;
							item.spareCountJ = com.google.android.gms.internal.ads.c_2.g(this, 5, item.pageIndexC, item.count6x8);
						}
						if (item.count8x10 > 0)
						{
							if (coupon.amount < BookUtils.getUnitPrice(this, 6) * item.count8x10)
								item.pageIndexC = coupon.amount;
							else
								item.pageIndexC = BookUtils.getUnitPrice(this, 6) * item.count8x10;
							item.pageIndexD = coupon.couponNo;
							item.spareCountK = com.google.android.gms.internal.ads.c_2.g(this, 6, item.pageIndexC, item.count8x10);
						}
						if (item.countA4 > 0)
						{
							if (coupon.amount < BookUtils.getUnitPrice(this, 10) * item.countA4)
								item.pageIndexC = coupon.amount;
							else
								item.pageIndexC = BookUtils.getUnitPrice(this, 10) * item.countA4;
							item.pageIndexD = coupon.couponNo;
							item.spareCountL = com.google.android.gms.internal.ads.c_2.g(this, 10, item.pageIndexC, item.countA4);
						}
						if (item.count10x14 > 0)
						{
							if (coupon.amount < BookUtils.getUnitPrice(this, 7) * item.count10x14)
								item.pageIndexC = coupon.amount;
							else
								item.pageIndexC = BookUtils.getUnitPrice(this, 7) * item.count10x14;
							item.pageIndexD = coupon.couponNo;
							item.spareCountM = com.google.android.gms.internal.ads.c_2.g(this, 7, item.pageIndexC, item.count10x14);
						}
						if (item.count11x14 > 0)
						{
							if (coupon.amount < BookUtils.getUnitPrice(this, 8) * item.count11x14)
								item.pageIndexC = coupon.amount;
							else
								item.pageIndexC = BookUtils.getUnitPrice(this, 8) * item.count11x14;
							item.pageIndexD = coupon.couponNo;
							item.spareCountN = com.google.android.gms.internal.ads.c_2.g(this, 8, item.pageIndexC, item.count11x14);
						}
						if (item.count12x17 > 0)
						{
							if (coupon.amount < BookUtils.getUnitPrice(this, 9) * item.count12x17)
								item.pageIndexC = coupon.amount;
							else
								item.pageIndexC = BookUtils.getUnitPrice(this, 9) * item.count12x17;
							item.pageIndexD = coupon.couponNo;
							item.spareCountO = com.google.android.gms.internal.ads.c_2.g(this, 9, item.pageIndexC, item.count12x17);
						}
					}
					else
					{
						// A named size list without the per-print flag. Only sizes contained in
						// sizeInfo that have prints are considered, each with the same capped
						// amount and c_2.g step as the block above. ALL contains no size code, so
						// it matches no size in this branch.
						if (sizeInfo.contains("3x4"))
						{
							if (item.count3x4 > 0)
							{
								if (coupon.amount < BookUtils.getUnitPrice(this, 0) * item.count3x4)
									item.pageIndexC = coupon.amount;
								else
									item.pageIndexC = BookUtils.getUnitPrice(this, 0) * item.count3x4;
								item.pageIndexD = coupon.couponNo;
								item.spareCountE = com.google.android.gms.internal.ads.c_2.g(this, 0, item.pageIndexC, item.count3x4);
							}
						}
						if (sizeInfo.contains("3x5"))
						{
							if (item.count3x5 > 0)
							{
								if (coupon.amount < BookUtils.getUnitPrice(this, 1) * item.count3x5)
									item.pageIndexC = coupon.amount;
								else
									item.pageIndexC = BookUtils.getUnitPrice(this, 1) * item.count3x5;
								item.pageIndexD = coupon.couponNo;
								item.spareCountF = com.google.android.gms.internal.ads.c_2.g(this, 1, item.pageIndexC, item.count3x5);
							}
						}
						if (sizeInfo.contains("D4"))
						{
							if (item.countD4 > 0)
							{
								if (coupon.amount < BookUtils.getUnitPrice(this, 2) * item.countD4)
									item.pageIndexC = coupon.amount;
								else
									item.pageIndexC = BookUtils.getUnitPrice(this, 2) * item.countD4;
								item.pageIndexD = coupon.couponNo;
								item.spareCountG = com.google.android.gms.internal.ads.c_2.g(this, 2, item.pageIndexC, item.countD4);
							}
						}
						if (sizeInfo.contains("4x6"))
						{
							if (item.count4x6 > 0)
							{
								if (coupon.amount < BookUtils.getUnitPrice(this, 3) * item.count4x6)
									item.pageIndexC = coupon.amount;
								else
									item.pageIndexC = BookUtils.getUnitPrice(this, 3) * item.count4x6;
								item.pageIndexD = coupon.couponNo;
								item.spareCountH = com.google.android.gms.internal.ads.c_2.g(this, 3, item.pageIndexC, item.count4x6);
							}
						}
						if (sizeInfo.contains("5x7"))
						{
							if (item.count5x7 > 0)
							{
								if (coupon.amount < BookUtils.getUnitPrice(this, 4) * item.count5x7)
									item.pageIndexC = coupon.amount;
								else
									item.pageIndexC = BookUtils.getUnitPrice(this, 4) * item.count5x7;
								item.pageIndexD = coupon.couponNo;
								item.spareCountI = com.google.android.gms.internal.ads.c_2.g(this, 4, item.pageIndexC, item.count5x7);
							}
						}
						if (sizeInfo.contains("6x8"))
						{
							if (item.count6x8 > 0)
							{
								if (coupon.amount < BookUtils.getUnitPrice(this, 5) * item.count6x8)
									item.pageIndexC = coupon.amount;
								else
									item.pageIndexC = BookUtils.getUnitPrice(this, 5) * item.count6x8;
								item.pageIndexD = coupon.couponNo;
								item.spareCountJ = com.google.android.gms.internal.ads.c_2.g(this, 5, item.pageIndexC, item.count6x8);
							}
						}
						if (sizeInfo.contains("8x10"))
						{
							if (item.count8x10 > 0)
							{
								if (coupon.amount < BookUtils.getUnitPrice(this, 6) * item.count8x10)
									item.pageIndexC = coupon.amount;
								else
									item.pageIndexC = BookUtils.getUnitPrice(this, 6) * item.count8x10;
								item.pageIndexD = coupon.couponNo;
								item.spareCountK = com.google.android.gms.internal.ads.c_2.g(this, 6, item.pageIndexC, item.count8x10);
							}
						}
						if (sizeInfo.contains("A4"))
						{
							if (item.countA4 > 0)
							{
								if (coupon.amount < BookUtils.getUnitPrice(this, 10) * item.countA4)
									item.pageIndexC = coupon.amount;
								else
									item.pageIndexC = BookUtils.getUnitPrice(this, 10) * item.countA4;
								item.pageIndexD = coupon.couponNo;
								item.spareCountL = com.google.android.gms.internal.ads.c_2.g(this, 10, item.pageIndexC, item.countA4);
							}
						}
						if (sizeInfo.contains("10x14"))
						{
							if (item.count10x14 > 0)
							{
								if (coupon.amount < BookUtils.getUnitPrice(this, 7) * item.count10x14)
									item.pageIndexC = coupon.amount;
								else
									item.pageIndexC = BookUtils.getUnitPrice(this, 7) * item.count10x14;
								item.pageIndexD = coupon.couponNo;
								item.spareCountM = com.google.android.gms.internal.ads.c_2.g(this, 7, item.pageIndexC, item.count10x14);
							}
						}
						if (sizeInfo.contains("11x14"))
						{
							if (item.count11x14 > 0)
							{
								if (coupon.amount < BookUtils.getUnitPrice(this, 8) * item.count11x14)
									item.pageIndexC = coupon.amount;
								else
									item.pageIndexC = BookUtils.getUnitPrice(this, 8) * item.count11x14;
								item.pageIndexD = coupon.couponNo;
								item.spareCountN = com.google.android.gms.internal.ads.c_2.g(this, 8, item.pageIndexC, item.count11x14);
							}
						}
						if (sizeInfo.contains("12x17"))
						{
							if (item.count12x17 > 0)
							{
								if (coupon.amount < BookUtils.getUnitPrice(this, 9) * item.count12x17)
									item.pageIndexC = coupon.amount;
								else
									item.pageIndexC = BookUtils.getUnitPrice(this, 9) * item.count12x17;
								item.pageIndexD = coupon.couponNo;
								item.spareCountO = com.google.android.gms.internal.ads.c_2.g(this, 9, item.pageIndexC, item.count12x17);
							}
						}
					}
				}
				else
				{
					// Non-print products: the discount is the coupon amount, or the whole price
					// when the amount is not below it. Flags 12,000 with amount 10,000 gives
					// 10,000; flags 8,000 with amount 10,000 gives 8,000.
					if (item.flags > coupon.amount)
					{
						item.pageIndexC = coupon.amount;
					}
					else
					{
						item.pageIndexC = item.flags;
					}
					item.pageIndexD = coupon.couponNo;
				}
			}

			// Only type 4 discounts are summed here. recalculateTotals adds this sum back to
			// payAmount when it tests the 30,000 threshold, so these discounts do not pull an
			// order below that line.
			if (coupon.couponType == 4)
			{
				discountTotal += item.pageIndexC;
			}
			// deliveryType 1 waives the fee for the whole order, whatever the coupon type, as long
			// as the coupon is applied to an item still in the order.
			if (coupon.deliveryType == 1)
			{
				freeShippingApplied = true;
			}
		}

		// Totals are rebuilt straight away from the item fields written above.
		recalculateTotals();
	}

	public final void recalculateTotals()
	{
		// Each cart item's remainingCount is restored to originalCount, so stock used by spare
		// counts in an earlier pass is given back before this pass uses it again.
		for (int i = 0; i < ((ArrayList) ((CartItemSet) cartHolder.itemSet).items).size(); i++)
		{
			((CartItem) ((ArrayList) ((CartItemSet) cartHolder.itemSet).items).get(i)).remainingCount =
					((CartItem) ((ArrayList) ((CartItemSet) cartHolder.itemSet).items).get(i)).originalCount;
		}

		// freeDelivery is recomputed from the coupon rules on every pass, and the price totals and
		// order.extraAmount restart from zero.
		freeDelivery = false;

		orderPrice = 0;
		finalPrice = 0;
		payAmount = 0;
		order.extraAmount = 0;

		for (PrintItem item : (ArrayList<PrintItem>) order.items)
		{
			// Prints add their flags once; other products add flags times sheetType, the same
			// figure their rows show.
			if (item.productType == 0)
			{
				orderPrice += item.flags;
				int accum = 0;

				// spare prints are charged from the remaining cart stock of each size
				for (int i = 0; i < ((ArrayList) ((CartItemSet) cartHolder.itemSet).items).size(); i++)
				{
					CartItem cartItem = (CartItem) ((ArrayList) ((CartItemSet) cartHolder.itemSet).items).get(i);
					// Cart items are matched to a size by sizeCode and used only while they have
					// stock left. The item's spare count is taken from that stock up to what
					// remains. With 5 left and 3 spare, 3 are counted and 2 remain; a later item
					// with 4 spare then counts 2 and leaves 0. Because remainingCount is shared,
					// items earlier in order.items use stock first.
					if (cartItem.sizeCode.equals("3x4") && cartItem.remainingCount != 0)
					{
						int count = item.spareCountE;
						if (cartItem.remainingCount > count)
						{
							cartItem.remainingCount -= count;
						}
						else
						{
							count = cartItem.remainingCount;
							cartItem.remainingCount = 0;
						}
						// PriceMath.multiplyAdd receives the size's unit price, the cart item's
						// id, the counted prints and the running total, and its result becomes the
						// new running total. The other sizes follow the same pattern with their
						// own unit-price index.
						accum = PriceMath.multiplyAdd(BookUtils.getUnitPrice(this, 0), cartItem.cartItemId, count, accum);
					}
					if (cartItem.sizeCode.equals("3x5") && cartItem.remainingCount != 0)
					{
						int count = item.spareCountF;
						if (cartItem.remainingCount > count)
						{
							cartItem.remainingCount -= count;
						}
						else
						{
							count = cartItem.remainingCount;
							cartItem.remainingCount = 0;
						}
						accum = PriceMath.multiplyAdd(BookUtils.getUnitPrice(this, 1), cartItem.cartItemId, count, accum);
					}
					if (cartItem.sizeCode.equals("D4") && cartItem.remainingCount != 0)
					{
						int count = item.spareCountG;
						if (cartItem.remainingCount > count)
						{
							cartItem.remainingCount -= count;
						}
						else
						{
							count = cartItem.remainingCount;
							cartItem.remainingCount = 0;
						}
						accum = PriceMath.multiplyAdd(BookUtils.getUnitPrice(this, 2), cartItem.cartItemId, count, accum);
					}
					if (cartItem.sizeCode.equals("4x6") && cartItem.remainingCount != 0)
					{
						int count = item.spareCountH;
						if (cartItem.remainingCount > count)
						{
							cartItem.remainingCount -= count;
						}
						else
						{
							count = cartItem.remainingCount;
							cartItem.remainingCount = 0;
						}
						accum = PriceMath.multiplyAdd(BookUtils.getUnitPrice(this, 3), cartItem.cartItemId, count, accum);
					}
					if (cartItem.sizeCode.equals("5x7") && cartItem.remainingCount != 0)
					{
						int count = item.spareCountI;
						if (cartItem.remainingCount > count)
						{
							cartItem.remainingCount -= count;
						}
						else
						{
							count = cartItem.remainingCount;
							cartItem.remainingCount = 0;
						}
						accum = PriceMath.multiplyAdd(BookUtils.getUnitPrice(this, 4), cartItem.cartItemId, count, accum);
					}
					if (cartItem.sizeCode.equals("6x8") && cartItem.remainingCount != 0)
					{
						int count = item.spareCountJ;
						if (cartItem.remainingCount > count)
						{
							cartItem.remainingCount -= count;
						}
						else
						{
							count = cartItem.remainingCount;
							cartItem.remainingCount = 0;
						}
						accum = PriceMath.multiplyAdd(BookUtils.getUnitPrice(this, 5), cartItem.cartItemId, count, accum);
					}
					if (cartItem.sizeCode.equals("8x10") && cartItem.remainingCount != 0)
					{
						int count = item.spareCountK;
						if (cartItem.remainingCount > count)
						{
							cartItem.remainingCount -= count;
						}
						else
						{
							count = cartItem.remainingCount;
							cartItem.remainingCount = 0;
						}
						accum = PriceMath.multiplyAdd(BookUtils.getUnitPrice(this, 6), cartItem.cartItemId, count, accum);
					}
					if (cartItem.sizeCode.equals("A4") && cartItem.remainingCount != 0)
					{
						int count = item.spareCountL;
						if (cartItem.remainingCount > count)
						{
							cartItem.remainingCount -= count;
						}
						else
						{
							count = cartItem.remainingCount;
							cartItem.remainingCount = 0;
						}
						accum = PriceMath.multiplyAdd(BookUtils.getUnitPrice(this, 10), cartItem.cartItemId, count, accum);
					}
					if (cartItem.sizeCode.equals("10x14") && cartItem.remainingCount != 0)
					{
						int count = item.spareCountM;
						if (cartItem.remainingCount > count)
						{
							cartItem.remainingCount -= count;
						}
						else
						{
							count = cartItem.remainingCount;
							cartItem.remainingCount = 0;
						}
						accum = PriceMath.multiplyAdd(BookUtils.getUnitPrice(this, 7), cartItem.cartItemId, count, accum);
					}
					if (cartItem.sizeCode.equals("11x14") && cartItem.remainingCount != 0)
					{
						int count = item.spareCountN;
						if (cartItem.remainingCount > count)
						{
							cartItem.remainingCount -= count;
						}
						else
						{
							count = cartItem.remainingCount;
							cartItem.remainingCount = 0;
						}
						accum = PriceMath.multiplyAdd(BookUtils.getUnitPrice(this, 8), cartItem.cartItemId, count, accum);
					}
					if (cartItem.sizeCode.equals("12x17") && cartItem.remainingCount != 0)
					{
						int count = item.spareCountO;
						if (cartItem.remainingCount > count)
						{
							cartItem.remainingCount -= count;
						}
						else
						{
							count = cartItem.remainingCount;
							cartItem.remainingCount = 0;
						}
						accum = PriceMath.multiplyAdd(BookUtils.getUnitPrice(this, 9), cartItem.cartItemId, count, accum);
					}
				}

				// The print's stock amount goes into order.extraAmount. That amount later joins
				// finalPrice and is therefore subtracted from payAmount.
				order.extraAmount += accum;
			}
			else
			{
				orderPrice += item.flags * item.sheetType;
			}

			// finalPrice collects every item's discount (pageIndexC), whatever the product type.
			finalPrice += item.pageIndexC;

			// Rules are checked only until some item matches one; after that, freeDelivery stays
			// true for the rest of the pass.
			if (!freeDelivery)
			{
				for (int r = 0; r < ((ArrayList) ((CartItemSet) cartHolder.itemSet).couponRules).size(); r++)
				{
					boolean found = false;
					boolean validCheck = true;
					int checkLevel = 0;

					CouponRule rule = (CouponRule) ((ArrayList) ((CartItemSet) cartHolder.itemSet).couponRules).get(r);

					// a rule matches only when all four conditions hold
					if (!rule.codePattern.isEmpty())
					{
						// A pattern containing ^ lists alternatives: "AB^CD" matches an item whose
						// getCategoryCode is AB or CD. A pattern without ^ must equal the code
						// exactly, and an empty pattern matches every item.
						if (rule.codePattern.contains("^"))
						{
							String[] splits = rule.codePattern.split("\\^");
							validCheck = false;
							for (String split : splits)
							{
								if (split.equals(item.getCategoryCode(this)))
								{
									validCheck = true;
									break;
								}
							}

							if (!validCheck)
							{
								continue;
							}
						}
						else
						{
							if (!rule.codePattern.equals(item.getCategoryCode(this)))
							{
								continue;
							}
						}
					}

					checkLevel++;
					// An empty sizeFilter matches any item; otherwise it must equal the item's
					// getSizeText result.
					if (!rule.sizeFilter.isEmpty())
					{
						if (!rule.sizeFilter.equals(item.getSizeText(repository, this)))
						{
							continue;
						}
					}

					checkLevel++;
					// An empty printFilter matches any item; otherwise it must equal the item's
					// getPrintType result.
					if (!rule.printFilter.isEmpty())
					{
						if (!rule.printFilter.equals(item.getPrintType(repository)))
						{
							continue;
						}
					}

					checkLevel++;
					// The last condition holds when needsCouponFlag is nonzero or when the item
					// has no coupon number (pageIndexD 0). With needsCouponFlag 0, only items
					// without a coupon can match.
					if (rule.needsCouponFlag != 0 || (item.pageIndexD == 0))
					{
						checkLevel++;
					}

					// checkLevel reaches 4 only when all three filters passed and the last
					// condition held, since any failed filter continues to the next rule first.
					if (checkLevel == 4)
					{
						found = true;
						freeDelivery = found;
						break;
					}
				}
			}
		}

		// order.totalAmount keeps the item discounts alone, before the stock amount in extraAmount
		// is added.
		order.totalAmount = finalPrice;

		finalPrice += order.extraAmount;
		// Worked example: orderPrice 25,000, discounts 5,000 and extraAmount 0 give payAmount
		// 20,000.
		payAmount = orderPrice - finalPrice;

		// The 3,000 fee is added when no coupon waives it, the amount counted toward the threshold
		// (payAmount plus type 4 discounts) is under 30,000, the order total is not zero and no
		// rule matched. Continuing the example, 20,000 is under 30,000, so payAmount becomes
		// 23,000 and the hint shows the fee.
		if (!freeShippingApplied && (payAmount + discountTotal < 30000) && (orderPrice != 0) && !freeDelivery)
		{
			payAmount += 3000;

			TextView viewInfo = (TextView) findViewById(R.id.deliveryHintText);
			viewInfo.setText("3,000\uc6d0");
			viewInfo.setTextColor(Color.parseColor("#FF2b2b2b"));
			findViewById(R.id.dhl).setVisibility(View.GONE);
		}
		else if (!freeShippingApplied && (payAmount + discountTotal < 30000) && (orderPrice != 0))
		{
			// This branch is reached only when the first branch failed because a rule matched, so
			// freeDelivery is true here. The hint gets the other text in red, and the dhl view is
			// shown.
			if (freeDelivery)
			{
				TextView viewInfo = (TextView) findViewById(R.id.deliveryHintText);
				viewInfo.setText("\ubb34\ub8cc");
				viewInfo.setTextColor(Color.parseColor("#FFff0000"));
				findViewById(R.id.dhl).setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Reached with a fee-waiving coupon, a counted amount of 30,000 or more, or a zero
			// order total. The hint gets the other text in the normal color, and the dhl view is
			// hidden.
			TextView viewInfo = (TextView) findViewById(R.id.deliveryHintText);
			viewInfo.setText("\ubb34\ub8cc");
			viewInfo.setTextColor(Color.parseColor("#FF2b2b2b"));
			findViewById(R.id.dhl).setVisibility(View.GONE);
		}

		// Each amount is formatted with grouping separators and a fixed suffix; 23000 is shown as
		// 23,000 followed by the suffix.
		payAmountView.setText(String.format("%,d\uc6d0", payAmount));
		orderPriceView.setText(String.format("%,d\uc6d0", orderPrice));
		finalPriceView.setText(String.format("%,d\uc6d0", finalPrice));
	}

	public final void renderItems()
	{
		// The repository must be open while itemView runs, since many non-print branches look up
		// records through it. It is closed after the last row.
		repository.openDatabase();
		itemContainer.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(this);

		// i is the item's position in order.items and is stored on the row's buttons even when
		// earlier rows were skipped, so each button's tag points at its own item.
		for (int i = 0; i < order.items.size(); i++)
		{
			PrintItem item = (PrintItem) order.items.get(i);
			View view = itemView(this, repository, inflater, item);

			// product types without a row layout are not shown
			if (view == null)
				continue;

			((TextView) view.findViewById(R.id.deleteItemBtn)).setTag(R.string.tag_progress_bar, Integer.valueOf(i));
			((TextView) view.findViewById(R.id.deleteItemBtn)).setTag(item);
			((TextView) view.findViewById(R.id.deleteItemBtn)).setOnClickListener(new com.facebook.OrderItemDeleteListener(this, 8));
			// onClick reads this index back to choose the item sent to the coupon picker.
			view.findViewById(R.id.couponBtn).setTag(Integer.valueOf(i));
			view.findViewById(R.id.couponBtn).setOnClickListener(this);
			// A row with a discount shows the amount on its coupon button; otherwise the button
			// keeps its layout text.
			if (item.pageIndexC > 0)
				((TextView) view.findViewById(R.id.couponBtn)).setText(String.format("\ucfe0\ud3f0 -%,d\uc6d0", item.pageIndexC));

			itemContainer.addView(view);
		}

		repository.close();
	}

	/**
	 * The order sheet's row of an item: its picture, name, options and price (a frame, an S8 calendar and a design ID take
	 * their price from their record), or null for a product type without a row. The cart shows the same name and options.
	 */
	public static View itemView(Context context, CartStore repository, LayoutInflater inflater, PrintItem item)
	{
			// Each branch inflates a row for one product type and fills its picture, name, option
			// and price views. Branches whose record lookup returns null give null instead.
			int type = item.productType;
			String subText = "";
			View view;

			// Prints use their own layout, and their price view shows flags alone, while the other
			// branches show flags times sheetType.
			if (type == 0)
			{
				view = inflater.inflate(R.layout.template_cart_item_print, null);

				// priceLevel 1 picks the first of the two print labels; any other value picks the
				// second.
				String priceText = item.priceLevel == 1 ? "\uc0ac\uc9c4\uc778\ud654  (\uc720\uad11)"
						: "\uc0ac\uc9c4\uc778\ud654  (\ubb34\uad11)";
				((TextView) view.findViewById(R.id.itemNameText)).setText(priceText);

				String fullText;
				// One line is built per size with prints, in the fixed order 3x4, 3x5, D4, 4x6,
				// 5x7, 6x8, 8x10, A4, 10x14, 11x14, 12x17. Each builder is given to c_2.z with the
				// size index and an indent string, then TextJoin.appendCount adds the count and a
				// suffix.
				if (item.count3x4 > 0)
				{
					StringBuilder builder = new StringBuilder();
					com.google.android.gms.internal.ads.c_2.z(builder, 0, "   - ");
					fullText = TextJoin.appendCount(builder, item.count3x4, "\uc7a5");
				}
				else
				{
					fullText = "";
				}

				if (item.count3x5 > 0)
				{
					// A newline goes in only between lines, so the first size that has prints
					// starts the text.
					if (!fullText.equals(""))
						fullText = fullText.concat("\n");
					StringBuilder builder = TextBuilder.builderOf(fullText);
					com.google.android.gms.internal.ads.c_2.z(builder, 1, "   - ");
					fullText = TextJoin.appendCount(builder, item.count3x5, "\uc7a5");
				}

				if (item.countD4 > 0)
				{
					if (!fullText.equals(""))
						fullText = fullText.concat("\n");
					StringBuilder builder = TextBuilder.builderOf(fullText);
					com.google.android.gms.internal.ads.c_2.z(builder, 2, "    - ");
					fullText = TextJoin.appendCount(builder, item.countD4, "\uc7a5");
				}

				if (item.count4x6 > 0)
				{
					if (!fullText.equals(""))
						fullText = fullText.concat("\n");
					StringBuilder builder = TextBuilder.builderOf(fullText);
					com.google.android.gms.internal.ads.c_2.z(builder, 3, "   - ");
					fullText = TextJoin.appendCount(builder, item.count4x6, "\uc7a5");
				}

				if (item.count5x7 > 0)
				{
					if (!fullText.equals(""))
						fullText = fullText.concat("\n");
					StringBuilder builder = TextBuilder.builderOf(fullText);
					com.google.android.gms.internal.ads.c_2.z(builder, 4, "   - ");
					fullText = TextJoin.appendCount(builder, item.count5x7, "\uc7a5");
				}

				if (item.count6x8 > 0)
				{
					if (!fullText.equals(""))
						fullText = fullText.concat("\n");
					StringBuilder builder = TextBuilder.builderOf(fullText);
					com.google.android.gms.internal.ads.c_2.z(builder, 5, "   - ");
					fullText = TextJoin.appendCount(builder, item.count6x8, "\uc7a5");
				}

				if (item.count8x10 > 0)
				{
					if (!fullText.equals(""))
						fullText = fullText.concat("\n");
					StringBuilder builder = TextBuilder.builderOf(fullText);
					com.google.android.gms.internal.ads.c_2.z(builder, 6, "  - ");
					fullText = TextJoin.appendCount(builder, item.count8x10, "\uc7a5");
				}

				if (item.countA4 > 0)
				{
					if (!fullText.equals(""))
						fullText = fullText.concat("\n");
					StringBuilder builder = TextBuilder.builderOf(fullText);
					com.google.android.gms.internal.ads.c_2.z(builder, 10, "  - ");
					fullText = TextJoin.appendCount(builder, item.countA4, "\uc7a5");
				}

				if (item.count10x14 > 0)
				{
					if (!fullText.equals(""))
						fullText = fullText.concat("\n");
					StringBuilder builder = TextBuilder.builderOf(fullText);
					com.google.android.gms.internal.ads.c_2.z(builder, 7, " - ");
					fullText = TextJoin.appendCount(builder, item.count10x14, "\uc7a5");
				}

				if (item.count11x14 > 0)
				{
					if (!fullText.equals(""))
						fullText = fullText.concat("\n");
					StringBuilder builder = TextBuilder.builderOf(fullText);
					com.google.android.gms.internal.ads.c_2.z(builder, 8, " - ");
					fullText = TextJoin.appendCount(builder, item.count11x14, "\uc7a5");
				}

				if (item.count12x17 > 0)
				{
					if (!fullText.equals(""))
						fullText = fullText.concat("\n");
					StringBuilder builder = TextBuilder.builderOf(fullText);
					com.google.android.gms.internal.ads.c_2.z(builder, 9, " - ");
					fullText = TextJoin.appendCount(builder, item.count12x17, "\uc7a5");
				}

				((TextView) view.findViewById(R.id.priceInfoText)).setText(fullText);
				((TextView) view.findViewById(R.id.payAmountText)).setText(String.format("%,d\uc6d0", item.flags));

				// The first photo's path gives the thumbnail. With exactly one photo, the
				// background is removed and a right padding of 10 is added.
				if (item.itemList.size() > 0)
				{
					Bitmap bitmap = CommonUtils.loadBitmap(1000, ((PhotoItem) item.itemList.get(0)).path);
					((ImageView) view.findViewById(R.id.imageView)).setImageBitmap(bitmap);

					if (item.itemList.size() == 1)
					{
						((ImageView) view.findViewById(R.id.imageView)).setBackgroundDrawable(null);
						((ImageView) view.findViewById(R.id.imageView)).setPadding(0, 0, 10, 0);
					}
				}
			}
			else if (type == 12)
			{
				// Photobook records are found by productId; a missing record gives no row.
				IxriTra ixriTra = repository.findIxriTra(item.productId);
				if (ixriTra == null)
				{
					return null;
				}

				BookUtils.setupBook(context, ixriTra.productType);
				BookUtils.applyPageSize(ixriTra.productType, ixriTra.layoutIndex, context);
				BookUtils.applyCoverSize(ixriTra.productType, ixriTra.layoutIndex, context);
				view = inflater.inflate(R.layout.template_cart_item_book, null);
				// The thumbnail is read from thumbDir by record id with a .png suffix. When it is
				// null, the image view is left as inflated.
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.thumbDir, String.valueOf(ixriTra.id), ".png");
				if (bitmap != null)
				{
					// When getCoverType returns H, the picture goes through withBorder if
					// isHardCover is true and through withCover otherwise. Any other cover type
					// shows the plain picture with a right padding of 10.
					if (BookUtils.getCoverType(ixriTra.productType).equals("H"))
					{
						if (BookUtils.isHardCover(ixriTra.productType))
							((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(BookUtils.withBorder(context, bitmap, ""));
						else
							((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(BookUtils.withCover(context, bitmap, ""));
					}
					else
					{
						((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
						((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, 10, 0);
					}
				}

				String str;
				if (ixriTra.title != null && !ixriTra.title.equals(""))
				{
					// The title splits on the literal text /n, not on a newline, and the pieces
					// are joined with nothing between them, so "Our/nTrip" becomes "OurTrip". The
					// joined title is cut to 8 characters plus an ellipsis, and a null or empty
					// title falls back to fallbackTitle.
					String[] tempTextList = ixriTra.title.split("/n");
					str = "";
					for (int idx = 0; idx < tempTextList.length; idx++)
						str = TextBuilder.builderOf(str).append(tempTextList[idx]).toString();

					if (str.length() > 8)
						str = str.substring(0, 8) + "...";
				}
				else
				{
					str = ixriTra.fallbackTitle;
				}

				// A finish code of GP, LF, MP or PP picks one of four labels, each with a trailing
				// space; any other code leaves subText empty.
				if (ixriTra.finishCode != null && !ixriTra.finishCode.equals(""))
				{
					switch (ixriTra.finishCode)
					{
						case "GP":
							subText = "\uc720\uad11 ";
							break;
						case "LF":
							subText = "\ub808\uc774\ud50c\ub7ab ";
							break;
						case "MP":
							subText = "\ubb34\uad11 ";
							break;
						case "PP":
							subText = "\ud504\ub9ac\ubbf8\uc5c4 ";
							break;
						default:
							break;
					}
				}
				else
				{
					// Without a finish code the size name is used, with layout indexes 0 and 1
					// swapped: 0 reads sizeNames[1], 1 reads sizeNames[0], and any other index
					// reads its own entry.
					if (ixriTra.layoutIndex == 0)
					{
						subText = androidx.concurrent.futures.a_2.m(new StringBuilder(), PathConstants.sizeNames[1], " ");
					}
					else if (ixriTra.layoutIndex == 1)
					{
						subText = androidx.concurrent.futures.a_2.m(new StringBuilder(), PathConstants.sizeNames[0], " ");
					}
					else
					{
						subText = androidx.concurrent.futures.a_2.m(new StringBuilder(), PathConstants.sizeNames[ixriTra.layoutIndex], " ");
					}
				}

				// The overlay image is shown only for records with hasOverlay set.
				if (ixriTra.hasOverlay)
				{
					((ImageView) view.findViewById(R.id.overlayImageView)).setVisibility(View.VISIBLE);
				}
				else
				{
					((ImageView) view.findViewById(R.id.overlayImageView)).setVisibility(View.GONE);
				}

				((TextView) view.findViewById(R.id.itemNameText)).setText(str);
				// The option text is the cover size name, one of two labels chosen by cover type
				// H, the subText, and then the copies count closed by P) through
				// appendNumberAndSet.
				if (BookUtils.getCoverType(ixriTra.productType).equals("H"))
				{
					TextView optionView = (TextView) view.findViewById(R.id.itemOptionText);
					ViewUtils.appendNumberAndSet(new StringBuilder().append(BookUtils.coverSizeName(ixriTra.productType)).append(" ")
							.append("\ud558\ub4dc\ucee4\ubc84 \ud3ec\ud1a0\ubd81 (").append(subText), ixriTra.copies, "P)", optionView);
				}
				else
				{
					TextView optionView = (TextView) view.findViewById(R.id.itemOptionText);
					ViewUtils.appendNumberAndSet(new StringBuilder().append(BookUtils.coverSizeName(ixriTra.productType)).append(" ")
							.append("\uc18c\ud504\ud2b8\ucee4\ubc84 \ud3ec\ud1a0\ubd81 (").append(subText), ixriTra.copies, "P)",
							optionView);
				}
				// The row price is flags times sheetType, passed to c_2.v with a grouping format,
				// a suffix and the price view.
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 9)
			{
				// Calendar records are found by productId. calendarType 21 sets the thumbnail only
				// when it loaded and adds right padding; other types set it even when it is null.
				CalendarBook calendarBook = repository.findCalendarBook(item.productId);
				if (calendarBook == null)
				{
					return null;
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.thumbDir, String.valueOf(calendarBook.id), ".png");
				if (calendarBook.calendarType == 21)
				{
					if (bitmap != null)
					{
						((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
						((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, 10, 0);
					}
				}
				else
				{
					((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
				}

				// Titles of 8 characters or fewer show in joined form. Longer titles are cut from
				// titleText itself before joining, so a /n within the first 8 characters stays in
				// the text.
				String[] tempTextList = calendarBook.titleText.split("/n");
				String str = "";
				for (int idx = 0; idx < tempTextList.length; idx++)
					str = TextBuilder.builderOf(str).append(tempTextList[idx]).toString();

				if (calendarBook.titleText.length() > 8)
					str = calendarBook.titleText.substring(0, 8) + "...";

				String[] sizeNames = PathConstants.sizeNames;
				// sizeText normally ends with a closing parenthesis. S8 calendars swap it for a
				// form ending in a slash, and subText then supplies the month range and the
				// closing parenthesis.
				String sizeText = androidx.concurrent.futures.a_2.m(new StringBuilder(" ("), sizeNames[calendarBook.sizeIndex], ")");
				if (calendarBook.layoutCode != null && calendarBook.layoutCode.equals("S8"))
				{
					// S8 calendars show the covered month range
					sizeText = androidx.concurrent.futures.a_2.m(new StringBuilder(" ("), sizeNames[calendarBook.sizeIndex], " / ");
					int count = BookUtils.getGridCount(calendarBook.calendarType);
					// Worked example: startMonth 3, pageCount 14 and a grid count of 1 give num =
					// 3 + 12 - 2 = 13. So endMonth = 13 % 12 + 1 = 2 and endYear = startYear + 1:
					// a range starting in month 3 ends in month 2 of the next year.
					int num = calendarBook.startMonth + (calendarBook.pageCount - 2) / count - 2;
					int endMonth = num % 12 + 1;
					int startYear = calendarBook.startYear;
					int endYear = num / 12 + startYear;
					subText = String.format("%d\ub144 %d\uc6d4 ~ %d\ub144 %d\uc6d4)", startYear,
							calendarBook.startMonth, endYear, endMonth);
				}

				((TextView) view.findViewById(R.id.itemNameText)).setText(str);
				// calendarNames is indexed from calendarType 21, so type 21 reads entry 0.
				int calendarType = calendarBook.calendarType;
				int mode = BookUtils.mode;
				((TextView) view.findViewById(R.id.itemOptionText)).setText(PathConstants.calendarNames[calendarType - 21]
						+ sizeText + subText);
				if (calendarBook.layoutCode != null && calendarBook.layoutCode.equals("S8"))
				{
					// The record price replaces item.flags here, so it is the value shown on this
					// row and the value recalculateTotals sums afterwards.
					item.flags = calendarBook.price;
				}
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 10)
			{
				// Photobook records of this kind are found by productId; a missing record gives no
				// row.
				DicaBook dicaBook = repository.findDicaBook(item.productId);
				if (dicaBook == null)
				{
					return null;
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.thumbDir, String.valueOf(dicaBook.id), ".png");
				if (!BookUtils.isFullBleed(dicaBook.bookType))
				{
					if (bitmap != null)
					{
						((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
						((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, 10, 0);
					}
				}
				else
				{
					((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
				}

				String[] tempTextList = dicaBook.titleText.split("/n");
				String str = "";
				for (int idx = 0; idx < tempTextList.length; idx++)
					str = TextBuilder.builderOf(str).append(tempTextList[idx]).toString();

				// As for calendars, a title longer than 8 characters is cut from titleText before
				// joining.
				if (dicaBook.titleText.length() > 8)
					str = dicaBook.titleText.substring(0, 8) + "...";
				// Simple books and pro books replace the title with fixed names; when both tests
				// pass, the pro name wins because it is set last.
				if (BookUtils.isSimpleBook(dicaBook.bookType))
				{
					str = "\uc2ec\ud50c\ubd81";
				}
				if (BookUtils.isProIxriTra(dicaBook.bookType))
				{
					str = "\ud504\ub85c\ud3ec\ud1a0\ubd81";
				}
				String sizeName = PathConstants.sizeNames[dicaBook.sizeIndex];

				((TextView) view.findViewById(R.id.itemNameText)).setText(str);
				// Paper type H chooses between two labels by softCover 1 or not. Paper type S uses
				// a size label for simple books and the first of those two labels otherwise. Any
				// other paper type uses a third label. Each form except the simple book's ends
				// with the page count and P).
				if (BookUtils.getPaperType(dicaBook.bookType).equals("H"))
				{
					if (dicaBook.softCover == 1)
					{
						StringBuilder builder = new StringBuilder();
						com.google.android.gms.internal.ads.c_2.w(builder, dicaBook.bookType,
								" \uc18c\ud504\ud2b8\ucee4\ubc84 \uc778\ud654\ud3ec\ud1a0\ubd81 (");
						ViewUtils.appendNumberAndSet(builder, dicaBook.pageCount, "P)", (TextView) view.findViewById(R.id.itemOptionText));
					}
					else
					{
						StringBuilder builder = new StringBuilder();
						com.google.android.gms.internal.ads.c_2.w(builder, dicaBook.bookType,
								" \ud558\ub4dc\ucee4\ubc84 \uc778\ud654\ud3ec\ud1a0\ubd81 (");
						ViewUtils.appendNumberAndSet(builder, dicaBook.pageCount, "P)", (TextView) view.findViewById(R.id.itemOptionText));
					}
				}
				else if (BookUtils.getPaperType(dicaBook.bookType).equals("S"))
				{
					if (BookUtils.isSimpleBook(dicaBook.bookType))
					{
						String sizeLabel;
						// Simple-book types 18 to 21 map to four size labels; any other type gives
						// an empty label before the suffix.
						switch (dicaBook.bookType)
						{
							case 18:
								sizeLabel = "mini (M46 \uc138\ub85c\ud615)";
								break;
							case 19:
								sizeLabel = "S (L57 \uc138\ub85c\ud615)";
								break;
							case 20:
								sizeLabel = "M (B5 \uc138\ub85c\ud615)";
								break;
							case 21:
								sizeLabel = "L (A4 \uc138\ub85c\ud615)";
								break;
							default:
								sizeLabel = "";
								break;
						}
						((TextView) view.findViewById(R.id.itemOptionText)).setText(sizeLabel.concat(" / \uac70\uce58\ub300"));
					}
					else
					{
						StringBuilder builder = new StringBuilder();
						com.google.android.gms.internal.ads.c_2.w(builder, dicaBook.bookType,
								" \uc18c\ud504\ud2b8\ucee4\ubc84 \uc778\ud654\ud3ec\ud1a0\ubd81 (");
						ViewUtils.appendNumberAndSet(builder, dicaBook.pageCount, "P)", (TextView) view.findViewById(R.id.itemOptionText));
					}
				}
				else
				{
					StringBuilder builder = new StringBuilder();
					com.google.android.gms.internal.ads.c_2.w(builder, dicaBook.bookType,
							" \ub808\ub354/\ud328\ube0c\ub9ad \uc778\ud654\ud3ec\ud1a0\ubd81 (");
					ViewUtils.appendNumberAndSet(builder, dicaBook.pageCount, "P)", (TextView) view.findViewById(R.id.itemOptionText));
				}

				// Pro books overwrite the option text just set with box size, leather type, a
				// layout label, paper name and page count. layoutCode 2 picks the first of the two
				// layout labels, and any other code picks the second.
				if (BookUtils.isProIxriTra(dicaBook.bookType))
				{
					String position = dicaBook.layoutCode.equals("2") ? "\uc6b0\uce21\ud558\ub2e8" : "\uc911\uc559";
					StringBuilder builder = new StringBuilder();
					com.google.android.gms.internal.ads.c_2.w(builder, dicaBook.bookType, " / \ub808\ub354 / ");
					builder.append(dicaBook.boxSize);
					builder.append(" / ");
					TextJoin.appendAll(builder, dicaBook.leatherType, " / ", position, "/ ");
					ViewUtils.appendNumberAndSet(builder.append(dicaBook.paperName).append(" / "), dicaBook.pageCount, "p",
							(TextView) view.findViewById(R.id.itemOptionText));
				}

				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 21)
			{
				// Sticker records are found by productId. Types 9, 10, 11 and 13 load their
				// picture from stickerThumbDir; all other types load it from stickerDir.
				StickerBook stickerBook = repository.findStickerBook(item.productId);
				if (stickerBook == null)
				{
					return null;
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				int stickerType = stickerBook.stickerType;
				Bitmap bitmap = stickerType != 9 && stickerType != 10 && stickerType != 13 && stickerType != 11
						? ViewUtils.loadBitmap(512, PathConstants.stickerDir, String.valueOf(stickerBook.id), ".png")
						: ViewUtils.loadBitmap(512, PathConstants.stickerThumbDir, String.valueOf(stickerBook.id), ".png");
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText(BookUtils.getStickerTitle(stickerBook.stickerType));
				// The sheet count is the default option text. It is replaced below for type 12 and
				// type 13 when designs exist, and for types 9, 10 and 11.
				ViewUtils.appendNumberAndSet(new StringBuilder(), stickerBook.count, "\ub9e4",
						(TextView) view.findViewById(R.id.itemOptionText));
				int stickerType2 = stickerBook.stickerType;
				if (stickerType2 != 9 && stickerType2 != 10 && stickerType2 != 11)
				{
					if (stickerType2 == 12)
					{
						if (stickerBook.designs.size() > 0)
						{
							((TextView) view.findViewById(R.id.itemOptionText))
									.setText(((DesignInfo) stickerBook.designs.get(0)).name);
						}
					}
					else if (stickerType2 == 13 && stickerBook.designs.size() > 0)
					{
						ViewUtils.appendTextAndSet(new StringBuilder(), ((DesignInfo) stickerBook.designs.get(0)).width, "cm",
								(TextView) view.findViewById(R.id.itemOptionText));
					}
				}
				else
				{
					// Types 9, 10 and 11 show the size label followed by one of two labels, the
					// first when the first design's source is svr.
					String str = BookUtils.getStickerSize(stickerType2).concat(" / ");
					String colorText = ((DesignInfo) stickerBook.designs.get(0)).source.equals("svr")
							? StringUtils.appendSuffix(str, "\uc2e4\ubc84") : StringUtils.appendSuffix(str, "\ud654\uc774\ud2b8");
					((TextView) view.findViewById(R.id.itemOptionText)).setText(colorText);
				}
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 32)
			{
				// The name and subtitle come from the first DesignInfo in the list returned by
				// r0_2.A for this context with false; the picture is read from instagramDir by
				// productId.
				DesignInfo design = (DesignInfo) androidx.datastore.preferences.protobuf.r0_2.A(context, false).get(0);

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.instagramDir, String.valueOf(item.productId), ".png");
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText(design.name);
				((TextView) view.findViewById(R.id.itemOptionText)).setText(design.subtitle);
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 25)
			{
				// Transparent cards show a fixed name and count. A missing record gives no row.
				CardInfo cardInfo = repository.findTransparentCard(item.productId);
				if (cardInfo == null)
				{
					return null;
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.transparentCardDir, String.valueOf(cardInfo.id), ".png");
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\ud22c\uba85\ud3ec\ud1a0\uce74\ub4dc");
				((TextView) view.findViewById(R.id.itemOptionText)).setText("17\uc7a5");
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 26)
			{
				PhotocardOrder photocardOrder = repository.findPhotocard(item.productId);
				if (photocardOrder == null)
				{
					return null;
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.photocardDir, String.valueOf(photocardOrder.id), ".png");
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\ud3ec\ud1a0\uce74\ub4dc");
				// glossType 0 picks the first of the two option texts; any other value picks the
				// second.
				if (photocardOrder.glossType == 0)
				{
					((TextView) view.findViewById(R.id.itemOptionText)).setText("17\uc7a5 / \ubb34\uad11");
				}
				else
				{
					((TextView) view.findViewById(R.id.itemOptionText)).setText("17\uc7a5 / \uc720\uad11");
				}
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 30)
			{
				// Long stickers show their length with a suffix as the option text.
				LongSticker stickerBook = repository.findLongSticker(item.productId);
				if (stickerBook == null)
				{
					return null;
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.longStickerDir, String.valueOf(stickerBook.id), ".png");
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\ub871\ud3ec\ud1a0 \uc2a4\ud2f0\ucee4");
				ViewUtils.appendNumberAndSet(new StringBuilder(), stickerBook.length, "\uc7a5",
						(TextView) view.findViewById(R.id.itemOptionText));
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 27)
			{
				// sizeType 0 picks the first size label. The option text then adds countNames()
				// and a suffix.
				NameSticker nameStickerBook = repository.findNameSticker(item.productId);
				if (nameStickerBook == null)
				{
					return null;
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.nameStickerDir, String.valueOf(nameStickerBook.id), ".png");
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\ub124\uc784\uc2a4\ud2f0\ucee4");
				((TextView) view.findViewById(R.id.itemOptionText))
						.setText(new StringBuilder().append(nameStickerBook.sizeType == 0 ? "\uc18c\ud615 / " : "\uc911\ud615 / ")
						.append(nameStickerBook.countNames()).append("\uac1c").toString());
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 11)
			{
				// kidsType 1 wraps a loaded thumbnail with withBorder, and kidsType 2 shows it
				// plain; other types leave both the image and the option text as inflated.
				KidsBook kidsBook = repository.findKidsBook(item.productId);
				if (kidsBook == null)
				{
					return null;
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.thumbDir, String.valueOf(kidsBook.id), ".png");
				if (kidsBook.kidsType == 1)
				{
					if (bitmap != null)
					{
						((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(BookUtils.withBorder(context, bitmap, ""));
					}
				}
				else if (kidsBook.kidsType == 2 && bitmap != null)
				{
					((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
				}

				String[] tempTextList = kidsBook.titleText.split("/n");
				String str = "";
				for (int idx = 0; idx < tempTextList.length; idx++)
					str = TextBuilder.builderOf(str).append(tempTextList[idx]).toString();

				if (kidsBook.titleText.length() > 8)
					str = kidsBook.titleText.substring(0, 8) + "...";
				String sizeName = PathConstants.sizeNames[kidsBook.sizeIndex];

				((TextView) view.findViewById(R.id.itemNameText)).setText(str);
				if (kidsBook.kidsType == 1)
				{
					ViewUtils.appendNumberAndSet(new StringBuilder("8x8\ud558\ub4dc\ucee4\ubc84 \ud0a4\uc988\uacf0\uacf0\ubd81 ("),
							kidsBook.pageCount, "P)", (TextView) view.findViewById(R.id.itemOptionText));
				}
				else if (kidsBook.kidsType == 2)
				{
					ViewUtils.appendNumberAndSet(new StringBuilder("8x8\uc18c\ud504\ud2b8\ucee4\ubc84 \ud0a4\uc988\uacf0\uacf0\ubd81 ("),
							kidsBook.pageCount, "P)", (TextView) view.findViewById(R.id.itemOptionText));
				}
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 13)
			{
				// Photo frame records are looked up by itemId, not productId, and the record's
				// price replaces item.flags before the row price is shown, so the totals use it
				// too.
				PhotoFrame product = repository.findPhotoFrame(item.itemId);
				item.flags = product.price;

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = CommonUtils.loadBitmap(512, BookUtils.getFrameImage(item.itemId));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText(BookUtils.getPrintImageName(product.frameType).concat("\uc561\uc790"));
				((TextView) view.findViewById(R.id.itemOptionText)).setText(product.frameName);

				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 20)
			{
				// Canvas records are looked up by itemId; their price replaces item.flags, and the
				// option text joins the product name and its design name.
				CanvasItem product = repository.findCanvas(item.itemId);
				item.flags = product.price;

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = CommonUtils.loadBitmap(512, BookUtils.getCanvasImage(item.itemId));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\uce94\ubc84\uc2a4 \uc561\uc790");
				((TextView) view.findViewById(R.id.itemOptionText)).setText(product.name + " / " + product.designInfo.name);

				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 23)
			{
				// Big print records are looked up by itemId and their price replaces item.flags.
				// The title adds the design name, and the option text is the size label, a
				// material label and getOptionLabel.
				BigPrintData product = repository.findBigPrint(item.itemId);
				item.flags = product.price;

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = CommonUtils.loadBitmap(512, BookUtils.getBigPrintImage(item.itemId));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\ub300\ud615\ucd9c\ub825 - " + product.designInfo.name);

				StringBuilder builder = new StringBuilder().append(BookUtils.getSizeLabel(product.sizeCode)).append(" / ");
				// modes 0-9 are paper prints, 10-18 canvas prints
				String materialText;
				switch (product.mode)
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						materialText = "\uc778\ud654\uc9c0";
						break;
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
						materialText = "\uce94\ubc84\uc2a4";
						break;
					default:
						materialText = "paper";
						break;
				}
				StringBuilder builder1 = builder.append(materialText).append(" / ");
				String sizeLabel = BookUtils.getSizeLabel(product.sizeCode);
				int mode = product.mode;
				String materialKey;
				// This second switch maps the same modes to the key passed to getOptionLabel:
				// canvas for modes 10 to 18 and paper otherwise, including modes outside 0 to 18.
				switch (mode)
				{
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
						materialKey = "canvas";
						break;
					default:
						materialKey = "paper";
						break;
				}
				((TextView) view.findViewById(R.id.itemOptionText)).setText(builder1
						.append(BigPrintRepository.getOptionLabel(sizeLabel, materialKey, product.option, mode, context)).toString());

				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 24)
			{
				// Aluminum records replace item.flags with their price. The frame type shows the
				// name and config label; other types add a fixed suffix after them.
				AluminumInfo product = repository.findAluminum(item.itemId);
				item.flags = product.price;

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = CommonUtils.loadBitmap(512, BookUtils.getAluminumImage(item.itemId));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\uc54c\ub8e8\ubbf8\ub284\uc561\uc790");
				if (product.type.equals("frame"))
					((TextView) view.findViewById(R.id.itemOptionText)).setText(product.name + " / "
							+ AluminumConfigDownloader.getConfigLabel(product.name, product.type, product.size, product.finish, context));
				else
					ViewUtils.appendTextAndSet(new StringBuilder().append(product.name).append(" / "),
							AluminumConfigDownloader.getConfigLabel(product.name, product.type, product.size, product.finish, context),
							" / \ub9e4\ud2b8", (TextView) view.findViewById(R.id.itemOptionText));

				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 29)
			{
				// Masks keep the cart's own price; only the labels and picture come from the
				// record.
				MaskInfo product = repository.findMask(item.itemId);

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = CommonUtils.loadBitmap(512, BookUtils.getMaskImage(item.itemId));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText(product.productName);
				((TextView) view.findViewById(R.id.itemOptionText)).setText(product.subName + " / " + product.sizeLabel + " / " + product.itemCode);
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 28)
			{
				// Wood frame records replace item.flags with their price. The frame type shows the
				// name alone; other types add a fixed suffix.
				CardProductInfo product = repository.findWoodFrame(item.itemId);
				item.flags = product.price;

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = CommonUtils.loadBitmap(512, BookUtils.getNamedFrameImage(item.itemId));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\uc6d0\ubaa9\uc0ac\uc120\uc561\uc790");
				if (product.type.equals("frame"))
					((TextView) view.findViewById(R.id.itemOptionText)).setText(product.name);
				else
					ViewUtils.appendTextAndSet(new StringBuilder(), product.name, " / \ub9e4\ud2b8",
							(TextView) view.findViewById(R.id.itemOptionText));

				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 2)
			{
				// The frame design comes from the item itself through findAvailableItem, not from
				// the repository.
				ProductDesign product = item.findAvailableItem();
				if (product == null)
				{
					// an old photo frame whose frame is no longer listed has no row
					return null;
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				// The thumbnail name is built by c_2.l from itemId and the printframe_ prefix and
				// read from thumbDir.
				StringBuilder builder = new StringBuilder("printframe_");
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.thumbDir,
						com.google.android.gms.internal.ads.c_2.l(item.itemId, builder), ".png");
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				ViewUtils.appendTextAndSet(new StringBuilder(), product.sizeName, " inch",
						(TextView) view.findViewById(R.id.itemNameText));

				// A frame of the single list gets the first frame label; one of the mat list (findAvailableItem sets downloadState 1) the second.
				String str = TextBuilder.concatBuilder(item.downloadState == 0 ? "\uc77c\ubc18" : "\ub9e4\ud2b8", "\uc561\uc790 > ")
						.append(product.name).toString();
				((TextView) view.findViewById(R.id.itemOptionText)).setText(str);

				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 3)
			{
				// toModelKey is called first and its result is not kept. findMatchingCategory and
				// findMatchingProduct then resolve the case size and design, and if either is null
				// there is no row.
				item.toModelKey();
				CaseSize caseSize = item.findMatchingCategory(context);
				CaseDesign product = item.findMatchingProduct(context);
				if (caseSize == null || product == null)
				{
					return null;
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				StringBuilder builder = new StringBuilder("phonecase_");
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.thumbDir,
						com.google.android.gms.internal.ads.c_2.l(item.itemId, builder), ".png");
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\ud3f0\ucf00\uc774\uc2a4");
				// Only the text before the first [ in nameText is shown, so "Model A [Black]"
				// shows "Model A ". kind 1 picks the first of two case labels, and any other value
				// picks the second.
				String[] tempText = caseSize.nameText.split("\\[");
				String kindText = caseSize.kind == 1 ? "\ud558\ub4dc\ucf00\uc774\uc2a4" : "\ud130\ud504\ucf00\uc774\uc2a4";
				String str = com.google.android.gms.internal.ads.c_2.o(new StringBuilder(), tempText[0], " / ", kindText);
				((TextView) view.findViewById(R.id.itemOptionText)).setText(str);
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 4)
			{
				// bookType 11 and 33 get their own option labels. Type 11 pads only the right of a
				// loaded thumbnail, and type 33 pads it 15, 15, 25 and 15 dp. Other types show the
				// picture with no option text.
				BookInfo bookInfo = repository.findBookInfo(item.productId);
				if (bookInfo == null)
				{
					return null;
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.thumbDir, String.valueOf(bookInfo.id), ".png");
				if (bookInfo.bookType == 11)
				{
					if (bitmap != null)
					{
						((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
						((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, 10, 0);
					}
				}
				else if (bookInfo.bookType == 33)
				{
					if (bitmap != null)
					{
						((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
					}
				}
				else
				{
					((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
				}
				((TextView) view.findViewById(R.id.itemNameText)).setText(bookInfo.titleText);

				if (bookInfo.bookType == 11)
				{
					((TextView) view.findViewById(R.id.itemOptionText))
							.setText("\ud0c1\uc0c1\uc6a9 \uc2a4\ud0e0\ub2e4\ub4dc \ub2ec\ub825");
				}
				else if (bookInfo.bookType == 33)
				{
					((TextView) view.findViewById(R.id.itemOptionText))
							.setText("\ud0c1\uc0c1\uc6a9 \ubbf8\ub2c8 \ub2ec\ub825");

					((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(
							BookUtils.dpToPx(context, 15.0F), BookUtils.dpToPx(context, 15.0F), BookUtils.dpToPx(context, 25.0F),
							BookUtils.dpToPx(context, 15.0F));
				}

				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 5)
			{
				// optionType picks the row name. Types 0 and 1 use the size name alone, types 2 to
				// 4 prefix a label chosen by sizeType, and -1 or any other value gives no row.
				PrintOption config = repository.findPrintOption(item.itemId);
				int optionType = config.optionType;
				if (optionType == -1)
				{
					return null;
				}

				String str;
				if (optionType == 0)
				{
					str = config.productItem.getSizeName();
					subText = "\uc99d\uba85\uc0ac\uc9c4\uc778\ud654";
				}
				else if (optionType == 1)
				{
					str = config.productItem.getSizeName();
					subText = "\uc9c0\uac11\uc0ac\uc9c4\uc778\ud654";
				}
				else if (optionType == 2)
				{
					int subType = config.sizeType;
					// An unknown sizeType gives an empty prefix, leaving just the slash and the
					// size name.
					str = TextBuilder.concatBuilder(subType == 0 ? "\uc624\ub9ac\uc9c0\ub110"
							: subType == 1 ? "\ubbf8\ub514\uc5c4" : subType == 2 ? "\uc640\uc774\ub4dc" : "", "/")
							.append(config.productItem.getSizeName()).toString();
					subText = "\ud3f4\ub77c\ub85c\uc774\ub4dc\uc0ac\uc9c4\uc778\ud654";
				}
				else if (optionType == 3)
				{
					int subType = config.sizeType;
					str = TextBuilder.concatBuilder(subType == 0 ? "4x4"
							: subType == 1 ? "5x5" : subType == 2 ? "6x6" : subType == 3 ? "11x11" : subType == 4 ? "12x12" : "",
							"/").append(config.productItem.getSizeName()).toString();
					subText = "\uc815\uc0ac\uac01\ud615\uc0ac\uc9c4\uc778\ud654";
				}
				else
				{
					if (optionType != 4)
					{
						return null;
					}
					int subType = config.sizeType;
					str = TextBuilder.concatBuilder(subType == 0 ? "\ubbf8\ub2c8"
							: subType == 1 ? "\uc624\ub9ac\uc9c0\ub110" : subType == 2 ? "\ub77c\uc9c0" : "", "/")
							.append(config.productItem.getSizeName()).toString();
					// The image code is added only when the extra option's code and name are
					// non-empty.
					if (!config.extraOption.getCode().equals("") && !config.extraOption.getName().equals(""))
					{
						str = androidx.concurrent.futures.a_2.m(TextBuilder.concatBuilder(str, "/"), config.extraOption.code, "\uc561\uc790");
					}
					subText = "\ubd84\ud560\uc0ac\uc9c4\uc778\ud654";
				}
				// The option text is the size text, a slash and a label chosen by glossyFlag 1 or
				// not, followed by one more label when extraFee is above zero.
				String optionText = TextBuilder.builderOf(TextBuilder.builderOf(str)
						.append("/".concat(config.glossyFlag == 1 ? "\uc720\uad11" : "\ubb34\uad11")).toString())
						.append(config.extraFee > 0 ? "/\ubcf4\uc815" : "").toString();

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, CommonUtils.dpToPx(context, 8.0F), 0);
				Bitmap bitmap = CommonUtils.loadBitmap(512, BookUtils.getPrintImage(item.itemId));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText(subText);
				((TextView) view.findViewById(R.id.itemOptionText)).setText(optionText);
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 6)
			{
				// MetalResources.load is called with the metal name before the row is built; the
				// option text is the design's label.
				MetalFrame metalFrame = repository.findMetalFrame(item.itemId);
				String metalName = BookUtils.getMetalName(metalFrame.frameType);
				String title = "\uba54\ud0c8\uc561\uc790 ".concat(metalName);
				String designLabel = metalFrame.design.label;
				MetalResources.load(context, metalName);

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, CommonUtils.dpToPx(context, 8.0F), 0);
				Bitmap bitmap = CommonUtils.loadBitmap(512, BookUtils.getMetalImage(item.itemId));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText(title);
				((TextView) view.findViewById(R.id.itemOptionText)).setText(designLabel);
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 14)
			{
				ProductPrintItem temp = repository.findMiniBanner(item.itemId);
				// Banner sizes 6x13 and 6x12 take the second size label and all other sizes the
				// first; the frame name and layoutCode follow, separated by slashes.
				String product = TextBuilder.concatBuilder(!temp.sizeInfo.sizeCode.equals("6x13") && !temp.sizeInfo.sizeCode.equals("6x12")
						? "\uc911\ud615" : "\uc18c\ud615", "/").append(temp.frameName).append("/").append(temp.layoutCode).toString();

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, CommonUtils.dpToPx(context, 8.0F), 0);
				Bitmap bitmap = CommonUtils.loadBitmap(512, BookUtils.getMiniImage(item.itemId));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\ubbf8\ub2c8\ubc30\ub108");
				((TextView) view.findViewById(R.id.itemOptionText)).setText(product);
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 19)
			{
				// Four-cut rows join the template name, a label chosen by glossy 1 or not, and a
				// label that is added when corrected is 1; the thumbnail goes through
				// CommonUtils.toCircle.
				FourCutDocument document = repository.findFourCut(context, item.itemId);
				String str = new StringBuilder().append(document.template.name)
						.append(document.glossy == 1 ? "/\uc720\uad11" : "/\ubb34\uad11")
						.append(document.corrected == 1 ? "/\ubcf4\uc815" : "").toString();
				view = inflater.inflate(R.layout.template_cart_item_book, null);
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, CommonUtils.dpToPx(context, 8.0F), 0);
				Bitmap bitmap = CommonUtils.toCircle(CommonUtils.loadBitmap(512, BookUtils.getFourCutImage(item.itemId)));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
				((TextView) view.findViewById(R.id.itemNameText)).setText("\uc778\uc0dd\ucef7");
				((TextView) view.findViewById(R.id.itemOptionText)).setText(str);
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 16)
			{
				// Mug rows show the template name as the option text; tumbler rows below do the
				// same with the design name.
				String product = repository.findMug(context, item.itemId).template.name;

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, CommonUtils.dpToPx(context, 8.0F), 0);
				Bitmap bitmap = CommonUtils.loadBitmap(512, BookUtils.getMugImage(item.itemId));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\ud3ec\ud1a0\uba38\uadf8\ucef5");
				((TextView) view.findViewById(R.id.itemOptionText)).setText(product);
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 22)
			{
				String product = repository.findTumbler(context, item.itemId).designInfo.name;

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, CommonUtils.dpToPx(context, 8.0F), 0);
				Bitmap bitmap = CommonUtils.loadBitmap(512, BookUtils.getTumblerImage(item.itemId));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\ud140\ube14\ub7ec");
				((TextView) view.findViewById(R.id.itemOptionText)).setText(product);
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 15)
			{
				// The option text is the first two characters of the template code, then the
				// button name at shapeIndex.
				PhotoButtonTemplate temp2 = repository.findPhotoButton(context, item.itemId);

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, CommonUtils.dpToPx(context, 8.0F), 0);
				Bitmap bitmap = CommonUtils.loadBitmap(512, BookUtils.getPosterImage(item.itemId));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText("\ud3ec\ud1a0\ubc84\ud2bc");
				((TextView) view.findViewById(R.id.itemOptionText))
						.setText(temp2.template.code.substring(0, 2) + "/" + PathConstants.buttonNames[temp2.shapeIndex]);
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if ((type == 7) || (type == 17))
			{
				// The pack theme is read from a separate storage.CartHolder opened with mode 4 and
				// closed straight after the read.
				PhotoPackInfo productInfo = repository.findPhotoPack(item.itemId);
				storage.CartHolder packDb = new storage.CartHolder(context, 4);
				packDb.open();
				PackTheme packTheme = packDb.loadPackTheme(productInfo.themeId);
				packDb.close();

				String sizeText = productInfo.sizeText;
				String str = item.productType == 17 ? "\uc544\uc774\uccbc\ub9b0\uc9c0 \ud3ec\ud1a0\ud329"
						: "\ud3ec\ud1a0\ud329";
				// Size text with equal halves, such as 4x4, picks the first label, and unequal
				// halves such as 3x4 pick the second. Text without an x gives no label. The theme
				// name follows in parentheses.
				String[] sizeTxtr = sizeText.split("x");
				String optionText = androidx.concurrent.futures.a_2.m(TextBuilder.concatBuilder(sizeTxtr.length > 1
						? sizeTxtr[0].equals(sizeTxtr[1]) ? "\uc2a4\ud018\uc5b4 " : "\ud3f4\ub77c\ub85c\uc774\ub4dc " : "",
						" ("), packTheme.themeName, ")");

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, CommonUtils.dpToPx(context, 8.0F), 0);
				Bitmap bitmap = BookUtils.cropBitmap(CommonUtils.loadBitmap(512, BookUtils.getPhotoPackImage(item.itemId)));
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);

				((TextView) view.findViewById(R.id.itemNameText)).setText(str);
				((TextView) view.findViewById(R.id.itemOptionText)).setText(optionText);
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 8)
			{
				// Instagram book records are found by productId. Books over 24 pages first call
				// preparePages with their cover type.
				InstagramBook instagramBook = repository.findInstagramBook(item.productId);
				if (instagramBook == null)
				{
					return null;
				}
				if (instagramBook.pageCount - 24 > 0)
				{
					BookUtils.preparePages(context, instagramBook.coverType);
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);
				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.thumbDir, String.valueOf(instagramBook.id), ".png");
				// coverType 1 draws coverText onto a loaded thumbnail with withCover and sets
				// option text from the size name and page count. Other cover types show the plain
				// picture and no option text.
				if (instagramBook.coverType == 1)
				{
					if (bitmap != null)
					{
						((ImageView) view.findViewById(R.id.itemThumbnailImage))
								.setImageBitmap(BookUtils.withCover(context, bitmap, instagramBook.coverText));
						((ImageView) view.findViewById(R.id.itemThumbnailImage)).setPadding(0, 0, 10, 0);
					}
				}
				else
				{
					((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
				}

				((TextView) view.findViewById(R.id.itemNameText)).setText(instagramBook.title);
				String sizeName = PathConstants.sizeNames[instagramBook.sizeIndex];
				if (instagramBook.coverType == 1)
				{
					ViewUtils.appendNumberAndSet(com.google.android.gms.internal.ads.c_2.q("8\u00d76 \ud558\ub4dc\ucee4\ubc84 (",
							sizeName, "/"), instagramBook.pageCount, "p)", (TextView) view.findViewById(R.id.itemOptionText));
				}
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 18)
			{
				// Output records are found by productId; a missing record gives no row.
				OutputItem outputItem = repository.findOutput(item.productId);
				if (outputItem == null)
				{
					return null;
				}

				view = inflater.inflate(R.layout.template_cart_item_book, null);

				Bitmap bitmap = ViewUtils.loadBitmap(512, PathConstants.outputDir, String.valueOf(outputItem.id), ".png");
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
				subText = BookUtils.getPrintCategory(outputItem.outputType);
				int num = outputItem.count;
				int half = num / 2;

				String str;
				// hasDefense keeps the full count and a leading label; otherwise the count shown
				// is halved with integer division, so 10 shows as 5 and 7 as 3.
				if (outputItem.hasDefense)
				{
					str = "\ubc29\uc218";
				}
				else
				{
					num = half;
					str = "";
				}

				// Slogan and postcard kinds show subText with the count and the design name; the
				// poster kind shows subText and the design name without a count.
				if (BookUtils.getPrintKind(outputItem.outputType).equals("slogan"))
				{
					str = str.concat("\uc885\uc774\uc2ac\ub85c\uac74");
					((TextView) view.findViewById(R.id.itemOptionText)).setText(subText + "(" + num + "\uc7a5)/" + outputItem.designInfo.name);
				}
				else if (BookUtils.getPrintKind(outputItem.outputType).equals("poster"))
				{
					str = str.concat("\ud3ec\uc2a4\ud130");
					((TextView) view.findViewById(R.id.itemOptionText))
							.setText(TextBuilder.concatBuilder(subText, "/").append(outputItem.designInfo.name).toString());
				}
				else if (BookUtils.getPrintKind(outputItem.outputType).equals("postcard"))
				{
					str = str.concat("\ud3ec\ud1a0\uc5fd\uc11c");
					((TextView) view.findViewById(R.id.itemOptionText)).setText(subText + "(" + num + "\uc7a5)/" + outputItem.designInfo.name);
				}
				else if (outputItem.outputType == 22)
				{
					// outputType 22 builds its option text from the url with every did removed, a
					// label chosen by glossy 1, and an extra label when deliveryFlag is 1. A
					// non-empty url also sets item.flags from the downloaded config's price. Any
					// exception leaves the labels and price as far as they got.
					try
					{
						String glossText;
						if (outputItem.glossy == 1)
							glossText = "\uc720\uad11";
						else
							glossText = "\ubb34\uad11";
						str = "\ub514\uc790\uc778 \uc99d\uba85\uc0ac\uc9c4";
						String optionText;
						if (outputItem.deliveryFlag == 1)
							optionText = new StringBuilder().append(outputItem.url.replaceAll("did", "")).append(" / ").append(glossText)
									.append(" / \ubcf4\uc815").toString();
						else
							optionText = outputItem.url.replaceAll("did", "") + " / " + glossText;
						((TextView) view.findViewById(R.id.itemOptionText)).setText(optionText);

						if (outputItem.url != null && !outputItem.url.equals(""))
						{
							item.flags = (int) ConfigDownloader.download(context, outputItem.url).getPrice();
						}
					}
					catch (Exception e)
					{
					}
				}
				else
				{
					// Any other output type gets the generic label after the optional leading one.
					str = str.concat("\ucd9c\ub825");
				}
				((TextView) view.findViewById(R.id.itemNameText)).setText(str);
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else if (type == 36)
			{
				// web-edited product: its order text (productCode, '^' separated) names the product
				// (field 3) and its options (field 5); its picture was saved under its product index
				String[] fields = item.productCode == null ? new String[0] : item.productCode.split("\\^");
				// The name is field 3 and the option text is field 5; codes with too few parts
				// leave the missing text empty, and a null productCode leaves both empty.
				view = inflater.inflate(R.layout.template_cart_item_book, null);
				// The picture in PHOTO_DIR is used when that file exists; otherwise the file with
				// the same name in BASKET_DIR is loaded.
				String picture = PathConstants.PHOTO_DIR + item.productId + ".png";
				Bitmap bitmap = CommonUtils.loadBitmap(512, new java.io.File(picture).exists() ? picture
						: PathConstants.BASKET_DIR + item.productId + ".png");
				((ImageView) view.findViewById(R.id.itemThumbnailImage)).setImageBitmap(bitmap);
				((TextView) view.findViewById(R.id.itemNameText)).setText(fields.length > 3 ? fields[3] : "");
				((TextView) view.findViewById(R.id.itemOptionText)).setText(fields.length > 5 ? fields[5] : "");
				com.google.android.gms.internal.ads.c_2.v("%,d", new Object[]{item.flags * item.sheetType}, "\uc6d0",
						(TextView) view.findViewById(R.id.priceInfoText));
			}
			else
			{
				// Product types with no row layout have no view.
				view = null;
			}
			// A null here, whether from a failed lookup or from the fallback branch, tells
			// renderItems to skip the item.
			return view;
	}
}
