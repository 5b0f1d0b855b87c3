/*
 * Resolves a download address from source and fileName and saves the file under the root
 * background folder, skipping the download when the file is already there. load does this on the
 * calling thread, and doInBackground runs the same load on the AsyncTask worker.
 */
package loader;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

import app.content.ImageUtils;
import app.content.PathConstants;

/**
 * 포토북 배경/장식 그림이 내려받은 폴더에 없을 때 서버에서 받아 background/ 에 저장한다.
 * source 가 주소(http...)면 그 주소에서, 아니면 디자인 폴더 이름으로 보고 그 폴더에서 받는다.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Boolean> {

    public static final String BASE_URL = "https://app100.ixritra.example//download/ixritra/background/";

    public final Context context;
    public final String source;
    public final String fileName;

    public ImageLoadTask(Context context, String source, String fileName) {
        this.context = context;
        // Null inputs become empty strings, so load can test lengths and prefixes without null
        // checks.
        this.source = source == null ? "" : source;
        this.fileName = fileName == null ? "" : fileName;
    }

    /** 지금 스레드에서 받는다. 이미 있거나 받았으면 true. */
    public final boolean load() {
        // With no file name there is nothing to fetch or store, so it reports failure.
        if (fileName.length() == 0) {
            return false;
        }
        File target = new File(PathConstants.ROOT_DIR + "background/" + fileName);
        if (target.exists()) {
            return true;
        }
        String url;
        if (source.startsWith("http")) {
            // A source ending in '/' is a folder address and gets the file name appended; any
            // other address already names the file. A folder source "d1" with file "bg.png" gives
            // BASE_URL + "d1/bg.png".
            url = source.endsWith("/") ? source + fileName : source;
        } else if (source.length() > 0) {
            url = BASE_URL + source + "/" + fileName;
        } else {
            url = BASE_URL + fileName;
        }
        return ImageUtils.downloadFile(url, target.getPath());
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return load();
    }
}
