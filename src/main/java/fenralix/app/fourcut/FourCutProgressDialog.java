/*
 * Shows a non-cancellable dialog with a message line above a percentage line, built in code rather
 * than from a layout.
 */
package fenralix.app.fourcut;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenralix.app.R;

/**
 * FourCutProgressDialog - 자료를 받는 동안 진행률(R.id.progress, "n%")을 보이는 대화상자. 진행률은
 * 받는 쪽(ProgressHolder)이 바꾼다.
 */
public final class FourCutProgressDialog extends Dialog {
    /**
     * Read only once, in onCreate, so a different message must be set before the dialog is first
     * shown.
     */
    public String message = "자료를 업데이트 합니다.";

    public FourCutProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close it, so only code that dismisses it ends it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so this is 40 px on each side, not dp.
        layout.setPadding(40, 40, 40, 40);
        TextView text = new TextView(getContext());
        text.setText(message);
        TextView progress = new TextView(getContext());
        // Other code finds the percentage view by this id to update it, and the view starts at 0%.
        progress.setId(R.id.progress);
        progress.setText("0%");
        layout.addView(text);
        layout.addView(progress);
        setContentView(layout);
    }
}
