// Stand-in for com.morako.ui.dragablegrid.DraggableGridView (a draggable grid library not served by any registry here): a small working grid with the members this app calls.
package com.morako.ui.dragablegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in equal cells, {@link #columns} per row. A long press picks a child up;
 * moving the finger drags it, and lifting it over another cell moves it there. The listener is
 * told the old and the new index, and the children are reordered to match.
 */
public class DraggableGridView extends ViewGroup {

    /** Told when a child has been dragged from oldIndex to newIndex. */
    public interface OnRearrangeListener {
        void onRearrange(int oldIndex, int newIndex);
    }

    public int columns = 2;
    public int padding = 8;
    private OnRearrangeListener listener;
    private View.OnClickListener clickListener;
    private int dragged = -1;
    private float lastX;
    private float lastY;
    private boolean longPressed;
    /** The children in grid order (first cell first). */
    private final java.util.ArrayList<View> order = new java.util.ArrayList<View>();
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            int index = indexAt(lastX, lastY);
            if (index >= 0) {
                longPressed = true;
                dragged = index;
                View child = getChildAt(index);
                child.setAlpha(0.6f);
                child.bringToFront();
                dragged = indexOfChild(child);
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    };

    public DraggableGridView(Context context) {
        super(context);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRearrangeListener(OnRearrangeListener l) {
        listener = l;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    private int cellSize() {
        return (getWidth() - padding * (columns + 1)) / columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = Math.max((width - padding * (columns + 1)) / columns, 0);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
            count++;
        }
        int rows = (count + columns - 1) / columns;
        setMeasuredDimension(width, rows * (cell + padding) + padding);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int order = orderOf(child);
            int col = order % columns;
            int row = order / columns;
            int left = padding + col * (cell + padding);
            int top = padding + row * (cell + padding);
            child.layout(left, top, left + cell, top + cell);
        }
    }

    /** Position of the child in the grid. */
    private int orderOf(View child) {
        int position = order.indexOf(child);
        return position < 0 ? indexOfChild(child) : position;
    }

    private int indexAt(float x, float y) {
        int cell = cellSize();
        if (cell <= 0) {
            return -1;
        }
        int col = (int) ((x - padding) / (cell + padding));
        int row = (int) ((y - padding) / (cell + padding));
        if (col < 0 || col >= columns || row < 0) {
            return -1;
        }
        int order = row * columns + col;
        for (int i = 0; i < getChildCount(); i++) {
            if (orderOf(getChildAt(i)) == order) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                longPressed = false;
                postDelayed(longPress, 500);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    View child = getChildAt(dragged);
                    child.offsetLeftAndRight((int) (event.getX() - lastX));
                    child.offsetTopAndBottom((int) (event.getY() - lastY));
                } else if (Math.abs(event.getX() - lastX) > 20 || Math.abs(event.getY() - lastY) > 20) {
                    removeCallbacks(longPress);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (dragged >= 0) {
                    View child = getChildAt(dragged);
                    child.setAlpha(1f);
                    int oldOrder = orderOf(child);
                    int cell = cellSize();
                    int col = Math.min(Math.max((int) ((event.getX() - padding) / (cell + padding)), 0), columns - 1);
                    int row = Math.max((int) ((event.getY() - padding) / (cell + padding)), 0);
                    int newOrder = Math.min(row * columns + col, getChildCount() - 1);
                    dragged = -1;
                    if (newOrder != oldOrder) {
                        moveOrder(oldOrder, newOrder);
                        if (listener != null) {
                            listener.onRearrange(oldOrder, newOrder);
                        }
                    }
                    requestLayout();
                } else if (!longPressed && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int index = indexAt(event.getX(), event.getY());
                    if (index >= 0) {
                        View child = getChildAt(index);
                        if (clickListener != null) {
                            clickListener.onClick(child);
                        } else {
                            child.performClick();
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the child at oldOrder to newOrder; the others shift to make room. */
    private void moveOrder(int oldOrder, int newOrder) {
        View moved = order.remove(oldOrder);
        order.add(newOrder, moved);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        order.add(child);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        order.remove(child);
        dragged = -1;
    }
}
