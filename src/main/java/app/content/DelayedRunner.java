/*
 * Runs a callback on the main thread after a fixed delay, keeping at most one run pending:
 * scheduling again drops the earlier post and restarts the wait.
 */
package app.content;

import android.os.Handler;
import android.os.Looper;

import app.callback.ScheduledAction;
import app.dispatch.DispatchRunnable;

public final class DelayedRunner
{
    public final long delayMillis;
    public final Handler handler;

    public DispatchRunnable pending;

    public DelayedRunner( long delayMillis )
    {
        this.delayMillis = delayMillis;
        handler = new Handler( Looper.getMainLooper() );
    }

    public final void schedule( ScheduledAction callback )
    {
        if( pending != null )
        { handler.removeCallbacks( pending ); }
        // For example with a 300 ms delay, calls at 0 and 200 ms yield a single run near 500 ms.
        handler.postDelayed( pending = new DispatchRunnable( 4, callback, this ), delayMillis );
    }

    public final void cancel()
    {
        if( pending != null )
        { handler.removeCallbacks( pending ); }
        pending = null;
    }
}
