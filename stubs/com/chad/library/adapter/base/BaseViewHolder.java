// Stand-in for the view holder of BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): only the
// members this app calls.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;

/**
 * The app's own copy of the view holder of BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no
 * registry on the build's class path serves: a RecyclerView holder that caches the views it looks up and
 * sets text, images and visibility by view id. Only the members the app calls.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private ChildClickListener childClickListener;

    /** Receives the clicks of the child views registered with addOnClickListener. */
    public interface ChildClickListener {
        void onItemChildClick(View view, int position);
    }

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** VISIBLE when visible, else INVISIBLE (the view keeps its place). */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Makes the child view clickable and hands its clicks, with this holder's position, to the adapter's listener. */
    public BaseViewHolder addOnClickListener(int viewId) {
        childClickViewIds.add(viewId);
        View view = getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (childClickListener != null && getLayoutPosition() != RecyclerView.NO_POSITION) {
                    childClickListener.onItemChildClick(v, getLayoutPosition());
                }
            });
        }
        return this;
    }

    public LinkedHashSet<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    public void setChildClickListener(ChildClickListener listener) {
        this.childClickListener = listener;
    }
}
