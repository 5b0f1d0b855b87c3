package fenralix.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher: the splash starts, shows its notice popup once, and goes on to the network checks when it closes. */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    @Test
    public void splashStartsAndGoesOnWhenTheNoticeCloses() {
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
        LogoActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isShowing());
        assertTrue(activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("HOME_SHORTCUT_ICON", false));
    }
}
