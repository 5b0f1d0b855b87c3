/*
 * Sets a shared AtomicBoolean to true when run, so whoever posts it with a delay decides when the
 * flag comes back.
 */
package fenralix.app;

import java.util.concurrent.atomic.AtomicBoolean;

import callbacks.CartListener;

/**
 * DelayedFlagRunnable - 잠시 뒤 깃발을 세운다 (kind 1: 장바구니 수량 변경 뒤 0.5초가 지나 버튼을 다시 쓸 수 있음).
 */
public final class DelayedFlagRunnable implements Runnable {

    public final int kind;
    public final CartListener owner;
    public final AtomicBoolean flag;

    public DelayedFlagRunnable(int kind, CartListener owner, AtomicBoolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        // An AtomicBoolean makes the write visible to whichever thread checks the flag next.
        flag.set(true);
    }
}
