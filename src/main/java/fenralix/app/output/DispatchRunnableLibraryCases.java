/*
 * Runs a loop chosen by kind. For kind 27 it casts target to m_2, waits on the ReferenceQueue held
 * in that object's field c, and passes each enqueued reference, cast to a_2, to the object's f.
 * Any other kind makes run return at once.
 */
package fenralix.app.output;

import P1.m_2;
import s1.a_2;

import java.lang.ref.ReferenceQueue;

/**
 * Library case of DispatchRunnable, moved here unchanged: kind 27 is the reference-queue loop of
 * Glide's active resources (P1.m_2 is its ActiveResources, s1.a_2 its ResourceWeakReference), which
 * reads and calls package-private members of the library, so this file stays out of the build.
 */
public final class DispatchRunnableLibraryCases implements Runnable {
    /**
     * Selects the case that run executes; only 27 does any work, and every other value returns
     * immediately.
     */
    public final int kind;
    /**
     * For kind 27 this must be an m_2, or the cast in run throws ClassCastException.
     */
    public final Object target;
    public DispatchRunnableLibraryCases(Object t, int k) {kind=k;target=t;}
    @Override
    public final void run() {
        switch (kind) {
            case 27:
                // Here target must be the object whose field c is a ReferenceQueue. This case
                // never returns normally and blocks the thread that runs it for good, so it has to
                // run on a dedicated thread.
                m_2 referenceCleaner = (m_2) this.target;
                while (true) {
                    try {
                        // remove() blocks until a reference is enqueued. Each dequeued item is
                        // handed to f one at a time, in queue order.
                        referenceCleaner.f((a_2) ((ReferenceQueue) referenceCleaner.c).remove());
                    } catch (InterruptedException e) {
                        // The interrupt flag is set again rather than dropped, and the loop then
                        // carries on waiting.
                        Thread.currentThread().interrupt();
                    }
                }
            default:
                return;
        }
    }
}
