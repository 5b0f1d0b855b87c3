/*
 * Presses back on MainHomeActivity twice. The first exit notice is dismissed with cancel, which
 * must leave home running. The second is answered with exit, which must finish home.
 */
package fenralix.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Leaving the app from the home screen: back shows the exit notice; cancel stays, exit closes the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeExitTest {

    @Test
    public void backAsksBeforeLeavingAndExitCloses() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.onBackPressed();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.web_notice_cancel).performClick();
        assertFalse(notice.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // Each back press shows a new dialog, so the latest one is read again rather than reusing
        // notice.
        ShadowDialog.getLatestDialog().findViewById(R.id.web_notice_exit).performClick();
        assertTrue(home.isFinishing());
    }
}
