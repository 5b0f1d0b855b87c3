/*
 * Handles the page-management buttons by mode: 1 returns the current page order with RESULT_OK,
 * while 0 and 2 return RESULT_CANCELED, and 2 also brings the home screen forward before closing.
 */
package fenralix.app.ixritra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import fenralix.app.MainHomeActivity;

/**
 * 페이지 관리 화면의 단추. mode 0 뒤로(바꾼 것 버림), 1 저장(새 면 순서를 REORDER_LIST 로
 * 돌려준다), 2 처음 화면으로.
 */
public final class PageManageClickListener implements View.OnClickListener {

    public final IxriTraPageManageActivity activity;
    public final int mode;

    public PageManageClickListener(IxriTraPageManageActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        IxriTraPageManageActivity a = activity;
        if (mode == 1) {
            ArrayList<Integer> order = new ArrayList<Integer>();
            // items holds page indices in displayed order, so the extra lists the indices in their
            // new order, for example [0, 2, 1].
            for (Object index : a.items) {
                order.add((Integer) index);
            }
            Intent data = new Intent();
            data.putIntegerArrayListExtra("REORDER_LIST", order);
            a.setResult(Activity.RESULT_OK, data);
            a.finish();
            return;
        }
        // The result is set before finish, so the caller gets it even when mode 2 also opens the
        // home screen.
        a.setResult(Activity.RESULT_CANCELED);
        if (mode == 2) {
            Intent home = new Intent(a, MainHomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainHomeActivity in the task and closes
            // everything above it, instead of stacking a new copy.
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            a.startActivity(home);
        }
        a.finish();
    }
}
