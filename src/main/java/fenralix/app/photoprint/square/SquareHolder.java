/*
 * Pairs the square update dialog with its handler and the latest progress value, which update()
 * stores and hands on through DispatchRunnable.
 */
package fenralix.app.photoprint.square;

import android.os.Handler;

import fenralix.app.output.DispatchRunnable;

/**
 * Download progress of the square product update: the update dialog (its percent label) and the
 * handler of the thread that owns the dialog's views.
 */
public final class SquareHolder {
    public final ProductSquareDialog dialog;
    public final Handler handler;
    public float progress;

    public SquareHolder(ProductSquareDialog dialog, Handler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    /** Stores the progress and posts the label update (DispatchRunnable kind 17). */
    public final void update(float progress) {
        // Stored before the runnable is built, since the runnable is given this holder and not the
        // value itself.
        this.progress = progress;
        new DispatchRunnable(this, 17).run();
    }
}
