/*
 * Builds its whole view in code at onCreate from the texts and flags given to the constructor: a
 * title, a message and a row of at most two buttons. Cancel only dismisses. Confirm calls
 * listener.onEnrollRequested when a listener is set, then dismisses. listener can be assigned at
 * any time before confirm is pressed, because the click reads the field at that moment.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import security.EnrollmentListener;

/**
 * ConfirmDialog - 제목, 안내 문구와 확인/취소 버튼이 있는 확인 대화상자. 확인을 누르면 listener 가 불리고
 * 닫힌다 (예: 생체 정보 등록 안내의 "설정").
 */
public class ConfirmDialog extends Dialog {

    public final String title;
    public final String message;
    public final String cancelText;
    public final String confirmText;
    public final boolean showConfirm;
    public final boolean showCancel;

    /**
     * 확인을 눌렀을 때 할 일 (없으면 닫기만 한다)
     */
    public EnrollmentListener listener;

    public ConfirmDialog(Context context, String title, String message, String cancelText, String confirmText,
                         Boolean showConfirm, Boolean showCancel) {
        super(context);
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        // A null Boolean counts as false, so a button appears only when its flag is explicitly
        // true; with both flags false the row holds no button at all.
        this.showConfirm = showConfirm != null && showConfirm;
        this.showCancel = showCancel != null && showCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView at the end of onCreate, or the window feature request
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        // Half the padding above the message and the full padding below it separate the message
        // from the title and the buttons.
        messageView.setPadding(0, padding / 2, 0, padding);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (showCancel) {
            Button cancel = new Button(context);
            // A null or empty cancelText falls back to the fixed label; confirmText is used
            // exactly as given, with no such fallback.
            cancel.setText(cancelText == null || cancelText.isEmpty() ? "취소" : cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Width 0 with weight 1 makes each shown button take an equal share of the row, and a
            // lone button fills the whole row.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (showConfirm) {
            Button confirm = new Button(context);
            confirm.setText(confirmText);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the dialog was shown is
                    // still called.
                    if (listener != null) {
                        listener.onEnrollRequested();
                    }
                    dismiss();
                }
            });
            buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(buttons);
        setContentView(root);
    }
}
