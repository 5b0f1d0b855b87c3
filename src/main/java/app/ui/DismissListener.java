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
 * photo joins the selection, and the selection goes on with the next photo).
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
                activity.startActivity(new Intent(activity, CartActivity.class));
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
            return;
        }
        ImageSelectEvent event = (ImageSelectEvent) dialog;
        if (event.selected && event.photo != null) {
            PhotoItem photo = event.photo;
            photo.selected = true;
            SelectedItem item = new SelectedItem();
            item.source = 0;
            item.photoId = photo.photoId;
            item.selected = true;
            SelectionStore.items.add(item);
        }
        new PhotoProcessTask(activity, 21).execute(new Void[0]);
    }
}
