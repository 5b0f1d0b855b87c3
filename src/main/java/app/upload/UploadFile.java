/*
 * Shows a notice with one button, using the given message on the shared upload-message layout. The
 * title and the cancel button are hidden, so only the text and OK remain.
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
 * 업로드 중 연결이 끊겼다는 안내 창 (확인 버튼 하나). 업로드는 이미 멈춘 뒤라, 닫히면 업로드
 * 창도 닫힌다.
 */
public class UploadFile extends Dialog {

    /**
     * Set by the constructor and read in onCreate, so the text is fixed for the dialog's lifetime.
     */
    public final String message;

    public UploadFile(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_upload_message);
        findViewById(R.id.upload_message_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.upload_message_text)).setText(message);
        findViewById(R.id.upload_message_cancel).setVisibility(View.GONE);
        // OK only dismisses. The dialog records no result, so callers can act only on the
        // dismissal itself.
        findViewById(R.id.upload_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
