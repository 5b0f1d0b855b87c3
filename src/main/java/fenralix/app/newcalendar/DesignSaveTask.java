/*
 * Downloads the single url/path pair first, then each urls/paths pair in order, and reports true
 * only when every download succeeded. The result is not read afterwards: onPostExecute acts only
 * for the list constructor (kind 0) started from the aluminum select screen, which it moves to the
 * edit screen.
 */
package fenralix.app.newcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

import app.content.ImageUtils;
import fenralix.app.aluminum.AluminumEditActivity;
import fenralix.app.aluminum.AluminumSelectImageActivity;

/**
 * DesignSaveTask - 온라인 출처(카카오, 구글, 페이스북, 인스타그램) 사진을 편집에 쓰도록 기기에 내려받아 둔다.
 * (activity, url, path, kind): 사진 한 장 (사진 선택 화면이 고를 때 썸네일 사본 "_.jpg" 을 받는다).
 * (activity) 와 urls/paths: 여러 장을 차례로 받고, 알루미늄 액자 사진 선택이면 다 받은 뒤 편집 화면으로 간다.
 * photos/icons 는 스티커 편집이 불러온 책에 다시 얹을 사진과 아이콘 목록을 담아 둔다.
 */
public final class DesignSaveTask extends AsyncTask<Void, Void, Boolean> {
    public final Object activity;
    public final int kind;
    public String url;
    public String path;
    public ArrayList urls = new ArrayList();
    public ArrayList paths = new ArrayList();
    public ArrayList photos;
    public ArrayList icons;

    public DesignSaveTask(Object activity) {
        this.activity = activity;
        this.kind = 0;
    }

    public DesignSaveTask(Object activity, String url, String path, int kind) {
        this.activity = activity;
        this.url = url;
        this.path = path;
        this.kind = kind;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean ok = true;
        // The single pair is fetched only when both url and path are set, which the list
        // constructor never does.
        if (url != null && path != null) {
            ok = ImageUtils.download(url, path);
        }
        // Pairs stop at the shorter list. A failure clears ok, but later files still download;
        // cancellation stops before the next file and returns false.
        for (int i = 0; i < urls.size() && i < paths.size(); i++) {
            if (isCancelled()) {
                return false;
            }
            ok &= ImageUtils.download(String.valueOf(urls.get(i)), String.valueOf(paths.get(i)));
        }
        return ok;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (kind == 0 && activity instanceof AluminumSelectImageActivity) {
            // 받기를 기다리던 알루미늄 액자는 받은 뒤에 편집 화면으로 간다 (받을 것이 없을 때와 같은 길)
            AluminumSelectImageActivity select = (AluminumSelectImageActivity) activity;
            if (select.isFinishing()) {
                return;
            }
            // frameInfo is set statically before the edit screen starts, alongside the frame
            // passed as an extra.
            AluminumEditActivity.frameInfo = select.frameConfig.toInfo();
            Intent intent = new Intent(select, AluminumEditActivity.class);
            intent.putExtra("AluminumFrame", select.frameConfig);
            select.startActivity(intent);
            // Finishing and then passing 0, 0 to overridePendingTransition removes the switching
            // animation.
            select.finish();
            ((Activity) select).overridePendingTransition(0, 0);
        }
    }
}
