/*
 * Drives the home screen's JavaScript bridge, and the bridges that WebViewActivity and
 * QuestionListActivity register, with product codes and page messages. It then reads the Intent
 * started next through Robolectric shadows and checks the target class and its extras. Each test
 * builds a fresh home screen with home() and, where it needs a member, marks one signed in with
 * signIn() before the bridge call. Sign-in state lives in ImageUtils and the "fenralix_photo"
 * preferences, not in the activity, so its order against the bridge call decides which screen
 * opens.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.content.ImageUtils;
import fenralix.app.ixritra.IxriTraThemeMainActivity;
import fenralix.app.newcalendar.CalendarDesignSelectActivity;
import fenralix.app.photoprint.PhotoSelectMainActivity;

/** The home page's JavaScript bridge: product codes open their screens (prints after login); logout/login requests sign out. */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {

    /**
     * Creates, starts and resumes the activity, then idles the main looper so that work posted
     * during setup has run before any bridge call.
     */
    private static MainHomeActivity home() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void photoPrintCodeOpensThePickerWithItsSize() {
        MainHomeActivity home = home();
        // Signed in first, so the print code goes straight to the picker instead of through
        // LoginActivity as in the next test.
        signIn(home);
        home.getJsBridge().getClickData("photo_make_4x6");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoSelectMainActivity.class.getName(), next.getComponent().getClassName());
        // The 4x6 code must map to PRINT_SIZE 3; the -1 default makes a missing extra fail rather
        // than pass.
        assertEquals(3, next.getIntExtra("PRINT_SIZE", -1));
        assertNotNull(next.getSerializableExtra("PRINT_INFO"));
    }

    @Test
    public void signedOutPhotoPrintGoesThroughLoginToThePicker() {
        MainHomeActivity home = home();
        home.getJsBridge().getClickData("photo_make_4x6");
        // Signed out, the same code starts LoginActivity, and that Intent keeps the original code
        // in its "ClickData" extra for the return trip.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        signIn(home);
        // -1 is Activity.RESULT_OK; handing the stored ClickData back makes the home screen replay
        // the code, now signed in, which opens the picker.
        shadowOf(home).receiveResult(login, -1, new Intent().putExtra("ClickData", login.getStringExtra("ClickData")));
        assertEquals(PhotoSelectMainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageLogoutAndLoginRequestSignTheMemberOut() {
        MainHomeActivity home = home();
        signIn(home);
        home.getJsBridge().getClickData("fenralix_app_logout");
        // The sign-out's effects on the login flag, the user id and the guest layout are only
        // visible after the posted work has run.
        ShadowLooper.idleMainLooper();
        assertFalse(ImageUtils.isLoggedIn(home));
        assertEquals("", ImageUtils.getUserId(home));
        assertEquals(View.VISIBLE, home.guestLayout.getVisibility());
        // Signed in again, so the next check proves that "member_login" signs out on its own,
        // apart from the earlier logout.
        signIn(home);
        home.getJsBridge().callFenralixAppMsg("member_login", "");
        assertEquals("", ImageUtils.getUserId(home));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is asked for with "reqresult" set, which the default of false would not
        // satisfy.
        assertTrue(next.getBooleanExtra("reqresult", false));
    }

    @Test
    public void calendar20x28AndSoftBook8x8CodesOpenTheirScreensFromEachBridge() {
        MainHomeActivity home = home();
        signIn(home);
        home.getJsBridge().getClickData("calendar_make_20x28");
        Intent calendar = shadowOf(home).getNextStartedActivity();
        assertEquals(CalendarDesignSelectActivity.class.getName(), calendar.getComponent().getClassName());
        // The 20x28 calendar code must give Product 34; a missing extra would read as 0 and fail.
        assertEquals(34, calendar.getIntExtra("Product", 0));

        // Title and URL extras are supplied so that setup completes and the screen's WebView gets
        // its "javascriptAccessor" interface.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(home, WebViewActivity.class)
                .putExtra("TITLE", "이벤트").putExtra("URL", "https://app.printshop.example/service/event/list.s2.asp")).setup().get();
        QuestionListActivity centre = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
        // Both bridges are reached as WebBridgeBase through their WebViews, so the same code is
        // driven once per screen. The started Intent is read through the home shadow because
        // Robolectric keeps one queue of started activities for the whole instrumentation.
        for (WebBridgeBase bridge : new WebBridgeBase[] {(WebBridgeBase) shadowOf(web.webView).getJavascriptInterface("javascriptAccessor"),
                (WebBridgeBase) shadowOf(centre.webView).getJavascriptInterface("javascriptAccessor")}) {
            bridge.getClickData("book_make_soft_8x8");
            Intent book = shadowOf(home).getNextStartedActivity();
            // The bridge's class name is the failure message, telling which of the two screens
            // started nothing.
            assertNotNull(bridge.getClass().getSimpleName(), book);
            assertEquals(IxriTraThemeMainActivity.class.getName(), book.getComponent().getClassName());
            assertEquals(9, book.getIntExtra("CoverSize", 0));
        }
    }

    /**
     * commit() writes the user id synchronously, so the very next bridge call already sees a
     * signed-in member.
     */
    private static void signIn(MainHomeActivity home) {
        ImageUtils.setLoginStatus(home, true);
        home.getSharedPreferences("fenralix_photo", 0).edit().putString("autologin_userid", "kim").commit();
    }
}
