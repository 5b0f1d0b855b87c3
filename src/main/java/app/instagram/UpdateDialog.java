/*
 * Progress dialog that downloads each address in items on a thread of its own, one after another,
 * shows the percent done, and once the last file is in sets finished and closes itself if still
 * showing. items and handler must be set before the dialog is shown.
 */
package app.instagram;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import app.content.ImageUtils;
import fenralix.app.R;

/**
 * 사선 액자 자료(items, 파일 주소들)를 진행률을 보이며 내려받고, 다 받으면 finished 를 세우고 닫힌다.
 * 알루미늄 액자의 AluminumUpdateDialog 는 글과 둘 곳(message, localPath)만 바꾼다.
 */
public class UpdateDialog extends Dialog implements Runnable {

    public boolean finished = false;
    public int progress = 0;
    public ArrayList items = new ArrayList();
    /**
     * Must belong to the main thread: the download thread reaches the views only through its post.
     */
    public Handler handler;
    public Context context;

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress_popup);
        // The back key cannot close it; it closes itself when the downloads end.
        setCancelable(false);
        ((TextView) findViewById(R.id.message)).setText(message());
        new Thread(this).start();
    }

    /** 받는 동안 보이는 글 */
    protected String message() {
        return "사선 액자 자료를 내려받는 중입니다.";
    }

    /** 받은 파일을 둘 곳 */
    protected String localPath(String url) {
        return ConfigDownloader.getLocalPath(url);
    }

    @Override
    public void run() {
        for (int i = 0; i < this.items.size(); i++) {
            String url = String.valueOf(this.items.get(i));
            ImageUtils.download(url, localPath(url));
            // Integer percent after each file: with 3 items it shows 33, 66, then 100.
            this.progress = (i + 1) * 100 / this.items.size();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ((TextView) findViewById(R.id.percent)).setText(UpdateDialog.this.progress + "%");
                }
            });
        }
        // Also posted for an empty list, which skips the loop, so finished is set straight away.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                UpdateDialog.this.finished = true;
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }
}
