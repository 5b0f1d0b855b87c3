/*
 * Reacts to a dialog closing, in one of two modes fixed by the constructor. The
 * ResultCallback/CartItem2 constructor sets kind 0, which deletes a cart item after a
 * ConfirmDialog. The TapCountTouchListener/TextView constructor sets kind 1, which applies the
 * count from a CopyCountDialog. The dialog is cast to the type its mode expects, so the listener
 * must be attached to a matching dialog.
 */
package fenralix.app;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.List;

import app.cart.adapter.CartAdapter;
import app.callbacks.ResultCallback;
import app.upload.ConfirmDialog;
import app.upload.CopyCountDialog;
import app.model.CartItem2;
import app.model.PrintItem;
import fenralix.app.photoprint.PrintSettingActivity;
import fenralix.app.photoprint.TapCountTouchListener;

/**
 * Dialog의 dismiss(액티비티에서 Dialog close) 후 동작 수행 핸들러
 * 장바구니 항목 삭제 확인 / 인화 수량 변경 확인 (kind 에 의해 구분)
 * */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    /**
     * Typed as Object because both modes share the fields; onDismiss casts them back according to
     * kind.
     */
    public final Object holder;
    public final Object target;
    /**
     * In mode 0 this is the adapter row to uncheck on cancel; in mode 1 it is the position passed
     * on to confirmCountChange.
     */
    public final int position;
    public DismissHandler(ResultCallback holder, CartItem2 target, int position) {
        this.kind = 0;
        this.holder = holder;
        this.target = target;
        this.position = position;
    }

    public DismissHandler(TapCountTouchListener holder, int position, TextView target) {
        this.kind = 1;
        this.holder = holder;
        this.position = position;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int position = this.position;
        Object target = this.target;
        Object holder = this.holder;
        switch (kind) {
            case 0: {
                boolean isConfirm = ((ConfirmDialog) dialog).confirmed;
                ResultCallback resultCallback = (ResultCallback) holder;

                if (isConfirm) {
                    CartActivity cartActivity = (CartActivity) resultCallback.activity;
                    cartActivity.showLoading();

                    CartItem2 cartItem2 = (CartItem2) target;
                    // Only a checked item goes on to be deleted.
                    if (cartItem2.checked) {  // 선택된 경우
                        // An uploaded item is removed by its server basket id. Other items are
                        // looked up as a local PrintItem: by uid when the print method is "1", by
                        // id otherwise.
                        if (cartItem2.uploaded) {
                            CartActivity.deleteBasket(cartActivity, String.valueOf(cartItem2.getId()));
                        } else {
                            PrintItem item;
                            String itemPrintmethod = cartItem2.getPrintMethod();
                            if (itemPrintmethod.equals("1")) {
                                item = cartActivity.findItemByUid(cartItem2.getUid());
                            } else {
                                item = cartActivity.findItemById(cartItem2.getId());
                            }

                            // If no local item is found, the database delete and the webhook are
                            // skipped, but the basket scan below still runs.
                            if (item != null) {
                                cartActivity.cartDb.deleteCartItem(item);    // 로컬 db 삭제
                                cartActivity.postCartWebhookDelete(item);
                            }
                            boolean basketDeleted = false;

                            List<CartItem2> allItems = cartActivity.allItems;
                            // Every entry sharing the uid gets its own deleteBasket call, so one
                            // confirmation can remove several basket entries.
                            for (CartItem2 i : allItems) {
                                if (i.getUid().equals(cartItem2.getUid())) {  // 같은 uid 를 지닌 항목 삭제
                                    String no = String.valueOf(i.getId());
                                    CartActivity.deleteBasket(cartActivity, no);
                                    basketDeleted = true;
                                }
                            }
                            // deleteBasket reloads the cart; with no basket entry the list is reloaded here
                            if (!basketDeleted) {
                                cartActivity.reloadCartFromServer();
                            }
                        }
                    }
                } else {    // 삭제를 확인하지 않은 경우
                    // On cancel, only the row at position is unchecked and redrawn.
                    CartAdapter cartAdapter = ((CartActivity)resultCallback.activity).cartAdapter;
                    cartAdapter.items.get(position).checked = false;
                    cartAdapter.notifyItemChanged(position);
                }
                return;
            }

            default: {
                CopyCountDialog countDialog = (CopyCountDialog) dialog;
                // A cancelled count dialog leaves the print count unchanged.
                if (countDialog.confirmed) {
                    TapCountTouchListener resultCallback = (TapCountTouchListener) holder;
                    PrintSettingActivity printCountActivity = (PrintSettingActivity) resultCallback.host;
                    // The dialog's count and the row's TextView are passed on so the new count can
                    // be applied and shown.
                    PrintSettingActivity.confirmCountChange(printCountActivity, position, countDialog.count, (TextView) target);
                }
            }
        }
    }
}
