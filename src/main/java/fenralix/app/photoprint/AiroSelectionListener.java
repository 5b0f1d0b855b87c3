/*
 * Runs when the restore prompt closes and reads the dialog's confirmed flag. It either clears the
 * saved selection or merges it back into SelectionStore.selected.
 */
package fenralix.app.photoprint;

import app.model.SelectedItem;
import model.SelectionStore;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.upload.ConfirmDialog;

/**
 * Answer to "restore the earlier selection?" in PhotoSelectMainActivity: yes puts the saved
 * selection back (local photos that no longer exist are left out), no deletes the saved rows.
 */
public final class AiroSelectionListener implements DialogInterface.OnDismissListener {
    public final PhotoSelectMainActivity activity;
    public final ArrayList savedItems;

    public AiroSelectionListener(PhotoSelectMainActivity activity, ArrayList savedItems) {
        this.activity = activity;
        this.savedItems = savedItems;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The dialog must be a ConfirmDialog, or this cast throws.
        if (!((ConfirmDialog) dialog).confirmed) {
            activity.clearSavedSelection();
            return;
        }
        for (SelectedItem item : (ArrayList<SelectedItem>) savedItems) {
            // Only source 0 items are looked up in PhotoRepository and marked selected; other
            // sources are added without that check.
            if (item.source == 0) {
                PhotoItem photo = PhotoRepository.findById(item.id);
                // Moved or deleted photos are not restored.
                if (photo == null) {
                    continue;
                }
                photo.selected = true;
            }
            // The containment check keeps an item already selected from being added twice.
            if (!SelectionStore.contains(SelectionStore.selected, item)) {
                SelectionStore.selected.add(item);
            }
        }
        // The list is refreshed once, after all items are merged.
        activity.refreshList();
    }
}
