/*
 * Holds the page-management activity so that a dismiss handler can reach that screen.
 */
package app.dialog;

import fenralix.app.olddicabook.DicaBookPageManageActivity;

/**
 * PageManageListener - 디카북 쪽 관리 화면의 안내 대화상자 닫힘(DismissHandler 25)이 그 화면을
 * 찾는 자리
 */
public final class PageManageListener {
    public final DicaBookPageManageActivity activity;

    public PageManageListener(DicaBookPageManageActivity activity) {
        this.activity = activity;
    }
}
