/*
 * Fetches remote print photos to local paths on a worker thread, then either returns to the
 * picker's caller or moves on from the picker. sourceUrls and targetPaths are parallel lists
 * filled before execute. doInBackground counts finished files in copiedCount, which onPostExecute
 * compares with the list size. The loading view is shown before the work and hidden after it, both
 * on the main thread.
 */
package content;

import android.app.Activity;
import app.model.PhotoItem;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import fenralix.app.photoprint.PhotoSelectMainActivity;
import fenralix.app.photoprint.PrintSettingActivity;

/**
 * Downloads the selected remote photos of the print picker (sourceUrls[i] to targetPaths[i]) and
 * then finishes the selection the way the picker does when every file is already on disk.
 */
public final class CopyImagesTask extends AsyncTask<Void, Void, Void> {
    public final PhotoSelectMainActivity activity;
    public ArrayList sourceUrls = new ArrayList<String>();
    public ArrayList targetPaths = new ArrayList<String>();
    /**
     * Incremented only when a finished download is renamed into place, so it never exceeds
     * targetPaths.size().
     */
    public int copiedCount;

    public CopyImagesTask(PhotoSelectMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Void doInBackground(Void... unused) {
        // The loop follows targetPaths, so sourceUrls needs at least as many entries; each item
        // has its own try, so one failure leaves the rest running.
        for (int i = 0; i < targetPaths.size(); i++) {
            String url = (String) sourceUrls.get(i);
            File dest = new File((String) targetPaths.get(i));
            try {
                if (dest.getParentFile() != null) {
                    dest.getParentFile().mkdirs();
                }
                URLConnection cn = new URL(url).openConnection();
                InputStream is = new BufferedInputStream(cn.getInputStream());
                // Written to a temporary name first, so a failed read leaves no partial photo.
                File part = new File(dest.getPath() + ".part");
                FileOutputStream fos = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
                fos.close();
                is.close();
                // A failed rename leaves the item uncounted, like a failed download.
                if (part.renameTo(dest)) {
                    copiedCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
        // Downloaded photos get their orientation now that the files exist.
        for (PhotoItem item : activity.printInfo.itemList) {
            // Both tests are needed: a failed download is still in targetPaths but has no file to
            // read.
            if (targetPaths.contains(item.path) && new File(item.path).exists()) {
                item.orientation = item.readOrientation();
            }
        }
        // With 3 paths and 2 renamed, copiedCount 2 < 3 shows the toast; the flow still goes on
        // with the photos that exist.
        if (copiedCount < targetPaths.size()) {
            Toast.makeText(activity, "일부 사진을 내려받지 못했습니다.", Toast.LENGTH_SHORT).show();
        }
        // In add mode the updated printInfo goes back to the caller as the result. Otherwise the
        // print settings screen is opened with it, and the saved selection is cleared after this
        // picker finishes.
        if (activity.addPhotoMode) {
            Intent intent = new Intent();
            intent.putExtra("PRINT_INFO", activity.printInfo);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            // Passing 0, 0 removes the screen switch animation.
            activity.overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(activity, PrintSettingActivity.class);
            intent.putExtra("PRINT_INFO", activity.printInfo);
            intent.putExtra("fromcart", activity.fromCart);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            activity.clearSavedSelection();
        }
    }
}
