/*
 * Non-cancelable notice dialog whose onCreate starts a worker thread that checks the phone case
 * data and installs it when needed, then posts the outcome to the main looper. A complete install
 * sets confirmed and dismisses the dialog itself. Dismiss listeners read confirmed to tell that
 * success apart from the user's 닫기 button, which clears it. install can also run on its own. It
 * downloads only the files not yet on the device, and records the installed state only when every
 * download succeeded.
 */
package listeners3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.content.ImageUtils;
import app.content.PathConstants;
import app.cover.CaseHelper;
import app.model.CaseDesign;
import app.model.CasePhotoSet;
import app.model.CaseSize;
import fenralix.app.R;

/**
 * Shown before a phone case screen when the case data may be out of date: it checks the case
 * data (CaseHelper.needsUpdate, which fetches the theme list) off the main thread, installs what
 * is missing (install) and closes by itself with confirmed set when the data is complete. When it
 * is not, it says so and 닫기 closes it with confirmed unset.
 */
public class LoadingDialog extends Dialog implements View.OnClickListener, Runnable {

    /**
     * Read by dismiss listeners once the dialog has closed; it becomes true only after a
     * successful check.
     */
    public boolean confirmed = false;

    /**
     * Bound to the main looper, so the result step posted from the worker can touch the dialog's
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice_confirm);
        // Back presses and outside taps cannot close it. With the OK button hidden below, it ends
        // only through the result step or the cancel button that onClick handles.
        setCancelable(false);
        ((TextView) findViewById(R.id.notice_message)).setText(R.string.case_loading_notice);
        findViewById(R.id.notice_ok).setVisibility(View.GONE);
        findViewById(R.id.notice_cancel).setOnClickListener(this);
        // The check does network and file work, so it runs on a new thread started with each
        // creation.
        new Thread(this).start();
    }

    @Override
    public void run() {
        boolean missing = CaseHelper.needsUpdate(getContext());
        if (missing) {
            install(getContext(), CaseHelper.loadCaseList(getContext(), 3));
            // After installing, the data is checked again with needsCaseData, so a partial install
            // still counts as missing.
            missing = CaseHelper.needsCaseData(getContext());
        }
        final boolean outdated = missing;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // If the user already closed the dialog while the worker ran, the result is
                // dropped and confirmed stays false.
                if (!isShowing()) {
                    return;
                }
                if (outdated) {
                    ((TextView) findViewById(R.id.notice_message)).setText(R.string.case_update_failed);
                    return;
                }
                // confirmed is set before dismiss, so the dismiss listener already sees true.
                LoadingDialog.this.confirmed = true;
                dismiss();
            }
        });
    }

    /**
     * Installs the case data of the sizes: for each size and each theme of its case type, the case
     * file (SIZE_THEME.xml) and the theme and resource pictures it names, all from the theme's path,
     * then the sample pictures of the image list (saved under the name the case screen looks them up
     * by). When all of it is on the device, the themes and the theme list's version are recorded as
     * installed (UPDATED_CASE9_HARD_LIST, PHONE_CASE9_VERSION), which CaseHelper.needsCaseData reads.
     */
    public static void install(Context context, List<CaseSize> sizes) {
        ImageUtils.prepare(context);
        ArrayList<CaseDesign> themes = CaseHelper.loadThemeList(context, 3);
        JSONArray installed = new JSONArray();
        boolean complete = true;
        for (CaseDesign theme : themes) {
            for (CaseSize size : sizes) {
                // A size is paired only with themes of the same caseType, so it never gets files
                // of another case type.
                if (size.caseType != theme.caseType) {
                    continue;
                }
                String path = CaseHelper.Companion.getCachedCasePath(size.id, theme.id);
                // An existing case file is never fetched again. When it cannot be fetched, the
                // pictures for that size and theme are skipped and the install counts as
                // incomplete.
                if (!new File(path).exists() && !ImageUtils.download(theme.path + new File(path).getName(), path)) {
                    complete = false;
                    continue;
                }
                CasePhotoSet set = new CasePhotoSet(size.id, theme.id);
                // Theme and resource pictures both come from the theme's path, each under its own
                // file name.
                ArrayList<CasePhotoSet.CaseFile> files = new ArrayList<>(set.themeFiles);
                files.addAll(set.resourceFiles);
                for (CasePhotoSet.CaseFile file : files) {
                    if (!new File(file.path()).exists() && !ImageUtils.download(theme.path + file.fileName, file.path())) {
                        complete = false;
                    }
                }
            }
            try {
                // Every theme goes into the record, even one whose files failed, but the record is
                // stored only when the whole install is complete. caseType 2 is written as t_case
                // and any other value as m_case.
                installed.put(new JSONObject().put("id", theme.id).put("name", theme.name).put("path", theme.path)
                        .put("size", theme.size).put("version", theme.version).put("hot", theme.hot).put("desc", theme.desc)
                        .put("case_type", theme.caseType == 2 ? "t_case" : "m_case"));
            } catch (JSONException e) {
                // A JSONException is rethrown unchecked, which ends the install before anything is
                // recorded.
                throw new IllegalStateException(e);
            }
        }
        for (ImageSample sample : CaseHelper.Companion.loadImageList(context)) {
            // The local name is the extracted file name plus ".png" in the image directory,
            // whatever extension the source had.
            String path = PathConstants.IMAGE_DIR + ImageUtils.extractFileName(sample.imageName) + ".png";
            if (!new File(path).exists() && !ImageUtils.download(sample.imageName, path)) {
                complete = false;
            }
        }
        // Both values are written together and only when nothing failed, so a failed run leaves
        // the earlier record in place.
        if (complete) {
            ImageUtils.putString(context, "UPDATED_CASE9_HARD_LIST", installed.toString());
            ImageUtils.putInt(context, "PHONE_CASE9_VERSION", CaseHelper.Companion.getRemoteVersion());
        }
    }

    @Override
    public void onClick(View view) {
        // Closing by the button always reports not confirmed.
        this.confirmed = false;
        dismiss();
    }
}
