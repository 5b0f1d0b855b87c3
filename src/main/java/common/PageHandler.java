/*
 * Receives biometric authentication outcomes and only writes each one to the debug log.
 */
package common;

import android.util.Log;

import utils.AuthResultListener;

/**
 * PageHandler - 생체 인증 결과 처리 (kind 27: 생체 로그인 시험 화면, 결과를 기록한다).
 */
public final class PageHandler implements AuthResultListener {

    /**
     * All three callbacks log under this tag.
     */
    private static final String TAG = "BiometricTest";

    public final int kind;

    public PageHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAuthSucceeded() {
        Log.d(TAG, "인증 성공");
    }

    @Override
    public void onAuthFailed() {
        Log.d(TAG, "인증 실패");
    }

    @Override
    public void onAuthError(int errorCode, CharSequence message) {
        // The platform error code and its message text go into one log line.
        Log.d(TAG, "인증 오류 " + errorCode + ": " + message);
    }
}
