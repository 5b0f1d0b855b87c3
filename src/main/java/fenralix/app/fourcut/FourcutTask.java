/*
 * Runs one of two preparation jobs chosen by kind, and casts target to the screen class that job
 * needs. For kind 29 the target is a PrintSettingActivity: the background step fills in crop
 * ratios for photos that have none, and the end step posts message 0 to its handler. For any other
 * kind the target is a PhotoFrameSelectActivity: progress is shown first and nothing runs in the
 * background. The end step then hides the progress, refilters the frames, picks the current design
 * and refreshes the screen.
 */
package fenralix.app.fourcut;

import android.os.AsyncTask;

import app.callbacks.Navigator;
import app.model.PhotoItem;
import fenralix.app.photoframe.PhotoFrameSelectActivity;
import fenralix.app.photoprint.PrintSettingActivity;

/**
 * FourcutTask - 포토액자 고르기 화면의 준비 일. 28: 새 사진이나 장바구니의 액자를 열 때, 고른 크기와 용지의
 * 액자 목록을 다시 거르고 화면(가격, 크기, 갤러리)을 새로 고친다.
 * 29: 인화 설정 화면의 목록 준비. 크롭 비율이 아직 없는 사진은 인화 사이즈로 비율과 크롭 영역을 잡고,
 * 끝나면 화면 핸들러(메시지 0)가 목록을 붙인다.
 */
public final class FourcutTask extends AsyncTask<Void, Void, Void> {
    public final Object target;
    /**
     * Selects the job: 29 is the print-setting job and every other value takes the frame-selection
     * path, so a kind that does not match the target's class fails with a ClassCastException.
     */
    public final int kind;

    public FourcutTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    protected void onPreExecute() {
        if (kind == 29) {
            return;
        }
        ((PhotoFrameSelectActivity) target).showProgress();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (kind == 29) {
            PrintSettingActivity activity = (PrintSettingActivity) target;
            for (Object o : activity.printInfo.itemList) {
                PhotoItem item = (PhotoItem) o;
                // A ratio of 0 in either direction marks a photo that has not been measured yet.
                // Photos that already have both ratios are skipped, so running the task again
                // leaves them untouched.
                if (item.ratioWidth == 0f || item.ratioHeight == 0f) {
                    Navigator.calculateRatio(item);
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // This runs on the main thread after doInBackground returns, so the handler message and
        // the view updates below come after the loop has seen every item.
        if (kind == 29) {
            ((PrintSettingActivity) target).handler.sendEmptyMessage(0);
            return;
        }
        PhotoFrameSelectActivity activity = (PhotoFrameSelectActivity) target;
        activity.dismissProgress();
        // The design below is read after filterFrames, so m_fSelPos indexes m_arFrames as that
        // call leaves it.
        activity.filterFrames();
        // 갤러리는 고른 자리를 다음 그리기에서야 알리므로, 그 자리의 액자를 먼저 지금 디자인으로 둔다 (GalleryItemSelectListener 18 처럼)
        activity.currentDesign = PhotoFrameSelectActivity.m_arFrames.get(activity.m_fSelPos);
        activity.updateView();
    }
}
