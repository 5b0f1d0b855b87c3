/*
 * onPreExecute shows progress on the UI thread. doInBackground then loads a MaskConfig for
 * maskInfo.layout, publishes it through the static maskDocument and calls loadPhotoInfo off the UI
 * thread. onPostExecute hides progress, calls layoutPhotos and starts a LoadPhotosTask with 10.
 * maskDocument is therefore set before both loadPhotoInfo and layoutPhotos run.
 */
package app.mask;

import android.os.AsyncTask;

import app.instagram.LoadPhotosTask;
import fenralix.app.mask.MaskEditActivity;
import mask.MaskConfig;

/**
 * MaskLoadTask - 마스크 편집 화면의 레이아웃을 다시 읽는다. mode "layout" 은 고른 레이아웃
 * (maskInfo.layout)으로 사진틀을 새로 놓고 사진을 다시 그린다.
 */
public final class MaskLoadTask extends AsyncTask<Void, Void, MaskConfig> {
    public final MaskEditActivity activity;
    public String mode;

    public MaskLoadTask(MaskEditActivity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress();
    }

    @Override
    protected MaskConfig doInBackground(Void... params) {
        MaskConfig config = MaskConfig.load(activity.maskInfo.layout);
        MaskEditActivity.maskDocument = config;
        activity.loadPhotoInfo();
        return config;
    }

    @Override
    protected void onPostExecute(MaskConfig config) {
        activity.dismissProgress();
        activity.layoutPhotos();
        new LoadPhotosTask(activity, 10).execute();
    }
}
