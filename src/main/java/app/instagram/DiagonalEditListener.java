/*
 * Holds a DiagonalEditActivity in a final field so another object can reach that screen later.
 */
package app.instagram;

import fenralix.app.diagonal.DiagonalEditActivity;

/**
 * DiagonalEditListener - 사선 액자 편집 화면이 연 장바구니 담기 결과 대화상자의 닫힘(DismissHandler 0)이
 * 그 화면을 찾는 자리
 */
public final class DiagonalEditListener {
    public final DiagonalEditActivity activity;

    public DiagonalEditListener(DiagonalEditActivity activity) {
        this.activity = activity;
    }
}
