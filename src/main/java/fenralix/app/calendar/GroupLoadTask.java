/*
 * Selects a whole date group in one step for two pickers, which are told apart by kind.
 * onPreExecute shows the probook progress layout, and doInBackground reads unknown photo sizes off
 * the UI thread for local photos only. onPostExecute then places the group on the UI thread: each
 * photo not yet chosen gets a new SelectedItem in the shared SelectionStore list and its slot
 * flagged TRUE in the activity's per-page status lists. The activity's pending request is cleared
 * afterwards and its views are redrawn.
 */
package fenralix.app.calendar;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import app.model.SelectedItem;
import fenralix.app.dicabook.probook.DicaBookSelectImageActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.GroupPhoto;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * GroupLoadTask - 사진 선택 화면에서 날짜 머리를 눌러 그 묶음(currentGroup)의 사진을 한꺼번에 고르는 일.
 * 크기를 모르는 사진은 뒤에서 읽어 두고, 끝나면 묶음의 사진을 차례로 빈 칸에 넣는다 (고를 장수가 차면 멈춘다).
 * kind 12: 프로북 사진 선택. kind 25: 갤러리(GalleryActivity)의 묶음(pendingGroup, groupSize 장).
 */
public final class GroupLoadTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * This field is held as Object and cast by kind, so the activity passed must match the kind or
     * the casts throw ClassCastException.
     */
    public final Object activity;
    public final int kind;

    public GroupLoadTask(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected void onPreExecute() {
        // Only kind 12 has a progress layout to show; kind 25 runs without one.
        if (kind == 12 && ((DicaBookSelectImageActivity) activity).progressLayout != null) {
            ((DicaBookSelectImageActivity) activity).progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (kind == 12) {
            DicaBookSelectImageActivity a = (DicaBookSelectImageActivity) activity;
            GalleryItem group = a.currentGroup;
            // Only source 0 is backed by PhotoRepository.photos, so other sources skip the size
            // read.
            if (group != null && a.sourceType == 0) {
                for (int i = 0; i < group.childIndices.size(); i++) {
                    // childIndices hold positions in photoItems, and each entry there points into
                    // PhotoRepository through photoIndex.
                    int photoIndex = ((GalleryItem) a.photoItems.get((Integer) group.childIndices.get(i))).photoIndex;
                    PhotoItem photo = PhotoRepository.photos.elementAt(photoIndex);
                    // A zero width or height marks a size not read yet. readSize runs here, on the
                    // background thread, before the placement step.
                    if (photo.width == 0 || photo.height == 0) {
                        photo.readSize();
                    }
                }
            }
        }
        if (kind == 25) {
            fenralix.app.gallery.GalleryActivity a = (fenralix.app.gallery.GalleryActivity) activity;
            GalleryItem group = a.pendingGroup;
            if (group != null && a.currentSource == 0) {
                for (int i = 0; i < group.childIndices.size(); i++) {
                    // For the gallery, the repository index comes from the galleryItems entry's
                    // folderIndex rather than from photoIndex.
                    int photoIndex = ((GalleryItem) a.galleryItems.get((Integer) group.childIndices.get(i))).folderIndex;
                    PhotoItem photo = PhotoRepository.photos.elementAt(photoIndex);
                    if (photo.width == 0 || photo.height == 0) {
                        photo.readSize();
                    }
                }
            }
        }
        // The result is always true, and onPostExecute does not read it.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (kind == 12) {
            selectProBookGroup((DicaBookSelectImageActivity) activity);
        } else if (kind == 25) {
            selectGalleryGroup((fenralix.app.gallery.GalleryActivity) activity);
        }
    }

    /** 갤러리 묶음의 사진(groupSize 장까지)을 차례로 빈 칸에 넣는다. 빈 칸이 없으면 멈춘다. */
    private static void selectGalleryGroup(fenralix.app.gallery.GalleryActivity a) {
        GalleryItem group = a.pendingGroup;
        if (group != null) {
            // At most groupSize photos are placed even if the group holds more; for example, a
            // group of 10 with groupSize 4 stops after its first 4 children.
            for (int i = 0; i < group.childIndices.size() && i < a.groupSize; i++) {
                int photoIndex = ((GalleryItem) a.galleryItems.get((Integer) group.childIndices.get(i))).folderIndex;
                SelectedItem selected = new SelectedItem();
                selected.sourceType = a.currentSource;
                selected.source = a.currentSource;
                GroupPhoto found = new GroupPhoto(a.currentSource, photoIndex);
                PhotoItem photo = found.photo;
                selected.id = found.id;
                // Photos already in selectedItems are skipped without taking a slot, so tapping
                // the same header again adds no duplicates.
                if (SelectionStore.containsItem(SelectionStore.selectedItems, selected)) {
                    continue;
                }
                // firstEmptySlot yields {page, slot} for the first free slot, or null once every
                // page is full, and null ends the loop.
                int[] slot = GroupPhoto.firstEmptySlot(a.pageSelections);
                if (slot == null) {
                    break;
                }
                int pageIndex = slot[0];
                int slotIndex = slot[1];
                if (photo != null) {
                    photo.selected = true;
                }
                selected.pageIndex = pageIndex;
                selected.slotIndex = slotIndex;
                // The store entry and the TRUE flag on the next line go together. The flag marks
                // the slot taken, so the next firstEmptySlot call moves on to the following slot.
                SelectionStore.selectedItems.add(selected);
                ((ArrayList) a.pageSelections.get(pageIndex)).set(slotIndex, Boolean.TRUE);
            }
            // The header is marked expanded even when some photos found no slot.
            group.expanded = true;
        }
        // The request is cleared even when the group was null, so a finished request is not placed
        // twice.
        a.pendingGroup = null;
        a.groupSize = 0;
        a.refreshGrid();
    }

    /**
     * Places the probook group's photos until SelectionStore.selected holds maxPhotoCount entries
     * or no slot is free. It then clears the request, hides the progress layout and redraws either
     * the preview pager or the selected list, depending on gridMode.
     */
    private static void selectProBookGroup(DicaBookSelectImageActivity a) {
        GalleryItem group = a.currentGroup;
        if (group != null) {
            // The count limit applies to the whole selection, not to this group. With
            // maxPhotoCount 30 and 28 already chosen, only 2 more are placed.
            for (int i = 0; i < group.childIndices.size() && SelectionStore.selected.size() < a.maxPhotoCount; i++) {
                int photoIndex = ((GalleryItem) a.photoItems.get((Integer) group.childIndices.get(i))).photoIndex;
                SelectedItem selected = new SelectedItem();
                selected.sourceType = a.sourceType;
                GroupPhoto found = new GroupPhoto(a.sourceType, photoIndex);
                PhotoItem photo = found.photo;
                // This path stores the id in photoId, whereas the gallery path above stores it in
                // id.
                selected.photoId = found.id;
                if (SelectionStore.containsItem(SelectionStore.selected, selected)) {
                    continue;
                }
                int[] slot = GroupPhoto.firstEmptySlot(a.selectStatus);
                if (slot == null) {
                    break;
                }
                int pageIndex = slot[0];
                int slotIndex = slot[1];
                if (photo != null) {
                    photo.selected = true;
                }
                selected.pageIndex = pageIndex;
                selected.slotIndex = slotIndex;
                SelectionStore.selected.add(selected);
                ((ArrayList) a.selectStatus.get(pageIndex)).set(slotIndex, Boolean.TRUE);
                // previewIndex ends on the page of the last photo placed, and that is the page the
                // grid-mode preview then shows.
                a.previewIndex = pageIndex;
            }
            group.allSelected = true;
        }
        a.currentGroup = null;
        a.pendingCount = 0;
        // This hides the layout that onPreExecute showed.
        if (a.progressLayout != null) {
            a.progressLayout.setVisibility(View.GONE);
        }
        a.refreshPhotoList();
        if (a.gridMode) {
            a.updatePreviewLabels(a.previewIndex);
            a.updatePreviewAdapter();
        } else {
            a.refreshSelectedList();
        }
    }
}
