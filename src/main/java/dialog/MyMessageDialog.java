/*
 * Asks a yes or no question with the caller's message and records the answer in confirmed, which
 * the caller reads after the dialog closes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 확인/취소를 묻는 알림 창. 확인으로 닫으면 confirmed 가 true.
 */
public class MyMessageDialog extends Dialog {

    public final String message;
    /**
     * Stays false when the dialog is closed by back or by an outside touch, so only the OK button
     * makes it true.
     */
    public boolean confirmed = false;

    public MyMessageDialog(Context context, String message) {
        super(context);
        this.message = message;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_my_message);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismiss();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set explicitly, so a dialog reused after an earlier OK now reads as cancelled.
                confirmed = false;
                dismiss();
            }
        });
    }
}
