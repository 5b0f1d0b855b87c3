package fenralix.app.photocard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import fenralix.app.R;

/** Photo card (photocard_make_3x5): the finish chosen in the dialog shows and goes with the card kind to the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotocardOptionActivityTest {

    @Test
    public void chosenFinishGoesToTheEditScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotocardOptionActivity.class).putExtra("TYPE", 26);
        PhotocardOptionActivity activity = Robolectric.buildActivity(PhotocardOptionActivity.class, intent).setup().get();
        activity.findViewById(R.id.photocard_option_choose).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.print_choice_list);
        choices.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("포토카드 / 스파클", ((TextView) activity.findViewById(R.id.photocard_option_summary)).getText().toString());

        activity.findViewById(R.id.photocard_option_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoCardEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(26, next.getIntExtra("TYPE", 0));
        assertEquals(2, next.getIntExtra("OPTION", 0));
    }
}
