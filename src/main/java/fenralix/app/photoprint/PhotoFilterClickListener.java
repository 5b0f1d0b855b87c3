/*
 * Handles taps on the photo selection screen of PhotoSelectMainActivity. Kinds 0 and 1 run the
 * same album switch. The view's Integer tag becomes the album index, the panels swap to the
 * selection view, the title is set, and photoIndices is rebuilt from PhotoRepository.photos; then
 * the list scrolls to the top and is regrouped. Any other kind removes a tapped selected item from
 * SelectionStore, clears the selected flag on its source photo or group entry, and refreshes the
 * list.
 */
package fenralix.app.photoprint;

import app.model.PhotoGroup;
import app.model.SelectedItem;
import model.SelectionStore;
import fenralix.app.R;
import fenralix.app.gallery.GalleryItem;

import android.view.View;

public final class PhotoFilterClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final PhotoSelectMainActivity activity;

    public PhotoFilterClickListener(PhotoSelectMainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.kind) {
            case 0: {
                // The tag must be an Integer; a null tag fails when unboxed.
                activity.albumIndex = ((Integer) view.getTag()).intValue();
                activity.allPhotosPanel.setVisibility(View.GONE);
                android.widget.ImageView imageView = activity.findViewById(R.id.ip_func_home_btn);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.sb_home_selector);
                }
                activity.selectPanel.setVisibility(View.VISIBLE);
                android.widget.RelativeLayout relativeLayout = activity.findViewById(R.id.pick_cnt_fv_layout);
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                activity.bottomBar.setVisibility(View.GONE);

                int albumIndex = activity.albumIndex;
                if (albumIndex >= 0) {
                    // If no album matches, the method returns after the panels have already
                    // switched, leaving the old title and photoIndices in place.
                    activity.currentAlbum = PhotoRepository.findAlbum(albumIndex);
                    if (activity.currentAlbum == null) {
                        return;
                    }
                    activity.titleView.setText(activity.currentAlbum.name);
                } else {
                    activity.titleView.setText("모든 사진");
                }

                // A negative album index shows every photo
                activity.photoIndices.clear();
                // Indices are positions in PhotoRepository.photos: with albumIndex 2 and photos
                // whose albumId values are 2, 5 and 2, photoIndices becomes [0, 2].
                int size = PhotoRepository.photos.size();
                for (int i = 0; i < size; i++) {
                    PhotoItem photo = (PhotoItem) PhotoRepository.photos.elementAt(i);
                    int albumIndex2 = activity.albumIndex;
                    if (albumIndex2 < 0) {
                        activity.photoIndices.add(Integer.valueOf(i));
                    } else if (photo.albumId == albumIndex2) {
                        activity.photoIndices.add(Integer.valueOf(i));
                    }
                }

                activity.showOnlyAiroPhotos = false;
                activity.category = 0;
                activity.photoList.scrollToPosition(0);
                // regroupPhotos runs last, after photoIndices and the filter fields are set, and
                // reuses the scrollOffset picked in the sort dialog.
                activity.regroupPhotos(activity.scrollOffset);
                return;
            }
            case 1: {
                // Runs the same steps as kind 0.
                activity.albumIndex = ((Integer) view.getTag()).intValue();
                activity.allPhotosPanel.setVisibility(View.GONE);
                android.widget.ImageView imageView = activity.findViewById(R.id.ip_func_home_btn);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.sb_home_selector);
                }
                activity.selectPanel.setVisibility(View.VISIBLE);
                android.widget.RelativeLayout relativeLayout = activity.findViewById(R.id.pick_cnt_fv_layout);
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                activity.bottomBar.setVisibility(View.GONE);

                int albumIndex = activity.albumIndex;
                if (albumIndex >= 0) {
                    activity.currentAlbum = PhotoRepository.findAlbum(albumIndex);
                    if (activity.currentAlbum == null) {
                        return;
                    }
                    activity.titleView.setText(activity.currentAlbum.name);
                } else {
                    activity.titleView.setText("모든 사진");
                }

                activity.photoIndices.clear();
                int size = PhotoRepository.photos.size();
                for (int i = 0; i < size; i++) {
                    PhotoItem photo = (PhotoItem) PhotoRepository.photos.elementAt(i);
                    int albumIndex2 = activity.albumIndex;
                    if (albumIndex2 < 0) {
                        activity.photoIndices.add(Integer.valueOf(i));
                    } else if (photo.albumId == albumIndex2) {
                        activity.photoIndices.add(Integer.valueOf(i));
                    }
                }

                activity.showOnlyAiroPhotos = false;
                activity.category = 0;
                activity.photoList.scrollToPosition(0);
                activity.regroupPhotos(activity.scrollOffset);
                return;
            }
            default: {
                // Here the tag has to be a SelectedItem rather than an Integer; a source of 0
                // means a phone photo, anything else an online group.
                SelectedItem selectedItem = (SelectedItem) view.getTag();
                SelectionStore.remove(SelectionStore.selectedItems, selectedItem);
                // For a nonzero source, the value indexes SelectionStore.groups, and the item's id
                // indexes that group's items.
                int i = selectedItem.source;
                if (i == 0) {
                    // findPhoto's result is used without a null check, so the id must name a photo
                    // in PhotoRepository.
                    PhotoItem photo = PhotoRepository.findPhoto(selectedItem.id);
                    photo.selected = false;
                    try {
                        // An out-of-range galleryIndex is caught and logged, and the group's
                        // checked state is then left unchanged.
                        GalleryItem galleryItem =
                                (GalleryItem) activity.galleryItems.get(photo.galleryIndex);
                        activity.updateGroupChecked(galleryItem.groupId);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    ((PhotoGroup) SelectionStore.groups.elementAt(i)).items.get(selectedItem.id.intValue()).selected = false;
                }
                int sortModeNone = PhotoSelectMainActivity.sortModeNone;
                // refreshList runs for both sources, after the selection state has been updated.
                activity.refreshList();
                return;
            }
        }
    }
}
