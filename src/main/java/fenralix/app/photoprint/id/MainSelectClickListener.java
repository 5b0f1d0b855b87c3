/*
 * Handles clicks on the photo picker screen where each photo is either picked or not. Modes 0 and
 * 1 both switch album. They read an Integer album index from the tag, show the folder panel and
 * dimmed layer, retitle the screen and refill photoIndices with the matching positions in
 * PhotoRepository.photoList, then rebuild the list. Any other mode treats the tag as a
 * SelectedItem, removes it from SelectionStore.items and clears the gallery photo's selected flag.
 * It then updates that photo's folder header and refreshes the adapter.
 */
package fenralix.app.photoprint.id;

import app.model.PhotoGroup;
import app.model.SelectedItem;
import model.SelectionStore;
import model.StickerPhoto;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fenralix.app.R;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

public final class MainSelectClickListener implements View.OnClickListener {

    /**
     * Chooses the action: 0 and 1 switch album, and any other value removes a selection.
     */
    public final int mode;
    public final SelectMainActivity activity;

    public MainSelectClickListener(SelectMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SelectMainActivity act = activity;
        switch (mode) {
            case 0 -> {
                // A negative index means every photo, and the screen then gets the fixed
                // all-photos title.
                act.selectedFolder = ((Integer) view.getTag());
                act.albumPanel.setVisibility(View.GONE);
                ImageView imageView = act.findViewById(R.id.iv_arrow_folder);
                // The arrow and the dimmed layer are only touched if the layout has them, so a
                // layout without these views does not crash here.
                if (imageView != null) imageView.setImageResource(R.drawable.btn0_c_3);
                act.folderPanel.setVisibility(View.VISIBLE);
                RelativeLayout relativeLayout = act.findViewById(R.id.ll_dimmed);
                if (relativeLayout != null) relativeLayout.setVisibility(View.VISIBLE);
                act.bottomBar.setVisibility(View.GONE);
                if (act.selectedFolder >= 0) {
                    act.currentAlbum = PhotoRepository.findAlbum(act.selectedFolder);
                    // If no album matches the index, the handler stops with the panels already
                    // switched and the old title and index list still in place.
                    if (act.currentAlbum == null) return;
                    act.getClass();
                    act.titleText.setText(act.currentAlbum.name);
                } else {
                    act.titleText.setText("모든 사진");
                }
                // Rebuilt from scratch; each entry is a photoList position. For example,
                // selectedFolder 1 with group-1 photos at positions 2 and 5 gives [2, 5].
                act.photoIndices.clear();
                int vp = 0;
                int vc = PhotoRepository.photoList.size();
                while (vp < vc) {
                    PhotoItem photoItem = (PhotoItem) PhotoRepository.photoList.elementAt(vp);
                    if (act.selectedFolder < 0) {
                        act.photoIndices.add(vp);
                    } else if (photoItem.groupId == act.selectedFolder) {
                        act.photoIndices.add(vp);
                    }
                    vp++;
                }
                // Resets the title state and makes the gallery (0) the current source before
                // buildList runs with lastPosition.
                act.titleExpanded = false;
                act.getClass();
                act.currentSource = 0;
                act.photoRecycler.scrollToPosition(0);
                act.buildList(act.lastPosition);
            }
            case 1 -> {
                // Mode 1 repeats mode 0 exactly.
                act.selectedFolder = ((Integer) view.getTag());
                act.albumPanel.setVisibility(View.GONE);
                ImageView imageView = act.findViewById(R.id.iv_arrow_folder);
                if (imageView != null) imageView.setImageResource(R.drawable.btn0_c_3);
                act.folderPanel.setVisibility(View.VISIBLE);
                RelativeLayout relativeLayout = act.findViewById(R.id.ll_dimmed);
                if (relativeLayout != null) relativeLayout.setVisibility(View.VISIBLE);
                act.bottomBar.setVisibility(View.GONE);
                if (act.selectedFolder >= 0) {
                    act.currentAlbum = PhotoRepository.findAlbum(act.selectedFolder);
                    if (act.currentAlbum == null) return;
                    act.getClass();
                    act.titleText.setText(act.currentAlbum.name);
                } else {
                    act.titleText.setText("모든 사진");
                }
                act.photoIndices.clear();
                int vp = 0;
                int vc = PhotoRepository.photoList.size();
                while (vp < vc) {
                    PhotoItem photoItem = (PhotoItem) PhotoRepository.photoList.elementAt(vp);
                    if (act.selectedFolder < 0) {
                        act.photoIndices.add(vp);
                    } else if (photoItem.groupId == act.selectedFolder) {
                        act.photoIndices.add(vp);
                    }
                    vp++;
                }
                act.titleExpanded = false;
                act.getClass();
                act.currentSource = 0;
                act.photoRecycler.scrollToPosition(0);
                act.buildList(act.lastPosition);
            }
            default -> {
                // The tag here is the SelectedItem object stored in SelectionStore.items, and that
                // same object is removed.
                SelectedItem item = (SelectedItem) view.getTag();
                SelectionStore.removeItem(SelectionStore.items, item);
                if (item.sourceType == 0) {
                    PhotoItem photoItem = PhotoRepository.getPhotoItem(item.index);
                    // There is no pick count on this screen, so a single removal clears the mark
                    // at once.
                    photoItem.selected = false;
                    // Refreshes the folder header's state through the photo's position in
                    // displayItems, so a folder-wide check reflects the removal.
                    act.updateFolderState(((GalleryItem) act.displayItems.get(photoItem.position)).groupPosition);
                } else {
                    // A source photo is only looked up; nothing on it changes.
                    PhotoGroup group = (PhotoGroup) SelectionStore.sources.elementAt(item.sourceType);
                    StickerPhoto photo = (StickerPhoto) group.photos.get(item.index.intValue());
                    photo.getClass();
                }
                int ignored = SelectMainActivity.ZERO;
                act.refreshAdapter();
            }
        }
    }
}
