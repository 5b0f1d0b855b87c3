/*
 * Builds the preview faces off the main thread, and because getPages is called with skipCover
 * false, index 0 is always the cover that gets drawn. The task holds the activity directly, reads
 * its book in the background and writes its coverView on the main thread.
 */
package fenralix.app.instagrambook;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.Vector;

import app.content.BookUtils;

/**
 * InstagramCoverLoadTask - 인스타그램 북 표지 화면의 표지 그림을 뒤에서 그린다: 책(activity.book)의 면을 만들고
 * (layout 이면 면마다 사진 한 장 배치) 그 첫 면인 표지를 BookUtils.renderInstaCover 로 그려 coverView 에 보인다.
 */
public final class InstagramCoverLoadTask extends AsyncTask<Void, Void, Bitmap> {
    public final InstagramBookCoverActivity activity;
    public final boolean layout;

    public InstagramCoverLoadTask(InstagramBookCoverActivity activity, boolean layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Vector<InstaBookPage> pages = activity.book.getPages(false, layout);
        return BookUtils.renderInstaCover(activity, activity.book, pages.get(0));
    }

    @Override
    protected void onPostExecute(Bitmap cover) {
        // A null bitmap leaves whatever the view already showed.
        if (activity.isFinishing() || cover == null) {
            return;
        }
        activity.coverView.setImageBitmap(cover);
    }
}
