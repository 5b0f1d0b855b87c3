/*
 * Drives paging for the customer centre list through the activity's reloadEnabled flag, which acts
 * as a gate. Kind 0 closes the gate, bumps pageIndex and starts one page request. Every other kind
 * reopens the gate once a page has arrived, so only one request runs at a time.
 */
package fenralix.app;

import android.os.Handler;
import android.os.Message;

import app.instagram.ImageLoadTask;
import app.photo.PhotoTask;

/**
 * Handler callback of the customer centre lists: 0 the list was scrolled to its end, the next
 * page is loaded (inquiries on the 1:1 tab, orders otherwise); 1 a page was added, more may be
 * loaded again.
 */
public final class QuestionHandlerCallback implements Handler.Callback {
    public final int kind;
    public final QuestionListActivity activity;

    public QuestionHandlerCallback(QuestionListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        QuestionListActivity activity = this.activity;
        // The message's contents are ignored; the branch is fixed by the kind given to the
        // constructor.
        switch (kind) {
            case 0:
                if (activity.reloadEnabled) {
                    activity.reloadEnabled = false;
                    activity.pageIndex = Integer.valueOf(activity.pageIndex.intValue() + 1);
                    if (activity.currentTab == 3) {
                        new PhotoTask(activity).execute(new Void[0]);
                    } else {
                        new ImageLoadTask(activity).execute(new Void[0]);
                    }
                }
                return true;
            default:
                activity.reloadEnabled = true;
                return true;
        }
    }
}
