package ixritra;

import android.view.View;

import fenralix.app.airophotobook.AiroSelectImageActivity;
import model.SelectionStore;

/**
 * AI 포토북 사진 고르기의 클릭. mode 0, 1 은 앨범 줄과 그 대표 그림(태그가 앨범 번호, -1 이면 모든
 * 사진)으로 그 앨범을 고르고, mode 2 는 아래 고른 사진 줄의 지우기(태그가 고른 목록 위치)다.
 */
public final class SelectionCallback implements View.OnClickListener {

    public final AiroSelectImageActivity activity;
    public final int mode;

    public SelectionCallback(AiroSelectImageActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        if (mode == 2) {
            int position = (Integer) tag;
            if (position >= 0 && position < SelectionStore.items.size()) {
                SelectionStore.items.remove(position);
            }
        } else {
            activity.selectedIndex = (Integer) tag;
            activity.buildPhotoList(AiroSelectImageActivity.DEFAULT_MODE);
        }
        activity.updateView();
    }
}
