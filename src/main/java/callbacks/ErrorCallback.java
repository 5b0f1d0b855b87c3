/*
 * Single-method receiver for an exception raised while some work runs.
 */
package callbacks;

/**
 * ErrorCallback - 작업 중 생긴 오류를 받는다.
 */
public interface ErrorCallback {

    void onError(Exception exception);
}
