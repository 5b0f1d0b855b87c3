/*
 * A small untitled dialog whose two buttons only record a choice: the page-manage button sets mode
 * 0, the caption button sets mode 1, and each then closes the dialog. The caller reads mode after
 * dismissal; closing by back or by touching outside leaves it at -1.
 */
package fenralix.app.ixritra;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import android.view.Window;
import fenralix.app.R;

/**
 * 포토북 편집기의 페이지 설정 창: 0 페이지 순서 바꾸기, 1 사진 캡션 보이기/숨기기. 고른 것은
 * mode 에 남고(고르지 않으면 -1) 창이 닫힌다.
 */
public final class PageSettingDialog extends Dialog {

    public final IxriTraCurlActivity activity;
    public int mode = -1;

    public PageSettingDialog(IxriTraCurlActivity activity) {
        super(activity);
        this.activity = activity;
        // requestWindowFeature is called before setContentView, because the platform only accepts
        // window features before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_ixritra_page_setting);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_page_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 0;
                dismiss();
            }
        });
        findViewById(R.id.btn_caption_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 1;
                dismiss();
            }
        });
    }
}
