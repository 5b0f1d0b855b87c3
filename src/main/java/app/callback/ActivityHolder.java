/*
 * Wraps the portrait text input screen so dismiss callbacks of its dialogs can reach it; the
 * reference is fixed at construction.
 */
package app.callback;

import fenralix.app.general.InputTextPortraitActivity;

/**
 * ActivityHolder - 세로 글 입력 화면이 연 대화상자(그림 고르기, 글 크기)의 닫힘을 받는 쪽이
 * 그 화면을 찾는 자리 (DismissHandler 10, 11)
 */
public final class ActivityHolder {
    public final InputTextPortraitActivity activity;

    public ActivityHolder(InputTextPortraitActivity activity) {
        this.activity = activity;
    }
}
