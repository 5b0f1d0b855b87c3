/*
 * Applies a choice from ProductPartitionSelectActivity's list dialogs to the activity, then
 * redraws the activity and closes the dialog.
 */
package fenralix.app.photoprint.partition;

import android.content.DialogInterface;

/**
 * Choices of ProductPartitionSelectActivity's lists: kind 0 the design (size product), any other
 * kind the frame option (0 is "photo only").
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final ProductPartitionSelectActivity activity;
    public final int kind;

    public ChoiceClickListener(ProductPartitionSelectActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            activity.selectedIndex = which;
            // The gallery may be null. When it exists it is moved to the same position, so the
            // chosen design and the gallery agree.
            if (activity.gallery != null) {
                activity.gallery.setSelection(which);
            }
        } else {
            activity.optionIndex = which;
        }
        // Runs for both kinds after the index is stored, so the view shows the new choice before
        // the dialog closes.
        activity.refreshView();
        dialog.dismiss();
    }
}
