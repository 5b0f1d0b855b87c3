/*
 * Stores the search history returned by an API call into MainHomeActivity.historyItems.
 */
package fenralix.app;

import java.util.List;

import app.api.Result;
import app.api.SuccessListener;

public final class MainHomeSuccessListener implements SuccessListener {

    public final int mode;
    public final MainHomeActivity activity;

    public MainHomeSuccessListener(MainHomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        MainHomeActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Mode 0 expects the result itself to be the list. Other modes unwrap Result.data
                // and leave historyItems unchanged when the result is not a Result. Both casts are
                // unchecked.
                activity.historyItems = (List) result;
                break;
            default:
                if (result instanceof Result) {
                    activity.historyItems = (List) ((Result) result).data;
                }
                break;
        }
    }
}
