/*
 * Dismiss listener for the cart screen's dialogs; its mode picks the behavior. Mode 0 submits a
 * pending order once its dialog closes. Mode 1, after a confirmed MessageDialog2, builds an Order
 * from the selected cart items, records it in CartStore and opens an UploadDialog for it. Mode 2,
 * after confirmation, deletes the selected items locally and on the server, then reports the
 * deletions through a webhook call. Other modes save the cart keep setting from a DialogResult,
 * and all modes work on state held by the CartActivity.
 */
package fenralix.app;

import app.api.ShopApi;
import api.ShopApiProvider;
import callbacks.EnqueueCallback;
import retrofit2.Call;
import app.ixritra.db.CartStore;
import dialogs.DialogResult;
import app.upload.MessageDialog2;
import app.upload.UploadDialog;
import app.dialog.DismissActionListener;
import app.model.CartItem2;
import app.model.Order;
import app.model.PrintItem;
import app.model.IxriTraPagerAdapter;
import tasks.PostedAction;
import app.content.BookUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public final class CartDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Selects the branch in onDismiss; any value other than 0, 1 and 2 falls to the keep-setting
     * branch.
     */
    public final int mode;
    public final CartActivity activity;

    public CartDismissListener(final CartActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        switch (mode) {
            case 0: {
                final CartActivity activity = this.activity;
                // Submits only when the activity has flagged an order as pending; otherwise
                // closing the dialog does nothing.
                if (activity.pendingOrder) {
                    activity.submitOrder();
                }
                return;
            }
            case 1: {
                // The cast expects mode 1 to be attached only to a MessageDialog2; any other
                // dialog type throws ClassCastException here.
                final boolean confirmed = ((MessageDialog2) dialogInterface).confirmed;
                final CartActivity activity = this.activity;
                if (confirmed) {
                    final SharedPreferences sharedPreferences = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
                    final Order order = new Order();
                    final CartStore cartStore = new CartStore(activity);
                    // The database must be open before insertOrderInfo and the per-item updates
                    // below; it stays open and is handed, with the order, to the UploadDialog's
                    // DismissActionListener.
                    cartStore.openDatabase();
                    // Order info is keyed by the auto-login user id, which falls back to an empty
                    // string when none is stored.
                    cartStore.insertOrderInfo(order, sharedPreferences.getString("autologin_userid", ""));
                    // Unchecked items are skipped; grouped items become new PrintItems, while the
                    // others are looked up among the activity's existing print items.
                    for (CartItem2 item : (ArrayList<CartItem2>) activity.selectedItems) {
                        if (item.selected) {
                            if (item.grouped) {
                                final int totalPrice = order.totalPrice;
                                final int quantity = item.getQuantity();
                                // A grouped item adds sheetType times quantity minus discount to
                                // the running total, e.g. sheetType 5000, quantity 2 and discount
                                // 1000 add 9000.
                                order.totalPrice = item.getSheetType().intValue() * quantity - item.getDiscount().intValue() + totalPrice;
                                final ArrayList list = order.items;
                                final PrintItem printItem = new PrintItem();
                                printItem.nameLine1 = item.getUid();
                                printItem.itemId = item.getId();
                                printItem.sheetType = item.getSheetType();
                                printItem.flags = item.getFlags();
                                // Print method "1" maps to product type 36, and every other method
                                // to -1.
                                if (item.getPrintMethod().equals("1")) {
                                    printItem.productType = 36;
                                }
                                else {
                                    printItem.productType = -1;
                                }
                                // Grouped items are flagged isDirty and, unlike the ungrouped
                                // path, are not written back through updateCartItem.
                                printItem.isDirty = true;
                                list.add(printItem);
                                continue;
                            }
                            PrintItem printItem;
                            // Items with print method "1" are matched by uid, the others by id.
                            if (item.getPrintMethod().equals("1")) {
                                printItem = activity.findItemByUid(item.getUid());
                            }
                            else {
                                printItem = activity.findItemById(item.getId());
                            }
                            // An item joins the order only if it is found and is either locked or
                            // the activity is in order mode 1; otherwise it is left out of the
                            // order and the total.
                            if (printItem != null && (printItem.isLocked || activity.orderMode == 1)) {
                                // Product type 0 adds flags straight to the total; other types add
                                // sheetType times flags, e.g. sheetType 3 and flags 4000 add
                                // 12000.
                                if (printItem.productType == 0) {
                                    order.totalPrice += printItem.flags;
                                }
                                else {
                                    final int totalPrice = order.totalPrice;
                                    order.totalPrice = printItem.sheetType * printItem.flags + totalPrice;
                                }
                                order.items.add(printItem);
                                cartStore.updateCartItem(printItem, order, sharedPreferences.getString("autologin_userid", ""));
                            }
                        }
                    }
                    final UploadDialog uploadDialog = new UploadDialog(activity);
                    uploadDialog.order = order;
                    uploadDialog.mode = sharedPreferences.getString("autologin_userid", "");
                    uploadDialog.show();
                    // The listener is attached after show() and receives the order together with
                    // the still-open CartStore.
                    uploadDialog.setOnDismissListener(new DismissActionListener(this, order, cartStore, 1));
                }
                else {
                    // Declining resets orderMode to 0 and redraws the cart.
                    activity.orderMode = 0;
                    activity.updateView();
                }
                return;
            }
            case 2:
                if (((MessageDialog2) dialogInterface).confirmed) {
                    // list2 gathers the PrintItems to report as deleted, list3 each selected cart
                    // entry, and sb a comma-separated id list for the server delete.
                    final ArrayList list2 = new ArrayList<>();
                    final CartStore cartStore2 = new CartStore(this.activity);
                    cartStore2.openDatabase();
                    final ArrayList list3 = new ArrayList<>();
                    final StringBuilder sb = new StringBuilder();
                    for (final CartItem2 cartItem2 : (ArrayList<CartItem2>) this.activity.selectedItems) {
                        if (cartItem2.selected) {
                            // Grouped entries contribute only their own id; their print item is
                            // removed only for print method "1", and the inner test repeats the
                            // outer one, so the uid lookup is taken.
                            if (cartItem2.grouped) {
                                sb.append(cartItem2.getId());
                                sb.append(",");
                                if (cartItem2.getPrintMethod().equals("1")) {
                                    PrintItem printItem2;
                                    if (cartItem2.getPrintMethod().equals("1")) {
                                        printItem2 = this.activity.findItemByUid(cartItem2.getUid());
                                    }
                                    else {
                                        printItem2 = this.activity.findItemById(cartItem2.getId());
                                    }
                                    if (printItem2 != null) {
                                        list2.add(printItem2);
                                        cartStore2.deleteCartItem(printItem2);
                                    }
                                }
                            }
                            else {
                                PrintItem printItem3;
                                if (cartItem2.getPrintMethod().equals("1")) {
                                    printItem3 = this.activity.findItemByUid(cartItem2.getUid());
                                }
                                else {
                                    printItem3 = this.activity.findItemById(cartItem2.getId());
                                }
                                // A print item that is not found is neither reported nor deleted
                                // locally, but its ids are still collected below.
                                if (printItem3 != null) {
                                    list2.add(printItem3);
                                    cartStore2.deleteCartItem(printItem3);
                                }
                                // Ungrouped entries also collect the id of every entry in allItems
                                // that shares their uid, e.g. two rows with uid U and ids 7 and 9
                                // append "7,9,".
                                for (final CartItem2 cartItem3 : (List<CartItem2>) this.activity.allItems) {
                                    if (cartItem3.getUid().equals(cartItem2.getUid())) {
                                        sb.append(cartItem3.getId());
                                        sb.append(",");
                                    }
                                }
                            }
                            list3.add(cartItem2);
                        }
                    }
                    // Queues a PostedAction on the cart list view so that it runs later on the
                    // view's message queue.
                    this.activity.cartList.post(new PostedAction(this, 15));
                    // The trailing comma is stripped before use, so "7,9," becomes "7,9"; when no
                    // id was collected, the cart is reloaded from the server instead of calling
                    // deleteBasket.
                    if (sb.length() <= 0 || sb.substring(0, sb.length() - 1).isEmpty()) {
                        this.activity.reloadCartFromServer();
                    }
                    else {
                        CartActivity.deleteBasket(this.activity, sb.substring(0, sb.length() - 1));
                    }
                    // Webhook reporting happens only when at least one local print item was found
                    // and deleted.
                    if (!list2.isEmpty()) {
                        final Context applicationContext = this.activity.getApplicationContext();
                        final IxriTraPagerAdapter buildWebhookBody = BookUtils.createPagerAdapter(applicationContext);
                        final ArrayList list4 = new ArrayList<>();
                        for (final PrintItem printItem4 : (ArrayList<PrintItem>) list2) {
                            // Each deleted item gets a "delete" payload, is marked "delete" in
                            // extraInfoA, and has its logged state updated in the store.
                            list4.add(BookUtils.buildItemPayload(printItem4, cartStore2, applicationContext, "delete"));
                            printItem4.extraInfoA = "delete";
                            cartStore2.updateLoggedState(printItem4);
                        }
                        buildWebhookBody.submit(list4);
                        // Double-checked lazy creation of the shared ShopApiProvider instance,
                        // locking on ShopApi.class so that concurrent callers create only one.
                        if (ShopApiProvider.instance == null) {
                            synchronized (ShopApi.class) {
                                if (ShopApiProvider.instance == null) {
                                    ShopApiProvider.instance = ShopApiProvider.create(new ShopApiProvider());
                                }
                            }
                        }
                        final ShopApi api = ShopApiProvider.instance;
                        Call<ResponseBody> postCartWebhook = null;
                        // The call is enqueued only when both the API and the created call are
                        // non-null; the response goes to EnqueueCallback.
                        if (api != null) {
                            postCartWebhook = api.postCartWebhook(buildWebhookBody);
                        }
                        if (postCartWebhook != null) {
                            postCartWebhook.enqueue(new EnqueueCallback(postCartWebhook));
                        }
                    }
                    ((CheckBox) this.activity.findViewById(R.id.checkAll)).setChecked(false);
                    // In mode 2 the store is closed once all deletions and logged-state updates
                    // are done.
                    cartStore2.close();
                }
                return;
            default: {
                // The default mode expects a DialogResult and stores the keep value only when its
                // checked flag is set.
                final DialogResult dialogResult = (DialogResult) dialogInterface;
                if (dialogResult.checked) {
                    final SharedPreferences.Editor edit = this.activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                    edit.putInt("cart_keep", dialogResult.value);
                    // commit() writes synchronously, so the value is persisted before the listener
                    // returns.
                    edit.commit();
                }
                return;
            }
        }
    }
}
