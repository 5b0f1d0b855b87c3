/*
 * Checks CardMakeProductActivity with a CardInfo placed in its static currentProduct and
 * AsyncTasks run inline. On creation the activity draws each card into a file under
 * PathConstants.CARD_PATH, stores the order in the cart and starts CartActivity. All of this has
 * finished after one main-looper idle, so the test then checks the started intent, the card file
 * and the cart record.
 */
package fenralix.app.transparentphotocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;

/** Transparent photo card make: each card is drawn into the card folder, the order goes in the cart and the cart opens. */
@RunWith(RobolectricTestRunner.class)
public class CardMakeProductActivityTest {

    @Test
    public void cardsAreDrawnAndTheOrderGoesInTheCart() {
        Context context = RuntimeEnvironment.getApplication();
        CardInfo info = new CardInfo();
        // paperType 1 is checked again in the stored record below, to prove the value is carried
        // into the cart.
        info.paperType = 1;
        CardPage2 card = new CardPage2();
        // The layout name decides which layout the card is drawn from.
        card.layoutName = "tc01";
        info.cards.add(card);
        CardMakeProductActivity.currentProduct = info;
        // Runs AsyncTasks inline, so drawing and saving have finished by the time the looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CardMakeProductActivity activity = Robolectric.buildActivity(CardMakeProductActivity.class,
                new Intent(context, CardMakeProductActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The card's file name is read after the make, which assumes the make has set it.
        assertTrue(new File(PathConstants.CARD_PATH + card.fileName).isFile());
        CartStore store = new CartStore(context);
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(25, row.productType);
        // Reads the record by the row's productId, the key linking the cart row to its card data.
        assertEquals(1, store.loadTransparentPhotocard(row.productId).paperType);
        store.close();
    }
}
