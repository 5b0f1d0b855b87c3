/*
 * Asks whether to resume a stalled upload, on the shared upload-message layout with a title and
 * text from the caller. Continue sets retry and cancel clears it. Both buttons dismiss, so the
 * caller decides what to do by reading retry when the dialog closes.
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
 * 업로드가 네트워크 문제로 멈췄을 때 묻는 창: "계속" 이면 retry 가 true 가 되어 업로드를 다시
 * 시작하고, "취소" 면 업로드 창을 닫는다 (DialogDismissListener mode 2).
 */
public class UploadResult extends Dialog {

    public final String title;
    public final String message;
    /**
     * True only if continue was the button that closed the dialog. Back leaves it false.
     */
    public boolean retry = false;

    public UploadResult(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An outside touch cannot close the dialog, so a stray tap is never taken as a cancel. The
        // back key can still dismiss it, and then retry stays false.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_upload_message);
        ((TextView) findViewById(R.id.upload_message_title)).setText(title);
        ((TextView) findViewById(R.id.upload_message_text)).setText(message);
        ((TextView) findViewById(R.id.upload_message_ok)).setText("계속");
        findViewById(R.id.upload_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry = true;
                dismiss();
            }
        });
        findViewById(R.id.upload_message_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry = false;
                dismiss();
            }
        });
    }
}
