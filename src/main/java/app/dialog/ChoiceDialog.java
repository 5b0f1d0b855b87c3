/*
 * A message dialog with three buttons. Every button shares one click handler, which turns the
 * clicked view into a number in selectedButton and then dismisses. A caller reads that number once
 * the dialog is gone.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ChoiceDialog - 배송 안내 창. 누른 단추를 selectedButton 에 두고 닫힌다
 * (1: 다시 보지 않기, 2: 주문 상세 보기, 0: 그냥 닫음).
 */
public final class ChoiceDialog extends Dialog implements View.OnClickListener {
    /**
     * Stays 0 when the dialog is closed by back or by an outside touch, because onClick never runs
     * then.
     */
    public int selectedButton = 0;
    private final Button neverButton;
    private final Button detailButton;

    public ChoiceDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        neverButton = new Button(context);
        neverButton.setText("다시 보지 않기");
        neverButton.setOnClickListener(this);
        layout.addView(neverButton);
        detailButton = new Button(context);
        detailButton.setText("주문 상세 보기");
        detailButton.setOnClickListener(this);
        layout.addView(detailButton);
        Button closeButton = new Button(context);
        closeButton.setText("닫기");
        closeButton.setOnClickListener(this);
        layout.addView(closeButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // The buttons are matched by identity, so the close button, which has no field, falls
        // through to 0.
        selectedButton = v == neverButton ? 1 : v == detailButton ? 2 : 0;
        dismiss();
    }
}
