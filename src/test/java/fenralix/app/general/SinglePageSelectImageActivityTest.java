/*
 * Starts the single-page picker for a two-slot x-banner product and checks its layout and what it
 * does when asked to finish with nothing picked. The activity gets the product from the xbanner
 * extra and its kind from product_name. No photo is picked before the panel click, so the dialog
 * that comes up must be the MessageDialog2 notice.
 */
package fenralix.app.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.test.core.app.ApplicationProvider;
import app.model.ProductItem;
import app.model.ProductPrintItem;
import app.model.XbannerSlot;
import app.upload.MessageDialog2;
import fenralix.app.R;

/** Single-page products (x-banner from PrintProductTask): the two-slot picker opens with its preview and refuses "done" until both photos are chosen. */
@RunWith(RobolectricTestRunner.class)
public class SinglePageSelectImageActivityTest {

    @Test
    public void xbannerPickerShowsPreviewAndAsksForBothPhotos() {
        ProductPrintItem xbanner = new ProductPrintItem();
        xbanner.sizeInfo = new ProductItem();
        xbanner.sizeInfo.unit = "600x1800";
        xbanner.mWidth = 600;
        xbanner.mHeight = 1800;
        for (int i = 0; i < 2; i++) {
            XbannerSlot slot = new XbannerSlot();
            slot.mWidth = 500;
            slot.mHeight = 700;
            xbanner.mPhotos.add(slot);
        }
        xbanner.mPhotoCount = 2;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SinglePageSelectImageActivity.class);
        intent.putExtra("product_name", "xbanner");
        intent.putExtra("xbanner", xbanner);
        SinglePageSelectImageActivity activity = Robolectric.buildActivity(SinglePageSelectImageActivity.class, intent).setup().get();
        // Runs the posted layout and load tasks once, so the preview's visibility is final when it
        // is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_image_view).getVisibility());
        // The grid and the sort panel are the views that must fit in the height left under the
        // preview.
        GridTaps.assertPickerFits(activity, activity.findViewById(R.id.group_recycler_view), activity.findViewById(R.id.sort_button_panel)); // under the preview
        // This click comes with no photo picked, so the picker must answer with a dialog and stay
        // open.
        activity.findViewById(R.id.sort_button_panel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog2);
        assertTrue(dialog.isShowing());
    }
}
