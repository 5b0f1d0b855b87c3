/*
 * Continues auto-fill after a low-resolution notice, but only for kind 6, where activity is cast
 * to IxriTraSelectImageActivity; other kinds do nothing. The selection is placed at its page and
 * slot, flagged low resolution, added to the shared list and marked in selectStatus. The page is
 * then previewed and auto-fill resumes one past nextPhotoIndex. The fields are typed as Object, so
 * kind 6 paired with another activity type throws ClassCastException.
 */
package fenralix.app.dicabook;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.model.SelectedItem;
import fenralix.app.newphotobook.IxriTraSelectImageActivity;
import fenralix.app.photoprint.PhotoItem;
import model.SelectionStore;

/**
 * SelectionDismissListener - 사진 자동 채우기 중 해상도가 낮은 사진을 알린 창이 닫힐 때.
 * 창이 알린 사진을 낮은 해상도 표시를 달아 그 칸(page, slot)에 넣고, 자동 채우기를 다음 사진부터 잇는다.
 * kind 6: 아이리트라 사진 선택.
 */
public final class SelectionDismissListener implements DialogInterface.OnDismissListener {
    public final Object activity;
    public final SelectedItem selected;
    public final Object photo;
    public final Object sticker;
    public final int page;
    public final int slot;
    public final int kind;

    public SelectionDismissListener(Object activity, SelectedItem selected, Object photo, Object sticker, int page, int slot, int kind) {
        this.activity = activity;
        this.selected = selected;
        this.photo = photo;
        this.sticker = sticker;
        this.page = page;
        this.slot = slot;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (kind == 6) {
            IxriTraSelectImageActivity ixriTra = (IxriTraSelectImageActivity) activity;
            selected.pageIndex = page;
            selected.slotIndex = slot;
            selected.lowDimension = true;
            // The instanceof check guards the cast, so a null or non-PhotoItem photo is skipped.
            if (selected.sourceType == 0 && photo instanceof PhotoItem) {
                ((PhotoItem) photo).selected = true;
            }
            SelectionStore.selectedItems.add(selected);
            ((ArrayList) ixriTra.selectStatus.get(page)).set(slot, Boolean.TRUE);
            ixriTra.showPreviewPage(page);
            // Resumes one past the current index, e.g. 2 continues at 3.
            ixriTra.autoFillPhotos(ixriTra.nextPhotoIndex + 1);
        }
    }
}
