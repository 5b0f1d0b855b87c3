package app.model;

/**
 * CheckChangeListener - 생체 인증 처리 응답(service/member_s5/process_biometric.asp).
 */
public final class CheckChangeListener {
}
