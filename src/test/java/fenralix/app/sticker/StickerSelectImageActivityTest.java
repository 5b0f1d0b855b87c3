/*
 * Drives the sticker photo picker under Robolectric, starting from a one-frame layout written to a
 * temp file, through a photo pick and a header tap, to the next button, and then checks the intent
 * it hands to the make-product screen. The static waitFor helper polls a condition while advancing
 * the paused main looper, because the picker loads photos and redraws in the background. Static
 * fields on StickerSelectImageActivity and the shared PhotoRepository and SelectionStore lists
 * carry state from one step to the next, so the test sets or clears them before it builds the
 * activity.
 */
package fenralix.app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import model.SelectionStore;

/** Sticker photo picker: a photo is picked and taken out in the large view; a day's header fills the sticker's photo frame and done opens the make-product screen with the sticker. */
@RunWith(RobolectricTestRunner.class)
public class StickerSelectImageActivityTest {

    /**
     * Polls up to 100 rounds. Each round sleeps 20 ms of real time so background threads can run,
     * then idles the main looper by 60 ms of simulated time to run posted work, for at most about
     * 2 s real and 6 s simulated. It returns quietly on timeout, so the caller's later asserts are
     * what fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    @Test
    public void headerFillsTheFrameAndDoneOpensMakeProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the test gallery provider under the "media" authority, so the picker's queries
        // for device photos are answered from it.
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        // Granting the image-read permission up front lets the picker query the gallery without a
        // runtime prompt.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear(); // a new process: the picker reads the phone's photos itself
        PhotoRepository.folders.clear();
        // The page is 50 by 50 with one image frame covering all of it, so the sticker takes
        // exactly one photo, which matches photoCount 1 below.
        File layout = File.createTempFile("sticker", ".xml");
        try (FileWriter out = new FileWriter(layout)) {
            out.write("<page width=\"50\" height=\"50\"><imageFrame x=\"0\" y=\"0\" width=\"50\" height=\"50\"/></page>");
        }
        StickerBook book = new StickerBook(); // as the design screen hands it on
        book.productType = 1;
        book.photoCount = 1;
        book.pages.add(StickerPage2.load(layout));
        // The picker reads its pages from this static field. stickerBook is cleared so that the
        // assertSame at the end can only pass if the picker set it.
        StickerSelectImageActivity.stickerPages = book.pages;
        StickerSelectImageActivity.stickerBook = null;
        StickerSelectImageActivity picker = Robolectric.buildActivity(StickerSelectImageActivity.class,
                new Intent(app, StickerSelectImageActivity.class).putExtra("Sticker", book)).setup().get();
        // Three rows are expected. Index 0 is the date header tapped below, and index 1 is a
        // photo.
        waitFor(() -> picker.groupAdapter != null && picker.groupAdapter.getData().size() == 3);

        GridTaps.pickInLargeView(picker, picker.groupRecyclerView, 1); // a photo held down opens large, picked there and taken out
        StickerSelectImageActivity.toggleGroupSelection(picker, 0); // what RecyclerTouchListener mode 21 does on a header tap
        // Waits until exactly one item is selected and the loading overlay is gone, so the layout
        // check below sees the redrawn grid.
        waitFor(() -> SelectionStore.selectedItems.size() == 1 && picker.findViewById(R.id.layoutLoading).getVisibility() == android.view.View.GONE); // the picker redrawn
        GridTaps.assertPickerFits(picker, picker.groupRecyclerView, picker.findViewById(R.id.sort_button_panel)); // the grid with the height left, the next button
        picker.findViewById(R.id.sort_button_panel).performClick();

        // Returns the intent the next-button click started, without launching that activity.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(StickerMakeProductActivity.class.getName(), next.getComponent().getClassName());
        StickerBook made = (StickerBook) next.getSerializableExtra("Sticker");
        // pageImages holds one list per page. The first entry of page 0's list is the photo placed
        // in its only frame.
        assertNotNull(((java.util.ArrayList) made.pageImages.get(0)).get(0)); // the photo in the one frame
        // Checks that the make screen's static field holds the very book object taken from the
        // intent extra.
        assertSame(made, StickerMakeProductActivity.stickerBook);
    }
}
