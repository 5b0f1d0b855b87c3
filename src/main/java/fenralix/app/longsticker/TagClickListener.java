/*
 * Handles taps on views whose tag carries either an album index or a selected item, depending on
 * the mode fixed when the listener is built. In modes 0 and 1 it switches the activity from its
 * album list to its photo grid, rebuilds the activity's photoIds from the shared
 * PhotoRepository.photos vector and asks the activity to reload the list. In any other mode it
 * undoes one selection: it removes the item from SelectionStore, frees its slot flag, lowers the
 * photo's count and has the activity redraw its grid and selected list. All state it changes lives
 * on the activity or in static stores.
 */
package fenralix.app.longsticker;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import model.SelectionStore;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Vector;

import fenralix.app.R;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

/**
 * LongStickerSelectImageActivity의 클릭 처리.
 *
 * <p>0, 1번 모드는 태그로 받은 그룹의 사진 목록을 보여주고,
 * 그 외 모드는 태그로 받은 선택 항목을 선택 해제한다.
 */
public final class TagClickListener implements View.OnClickListener {

    /**
     * Set once at construction; modes 0 and 1 expect an Integer tag, any other mode expects a
     * SelectedItem tag, and a tag of the other kind throws ClassCastException.
     */
    public final int mode;
    public final LongStickerSelectImageActivity activity;

    public TagClickListener(LongStickerSelectImageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final LongStickerSelectImageActivity act = activity;
        switch (mode) {
            case 0: {
                // A negative tag selects the all-photos view; a non-negative tag is looked up as a
                // group.
                act.selectedAlbumIndex = ((Integer) v.getTag()).intValue();
                act.photoListLayout.setVisibility(View.GONE);
                ((ImageView) act.findViewById(R.id.back_btn)).setImageResource(R.drawable.bt_move_list);
                act.sourceLayout.setVisibility(View.VISIBLE);
                act.findViewById(R.id.buy_book_text).setVisibility(View.VISIBLE);
                act.allPhotoLayout.setVisibility(View.GONE);
                if (act.selectedAlbumIndex >= 0) {
                    act.albumInfo = PhotoRepository.findGroup(act.selectedAlbumIndex);
                    // If no group matches, the method returns after the layout switch but before
                    // photoIds is rebuilt, so the list keeps its previous contents.
                    if (act.albumInfo == null) {
                        return;
                    }
                    act.titleText.setText(act.albumInfo.title);
                } else {
                    act.titleText.setText("모든 사진");
                }

                // photoIds holds positions in PhotoRepository.photos, not photo ids; e.g. if
                // photos 0 and 2 have groupId 3 and tag 3 was tapped, photoIds becomes [0, 2].
                act.photoIds.clear();
                int i = 0;
                int size = PhotoRepository.photos.size();
                while (i < size) {
                    PhotoItem source = (PhotoItem) PhotoRepository.photos.elementAt(i);
                    if (act.selectedAlbumIndex < 0) {
                        /* 전체 보기: 모든 사진 */
                        act.photoIds.add(Integer.valueOf(i));
                    } else if (source.groupId == act.selectedAlbumIndex) {
                        act.photoIds.add(Integer.valueOf(i));
                    }
                    i++;
                }
                // Leaves selection mode, sets nextPhotoIndex to 0 and scrolls to the top before
                // the reload, so the list is shown from position 0 in the current sortMode.
                act.selectionMode = false;
                act.nextPhotoIndex = 0;
                act.photoRecycler.scrollToPosition(0);
                act.loadPhotoList(act.sortMode);
                return;
            }

            case 1: {
                // Runs the same layout switch and photoIds rebuild as mode 0.
                act.selectedAlbumIndex = ((Integer) v.getTag()).intValue();
                act.photoListLayout.setVisibility(View.GONE);
                ((ImageView) act.findViewById(R.id.back_btn)).setImageResource(R.drawable.bt_move_list);
                act.sourceLayout.setVisibility(View.VISIBLE);
                act.findViewById(R.id.buy_book_text).setVisibility(View.VISIBLE);
                act.allPhotoLayout.setVisibility(View.GONE);
                if (act.selectedAlbumIndex >= 0) {
                    act.albumInfo = PhotoRepository.findGroup(act.selectedAlbumIndex);
                    if (act.albumInfo == null) {
                        return;
                    }
                    act.titleText.setText(act.albumInfo.title);
                } else {
                    act.titleText.setText("모든 사진");
                }

                act.photoIds.clear();
                int i = 0;
                int size = PhotoRepository.photos.size();
                while (i < size) {
                    PhotoItem source = (PhotoItem) PhotoRepository.photos.elementAt(i);
                    if (act.selectedAlbumIndex < 0) {
                        /* 전체 보기: 모든 사진 */
                        act.photoIds.add(Integer.valueOf(i));
                    } else if (source.groupId == act.selectedAlbumIndex) {
                        act.photoIds.add(Integer.valueOf(i));
                    }
                    i++;
                }
                act.selectionMode = false;
                act.nextPhotoIndex = 0;
                act.photoRecycler.scrollToPosition(0);
                act.loadPhotoList(act.sortMode);
                return;
            }

            default: {
                /* 선택 항목 해제 */
                SelectedItem source = (SelectedItem) v.getTag();
                SelectionStore.removeItem(SelectionStore.selectedItems, source);
                ((ArrayList) act.slotStates.get(0)).set(source.position, Boolean.FALSE);
                // Type 0 items name a PhotoRepository photo by id; other types index
                // SelectionStore.sections by type and that section's photos by id.
                if (source.type == 0) {
                    PhotoItem photoItem = PhotoRepository.findItem(source.id);
                    // A photo can fill several slots, so it is unmarked only when its count
                    // reaches exactly 0; e.g. going from 2 to 1 keeps it selected, from 1 to 0
                    // clears it.
                    photoItem.refCount = photoItem.refCount - 1;
                    if (photoItem.refCount == 0) {
                        photoItem.selected = false;
                    }
                    act.updateGroupChecked(photoItem.albumIndex);
                } else {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.sections.elementAt(source.type)).photos.get(source.id.intValue())).count--;
                }
                Vector pages = LongStickerSelectImageActivity.stickerPages;
                // Both views are refreshed after the stores change, so they read the new counts
                // and slot flags.
                act.refreshPhotoGrid();
                act.refreshSelectedList();
                return;
            }
        }
    }
}
