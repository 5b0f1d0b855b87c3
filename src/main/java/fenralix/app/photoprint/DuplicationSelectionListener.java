/*
 * Handles the scan one prompt at a time. Each dismissal records the answer and, if the option was
 * ticked, puts the activity in bulk mode with that answer as the rule. It then advances scanIndex
 * and either ends the scan or resumes scanPhotos at the next index.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem2;
import app.model.SelectedItem;
import app.upload.ImageSelectEvent;
import model.SelectionStore;

import android.content.DialogInterface;
import android.view.View;

import fenralix.app.R;
import fenralix.app.gallery.GalleryItem;

/**
 * Answer to the low-resolution prompt of PhotoSelectMainActivity.scanPhotos: yes selects the photo
 * anyway, no leaves it out; "apply to all" finishes the rest of the scan in one pass without
 * asking again. The scan then goes on with the next photo.
 */
public final class DuplicationSelectionListener implements DialogInterface.OnDismissListener {
    public final PhotoSelectMainActivity activity;
    public final SelectedItem selectedItem;
    public final PhotoItem photoItem;
    public final PhotoItem2 photoItem2;

    public DuplicationSelectionListener(PhotoSelectMainActivity activity, SelectedItem selectedItem, PhotoItem photoItem, PhotoItem2 photoItem2) {
        this.activity = activity;
        this.selectedItem = selectedItem;
        this.photoItem = photoItem;
        this.photoItem2 = photoItem2;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ImageSelectEvent event = (ImageSelectEvent) dialog;
        if (event.confirmed) {
            // The item is added unchecked.
            selectedItem.checked = false;
            SelectionStore.selected.add(selectedItem);
        } else if (photoItem != null) {
            // scanPhotos marked the local photo before asking; a "no" takes the mark back.
            photoItem.selected = false;
        }
        // With "apply to all" ticked, a yes makes the rest of the scan ignore the minimum size,
        // and a no keeps it.
        if (event.optionChecked) {
            activity.ignoreMinSize = event.confirmed;
            activity.bulkScan = true;
        }
        // The index is saved before advancing, so the group update below refers to the photo just
        // answered.
        int startIndex = activity.scanIndex;
        activity.scanIndex++;
        // Example: with processLimit 5, answering at index 4 moves to 5 and ends the scan. The
        // scan ends by updating the count, refreshing and hiding the progress bar when it exists.
        if (activity.scanIndex >= activity.processLimit) {
            activity.updateSelectionCount();
            activity.refreshList();
            if (activity.findViewById(R.id.progressBar_layout) != null) {
                activity.findViewById(R.id.progressBar_layout).setVisibility(View.GONE);
            }
            return;
        }
        // The answered photo's group is updated before the scan moves on.
        activity.updateGroupChecked(((GalleryItem) activity.galleryItems.get(activity.findGroupIndex(startIndex))).groupIndex);
        activity.scanPhotos(activity.scanIndex);
    }
}
