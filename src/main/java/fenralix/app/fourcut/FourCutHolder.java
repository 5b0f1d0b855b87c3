/*
 * Background task for the cover screen that looks up the book's theme by name among the themes
 * stored for its cover size. doInBackground opens the store, reads the list and closes it off the
 * UI thread. onPostExecute runs on the UI thread and stores the found theme in currentTask. When
 * nothing matched, it stores a theme record built from the book's own name instead. It then either
 * posts handler message 0 or shows the download prompt. activity must be an IxriTraCoverActivity,
 * and kind is stored but never read here.
 */
package fenralix.app.fourcut;

import android.os.AsyncTask;

import java.util.ArrayList;

import app.model.BookCover;
import fenralix.app.ixritra.IxriTraCoverActivity;
import fenralix.app.ixritra.PermissionEvent;
import fenralix.app.newphotobook.DismissDispatcher;
import storage.ThemeStore;

/**
 * FourCutHolder - 화면이 kind 로 골라 쓰는 준비 작업. activity 는 그 kind 의 화면이다.
 * 22: 포토북 커버 화면(IxriTraCoverActivity)이 열릴 때 책의 테마를 테마 목록에서 찾아 currentTask 에 둔다.
 * 자료가 준비된 테마(status 0, 목록에 없으면 앱에 든 테마 themeLocal 1)는 처리기 메시지 0 으로 면과 커버를
 * 만들게 하고, 아니면 내려받을지 묻는다 (PermissionEvent, 닫히면 DismissDispatcher 21).
 */
public final class FourCutHolder extends AsyncTask<Void, Void, BookCover> {
    public final Object activity;
    public final int kind;

    public FourCutHolder(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected BookCover doInBackground(Void... params) {
        IxriTraCoverActivity cover = (IxriTraCoverActivity) activity;
        ThemeStore store = new ThemeStore(cover, 6);
        store.open();
        ArrayList<BookCover> themes = store.getThemes(cover.ixriTra.coverSize);
        store.close();
        // The first theme whose name equals the book's theme name wins; the comparison is
        // case-sensitive.
        for (BookCover theme : themes) {
            if (theme.themeName.equals(cover.ixriTra.themeName)) {
                return theme;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(BookCover theme) {
        IxriTraCoverActivity cover = (IxriTraCoverActivity) activity;
        // The screen may have closed while the lookup ran; nothing is touched then.
        if (cover.isFinishing()) {
            return;
        }
        if (theme == null) {
            // 테마 목록에 없는 테마: 앱에 든 테마면 바로 쓰고, 아니면 내려받아야 한다
            theme = new BookCover();
            theme.themeName = cover.ixriTra.themeName;
            theme.name = cover.ixriTra.themeName;
            theme.title = cover.ixriTra.themeName;
            theme.isLocal = cover.ixriTra.themeLocal;
            // Example: themeLocal 1 gives status 0 and proceeds at once; any other value gives
            // status 3 and leads to the prompt.
            theme.status = cover.ixriTra.themeLocal == 1 ? 0 : 3;
        }
        cover.currentTask = theme;
        if (theme.status == 0) {
            // The build runs later from the handler, not inside onPostExecute.
            cover.handler.sendEmptyMessageDelayed(0, 100);
            return;
        }
        PermissionEvent dialog = new PermissionEvent(cover);
        dialog.setCancelable(false);
        dialog.show();
        // The dismiss listener receives this task with kind 21.
        dialog.setOnDismissListener(new DismissDispatcher(this, 21));
    }
}
