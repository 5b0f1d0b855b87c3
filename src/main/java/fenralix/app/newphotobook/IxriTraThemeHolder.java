/*
 * Holds a final reference to one theme list screen so that a dismiss handler can reach it later;
 * nothing else is stored.
 */
package fenralix.app.newphotobook;

import fenralix.app.ixritra.IxriTraThemeMainActivity;

/**
 * IxriTraThemeHolder - 창이 닫힐 때 DismissDispatcher 가 다시 손댈 화면(테마 목록 화면)을 들고 있는다.
 */
public final class IxriTraThemeHolder {
    public final IxriTraThemeMainActivity activity;

    public IxriTraThemeHolder(IxriTraThemeMainActivity activity) {
        this.activity = activity;
    }
}
