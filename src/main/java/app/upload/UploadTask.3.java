package app.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import app.client.HttpClientConfig;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.content.UploadApi;
import app.errors.NetworkTimeoutException;
import app.http.HttpRequest;
import app.mime.ContentTypes;
import app.model.PrintItem;
import app.model.PrintOption;
import app.model.ProductPrintItem;
import app.multipart.MultipartBody;
import app.multipart.body.FilePart;
import app.multipart.body.FormField;
import app.net.HttpBody;
import app.net.HttpCall;
import app.network.ApiClient;
import app.ixritra.db.CartStore;
import app.request.RequestUtils;
import app.text.UrlBuilder;
import app.util.StringUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import fenralix.app.ViewUtils;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.transparentphotocard.CardInfo;
import fenralix.app.transparentphotocard.CardPage;
import fenralix.app.upload.PresignedUpload;

// Renders the preview and delegate images of print items and sends them to the server.
public final class UploadTask extends AsyncTask {
    /**
     * Activity this task reports to; each upload method reads its context and user fields and
     * writes its progress, stage and last server reply.
     */
    public final UploadActivity owner;
    /**
     * Path of the preview file being written or sent last, so a failure report can name the file
     * it stopped on.
     */
    public String currentPath = "";
    public final ApiClient listener;

    /**
     * Uploads one preview JPEG per photo of the product, then the item's delegate image. Returns 2
     * when both server replies say success and 1 on any failure or cancel; a missing bitmap, a
     * failed save or a null body also closes the cart store first.
     */
    public final int uploadPhotoPrintImages(PrintItem printItem, CartStore cartStore, String str, String str2) throws IOException, JSONException {
        PrintOption loadProduct = cartStore.loadProduct(printItem.itemId);
        UploadActivity uploadActivity = this.owner;
        StringBuilder sb = UrlBuilder.appendParam(RequestUtils.buildBaseUrl(uploadActivity.context,
                "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(printItem.nameLine2)
                .toString(), "&book_type=");
        String path = StringUtils.concatPath(RequestUtils.buildUploadUrl(printItem, uploadActivity.context, sb), str);
        HttpClientConfig defaultConfig = ImageUtils.getDefaultConfig();
        HttpRequest request = new HttpRequest(path);
        MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(this, request, new UploadOptions(0));
        multipartUploadRequest.addPart("user_id", new FormField(uploadActivity.mode));
        multipartUploadRequest.addPart("basket_no", new FormField(printItem.nameLine1));
        int i2 = 0;
        while (true) {
            ArrayList arrayList = loadProduct.photos;
            if (i2 >= arrayList.size()) {
                break;
            }
            // Preview names are 1-based and two digits wide, so photo index 0 becomes
            // "<str2>01_preview.jpg" and index 9 becomes "<str2>10_preview.jpg".
            String format = String.format("%s%02d_preview.jpg", str2, Integer.valueOf(i2 + 1));
            this.currentPath = format;
            PhotoFile photoFile = (PhotoFile) arrayList.get(i2);
            try {
                Bitmap bitmap = photoFile.getBitmap();
                // A photo that cannot be decoded ends the whole item as failed; the preview set is
                // never sent with a gap.
                if (bitmap == null) {
                    cartStore.close();
                    markFailed();
                    return 1;
                }
                ImageUtils.saveBitmap(bitmap, format);
                bitmap.recycle();
            } catch (OutOfMemoryError e) {
                UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, "OutOfMemoryError", this.currentPath);
                cartStore.close();
                markFailed();
                return 1;
            } catch (Exception e2) {
                UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, "saveBitmap2File Error.", this.currentPath);
                cartStore.close();
                markFailed();
                return 1;
            }
            // The part is added only after the file is saved, so every "preview" part points to a
            // file that exists at send time.
            RequestUtils.addFilePart(new File(format), multipartUploadRequest, "preview");
            i2++;
        }
        request.body = multipartUploadRequest;
        HttpCall fetchOrCache = uploadActivity.fetchOrCache(defaultConfig, request);
        // A cancel before the request runs returns failure without closing the cart store or
        // marking the item failed.
        if (isCancelled()) {
            return 1;
        }
        HttpBody execute = fetchOrCache.execute();
        if (execute == null) {
            cartStore.close();
            markFailed();
            return 1;
        }
        // The reply is decoded as EUC-KR and kept on the activity, so later error reports can pass
        // the raw server text on.
        uploadActivity.userNo = ImageUtils.decodeString(execute.getBytes(), "euc-kr");
        JSONObject jSONObject = new JSONObject(uploadActivity.userNo);
        // getString throws JSONException when "result" is absent; that propagates out of the
        // method instead of returning 1.
        String string = jSONObject.getString("result");
        if (string.equals("success")) {
            ArrayList arrayList2 = loadProduct.photos;
            // Progress grows by one unit per preview photo here and by one more after the delegate
            // upload succeeds.
            uploadActivity.progress += arrayList2.size();
            publishProgress(new Void[0]);
            // Stage and item name are set before the second request so any error shown from here
            // on refers to the delegate step.
            uploadActivity.currentItemName = "app_upload_delegate_img";
            uploadActivity.stage = printItem.productType;
            StringBuilder sb4 = UrlBuilder.appendParam(RequestUtils.buildBaseUrl(uploadActivity.context,
                    "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=")
                    .append(printItem.nameLine2).toString(), "&book_type=");
            String path2 = StringUtils.concatPath(RequestUtils.buildUploadUrl(printItem, uploadActivity.context, sb4), str);
            // The delegate request uses a fresh config with a null argument rather than the
            // default config used for the previews.
            HttpClientConfig httpClientConfig = new HttpClientConfig(null);
            HttpRequest request2 = new HttpRequest(path2);
            MultipartBody multipartBody = new MultipartUploadRequest(this, request2, new UploadOptions(0));
            multipartBody.addPart("user_id", new FormField(uploadActivity.mode));
            multipartBody.addPart("basket_no", new FormField(printItem.nameLine1));
            File file = new File(BookUtils.getDelegateFilePath(printItem.itemId));
            String str3 = ContentTypes.IMAGE_JPEG;
            multipartBody.addPart("delegate", new FilePart(file, str3, "delegate_img.jpg"));
            request2.body = multipartBody;
            HttpCall fetchOrCache2 = uploadActivity.fetchOrCache(httpClientConfig, request2);
            if (isCancelled()) {
                return 1;
            }
            HttpBody execute2 = fetchOrCache2.execute();
            if (execute2 == null) {
                // On this path the cart store is left open, unlike the null-body case for the
                // previews.
                UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_delegate_img", uploadActivity.mode, printItem.nameLine1, "resEntity is null.", "");
                markFailed();
                return 1;
            }
            uploadActivity.userNo = ImageUtils.decodeString(execute2.getBytes(), "euc-kr");
            JSONObject jSONObject2 = new JSONObject(uploadActivity.userNo);
            String string2 = jSONObject2.getString("result");
            if (string2.equals("success")) {
                uploadActivity.progress += 1.0f;
                publishProgress(new Void[0]);
                return 2;
            }
            UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_delegate_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, "");
            markFailed();
            return 1;
        } else {
            UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, this.currentPath);
            markFailed();
            return 1;
        }
    }

    /**
     * Renders every page of every card to a preview file, sends them in one request, then sends a
     * delegate image. Returns 2 on success, 1 on failure and 3 when cancelled at most later
     * checkpoints.
     */
    public final int uploadTransparentCardImages(PrintItem printItem, CartStore cartStore, String str, String str2) throws IOException, JSONException {
        CardInfo transparentCardData = printItem.getTransparentCardData(cartStore);
        Context context = this.owner.context;
        Vector cards = transparentCardData.getCards();
        UploadActivity uploadActivity = this.owner;
        StringBuilder sb = UrlBuilder.appendParam(RequestUtils.buildBaseUrl(uploadActivity.context,
                "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(printItem.nameLine2)
                .toString(), "&book_type=");
        String path = StringUtils.concatPath(RequestUtils.buildUploadUrl(printItem, uploadActivity.context, sb), str);
        HttpClientConfig defaultConfig = ImageUtils.getDefaultConfig();
        HttpRequest request = new HttpRequest(path);
        MultipartBody multipartBody = new MultipartUploadRequest(this, request, new UploadOptions(0));
        multipartBody.addPart("user_id", new FormField(uploadActivity.mode));
        multipartBody.addPart("basket_no", new FormField(printItem.nameLine1));
        // Counter runs across all cards and starts at 0, so the first file is
        // "<str2>00_preview.jpg", unlike the 1-based names elsewhere.
        int previewIndex = 0;
        for (int i = 0; i < cards.size(); i++) {
            // A cancel here only stops the loop; the previews gathered so far are still sent
            // unless the check after fetchOrCache catches it.
            if (isCancelled()) {
                cartStore.close();
                break;
            }
            int i2 = 0;
            // Each card page is rendered count times, one preview per copy, all from the same
            // CardPage.
            while (i2 < ((CardPage) cards.get(i)).count) {
                CardPage cardPage = (CardPage) cards.get(i);
                String format = String.format("%s%02d_preview.jpg", str2, Integer.valueOf(previewIndex));
                this.currentPath = format;
                // A failed render or save breaks out of this block into the shared error report
                // below; a good save reaches continue and skips it.
                saveFailed:
                {
                    try {
                        // Pages render at a scale of 2.0.
                        Bitmap bitmap = BookUtils.renderCardPage(uploadActivity.context, cardPage, 2.0f);
                        if (bitmap == null) {
                            break saveFailed;
                        }
                        File file = new File(format);
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        // The data is PNG even though the file name ends in .jpg; the multipart
                        // part carries whatever bytes are on disk.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                        break saveFailed;
                    }
                    // Cancel during rendering returns 3 and marks the item failed, unlike the
                    // cancel check at the top of the card loop.
                    if (isCancelled()) {
                        cartStore.close();
                        markFailed();
                        return 3;
                    }
                    File file2 = new File(format);
                    multipartBody.addPart("preview", new FilePart(file2));
                    previewIndex++;
                    i2++;
                    continue;
                }
                UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, "saveStickerBitmap Error.", this.currentPath);
                cartStore.close();
                markFailed();
                return 1;
            }
            // Progress advances once per card, not once per rendered page.
            uploadActivity.progress += 1.0f;
        }
        request.body = multipartBody;
        HttpCall fetchOrCache = uploadActivity.fetchOrCache(defaultConfig, request);
        // Returns 3 without closing the cart store, while the later cancel checks do close it.
        if (isCancelled()) {
            return 3;
        }
        HttpBody execute = fetchOrCache.execute();
        if (execute == null) {
            cartStore.close();
            markFailed();
            return 1;
        }
        uploadActivity.userNo = ImageUtils.decodeString(execute.getBytes(), "euc-kr");
        JSONObject jSONObject = new JSONObject(uploadActivity.userNo);
        String string = jSONObject.getString("result");
        if (string.equals("success")) {
            publishProgress(new Void[0]);
            if (isCancelled()) {
                cartStore.close();
                return 3;
            }
            // The cached thumbnail, loaded with 512 as its first argument, is preferred; the first
            // card's first page is rendered only if no cache entry exists. An empty card list
            // would make get(0) throw.
            Bitmap h = ViewUtils.loadCachedBitmap(512, PathConstants.cardThumbnailDir, String.valueOf(transparentCardData.cardNo), ".png");
            if (h == null) {
                h = BookUtils.renderCardPage(this.owner.context, (CardPage) cards.get(0), 2.0f);
            }
            // If neither source gives a bitmap the delegate upload is skipped and the method still
            // returns 2.
            if (h != null) {
                String concatPath = StringUtils.concatPath(str2, "delegate_img.jpg");
                File file3 = new File(concatPath);
                FileOutputStream fileOutputStream2 = new FileOutputStream(file3);
                h.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream2);
                fileOutputStream2.flush();
                fileOutputStream2.close();
                h.recycle();
                if (isCancelled()) {
                    cartStore.close();
                    return 3;
                } else if (!uploadDelegateImage(printItem, str, file3)) {
                    return 1;
                }
            }
            return 2;
        }
        UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, this.currentPath);
        markFailed();
        return 1;
    }

    /**
     * Sends the already saved "01_preview.jpg" in str2 as the only preview, then the item's
     * original file as the delegate. Returns 2 on success and 1 otherwise.
     */
    public final int uploadSingleImage(PrintItem printItem, CartStore cartStore, String str, String str2) throws IOException, JSONException {
        String path = StringUtils.concatPath(str2, "01_preview.jpg");
        UploadActivity uploadActivity = this.owner;
        StringBuilder sb = UrlBuilder.appendParam(RequestUtils.buildBaseUrl(uploadActivity.context,
                "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(printItem.nameLine2)
                .toString(), "&book_type=");
        String path2 = StringUtils.concatPath(RequestUtils.buildUploadUrl(printItem, uploadActivity.context, sb), str);
        HttpClientConfig defaultConfig = ImageUtils.getDefaultConfig();
        HttpRequest request = new HttpRequest(path2);
        MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(this, request, new UploadOptions(0));
        multipartUploadRequest.addPart("user_id", new FormField(uploadActivity.mode));
        multipartUploadRequest.addPart("basket_no", new FormField(printItem.nameLine1));
        // The preview file is not created here; it must already exist under str2 from an earlier
        // step.
        RequestUtils.addFilePart(new File(path), multipartUploadRequest, "preview");
        request.body = multipartUploadRequest;
        HttpCall fetchOrCache = uploadActivity.fetchOrCache(defaultConfig, request);
        if (isCancelled()) {
            return 1;
        }
        HttpBody execute = fetchOrCache.execute();
        if (execute == null) {
            cartStore.close();
            markFailed();
            return 1;
        }
        uploadActivity.userNo = ImageUtils.decodeString(execute.getBytes(), "euc-kr");
        JSONObject jSONObject = new JSONObject(uploadActivity.userNo);
        String string = jSONObject.getString("result");
        if (string.equals("success")) {
            uploadActivity.progress += 1.0f;
            publishProgress(new Void[0]);
            uploadActivity.currentItemName = "app_upload_delegate_img";
            uploadActivity.stage = printItem.productType;
            StringBuilder sb4 = UrlBuilder.appendParam(RequestUtils.buildBaseUrl(uploadActivity.context,
                    "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=")
                    .append(printItem.nameLine2).toString(), "&book_type=");
            String path3 = StringUtils.concatPath(RequestUtils.buildUploadUrl(printItem, uploadActivity.context, sb4), str);
            HttpClientConfig defaultConfig2 = ImageUtils.getDefaultConfig();
            HttpRequest request2 = new HttpRequest(path3);
            MultipartBody multipartBody = new MultipartUploadRequest(this, request2, new UploadOptions(0));
            multipartBody.addPart("user_id", new FormField(uploadActivity.mode));
            multipartBody.addPart("basket_no", new FormField(printItem.nameLine1));
            File file = new File(BookUtils.getOriginalFilePath(printItem.itemId));
            // The original file path is kept in currentPath so a rejected delegate reply reports
            // which file was sent.
            this.currentPath = BookUtils.getOriginalFilePath(printItem.itemId);
            String str3 = ContentTypes.IMAGE_JPEG;
            multipartBody.addPart("delegate", new FilePart(file, str3, "delegate_img.jpg"));
            request2.body = multipartBody;
            HttpCall fetchOrCache2 = uploadActivity.fetchOrCache(defaultConfig2, request2);
            if (isCancelled()) {
                return 1;
            }
            HttpBody execute2 = fetchOrCache2.execute();
            if (execute2 == null) {
                // A null body here is reported with fixed user-facing text rather than the server
                // reply, since no reply was read.
                UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_delegate_img", uploadActivity.mode, printItem.nameLine1, "원본파일을 찾을수 없습니다. 수정건을 눌러 재편집후 이용 바랍니다.", "대표이미지 업로드에 실패하였습니다.");
                markFailed();
                return 1;
            }
            uploadActivity.userNo = ImageUtils.decodeString(execute2.getBytes(), "euc-kr");
            JSONObject jSONObject2 = new JSONObject(uploadActivity.userNo);
            String string2 = jSONObject2.getString("result");
            if (string2.equals("success")) {
                uploadActivity.progress += 1.0f;
                publishProgress(new Void[0]);
                return 2;
            }
            UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_delegate_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, this.currentPath);
            markFailed();
            return 1;
        }
        UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, this.currentPath);
        markFailed();
        return 1;
    }

    /**
     * Same flow as the photo-print upload, but the photos come from the banner item and the
     * delegate is the edited file. Returns 2 on success and 1 otherwise.
     */
    public final int uploadBannerImages(PrintItem printItem, CartStore cartStore, String str, String str2) throws IOException, JSONException {
        ProductPrintItem loadXBannerItem = cartStore.loadXBannerItem(printItem.itemId);
        UploadActivity uploadActivity = this.owner;
        StringBuilder sb = UrlBuilder.appendParam(RequestUtils.buildBaseUrl(uploadActivity.context,
                "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(printItem.nameLine2)
                .toString(), "&book_type=");
        String path = StringUtils.concatPath(RequestUtils.buildUploadUrl(printItem, uploadActivity.context, sb), str);
        // The preview request here uses the null-argument config and the delegate request uses the
        // default config, the reverse of the photo-print flow.
        HttpClientConfig httpClientConfig = new HttpClientConfig(null);
        HttpRequest request = new HttpRequest(path);
        MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(this, request, new UploadOptions(0));
        multipartUploadRequest.addPart("user_id", new FormField(uploadActivity.mode));
        multipartUploadRequest.addPart("basket_no", new FormField(printItem.nameLine1));
        int i2 = 0;
        while (true) {
            ArrayList arrayList = loadXBannerItem.photos;
            if (i2 >= arrayList.size()) {
                break;
            }
            // Names are 1-based two-digit, as in the photo-print flow: index 0 gives
            // "<str2>01_preview.jpg".
            String format = String.format("%s%02d_preview.jpg", str2, Integer.valueOf(i2 + 1));
            this.currentPath = format;
            PhotoFile photoFile = (PhotoFile) arrayList.get(i2);
            try {
                Bitmap bitmap = photoFile.getBitmap();
                if (bitmap == null) {
                    cartStore.close();
                    markFailed();
                    return 1;
                }
                ImageUtils.saveBitmap(bitmap, format);
                bitmap.recycle();
            } catch (OutOfMemoryError e) {
                UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, "OutOfMemoryError.", this.currentPath);
                cartStore.close();
                markFailed();
                return 1;
            } catch (Exception e2) {
                UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, "Exception Error.", this.currentPath);
                cartStore.close();
                markFailed();
                return 1;
            }
            RequestUtils.addFilePart(new File(format), multipartUploadRequest, "preview");
            i2++;
        }
        request.body = multipartUploadRequest;
        HttpCall fetchOrCache = uploadActivity.fetchOrCache(httpClientConfig, request);
        if (isCancelled()) {
            return 1;
        }
        HttpBody execute = fetchOrCache.execute();
        if (execute == null) {
            cartStore.close();
            markFailed();
            return 1;
        }
        uploadActivity.userNo = ImageUtils.decodeString(execute.getBytes(), "euc-kr");
        JSONObject jSONObject = new JSONObject(uploadActivity.userNo);
        String string = jSONObject.getString("result");
        if (string.equals("success")) {
            ArrayList arrayList2 = loadXBannerItem.photos;
            // Progress adds the number of banner photos, one unit per preview sent.
            uploadActivity.progress += arrayList2.size();
            publishProgress(new Void[0]);
            uploadActivity.currentItemName = "app_upload_delegate_img";
            uploadActivity.stage = printItem.productType;
            StringBuilder sb4 = UrlBuilder.appendParam(RequestUtils.buildBaseUrl(uploadActivity.context,
                    "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=")
                    .append(printItem.nameLine2).toString(), "&book_type=");
            String path2 = StringUtils.concatPath(RequestUtils.buildUploadUrl(printItem, uploadActivity.context, sb4), str);
            HttpClientConfig defaultConfig = ImageUtils.getDefaultConfig();
            HttpRequest request2 = new HttpRequest(path2);
            MultipartBody multipartBody = new MultipartUploadRequest(this, request2, new UploadOptions(0));
            multipartBody.addPart("user_id", new FormField(uploadActivity.mode));
            multipartBody.addPart("basket_no", new FormField(printItem.nameLine1));
            // The delegate comes from the edited file path, not the original or delegate paths
            // used by the other product types.
            File file = new File(BookUtils.getEditedFilePath(printItem.itemId));
            this.currentPath = BookUtils.getEditedFilePath(printItem.itemId);
            String str3 = ContentTypes.IMAGE_JPEG;
            multipartBody.addPart("delegate", new FilePart(file, str3, "delegate_img.jpg"));
            request2.body = multipartBody;
            HttpCall fetchOrCache2 = uploadActivity.fetchOrCache(defaultConfig, request2);
            if (isCancelled()) {
                return 1;
            }
            HttpBody execute2 = fetchOrCache2.execute();
            if (execute2 == null) {
                UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_delegate_img", uploadActivity.mode, printItem.nameLine1, "원본파일을 찾을수 없습니다. 수정건을 눌러 재편집후 이용 바랍니다.", "대표이미지 업로드에 실패하였습니다.");
                markFailed();
                return 1;
            }
            uploadActivity.userNo = ImageUtils.decodeString(execute2.getBytes(), "euc-kr");
            JSONObject jSONObject2 = new JSONObject(uploadActivity.userNo);
            String string2 = jSONObject2.getString("result");
            if (string2.equals("success")) {
                uploadActivity.progress += 1.0f;
                publishProgress(new Void[0]);
                return 2;
            }
            UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_delegate_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, this.currentPath);
            markFailed();
            return 1;
        }
        UploadActivity.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, this.currentPath);
        markFailed();
        return 1;
    }

    /**
     * Converts HEIC/HEIF photos to JPEG and uploads the file through a presigned URL. Returns null
     * when no URL is issued or any non-timeout error occurs. Timeout exceptions are rethrown so
     * the caller can tell a slow network from a plain failure.
     */
    public final Response uploadPhotoFile(PhotoFile photoFile, PrintItem printItem, int i) throws IOException {
        UploadActivity uploadActivity = this.owner;
        String str = printItem.nameLine1;
        try {
            // basketNo is set before any work, so it is updated even when the upload later fails.
            uploadActivity.basketNo = str;
            File file = new File(photoFile.path);
            // HEIC/HEIF photos are converted to JPEG before the upload
            if (photoFile.getExtension().equalsIgnoreCase("heic") || photoFile.getExtension().equalsIgnoreCase("heif")) {
                Bitmap decodeBitmap = ImageUtils.decodeBitmap(photoFile.path);
                // If the HEIC cannot be decoded, the original file is sent unchanged under its own
                // extension.
                if (decodeBitmap != null) {
                    String str2 = photoFile.path;
                    String[] split = str2.split("/");
                    // Only the last path segment is kept, so the converted copy is written into
                    // the temp directory, not next to the source.
                    String str3 = UploadActivity.toJpegFileName(split[split.length - 1]);
                    // photoFile.path is changed on the caller's object, so later use of this
                    // PhotoFile sees the converted JPEG.
                    photoFile.path = PathConstants.tempDir + "/" + str3;
                    File file2 = new File(photoFile.path);
                    // An old temp file of the same name is removed first so no stale content stays
                    // under that name.
                    if (file2.exists()) {
                        file2.delete();
                    }
                    ImageUtils.saveBitmap(decodeBitmap, photoFile.path);
                    // EXIF is copied from the source path, kept in str2 before the path was
                    // replaced, so the JPEG keeps its metadata.
                    UploadActivity.copyExifData(str2, photoFile.path);
                    decodeBitmap.recycle();
                    file = new File(photoFile.path);
                }
            }
            // The remote name is "pp_" plus i padded to four digits plus the lower-cased
            // extension; i = 7 with "JPG" gives "pp_0007.jpg". After conversion getExtension is
            // read again, so it reflects the new path.
            PresignedUpload requestPresignedUpload = UploadApi.requestPresignedUpload(UploadActivity.uploadKey, String.format("pp_%04d.", Integer.valueOf(i)) + photoFile.getExtension().toLowerCase(Locale.ENGLISH));
            if (requestPresignedUpload.getResponse() != null) {
                String url = requestPresignedUpload.getResponse().getBody().getContent().getData().getUrl();
                // An empty URL is treated like a missing one, with no upload attempted.
                if (url == null || url.isEmpty()) {
                    return null;
                }
                return UploadApi.uploadFile(file, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ((e instanceof NetworkTimeoutException) || (e instanceof SocketTimeoutException)) {
                throw e;
            }
        }
        return null;
    }
}
