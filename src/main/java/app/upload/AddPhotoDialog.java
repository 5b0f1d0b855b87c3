/*
 * Shows a one-button notice in the shared notice layout. The cancel button is hidden and OK does
 * nothing but dismiss, so any follow-up belongs to whoever listens for the dismissal. The dialog
 * itself returns no result fields.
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
 * AddPhotoDialog - 사진 고르기 화면(갤러리, 아이로 포토북)의 사진 추가 단추가 여는 창. 확인으로 닫으면 연 화면의
 * 닫힘 처리가 목록을 다시 그리거나 다시 불러온다 (갤러리: CartCheckListener 1, 아이로: 다시 불러오기 처리기).
 */
public class AddPhotoDialog extends Dialog implements View.OnClickListener {

    public AddPhotoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_notice_confirm);
        ((TextView) findViewById(R.id.notice_message)).setText("사진 추가\n기기의 사진을 추가한 뒤 목록을 다시 불러옵니다.");
        // With cancel hidden, OK is the only visible button. The back key still cancels the
        // dialog, and cancelling also ends in dismissal, so the opener's dismiss handling runs on
        // either path.
        findViewById(R.id.notice_cancel).setVisibility(View.GONE);
        findViewById(R.id.notice_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is never inspected; only the OK button is wired to this listener.
        dismiss();
    }
}
