package security;

/**
 * EnrollmentListener - 생체 정보 등록 안내 대화상자에서 "설정"을 눌렀을 때 등록 화면을 연다.
 */
public interface EnrollmentListener {

    void onEnrollRequested();
}
