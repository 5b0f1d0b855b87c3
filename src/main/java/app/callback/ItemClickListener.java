/*
 * Click listener of the single-page photo picker: folder clicks rebuild the photo list for that
 * folder, and selected-strip clicks drop a photo from the selection.
 */
package app.callback;

import app.model.SelectedItem;
import fenralix.app.R;
import model.SelectionStore;

import android.view.View;
import android.widget.ImageView;

import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

/**
 * Clicks of SinglePageSelectImageActivity. 0, 1: a folder row (or its cover; the tag is the folder
 * id, -1 for all photos) opens that folder's photos. 2: a photo of the selected strip (the tag is
 * its SelectedItem) leaves the selection.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final SinglePageSelectImageActivity activity;
    public final int kind;

    public ItemClickListener(SinglePageSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind != 2) {
            SinglePageSelectImageActivity a = activity;
            // The view's tag must be an Integer folder id, or the cast throws.
            a.folderIndex = (Integer) view.getTag();
            a.folderListLayout.setVisibility(View.GONE);
            ((ImageView) a.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            a.categoryLayout.setVisibility(View.VISIBLE);
            a.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.VISIBLE);
            a.headerLayout.setVisibility(View.GONE);
            a.photoFolder = a.folderIndex < 0 ? null : PhotoRepository.findFolder(a.folderIndex);
            a.titleView.setText(a.photoFolder == null ? "모든 사진" : a.photoFolder.name);
            // indexList keeps positions in PhotoRepository.photos, not the photos themselves. It
            // is emptied and refilled with every position for a negative id, otherwise with those
            // whose groupId equals the id.
            a.indexList.clear();
            for (int i = 0; i < PhotoRepository.photos.size(); i++) {
                if (a.folderIndex < 0 || PhotoRepository.photos.elementAt(i).groupId == a.folderIndex) {
                    a.indexList.add(i);
                }
            }
            a.isAllPhotosView = false;
            a.sourceType = 0;
            // Scrolling and sorting come after the list is rebuilt, so both work on the new
            // folder's positions.
            a.recyclerView.scrollToPosition(0);
            a.applySortOrder(0);
            return;
        }
        SelectedItem item = (SelectedItem) view.getTag();
        SelectionStore.selectedItems.remove(item);
        // Only items of source 0 with an id map to a repository photo, whose selected flag is
        // cleared to match the selection list; other items just leave the list.
        if (item.source == 0 && item.id != null) {
            PhotoItem photo = PhotoRepository.findPhoto(item.id);
            if (photo != null) {
                photo.selected = false;
            }
        }
        activity.refreshAdapter();
        activity.updateSelectedList();
    }
}
