package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fenralix.app.MainHomeActivity;
import fenralix.app.R;

/**
 * Message dialog with 확인/취소. Opened from the home screen's side menu (서류발급신청), 확인 opens
 * the document request page of the home screen.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    public MainHomeActivity home;
    public boolean confirmed = false;

    public MessageDialog(Context context, MainHomeActivity home) {
        super(context);
        this.home = home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice_confirm);
        ((TextView) findViewById(R.id.notice_message)).setText(R.string.taxbill_notice);
        findViewById(R.id.notice_ok).setOnClickListener(this);
        findViewById(R.id.notice_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        this.confirmed = view.getId() == R.id.notice_ok;
        dismiss();
        if (this.confirmed && this.home != null) {
            this.home.openTaxList();
        }
    }
}
