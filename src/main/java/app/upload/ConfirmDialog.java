/*
 * A two-button question with caller-supplied message and button labels. It uses the upload message
 * layout with the title hidden. The only result is confirmed, read by the caller after dismissal.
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
 * 묻는 창: 글과 두 버튼(예/아니오처럼 부르는 쪽이 이름을 준다). 첫 버튼으로 닫으면 confirmed 가
 * true, 그 밖의 닫기는 false.
 */
public class ConfirmDialog extends Dialog {

    public final String message;
    public final String confirmText;
    public final String cancelText;
    /**
     * Only the buttons write this flag. A back-key or outside-tap close leaves it as it was, false
     * on a new dialog.
     */
    public boolean confirmed = false;

    public ConfirmDialog(Context context, String message, String confirmText, String cancelText) {
        super(context);
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_upload_message);
        findViewById(R.id.upload_message_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.upload_message_text)).setText(message);
        // The confirm label goes on the layout's OK view and the cancel label on its cancel view.
        // For example, ("삭제", "취소") puts 삭제 on the button that sets confirmed to true.
        TextView ok = (TextView) findViewById(R.id.upload_message_ok);
        ok.setText(confirmText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss(), so a dismiss listener sees the final answer.
                confirmed = true;
                dismiss();
            }
        });
        TextView cancel = (TextView) findViewById(R.id.upload_message_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismiss();
            }
        });
    }
}
