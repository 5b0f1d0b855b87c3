package app.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import client.HttpClientConfig;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.ixritra.db.CartStore;
import helper.PreviewParts;
import http.HttpRequest;
import mime.ContentTypes;
import app.model.PhotoItem;
import app.model.PrintItem;
import multipart.MultipartBody;
import naming.UploadFileNames;
import net.HttpBody;
import net.HttpCall;
import parts.FilePart;
import parts.FormField;
import preview.PhotoPreviews;
import fenralix.app.ViewUtils;
import fenralix.app.dicabook.DicaBook;
import fenralix.app.dicabook.DicaBookPage;
import fenralix.app.newphotobook.PageEntry;
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newcalendar.CalendarPage;
import fenralix.app.newphotobook.PageInfo;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.newphotobook.IxriTraPage;
import fenralix.app.newphotoframe.PhotoFrame;
import fenralix.app.output.OutputBook;
import fenralix.app.output.OutputPage;
import fenralix.app.upload.UploadException;
import textutils.StringUtils;
import url.UrlBuilder;

/**
 * Background task that renders and uploads one cart item's preview pages, then its delegate
 * (representative) image. Return codes used throughout: 1 means failure, 2 means success or
 * continue, and 3 means cancelled.
 */
public final class UploadTask extends AsyncTask<Void, Void, Integer> {

    public final UploadDialog owner;
    public String currentPath = "";

    public final ApiClient listener;

    /**
     * Renders each page of the item into the item's folder, posts them together in one multipart
     * request, records progress in cartStore, then uploads the delegate image. On success it marks
     * the item done and returns 2; otherwise it returns 1 or 3 early. Each early exit closes
     * cartStore on most paths before returning.
     */
    public final int uploadBasketPreviews(CartStore cartStore, PrintItem item, String cachedName) throws IOException, JSONException, UploadException {

        // Makes sure the per-item folder exists before any preview file is written into it. mkdirs
        // runs only when nothing exists at that path; its result is not checked.
        String string = PathConstants.baseDir + item.itemId;
        if (!new File(string).isDirectory()) {
            File file = new File(PathConstants.baseDir + item.itemId);
            if (!file.exists()) {
                file.mkdirs();
                Log.i("FileManager", "!dir.exists");
            } else {
                Log.i("FileManager", "dir.exists");
            }
        }
        // Folder prefix with a trailing slash, so file names can be appended directly. For
        // example, itemId 42 gives baseDir + "42/", and page 3 then becomes baseDir +
        // "42/03_preview.jpg".
        string = StringUtils.append(new StringBuilder().append(PathConstants.baseDir), item.itemId, "/");
        int productType = item.productType;

        UploadDialog dialog = owner;
        // Each product type has its own render-and-upload path. Helpers are expected to return 2
        // to fall through to the shared completion step at the end. Any other value is returned to
        // the caller unchanged.
        switch (productType) {
            case 12: {
                // 새 포토북
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                IxriTra ixriTra = item.getIxriTraData(cartStore);
                Vector pages;
                // With a custom layout, buildPages reads bookInfo.pageEntries, so the entries must
                // be filled before it is called.
                if (ixriTra.customLayout) {
                    // 표지, 프롤로그, 에필로그, 본문 페이지 정보를 책 정보에 옮김
                    int pageNumber = 1;
                    for (int index = 0; index < ixriTra.pageInfos.size(); index++) {
                        PageInfo pageInfo = (PageInfo) ixriTra.pageInfos.get(index);
                        PageEntry entry = new PageEntry(0);
                        int kind = pageInfo.kind;
                        if (kind == 1) {
                            entry.kind = "cover";
                            entry.title = pageInfo.title;
                            entry.subtitle = pageInfo.subtitle;
                            entry.content = pageInfo.content;
                            // Only the cover entry carries a cover code, derived from the book
                            // type.
                            entry.coverCode = BookUtils.getCoverCode(ixriTra.bookType);
                            // Entries are appended to the existing list. Running this again on the
                            // same IxriTra object adds duplicates.
                            ixriTra.bookInfo.pageEntries.add(entry);
                        } else if (kind == 2) {
                            entry.kind = "prolog";
                            entry.title = pageInfo.title;
                            entry.subtitle = pageInfo.subtitle;
                            entry.content = pageInfo.content;
                            ixriTra.bookInfo.pageEntries.add(entry);
                        } else if (kind == 3) {
                            entry.kind = "epilog";
                            entry.title = pageInfo.title;
                            entry.subtitle = pageInfo.subtitle;
                            entry.content = pageInfo.content;
                            ixriTra.bookInfo.pageEntries.add(entry);
                        } else if (kind == 0) {
                            entry.kind = "page";
                            entry.title = pageInfo.title;
                            entry.subtitle = pageInfo.subtitle;
                            entry.content = pageInfo.content;
                            entry.pageNumber = String.valueOf(pageNumber);
                            pageNumber++;
                            ixriTra.bookInfo.pageEntries.add(entry);
                        }
                    }
                    pages = ixriTra.buildPages(false);
                } else {
                    pages = ixriTra.buildFlatPages(false);
                }

                Context context = dialog.context;
                String key = UploadFileNames.buildFileName(context, item, cachedName);
                HttpClientConfig config = ImageUtils.newHttpConfig();
                HttpRequest request = new HttpRequest(key);
                // One multipart request collects every page. Nothing is sent until the loop has
                // added all pages.
                MultipartRequest multipartBody = new MultipartRequest(this, request, new CallbackRouter(0));
                // The form field user_id is filled from dialog.mode, and basket_no from
                // item.nameLine1.
                multipartBody.addPart("user_id", new FormField(dialog.mode));
                multipartBody.addPart("basket_no", new FormField(item.nameLine1));
                int index = 0;
                int result;
                // Labelled blocks stand in for gotos. "break failed" falls to result = 1, and a
                // plain "break" leaves the loop with the result already set.
                while (true) {
                    failed:
                    {
                        if (index < pages.size()) {
                            if (!this.isCancelled()) {
                                pageDone:
                                {
                                    // Pages below uploadedCount went up in an earlier run. They
                                    // are not rendered again, only counted toward progress, so a
                                    // retried upload resumes where it stopped.
                                    if (index >= item.uploadedCount) {
                                        IxriTraPage currentPage = (IxriTraPage) pages.get(index);
                                        // Page files are numbered from 01 with two digits, from
                                        // index + 1. Index 0 gives "01_preview.jpg".
                                        String saveFn = String.format("%s%02d_preview.jpg", string, index + 1);
                                        currentPath = saveFn;
                                        // The first page is passed to every render, presumably as
                                        // a reference for the shared layout; renderIxriTraPage
                                        // decides its use.
                                        IxriTraPage firstPage = (IxriTraPage) pages.get(0);
                                        saveFailed:
                                        {
                                            try {
                                                Bitmap bm = BookUtils.renderIxriTraPage(context, ixriTra, currentPage, firstPage);
                                                if (bm == null) {
                                                    break saveFailed;
                                                }
                                                FileOutputStream out = new FileOutputStream(new File(saveFn));
                                                // The bitmap is written as PNG at quality 100 even
                                                // though the file name ends in .jpg.
                                                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                out.flush();
                                                out.close();
                                                bm.recycle();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                break saveFailed;
                                            }
                                            // A cancel here also marks the item failed, unlike the
                                            // cancel checks after the request, which only return
                                            // 3.
                                            if (this.isCancelled()) {
                                                cartStore.close();
                                                markFailed();
                                                result = 3;
                                                break;
                                            }
                                            PreviewParts.addFile(new File(saveFn), multipartBody, "preview");
                                            break pageDone;
                                        }
                                        // This is reached when the render returns null or any
                                        // exception occurs while rendering or saving.
                                        UploadDialog.reportError(dialog, item.productType, "app_upload_preview_img", dialog.mode, item.nameLine1,
                                                "saveNewIxriTraBitmap Error.", currentPath);
                                        cartStore.close();
                                        markFailed();
                                        break failed;
                                    }
                                    // 이미 올린 페이지는 건너뜀
                                    dialog.progress += 1.0f;
                                    this.publishProgress();
                                }
                                ++index;
                                continue;
                            }
                            // The loop ended because of a cancel. The request is still built
                            // below, but the cancel check after fetchOrCache returns 3 before
                            // execute runs.
                            cartStore.close();
                        }
                        request.body = multipartBody;
                        // The call is prepared before the cancel check, and the request is
                        // executed only if the task is still running.
                        HttpCall call = dialog.fetchOrCache(config, request);
                        if (this.isCancelled()) {
                            result = 3;
                            break;
                        }
                        HttpBody httpBody = call.execute();
                        if (httpBody == null) {
                            cartStore.close();
                            markFailed();
                        } else {
                            // The server replies in EUC-KR JSON. The decoded text is kept in
                            // dialog.userNo and later passed to reportError as the failure detail.
                            // A reply that is not JSON, or has no "result" key, throws
                            // JSONException to the caller.
                            dialog.userNo = ImageUtils.decodeBody(httpBody.readBytes(), "euc-kr");
                            if (!new JSONObject(dialog.userNo).getString("result").equals("success")) {
                                UploadDialog.reportError(dialog, item.productType, "app_upload_preview_img", dialog.mode, item.nameLine1, dialog.userNo, currentPath);
                                markFailed();
                            } else {
                                // Progress counts every page again here, including pages already
                                // counted one by one in the loop above.
                                dialog.progress += (float) pages.size();
                                this.publishProgress();
                                // Saving uploadedCount equal to the page count marks all previews
                                // as sent. A retry then skips straight to the delegate image.
                                item.uploadedCount = pages.size();
                                cartStore.saveUploadProgress(item);
                                if (this.isCancelled()) {
                                    cartStore.close();
                                    result = 3;
                                    break;
                                }
                                // A cached 512-pixel preview is preferred. The first page is
                                // rendered only when no cache entry exists.
                                Bitmap bmp = ViewUtils.loadCachedBitmap(512, PathConstants.previewCacheDir, String.valueOf(ixriTra.bookId), ".png");
                                if (bmp == null) {
                                    bmp = BookUtils.renderIxriTraThumbnail(context, ixriTra, (IxriTraPage) pages.get(0));
                                }
                                // When no delegate bitmap can be produced, the delegate upload is
                                // skipped and the item still counts as done (2).
                                if (bmp == null) {
                                    result = 2;
                                    break;
                                }
                                // For books with layout code "H", the delegate gets a border if
                                // the type is double-sided and padding otherwise.
                                if (BookUtils.getLayoutCode(ixriTra.bookType).equals("H")) {
                                    if (BookUtils.isDoubleSided(ixriTra.bookType)) {
                                        bmp = BookUtils.addBorder(context, bmp, "");
                                    } else {
                                        bmp = BookUtils.addPadding(context, bmp, "");
                                    }
                                }
                                key = StringUtils.joinPath(string, "delegate_img.jpg");
                                File delegateFile = new File(key);
                                FileOutputStream out = new FileOutputStream(delegateFile);
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                out.close();
                                bmp.recycle();
                                if (this.isCancelled()) {
                                    cartStore.close();
                                    result = 3;
                                    break;
                                }
                                // uploadDelegateImage returning true means success, so result 2.
                                // Returning false falls through to result 1.
                                if (uploadDelegateImage(item, cachedName, delegateFile)) {
                                    result = 2;
                                    break;
                                }
                            }
                        }
                    }
                    // Every path that breaks out of "failed", or falls out of the inner branches
                    // without setting a result, ends here as a failure.
                    result = 1;
                    break;
                }
                // Only 2 continues to the shared completion step. 1 and 3 are returned directly.
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 9: {
                // 캘린더
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                CalendarBook calendar = item.getCalendarData(cartStore);
                // Calendar pages need the context to be built, unlike the ixritra pages.
                Vector pages = calendar.buildPages(dialog.context, false);
                Context context = dialog.context;
                String key = UploadFileNames.buildFileName(context, item, cachedName);
                HttpClientConfig config = ImageUtils.newHttpConfig();
                HttpRequest request = new HttpRequest(key);
                MultipartRequest multipartBody = new MultipartRequest(this, request, new CallbackRouter(0));
                multipartBody.addPart("user_id", new FormField(dialog.mode));
                multipartBody.addPart("basket_no", new FormField(item.nameLine1));
                int index = 0;
                int result;
                while (true) {
                    failed:
                    {
                        if (index < pages.size()) {
                            if (!this.isCancelled()) {
                                pageDone:
                                {
                                    if (index >= item.uploadedCount) {
                                        CalendarPage calendarPage = (CalendarPage) pages.get(index);
                                        String saveFn = String.format("%s%02d_preview.jpg", string, index + 1);
                                        currentPath = saveFn;
                                        saveFailed:
                                        {
                                            try {
                                                Bitmap bm;
                                                // Page type 33 is scaled so its size maps onto 519
                                                // units. Other calendar pages are rendered at a
                                                // fixed scale of 2.
                                                if (calendarPage.pageType == 33) {
                                                    bm = BookUtils.renderPreviewCalendarPage(context, calendar, calendarPage, calendarPage.getSize() / 519.0f);
                                                } else {
                                                    bm = BookUtils.renderPreviewCalendarPage(context, calendar, calendarPage, 2.0f);
                                                }
                                                if (bm == null) {
                                                    break saveFailed;
                                                }
                                                FileOutputStream out = new FileOutputStream(new File(saveFn));
                                                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                out.flush();
                                                out.close();
                                                bm.recycle();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                break saveFailed;
                                            }
                                            if (this.isCancelled()) {
                                                cartStore.close();
                                                markFailed();
                                                result = 3;
                                                break;
                                            }
                                            PreviewParts.addFile(new File(saveFn), multipartBody, "preview");
                                            break pageDone;
                                        }
                                        UploadDialog.reportError(dialog, item.productType, "app_upload_preview_img", dialog.mode, item.nameLine1,
                                                "saveNewCalendarBitmap Error.", currentPath);
                                        cartStore.close();
                                        markFailed();
                                        break failed;
                                    }
                                    dialog.progress += 1.0f;
                                    this.publishProgress();
                                }
                                ++index;
                                continue;
                            }
                            cartStore.close();
                        }
                        request.body = multipartBody;
                        HttpCall call = dialog.fetchOrCache(config, request);
                        if (this.isCancelled()) {
                            result = 3;
                            break;
                        }
                        HttpBody httpBody = call.execute();
                        if (httpBody == null) {
                            cartStore.close();
                            markFailed();
                        } else {
                            dialog.userNo = ImageUtils.decodeBody(httpBody.readBytes(), "euc-kr");
                            if (!new JSONObject(dialog.userNo).getString("result").equals("success")) {
                                UploadDialog.reportError(dialog, item.productType, "app_upload_preview_img", dialog.mode, item.nameLine1, dialog.userNo, currentPath);
                                markFailed();
                            } else {
                                dialog.progress += (float) pages.size();
                                this.publishProgress();
                                item.uploadedCount = pages.size();
                                cartStore.saveUploadProgress(item);
                                if (this.isCancelled()) {
                                    cartStore.close();
                                    result = 3;
                                    break;
                                }
                                Bitmap bmp = ViewUtils.loadCachedBitmap(512, PathConstants.previewCacheDir, String.valueOf(calendar.bookId), ".png");
                                if (bmp == null) {
                                    // The fallback delegate is page 0 rendered with the same size
                                    // / 519 scale used for type 33 pages.
                                    float scale = ((CalendarPage) pages.get(0)).getSize() / 519.0f;
                                    bmp = BookUtils.renderPreviewCalendarPage(context, calendar, (CalendarPage) pages.get(0), scale);
                                }
                                if (bmp == null) {
                                    result = 2;
                                    break;
                                }
                                key = StringUtils.joinPath(string, "delegate_img.jpg");
                                File delegateFile = new File(key);
                                FileOutputStream out = new FileOutputStream(delegateFile);
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                out.close();
                                bmp.recycle();
                                if (this.isCancelled()) {
                                    cartStore.close();
                                    result = 3;
                                    break;
                                }
                                if (uploadDelegateImage(item, cachedName, delegateFile)) {
                                    result = 2;
                                    break;
                                }
                            }
                        }
                    }
                    result = 1;
                    break;
                }
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 10: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                DicaBook dicaBook = item.getDicaBookData(cartStore);
                Vector pages = dicaBook.buildPages(false);
                String key = UploadFileNames.buildFileName(dialog.context, item, cachedName);
                HttpClientConfig config = ImageUtils.newHttpConfig();
                HttpRequest request = new HttpRequest(key);
                MultipartRequest multipartBody = new MultipartRequest(this, request, new CallbackRouter(0));
                multipartBody.addPart("user_id", new FormField(dialog.mode));
                multipartBody.addPart("basket_no", new FormField(item.nameLine1));
                int index = 0;
                int result;
                while (true) {
                    failed:
                    {
                        if (index < pages.size()) {
                            if (!this.isCancelled()) {
                                pageDone:
                                {
                                    if (index >= item.uploadedCount) {
                                        DicaBookPage dicaPage = (DicaBookPage) pages.get(index);
                                        String saveFn = String.format("%s%02d_preview.jpg", string, index + 1);
                                        currentPath = saveFn;
                                        DicaBookPage firstPage = (DicaBookPage) pages.get(0);
                                        saveFailed:
                                        {
                                            try {
                                                // Full-size book types are scaled so the page size
                                                // maps onto 800 units. Other types use a fixed scale
                                                // of 2.
                                                float scale = BookUtils.isFullSizeBook(dicaBook.bookType) ? dicaPage.getSize() / 800.0f : 2.0f;
                                                Bitmap bm = BookUtils.renderDicaPage(dialog.context, dicaBook, dicaPage, firstPage, scale);
                                                if (bm == null) {
                                                    break saveFailed;
                                                }
                                                FileOutputStream out = new FileOutputStream(new File(saveFn));
                                                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                out.flush();
                                                out.close();
                                                bm.recycle();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                break saveFailed;
                                            }
                                            if (this.isCancelled()) {
                                                cartStore.close();
                                                markFailed();
                                                result = 3;
                                                break;
                                            }
                                            PreviewParts.addFile(new File(saveFn), multipartBody, "preview");
                                            break pageDone;
                                        }
                                        UploadDialog.reportError(dialog, item.productType, "app_upload_preview_img", dialog.mode, item.nameLine1,
                                                "saveDicaBookBitmap Error.", currentPath);
                                        cartStore.close();
                                        markFailed();
                                        break failed;
                                    }
                                    dialog.progress += 1.0f;
                                    this.publishProgress();
                                }
                                ++index;
                                continue;
                            }
                            cartStore.close();
                        }
                        request.body = multipartBody;
                        HttpCall call = dialog.fetchOrCache(config, request);
                        if (this.isCancelled()) {
                            result = 3;
                            break;
                        }
                        HttpBody httpBody = call.execute();
                        if (httpBody == null) {
                            cartStore.close();
                            markFailed();
                        } else {
                            dialog.userNo = ImageUtils.decodeBody(httpBody.readBytes(), "euc-kr");
                            if (!new JSONObject(dialog.userNo).getString("result").equals("success")) {
                                UploadDialog.reportError(dialog, item.productType, "app_upload_preview_img", dialog.mode, item.nameLine1, dialog.userNo, currentPath);
                                markFailed();
                            } else {
                                dialog.progress += (float) pages.size();
                                this.publishProgress();
                                item.uploadedCount = pages.size();
                                cartStore.saveUploadProgress(item);
                                if (this.isCancelled()) {
                                    cartStore.close();
                                    result = 3;
                                    break;
                                }
                                Bitmap bmp = ViewUtils.loadCachedBitmap(512, PathConstants.previewCacheDir, String.valueOf(dicaBook.bookId), ".png");
                                if (bmp == null) {
                                    DicaBookPage firstPage = (DicaBookPage) pages.get(0);
                                    // The fallback delegate for this type is a cover rendering
                                    // built from the first page.
                                    bmp = BookUtils.renderDicaCover(dialog.context, dicaBook, firstPage);
                                }
                                if (bmp == null) {
                                    result = 2;
                                    break;
                                }
                                key = StringUtils.joinPath(string, "delegate_img.jpg");
                                File delegateFile = new File(key);
                                FileOutputStream out = new FileOutputStream(delegateFile);
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                out.close();
                                bmp.recycle();
                                if (this.isCancelled()) {
                                    cartStore.close();
                                    result = 3;
                                    break;
                                }
                                if (uploadDelegateImage(item, cachedName, delegateFile)) {
                                    result = 2;
                                    break;
                                }
                            }
                        }
                    }
                    result = 1;
                    break;
                }
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 21: {
                // This helper reports success as a boolean. On false, the failure is reported here
                // using whatever is currently in dialog.userNo and currentPath.
                if (!uploadPreviewsForType21(item, cartStore, cachedName, string)) {
                    UploadDialog.reportError(dialog, item.productType, "app_upload_preview_img", dialog.mode, item.nameLine1, dialog.userNo, currentPath);
                    cartStore.close();
                    markFailed();
                    return 1;
                }
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                break;
            }
            case 25: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadPreviewsForType25(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 32: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadPreviewsForType32(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            // Types 35 and 36 upload nothing in this step. They only advance progress by one
            // before completion.
            case 35: {
                dialog.progress += 1.0f;
                this.publishProgress();
                break;
            }
            case 36: {
                dialog.progress += 1.0f;
                this.publishProgress();
                break;
            }
            case 26: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadPreviewsForType26(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 30: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadPreviewsForType30(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 27: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadPreviewsForType27(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 11: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadPreviewsForType11(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 8: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadPreviewsForType8(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 13: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                dialog.currentPath = "app_upload_delegate_img";
                dialog.stage = item.productType;
                // This type has no preview pages. Only the stored delegate image for the item is
                // uploaded, under the mode app_upload_delegate_img.
                PhotoFrame frame = item.getNewPhotoFrameData(cartStore);
                UploadDialog dialog1 = this.owner;
                ImageUtils.prepareContext(dialog1.getContext());
                // The URL carries the server number from nameLine2 and the book type code.
                // cachedName is joined after the query string.
                String key = StringUtils.joinPath(UrlBuilder.build("https://app100.photoprint.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no="
                        + item.nameLine2, "&book_type=").append(BookUtils.getBookTypeCode(frame.bookType)).toString(), cachedName);
                HttpClientConfig config = ImageUtils.newHttpConfig();
                HttpRequest request = new HttpRequest(key);
                MultipartBody multipartBody = new MultipartRequest(this, request, new CallbackRouter(0));
                multipartBody.addPart("user_id", new FormField(dialog1.mode));
                multipartBody.addPart("basket_no", new FormField(item.nameLine1));
                File file = new File(BookUtils.getItemPath(item.itemId));
                // The file is sent under the field "delegate" with the fixed name
                // delegate_img.jpg, whatever its path on disk.
                multipartBody.addPart("delegate", new FilePart(file, ContentTypes.imageType, "delegate_img.jpg"));
                request.body = multipartBody;
                HttpCall call = dialog1.fetchOrCache(config, request);
                int result;
                if (!this.isCancelled()) {
                    HttpBody httpBody = call.execute();
                    if (httpBody == null) {
                        UploadDialog.reportError(dialog1, item.productType, "app_upload_delegate_img", dialog1.mode, item.nameLine1, "resEntity is null.",
                                "delegate이미지 업로드에 실패했습니다.");
                        markFailed();
                        result = 1;
                    } else {
                        dialog1.userNo = ImageUtils.decodeBody(httpBody.readBytes(), "euc-kr");
                        if (new JSONObject(dialog1.userNo).getString("result").equals("success")) {
                            dialog1.progress += 1.0f;
                            this.publishProgress();
                            result = 2;
                        } else {
                            UploadDialog.reportError(dialog1, item.productType, "app_upload_delegate_img", dialog1.mode, item.nameLine1, dialog1.userNo,
                                    "delegate이미지 업로드에 실패했습니다.");
                            markFailed();
                            result = 1;
                        }
                    }
                } else {
                    result = 1;
                }
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 20: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = item.productType;
                int result = uploadPreviewsForType20(cartStore, item);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 23: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = item.productType;
                int result = uploadPreviewsForType23(cartStore, item, cachedName);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 24: {
                // The results of types 24 and 29 are ignored, so these always reach the completion
                // step.
                uploadPreviewsForType24(cartStore, item);
                break;
            }
            case 29: {
                uploadPreviewsForType29(cartStore, item);
                break;
            }
            case 28: {
                // For type 28, a false result returns 1 without closing cartStore or marking the
                // item failed here.
                if (!uploadPreviewsForType28(cartStore, item)) {
                    return 1;
                }
                break;
            }
            case 2: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                dialog.currentPath = "app_upload_delegate_img";
                dialog.stage = item.productType;
                int result = uploadDelegateForType2(item, cachedName);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 5: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = item.productType;
                int result = uploadPreviewsForType5(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 6: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = item.productType;
                int result = uploadPreviewsForType6(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 14: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                UploadDialog.setCurrentPath(dialog, "app_upload_preview_img");
                UploadDialog.setStage(dialog, item.productType);
                int result = uploadPreviewsForType14(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 19: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                UploadDialog.setCurrentPath(dialog, "app_upload_preview_img");
                UploadDialog.setStage(dialog, item.productType);
                int result = uploadPreviewsForType19(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 22: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                UploadDialog.setCurrentPath(dialog, "app_upload_preview_img");
                UploadDialog.setStage(dialog, item.productType);
                int result = uploadPreviewsForType22(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 15: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                UploadDialog.setCurrentPath(dialog, "app_upload_preview_img");
                UploadDialog.setStage(dialog, item.productType);
                int result = uploadPreviewsForType15(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 7:
            case 17: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                UploadDialog.setCurrentPath(dialog, "app_upload_preview_img");
                UploadDialog.setStage(dialog, item.productType);
                int result = uploadPreviewsForTypes7And17(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 16: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                UploadDialog.setCurrentPath(dialog, "app_upload_preview_img");
                UploadDialog.setStage(dialog, item.productType);
                int result = uploadPreviewsForType16(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 3: {
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = item.productType;
                int result = uploadPreviewsForType3(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 18: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                // Output books differ from the other paged types: uploadedCount is neither read
                // nor written, so every run renders and sends all pages.
                OutputBook output = item.getOutputData(cartStore);
                Context context = dialog.context;
                Vector pages = output.buildPages(false);
                String key = UploadFileNames.buildFileName(dialog.context, item, cachedName);
                HttpClientConfig config = ImageUtils.newHttpConfig();
                HttpRequest request = new HttpRequest(key);
                MultipartBody multipartBody = new MultipartRequest(this, request, new CallbackRouter(0));
                multipartBody.addPart("user_id", new FormField(dialog.mode));
                multipartBody.addPart("basket_no", new FormField(item.nameLine1));
                int index = 0;
                int result;
                while (true) {
                    failed:
                    {
                        if (index < pages.size()) {
                            if (!this.isCancelled()) {
                                OutputPage outputPage = (OutputPage) pages.get(index);
                                // File numbering here starts at 00, from index, not index + 1 as
                                // in the other types.
                                String saveFn = String.format("%s%02d_preview.jpg", string, index);
                                currentPath = saveFn;
                                saveFailed:
                                {
                                    try {
                                        Bitmap bm;
                                        // Page type 22 uses a separate renderer.
                                        if (outputPage.pageType == 22) {
                                            bm = BookUtils.renderOutputSpecialPage(context, outputPage);
                                        } else {
                                            bm = BookUtils.renderOutputPage(context, outputPage);
                                        }
                                        if (bm == null) {
                                            break saveFailed;
                                        }
                                        FileOutputStream out = new FileOutputStream(new File(saveFn));
                                        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        out.flush();
                                        out.close();
                                        bm.recycle();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        break saveFailed;
                                    }
                                    if (this.isCancelled()) {
                                        cartStore.close();
                                        markFailed();
                                        result = 3;
                                        break;
                                    }
                                    // Parts are added directly as FilePart, not through
                                    // PreviewParts.addFile as in the other types.
                                    multipartBody.addPart("preview", new FilePart(new File(saveFn)));
                                    ++index;
                                    continue;
                                }
                                UploadDialog.reportError(dialog, item.productType, "app_upload_preview_img", dialog.mode, item.nameLine1, "saveOutPutBitmap Error.", currentPath);
                                cartStore.close();
                                markFailed();
                                break failed;
                            }
                            cartStore.close();
                        }
                        request.body = multipartBody;
                        HttpCall call = dialog.fetchOrCache(config, request);
                        if (this.isCancelled()) {
                            result = 3;
                            break;
                        }
                        HttpBody httpBody = call.execute();
                        if (httpBody == null) {
                            cartStore.close();
                            markFailed();
                        } else {
                            dialog.userNo = ImageUtils.decodeBody(httpBody.readBytes(), "euc-kr");
                            if (!new JSONObject(dialog.userNo).getString("result").equals("success")) {
                                UploadDialog.reportError(dialog, item.productType, "app_upload_preview_img", dialog.mode, item.nameLine1, dialog.userNo, currentPath);
                                markFailed();
                            } else {
                                dialog.progress += (float) pages.size();
                                this.publishProgress();
                                if (this.isCancelled()) {
                                    cartStore.close();
                                    result = 3;
                                    break;
                                }
                                Bitmap bmp = ViewUtils.loadCachedBitmap(512, PathConstants.outputCacheDir, String.valueOf(output.bookId), ".png");
                                if (bmp == null) {
                                    bmp = BookUtils.renderOutputPage(context, (OutputPage) pages.get(0));
                                }
                                if (bmp == null) {
                                    result = 2;
                                    break;
                                }
                                key = StringUtils.joinPath(string, "delegate_img.jpg");
                                File delegateFile = new File(key);
                                FileOutputStream out = new FileOutputStream(delegateFile);
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                out.close();
                                bmp.recycle();
                                if (this.isCancelled()) {
                                    cartStore.close();
                                    result = 3;
                                    break;
                                }
                                if (uploadDelegateImage(item, cachedName, delegateFile)) {
                                    result = 2;
                                    break;
                                }
                            }
                        }
                    }
                    result = 1;
                    break;
                }
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 0: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                String key = UploadFileNames.buildFileName(dialog.context, item, cachedName);
                HttpClientConfig config = ImageUtils.newHttpConfig();
                HttpRequest request = new HttpRequest(key);
                MultipartBody multipartBody = new MultipartRequest(this, request, new CallbackRouter(0));
                multipartBody.addPart("user_id", new FormField(dialog.mode));
                multipartBody.addPart("basket_no", new FormField(item.nameLine1));
                int index = 0;
                int result;
                while (true) {
                    failed:
                    {
                        // Photo prints send one preview per photo in itemList, resuming past
                        // uploadedCount like the book types.
                        if (index < item.itemList.size()) {
                            if (!this.isCancelled()) {
                                if (index < item.uploadedCount) {
                                    dialog.progress += 1.0f;
                                    this.publishProgress();
                                } else {
                                    Context context = dialog.context;
                                    Long itemId = item.itemId;
                                    int pageNumber = index + 1;
                                    // An existing preview under previewRootDir is reused. A new
                                    // one is rendered only when w() returns false for that path.
                                    String previewFn = String.format("%s%d/%02d_preview.jpg", PathConstants.previewRootDir, itemId, pageNumber);
                                    if (!androidx.concurrent.futures.a_2.w(previewFn)) {
                                        String saveFn = String.format("%s%02d_preview.jpg", string, pageNumber);
                                        try {
                                            Bitmap bm = PhotoPreviews.createPreview(context, (PhotoItem) item.itemList.get(index));
                                            if (bm == null) {
                                                // 미리보기를 못 만들면 빈 이미지를 복사해 두고 예외를 던짐
                                                FileInputStream fileInputStream = new FileInputStream(PathConstants.blankImagePath);
                                                FileOutputStream fileOutputStream = new FileOutputStream(saveFn);
                                                FileChannel srcChannel = fileInputStream.getChannel();
                                                FileChannel dstChannel = fileOutputStream.getChannel();
                                                srcChannel.transferTo(0L, srcChannel.size(), dstChannel);
                                                fileInputStream.close();
                                                fileOutputStream.close();
                                                // The exception message carries the preview path and
                                                // the source photo path, separated by a tab.
                                                previewFn = previewFn + "\t" + ((PhotoItem) item.itemList.get(index)).path;
                                                throw new UploadException(item, previewFn, "Preview Image Make Error");
                                            }
                                            // This local is never used. saveBitmap decides the
                                            // actual format.
                                            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                            ImageUtils.saveBitmap(bm, saveFn);
                                            if (!bm.isRecycled()) {
                                                bm.recycle();
                                            }
                                            previewFn = saveFn;
                                        } catch (OutOfMemoryError e1) {
                                            throw new UploadException(item, previewFn, "OutOfMemoryError.");
                                        }
                                    }
                                    File file = new File(previewFn);
                                    // When no preview file exists, the blank image is sent in its
                                    // place, so the part count still matches itemList.
                                    if (!file.exists()) {
                                        file = new File(PathConstants.blankImagePath);
                                    }
                                    FilePart filePart = new FilePart(file);
                                    if (this.isCancelled()) {
                                        cartStore.close();
                                        markFailed();
                                        break failed;
                                    }
                                    multipartBody.addPart("preview", filePart);
                                    currentPath = filePart.file.getPath();
                                }
                                ++index;
                                continue;
                            }
                            cartStore.close();
                        }
                        request.body = multipartBody;
                        HttpCall call = dialog.fetchOrCache(config, request);
                        if (this.isCancelled()) {
                            result = 3;
                            break;
                        }
                        HttpBody httpBody = call.execute();
                        if (httpBody == null) {
                            cartStore.close();
                            markFailed();
                        } else {
                            dialog.userNo = ImageUtils.decodeBody(httpBody.readBytes(), "euc-kr");
                            if (new JSONObject(dialog.userNo).getString("result").equals("success")) {
                                // Progress is published before it is increased, so the UI may show
                                // the old value until the next publish.
                                this.publishProgress();
                                dialog.progress += (float) item.itemList.size();
                                item.uploadedCount = item.itemList.size();
                                cartStore.saveUploadProgress(item);
                                result = 2;
                                break;
                            }
                            UploadDialog.reportError(dialog, item.productType, "app_upload_preview_img", dialog.mode, item.nameLine1, dialog.userNo, currentPath);
                            markFailed();
                        }
                    }
                    result = 1;
                    break;
                }
                if (result != 2) {
                    return result;
                }
                if (this.isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                break;
            }
            default:
                break;
        }

        // Shared completion step: it marks the item as past the preview stage (pageIndexA = 4) and
        // resets uploadedCount to 0 for the next stage. Both values are saved.
        item.pageIndexA = 4;
        cartStore.saveUploadStatus(item);
        item.uploadedCount = 0;
        cartStore.saveUploadProgress(item);
        return 2;
    }
}
