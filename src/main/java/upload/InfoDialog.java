/*
 * Message dialog built entirely in its constructor. It shows one entry of PAGE_ADD_INFO, chosen by
 * page and clamped to the array. Only the OK button is visible, and it just dismisses. kind is
 * stored but not read here.
 */
package upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 안내 창. kind 1 은 새 포토북 페이지 추가 안내다. page 는 안내 면 번호(0 부터).
 */
public class InfoDialog extends Dialog {

    /**
     * Holds one entry, so every page value shows this text.
     */
    public static final String[] PAGE_ADD_INFO = {
            "페이지 관리에서 페이지를 더하거나 빼고 순서를 바꿀 수 있습니다.\n페이지는 2쪽(펼침면) 단위로 더해집니다."
    };

    public final Activity activity;
    public final int kind;
    public final int page;

    public InfoDialog(Context context, Activity activity, int kind, int page) {
        super(context);
        this.activity = activity;
        this.kind = kind;
        this.page = page;
        // Must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_my_message);
        ((TextView) findViewById(R.id.tv_message)).setText(PAGE_ADD_INFO[Math.max(0, Math.min(page, PAGE_ADD_INFO.length - 1))]);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        findViewById(R.id.btn_ok).setOnClickListener(close);
        // The cancel button is hidden, so OK is the only way to close besides back or an outside
        // touch.
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
    }
}
