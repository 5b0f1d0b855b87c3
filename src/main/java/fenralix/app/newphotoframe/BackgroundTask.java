/*
 * Adds no behaviour to ActivityTask; the constructor only passes target and kind straight through.
 */
package fenralix.app.newphotoframe;

/**
 * BackgroundTask - 사진 고르기 화면이 이 이름으로 시작하는 ActivityTask 다 (25: 날짜 묶음 고르기).
 * 이어지는 단계는 ActivityTask 로 돈다.
 */
public final class BackgroundTask extends ActivityTask {

    public BackgroundTask(Object target, int kind) {
        super(target, kind);
    }
}
