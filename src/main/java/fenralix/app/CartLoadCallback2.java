/*
 * Handles the reply to a cart item update. A Result event counts as success: the item's count is
 * set, the activity's cart lists and upload state are cleared, cart items are reloaded from the
 * local database, and fetches are started to rebuild the lists. Any other event puts the item's
 * original count and amount back and redraws the list. The shared finished flag is set first,
 * whatever the outcome. At the end the order button is always re-enabled on the UI thread.
 */
package fenralix.app;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.Result;

import app.callbacks.ResultCallback;
import events.AnalyticsEvent;
import app.model.CartItem2;
import app.model.PrintItem;
import app.content.ImageUtils;

/**
 * 카트 새로고침 관련 콜백(항목 업데이트 조사 + UI 업데이트)
 * */
public final class CartLoadCallback2 implements app.api.ResultCallback {
    public final ResultCallback activityHolder;
    public final AtomicBoolean finished;
    public final CartItem2 item;
    /**
     * On success this value, not a list index, is stored as the item's new count.
     */
    public final int position;
    public CartLoadCallback2(ResultCallback activityHolder, AtomicBoolean finished, CartItem2 item, int position) {
        this.activityHolder = activityHolder;
        this.finished = finished;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onResult(AnalyticsEvent e) {
        ResultCallback resultCallback = activityHolder;
        // Dereferences the holder, so a null holder throws NullPointerException here before any
        // flag or list is touched.
        resultCallback.getClass();

        // Set before the result is checked, so it becomes true for both success and failure.
        finished.set(true);
        // Only a Result instance takes the reload path; every other AnalyticsEvent takes the
        // rollback branch.
        boolean result = e instanceof Result;
        CartItem2 cartItem2 = item;

        CartActivity cartActivity = (CartActivity) resultCallback.activity;
        if (result) {
            cartItem2.setCount(position);

            boolean isChecked = cartActivity.multiDeliveryCheck.isChecked();
            List<CartItem2> savedItems = cartActivity.savedItems;
            List<CartItem2> selectedItems = cartActivity.selectedItems;
            List<PrintItem> type1Items = cartActivity.type1Items;
            List<CartItem2> type2Items = cartActivity.type2Items;
            if (isChecked) {    // 멀티 배송 모드일 경우
                cartActivity.cartDb.resetUpload();
                cartActivity.cartItems.clear();

                // The selection is copied before the live list is cleared, so the callbacks still
                // receive the previous selection.
                ArrayList<CartItem2> selectedCopy = new ArrayList<>(selectedItems);
                selectedItems.clear();
                type1Items.clear();
                savedItems.clear();
                type2Items.clear();

                // A null return is handled the same as an empty cart in the check below.
                cartActivity.cartItems = cartActivity.cartDb.loadCartItems(ImageUtils.getUserId(cartActivity.getBaseContext()));

                ArrayList<CartItem2> datas = new ArrayList<>();
                if (cartActivity.cartItems == null || cartActivity.cartItems.isEmpty()) {
                    // With no local items only the options are fetched, and CartItemsConsumer mode
                    // 1 rebuilds the list.
                    cartActivity.fetchOptions(new CartItemsConsumer(cartActivity, datas, selectedCopy, 1));
                } else {
                    // Both flags go to both callbacks, in different argument positions, so the two
                    // fetches started below share them.
                    AtomicBoolean isMulti = new AtomicBoolean(false);
                    AtomicBoolean selFinished = new AtomicBoolean(false);
                    cartActivity.fetchProductTypes(new CartLoadCallback(cartActivity, datas, isMulti, selFinished, selectedCopy, 2));
                    cartActivity.fetchOptions(new CartLoadCallback(cartActivity, selFinished, isMulti, datas, selectedCopy, 3));
                }
            } else {    // 비 멀티 배송
                cartActivity.cartDb.resetUpload();
                cartActivity.cartItems.clear();

                ArrayList<CartItem2> selectedCopy = new ArrayList<>(selectedItems);;
                selectedItems.clear();
                type1Items.clear();
                type2Items.clear();
                // Unlike the multi-delivery branch, this branch also empties allItems before
                // reloading.
                cartActivity.allItems.clear();
                savedItems.clear();

                cartActivity.cartItems = cartActivity.cartDb.loadCartItems(ImageUtils.getUserId(cartActivity.getBaseContext()));



                ArrayList<CartItem2> datas = new ArrayList<>();
                if (cartActivity.cartItems == null || cartActivity.cartItems.isEmpty()) {
                    // With no local items the remote cart is loaded directly, using
                    // CartItemsConsumer mode 2.
                    cartActivity.loadRemoteCart(new CartItemsConsumer(cartActivity, datas, selectedCopy, 2));
                } else {
                    AtomicBoolean selFinished = new AtomicBoolean(false);
                    AtomicBoolean isMulti = new AtomicBoolean(false);
                    cartActivity.fetchProductTypes(new CartLoadCallback(cartActivity, datas, selFinished, isMulti, selectedCopy, 4));
                    cartActivity.loadRemoteCart(new CartLoadCallback(cartActivity, isMulti, selFinished, datas, selectedCopy, 5));
                }
            }
        } else {
            cartItem2.setCount(cartItem2.originalCount);   // 항목 유지되도록 원래 값 넣기
            cartItem2.setAmount(cartItem2.originalAmount);
            // Mode 0 rebinds the adapter to selectedItems so the restored values are shown.
            UiUpdateTask uiUpdateTask = new UiUpdateTask(resultCallback, 0);
            cartActivity.runOnUiThread(uiUpdateTask);
        }

        // Runs after both branches; mode 1 enables the order button and paints it orange.
        UiUpdateTask uiUpdateTask = new UiUpdateTask(resultCallback, 1);
        cartActivity.runOnUiThread(uiUpdateTask);
    }
}
