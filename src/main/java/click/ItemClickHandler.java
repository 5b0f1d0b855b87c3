/*
 * Reruns a search from a tapped history word: the word fills the search box, the history list
 * hides, and then the search runs.
 */
package click;

import fenralix.app.MainHomeActivity;

/**
 * Click on a row of the home screen's lists; mode 3 is the search history: the word is searched
 * again.
 */
public final class ItemClickHandler {
    public final MainHomeActivity activity;
    public final int mode;

    public ItemClickHandler(MainHomeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void onItemClick(String keyword) {
        MainHomeActivity activity = this.activity;
        activity.searchInput.setText(keyword);
        // Puts the cursor after the word; this must follow setText, because a selection beyond the
        // old text is out of range.
        activity.searchInput.setSelection(keyword.length());
        activity.hideSearchHistory();
        activity.performSearch();
    }
}
