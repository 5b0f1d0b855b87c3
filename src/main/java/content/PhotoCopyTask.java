/*
 * Downloads picked online photos into device paths in the background and, when done, opens the
 * photobook maker from the picker screen. urls and paths are parallel lists filled before execute,
 * and progress reports the number of items handled.
 */
package content;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

import app.content.ImageUtils;
import fenralix.app.airophotobook.AiroMakeIxritraActivity;
import fenralix.app.airophotobook.AiroSelectImageActivity;

/**
 * 고른 온라인 사진들(urls)을 기기 폴더(paths)에 내려받고, 다 받으면 AI 포토북 만들기로 넘어간다
 * (사진 고르기 화면이 주었던 상품 번호를 넘기고 고르기 화면은 닫는다).
 */
public class PhotoCopyTask extends AsyncTask<Void, Integer, Boolean> {

    public final Activity activity;
    public ArrayList urls = new ArrayList();
    public ArrayList paths = new ArrayList();

    public PhotoCopyTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean ok = true;
        for (int i = 0; i < urls.size() && i < paths.size(); i++) {
            // Checked before each item, so a cancel stops between downloads and yields false.
            if (isCancelled()) {
                return false;
            }
            // &= keeps the loop going after a failure but fixes the result at false: results true,
            // false, true give false.
            ok &= ImageUtils.downloadFile(String.valueOf(urls.get(i)), String.valueOf(paths.get(i)));
            publishProgress(i + 1);
        }
        return ok;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // A screen that is already closing is left alone.
        if (activity.isFinishing()) {
            return;
        }
        // Only the picker screen moves on, passing its productType as "Product" and closing itself
        // without animation.
        if (activity instanceof AiroSelectImageActivity) {
            Intent intent = new Intent(activity, AiroMakeIxritraActivity.class);
            intent.putExtra("Product", ((AiroSelectImageActivity) activity).productType);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
