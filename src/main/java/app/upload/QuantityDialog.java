/*
 * Lets the user step a quantity and confirm it, and the caller reads saved and value after
 * dismissal. quantity and editable must be set before the first show because onCreate reads them
 * once. Only OK writes value and saved. Closing any other way leaves saved false, even though
 * quantity may already hold the stepped number.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 수량 고르기 창: -/+ 로 quantity 를 바꾸고 "확인" 이면 saved 와 value(고른 수량)를 남긴다.
 * editable 이 false 면 수량은 보기만 한다.
 */
public class QuantityDialog extends Dialog {

    public boolean editable = true;
    public int quantity = 1;
    public boolean saved = false;
    public int value;

    public QuantityDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_quantity);
        final TextView count = (TextView) findViewById(R.id.tv_quantity);
        count.setText(String.valueOf(quantity));
        View minus = findViewById(R.id.btn_minus);
        View plus = findViewById(R.id.btn_plus);
        // When editable is false both step buttons are disabled, but OK still works and returns
        // the starting quantity.
        minus.setEnabled(editable);
        plus.setEnabled(editable);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower limit is 1, so at 1 minus does nothing. Plus has no upper limit.
                if (quantity > 1) {
                    quantity--;
                    count.setText(String.valueOf(quantity));
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity++;
                count.setText(String.valueOf(quantity));
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = quantity;
                saved = true;
                dismiss();
            }
        });
    }
}
