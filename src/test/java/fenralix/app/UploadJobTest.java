package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.cart.adapter.CartItemViewHolder;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.upload.UploadDialog;
import fenralix.app.mask.MaskEditActivity;
import fenralix.app.photoprint.id.PhotoFile;
import mask.MaskInfo;

/** The order upload: a mask from its editor into the cart, ordered and uploaded to the shop server, which records the basket. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobTest {

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    /** A member signed in, and a mask of one real photo made in the mask editor and saved to the cart. */
    static CartActivity maskInTheCart(String member) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(member);
        File photo = new File(app.getFilesDir(), member + "_photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MaskInfo info = new MaskInfo();
        info.applyCode("makemask_p1^s1^a1");
        info.price = 12000;
        PhotoFile file = new PhotoFile();
        file.path = photo.getPath();
        file.width = 60;
        file.height = 80;
        info.photos.add(file);
        MaskEditActivity.maskDocument = info.buildDocument();
        Intent intent = new Intent(app, MaskEditActivity.class).putExtra("maskinfo", info);
        MaskEditActivity edit = Robolectric.buildActivity(MaskEditActivity.class, intent).setup().get();
        waitFor(() -> edit.maskContainer != null);
        edit.findViewById(R.id.save_button).performClick();
        waitFor(() -> edit.cartItemId != 0);
        // the picture the editor draws at the served product's size (this product has none served), which the upload sends
        // as the mask's preview and delegate
        ImageUtils.saveBitmap(bitmap, BookUtils.getSavedPath(edit.cartItemId));
        return cartAfter(edit);
    }

    /** The member (or nobody, "") signed in, as the login leaves it. */
    public static void signIn(String member) {
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit().putString("autologin_userid", member)
                .putBoolean("loginstatus", !member.isEmpty()).commit();
    }

    /** The cart that a screen's save opened, shown with its first row. */
    public static CartActivity cartAfter(android.app.Activity screen) throws InterruptedException {
        Intent cartIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cartIntent.getComponent().getClassName());
        return showCart(cartIntent);
    }

    /** A file of the basket as the server keeps it. */
    public static String uploaded(shopserver.Shop.Basket basket, String name) throws java.io.IOException {
        File file = new File(System.getProperty("shop.server.files", "target/shop-server/files"), basket.basketNo + "/" + name);
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The photos the basket's design names in its frames (or photo elements; not a layout's background or month grid, the
     * design's own pictures), each of them checked to be among the basket's files.
     */
    public static java.util.List<String> designPhotos(shopserver.Shop.Basket basket) throws java.io.IOException {
        java.util.regex.Matcher frame = java.util.regex.Pattern.compile(
                "<(?:imageFrame|photo|image) (?![^>]*\\b(?:type=\"background\"|src=\"res:))[^>]*?\\bfilename=\"([^\"]+)\"")
                .matcher(uploaded(basket, "podlite.xml"));
        java.util.List<String> names = new java.util.ArrayList<>();
        while (frame.find()) {
            assertTrue(frame.group(1) + " in " + basket.files, basket.files.contains(frame.group(1)));
            names.add(frame.group(1));
        }
        return names;
    }

    /** The cart shown with its first row. */
    public static CartActivity showCart(Intent cartIntent) throws InterruptedException {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, cartIntent).setup().get();
        waitFor(() -> cart.cartList.findViewHolderForAdapterPosition(0) != null);
        return cart;
    }

    /** The cart's first row as it shows: its name, its options and its price. */
    public static String[] firstRow(CartActivity cart) {
        CartItemViewHolder row = (CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0);
        return new String[]{row.getTitleText().getText().toString(), row.getOptionLabel().getText().toString(),
                row.getPriceLabel().getText().toString()};
    }

    /** Whether the cart's first row shows a picture (the row's picture, loaded into it). */
    public static boolean firstRowPictured(CartActivity cart) throws InterruptedException {
        android.widget.ImageView picture = ((CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0)).getThumbnail();
        waitFor(() -> picture.getDrawable() != null);
        return picture.getDrawable() != null;
    }

    /** Ticks the cart's first row, orders it and confirms: the upload dialog runs against the server until it ends. */
    public static UploadDialog orderFirstRow(CartActivity cart) throws InterruptedException {
        ((CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0)).getSelectBox().performClick();
        cart.orderButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UploadDialog upload = (UploadDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UploadDialog)
                .reduce((first, last) -> last).get();
        waitFor(() -> upload.retryCount != 0 && upload.uploadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        return upload;
    }

    @Test
    public void maskFromItsEditorIsUploadedAndTheBasketRecorded() throws Exception {
        CartActivity cart = maskInTheCart("i29_upload");
        UploadDialog upload = orderFirstRow(cart);

        assertEquals("업로드가 완료 되었습니다.", ((TextView) upload.findViewById(R.id.tv_upload_state)).getText().toString());
        app.model.PrintItem item = (app.model.PrintItem) upload.order.items.get(0);
        shopserver.Shop.Basket basket = shopserver.Shop.basketsOf("i29_upload", "").get(0);
        assertEquals(item.nameLine1, basket.basketNo);
        assertEquals("TM2", basket.bookType);
        assertTrue(basket.stages.contains("app_upload_preview_xml"));
        assertNotNull(basket.productInfo);
        assertEquals(1, basket.copies);
        assertEquals(1, basket.files.stream().filter("i29_upload_photo.jpg"::equals).count()); // the photo is put once
        assertEquals(java.util.List.of("i29_upload_photo.jpg"), designPhotos(basket)); // and named so by the design
        assertEquals(1, android.database.DatabaseUtils.longForQuery(cart.cartDb.database, "SELECT COUNT(*) FROM ORDER_INFO", null));
    }

    @Test
    public void theDesignIsSentWithTheHashOfItsFile() throws Exception {
        UploadDialog upload = orderFirstRow(maskInTheCart("i29_hash"));

        shopserver.Shop.Basket basket = shopserver.Shop.basket(((app.model.PrintItem) upload.order.items.get(0)).nameLine1);
        byte[] sha = java.security.MessageDigest.getInstance("SHA-256").digest(uploaded(basket, "podlite.xml").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(String.format("%064x", new java.math.BigInteger(1, sha)), basket.designHash);
    }

    @Test
    public void aRefusedMaskPreviewEndsAsFailed() throws Exception {
        CartActivity cart = maskInTheCart("i29_preview");
        // the mask's preview left empty: the server refuses the preview
        new FileOutputStream(BookUtils.getSavedPath(((app.model.PrintItem) cart.cartItems.get(0)).itemId)).close();
        UploadDialog upload = orderFirstRow(cart);

        assertEquals(-1, upload.retryCount);
        assertTrue(!shopserver.Shop.basket(((app.model.PrintItem) upload.order.items.get(0)).nameLine1).recorded);
    }

    @Test
    public void aRefusedStepIsReportedToTheServer() throws Exception {
        CartActivity cart = maskInTheCart(""); // not signed in: the server refuses to start the upload
        UploadDialog upload = orderFirstRow(cart);

        assertEquals(-1, upload.retryCount);
        String basketNo = ((app.model.PrintItem) upload.order.items.get(0)).nameLine1;
        assertEquals("app_upload_start", shopserver.Shop.errorsOf(basketNo).get(0).mode);
        assertTrue(!shopserver.Shop.basket(basketNo).recorded);
    }

    @Test
    public void aRefusedCompletionEndsAsFailedAndKeepsTheRow() throws Exception {
        MainHomeActivity home = GoodsSteps.home();
        signIn("i39_refused");
        // a web-edited row sent to the basket from home, under a number the shop never issued: the completion is refused
        home.getJsBridge().getClickData("html5_to_basket^B39000^1^KR^a,b,c,d,e,f,1^4x6^order^0"
                + "^https://app.printshop.example/download/photopack_s1/design/sea_page.png^5000");
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UploadDialog));
        UploadDialog upload = (UploadDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UploadDialog).findFirst().get();
        waitFor(() -> upload.retryCount != 0 && upload.uploadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);

        assertEquals(-1, upload.retryCount);
        assertEquals(android.view.View.GONE, upload.findViewById(R.id.btn_guide_never).getVisibility()); // no next step
        assertEquals("app_upload_complete", shopserver.Shop.errorsOf("B39000").get(0).mode);
        upload.confirmDialog.onBackPressed(); // the failure closed: the upload dialog closes, the cart opens
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!upload.isShowing());
        app.ixritra.db.CartStore store = new app.ixritra.db.CartStore(home);
        store.openDatabase();
        assertEquals(1, android.database.DatabaseUtils.longForQuery(store.database, "SELECT COUNT(*) FROM CART_INFO WHERE basket_no = 'B39000'", null));
        store.close();
    }
}
