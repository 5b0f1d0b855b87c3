package fenralix.app.ixritra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.BookInfo;
import app.model.IxriTra;
import app.model.PhotoItem3;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.R;

/** Photo book (classic, from the cover screen): "done" on a book whose slots are all filled puts it in the cart and opens the cart. */
@RunWith(RobolectricTestRunner.class)
public class IxriTraCurlActivityTest {

    @Test
    public void filledBookGoesInTheCart() {
        Context context = RuntimeEnvironment.getApplication();
        IxriTra book = new IxriTra();
        book.id = 42;
        book.title = "여름";
        for (int i = 0; i < 80; i++) {
            PhotoItem3 photo = new PhotoItem3();
            photo.id = i;
            photo.path = "/sdcard/DCIM/Camera/a.jpg";
            book.photos.add(photo);
        }
        IxriTraCurlActivity.pages = book.buildPages(context, 4, false); // what MediaLoadTask leaves for the editor
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, IxriTraCurlActivity.class).putExtra("PHOTO_BOOK", book);
        IxriTraCurlActivity activity = Robolectric.buildActivity(IxriTraCurlActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(context);
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(1, row.productType);
        BookInfo saved = store.loadBook(row.productId);
        assertEquals(4, saved.pageCount);
        assertEquals("여름", saved.titleText);
        store.close();
    }
}
