/*
 * Holds one font and text colour selection screen so other code can reach it; it has no behaviour
 * of its own.
 */
package app.text;

import fenralix.app.photoedit.SelectTextFontColorActivity;

/**
 * SelectTextHolder - 글꼴/글자색 고르기 화면 하나를 들고 있는다.
 */
public final class SelectTextHolder {
    public final SelectTextFontColorActivity activity;

    public SelectTextHolder(SelectTextFontColorActivity activity) {
        this.activity = activity;
    }
}
