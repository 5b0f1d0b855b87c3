package fenralix.app.photocard;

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
import app.model.PrintItem;
import fenralix.app.CartActivity;

/** Photo card (photocard_make_3x5): the make screen puts the card with its finish in the cart and opens the cart. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCardMakeProductActivityTest {

    @Test
    public void cardGoesInTheCartWithItsFinish() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, PhotoCardMakeProductActivity.class).putExtra("TYPE", 26)
                .putExtra("OPTION", 2); // as PhotoCardEditActivity.onClick hands it on (스파클)
        PhotoCardMakeProductActivity activity = Robolectric.buildActivity(PhotoCardMakeProductActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(context);
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(26, row.productType);
        assertEquals(2, store.loadPhotocard(row.productId).paperType);
        store.close();
    }
}
