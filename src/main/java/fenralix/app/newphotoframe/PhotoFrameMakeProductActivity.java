/*
 * Builds a frame product from the picker's extras. onCreate reads "PhotoFrame", "Url_List" and
 * "File_Path", then starts a ProductDownloadTask that receives this activity. It also posts an
 * ActionRunnable to run after checkDelay, and passes progress suppliers and the URL count to
 * followProgress. onDestroy stops the watcher and cancels an unfinished task.
 */
package fenralix.app.newphotoframe;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import java.util.ArrayList;
import app.download.ProductDownloadTask;
import app.model.PrintItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.simplebook.ActionRunnable;

/**
 * PhotoFrameMakeProductActivity - 포토액자 상품 만들기: 넘겨받은 사진 중 아직 받지 않은 것을 받아 액자를
 * 장바구니에 담는 작업(ProductDownloadTask)을 돌리고, 진행이 멈추면
 * 재시도를 묻는 감시(ActionRunnable 26)를 둔다.
 */
public class PhotoFrameMakeProductActivity extends FenralixBaseActivity {
    /** 작업이 알리는 진행률(전체, 세부)과 감시가 지난번에 본 값 */
    public int progress;
    public int subProgress;
    public int lastProgress = -1;
    public int lastSubProgress = -1;
    public ProductDownloadTask task;
    public Handler checkHandler;
    public Runnable checkRunnable;
    public boolean isChecking;
    /**
     * In milliseconds for postDelayed, so the first check runs 30 seconds after creation.
     */
    public long checkDelay = 30000L;
    /** 장바구니에서 다시 편집할 때의 장바구니 항목 */
    public static PrintItem printItem;
    /** 사진 고르기가 넘긴 액자 주문과, 아직 받지 않은 사진의 주소(Url_List)와 받을 곳(File_Path) */
    public PhotoFrame photoFrame;
    public ArrayList urlList;
    public ArrayList filePathList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("포토액자 만들기");
        photoFrame = (PhotoFrame) getIntent().getSerializableExtra("PhotoFrame");
        urlList = (ArrayList) getIntent().getSerializableExtra("Url_List");
        filePathList = (ArrayList) getIntent().getSerializableExtra("File_Path");
        checkHandler = new Handler();
        // The extras are stored before execute, so the task already finds photoFrame, urlList and
        // filePathList set.
        task = new ProductDownloadTask(this);
        task.execute();
        checkRunnable = new ActionRunnable(this, 26);
        isChecking = true;
        checkHandler.postDelayed(checkRunnable, checkDelay);
        // The lambdas read the fields each time they are called, so values written later are seen.
        // A missing Url_List gives a total of 0.
        followProgress(() -> progress, () -> subProgress, urlList == null ? 0 : urlList.size());
    }

    @Override
    public void onDestroy() {
        isChecking = false;
        // Removing the posted runnable keeps the watcher from firing after the screen is gone.
        checkHandler.removeCallbacks(checkRunnable);
        // A finished task is left alone; cancel(true) may interrupt one that is still running.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        super.onDestroy();
    }

    /** 만드는 액자의 배치 (상품 번호) */
    public FrameConfig config = new FrameConfig();
}
