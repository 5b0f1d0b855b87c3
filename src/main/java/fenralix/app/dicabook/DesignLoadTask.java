/*
 * Downloads one design configuration file in the background, then closes the calling screen with a
 * result. doInBackground takes the series folder from code and the product from the screen's
 * "Product" extra. onProgressUpdate writes the progress into public int fields named progress and
 * subProgress through reflection. onPostExecute sets RESULT_OK or RESULT_CANCELED and finishes the
 * screen unless it is already finishing.
 */
package fenralix.app.dicabook;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;

import app.content.ImageUtils;
import app.content.PathConstants;

/**
 * 디자인 업데이트 화면의 작업: 상품("Product")의 디자인 설정 파일을 내려받아 CONFIG_DIR 에 둔다.
 * code 는 상품 줄(3 디카북, 4 달력 S8, 5 새 포토북, 6 출력물, 7 프로북, 8 심플북, 9 키즈북)이다. 책 줄의
 * 설정은 디자인 목록이 읽는 이름(ixritra_{줄}_{상품}.xml)으로 둔다. 진행률은 화면의 progress 에
 * 적고(감시가 멈춤을 알아보도록), 끝나면 화면을 닫는다.
 */
public class DesignLoadTask extends AsyncTask<Void, Integer, Boolean> {

    public static final String BASE = "https://app100.ixritra.example//download/config/";
    public static final String[] SERIES = {"", "", "", "dicabook", "calendar_s8", "ixritra", "output", "probook", "simplebook", "kidsbook"};

    public final Activity activity;
    public final int code;

    public DesignLoadTask(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    private void setProgressField(String name, int value) {
        try {
            // getField sees only public fields, and a missing field is silently skipped.
            activity.getClass().getField(name).setInt(activity, value);
        } catch (ReflectiveOperationException e) {
            // 화면에 진행 칸이 없으면 알리지 않는다
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        int product = activity.getIntent().getIntExtra("Product", 0);
        // A code outside SERIES gives an empty series, and codes 0 to 2 map to empty as well.
        String series = code >= 0 && code < SERIES.length ? SERIES[code] : "";
        String name = series.equals("ixritra") ? "ixritra_" + product + ".xml" : series + "_" + product + ".xml";
        new File(PathConstants.CONFIG_DIR).mkdirs();
        publishProgress(10);
        // Codes 3 and 7 or more save under an extra prefix; for code 3 and product 12,
        // dicabook_12.xml is fetched and stored with that prefix added.
        String saved = code == 3 || code >= 7 ? "ixritra_" + name : name;
        boolean ok = ImageUtils.downloadFile(BASE + series + "/" + name, PathConstants.CONFIG_DIR + saved);
        publishProgress(100);
        return ok;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        setProgressField("progress", values[0]);
        setProgressField("subProgress", values[0]);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        setProgressField("progress", 100);
        if (!activity.isFinishing()) {
            activity.setResult(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
