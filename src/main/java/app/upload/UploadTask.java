package app.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import app.api.ApiClient;
import app.callbacks.HandlerCallback;
import app.client.HttpClientConfig;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.files.UploadFileNames;
import app.http.HttpBody;
import app.http.HttpCall;
import app.mime.ContentTypes;
import app.model.CasePhotoSet;
import app.model.MediaEntry;
import app.model.PhotoArea;
import app.model.PrintItem;
import app.model.ProductPrice;
import app.multipart.MultipartBody;
import app.parts.FilePart;
import app.parts.FormField;
import app.ixritra.db.CartStore;
import app.request.HttpRequest;
import app.util.StringUtils;
import googleRequest.CursorValues;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import fenralix.app.ViewUtils;
import fenralix.app.namesticker.NameSticker;
import fenralix.app.namesticker.NameStickerPage;
import fenralix.app.photoprint.id.PhotoFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task that uploads the preview and delegate images of one cart item. Each upload
 * method returns 2 when both uploads succeeded, 1 on any failure or when a cancelled run falls
 * through, and 3 on some cancellation paths. Callers should treat any value other than 2 as "not
 * uploaded".
 */
public final class UploadTask extends AsyncTask {
	public final UploadDialog owner;
    /**
     * Holds the file being written or sent right now, so error reports can name it. It starts as
     * an empty string and is reassigned on every loop pass.
     */
    public String currentPath;
    public final ApiClient listener;
    public boolean done;
    public final Handler handler;

    public UploadTask(UploadDialog owner, ApiClient listener)
    {
        this.owner = owner;
        this.currentPath = "";
        this.done = false;
        this.handler = new Handler(new HandlerCallback(this, 3));
        this.listener = listener;
    }

    /**
     * Writes each photo of the item as prefixNN_preview.jpg, numbered from 01, and posts them all
     * in one preview request. Only after that request reports "success" does it post the frame
     * image as the delegate. Any null bitmap, OutOfMemoryError or other exception while saving
     * aborts the whole upload before anything is sent.
     */
    public final int uploadPageBitmaps(PrintItem item, CartStore cart, String bookType, String filePrefix) throws IOException, JSONException {
        ProductPrice productThumbnails = cart.loadMetalFrame(item.itemId);
        final UploadDialog dialog = this.owner;
        String url = CursorValues.baseUrl(dialog.context,
                "https://upload.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").
                append(item.nameLine2).toString();
        String target = StringUtils.concat(CursorValues.buildUrl(item,
                dialog.context, new StringBuilder(url).
                append("&book_type=")),
                bookType);
        HttpClientConfig httpClient = new HttpClientConfig(null);
        HttpRequest httpPost = new HttpRequest(target);
        MultipartRequest multipartEntity = new MultipartRequest(this,
                httpPost, new CallbackRouter(0));
        multipartEntity.addPart("user_id", new FormField(
                dialog.mode));
        multipartEntity.addPart("basket_no", new FormField(
                item.nameLine1));
        ArrayList mPhotoInfo = productThumbnails.photoFiles;
        for (int i = 0; i < mPhotoInfo.size(); i++) {
            int k = i + 1;
            // Numbering starts at 01 here, so with prefix "/x/" the second photo becomes
            // "/x/02_preview.jpg". uploadNameStickers counts pages from 00 instead.
            this.currentPath = String.format("%s%02d_preview.jpg", filePrefix, Integer.valueOf(k));
            File mTempUploadFile = new File(
                    this.currentPath);
            PhotoFile photoFile = (PhotoFile) mPhotoInfo.get(i);
            try {
                // saving a bitmap file
                Bitmap bitmap = photoFile.getBitmap();
                if (bitmap != null) {
                    Bitmap.CompressFormat compressFormat;
                    compressFormat = Bitmap.CompressFormat.JPEG;
                    ImageUtils.saveJpeg(bitmap, this.currentPath);// saving jpg
                    // Recycling right after the save keeps only one decoded page in memory at a
                    // time. The bitmap must not be used after this line.
                    bitmap.recycle();
                } else {
                    // The cart store is closed on this failure path so it is not left open when
                    // returning early.
                    cart.close();
                    markFailed();
                    return 1;
                }
            } catch (OutOfMemoryError oom) {
                UploadDialog.reportError(dialog, item.productType,
                        "app_upload_preview_img", dialog.mode,
                        item.nameLine1, "OutOfMemoryError.",
                        currentPath);
                cart.close();
                markFailed();
                return 1;
            } catch (Exception ex) {
                UploadDialog.reportError(dialog, item.productType,
                        "app_upload_preview_img", dialog.mode,
                        item.nameLine1, "Exception Error.",
                        currentPath);
                cart.close();
                markFailed();
                return 1;
            }
            // The file is attached by path after it has been written, so the save above must
            // finish first.
            CursorValues.addFile(mTempUploadFile, multipartEntity, "preview");
        }
        httpPost.entity = multipartEntity;
        // Cancellation is checked only after the request returns. A cancelled task falls through
        // to the final return 1.
        HttpCall response = dialog.fetchOrCache(httpClient, httpPost);
        if (!isCancelled()) {
                HttpBody resEntity = response.getBody();
                if (resEntity != null) {
                    // The server replies in EUC-KR, and the raw reply is kept on the dialog. Error
                    // reports pass it along, so it must be stored before the result check.
                    dialog.userNo = ImageUtils.readText(resEntity.getContent(), "euc-kr");
                    JSONObject jArray = new JSONObject(dialog.userNo);
                    // A reply without a "result" key throws JSONException out of this method
                    // instead of returning 1.
                    if (jArray.getString("result").equals("success")) {
                        // Progress grows by one unit per preview photo. A successful delegate
                        // upload adds one more, so the total for n photos is n + 1.
                        dialog.progress = ((float) mPhotoInfo.size()) + dialog.progress;
                        publishProgress(new Void[0]);
                        // The dialog's stage fields are switched to the delegate step before the
                        // second request, so progress and error reporting refer to that step.
                        dialog.currentPath = "app_upload_delegate_img";
                        dialog.stage =item.productType;
                        url = CursorValues.baseUrl(dialog.context,
                                "https://upload.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=").
                                append(item.nameLine2).toString();
                        target = StringUtils.concat(CursorValues.buildUrl(item,
                                dialog.context, new StringBuilder(url).
                                append("&book_type=")),
                                bookType);
                        httpClient = ImageUtils.newHttpClient();
                        httpPost = new HttpRequest(target);
                        multipartEntity = new MultipartRequest(this,
                                httpPost, new CallbackRouter(0));
                        multipartEntity.addPart("user_id", new FormField(
                                dialog.mode));
                        multipartEntity.addPart("basket_no", new FormField(
                                item.nameLine1));
                        // The delegate is the item's frame image, sent under the fixed name
                        // delegate_img.jpg whatever its real file name is.
                        File mediaFile = new File(BookUtils.framePath(item.itemId));
                        this.currentPath = BookUtils.framePath(item.itemId);
                        multipartEntity.addPart("delegate", new FilePart(mediaFile, ContentTypes.DEFAULT_TYPE, "delegate_img.jpg")
                        );
                        httpPost.entity = multipartEntity;
						response = dialog.fetchOrCache(httpClient, httpPost);
                        if (!isCancelled()) {
                            resEntity = response.getBody();
                            if (resEntity == null) {
                                UploadDialog.reportError(
                                        dialog,item.productType,
                                        "app_upload_delegate_img", dialog.mode,
                                        item.nameLine1,
                                        "원본파일을 찾을수 없습니다. 수정건을 눌러 재 편집후 이용 바랍니다.",
                                        "대표이미지 업로드에 실패하였습니다.");
                                markFailed();
                                return 1;
                            } else {
                                dialog.userNo = ImageUtils.readText(resEntity.getContent(), "euc-kr");
                                jArray = new JSONObject(dialog.userNo);
                                if (jArray.getString("result").equals("success")) {
                                    dialog.progress = dialog.progress + 1.0F;
                                    publishProgress(new Void[0]);
                                    return 2;
                                } else {
                                    UploadDialog.reportError(
                                            dialog, item.productType,
                                            "app_upload_delegate_img", dialog.mode,
                                            item.nameLine1, dialog.userNo,
                                            currentPath);
                                    markFailed();
                                    return 1;
                                }
                            }
                        }
                        // The task was cancelled during the delegate request. No failure is marked
                        // and no error is reported.
                        return 1;
                    }
                    UploadDialog.reportError(dialog,
                            item.productType, "app_upload_preview_img",
                            dialog.mode, item.nameLine1, dialog.userNo,
                            this.currentPath);
                    markFailed();
                    return 1;
                }
                cart.close();
                markFailed();
                return 1;
            }
            return 1;
    }


    /**
     * Same two-step flow as uploadPageBitmaps, but for a single preview that is already on disk.
     * The preview must exist as prefix + "01_preview.jpg", because nothing is written here. The
     * delegate is the item's thumbnail.
     */
    public final int uploadPreviewFile(PrintItem item, CartStore cart, String bookType, String filePrefix) throws IOException, JSONException {
        // The prefix is turned into the full file path, so filePrefix no longer means a prefix
        // below this line.
        filePrefix = StringUtils.concat(filePrefix, "01_preview.jpg");
        final UploadDialog dialog = this.owner;
        String url = CursorValues.baseUrl(dialog.context,
                "https://upload.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").
                append(item.nameLine2).toString();
        String target = StringUtils.concat(CursorValues.buildUrl(item,
                dialog.context, new StringBuilder(url).
                append("&book_type=")),
                bookType);
        HttpClientConfig httpClient = ImageUtils.newHttpClient();
        HttpRequest httpPost = new HttpRequest(target);
        MultipartRequest multipartEntity = new MultipartRequest(this,
                httpPost, new CallbackRouter(0));
        multipartEntity.addPart("user_id", new FormField(
                dialog.mode));
        multipartEntity.addPart("basket_no", new FormField(
                item.nameLine1));

        CursorValues.addFile(new File(filePrefix), multipartEntity, "preview");

        httpPost.entity = multipartEntity;
        HttpCall response = dialog.fetchOrCache(httpClient, httpPost);
        if (!isCancelled()) {
            HttpBody resEntity = response.getBody();
            if (resEntity != null) {
                dialog.userNo = ImageUtils.readText(resEntity.getContent(), "euc-kr");
                JSONObject jArray = new JSONObject(dialog.userNo);

                boolean isSuccess = jArray.getString("result").equals("success");

                if (isSuccess) {
                    // A single preview counts as one progress unit.
                    dialog.progress = dialog.progress + 1.0F;
                    publishProgress(new Void[0]);
                    dialog.currentPath = "app_upload_delegate_img";
                    dialog.stage = item.productType;

                    url = CursorValues.baseUrl(dialog.context,
                            "https://upload.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=").
                            append(item.nameLine2).toString();
                    target = StringUtils.concat(CursorValues.buildUrl(item,
                            dialog.context, new StringBuilder(url).
                            append("&book_type=")),
                            bookType);
                    httpClient = ImageUtils.newHttpClient();
                    httpPost = new HttpRequest(target);
                    multipartEntity = new MultipartRequest(this,
                            httpPost, new CallbackRouter(0));
                    multipartEntity.addPart("user_id", new FormField(
                            dialog.mode));
                    multipartEntity.addPart("basket_no", new FormField(
                            item.nameLine1));
                    File mediaFile = new File(BookUtils.thumbPath(item.itemId));
                    this.currentPath = BookUtils.thumbPath(item.itemId);
                    multipartEntity.addPart("delegate", new FilePart(mediaFile, ContentTypes.DEFAULT_TYPE, "delegate_img.jpg")
                    );
                    httpPost.entity = multipartEntity;
                    response = dialog.fetchOrCache(httpClient, httpPost);
                    if (!isCancelled()) {
                        resEntity = response.getBody();
                        if (resEntity == null) {
                            UploadDialog.reportError(
                                    dialog, item.productType,
                                    "app_upload_delegate_img", dialog.mode,
                                    item.nameLine1,
                                    "원본파일을 찾을수 없습니다. 수정건을 눌러 재 편집후 이용 바랍니다.",
                                    "대표이미지 업로드에 실패하였습니다.");
                            markFailed();
                            return 1;
                        } else {
                            dialog.userNo = ImageUtils.readText(resEntity.getContent(), "euc-kr");
                            jArray = new JSONObject(dialog.userNo);
                            if (jArray.getString("result").equals("success")) {
                                dialog.progress = dialog.progress + 1.0F;
                                publishProgress(new Void[0]);
                                return 2;
                            } else {
                                UploadDialog.reportError(
                                        dialog, item.productType,
                                        "app_upload_delegate_img", dialog.mode,
                                        item.nameLine1, dialog.userNo,
                                        currentPath);
                                markFailed();
                                return 1;
                            }
                        }
                    }

                } else {
                    UploadDialog.reportError(dialog, item.productType,
                            "app_upload_preview_img", dialog.mode, item.nameLine1,
                            dialog.userNo, currentPath);
                    markFailed();
                    return 1;
                }
            } else {
                cart.close();
                markFailed();
                return 1;
            }
        }

        // This is reached only through cancellation, either after the preview request or after the
        // delegate request.
        return 1;
    }


    /**
     * Copies each sticker page image to a numbered preview file and posts them all in one request.
     * It then renders the sticker image to a delegate file and passes it to uploadDelegateImage.
     * Any Throwable, including copy failures, leaves through rethrow$.
     */
    public final int uploadNameStickers(PrintItem item, CartStore nameStickers, String bookType, String filePrefix) throws IOException, JSONException {
        try {
            NameSticker stickers = item.getNameStickerData(nameStickers);

            final UploadDialog dialog = this.owner;
            // The result stays 2 unless a later step fails or the task is cancelled. A missing
            // delegate bitmap still leaves it at 2.
            int result = 2;
            String target = UploadFileNames.previewUrl(dialog.context, item,
                    bookType);
            HttpClientConfig httpClient = ImageUtils.newHttpClient();
            HttpRequest httpPost = new HttpRequest(target);
            MultipartBody multipartEntity = new MultipartRequest(this,
                    httpPost, new CallbackRouter(0));
            multipartEntity.addPart("user_id", new FormField(
                    dialog.mode));
            multipartEntity.addPart("basket_no", new FormField(
                    item.nameLine1));
            for (int i = 0; i < stickers.pages.size(); i++) {
                if (!isCancelled()) {

                    NameStickerPage stickerPageInfo = (NameStickerPage) stickers.pages.get(i);
                    // Pages are numbered from 00, unlike the other upload methods, which start at
                    // 01.
                    this.currentPath = String.format("%s%02d_preview.jpg", filePrefix, Integer.valueOf(i));

                    File sourceFile = new File(PathConstants.STICKER_DIR + stickerPageInfo.fileName);
                    File previewFile = new File(this.currentPath);
                    // The parent directory and the target file are created first, so the
                    // FileOutputStream below does not fail on a fresh prefix.
                    if (!previewFile.getParentFile().exists()) {
                        previewFile.getParentFile().mkdirs();
                    }
                    if (!previewFile.exists()) {
                        previewFile.createNewFile();
                    }
                    // copy the sticker page image to the preview path
                    FileChannel inChannel = null;
                    FileChannel outChannel = null;
                    try {
                        inChannel = new FileInputStream(sourceFile).getChannel();
                        outChannel = new FileOutputStream(previewFile).getChannel();
                        // This copies the whole source channel from position 0. An existing
                        // preview file is truncated by the FileOutputStream first, so no stale
                        // bytes remain.
                        outChannel.transferFrom(inChannel, 0L, inChannel.size());
                    } catch (Throwable copyError) {
                        if (inChannel != null) {
                            inChannel.close();
                        }
                        if (outChannel != null) {
                            outChannel.close();
                        }
                        throw copyError;
                    }
                    inChannel.close();
                    outChannel.close();
                    // If cancelled after a copy, the store is closed and the method returns 3
                    // before adding that page.
                    if (isCancelled()) {
                        nameStickers.close();
                        markFailed();
                        return 3;
                    } else {
                        multipartEntity.addPart("preview", new FilePart(new File(this.currentPath)));
                    }
                } else {
                    nameStickers.close();
                    break;
                }
            }
            httpPost.entity = multipartEntity;
            HttpCall response = dialog.fetchOrCache(httpClient, httpPost);
            if (isCancelled()) {
                return 3;
            }
            HttpBody resEntity = response.getBody();
            if (resEntity != null) {
                String userNo = ImageUtils.readText(resEntity.getContent(), "euc-kr");
                dialog.userNo = userNo;
                JSONObject jArray = new JSONObject(userNo);
                if (jArray.getString("result").equals("success")) {
                    // The whole sticker preview batch counts as two progress units, whatever the
                    // number of pages.
                    dialog.progress = dialog.progress + 2.0F;
                    publishProgress(new Void[0]);
                    if (isCancelled()) {
                        nameStickers.close();
                        result = 3;
                    } else {
                        // The cached preview PNG, at most 1024, is tried first. The sticker's own
                        // image file is used only if no cached copy exists.
                        Bitmap photo = ViewUtils.loadCachedBitmap(1024,
                                PathConstants.STICKER_PREVIEW_DIR, String.valueOf(stickers.stickerNo), ".png");
                        if (photo == null) {
                            photo = BitmapFactory.decodeFile(stickers.imagePath);
                        }
                        if (photo != null) {
                            // The file is named .jpg but the data is written as PNG at quality
                            // 100. PNG ignores the quality value.
                            String delegatePath = StringUtils.concat(filePrefix, "delegate_img.jpg");
                            File mediaFile = new File(delegatePath);
                            FileOutputStream fos = new FileOutputStream(mediaFile);
                            photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            photo.recycle();
                            if (isCancelled()) {
                                nameStickers.close();
                                result = 3;
                            } else if (!uploadDelegateImage(item, bookType, mediaFile)) {
                                result = 1;
                            }
                        }
                    }
                } else {
                    UploadDialog.reportError(dialog, item.productType,
                            "app_upload_preview_img", dialog.mode, item.nameLine1,
                            dialog.userNo, this.currentPath);
                    markFailed();
                    result = 1;
                }
            } else {
                nameStickers.close();
                markFailed();
                result = 1;
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Crops each phone case photo to its photo area and writes it as a numbered preview. It posts
     * all previews together, then posts the stored phonecase_<itemId>.png as the delegate. Photo i
     * is paired with area i, so the item model needs at least as many areas as there are media
     * files.
     */
    public final int uploadPreviewBitmaps(PrintItem item,
                                     CartStore nameStickers, String bookType, String filePrefix) throws IOException, JSONException {
        ArrayList<MediaEntry> mMediaFiles = nameStickers.loadPhoneCaseFiles(item.itemId);
        CasePhotoSet pageInfo = item.toModelKey();

        final UploadDialog dialog = this.owner;
        String target = UploadFileNames.previewUrl(dialog.context, item,
                bookType);
        HttpClientConfig httpClient = ImageUtils.newHttpClient();
        HttpRequest httpPost = new HttpRequest(target);
        MultipartRequest multipartEntity = new MultipartRequest(this,
                httpPost, new CallbackRouter(0));
        multipartEntity.addPart("user_id", new FormField(
                dialog.mode));
        multipartEntity.addPart("basket_no", new FormField(
                item.nameLine1));
        for (int i = 0; i < mMediaFiles.size(); i++) {
            // Cancelling breaks out of the loop, but the request below is still sent. Its
            // cancellation check then yields 1, not 3.
            if (isCancelled()) {
                nameStickers.close();
                break;
            }

            this.currentPath = String.format("%s%02d_preview.jpg", filePrefix, Integer.valueOf(i + 1));

            MediaEntry fileInfo = (MediaEntry) mMediaFiles.get(i);
            PhotoArea photoArea = (PhotoArea) pageInfo.areas.get(i);
            Bitmap photo = null;

            // With an offset, the photo was placed by hand. The crop is taken from a scaled,
            // rotated decode using the stored left, top and right edges.
            if (fileInfo.hasOffset) {
                String backgroundImage = fileInfo.path;
                Bitmap backgroundBitmap = ImageUtils.decodeScaled(
                        1000, fileInfo.rotation,
                        backgroundImage);

                // This is pixels per layout unit. Example: a 1000 px wide decode with left = 0 and
                // right = 500 gives a scale of 2.0.
                float bitmap_scale = backgroundBitmap.getWidth() / (fileInfo.right - fileInfo.left);
                // A negative left edge means the photo starts beyond the area. Example: left = -50
                // at scale 2.0 gives a translate of 100, so the crop starts 100 px into the
                // bitmap.
                int bitmap_translate_width = (int) (-1.0f * fileInfo.left
                        * bitmap_scale);

                int bitmap_translate_height = (int) (-1.0f * fileInfo.top
                        * bitmap_scale);

                // A positive left or top edge leaves a gap, so the crop is clamped to start at 0.
                int pivotXpos = bitmap_translate_width >= 0 ? bitmap_translate_width : 0;
                int pivotYpos = bitmap_translate_height >= 0 ? bitmap_translate_height : 0;

                int trimwidth = (int) (photoArea.width * bitmap_scale);
                int trimheight = (int) (photoArea.height * bitmap_scale);


                // The crop size is clamped so it stays inside the bitmap. createBitmap throws if
                // the region runs past the edge. Example: a 1000 px width with pivot 100 and
                // trimwidth 1000 is clamped to 900.
                if ((pivotXpos + trimwidth) > backgroundBitmap.getWidth()) {
                    trimwidth = backgroundBitmap.getWidth() - pivotXpos;
                }
                if ((pivotYpos + trimheight) > backgroundBitmap.getHeight()) {
                    trimheight = backgroundBitmap.getHeight() - pivotYpos;
                }


                photo = Bitmap.createBitmap(backgroundBitmap, pivotXpos, pivotYpos,
                        trimwidth, trimheight);

            } else {
                // Without an offset, a plain centre-style crop to the area's size is decoded
                // directly.
                photo = ImageUtils.decodeCropped(
                        fileInfo.path, 1000,
                        fileInfo.rotation,
                        photoArea.width,
                        photoArea.height);
            }

            if (photo == null) {
                UploadDialog.reportError(dialog, item.productType,
                        "app_upload_preview_img", dialog.mode, item.nameLine1,
                        "savePreviewFile Error.", this.currentPath);
                nameStickers.close();
                markFailed();
                return 1;
            } else {
                File previewFile = new File(this.currentPath);
                FileOutputStream fos;
                // A failed write is only logged. The path is still attached below, so a missing or
                // partial preview may be sent.
                try {
                    fos = new FileOutputStream(previewFile);
                    photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    photo.recycle();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This cancellation check runs after each write, and returns 1 here rather than 3.
                if (isCancelled()) {
                    nameStickers.close();
                    markFailed();
                    return 1;
                } else {
                    CursorValues.addFile(new File(this.currentPath), multipartEntity, "preview");
                }
            }
        }
        httpPost.entity = multipartEntity;
        HttpCall response = dialog.fetchOrCache(httpClient, httpPost);
        if (!isCancelled()) {
            HttpBody resEntity = response.getBody();
            if (resEntity != null) {
                dialog.userNo = ImageUtils.readText(resEntity.getContent(), "euc-kr");
                JSONObject jArray = new JSONObject(dialog.userNo);
                if (jArray.getString("result").equals("success")) {
                    // Progress grows by one unit per phone case photo, plus one for the delegate.
                    dialog.progress = ((float) mMediaFiles.size()) + dialog.progress;
                    publishProgress(new Void[0]);
                    if (isCancelled()) {
                        nameStickers.close();
                        return 3;
                    }
                    dialog.currentPath = "app_upload_delegate_img";
                    dialog.stage =item.productType;
                    target = StringUtils.concat(
                            CursorValues.buildUrl(
                                    item, dialog.context,
                                    new StringBuilder(CursorValues.baseUrl(dialog.context,
                                            "https://upload.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=").
                                            append(item.nameLine2).toString())
                                            .append("&book_type=")), bookType);
                    httpClient = ImageUtils.newHttpClient();
                    httpPost = new HttpRequest(target);
                    multipartEntity = new MultipartRequest(this,
                            httpPost, new CallbackRouter(0));
                    multipartEntity.addPart("user_id", new FormField(
                            dialog.mode));
                    multipartEntity.addPart("basket_no", new FormField(
                            item.nameLine1));
                    // The delegate path is built from the item id, for example PHONECASE_DIR +
                    // "phonecase_12.png". It is not written in this method.
                    File mediaFile = new File(
									StringUtils.concat3(PathConstants.PHONECASE_DIR,
                            "phonecase_" + item.itemId, ".png"));
                    multipartEntity.addPart("delegate", new FilePart(
                            mediaFile, ContentTypes.DEFAULT_TYPE, "delegate_img.jpg"));
                    httpPost.entity = multipartEntity;
                    response = dialog.fetchOrCache(httpClient, httpPost);
                    if (!isCancelled()) {
                        resEntity = response.getBody();
                        // A missing delegate response marks the upload failed without sending any
                        // report, and leaves the store open.
                        if (resEntity == null) {
                            markFailed();
                            return 1;
                        }
                        dialog.userNo = ImageUtils.readText(resEntity.getContent(), "euc-kr");
                        JSONObject jArray2 = new JSONObject(dialog.userNo);
                        if (jArray2.getString("result").equals("success")) {
                            dialog.progress = dialog.progress + 1.0F;
                            publishProgress(new Void[0]);
                            return 2;
                        }
                        UploadDialog.reportError(dialog, item.productType,
                                "app_upload_delegate_img", dialog.mode, item.nameLine1,
                                dialog.userNo, "");
                        markFailed();
                        return 1;
                    }
                    return 1;
                }
                UploadDialog.reportError(dialog,
                        item.productType,
                        "app_upload_preview_img", dialog.mode,
                        item.nameLine1, dialog.userNo,
                        this.currentPath);
                markFailed();
                return 1;
            }
            UploadDialog.reportError(dialog, item.productType,
                    "app_upload_preview_img", dialog.mode,
                    item.nameLine1, "resEntity is null.",
                    this.currentPath);
            nameStickers.close();
            markFailed();
            return 1;
        }
        return 1;

    }

}
