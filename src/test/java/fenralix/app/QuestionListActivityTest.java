package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenralix.app.ixritra.IxriTraThemeMainActivity;

/** Customer centre (FAQ / notice / inquiries): tabs load their pages; a product code opens its screen; the page's logout click signs out and goes home. */
@RunWith(RobolectricTestRunner.class)
public class QuestionListActivityTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
    }

    private static QuestionListActivity start() {
        prefs().edit().putBoolean("loginstatus", true).putString("autologin_userid", "kim").commit();
        return Robolectric.buildActivity(QuestionListActivity.class).setup().get();
    }

    @Test
    public void opensOnTheMembersFaqAndTheNoticeTabLoadsNotices() {
        QuestionListActivity centre = start();
        String faq = shadowOf(centre.webView).getLastLoadedUrl();
        assertTrue(faq, faq.contains("/service/bbs/faq/list.asp?user_id=kim&"));
        centre.findViewById(R.id.faq_tab_n).performClick();
        assertEquals("https://app100.photoservice.example/service/bbs/notice/list.asp",
                shadowOf(centre.webView).getLastLoadedUrl());
        assertEquals(1, centre.currentTab);
    }

    @Test
    public void pageLogoutClearsTheLoginAndGoesHome() {
        QuestionListActivity centre = start();
        WebAppBridge bridge = (WebAppBridge) shadowOf(centre.webView).getJavascriptInterface("javascriptAccessor");
        bridge.getClickData("fenralix_app_logout");
        assertFalse(prefs().getBoolean("loginstatus", true));
        assertEquals("", prefs().getString("autologin_userid", null));
        assertEquals(MainHomeActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void pageBookCodeOpensTheBookThemesWithItsCover() {
        QuestionListActivity centre = start();
        ((WebAppBridge) shadowOf(centre.webView).getJavascriptInterface("javascriptAccessor")).getClickData("book_make_hard_6x8");
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(IxriTraThemeMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("CoverSize", 0));
    }
}
