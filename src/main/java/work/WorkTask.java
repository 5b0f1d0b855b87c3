/*
 * Runs a WorkManager operation's block on a worker thread and reports how it ended. The block runs
 * inside an optional trace section. The outcome, SUCCESS or FAILURE carrying the thrown error,
 * goes both to the LiveData state observers watch and to the future's completer, so both see the
 * same result.
 */
package work;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Operation;
import androidx.work.Tracer;

import kotlin.jvm.functions.Function0;

/**
 * Body of a WorkManager operation run on its executor (kind 0): runs the block inside a trace
 * section named label, then reports SUCCESS, or FAILURE with the error, to the operation's state
 * and to its future.
 */
public final class WorkTask implements Runnable {
    public final Tracer tracer;
    public final String label;
    public final Function0 block;
    public final MutableLiveData state;
    public final CallbackToFutureAdapter.Completer completer;
    public final int kind;

    public WorkTask(Tracer tracer, String label, Function0 block, MutableLiveData state,
                    CallbackToFutureAdapter.Completer completer, int kind) {
        this.tracer = tracer;
        this.label = label;
        this.block = block;
        this.state = state;
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Tracing is read once so that the section is ended only if it was begun, even if tracing
        // is switched on or off meanwhile.
        boolean traced = this.tracer.isEnabled();
        if (traced) {
            this.tracer.beginSection(this.label);
        }
        try {
            this.block.invoke();
            // postValue hands the value to the main thread later, while the completer finishes the
            // future at once.
            this.state.postValue(Operation.SUCCESS);
            this.completer.set(Operation.SUCCESS);
        } catch (Throwable t) {
            // Catching Throwable means Errors as well as exceptions end as FAILURE with a failed
            // future instead of leaving both pending.
            this.state.postValue(new Operation.State.FAILURE(t));
            this.completer.setException(t);
        } finally {
            if (traced) {
                // Runs on success and failure alike, so the trace section is always closed.
                this.tracer.endSection();
            }
        }
    }
}
