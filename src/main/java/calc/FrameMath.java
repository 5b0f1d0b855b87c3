/*
 * Converts a view coordinate into frame coordinates. For example, value 150 with area origin 50,
 * scale 2 and frame origin 10 gives 60. A zero scale yields infinity or NaN.
 */
package calc;

/**
 * 편집 화면 좌표를 사진 틀 좌표로 바꾸는 계산.
 */
public final class FrameMath {

    private FrameMath() {
    }

    /** 화면 값 viewValue 를 (viewValue - areaOrigin) / areaScale + frameOrigin 으로 바꾼다 */
    public static float toFrame(float viewValue, float areaOrigin, float areaScale, float frameOrigin) {
        return (viewValue - areaOrigin) / areaScale + frameOrigin;
    }
}
