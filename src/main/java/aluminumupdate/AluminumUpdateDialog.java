/*
 * Overrides two hooks of UpdateDialog: the progress message, and the local path for each URL. That
 * path is the flat aluminum folder path from getLocalPath, the same one parseItems checks to find
 * files already present.
 */
package aluminumupdate;

import android.content.Context;

import aluminum.AluminumConfigDownloader;
import app.instagram.UpdateDialog;

/**
 * Downloads the files of the aluminum frame data (items, the file URLs) with the progress shown,
 * then closes itself with finished set (as the diagonal frame's UpdateDialog does).
 */
public class AluminumUpdateDialog extends UpdateDialog {

    public AluminumUpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected String message() {
        return "알루미늄 액자 자료를 내려받는 중입니다.";
    }

    @Override
    protected String localPath(String url) {
        // Keeping this path equal to the one parseItems checks means files fetched here count as
        // present on the next onlyMissing pass.
        return AluminumConfigDownloader.getLocalPath(url);
    }
}
