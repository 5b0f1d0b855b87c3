/*
 * Builds non-daemon threads at a fixed priority, named prefix + pool number + "-thread-" + thread
 * number. The pool number comes from a counter shared by every factory, so the first factory made
 * with prefix "img" names its threads img1-thread-1, img1-thread-2 and so on.
 */
package imageloader;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * NamedThreadFactory - 이미지 로더 작업 스레드: 접두어 + 번호 이름과 정해진 우선순위로 만든다.
 */
public final class NamedThreadFactory implements ThreadFactory {

    private static final AtomicInteger poolNumber = new AtomicInteger(1);

    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final int threadPriority;
    private final String namePrefix;

    public NamedThreadFactory(int threadPriority, String prefix) {
        this.threadPriority = threadPriority;
        this.namePrefix = prefix + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
        // A new thread takes the daemon flag of the thread that creates it, so the flag is cleared
        // explicitly.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        t.setPriority(threadPriority);
        return t;
    }
}
