package fenralix.app.transparentphotocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fenralix.app.R;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.id.PrintProductTask;

/** Transparent photo card option screen (transparency_card_make): the chosen count and coating go on "next" to the card editor, which opens from them. */
@RunWith(RobolectricTestRunner.class)
public class TransparentPhotoCardOptionNextTest {

    private static CardOption option(int count, int selected) {
        CardOption option = new CardOption();
        option.productCount = count;
        option.selected = selected;
        return option;
    }

    @Test
    public void nextOpensTheEditorWithTheChosenCountAndCoating() {
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // config.asp is not downloaded
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TransparentPhotoCardOptionActivity.class).putExtra("TYPE", 25);
        TransparentPhotoCardOptionActivity activity = Robolectric.buildActivity(TransparentPhotoCardOptionActivity.class, start).setup().get();
        // what PrintProductTask 17 reads from config.asp: two layouts, a 17 (chosen first) and a 34 card option
        for (String xml : new String[] {"tc01", "tc02"}) {
            BookLayout layout = new BookLayout(0);
            layout.xml = xml;
            activity.designInfo.layouts.add(layout);
        }
        activity.options.add(option(17, 1));
        activity.options.add(option(34, 0));
        new PrintProductTask(activity, 17).onPostExecute(null);
        activity.countGroup.findViewById(34).performClick();
        activity.optionImage.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items)).performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("스파클", activity.optionText.getText().toString());

        activity.findViewById(R.id.plain_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardEditActivity.class.getName(), next.getComponent().getClassName());
        CardInfo card = (CardInfo) next.getSerializableExtra("card");
        assertEquals(34, card.pageCount);
        assertEquals(1, card.paperType);
        assertEquals(34, ((DesignInfo) next.getSerializableExtra("designInfo")).pageCount);
        assertFalse(next.getBooleanExtra("fromcart", true));

        CardEditActivity editor = Robolectric.buildActivity(CardEditActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the first layout
        assertEquals("/34)", ((TextView) editor.findViewById(R.id.required_count)).getText().toString());
        assertEquals("2", ((TextView) editor.findViewById(R.id.total_count)).getText().toString());
        assertEquals(2, editor.thumbAdapter.getCount());
    }
}
