/*
 * Handles two kinds of tap on the calendar photo selection screen. Kinds 0 and 1 open a folder:
 * they switch the toolbar into list mode and rebuild photoIds from the shared repository. Kind 2
 * removes one selected photo. It frees that photo's slot flag and repository mark, then redraws
 * the three lists.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import app.model.SelectedItem;
import fenralix.app.R;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * ItemClickListener - 캘린더(s8) 사진 선택 화면의 누름. 0, 1: 폴더 줄(또는 그 썸네일, 태그가 폴더 번호,
 * -1 은 모든 사진)을 누르면 그 폴더의 사진을 연다. 2: 고른 사진 줄의 빼기 단추 (태그 SelectedItem) -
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
        if (kind != 2) {
            CalendarS8_SelectImageActivity a = activity;
            // The tag is an Integer folder id; a negative value, such as -1, means every photo.
            int folder = (Integer) view.getTag();
            a.selectedFolderIndex = folder;
            a.sourceType = 0;
            a.allPhotosMode = false;
            // The lookup is skipped for negative ids, so the title falls back to "모든 사진".
            PhotoFolder photoFolder = folder < 0 ? null : PhotoRepository.findFolder(folder);
            a.titleText.setText(photoFolder == null ? "모든 사진" : photoFolder.name);
            ((ImageView) a.findViewById(R.id.all_photos)).setImageResource(R.drawable.select_image_dark);
            a.toolbarLayout.setVisibility(View.VISIBLE);
            a.findViewById(R.id.tv_sort).setVisibility(View.VISIBLE);
            a.allPhotosLayout.setVisibility(View.GONE);
            a.categoryLayout.setVisibility(View.GONE);
            // photoIds holds positions in PhotoRepository.photos, not photo ids. For example,
            // folder 3 with photos at positions 0 and 4 gives [0, 4].
            a.photoIds.clear();
            for (int i = 0; i < PhotoRepository.photos.size(); i++) {
                if (folder < 0 || PhotoRepository.photos.elementAt(i).groupId == folder) {
                    a.photoIds.add(i);
                }
            }
            // Groups are rebuilt only after photoIds is complete, because they are built from it.
            a.buildPhotoGroups(0);
            return;
        }
        SelectedItem item = (SelectedItem) view.getTag();
        // Strip views without a SelectedItem tag are ignored.
        if (item == null) {
            return;
        }
        SelectionStore.selectedItems.remove(item);
        // Both indexes are range-checked, so a stale page or slot index is skipped instead of
        // throwing.
        if (item.pageIndex < activity.selectStatus.size()) {
            ArrayList slots = (ArrayList) activity.selectStatus.get(item.pageIndex);
            if (item.slotIndex < slots.size()) {
                slots.set(item.slotIndex, Boolean.FALSE);
            }
        }
        // Only source type 0 photos come from the device repository; other sources have no entry
        // there to unmark.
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
