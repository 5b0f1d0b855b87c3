/*
 * Adds another copy of the tapped photo to the selection on every press. It uses
 * AiroSelectClickListener's helpers for the id lookup and the slot claim.
 */
package fenralix.app.gallery;

import android.view.View;

import java.util.ArrayList;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * 사진 크게 보기 (같은 사진 여러 장) 의 "사진선택" 단추. 누를 때마다 태그 자리의 사진을 고른 사진 목록에 한 장 더 넣는다.
 */
public final class DuplicationSelectClickListener implements View.OnClickListener {

    public final Object adapter;

    public DuplicationSelectClickListener(Object adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ImageZoomViewerDuplicationActivity activity = (ImageZoomViewerDuplicationActivity) view.getContext();
        int position = ((Integer) view.getTag()).intValue();
        // There is no lookup first, unlike the Airo button, so the same photo can fill several
        // slots. A false return means every slot is taken and nothing was added.
        if (!AiroSelectClickListener.addSelected(AiroSelectClickListener.photoIdAt(activity.fromSns, activity.imageList, position), activity.fromSns, activity.selectStatus)) {
            activity.showMessage(activity.imageCount + "장의 사진을 선택해 주십시오.");
        }
        activity.adapter.notifyDataSetChanged();
    }
}
