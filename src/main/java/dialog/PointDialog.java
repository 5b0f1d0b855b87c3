package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fenralix.app.CartPaymentActivity;

/**
 * Points of the order sheet: shows pointText and the points used so far (pointBalance), takes the
 * points to use (at most the member's points, couponBalance) and applies them to the order sheet.
 */
public final class PointDialog extends Dialog {
    public final CartPaymentActivity activity;
    public int mode;
    public int pointBalance;
    public int couponBalance;
    public String pointText = "";

    public PointDialog(CartPaymentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("적립금 사용");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView info = new TextView(getContext());
        info.setText(this.pointText + "\n보유 적립금: " + String.format("%,d원", this.couponBalance));
        layout.addView(info);
        EditText input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(this.pointBalance > 0 ? String.valueOf(this.pointBalance) : "");
        layout.addView(input);
        Button apply = new Button(getContext());
        apply.setText("적용");
        apply.setOnClickListener(v -> {
            int points;
            try {
                points = input.length() == 0 ? 0 : Integer.parseInt(input.getText().toString());
            } catch (NumberFormatException e) {
                points = 0;
            }
            if (points > this.couponBalance) {
                Toast.makeText(getContext(), "보유 적립금보다 많이 사용할 수 없습니다.", Toast.LENGTH_SHORT).show();
                return;
            }
            this.activity.pointUsed = points;
            this.activity.updateUiAsync();
            dismiss();
        });
        layout.addView(apply);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
