/*
 * Tests the last sticker step, which fetches any cloud photos and then saves the sticker to the
 * cart. The StickerBook is held in a static on StickerMakeProductActivity and also passed as the
 * "Sticker" extra. "Url_List" and "File_Path" are parallel lists of cloud URLs and the local paths
 * they are saved to. With both lists empty nothing is fetched, the book is saved and the cart
 * opens, and the row is read back with getStickerData. With a URL that is not served, the fetch
 * stops and the screen keeps the progress it reached.
 */
package fenralix.app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BookImage;

/** Sticker make product (after the picker's done): with no cloud photo to fetch the sticker goes in the cart, with the photos the picker placed per page, as the upload reads them (all frames in order and each page's), and the cart opens. */
@RunWith(RobolectricTestRunner.class)
public class StickerMakeProductActivityTest {

    @Test
    public void madeStickerGoesInTheCart() {
        Context context = RuntimeEnvironment.getApplication();
        StickerMakeProductActivity.stickerBook = new StickerBook(); // as StickerSelectImageActivity.startMakeProduct sets it
        StickerMakeProductActivity.stickerBook.productType = 1;
        BookImage photo = new BookImage();
        photo.path = "/sdcard/DCIM/a.jpg";
        ArrayList<BookImage> pagePhotos = new ArrayList<>(); // the picker's photos of the page's two frames
        pagePhotos.add(photo);
        // The null is kept in place, so the saved book still shows the second frame's slot as
        // empty rather than a shorter list.
        pagePhotos.add(null); // a frame left empty
        StickerMakeProductActivity.stickerBook.pageImages.add(pagePhotos);
        StickerPage2 page = new StickerPage2();
        // Two frames, one for each entry in pagePhotos, so photos and frames line up by index.
        page.imageFrames.add(new StickerImageFrame());
        page.imageFrames.add(new StickerImageFrame());
        StickerMakeProductActivity.stickerBook.pages.add(page);
        // The save task runs inline, so the row is written and the cart started by the end of
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Empty URL and path lists mean there is no cloud photo to fetch.
        Intent intent = new Intent(context, StickerMakeProductActivity.class).putExtra("Sticker", StickerMakeProductActivity.stickerBook)
                .putExtra("Url_List", new ArrayList<String>()).putExtra("File_Path", new ArrayList<String>());
        StickerMakeProductActivity activity = Robolectric.buildActivity(StickerMakeProductActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(context);
        // The cart's first row is the sticker just saved.
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(21, row.productType);
        StickerBook saved = row.getStickerData(store); // as the upload reads it
        assertEquals(1, saved.productType);
        // images lists all frames in order, so indexes 0 and 1 are page 0's two frames, including
        // the empty one.
        assertEquals("/sdcard/DCIM/a.jpg", ((BookImage) saved.images.get(0)).path);
        assertNull(saved.images.get(1));
        assertTrue(saved.pages.get(0).imageFrames.get(0) instanceof StickerImageFrame);
        assertEquals("/sdcard/DCIM/a.jpg", ((BookImage) saved.pages.get(0).images.get(0)).path); // the page's frames, as the page XML reads them
        assertNull(saved.pages.get(0).images.get(1));
        store.close();
    }

    /** While the cloud photos are fetched the screen shows its title and the task's progress; a fetch that fails leaves it where the task stopped. */
    @Test
    public void screenFollowsTheFetch() {
        Context context = RuntimeEnvironment.getApplication();
        StickerMakeProductActivity.stickerBook = new StickerBook();
        ArrayList<String> urls = new ArrayList<>();
        urls.add("https://files.photoprint.example//download/sticker_s1/thumb/sk1x1_01.png");
        urls.add("https://files.photoprint.example//download/sticker_s1/thumb/missing.png"); // not served
        ArrayList<String> paths = new ArrayList<>();
        // Each URL saves to the path at the same index; the cloud folder is under the cache
        // directory.
        paths.add(context.getCacheDir() + "/cloud/a.png");
        paths.add(context.getCacheDir() + "/cloud/b.png");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, StickerMakeProductActivity.class).putExtra("Sticker", StickerMakeProductActivity.stickerBook)
                .putExtra("Url_List", urls).putExtra("File_Path", paths);
        StickerMakeProductActivity activity = Robolectric.buildActivity(StickerMakeProductActivity.class, intent).setup().get();
        // One second of looper time lets the first fetch finish and the second fail before the
        // text is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // plain_info holds the title, a blank line, then the percentage with fetched / total.
        TextView info = activity.findViewById(R.id.plain_info);
        assertEquals("스티커 만들기\n\n45% (1 / 2)", info.getText().toString()); // the first photo fetched, the second not
    }
}
