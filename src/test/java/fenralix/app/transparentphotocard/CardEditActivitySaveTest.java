/*
 * Saves transparent photo cards from CardEditActivity: one card with a quantity of 2 is put into
 * the activity's static card list, the activity is built with a CardInfo and a DesignInfo in its
 * intent, and 완료 is clicked. AsyncTasks are made to run inline, so the save completes within the
 * looper idles. The test then reads the cart row back, confirms the result dialog, and expects the
 * cart to be the next activity started.
 */
package fenralix.app.transparentphotocard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.dicabook.DesignInfo;

/** Transparent photo card edit: 완료 with every card filled saves the order in the cart and, on 예, opens the cart. */
@RunWith(RobolectricTestRunner.class)
public class CardEditActivitySaveTest {

    @Test
    public void completeSavesTheCardsAndOpensTheCart() {
        Context context = RuntimeEnvironment.getApplication();
        // createFileName gives the card the file name the save step writes to.
        CardPage2 card = new CardPage2();
        card.quantity = 2;
        card.createFileName();
        // cards is static and shared between tests, so it is replaced with a fresh list holding
        // only this card.
        CardEditActivity.cards = new Vector();
        CardEditActivity.cards.add(card);
        CardEditActivity.cardInfo = null;
        DesignInfo design = new DesignInfo();
        design.pageCount = 2;
        // Runs every AsyncTask on the calling thread, so the save has finished by the time the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, CardEditActivity.class).putExtra("card", new CardInfo()).putExtra("designInfo", design);
        CardEditActivity activity = Robolectric.buildActivity(CardEditActivity.class, intent).setup().get();
        // Idles 100 ms of simulated time so the first layout pass runs before the click.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the first layout
        activity.findViewById(R.id.photoedit_complete).performClick();
        ShadowLooper.idleMainLooper();

        CartStore store = new CartStore(context);
        // Takes the first cart row, which relies on the cart being empty when the test starts.
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(25, row.productType);
        // The stored card count is 2, the same number as both the card's quantity and the design's
        // pageCount.
        assertEquals(2, store.loadTransparentPhotocard(row.productId).cardCount);
        store.close();
        // The ok button of the latest dialog confirms, which is what starts the cart.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
