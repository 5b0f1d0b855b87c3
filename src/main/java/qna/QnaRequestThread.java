package qna;

import android.content.Intent;

import fenralix.app.QuestionAddActivity;
import fenralix.app.QuestionListActivity;
import fenralix.app.WebAppBridge;

/**
 * Started by the customer centre page's "qna_request" (kind 4): opens the 1:1 inquiry form on the
 * UI thread; its result (request code DEFAULT_REQUEST_CODE) reloads the inquiry list.
 */
public final class QnaRequestThread extends Thread {
    public final WebAppBridge bridge;
    public final int kind;

    public QnaRequestThread(WebAppBridge bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public void run() {
        QuestionListActivity activity = this.bridge.activity;
        activity.runOnUiThread(() -> activity.startActivityForResult(
                new Intent(activity, QuestionAddActivity.class), QuestionListActivity.DEFAULT_REQUEST_CODE));
    }
}
