/*
 * One dialog with three texts chosen by mode, plus a visible "don't show again" checkbox. Both
 * buttons record the checkbox and the answer before dismissing.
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
 * 인화 옵션 안내 창. mode 1 과 2 는 인화 방식(유광/무광) 안내, 3 은 촬영일 인쇄 안내. 확인으로 닫으면
 * confirmed 가 true, "다시 보지 않기"를 고르면 hideNextTime 이 true.
 */
public class ConfirmResultDialog extends Dialog {

    /**
     * Read only in onCreate, so it must be set before show().
     */
    public int mode;
    public boolean confirmed = false;
    public boolean hideNextTime = false;

    public ConfirmResultDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_print_choice);
        TextView title = (TextView) findViewById(R.id.print_choice_title);
        TextView text = (TextView) findViewById(R.id.print_choice_text);
        // Only 3 and 2 are tested. Any other value, including 1 and the default 0, shows the
        // glossy text.
        if (mode == 3) {
            title.setText("촬영일 인쇄");
            text.setText("사진에 저장된 촬영일이 인화지에 함께 인쇄됩니다.\n촬영일 정보가 없는 사진에는 인쇄되지 않습니다.");
        } else if (mode == 2) {
            title.setText("무광 인화");
            text.setText("무광 인화는 빛 반사가 적고 지문이 잘 묻지 않습니다.\n선택하시겠습니까?");
        } else {
            title.setText("유광 인화");
            text.setText("유광 인화는 색이 선명하고 광택이 있습니다.\n선택하시겠습니까?");
        }
        final CheckBox check = (CheckBox) findViewById(R.id.print_choice_check);
        check.setVisibility(View.VISIBLE);
        check.setText("다시 보지 않기");
        findViewById(R.id.print_choice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is recorded on cancel as well, so the user can decline and still
                // hide the notice next time.
                hideNextTime = check.isChecked();
                confirmed = false;
                dismiss();
            }
        });
        findViewById(R.id.print_choice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNextTime = check.isChecked();
                confirmed = true;
                dismiss();
            }
        });
    }
}
