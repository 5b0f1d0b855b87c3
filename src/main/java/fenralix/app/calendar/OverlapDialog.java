/*
 * Dialog that holds one full-width preview image 400 dp tall. Showing it sends message 0 to its
 * ActivityMessageHandler of kind 4, which starts the redraw loop. Dismissing it removes any
 * pending message 0, so no queued redraw stays behind once the dialog is gone.
 */
package fenralix.app.calendar;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;


/**
 * 디카북 사진(item, BookImage)의 자동 편집 영역(얼굴, 자를 칸)을 미리보기에 겹쳐 보이는 창.
 * 그리기는 ActivityMessageHandler 4 가 미리보기 높이가 잡힐 때까지 100ms 마다 다시 해 본다.
 */
public class OverlapDialog extends Dialog {
    public final Object item;
    public final ImageView previewImage;
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, 4);

    public OverlapDialog(Context context, Object item) {
        super(context);
        this.item = item;
        LinearLayout layout = new LinearLayout(context);
        previewImage = new ImageView(context);
        previewImage.setAdjustViewBounds(true);
        layout.addView(previewImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (400 * context.getResources().getDisplayMetrics().density)));
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void dismiss() {
        handler.removeMessages(0);
        super.dismiss();
    }
}
