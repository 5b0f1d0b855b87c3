/*
 * Callers subclass this to learn when a shown full-screen ad closes or fails to show.
 */
package adcore;

/** Events of a full-screen ad once it is shown (stand-in for FullScreenContentCallback). */
public abstract class FullScreenCallback {
    public abstract void onDismissed();

    public abstract void onShowFailed();
}
