/*
 * Immutable reference to one font colour selection screen, set once in the constructor and read
 * through a public field.
 */
package app.textcolor;

import fenralix.app.photoedit.SelectTextFontColorActivity;

/**
 * FontColorCallback - 글꼴 색 고르기 화면의 글꼴 대화상자 닫힘(DismissHandler 28)이 그 화면을
 * 찾는 자리
 */
public final class FontColorCallback {
    public final SelectTextFontColorActivity activity;

    public FontColorCallback(SelectTextFontColorActivity activity) {
        this.activity = activity;
    }
}
