/*
 * Selects a whole date group for two book pickers, which are told apart by kind. Only kind 6 shows
 * a loading layout and reads unknown sizes in doInBackground. Kind 17 does no background work and
 * reads missing sizes on the UI thread while it places photos. For each photo not yet chosen,
 * placement takes the first free slot in selectStatus, records page and slot in a new
 * SelectedItem, adds it to a shared SelectionStore list and flags the slot TRUE. The request is
 * then cleared and the views are redrawn.
 */
package fenralix.app.calendar;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.dicabook.DicaBookSelectImageActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.GroupPhoto;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * PhotoLoadTask - 사진 선택 화면에서 날짜 머리를 눌러 그 묶음(pendingGroup)의 사진을 한꺼번에 고르는 일.
 * 크기를 모르는 사진은 뒤에서 읽어 두고, 끝나면 묶음의 사진을 차례로 빈 칸에 넣는다 (고를 장수가 차면 멈춘다).
 * kind 6: 디카북 사진 선택, kind 17: 심플북 사진 선택 (pendingSection).
 */
public final class PhotoLoadTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * This field is held as Object and cast by kind; a mismatched activity makes the casts throw
     * ClassCastException.
     */
    public final Object activity;
    public final int kind;

    public PhotoLoadTask(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected void onPreExecute() {
        if (kind == 6 && ((DicaBookSelectImageActivity) activity).loadingLayout != null) {
            ((DicaBookSelectImageActivity) activity).loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (kind == 6) {
            DicaBookSelectImageActivity a = (DicaBookSelectImageActivity) activity;
            GalleryItem group = a.pendingGroup;
            // categoryMode 0 is the local source backed by PhotoRepository; other modes skip the
            // size read.
            if (group != null && a.categoryMode == 0) {
                for (int i = 0; i < group.childIndices.size(); i++) {
                    int photoIndex = a.folderItems.get((Integer) group.childIndices.get(i)).photoIndex;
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
        if (kind == 6) {
            selectDicaBookGroup((DicaBookSelectImageActivity) activity);
        } else if (kind == 17) {
            selectSimpleBookGroup((fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) activity);
        }
    }

    /**
     * Places simplebook photos until selectedPhotos holds maxPhotos entries or no slot is free.
     * Group members are positions in sectionList, and each entry's photoIndex points into
     * PhotoRepository for source 0 or into that source's PhotoGroup otherwise.
     */
    private static void selectSimpleBookGroup(fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity a) {
        GalleryItem group = a.pendingSection;
        if (group != null) {
            for (int i = 0; i < group.members.size() && SelectionStore.selectedPhotos.size() < a.maxPhotos; i++) {
                int photoIndex = ((GalleryItem) a.sectionList.get((Integer) group.members.get(i))).photoIndex;
                SelectedItem selected = new SelectedItem();
                PhotoItem photo = null;
                selected.sourceType = a.sourceType;
                // Missing sizes are read here because kind 17 skips the background pass, so this
                // file work runs on the UI thread.
                if (a.sourceType == 0) {
                    photo = PhotoRepository.photos.elementAt(photoIndex);
                    if (photo.width == 0 || photo.height == 0) {
                        photo.readSize();
                    }
                    selected.photoId = photo.id;
                } else {
                    // For other sources, sourceType also serves as the index into
                    // SelectionStore.photoGroups. photo stays null here, so no local selected flag
                    // is set.
                    PhotoItem2 remote = ((PhotoGroup) SelectionStore.photoGroups.elementAt(a.sourceType)).photos.elementAt(photoIndex);
                    selected.photoId = remote.photoId;
                }
                if (SelectionStore.containsItem(SelectionStore.selectedPhotos, selected)) {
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
                // Simplebook records the slot in sectionIndex and photoIndex (widened to long)
                // instead of pageIndex and slotIndex.
                selected.sectionIndex = pageIndex;
                selected.photoIndex = (long) slotIndex;
                SelectionStore.selectedPhotos.add(selected);
                ((ArrayList) a.selectStatus.get(pageIndex)).set(slotIndex, Boolean.TRUE);
                // currentPageIndex ends on the page of the last photo placed, and the grid-mode
                // preview scrolls to that page.
                a.currentPageIndex = pageIndex;
            }
            // The section is marked all-selected even when some photos found no slot.
            group.allSelected = true;
        }
        // The request is cleared even when the section was null, so a finished request is not
        // placed twice.
        a.pendingSection = null;
        a.pendingSectionSize = 0;
        a.refreshPhotoAdapter();
        if (a.gridMode) {
            a.scrollPreviewTo(a.currentPageIndex);
            a.refreshPreviewAdapter();
        } else {
            a.refreshSelectedStrip();
        }
    }

    /**
     * Places dicabook photos until selectedItems holds requiredPhotoCount entries or no slot is
     * free. It then clears the request, hides the loading layout and redraws either the preview
     * page or the selected bar, depending on gridMode.
     */
    private static void selectDicaBookGroup(DicaBookSelectImageActivity a) {
        GalleryItem group = a.pendingGroup;
        if (group != null) {
            // The limit applies to the whole selection. With requiredPhotoCount 20 and 18 chosen,
            // only 2 photos of a 5-photo group are placed.
            for (int i = 0; i < group.childIndices.size() && SelectionStore.selectedItems.size() < a.requiredPhotoCount; i++) {
                int photoIndex = a.folderItems.get((Integer) group.childIndices.get(i)).photoIndex;
                SelectedItem selected = new SelectedItem();
                selected.sourceType = a.categoryMode;
                GroupPhoto found = new GroupPhoto(a.categoryMode, photoIndex);
                PhotoItem photo = found.photo;
                selected.photoId = found.id;
                // Photos already chosen are skipped without taking a slot.
                if (SelectionStore.containsItem(SelectionStore.selectedItems, selected)) {
                    continue;
                }
                // A null result means every page is full, which ends placement early.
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
                SelectionStore.selectedItems.add(selected);
                ((ArrayList) a.selectStatus.get(pageIndex)).set(slotIndex, Boolean.TRUE);
                a.currentPreviewPage = pageIndex;
            }
            // The group is marked checked even when some photos found no slot.
            group.checked = true;
        }
        a.pendingGroup = null;
        a.pendingCount = 0;
        // This hides the layout that onPreExecute showed.
        if (a.loadingLayout != null) {
            a.loadingLayout.setVisibility(View.GONE);
        }
        a.refreshPhotoList();
        if (a.gridMode) {
            a.showPreviewPage(a.currentPreviewPage);
            a.refreshPreviewAdapter();
        } else {
            a.refreshSelectedBar();
        }
    }
}
