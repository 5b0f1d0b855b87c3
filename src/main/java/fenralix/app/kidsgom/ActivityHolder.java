/*
 * An AsyncTask that does one of several screen jobs, chosen by kind, for the screen held in
 * activity. onPreExecute shows a waiting indicator on the UI thread. doInBackground does the slow
 * reading or saving. onPostExecute, back on the UI thread, shows the loaded designs, opens the
 * result dialog, or runs a group-selection helper. Each group helper walks the pending group's
 * children, skips photos already in the shared SelectionStore list, puts each new photo in the
 * first empty slot from GroupPhoto.firstEmptySlot and marks that slot taken, then clears the
 * pending group and refreshes the screen.
 */
package fenralix.app.kidsgom;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.SelectedItem;
import app.upload.ResultEvent2;
import fenralix.app.R;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.GroupPhoto;
import fenralix.app.longsticker.LongStickerSelectImageActivity;
import fenralix.app.newcalendar.CalendarDesignSelectActivity;
import fenralix.app.metalframe.MetalFrameDesignSelectActivity;
import fenralix.app.mugcup.MugCupDesignSelectActivity;
import fenralix.app.mugcup.MugCupEditActivity;
import fenralix.app.newcalendar.CalendarSelectImageActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_DesignSelectActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_SelectImageActivity;
import fenralix.app.newphotobook.IxriTraSelectImageActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;
import model.SourcePhotoList;
import model.StickerPhoto;

/**
 * ActivityHolder - 사진 선택 화면에서 날짜 머리를 눌러 그 묶음의 사진을 한꺼번에 고르는 일.
 * 사진 크기를 뒤에서 읽어 두고, 끝나면 묶음의 사진을 차례로 빈 칸에 넣는다 (고를 장수가 차면 멈춘다).
 * kind 27: 아이리트라 사진 선택 (pendingGroup). kind 2: 긴 스티커 사진 선택 (pendingGroup).
 * kind 13: 달력 사진 선택 (pendingGroup). kind 20: 달력 S8 사진 선택 (pendingFolder).
 * kind 12, 18: 달력, S8 달력 디자인 선택 - 뒤에서 디자인 목록과 레이아웃을 받고, 끝나면 목록을 보인다.
 * kind 3: 메탈 액자 디자인 고르기 화면의 디자인 읽기 (그 화면의 상품 모양인 디자인을 읽어 목록으로 보인다).
 * kind 7: 머그컵 디자인 고르기 화면의 디자인과 레이아웃 읽기 (읽어 목록으로 보인다).
 * kind 8: 머그컵 편집 화면의 머그컵을 장바구니에 담고 (그림과 미리보기도 둔다) 장바구니로 갈지 묻는다 (DismissDispatcher 8).
 */
public final class ActivityHolder extends AsyncTask<Void, Void, Boolean> {
    /**
     * The screen this task works for, typed as Object so one task class serves every kind; each
     * branch casts it to the class its kind needs, so pairing a kind with the wrong screen fails
     * with ClassCastException.
     */
    public final Object activity;
    /** activity 와 같다 (미리보기를 채우는 ActionRunnable 11 이 이 이름으로 읽는다) */
    public final Object owner;
    /**
     * Selects the job; a kind not tested in a method does nothing there, e.g. kinds 2, 13 and 20
     * do no background work and only select in onPostExecute.
     */
    public final int kind;

    public ActivityHolder(Object activity, int kind) {
        this.activity = activity;
        this.owner = activity;
        this.kind = kind;
    }

    /**
     * Runs on the UI thread before doInBackground: kind 8 shows the saving dialog that
     * onPostExecute dismisses, and kind 27 shows the cart_loading view that selectIxriTraGroup
     * hides again.
     */
    @Override
    protected void onPreExecute() {
        if (kind == 8) {
            ((MugCupEditActivity) activity).savingDialog.show();
        }
        if (kind == 27) {
            View loading = ((IxriTraSelectImageActivity) activity).findViewById(R.id.cart_loading);
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs off the UI thread, so it only reads, loads and saves, and every view update waits for
     * onPostExecute; it always returns true and onPostExecute does not look at the result.
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        if (kind == 12) {
            CalendarDesignSelectActivity a = (CalendarDesignSelectActivity) activity;
            // The second argument is the only difference between the two calendar screens: 0 here
            // and 3 for the S8 screen.
            CalendarDesignSelectActivity.loadDesigns(a, 0, a.product, a.designs);
        } else if (kind == 18) {
            CalendarS8_DesignSelectActivity a = (CalendarS8_DesignSelectActivity) activity;
            CalendarDesignSelectActivity.loadDesigns(a, 3, a.product, a.designs);
        } else if (kind == 3) {
            MetalFrameDesignSelectActivity a = (MetalFrameDesignSelectActivity) activity;
            a.designs = MetalFrameDesignSelectActivity.readDesigns(a.shape());
        } else if (kind == 7) {
            MugCupDesignSelectActivity a = (MugCupDesignSelectActivity) activity;
            a.designs = MugCupDesignSelectActivity.readDesigns(a);
        } else if (kind == 8) {
            MugCupEditActivity a = (MugCupEditActivity) activity;
            CartStore cart = new CartStore(a);
            cart.openDatabase();
            // saveMugCup is given the current a.cartIdx, and its result replaces it before the
            // images below are written, so the picture files are named after the stored cart
            // entry.
            a.cartIdx = cart.saveMugCup(a.cartIdx, a.template);
            cart.closeDatabase();
            // 장바구니와 업로드의 대표 그림, 업로드의 미리보기 (item 폴더의 01_preview.jpg)
            Bitmap mug = BookUtils.renderMugCup(a.template, a.template.files);
            // When rendering gives no bitmap, the entry stays in the cart without its picture or
            // preview file.
            if (mug != null) {
                ImageUtils.saveBitmap(mug, BookUtils.getMugImage(a.cartIdx));
                ImageUtils.saveBitmap(mug, PathConstants.baseDir + a.cartIdx + "/01_preview.jpg");
            }
        }
        if (kind == 27) {
            IxriTraSelectImageActivity a = (IxriTraSelectImageActivity) activity;
            GalleryItem group = a.pendingGroup;
            // Only phone photos (sourceType 0) need sizes read from their files; with no pending
            // group or another source there is nothing to prepare.
            if (group == null || a.sourceType != 0) {
                return true;
            }
            // 크기를 모르는 핸드폰 사진은 파일에서 읽어 둔다
            for (int i = 0; i < group.childIndices.size(); i++) {
                int photoIndex = ((GalleryItem) a.folderItems.get((Integer) group.childIndices.get(i))).photoIndex;
                PhotoItem photo = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                // A width or height of 0 means the size was never read; readSize fills it here so
                // the slow file access stays off the UI thread.
                if (photo.width == 0 || photo.height == 0) {
                    photo.readSize();
                }
            }
        }
        return true;
    }

    /**
     * Dispatches by kind on the UI thread: group kinds place the pending group's photos, design
     * kinds show the list loaded in doInBackground, and kind 8 closes the saving dialog and shows
     * a result dialog whose dismissal is handled by DismissDispatcher kind 8.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        if (kind == 27) {
            selectIxriTraGroup((IxriTraSelectImageActivity) activity);
        } else if (kind == 2) {
            selectLongStickerGroup((LongStickerSelectImageActivity) activity);
        } else if (kind == 13) {
            selectCalendarGroup((CalendarSelectImageActivity) activity);
        } else if (kind == 20) {
            selectCalendarS8Group((CalendarS8_SelectImageActivity) activity);
        } else if (kind == 12) {
            ((CalendarDesignSelectActivity) activity).showDesigns();
        } else if (kind == 18) {
            ((CalendarS8_DesignSelectActivity) activity).showDesigns();
        } else if (kind == 3) {
            ((MetalFrameDesignSelectActivity) activity).showDesigns();
        } else if (kind == 7) {
            ((MugCupDesignSelectActivity) activity).showDesigns();
        } else if (kind == 8) {
            MugCupEditActivity a = (MugCupEditActivity) activity;
            a.savingDialog.dismiss();
            ResultEvent2 dialog = new ResultEvent2(a);
            dialog.setOnDismissListener(new DismissDispatcher(this, 8));
            dialog.show();
        }
    }


    /** 13: 달력 사진 고르기에서 날짜 묶음(pendingGroup)의 사진을 차례로 빈 칸에 넣는다 (source, id 로 적는다) */
    private static void selectCalendarGroup(CalendarSelectImageActivity a) {
        GalleryItem group = a.pendingGroup;
        // The loop ends when the group runs out or the shared selection reaches maxSelect,
        // counting photos from other groups too: with maxSelect 12, 10 already chosen and 5 new
        // photos in the group, only the first 2 are added.
        for (int i = 0; i < group.children.size() && SelectionStore.selected.size() < a.maxSelect; i++) {
            int photoIndex = ((GalleryItem) a.groupItems.get((Integer) group.children.get(i))).photoIndex;
            SelectedItem selected = new SelectedItem();
            selected.source = a.sourceType;
            // found.photo can be null, so the selected flag below is set only when it exists.
            GroupPhoto found = new GroupPhoto(a.sourceType, photoIndex);
            PhotoItem photo = found.photo;
            selected.id = found.id;
            // An already selected photo is skipped without using a slot, so pressing the same
            // header twice adds nothing new.
            if (SelectionStore.contains(SelectionStore.selected, selected)) {
                continue;
            }
            // slot holds {page, slot index}; null means every slot is filled, which ends the loop
            // even if the count limit was not reached.
            int[] slot = GroupPhoto.firstEmptySlot(a.selectStatus);
            if (slot == null) {
                break;
            }
            if (photo != null) {
                photo.selected = true;
            }
            selected.page = slot[0];
            selected.slot = slot[1];
            // Marking the slot TRUE in selectStatus is what makes the next firstEmptySlot call
            // return the following free slot; without it every photo would go to the same place.
            SelectionStore.selected.add(selected);
            ((ArrayList) a.selectStatus.get(slot[0])).set(slot[1], Boolean.TRUE);
            // Keeps the page of the last filled slot so the grid preview below opens on it.
            a.selectedPage = slot[0];
        }
        // The header row is found through the group's first child; a negative groupIndex means
        // there is no header row to update.
        int header = ((GalleryItem) a.groupItems.get((Integer) group.children.get(0))).groupIndex;
        if (header >= 0) {
            a.updateGroupChecked(header);
        }
        // Clearing the pending group and its count ends this press, so the next header press
        // starts from nothing.
        a.pendingGroup = null;
        a.selectionCount = 0;
        a.refreshRecycler();
        if (a.gridMode) {
            a.updatePageLabel(a.selectedPage);
            a.refreshPreview();
        } else {
            a.refreshSelectedStrip();
        }
    }

    /** 20: 달력 S8 사진 고르기에서 날짜 묶음(pendingFolder)의 사진을 차례로 빈 칸에 넣는다 (sourceType, photoId 로 적는다) */
    private static void selectCalendarS8Group(CalendarS8_SelectImageActivity a) {
        GalleryItem group = a.pendingFolder;
        // Same steps as selectCalendarGroup, but on pendingFolder, the selectedItems list,
        // maxPhotoCount and the pageIndex and slotIndex fields.
        for (int i = 0; i < group.children.size() && SelectionStore.selectedItems.size() < a.maxPhotoCount; i++) {
            int photoIndex = ((GalleryItem) a.folderItems.get((Integer) group.children.get(i))).photoIndex;
            SelectedItem selected = new SelectedItem();
            selected.sourceType = a.sourceType;
            GroupPhoto found = new GroupPhoto(a.sourceType, photoIndex);
            PhotoItem photo = found.photo;
            selected.photoId = found.id;
            if (SelectionStore.contains(SelectionStore.selectedItems, selected)) {
                continue;
            }
            int[] slot = GroupPhoto.firstEmptySlot(a.selectStatus);
            if (slot == null) {
                break;
            }
            if (photo != null) {
                photo.selected = true;
            }
            selected.pageIndex = slot[0];
            selected.slotIndex = slot[1];
            SelectionStore.selectedItems.add(selected);
            ((ArrayList) a.selectStatus.get(slot[0])).set(slot[1], Boolean.TRUE);
            // Ends as the page of the last photo placed, which the grid preview then shows.
            a.currentPreviewPage = slot[0];
        }
        int header = ((GalleryItem) a.folderItems.get((Integer) group.children.get(0))).groupIndex;
        if (header >= 0) {
            a.updateGroupCheckState(header);
        }
        a.pendingFolder = null;
        a.pendingPhotoCount = 0;
        a.refreshPhotoList();
        if (a.gridMode) {
            a.updatePreviewPage(a.currentPreviewPage);
            a.refreshPreviewGallery();
        } else {
            a.refreshSelectedStrip();
        }
    }

    /** 2: 긴 스티커 사진 고르기에서 날짜 묶음(pendingGroup)의 사진을 차례로 빈 칸에 넣는다 */
    private static void selectLongStickerGroup(LongStickerSelectImageActivity a) {
        GalleryItem group = a.pendingGroup;
        // Same steps as selectCalendarGroup; duplicates are found with SelectionStore.indexOf, and
        // each placed photo also raises a selectCount.
        for (int i = 0; i < group.children.size() && SelectionStore.selectedItems.size() < a.maxPhotos; i++) {
            int photoIndex = ((GalleryItem) a.photoAdapter.getData().get((Integer) group.children.get(i))).photoIndex;
            SelectedItem selected = new SelectedItem();
            selected.source = a.currentSource;
            GroupPhoto found = new GroupPhoto(a.currentSource, photoIndex);
            selected.id = found.id;
            if (SelectionStore.indexOf(SelectionStore.selectedItems, selected) >= 0) {
                continue;
            }
            int[] slot = GroupPhoto.firstEmptySlot(a.slotStates);
            if (slot == null) {
                break;
            }
            // A phone photo gets the selected flag and its selectCount raised; otherwise the count
            // goes on found.remote, so every placed photo counts one more use.
            if (found.photo != null) {
                found.photo.selected = true;
                found.photo.selectCount++;
            } else {
                found.remote.selectCount++;
            }
            selected.page = slot[0];
            selected.slot = slot[1];
            SelectionStore.selectedItems.add(selected);
            ((ArrayList) a.slotStates.get(slot[0])).set(slot[1], Boolean.TRUE);
            a.currentPreviewPage = slot[0];
        }
        // 묶음의 사진이 모두 골라졌으면 머리에 표시한다
        int header = ((GalleryItem) a.groupList.get((Integer) group.children.get(0))).groupIndex;
        if (header >= 0) {
            a.updateGroupChecked(header);
        }
        a.pendingGroup = null;
        a.pendingCount = 0;
        a.refreshPhotoGrid();
        if (a.gridMode) {
            a.showPreviewPage(a.currentPreviewPage);
            a.refreshPreview();
        } else {
            a.refreshSelectedList();
        }
    }

    /**
     * Fills slots from pendingGroup on the IxriTra selection screen; unlike the other helpers it
     * accepts a null group and always hides the cart_loading view shown in onPreExecute.
     */
    private static void selectIxriTraGroup(IxriTraSelectImageActivity a) {
        GalleryItem group = a.pendingGroup;
        if (group != null) {
            for (int i = 0; i < group.childIndices.size() && SelectionStore.selectedItems.size() < a.requiredPhotoCount; i++) {
                int photoIndex = ((GalleryItem) a.folderItems.get((Integer) group.childIndices.get(i))).photoIndex;
                SelectedItem selected = new SelectedItem();
                PhotoItem photo = null;
                selected.sourceType = a.sourceType;
                // Phone photos come from PhotoRepository; any other sourceType indexes
                // SelectionStore.sourceLists, whose photos are StickerPhoto entries. itemId and id
                // get the same value.
                if (a.sourceType == 0) {
                    photo = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                    selected.itemId = photo.id;
                    selected.id = photo.id;
                } else {
                    StickerPhoto sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(a.sourceType)).photos.get(photoIndex);
                    selected.itemId = sticker.id;
                    selected.id = sticker.id;
                }
                // The duplicate test here uses containsItem, not contains.
                if (SelectionStore.containsItem(SelectionStore.selectedItems, selected)) {
                    continue;
                }
                int[] slot = GroupPhoto.firstEmptySlot(a.selectStatus);
                if (slot == null) {
                    break;
                }
                if (photo != null) {
                    photo.selected = true;
                }
                selected.pageIndex = slot[0];
                selected.slotIndex = slot[1];
                SelectionStore.selectedItems.add(selected);
                ((ArrayList) a.selectStatus.get(slot[0])).set(slot[1], Boolean.TRUE);
                a.currentPreviewPage = slot[0];
            }
            // The group is left expanded after its photos are placed.
            group.expanded = true;
        }
        // These steps run even when the group was null, so the loading view is hidden and the list
        // refreshed in every case.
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
