/*
 * Reloads the cart when run: whichever index it holds, it casts the CartHolder's activity to
 * CartActivity and calls reloadCartFromServer, which throws ClassCastException if the holder
 * carries another activity type.
 */
package fenralix.app;

import cart.CartHolder;

public final class CartRefreshRunnable2 implements Runnable {
	public final CartHolder target;
	public final int index;

	public CartRefreshRunnable2(CartHolder target, int index) {
		this.index = index;
		this.target = target;
	}

	@Override
	public final void run() {
		CartHolder cartHolder = target;
		int i = index;
		if (i == 0) {
			int unused = CartActivity.DEFAULT_ZERO;
			((CartActivity) cartHolder.activity).reloadCartFromServer();
		} else {
			int unused2 = CartActivity.DEFAULT_ZERO;
			((CartActivity) cartHolder.activity).reloadCartFromServer();
		}
	}
}
