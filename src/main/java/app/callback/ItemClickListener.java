package app.callback;

import app.model.SelectedItem;
import model.SelectionStore;

import android.view.View;

import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

/**
 * Click on a photo of SinglePageSelectImageActivity's selected strip (the view's tag is its
 * SelectedItem): the photo leaves the selection.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final SinglePageSelectImageActivity activity;
    public final int kind;

    public ItemClickListener(SinglePageSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SelectedItem item = (SelectedItem) view.getTag();
        SelectionStore.selectedItems.remove(item);
        if (item.source == 0 && item.id != null) {
            PhotoItem photo = PhotoRepository.findPhoto(item.id);
            if (photo != null) {
                photo.selected = false;
            }
        }
        activity.refreshAdapter();
        activity.updateSelectedList();
    }
}
