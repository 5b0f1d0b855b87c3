/*
 * Checks that DelayedRunner keeps only the most recent action and runs it once the delay has
 * passed after that action was scheduled, and that cancel drops a pending action. The main
 * looper's clock is advanced by Robolectric instead of waiting in real time.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.ScheduledAction;
import kotlin.Unit;

/** The cart's typed-quantity debounce: only the last action inside the delay runs, and cancel drops it. */
@RunWith(RobolectricTestRunner.class)
public class DelayedRunnerTest {

    @Test
    public void onlyTheLastScheduledActionRunsAfterTheDelay() {
        List<String> ran = new ArrayList<>();
        // Delay of 700 ms.
        DelayedRunner runner = new DelayedRunner(700);
        runner.schedule(action(ran, "first"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Scheduled at 400 ms, this replaces "first" and moves the deadline to 400 + 700 = 1100
        // ms.
        runner.schedule(action(ran, "second"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // At 800 ms, "first" would have been due at 700 ms, so an empty list shows it was dropped.
        assertEquals(List.of(), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Reaching 1100 ms runs "second" exactly once.
        assertEquals(List.of("second"), ran);

        runner.schedule(action(ran, "third"));
        // Cancelling before any time passes must leave the full second of idling with nothing new
        // run.
        runner.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("second"), ran);
    }

    private static ScheduledAction action(List<String> ran, String name) {
        return () -> {
            ran.add(name);
            // The lambda returns Unit.INSTANCE as the Kotlin Unit result that the action type
            // expects.
            return Unit.INSTANCE;
        };
    }
}
