/*
 * Immutable holder that carries a single CartActivity reference for other code.
 */
package fenralix.app;

public final class CartActivityHolder
{
    public final CartActivity activity;

    public CartActivityHolder(final CartActivity activity) {
        this.activity = activity;
    }
}
