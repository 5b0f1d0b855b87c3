/*
 * Horizontal scroller that asks its adapter for every item and places them all in one horizontal
 * LinearLayout. Views are never recycled. Any change or invalidation from the adapter clears the
 * row and builds it again.
 */
package fenralix.app.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * HorizontalListView - 어댑터의 항목을 가로로 늘어놓는 목록 (고른 사진 줄, 썸네일 줄). 어댑터가
 * notifyDataSetChanged 하면 항목을 다시 만든다.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout container;
    private ListAdapter adapter;
    /**
     * Both kinds of adapter notification rebuild the whole row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container's width wraps its content, so it can be wider than the scroll view and
        // scroll sideways.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The observer is removed from the old adapter so that its later changes no longer
            // rebuild this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A rebuild runs even for a null adapter, which just empties the row.
        rebuild();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /** 가로 위치 x(픽셀)로 부드럽게 옮긴다 */
    public void scrollTo(int x) {
        // This one-argument overload scrolls smoothly and leaves the vertical position at 0.
        // View's own scrollTo(int, int) is untouched.
        smoothScrollTo(x, 0);
    }

    /** 목록의 끝으로 옮긴다 */
    public void scrollToEnd() {
        // Posting waits for the next layout pass, so a scroll right after a rebuild reaches the
        // new end.
        post(() -> fullScroll(FOCUS_RIGHT));
    }

    private void rebuild() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so every rebuild creates a new view for each item.
            container.addView(adapter.getView(i, null, container));
        }
    }
}
