/*
 * Runs two single-page products, a mug cup and a photo button, under Robolectric using
 * PrintProductJobs helpers. Each starts from its home code and picks the one served design; the
 * photo button also has an option screen. Photos are then picked in SinglePageSelectImageActivity
 * and the edit screen's cart button is pressed. The tests read back the cart row and the product
 * record by the edit activity's cartIdx, with the database opened and closed around the reads.
 * Selections live in the shared SelectionStore list, and CalendarPhotos size fields that are
 * changed for one test are restored in a finally block.
 */
package fenralix.app.xbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.upload.ColorPickEvent;
import app.upload.ResultEvent2;
import fenralix.app.R;
import fenralix.app.gallery.ImageZoomViewerAiroActivity;
import fenralix.app.general.GridTaps;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.mugcup.MugCupDesignSelectActivity;
import fenralix.app.mugcup.MugCupEditActivity;
import fenralix.app.photobtn.PhotoBtnDesignSelectActivity;
import fenralix.app.photobtn.PhotoBtnEditActivity;
import fenralix.app.photobtn.PhotoBtnOptionSelectActivity;
import fenralix.app.photoprint.PrintProductJobs;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Single-page products: mug cup and photo button from the home code through the served design list, the picker and the edit screen to the cart. */
@RunWith(RobolectricTestRunner.class)
public class MugAndButtonJobsTest {

    /** The served design list is shown; a pick of its one design. */
    private static void pickFirstDesign() throws Exception {
        // Waits for the asynchronously shown design list, then checks that it holds exactly one
        // design before choosing it.
        PrintProductJobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog designs = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, designs.getListView().getAdapter().getCount());
        shadowOf(designs).clickOnItem(0);
    }

    /** The product's picker, its device photos listed. */
    private static SinglePageSelectImageActivity picker(Activity from) throws Exception {
        // Builds the picker from the intent the previous screen started, then waits until its
        // adapter lists three items.
        SinglePageSelectImageActivity picker = Robolectric.buildActivity(SinglePageSelectImageActivity.class, PrintProductJobs.next(from)).setup().get();
        PrintProductJobs.waitFor(() -> picker.adapter != null && picker.adapter.getItemCount() == 3);
        return picker;
    }

    @Test
    public void mugCup() throws Exception {
        // The first photo is reported as 300 by 200 so the picker treats it as low resolution.
        fenralix.app.newcalendar.CalendarPhotos.firstWidth = 300; // a photo under the slot's size, kept
        fenralix.app.newcalendar.CalendarPhotos.firstHeight = 200;
        SinglePageSelectImageActivity picker;
        try {
            MugCupDesignSelectActivity designs = PrintProductJobs.openFromHome("mugcup_make_8x3", "mugcup", MugCupDesignSelectActivity.class);
            pickFirstDesign();
            picker = picker(designs);
        } finally {
            // Restores the 3000 by 4000 size even when opening fails, so other tests get the
            // full-size photo.
            fenralix.app.newcalendar.CalendarPhotos.firstWidth = 3000;
            fenralix.app.newcalendar.CalendarPhotos.firstHeight = 4000;
        }
        // Taps item 2 and waits until the low-resolution warning dialog appears.
        GridTaps.tap(picker.recyclerView, 2, () -> ShadowDialog.getLatestDialog().findViewById(R.id.image_warning_title) != null);
        assertEquals("해상도가 낮은 사진", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.image_warning_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.image_warning_ok).performClick(); // 그래도 사용
        TextView count = picker.findViewById(R.id.tv_selected_count);
        // Waits until the count shows one of two photos picked, since the count is redrawn after
        // the kept photo is handled.
        PrintProductJobs.waitFor(() -> count.getText().toString().equals("1장 / 2장")); // redrawn once the kept photo's step has run
        assertEquals("1장 / 2장", count.getText().toString());
        // A second photo fills the mug's second slot, so the picker does not open the large view
        // here.
        GridTaps.tap(picker.recyclerView, 1, () -> SelectionStore.selectedItems.size() == 2); // the picker goes on: the other photo
        assertEquals("2장 / 2장", count.getText().toString());
        // Lays out the window first so the on-screen and dark-bar checks see real view positions.
        GridTaps.layOut(picker);
        GridTaps.assertOnScreen(picker.getWindow().getDecorView(), R.id.tv_selected_count); // over the picked photos' preview
        GridTaps.assertOnDarkBar(picker.findViewById(R.id.tv_selected_count));
        picker.findViewById(2131362075).performClick();
        MugCupEditActivity edit = Robolectric.buildActivity(MugCupEditActivity.class, PrintProductJobs.next(picker)).setup().get();
        edit.findViewById(R.id.single_edit_cart).performClick();
        PrintProductJobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultEvent2); // saved: on to the cart?
        // A new CartStore is opened on the edit activity to read back the row and the mug record
        // saved under edit.cartIdx.
        CartStore cart = new CartStore(edit); // the row and its record, as the order and the upload read them
        cart.openDatabase();
        PrintItem row = cart.getCartItem(String.valueOf(edit.cartIdx));
        app.model.MugCupTemplate saved = cart.loadMugCupTemplate(edit, edit.cartIdx);
        cart.closeDatabase();
        assertEquals(16, row.productType);
        // flags is checked in the same way as for the photo button, where it equals the 3500 the
        // shape option set.
        assertEquals(15000, row.flags);
        assertEquals("MG8x3_01", saved.product.productCode);
        assertEquals("MG8x3_01", saved.template.code);
        // Both photos picked earlier are saved.
        assertEquals(2, saved.photos.size());
    }

    @Test
    public void photoButton() throws Exception {
        PhotoBtnDesignSelectActivity designs = PrintProductJobs.openFromHome("photobtn_make", "photobtn", PhotoBtnDesignSelectActivity.class);
        pickFirstDesign();
        PhotoBtnOptionSelectActivity options = Robolectric.buildActivity(PhotoBtnOptionSelectActivity.class, PrintProductJobs.next(designs)).setup().get();
        options.findViewById(R.id.tv_COLOR_NAME).performClick(); // the shapes: the heart
        ColorPickEvent shapes = (ColorPickEvent) ShadowDialog.getLatestDialog();
        // Picks list position 2, the heart, and the saved shapeIndex below must match it.
        shadowOf((android.widget.ListView) shapes.findViewById(R.id.lv_items)).performItemClick(2);
        // Waits until the price is repriced to 3500 for the chosen shape.
        PrintProductJobs.waitFor(() -> options.info.price == 3500); // repriced for the shape
        options.findViewById(R.id.photobtn_option_next).performClick();
        SinglePageSelectImageActivity picker = picker(options);
        // The condition is always true, so the tap returns at once, and the started zoom intent is
        // read next.
        GridTaps.tap(picker.recyclerView, 1, () -> true); // one slot: a photo opens the large view, back picks it
        Intent zoom = shadowOf(picker).getNextStartedActivity();
        ImageZoomViewerAiroActivity viewer = Robolectric.buildActivity(ImageZoomViewerAiroActivity.class, zoom).setup().get();
        viewer.findViewById(R.id.btn_zoom_next).performClick(); // the next photo, shown and picked instead
        // The check holds once the selected page's image view has a drawable, which means the next
        // photo has loaded.
        java.util.function.BooleanSupplier shown = () -> ((ImageView) viewer.gallery.getSelectedView().findViewById(R.id.zoom_image)).getDrawable() != null;
        PrintProductJobs.waitFor(shown);
        assertTrue(shown.getAsBoolean());
        // The check button takes the shown photo. Exactly one item is selected afterwards, so it
        // replaces the earlier pick rather than adding to it.
        viewer.gallery.getSelectedView().findViewById(R.id.btn_check_change).performClick();
        assertEquals(1, SelectionStore.selectedItems.size());
        viewer.onBackPressed();
        // Hands the viewer's result intent back to the picker as the answer to the zoom request,
        // which sends the picker on to the edit screen.
        shadowOf(picker).receiveResult(zoom, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        PhotoBtnEditActivity edit = Robolectric.buildActivity(PhotoBtnEditActivity.class, PrintProductJobs.next(picker)).setup().get();
        edit.findViewById(R.id.single_edit_cart).performClick();
        PrintProductJobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultEvent2); // saved: on to the cart?
        CartStore cart = new CartStore(edit); // the row and its record, as the order and the upload read them
        cart.openDatabase();
        PrintItem row = cart.getCartItem(String.valueOf(edit.cartIdx));
        app.model.PhotoButtonTemplate saved = cart.loadPhotoButtonTemplate(edit, edit.cartIdx);
        cart.closeDatabase();
        assertEquals(15, row.productType);
        // flags equals the 3500 price set in the option step.
        assertEquals(3500, row.flags);
        assertEquals(2, saved.shapeIndex);
        assertEquals("58_01", saved.template.code);
        assertEquals(1, saved.photos.size());
    }
}
