/*
 * Checks in the background that the image of the edit screen's current page can be read, then
 * reports the outcome with the given kind to the screen's finishLoad on the UI thread.
 */
package app.download;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import fenralix.app.magnet.MagnetEditActivity;
import fenralix.app.sticker.StickerPage2;

/**
 * MagnetPageTask - 자석 편집 화면의 지금 쪽에 넣은 사진을 읽어 크기를 재고, 끝나면 화면을 다시 보인다.
 * kind 1: 사진을 바꾼 뒤.
 */
public final class MagnetPageTask extends AsyncTask<Void, Void, Boolean> {
    private final MagnetEditActivity activity;
    private final int kind;

    public MagnetPageTask(MagnetEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        int page = activity.currentPage;
        // A page index outside pages, or a page with no image path, counts as not loaded.
        if (page < 0 || page >= MagnetEditActivity.pages.size()) {
            return false;
        }
        String path = ((StickerPage2) MagnetEditActivity.pages.get(page)).imagePath;
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated; a file that cannot be read
        // leaves the sizes at or below zero.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        activity.finishLoad(kind, loaded);
    }
}
