/*
 * Handles taps on the aluminum frame photo screen. Kind 2 removes a selected photo. Other kinds
 * open an album by rebuilding the screen's list of photo indexes from the shared photo repository,
 * then updating the title, panels and sort. The view's tag carries the item to remove or the album
 * number.
 */
package frame;

import android.view.View;

import app.model.SelectedItem;
import fenralix.app.aluminum.AluminumSelectImageActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * ItemClickListener - 알루미늄 액자 사진 선택 화면의 누름. 0, 1: 사진첩 줄(또는 그 썸네일, 태그가
 * 사진첩 번호, -1 은 모든 사진)을 누르면 그 사진첩의 사진을 연다. 2: 고른 사진 줄의 빼기 단추(태그가
 * 고른 사진)를 누르면 선택에서 뺀다.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final AluminumSelectImageActivity activity;
    public final int kind;

    public ItemClickListener(AluminumSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        AluminumSelectImageActivity a = activity;
        if (kind == 2) {
            SelectionStore.removeSelected(SelectionStore.selectedItems, (SelectedItem) v.getTag());
            a.updateSelectedBar();
            a.refreshAdapter();
            return;
        }
        // The tag must be an Integer here; any negative value means all photos.
        int album = (Integer) v.getTag();
        a.selectedAlbum = album;
        a.sourceType = 0;
        // The list holds positions in the shared photo list, not photo ids; with group ids 0, 1, 0
        // and album 0, it holds 0 and 2.
        a.photoIds.clear();
        for (int i = 0; i < PhotoRepository.photos.size(); i++) {
            if (album < 0 || PhotoRepository.photos.elementAt(i).groupId == album) {
                a.photoIds.add(i);
            }
        }
        if (album < 0) {
            a.currentFolder = null;
            a.titleText.setText("모든 사진");
        } else {
            // The album number is also the position in the shared folder list.
            a.currentFolder = (PhotoFolder) PhotoRepository.folders.elementAt(album);
            a.titleText.setText(a.currentFolder.name);
        }
        a.searchLayout.setVisibility(View.GONE); // the folder list closes on the picked folder's photos
        a.albumTitleLayout.setVisibility(View.GONE);
        a.sourceLayout.setVisibility(View.VISIBLE);
        // The sort runs after the index list is rebuilt, so it orders the new album's photos.
        a.applySortOrder(a.selectedSort);
    }
}
