/*
 * Drives timed updates on the AI photobook creation screen: modes 0 and 1 post their own message
 * again every two seconds until the busy or destroyed flag stops them.
 */
package app.ixritra.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import fenralix.app.R;
import fenralix.app.airophotobook.AiroMakeIxritraActivity;

/**
 * AI 포토북 만들기 화면의 처리기. mode 0 은 2초마다 다음 도움말을 보이고, mode 1 은 2초마다 진행
 * 표시를 조금씩(다음 단계 전까지, 99% 넘지 않게) 올리며, mode 2 는 메시지 번호의 단계 작업을 다시
 * 시작한다. 만들기가 끝나거나(busy) 화면이 닫히면 멈춘다.
 */
public final class ProgressHandler extends Handler {

    public static final int TIP_VIEW = R.id.id_7f0a092a;

    public final AiroMakeIxritraActivity activity;
    public final int mode;
    private int tipIndex;

    public ProgressHandler(AiroMakeIxritraActivity activity, int mode) {
        // Bound to the main looper, so the view updates here run on the UI thread whichever thread
        // built the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message msg) {
        AiroMakeIxritraActivity a = activity;
        if (a.destroyed) {
            return;
        }
        switch (mode) {
            case 0:
                // The empty check also keeps the modulo below from dividing by zero.
                if (a.busy || a.bookLoader == null || a.bookLoader.tips.isEmpty()) {
                    return;
                }
                TextView tip = (TextView) a.findViewById(TIP_VIEW);
                if (tip != null) {
                    // tipIndex wraps by modulo, so with 3 tips the text cycles through 0, 1, 2, 0
                    // and on.
                    tip.setText(a.bookLoader.tips.get(tipIndex % a.bookLoader.tips.size()).text);
                }
                tipIndex++;
                sendEmptyMessageDelayed(0, 2000L);
                break;
            case 1:
                if (a.busy) {
                    return;
                }
                int percent = a.progressBar.getPercent();
                // Caps the bar at 99, so this loop never takes it to 100.
                if (percent < 99) {
                    a.progressBar.setPercent(percent + 1);
                }
                sendEmptyMessageDelayed(0, 2000L);
                break;
            default:
                // msg.what names the step given to a new IxritraLoadTask; this mode posts no
                // further message.
                new IxritraLoadTask(a, msg.what).execute(new Void[0]);
                break;
        }
    }
}
