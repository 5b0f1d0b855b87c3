/*
 * Frame shape picker: one 40 dp image per mask drawable, laid out in a row with 4 dp gaps. Tapping
 * one stores its position in selectedStyle and closes the dialog. Closing by an outside touch
 * leaves -1. pageType is only stored for the caller to read.
 */
package fenralix.app.ixritra;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.content.BookUtils;
import fenralix.app.R;

/**
 * 사진 틀 모양 고르기 창(0 사각, 1 원, 2~5 모양 틀). 고른 모양은 selectedStyle, 고르지 않으면
 * -1. pageType 은 이 창을 연 면의 종류다.
 */
public final class IxriTraPage extends Dialog {

    /**
     * The position in this array is the style number returned, 0 to 5.
     */
    public static final int[] MASKS = {
            R.drawable.ixritra_frame_mask_0, R.drawable.ixritra_frame_mask_1, R.drawable.ixritra_frame_mask_2,
            R.drawable.ixritra_frame_mask_3, R.drawable.ixritra_frame_mask_4, R.drawable.ixritra_frame_mask_5
    };

    public final int pageType;
    /**
     * -1 means the dialog was closed without picking a shape.
     */
    public int selectedStyle = -1;

    public IxriTraPage(Context context, int pageType) {
        super(context);
        this.pageType = pageType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_ixritra_frame_style);
        setCanceledOnTouchOutside(true);
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_style_list);
        for (int i = 0; i < MASKS.length; i++) {
            ImageView item = new ImageView(context);
            item.setImageResource(MASKS[i]);
            // The index is kept on the view so a single shared handler logic can read which shape
            // was tapped.
            item.setTag(Integer.valueOf(i));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss so dismiss listeners already see the chosen style.
                    selectedStyle = (Integer) v.getTag();
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    BookUtils.dpToPx(context, 40), BookUtils.dpToPx(context, 40));
            params.rightMargin = BookUtils.dpToPx(context, 4);
            container.addView(item, params);
        }
    }
}
