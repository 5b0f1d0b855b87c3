/*
 * A confirm/cancel dialog configured through public fields rather than constructor arguments.
 * message and cancelable are read in onCreate, so both must be set before show(). The answer is
 * left in confirmed.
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
 * 부르는 쪽이 넣은 message 를 보이고 확인/취소를 묻는 창. 확인으로 닫으면 confirmed 가 true.
 * cancelable 이 false 면 바깥을 눌러도 닫히지 않는다.
 */
public class ConfirmDialog4 extends Dialog {

    /**
     * Defaults to empty text, so the body is blank if the caller never sets it.
     */
    public String message = "";
    public boolean cancelable = true;
    public boolean confirmed = false;

    public ConfirmDialog4(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_upload_message);
        // With cancelable false, the back key and outside taps are ignored, so only the two
        // buttons can close the dialog.
        setCancelable(cancelable);
        findViewById(R.id.upload_message_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.upload_message_text)).setText(message);
        findViewById(R.id.upload_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss() so a dismiss listener reads the answer.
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
