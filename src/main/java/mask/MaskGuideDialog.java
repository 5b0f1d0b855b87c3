/*
 * Shows the mask editing guide as a vertical layout built in code, holding the message, a checkbox
 * and an OK button. The checkbox mirrors showOnStart, which starts true. The OK button only
 * dismisses the dialog. MaskDismissListener reads showOnStart after dismissal and stores it.
 */
package mask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * MaskGuideDialog - 마스크 편집 안내. "다음에도 보기"를 고르면 showOnStart 가 켜지고, 닫힘
 * 리스너(MaskDismissListener 0)가 그 값을 저장한다.
 */
public final class MaskGuideDialog extends Dialog {
    public boolean showOnStart = true;

    public MaskGuideDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView message = new TextView(getContext());
        message.setText("사진틀을 눌러 고른 뒤 아래 도구로 사진을 넣거나 편집하세요.\n저장을 누르면 장바구니에 담깁니다.");
        CheckBox again = new CheckBox(getContext());
        again.setText("다음에도 보기");
        // The box starts from the current field value, so a value set before the dialog is created
        // is the one shown.
        again.setChecked(showOnStart);
        again.setOnCheckedChangeListener((button, checked) -> showOnStart = checked);
        Button ok = new Button(getContext());
        ok.setText("확인");
        // Back or an outside touch also dismisses the dialog, so a dismiss listener sees the same
        // showOnStart either way.
        ok.setOnClickListener(v -> dismiss());
        layout.addView(message);
        layout.addView(again);
        layout.addView(ok);
        setContentView(layout);
    }
}
