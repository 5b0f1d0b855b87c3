/*
 * Runs the sticker build task with the same watcher pattern as the other make screens. onCreate
 * reads the url and file path lists, starts a ProductDownloadTask and posts a DispatchRunnable
 * with the number 23 after checkInterval. The task and watcher share progress, count and the
 * last-seen values through this activity. stickerBook is static and is filled before this screen
 * starts.
 */
package fenralix.app.sticker;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import java.util.ArrayList;
import app.download.ProductDownloadTask;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.output.DispatchRunnable;

/**
 * StickerMakeProductActivity - 스티커 상품 만들기: 고른 사진 중 아직 내려받지 않은 것(Url_List, File_Path)을
 * 받고 장바구니에 담는 작업(ProductDownloadTask)을 돌리고, 진행이 멈추면 재시도를 묻는 감시(DispatchRunnable 23)를 둔다.
 */
public class StickerMakeProductActivity extends FenralixBaseActivity {
    /** 작업이 알리는 진행률과 받은 수, 감시가 지난번에 본 값 */
    public int progress;
    public int count;
    /**
     * Starts at -1 while progress and count start at 0, so the first comparison always sees a
     * change.
     */
    public int lastProgress = -1;
    public int lastCount = -1;
    public ProductDownloadTask productTask;
    public Handler checkHandler;
    public Runnable checkRunnable;
    public boolean checking;
    /**
     * In milliseconds: 30 seconds before the first check.
     */
    public int checkInterval = 30000;
    /** 만들 스티커 (사진 선택 화면이 넘긴다) */
    public static StickerBook stickerBook;
    public ArrayList urlList;
    public ArrayList filePathList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("스티커 만들기");
        // Either list is null when its extra was not passed.
        urlList = (ArrayList) getIntent().getSerializableExtra("Url_List");
        filePathList = (ArrayList) getIntent().getSerializableExtra("File_Path");
        checkHandler = new Handler();
        productTask = new ProductDownloadTask(this);
        productTask.execute();
        checkRunnable = new DispatchRunnable(this, 23);
        checking = true;
        checkHandler.postDelayed(checkRunnable, checkInterval);
        // The total is the url count, or 0 when "Url_List" was not passed.
        followProgress(() -> progress, () -> count, urlList == null ? 0 : urlList.size());
    }

    @Override
    public void onDestroy() {
        checking = false;
        // Removing the pending watcher and cancelling an unfinished task keep neither from
        // touching this activity after it is destroyed.
        checkHandler.removeCallbacks(checkRunnable);
        if (productTask != null && productTask.getStatus() != AsyncTask.Status.FINISHED) {
            productTask.cancel(true);
        }
        super.onDestroy();
    }
}
