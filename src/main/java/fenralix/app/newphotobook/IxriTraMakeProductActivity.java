/*
 * Runs the download task for selected photos that are not yet on the device, with the URL and path
 * lists from the intent. While it runs, progress and sub-progress are shown against the number of
 * URLs, and a delayed check (ActionRunnable 24) is posted on the handler after checkDelay ms.
 * openEditor moves the book and its pages to the editor's static fields and opens the editor. The
 * book is handed in through the static currentIxriTra, which must be set before this screen
 * starts.
 */
package fenralix.app.newphotobook;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import app.download.ProductDownloadTask;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.simplebook.ActionRunnable;

/**
 * 포토북 만들기: 고른 사진 중 기기에 없는 것을 받는 작업(ProductDownloadTask)을 돌리고, 진행이 멈추면 재시도를
 * 묻는 감시(ActionRunnable 24)를 둔다. 다 받으면 편집기(IxriTraEditActivity)로 간다.
 */
public class IxriTraMakeProductActivity extends FenralixBaseActivity {
    /** 작업이 알리는 진행률(전체, 세부)과 감시가 지난번에 본 값 */
    public int progress;
    public int subProgress;
    /**
     * The last-seen copies start at -1, separate from the current progress values, which start at
     * 0.
     */
    public int lastProgress = -1;
    public int lastSubProgress = -1;
    public ProductDownloadTask task;
    public AsyncTask loadTask;
    public Handler checkHandler;
    public Runnable checkRunnable;
    public boolean isChecking;
    public long checkDelay = 30000L;
    /** 만들 포토북(고르기 화면이 넘겨 준다)과 장바구니에서 다시 열 때의 포토북 */
    public static IxriTra currentIxriTra;
    public static IxriTra ixriTra;
    /** 처음 고른 상품(디자인 고르기로 돌아갈 때 그 상품 번호를 쓴다) */
    public static IxriTra sourceType;
    /** 아직 기기에 없는 고른 사진의 주소와 받을 자리("Url_List", "File_Path") */
    public ArrayList urlList;
    public ArrayList filePathList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("포토북 만들기");
        if (currentIxriTra != null) {
            // All three statics point to the same book object. When currentIxriTra is null, the
            // previous values are kept.
            sourceType = ixriTra = currentIxriTra;
        }
        // Either list may be null if the intent lacks the extra.
        urlList = (ArrayList) getIntent().getSerializableExtra("Url_List");
        filePathList = (ArrayList) getIntent().getSerializableExtra("File_Path");
        checkHandler = new Handler();
        task = new ProductDownloadTask(this);
        task.execute();
        loadTask = task;
        checkRunnable = new ActionRunnable(this, 24);
        isChecking = true;
        checkHandler.postDelayed(checkRunnable, checkDelay);
        // The total is the number of URLs to fetch, or 0 when no list was passed.
        followProgress(() -> progress, () -> subProgress, urlList == null ? 0 : urlList.size());
    }

    /** 받기가 끝나면: 책의 면들(고른 사진을 칸에 넣은)을 편집기에 넘기고 편집기를 연다 */
    public final void openEditor() {
        // The editor reads these statics when it starts, so they must be set before startActivity.
        IxriTraEditActivity.bookData = ixriTra;
        IxriTraEditActivity.pageList = ixriTra.createPages(true);
        // Photo lists are matched to pages by index. When there are more pages than lists, or more
        // lists than pages, the extra ones are ignored.
        for (int i = 0; i < IxriTraEditActivity.pageList.size() && i < ixriTra.pagePhotos.size(); i++) {
            ((IxriTraPage) IxriTraEditActivity.pageList.get(i)).photos.addAll(ixriTra.pagePhotos.get(i));
        }
        startActivity(new Intent(this, IxriTraEditActivity.class));
        finish();
        // Passing 0 and 0 turns off the transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // The check is stopped and removed before an unfinished task is cancelled, so nothing runs
        // against a destroyed screen.
        isChecking = false;
        checkHandler.removeCallbacks(checkRunnable);
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
