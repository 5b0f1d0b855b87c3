/*
 * Runs in three steps: onPreExecute shows progress, doInBackground finds the design and fetches
 * its file, and onPostExecute hides progress and refreshes the frame screen. A file already on the
 * device is reused without downloading.
 */
package fenralix.app.newcalendar;

import android.os.AsyncTask;

import java.io.File;

import app.content.ImageUtils;
import app.content.PathConstants;
import app.model.DataRecord;
import app.model.MediaFile;
import fenralix.app.download.DesignCatalog;
import fenralix.app.download.DownloadCatalog;
import fenralix.app.photoframe.PhotoFrameSelectActivity;

/**
 * DesignLoaderTask - 포토액자 고르기 화면에서 사진 대신 고른 디자인(라이브러리 번호 flid)을 액자에 넣는다.
 * 디자인의 원본 그림(DownloadCatalog.sourceUrl + 파일 이름)을 photoframe/design/ 에 받아(이미 있으면 그대로)
 * 액자에 쓸 그림(photoInfo)으로 삼고, 액자 목록을 다시 거르고 화면(가격에 디자인 추가 가격)을 새로 고친다.
 */
public final class DesignLoaderTask extends AsyncTask<Void, Void, Boolean> {
    public final PhotoFrameSelectActivity activity;

    public DesignLoaderTask(PhotoFrameSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        DataRecord design = DesignCatalog.findDesign(PhotoFrameSelectActivity.flid);
        // A missing design or an empty file name ends the work with false and leaves photoInfo as
        // it was.
        if (design == null || design.fileName.length() == 0) {
            return false;
        }
        File dir = new File(PathConstants.ROOT_DIR + "photoframe/design/");
        dir.mkdirs();
        File file = new File(dir, design.fileName);
        // The download runs only when no regular file exists at the target path; a failed download
        // returns false.
        if (!file.isFile() && !ImageUtils.download(DownloadCatalog.sourceUrl + design.fileName, file.getPath())) {
            return false;
        }
        MediaFile photo = new MediaFile();
        photo.path = file.getPath();
        photo.name = design.name;
        photo.rotation = 0;
        photo.prepare();
        activity.photoInfo = photo;
        return true;
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        activity.dismissProgress();
        // The refresh runs whether or not loading succeeded, but is skipped when the screen is
        // closing.
        if (activity.isFinishing()) {
            return;
        }
        activity.filterFrames();
        activity.updateView();
    }
}
