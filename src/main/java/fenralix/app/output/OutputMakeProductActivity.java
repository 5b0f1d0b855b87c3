/*
 * Turns the picker's OutputItem and layout into a product. onCreate reads the extras and flattens
 * pagePhotos into config.images. It renders the first page with its photos as a preview, then
 * calls restartProduct, which starts ProductDownloadTask and posts the DispatchRunnable watchdog
 * checkInterval ms later. count and progress are what showMakeProgress prints, and the last*
 * values are reset to -1 with each new task. onDestroy stops the watchdog and cancels an
 * unfinished task.
 */
package fenralix.app.output;

import app.download.ProductDownloadTask;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import app.content.BookUtils;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * Makes an output product from the picker's choice ("Output", "Layout", and the remote photos to
 * fetch: "Url_List" into "File_Path"): it shows the first page with the photos in its slots, and the
 * photos are fetched and the order is put in the cart by
 * ProductDownloadTask, while a watchdog (DispatchRunnable kind 0 every checkInterval ms) offers a
 * retry when nothing has moved since the last check.
 */
public class OutputMakeProductActivity extends FenralixBaseActivity {

    public OutputItem config;
    public Object layout;
    public ArrayList urls = new ArrayList();
    /**
     * Replaced by the "Url_List" and "File_Path" extras when Url_List is present; urls.size() is
     * the total shown in the progress text.
     */
    public ArrayList paths = new ArrayList();

    public ProductDownloadTask task;
    public AsyncTask loadTask;
    public int progress = 0;
    public int count = 0;
    public int lastProgress = -1;
    public int lastCount = -1;
    public int lastSubProgress = -1;
    public boolean checking = false;
    public boolean isChecking = false;
    /**
     * 20 seconds between starting the task and the watchdog run.
     */
    public final int checkInterval = 20000;
    public final Handler checkHandler = new Handler();
    /**
     * Created once with the activity, so every post and removal uses the same instance.
     */
    public final Runnable checkRunnable = new DispatchRunnable(this, 0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_edit);
        config = (OutputItem) getIntent().getSerializableExtra("Output");
        layout = getIntent().getSerializableExtra("Layout");
        // File_Path is read only together with Url_List; if only File_Path is sent, it is ignored.
        if (getIntent().getSerializableExtra("Url_List") != null) {
            urls = (ArrayList) getIntent().getSerializableExtra("Url_List");
            paths = (ArrayList) getIntent().getSerializableExtra("File_Path");
        }
        // Without an order nothing can be shown; this check comes after the extras are read and
        // before config is used.
        if (config == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.single_edit_title)).setText(BookUtils.getPrintCategory(config.productType));
        findViewById(R.id.single_edit_cart).setVisibility(View.GONE);
        findViewById(R.id.single_edit_back).setOnClickListener(v -> onBackPressed());
        // the photos of all pages, slot by slot (an empty slot null), as the upload puts them
        for (Object page : config.pagePhotos) {
            config.images.addAll((ArrayList) page);
        }
        // The picked photos in the design's slots: the first page as it is printed.
        Vector<OutputPage> pages = config.getPages(true);
        // Both lists must be non-empty; a design with no parsed pages gets no preview.
        if (pages.size() > 0 && config.pagePhotos.size() > 0) {
            OutputPage first = pages.get(0);
            first.images.clear();
            first.images.addAll((ArrayList) config.pagePhotos.get(0));
            ((ImageView) findViewById(R.id.single_edit_preview)).setImageBitmap(BookUtils.renderOutputPage(this, first));
        }
        // Shows 0 photos out of the total and 0% before the task has run.
        showMakeProgress();
        restartProduct();
    }

    @Override
    public void onDestroy() {
        checking = false;
        checkHandler.removeCallbacks(checkRunnable);
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        super.onDestroy();
    }

    /** Starts (again) the product task and the stall watchdog. */
    public final void restartProduct() {
        // A running task is cancelled first, so only one ProductDownloadTask is started by this
        // screen at a time.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        task = new ProductDownloadTask(this);
        loadTask = task;
        task.execute(new Void[0]);
        // Reset to -1 for each new task.
        lastProgress = -1;
        lastCount = -1;
        lastSubProgress = -1;
        checking = true;
        isChecking = true;
        // Removing before posting keeps a single pending watchdog, so a retry while one is queued
        // does not leave two.
        checkHandler.removeCallbacks(checkRunnable);
        checkHandler.postDelayed(checkRunnable, checkInterval);
    }

    /** Shows how far the product is: photos fetched of all, then the cart step. */
    public final void showMakeProgress() {
        ((TextView) findViewById(R.id.single_edit_info)).setText("상품을 만드는 중입니다.\n\n사진 " + count + " / " + urls.size() + "\n" + progress + "%");
    }
}
