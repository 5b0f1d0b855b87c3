/*
 * Drag listener that declines every drag event by always returning false.
 */
package fenralix.app;

import android.view.DragEvent;
import android.view.View;

public final class NoOpDragListener implements View.OnDragListener
{
    @Override
    public final boolean onDrag(final View view, final DragEvent dragEvent) {
        return false;
    }
}
