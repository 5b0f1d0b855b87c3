/*
 * Extends GridLayoutManager with a span rule that knows about headers, and with a layout pass that
 * catches index errors instead of crashing.
 */
package fenralix.app.gallery;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 갤러리 격자의 GridLayoutManager. 헤더 줄 (GalleryItem.type 1) 은 한 줄을 다 차지한다. 목록이 바뀌는 도중의 배치
 * 오류 (IndexOutOfBoundsException) 는 그 배치만 건너뛴다.
 */
public final class WrapContentGridLayoutManager extends GridLayoutManager {

    /** 배치에는 Context 가 쓰이지 않으므로 칸 수만 받는다. */
    public WrapContentGridLayoutManager(int spanCount) {
        super((Context) null, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        final RecyclerView recyclerView = view;
        // The lookup is installed on attach and reads the adapter each time it is called, so
        // headers still get the full width after the adapter is replaced. Any other adapter gets
        // one column per row.
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter instanceof BaseHeaderAdapter) {
                    Object item = ((BaseHeaderAdapter) adapter).getItem(position);
                    // getItem returns null for a stale position, which falls through to a single
                    // column.
                    if (item instanceof GalleryItem && ((GalleryItem) item).type == 1) {
                        return getSpanCount();
                    }
                }
                return 1;
            }
        });
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
