/*
 * Start modes for asynchronous work; DEFAULT is the only one and starts at once.
 */
package coroutines;

/**
 * CoroutineMode - 비동기 작업을 시작하는 방식 (DEFAULT: 바로 시작).
 */
public enum CoroutineMode {
    DEFAULT
}
