/*
 * Rebuilds the editor's book from its static pages on a worker thread and saves it to the cart
 * database. For every page it copies the photo and text lists and creates a PageEntry from the
 * page type, background and layout. It also gives every photo a base file name so the upload can
 * store it. Back on the UI thread, mode 1 always redraws the editor pages, even if the save
 * failed. Mode 0 opens the cart only if the save succeeded and the editor still has window focus.
 */
package fenralix.app.newphotobook;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Vector;

import app.ixritra.db.CartStore;
import app.model.PhotoItem3;
import fenralix.app.CartActivity;

/**
 * 새 포토북 편집기의 뒤 작업. mode 0 은 책(IxriTraEditActivity.bookData)을 면마다의 사진, 글과 배경/레이아웃
 * 파일을 담아 장바구니에 저장하고(한 번 저장한 책은 그 줄을 고친다), 편집기가 보이는 중이면(완료 단추)
 * 장바구니로 간다. mode 1 은 디자인을 바꾼 면을 저장한 뒤 면들을 다시 그린다.
 */
public final class IxriTraEditHolder extends AsyncTask<Void, Void, Boolean> {

    public final IxriTraEditActivity activity;
    public final int mode;

    public IxriTraEditHolder(IxriTraEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        IxriTra book = IxriTraEditActivity.bookData;
        Vector pages = IxriTraEditActivity.pageList;
        // Without a book or pages nothing is saved and false is returned; in mode 0 that means the
        // editor stays open.
        if (book == null || pages == null) {
            return false;
        }
        // Every list is rebuilt from scratch, so saving again doesn't add duplicate entries.
        book.photoLists.clear();
        book.photoItems.clear();
        book.photos.clear(); // the upload's name for them: another list once the page manager has set photoItems
        book.textLists.clear();
        book.pages.clear();
        for (int i = 0; i < pages.size(); i++) {
            IxriTraPage page = (IxriTraPage) pages.get(i);
            // Each page gets new list objects, so later changes to the page's lists don't change
            // what was saved. The photo and text objects themselves are shared, not copied.
            book.photoLists.add(new ArrayList<PhotoItem3>(page.photos));
            book.textLists.add(new ArrayList<PhotoText>(page.texts));
            for (PhotoItem3 photo : page.photos) {
                if (photo != null) {
                    if (photo.fileName.length() == 0) { // the upload puts the photo under this name and its extension
                        String name = app.content.ImageUtils.getFileName(photo.path);
                        // The extension is dropped: "IMG_1.jpg" gives "IMG_1", and a name with no
                        // dot is kept whole.
                        photo.fileName = name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
                    }
                    book.photoItems.add(photo);
                    // photos can be the very same list as photoItems. Adding to both would then
                    // put each photo in twice, so the second add happens only when they are
                    // different lists.
                    if (book.photos != book.photoItems) book.photos.add(photo);
                }
            }
            PageEntry entry = new PageEntry(page.pageType);
            // Page types map to kinds as 1 cover, 2 prolog, 3 epilog; anything else is a normal
            // page.
            entry.kind = page.pageType == 1 ? "cover" : page.pageType == 2 ? "prolog" : page.pageType == 3 ? "epilog" : "page";
            entry.background = entry.value1 = page.backgroundName;
            entry.layout = entry.value2 = page.layoutName;
            book.pages.add(entry);
        }
        CartStore store = new CartStore(activity);
        store.openDatabase();
        // The finally block closes the database even when saveIxriTra throws. The exception still
        // propagates out of doInBackground.
        try {
            store.saveIxriTra(book);
            return true;
        } finally {
            store.closeDatabase();
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        // Nothing is done for an editor that is already closing.
        if (activity.isFinishing()) {
            return;
        }
        if (mode == 1) {
            activity.notifyPagesChanged();
            return;
        }
        // hasWindowFocus is false while a dialog or another window is in front, and then the
        // editor stays where it is.
        if (saved && activity.hasWindowFocus()) {
            activity.startActivity(new Intent(activity, CartActivity.class));
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
