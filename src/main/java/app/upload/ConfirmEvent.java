/*
 * A notice with a message and one button. The title and cancel views of the upload message layout
 * are hidden. The button label is optional, and confirmed records whether that button closed the
 * dialog.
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
 * 알림 창: 글과 확인 버튼 하나. 확인으로 닫으면 confirmed 가 true, 그 밖의 닫기는 false.
 */
public class ConfirmEvent extends Dialog {

    public final String message;
    public final String confirmText;
    /**
     * Remains false when the back key or an outside tap closes the dialog, which is still possible
     * because it stays cancelable.
     */
    public boolean confirmed = false;

    public ConfirmEvent(Context context, String message, String confirmText) {
        super(context);
        this.message = message;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_upload_message);
        findViewById(R.id.upload_message_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.upload_message_text)).setText(message);
        // Hiding cancel leaves OK as the only button in the layout.
        findViewById(R.id.upload_message_cancel).setVisibility(View.GONE);
        TextView ok = (TextView) findViewById(R.id.upload_message_ok);
        // A null confirmText keeps the label already defined in the layout.
        if (confirmText != null) {
            ok.setText(confirmText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismiss();
            }
        });
    }
}
