/*
 * Builds a big-print product in the background while a progress popup shows. onCreate reads the
 * order and the two photo lists, starts ProductDownloadTask, and schedules a BigPrintRunnable
 * check after networkCheckDelay. onDestroy undoes all of this: it stops the check, cancels an
 * unfinished task and closes the popup.
 */
package fenralix.app.bigprint;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.util.ArrayList;

import app.download.ProductDownloadTask;
import app.model.PrintItem;
import app.progress.ProgressHolder;
import app.ui.BigPrintData;
import app.ui.BigPrintRunnable;
import app.ui.ProgressPopup;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * BigPrintMakeProductActivity - 대형출력 상품 만들기: 고른 사진 중 아직 내려받지 않은 것(Url_List,
 * File_Path)을 받는 작업을 돌리고, 진행이 멈추면 재시도를 묻는 감시(BigPrintRunnable 0)를 둔다.
 */
public class BigPrintMakeProductActivity extends FenralixBaseActivity {
    /** 장바구니에서 다시 편집할 때의 장바구니 항목 */
    public static PrintItem cartItem;

    public BigPrintData printData;
    public ArrayList urlList;
    public ArrayList filePathList;

    public AsyncTask productTask;
    public ProgressPopup progressPopup;
    public ProgressHolder progressHolder;

    /** 작업이 알리는 현재 단계와 진행률, 감시가 지난번에 본 값 */
    public int currentStep;
    public int currentProgress;
    /**
     * Starting at -1 keeps these apart from any real step or percentage, which is 0 or more.
     */
    public int lastCount = -1;
    public int lastProgress = -1;

    public Handler handler;
    public Runnable checkRunnable;
    public boolean checking;
    /**
     * 30000 ms, so the first check runs 30 seconds after onCreate.
     */
    public long networkCheckDelay = 30000L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        printData = (BigPrintData) getIntent().getSerializableExtra("BigPrint");
        urlList = (ArrayList) getIntent().getSerializableExtra("Url_List");
        filePathList = (ArrayList) getIntent().getSerializableExtra("File_Path");
        ((TextView) findViewById(R.id.plain_info)).setText("대형출력 상품을 만드는 중입니다.");

        handler = new Handler();
        progressPopup = new ProgressPopup(this);
        progressPopup.show();
        // The holder shares the popup and the handler created above on the main thread.
        progressHolder = new ProgressHolder(progressPopup, handler);

        productTask = new ProductDownloadTask(this);
        productTask.execute(new Void[0]);
        checkRunnable = new BigPrintRunnable(this, 0);
        // checking is set before the first post; onDestroy clears it and removes the callback so a
        // pending check does not run after the screen is gone.
        checking = true;
        handler.postDelayed(checkRunnable, networkCheckDelay);
    }

    @Override
    public void onDestroy() {
        checking = false;
        handler.removeCallbacks(checkRunnable);
        // Only a task that has not finished is cancelled, and interruption is allowed.
        if (productTask != null && productTask.getStatus() != AsyncTask.Status.FINISHED) {
            productTask.cancel(true);
        }
        if (progressPopup.isShowing()) {
            progressPopup.dismiss();
        }
        super.onDestroy();
    }
}
