/*
 * Covers how cart rows reach the test shop server: rows saved as the shop's web editor saves them,
 * the cart-info worker that reports new and deleted rows to a webhook, the price and count columns
 * of CART_INFO, and baskets of uploaded rows that the cart lists, counts and deletes on the
 * server. openCart signs a member in through the fenralix_photo preferences, builds the cart and
 * waits until the first row is usable, and row() reads bound view holders by position.
 * shopserver.Shop is inspected after each step to see what the server recorded.
 */
package fenralix.app;

import static fenralix.app.UploadJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.UUID;

import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.cart.adapter.CartItemViewHolder;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.upload.PopupDialog;
import app.upload.UploadDialog;
import fenralix.app.worker.SendCartInfoWorker;
import mask.MaskInfo;

import static org.robolectric.Shadows.shadowOf;

/** The cart's rules: rows the web editor saved, what the cart webhook hears, the stored price and count. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    private static CartActivity openCart(String member) throws InterruptedException {
        // Committed before the activity is built, so the cart opens as this member.
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit()
                .putString("autologin_userid", member).putBoolean("loginstatus", true).commit();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Returns only once position 0 is bound and helpDialog is no longer showing, so callers
        // can tap row 0 at once.
        waitFor(() -> cart.cartList.findViewHolderForAdapterPosition(0) != null && !cart.helpDialog.isShowing());
        return cart;
    }

    private static CartItemViewHolder row(CartActivity cart, int position) {
        // Returns null for positions not yet bound, which is why tests scroll to a position and
        // idle before using it.
        return (CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(position);
    }

    /** A row of the member's cart that the shop's web editor made (its basket issued by the shop); its basket number. */
    static String webEditedRow(String member, String code, long now, int price, int count, String size) {
        // The basket is issued on the server first, so the stored row refers to a basket the
        // server already knows.
        String basketNo = shopserver.Shop.issueWebEditorBasket(code, member).basketNo;
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        // The stored string joins the basket number, the code, the count and the size with ^; the
        // basket number is also passed on its own as the last argument.
        store.addCartItem(now, price, count, "K^" + basketNo + "^1^" + code + "^a,b,c,d,e,f," + count + "^" + size + "^order", basketNo);
        store.close();
        return basketNo;
    }

    @Test
    public void twoWebEditedRowsOrderedTogetherUploadAsTwoWithTheirQuantities() throws Exception {
        // the basket numbers the shop issued to its web editor, which uploaded the designs
        String first = webEditedRow("i29_web", "KR", 1L, 5000, 2, "4x6");
        String second = webEditedRow("i29_web", "KR", 2L, 3000, 1, "5x7");
        CartActivity cart = openCart("i29_web");
        assertEquals(2, cart.cartAdapter.getItemCount());
        row(cart, 0).getSelectBox().performClick();
        // Idling after each tick lets the adapter rebind before the next position is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 may not be bound yet; scrolling to it and idling makes
        // findViewHolderForAdapterPosition return it.
        cart.cartList.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        row(cart, 1).getSelectBox().performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the ticks rebind the rows: each keeps its own count
        cart.orderButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        UploadDialog upload = (UploadDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, upload.order.items.size());
        // The order lists rows newest first: the row saved with now=2 comes before the one saved
        // with now=1.
        PrintItem newer = upload.order.items.get(0);
        PrintItem older = upload.order.items.get(1);
        assertEquals(second, newer.nameLine1);
        assertEquals(first, older.nameLine1);
        // sheetType carries each row's count into the upload: 1 for the second row and 2 for the
        // first.
        assertEquals(1, newer.sheetType); // the quantity the upload sends
        assertEquals(2, older.sheetType);
        // 5000 × 2 + 3000 × 1 = 13000.
        assertEquals(5000 * 2 + 3000, upload.order.totalPrice);
        // Waits until the upload task has finished and has set retryCount, so the server's state
        // is final.
        waitFor(() -> upload.retryCount != 0 && upload.uploadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals(3, upload.retryCount); // the server completes the baskets its web editor made
        assertTrue(shopserver.Shop.basket(first).recorded && shopserver.Shop.basket(second).recorded);
        // The server's copies match the cart counts, 2 and 1.
        assertEquals(2, shopserver.Shop.basket(first).copies);
        assertEquals(1, shopserver.Shop.basket(second).copies);
    }

    @Test
    public void theWebhookHearsANewRowOnceAndARowsOwnDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fenralix_photo", 0).edit().putString("autologin_userid", "i29_hook").commit();
        CartStore store = new CartStore(app);
        MaskInfo mask = new MaskInfo();
        mask.price = 9000;
        // The row's key is kept so it can be matched against the item_id the webhook heard.
        long firstRow = store.saveMask(0, mask);
        store.close();
        runCartInfoWorker(app);
        JSONObject heard = shopserver.Shop.cartItemsOf("i29_hook").get(0);
        assertEquals(firstRow, heard.getLong("item_id"));

        store = new CartStore(app);
        // A second save of the same MaskInfo makes a second row with its own key.
        store.saveMask(0, mask);
        store.close();
        runCartInfoWorker(app);
        assertEquals(2, shopserver.Shop.cartItemsOf("i29_hook").size());
        // assertSame proves that the first JSON object the server stored is still the same
        // instance, so the worker sent only the new row.
        assertSame(heard, shopserver.Shop.cartItemsOf("i29_hook").get(0)); // not sent again

        CartActivity cart = openCart("i29_hook");
        // Among the dialogs shown while the cart opened is a PopupDialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PopupDialog)); // the loading popup
        assertEquals(2, cart.cartAdapter.getItemCount());
        // Rows are listed newest first, so position 0 is the second save; after it is deleted,
        // only firstRow remains on the webhook's list.
        row(cart, 0).getSecondaryActionButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        // The server learns of the delete later than the adapter does, so the wait covers both
        // counts.
        waitFor(() -> cart.cartAdapter.getItemCount() == 1 && shopserver.Shop.cartItemsOf("i29_hook").size() == 1);
        assertEquals(1, cart.cartAdapter.getItemCount());
        assertEquals(firstRow, shopserver.Shop.cartItemsOf("i29_hook").get(0).getLong("item_id"));
        assertFalse(cart.helpDialog.isShowing());
    }

    /** The cart-info job as WorkManager runs it (its doWork on a worker thread). */
    private static void runCartInfoWorker(Application app) throws Exception {
        // Built by hand with empty input, no tags and a direct executor, so doWork can be called
        // on the test thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, EmptyCoroutineContext.INSTANCE, null, null, null, null);
        // doWork must report success for the rows it handled.
        assertEquals(ListenableWorker.Result.success(), new SendCartInfoWorker(app, parameters).doWork());
        Thread.sleep(500); // the worker's webhook call is asynchronous
    }

    @Test
    public void cartRowsCarryThePriceAndCountTheOrderReads() throws Exception {
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        MaskInfo mask = new MaskInfo();
        mask.price = 12000;
        long idx = store.saveMask(0, mask);
        PrintItem item = store.getCartItem("" + idx);
        // Read back, flags holds the row's price and sheetType its count, which is 1 for a freshly
        // saved mask.
        assertEquals(12000, item.flags);
        assertEquals(1, item.sheetType);
        // Both fields are set to 3, so the count column reads 3 whichever of them saveItem writes.
        item.copies = item.sheetType = 3;
        store.saveItem(item);
        // Querying the table directly checks the stored columns themselves rather than the
        // PrintItem mapping.
        Cursor row = store.database.rawQuery("SELECT price, count FROM CART_INFO WHERE idx=" + idx, null);
        row.moveToFirst();
        assertEquals(12000, row.getInt(0));
        assertEquals(3, row.getInt(1));
        row.close();
        store.close();
    }

    @Test
    public void theMembersUploadedBasketIsListedCountedAndDeletedOnTheServer() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit().putString("user_no", "29077").putBoolean("loginstatus", true).commit();
        CartActivity first = UploadJobTest.maskInTheCart("i29_basket");
        // The option line is kept so it can be compared after the cart is reopened.
        String option = UploadJobTest.firstRow(first)[1];
        UploadDialog upload = UploadJobTest.orderFirstRow(first);
        String basketNo = ((PrintItem) upload.order.items.get(0)).nameLine1;
        CartActivity again = openCart("i29_basket"); // uploaded, not paid: one product, one row (its own, not also its basket's)
        assertEquals(1, again.selectedItems.size());
        assertEquals("its option line as before", option, UploadJobTest.firstRow(again)[1]);
        // Joined into one string so a failure shows both values: the uid is the basket number and
        // uploaded is false.
        assertEquals(basketNo + " false", again.selectedItems.get(0).uid + " " + again.selectedItems.get(0).uploaded);
        // The row object is kept so the wait below can notice when the list has been rebuilt with
        // new objects.
        app.model.CartItem2 phoneRow = again.selectedItems.get(0);
        row(again, 0).getIncreaseButton().performClick(); // the phone's row counts its basket's copies too
        waitFor(() -> again.selectedItems.size() == 1 && again.selectedItems.get(0) != phoneRow); // then the cart is read again
        assertEquals(2, shopserver.Shop.basket(basketNo).copies);
        // Deleting the phone's own row leaves only the server's basket, so the next cart lists
        // that basket as an uploaded row.
        again.cartDb.deleteCartItem(again.findItemByUid(basketNo)); // the basket alone, as the member's other phone lists it
        CartActivity cart = openCart("i29_basket");
        int position = -1;
        // Finds the uploaded row whose uid is the basket number; the last match wins, and position
        // stays -1 if there is none.
        for (int i = 0; i < cart.selectedItems.size(); i++) {
            if (cart.selectedItems.get(i).uploaded && basketNo.equals(cart.selectedItems.get(i).uid)) {
                position = i;
            }
        }
        assertTrue("the basket is listed", position >= 0);
        cart.cartList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The server's copies go from 2 to 3; the call completes later, so the test waits for it.
        row(cart, position).getIncreaseButton().performClick();
        waitFor(() -> shopserver.Shop.basket(basketNo).copies == 3);
        assertEquals(3, shopserver.Shop.basket(basketNo).copies);

        row(cart, position).getSecondaryActionButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        // Done once the server has no basket left and the list holds no uploaded row.
        waitFor(() -> shopserver.Shop.basket(basketNo) == null && cart.selectedItems.stream().noneMatch(r -> r.uploaded));
        assertTrue(cart.selectedItems.stream().noneMatch(r -> r.uploaded));
    }
}
