/*
 * Creates a new ShopApi from its own ShopApiProvider on each create call; callers keep the shared
 * one in the static service field.
 */
package app.api;

import api.ShopApiProvider;

/** ShopApi factory of the cart copy: the same base URL as ShopApiProvider. */
public final class ShopApiClient {
    /** The shared service, created on first use by the callers (locked on ShopApi). */
    public static ShopApi service;

    public final ShopApiProvider provider = new ShopApiProvider();

    public static ShopApi create(ShopApiClient client) {
        return ShopApiProvider.create(client.provider);
    }
}
