/*
 * Detects repeated presses on the same view and, on the press that reaches the host's limit, opens
 * a copy count dialog for the matching photo. Kind 0 works on PrintOption1Activity, comparing
 * views by id and counting in pendingCount. Any other kind works on PrintSettingActivity,
 * comparing views by reference and counting in pageCount. Both branches return false, so the touch
 * is not consumed and the view's own handling still runs.
 */
package fenralix.app.photoprint;

import android.view.MotionEvent;
import app.model.PhotoItem;
import app.model.PrintItem;
import app.upload.CopyCountDialog;

import fenralix.app.DismissHandler;

import android.widget.TextView;

public final class TapCountTouchListener implements android.view.View.OnTouchListener {
    public final int kind;
    public final PrintBaseActivity host;

    public TapCountTouchListener(PrintBaseActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    // Counts taps and opens the copy count dialog once the limit is reached
    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent motionEvent) {
        switch (this.kind) {
            case 0: {
                // Only presses are counted; other touch events are not.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    PrintOption1Activity activity = (PrintOption1Activity) host;
                    android.view.View previous = activity.touchedView;
                    activity.touchedView = view;
                    // The first press ever starts the count at 1.
                    if (previous == null) {
                        activity.pendingCount = 1;
                    } else if (previous.getId() == view.getId()) {
                        activity.pendingCount++;
                        // The check is exact equality: with a limit of 3, the third press on the
                        // same view opens the dialog and resets the count to 0, so three more
                        // presses are needed to open it again.
                        if (activity.pendingCount == activity.limit) {
                            activity.pendingCount = 0;
                            activity.ignoreNextClick = true;
                            CopyCountDialog dialog = new CopyCountDialog(activity, activity.currentItem.quantity);
                            dialog.setOnDismissListener(
                                    new ActionDismissListener(this, 4));
                            dialog.show();
                        }
                    } else {
                        // A press on a different view restarts the count at 1 for that view.
                        activity.touchedView = view;
                        activity.pendingCount = 1;
                    }
                }
                return false;
            }
            default: {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    PrintSettingActivity activity = (PrintSettingActivity) host;
                    android.view.View previous = activity.focusedView;
                    activity.focusedView = view;
                    if (previous == null) {
                        activity.pageCount = 1;
                    } else if (previous == view) {
                        // Views are compared by reference here, not by id as in kind 0.
                        boolean tapped = ++activity.pageCount == activity.maxCount;
                        if (tapped) {
                            activity.pageCount = 0;
                            activity.suppressClick = true;
                            // The view's tag must hold a TextView whose own tag is the item's
                            // Integer index in printInfo.itemList, or these casts fail.
                            TextView textView = (TextView) view.getTag();
                            int itemIndex = ((Integer) textView.getTag()).intValue();
                            PhotoItem item = (PhotoItem) activity.printInfo.itemList.get(itemIndex);
                            // The dialog starts from the item's current quantity.
                            CopyCountDialog dialog = new CopyCountDialog(activity, item.quantity);
                            dialog.setOnDismissListener(
                                    new DismissHandler(this, itemIndex, textView));
                            dialog.show();
                        }
                    } else {
                        activity.focusedView = view;
                        activity.pageCount = 1;
                    }
                }
                return false;
            }
        }
    }
}
