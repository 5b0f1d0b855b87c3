/*
 * Downloads each URL to its paired path on a worker thread while a progress dialog that cannot be
 * cancelled blocks the screen. The caller fills sourceUrls, targetPaths and photoFile before
 * execute. onPreExecute and onPostExecute run on the main thread around doInBackground. When every
 * pair succeeds, photoFile goes back to the calling screen and the screen closes; otherwise a
 * toast appears and the screen stays.
 */
package callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import fenralix.app.photoprint.id.PhotoFile;

/**
 * 한 장 고르기 화면이 고른 온라인 사진 가운데 아직 기기에 없는 파일을 내려받는다 (sourceUrls[i] 를 targetPaths[i] 로).
 * 다 받으면 photoFile 을 "SelFile" 결과로 돌려주고 화면을 닫는다. 받지 못한 파일이 있으면 알리고 화면에 남는다.
 */
public final class FileCopyTask extends AsyncTask<Void, Integer, Boolean> {

    public final Activity activity;
    public ArrayList sourceUrls = new ArrayList();
    public ArrayList targetPaths = new ArrayList();
    public PhotoFile photoFile;
    private ProgressDialog progressDialog;

    public FileCopyTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("사진을 준비하고 있습니다.");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean allCopied = true;
        // Pairs are matched by index, and the loop stops at the shorter list, so an extra URL or
        // path is ignored; a failed pair does not stop the remaining pairs from being tried.
        for (int i = 0; i < sourceUrls.size() && i < targetPaths.size(); i++) {
            if (!download((String) sourceUrls.get(i), (String) targetPaths.get(i))) {
                allCopied = false;
            }
        }
        return allCopied;
    }

    private static boolean download(String url, String path) {
        HttpURLConnection connection = null;
        File target = new File(path);
        try {
            // A path with no parent part skips folder creation.
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Waits at most 15 seconds to connect and 30 seconds between reads before throwing,
            // which lands in the catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // An empty body counts as a failure even though no exception was thrown.
            return target.length() > 0;
        } catch (Exception e) {
            // Removes the partial file so that a failed download leaves nothing at the target
            // path.
            target.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean allCopied) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A screen that is already closing gets neither a result nor a toast.
        if (activity.isFinishing()) {
            return;
        }
        if (allCopied) {
            Intent data = new Intent();
            data.putExtra("SelFile", photoFile);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            android.widget.Toast.makeText(activity, "사진을 내려받지 못했습니다. 다시 시도해 주세요.", android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
