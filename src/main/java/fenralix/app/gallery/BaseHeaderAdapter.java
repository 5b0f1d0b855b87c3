/*
 * Provides a RecyclerView adapter over a plain list whose rows are either headers or photo cells.
 * Each row's type comes from its GalleryItem.type. That type picks the layout registered through
 * addItemType and, on a grid, how many columns the row spans. Subclasses fill rows in convert.
 * Child clicks from every holder go to one listener, which can be set or replaced at any time.
 */
package fenralix.app.gallery;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 헤더 (날짜/폴더 줄)와 사진 칸을 한 목록에 보여 주는 RecyclerView 어댑터의 바탕.
 * 하위 클래스는 setupItemTypes() 에서 줄 종류마다 레이아웃을 addItemType 으로 정하고, convert() 에서 한 줄을 채운다.
 * 줄 종류는 GalleryItem.type (1 = 헤더, 2 = 사진).
 */
public abstract class BaseHeaderAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Maps a row type to its layout resource; stays empty until the subclass calls setupItemTypes.
     */
    private final SparseIntArray layouts = new SparseIntArray();
    private List data;
    private OnItemChildClickListener onItemChildClickListener;

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseHeaderAdapter adapter, View view, int position);
    }

    public BaseHeaderAdapter(List data) {
        // A null list becomes an empty one, so getItemCount and getItemViewType never see null
        // data.
        this.data = data == null ? new ArrayList() : data;
    }

    /** 줄 종류마다 레이아웃을 정한다. 생성자가 끝난 뒤 하위 클래스가 부른다. */
    public abstract void setupItemTypes();

    /** position 의 항목으로 한 줄을 채운다. */
    public abstract void convert(BaseViewHolder helper, Object item);

    public final void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    public List getData() {
        return data;
    }

    public void setNewData(List data) {
        // The caller's list itself is kept, not copied, so later changes to it appear on the next
        // redraw.
        this.data = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing, which lets span lookups run
        // while the list is changing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        if (item instanceof GalleryItem) {
            return ((GalleryItem) item).type;
        }
        // Anything that is not a GalleryItem is drawn as a photo cell.
        return 2;
    }

    /** 격자에서는 헤더 줄이 한 줄을 다 차지한다 (SpacingDecoration 이 그렇게 읽는다). */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers span all columns and every other row takes one; with 4 columns a
                    // header gets 4. The bounds check keeps a stale position from reaching
                    // getItemViewType.
                    return position < getItemCount() && getItemViewType(position) == 1 ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type with no registered layout falls back to the photo-cell layout of type 2.
        int layout = layouts.get(viewType, layouts.get(2));
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.setChildClickListener((v, position) -> {
            // The listener is read at click time, so one set after the holders were created still
            // receives the click.
            if (onItemChildClickListener != null) {
                onItemChildClickListener.onItemChildClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, data.get(position));
    }
}
