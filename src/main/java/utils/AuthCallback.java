/*
 * Passes each BiometricPrompt outcome straight to an AuthResultListener, one call per outcome.
 */
package utils;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

/**
 * AuthCallback - 생체 인증 프롬프트의 결과를 앱의 AuthResultListener 로 넘긴다.
 */
public final class AuthCallback extends BiometricPrompt.AuthenticationCallback {

    public final AuthResultListener listener;

    public AuthCallback(AuthResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        listener.onAuthSucceeded();
    }

    @Override
    public void onAuthenticationFailed() {
        // The prompt reports a rejected attempt here while it stays open, so more outcomes can
        // follow.
        listener.onAuthFailed();
    }

    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        // The code and message are forwarded unchanged; the prompt has ended at this point.
        listener.onAuthError(errorCode, errString);
    }
}
