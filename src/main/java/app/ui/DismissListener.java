/*
 * Both kinds take the screen from task.activity. Kind 0 casts the dialog to ResultEvent2; any
 * other kind treats it as an ImageSelectEvent on a BigPrintSelectImageActivity. For a picked
 * photo, it records a SelectedItem in the shared SelectionStore and marks that slot as taken in
 * selectStatus; in every case it then decrements pendingAddCount and starts a new PhotoProcessTask
 * with 21 to continue.
 */
package app.ui;

import app.model.SelectedItem;
import app.upload.ImageSelectEvent;
import app.upload.ResultEvent2;
import model.SelectionStore;

import android.content.DialogInterface;
import android.content.Intent;

import fenralix.app.BaseActivity;
import fenralix.app.CartActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;

/**
 * Dismiss callbacks of the big print steps of PhotoProcessTask: kind 0 the "saved to the cart"
 * result (accepted goes to the cart), kind 3 the photo prompt of the big print selection (a chosen
 * photo takes the first free slot, and the selection goes on with the next photo).
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final PhotoProcessTask task;
    public final int kind;

    public DismissListener(PhotoProcessTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        BaseActivity activity = task.activity;
        if (kind == 0) {
            if (((ResultEvent2) dialog).accepted) {
                // The cart starts before this screen finishes, and overridePendingTransition(0, 0)
                // removes the switch animation; a declined result leaves the screen open.
                activity.startActivity(new Intent(activity, CartActivity.class));
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
            return;
        }
        ImageSelectEvent event = (ImageSelectEvent) dialog;
        fenralix.app.bigprint.BigPrintSelectImageActivity select = (fenralix.app.bigprint.BigPrintSelectImageActivity) activity;
        if (event.selected && event.photo != null) {
            // 첫 빈 칸 (면 차례, 그 안의 칸 차례); 빈 칸이 없으면 0, 0
            int[] empty = fenralix.app.gallery.GroupPhoto.firstEmptySlot(select.selectStatus);
            // selectStatus is a list of per-page lists of Boolean, indexed by these two numbers.
            int page = empty == null ? 0 : empty[0];
            int slot = empty == null ? 0 : empty[1];
            PhotoItem photo = event.photo;
            // The photo is flagged as selected both on the PhotoItem and on the new SelectedItem.
            photo.selected = true;
            SelectedItem item = new SelectedItem();
            item.source = select.sourceType;
            item.id = photo.id;
            item.photoId = photo.photoId;
            item.selected = true;
            item.page = page;
            item.slot = slot;
            // SelectionStore.items is a static list, so the new item stays there for the later
            // steps of the selection.
            SelectionStore.items.add(item);
            ((java.util.ArrayList) select.selectStatus.get(page)).set(slot, Boolean.TRUE);
            // "나머지도 그대로" 를 고르면 남은 사진은 묻지 않고 넣는다
            select.forceFill = event.last;
        }
        // 고르든 말든 이 사진은 처리된 것으로 세고 다음 사진으로 간다
        select.pendingAddCount--;
        // Each dismissal starts a new PhotoProcessTask, since an AsyncTask instance can run only
        // once.
        new PhotoProcessTask(activity, 21, false).execute(new Void[0]);
    }
}
