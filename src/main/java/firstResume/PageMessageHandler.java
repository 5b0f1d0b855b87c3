/*
 * Delivers a state tracker's current value to each listener in a list. The list comes in as the
 * first object and the tracker as the second, and run casts them this way whatever the kind.
 */
package firstResume;

import androidx.work.impl.constraints.ConstraintListener;

import java.util.List;

import app.state.StateTracker;

/**
 * PageMessageHandler - 뒤로 미룬 작업 하나; kind 가 작업을 정한다. kind 10: 상태 추적기(StateTracker)의 새 값을
 * 복사해 둔 구독자 목록에 알린다.
 */
public final class PageMessageHandler implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public PageMessageHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        List listeners = (List) first;
        StateTracker tracker = (StateTracker) second;
        // The tracker's value is read again for each listener, so each one gets what the tracker
        // holds at that moment.
        for (Object listener : listeners) {
            ((ConstraintListener) listener).onConstraintChanged(tracker.currentValue);
        }
    }
}
