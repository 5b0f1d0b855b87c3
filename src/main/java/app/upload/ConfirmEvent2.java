/*
 * Asks whether to use an ImageItem, showing its title above a fixed question. The answer is
 * recorded in confirmed for the caller to read once the dialog closes.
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

import app.model.ImageItem;
import fenralix.app.R;

/**
 * 글 넣기 화면에서 고른 그림 자료(item)를 쓸지 묻는 창. 확인으로 닫으면 confirmed 가 true.
 */
public class ConfirmEvent2 extends Dialog {

    /**
     * Not final, so a caller can replace the item before show(). It is read only in onCreate.
     */
    public ImageItem item;
    public boolean confirmed = false;

    public ConfirmEvent2(Context context, ImageItem item) {
        super(context);
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title set below shows item.title, or empty text when item is null.
        setContentView(R.layout.dialog_upload_message);
        ((TextView) findViewById(R.id.upload_message_title)).setText(item != null ? item.title : "");
        ((TextView) findViewById(R.id.upload_message_text)).setText("이 자료를 사용하시겠습니까?");
        findViewById(R.id.upload_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss() so a dismiss listener sees the final answer.
                confirmed = true;
                dismiss();
            }
        });
        findViewById(R.id.upload_message_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismiss();
            }
        });
    }
}
