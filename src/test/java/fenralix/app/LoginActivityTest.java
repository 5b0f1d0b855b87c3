/*
 * Drives LoginActivity under Robolectric along two sign-in paths. The first is the auto-login
 * check, which runs when the settings hold autologin with a stored id. The second is the login
 * page in the activity's web view: the test posts that page's form itself with HttpURLConnection
 * and hands the redirect back to the web view client. Each test writes the shared "fenralix_photo"
 * settings first, because the activity reads them on start. It then idles the main looper so
 * posted work has run before the settings, toast and activity result are checked. Members are
 * registered with MemberTestSupport under fresh ids.
 */
package fenralix.app;

import static fenralix.app.MemberTestSupport.newId;
import static fenralix.app.MemberTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
 * Login (LoginActivity): a new member signs in on the login page (id and password; a wrong password is refused), whose
 * app link is checked as the stored auto-login id is (member_info_check), which stores the member with its number and
 * answers the caller; an unknown id is refused; the drawer's customer centre and bulk order open once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void runTasksInline() {
        // Runs every AsyncTask on the calling thread, so a task started during setup has finished
        // and posted its result before setup() returns; without this the checks below would still
        // see the old settings.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Puts the app in the state the auto-login check expects: signed out, autologin on, the given
     * id stored. commit() writes synchronously, so the activity reads these values on its first
     * start. Idling the main looper then delivers whatever the check posted before the caller
     * asserts.
     */
    private static LoginActivity login(String id) {
        prefs().edit().putBoolean("loginstatus", false).putBoolean("autologin", true).putString("autologin_userid", id).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("ClickData", "Cart").putExtra("reqresult", true); // as home's cart link asks
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return login;
    }

    /**
     * A registered id passes the auto-login check: its name, email and mobile land in the
     * settings, loginstatus turns true, and the screen finishes with RESULT_OK, handing the "Cart"
     * ClickData it was given back to the caller.
     */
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

    /** What the web view does with the login page's form: posts it to the form's address; the answer (status, page or link). */
    private static String[] submit(String page, String id, String password) throws Exception {
        // The login page is fetched first, because the form's target is read from its HTML rather
        // than fixed here.
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        String html = new String(form.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // (?s) lets .* cross line breaks, and the greedy leading .* means the capture is the
        // action of the last post form on the page; if no such form exists, nothing matches and
        // html comes back unchanged.
        String action = html.replaceAll("(?s).*<form method=\"post\" action=\"([^\"]+)\".*", "$1");
        // Resolving against the page URL turns a relative action into an absolute address.
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(page), action).openConnection();
        // Redirects are not followed, so a 302 and its Location header stay visible; that Location
        // is what the web view client must receive.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Only the password is URL-encoded; the id is sent as is, which holds for letter-and-digit
        // ids such as newId's.
        post.getOutputStream().write(("user_id=" + id + "&user_pw=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // Example: a 302 returns {"302", Location}, while a 200 for a refused password returns
        // {"200", page body}; a status of 400 or more makes getInputStream throw and fails the
        // test.
        int status = post.getResponseCode();
        return new String[] {String.valueOf(status), status == 302 ? post.getHeaderField("Location")
                : new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8)};
    }

    /**
     * A wrong password gets a 200 page carrying the error text and leaves the settings signed out.
     * The right one gets a 302, whose Location, given to shouldOverrideUrlLoading, stores the id,
     * name and a numeric user_no, shows the welcome toast and finishes with RESULT_OK.
     */
    @Test
    public void aNewMemberSignsInOnTheLoginPageAndAWrongPasswordIsRefused() throws Exception {
        String id = newId("pg");
        MemberTestSupport.register(id, "이사진", "lee@mail.example", "010-4444-5555"); // password secret1
        // user_no is emptied so the digits-only check later proves this sign-in wrote a fresh
        // number.
        prefs().edit().putBoolean("loginstatus", false).putBoolean("autologin", false).putString("autologin_userid", "")
                .putString("user_no", "").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("reqresult", true); // home's member_login
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The URL last loaded into the web view is the login page the form is posted from.
        String page = shadowOf(login.webView).getLastLoadedUrl();

        String[] refused = submit(page, id, "wrong1");
        assertEquals("200", refused[0]);
        assertTrue(refused[1], refused[1].contains("아이디 또는 비밀번호가 맞지 않습니다."));
        assertFalse(prefs().getBoolean("loginstatus", true));
        assertEquals("", prefs().getString("autologin_userid", ""));

        String[] signedIn = submit(page, id, "secret1");
        assertEquals("302", signedIn[0]);
        // True means the client handles the link itself instead of letting the web view load it.
        assertTrue(shadowOf(login.webView).getWebViewClient().shouldOverrideUrlLoading(login.webView, signedIn[1]));
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean("loginstatus", false));
        assertEquals(id, prefs().getString("autologin_userid", ""));
        assertEquals("이사진", prefs().getString("username", ""));
        // The match needs one or more digits, so an empty user_no fails here.
        assertTrue(prefs().getString("user_no", ""), prefs().getString("user_no", "").matches("\\d+"));
        assertEquals("이사진님 환영합니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    /**
     * While signed out, the drawer's customer centre item opens the login screen; signing in there
     * starts QuestionListActivity and finishes the login screen.
     */
    @Test
    public void theDrawersCustomerCentreOpensOnceSignedInOnTheLoginPage() throws Exception {
        String id = newId("qc");
        MemberTestSupport.register(id, "최사진", "choi@mail.example", "010-6666-7777"); // password secret1
        prefs().edit().putBoolean("loginstatus", false).putBoolean("autologin", false).putString("autologin_userid", "").commit();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity both reads and removes, so this empty loop drains everything home
        // started during setup, leaving only what the click below starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home's start opened
        }
        home.findViewById(R.id.question_layout).performClick();
        // The intent home started on the click is replayed, carrying whatever extras the click
        // set.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        String[] signedIn = submit(shadowOf(login.webView).getLastLoadedUrl(), id, "secret1");
        shadowOf(login.webView).getWebViewClient().shouldOverrideUrlLoading(login.webView, signedIn[1]);
        ShadowLooper.idleMainLooper();
        assertEquals(QuestionListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void anUnknownIdIsRefused() {
        // A fresh, never-registered id: the check finds no member, loginstatus stays false, the
        // toast reports no member info and the result is RESULT_CANCELED.
        LoginActivity login = login(newId("no"));
        assertFalse(prefs().getBoolean("loginstatus", true));
        assertEquals("등록된 회원 정보가 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    @Test
    public void theDrawersBulkOrderOpensItsPageOnceSignedIn() {
        // Already signed in, the bulk-order item still goes through LoginActivity for a result,
        // with Where 5. The login screen answers RESULT_OK at once, and feeding that result to
        // home opens WebViewActivity on the bulk-order page.
        prefs().edit().putBoolean("loginstatus", true).putString("autologin_userid", "kim").commit();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Home may start screens both plainly and for a result, so both queues are drained.
        while (shadowOf(home).getNextStartedActivity() != null || shadowOf(home).getNextStartedActivityForResult() != null) {
            // what the home's start opened
        }
        home.findViewById(R.id.many_order_layout).performClick();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(5, asked.getIntExtra("Where", 0));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Request code 2 is given directly; the request code of the intent started above is not
        // read.
        home.onActivityResult(2, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL"), page.getStringExtra("URL").contains("/service/bbs/manybuy/manybuy.asp?mode=many.buy.request&"));
    }
}
