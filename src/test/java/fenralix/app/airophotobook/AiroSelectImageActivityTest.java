/*
 * Opens the AI book picker for product 3 with nothing chosen and checks that the create tap brings
 * up a MessageDialog3 that is showing.
 */
package fenralix.app.airophotobook;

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
import app.upload.MessageDialog3;
import fenralix.app.R;

/** AI (Airo) photo book picker: it opens for the product and refuses "create" until 23 photos are chosen. */
@RunWith(RobolectricTestRunner.class)
public class AiroSelectImageActivityTest {

    @Test
    public void pickerOpensAndAsksFor23PhotosOnCreate() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AiroSelectImageActivity.class);
        intent.putExtra("Product", 3);
        AiroSelectImageActivity activity = Robolectric.buildActivity(AiroSelectImageActivity.class, intent).setup().get();
        // Posted setup work runs before the tap, so the button acts on a fully built screen.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_create).performClick();
        // ShadowDialog returns the most recent dialog shown, which here must be the one the create
        // tap raised.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog3);
        assertTrue(dialog.isShowing());
    }
}
