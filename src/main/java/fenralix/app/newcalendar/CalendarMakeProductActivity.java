/*
 * Prepares a calendar for editing. A ProductDownloadTask started in onCreate fetches missing
 * online photos and design files, then calls prepareEditor and openEditor. Subclasses change only
 * watchdog, backKind and editor. The base class has no watchdog, so no stall check is ever
 * scheduled here. The pages built here reach the editor through that editor's static pages field.
 * onDestroy stops the watchdog and cancels an unfinished task.
 */
package fenralix.app.newcalendar;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import app.content.PathConstants;
import app.download.ProductDownloadTask;
import app.upload.ConfirmDialog;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.kidsgom.DismissDispatcher;
import helpers.FileDownloader;

/**
 * 달력 만들기: 사진 고르기가 넘긴 달력("Calendar")의 아직 받지 않은 온라인 사진(Url_List, File_Path)과 디자인의 배경,
 * 달력 칸, 레이아웃 파일을 받고(ProductDownloadTask), 사진을 넣은 면들로 편집 화면(세로: CalendarEditActivity)을
 * 연다. 가로 달력과 S8 달력의 만들기 화면이 이것을 이어 편집 화면과 감시, 뒤로 가기 창의 번호만 바꾼다.
 */
public class CalendarMakeProductActivity extends FenralixBaseActivity {
    /** 작업이 알리는 진행률(전체, 받은 수)과 감시가 지난번에 본 값 */
    public int progress;
    public int subProgress;
    public int lastProgress = -1;
    public int lastSubProgress = -1;
    public AsyncTask task;
    public AsyncTask loadTask;
    public Handler checkHandler;
    public Runnable checkRunnable;
    public boolean isChecking;
    /**
     * The watchdog's first check runs 30 seconds after onCreate.
     */
    public long checkDelay = 30000L;
    /** 화면을 연 길(0 새로 만들기, 1 장바구니에서 다시 열기); 뒤로 단추(ActionClickListener)가 읽는다 */
    public static int mode;
    /** 만드는 달력 상품 (productCode: 상품 번호) */
    public CalendarBook productInfo = new CalendarBook();
    public ArrayList urlList;
    public ArrayList filePathList;
    /** 편집 화면에 넘길 면들 (작업이 만든다) */
    public Vector<CalendarPage> pages = new Vector<CalendarPage>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("달력 만들기");
        CalendarBook calendar = (CalendarBook) getIntent().getSerializableExtra("Calendar");
        if (calendar != null) {
            productInfo = calendar;
        }
        urlList = (ArrayList) getIntent().getSerializableExtra("Url_List");
        filePathList = (ArrayList) getIntent().getSerializableExtra("File_Path");
        // The total shown is the number of URLs, or 0 when no list was passed.
        followProgress(() -> progress, () -> subProgress, urlList == null ? 0 : urlList.size());
        checkHandler = new Handler();
        task = new ProductDownloadTask(this);
        task.execute();
        // loadTask refers to the same task as task.
        loadTask = task;
        checkRunnable = watchdog();
        // A null watchdog, as in this class, leaves isChecking false and posts nothing.
        if (checkRunnable != null) {
            isChecking = true;
            checkHandler.postDelayed(checkRunnable, checkDelay);
        }
    }

    /** 진행이 멈추면 재시도를 묻는 감시 (S8 만들기 화면만 둔다) */
    protected Runnable watchdog() {
        return null;
    }

    /** 뒤로 가기를 물은 창이 닫힐 때의 DismissDispatcher 번호 (예: 디자인 선택으로 돌아간다) */
    protected int backKind() {
        return 12;
    }

    /** 이 달력을 편집할 화면 */
    protected Class editor() {
        return CalendarEditActivity.class;
    }

    @Override
    public void onBackPressed() {
        ConfirmDialog dialog = new ConfirmDialog(this, "달력 만들기를 그만두고\n디자인 선택으로 돌아갈까요?", "예", "아니오");
        // The number returned by backKind lets each subclass choose where its dismiss handler
        // goes.
        dialog.setOnDismissListener(new DismissDispatcher(this, backKind()));
        dialog.show();
    }

    /** 뒤 작업: 디자인의 배경, 달력 칸, 레이아웃 중 기기에 없는 것을 받고, 사진을 넣은 면들을 만든다 */
    public final boolean prepareEditor() {
        String url = "https://cdn.example/download/" + ("S8".equals(productInfo.series) ? "calendar_s9/" : "2018_carlendar_s2/");
        // Each page needs a background, a grid and a layout. The || stops at the first failed
        // fetch, and the whole method returns false.
        for (Object o : productInfo.pages) {
            CalendarPage2 page = (CalendarPage2) o;
            if (!fetch(PathConstants.backgroundDir, page.background, url + "background/")
                    || !fetch(PathConstants.gridDir, page.grid, url + "grid/")
                    || !fetch(PathConstants.CALENDAR_LAYOUT_PATH, page.layout, url + "layout/")) {
                return false;
            }
        }
        // Pages are built only after every file is present, so getPages can read them.
        pages = productInfo.getPages(this, true);
        return true;
    }

    private static boolean fetch(String dir, String name, String url) {
        // An empty name counts as nothing to fetch and an existing file counts as done. Only then
        // is the download tried, and its result is returned.
        return name.length() == 0 || new File(dir + name).isFile() || FileDownloader.download(dir, name, url + name);
    }

    /** 면들을 편집 화면에 넘기고 연다 */
    public final void openEditor() {
        // If the screen is already closing, the editor is not opened.
        if (isFinishing()) {
            return;
        }
        // The pages go into the static field of the editor that will open, so each editor reads
        // its own list.
        if (editor() == CalendarEditLandscapeActivity.class) {
            CalendarEditLandscapeActivity.pages = pages;
        } else {
            CalendarEditActivity.pages = pages;
        }
        Intent intent = new Intent(this, editor());
        intent.putExtra("Calendar", productInfo);
        startActivity(intent);
        // This screen is finished as the editor starts, and the transition runs with no animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // Checking is stopped and any pending watchdog callback is removed, so it cannot run after
        // the screen is gone.
        isChecking = false;
        if (checkRunnable != null) {
            checkHandler.removeCallbacks(checkRunnable);
        }
        // An unfinished download task is cancelled with interrupt, so it does not open the editor
        // later.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
