/*
 * Keeps the cell being dragged in dragSource between startDrag and drop, and mirrors that state
 * into dragLayer.dragging whenever a layer is attached. drop always clears both, so each startDrag
 * pairs with exactly one drop. Dropping onto the source cell itself, or dropping with no drag
 * started, returns null.
 */
package drag;

import android.content.Context;
import android.view.View;

import fenralix.app.drag.IxriTraDragLayer;

/**
 * 포토북 면 안에서 사진 칸끼리 사진을 끌어 옮기는 것을 이어 주는 관리자. 칸이 길게 눌리면
 * startDrag 로 끄는 칸을 기억하고, 놓인 칸에서 drop 으로 두 칸의 사진을 맞바꾼다.
 */
public class DragController {

    public final Context context;
    public IxriTraDragLayer dragLayer;
    public View dragSource;

    public DragController(Context context) {
        this.context = context;
    }

    public final void startDrag(View source) {
        // Calling startDrag again before drop simply replaces the earlier source.
        dragSource = source;
        if (dragLayer != null) {
            dragLayer.dragging = true;
        }
    }

    public final boolean isDragging() {
        return dragSource != null;
    }

    /** 끌던 칸을 놓는다. 놓인 곳이 다른 칸이면 그 칸을 돌려준다. */
    public final View drop(View target) {
        View source = dragSource;
        dragSource = null;
        if (dragLayer != null) {
            dragLayer.dragging = false;
        }
        return source != null && source != target ? source : null;
    }
}
