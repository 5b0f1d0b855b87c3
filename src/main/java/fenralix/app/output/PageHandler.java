/*
 * Handles clicks in the photo picker by kind. Kind 2 removes the tapped item from SelectionStore,
 * clears the selected flag of a source-0 photo, and redraws the grid and strip. Every other kind
 * reads a folder id from the view tag and switches to the category view. It then rebuilds
 * photoIndexList from the indexes of PhotoRepository.photos in that folder, or from all of them
 * for a negative id, and repopulates the grid.
 */
package fenralix.app.output;

import app.model.SelectedItem;
import model.SelectionStore;

import android.view.View;

import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

/**
 * Click listener of OutputSelectDuplicationImageActivity: kinds 0 and 1 are an album row and its
 * thumbnail (the row's tag is the folder id, -1 for all photos): the photo list is rebuilt for that
 * album. Kind 2 is a photo of the selected strip (its tag is the SelectedItem): it is taken out of
 * the selection.
 */
public final class PageHandler implements View.OnClickListener {
    public final OutputSelectDuplicationImageActivity activity;
    public final int kind;

    public PageHandler(OutputSelectDuplicationImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        OutputSelectDuplicationImageActivity act = activity;
        if (kind == 2) {
            SelectedItem item = (SelectedItem) view.getTag();
            SelectionStore.selectedItems.remove(item);
            // Only source-0 items are looked up in PhotoRepository by id; other items are only
            // removed from the store.
            if (item.source == 0) {
                PhotoItem photo = PhotoRepository.findPhoto(item.id);
                if (photo != null) {
                    photo.selected = false;
                }
            }
            act.refreshPhotoGrid();
            act.refreshSelectedStrip();
            return;
        }
        act.folderIndex = ((Integer) view.getTag()).intValue();
        act.allPhotosLayout.setVisibility(View.GONE);
        act.categoryLayout.setVisibility(View.VISIBLE);
        // Any negative tag means all photos; a folder id with no album returns after the layouts
        // have already been switched, leaving the list unchanged.
        if (act.folderIndex >= 0) {
            act.selectedFolder = PhotoRepository.findAlbum(act.folderIndex);
            if (act.selectedFolder == null) {
                return;
            }
            act.titleText.setText(act.selectedFolder.name);
        } else {
            act.titleText.setText("모든 사진");
        }
        act.sourceType = 0;
        act.photoIndexList.clear();
        for (int i = 0; i < PhotoRepository.photos.size(); i++) {
            PhotoItem photo = (PhotoItem) PhotoRepository.photos.elementAt(i);
            // Indexes are stored, not photos: folder 3 with photos at positions 0 and 5 gives [0,
            // 5].
            if (act.folderIndex < 0 || photo.folderId == act.folderIndex) {
                act.photoIndexList.add(i);
            }
        }
        // The grid scrolls back to the top before repopulating, so the new list is shown from its
        // start.
        act.photoRecycler.scrollToPosition(0);
        act.populateGrid(act.sortIndex);
    }
}
