/*
 * A fixed-text question with the title hidden. Its only output is confirmed, which the buttons set
 * before dismissing.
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

/**
 * 고른 사진 수가 상품이 바라는 수와 다를 때 그대로 주문할지 묻는 창. 확인으로 닫으면 confirmed 가 true.
 */
public class ConfirmOrderDialog extends Dialog {

    /**
     * Stays false when the dialog is closed without a button, so the caller treats that close like
     * a refusal.
     */
    public boolean confirmed = false;

    public ConfirmOrderDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_upload_message);
        findViewById(R.id.upload_message_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.upload_message_text)).setText("선택한 사진 수가 필요한 수와 다릅니다. 이대로 주문하시겠습니까?");
        findViewById(R.id.upload_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before dismiss() so it is final when dismiss listeners run.
                confirmed = true;
                dismiss();
            }
        });
        findViewById(R.id.upload_message_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismiss();
            }
        });
    }
}
