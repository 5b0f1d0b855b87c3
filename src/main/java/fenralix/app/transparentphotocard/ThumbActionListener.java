/*
 * Handles the copy button on a thumbnail. It makes the tapped card current, then runs
 * PrintProductTask with kind 16 on the activity.
 */
package fenralix.app.transparentphotocard;

import android.view.View;

import fenralix.app.photoprint.id.PrintProductTask;

/**
 * ThumbActionListener - 썸네일의 복사 단추: 그 카드로 옮겨 간 뒤 복사본을 뒤에 더한다
 * (PrintProductTask 16)
 */
public final class ThumbActionListener implements View.OnClickListener {
    public final CardEditActivity.ThumbAdapter adapter;

    public ThumbActionListener(CardEditActivity.ThumbAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        CardEditActivity activity = (CardEditActivity) v.getContext();
        // currentPage is set before the task starts, so the task sees the tapped card and not the
        // one that was showing before.
        activity.currentPage = (Integer) v.getTag();
        new PrintProductTask(activity, 16).execute();
    }
}
