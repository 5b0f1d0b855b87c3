/*
 * Builds each connection screen, takes the activity it started for a result, and checks that
 * activity's class name against the SDK's sign-in activity. endsNotSignedIn then answers it with
 * RESULT_CANCELED and no data, and requires the screen to set RESULT_CANCELED itself and finish.
 * Both tests share these steps and differ only in the screen and the expected class name.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.google.GoogleSignInActivity;

/** The Google and Facebook connection screens start their SDK's sign-in screen and, as those answer here, end not signed in. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

    private static void endsNotSignedIn(Activity screen, String sdkScreen) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(sdkScreen, asked.intent.getComponent().getClassName());
        // The data intent is null, so the screen must handle a cancel that carries no extras.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void googleStartsItsSignInAndEndsNotSignedIn() {
        endsNotSignedIn(Robolectric.buildActivity(GoogleSignInActivity.class).setup().get(),
                "com.google.android.gms.auth.api.signin.internal.SignInHubActivity");
    }

    @Test
    public void facebookStartsItsLoginAndEndsNotSignedIn() {
        endsNotSignedIn(Robolectric.buildActivity(FacebookLoginActivity.class).setup().get(), "com.facebook.FacebookActivity");
    }
}
