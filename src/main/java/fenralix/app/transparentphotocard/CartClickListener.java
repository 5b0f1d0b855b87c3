/*
 * Handles two dialogs on the card edit screen, told apart by kind. After background selection, a
 * CardSaveTask redraws the current card. After a confirmed cancel, the shared card state is
 * dropped and the screen leaves for the cart or the home screen.
 */
package fenralix.app.transparentphotocard;

import android.content.DialogInterface;
import android.content.Intent;

import app.upload.ConfirmDialog;
import fenralix.app.CartActivity;
import fenralix.app.MainHomeActivity;

/**
 * CartClickListener - 카드 편집 화면의 대화상자 닫힘. 0: 배경 고르기가 닫히면 지금 카드를 다시
 * 그린다. 1: 편집 취소를 확인하면 장바구니(장바구니에서 왔을 때) 또는 메인으로 간다.
 */
public final class CartClickListener implements DialogInterface.OnDismissListener {
    public final CardEditActivity activity;
    public final int kind;

    public CartClickListener(CardEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            // The task gets the name of the card at activity.currentPage, so this redraws the card
            // being shown rather than all of them.
            CardSaveTask task = new CardSaveTask(activity);
            task.cardName = ((CardPage2) CardEditActivity.cards.get(activity.currentPage)).name;
            task.execute();
            return;
        }
        // For any kind other than 0, the dialog must be a ConfirmDialog; an unconfirmed dismiss
        // does nothing.
        if (((ConfirmDialog) dialog).confirmed) {
            Class<?> target = activity.fromCart ? CartActivity.class : MainHomeActivity.class;
            // The static cards and cardInfo are cleared so that the next time the editor opens it
            // does not pick up this abandoned order.
            CardEditActivity.cards = null;
            CardEditActivity.cardInfo = null;
            activity.startActivity(new Intent(activity, target));
            activity.finish();
            // Passing 0 and 0 turns off the transition animation for the switch.
            activity.overridePendingTransition(0, 0);
        }
    }
}
