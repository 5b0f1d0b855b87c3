/*
 * Handles taps in the sticker photo picker. Kind 2 removes the tapped selection and refreshes the
 * lists. The other kinds open a folder by filling groupPhotoIndexes with the matching positions in
 * PhotoRepository.photos and switching the panels.
 */
package fenralix.app.sticker;

import android.view.View;

import app.model.SelectedItem;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * SelectImageClickListener - 스티커 사진 선택 화면의 누름. 0, 1: 폴더 줄(또는 그 썸네일, 태그가 폴더
 * 번호, -1 은 모든 사진)을 누르면 그 폴더의 사진을 연다. 2: 고른 사진 줄의 빼기 단추(태그가 고른
 * 사진)를 누르면 선택에서 뺀다.
 */
public final class SelectImageClickListener implements View.OnClickListener {
    public final StickerSelectImageActivity activity;
    public final int kind;

    public SelectImageClickListener(StickerSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        StickerSelectImageActivity a = activity;
        if (kind == 2) {
            SelectionStore.removeSelected(SelectionStore.selectedItems, (SelectedItem) v.getTag());
            a.updateSelectedList();
            a.updateGroupAdapter();
            return;
        }
        // Kinds 0 and 1 need an Integer tag, and a negative value means all photos.
        int folderId = (Integer) v.getTag();
        a.folderIndex = folderId;
        a.sourceType = 0;
        a.groupPhotoIndexes.clear();
        // For example, tag 2 keeps the positions whose groupId is 2, and tag -1 keeps every
        // position.
        for (int i = 0; i < PhotoRepository.photos.size(); i++) {
            if (folderId < 0 || PhotoRepository.photos.elementAt(i).groupId == folderId) {
                a.groupPhotoIndexes.add(i);
            }
        }
        // A non-negative tag is used as a position in folders, so folder ids must match folder
        // positions.
        a.titleText.setText(folderId < 0 ? "모든 사진" : ((PhotoFolder) PhotoRepository.folders.elementAt(folderId)).name);
        a.groupPanel.setVisibility(View.GONE);
        a.photoContainer.setVisibility(View.VISIBLE);
        a.selectedPhotosLayout.setVisibility(View.GONE);
        a.buildGroupItems(0);
    }
}
