/*
 * Scroll view that sends message 0 to the handler it was given whenever a downward scroll reaches
 * the bottom of its first child. Nothing is sent until setHandler is called.
 */
package fenralix.app.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * gsScrollView - 끝까지 내리면 등록된 핸들러에 빈 메시지를 보내는 스크롤 뷰 (목록의 다음 페이지
 * 불러오기).
 */
public class gsScrollView extends ScrollView {
    private Handler handler;

    public gsScrollView(Context context) {
        super(context);
    }

    public gsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The check needs a handler, a downward move, at least one child and the bottom edge at or
        // past the child's height. For example, with a child 2000 high and a view 800 high, t 1200
        // fires. Each later downward event at the bottom sends another message.
        if (this.handler != null && t > oldt && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getHeight()) {
            this.handler.sendEmptyMessage(0);
        }
    }
}
