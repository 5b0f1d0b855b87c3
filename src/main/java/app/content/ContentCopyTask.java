/*
 * Copies remote content for the screen type chosen by the constructor's mode. In mode 0 the task
 * builds a copy URL from a book order key in the background, prepares the WebView and cart store
 * before starting, and loads the URL afterward. In modes 1 to 4 it snapshots the shared selection
 * and downloads each URL to the path at the same index. When the downloads end, it restores the
 * selection, hides the progress box and hands control back to the activity.
 */
package app.content;

import app.model.BookOrder;
import app.model.SelectedItem;
import model.SelectionStore;

import app.ixritra.db.CartStore;

import app.upload.DispatchingWebViewClient;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import fenralix.app.R;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.photopack.PhotoPackSelectImageActivity;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;

/**
 * Runs in one of five modes fixed at construction. Mode 0 builds a cart copy URL for a WebView,
 * while modes 1-4 download each entry of urls to the same index in destPaths for one of four
 * selection screens. The fields are untyped and their meaning depends on mode.
 */
public final class ContentCopyTask extends AsyncTask<Void, Void,Void> {

    /**
     * A CartStore in mode 0, opened before the run and closed on cancel; in modes 1 to 3 the
     * PhotoFile returned in the result intent as SelFile.
     */
    public Object listener;
    /**
     * A WeakReference to the WebView in mode 0; otherwise the list holding the selection snapshot
     * taken in onPreExecute.
     */
    public Object items;
    // the activity in modes 1-3, the copy URL in mode 0
    public Object target1;
    /**
     * A BookOrder in mode 0; otherwise the source URLs, read by the same index as destPaths, so it
     * needs at least as many entries.
     */
    public Serializable urls;

    /**
     * Its size sets how many downloads are tried and is compared with copiedCount when the task
     * ends.
     */
    public Object destPaths;
    /**
     * Counts saved files and is reset in onPreExecute; in mode 0 it only gates the page load.
     */
    public int copiedCount;

    public final int mode;

    /**
     * Mode 0 creates no lists, so urls, items and listener must be assigned before execute.
     */
    public ContentCopyTask() {
        super();
        mode = 0;
    }

    /**
     * urls and destPaths start empty and must be filled in matching order before execute for
     * anything to be downloaded.
     */
    public ContentCopyTask(PhotoPackSelectImageActivity mActivity) {
        super();
        mode = 1;
        target1 = mActivity;
        this.destPaths = new ArrayList<String>();
        this.urls = new ArrayList<String>();
        this.items = new ArrayList<SelectedItem>();
    }

    public ContentCopyTask(SelectMainActivity mActivity) {
        super();
        mode = 2;
        target1 = mActivity;
        this.destPaths = new ArrayList<String>();
        this.urls = new ArrayList<String>();
        this.items = new ArrayList<SelectedItem>();
    }

    public ContentCopyTask(SelectMainDuplicationActivity mActivity) {
        super();
        mode = 3;
        target1 = mActivity;
        this.destPaths = new ArrayList<String>();
        this.urls = new ArrayList<String>();
        this.items = new ArrayList<SelectedItem>();
    }

    /** Mode 4: the gallery hands over the photos of online sources still to download. */
    public ContentCopyTask(fenralix.app.gallery.GalleryActivity mActivity) {
        super();
        mode = 4;
        target1 = mActivity;
        this.destPaths = new ArrayList<String>();
        this.urls = new ArrayList<String>();
        this.items = new ArrayList<SelectedItem>();
    }


    @Override
    public final Void doInBackground(Void... voids) {
        switch (mode) {
            case 0:
                try {
                    // The key is split on the caret character, and fields 3, 1 and 2 become book
                    // type, order number and server; for example a^77^s2^P gives book_type=P,
                    // book_order_no=77 and book_server=s2. A key with fewer than four fields
                    // throws here, is logged, and leaves target1 unchanged.
                    String[] parts = ((BookOrder) urls).orderKey.split("\\^");
                    target1 = "https://service.example/service_s7/pcms/app.process.asp?mode=copy&book_type=" + parts[3]
                            + "&book_order_no=" + parts[1] + "&book_server=" + parts[2];
                    Log.d("CopyHTML5Products", "doInBackground: " + (String) target1);
                } catch (IndexOutOfBoundsException e1) {
                    e1.printStackTrace();
                }
                return null;
            default:
                // A failed entry is caught below, so the loop goes on with the next index.
                for (int i = 0; i < ((ArrayList<String>)destPaths).size(); i++) {
                    String url = ((ArrayList<String>)urls).get(i);
                    String dest = ((ArrayList<String>)destPaths).get(i);

                    try {
                        URL x = new URL(url);
                        File z = new File(dest);

                        long st = System.currentTimeMillis();

                        URLConnection cn = x.openConnection();
                        InputStream is = cn.getInputStream();
                        BufferedInputStream bis = new BufferedInputStream(is);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        int buffSize = 50;
                        com.bumptech.glide.d_2.r(buffSize, "Buffer capacity");

                        // The response is gathered in memory until read returns -1 at end of
                        // stream; the file is opened only after that, so a failed read creates no
                        // file and adds nothing to copiedCount.
                        do {
                            int isb = bis.read();

                            if (isb == -1)
                                break;

                            baos.write((byte) isb);

                        } while (true);
                        FileOutputStream fos = new FileOutputStream(z);
                        fos.write(baos.toByteArray());
                        fos.close();
                        copiedCount++;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                return null;
        }
    }

    @Override public final void onPreExecute() {
        super.onPreExecute();

        switch (mode) {
            case 0:
                if(items != null) {
                    // JavaScript is enabled and page scripts get an object named
                    // javascriptAccessor backed by a listener that holds this task.
                    final WebView mWebView = ((WeakReference<WebView>) items).get();
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.addJavascriptInterface(new CartQuantityListener(this),"javascriptAccessor");
                    mWebView.setWebViewClient(new DispatchingWebViewClient(this, 5));
                }
                if(listener != null) {
                    ((CartStore) listener).openDatabase();
                }
                break;
            default:
                // Copies the shared selection so onPostExecute can write it back as it was at the
                // start.
                for(SelectedItem sp : (ArrayList<SelectedItem>) SelectionStore.selected) {
                    ((ArrayList<SelectedItem>)items).add(sp);
                }

                copiedCount = 0;

                Activity mActivity;
                // Mode 3 uses the default branch, so target1 must then be a
                // SelectMainDuplicationActivity.
                switch (mode) {
                    case 1:
                        mActivity = (PhotoPackSelectImageActivity) target1;
                        break;
                    case 2:
                        mActivity = (SelectMainActivity) target1;
                        break;
                    case 4:
                        mActivity = (fenralix.app.gallery.GalleryActivity) target1;
                        break;
                    default:
                        mActivity = (SelectMainDuplicationActivity) target1;
                }
                // Shown only if the activity's layout has the box; onPostExecute hides it again.
                if (mActivity.findViewById(R.id.main_PrgBox) != null) mActivity.findViewById(R.id.main_PrgBox).setVisibility(View.VISIBLE);
        }
    }

    @Override public final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        switch (mode) {
            case 0:
                // doInBackground never changes copiedCount in mode 0, so the URL loads only if it
                // was set above zero before completion.
                if(copiedCount > 0){
                    ( (WebView)((WeakReference) items).get() ).loadUrl((String) target1);
                    Log.d("CopyHTML5Products", "loading Url: " + (String) target1);
                }
                return;
            default:
                // A mismatch is only logged and the screen still closes below; for example three
                // paths with one failed download give copiedCount 2 and one log line.
                if(copiedCount != ((ArrayList<String>)destPaths).size()) {
                    // 일부만 파일이 존재하거나, 초과하는 오류.
                    Log.e("TEST", "Kakao file importing error.");
                }
        }
        switch (mode) {
            case 1: {
                PhotoPackSelectImageActivity mActivity = (PhotoPackSelectImageActivity) target1;
                if (mActivity.findViewById(R.id.main_PrgBox) != null) mActivity.findViewById(R.id.main_PrgBox).setVisibility(View.GONE);
                mActivity.refreshHandler.removeMessages(0);
                // The snapshot replaces the shared selection, discarding any changes made to it
                // during the download.
                SelectionStore.selected.clear();
                for (SelectedItem p : (ArrayList<SelectedItem>)items) {
                    SelectionStore.selected.add(p);
                }
                Intent data = new Intent();
                data.putExtra("SelFile", (PhotoFile) listener);
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
                // Only this mode also clears the activity's photo selection database, after finish
                // has been requested.
                mActivity.clearPhotoSelectDb();
                break;
            }
            case 2: {
                SelectMainActivity mActivity2 = (SelectMainActivity) target1;
                if (mActivity2.findViewById(R.id.main_PrgBox) != null) mActivity2.findViewById(R.id.main_PrgBox).setVisibility(View.GONE);
                mActivity2.refreshHandler.removeMessages(0);
                SelectionStore.selected.clear();
                for (SelectedItem p : (ArrayList<SelectedItem>)items) {
                    SelectionStore.selected.add(p);
                }
                Intent data = new Intent();
                data.putExtra("SelFile", (PhotoFile) listener);
                mActivity2.setResult(Activity.RESULT_OK, data);
                mActivity2.finish();
                break;
            }
            case 3: {
                SelectMainDuplicationActivity mActivity3 = (SelectMainDuplicationActivity) target1;
                if (mActivity3.findViewById(R.id.main_PrgBox) != null) mActivity3.findViewById(R.id.main_PrgBox).setVisibility(View.GONE);
                mActivity3.resultHandler.removeMessages(0);
                SelectionStore.selected.clear();
                for (SelectedItem p : (ArrayList<SelectedItem>)items) {
                    SelectionStore.selected.add(p);
                }
                Intent data = new Intent();
                data.putExtra("SelFile", (PhotoFile) listener);
                mActivity3.setResult(Activity.RESULT_OK, data);
                mActivity3.finish();
                break;
            }
            case 4: {
                // The gallery goes on to its result once the files are on the device.
                fenralix.app.gallery.GalleryActivity mActivity4 = (fenralix.app.gallery.GalleryActivity) target1;
                if (mActivity4.findViewById(R.id.main_PrgBox) != null) mActivity4.findViewById(R.id.main_PrgBox).setVisibility(View.GONE);
                SelectionStore.selected.clear();
                for (SelectedItem p : (ArrayList<SelectedItem>)items) {
                    SelectionStore.selected.add(p);
                }
                // No handler messages are removed and no result is set here; finishWithResult
                // decides what the gallery returns.
                mActivity4.finishWithResult();
                break;
            }
        }
    }

    /**
     * Only mode 0 has cleanup, closing the cart store opened in onPreExecute; onPostExecute does
     * not run after a cancel.
     */
    @Override public void onCancelled() {
        switch (mode) {
            case 0:
                super.onCancelled();
                if (listener != null) {
                    ((CartStore) listener).close();
                }
                break;
            default:
                super.onCancelled();
        }
    }
}
