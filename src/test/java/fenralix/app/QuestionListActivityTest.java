package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fenralix.app.photoprint.id.PhotoFile;

import fenralix.app.ixritra.IxriTraThemeMainActivity;

/**
 * Customer centre (FAQ / notice / inquiries): tabs load their pages; a 1:1 inquiry written from the page is listed; the
 * page's registration reaches the register form; a product code opens its screen; the page's logout signs out.
 */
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

    @Test
    public void anInquiryWrittenFromThePageIsListedOnTheInquiryTab() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs().edit().putBoolean("loginstatus", true).putString("autologin_userid", MemberTestSupport.newId("qa")).commit();
        QuestionListActivity centre = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
        centre.findViewById(R.id.pop_list2).performClick(); // the order filter "모두 보기"
        centre.findViewById(R.id.faq_tab_ta).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, centre.listLayout.getChildCount());

        ((WebAppBridge) shadowOf(centre.webView).getJavascriptInterface("javascriptAccessor")).getClickData("qna_request");
        ShadowActivity.IntentForResult asked = null;
        for (int i = 0; i < 100 && asked == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            asked = shadowOf(centre).getNextStartedActivityForResult();
        }
        QuestionAddActivity form = Robolectric.buildActivity(QuestionAddActivity.class, asked.intent).setup().get();
        ShadowLooper.idleMainLooper();
        form.typeGroup.getChildAt(1).performClick(); // 배송
        form.contentInput.setText("주문한 사진은 언제 오나요?");
        File photo = File.createTempFile("inquiry", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        PhotoFile attached = new PhotoFile();
        attached.path = photo.getPath();
        form.attachedPhotos.add(attached);
        form.findViewById(R.id.question_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(form).getResultCode());
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(new File(System.getProperty("shop.server.files")).toPath())) {
            assertTrue(files.anyMatch(f -> f.getFileName().toString().equals("ufiles1." + photo.getName())));
        }

        centre.onActivityResult(asked.requestCode, android.app.Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, centre.listLayout.getChildCount());
        assertEquals("배송", ((TextView) centre.listLayout.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pageRegistrationOpensTheRegisterFormOverANewHome() {
        QuestionListActivity centre = start();
        ((WebAppBridge) shadowOf(centre.webView).getJavascriptInterface("javascriptAccessor")).callFenralixAppMsg("member_regist", "");
        Intent login = shadowOf(centre).getNextStartedActivity(); // the last started first
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(MainHomeActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, login.getIntExtra("Where", 0));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.isFinishing());
    }
}
