/*
 * Builds a title-less dialog with a transparent background around the shared loading layout, shows
 * a fixed photo-loading message, and cannot be cancelled with back or an outside touch. Showing it
 * starts loadingHandler with message 0. Dismissing it first removes any pending message 0, so the
 * animation loop stops posting to a closed window.
 */
package fenralix.app.dicabook.probook;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;

/**
 * 불러오는 동안 띄우는 창: 움직이는 로딩 그림을 보이고(ActivityMessageHandler 11 이 100ms 마다
 * 다시 건다) 글을 보인다. 창이 닫히면 되풀이를 멈춘다.
 */
public class ProBookImageLoadingDialog extends Dialog {

    public final ActivityMessageHandler loadingHandler = new ActivityMessageHandler(this, 11);

    public ProBookImageLoadingDialog(Context context) {
        super(context);
        // Must be called before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_loading_image);
        ((TextView) findViewById(R.id.tv_loading_message)).setText("사진을 불러오는 중입니다");
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        loadingHandler.sendEmptyMessage(0);
    }

    @Override
    public void dismiss() {
        loadingHandler.removeMessages(0);
        super.dismiss();
    }
}
