/*
 * Simulates a stalled card make. An executor that drops every AsyncTask keeps the make from
 * progressing, and advancing the looper 61 simulated seconds lets the activity's watchdog show a
 * ConfirmDialog asking to retry. The test then creates the background file the card names,
 * switches to inline execution and confirms the dialog, after which the retried make finishes and
 * starts the cart.
 */
package fenralix.app.transparentphotocard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.content.PathConstants;
import app.upload.ConfirmDialog;
import fenralix.app.CartActivity;
import fenralix.app.R;

/** Transparent photo card make offline: the stalled make asks to retry; 예 once the background is there makes it and opens the cart. */
@RunWith(RobolectricTestRunner.class)
public class CardMakeProductRetryTest {

    @Test
    public void retryAfterAStallMakesTheCard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CardInfo info = new CardInfo();
        CardPage2 card = new CardPage2();
        // The background file named here does not exist until it is created below, after the
        // prompt has appeared.
        card.background = "bg_retry.png";
        info.cards.add(card);
        CardMakeProductActivity.currentProduct = info;
        // The executor ignores every task, so no AsyncTask work ever runs until it is replaced
        // below.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // offline: the make never moves on
        CardMakeProductActivity activity = Robolectric.buildActivity(CardMakeProductActivity.class,
                new Intent(context, CardMakeProductActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS); // two watchdog checks with no progress
        ConfirmDialog prompt = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // Compares the dialog's message with the exact network-retry text.
        assertEquals("네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", prompt.message);

        // The background folder and an empty file with the card's background name are created
        // before the retry, so the retried make finds it.
        new File(PathConstants.BACKGROUND_PATH).mkdirs();
        new File(PathConstants.BACKGROUND_PATH + "bg_retry.png").createNewFile();
        // From here on tasks run inline, so the retry started by the click completes during the
        // next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prompt.findViewById(R.id.upload_message_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
