/*
 * Adds a rounded charge to a running total; Math.round works on the whole product, so unit price
 * 350.5 at count 3 gives 1051.5, rounded to 1052, before it joins accum.
 */
package calc;

/** Price sums of the order sheet. */
public final class PriceMath {
    private PriceMath() {
    }

    /**
     * accum plus count units at unitPrice: the charge for count spare prints of the cart item
     * itemId.
     */
    public static int multiplyAdd(double unitPrice, long itemId, int count, int accum) {
        return accum + (int) Math.round(unitPrice * count);
    }
}
