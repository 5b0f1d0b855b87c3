/*
 * Handles a tap on an album row of the calendar photo picker. Both kinds first point the activity
 * at the tagged album's photos in display order and reset it to the all-photos tab. Kind 0 then
 * fills the selection from that album, while kind 1 swaps the album list for the photo grid. The
 * grid and the selected strip are redrawn last so they show the new state.
 */
package fenralix.app.calendar;

import android.view.View;

import fenralix.app.ixritra.AlbumClickListener;

/**
 * 캘린더 사진 고르기(CalPhotoSelectMainActivity)의 앨범 줄 클릭; 뷰의 태그가 앨범 번호다.
 * kind 0: 앨범의 "모두 선택" - 그 앨범 사진을 고를 수 있는 만큼 한꺼번에 고른다.
 * kind 1: 앨범 줄 - 그 앨범의 사진 격자를 연다.
 */
public final class CartClickListener implements View.OnClickListener {
    public final CalPhotoSelectMainActivity activity;
    public final int kind;

    public CartClickListener(CalPhotoSelectMainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A view whose tag is missing or is not an Integer is ignored.
        if (!(tag instanceof Integer)) {
            return;
        }
        CalPhotoSelectMainActivity a = activity;
        a.albumIndex = (Integer) tag;
        a.photoIndices = AlbumClickListener.displayOrderOf(a.albumIndex);
        a.currentTab = a.TAB_ALL;
        if (kind == 0) {
            a.fillSelection();
        } else {
            a.scrollView.setVisibility(View.GONE);
            a.gridView.setVisibility(View.VISIBLE);
        }
        if (a.adapter != null) {
            a.adapter.notifyDataSetChanged();
        }
        a.refreshSelectedView();
    }
}
