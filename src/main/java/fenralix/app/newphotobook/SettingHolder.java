/*
 * Wraps one settings-screen activity in a final field so another object can hold it and reach it
 * after a window closes.
 */
package fenralix.app.newphotobook;

/**
 * SettingHolder - 창이 닫힐 때 DismissDispatcher 가 다시 손댈 화면(새 포토북 책 설정)을 들고 있는다.
 */
public final class SettingHolder {
    public final IxriTraSettingActivity activity;

    public SettingHolder(IxriTraSettingActivity activity) {
        this.activity = activity;
    }
}
