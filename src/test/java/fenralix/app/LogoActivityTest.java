/*
 * Starts LogoActivity, the launcher, and checks two things it does on start. The notice popup is
 * shown once, and its closing is remembered in the "fenralix_photo" settings. The start
 * information fetched from the shop server has its 4x6 print price and store address written to
 * the same settings. The second test fetches that information itself and compares it with what was
 * stored.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.content.ImageUtils;

/**
 * The launcher: the splash shows its notice popup, goes on to the network checks when it is closed and does not show it
 * again; the start stores the prices and the store address the shop serves.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    /**
     * Same file name and mode as the app's settings, so the test reads what the activity wrote.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
    }

    @Test
    public void splashGoesOnWhenTheNoticeClosesAndDoesNotShowItAgain() {
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
        LogoActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        // After start, the latest dialog is the notice; closing it with iv_cancel must hide it and
        // set HOME_SHORTCUT_ICON true.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.iv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isShowing());
        assertTrue(prefs(activity).getBoolean("HOME_SHORTCUT_ICON", false));

        // Reset forgets the first start's dialog, so a null latest dialog after the second start
        // shows the notice was not shown again.
        ShadowDialog.reset();
        Robolectric.buildActivity(LogoActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theStartStoresTheServedPrices() throws Exception {
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Polls at most 200 × 50 ms = 10 s; if startInfoLoaded never turns true, the loop still
        // ends and the assertions report what was stored.
        for (int i = 0; i < 200 && !activity.startInfoLoaded; i++) {
            Thread.sleep(50);
        }
        // Picks the entry with book_type G, print_type print and size 4x6. If several match, the
        // last wins; if none match, print stays null and toString throws.
        JSONObject served = new JSONObject(ImageUtils.httpGet("https://app100.ixritra.example//api/app.start.class.asp?mode=app_start_information"));
        JSONArray prices = served.getJSONArray("product_price");
        JSONObject print = null;
        for (int i = 0; i < prices.length(); i++) {
            JSONObject price = prices.getJSONObject(i);
            if (price.getString("book_type").equals("G") && price.getString("print_type").equals("print") && price.getString("size").equals("4x6")) {
                print = price;
            }
        }
        assertEquals(print.toString(), prefs(activity).getString("print4_6Price", ""));
        assertEquals(served.getString("store_url"), prefs(activity).getString("pref_key_store_url", ""));
        assertFalse(prefs(activity).getBoolean("toast_update", true));
    }
}
