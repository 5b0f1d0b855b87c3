/*
 * A yes/no dialog built in code around a message, either the default download question or one
 * passed in. Tapping "예" sets accepted to true and "아니오" sets it to false, and each then
 * dismisses. The caller reads accepted after dismissal. Closing by back or an outside touch keeps
 * the previous value, which is false on a new dialog.
 */
package fenralix.app.ixritra;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 받아도 될지 묻는 창 ("테마를 다운로드 할까요?"): "예" 면 accepted 가 true 로 닫힌다.
 */
public final class PermissionEvent extends Dialog {
    public boolean accepted;
    public String message = "테마 자료가 없습니다.\n다운로드 하시겠습니까?";

    public PermissionEvent(Context context) {
        super(context);
    }

    public PermissionEvent(Context context, String message) {
        super(context);
        // Replaces the default text; it must be set before the dialog is first shown, since
        // onCreate reads it only once.
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20 dp of padding converted to pixels: at density 2.0 that is 40 px on each side.
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(getContext());
        text.setText(message);
        layout.addView(text);
        LinearLayout buttons = new LinearLayout(getContext());
        Button no = new Button(getContext());
        no.setText("아니오");
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accepted = false;
                dismiss();
            }
        });
        Button yes = new Button(getContext());
        yes.setText("예");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accepted = true;
                dismiss();
            }
        });
        // The no button is added first, so it sits to the left of yes in the horizontal row.
        buttons.addView(no);
        buttons.addView(yes);
        layout.addView(buttons);
        setContentView(layout);
    }
}
