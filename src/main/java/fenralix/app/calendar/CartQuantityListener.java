/*
 * Toggles one photo in the calendar picker grid. A tap on a photo already in
 * SelectionStore.selected removes it, and a tap on another photo adds it. When maxSelect photos
 * are already chosen, a message dialog appears instead and nothing is added.
 */
package fenralix.app.calendar;

import android.view.View;

import app.model.SelectedItem;
import app.upload.MessageDialog3;
import model.SelectionStore;

/**
 * 캘린더 사진 고르기 격자의 사진 한 칸 클릭: 고름/해제를 바꾼다 (고를 장수 maxSelect 를 넘기면 알린다).
 * 뷰의 태그가 그 칸의 SelectedItem 이다.
 */
public final class CartQuantityListener implements View.OnClickListener {
    public final CalPhotoSelectMainActivity.PhotoAdapter adapter;

    public CartQuantityListener(CalPhotoSelectMainActivity.PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        SelectedItem item = (SelectedItem) v.getTag();
        if (item == null) {
            return;
        }
        // The view's context must be the picker activity, or this cast throws.
        CalPhotoSelectMainActivity a = (CalPhotoSelectMainActivity) v.getContext();
        for (int i = 0; i < SelectionStore.selected.size(); i++) {
            SelectedItem selected = SelectionStore.selected.get(i);
            // An entry matches by id and type, not by object identity, so a grid cell rebuilt with
            // a new SelectedItem still finds its entry; an entry with a null id never matches.
            if (selected.id != null && selected.id.equals(item.id) && selected.type == item.type) {
                SelectionStore.selected.remove(i);
                a.refreshSelectedView();
                adapter.notifyDataSetChanged();
                return;
            }
        }
        // With maxSelect 24 and 24 entries chosen, a tap on a new photo shows the 24-photo limit
        // message and leaves the selection unchanged.
        if (SelectionStore.selected.size() >= a.maxSelect) {
            new MessageDialog3(a, a.maxSelect + "장까지 선택할 수 있습니다.", 1).show();
            return;
        }
        SelectionStore.selected.add(item);
        a.refreshSelectedView();
        adapter.notifyDataSetChanged();
    }
}
