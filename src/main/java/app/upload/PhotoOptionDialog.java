/*
 * Asks the user to check one photo for cut-off faces and records which of three buttons closed the
 * dialog. The caller reads confirmed and skipToPrint after dismissal: OK gives (true, false),
 * print-as-is gives (true, true) and edit-photo gives (false, false). Back or an outside touch
 * leaves both false, the same result as edit.
 */
package app.upload;

import android.view.Window;
import app.model.PhotoItem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 한 사진의 인화 방법을 묻는 창(얼굴 잘림 검사 뒤, 액자 옵션). "확인"은 이 사진을 확인한 것으로
 * 표시하고(confirmed), "그대로 인화"는 바로 가격 단계로(confirmed, skipToPrint), "사진 편집"(취소)은
 * 그 사진의 옵션 화면으로 간다.
 */
public class PhotoOptionDialog extends Dialog {

    public final PhotoItem photoItem;
    public boolean confirmed = false;
    public boolean skipToPrint = false;

    public PhotoOptionDialog(Context context, PhotoItem photoItem) {
        super(context);
        this.photoItem = photoItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_print_choice);
        ((TextView) findViewById(R.id.print_choice_title)).setText("사진 확인");
        // Falls back to an empty name when the item or its fileName is null.
        String name = photoItem != null && photoItem.fileName != null ? photoItem.fileName : "";
        ((TextView) findViewById(R.id.print_choice_text)).setText(name + "\n\n얼굴 등 중요한 부분이 잘리지 않았는지 확인해 주세요.");
        Button cancel = (Button) findViewById(R.id.print_choice_cancel);
        cancel.setText("사진 편집");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismiss();
            }
        });
        // Made visible here to offer a third choice alongside the cancel and OK buttons.
        Button extra = (Button) findViewById(R.id.print_choice_extra);
        extra.setVisibility(View.VISIBLE);
        extra.setText("그대로 인화");
        extra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                skipToPrint = true;
                dismiss();
            }
        });
        findViewById(R.id.print_choice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                // Cleared explicitly, so a dialog shown again after a print-as-is press does not
                // keep the earlier skip.
                skipToPrint = false;
                dismiss();
            }
        });
    }
}
