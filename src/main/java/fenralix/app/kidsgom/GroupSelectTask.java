/*
 * An AsyncTask that, for kind 6, selects a pending group of photos on the metal frame photo
 * screen. doInBackground reads missing sizes of phone photos off the UI thread. onPostExecute then
 * places each photo in the first empty slot if its size fits that slot, and refreshes the screen.
 * The selection lives in the shared SelectionStore.selectedItems list and in the screen's
 * selectStatus grid, which are updated together.
 */
package fenralix.app.kidsgom;

import android.os.AsyncTask;

import java.util.ArrayList;

import app.model.SelectedItem;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.GroupPhoto;
import fenralix.app.gallery.ImageSize;
import fenralix.app.metalframe.MetalFrameSelectImageActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * GroupSelectTask - 사진 선택 화면에서 날짜 머리를 눌러 그 묶음의 사진을 한꺼번에 고르는 일.
 * 크기를 모르는 핸드폰 사진은 뒤에서 읽어 두고, 끝나면 묶음의 사진을 차례로 첫 빈 칸에 넣는다.
 * 칸이 바라는 크기보다 작거나, jpg/jpeg/png/heic/heif 가 아니거나, 13000px 나 30MB 를 넘는 사진은
 * 화면의 모두 선택처럼 건너뛴다. 고를 장수가 차면 멈춘다.
 * kind 6: 메탈 액자 사진 선택 (pendingGroup, pendingGroupSize).
 */
public final class GroupSelectTask extends AsyncTask<Void, Void, Boolean> {
    public final Object activity;
    public final int kind;

    public GroupSelectTask(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (kind == 6) {
            MetalFrameSelectImageActivity a = (MetalFrameSelectImageActivity) activity;
            GalleryItem group = a.pendingGroup;
            // Only phone photos (currentSource 0) are read here; a size of 0 means unread, and the
            // size check in selectMetalGroup needs the real values.
            if (group != null && a.currentSource == 0) {
                for (int i = 0; i < group.childIndexes.size(); i++) {
                    int photoIndex = ((GalleryItem) a.folderItems.get((Integer) group.childIndexes.get(i))).photoIndex;
                    PhotoItem photo = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                    if (photo.width == 0 || photo.height == 0) {
                        photo.loadSize();
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (kind == 6) {
            selectMetalGroup((MetalFrameSelectImageActivity) activity);
        }
    }

    private static void selectMetalGroup(MetalFrameSelectImageActivity a) {
        GalleryItem group = a.pendingGroup;
        int size = group.childIndexes.size();
        // Only the last pendingGroupSize children are tried: with 10 children and pendingGroupSize
        // 3, k runs 7, 8, 9. The loop also stops once requiredPhotoCount photos are selected.
        for (int k = size - a.pendingGroupSize; k < size && SelectionStore.selectedItems.size() < a.requiredPhotoCount; k++) {
            int photoIndex = ((GalleryItem) a.folderItems.get((Integer) group.childIndexes.get(k))).photoIndex;
            SelectedItem item = new SelectedItem();
            GroupPhoto found = new GroupPhoto(a.currentSource, photoIndex);
            PhotoItem photo = found.photo;
            int width = found.width;
            int height = found.height;
            item.source = a.currentSource;
            item.id = found.id;
            if (SelectionStore.contains(SelectionStore.selectedItems, item)) {
                continue;
            }
            // null means no empty slot is left, which ends the loop.
            int[] empty = GroupPhoto.firstEmptySlot(a.selectStatus);
            if (empty == null) {
                break;
            }
            int page = empty[0];
            int slot = empty[1];
            // pageSizes holds the size each slot wants, indexed by page and slot like
            // selectStatus.
            ImageSize need = (ImageSize) ((ArrayList) a.pageSizes.get(page)).get(slot);
            // 짧은 변을 height 로 두고 칸의 가로와, 긴 변을 칸의 세로와 견준다 (화면의 모두 선택과 같다)
            if (width <= height) {
                int temp = height;
                height = width;
                width = temp;
            }
            // Example: a 3000x4000 photo becomes height 3000, width 4000; for a slot needing
            // 2000x2500 it passes, since 3000 >= 2000 and 4000 >= 2500. A photo that fails leaves
            // the slot empty, so the next photo is tried on the same slot.
            if (height >= need.width && width >= need.height && found.usable()) {
                item.page = page;
                item.slot = slot;
                SelectionStore.selectedItems.add(item);
                ((ArrayList) a.selectStatus.get(page)).set(slot, Boolean.TRUE);
                if (photo != null) {
                    photo.selected = true;
                }
            }
        }
        // Reset so the next press does not reuse the old count.
        a.pendingGroupSize = 0;
        // 묶음 머리 줄: 첫 사진의 머리 줄 (사진 한 장을 누른 것이면 그 사진의 것; 머리 줄이 없는 온라인 사진이면 없다)
        int header = ((GalleryItem) a.folderItems.get((Integer) group.children.get(0))).headerIndex;
        if (header >= 0) {
            a.markGroupSelected(header);
        }
        // previewMode chooses whether the preview or the selected-photo view is refreshed.
        a.refreshAdapter();
        if (a.previewMode) {
            a.renderPreview();
        } else {
            a.refreshSelectedView();
        }
    }
}
