/*
 * Handles taps on the editor's thumbnails. It reads the tapped card's index from the view tag,
 * makes it the current page and refreshes the controls.
 */
package fenralix.app.transparentphotocard;

import android.view.View;

/**
 * CartQuantityListener - 아래 썸네일을 누르면 그 카드로 옮겨 간다 (태그가 카드 번호)
 */
public final class CartQuantityListener implements View.OnClickListener {
    public final CardEditActivity.ThumbAdapter adapter;

    public CartQuantityListener(CardEditActivity.ThumbAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The cast requires the thumbnail view to have been inflated with the CardEditActivity as
        // its context.
        CardEditActivity activity = (CardEditActivity) v.getContext();
        // The tag must be an Integer card index, because unboxing a null or non-Integer tag
        // throws.
        activity.currentPage = (Integer) v.getTag();
        activity.updateControls(false);
    }
}
