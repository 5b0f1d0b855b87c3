/*
 * Shows one message with a single OK button that only dismisses, and type decides whether a title
 * line appears. The text and type come from the constructor and onCreate builds the view from
 * them, so both are fixed before the dialog is first shown.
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
 * 알림 창: 글과 확인 버튼 하나. type 1 은 보통 알림, 2 는 "알림" 제목을 붙인 공지.
 */
public class MessageDialog3 extends Dialog {

    public final String message;
    public final int type;

    public MessageDialog3(Context context, String message, int type) {
        super(context);
        this.message = message;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_upload_message);
        TextView title = (TextView) findViewById(R.id.upload_message_title);
        // Only type 2 gets a title. Any other value, including 1, hides the title view entirely,
        // so the message text starts at the top.
        if (type == 2) {
            title.setText("알림");
        } else {
            title.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.upload_message_text)).setText(message);
        findViewById(R.id.upload_message_cancel).setVisibility(View.GONE);
        findViewById(R.id.upload_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
