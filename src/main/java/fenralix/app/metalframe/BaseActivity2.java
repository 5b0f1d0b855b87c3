/*
 * Handles taps on the metal frame photo selection screen. Kinds 0 and 1 read a folder number from
 * the tapped view's tag, rebuild photoIds as indexes into PhotoRepository.photos, set the title,
 * and switch from the folder list to the photo grid. Kind 2 removes the tagged item from the
 * shared selection and redraws.
 */
package fenralix.app.metalframe;

import android.view.View;

import app.model.SelectedItem;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * BaseActivity2 - 메탈 액자 사진 선택 화면의 누름. 0, 1: 사진첩 줄(또는 그 썸네일, 태그가 사진첩
 * 번호, -1 은 모든 사진)을 누르면 사진첩 목록을 닫고 그 사진첩의 사진을 연다. 2: 고른 사진 줄의 빼기 단추(태그가 고른
 * 사진)를 누르면 선택에서 뺀다.
 */
public final class BaseActivity2 implements View.OnClickListener {
    public final MetalFrameSelectImageActivity activity;
    public final int kind;

    public BaseActivity2(MetalFrameSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        MetalFrameSelectImageActivity a = activity;
        if (kind == 2) {
            SelectionStore.removeSelected(SelectionStore.selectedItems, (SelectedItem) v.getTag());
            a.refreshSelectedView();
            a.refreshAdapter();
            return;
        }
        // For kinds 0 and 1 the tag must be an Integer; any negative value means all photos.
        int folder = (Integer) v.getTag();
        a.selectedFolderIndex = folder;
        a.currentSource = 0;
        a.photoIds.clear();
        for (int i = 0; i < PhotoRepository.photos.size(); i++) {
            // Stores positions, not photos: if folder 2 holds the photos at positions 0 and 5,
            // photoIds becomes [0, 5].
            if (folder < 0 || PhotoRepository.photos.elementAt(i).groupId == folder) {
                a.photoIds.add(i);
            }
        }
        if (folder < 0) {
            a.selectedFolder = null;
            a.titleView.setText("모든 사진");
        } else {
            // The folder number is used as an index into PhotoRepository.folders, so a photo's
            // groupId must equal its folder's position in that list.
            a.selectedFolder = (PhotoFolder) PhotoRepository.folders.elementAt(folder);
            a.titleView.setText(a.selectedFolder.name);
        }
        a.allPhotosLayout.setVisibility(View.GONE); // 사진첩 목록과 사진 출처 단추를 닫고 사진 격자를 연다
        a.categoryLayout.setVisibility(View.GONE);
        a.selectedListLayout.setVisibility(View.VISIBLE);
        a.categoryOpen = false;
        // Groups are rebuilt with the current sortType only after the id list is complete.
        a.buildPhotoGroups(a.sortType);
    }
}
