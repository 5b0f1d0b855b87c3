/*
 * Lets the user choose which themes to show and how to sort them. The controls start from the
 * public fields, and only the OK button writes them back and sets applied. Callers read the fields
 * after dismissal, as ThemeDismissListener does.
 */
package fenralix.app.ixritra;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;

import fenralix.app.R;

/**
 * 테마 목록 보기 설정 창: 유료/무료 테마 보이기와 정렬(인기순/랭킹순). 확인으로 닫으면
 * applied 가 true.
 */
public final class ThemeOptionDialog extends Dialog {

    /**
     * Defaults are paid shown, free hidden and popular sort; set these fields before the first
     * show to preset the controls.
     */
    public boolean showPaid = true;
    public boolean showFree = false;
    public boolean sortPopular = true;
    public boolean applied = false;

    public ThemeOptionDialog(IxriTraThemeMainActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, which the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_theme_option);
        setCanceledOnTouchOutside(true);
        final CheckBox paid = (CheckBox) findViewById(R.id.cb_paid);
        final CheckBox free = (CheckBox) findViewById(R.id.cb_free);
        final RadioButton popular = (RadioButton) findViewById(R.id.rb_popular);
        final RadioButton ranking = (RadioButton) findViewById(R.id.rb_ranking);
        paid.setChecked(showPaid);
        free.setChecked(showFree);
        popular.setChecked(sortPopular);
        // The ranking button is set to the inverse of sortPopular, so exactly one sort starts
        // checked.
        ranking.setChecked(!sortPopular);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaid = paid.isChecked();
                showFree = free.isChecked();
                // Only the popular button is read, so if neither button is checked the sort falls
                // to ranking.
                sortPopular = popular.isChecked();
                applied = true;
                dismiss();
            }
        });
    }
}
