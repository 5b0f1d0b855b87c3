/*
 * Handles the remove button on one entry of the calendar picker's selected-photo strip. It drops
 * that entry from the shared SelectionStore.selected list, then redraws the strip and, if one
 * exists, the photo grid so the grid's check marks match.
 */
package fenralix.app.calendar;

import android.view.View;

import app.model.SelectedItem;
import model.SelectionStore;

/**
 * 캘린더 사진 고르기 아래 고른 사진 줄의 빼기 단추: 그 사진(selectedItem)을 고른 목록에서 뺀다. kind 0 뿐이다.
 */
public final class CartCheckListener implements View.OnClickListener {
    public final CalPhotoSelectMainActivity activity;
    public final SelectedItem selectedItem;
    public final int kind;

    public CartCheckListener(CalPhotoSelectMainActivity activity, SelectedItem selectedItem, int kind) {
        this.activity = activity;
        this.selectedItem = selectedItem;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // remove(Object) takes out the stored entry itself; if it is no longer in the list, the
        // list is left as it was.
        SelectionStore.selected.remove(selectedItem);
        activity.refreshSelectedView();
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
