package fenralix.app.sticker.smattok;

import android.widget.TextView;

import fenralix.app.R;
import fenralix.app.photoprint.id.PrintProductTask;

/**
 * SmarttokListRunnable - 스마트톡 디자인을 읽은 작업(PrintProductTask 15)이 끝나면 화면에 디자인 목록을
 * 보인다 (UI 스레드에서 돈다)
 */
public final class SmarttokListRunnable implements Runnable {
    public final PrintProductTask task;

    public SmarttokListRunnable(PrintProductTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        SmarttokDesignSelectActivity activity = (SmarttokDesignSelectActivity) task.target;
        StringBuilder text = new StringBuilder(SmarttokDesignSelectActivity.describeExtras(activity.getIntent()));
        text.append("디자인 ").append(activity.designs.size()).append("개\n");
        for (Object design : activity.designs) {
            text.append(design).append('\n');
        }
        ((TextView) activity.findViewById(R.id.plain_info)).setText(text.toString());
    }
}
