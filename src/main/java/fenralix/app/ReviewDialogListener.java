/*
 * Answers the review question by always opening a new home screen and finishing this list. Mode 1
 * also opens the app's store listing through a VIEW intent.
 */
package fenralix.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Buttons of the customer centre's review question: 0 back to the home screen, 1 the home screen
 * and the app's store page for the review.
 */
public final class ReviewDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final QuestionListActivity activity;

    public ReviewDialogListener(final QuestionListActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // The clicked button index n is not used; the outcome depends only on mode.
        QuestionListActivity activity = this.activity;
        activity.startActivity(new Intent(activity, MainHomeActivity.class));
        activity.finish();
        if (mode == 1) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=fenralix.app")));
        }
    }
}
