/*
 * Runs the final step of each make-product screen in the background, branching on the screen's
 * class everywhere because each screen names its fields differently. doInBackground picks the
 * screen's URL and path lists and fetches them in order while reporting progress. It then stops
 * for the book screens, prepares the calendar editor, or saves the product into CartStore with a
 * preview bitmap. onProgressUpdate copies the counts into the screen on the UI thread, and
 * onPostExecute clears the screen's busy flag and opens the editor or the cart.
 */
package app.download;

import aluminum.PageRect;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.ixritra.db.CartStore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ArrayList;

import ui.PrintConfig;

import fenralix.app.CartActivity;
import app.ui.BigPrintData;
import fenralix.app.bigprint.BigPrintMakeProductActivity;
import fenralix.app.dicabook.DicaBookEditActivity;
import fenralix.app.newphotobook.IxriTraMakeProductActivity;
import fenralix.app.newcalendar.CalendarMakeProductActivity;
import fenralix.app.canvas.CanvasFrameMakeProductActivity;
import fenralix.app.canvas.CanvasItem;
import fenralix.app.bigprint.BigPrintSelectImageActivity;
import fenralix.app.newphotoframe.FrameConfig;
import fenralix.app.newphotoframe.PhotoFrameMakeProductActivity;
import fenralix.app.newphotoframe.PhotoFrameSelectImageActivity;
import fenralix.app.output.OutputMakeProductActivity;
import fenralix.app.sticker.StickerMakeProductActivity;

/**
 * The work of a "make product" screen: the chosen remote photos that are not on the device yet are
 * fetched (Url_List[i] into File_Path[i]), the progress is reported to the screen for its stall
 * watchdog, and the order is put in the cart; the screen then moves on to the cart. A photo book
 * moves on to its editor instead, which puts it in the cart; a calendar fetches its design's files
 * and moves on to its editor, which puts it in the cart. Some screens keep it in a raw AsyncTask
 * field and call execute() on that, which passes an Object[].
 */
public final class ProductDownloadTask extends AsyncTask<Object, Integer, Boolean> {
    /**
     * The screen this task works for. Both the background thread and the UI thread read and write
     * it, and it is kept as Object and cast in each branch.
     */
    public final Object owner;

    public ProductDownloadTask(Object owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Object... unused) {
        ArrayList urls;
        ArrayList paths;
        // Each screen keeps its URL and path lists under its own field names; an owner of any
        // other class ends the task at once with false.
        if (owner instanceof OutputMakeProductActivity) {
            urls = ((OutputMakeProductActivity) owner).urls;
            paths = ((OutputMakeProductActivity) owner).paths;
        } else if (owner instanceof BigPrintMakeProductActivity) {
            urls = ((BigPrintMakeProductActivity) owner).urlList;
            paths = ((BigPrintMakeProductActivity) owner).filePathList;
        } else if (owner instanceof PhotoFrameMakeProductActivity) {
            urls = ((PhotoFrameMakeProductActivity) owner).urlList;
            paths = ((PhotoFrameMakeProductActivity) owner).filePathList;
        } else if (owner instanceof StickerMakeProductActivity) {
            urls = ((StickerMakeProductActivity) owner).urlList;
            paths = ((StickerMakeProductActivity) owner).filePathList;
        } else if (owner instanceof IxriTraMakeProductActivity) {
            urls = ((IxriTraMakeProductActivity) owner).urlList;
            paths = ((IxriTraMakeProductActivity) owner).filePathList;
        } else if (owner instanceof fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity) {
            urls = ((fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity) owner).urlList;
            paths = ((fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity) owner).filePathList;
        } else if (owner instanceof fenralix.app.dicabook.probook.DicaBookMakeProductActivity) {
            urls = ((fenralix.app.dicabook.probook.DicaBookMakeProductActivity) owner).urlList;
            paths = ((fenralix.app.dicabook.probook.DicaBookMakeProductActivity) owner).filePathList;
        } else if (owner instanceof CalendarMakeProductActivity) {
            urls = ((CalendarMakeProductActivity) owner).urlList;
            paths = ((CalendarMakeProductActivity) owner).filePathList;
        } else if (owner instanceof CanvasFrameMakeProductActivity) {
            urls = ((CanvasFrameMakeProductActivity) owner).urlList;
            paths = ((CanvasFrameMakeProductActivity) owner).filePathList;
        } else {
            return Boolean.FALSE;
        }
        // Pairs are taken up to the shorter list, so an extra URL or path is ignored. With null
        // urls nothing is fetched and total stays 0, so the percentage division below never runs
        // with a zero divisor.
        int total = urls == null ? 0 : Math.min(urls.size(), paths.size());
        for (int i = 0; i < total; i++) {
            // Cancellation is checked before each fetch, so a cancelled task stops between photos
            // and returns false without saving anything.
            if (isCancelled()) {
                return Boolean.FALSE;
            }
            // The first failed fetch ends the task with false, and nothing is saved to the cart.
            if (!ImageUtils.download((String) urls.get(i), (String) paths.get(i))) {
                return Boolean.FALSE;
            }
            // Fetching covers 0 to 90 percent, which leaves the rest for saving. With total 4 the
            // reports are (1,22), (2,45), (3,67) and (4,90), because integer division drops the
            // fraction.
            publishProgress(i + 1, (i + 1) * 90 / total);
        }
        // Book screens save nothing here; they jump straight to 100 percent and succeed once every
        // photo is on the device.
        if (owner instanceof IxriTraMakeProductActivity || owner instanceof fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity
                || owner instanceof fenralix.app.dicabook.probook.DicaBookMakeProductActivity) {
            // the book goes on to its editor, which puts it in the cart
            publishProgress(total, 100);
            return Boolean.TRUE;
        }
        // The calendar's result is whatever prepareEditor returns, so a false there is handled
        // like a failed fetch in onPostExecute.
        if (owner instanceof CalendarMakeProductActivity) {
            publishProgress(total, 100);
            return ((CalendarMakeProductActivity) owner).prepareEditor();
        }
        // The store is opened only for the screens that save here, and the finally block closes it
        // even when a save throws.
        CartStore store = new CartStore((Activity) owner);
        store.openDatabase();
        try {
            if (owner instanceof OutputMakeProductActivity) {
                OutputMakeProductActivity activity = (OutputMakeProductActivity) owner;
                // The returned row id is written back into the config, so the screen's object now
                // refers to the stored entry.
                activity.config.id = store.saveOutputBook(activity.config);
            } else if (owner instanceof PhotoFrameMakeProductActivity) {
                PhotoFrameMakeProductActivity activity = (PhotoFrameMakeProductActivity) owner;
                // When the screen was opened to edit a cart entry, that entry's itemId is passed
                // so the save goes to it; otherwise 0 is passed.
                long cartIdx = PhotoFrameMakeProductActivity.printItem == null ? 0 : PhotoFrameMakeProductActivity.printItem.itemId;
                // 사진마다 고른 디자인의 제 자리(사진 고르기의 frameConfig) 비율로 가운데를 잘라 넣고, 그린 것을 장바구니와
                // 올리기의 대표 그림으로 둔다
                FrameConfig config = PhotoFrameSelectImageActivity.frameConfig;
                // Without a frame config the photos are not fitted, and the preview is still
                // attempted with a null config.
                if (config != null) {
                    PageRect.fitPhotos(activity.photoFrame.photoFiles, config.pageSpecs);
                }
                // The id returned by the save names the preview files, so the previews can only be
                // written after it.
                cartIdx = store.savePhotoFrame(cartIdx, activity.photoFrame);
                PhotoFrameMakeProductActivity.printItem = null; // 장바구니에서 고친 것은 한 번만 그 자리에 저장한다
                Bitmap preview = BookUtils.createFramePreview(config, activity.photoFrame.photoFiles, false);
                if (preview != null) {
                    // The same preview bitmap is written to two paths derived from the cart id; a
                    // null preview skips both.
                    ImageUtils.saveBitmap(preview, BookUtils.getFrameImage(cartIdx));
                    ImageUtils.saveBitmap(preview, BookUtils.getItemPath(cartIdx));
                }
            } else if (owner instanceof StickerMakeProductActivity) {
                // 사진 고르기는 쪽마다 사진틀의 사진을 pageImages 에 둔다; 올리기는 쪽의 images 와 스티커의
                // images(모든 틀 차례, 빈 틀은 null)를 읽는다
                fenralix.app.sticker.StickerBook book = StickerMakeProductActivity.stickerBook;
                // book.images is rebuilt from scratch by joining each page's photo list in page
                // order, so running this twice does not duplicate entries.
                book.images.clear();
                for (int i = 0; i < book.pageImages.size(); i++) {
                    ArrayList photos = (ArrayList) book.pageImages.get(i);
                    // A photo list beyond the last page still goes into book.images but into no
                    // page.
                    if (i < book.pages.size()) {
                        book.pages.get(i).images.clear();
                        book.pages.get(i).images.addAll(photos);
                    }
                    book.images.addAll(photos);
                    for (Object photo : photos) {
                        if (photo != null) { // 올리기는 사진을 그 파일 이름으로 올린다 (사진 고르기들이 적듯이)
                            ((fenralix.app.dicabook.BookImage) photo).fileName = ImageUtils.getFileName(((fenralix.app.dicabook.BookImage) photo).path);
                        }
                    }
                }
                store.saveSticker(book);
            } else if (owner instanceof CanvasFrameMakeProductActivity) {
                // 사진마다 디자인 문서의 제 자리 비율로 가운데를 잘라 넣고, 그린 것을 장바구니와 올리기의 미리보기로 둔다
                CanvasItem item = ((CanvasFrameMakeProductActivity) owner).canvasItem;
                PageRect.fitPhotos(item.files, item.document.pages);
                // As with the frame, a cart entry being edited keeps its itemId, and the returned
                // id names the preview files.
                long cartIdx = store.saveCanvas(CanvasFrameMakeProductActivity.printItem == null ? 0 : CanvasFrameMakeProductActivity.printItem.itemId, item);
                CanvasFrameMakeProductActivity.printItem = null; // 장바구니에서 고친 것은 한 번만 그 자리에 저장한다
                // The canvas preview goes to a bitmap path and a JPEG preview path, both keyed by
                // the new cart id.
                Bitmap preview = BookUtils.makeBitmap(item.document, item.files, "", false);
                if (preview != null) {
                    ImageUtils.saveBitmap(preview, BookUtils.getCanvasImage(cartIdx));
                    ImageUtils.saveJpeg(preview, BookUtils.getPreviewPathForBook(cartIdx));
                }
            } else {
                // Reached only for the big-print screen, because every other known owner has
                // returned or taken a branch above.
                BigPrintMakeProductActivity activity = (BigPrintMakeProductActivity) owner;
                long cartIdx = BigPrintMakeProductActivity.cartItem == null ? 0 : BigPrintMakeProductActivity.cartItem.itemId;
                BigPrintData data = activity.printData;
                // 사진마다 고른 디자인의 제 틀(사진 고르기의 printConfig) 비율로 가운데를 잘라 넣고, 그린 것을 장바구니와 올리기의
                // 미리보기로 둔다
                PrintConfig config = BigPrintSelectImageActivity.printConfig;
                if (config != null) {
                    PageRect.fitPhotos(data.photoFiles, config.frames);
                }
                cartIdx = store.saveBigPrint(cartIdx, data, data.photoFiles);
                Bitmap preview = BookUtils.drawPreview(0, activity, config, data.photoFiles, "", data.paperType, data.productIndex);
                if (preview != null) {
                    ImageUtils.saveBitmap(preview, BookUtils.getBigPrintImage(cartIdx));
                    ImageUtils.saveJpeg(preview, BookUtils.getPreviewPath(cartIdx));
                }
            }
        } finally {
            store.closeDatabase();
        }
        // The cart screens report 100 percent only after a completed save.
        publishProgress(total, 100);
        return Boolean.TRUE;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread; values[0] is the number of photos fetched so far and values[1]
        // the percent. Only the output and big-print screens redraw here; the others only have
        // their fields set.
        if (owner instanceof OutputMakeProductActivity) {
            OutputMakeProductActivity activity = (OutputMakeProductActivity) owner;
            activity.count = values[0];
            activity.progress = values[1];
            activity.showMakeProgress();
        } else if (owner instanceof BigPrintMakeProductActivity) {
            BigPrintMakeProductActivity activity = (BigPrintMakeProductActivity) owner;
            activity.currentStep = values[0];
            activity.currentProgress = values[1];
            activity.progressHolder.update(values[1]);
        } else if (owner instanceof PhotoFrameMakeProductActivity) {
            ((PhotoFrameMakeProductActivity) owner).subProgress = values[0];
            ((PhotoFrameMakeProductActivity) owner).progress = values[1];
        } else if (owner instanceof StickerMakeProductActivity) {
            ((StickerMakeProductActivity) owner).count = values[0];
            ((StickerMakeProductActivity) owner).progress = values[1];
        } else if (owner instanceof IxriTraMakeProductActivity) {
            ((IxriTraMakeProductActivity) owner).subProgress = values[0];
            ((IxriTraMakeProductActivity) owner).progress = values[1];
        } else if (owner instanceof fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity) {
            ((fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity) owner).subProgress = values[0];
            ((fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity) owner).progress = values[1];
        } else if (owner instanceof CalendarMakeProductActivity) {
            ((CalendarMakeProductActivity) owner).subProgress = values[0];
            ((CalendarMakeProductActivity) owner).progress = values[1];
        } else if (owner instanceof CanvasFrameMakeProductActivity) {
            ((CanvasFrameMakeProductActivity) owner).progress = values[1];
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (!done) {
            // A failed fetch leaves the screen to its watchdog, which offers the retry.
            return;
        }
        // The calendar is handled before the Activity cast below, and its busy flag is cleared
        // before its editor opens.
        if (owner instanceof CalendarMakeProductActivity) {
            ((CalendarMakeProductActivity) owner).isChecking = false;
            ((CalendarMakeProductActivity) owner).openEditor();
            return;
        }
        Activity activity = (Activity) owner;
        // The book screens leave through their editors and return before the cart is opened.
        if (owner instanceof IxriTraMakeProductActivity) {
            ((IxriTraMakeProductActivity) owner).isChecking = false;
            ((IxriTraMakeProductActivity) owner).openEditor();
            return;
        }
        if (owner instanceof fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity) {
            ((fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity) owner).isChecking = false;
            DicaBookEditActivity.open(activity, ((fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity) owner).dicaBook);
            return;
        }
        if (owner instanceof fenralix.app.dicabook.probook.DicaBookMakeProductActivity) {
            DicaBookEditActivity.open(activity, ((fenralix.app.dicabook.probook.DicaBookMakeProductActivity) owner).dicaBook);
            return;
        }
        // Each cart screen's busy flag is cleared before it leaves; the canvas screen drops its
        // task reference instead.
        if (owner instanceof OutputMakeProductActivity) {
            ((OutputMakeProductActivity) owner).checking = false;
        } else if (owner instanceof PhotoFrameMakeProductActivity) {
            ((PhotoFrameMakeProductActivity) owner).isChecking = false;
        } else if (owner instanceof StickerMakeProductActivity) {
            ((StickerMakeProductActivity) owner).checking = false;
        } else if (owner instanceof CanvasFrameMakeProductActivity) {
            ((CanvasFrameMakeProductActivity) owner).task = null;
        } else {
            ((BigPrintMakeProductActivity) owner).checking = false;
        }
        // The cart is started first, then this screen finishes, and the zero transition switches
        // screens without animation.
        activity.startActivity(new Intent(activity, CartActivity.class));
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
