/*
 * Builds MainHomeActivity from intents like the splash's and checks where it goes. With no extra,
 * its web view loads the shop main page. A DeeplinkData JSON extra sends it to login for cart
 * while signed out, or to WebViewActivity for an event. The last test follows a push through
 * FcmMessagingService, the notification, the badge count on home and the message box the
 * notification opens. Settings are written before the activity starts because it reads them during
 * setup.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home screen: started by the splash (with or without its deep-link extra), shows the shop page or follows the deep link. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeActivityTest {

    /**
     * Idling after setup lets work posted during start, such as following a deep link, run before
     * the caller checks.
     */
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
        // Only the prefix is compared; the parameters after the last & are not checked.
        assertTrue(url, url.startsWith("https://app.printservice.example/service/menu/main/main_s52.asp?page_content=book_main&"));
    }

    @Test
    public void cartDeepLinkFromSplashAsksASignedOutUserToLogIn() {
        // Mode cart while signed out starts LoginActivity with ClickData "Cart" and reqresult
        // true, the same extras LoginActivityTest sends, so login can report back to the cart.
        MainHomeActivity home = start(home().putExtra("DeeplinkData", "{\"mode\":\"cart\"}"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cart", next.getStringExtra("ClickData"));
        assertTrue(next.getBooleanExtra("reqresult", false));
    }

    @Test
    public void eventDeepLinkOpensTheEventPageWithTheMembersId() {
        // With id "kim" stored, the event's directLink is appended to the shop address. It is
        // followed by login_id=kim and empty sns_site, sns_id and sns_key parameters, exactly as
        // the expected URL spells out.
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit()
                .putString("autologin_userid", "kim").commit();
        MainHomeActivity home = start(home().putExtra("DeeplinkData",
                "{\"mode\":\"event\",\"directLink\":\"event/view.asp?idx=7\"}"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.printservice.example/event/view.asp?idx=7&login_id=kim&sns_site=&sns_id=&sns_key=",
                next.getStringExtra("URL"));
    }

    @Test
    public void pushMessageIsCountedOnTheBadgeAndItsNotificationOpensTheBox() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("fenralix_photo", 0).edit().putBoolean("pushNotificationFlag", true).commit();
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class, home()).setup();
        MainHomeActivity home = controller.get();
        // Nothing has been counted yet, so the badge starts hidden.
        assertEquals(View.GONE, home.badgeText.getVisibility());
        // the messaging library hands the push to the app's service as it arrives
        Robolectric.setupService(FcmMessagingService.class).handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "이벤트").putExtra("message", "사진 인화 50% 할인")
                .putExtra("url", "publogphoto://exec/mode=event^*^directLink=event/view.asp?idx=7"));
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("이벤트", shadowOf(notification).getContentTitle().toString());
        // Home learns of the message through work posted to the main looper, so the badge is read
        // only after idling.
        ShadowLooper.idleMainLooper(); // home hears of it
        assertEquals(View.VISIBLE, home.badgeText.getVisibility());
        assertEquals("1", home.badgeText.getText().toString());
        // newIntent delivers the intent saved in the notification's PendingIntent to the running
        // home, as a tap would; home answers by showing the message box.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent()); // the notification tapped
        Dialog box = ShadowDialog.getLatestDialog();
        ListView list = box.findViewById(R.id.notice_list);
        // Each entry is the title and the message joined by a line break.
        assertEquals("이벤트\n사진 인화 50% 할인", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0); // the message's link: the event page, and the box closes with the badge read
        assertEquals(WebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.badgeText.getVisibility());
    }
}
