/*
 * Shows the current count in a text field and accepts a new value only when it parses to 1 to
 * 9999. A valid value updates count and confirmed and closes the dialog. An invalid one shows an
 * error on the field and keeps the dialog open.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 인화 매수를 숫자로 바로 넣는 창. 확인하면 confirmed 가 true, count 가 넣은 매수(1~9999).
 */
public class CopyCountDialog extends Dialog {

    public boolean confirmed = false;
    /**
     * Starts as the caller's count and changes only on a valid confirm, so cancelling leaves the
     * old value.
     */
    public int count;

    public CopyCountDialog(Context context, int count) {
        super(context);
        this.count = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_print_choice);
        ((TextView) findViewById(R.id.print_choice_title)).setText("매수 입력");
        ((TextView) findViewById(R.id.print_choice_text)).setText("인화할 매수를 입력해 주세요. (1~9999장)");
        final EditText input = (EditText) findViewById(R.id.print_choice_input);
        input.setVisibility(View.VISIBLE);
        input.setText(String.valueOf(count));
        findViewById(R.id.print_choice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves confirmed false and count unchanged.
                dismiss();
            }
        });
        findViewById(R.id.print_choice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value;
                try {
                    // Surrounding spaces are trimmed first, so " 12 " parses as 12. Text that is
                    // empty, non-numeric or beyond int range throws and becomes 0.
                    value = Integer.parseInt(input.getText().toString().trim());
                } catch (NumberFormatException e) {
                    value = 0;
                }
                // The range check also catches the 0 from a failed parse. For example, "10000" or
                // "abc" sets the error and returns without closing, while "9999" is accepted.
                if (value < 1 || value > 9999) {
                    input.setError("1~9999 사이로 입력해 주세요.");
                    return;
                }
                count = value;
                confirmed = true;
                dismiss();
            }
        });
    }
}
