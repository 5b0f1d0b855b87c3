/*
 * Click listener for the photo picker, whose kind fixes its job: kinds 0 and 1 both open a folder,
 * and kind 2 removes a selected photo. Opening a folder rebuilds activity.photoIds from the shared
 * repository, sets the header title, hides the folder lists and regroups the photos by the current
 * sort. Removal updates the shared selection store and the photo's selected flag, then redraws the
 * bar, the list and the preview.
 */
package fenralix.app.newphotobook;

import android.view.View;

import app.model.SelectedItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * PermissionCallback - 아이리트라 사진 선택 화면의 누름 처리.
 * kind 0: 폴더 줄을 누르면 폴더 목록을 닫고 그 폴더(태그 folderId, -1 = 모든 사진)의 사진을 목록에 편다.
 * kind 1: 폴더 미리보기 그림을 누를 때도 같은 폴더를 편다.
 * kind 2: 고른 사진 줄의 빼기 단추 (태그 SelectedItem) - 그 사진을 고른 목록에서 뺀다.
 */
public final class PermissionCallback implements View.OnClickListener {
    public final IxriTraSelectImageActivity activity;
    public final int kind;

    public PermissionCallback(IxriTraSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            removeSelected((SelectedItem) view.getTag());
            return;
        }
        Object tag = view.getTag();
        // A view without an Integer tag is ignored, so only folder rows and previews tagged with
        // an id react.
        if (!(tag instanceof Integer)) {
            return;
        }
        openFolder((Integer) tag);
    }

    private void openFolder(int folderId) {
        activity.selectedFolderIndex = folderId;
        activity.sourceType = 0;
        // photoIds holds repository positions, not photo ids; with folderId -1, every position
        // from 0 to size-1 is added.
        activity.photoIds.clear();
        String title = "모든 사진";
        for (int i = 0; i < PhotoRepository.photos.size(); i++) {
            PhotoItem photo = PhotoRepository.photos.elementAt(i);
            if (folderId < 0 || photo.folderId == folderId) {
                activity.photoIds.add(i);
            }
        }
        if (folderId >= 0) {
            for (int i = 0; i < PhotoRepository.folders.size(); i++) {
                if (PhotoRepository.folders.elementAt(i).folderId == folderId) {
                    // If several folders share an id, the last name wins; an unmatched id keeps
                    // the all-photos title.
                    title = PhotoRepository.folders.elementAt(i).name;
                }
            }
        }
        activity.headerTitle.setText(title);
        activity.categoryMode = false; // 폴더 목록을 닫는다
        activity.allPhotosLayout.setVisibility(View.GONE);
        activity.categoryLayout.setVisibility(View.GONE);
        activity.toolbarLayout.setVisibility(View.VISIBLE);
        activity.buildPhotoGroups(activity.selectedSort);
    }

    private void removeSelected(SelectedItem item) {
        if (item == null) {
            return;
        }
        SelectionStore.selectedItems.remove(item);
        // Only sourceType 0 entries map back to repository photos, so entries from other sources
        // are simply removed from the store.
        if (item.sourceType == 0 && item.id != null) {
            PhotoItem photo = PhotoRepository.findById(item.id);
            if (photo != null) {
                photo.selected = false;
            }
        }
        activity.updateSelectedBar();
        activity.refreshPhotoList();
        activity.refreshPreviewAdapter();
    }
}
