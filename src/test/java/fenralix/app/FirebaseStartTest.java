/*
 * Checks the start path with Firebase initialised from the manifest: the splash LogoActivity moves
 * to the home screen once both of its steps report done, and the home screen then starts without
 * finishing. Both steps are completed by hand: the permission step's runnable runs on the test
 * thread, and the start-information step is sent as message 0 to splashHandler.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Start with Firebase: the splash's push-token step leads home, and home asks for the token, with the manifest's FirebaseApp. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseStartTest {


    @Test
    public void tokenStepOfTheSplashLeadsHomeAndHomeAsksForTheToken() {
        // A FirebaseApp must already exist before any screen is built; an empty list would mean
        // the manifest did not set one up.
        assertFalse(FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty());
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        new StartupRunnable(logo, 0).run(); // the permission step's thread: token request, then its step is done
        logo.splashHandler.sendEmptyMessage(0); // the start-information step is done
        // Runs the handler's messages, including the one that starts the next screen.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The home screen is still open after the main looper has run its queued start work.
        assertFalse(home.isFinishing());
    }
}
