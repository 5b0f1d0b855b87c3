/*
 * Runnable that shows the loading indicator of the activity held by a CartDismissListener owner.
 */
package tasks;

import fenralix.app.CartDismissListener;

/** Step posted to a view's queue; kind 15: the cart shows its loading while selected items are deleted. */
public final class PostedAction implements Runnable {
    public final Object owner;
    public final int kind;

    public PostedAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * The owner must be a CartDismissListener, or the cast throws ClassCastException; kind is not
     * checked.
     */
    @Override
    public void run() {
        ((CartDismissListener) this.owner).activity.showLoading();
    }
}
