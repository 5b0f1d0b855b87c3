/*
 * Holds only the screen number mode and has no behaviour of its own.
 */
package tasks;

/**
 * 한 장 고르기 화면들이 사진 격자의 SpacingDecoration 에 넘기는 도우미 (mode = 화면 번호). 간격 장식이 칸 정보를 주는
 * 도우미로 들고 있는다.
 */
public final class AutoSaveRunnable {

    public final int mode;

    public AutoSaveRunnable(int mode) {
        this.mode = mode;
    }
}
