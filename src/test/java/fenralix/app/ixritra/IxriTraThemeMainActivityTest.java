/*
 * Builds the photo-book theme screen through Robolectric with a cover size and a theme name of
 * "-1". It expects the screen to be in new-book mode. It then taps the top option button and
 * expects a ThemeOptionDialog to be showing.
 */
package fenralix.app.ixritra;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.test.core.app.ApplicationProvider;
import fenralix.app.R;

/** Photo book (book_make from the web bridge): the theme list comes up for a new book and its option button opens the theme filter. */
@RunWith(RobolectricTestRunner.class)
public class IxriTraThemeMainActivityTest {

    @Test
    public void newBookThemeListOpensItsFilter() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), IxriTraThemeMainActivity.class);
        intent.putExtra("CoverSize", 3);
        // With this theme name the screen is expected to set newMake. The later assertion depends
        // on that, not on any theme being loaded.
        intent.putExtra("themeName", "-1");
        IxriTraThemeMainActivity activity = Robolectric.buildActivity(IxriTraThemeMainActivity.class, intent).setup().get();
        // Runs the work posted to the main looper during setup, so newMake and the option button's
        // listener are in place before they are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.newMake);
        activity.findViewById(R.id.btn_top_option).performClick();
        // The dialog the click opened is taken from Robolectric's record of the most recent
        // dialog, so no other dialog may open between the click and this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ThemeOptionDialog);
        assertTrue(dialog.isShowing());
    }
}
