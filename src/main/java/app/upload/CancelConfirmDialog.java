/*
 * A yes/no question whose message comes from the constructor. It reuses the upload message layout
 * with the title hidden and the button labels replaced. The only result is confirmed, which the
 * caller reads after the dialog has been dismissed.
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
 * 묻는 창: 글과 "예"/"아니오". "예" 로 닫으면 confirmed 가 true, 그 밖의 닫기는 false.
 */
public class CancelConfirmDialog extends Dialog {

    public final String message;
    /**
     * Only the two buttons write this flag. Closing with the back key or an outside tap leaves
     * whatever value it already holds, false on a new dialog.
     */
    public boolean confirmed = false;

    public CancelConfirmDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_upload_message);
        // The title view is hidden so the message is the only text shown.
        findViewById(R.id.upload_message_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.upload_message_text)).setText(message);
        ((TextView) findViewById(R.id.upload_message_cancel)).setText("아니오");
        ((TextView) findViewById(R.id.upload_message_ok)).setText("예");
        findViewById(R.id.upload_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before dismiss(), so a dismiss listener reads the final
                // answer.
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
