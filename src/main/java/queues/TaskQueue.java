package queues;

import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;

/**
 * TaskQueue - 나중에 들어온 작업을 먼저 꺼내는(LIFO) 작업 대기열 (이미지 로더의 LIFO 처리).
 */
public final class TaskQueue extends LIFOLinkedBlockingDeque<Runnable> {
}
