/*
 * Packs values and ends as rows 0 and 1 of one int[][], which it wraps in an IntSpan.
 */
package app.work;

/**
 * IntSpanFactory - 읽어 낸 두 정수 배열로 IntSpan 을 만든다.
 */
public final class IntSpanFactory {

    private IntSpanFactory() {
    }

    public static IntSpan create(int[] values, int[] ends) {
        return new IntSpan(new int[][]{values, ends});
    }
}
