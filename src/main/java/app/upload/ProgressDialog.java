package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 작업 중에 띄우는 도는 표시 창. 제목 줄과 바탕 없이 가운데 ProgressBar 하나만 보이고, 바깥을
 * 눌러도 닫히지 않는다. style 은 부르는 곳이 넘기는 표시 방식 번호로, 지금 모양은 하나다.
 */
public class ProgressDialog extends Dialog {

    public final int style;

    public ProgressDialog(Context context) {
        this(context, 0);
    }

    public ProgressDialog(Context context, int style) {
        super(context);
        this.style = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        FrameLayout root = new FrameLayout(getContext());
        ProgressBar bar = new ProgressBar(getContext());
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }
}
