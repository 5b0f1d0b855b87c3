/*
 * A linear index mapping. For example, linear(3, 1, 2, 1) gives (3-1)*2+1 = 5, and results past
 * the int range wrap silently.
 */
package calc;

/**
 * IndexMath - 번호 바꿈 계산 도우미
 */
public final class IndexMath {

    private IndexMath() {
    }

    /** (value - offset) * scale + base: 예) 미리보기 쪽 pg 를 두 면씩 짝지은 캘린더 면 번호 2pg-1 로 (linear(pg, 1, 2, 1)) */
    public static int linear(int value, int offset, int scale, int base) {
        return (value - offset) * scale + base;
    }
}
