/*
 * Two-step guide for the ID photo settings screen, which cannot be cancelled. The dialog never
 * changes mode itself: prev and next call owner.onStepChanged, which is expected to update mode.
 * Next on step 0 moves ahead; on any other step it closes. owner and productCode must be set
 * before show, because onCreate reads productCode and both buttons call owner.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fenralix.app.R;
import fenralix.app.photoprint.id.PhotoSettingActivity;

/**
 * 증명사진 설정 화면의 두 단계 안내 창. mode 는 지금 단계(0, 1)이고, 단계가 바뀌면 owner 의
 * onStepChanged 가 그림과 버튼을 바꾼다. 마지막 단계의 "닫기"로 닫힌다.
 */
public class GuideDialog extends Dialog {

    /**
     * Read each time next is tapped; nothing in this class changes it.
     */
    public int mode = 0;
    public PhotoSettingActivity owner;
    public String productCode;

    public GuideDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_id_photo_guide);
        setCancelable(false);
        ((TextView) findViewById(R.id.guide_text)).setText(
                "1. 얼굴이 틀 안에 들어오도록 사진을 맞춰 주세요.\n2. 옷과 배경을 고른 뒤 주문해 주세요."
                        + (productCode != null ? "\n(" + productCode + ")" : ""));
        findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always asks for step 0, even when already on step 0.
                owner.onStepChanged(0);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    owner.onStepChanged(1);
                } else {
                    dismiss();
                }
            }
        });
    }
}
