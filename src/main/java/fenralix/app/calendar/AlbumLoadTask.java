/*
 * Selects a whole date group on the canvas frame photo screen in two phases. For kind 4,
 * doInBackground handles phone photos (sourceType 0) only, filling in any missing width and height
 * so the size checks have numbers. onPostExecute then places the group's last pendingCount photos
 * into free slots on the main thread and refreshes the screen. pendingAlbum, pendingCount,
 * selectStatus, pageSlotsList and SelectionStore.selected are shared state that both phases read
 * and onPostExecute changes.
 */
package fenralix.app.calendar;

import android.os.AsyncTask;

import java.util.ArrayList;

import app.model.SelectedItem;
import fenralix.app.canvas.CanvasFrameSelectImageActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.GroupPhoto;
import fenralix.app.gallery.ImageSize;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * AlbumLoadTask - 사진 선택 화면에서 날짜 묶음 머리를 눌러 그 묶음의 사진을 한꺼번에 고르는 일.
 * 크기를 모르는 핸드폰 사진은 뒤에서 읽어 두고, 끝나면 묶음의 남은 사진(pendingCount 장)을 차례로 첫 빈
 * 칸에 넣는다. 칸보다 작거나, jpg/jpeg/png/heic/heif 가 아니거나, 13000px 나 30MB 를 넘는 사진은 화면의
 * 모두 채우기처럼 건너뛴다. 고를 장수가 차면 멈춘다.
 * kind 4: 캔버스 액자 사진 선택 (pendingAlbum).
 */
public final class AlbumLoadTask extends AsyncTask<Void, Void, Boolean> {
    public final Object activity;
    public final int kind;

    public AlbumLoadTask(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (kind == 4) {
            CanvasFrameSelectImageActivity a = (CanvasFrameSelectImageActivity) activity;
            GalleryItem album = a.pendingAlbum;
            if (album != null && a.sourceType == 0) {
                for (int i = 0; i < album.children.size(); i++) {
                    // children holds positions in displayItems, and each item's value is the index
                    // into PhotoRepository.photos.
                    int photoIndex = a.displayItems.get((Integer) album.children.get(i)).value;
                    PhotoItem photo = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                    if (photo.width == 0 || photo.height == 0) {
                        // Only photos whose size is unknown are measured; a photo that already has
                        // a size is left alone.
                        photo.loadSize();
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (kind == 4) {
            selectCanvasAlbum((CanvasFrameSelectImageActivity) activity);
        }
    }

    private static void selectCanvasAlbum(CanvasFrameSelectImageActivity a) {
        GalleryItem album = a.pendingAlbum;
        int size = album.children.size();
        // Starting at size - pendingCount takes only the group's last pendingCount children; for
        // example, 10 children with pendingCount 4 visit k = 6 to 9. The loop also stops once
        // requiredCount photos are selected.
        for (int k = size - a.pendingCount; k < size && SelectionStore.selected.size() < a.requiredCount; k++) {
            int photoIndex = a.displayItems.get((Integer) album.children.get(k)).value;
            SelectedItem item = new SelectedItem();
            GroupPhoto found = new GroupPhoto(a.sourceType, photoIndex);
            PhotoItem photo = found.photo;
            int width = found.width;
            int height = found.height;
            item.type = a.sourceType;
            item.id = found.id;
            // A photo that is already selected is skipped without using a slot.
            if (SelectionStore.containsPhoto(SelectionStore.selected, item)) {
                continue;
            }
            int[] empty = GroupPhoto.firstEmptySlot(a.selectStatus);
            // With no free slot left, nothing more can be placed, so the loop ends.
            if (empty == null) {
                break;
            }
            int group = empty[0];
            int slot = empty[1];
            ImageSize need = (ImageSize) ((ArrayList) a.pageSlotsList.get(group)).get(slot);
            // 사진과 칸의 방향을 맞춘 뒤 견준다 (화면의 모두 채우기와 같다)
            if ((width <= height || need.width >= need.height) && (width >= height || need.width <= need.height)) {
                int temp = width;
                width = height;
                height = temp;
            }
            // A photo that fails any check gets no slot, which stays free for the next photo in
            // the loop.
            if (height >= need.width && width >= need.height && found.usable()) {
                item.group = group;
                item.slot = slot;
                SelectionStore.selected.add(item);
                ((ArrayList) a.selectStatus.get(group)).set(slot, Boolean.TRUE);
                if (photo != null) {
                    photo.selected = true;
                }
            }
        }
        // Resetting to 0 means a later run visits no children and cannot place the same photos
        // again.
        a.pendingCount = 0;
        // 묶음 머리 줄: 첫 사진의 머리 줄 (사진 한 장을 누른 것이면 그 사진의 것; 머리 줄이 없는 온라인 사진이면 없다)
        int header = ((GalleryItem) a.displayItems.get((Integer) album.children.get(0))).headerIndex;
        if (header >= 0) {
            a.updateAlbumChecked(header);
        }
        a.refreshAdapter();
        if (a.isGridMode) {
            a.updatePreview();
        } else {
            a.updateSelectedView();
        }
    }
}
