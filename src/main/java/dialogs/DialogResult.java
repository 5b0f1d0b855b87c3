/*
 * Builds a radio list from DAYS, a save checkbox and an OK button, and reports back only through
 * the public fields value and checked, which the caller reads after dismissal. value starts as the
 * constructor argument and changes on every radio tap. checked is set only when OK is pressed, so
 * closing by back leaves it false even if value already holds a tapped choice.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Asks how long the cart keeps its items (30, 60 or 90 days). After it closes, value holds the
 * chosen days and checked whether the choice is to be stored.
 */
public final class DialogResult extends Dialog {
    public static final int[] DAYS = {30, 60, 90};

    public int value;
    public boolean checked;

    public DialogResult(Context context, int value) {
        super(context);
        this.value = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getContext());
        title.setText("장바구니 보관 기간");
        layout.addView(title);
        RadioGroup group = new RadioGroup(getContext());
        for (int days : DAYS) {
            RadioButton button = new RadioButton(getContext());
            button.setText(days + "일");
            // A starting value that is not in DAYS, for example 45, leaves no button checked, and
            // value stays 45 unless a button is tapped.
            button.setChecked(days == this.value);
            // Each lambda captures its own days from the loop, so tapping the 60 button sets value
            // to 60.
            button.setOnClickListener(v -> this.value = days);
            group.addView(button);
        }
        layout.addView(group);
        CheckBox save = new CheckBox(getContext());
        save.setText("이 설정 저장");
        layout.addView(save);
        Button ok = new Button(getContext());
        ok.setText("확인");
        ok.setOnClickListener(v -> {
            this.checked = save.isChecked();
            dismiss();
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
