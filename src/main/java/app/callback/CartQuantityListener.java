/*
 * Wraps the landscape text input screen so dismiss callbacks of its dialogs can reach it; the
 * reference never changes after construction.
 */
package app.callback;

import fenralix.app.general.InputTextLandActivity;

/**
 * CartQuantityListener - 가로 글 입력 화면이 연 대화상자(그림 고르기, 글 크기)의 닫힘을 받는 쪽이
 * 그 화면을 찾는 자리 (DismissHandler 8, 9)
 */
public final class CartQuantityListener {
    public final InputTextLandActivity activity;

    public CartQuantityListener(InputTextLandActivity activity) {
        this.activity = activity;
    }
}
