/*
 * Handles the customer-centre buttons by kind: 0 closes the screen, 1 to 3 set the filter and
 * reload the list, and any kind above 3 logs out and closes.
 */
package fenralix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.content.ImageUtils;
import app.instagram.ImageLoadTask;

/**
 * Buttons of the customer centre: 0 back, 1 to 3 the recent orders filter ("최근 주문 5건",
 * "최근 주문 10건", "모두 보기"), 4 log out.
 */
public final class QuestionClickListener implements View.OnClickListener {
    public final int kind;
    public final QuestionListActivity activity;

    public QuestionClickListener(QuestionListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        QuestionListActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                activity.overridePendingTransition(0, 0);
                return;
            case 1:
            case 2:
            case 3:
                // The filter index picks the label in filterLabels and the amount of orders listed.
                activity.pageIndex = Integer.valueOf(kind - 1);
                // Rows are cleared before the reload, so the reload starts from an empty list.
                activity.listLayout.removeAllViews();
                new ImageLoadTask(activity).execute(new Void[0]);
                return;
            default: {
                // Logout blanks the stored id, password and name and turns auto-login off; commit
                // writes synchronously before the screen closes.
                ImageUtils.setLoginState(activity, false);
                SharedPreferences.Editor editor = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                editor.putString("autologin_userid", "");
                editor.putString("login_password", "");
                editor.putString("username", "");
                editor.putBoolean("autologin", false);
                editor.commit();
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
