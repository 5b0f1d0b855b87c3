package fenralix.app;

import static fenralix.app.MemberTestSupport.newId;
import static fenralix.app.MemberTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Login (LoginActivity): the stored auto-login id is checked with the shop (member_info_check), which stores the
 * member and answers the caller; an unknown id is refused; the drawer's bulk order opens its page once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static LoginActivity login(String id) {
        prefs().edit().putBoolean("loginstatus", false).putBoolean("autologin", true).putString("autologin_userid", id).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("ClickData", "Cart").putExtra("reqresult", true); // as home's cart link asks
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return login;
    }

    @Test
    public void theAutoLoginCheckStoresTheRegisteredMemberAndAnswersTheCaller() throws Exception {
        String id = newId("lg");
        MemberTestSupport.register(id, "박사진", "park@mail.example", "010-2222-3333");
        LoginActivity login = login(id);
        assertTrue(prefs().getBoolean("loginstatus", false));
        assertEquals("박사진", prefs().getString("username", ""));
        assertEquals("park@mail.example", prefs().getString("user_email", ""));
        assertEquals("010-2222-3333", prefs().getString("user_mobile", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Cart", shadowOf(login).getResultIntent().getStringExtra("ClickData"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void anUnknownIdIsRefused() {
        LoginActivity login = login(newId("no"));
        assertFalse(prefs().getBoolean("loginstatus", true));
        assertEquals("등록된 회원 정보가 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    @Test
    public void theDrawersBulkOrderOpensItsPageOnceSignedIn() {
        prefs().edit().putBoolean("loginstatus", true).putString("autologin_userid", "kim").commit();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(home).getNextStartedActivity() != null || shadowOf(home).getNextStartedActivityForResult() != null) {
            // what the home's start opened
        }
        home.findViewById(R.id.many_order_layout).performClick();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(5, asked.getIntExtra("Where", 0));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        home.onActivityResult(2, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL"), page.getStringExtra("URL").contains("/service/bbs/manybuy/manybuy.asp?mode=many.buy.request&"));
    }
}
