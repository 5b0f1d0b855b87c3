/*
 * Builds a title-less help dialog with a transparent background in the constructor. Pressing OK
 * closes it. If the never-show box is ticked, OK first writes HELP_WRITETEXT1 = false into the
 * private fenralix_photo preferences, which is the only change this class makes to that flag.
 */
package fenralix.app.newphotobook;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import fenralix.app.R;

/**
 * 글쓰기 안내 창. "다시 보지 않기" 를 고르고 닫으면 HELP_WRITETEXT1 을 끈다.
 */
public final class TextGuideDialog extends Dialog {

    public TextGuideDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects a window-feature request once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_ixritra_text_help);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) findViewById(R.id.cb_never)).isChecked()) {
                    // apply() writes to disk in the background, but the in-memory preferences
                    // change at once, so a read right after dismiss already sees false.
                    getContext().getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                            .putBoolean("HELP_WRITETEXT1", false).apply();
                }
                dismiss();
            }
        });
    }
}
