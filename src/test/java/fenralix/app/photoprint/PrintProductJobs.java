/*
 * Drives the print product flows end to end under Robolectric. Each helper acts for the user on
 * one screen, then builds the next screen from the intent the last one started, because
 * Robolectric only records started activities. The path runs openFromHome, then order on the
 * product screen, then a picker (pickOnePhoto, or zoomAndPress and instagramSource), then toCart
 * with onPhone, and finally uploaded from the cart. Results are passed back by hand with
 * receiveResult. Background work is awaited with waitFor. All helpers share the preferences,
 * SelectionStore and cart database of one test application.
 */
package fenralix.app.photoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.upload.ChoiceDialogEvent;
import android.widget.TextView;
import app.upload.UploadDialog;
import fenralix.app.CartActivity;
import fenralix.app.MainHomeActivity;
import fenralix.app.UploadJobTest;
import fenralix.app.R;
import fenralix.app.gallery.ImageZoomViewerAiroActivity;
import fenralix.app.gallery.ImageZoomViewerDuplicationActivity;
import fenralix.app.general.GridTaps;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.photoprint.id.PhotoSettingActivity;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test support for the print product jobs (ID, wallet, polaroid, square, partition): from the home bridge code to the cart. */
public final class PrintProductJobs {

    /**
     * Polls done up to 150 times. Each round sleeps 20 ms of real time so background threads can
     * run, then advances the main looper by 60 ms so their posted work and delays are handled: at
     * most about 3 s real and 9 s looper time. It returns without failing when the rounds run out,
     * so callers follow it with an assertion on the same state.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    /** The next screen the activity starts, once its background step has run. */
    public static Intent next(Activity from) throws InterruptedException {
        // Waits with peek, which leaves the intent in place, then takes it with get, so the
        // following call sees the next start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * A signed-in member with the served prices and a device gallery of real photos taps the product's home code (its product files not
     * yet on the device, so the update dialog fetches them first); returns the product screen that opens.
     */
    public static <T extends Activity> T openFromHome(String code, String folder, Class<T> screen) throws Exception {
        // Removes the product's folder recursively, so each call starts with no product files on
        // the device, whatever an earlier test fetched.
        deleteTree(new File(PathConstants.ROOT_DIR + folder));
        fenralix.app.newcalendar.CalendarPhotos.setUp(2); // a gallery of two real photos of one day, the served prices
        // commit writes synchronously, so the value is stored before the home screen below is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit().putBoolean("fenralix_id_guide", false).commit();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Runs the work the home screen posted during setup before the login status is set and the
        // code is tapped.
        ShadowLooper.idleMainLooper();
        ImageUtils.setLoginStatus(home, true);
        // Hands the product code to the home screen's JavaScript bridge, as a page tap would; the
        // screen it opens is started after a background step, hence the wait in next.
        home.getJsBridge().getClickData(code);
        Intent intent = next(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the product screen from the recorded intent, as the system would have.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** In the one-photo picker the caller opened: a tap on the first photo, back from the large view; the result goes back to the caller. */
    public static void pickOnePhoto(Activity caller, Intent pick, RecyclerView grid, Activity picker) throws Exception {
        // Three items means the two gallery photos under their one date header, which is why
        // position 1 is the first photo.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        GridTaps.tap(grid, 1, () -> true);
        Intent zoom = shadowOf(picker).getNextStartedActivity();
        // The large view is built only so its back press runs. The picker then gets RESULT_OK for
        // that request, and whatever result the picker holds at that point is forwarded to the
        // caller as the answer to pick.
        ActivityController<ImageZoomViewerAiroActivity> viewer = Robolectric.buildActivity(ImageZoomViewerAiroActivity.class, zoom).setup();
        viewer.get().onBackPressed();
        shadowOf(picker).receiveResult(zoom, Activity.RESULT_OK, null);
        shadowOf(caller).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * In the duplication picker: a tap on the grid photo at position opens the duplication viewer, where the page's
     * buttons (the "사진선택" button picks, the check unpicks) are pressed in turn, then back; its return goes to the picker.
     */
    public static void zoomAndPress(SelectMainDuplicationActivity picker, int position, int... buttons) throws Exception {
        GridTaps.tap(picker.photoRecyclerView, position, () -> true);
        Intent zoom = shadowOf(picker).getNextStartedActivity();
        // Position must be a photo: a tap that opened anything other than the duplication viewer
        // fails here.
        assertEquals(ImageZoomViewerDuplicationActivity.class.getName(), zoom.getComponent().getClassName());
        ImageZoomViewerDuplicationActivity viewer = Robolectric.buildActivity(ImageZoomViewerDuplicationActivity.class, zoom).setup().get();
        for (int button : buttons) {
            // Each button is looked up in the gallery's selected page, the one showing the tapped
            // photo, and the buttons are clicked in the order given.
            viewer.gallery.getSelectedView().findViewById(button).performClick();
        }
        viewer.onBackPressed();
        // The viewer's own result code and intent, set by its buttons and back press, go back to
        // the picker for the zoom request.
        shadowOf(picker).receiveResult(zoom, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
    }

    /** In the duplication picker: the 인스타그램 source, signed in to the server's account by code, lists its photos. */
    public static void instagramSource(SelectMainDuplicationActivity picker, String code) throws InterruptedException {
        model.SelectionStore.groups.elementAt(4).photos.clear(); // no Instagram photos yet, as in a new process
        model.SelectionStore.groups.elementAt(4).count = 0;
        // Tapping the title shows the source choices; the Instagram source starts the login screen
        // for a result.
        picker.titleView.performClick();
        picker.findViewById(R.id.btn_source_instagram).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).getNextStartedActivity(); // the same start taken off the started list too, so the caller's next is its own
        // The login screen is built from the requested intent and signs in with code. Waiting
        // until it finishes means its result is set before it is forwarded.
        InstagramLoginActivity login = GridTaps.signInToInstagram(asked.intent, code);
        waitFor(login::isFinishing);
        shadowOf(picker).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /**
     * From the home code: the product screen's order button fetches the product's layout and opens its one-photo picker
     * (SelectMainActivity, where a photo is picked, or SelectMainDuplicationActivity, where a date header picks and
     * "선택 완료" returns); one photo picked, the product's setting screen puts it in the cart.
     */
    public static void orderOnePhoto(String code, String folder, Class<? extends Activity> productScreen, int orderButton,
                                     Class<? extends PhotoSettingActivity> settingScreen) throws Exception {
        // Composes openFromHome and order; the cart row id that order returns is dropped.
        order(openFromHome(code, folder, productScreen), orderButton, settingScreen);
    }

    /** The product screen's order button, one photo picked, the setting screen to the cart; returns the cart row. */
    public static long order(Activity product, int orderButton, Class<? extends PhotoSettingActivity> settingScreen) throws Exception {
        // Device photos by default.
        return order(product, orderButton, settingScreen, false);
    }

    /** As order, the duplication picker's photo from the device or (fromInstagram) the server's Instagram account, tapped and picked large. */
    public static long order(Activity product, int orderButton, Class<? extends PhotoSettingActivity> settingScreen, boolean fromInstagram) throws Exception {
        GridTaps.layOut(product); // on the phone: the samples with the height left, the order button within the window
        // Product screens name their sample view gallery or samplegallery; a screen with neither
        // gives null, which the check below lets pass.
        View samples = product.findViewById(R.id.gallery) != null ? product.findViewById(R.id.gallery) : product.findViewById(R.id.samplegallery);
        // With the window laid out at GridTaps.HEIGHT, the samples must take more than a third of
        // it.
        assertTrue("the samples", samples == null || samples.getHeight() > GridTaps.HEIGHT / 3);
        GridTaps.assertOnScreen(product.getWindow().getDecorView(), orderButton);
        product.findViewById(orderButton).performClick();
        Intent pick = next(product);
        // The product decides which picker opens, so the branch follows the component of the
        // started intent.
        if (pick.getComponent().getClassName().equals(SelectMainActivity.class.getName())) {
            SelectMainActivity picker = Robolectric.buildActivity(SelectMainActivity.class, pick).setup().get();
            pickOnePhoto(product, pick, picker.photoRecycler, picker);
        } else {
            SelectMainDuplicationActivity picker = Robolectric.buildActivity(SelectMainDuplicationActivity.class, pick).setup().get();
            // The same three-item wait as in pickOnePhoto, one date header and two photos, before
            // checking that the grid fits.
            waitFor(() -> picker.photoRecyclerView.getAdapter() != null && picker.photoRecyclerView.getAdapter().getItemCount() == 3);
            GridTaps.assertPickerFits(picker, picker.photoRecyclerView); // the grid with the height left
            if (fromInstagram) {
                instagramSource(picker, "ig-code-4");
                zoomAndPress(picker, 0, R.id.btn_check_change); // one photo asked: picked large, the picker done
            } else {
                GridTaps.tap(picker.photoRecyclerView, 0, () -> !model.SelectionStore.selected.isEmpty()); // a date header picks its first photo
                picker.findViewById(2131362075).performClick(); // 선택 완료
            }
            // The picker's result is read only once it is finishing, so the code and intent
            // forwarded are final.
            waitFor(picker::isFinishing);
            shadowOf(product).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        // After taking the picker's result, the product screen starts its setting screen; toCart
        // checks that it is settingScreen.
        return toCart(shadowOf(product).getNextStartedActivity(), settingScreen);
    }

    /** The setting screen shows the product's layout with the picked photo, and its add button puts it in the cart. */
    public static long toCart(Intent settingIntent, Class<? extends PhotoSettingActivity> screen) throws Exception {
        assertEquals(screen.getName(), settingIntent.getComponent().getClassName());
        PhotoSettingActivity setting = Robolectric.buildActivity(screen, settingIntent).setup().get();
        // The setting screen loads its layout in the background behind a progress dialog; both
        // conditions must hold before its frames and photos are read.
        waitFor(() -> setting.printOrder != null && !setting.progressDialog.isShowing());
        assertEquals(1, setting.printOrder.frames.size());
        assertEquals(1, setting.selectedPhotos.size());
        onPhone(setting);
        setting.findViewById(R.id.btn_add).performClick();
        // Adding saves in the background; the choice dialog appearing marks the save as done, so
        // the cart database is read only after it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialogEvent); // saved: what next
        // The store is opened on the setting screen's cart id. The checks cover the row's type,
        // its option type against the screen's productKind, and its single photo; the store is
        // closed before the id is returned.
        CartStore cart = new CartStore(setting);
        cart.openDatabase();
        assertEquals(5, cart.getCartItem(String.valueOf(setting.cartId)).productType); // a print option row
        assertEquals(setting.productKind(), cart.loadProduct(setting.cartId).optionType);
        assertEquals(1, cart.getPhotos(setting.cartId).size());
        cart.closeDatabase();
        return setting.cartId;
    }

    /** The setting screen on the phone: the preview with the picked photo and every button within the window. */
    public static void onPhone(PhotoSettingActivity setting) throws InterruptedException {
        GridTaps.layOut(setting);
        GridTaps.assertOnScreen(setting.getWindow().getDecorView(), R.id.button_service_back, R.id.button_cart, R.id.previewArea,
                R.id.btn_zoom_in, R.id.btn_edit, R.id.btn_add, R.id.btn_edit_option);
        // The preview counts as drawn once the description of Robolectric's shadow bitmap names
        // the picked photo's file, which identifies a bitmap decoded from that path without real
        // pixels.
        android.widget.ImageView preview = setting.findViewById(R.id.previewArea);
        String photo = ((fenralix.app.photoprint.id.PhotoFile) setting.selectedPhotos.get(0)).path;
        BooleanSupplier drawn = () -> preview.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && shadowOf(
                ((android.graphics.drawable.BitmapDrawable) preview.getDrawable()).getBitmap()).getDescription().contains("file:" + photo + " at");
        waitFor(drawn);
        // Checked again after the wait because waitFor does not fail. The photo path is the
        // failure message, and the file must exist, not only be named.
        assertTrue(photo, new File(photo).isFile() && drawn.getAsBoolean()); // the picked photo drawn in its frame
    }

    /**
     * The member signed in opens the cart, orders its newest row and confirms: the upload ends with its completion message
     * and the server holds the member's basket, which is returned.
     */
    public static shopserver.Shop.Basket uploaded(String member) throws Exception {
        // Signs the member in through the stored preferences, written before the cart screen is
        // built so the screen starts as that member.
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit().putString("autologin_userid", member)
                .putBoolean("loginstatus", true).commit();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Waits until the cart list has bound its first row, which orderFirstRow then uses.
        waitFor(() -> cart.cartList.findViewHolderForAdapterPosition(0) != null);
        UploadDialog upload = UploadJobTest.orderFirstRow(cart);
        assertEquals("업로드가 완료 되었습니다.", ((TextView) upload.findViewById(R.id.tv_upload_state)).getText().toString());
        // Takes the member's first basket on the server; its number must match the first order
        // item's nameLine1, which ties the basket to this upload.
        shopserver.Shop.Basket basket = shopserver.Shop.basketsOf(member, "").get(0);
        assertEquals(((app.model.PrintItem) upload.order.items.get(0)).nameLine1, basket.basketNo);
        return basket;
    }

    /**
     * Deletes depth first because File.delete fails on a directory that still has entries.
     * listFiles gives null for a plain file or a missing path, so those go straight to delete, and
     * a failed delete is ignored.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * Static helpers only; no instances.
     */
    private PrintProductJobs() {
    }
}
