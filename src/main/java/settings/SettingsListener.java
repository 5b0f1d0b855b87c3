package settings;

/**
 * SettingsListener - 설정 버튼을 눌렀을 때 불린다.
 */
public interface SettingsListener {

    void onSettingsClicked();
}
