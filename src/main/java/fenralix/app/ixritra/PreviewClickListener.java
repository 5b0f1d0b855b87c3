/*
 * Builds an empty IxriTra from the tapped theme row and the activity's cover size, then opens the
 * editor with it under "PHOTO_BOOK", with "PREVIEW" set to true.
 */
package fenralix.app.ixritra;

import android.content.Intent;
import android.view.View;

import app.content.PathConstants;
import app.model.BookCover;
import app.model.IxriTra;

/**
 * 테마 목록의 "미리보기": 그 테마로 빈 포토북을 만들어 편집기를 미리보기로 연다. 단추의 태그가
 * 줄 위치다.
 */
public final class PreviewClickListener implements View.OnClickListener {

    public final IxriTraThemeMainActivity.ThemeAdapter adapter;

    public PreviewClickListener(IxriTraThemeMainActivity.ThemeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        IxriTraThemeMainActivity a = (IxriTraThemeMainActivity) v.getContext();
        // The tag must hold the row position into the adapter's theme list.
        int position = (Integer) v.getTag();
        BookCover theme = IxriTraThemeMainActivity.ThemeAdapter.getThemeList(adapter).get(position);
        IxriTra book = new IxriTra();
        book.coverSize = a.coverSize;
        // coverSize indexes PathConstants.coverNames, so it must be within that array's range.
        book.coverName = PathConstants.coverNames[book.coverSize];
        book.themeName = theme.themeName;
        book.themeLocal = theme.isLocal;
        book.photoCount = theme.photoCount;
        book.title = theme.title;
        Intent intent = new Intent(a, IxriTraCurlActivity.class);
        intent.putExtra("PHOTO_BOOK", book);
        intent.putExtra("PREVIEW", true);
        a.startActivity(intent);
    }
}
