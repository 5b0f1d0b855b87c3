/*
 * Reuses the upload-message layout to ask for a text size. A NumberPicker replaces the message
 * text, and the OK button copies the picker's value into size. Callers read size and confirmed
 * after the dialog closes.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 글자 크기를 고르는 창. 확인으로 닫으면 confirmed 가 true 이고 size 가 고른 크기(dp)다.
 */
public class TextSizeEvent extends Dialog {

    /**
     * Holds the starting size until OK is pressed. A cancel leaves the caller's original value,
     * even if it lies outside the picker's range.
     */
    public int size;
    public boolean confirmed = false;

    public TextSizeEvent(Context context, int size) {
        super(context);
        this.size = size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_upload_message);
        ((TextView) findViewById(R.id.upload_message_title)).setText("글자 크기");
        final NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(6);
        picker.setMaxValue(72);
        // Clamps the starting value into the 6..72 range, so 100 shows as 72 and 3 shows as 6.
        picker.setValue(Math.max(6, Math.min(72, size)));
        // The picker is added right after this text in the same parent, which must be a
        // LinearLayout. The text is then hidden, so the picker takes its place.
        TextView text = (TextView) findViewById(R.id.upload_message_text);
        ((LinearLayout) text.getParent()).addView(picker, ((LinearLayout) text.getParent()).indexOfChild(text) + 1);
        text.setVisibility(View.GONE);
        findViewById(R.id.upload_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                size = picker.getValue();
                confirmed = true;
                dismiss();
            }
        });
        findViewById(R.id.upload_message_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets confirmed explicitly. Back or an outside touch also leave it
                // false, since it starts false.
                confirmed = false;
                dismiss();
            }
        });
    }
}
