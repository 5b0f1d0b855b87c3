package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The home screen: started by the splash (with or without its deep-link extra), shows the shop page or follows the deep link. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeActivityTest {

    private MainHomeActivity start(Intent intent) {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static Intent home() {
        return new Intent(RuntimeEnvironment.getApplication(), MainHomeActivity.class);
    }

    @Test
    public void plainStartLoadsTheShopMainPage() {
        MainHomeActivity home = start(home());
        String url = shadowOf(home.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app.printservice.example/service/menu/main/main_s52.asp?page_content=book_main&"));
    }

    @Test
    public void cartDeepLinkFromSplashAsksASignedOutUserToLogIn() {
        MainHomeActivity home = start(home().putExtra("DeeplinkData", "{\"mode\":\"cart\"}"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cart", next.getStringExtra("ClickData"));
        assertTrue(next.getBooleanExtra("reqresult", false));
    }

    @Test
    public void eventDeepLinkOpensTheEventPageWithTheMembersId() {
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit()
                .putString("autologin_userid", "kim").commit();
        MainHomeActivity home = start(home().putExtra("DeeplinkData",
                "{\"mode\":\"event\",\"directLink\":\"event/view.asp?idx=7\"}"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.printservice.example/event/view.asp?idx=7&login_id=kim&sns_site=&sns_id=&sns_key=",
                next.getStringExtra("URL"));
    }
}
