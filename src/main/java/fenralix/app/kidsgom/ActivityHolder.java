package fenralix.app.kidsgom;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import app.model.SelectedItem;
import fenralix.app.R;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.newphotobook.IxriTraSelectImageActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;
import model.SourcePhotoList;
import model.StickerPhoto;

/**
 * ActivityHolder - 사진 선택 화면에서 날짜 머리를 눌러 그 묶음의 사진을 한꺼번에 고르는 일.
 * 사진 크기를 뒤에서 읽어 두고, 끝나면 묶음의 사진을 차례로 빈 칸에 넣는다 (고를 장수가 차면 멈춘다).
 * kind 27: 아이리트라 사진 선택 (pendingGroup).
 */
public final class ActivityHolder extends AsyncTask<Void, Void, Boolean> {
    public final Object activity;
    /** activity 와 같다 (미리보기를 채우는 ActionRunnable 11 이 이 이름으로 읽는다) */
    public final Object owner;
    public final int kind;

    public ActivityHolder(Object activity, int kind) {
        this.activity = activity;
        this.owner = activity;
        this.kind = kind;
    }

    @Override
    protected void onPreExecute() {
        if (kind == 27) {
            View loading = ((IxriTraSelectImageActivity) activity).findViewById(R.id.cart_loading);
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (kind == 27) {
            IxriTraSelectImageActivity a = (IxriTraSelectImageActivity) activity;
            GalleryItem group = a.pendingGroup;
            if (group == null || a.sourceType != 0) {
                return true;
            }
            // 크기를 모르는 핸드폰 사진은 파일에서 읽어 둔다
            for (int i = 0; i < group.childIndices.size(); i++) {
                int photoIndex = ((GalleryItem) a.folderItems.get((Integer) group.childIndices.get(i))).photoIndex;
                PhotoItem photo = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                if (photo.width == 0 || photo.height == 0) {
                    photo.readSize();
                }
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (kind == 27) {
            selectIxriTraGroup((IxriTraSelectImageActivity) activity);
        }
    }

    private static void selectIxriTraGroup(IxriTraSelectImageActivity a) {
        GalleryItem group = a.pendingGroup;
        if (group != null) {
            for (int i = 0; i < group.childIndices.size() && SelectionStore.selectedItems.size() < a.requiredPhotoCount; i++) {
                int photoIndex = ((GalleryItem) a.folderItems.get((Integer) group.childIndices.get(i))).photoIndex;
                SelectedItem selected = new SelectedItem();
                PhotoItem photo = null;
                selected.sourceType = a.sourceType;
                if (a.sourceType == 0) {
                    photo = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                    selected.itemId = photo.id;
                    selected.id = photo.id;
                } else {
                    StickerPhoto sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(a.sourceType)).photos.get(photoIndex);
                    selected.itemId = sticker.id;
                    selected.id = sticker.id;
                }
                if (SelectionStore.containsItem(SelectionStore.selectedItems, selected)) {
                    continue;
                }
                // 첫 빈 칸
                int pageIndex = -1;
                int slotIndex = -1;
                for (int p = 0; p < a.selectStatus.size() && pageIndex < 0; p++) {
                    ArrayList slots = (ArrayList) a.selectStatus.get(p);
                    for (int s = 0; s < slots.size(); s++) {
                        if (!(Boolean) slots.get(s)) {
                            pageIndex = p;
                            slotIndex = s;
                            break;
                        }
                    }
                }
                if (pageIndex < 0) {
                    break;
                }
                if (photo != null) {
                    photo.selected = true;
                }
                selected.pageIndex = pageIndex;
                selected.slotIndex = slotIndex;
                SelectionStore.selectedItems.add(selected);
                ((ArrayList) a.selectStatus.get(pageIndex)).set(slotIndex, Boolean.TRUE);
                a.currentPreviewPage = pageIndex;
            }
            group.expanded = true;
        }
        a.pendingGroup = null;
        a.pendingCount = 0;
        View loading = a.findViewById(R.id.cart_loading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        a.refreshPhotoList();
        if (a.gridView) {
            a.showPreviewPage(a.currentPreviewPage);
            a.refreshPreviewAdapter();
        } else {
            a.updateSelectedBar();
        }
    }
}
