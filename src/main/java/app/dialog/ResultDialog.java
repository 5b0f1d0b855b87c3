/*
 * A dialog that asks how many copies to make. The copy button parses the number into copyCount,
 * sets confirmed and closes. Any other button only closes. Callers check confirmed after dismissal
 * before using copyCount.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ResultDialog - 장바구니 상품 복사 창. 복사할 수량(copyCount)을 받고, "복사" 를 누르면 confirmed 를 세우고 닫힌다.
 */
public final class ResultDialog extends Dialog implements View.OnClickListener {
    public boolean confirmed = false;
    public int copyCount = 1;
    private final EditText countInput;
    private final Button okButton;

    public ResultDialog(Context context) {
        super(context);
        setTitle("상품 복사");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(context);
        label.setText("복사할 수량을 입력해 주세요.");
        layout.addView(label);
        countInput = new EditText(context);
        countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        countInput.setText("1");
        layout.addView(countInput);
        okButton = new Button(context);
        okButton.setText("복사");
        okButton.setOnClickListener(this);
        layout.addView(okButton);
        Button cancelButton = new Button(context);
        cancelButton.setText("취소");
        cancelButton.setOnClickListener(this);
        layout.addView(cancelButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // Cancel skips this block, so confirmed stays as it was and copyCount keeps its previous
        // value.
        if (v == okButton) {
            try {
                // Empty, non-numeric or out-of-int-range text falls back to 1, as do 0 and
                // negatives below. For example, "3" gives 3 and "0" gives 1.
                copyCount = Integer.parseInt(countInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                copyCount = 1;
            }
            if (copyCount < 1) {
                copyCount = 1;
            }
            confirmed = true;
        }
        dismiss();
    }
}
