/*
 * Notice with one button. onCreate reuses the print choice layout, sets the title and the given
 * message, hides the cancel button and makes OK close the dialog. No result is recorded; the
 * dialog only closes.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 설정을 끈 뒤 다시 켜는 곳을 알려 주는 안내 창: 글과 확인 버튼 하나.
 */
public class MenuNoticeDialog extends Dialog {

    public final String message;

    public MenuNoticeDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_print_choice);
        ((TextView) findViewById(R.id.print_choice_title)).setText("알림");
        ((TextView) findViewById(R.id.print_choice_text)).setText(message);
        // Hidden so that OK is the only button.
        findViewById(R.id.print_choice_cancel).setVisibility(View.GONE);
        findViewById(R.id.print_choice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
