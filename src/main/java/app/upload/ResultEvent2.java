/*
 * Asks whether to go to the cart after an item was added, on the shared upload-message layout with
 * its title hidden. The caller reads the flags once the dialog is gone. The yes button sets all
 * three flags together, while no, back or an outside touch leave them false.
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
 * 편집한 상품을 장바구니에 담은 뒤 묻는 창: "장바구니로 이동할까요?" 에 "예" 면 confirmed 가
 * true 다. 부르는 곳마다 같은 값을 accepted, success 로도 읽는다.
 */
public class ResultEvent2 extends Dialog {

    /**
     * Stays false unless the yes button is pressed. Any other way of closing the dialog leaves it
     * false.
     */
    public boolean confirmed = false;
    public boolean accepted = false;
    public boolean success = false;

    public ResultEvent2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, so the window is set up here, before the layout is
        // inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_upload_message);
        findViewById(R.id.upload_message_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.upload_message_text)).setText("장바구니에 담겼습니다.\n장바구니로 이동할까요?");
        ((TextView) findViewById(R.id.upload_message_cancel)).setText("아니오");
        ((TextView) findViewById(R.id.upload_message_ok)).setText("예");
        findViewById(R.id.upload_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One chained assignment sets all three flags, so whichever name a caller reads,
                // the values always agree.
                confirmed = accepted = success = true;
                dismiss();
            }
        });
        findViewById(R.id.upload_message_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
