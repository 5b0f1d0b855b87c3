/*
 * Exposes an Activity and lets callers start activities for a result.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

public interface ActivityHost {

    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
