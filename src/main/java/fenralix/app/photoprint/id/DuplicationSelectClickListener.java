/*
 * Handles clicks on the photo picker screen that lets one photo be picked more than once, choosing
 * an action by mode. Mode 1 treats the tag as a picked SelectedItem: it removes it from
 * SelectionStore.items, lowers the photo's pick count and refreshes the adapter. Every other mode
 * treats the tag as an album index. It reopens the source panel, retitles the screen and refills
 * the activity's indexList with the positions in PhotoRepository.photoList that belong to that
 * album, then rebuilds the grid.
 */
package fenralix.app.photoprint.id;

import app.model.PhotoGroup;
import app.model.SelectedItem;
import model.SelectionStore;
import model.StickerPhoto;

import android.view.View;
import android.widget.ImageView;

import fenralix.app.R;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

public final class DuplicationSelectClickListener implements View.OnClickListener {

    /**
     * Selects the action in onClick: 1 removes a selection, and any other value switches the
     * album.
     */
    public final int mode;
    public final SelectMainDuplicationActivity activity;

    public DuplicationSelectClickListener(SelectMainDuplicationActivity selectMainDuplicationActivity, int i) {
        this.mode = i;
        this.activity = selectMainDuplicationActivity;
    }

    @Override
    public final void onClick(View view) {
        SelectMainDuplicationActivity act = this.activity;
        switch (this.mode) {
            case 0 -> {
                // The tag must hold an Integer album index; a negative value stands for every
                // photo under the fixed all-photos title.
                act.albumIndex = (Integer) view.getTag();
                act.selectedBar.setVisibility(View.GONE);
                ((ImageView) act.findViewById(R.id.iv_arrow_folder)).setImageResource(R.drawable.btn0_c_3);
                act.sourceLayout.setVisibility(View.VISIBLE);
                act.findViewById(R.id.ll_dimmed).setVisibility(View.VISIBLE);
                act.filterLayout.setVisibility(View.GONE);
                if (act.albumIndex >= 0) {
                    act.selectedFolder = PhotoRepository.findAlbum(act.albumIndex);
                    // If no album matches the index, the click stops here: the panels are already
                    // toggled, but the title and indexList keep their old contents.
                    if (act.selectedFolder == null) return;
                    act.getClass();
                    act.titleView.setText(act.selectedFolder.name);
                } else {
                    act.titleView.setText("모든 사진");
                }
                // Cleared first so positions from the previous album do not linger. Entries are
                // positions in photoList, not ids: with albumIndex 2 and only positions 0 and 3 in
                // group 2, the list becomes [0, 3].
                act.indexList.clear();
                int vp = 0;
                int vc = PhotoRepository.photoList.size();
                while (vp < vc) {
                    PhotoItem photoItem = (PhotoItem) PhotoRepository.photoList.elementAt(vp);
                    if (act.albumIndex < 0) {
                        act.indexList.add(vp);
                    } else if (photoItem.groupId == act.albumIndex) {
                        act.indexList.add(vp);
                    }
                    vp++;
                }
                // Closes the album list state and sets the gallery as the source (0) before the
                // grid is rebuilt with the current sortOrder.
                act.albumListShown = false;
                act.getClass();
                act.sourceType = 0;
                act.photoRecyclerView.scrollToPosition(0);
                act.rebuildList(act.sortOrder);
            }
            case 1 -> {
                // Here the tag is the SelectedItem itself, and the same object is removed from the
                // shared store.
                SelectedItem item = (SelectedItem) view.getTag();
                SelectionStore.removeItem(SelectionStore.items, item);
                // A sourceType of 0 is a gallery photo addressed by its repository index; any
                // other value indexes SelectionStore.sources.
                if (item.sourceType == 0) {
                    PhotoItem photoItem = PhotoRepository.getPhotoItem(item.index);
                    // The mark stays until the count reaches 0. From 2 it becomes 1 and the photo
                    // stays selected; from 1 it becomes 0 and selected is cleared.
                    photoItem.count--;
                    if (photoItem.count == 0) {
                        photoItem.selected = false;
                    }
                    // Re-evaluates the check state of the header for the photo's group, found
                    // through the photo's position in groupItems.
                    act.updateGroupChecked(((GalleryItem) act.groupItems.get(photoItem.position)).headerIndex);
                } else {
                    PhotoGroup group = (PhotoGroup) SelectionStore.sources.elementAt(item.sourceType);
                    StickerPhoto photo = (StickerPhoto) group.photos.get(item.index.intValue());
                    // For a source photo only the count drops; no selected flag is touched.
                    photo.count--;
                }
                int ignored = SelectMainDuplicationActivity.INITIAL_ORDER;
                act.refreshAdapter();
            }
            default -> {
                // Any mode other than 0 or 1 runs the same album switch as mode 0, step for step.
                act.albumIndex = ((Integer) view.getTag());
                act.selectedBar.setVisibility(View.GONE);
                ((ImageView) act.findViewById(R.id.iv_arrow_folder)).setImageResource(R.drawable.btn0_c_3);
                act.sourceLayout.setVisibility(View.VISIBLE);
                act.findViewById(R.id.ll_dimmed).setVisibility(View.VISIBLE);
                act.filterLayout.setVisibility(View.GONE);
                if (act.albumIndex >= 0) {
                    act.selectedFolder = PhotoRepository.findAlbum(act.albumIndex);
                    if (act.selectedFolder == null) return;
                    act.getClass();
                    act.titleView.setText(act.selectedFolder.name);
                } else {
                    act.titleView.setText("모든 사진");
                }
                act.indexList.clear();
                int vp = 0;
                int vc = PhotoRepository.photoList.size();
                while (vp < vc) {
                    PhotoItem photoItem = (PhotoItem) PhotoRepository.photoList.elementAt(vp);
                    if (act.albumIndex < 0) {
                        act.indexList.add(vp);
                    } else if (photoItem.groupId == act.albumIndex) {
                        act.indexList.add(vp);
                    }
                    vp++;
                }
                act.albumListShown = false;
                act.getClass();
                act.sourceType = 0;
                act.photoRecyclerView.scrollToPosition(0);
                act.rebuildList(act.sortOrder);
            }
        }
    }
}
