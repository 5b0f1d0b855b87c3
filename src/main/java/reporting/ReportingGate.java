package reporting;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * ReportingGate - 예외를 낸 기능 클래스를 기록하고 꺼 둔다: 한 번 실패한 클래스는 다시 실행하지 않는다.
 */
public final class ReportingGate {

    public static final Set<Class<?>> disabledClasses = Collections.synchronizedSet(new HashSet<Class<?>>());

    private ReportingGate() {
    }

    public static void report(Class<?> owner, Throwable t) {
        disabledClasses.add(owner);
        Log.e("ReportingGate", owner.getName() + " disabled", t);
    }
}
