/*
 * Shows a dialog holding a single preview image and hands all drawing to its handler: show starts
 * the handler's repeating message 0 and dismiss removes it, so the loop runs only while the dialog
 * is open.
 */
package fenralix.app.newcalendar;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fenralix.app.calendar.ActivityMessageHandler;

/**
 * 달력 사진(item)의 자동 편집 영역(얼굴, 자를 칸)을 미리보기에 겹쳐 보이는 창.
 * 그리기는 ActivityMessageHandler 26 이 미리보기 높이가 잡힐 때까지 100ms 마다 다시 해 본다.
 */
public class CalendarOverlapDialog extends Dialog {
    public final CalendarItem2 item;
    public final ImageView previewImage;
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, 26);

    public CalendarOverlapDialog(Context context, CalendarItem2 item) {
        super(context);
        this.item = item;
        LinearLayout layout = new LinearLayout(context);
        previewImage = new ImageView(context);
        previewImage.setAdjustViewBounds(true);
        // The fixed height is 400 dp turned into pixels, so on a screen density of 2.0 the preview
        // is 800 pixels tall.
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
