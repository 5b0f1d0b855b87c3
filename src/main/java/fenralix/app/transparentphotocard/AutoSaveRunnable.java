/*
 * Click listener that lowers a card's quantity, finding the card by the view's Integer tag in the
 * static CardEditActivity.cards.
 */
package fenralix.app.transparentphotocard;

import android.view.View;

/**
 * AutoSaveRunnable - 썸네일의 수량 내림 단추: 그 카드의 장수를 하나 줄인다 (1 장 아래로는 안 내려간다)
 */
public final class AutoSaveRunnable implements View.OnClickListener {
    public final CardEditActivity.ThumbAdapter adapter;

    public AutoSaveRunnable(CardEditActivity.ThumbAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        CardEditActivity activity = (CardEditActivity) v.getContext();
        CardPage2 card = (CardPage2) CardEditActivity.cards.get((Integer) v.getTag());
        // At quantity 1 nothing changes and the controls are not redrawn; 3 becomes 2 and redraws.
        if (card.quantity > 1) {
            card.quantity--;
            activity.updateControls(true);
        }
    }
}
