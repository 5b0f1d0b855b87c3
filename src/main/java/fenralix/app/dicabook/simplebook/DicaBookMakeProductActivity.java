/*
 * Starts the download of the book's missing photos and watches it the same way as the design
 * update. ActionRunnable kind 2 is posted after checkDelay, the task writes progress and
 * subProgress, and followProgress shows both against the number of addresses. Intent extras are
 * unpacked into public fields before the task starts, because the task is given this activity.
 * onDestroy stops the watcher and cancels an unfinished task.
 */
package fenralix.app.dicabook.simplebook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import app.download.ProductDownloadTask;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.simplebook.ActionRunnable;

/**
 * 심플북(디카북) 만들기: 고른 사진 중 기기에 없는 것을 받는 작업(ProductDownloadTask)을 돌리고, 진행이 멈추면
 * 재시도를 묻는 감시(ActionRunnable 2)를 둔다. 다 받으면 책("DicaBook")을 편집기(DicaBookEditActivity)로 연다.
 */
public class DicaBookMakeProductActivity extends FenralixBaseActivity {
    /** 작업이 알리는 진행률(전체, 세부)과 감시가 지난번에 본 값 */
    public int progress;
    public int subProgress;
    public int lastProgress = -1;
    /**
     * These start at -1 so the first comparison differs from the task's starting values of 0.
     */
    public int lastSubProgress = -1;
    public ProductDownloadTask task;
    public AsyncTask loadTask;
    public Handler checkHandler;
    public Runnable checkRunnable;
    public boolean isChecking;
    public long checkDelay = 30000L;
    /** 화면을 연 길(0 새로 만들기, 1 장바구니에서 다시 열기) */
    public static int mode;
    /** 장바구니에서 다시 열었는지 (mode 1) */
    public boolean fromCart;
    /** 만들 상품(코드: 책의 상품 번호) */
    public fenralix.app.dicabook.BookPage product = new fenralix.app.dicabook.BookPage();
    /** 만들 책과, 아직 기기에 없는 고른 사진의 주소와 받을 자리("Url_List", "File_Path") */
    public fenralix.app.dicabook.DicaBook dicaBook;
    public java.util.ArrayList urlList;
    public java.util.ArrayList filePathList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("심플북 만들기");
        // When the extra is absent, the static value left by an earlier screen is used. The result
        // is written back into the static field for other code to read.
        mode = getIntent().getIntExtra("Mode", mode);
        fromCart = mode == 1;
        dicaBook = (fenralix.app.dicabook.DicaBook) getIntent().getSerializableExtra("DicaBook");
        product.code = dicaBook.productCode; // 고르기 화면은 상품을 책("DicaBook")에 담아 넘긴다
        urlList = (java.util.ArrayList) getIntent().getSerializableExtra("Url_List");
        filePathList = (java.util.ArrayList) getIntent().getSerializableExtra("File_Path");
        // The Handler is created on the main thread here, so the check that is posted later also
        // runs on the main thread.
        checkHandler = new Handler();
        task = new ProductDownloadTask(this);
        task.execute();
        loadTask = task;
        checkRunnable = new ActionRunnable(this, 2);
        isChecking = true;
        checkHandler.postDelayed(checkRunnable, checkDelay);
        // The count passed is the number of addresses to fetch, or 0 when "Url_List" was absent. A
        // book with 3 missing photos passes 3.
        followProgress(() -> progress, () -> subProgress, urlList == null ? 0 : urlList.size());
    }

    @Override
    public void onDestroy() {
        isChecking = false;
        checkHandler.removeCallbacks(checkRunnable);
        // The download is cancelled only if it has not finished. The pending check was removed
        // just before, so neither keeps running after the screen is destroyed.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
