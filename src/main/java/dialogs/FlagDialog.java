/*
 * Builds its whole view in the constructor rather than in onCreate: no title, a transparent window
 * background so only the layout's own drawing shows, the message text, and two buttons that each
 * set enabled and dismiss. The caller reads enabled after the dialog closes. Closing by back keeps
 * the value passed to the constructor.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 켜기/끄기를 묻는 창. "사용" 으로 닫으면 enabled 가 true, "사용 안 함" 이면 false.
 */
public class FlagDialog extends Dialog {

    public boolean enabled;

    public FlagDialog(Context context, String message, boolean enabled) {
        super(context);
        this.enabled = enabled;
        // Requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_my_message);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlagDialog.this.enabled = true;
                dismiss();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlagDialog.this.enabled = false;
                dismiss();
            }
        });
    }
}
