/*
 * Callback for a cart load's items.
 */
package utils;

/** Receives the items of a cart load (a List, or null when nothing came back). */
public interface ItemsConsumer {
    void accept(Object value);
}
