/*
 * Runs the print settings list screen under Robolectric, passing orders in the PRINT_INFO extra
 * and waiting for the list to show its rows before pressing anything. One test follows a row's
 * copy and size arrows into the intent for PrintOption2Activity. Another opens a row's photo in
 * PrintOption1Activity and follows its copies to the cart row. A third counts copy-up presses per
 * row to see when the copy count dialog opens. The press helper sends touch events, so the
 * buttons' touch listeners run as well as their click handlers.
 */
package fenralix.app.photoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.model.PhotoItem;
import app.model.PrintItem;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.UploadJobTest;
import fenralix.app.general.GridTaps;

/** Print settings on the phone: a row's copies and size arrows change the photo, and next carries the order to PrintOption2Activity; a row's photo opens its own options (PrintOption1Activity). */
@RunWith(RobolectricTestRunner.class)
public class PrintSettingActivityTest {

    @Test
    public void copiesAndSizeArrowsChangeTheOrderThatNextCarriesOn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit()
                .putBoolean("fenralix_photoprint_guide", false).commit();
        // A three-byte temporary file gives the item a real path and name; its contents are not an
        // image.
        File photo = File.createTempFile("print", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        PhotoItem item = new PhotoItem();
        item.path = photo.getPath();
        item.fileName = photo.getName();
        // Size index 3, so one size arrow press below should send 4.
        item.printSize = 3;
        PrintItem order = new PrintItem();
        order.itemList.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintSettingActivity.class).putExtra("PRINT_INFO", order);
        PrintSettingActivity activity = Robolectric.buildActivity(PrintSettingActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // Up to 50 rounds of a 20 ms sleep and a looper idle, until the list has at least one row
        // view; without a row, the next lines would find nothing to press.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        GridTaps.layOut(activity); // on the phone: the row's controls and the screen's buttons within the window
        GridTaps.assertOnScreen(activity.getWindow().getDecorView(), R.id.cart_btn, R.id.title_btn, R.id.clear_btn, R.id.preview_btn, R.id.next_btn);
        View row = list.getChildAt(0);
        GridTaps.assertOnScreen(row, R.id.layoutMain, R.id.arrow1, R.id.arrow2, R.id.arrow3, R.id.arrow4, R.id.layout2, R.id.layout3,
                R.id.layout4, R.id.layoutRoot);
        // arrow2 raises the copies, read back as 2 in text1, and arrow3 moves the size from 3 to
        // the 4 checked in the sent order.
        row.findViewById(R.id.arrow2).performClick();
        row.findViewById(R.id.arrow3).performClick();
        assertEquals("2", ((android.widget.TextView) row.findViewById(R.id.text1)).getText().toString());

        activity.findViewById(R.id.next_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintOption2Activity.class.getName(), next.getComponent().getClassName());
        // The order is read from the started intent, not from the activity, to show that next
        // carries the changed copies and size.
        PhotoItem sent = (PhotoItem) ((PrintItem) next.getSerializableExtra("PRINT_INFO")).itemList.get(0);
        assertEquals(2, sent.quantity);
        assertEquals(4, sent.printSize);
    }

    @Test
    public void aRowsPhotoOpensItsOptionsOnThePhoneWhoseCopiesReachTheCartRow() throws Exception {
        PrintTotalTest.loadServedPrices();
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit()
                .putBoolean("fenralix_photoprint_guide", false).putBoolean("photoprint_face_check", false).commit();
        PrintItem order = new PrintItem();
        order.itemList.add(PrintTotalTest.photo(3, 1)); // 4x6
        order.itemList.add(PrintTotalTest.photo(4, 1)); // 5x7
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintSettingActivity.class).putExtra("PRINT_INFO", order);
        PrintSettingActivity settings = Robolectric.buildActivity(PrintSettingActivity.class, intent).setup().get();
        ListView list = settings.findViewById(R.id.list);
        // Waits for both rows, since the second one is tapped.
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.getChildAt(1).findViewById(R.id.layoutMain).performClick(); // the second row's photo
        // The options screen is built from the intent that the tap started.
        PrintOption1Activity options = Robolectric.buildActivity(PrintOption1Activity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        GridTaps.layOut(options); // on the phone: the photo between 이전 and 다음, the size and copies, and the buttons
        View screen = options.getWindow().getDecorView();
        GridTaps.assertOnScreen(screen, R.id.btn_print_option_1_back, R.id.text_print_option_1_page, R.id.btn_print_option_1_delete,
                R.id.btn_print_option_1_prev, R.id.image_print_option_1_photo, R.id.btn_print_option_1_next, R.id.text_print_option_1_size,
                R.id.btn_print_option_1_copy_down, R.id.text_print_option_1_copies, R.id.btn_print_option_1_copy_up,
                R.id.btn_print_option_1_apply, R.id.btn_print_option_1_price);
        // The photo must take more than half the window height.
        assertTrue(options.findViewById(R.id.image_print_option_1_photo).getHeight() > GridTaps.HEIGHT / 2);
        // Page and size are read together: the second of two photos, at size 5x7, shows that the
        // tapped row opened its own photo.
        assertEquals("2 / 2 5x7", ((TextView) options.findViewById(R.id.text_print_option_1_page)).getText() + " "
                + ((TextView) options.findViewById(R.id.text_print_option_1_size)).getText());
        // Two copy-ups from the row's one copy give the 3 checked next.
        options.findViewById(R.id.btn_print_option_1_copy_up).performClick();
        options.findViewById(R.id.btn_print_option_1_copy_up).performClick();
        assertEquals("3장", ((TextView) options.findViewById(R.id.text_print_option_1_copies)).getText().toString());

        options.findViewById(R.id.btn_print_option_1_price).performClick(); // 장바구니 담기
        // Idling runs the posted work that shows the confirmation dialog, whose OK button then
        // adds the order to the cart.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        // itemId turns positive once the cart row is saved, which has to happen before the cart
        // screen is shown.
        PrintProductJobs.waitFor(() -> options.printInfo.itemId > 0);
        CartActivity cart = UploadJobTest.showCart(new Intent(options, CartActivity.class));
        // The row's second column lists each photo's size and copies: the untouched 4x6 keeps 1,
        // and the 5x7 has the 3 set above.
        assertEquals("   - 4x6 1장\n   - 5x7 3장", UploadJobTest.firstRow(cart)[1]);
    }

    /** Copy-up pressed 4 times on one row and once on the next adds a copy there, no count dialog; a 5th press on one row opens it. */
    @Test
    public void theCopyCountDialogOpensForFivePressesOnOneRowOnly() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit()
                .putBoolean("fenralix_photoprint_guide", false).commit();
        PrintItem order = new PrintItem();
        order.itemList.add(PrintTotalTest.photo(3, 1));
        order.itemList.add(PrintTotalTest.photo(3, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintSettingActivity.class).putExtra("PRINT_INFO", order);
        PrintSettingActivity activity = Robolectric.buildActivity(PrintSettingActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is laid out first so each button has a size and press can aim at its centre.
        GridTaps.layOut(activity);
        View upA = list.getChildAt(0).findViewById(R.id.arrow2), upB = list.getChildAt(1).findViewById(R.id.arrow2);
        // Row A gets four presses, going from 1 copy to 5, and row B gets one, going from 1 to 2:
        // five presses in all, but never five on one row.
        for (View button : new View[]{upA, upA, upA, upA, upB}) {
            press(button);
        }
        assertEquals(null, ShadowDialog.getLatestDialog()); // 5 presses, but not on one row
        assertEquals("5 2", ((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText() + " "
                + ((TextView) list.getChildAt(1).findViewById(R.id.text1)).getText());
        // Four more presses on row B make five there: the first three take it from 2 to 5, and the
        // fifth opens the dialog, which shows 5, the count before that press.
        for (int i = 0; i < 4; i++) {
            press(upB);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.upload.CopyCountDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.print_choice_input)).getText().toString()); // row B's copies
    }

    /** A finger press on a button: down and up, through its touch listener, then its click. */
    private static void press(View button) {
        // Both events share the down time t, with the up event 50 ms later, and both land at the
        // button's centre so they count as a press inside the view.
        long t = android.os.SystemClock.uptimeMillis();
        float x = button.getWidth() / 2f, y = button.getHeight() / 2f;
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // A view posts the click that its up event triggers, so the looper is idled for the click
        // to run before the next press.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
