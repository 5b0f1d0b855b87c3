/*
 * Handles taps on frame slots of the photo setting screen. It records the tapped frame's index
 * from the view tag, then starts picking a photo for it.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import android.view.View;

import fenralix.app.photoprint.id.PhotoSettingActivity;

/**
 * EditClickHandler - 편집 화면의 칸(틀) 누르기. kind 9: 증명/지갑/폴라로이드/정사각 사진 설정 화면의 틀
 * (태그는 틀 번호 글자)을 누르면 그 틀을 고르고, 그 틀에 넣을 사진을 고르러 간다.
 */
public final class EditClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public EditClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Kinds other than 9 ignore the tap.
        if (kind == 9) {
            PhotoSettingActivity activity = (PhotoSettingActivity) target;
            // The tag must be a digit string, e.g. "2" selects frame 2; any other text throws
            // NumberFormatException.
            activity.selectedIndex = Integer.parseInt((String) view.getTag());
            activity.startPhotoSelection();
        }
    }
}
