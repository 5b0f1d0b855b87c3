/*
 * Handles taps on the probook photo-picking screen by changing the activity's public state and
 * then redrawing it. Removing a picked photo undoes the mark in three places: the shared
 * SelectionStore.selected list, the per-page slot flags in selectStatus, and the selected flag on
 * the device PhotoItem. Opening a folder rebuilds photoIds as positions in PhotoRepository.photos
 * and switches which panels are shown.
 */
package fenralix.app.dicabook.probook;

import android.view.View;

import java.util.ArrayList;

import app.model.SelectedItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * DuplicationSelectionListener - 프로북 사진 선택 화면의 누름 처리.
 * kind 0: 폴더 줄 (태그 folderId, -1 = 모든 사진) - 폴더 목록을 닫고 그 폴더의 사진을 격자에 편다.
 * kind 1: 폴더 미리보기 그림 - 같은 폴더를 편다.
 * kind 2: 고른 사진 줄의 빼기 단추 (태그 SelectedItem) - 그 사진을 고른 목록에서 빼고 그 칸을 비운다.
 */
public final class DuplicationSelectionListener implements View.OnClickListener {
    public final DicaBookSelectImageActivity activity;
    public final int kind;

    public DuplicationSelectionListener(DicaBookSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        DicaBookSelectImageActivity a = activity;
        if (kind == 2) {
            SelectedItem item = (SelectedItem) view.getTag();
            if (item == null) {
                return;
            }
            SelectionStore.selected.remove(item);
            // Both the page index and the slot index are checked against the current sizes. An
            // item whose page or slot no longer exists is still removed from the list, and no
            // exception is thrown.
            if (item.pageIndex < a.selectStatus.size()) {
                ArrayList slots = (ArrayList) a.selectStatus.get(item.pageIndex);
                if (item.slotIndex < slots.size()) {
                    slots.set(item.slotIndex, Boolean.FALSE);
                }
            }
            // Only items of source type 0 that carry an id are looked up in PhotoRepository; if no
            // photo is found, nothing more happens.
            if (item.sourceType == 0 && item.id != null) {
                PhotoItem photo = PhotoRepository.findById(item.id);
                if (photo != null) {
                    photo.selected = false;
                }
            }
            // The three redraws run after all state changes, so the grid, the picked strip and the
            // preview all show the same selection.
            a.refreshPhotoList();
            a.refreshSelectedList();
            a.updatePreviewAdapter();
            return;
        }
        // Kinds 0 and 1 both reach this point and differ only in which view was tapped. A tag that
        // is not an Integer does nothing.
        Object tag = view.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        int folderId = (Integer) tag;
        a.folderIndex = folderId;
        a.sourceType = 0;
        a.photoIds.clear();
        for (int i = 0; i < PhotoRepository.photos.size(); i++) {
            // A negative id matches every photo. With photos in folders 0, 1, 0, tag -1 gives
            // photoIds [0, 1, 2] and tag 0 gives [0, 2].
            if (folderId < 0 || PhotoRepository.photos.elementAt(i).folderId == folderId) {
                a.photoIds.add(i);
            }
        }
        a.currentAlbum = folderId < 0 ? null : PhotoRepository.findFolder(folderId);
        if (a.titleText != null) {
            a.titleText.setText(a.currentAlbum == null ? "모든 사진" : a.currentAlbum.name);
        }
        // 폴더 목록과 사진 출처 단추를 닫고 그 폴더의 사진 격자를 연다
        a.allPhotosMode = false;
        a.allPhotosLayout.setVisibility(View.GONE);
        a.sourceLayout.setVisibility(View.GONE);
        a.sourceSelectLayout.setVisibility(View.VISIBLE);
        a.buildGallery(a.sortIndex);
    }
}
