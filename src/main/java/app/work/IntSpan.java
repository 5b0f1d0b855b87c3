/*
 * Holds one value typed as Object, so readers must cast it back to the two-row int array.
 */
package app.work;

/**
 * IntSpan - 저장된 두 정수 배열(값, 끝 위치)을 담는다. 읽을 것이 없으면 data 가 null.
 */
public final class IntSpan {

    public final Object data;

    public IntSpan(Object data) {
        this.data = data;
    }
}
