/*
 * Single-method callback; the result arrives as Object, so receivers cast it.
 */
package app.api;

/** Receives the data of a successful server call. */
public interface SuccessListener {
    void onSuccess(Object result);
}
