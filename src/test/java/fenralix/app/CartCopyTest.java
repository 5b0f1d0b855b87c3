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
        mask.photos.add(new PhotoFile());
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        store.saveMask(0, mask);
        store.close();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        UploadJobTest.waitFor(() -> cart.cartList.findViewHolderForAdapterPosition(0) != null); // the server answers the basket list
        CartItemViewHolder row = (CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        row.getPrimaryActionButton().performClick();
        ViewGroup copyDialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        copyDialog.getChildAt(2).performClick(); // "복사", one copy
        ShadowLooper.idleMainLooper();
        assertEquals(2, DatabaseUtils.longForQuery(cart.cartDb.database, "SELECT COUNT(*) FROM CART_INFO WHERE status=0", null));
        assertEquals(2, DatabaseUtils.longForQuery(cart.cartDb.database, "SELECT COUNT(DISTINCT cartidx) FROM MASK_FILE", null));
    }
}
