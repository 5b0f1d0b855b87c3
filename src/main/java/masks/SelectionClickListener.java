/*
 * Handles clicks on the mask photo selection screen, reading what was clicked from the view's tag.
 * Kind 2 removes a selected photo and refreshes the bar and the grid. Other kinds switch the
 * visible photo list to one folder.
 */
package masks;

import android.view.View;

import app.model.SelectedItem;
import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * SelectionClickListener - 마스크 사진 선택 화면의 누름. 0, 1: 폴더 줄(또는 그 썸네일)을 누르면 그
 * 폴더(태그가 폴더 번호, -1 은 모든 사진)의 사진을 연다. 2: 고른 사진 줄의 빼기 단추(태그가 고른
 * 사진)를 누르면 선택에서 뺀다.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final MaskSelectImageActivity activity;
    public final int kind;

    public SelectionClickListener(MaskSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        MaskSelectImageActivity a = activity;
        if (kind == 2) {
            SelectionStore.removeSelected(SelectionStore.selectedItems, (SelectedItem) v.getTag());
            a.refreshSelectedBar();
            // The adapter may not exist yet, and the grid refresh is skipped then.
            if (a.photoAdapter != null) {
                a.photoAdapter.notifyDataSetChanged();
            }
            return;
        }
        // The tag must be an Integer here; a negative id means all photos.
        int folderId = (Integer) v.getTag();
        a.folderIndex = folderId;
        a.folderPickerOpen = false;
        a.sourceType = 0;
        a.photoIndexes.clear();
        // photoIndexes holds positions in PhotoRepository.photos, not ids; for folder 2 it keeps
        // every position whose groupId is 2, and for -1 it keeps every position.
        for (int i = 0; i < PhotoRepository.photos.size(); i++) {
            if (folderId < 0 || PhotoRepository.photos.elementAt(i).groupId == folderId) {
                a.photoIndexes.add(i);
            }
        }
        if (folderId < 0) {
            a.titleView.setText("모든 사진");
        } else {
            // The folder id serves as an index into PhotoRepository.folders, so ids must match
            // folder positions.
            a.photoFolder = (PhotoFolder) PhotoRepository.folders.elementAt(folderId);
            a.titleView.setText(a.photoFolder.name);
        }
        a.thumbnailPanel.setVisibility(View.GONE);
        a.firstLoad = false;
        // Reloading with the current sort order rebuilds the grid from the new photoIndexes.
        a.loadItems(a.sortOrder);
    }
}
