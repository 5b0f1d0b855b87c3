/*
 * Receives the outcome of a biometric prompt, fed by AuthCallback.
 */
package utils;

/**
 * AuthResultListener - 생체 인증(Navigator.authenticate)의 결과를 받는다.
 */
public interface AuthResultListener {

    void onAuthSucceeded();

    void onAuthFailed();

    void onAuthError(int errorCode, CharSequence message);
}
