package aluminumupdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import aluminum.AluminumConfigDownloader;
import app.content.ImageUtils;
import fenralix.app.R;

/**
 * Downloads the files of the aluminum frame data (items, the file URLs) with the progress shown,
 * then closes itself with finished set.
 */
public class AluminumUpdateDialog extends Dialog implements Runnable {

    public boolean finished = false;
    public int progress = 0;
    public ArrayList items = new ArrayList();
    public Handler handler;
    public Context context;

    public AluminumUpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress_popup);
        setCancelable(false);
        ((TextView) findViewById(R.id.message)).setText("알루미늄 액자 자료를 내려받는 중입니다.");
        new Thread(this).start();
    }

    @Override
    public void run() {
        for (int i = 0; i < this.items.size(); i++) {
            String url = String.valueOf(this.items.get(i));
            ImageUtils.download(url, AluminumConfigDownloader.getLocalPath(url));
            this.progress = (i + 1) * 100 / this.items.size();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ((TextView) findViewById(R.id.percent)).setText(AluminumUpdateDialog.this.progress + "%");
                }
            });
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                AluminumUpdateDialog.this.finished = true;
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }
}
