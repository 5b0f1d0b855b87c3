/*
 * Uses each theme's status as a small state: 0 ready, 5 downloading, 3 after a failed download,
 * and any other value starts a download. A ready theme goes straight to the activity's
 * onActivityResult as if a picker had returned under request 10. A download marks the theme 5,
 * raises downloadingCount and runs unzip on a background thread. Back on the main thread the count
 * drops, the status becomes 0 or 3, and a success is saved through ThemeStore.
 */
package fenralix.app.ixritra;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.content.PathConstants;
import app.model.BookCover;
import storage.ThemeStore;

/**
 * 테마 목록의 "사용하기/업데이트/다운로드" 단추. 사용할 수 있는 테마(status 0)는 바로 고른
 * 것으로 넘기고, 그 밖은 테마 자료(zip)를 내려받아 자료 폴더에 풀고 사용할 수 있게 바꾼다.
 * 단추의 태그가 줄 위치다.
 */
public final class DownloadClickListener implements View.OnClickListener {

    public static final String THEME_URL = "https://app100.ixritra.example//download/ixritra/theme/";

    public final IxriTraThemeMainActivity.ThemeAdapter adapter;

    public DownloadClickListener(IxriTraThemeMainActivity.ThemeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The activity comes from the view's context, so the button must live in an
        // IxriTraThemeMainActivity.
        final IxriTraThemeMainActivity a = (IxriTraThemeMainActivity) v.getContext();
        final int position = (Integer) v.getTag();
        final BookCover theme = IxriTraThemeMainActivity.ThemeAdapter.getThemeList(adapter).get(position);
        if (theme.status == 0) {
            Intent data = new Intent();
            data.putExtra("POS", position);
            data.putExtra("theme", theme);
            data.putExtra("changed", false);
            a.onActivityResult(10, Activity.RESULT_OK, data);
            return;
        }
        // A tap while the theme is downloading is ignored.
        if (theme.status == 5) {
            return;
        }
        theme.status = 5;
        // Raised here and lowered in onPostExecute whatever the outcome.
        a.downloadingCount++;
        adapter.notifyDataSetChanged();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The address is THEME_URL + themeName + ".zip"; themeName "spring" fetches
                // THEME_URL + "spring.zip".
                return unzip(THEME_URL + theme.themeName + ".zip", PathConstants.ROOT_DIR);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                a.downloadingCount--;
                theme.status = ok ? 0 : 3;
                if (ok) {
                    // On success isLocal becomes 0 and downloadCount goes up by one, and both are
                    // saved under the activity's coverSize.
                    theme.isLocal = 0;
                    theme.downloadCount++;
                    ThemeStore store = new ThemeStore(a, 6);
                    store.open();
                    store.saveTheme(a.coverSize, theme);
                    store.close();
                } else {
                    Toast.makeText(a, "디자인을 내려받지 못했습니다.", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /** url 의 zip 을 dir 밑에 푼다. dir 밖으로 나가는 이름은 건너뛴다. */
    static boolean unzip(String url, String dir) {
        try {
            // Resolving the root canonically makes the prefix check compare resolved paths on both
            // sides.
            File root = new File(dir).getCanonicalFile();
            root.mkdirs();
            InputStream in = new URL(url).openStream();
            ZipInputStream zip = new ZipInputStream(in);
            try {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = zip.getNextEntry()) != null) {
                    File file = new File(root, entry.getName()).getCanonicalFile();
                    // Names that resolve outside root, such as "../x", are skipped; the separator
                    // suffix also rejects a sibling such as root + "2" and the root itself.
                    if (!file.getPath().startsWith(root.getPath() + File.separator)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Parents are created because an archive may list files without their
                    // directory entries.
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int read;
                        // read returns -1 at the end of the current entry, so each file gets only
                        // its own bytes.
                        while ((read = zip.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        out.close();
                    }
                }
            } finally {
                zip.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
