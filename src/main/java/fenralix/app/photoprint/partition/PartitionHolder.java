/*
 * Pairs a progress dialog with its handler and the latest progress value, which update() stores
 * and then hands on through DispatchRunnable.
 */
package fenralix.app.photoprint.partition;

import android.app.Dialog;
import android.os.Handler;

import fenralix.app.output.DispatchRunnable;

/**
 * Download progress of the partition product update: the dialog whose percent label shows it and
 * the handler of the thread that owns the dialog's views.
 */
public final class PartitionHolder {
    public final Dialog dialog;
    public final Handler handler;
    public float progress;

    public PartitionHolder(Dialog dialog, Handler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    /** Stores the progress and posts the label update (DispatchRunnable kind 11). */
    public final void update(float progress) {
        // Stored before the runnable is built, since the runnable is given this holder and not the
        // value itself.
        this.progress = progress;
        new DispatchRunnable(this, 11).run();
    }
}
