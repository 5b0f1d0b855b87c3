/*
 * Handles taps in the canvas picker, chosen by kind. Kind 2 removes the tagged SelectedItem from
 * the shared selection and redraws. Kinds 0 and 1 open the tagged album: they rebuild photoIds
 * with matching repository indices, set the title and folder, hide the folder and all-photos
 * panels, show the source panel and build the list in the current sort order.
 */
package fenralix.app.canvas;

import android.view.View;

import app.model.SelectedItem;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * ItemClickListener - 캔버스 액자 사진 선택 화면의 누름. 0, 1: 사진첩 줄(또는 그 표지, 태그가 사진첩
 * 번호, -1 은 모든 사진)을 누르면 그 사진첩의 사진을 연다. 2: 고른 사진 줄의 빼기 단추(태그가 고른
 * 사진)를 누르면 선택에서 뺀다.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final CanvasFrameSelectImageActivity activity;
    public final int kind;

    public ItemClickListener(CanvasFrameSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        CanvasFrameSelectImageActivity a = activity;
        if (kind == 2) {
            // For kind 2 the tag must be the SelectedItem shown in that strip entry.
            SelectionStore.removeSelected(SelectionStore.selectedItems, (SelectedItem) v.getTag());
            a.updateSelectedView();
            a.refreshAdapter();
            return;
        }
        // Kinds 0 and 1 need an Integer tag; a null tag throws when it is unboxed.
        int album = (Integer) v.getTag();
        a.selectedAlbumId = album;
        a.sourceType = 0;
        // photoIds is rebuilt from scratch. Album -1 keeps every repository index; any other album
        // keeps only the indices whose groupId matches. For example, groupIds 2,1,2,2,0 with album
        // 2 give [0,2,3].
        a.photoIds.clear();
        for (int i = 0; i < PhotoRepository.photos.size(); i++) {
            if (album < 0 || PhotoRepository.photos.elementAt(i).groupId == album) {
                a.photoIds.add(i);
            }
        }
        if (album < 0) {
            a.selectedFolder = null;
            a.titleText.setText("모든 사진");
        } else {
            // The album number also indexes folders, so a photo's groupId and its folder's
            // position must agree.
            a.selectedFolder = (PhotoFolder) PhotoRepository.folders.elementAt(album);
            a.titleText.setText(a.selectedFolder.name);
        }
        a.folderLayout.setVisibility(View.GONE); // the folder list closes on the picked folder's photos
        a.allPhotosLayout.setVisibility(View.GONE);
        a.sourceLayout.setVisibility(View.VISIBLE);
        a.buildPhotoList(a.sortIndex);
    }
}
