package fenralix.app.fourcut;

import android.os.AsyncTask;

import fenralix.app.photoframe.PhotoFrameSelectActivity;

/**
 * FourcutTask - 포토액자 고르기 화면의 준비 일. 28: 장바구니의 액자를 다시 열 때, 고른 크기와 용지의
 * 액자 목록을 다시 거르고 화면(가격, 크기, 갤러리)을 새로 고친다.
 */
public final class FourcutTask extends AsyncTask<Void, Void, Void> {
    public final Object target;
    public final int kind;

    public FourcutTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    protected void onPreExecute() {
        ((PhotoFrameSelectActivity) target).showProgress();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        PhotoFrameSelectActivity activity = (PhotoFrameSelectActivity) target;
        activity.dismissProgress();
        activity.filterFrames();
        activity.updateView();
    }
}
