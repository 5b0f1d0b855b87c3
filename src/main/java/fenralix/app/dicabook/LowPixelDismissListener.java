/*
 * Runs on every dismiss, whatever the user chose, and continues auto-fill. It pins the selection
 * to its page and slot and flags it low resolution. It then records the selection in the shared
 * list and in the activity's selectStatus grid. Finally it shows that page and resumes auto-fill
 * from the index after activity.nextPhotoIndex.
 */
package fenralix.app.dicabook;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.photoprint.PhotoItem;
import model.SelectionStore;

/**
 * LowPixelDismissListener - 자동 채우기 중 해상도가 낮은 사진을 알린 창이 닫힐 때 (kind 0: 디카북 사진 선택).
 * 창이 알린 사진을 낮은 해상도 표시를 달아 그 칸(page, slot)에 넣고, 자동 채우기를 다음 사진부터 잇는다.
 */
public final class LowPixelDismissListener implements DialogInterface.OnDismissListener {
    public final DicaBookSelectImageActivity activity;
    public final SelectedItem selected;
    public final PhotoItem photo;
    public final PhotoItem2 cloudPhoto;
    public final int page;
    public final int slot;
    public final int kind;

    public LowPixelDismissListener(DicaBookSelectImageActivity activity, SelectedItem selected, PhotoItem photo,
            PhotoItem2 cloudPhoto, int page, int slot, int kind) {
        this.activity = activity;
        this.selected = selected;
        this.photo = photo;
        this.cloudPhoto = cloudPhoto;
        this.page = page;
        this.slot = slot;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        selected.pageIndex = page;
        selected.slotIndex = slot;
        selected.lowDimension = true;
        // Only source type 0 with a local photo object gets its selected flag set. Selections from
        // other sources are only added to the list.
        if (selected.sourceType == 0 && photo != null) {
            photo.selected = true;
        }
        SelectionStore.selectedItems.add(selected);
        ((ArrayList) activity.selectStatus.get(page)).set(slot, Boolean.TRUE);
        activity.showPreviewPage(page);
        // Resumes one past the current index, e.g. nextPhotoIndex 4 continues at 5.
        activity.autoFillPhotos(activity.nextPhotoIndex + 1);
    }
}
