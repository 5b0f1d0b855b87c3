/*
 * Acts on a screen's Handler messages by the kind fixed at construction and never reads the
 * Message itself. The stored activity must be the screen class that its kind's branch casts to, or
 * the cast throws ClassCastException.
 */
package handler;

import android.os.Handler;
import android.os.Message;

import fenralix.app.RegisterActivity;
import fenralix.app.ShareListActivity;

/**
 * Handler callback of a screen, by kind. 6: the member registration was confirmed, the
 * registration screen closes; 7: the share list was scrolled to its end, the next page is shown
 * while there is more.
 */
public final class HandlerCallback implements Handler.Callback {
    public final Object activity;
    public final int kind;

    public HandlerCallback(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning true tells the Handler the message is consumed. An unknown kind returns false,
        // so the Handler's own handleMessage still runs.
        switch (this.kind) {
            case 6: {
                RegisterActivity activity = (RegisterActivity) this.activity;
                activity.finish();
                // Passing 0, 0 right after finish() makes the screen close with no transition
                // animation.
                activity.overridePendingTransition(0, 0);
                return true;
            }
            case 7: {
                ShareListActivity activity = (ShareListActivity) this.activity;
                // When hasMore is false the page number stays as it is and true is still returned,
                // so repeated end-of-list messages change nothing.
                if (activity.hasMore) {
                    // Example: with pageNo 2 and hasMore true, pageNo becomes 3 before
                    // refreshList() is called.
                    activity.pageNo = activity.pageNo + 1;
                    activity.refreshList();
                }
                return true;
            }
            default:
                return false;
        }
    }
}
