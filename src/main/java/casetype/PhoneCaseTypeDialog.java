/*
 * Confirm notice without a title bar, with OK and cancel buttons. Both buttons dismiss it, and the
 * dismiss listener reads confirmed afterwards.
 */
package casetype;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fenralix.app.R;

/**
 * Notice shown before the Note9 phone case screen. confirmed tells the dismiss listener whether
 * the user went on (확인) or not.
 */
public class PhoneCaseTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * Stays false when the dialog closes without a button, for example by back, because only the
     * OK button sets it.
     */
    public boolean confirmed = false;

    public PhoneCaseTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice_confirm);
        ((TextView) findViewById(R.id.notice_message)).setText(R.string.phone_case_type_notice);
        findViewById(R.id.notice_ok).setOnClickListener(this);
        findViewById(R.id.notice_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        this.confirmed = view.getId() == R.id.notice_ok;
        dismiss();
    }
}
