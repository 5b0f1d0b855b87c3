/*
 * Converts a screen coordinate into a frame coordinate.
 */
package util;

/**
 * MathUtils - 화면 좌표와 액자 좌표 사이의 계산
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** 화면 좌표 value 를 기준 edge 에서 잰 뒤 scale 로 나누고 offset 을 더한다 */
    public static float offsetScaled(float value, float edge, float scale, float offset) {
        // Example: value 300, edge 100, scale 2 and offset 10 give (300 - 100) / 2 + 10 = 110.
        return (value - edge) / scale + offset;
    }
}
