/*
 * Hosts a photobook page's image cells and completes the drag that a cell starts on long press.
 * While dragging is true, the layer intercepts every touch and asks the ViewPager not to
 * intercept, so the page cannot swipe. On release it finds the cell under the finger and hands it
 * to the DragController's drop. It then swaps the two cells' photos in the page model, resyncs and
 * redraws. This class only reads dragging; it never sets or clears it.
 */
package fenralix.app.drag;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import app.model.BookPage;
import app.model.PhotoItem3;
import drag.DragController;
import fenralix.app.ixritra.IxriTraPageFragment;
import fenralix.app.ixritra.LayoutDialog;

/**
 * 포토북 면의 사진 칸들을 담는 층. 칸을 길게 눌러 끄는 동안은 면 넘김(ViewPager)이 손가락을
 * 가져가지 못하게 막고, 손을 뗀 곳의 칸과 사진을 맞바꾼다.
 */
public class IxriTraDragLayer extends FrameLayout {

    public DragController dragController;
    public ViewPager pager;
    public boolean dragging;

    public IxriTraDragLayer(Context context) {
        super(context);
    }

    public IxriTraDragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDragController(DragController controller) {
        dragController = controller;
    }

    public final void setPager(ViewPager viewPager) {
        pager = viewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragging) {
            if (pager != null) {
                // Without this request the pager could take the gesture mid-drag and turn the
                // page.
                pager.requestDisallowInterceptTouchEvent(true);
            }
            // Returning true routes the rest of the gesture to onTouchEvent below.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging || dragController == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A cancel drops onto no cell (null), so the controller ends the drag without a swap.
            // Raw screen coordinates are used because findCell compares them with global visible
            // rects.
            IxriTraImageCell target = action == MotionEvent.ACTION_UP
                    ? findCell(this, (int) event.getRawX(), (int) event.getRawY()) : null;
            // drop is given the target even when it is null, and returns the view being dragged.
            // The swap needs that view to be a cell and a target to exist.
            View source = dragController.drop(target);
            if (source instanceof IxriTraImageCell && target != null) {
                swap((IxriTraImageCell) source, target);
            }
        }
        // Move and down events are consumed with no action while dragging.
        return true;
    }

    /**
     * Searches depth-first, in child order, for the first visible cell whose on-screen rect
     * contains the point. A non-cell group is searched only when its own rect contains the point.
     * Returns null when nothing matches, for example on a release outside every cell.
     */
    private static IxriTraImageCell findCell(ViewGroup group, int rawX, int rawY) {
        Rect rect = new Rect();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            // getGlobalVisibleRect fills rect in screen coordinates, matching getRawX and getRawY.
            child.getGlobalVisibleRect(rect);
            if (!rect.contains(rawX, rawY)) {
                continue;
            }
            if (child instanceof IxriTraImageCell) {
                return (IxriTraImageCell) child;
            }
            if (child instanceof ViewGroup) {
                IxriTraImageCell found = findCell((ViewGroup) child, rawX, rawY);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 두 칸의 사진을 맞바꾸고 면을 다시 그린다 */
    private static void swap(IxriTraImageCell source, IxriTraImageCell target) {
        // Uses the source cell's fragment, falling back to the target's.
        IxriTraPageFragment fragment = source.fragment != null ? source.fragment : target.fragment;
        if (fragment == null || fragment.bookPage == null || source.getTag() == null || target.getTag() == null) {
            return;
        }
        BookPage page = fragment.bookPage;
        // Each cell's tag must be its Integer index into page.items.
        int from = (Integer) source.getTag();
        int to = (Integer) target.getTag();
        // Indexes past the end stop the swap; with 3 items, a tag of 3 is ignored.
        if (from >= page.items.size() || to >= page.items.size()) {
            return;
        }
        // Three-step swap through a temporary; dropping a cell on itself leaves the list
        // unchanged.
        PhotoItem3 photo = page.items.get(from);
        page.items.set(from, page.items.get(to));
        page.items.set(to, photo);
        LayoutDialog.syncPhotos(fragment.activity);
        fragment.activity.refreshPager();
    }
}
