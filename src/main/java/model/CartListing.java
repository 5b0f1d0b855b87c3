/*
 * Holds the two lists of cart entries returned by the server.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import app.model.CartItem2;

/** The server's cart: the entries to order and the entries kept for later. */
public final class CartListing {
    public final List<CartItem2> items;
    public final List<CartItem2> savedItems;

    public CartListing(List<CartItem2> items, List<CartItem2> savedItems) {
        this.items = items;
        // A null saved list becomes an empty one so callers can iterate it directly, while a null
        // items list stays null.
        this.savedItems = savedItems == null ? new ArrayList<>() : savedItems;
    }

    public List<CartItem2> getItems() {
        return items;
    }

    public List<CartItem2> getSavedItems() {
        return savedItems;
    }
}
