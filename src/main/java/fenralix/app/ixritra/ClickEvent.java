/*
 * Builds one 32 dp square per entry of IxriTraCache.colors, tagged with its position, plus a
 * "none" button tagged 100. All of them share one listener that stores the tag and closes the
 * dialog. DismissListener then reads colorIndex, stores 100 as -1 and ignores -1.
 */
package fenralix.app.ixritra;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.content.BookUtils;
import fenralix.app.R;

/**
 * 사진 칸 테두리 색 고르기 창. 색 하나를 누르면 colorIndex 가 IxriTraCache.colors 의 위치가
 * 되고, "없음" 은 100 이다. 고르지 않고 닫으면 -1.
 */
public final class ClickEvent extends Dialog {

    public int colorIndex = -1;
    public int selectedIndex = -1;
    public int selection = -1;

    public ClickEvent(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_ixritra_color);
        setCanceledOnTouchOutside(true);
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_color_list);
        for (int i = 0; i < IxriTraCache.colors.length; i++) {
            View swatch = new View(context);
            swatch.setBackgroundColor(IxriTraCache.colors[i]);
            swatch.setTag(Integer.valueOf(i));
            // pick is declared below, but field initializers run before the constructor body, so
            // it is already set here.
            swatch.setOnClickListener(pick);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    BookUtils.dpToPx(context, 32), BookUtils.dpToPx(context, 32));
            // A 4 dp right margin spaces the swatches apart.
            params.rightMargin = BookUtils.dpToPx(context, 4);
            container.addView(swatch, params);
        }
        Button none = (Button) findViewById(R.id.btn_color_none);
        none.setTag(Integer.valueOf(100));
        none.setOnClickListener(pick);
    }

    private final View.OnClickListener pick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three fields get the same value; touching outside closes without a pick and
            // leaves them at -1.
            colorIndex = selectedIndex = selection = (Integer) v.getTag();
            dismiss();
        }
    };
}
