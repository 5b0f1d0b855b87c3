/*
 * Checks the copy action on a cart row in two settings: a row stored only on the phone, and a row
 * already uploaded that has a basket on the test shop server. The copy dialog opens from the row's
 * primary action, and its controls are found by child position: index 1 is the count field and
 * index 2 the copy button. Copies are counted in the local CART_INFO and MASK_FILE tables and in
 * the member's basket list on the server.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.cart.adapter.CartItemViewHolder;
import app.ixritra.db.CartStore;
import fenralix.app.photoprint.id.PhotoFile;
import mask.MaskInfo;

/** The cart row's copy button: the item, with its record and photos, is stored again as a second row. */
@RunWith(RobolectricTestRunner.class)
public class CartCopyTest {

    @Test
    public void copyStoresTheItemAgainWithItsPhotos() throws InterruptedException {
        MaskInfo mask = new MaskInfo();
        // One photo gives the row a MASK_FILE entry, so the second count can show that the photo
        // was stored again for the copy.
        mask.photos.add(new PhotoFile());
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        store.saveMask(0, mask);
        store.close();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        UploadJobTest.waitFor(() -> cart.cartList.findViewHolderForAdapterPosition(0) != null); // the server answers the basket list
        CartItemViewHolder row = (CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0);
        // AsyncTasks now run on the calling thread, so the copy finishes during the click, before
        // the tables are queried.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        row.getPrimaryActionButton().performClick();
        // The first child of the dialog's content view holds its controls in a fixed order, which
        // is what getChildAt(2) relies on.
        ViewGroup copyDialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        copyDialog.getChildAt(2).performClick(); // "복사", one copy
        ShadowLooper.idleMainLooper();
        // The original plus one copy gives two rows with status 0.
        assertEquals(2, DatabaseUtils.longForQuery(cart.cartDb.database, "SELECT COUNT(*) FROM CART_INFO WHERE status=0", null));
        // Photos are stored under their row's cartidx, so two distinct values mean the copy got
        // its own photo entries rather than sharing the original's.
        assertEquals(2, DatabaseUtils.longForQuery(cart.cartDb.database, "SELECT COUNT(DISTINCT cartidx) FROM MASK_FILE", null));
    }

    @Test
    public void anUploadedRowIsCopiedByItsBasketAndTheCopiesDeleteOnlyThemselves() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit().putString("user_no", "68001").commit();
        CartActivity first = UploadJobTest.maskInTheCart("i68_copy");
        // The ordered item's nameLine1 carries the basket number the server issued for this row.
        String basketNo = ((app.model.PrintItem) UploadJobTest.orderFirstRow(first).order.items.get(0)).nameLine1;
        CartActivity cart = UploadJobTest.showCart(new android.content.Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        ((CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0)).getPrimaryActionButton().performClick();
        ViewGroup copyDialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) copyDialog.getChildAt(1)).setText("2");
        copyDialog.getChildAt(2).performClick(); // "복사", two copies
        // One original plus two copies gives 3 rows; position 1 must also be bound before the loop
        // below taps it.
        UploadJobTest.waitFor(() -> cart.selectedItems.size() == 3 && cart.cartList.findViewHolderForAdapterPosition(1) != null);
        // Each copy got its own basket on the server, so the member now has three.
        assertEquals(3, shopserver.Shop.basketsOf("i68_copy", "").size());
        for (int i = 0; i < 2; i++) { // the two copies, listed first
            ((CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(i)).getSelectBox().performClick();
        }
        // Deleting the two ticked copies must leave the original untouched, both in the list and
        // on the server.
        cart.findViewById(R.id.cart_delete_selected).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        UploadJobTest.waitFor(() -> cart.selectedItems.size() == 1);
        // The one remaining row is the original, identified by its basket number as uid.
        assertEquals(basketNo, cart.selectedItems.get(0).uid);
        assertEquals(java.util.List.of(basketNo), shopserver.Shop.basketsOf("i68_copy", "").stream().map(b -> b.basketNo)
                .collect(java.util.stream.Collectors.toList()));
    }
}
