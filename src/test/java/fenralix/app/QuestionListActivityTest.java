/*
 * Drives the customer centre screen through its WebView bridge and its tabs. start() saves a
 * logged-in user in the shared preferences before building the screen, because the FAQ URL carries
 * that user id. The page calls back into the app through the WebAppBridge registered as
 * "javascriptAccessor", and the tests call its methods directly to stand in for page clicks. The
 * inquiry test chains three activities: the centre asks for the form, the form asks the photo
 * picker, and each result is passed back by hand with onActivityResult. At the end, the uploaded
 * file names are checked in the folder given by the shop.server.files system property.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivity;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import model.SelectionStore;

import fenralix.app.ixritra.IxriTraThemeMainActivity;

/**
 * Customer centre (FAQ / notice / inquiries): tabs load their pages; a 1:1 inquiry written from the page, with photos
 * picked one by one on its form, reaches the shop with them and is listed; the page's registration reaches the register form; a
 * product code opens its screen; the page's logout signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionListActivityTest {

    /**
     * Login state and the auto-login user id are both stored in this preferences file.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
    }

    /**
     * commit writes the login before the screen is built, so the screen reads it while it is
     * created.
     */
    private static QuestionListActivity start() {
        prefs().edit().putBoolean("loginstatus", true).putString("autologin_userid", "kim").commit();
        return Robolectric.buildActivity(QuestionListActivity.class).setup().get();
    }

    @Test
    public void opensOnTheMembersFaqAndTheNoticeTabLoadsNotices() {
        QuestionListActivity centre = start();
        // The first load is the members' FAQ and includes the logged-in id.
        String faq = shadowOf(centre.webView).getLastLoadedUrl();
        assertTrue(faq, faq.contains("/service/bbs/faq/list.asp?user_id=kim&"));
        // The notice tab loads a fixed URL without a user id and sets currentTab to 1.
        centre.findViewById(R.id.faq_tab_n).performClick();
        assertEquals("https://app100.photoservice.example/service/bbs/notice/list.asp",
                shadowOf(centre.webView).getLastLoadedUrl());
        assertEquals(1, centre.currentTab);
    }

    @Test
    public void pageLogoutClearsTheLoginAndGoesHome() {
        QuestionListActivity centre = start();
        WebAppBridge bridge = (WebAppBridge) shadowOf(centre.webView).getJavascriptInterface("javascriptAccessor");
        // The code that the page's logout button sends.
        bridge.getClickData("fenralix_app_logout");
        assertFalse(prefs().getBoolean("loginstatus", true));
        // The user id is overwritten with an empty string rather than removed.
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

    /** The device's photos: two picture files. */
    public static class Photos extends PhotoSelectMainActivityTest.Gallery {
        /**
         * Filled with real temp files by the inquiry test before the provider is registered; query
         * reads the paths and sizes from here.
         */
        static final File[] FILES = new File[2];

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "_size", "datetaken", "mime_type", "width", "height"});
            for (int i = 0; i < FILES.length; i++) {
                // Ids start at 1. The timestamp, JPEG type and 3000x4000 size are fixed, while
                // _size is the real file length.
                c.addRow(new Object[] {i + 1L, FILES[i].getPath(), FILES[i].length(), 1700000000000L, "image/jpeg", 3000, 4000});
            }
            return c;
        }
    }

    @Test
    public void anInquiryWithPhotosPickedOnTheFormIsSentAndListedOnTheInquiryTab() throws Exception {
        // AsyncTasks run inline, so the list loads and the upload finish in step with the looper
        // drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A freshly made member id, so the inquiry list starts empty, as the first count of 0
        // shows.
        prefs().edit().putBoolean("loginstatus", true).putString("autologin_userid", MemberTestSupport.newId("qa")).commit();
        QuestionListActivity centre = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
        centre.findViewById(R.id.pop_list2).performClick(); // the order filter "모두 보기"
        centre.findViewById(R.id.faq_tab_ta).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, centre.listLayout.getChildCount());

        ((WebAppBridge) shadowOf(centre.webView).getJavascriptInterface("javascriptAccessor")).getClickData("qna_request");
        ShadowActivity.IntentForResult asked = null;
        // Waits up to 100 rounds of 20 ms for the form request, which shows up only after work
        // posted back to the main looper has run.
        for (int i = 0; i < 100 && asked == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            asked = shadowOf(centre).getNextStartedActivityForResult();
        }
        QuestionAddActivity form = Robolectric.buildActivity(QuestionAddActivity.class, asked.intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The second type button, whose label comes back later as the listed title.
        form.typeGroup.getChildAt(1).performClick(); // 배송
        form.contentInput.setText("주문한 사진은 언제 오나요?");
        for (int i = 0; i < Photos.FILES.length; i++) {
            Photos.FILES[i] = File.createTempFile("inquiry", ".jpg");
            // Real 8x8 JPEGs, so that code reading the files gets valid images.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", Photos.FILES[i]);
        }
        // Registered under the "media" authority before the picker queries the gallery.
        Robolectric.setupContentProvider(Photos.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Clears the static photo cache so the picker reads the two new files instead of photos
        // from an earlier test.
        PhotoRepository.photos.clear();
        form.findViewById(R.id.question_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PhotoSelectMainActivity.class.getName(), pick.intent.getComponent().getClassName());
        PhotoSelectMainActivity picker = Robolectric.buildActivity(PhotoSelectMainActivity.class, pick.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Each tap waits until the selection count reaches 1 and then 2.
        GridTaps.tap(picker.photoList, 1, () -> SelectionStore.selected.size() == 1); // the two photos, one tap each
        GridTaps.tap(picker.photoList, 2, () -> SelectionStore.selected.size() == 2);
        picker.findViewById(R.id.startInstantProofButton).performClick();
        // Robolectric does not deliver results between activities, so the picker's result is
        // handed to the form here.
        form.onActivityResult(pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        LinearLayout listed = form.findViewById(R.id.question_photos);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listed.getChildCount(); i++) {
            names.add(((TextView) listed.getChildAt(i)).getText().toString());
        }
        // Compared as sets, since the order of the listed names is not checked.
        assertEquals(new HashSet<>(Arrays.asList(Photos.FILES[0].getName(), Photos.FILES[1].getName())), new HashSet<>(names));
        form.findViewById(R.id.question_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(form).getResultCode());
        for (int i = 0; i < names.size(); i++) {
            // Each upload is saved as "ufiles", its 1-based position, a dot and the file name, so
            // a first file a.jpg becomes ufiles1.a.jpg.
            String sent = "ufiles" + (i + 1) + "." + names.get(i);
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(new File(System.getProperty("shop.server.files")).toPath())) {
                assertTrue(sent, files.anyMatch(f -> f.getFileName().toString().equals(sent)));
            }
        }

        // The centre is told that the form succeeded and reloads the inquiry list, which now has
        // one row.
        centre.onActivityResult(asked.requestCode, android.app.Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, centre.listLayout.getChildCount());
        assertEquals("배송", ((TextView) centre.listLayout.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pageRegistrationOpensTheRegisterFormOverANewHome() {
        QuestionListActivity centre = start();
        ((WebAppBridge) shadowOf(centre.webView).getJavascriptInterface("javascriptAccessor")).callFenralixAppMsg("member_regist", "");
        // The login screen was started after the new home screen, so it comes out first.
        Intent login = shadowOf(centre).getNextStartedActivity(); // the last started first
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(MainHomeActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // Where 3 is the value that makes the login screen open the register form straight away.
        assertEquals(3, login.getIntExtra("Where", 0));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.isFinishing());
    }
}
