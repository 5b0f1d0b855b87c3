/*
 * Confirm dialog whose form depends on which constructor ran. With a message, it shows that text
 * and a single OK, which sets confirmed, closes and sends what 0 to the handler. Without a
 * message, it shows the fixed notice string and uses this class as the listener for OK and cancel.
 * OK then opens the home screen's list.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

    // 알림만 보이는 꼴: message 와 확인 하나. 확인하면 handler 가 있을 때 그 handler 에 알린다.
    public String message;
    public Handler handler;

    public MessageDialog(Context context, String message, Handler handler) {
        super(context);
        this.message = message;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice_confirm);
        // message stays null only after the first constructor, and that is what selects the
        // two-button form.
        if (this.message != null) {
            ((TextView) findViewById(R.id.notice_message)).setText(this.message);
            findViewById(R.id.notice_cancel).setVisibility(View.GONE);
            findViewById(R.id.notice_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmed = true;
                    dismiss();
                    // The handler is told after dismiss, and only when one was given.
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            });
            return;
        }
        ((TextView) findViewById(R.id.notice_message)).setText(R.string.taxbill_notice);
        findViewById(R.id.notice_ok).setOnClickListener(this);
        findViewById(R.id.notice_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        this.confirmed = view.getId() == R.id.notice_ok;
        dismiss();
        // home stays null after the message constructor, so the list opens only in the two-button
        // form.
        if (this.confirmed && this.home != null) {
            this.home.openTaxList();
        }
    }
}
