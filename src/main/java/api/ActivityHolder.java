/*
 * Builds a new ShopApi from its own ShopApiProvider on every createService call. The static
 * instance is only the slot where callers keep the one they share.
 */
package api;

import app.api.ShopApi;

/** ShopApi factory of the cart-info worker: the same base URL as ShopApiProvider. */
public final class ActivityHolder {
    /** The shared service, created on first use by the callers (locked on ShopApi). */
    public static ShopApi instance;

    public final ShopApiProvider provider = new ShopApiProvider();

    public static ShopApi createService(ActivityHolder holder) {
        return ShopApiProvider.create(holder.provider);
    }
}
