/*
 * Opens WebViewActivity with a title, a URL and the ISROOT extra, then checks what its back
 * control and the page's JavaScript bridge do. The bridge is taken from the shadow web view under
 * the name "javascriptAccessor" and called directly, as the page would call it: getClickData for
 * logout and callFenralixAppMsg for the event message. Results are read from the preferences, the
 * last loaded URL and the next started activity.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The in-app web view (event page etc.): shows the page it was opened with; the page's event message opens the event
 * list with the values the page sent; the page's logout signs out and goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * login_id=kim matches the member the tests seed as signed in.
     */
    private static final String URL = "https://app.printshop.example/service/event/list.s2.asp?login_id=kim";

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
    }

    private static WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("TITLE", "이벤트").putExtra("URL", URL).putExtra("ISROOT", true);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGivenPageAndGoesHomeOnBackFromTheRoot() {
        WebViewActivity web = open();
        assertEquals("이벤트", ((TextView) web.findViewById(R.id.webview_title)).getText().toString());
        // Robolectric's web view renders nothing; getLastLoadedUrl returns the URL last given to
        // it.
        assertEquals(URL, shadowOf(web.webView).getLastLoadedUrl());
        web.findViewById(R.id.webview_back).performClick();
        assertEquals(MainHomeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageLogoutClearsTheLoginAndGoesHome() {
        prefs().edit().putBoolean("loginstatus", true).putString("autologin_userid", "kim")
                .putString("user_sns_id", "sns-1").commit();
        WebViewActivity web = open();
        ((WebAppBridge2) shadowOf(web.webView).getJavascriptInterface("javascriptAccessor")).getClickData("fenralix_app_logout");
        assertFalse(prefs().getBoolean("loginstatus", true));
        assertEquals("", prefs().getString("autologin_userid", null));
        assertEquals("", prefs().getString("user_sns_id", null));
        assertEquals(MainHomeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageEventOpensTheEventListWithTheValuesThePageSent() {
        // Runs any AsyncTask the message starts on this thread, so the new URL is loaded by the
        // time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs().edit().putBoolean("loginstatus", true).putString("autologin_userid", "kim").commit();
        WebViewActivity web = open();
        ((WebAppBridge2) shadowOf(web.webView).getJavascriptInterface("javascriptAccessor")).callFenralixAppMsg("event", "event_no=7");
        ShadowLooper.idleMainLooper();
        String page = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://app.example//service/event/list.s2.asp?login_id=kim&"));
        assertTrue(page, page.endsWith("&event_no=7"));
        // post_data is left as an empty string once the event list is opened.
        assertEquals("", prefs().getString("post_data", null));
    }
}
