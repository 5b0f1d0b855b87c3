/*
 * A confirmation shown before applying an ImageItem. The item's title is the dialog title and the
 * message is fixed. The only result is confirmed, read after dismissal.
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
 * 선택 사항이 있는 그림/글꼴 자료(item)를 쓰기 전에 한 번 더 묻는 창. 확인으로 닫으면 confirmed 가 true.
 */
public class ConfirmDialog3 extends Dialog {

    public final ImageItem item;
    /**
     * Stays false when the dialog is closed without pressing a button.
     */
    public boolean confirmed = false;

    public ConfirmDialog3(Context context, ImageItem item) {
        super(context);
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title set after this line falls back to empty text when item is null, so a null item
        // does not throw during creation.
        setContentView(R.layout.dialog_upload_message);
        ((TextView) findViewById(R.id.upload_message_title)).setText(item != null ? item.title : "");
        ((TextView) findViewById(R.id.upload_message_text)).setText("선택 사항이 있는 자료입니다. 적용하시겠습니까?");
        findViewById(R.id.upload_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before dismiss() so a dismiss listener sees true.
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
