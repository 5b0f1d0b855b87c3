/*
 * Warns that a face falls outside an auto-corrected crop, shows the photo's file name, and lets
 * the caller continue through a callback. callback, activity and photoItem are plain fields read
 * by onCreate and the click handler, so they must be set before the dialog is shown.
 * setCancelable(false) blocks back and outside touch, so the single button is the only way out.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import app.model.PhotoItem3;
import fenralix.app.R;
import fenralix.app.newphotobook.IxriTraEditActivity;

/**
 * 자동 보정으로 자른 영역 밖으로 얼굴이 벗어날 때 알리는 창. "계속"은 callback 을 부르고(자동 보정을
 * 다음 사진부터 잇는다), "다시 보지 않기"를 체크하면 activity 가 이번 편집 동안 이 검사를 건너뛴다.
 */
public class OverlapDialog extends Dialog {

    public final int mode;
    public Runnable callback;
    public IxriTraEditActivity activity;
    public PhotoItem3 photoItem;

    public OverlapDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_image_warning);
        setCancelable(false);
        ((TextView) findViewById(R.id.image_warning_title)).setText("얼굴 잘림 알림");
        // Keeps the part after the last slash. A path with no slash gives lastIndexOf -1, so the
        // whole path is shown. A missing item or path gives an empty name.
        String name = photoItem != null && photoItem.path != null ? photoItem.path.substring(photoItem.path.lastIndexOf('/') + 1) : "";
        ((TextView) findViewById(R.id.image_warning_text)).setText(name + "\n자동 보정한 영역 밖으로 얼굴이 벗어납니다. 편집 화면에서 사진 위치를 확인해 주세요.");
        final CheckBox never = (CheckBox) findViewById(R.id.image_warning_keep);
        never.setText("다시 보지 않기");
        findViewById(R.id.image_warning_cancel).setVisibility(View.GONE);
        TextView ok = (TextView) findViewById(R.id.image_warning_ok);
        ok.setText("계속");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && never.isChecked()) {
                    activity.m_HideOverlapDlg = true;
                }
                // When a callback is set, this click does not dismiss the dialog. The dialog
                // closes here only when no callback is set.
                if (callback != null) {
                    callback.run();
                } else {
                    dismiss();
                }
            }
        });
    }
}
