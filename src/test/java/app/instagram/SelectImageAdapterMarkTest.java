/*
 * Checks that picker grids show the selected mark on the photos a header tap stored. A stub media
 * provider supplies the gallery photos, each picker screen is started through Robolectric, and the
 * header tap is simulated. Rows are then bound by hand, and the test reads whether the mark view
 * is visible.
 */
package app.instagram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.model.PackTheme;
import com.chad.library.adapter.base.BaseViewHolder;
import fenralix.app.R;
import fenralix.app.gallery.GalleryActivity;
import fenralix.app.photopack.CartClickListener;
import fenralix.app.photopack.PhotoPackSelectImageActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import model.SelectionStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picker grids (SelectImageAdapter): photos a header tap picked show the selected mark, by the id/source fields each picker stores. */
@RunWith(RobolectricTestRunner.class)
public class SelectImageAdapterMarkTest {

    @Before
    public void gallery() {
        // Registers the test's Gallery provider under the "media" authority, so the pickers' media
        // queries read its rows.
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // These stores are static and outlive a test, so both are emptied before each one.
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 100 rounds, each a 20 ms real sleep plus 60 ms of main-looper time, so
        // background loads can post back. On timeout it returns quietly, and the assertion that
        // follows reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    private static View bind(SelectImageAdapter adapter, int position) {
        // View type 2 is the photo-row type these binds check; a FrameLayout serves only as the
        // parent.
        BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 2);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void galleryMarksThePhotosItsGroupPickStored() throws Exception { // mode 9 (probe)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("TYPE", 25).putExtra("PAGES", 2);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Waits until the album adapter exists and holds 3 items before tapping.
        waitFor(() -> activity.albumAdapter != null && activity.albumAdapter.getItemCount() == 3);
        // Simulates the header tap of group 0; the two selections it stores are then awaited.
        GalleryActivity.toggleGroupSelection(activity, 0);
        waitFor(() -> SelectionStore.selected.size() == 2);

        // The bound item at position 2 must show the white select overlay.
        assertEquals(View.VISIBLE, bind(activity.albumAdapter, 2).findViewById(R.id.gallery_overlay_select_white).getVisibility());
    }

    @Test
    public void photoPackMarksOnlyThePhotoItsSectionPickStored() throws Exception { // mode 17 (imgPath)
        // IMG_COUNT 1 limits the pick to one photo; the config and theme extras are fresh objects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPackSelectImageActivity.class).putExtra("IMG_COUNT", 1)
                .putExtra("SEL_CONFIG", new CartClickListener()).putExtra("SEL_THEME", new PackTheme());
        PhotoPackSelectImageActivity activity = Robolectric.buildActivity(PhotoPackSelectImageActivity.class, intent).setup().get();
        waitFor(() -> activity.selectImageAdapter != null && activity.selectImageAdapter.getItemCount() == 3);
        PhotoPackSelectImageActivity.toggleSection(activity, 0); // one photo wanted
        waitFor(() -> SelectionStore.selected.size() == 1);

        // The section tap must store exactly one photo, even though the section offers more.
        assertEquals(1, SelectionStore.selected.size());
        // Only the stored photo, at position 1, shows the rim, and position 2 stays unmarked.
        assertEquals(View.VISIBLE, bind(activity.selectImageAdapter, 1).findViewById(R.id.gallery_overlay_rim).getVisibility());
        assertEquals(View.INVISIBLE, bind(activity.selectImageAdapter, 2).findViewById(R.id.gallery_overlay_rim).getVisibility());
    }
}
