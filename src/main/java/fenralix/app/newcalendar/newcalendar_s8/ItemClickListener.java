package fenralix.app.newcalendar.newcalendar_s8;

import android.view.View;

import java.util.ArrayList;

import app.model.SelectedItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * ItemClickListener - 캘린더(s8) 사진 선택 화면 고른 사진 줄의 빼기 단추 (kind 2, 태그 SelectedItem):
 * 그 사진을 고른 목록에서 빼고 그 칸을 비운다.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final CalendarS8_SelectImageActivity activity;
    public final int kind;

    public ItemClickListener(CalendarS8_SelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        SelectedItem item = (SelectedItem) view.getTag();
        if (item == null) {
            return;
        }
        SelectionStore.selectedItems.remove(item);
        if (item.pageIndex < activity.selectStatus.size()) {
            ArrayList slots = (ArrayList) activity.selectStatus.get(item.pageIndex);
            if (item.slotIndex < slots.size()) {
                slots.set(item.slotIndex, Boolean.FALSE);
            }
        }
        if (item.sourceType == 0 && item.id != null) {
            PhotoItem photo = PhotoRepository.findById(item.id);
            if (photo != null) {
                photo.selected = false;
            }
        }
        activity.refreshPhotoList();
        activity.refreshSelectedStrip();
        activity.refreshPreviewGallery();
    }
}
