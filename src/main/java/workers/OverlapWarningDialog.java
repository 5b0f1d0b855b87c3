/*
 * Downloads the chosen online photos that are not yet on the phone, then moves the long-sticker
 * screen on. Each URL is saved to the path at the same index. Afterwards the screen's progress is
 * closed and product making resumes on the UI thread.
 */
package workers;

import java.util.ArrayList;

import app.content.ImageUtils;
import fenralix.app.longsticker.LongStickerSelectImageActivity;

/**
 * OverlapWarningDialog - 고른 온라인 사진 중 아직 내려받지 않은 것(urls 를 paths 로)을 따로 받고,
 * 다 받으면 화면에서 진행 표시를 닫고 상품 만들기로 다시 간다 (긴 스티커 19).
 */
public final class OverlapWarningDialog implements Runnable {
    public final LongStickerSelectImageActivity activity;
    public final ArrayList urls;
    public final ArrayList paths;
    public final int kind;

    public OverlapWarningDialog(LongStickerSelectImageActivity activity, ArrayList urls, ArrayList paths, int kind) {
        this.activity = activity;
        this.urls = urls;
        this.paths = paths;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // URLs and paths are paired by index; entries beyond the shorter list are ignored.
        for (int i = 0; i < urls.size() && i < paths.size(); i++) {
            ImageUtils.download((String) urls.get(i), (String) paths.get(i));
        }
        // Posted to the UI thread so run can be called from a worker thread. An exception from a
        // download leaves run before this step.
        activity.runOnUiThread(() -> {
            activity.dismissProgress();
            activity.goToMakeProduct();
        });
    }
}
