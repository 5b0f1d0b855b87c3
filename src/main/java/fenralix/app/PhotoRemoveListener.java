/*
 * Clears one of the static lists in SelectionStore when run: mode 0 empties selections, and every
 * other mode empties items. As a Runnable, it does its work on whatever thread or handler it is
 * posted to.
 */
package fenralix.app;

import model.SelectionStore;

/**
 * Start-up work of the home screen: the photos picked in a product screen left earlier are
 * removed from the shared selection, mode 0 the selections and mode 1 the selected items.
 */
public final class PhotoRemoveListener implements Runnable {
    public final MainHomeActivity activity;
    public final int mode;

    public PhotoRemoveListener(MainHomeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (this.mode == 0) {
            SelectionStore.selections.clear();
        } else {
            SelectionStore.items.clear();
        }
    }
}
