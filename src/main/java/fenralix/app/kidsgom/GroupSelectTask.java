package fenralix.app.kidsgom;

import android.os.AsyncTask;

import java.util.ArrayList;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.gallery.GalleryItem;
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
        for (int k = size - a.pendingGroupSize; k < size && SelectionStore.selectedItems.size() < a.requiredPhotoCount; k++) {
            int photoIndex = ((GalleryItem) a.folderItems.get((Integer) group.childIndexes.get(k))).photoIndex;
            SelectedItem item = new SelectedItem();
            PhotoItem photo = null;
            int width, height;
            String extension;
            long fileSize;
            item.source = a.currentSource;
            if (a.currentSource == 0) {
                photo = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                item.id = photo.id;
                width = photo.width;
                height = photo.height;
                extension = photo.extension;
                fileSize = photo.fileSize;
            } else {
                PhotoItem2 remote = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(a.currentSource)).items.elementAt(photoIndex);
                item.id = remote.id;
                width = remote.width;
                height = remote.height;
                extension = remote.extension;
                fileSize = 31457280L;
            }
            if (SelectionStore.contains(SelectionStore.selectedItems, item)) {
                continue;
            }
            // 첫 빈 칸
            int page = -1;
            int slot = -1;
            for (int p = 0; p < a.selectStatus.size() && page < 0; p++) {
                ArrayList slots = (ArrayList) a.selectStatus.get(p);
                for (int s = 0; s < slots.size(); s++) {
                    if (!(Boolean) slots.get(s)) {
                        page = p;
                        slot = s;
                        break;
                    }
                }
            }
            if (page < 0) {
                break;
            }
            ImageSize need = (ImageSize) ((ArrayList) a.pageSizes.get(page)).get(slot);
            // 짧은 변을 height 로 두고 칸의 가로와, 긴 변을 칸의 세로와 견준다 (화면의 모두 선택과 같다)
            if (width <= height) {
                int temp = height;
                height = width;
                width = temp;
            }
            String ext = extension == null ? "" : extension.toLowerCase();
            if (height >= need.width && width >= need.height
                    && (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("heic") || ext.equals("heif"))
                    && height <= 13000 && width <= 13000 && fileSize <= 31457280L) {
                item.page = page;
                item.slot = slot;
                SelectionStore.selectedItems.add(item);
                ((ArrayList) a.selectStatus.get(page)).set(slot, Boolean.TRUE);
                if (photo != null) {
                    photo.selected = true;
                }
            }
        }
        a.pendingGroupSize = 0;
        a.markGroupSelected(a.folderItems.indexOf(group));
        a.refreshAdapter();
        if (a.previewMode) {
            a.renderPreview();
        } else {
            a.refreshSelectedView();
        }
    }
}
