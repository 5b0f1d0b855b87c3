package app.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import call.HttpBody;
import call.HttpCall;
import client.HttpClientConfig;
import com.facebook.C_2;
import app.ixritra.db.CartStore;
import helpers.CursorValues;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;
import mime.ContentTypes;
import multipart.MultipartBody;
import org.json.JSONException;
import org.json.JSONObject;
import pack.PackLoader;
import parts.FilePart;
import parts.FormField;
import app.model.PackPageItem;
import app.model.PackTheme;
import app.model.PhotoButtonTemplate;
import app.model.PhotoPackInfo;
import app.model.PrintItem;
import fenralix.app.ViewUtils;
import fenralix.app.photocard.PhotocardOrder;
import fenralix.app.photocard.PhotocardPage;
import fenralix.app.photopack.PackOrder;
import fenralix.app.photoprint.id.PhotoFile;
import request.HttpRequest;
import text.StringUtils;
import url.UrlBuilder;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;

public final class UploadTask extends AsyncTask {
    public final UploadActivity owner;
    public String currentPath = "";

    // Uploads one preview per photo of the book, then its delegate image; returns 2 on success, 1 otherwise.
    public final int uploadPreviews(PrintItem item, CartStore cart, String pageType, String folderPath) throws IOException, JSONException {
        long itemId = item.itemId;
        UploadActivity activity = this.owner;
        PhotoButtonTemplate book = cart.loadIxritra(activity.context, itemId);
        StringBuilder urlBuilder = UrlBuilder.startBuilder(CursorValues.resolveUrl(activity.context,
                "https://app100.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(item.nameLine2)
                .toString(), "&book_type=");
        String afterUrl = StringUtils.appendBookType(CursorValues.buildUploadUrl(item, activity.context, urlBuilder), pageType);
        HttpClientConfig config = new HttpClientConfig(null);
        HttpRequest request = new HttpRequest(afterUrl);
        MultipartUploadRequest multipartRequest = new MultipartUploadRequest(this, request, new UploadOptions(0));
        multipartRequest.addField("user_id", new FormField(activity.mode));
        multipartRequest.addField("basket_no", new FormField(item.nameLine1));
        int i = 0;
        ArrayList photoFiles;
        while (true) {
            photoFiles = book.photoFiles;
            if (i >= photoFiles.size()) {
                break;
            }
            int i2 = i + 1;
            // Book previews are numbered from 01, so the third photo is written to folderPath +
            // "03_preview.jpg".
            String afterNumber = String.format("%s%02d_preview.jpg", folderPath, Integer.valueOf(i2));
            currentPath = afterNumber;
            PhotoFile photoFile = (PhotoFile) photoFiles.get(i);
            try {
                Bitmap bitmap = photoFile.getBitmap();
                // A photo that yields no bitmap aborts the whole item. No request is sent with a
                // partial set of previews.
                if (bitmap == null) {
                    cart.close();
                    markFailed();
                    return 1;
                }
                ImageUtils.saveBitmap(bitmap, afterNumber);
                // The bitmap is recycled as soon as it is written, so only one full image is in
                // memory at a time during the loop.
                bitmap.recycle();
            } catch (OutOfMemoryError e) {
                UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, "OutOfMemoryError.", currentPath);
                cart.close();
                markFailed();
                return 1;
            } catch (Exception e2) {
                UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, "Exception Error.", currentPath);
                cart.close();
                markFailed();
                return 1;
            }
            CursorValues.addFile(new File(afterNumber), multipartRequest, "preview");
            i = i2;
        }
        request.body = multipartRequest;
        HttpCall call = activity.fetchOrCache(config, request);
        // A cancel noticed here skips the network call and the method returns 1, not 3.
        if (!isCancelled()) {
            HttpBody body2 = call.execute();
            if (body2 == null) {
                cart.close();
                markFailed();
                return 1;
            }
            activity.userNo = ImageUtils.decodeString(body2.getBytes(), "euc-kr");
            // The response is decoded as EUC-KR, kept in activity.userNo, and must be a JSON
            // object whose "result" is "success". Any other value, or a missing key, fails the
            // upload.
            if (!new JSONObject(activity.userNo).getString("result").equals("success")) {
                UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, activity.userNo, currentPath);
                markFailed();
                return 1;
            }
            // Progress grows by one unit per photo only after the server accepts the whole batch.
            // The delegate step adds the final unit.
            activity.progress += (float) photoFiles.size();
            publishProgress(new Void[0]);
            activity.currentPath = "app_upload_delegate_img";
            activity.stage = item.productType;
            StringBuilder delegateUrlBuilder = UrlBuilder.startBuilder(CursorValues.resolveUrl(activity.context,
                    "https://app100.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=")
                    .append(item.nameLine2).toString(), "&book_type=");
            String delegateAfterUrl = StringUtils.appendBookType(CursorValues.buildUploadUrl(item, activity.context, delegateUrlBuilder), pageType);
            HttpClientConfig delegateConfig = ImageUtils.createClientConfig();
            HttpRequest delegateRequest = new HttpRequest(delegateAfterUrl);
            MultipartBody delegateMultipartRequest = new MultipartUploadRequest(this, delegateRequest, new UploadOptions(0));
            delegateMultipartRequest.addField("user_id", new FormField(activity.mode));
            delegateMultipartRequest.addField("basket_no", new FormField(item.nameLine1));
            // The delegate image is read from the item's stored photo path. It is not rendered
            // here, so that file must already exist.
            File delegateFile = new File(BookUtils.getPhotoPath(item.itemId));
            currentPath = BookUtils.getPhotoPath(item.itemId);
            delegateMultipartRequest.addField("delegate", new FilePart(delegateFile, ContentTypes.JPEG, "delegate_img.jpg"));
            delegateRequest.body = delegateMultipartRequest;
            HttpCall delegateCall = activity.fetchOrCache(delegateConfig, delegateRequest);
            if (!isCancelled()) {
                HttpBody delegateMultipartResponse = delegateCall.execute();
                if (delegateMultipartResponse == null) {
                    UploadActivity.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, "",
                            "대표이미지 업로드에 실패하였습니다.");
                    markFailed();
                    return 1;
                }
                activity.userNo = ImageUtils.decodeString(delegateMultipartResponse.getBytes(), "euc-kr");
                if (!new JSONObject(activity.userNo).getString("result").equals("success")) {
                    UploadActivity.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, activity.userNo, currentPath);
                    markFailed();
                    return 1;
                }
                activity.progress += 1.0F;
                publishProgress(new Void[0]);
                return 2;
            }
        }
        // This is reached only when the task was cancelled before either request ran.
        return 1;
    }

    // Uploads both sides of every photo card as previews, then the delegate image;
    // returns 2 on success, 3 when cancelled and 1 otherwise.
    public final int uploadPhotoCard(PrintItem item, CartStore cart, String pageType, String folderPath) throws IOException, JSONException {
        PhotocardOrder photocardOrder = item.getPhotoCardData(cart);
        UploadActivity activity = this.owner;
        Context context = activity.context;
        Vector<PhotocardPage> pages = photocardOrder.getPages();
        StringBuilder urlBuilder = UrlBuilder.startBuilder(CursorValues.resolveUrl(activity.context,
                "https://app100.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(item.nameLine2)
                .toString(), "&book_type=");
        String afterUrl = StringUtils.appendBookType(CursorValues.buildUploadUrl(item, activity.context, urlBuilder), pageType);
        HttpClientConfig config = ImageUtils.createClientConfig();
        HttpRequest request = new HttpRequest(afterUrl);
        MultipartBody multipartRequest = new MultipartUploadRequest(this, request, new UploadOptions(0));
        multipartRequest.addField("user_id", new FormField(activity.mode));
        multipartRequest.addField("basket_no", new FormField(item.nameLine1));
        int previewIndex = 0;
        // Pages come in front/back pairs, so an odd trailing page is never previewed. Example: 5
        // pages give 2 pairs and page 4 is skipped.
        int pairCount = pages.size() / 2;
        for (int pairIndex = 0; pairIndex < pairCount; pairIndex++) {
            int pageIndex = pairIndex * 2;
            PhotocardPage front = pages.get(pageIndex);
            PhotocardPage back = pages.get(pageIndex + 1);
            // The loop runs cardCount * 2 times per pair, alternating front and back, and the
            // bound is read from the front page only.
            int pageLimit = pages.get(pageIndex).cardCount * 2;
            for (int photoIndex = 0; photoIndex < pageLimit; photoIndex++) {
                // A cancel ends only the inner loop for this pair. The outer loop still adds
                // progress and moves on to later pairs, where each check breaks again.
                if (isCancelled()) {
                    // Stops this pair only; the remaining pairs check again
                    cart.close();
                    break;
                }
                // Even steps render the front and odd steps the back, so the previews interleave
                // front, back, front, back.
                PhotocardPage page = photoIndex % 2 == 0 ? front : back;
                // Photo-card previews are numbered from 00 and keep counting across pairs, unlike
                // book previews, which start at 01.
                String previewPath = String.format("%s%02d_preview.jpg", folderPath, Integer.valueOf(previewIndex));
                currentPath = previewPath;
                boolean saved;
                try {
                    Bitmap previewBitmap = BookUtils.renderPhotoCard(activity.context, page, true);
                    if (previewBitmap != null) {
                        File previewFile = new File(previewPath);
                        FileOutputStream stream = new FileOutputStream(previewFile);
                        previewBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.flush();
                        stream.close();
                        previewBitmap.recycle();
                        saved = true;
                    } else {
                        saved = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    saved = false;
                }
                if (!saved) {
                    UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, "savePhotoCardBitmap Error.", currentPath);
                    cart.close();
                    markFailed();
                    return 1;
                }
                // This second check follows the slow render, so a cancel during it returns 3 and
                // does not add the file.
                if (isCancelled()) {
                    cart.close();
                    markFailed();
                    return 3;
                }
                File file = new File(previewPath);
                multipartRequest.addField("preview", new FilePart(file));
                previewIndex++;
            }
            // Each finished pair adds 2 to progress, whatever its card count.
            activity.progress += 2.0F;
        }
        request.body = multipartRequest;
        HttpCall call = activity.fetchOrCache(config, request);
        // A cancel here returns 3 without closing the cart or marking failure, unlike the cancel
        // inside the loop.
        if (isCancelled()) {
            return 3;
        }
        HttpBody body = call.execute();
        if (body == null) {
            cart.close();
            markFailed();
        } else {
            activity.userNo = ImageUtils.decodeString(body.getBytes(), "euc-kr");
            if (new JSONObject(activity.userNo).getString("result").equals("success")) {
                publishProgress(new Void[0]);
                if (isCancelled()) {
                    cart.close();
                    return 3;
                }
                // A stored 512-pixel thumbnail named by the order id is preferred. The first page
                // is rendered only when that thumbnail is absent.
                Bitmap delegateBitmap = ViewUtils.renderThumbnail(512, PathConstants.basePath, String.valueOf(photocardOrder.orderId), ".png");
                if (delegateBitmap == null) {
                    delegateBitmap = BookUtils.renderPhotoCard(activity.context, pages.get(0), true);
                }
                // If neither source gives a bitmap, no delegate is uploaded and the method still
                // returns 2.
                if (delegateBitmap != null) {
                    String delegatePath = StringUtils.appendBookType(folderPath, "delegate_img.jpg");
                    File file = new File(delegatePath);
                    FileOutputStream stream = new FileOutputStream(file);
                    // The image is saved as PNG even though the file name ends in .jpg.
                    delegateBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                    delegateBitmap.recycle();
                    if (isCancelled()) {
                        cart.close();
                        return 3;
                    }
                    // The delegate upload is handled by a separate method, and its failure returns
                    // 1 here.
                    if (!uploadDelegateImage(item, pageType, file)) {
                        return 1;
                    }
                }
                return 2;
            }
            UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, activity.userNo, currentPath);
            markFailed();
        }
        return 1;
    }

    // Uploads the cover sides and pages of a photo pack as previews, then its delegate image;
    // returns 2 on success, 1 otherwise.
    public final int uploadPhotoPack(PrintItem item, CartStore cart, String pageType, String folderPath) throws IOException, JSONException {
        new ArrayList<>();
        PhotoPackInfo photoPackInfo = cart.loadPhotoPack(item.itemId);
        UploadActivity activity = this.owner;
        C_2 themeStore = new C_2(activity.context, 4);
        themeStore.P();
        PackTheme loadTheme = themeStore.G(photoPackInfo.packId);
        themeStore.v();
        // The theme is passed to the pack loader as name, sub-name and code joined by '^'.
        String themeInfo = loadTheme.themeName + '^' + loadTheme.themeSubName + '^' + loadTheme.themeCode;
        PackLoader packLoader = new PackLoader(activity.context, photoPackInfo.packCode, 6);
        int layout = loadTheme.layout;
        PackOrder packOrder = packLoader.load(activity.context, themeInfo, layout);
        new ArrayList<>();
        ArrayList coverItems = new ArrayList<>();
        ArrayList packPages = BookUtils.buildPackPages(packOrder, loadTheme, coverItems, activity.context);
        // An empty code means the pack has no main side. Its preview is then skipped and numbering
        // starts at 00 for whatever comes next.
        boolean mainSideEmpty = packOrder.mainSide.code.equals("");
        ArrayList photoFiles = photoPackInfo.photoFiles;
        int previewIndex;
        if (!mainSideEmpty) {
            String format = String.format("%s%02d_preview.jpg", folderPath, Integer.valueOf(0));
            currentPath = format;
            try {
                // Only a main side with a photo consumes photo 0. This shifts the photo index used
                // for every later even page.
                PhotoFile photoFile = packOrder.mainSide.hasPhoto ? (PhotoFile) photoFiles.get(0) : null;
                Bitmap packPageBitmap = BookUtils.renderPackPage(activity.context, (PackPageItem) coverItems.get(0), photoFile, loadTheme.themeName);
                if (packPageBitmap == null) {
                    cart.close();
                    markFailed();
                    return 1;
                }
                // Previews are capped at 300 pixels on the longer edge. Smaller renders are saved
                // unscaled.
                if (Math.max(packPageBitmap.getWidth(), packPageBitmap.getHeight()) > 300) {
                    packPageBitmap = ImageUtils.scaleBitmap(300, packPageBitmap);
                }
                ImageUtils.saveBitmap(packPageBitmap, format);
                if (packPageBitmap != null) {
                    packPageBitmap.recycle();
                }
            } catch (OutOfMemoryError e) {
                UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, "OutOfMemoryError.", currentPath);
                cart.close();
                markFailed();
                return 1;
            } catch (Exception e2) {
                UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, e2.getMessage(), currentPath);
                cart.close();
                markFailed();
                return 1;
            }
            StringBuilder builder = UrlBuilder.startBuilder(CursorValues.resolveUrl(activity.context,
                    "https://app100.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=")
                    .append(item.nameLine2).toString(), "&book_type=");
            String afterUrl = StringUtils.appendBookType(CursorValues.buildUploadUrl(item, activity.context, builder), pageType);
            HttpClientConfig config = ImageUtils.createClientConfig();
            HttpRequest request = new HttpRequest(afterUrl);
            MultipartUploadRequest multipartRequest = new MultipartUploadRequest(this, request, new UploadOptions(0));
            multipartRequest.addField("user_id", new FormField(activity.mode));
            multipartRequest.addField("basket_no", new FormField(item.nameLine1));
            CursorValues.addFile(new File(format), multipartRequest, "preview");
            request.body = multipartRequest;
            currentPath = format;
            HttpCall call = activity.fetchOrCache(config, request);
            // The main-side and sub-side previews are each sent as their own request before the
            // pages, so a later failure leaves the earlier ones already on the server.
            if (isCancelled()) {
                return 1;
            }
            HttpBody body = call.execute();
            if (body == null) {
                cart.close();
                markFailed();
                return 1;
            }
            activity.userNo = ImageUtils.decodeString(body.getBytes(), "euc-kr");
            if (!new JSONObject(activity.userNo).getString("result").equals("success")) {
                UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, activity.userNo, currentPath);
                markFailed();
                return 1;
            }
            activity.progress += 1.0F;
            publishProgress(new Void[0]);
            previewIndex = 1;
        } else {
            previewIndex = 0;
        }
        // The sub side never carries a photo and uses the second cover item. previewIndex is
        // advanced before rendering, so a failure still leaves the number consumed.
        if (!packOrder.subSide.code.equals("")) {
            String format = String.format("%s%02d_preview.jpg", folderPath, Integer.valueOf(previewIndex));
            currentPath = format;
            previewIndex++;
            try {
                Bitmap packPageBitmap = BookUtils.renderPackPage(activity.context, (PackPageItem) coverItems.get(1), null, loadTheme.themeName);
                if (packPageBitmap == null) {
                    cart.close();
                    markFailed();
                    return 1;
                }
                if (Math.max(packPageBitmap.getWidth(), packPageBitmap.getHeight()) > 300) {
                    packPageBitmap = ImageUtils.scaleBitmap(300, packPageBitmap);
                }
                ImageUtils.saveBitmap(packPageBitmap, format);
                if (packPageBitmap != null) {
                    packPageBitmap.recycle();
                }
            } catch (OutOfMemoryError e3) {
                UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, "OutOfMemoryError.", currentPath);
                cart.close();
                markFailed();
                return 1;
            } catch (Exception e4) {
                UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, e4.getMessage(), currentPath);
                cart.close();
                markFailed();
                return 1;
            }
            StringBuilder builder = UrlBuilder.startBuilder(CursorValues.resolveUrl(activity.context,
                    "https://app100.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=")
                    .append(item.nameLine2).toString(), "&book_type=");
            String afterUrl2 = StringUtils.appendBookType(CursorValues.buildUploadUrl(item, activity.context, builder), pageType);
            HttpClientConfig config2 = ImageUtils.createClientConfig();
            HttpRequest request2 = new HttpRequest(afterUrl2);
            MultipartUploadRequest body3 = new MultipartUploadRequest(this, request2, new UploadOptions(0));
            body3.addField("user_id", new FormField(activity.mode));
            body3.addField("basket_no", new FormField(item.nameLine1));
            CursorValues.addFile(new File(format), body3, "preview");
            request2.body = body3;
            currentPath = format;
            HttpCall call = activity.fetchOrCache(config2, request2);
            if (isCancelled()) {
                return 1;
            }
            HttpBody body = call.execute();
            if (body == null) {
                cart.close();
                markFailed();
                return 1;
            }
            activity.userNo = ImageUtils.decodeString(body.getBytes(), "euc-kr");
            if (!new JSONObject(activity.userNo).getString("result").equals("success")) {
                UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, activity.userNo, currentPath);
                markFailed();
                return 1;
            }
            activity.progress += 1.0F;
            publishProgress(new Void[0]);
        }
        StringBuilder builder2 = UrlBuilder.startBuilder(CursorValues.resolveUrl(activity.context,
                "https://app100.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(item.nameLine2)
                .toString(), "&book_type=");
        String afterUrl3 = StringUtils.appendBookType(CursorValues.buildUploadUrl(item, activity.context, builder2), pageType);
        HttpClientConfig config3 = ImageUtils.createClientConfig();
        HttpRequest request3 = new HttpRequest(afterUrl3);
        MultipartBody pagesRequest = new MultipartUploadRequest(this, request3, new UploadOptions(0));
        pagesRequest.addField("user_id", new FormField(activity.mode));
        pagesRequest.addField("basket_no", new FormField(item.nameLine1));
        // All page previews go into one multipart request. Each page's file is added only after it
        // has been saved.
        for (int pageIndex = 0; pageIndex < packPages.size(); pageIndex++) {
            String previewPath = String.format("%s%02d_preview.jpg", folderPath, Integer.valueOf(previewIndex));
            previewIndex++;
            try {
                PhotoFile photoFile;
                // Even pages hold a photo; odd pages are drawn without one
                if (pageIndex % 2 == 0) {
                    if (packOrder.mainSide.hasPhoto) {
                        // When the main side shows a photo, photo 0 was already used for it, so
                        // page 2k takes photo k+1; otherwise it takes photo k. Example: page 4
                        // gets photo 3 with a main-side photo and photo 2 without one.
                        photoFile = (PhotoFile) photoFiles.get(pageIndex / 2 + 1);
                    } else {
                        photoFile = (PhotoFile) photoFiles.get(pageIndex / 2);
                    }
                    // currentPath is only updated for photo pages, so an error on an odd page
                    // reports the previous photo's path.
                    currentPath = photoFile.path;
                } else {
                    photoFile = null;
                }
                Bitmap packPageBitmap2 = BookUtils.renderPackPage(activity.context, (PackPageItem) packPages.get(pageIndex), photoFile, loadTheme.themeName);
                if (packPageBitmap2 == null) {
                    cart.close();
                    markFailed();
                    return 1;
                }
                if (Math.max(packPageBitmap2.getWidth(), packPageBitmap2.getHeight()) > 300) {
                    packPageBitmap2 = ImageUtils.scaleBitmap(300, packPageBitmap2);
                }
                ImageUtils.saveBitmap(packPageBitmap2, previewPath);
                if (packPageBitmap2 != null) {
                    packPageBitmap2.recycle();
                }
            } catch (OutOfMemoryError e5) {
                UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, "OutOfMemoryError.", currentPath);
                cart.close();
                markFailed();
                return 1;
            } catch (Exception e6) {
                UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, e6.getMessage(), currentPath);
                cart.close();
                markFailed();
                return 1;
            }
            File file = new File(previewPath);
            pagesRequest.addField("preview", new FilePart(file));
        }
        request3.body = pagesRequest;
        HttpCall call = activity.fetchOrCache(config3, request3);
        if (!isCancelled()) {
            HttpBody body = call.execute();
            if (body == null) {
                cart.close();
                markFailed();
                return 1;
            }
            activity.userNo = ImageUtils.decodeString(body.getBytes(), "euc-kr");
            if (!new JSONObject(activity.userNo).getString("result").equals("success")) {
                UploadActivity.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, activity.userNo, currentPath);
                markFailed();
                return 1;
            }
            // Pages add one progress unit each once the batch is accepted, matching one unit per
            // cover side above.
            activity.progress += (float) packPages.size();
            publishProgress(new Void[0]);
            activity.currentPath = "app_upload_delegate_img";
            activity.stage = item.productType;
            StringBuilder builder3 = UrlBuilder.startBuilder(CursorValues.resolveUrl(activity.context,
                    "https://app100.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=")
                    .append(item.nameLine2).toString(), "&book_type=");
            String delegateAfterUrl2 = StringUtils.appendBookType(CursorValues.buildUploadUrl(item, activity.context, builder3), pageType);
            HttpClientConfig config4 = ImageUtils.createClientConfig();
            HttpRequest delegateRequest2 = new HttpRequest(delegateAfterUrl2);
            MultipartBody delegateMultipartRequest2 = new MultipartUploadRequest(this, delegateRequest2, new UploadOptions(0));
            delegateMultipartRequest2.addField("user_id", new FormField(activity.mode));
            delegateMultipartRequest2.addField("basket_no", new FormField(item.nameLine1));
            // The pack's delegate comes from its stored path. It is not rendered here.
            File delegateFile2 = new File(BookUtils.getPackPath(item.itemId));
            delegateMultipartRequest2.addField("delegate", new FilePart(delegateFile2, ContentTypes.JPEG, "delegate_img.jpg"));
            delegateRequest2.body = delegateMultipartRequest2;
            HttpCall delegateCall2 = activity.fetchOrCache(config4, delegateRequest2);
            if (!isCancelled()) {
                HttpBody delegateMultipartResponse2 = delegateCall2.execute();
                if (delegateMultipartResponse2 == null) {
                    UploadActivity.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, "resEntity is null.",
                            "delegate이미지 업로드에 실패했습니다.");
                    markFailed();
                    return 1;
                }
                activity.userNo = ImageUtils.decodeString(delegateMultipartResponse2.getBytes(), "euc-kr");
                if (!new JSONObject(activity.userNo).getString("result").equals("success")) {
                    UploadActivity.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, activity.userNo,
                            "delegate이미지 업로드에 실패했습니다.");
                    markFailed();
                    return 1;
                }
                activity.progress += 1.0F;
                publishProgress(new Void[0]);
                return 2;
            }
        }
        return 1;
    }
}
