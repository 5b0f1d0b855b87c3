/*
 * A dialog whose NumberPicker index i stands for 24 + 2·i pages, starting near the activity's
 * current maxPages. confirmed stays false unless OK is pressed, so after cancel or back
 * DismissListener2 ignores value.
 */
package fenralix.app.ixritra;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import fenralix.app.R;

/**
 * 포토북 면 수 고르기 창: 24쪽부터 maxPages 까지 2쪽씩. 확인으로 닫으면 confirmed 와 value.
 */
public final class CheckChangeListener extends Dialog {

    public static final int MIN_PAGES = 24;

    public final int maxPages;
    public int value;
    public boolean confirmed = false;

    public CheckChangeListener(IxriTraSettingActivity activity, int maxPages) {
        super(activity);
        // A ceiling below 24 is raised to 24, so there is always at least one choice.
        this.maxPages = Math.max(maxPages, MIN_PAGES);
        this.value = activity.maxPages;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_page_count);
        final NumberPicker picker = (NumberPicker) findViewById(R.id.np_pages);
        // Example: maxPages 30 gives (30 − 24) / 2 + 1 = 4 steps labelled 24P, 26P, 28P and 30P;
        // an odd ceiling of 31 gives the same four.
        int steps = (this.maxPages - MIN_PAGES) / 2 + 1;
        String[] labels = new String[steps];
        for (int i = 0; i < steps; i++) {
            labels[i] = (MIN_PAGES + i * 2) + "P";
        }
        picker.setMinValue(0);
        picker.setMaxValue(steps - 1);
        picker.setDisplayedValues(labels);
        // The current count maps back to an index and is clamped into range: 27 gives index 1
        // (26P), 100 with four steps gives 3, and 10 gives 0.
        picker.setValue(Math.max(0, Math.min(steps - 1, (value - MIN_PAGES) / 2)));
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index back to pages: index 2 gives 28.
                value = MIN_PAGES + picker.getValue() * 2;
                confirmed = true;
                dismiss();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
