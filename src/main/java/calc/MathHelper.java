/*
 * Returns a scaled size, with both margins added before the scale applies, so 100, 8, 8, 2 gives
 * 232.
 */
package calc;

/**
 * MathHelper - 그림 크기 계산 도우미.
 */
public final class MathHelper {

    private MathHelper() {
    }

    /** value 에 양쪽 여백(first, second)을 더하고 scale 배 한다. 예: 100, 8, 8, 1 이면 116. */
    public static float addAndScale(float value, float first, float second, float scale) {
        return (value + first + second) * scale;
    }
}
