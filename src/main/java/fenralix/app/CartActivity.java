/*
 * Drives the cart screen. On each resume it reloads the local store's items and one of two server
 * basket lists, and merges them into the rows the adapter shows. It also keeps the total and the
 * order button in step with the checked rows. Server calls go through ShopApi with Retrofit's
 * enqueue and hand their results back on the UI thread. Row actions such as quantity, delete, copy
 * and edit take the adapter's ResultCallback and end in dialogs whose dismiss listeners carry out
 * the choice. The database opened in onCreate stays open until onDestroy.
 */
package fenralix.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import api.ShopApiProvider;
import app.api.Result;
import app.api.ShopApi;
import app.callbacks.ResultCallback;
import app.cart.CartOwner;
import app.cart.adapter.CartAdapter;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.dialog.ResultDialog;
import app.download.DialogDismissHandler;
import app.ixritra.db.CartStore;
import app.model.BasketResponse;
import app.model.CartItem2;
import app.model.IxriTraPagerAdapter;
import app.model.PrintItem;
import app.upload.ConfirmDialog;
import app.upload.MessageDialog2;
import dialogs.DialogResult;
import events.AnalyticsEvent;
import model.CartListing;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.ItemsConsumer;

/**
 * Cart. Lists the server's basket entries and the items of the local cart store (CartStore) with a
 * CartAdapter; rows can be checked, counted, copied and deleted. The order button builds the order
 * of the checked rows (CartDismissListener), uploads it (UploadDialog) and leads to the payment.
 */
public class CartActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_ZERO = 0;
    /** Screen mode of the cart (0: the plain cart). */
    public static int mode = 0;

    /**
     * Opened in onCreate and closed in onDestroy; every load and save in between goes through it.
     */
    public CartStore cartDb;
    public SharedPreferences prefs;
    /** Items of the local cart store (PrintItem). */
    public ArrayList cartItems = new ArrayList();
    /** Server basket entries as last loaded. */
    public List<CartItem2> allItems = new ArrayList<>();
    /** Server basket entries kept for later. */
    public List<CartItem2> savedItems = new ArrayList<>();
    /** Rows shown in the list. */
    public ArrayList<CartItem2> selectedItems = new ArrayList<>();
    public List<PrintItem> type1Items = new ArrayList<>();
    public List<CartItem2> type2Items = new ArrayList<>();
    public ArrayList cartOptions = new ArrayList();

    public RecyclerView cartList;
    public CartAdapter cartAdapter;
    public ResultCallback cartListener;
    public Dialog helpDialog;
    public Button orderButton;
    public CheckBox multiDeliveryCheck;
    public EditText deliveryCountInput;
    public View scrollContent;
    public View quantityDoneButton;
    public TextView totalPriceText;

    /** Set while an order waits for its confirmation dialog. */
    public boolean pendingOrder;
    /** 1 while the checked rows are being ordered. */
    public int orderMode;
    public String discountAmounts = "";
    public String discountInfo = "";
    public String discountCode = "";
    public String discountParam = "";
    /** 상품 복사 중에 띄우는 진행 창 (복사가 끝나면 닫는다) */
    public app.upload.PopupDialog progressDialog;
    /** 돌고 있는 상품 복사 (사진 상품: imageCopyTask, 웹 편집 상품: contentCopyTask) */
    public android.os.AsyncTask imageCopyTask;
    public android.os.AsyncTask contentCopyTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // The same preferences file holds the cart keep period that onClick reads.
        this.prefs = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
        this.cartDb = new CartStore(this);
        // The store must be open before onResume's reload reads the cart items from it.
        this.cartDb.openDatabase();
        this.helpDialog = new app.upload.PopupDialog(this);

        this.cartList = findViewById(R.id.cart_list);
        this.cartList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports row actions through this callback in CART mode; changeQuantity and
        // confirmDelete get it back as their callback argument.
        this.cartListener = new ResultCallback(this, ResultCallback.CART);
        this.cartAdapter = new CartAdapter(this.cartListener);
        this.cartList.setAdapter(this.cartAdapter);

        this.orderButton = findViewById(R.id.cart_order_button);
        this.orderButton.setOnClickListener(this);
        this.multiDeliveryCheck = findViewById(R.id.multiDeliveryCheck);
        this.deliveryCountInput = findViewById(R.id.deliveryCountInput);
        this.deliveryCountInput.setEnabled(false);
        // Mode 1 of the handler serves the multi delivery check and mode 0 the check-all box
        // below. onResume also reads this check to decide which list to load.
        this.multiDeliveryCheck.setOnCheckedChangeListener(new app.listeners.CheckedChangeHandler(this, 1));
        ((CheckBox) findViewById(R.id.checkAll)).setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
        this.scrollContent = findViewById(R.id.cart_scroll);
        this.quantityDoneButton = findViewById(R.id.cart_quantity_done);
        this.quantityDoneButton.setOnClickListener(this);
        this.totalPriceText = findViewById(R.id.cart_total_price);
        findViewById(R.id.cart_back).setOnClickListener(this);
        findViewById(R.id.cart_delete_selected).setOnClickListener(this);
        findViewById(R.id.cart_keep).setOnClickListener(this);
        this.scrollContent.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A checked multi delivery box loads the multi_basket_list, otherwise the basket_list, so
        // every resume shows data fetched anew.
        if (this.multiDeliveryCheck.isChecked()) {
            reloadCart();
        } else {
            reloadCartFromServer();
        }
    }

    @Override
    public void onDestroy() {
        this.cartDb.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cart_back) {
            onBackPressed();
        } else if (id == R.id.cart_order_button) {
            onOrderNowItemClick();
        } else if (id == R.id.cart_delete_selected) {
            onClearCartClick();
        } else if (id == R.id.cart_keep) {
            // The keep period is stored by CartDismissListener's default branch.
            DialogResult dialog = new DialogResult(this, this.prefs.getInt("cart_keep", 30));
            dialog.show();
            dialog.setOnDismissListener(new CartDismissListener(this, 3));
        } else if (id == R.id.cart_quantity_done) {
            // Clearing focus ends editing in whichever field has it, for example a quantity being
            // typed.
            View focused = getCurrentFocus();
            if (focused != null) {
                focused.clearFocus();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaves the cart with no transition animation.
        overridePendingTransition(0, 0);
    }

    // ---------------------------------------------------------------- loading

    /** Reloads the cart: the local items and the server's basket (single delivery). */
    public void reloadCartFromServer() {
        showLoading();
        // A copy of the rows shown now, so that their checks can be carried over once the new rows
        // are built.
        ArrayList<CartItem2> previous = new ArrayList<>(this.selectedItems);
        // Only the items of the user that ImageUtils.getUserId returns are loaded.
        this.cartItems = this.cartDb.loadCartItems(ImageUtils.getUserId(this));
        ArrayList<CartItem2> built = new ArrayList<>();
        // With no local items only the basket is needed. Otherwise the product-type list and the
        // basket load at the same time, and both callbacks share built, previous and the two
        // flags, with modes 6 and 7 telling them apart.
        if (this.cartItems.isEmpty()) {
            loadRemoteCart(new CartItemsConsumer(this, built, previous, 3));
        } else {
            AtomicBoolean typesDone = new AtomicBoolean(false);
            AtomicBoolean cartDone = new AtomicBoolean(false);
            fetchProductTypes(new CartLoadCallback(this, built, typesDone, cartDone, previous, 6));
            loadRemoteCart(new CartLoadCallback(this, cartDone, typesDone, built, previous, 7));
        }
    }

    /** Reloads the cart for multi delivery: only the entries that can be delivered apart. */
    public void reloadCart() {
        showLoading();
        ArrayList<CartItem2> previous = new ArrayList<>(this.selectedItems);
        this.cartItems = this.cartDb.loadCartItems(ImageUtils.getUserId(this));
        ArrayList<CartItem2> built = new ArrayList<>();
        // Same shape as reloadCartFromServer, but with the multi delivery list and callback modes
        // 0 and 1.
        if (this.cartItems.isEmpty()) {
            fetchOptions(new CartItemsConsumer(this, built, previous, 0));
        } else {
            AtomicBoolean typesDone = new AtomicBoolean(false);
            AtomicBoolean optionsDone = new AtomicBoolean(false);
            fetchProductTypes(new CartLoadCallback(this, built, typesDone, optionsDone, previous, 0));
            fetchOptions(new CartLoadCallback(this, optionsDone, typesDone, built, previous, 1));
        }
    }

    /** The server's basket (entries to order and entries kept), through LoginCartResponseHandler mode 1. */
    public void loadRemoteCart(ItemsConsumer consumer) {
        // asListing is true, so a successful reply reaches the handler wrapped in a CartListing.
        requestBasket("basket_list", new LoginCartResponseHandler(this, consumer, 1), true);
    }

    /** The basket entries that can be delivered apart (status 1), through LoginCartResponseHandler mode 0. */
    public void fetchOptions(ItemsConsumer consumer) {
        // asListing is false, so the handler gets the bare order list.
        requestBasket("multi_basket_list", new LoginCartResponseHandler(this, consumer, 0), false);
    }

    /** The basket entries the local items are matched with (prices, titles). */
    public void fetchProductTypes(ItemsConsumer consumer) {
        ShopApi api = ShopApiProvider.get();
        Call<BasketResponse> call = api.getBasket("basket_list", ImageUtils.getUserNo(this), "", "", "", "", 0);
        call.enqueue(new Callback<BasketResponse>() {
            @Override
            public void onResponse(Call<BasketResponse> call, Response<BasketResponse> response) {
                BasketResponse body = response.body();
                // Any reply, even one not marked success, yields its order list, and a missing
                // body or list yields an empty one. This way the consumer is always called once,
                // with a non-null list.
                List<CartItem2> entries = body != null ? body.getOrderList() : null;
                runOnUiThread(() -> consumer.accept(entries != null ? entries : new ArrayList<CartItem2>()));
            }

            @Override
            public void onFailure(Call<BasketResponse> call, Throwable t) {
                // A network failure also yields an empty list rather than an error, so the load
                // still finishes.
                runOnUiThread(() -> consumer.accept(new ArrayList<CartItem2>()));
            }
        });
    }

    /** Asks the server for a basket list and hands the outcome to the handler on the UI thread. */
    public void requestBasket(String listMode, LoginCartResponseHandler handler, boolean asListing) {
        ShopApi api = ShopApiProvider.get();
        Call<BasketResponse> call = api.getBasket(listMode, ImageUtils.getUserNo(this), "", "", "", "", 0);
        call.enqueue(new Callback<BasketResponse>() {
            @Override
            public void onResponse(Call<BasketResponse> call, Response<BasketResponse> response) {
                BasketResponse body = response.body();
                AnalyticsEvent event;
                // A missing body, or a result other than "success", becomes an AnalyticsEvent
                // carrying the server's message or "empty reply".
                if (body == null || !"success".equals(body.getResult())) {
                    event = new AnalyticsEvent(body == null ? "empty reply" : body.getResultMsg());
                } else if (asListing) {
                    event = new Result(new CartListing(body.getOrderList(), null));
                } else {
                    event = new Result(body.getOrderList());
                }
                // The handler always runs on the UI thread, whatever the outcome.
                runOnUiThread(() -> handler.onResult(event));
            }

            @Override
            public void onFailure(Call<BasketResponse> call, Throwable t) {
                runOnUiThread(() -> handler.onResult(new AnalyticsEvent(String.valueOf(t))));
            }
        });
    }

    /**
     * A row for a local cart item: named and pictured as the order sheet shows it (CartPaymentActivity.itemView: its
     * name, its picture, and its options or, for a photo print, its sizes), counted as the order counts it (sheetType)
     * and priced from its matching basket entry when there is one (whose option line it shows only when the sheet gives
     * none).
     */
    public CartItem2 buildCartItem(PrintItem item, List results) {
        CartItem2 row = new CartItem2();
        row.id = item.itemId;
        // uid falls back to an empty string, and an empty uid never matches a basket entry below.
        row.uid = item.nameLine1 == null ? "" : item.nameLine1;
        // Product type 36 is marked as print method "1"; editItem then looks the item up by uid
        // instead of by id.
        row.printMethod = item.productType == 36 ? "1" : "0";
        row.bookTitle = item.modelName == null ? "" : item.modelName;
        // itemView may return null. Then the title comes from the saved model name or, failing
        // that, from the product name further down.
        View sheetRow = CartPaymentActivity.itemView(this, this.cartDb, getLayoutInflater(), item);
        if (sheetRow != null) {
            String sheetName = ((TextView) sheetRow.findViewById(R.id.itemNameText)).getText().toString();
            row.bookTitle = sheetName.isEmpty() ? row.bookTitle : sheetName; // else the product name the row saved
            // Product type 0 (a photo print) takes its price info line as the option text; every
            // other type takes the option line.
            row.optionText = ((TextView) sheetRow.findViewById(item.productType == 0 ? R.id.priceInfoText : R.id.itemOptionText)).getText().toString();
            Drawable picture = ((ImageView) sheetRow.findViewById(item.productType == 0 ? R.id.imageView : R.id.itemThumbnailImage)).getDrawable();
            row.picture = picture instanceof BitmapDrawable ? ((BitmapDrawable) picture).getBitmap() : null;
        }
        if (row.bookTitle.isEmpty()) {
            row.bookTitle = item.getProductName(this); // a row that saved none: its product's
        }
        row.productName = row.bookTitle;
        row.bookMemo = item.memo;
        if (item.productType == 20 || item.productType == 13) {
            row.bookType = item.getCategoryCode(this); // canvas WD, photo frame WA: the row's 편집 is for them
        }
        // Example: sheetType 3 gives quantity 3 and originalCount 3, while sheetType 0 or below
        // gives 1.
        row.quantity = item.sheetType > 0 ? item.sheetType : 1;
        // flags serves as the local price until a matching basket entry replaces it.
        row.price = item.flags;
        row.sheetType = item.sheetType;
        row.flags = item.flags;
        row.originalCount = row.quantity;
        if (results != null) {
            // The first entry with the same non-empty uid wins; the entries after it are not
            // looked at.
            for (Object o : results) {
                CartItem2 entry = (CartItem2) o;
                if (!row.uid.isEmpty() && row.uid.equals(entry.uid)) {
                    row.isBook = true; // it has a basket: copied on the server (basket_copy), counted there too
                    row.price = entry.price;
                    row.bookType = row.bookType.isEmpty() ? entry.bookType : row.bookType; // a canvas / frame row keeps its own
                    row.imageUrl = entry.imageUrl;
                    row.optionText = row.optionText.isEmpty() ? entry.optionText : row.optionText; // the sheet's line first
                    break;
                }
            }
        }
        // Taken after the match, so originalAmount records the basket price whenever one was
        // found.
        row.originalAmount = row.price;
        return row;
    }

    /**
     * Shows the basket entries and the built local rows, an entry that a local row was matched with (its uid) as that
     * row only; with keepChecks the old checks stay.
     */
    public void refreshCart(List entries, ArrayList built, ArrayList previous, boolean keepChecks) {
        // The shown list is rebuilt from scratch on every load.
        this.selectedItems.clear();
        if (entries != null) {
            for (Object o : entries) {
                CartItem2 entry = (CartItem2) o;
                // Every basket entry is marked as uploaded and as having a basket, so
                // changeQuantity sends its count straight to the server.
                entry.uploaded = entry.isBook = true;
                // Example: a built row with uid A hides the basket entry with uid A, while entries
                // that no row matches are shown as they are.
                if (built == null || built.stream().noneMatch(row -> !((CartItem2) row).uid.isEmpty() && ((CartItem2) row).uid.equals(entry.uid))) {
                    this.selectedItems.add(entry);
                }
            }
        }
        if (built != null) {
            // Built rows always come after the basket entries.
            this.selectedItems.addAll(built);
        }
        if (keepChecks && previous != null) {
            for (CartItem2 row : this.selectedItems) {
                for (Object o : previous) {
                    CartItem2 old = (CartItem2) o;
                    // Rows are matched on both id and uid. A row with no match keeps the checked
                    // value it was built with.
                    if (old.id == row.id && old.uid.equals(row.uid)) {
                        row.checked = old.checked;
                    }
                }
            }
        }
        // The redraw is posted to the UI thread, so this method works from any thread.
        runOnUiThread(new CartRefreshRunnable(this, false, 0));
    }

    /** As refreshCart, for the entries that can be ordered now (status 1). */
    public void refreshCartFiltered(List entries, ArrayList built, ArrayList previous, boolean keepChecks) {
        ArrayList<CartItem2> orderable = new ArrayList<>();
        if (entries != null) {
            for (Object o : entries) {
                // Keeps only entries with status 1; with null entries the list is empty and only
                // the built rows are shown.
                if (((CartItem2) o).getStatus() == 1) {
                    orderable.add((CartItem2) o);
                }
            }
        }
        refreshCart(orderable, built, previous, keepChecks);
    }

    /** Redraws the list as it stands. */
    public void refreshCart() {
        this.cartAdapter.updateCartData(this.selectedItems, false);
        // The total is recomputed after every redraw.
        refreshTotals();
    }

    public void updateView() {
        refreshCart();
    }

    /** The sum of the checked rows and the order button's state. */
    public void refreshTotals() {
        int total = 0;
        int checked = 0;
        for (CartItem2 row : this.selectedItems) {
            if (row.checked) {
                // Example: a checked row at 12000 with quantity 2 and another at 5000 with
                // quantity 1 give 29000. That shows as 29,000원 with the locale's grouping.
                total += row.price * row.quantity;
                checked++;
            }
        }
        this.totalPriceText.setText(String.format("%,d원", total));
        // The order button is disabled while nothing is checked.
        this.orderButton.setEnabled(checked > 0);
    }

    public void refreshSummary() {
        refreshTotals();
    }

    /** The loading popup (helpDialog) is shown and closed by CartDialogRunnable. */
    public void showLoading() {
        runOnUiThread(new CartDialogRunnable(this, 0));
    }

    public void hideLoading() {
        runOnUiThread(new CartDialogRunnable(this, 1));
    }

    // ---------------------------------------------------------------- items

    public PrintItem findItemByUid(String uid) {
        for (Object o : this.cartItems) {
            PrintItem item = (PrintItem) o;
            // A null uid never matches. The first item whose nameLine1 equals the uid is returned.
            if (uid != null && uid.equals(item.nameLine1)) {
                return item;
            }
        }
        return null;
    }

    public PrintItem findItemById(long id) {
        for (Object o : this.cartItems) {
            PrintItem item = (PrintItem) o;
            // Returns null when no item has this id, and callers check for that.
            if (item.itemId == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * A row's new quantity: a local item in the store, and a row that has a basket (a basket entry, or a local item
     * matched with one) on the server.
     */
    public void changeQuantity(ResultCallback callback, int position, CartItem2 item, int quantity) {
        // An uploaded row is its own basket entry. A local row finds one in allItems only when it
        // is marked as having a basket and a uid matches.
        CartItem2 basket = item.uploaded ? item
                : this.allItems.stream().filter(entry -> item.isBook && entry.uid.equals(item.uid)).findFirst().orElse(null);
        if (!item.uploaded) {
            PrintItem local = findItemById(item.id);
            if (local != null) {
                // copies and sheetType both take the new count, so buildCartItem rebuilds the row
                // with it on the next load.
                local.copies = local.sheetType = quantity;
                this.cartDb.saveItem(local);
            }
            // A row with only a local item needs no server call; only the total is redone.
            if (basket == null) {
                refreshTotals();
                return;
            }
        }
        AtomicBoolean finished = new AtomicBoolean(false);
        CartLoadCallback2 resultHandler = new CartLoadCallback2(callback, finished, item, quantity);
        // The server gets the row's uid, the basket number and the new count.
        Call<BasketResponse> call = ShopApiProvider.get().getBasket("basket_count_change", ImageUtils.getUserNo(this),
                item.uid, String.valueOf(basket.id), "", String.valueOf(quantity), 0);
        call.enqueue(new Callback<BasketResponse>() {
            @Override
            public void onResponse(Call<BasketResponse> call, Response<BasketResponse> response) {
                BasketResponse body = response.body();
                resultHandler.onResult(body != null && "success".equals(body.getResult())
                        ? new Result(body) : new AnalyticsEvent(body == null ? "empty reply" : body.getResultMsg()));
            }

            @Override
            public void onFailure(Call<BasketResponse> call, Throwable t) {
                resultHandler.onResult(new AnalyticsEvent(String.valueOf(t)));
            }
        });
        // The order button is blocked while the change is still on its way.
        new Handler(Looper.getMainLooper()).postDelayed(new UiRunnable(1, callback, finished), 300);
    }

    /** Removes basket entries (comma-separated basket numbers) on the server, then reloads. */
    public static void deleteBasket(CartActivity activity, String basketNos) {
        Call<BasketResponse> call = ShopApiProvider.get().getBasket("basket_delete", ImageUtils.getUserNo(activity),
                "", basketNos, "", "", 0);
        call.enqueue(new Callback<BasketResponse>() {
            @Override
            public void onResponse(Call<BasketResponse> call, Response<BasketResponse> response) {
                // Success is not checked here: any reply reloads the cart.
                activity.runOnUiThread(activity::reloadCartFromServer);
            }

            @Override
            public void onFailure(Call<BasketResponse> call, Throwable t) {
                activity.runOnUiThread(() -> {
                    // On failure the toast is shown first, then the cart reloads, so the list
                    // matches what the server holds.
                    Toast.makeText(activity, "삭제하지 못했습니다. 인터넷 접속 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
                    activity.reloadCartFromServer();
                });
            }
        });
    }

    /** Tells the cart webhook that a local item left the cart ("delete"), as the selected-delete does. */
    public void postCartWebhookDelete(PrintItem item) {
        IxriTraPagerAdapter body = BookUtils.createPagerAdapter(this);
        ArrayList payload = new ArrayList();
        payload.add(BookUtils.buildItemPayload(item, this.cartDb, this, "delete"));
        body.submit(payload);
        // The item is marked "delete" and recorded in the store before the webhook is sent. It
        // stays so even when no call is made.
        item.extraInfoA = "delete";
        this.cartDb.updateLoggedState(item);
        Call<okhttp3.ResponseBody> call = ShopApiProvider.get().postCartWebhook(body);
        if (call != null) {
            call.enqueue(new callbacks.EnqueueCallback(call));
        }
    }

    public void confirmDelete(ResultCallback callback, int position, CartItem2 item) {
        // The row is left checked whatever the dialog's answer turns out to be.
        item.checked = true;
        ConfirmDialog dialog = new ConfirmDialog(this, "선택한 상품을 삭제하시겠습니까?", "삭제", "취소");
        dialog.show();
        dialog.setOnDismissListener(new DismissHandler(callback, item, position));
    }

    public void confirmCopy(CartItem2 item) {
        ResultDialog dialog = new ResultDialog(this);
        dialog.show();
        // The copy itself is done by DialogDismissHandler mode 8, through a CartOwner for this
        // screen.
        dialog.setOnDismissListener(new DialogDismissHandler(8, new CartOwner(this), item));
    }

    public void showMemo(CartItem2 item) {
        new AlertDialog.Builder(this).setTitle("메모").setMessage(item.bookMemo).setPositiveButton("확인", null).show();
    }

    public void showShareNotice(CartItem2 item) {
        new AlertDialog.Builder(this).setTitle("공유 상품").setMessage(item.publogshare_text)
                .setPositiveButton("확인", null).show();
    }

    /**
     * 편집 단추 (캔버스 액자 WD, 포토액자 WA): 이 기기에서 만든 상품이면 그 상품의 디자인 고르기를 그 줄의 디자인으로 연다.
     * 디자인 고르기는 곧 그 디자인의 사진 고르기를 열고, 만들기 화면은 printItem 의 장바구니 자리(과 그 장바구니 번호)에
     * 다시 저장한다. 항목은 상품 복사처럼 찾는다.
     */
    public void editItem(CartItem2 item) {
        // Rows with print method "1" are found by uid and all others by the local id, matching how
        // buildCartItem set them.
        PrintItem local = "1".equals(item.printMethod) ? findItemByUid(item.uid) : findItemById(item.id);
        if (local == null) {
            // A row with no local item on this device is not editable, so the click does nothing.
            return;
        }
        Intent intent;
        if (local.productType == 20) {
            // The make screen reads this static field later, so it must be set before the activity
            // starts.
            fenralix.app.canvas.CanvasFrameMakeProductActivity.printItem = local;
            fenralix.app.canvas.CanvasItem canvas = local.getCanvasData(this.cartDb);
            intent = new Intent(this, fenralix.app.canvas.CanvasFrameDesignSelectActivity.class);
            // productCode must be a decimal number, or parseInt throws.
            intent.putExtra("Product", Integer.parseInt(canvas.productCode));
            intent.putExtra("Design", canvas.designCode);
        } else if (local.productType == 13) {
            fenralix.app.newphotoframe.PhotoFrameMakeProductActivity.printItem = local;
            fenralix.app.newphotoframe.PhotoFrame frame = local.getNewPhotoFrameData(this.cartDb);
            intent = new Intent(this, fenralix.app.newphotoframe.PhotoFrameDesignSelectActivity.class);
            intent.putExtra("Product", Integer.parseInt(frame.productCode));
            intent.putExtra("Design", frame.designCode);
        } else {
            return;
        }
        startActivity(intent);
        // Any leftover selections are emptied before the design flow begins.
        model.SelectionStore.selections.clear();
    }

    // ---------------------------------------------------------------- order

    /** Orders the checked rows: asks first, and CartDismissListener mode 1 builds and uploads the order. */
    public void onOrderNowItemClick() {
        boolean any = false;
        for (CartItem2 row : this.selectedItems) {
            // selected mirrors checked on every row, so the dismiss listener sees exactly the rows
            // checked at this moment.
            row.selected = row.checked;
            any |= row.checked;
        }
        if (!any) {
            Toast.makeText(this, "주문하실 상품을 선택해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        this.orderMode = 1;
        this.pendingOrder = true;
        submitOrder();
    }

    public void submitOrder() {
        this.pendingOrder = false;
        MessageDialog2 dialog = new MessageDialog2(this, "선택한 상품을 주문하시겠습니까?");
        dialog.show();
        dialog.setOnDismissListener(new CartDismissListener(this, 1));
    }

    /** Deletes the checked rows after a confirmation (CartDismissListener mode 2). */
    public void onClearCartClick() {
        for (CartItem2 row : this.selectedItems) {
            // Delete uses the same selected flags as ordering, copied from checked in the same
            // way.
            row.selected = row.checked;
        }
        MessageDialog2 dialog = new MessageDialog2(this, "선택한 상품을 삭제하시겠습니까?");
        dialog.show();
        dialog.setOnDismissListener(new CartDismissListener(this, 2));
    }
}
