/*
 * Click listener that raises a card's quantity; the view's tag must be an Integer index into the
 * static CardEditActivity.cards, and its context must be that activity.
 */
package fenralix.app.transparentphotocard;

import android.view.View;

/**
 * ActivityHolder - 썸네일의 수량 올림 단추: 그 카드의 장수를 하나 늘린다
 */
public final class ActivityHolder implements View.OnClickListener {
    public final CardEditActivity.ThumbAdapter adapter;

    public ActivityHolder(CardEditActivity.ThumbAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        CardEditActivity activity = (CardEditActivity) v.getContext();
        CardPage2 card = (CardPage2) CardEditActivity.cards.get((Integer) v.getTag());
        card.quantity++;
        // Controls are redrawn after every click, and there is no upper limit here.
        activity.updateControls(true);
    }
}
