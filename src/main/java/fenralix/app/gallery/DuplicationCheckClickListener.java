/*
 * Removes one copy of the tapped photo from the selection. It reuses AiroSelectClickListener's
 * lookup and removal, so slots are freed the same way.
 */
package fenralix.app.gallery;

import android.view.View;

/**
 * 사진 크게 보기 (같은 사진 여러 장) 의 선택 표시. 누르면 태그 자리의 사진을 고른 사진 목록에서 한 장 뺀다.
 */
public final class DuplicationCheckClickListener implements View.OnClickListener {

    public final Object adapter;

    public DuplicationCheckClickListener(Object adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ImageZoomViewerDuplicationActivity activity = (ImageZoomViewerDuplicationActivity) view.getContext();
        int position = ((Integer) view.getTag()).intValue();
        int selected = AiroSelectClickListener.indexOfSelected(
                AiroSelectClickListener.photoIdAt(activity.fromSns, activity.imageList, position), activity.fromSns);
        // indexOf returns a single matching entry, so with several copies of a photo each tap
        // removes only one. With no match nothing is removed, but the list is still redrawn.
        if (selected >= 0) {
            AiroSelectClickListener.removeSelected(selected, activity.selectStatus);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
