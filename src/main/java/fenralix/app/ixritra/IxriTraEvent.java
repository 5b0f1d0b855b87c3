/*
 * Help dialog for writing text, with no title and a transparent background. The OK button sets
 * result and, when "never again" is ticked, turns off the HELP_WRITETEXT1 preference before
 * closing. Touching outside also closes it but leaves result false. The caller reads payload and
 * result in its dismiss handler.
 */
package fenralix.app.ixritra;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import fenralix.app.R;

/**
 * 글쓰기 도움말 창. payload 는 닫힌 뒤 편집할 글 번호다. "다시 보지 않기" 를 고르고 닫으면
 * HELP_WRITETEXT1 을 끈다. result 는 확인으로 닫았으면 true.
 */
public final class IxriTraEvent extends Dialog {

    /**
     * Not used by the dialog itself; the opener stores a value here and reads it back after
     * dismissal.
     */
    public int payload;
    public boolean result;

    public IxriTraEvent(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_ixritra_text_help);
        // An outside touch closes the dialog without setting result or saving the checkbox.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result = true;
                if (((CheckBox) findViewById(R.id.cb_never)).isChecked()) {
                    // Stored in the "fenralix_photo" shared preferences; apply() writes in the
                    // background and does not block the click.
                    getContext().getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                            .putBoolean("HELP_WRITETEXT1", false).apply();
                }
                dismiss();
            }
        });
    }
}
