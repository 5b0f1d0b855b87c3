/*
 * Clicks items in MainHomeActivity's side drawer. The notice and SNS settings items must start
 * NoticeActivity and SNSSettingActivity. The logout button must clear the login state read through
 * ImageUtils and show the guest layout.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.content.ImageUtils;

/** The home screen's side drawer: opens notices and SNS settings; its logout button signs the member out. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeDrawerTest {

    private static MainHomeActivity home() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void drawerOpensNoticesAndSnsSettings() {
        MainHomeActivity home = home();
        home.findViewById(R.id.notice_layout).performClick();
        assertEquals(NoticeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.set_sns_layout).performClick();
        assertEquals(SNSSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerLogoutSignsTheMemberOut() {
        MainHomeActivity home = home();
        // Signed in with id "kim" first, so the checks after the click prove logout cleared both
        // the status and the stored id.
        ImageUtils.setLoginStatus(home, true);
        home.getSharedPreferences("fenralix_photo", 0).edit().putString("autologin_userid", "kim").commit();
        home.findViewById(R.id.group_btn5).performClick();
        assertFalse(ImageUtils.isLoggedIn(home));
        assertEquals("", ImageUtils.getUserId(home));
        assertEquals(View.VISIBLE, home.guestLayout.getVisibility());
    }
}
