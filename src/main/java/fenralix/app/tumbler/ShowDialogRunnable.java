/*
 * Shows a list dialog of the designs in the current size group and passes the tapped design to
 * selectDesign. It builds its name array and its click handler from the same list, so the index
 * the user taps maps straight to a design. It has to run on the UI thread, because it creates and
 * shows an AlertDialog.
 */
package fenralix.app.tumbler;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;

/**
 * Shows the loaded tumbler designs of the chosen size group as a list (posted by PhotoProcessTask
 * 7); choosing one goes on with that design.
 */
public final class ShowDialogRunnable implements Runnable {
    public final PhotoProcessTask task;

    public ShowDialogRunnable(PhotoProcessTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        final TumblerDesignSelectActivity activity = (TumblerDesignSelectActivity) task.activity;
        int group = activity.selectedCategory;
        // When selectedCategory is outside the groups, for example -1 or a value at or past
        // designGroups.size(), the full designs list is shown instead.
        final ArrayList designs = group >= 0 && group < activity.designGroups.size()
                ? (ArrayList) activity.designGroups.get(group) : activity.designs;
        String[] names = new String[designs.size()];
        for (int i = 0; i < designs.size(); i++) {
            // names[i] is filled in list order so that the dialog's "which" index points back to
            // the same design.
            names[i] = ((DesignInfo) designs.get(i)).name;
        }
        new AlertDialog.Builder(activity)
                .setTitle("텀블러 디자인 선택")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // designs is the final list captured above, so the index is resolved
                        // against exactly what was shown.
                        activity.selectDesign((DesignInfo) designs.get(which));
                    }
                })
                .create()
                .show();
    }
}
