package sns;

import fenralix.app.SNSSettingActivity;

/**
 * DownloadHolder - SNS 설정 화면을 들고 있다; 설정 버튼(CartListener.onSettingsClicked)이 이 화면에서 생체 인증을 띄운다.
 */
public final class DownloadHolder {
    public final SNSSettingActivity activity;

    public DownloadHolder(SNSSettingActivity activity) {
        this.activity = activity;
    }
}
