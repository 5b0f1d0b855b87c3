/*
 * Shows a fixed guide message with an OK button in a dialog whose layout is built in code.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * FrameGuideDialog - 포토액자 고르기 안내: 크기와 액자를 고르고 사진을 맞추는 법을 보인다
 */
public final class FrameGuideDialog extends Dialog {

    public FrameGuideDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate instead of from XML; the padding values are raw pixels, so the spacing
        // varies with screen density.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView message = new TextView(getContext());
        message.setText("사이즈와 액자를 고른 뒤 사진편집으로 사진의 위치를 맞추세요.\n장바구니를 누르면 주문에 담깁니다.");
        Button ok = new Button(getContext());
        ok.setText("확인");
        // OK only dismisses; nothing is reported back.
        ok.setOnClickListener(v -> dismiss());
        layout.addView(message);
        layout.addView(ok);
        setContentView(layout);
    }
}
