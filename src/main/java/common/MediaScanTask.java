/*
 * Downloads picked online photos for the metal frame picker on a background thread, then lets the
 * activity continue its selection. urls and fileNames are parallel lists filled before execute.
 * showProgress and dismissProgress bracket the work on the main thread.
 */
package common;

import android.os.AsyncTask;

import java.util.ArrayList;

import app.content.ImageUtils;
import fenralix.app.metalframe.MetalFrameSelectImageActivity;

/**
 * MediaScanTask - 고른 온라인 사진 중 아직 내려받지 않은 것(urls 를 fileNames 경로로)을 받고, 다 받으면
 * 메탈 액자 사진 선택 화면의 다음 단계(finishSelection)를 다시 부른다.
 */
public final class MediaScanTask extends AsyncTask<Void, Void, Void> {
    public final MetalFrameSelectImageActivity activity;
    public ArrayList urls = new ArrayList();
    public ArrayList fileNames = new ArrayList();

    public MediaScanTask(MetalFrameSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Pairs stop at the shorter list, so an extra url without a file name is skipped.
        for (int i = 0; i < urls.size() && i < fileNames.size(); i++) {
            ImageUtils.download((String) urls.get(i), (String) fileNames.get(i));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.dismissProgress();
        activity.finishSelection();
    }
}
