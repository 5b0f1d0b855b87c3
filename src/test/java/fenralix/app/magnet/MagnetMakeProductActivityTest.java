/*
 * Checks that a magnet goes into the cart as a sticker. The sticker book is set with product type
 * 13 and placed in the static fields that MagnetMakeProductActivity and StickerMakeProductActivity
 * read. The activity is then started with empty photo lists, with AsyncTasks running inline. The
 * test expects CartActivity to start next and the stored row to hold the sticker with its product
 * type.
 */
package fenralix.app.magnet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.sticker.StickerBook;
import fenralix.app.sticker.StickerMakeProductActivity;

/** Magnet make product (the sticker picker's next step for product 13): the magnet goes in the cart as a sticker and the cart opens. */
@RunWith(RobolectricTestRunner.class)
public class MagnetMakeProductActivityTest {

    @Test
    public void madeMagnetGoesInTheCart() {
        Context context = RuntimeEnvironment.getApplication();
        StickerBook book = new StickerBook();
        book.productType = 13;
        MagnetMakeProductActivity.stickerBook = book; // as StickerSelectImageActivity.startMakeProduct sets both
        // Both static fields must point at the same book, since either screen may read it while
        // the magnet is made.
        StickerMakeProductActivity.stickerBook = book;
        // Runs each AsyncTask on the calling thread, so the cart save has finished once the looper
        // goes idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, MagnetMakeProductActivity.class).putExtra("Sticker", book)
                .putExtra("Url_List", new ArrayList<String>()).putExtra("File_Path", new ArrayList<String>());
        MagnetMakeProductActivity activity = Robolectric.buildActivity(MagnetMakeProductActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(context);
        PrintItem row = store.loadCartItems(null).get(0);
        // The row is stored with product type 21, while the sticker data inside it keeps the 13 it
        // was made with.
        assertEquals(21, row.productType);
        assertEquals(13, row.getStickerData(store).productType);
        store.close();
    }
}
