/*
 * Downloads every address in items into the metalframe folder under the root directory on a worker
 * thread and shows a percentage after each file. The right button starts this once; from then on
 * the downloading flag blocks both buttons, so the dialog can't be closed midway. When all files
 * are fetched, confirmed is set and the dialog dismisses on the handler's thread, so a dismiss
 * listener can tell a finished download (confirmed true) from a cancel.
 */
package fenralix.app.metalframe;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import app.content.ImageUtils;
import app.content.PathConstants;
import fenralix.app.R;

/**
 * MetalFrameDialog - 메탈액자 자료 업데이트. 확인을 누르면 items 의 파일(주소)들을 메탈액자 자료
 * 폴더(metalframe/)에 받으며 진행률을 보이고, 다 받으면 confirmed 를 세우고 닫는다. 취소는 그냥 닫는다.
 */
public final class MetalFrameDialog extends Dialog {
    /**
     * Raw list of address strings; null is treated as an empty list and finishes at once.
     */
    public ArrayList items;
    public boolean confirmed;
    /**
     * Bound to the thread that built the dialog; the worker posts its view updates through it.
     */
    private final Handler handler = new Handler();
    /**
     * Set on the first right-button tap and never cleared, so no second thread starts and the left
     * button stops closing the dialog.
     */
    private boolean downloading;

    public MetalFrameDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_metal_frame_update);
        findViewById(R.id.btnLeft).setOnClickListener(v -> {
            if (!downloading) {
                dismiss();
            }
        });
        findViewById(R.id.btnRight).setOnClickListener(v -> {
            if (!downloading) {
                downloading = true;
                new Thread(this::download).start();
            }
        });
    }

    private void download() {
        ArrayList files = items == null ? new ArrayList() : items;
        File dir = new File(PathConstants.ROOT_DIR + "metalframe/");
        dir.mkdirs();
        for (int i = 0; i < files.size(); i++) {
            String url = (String) files.get(i);
            // Saved under the part after the last slash, e.g. ".../a/b.jpg" becomes
            // metalframe/b.jpg.
            ImageUtils.download(url, dir.getPath() + "/" + url.substring(url.lastIndexOf('/') + 1));
            // With 3 files this shows 33, 66, then 100; the value is captured per pass, so each
            // posted update keeps its own number.
            int percent = (i + 1) * 100 / files.size();
            handler.post(() -> ((TextView) findViewById(R.id.progress)).setText(percent + "%"));
        }
        // Posted after every progress update, so it runs after them.
        handler.post(() -> {
            confirmed = true;
            dismiss();
        });
    }
}
