/*
 * Checks the path from print settings to cart for a mixed-size order. Served prices are stored
 * first, and the preview button shows a summary dialog. Confirming it saves a cart row in the
 * background, and the cart screen then lists that row. The test polls printInfo.itemId, which
 * stays below 1 until the row is saved, then reads the row back through CartStore. The static
 * helpers here are shared with PrintUploadTest, so both tests see the same stored prices.
 */
package fenralix.app.photoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.ixritra.db.CartStore;
import app.model.PhotoItem;
import app.model.PrintItem;
import app.cart.adapter.CartItemViewHolder;
import app.upload.MessageDialog2;
import fenralix.app.CartActivity;
import fenralix.app.LogoActivity;
import fenralix.app.R;
import fenralix.app.UploadJobTest;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Print total rule: the sizes and copies of the photos give the per-size counts and the price the cart row keeps (served
 * prices); the cart shows that row once, at that price.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintTotalTest {

    /** The start information's prices, stored as the splash stores them. */
    public static void loadServedPrices() {
        // Only get() is called, so no lifecycle of the splash runs; the direct fetch call alone
        // stores the prices.
        Robolectric.buildActivity(LogoActivity.class).get().fetchAppStartInformation();
    }

    /**
     * Creates a real temporary file with three bytes, so the photo is not dropped as missing the
     * way PrintSettingRulesTest's photo is; each call makes a new file.
     */
    static PhotoItem photo(int printSize, int quantity) throws Exception {
        File file = File.createTempFile("print", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        PhotoItem item = new PhotoItem();
        item.path = file.getPath();
        item.fileName = file.getName();
        item.printSize = printSize;
        item.quantity = quantity;
        return item;
    }

    @Test
    public void sizesAndCopiesMakeTheTotalAndTheCartRow() throws Exception {
        loadServedPrices();
        // Both preferences are turned off with commit, so they are stored before the screen is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit()
                .putBoolean("fenralix_photoprint_guide", false).putBoolean("photoprint_face_check", false).commit();
        PrintItem order = new PrintItem();
        order.itemList.add(photo(4, 4)); // 5x7 x4
        order.itemList.add(photo(3, 2)); // 4x6 x2
        order.itemList.add(photo(3, 1)); // 4x6 x1
        order.copies = 2; // the print type the options screen keeps there (PrintOption2Activity), not a count
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintSettingActivity.class).putExtra("PRINT_INFO", order);
        PrintSettingActivity activity = Robolectric.buildActivity(PrintSettingActivity.class, intent).setup().get();

        activity.findViewById(R.id.preview_btn).performClick();
        // The preview click posts its work to the main looper; idling it lets the summary dialog
        // appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog2 summary = (MessageDialog2) ShadowDialog.getLatestDialog();
        // The summary sums copies per size and lists 4x6 before 5x7: 2 + 1 = 3 for the two 4x6
        // photos, and 4 for the single 5x7.
        String text = ((TextView) summary.findViewById(R.id.upload_message_text)).getText().toString();
        assertTrue(text, text.contains("4x6 3장\n5x7 4장\n\n인화가격 2,900원")); // the sizes by name; 4 x 500 + 3 x 300
        summary.findViewById(R.id.upload_message_ok).performClick();
        // The save runs off the main thread, so the loop sleeps in real time and advances the
        // looper, at most 100 rounds of 20 ms (about 2 s), until itemId turns positive.
        for (int i = 0; i < 100 && activity.printInfo.itemId < 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }

        // The database is opened and closed around the single read of the row keyed by itemId.
        CartStore cart = new CartStore(activity);
        cart.openDatabase();
        PrintItem row = cart.getCartItem(String.valueOf(activity.printInfo.itemId));
        cart.closeDatabase();
        // flags holds the row's price: 4 x 500 + 3 x 300 = 2900.
        assertEquals(2900, row.flags);
        assertEquals(4, row.count5x7);
        assertEquals(3, row.count4x6);

        CartActivity shown = UploadJobTest.showCart(new Intent(activity, CartActivity.class));
        // The cart quantity counts orders, not prints, so the seven prints show as 1.
        assertEquals("1", ((CartItemViewHolder) shown.cartList.findViewHolderForAdapterPosition(0)).getQuantityInput().getText().toString());
        assertEquals("2,900원", UploadJobTest.firstRow(shown)[2]); // one order of the seven prints
        assertEquals("   - 4x6 3장\n   - 5x7 4장", UploadJobTest.firstRow(shown)[1]); // each size apart from its count, as the order sheet reads
        assertTrue(UploadJobTest.firstRowPictured(shown)); // the first photo, as the order sheet shows it
        // checkAll selects every row; with this single row the total equals its price.
        shown.findViewById(R.id.checkAll).performClick();
        assertEquals("2,900원", shown.totalPriceText.getText().toString());
    }
}
