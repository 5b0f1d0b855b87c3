/*
 * Orders four print products through PrintProductJobs, then checks what reached the cart, the
 * local database and the served shop. Each ordering test opens the product from its home code,
 * sets an option on the product screen where there is one, orders one photo, and compares the cart
 * row with the basket the upload created. Two tests instead check screens that refuse a size for
 * which the server has no product or price, so nothing is ordered.
 */
package fenralix.app.photoprint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.TextView;
import app.content.ImageUtils;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.UploadJobTest;
import fenralix.app.photoprint.partition.ProductPartitionSelectActivity;
import fenralix.app.photoprint.polaroid.ProductPolaroidSelectActivity;
import fenralix.app.photoprint.square.ProductSquareSelectActivity;
import fenralix.app.photoprint.wallet.ProductWalletSelectActivity;
import fileutils.FileUtils;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Polaroid, square, wallet and partition prints: from the home code through the product screen, the picker and the setting screen to the cart. */
@RunWith(RobolectricTestRunner.class)
public class PrintProductJobsTest {

    /** The 5.3cm size chosen: the cart shows its polaroid at its own served price; the server's basket has it at that price. */
    @Test
    public void polaroid() throws Exception {
        ProductPolaroidSelectActivity product = PrintProductJobs.openFromHome("polaroid_make", "polaroid", ProductPolaroidSelectActivity.class);
        // The size is chosen before order, which then lays out the screen and presses the print
        // button.
        product.findViewById(R.id.btn_select_size_5_3cm).performClick();
        PrintProductJobs.order(product, R.id.btn_print, fenralix.app.photoprint.polaroid.PhotoSettingActivity.class);
        CartActivity cart = UploadJobTest.showCart(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        // The first cart row as name, option and price columns; this price is the one compared
        // with the basket's price below.
        assertArrayEquals(new String[]{"폴라로이드사진인화", "오리지널/P5.3x4/유광", "900원"}, UploadJobTest.firstRow(cart));
        shopserver.Shop.Basket basket = PrintProductJobs.uploaded("h73_polaroid"); // ordered: the upload names the size, the server prices it as the cart
        assertTrue(basket.productInfo, basket.productInfo.startsWith("G,P5.3x4,"));
        assertEquals("p3,", basket.contentInfo); // its design, by the served product's folder
        assertEquals(900, basket.price);
    }

    @Test
    public void square() throws Exception {
        // Only the path to the cart is exercised here; the helper itself asserts the cart row.
        PrintProductJobs.orderOnePhoto("square_make", "square", ProductSquareSelectActivity.class, R.id.toOrderBtn,
                fenralix.app.photoprint.square.PhotoSettingActivity.class);
    }

    /** The 5x5 size, of which the server has no square product: its name is empty, and the order button says so and opens nothing. */
    @Test
    public void squareOfASizeWithNoProduct() throws Exception {
        ProductSquareSelectActivity product = PrintProductJobs.openFromHome("square_make", "square", ProductSquareSelectActivity.class);
        // The second size layout selects the size for which the server has no square product.
        product.findViewById(R.id.size_layout2).performClick();
        assertEquals("", ((TextView) product.findViewById(R.id.selectedSizeName)).getText().toString());
        // The toast count is taken before the press, so the wait below sees a new toast rather
        // than an earlier one.
        int toasts = ShadowToast.shownToastCount();
        product.findViewById(R.id.toOrderBtn).performClick();
        PrintProductJobs.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("상품정보가 잘못되었습니다.", ShadowToast.getTextOfLatestToast());
        // Nothing was started: the order button stops at the toast.
        assertEquals(null, shadowOf(product).getNextStartedActivity());
    }

    /** The cart shows the wallet print as the order sheet names it, with the served price of its size; the server's basket has that price. */
    @Test
    public void wallet() throws Exception {
        // The wallet screen has no option to set, so orderOnePhoto opens it and orders in one
        // call.
        PrintProductJobs.orderOnePhoto("wallet_make", "wallet", ProductWalletSelectActivity.class, R.id.product_select_order,
                fenralix.app.photoprint.wallet.PhotoSettingActivity.class);
        CartActivity cart = UploadJobTest.showCart(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        assertArrayEquals(new String[]{"지갑사진인화", "E5x3.5/유광", "3,000원"}, UploadJobTest.firstRow(cart));
        shopserver.Shop.Basket basket = PrintProductJobs.uploaded("h66_wallet"); // ordered: the server prices the size the order names as the row
        assertTrue(basket.productInfo, basket.productInfo.startsWith("G,E5x3.5,"));
        assertEquals(3000, basket.price); // as the row
    }

    /**
     * With the served frame (frame.xml) chosen on the product screen and a photo of the server's Instagram account: the cart row has its
     * price and one copy, its record the frame; ordered, the photo is uploaded and the server's basket has the row's price.
     */
    @Test
    public void partition() throws Exception {
        ProductPartitionSelectActivity product = PrintProductJobs.openFromHome("division_make", "partition", ProductPartitionSelectActivity.class);
        // Opens the option list as a dialog; item 1 is the served frame, and the price line is
        // checked right after it is chosen.
        product.findViewById(R.id.spinnerOption).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("→3,900원", ((TextView) product.findViewById(R.id.textPrice)).getText().toString());
        // the frame picture the product screen draws over its preview is on the device
        assertTrue(new File(FileUtils.getLocalPath(ImageUtils.getFileName(product.filteredOptions.get(0).imagePath))).exists());
        // true picks the photo from the server's Instagram account in the duplication picker; the
        // returned id is the cart row read below.
        long cartId = PrintProductJobs.order(product, R.id.buttonOrder, fenralix.app.photoprint.partition.PhotoSettingActivity.class, true);
        CartStore cart = new CartStore(product);
        cart.openDatabase();
        // The row's saved record is read straight from the PRINT_INFO table by cart index, because
        // only its text holds the frame code as a quoted key and value.
        String record = DatabaseUtils.stringForQuery(cart.database, "SELECT data FROM PRINT_INFO WHERE cartidx=" + cartId, null);
        PrintItem row = cart.getCartItem(String.valueOf(cartId));
        // Both reads happen before the store is closed; the checks that follow use only the values
        // already read.
        cart.closeDatabase();
        assertEquals(3900, row.flags); // the size's sale price and the frame's, as the product screen showed
        assertEquals(1, row.sheetType);
        assertTrue(record, record.contains("\"frameCode\":\"F1\""));
        shopserver.Shop.Basket basket = PrintProductJobs.uploaded("h66_partition");
        assertTrue(basket.files.toString(), basket.files.contains("pp_0000.jpg")); // the print's photo
        assertTrue(basket.productInfo, basket.productInfo.startsWith("G,T4x6,")); // its size and frame named, priced as the cart row
        assertEquals("t1,F1", basket.contentInfo);
        // The basket price must equal the cart row's flags, 3900, so the server charges what the
        // product screen showed.
        assertEquals(row.flags, basket.price);
    }

    /** The frame chosen, then the 5x7 size (with no frame and no served price): the screen shows photo only and returns home. */
    @Test
    public void partitionFrameThenASizeWithoutFrames() throws Exception {
        ProductPartitionSelectActivity product = PrintProductJobs.openFromHome("division_make", "partition", ProductPartitionSelectActivity.class);
        product.findViewById(R.id.spinnerOption).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The frame was chosen first, so pressing the 5x7 size, which has no frames, shows the
        // option being reset to the photo-only entry.
        product.findViewById(R.id.buttonSize1).performClick();
        assertEquals("사진만", ((TextView) product.findViewById(R.id.spinnerOption)).getText().toString());
        assertEquals("잘못된 사진입니다.", ShadowToast.getTextOfLatestToast());
        // The home screen is what the product screen starts after refusing the size.
        assertEquals(fenralix.app.MainHomeActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
    }
}
