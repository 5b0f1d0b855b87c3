/*
 * A yes/no warning with a "don't show again" checkbox. Both buttons route through answer(), which
 * records the choice and the checkbox state in two mirrored pairs of fields and then dismisses.
 * Callers read those fields once the dialog has closed.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 페이지 관리 화면에서 페이지를 더하기 전에 보이는 알림. 확인하면 confirmed, "다시 보지 않기"를 체크하면
 * doNotShowAgain 이 true 다. (책 편집기마다 같은 답을 accepted, dontShowAgain 으로 읽으므로 둘 다 채운다.)
 */
public class AlarmDialogEvent extends Dialog {

    /**
     * All four flags start false. They stay false when the dialog is closed with the back key,
     * since only the two buttons call answer().
     */
    public boolean confirmed = false;
    public boolean accepted = false;
    public boolean doNotShowAgain = false;
    public boolean dontShowAgain = false;

    public AlarmDialogEvent(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_image_warning);
        ((TextView) findViewById(R.id.image_warning_title)).setText("페이지 추가");
        ((TextView) findViewById(R.id.image_warning_text)).setText("페이지를 추가하면 가격이 달라질 수 있습니다. 페이지를 추가하시겠습니까?");
        // The checkbox is read when a button is pressed, not when it is ticked, so only its final
        // state counts.
        final CheckBox never = (CheckBox) findViewById(R.id.image_warning_keep);
        never.setText("다시 보지 않기");
        findViewById(R.id.image_warning_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true, never.isChecked());
            }
        });
        findViewById(R.id.image_warning_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling still records the checkbox, so the user can decline and also ask not
                // to be warned again.
                answer(false, never.isChecked());
            }
        });
    }

    private void answer(boolean ok, boolean never) {
        // The chained assignments keep each pair identical. For example, answer(false, true)
        // leaves confirmed and accepted false and both never-flags true.
        confirmed = accepted = ok;
        doNotShowAgain = dontShowAgain = never;
        dismiss();
    }
}
