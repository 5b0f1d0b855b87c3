/*
 * Carries one final reference to a DicaBookEditActivity, set at construction, so code given this
 * holder can reach that screen.
 */
package app.dialog;

import fenralix.app.olddicabook.DicaBookEditActivity;

/**
 * ActivityHolder - 디카북(구판) 편집 화면이 연 장바구니 담기 결과 대화상자의 닫힘(DismissHandler 21)이
 * 그 화면을 찾는 자리
 */
public final class ActivityHolder {
    public final DicaBookEditActivity activity;

    public ActivityHolder(DicaBookEditActivity activity) {
        this.activity = activity;
    }
}
