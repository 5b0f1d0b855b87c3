/*
 * Receives cart row events and one activity result, and hands each one to the screen object held
 * in activity. That object is cast to the type each method needs. Row events either set the check
 * flag on CartActivity.selectedItems or call one of the cart screen's own actions.
 * onActivityResult starts a page sync only for kind 20 with RESULT_OK.
 */
package app.callbacks;

import app.model.CartItem2;
import fenralix.app.CartActivity;

/**
 * Callback object bound to a screen (activity) and a kind. For the cart (kind CART) it is the
 * listener of the CartAdapter: the rows report checks, quantity changes and their buttons here,
 * and the cart screen carries them out.
 */
public final class ResultCallback implements androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult> {
    /** Kind of the cart list's listener. */
    public static final int CART = 0;

    /**
     * Stored as Object and cast on every call, so a screen of the wrong type for the method called
     * fails with ClassCastException.
     */
    public final Object activity;
    /**
     * Chooses what onActivityResult does; CART (0) marks the cart list's listener.
     */
    public final int kind;

    public ResultCallback(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** A row's check state after the list was replaced (by its new index). */
    public void onItemChecked(int position, boolean checked) {
        // Only writes the flag and does not call refreshTotals, unlike onSelectionChanged; a
        // position past the end of selectedItems is ignored.
        CartActivity cart = (CartActivity) this.activity;
        if (position < cart.selectedItems.size()) {
            cart.selectedItems.get(position).checked = checked;
        }
    }

    /** The user ticked or unticked a row. */
    public void onSelectionChanged(int position, boolean checked) {
        CartActivity cart = (CartActivity) this.activity;
        if (position < cart.selectedItems.size()) {
            cart.selectedItems.get(position).checked = checked;
        }
        // Totals are recalculated even when the position was out of range and no flag changed.
        cart.refreshTotals();
    }

    /** A row's quantity changed. */
    public void onQuantityChanged(int position, int quantity) {
        CartActivity cart = (CartActivity) this.activity;
        if (position < cart.selectedItems.size()) {
            // Passes this callback along with the row's item, so the cart screen can answer
            // through the same listener.
            cart.changeQuantity(this, position, cart.selectedItems.get(position), quantity);
        }
    }

    public void onCopyClicked(int position, CartItem2 item) {
        ((CartActivity) this.activity).confirmCopy(item);
    }

    public void onDeleteClicked(int position, CartItem2 item) {
        ((CartActivity) this.activity).confirmDelete(this, position, item);
    }

    public void onMemoClicked(int position, CartItem2 item) {
        ((CartActivity) this.activity).showMemo(item);
    }

    public void onSponsorClicked(int position, CartItem2 item) {
        ((CartActivity) this.activity).showShareNotice(item);
    }

    /** 편집 단추 (액자 WD/WA 상품) */
    public void onEditClicked(int position, CartItem2 item) {
        ((CartActivity) this.activity).editItem(item);
    }

    /** kind 20: AI 포토북 표지 편집이 연 디자인 업데이트가 끝나면 면들을 다시 맞춘다 */
    @Override
    public void onActivityResult(androidx.activity.result.ActivityResult result) {
        // Both conditions must hold, so a cancelled or failed result from the cover edit leaves
        // the pages unsynced.
        if (kind == 20 && result.getResultCode() == android.app.Activity.RESULT_OK) {
            new app.ixritra.task.PageSyncTask((fenralix.app.airophotobook.AiroPortraitEditActivity) activity, 1).execute(new Void[0]);
        }
    }
}
