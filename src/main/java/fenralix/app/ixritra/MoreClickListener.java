/*
 * Opens a plain alert with the tapped theme's title, photo count and download count; the button
 * tag is the row position into the adapter's theme list.
 */
package fenralix.app.ixritra;

import android.app.AlertDialog;
import android.view.View;

import app.model.BookCover;

/**
 * 테마 목록의 "더보기": 테마 이름, 필요한 사진 수, 내려받은 수를 보인다. 단추의 태그가 줄
 * 위치다.
 */
public final class MoreClickListener implements View.OnClickListener {

    public final IxriTraThemeMainActivity.ThemeAdapter adapter;

    public MoreClickListener(IxriTraThemeMainActivity.ThemeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold the row's Integer position, set when the row was bound.
        int position = (Integer) v.getTag();
        BookCover theme = IxriTraThemeMainActivity.ThemeAdapter.getThemeList(adapter).get(position);
        // The OK button has no listener, so tapping it only closes the alert.
        new AlertDialog.Builder(v.getContext())
                .setTitle(theme.title)
                .setMessage("사진 " + theme.photoCount + "장~\n다운로드 " + theme.downloadCount + "회")
                .setPositiveButton("확인", null)
                .show();
    }
}
