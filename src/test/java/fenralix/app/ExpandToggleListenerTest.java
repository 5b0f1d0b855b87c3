/*
 * Inflates one notice_item row and wires its subject view as the notice list does: the row goes in
 * the subject's tagView tag, and an ExpandToggleListener becomes its click listener. Each click
 * should flip the content's visibility and swap the arrow between its up and down drawables.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A notice row opens and closes its content, with the arrow following, as the notice list wires it. */
@RunWith(RobolectricTestRunner.class)
public class ExpandToggleListenerTest {

    @Test
    public void subjectClickTogglesTheContentAndTheArrow() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.notice_item, null);
        View content = row.findViewById(R.id.layoutContent);
        ImageView arrow = row.findViewById(R.id.iv_show);
        // Starts hidden, so the first click must open the content.
        content.setVisibility(View.GONE);
        View subject = row.findViewById(R.id.layoutSubject);
        // The listener is given the row through this tag, set before any click.
        subject.setTag(R.id.tagView, row);
        subject.setOnClickListener(new ExpandToggleListener(0));

        subject.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        // getCreatedFromResId tells which drawable resource the arrow now shows.
        assertEquals(R.drawable.show_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        subject.performClick();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(R.drawable.show_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        // INVISIBLE also counts as closed: a click from it opens the content, so GONE is not the
        // only closed state.
        content.setVisibility(View.INVISIBLE);
        subject.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
