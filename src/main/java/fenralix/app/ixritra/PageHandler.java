/*
 * A main-looper handler with two modes for the photobook editor: mode 0 only re-enables navigation
 * by setting navReady, and mode 1 writes the current page's name into the title bar.
 */
package fenralix.app.ixritra;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 포토북 편집기의 처리기. mode 0 은 좌우 단추 뒤 늦게 와서 다시 넘길 수 있게 하고, mode 1 은
 * 면이 바뀔 때마다 제목줄에 지금 면 이름(커버, 프롤로그, 쪽 번호, 에필로그)을 쓴다.
 */
public final class PageHandler extends Handler {

    public final IxriTraCurlActivity activity;
    public final int mode;

    public PageHandler(IxriTraCurlActivity activity, int mode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mode == 0) {
            activity.navReady = true;
            return;
        }
        // In preview mode, or before the page list exists, the title is left unchanged.
        if (activity.preview || IxriTraCurlActivity.pages == null) {
            return;
        }
        int index = activity.currentPage;
        String label;
        if (index == 0) {
            label = "커버";
        } else if (index == 1) {
            label = "프롤로그";
        } else if (index == IxriTraCurlActivity.pages.size() - 1) {
            label = "에필로그";
        } else {
            // List index i shows pages 2(i-1)-1 and 2(i-1): index 2 gives "01 - 02", index 3 gives
            // "03 - 04".
            int h = (index - 1) * 2;
            label = String.format("%02d - %02d", h - 1, h);
        }
        ((TextView) activity.findViewById(R.id.txtTitle)).setText(label);
    }
}
