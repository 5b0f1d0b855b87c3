/*
 * Static install flags checked at first launch; the value starts at 0.
 */
package content;

/**
 * InstallInfo - 설치 정보 플래그 (첫 실행 확인에서 읽는다; 0: 특별한 설치 경로 없음)
 */
public final class InstallInfo {

    public static int flags = 0;

    private InstallInfo() {
    }
}
