/*
 * Yes/no dialog on the upload message layout with its title hidden. OK sets confirmed and closes;
 * cancel clears it and closes. isOkClicked returns the same flag so it can be read after the
 * dialog closes.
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
 * 확인/취소 창: 글과 확인, 취소 버튼. 확인으로 닫으면 confirmed 가 true, 그 밖의 닫기는 false.
 */
public class MessageDialog2 extends Dialog {

    public final String message;
    /**
     * Also false after closing with back or an outside tap, since only OK sets it.
     */
    public boolean confirmed = false;

    public MessageDialog2(Context context, String message) {
        super(context);
        this.message = message;
    }

    public final boolean isOkClicked() {
        return confirmed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_upload_message);
        findViewById(R.id.upload_message_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.upload_message_text)).setText(message);
        findViewById(R.id.upload_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismiss();
            }
        });
        findViewById(R.id.upload_message_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared explicitly so that a dialog shown again after an earlier OK reports
                // false.
                confirmed = false;
                dismiss();
            }
        });
    }
}
