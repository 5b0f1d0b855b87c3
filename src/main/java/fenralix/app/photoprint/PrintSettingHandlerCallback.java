/*
 * Rebuilds the print settings list on the UI thread: a message with what 0 fetches the list view
 * once, caches it on the activity, and sets a fresh SettingItemAdapter. Other messages are
 * consumed without effect.
 */
package fenralix.app.photoprint;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import fenralix.app.R;

/**
 * Callback of PrintSettingActivity.handler: message 0 (re)binds the order list to a new
 * SettingItemAdapter once the items are ready.
 */
public final class PrintSettingHandlerCallback implements Handler.Callback {
    public final int kind;
    public final PrintSettingActivity activity;

    public PrintSettingHandlerCallback(PrintSettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 0) {
            // The lookup runs only on the first message; later messages reuse the cached view.
            if (activity.listView == null) {
                activity.listView = (ListView) activity.findViewById(R.id.list);
            }
            // A new adapter per message means every row is recreated from the activity's data at
            // that moment.
            activity.listView.setAdapter(activity.new SettingItemAdapter());
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage never
        // runs.
        return true;
    }
}
