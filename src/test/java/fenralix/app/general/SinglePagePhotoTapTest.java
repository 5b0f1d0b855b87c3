/*
 * Builds an x-banner product with two 500 x 700 slots, starts the single-page picker with it
 * against the test media provider, and taps the grid's date header. The tap is expected to pick
 * every photo under that date. Both photos should then land in the static
 * SelectionStore.selectedItems, and the first photo's cell should show its overlay rim. The static
 * stores are cleared first so that counts from other tests do not carry over.
 */
package fenralix.app.general;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.model.ProductItem;
import app.model.ProductPrintItem;
import app.model.XbannerSlot;
import fenralix.app.R;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import java.time.Duration;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Single-page picker (x-banner, adapter mode 3): it reads the phone's photos, opens "all photos" and a date header tap picks them (marks). */
@RunWith(RobolectricTestRunner.class)
public class SinglePagePhotoTapTest {

    @Test
    public void allPhotosOpenAndAHeaderTapPicksThem() throws Exception {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selectedItems.clear();
        ProductPrintItem xbanner = new ProductPrintItem();
        xbanner.sizeInfo = new ProductItem();
        xbanner.sizeInfo.unit = "6x18"; // inches: the 3000 x 4000 photos are big enough for the slots
        xbanner.mWidth = 600;
        xbanner.mHeight = 1800;
        for (int i = 0; i < 2; i++) {
            XbannerSlot slot = new XbannerSlot();
            slot.mWidth = 500;
            slot.mHeight = 700;
            xbanner.mPhotos.add(slot);
        }
        // mPhotoCount agrees with the two slots added above, so the product asks for as many
        // photos as the test gallery holds.
        xbanner.mPhotoCount = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePageSelectImageActivity.class)
                .putExtra("product_name", "xbanner").putExtra("xbanner", xbanner);
        SinglePageSelectImageActivity activity = Robolectric.buildActivity(SinglePageSelectImageActivity.class, intent).setup().get();
        // Lets the picker's provider load post its rows before the adapter is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.adapter.getItemCount()); // one date header and the two photos

        // Position 0 is the date header. The condition passed is the state the tap must reach:
        // both photos in selectedItems.
        GridTaps.tap(activity.recyclerView, 0, () -> SelectionStore.selectedItems.size() == 2);
        assertEquals(2, SelectionStore.selectedItems.size());
        // Cell 1 is the first photo under the header. Its visible rim is how the grid marks a
        // picked photo.
        assertEquals(View.VISIBLE, GridTaps.cell(activity.recyclerView, 1).findViewById(R.id.gallery_overlay_rim).getVisibility());
    }
}
