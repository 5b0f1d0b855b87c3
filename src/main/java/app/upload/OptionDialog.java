/*
 * Lets the user toggle two print options with checkboxes and reports the result through public
 * fields that the caller reads after dismissal. The constructor values seed the boxes in onCreate.
 * Only OK copies the box states back and sets confirmed, so cancel, back or an outside touch leave
 * firstChecked and secondChecked at their starting values and confirmed false.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 인화 상품의 두 가지 옵션을 켜고 끄는 창: 첫째는 보정, 둘째는 유광(끄면 무광)이다. 처음 값은 firstChecked,
 * secondChecked 로 받고, 확인으로 닫으면 confirmed 가 true 이고 두 값이 고른 대로 바뀐다.
 */
public class OptionDialog extends Dialog {

    public boolean firstChecked;
    public boolean secondChecked;
    public boolean confirmed = false;

    public OptionDialog(Context context, boolean firstChecked, boolean secondChecked) {
        super(context);
        this.firstChecked = firstChecked;
        this.secondChecked = secondChecked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_print_choice);
        ((TextView) findViewById(R.id.print_choice_title)).setText("옵션 선택");
        findViewById(R.id.print_choice_text).setVisibility(View.GONE);
        // Declared final so the OK listener can read the live box state at click time.
        final CheckBox first = (CheckBox) findViewById(R.id.print_choice_check);
        first.setVisibility(View.VISIBLE);
        first.setText(R.string.print_option_correction);
        first.setChecked(firstChecked);
        final CheckBox second = (CheckBox) findViewById(R.id.print_choice_check2);
        second.setVisibility(View.VISIBLE);
        second.setText(R.string.print_option_gloss);
        second.setChecked(secondChecked);
        findViewById(R.id.print_choice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.print_choice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: opened with (true, false), the user unchecks the first box, checks the
                // second and presses OK, so the fields become (false, true) and confirmed becomes
                // true.
                firstChecked = first.isChecked();
                secondChecked = second.isChecked();
                confirmed = true;
                dismiss();
            }
        });
    }
}
