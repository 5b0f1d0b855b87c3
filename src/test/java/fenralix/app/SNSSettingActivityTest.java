/*
 * Builds SNSSettingActivity with Robolectric over preferences seeded in the app's "fenralix_photo"
 * file and checks what each row's click leaves there and on screen. Logout is checked through the
 * blanked keys, the next started activity and finishing. disconnect() asserts that a row's label
 * is shown, clicks the row, confirms the dialog and asserts that the label is hidden; the test
 * then reads the blanked keys. For Instagram linking, the intent started for a result is run
 * through the sign-in screen and its result is fed back, so the label shows the account name.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fenralix.app.instagram.InstagramLoginActivity;
import session.SessionHolder;

/**
 * SNS settings: the logout button signs the member out and returns home; a linked Instagram shows its account name; a
 * linked service can be disconnected.
 */
@RunWith(RobolectricTestRunner.class)
public class SNSSettingActivityTest {

    /**
     * The same file name and mode as the app's own preferences, so values written here are what
     * the screen reads.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
    }

    private static SNSSettingActivity start() {
        return Robolectric.buildActivity(SNSSettingActivity.class).setup().get();
    }

    @Test
    public void logoutClearsTheLoginAndGoesHome() {
        // Seeded as signed in with an SNS id. With a null default, getString returning "" shows
        // that logout writes empty strings rather than removing the keys.
        prefs().edit().putBoolean("loginstatus", true).putString("autologin_userid", "kim")
                .putString("user_sns_id", "sns-1").commit();
        SNSSettingActivity settings = start();
        settings.findViewById(R.id.button_bottombar_logout).performClick();
        assertFalse(prefs().getBoolean("loginstatus", true));
        assertEquals("", prefs().getString("autologin_userid", null));
        assertEquals("", prefs().getString("user_sns_id", null));
        assertEquals(MainHomeActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void confirmedDisconnectForgetsTheKakaoAndGoogleAccounts() {
        // Both services are seeded as linked, so their labels are visible when the screen starts,
        // which disconnect() checks first.
        prefs().edit().putBoolean("selphotofromkakao", true).putString("account_kakao", "kim")
                .putBoolean("selphotofromgoogle", true).putString("account_google", "me@mail").commit();
        SNSSettingActivity settings = start();
        disconnect(settings, R.id.ly_kakao_permit, R.id.txt_permit_kakao);
        assertFalse(prefs().getBoolean("selphotofromkakao", true));
        assertEquals("", prefs().getString("account_kakao", null));
        disconnect(settings, R.id.ly_google_permit, R.id.txt_permit_google);
        assertFalse(prefs().getBoolean("selphotofromgoogle", true));
        assertEquals("", prefs().getString("account_google", null));
    }

    @Test
    public void linkingInstagramShowsTheAccountName() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Instagram starts unlinked, so the row's click starts sign-in instead of offering a
        // disconnect.
        prefs().edit().putBoolean("selphotofrominstagram", false).putString("account_instagram", "").commit();
        // Empties SessionHolder's preference file, so no session left by an earlier test in the
        // shared process is read.
        RuntimeEnvironment.getApplication().getSharedPreferences(SessionHolder.PREFS_NAME, 0).edit().clear().commit();
        SNSSettingActivity settings = start();
        settings.findViewById(R.id.ly_instagram_permit).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        // GridTaps.signInToInstagram runs the login screen from the asked intent with the code
        // "ig-code-2"; the next line delivers that screen's result code and intent back to the
        // settings screen as its activity result.
        InstagramLoginActivity login = fenralix.app.general.GridTaps.signInToInstagram(asked.intent, "ig-code-2");
        shadowOf(settings).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The label is the linked account's name followed by " 님".
        assertEquals("fenralix_photo 님", ((TextView) settings.findViewById(R.id.txt_permit_instagram)).getText().toString());
    }

    /**
     * row is the clickable row and label the text view whose visibility shows the link; the
     * confirmation dialog's OK button carries upload_message_ok.
     */
    private static void disconnect(SNSSettingActivity settings, int row, int label) {
        assertEquals(View.VISIBLE, settings.findViewById(label).getVisibility());
        settings.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        // The label is hidden on the looper after the OK click, so the looper is idled before the
        // label is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, settings.findViewById(label).getVisibility());
    }
}
