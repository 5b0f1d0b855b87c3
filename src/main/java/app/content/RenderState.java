/*
 * Keeps one mutable static int, mode, read and written by any caller, starting at 0.
 */
package app.content;

/**
 * RenderState - 포토팩 페이지를 그릴 때의 그리기 방식 (0: 보통).
 */
public final class RenderState {

    public static int mode = 0;

    private RenderState() {
    }
}
