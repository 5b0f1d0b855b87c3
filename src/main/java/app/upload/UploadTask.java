package app.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import api.ApiClient;
import callbacks.HandlerCallback;
import fenralix.app.R;
import http.HttpClientConfig;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import files.UploadFileNames;
import net.HttpBody;
import net.HttpCall;
import mime.ContentTypes;
import app.model.CasePhotoSet;
import app.model.MediaEntry;
import app.model.PhotoArea;
import app.model.PrintItem;
import app.model.ProductPrice;
import multipart.MultipartBody;
import parts.FilePart;
import parts.FormField;
import app.ixritra.db.CartStore;
import http.HttpRequest;
import text.StringUtils;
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
import android.content.Context;
import java.util.Vector;
import pack.PackLoader;
import app.model.PackPageItem;
import app.model.PackTheme;
import app.model.PhotoButtonTemplate;
import app.model.PhotoPackInfo;
import fenralix.app.photocard.PhotocardOrder;
import fenralix.app.photocard.PhotocardPage;
import fenralix.app.photopack.PackOrder;
import googleSourceType.UrlBuilder;
import app.content.UploadApi;
import app.errors.NetworkTimeoutException;
import app.model.PrintOption;
import app.model.ProductPrintItem;
import app.request.RequestUtils;
import java.net.SocketTimeoutException;
import java.util.Locale;
import okhttp3.Response;
import fenralix.app.transparentphotocard.CardInfo;
import fenralix.app.transparentphotocard.CardPage2;
import fenralix.app.upload.PresignedUpload;
import java.util.Iterator;
import fileutils.FileUtils;
import text.StringBuilders;
import app.model.PhotoItem;
import app.model.PhotoItem3;
import fenralix.app.dicabook.BookImage;
import fenralix.app.dicabook.DicaBook;
import fenralix.app.instagrambook.InstagramBook;
import fenralix.app.instagrambook.InstagramPage;
import fenralix.app.kidsgom.KidsBook;
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newcalendar.CalendarItem2;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.newphotoframe.PhotoFrame;
import fenralix.app.output.OutputItem;
import fenralix.app.sticker.StickerBook;
import util.FrameConfig;
import android.util.Log;
import aluminum.AluminumInfo;
import app.ui.BigPrintData;
import app.model.DataRecord;
import app.model.MediaFile;
import fenralix.app.canvas.CanvasItem;
import http.HttpClient;
import java.io.UnsupportedEncodingException;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.sticker.StickerPage2;
import android.graphics.Color;
import java.io.BufferedInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import archive.ArchiveWriter;
import exporter.KakaoApi;
import pages.PageXmlBuilder;
import fenralix.app.newcalendar.CalendarPage;
import fenralix.app.photopack.PhotoPack;
import fenralix.app.photopack.PhotoPackEntry;
import fenralix.app.sticker.StickerFrame;
import fenralix.app.sticker.StickerIcon;
import fenralix.app.sticker.StickerImageFrame;
import fenralix.app.sticker.StickerText;
import fenralix.app.upload.UploadException;
import android.content.ContentValues;
import java.net.SocketException;
import app.model.MugCupTemplate;
import app.model.ProductStickerItem;
import network.ServerErrorException;
import prefs.UserPrefs;
import fenralix.app.fourcut.FourCutDocument;
import fenralix.app.upload.UploadErrorInfoException;
import android.graphics.Paint;
import fenralix.app.dicabook.DecoElement;
import fenralix.app.dicabook.DicaBookPage;
import fenralix.app.dicabook.DicaBookSlot;
import fenralix.app.dicabook.TextBoxItem;
import network.NetworkException;
import fenralix.app.output.DecoItem;
import fenralix.app.output.OutputPage;
import fenralix.app.output.SlotItem;
import fenralix.app.ixritra.IxriTraCache;
import util.PathUtils;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import java.lang.reflect.Array;
import app.format.BuilderUtils;
import app.instagram.CardProductInfo;
import mask.MaskInfo;
import app.model.ProductDesign;
import app.net.client.WebClient;
import app.net.entity.ResponseEntity;
import app.net.form.FormEntity;
import app.net.param.FormParam;
import app.net.request.PostRequest;
import app.net.request.RequestBase;
import fenralix.app.longsticker.LongSticker;
import android.widget.TextView;
import app.instagram.DismissHandler;
import lombok.SneakyThrows;
import text.TextJoin;
import urls.UploadUrls;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.newphotobook.PageEntry;
import fenralix.app.newphotobook.IxriTraPage;
import helper.PreviewParts;
import preview.PhotoPreviews;
import fenralix.app.newphotobook.PageInfo;
import fenralix.app.instagrambook.InstaBookPage;
import fenralix.app.kidsgom.KidsBookPage;
import fenralix.app.longsticker.LongStickerItem;
// Renders the preview and delegate images of print items and sends them to the server.
/**
 * Background task that sends a cart item's source images to storage. It records progress on the
 * owning UploadDialog and reports each failure through UploadDialog.reportError.
 */
/**
 * AsyncTask that uploads the photos of one cart item. Each upload method returns 1 when the item
 * stops on cancellation or an error (markFailed() is called on every error path), 2 when every
 * file went through, and 3 in one cancellation case in uploadRecordFiles.
 */
// Background task that uploads a cart item: the upload session start, photos, pages and preview images.
/**
 * Background task whose uploadOrder sends one cart item's order details as a form POST and, on a
 * "success" reply, marks the item as uploaded in the cart store.
 */
// Uploads the photos, preview and delegate images of cart items and reports progress to the upload screen.
/**
 * Background task that renders and uploads one cart item's preview pages, then its delegate
 * (representative) image. Return codes used throughout: 1 means failure, 2 means success or
 * continue, and 3 means cancelled.
 */
/**
 * Each public method makes one or two multipart uploads for a single PrintItem and records the
 * reply and progress in the owning UploadDialog. The int results use 2 for success, 1 for failure
 * and, in uploadRenderedPreview only, 3 for cancellation.
 */
// Upload routines for the ixritra product types: each one renders preview images,
// sends them with the order data, and then sends a delegate image.
// Result codes: 2 done, 1 failed, 3 cancelled.

/**
 * Background task that uploads the preview and delegate images of one cart item. Each upload
 * method returns 2 when both uploads succeeded, 1 on any failure or when a cancelled run falls
 * through, and 3 on some cancellation paths. Callers should treat any value other than 2 as "not
 * uploaded".
 */
public final class UploadTask extends AsyncTask<Void, Void, Void> {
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
        httpPost.body = multipartEntity;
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
                        httpPost.body = multipartEntity;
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

        httpPost.body = multipartEntity;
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
                    httpPost.body = multipartEntity;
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
     * Any Throwable, including copy failures, leaves through rethrow.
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

                    File sourceFile = new File(PathConstants.nameStickerPath + stickerPageInfo.fileName);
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
            httpPost.body = multipartEntity;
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
            throw rethrow(thrown);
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
        httpPost.body = multipartEntity;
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
                    httpPost.body = multipartEntity;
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



    // Uploads one preview per photo of the book, then its delegate image; returns 2 on success, 1 otherwise.
    public final int uploadPreviews(PrintItem item, CartStore cart, String pageType, String folderPath) throws IOException, JSONException {
        long itemId = item.itemId;
        UploadDialog activity = this.owner;
        PhotoButtonTemplate book = cart.loadIxritra(activity.context, itemId);
        StringBuilder urlBuilder = UrlBuilder.startBuilder(CursorValues.resolveUrl(activity.context,
                "https://app100.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(item.nameLine2)
                .toString(), "&book_type=");
        String afterUrl = StringUtils.appendBookType(CursorValues.buildUploadUrl(item, activity.context, urlBuilder), pageType);
        HttpClientConfig config = new HttpClientConfig(null);
        HttpRequest request = new HttpRequest(afterUrl);
        MultipartRequest multipartRequest = new MultipartRequest(this, request, new CallbackRouter(0));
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
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, "OutOfMemoryError.", currentPath);
                cart.close();
                markFailed();
                return 1;
            } catch (Exception e2) {
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, "Exception Error.", currentPath);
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
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, activity.userNo, currentPath);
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
            MultipartBody delegateMultipartRequest = new MultipartRequest(this, delegateRequest, new CallbackRouter(0));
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
                    UploadDialog.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, "",
                            "대표이미지 업로드에 실패하였습니다.");
                    markFailed();
                    return 1;
                }
                activity.userNo = ImageUtils.decodeString(delegateMultipartResponse.getBytes(), "euc-kr");
                if (!new JSONObject(activity.userNo).getString("result").equals("success")) {
                    UploadDialog.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, activity.userNo, currentPath);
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
        UploadDialog activity = this.owner;
        Context context = activity.context;
        Vector<PhotocardPage> pages = photocardOrder.getPages();
        StringBuilder urlBuilder = UrlBuilder.startBuilder(CursorValues.resolveUrl(activity.context,
                "https://app100.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(item.nameLine2)
                .toString(), "&book_type=");
        String afterUrl = StringUtils.appendBookType(CursorValues.buildUploadUrl(item, activity.context, urlBuilder), pageType);
        HttpClientConfig config = ImageUtils.createClientConfig();
        HttpRequest request = new HttpRequest(afterUrl);
        MultipartBody multipartRequest = new MultipartRequest(this, request, new CallbackRouter(0));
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
                    UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, "savePhotoCardBitmap Error.", currentPath);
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
            UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, activity.userNo, currentPath);
            markFailed();
        }
        return 1;
    }

    // Uploads the cover sides and pages of a photo pack as previews, then its delegate image;
    // returns 2 on success, 1 otherwise.
    public final int uploadPhotoPack(PrintItem item, CartStore cart, String pageType, String folderPath) throws IOException, JSONException {
        new ArrayList<>();
        PhotoPackInfo photoPackInfo = cart.loadPhotoPack(item.itemId);
        UploadDialog activity = this.owner;
        storage.CartHolder themeStore = new storage.CartHolder(activity.context, 4);
        themeStore.open();
        PackTheme loadTheme = themeStore.loadPackTheme(photoPackInfo.packId);
        themeStore.close();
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
                Bitmap packPageBitmap = BookUtils.renderCard(activity.context, (PackPageItem) coverItems.get(0), photoFile, loadTheme.themeName);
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
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, "OutOfMemoryError.", currentPath);
                cart.close();
                markFailed();
                return 1;
            } catch (Exception e2) {
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, e2.getMessage(), currentPath);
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
            MultipartRequest multipartRequest = new MultipartRequest(this, request, new CallbackRouter(0));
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
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, activity.userNo, currentPath);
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
                Bitmap packPageBitmap = BookUtils.renderCard(activity.context, (PackPageItem) coverItems.get(1), null, loadTheme.themeName);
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
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, "OutOfMemoryError.", currentPath);
                cart.close();
                markFailed();
                return 1;
            } catch (Exception e4) {
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, e4.getMessage(), currentPath);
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
            MultipartRequest body3 = new MultipartRequest(this, request2, new CallbackRouter(0));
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
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, activity.userNo, currentPath);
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
        MultipartBody pagesRequest = new MultipartRequest(this, request3, new CallbackRouter(0));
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
                Bitmap packPageBitmap2 = BookUtils.renderCard(activity.context, (PackPageItem) packPages.get(pageIndex), photoFile, loadTheme.themeName);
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
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, "OutOfMemoryError.", currentPath);
                cart.close();
                markFailed();
                return 1;
            } catch (Exception e6) {
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, e6.getMessage(), currentPath);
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
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, activity.userNo, currentPath);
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
            MultipartBody delegateMultipartRequest2 = new MultipartRequest(this, delegateRequest2, new CallbackRouter(0));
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
                    UploadDialog.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, "resEntity is null.",
                            "delegate이미지 업로드에 실패했습니다.");
                    markFailed();
                    return 1;
                }
                activity.userNo = ImageUtils.decodeString(delegateMultipartResponse2.getBytes(), "euc-kr");
                if (!new JSONObject(activity.userNo).getString("result").equals("success")) {
                    UploadDialog.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, activity.userNo,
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

    /**
     * Activity this task reports to; each upload method reads its context and user fields and
     * writes its progress, stage and last server reply.
     */
    /**
     * Path of the preview file being written or sent last, so a failure report can name the file
     * it stopped on.
     */

    /**
     * Uploads one preview JPEG per photo of the product, then the item's delegate image. Returns 2
     * when both server replies say success and 1 on any failure or cancel; a missing bitmap, a
     * failed save or a null body also closes the cart store first.
     */
    public final int uploadPhotoPrintImages(PrintItem printItem, CartStore cartStore, String str, String str2) throws IOException, JSONException {
        PrintOption loadProduct = cartStore.loadProduct(printItem.itemId);
        UploadDialog uploadActivity = this.owner;
        StringBuilder sb = UrlBuilder.appendParam(RequestUtils.buildBaseUrl(uploadActivity.context,
                "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(printItem.nameLine2)
                .toString(), "&book_type=");
        String path = StringUtils.concatPath(RequestUtils.buildUploadUrl(printItem, uploadActivity.context, sb), str);
        HttpClientConfig defaultConfig = ImageUtils.getDefaultConfig();
        HttpRequest request = new HttpRequest(path);
        MultipartRequest multipartUploadRequest = new MultipartRequest(this, request, new CallbackRouter(0));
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
                UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, "OutOfMemoryError", this.currentPath);
                cartStore.close();
                markFailed();
                return 1;
            } catch (Exception e2) {
                UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, "saveBitmap2File Error.", this.currentPath);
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
            MultipartBody multipartBody = new MultipartRequest(this, request2, new CallbackRouter(0));
            multipartBody.addPart("user_id", new FormField(uploadActivity.mode));
            multipartBody.addPart("basket_no", new FormField(printItem.nameLine1));
            File file = new File(BookUtils.getPreviewPath(printItem.itemId));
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
                UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_delegate_img", uploadActivity.mode, printItem.nameLine1, "resEntity is null.", "");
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
            UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_delegate_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, "");
            markFailed();
            return 1;
        } else {
            UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, this.currentPath);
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
        UploadDialog uploadActivity = this.owner;
        StringBuilder sb = UrlBuilder.appendParam(RequestUtils.buildBaseUrl(uploadActivity.context,
                "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(printItem.nameLine2)
                .toString(), "&book_type=");
        String path = StringUtils.concatPath(RequestUtils.buildUploadUrl(printItem, uploadActivity.context, sb), str);
        HttpClientConfig defaultConfig = ImageUtils.getDefaultConfig();
        HttpRequest request = new HttpRequest(path);
        MultipartBody multipartBody = new MultipartRequest(this, request, new CallbackRouter(0));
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
            // Each card page is rendered quantity times, one preview per copy, all from the same
            // CardPage2.
            while (i2 < ((CardPage2) cards.get(i)).quantity) {
                CardPage2 cardPage = (CardPage2) cards.get(i);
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
                UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, "saveStickerBitmap Error.", this.currentPath);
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
                h = BookUtils.renderCardPage(this.owner.context, (CardPage2) cards.get(0), 2.0f);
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
        UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, this.currentPath);
        markFailed();
        return 1;
    }

    /**
     * Sends the already saved "01_preview.jpg" in str2 as the only preview, then the item's
     * original file as the delegate. Returns 2 on success and 1 otherwise.
     */
    public final int uploadSingleImage(PrintItem printItem, CartStore cartStore, String str, String str2) throws IOException, JSONException {
        String path = StringUtils.concatPath(str2, "01_preview.jpg");
        UploadDialog uploadActivity = this.owner;
        StringBuilder sb = UrlBuilder.appendParam(RequestUtils.buildBaseUrl(uploadActivity.context,
                "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(printItem.nameLine2)
                .toString(), "&book_type=");
        String path2 = StringUtils.concatPath(RequestUtils.buildUploadUrl(printItem, uploadActivity.context, sb), str);
        HttpClientConfig defaultConfig = ImageUtils.getDefaultConfig();
        HttpRequest request = new HttpRequest(path2);
        MultipartRequest multipartUploadRequest = new MultipartRequest(this, request, new CallbackRouter(0));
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
            MultipartBody multipartBody = new MultipartRequest(this, request2, new CallbackRouter(0));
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
                UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_delegate_img", uploadActivity.mode, printItem.nameLine1, "원본파일을 찾을수 없습니다. 수정건을 눌러 재편집후 이용 바랍니다.", "대표이미지 업로드에 실패하였습니다.");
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
            UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_delegate_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, this.currentPath);
            markFailed();
            return 1;
        }
        UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, this.currentPath);
        markFailed();
        return 1;
    }

    /**
     * Same flow as the photo-print upload, but the photos come from the banner item and the
     * delegate is the edited file. Returns 2 on success and 1 otherwise.
     */
    public final int uploadBannerImages(PrintItem printItem, CartStore cartStore, String str, String str2) throws IOException, JSONException {
        ProductPrintItem loadXBannerItem = cartStore.loadXBannerItem(printItem.itemId);
        UploadDialog uploadActivity = this.owner;
        StringBuilder sb = UrlBuilder.appendParam(RequestUtils.buildBaseUrl(uploadActivity.context,
                "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=").append(printItem.nameLine2)
                .toString(), "&book_type=");
        String path = StringUtils.concatPath(RequestUtils.buildUploadUrl(printItem, uploadActivity.context, sb), str);
        // The preview request here uses the null-argument config and the delegate request uses the
        // default config, the reverse of the photo-print flow.
        HttpClientConfig httpClientConfig = new HttpClientConfig(null);
        HttpRequest request = new HttpRequest(path);
        MultipartRequest multipartUploadRequest = new MultipartRequest(this, request, new CallbackRouter(0));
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
                UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, "OutOfMemoryError.", this.currentPath);
                cartStore.close();
                markFailed();
                return 1;
            } catch (Exception e2) {
                UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, "Exception Error.", this.currentPath);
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
            MultipartBody multipartBody = new MultipartRequest(this, request2, new CallbackRouter(0));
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
                UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_delegate_img", uploadActivity.mode, printItem.nameLine1, "원본파일을 찾을수 없습니다. 수정건을 눌러 재편집후 이용 바랍니다.", "대표이미지 업로드에 실패하였습니다.");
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
            UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_delegate_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, this.currentPath);
            markFailed();
            return 1;
        }
        UploadDialog.reportError(uploadActivity, printItem.productType, "app_upload_preview_img", uploadActivity.mode, printItem.nameLine1, uploadActivity.userNo, this.currentPath);
        markFailed();
        return 1;
    }

    /**
     * Converts HEIC/HEIF photos to JPEG and uploads the file through a presigned URL. Returns null
     * when no URL is issued or any non-timeout error occurs. Timeout exceptions are rethrown so
     * the caller can tell a slow network from a plain failure.
     */
    public final Response uploadPhotoFile(PhotoFile photoFile, PrintItem printItem, int i) throws IOException {
        UploadDialog uploadActivity = this.owner;
        String str = printItem.nameLine1;
        try {
            // basketNo is set before any work, so it is updated even when the upload later fails.
            UploadDialog.defaultText = str;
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
                    String str3 = UploadDialog.replaceHeicExtension(split[split.length - 1]);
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
                    UploadDialog.copyExifData(str2, photoFile.path);
                    decodeBitmap.recycle();
                    file = new File(photoFile.path);
                }
            }
            // The remote name is "pp_" plus i padded to four digits plus the lower-cased
            // extension; i = 7 with "JPG" gives "pp_0007.jpg". After conversion getExtension is
            // read again, so it reflects the new path.
            PresignedUpload requestPresignedUpload = UploadApi.requestPresignedUpload(UploadDialog.defaultText, String.format("pp_%04d.", Integer.valueOf(i)) + photoFile.getExtension().toLowerCase(Locale.ENGLISH));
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


    // Uploads the source files of the item; returns 2 when done, 1 (or 3 for some products) on failure or cancel.
    public final int upload(CartStore cartStore, PrintItem printItem, String str) throws IOException {
        int i;
        // The mode name and stage are set on the owner before any work, so a report raised at any
        // later step names this item and step.
        this.owner.currentPath = "app_upload_source";
        this.owner.stage = printItem.productType;
        Context context = this.owner.context;
        StringBuilders.of(context, "https://uploads.printshop.example//api/upload.class.asp?mode=app_upload_source&server_no=").append(printItem.nameLine2);
        if (printItem.productType == 13) {
            int frameNo = printItem.getNewPhotoFrameData(cartStore).frameNo;
            int frameConfig = FrameConfig.value;
        } else if (printItem.productType == 35) {
            String productOption = printItem.productCode.split("\\^")[3];
        } else if (printItem.productType == 36) {
            String productOption = printItem.productCode.split("\\^")[3];
        } else {
            printItem.getCategoryCode(context);
        }
        // Type 0 is the only loop that checks the local file exists before uploading. It also
        // names remote files by position instead of by each item's own fileName.
        if (printItem.productType == 0) {
            this.owner.currentPath = "app_upload_source2";
            this.owner.stage = printItem.productType;
            Context context2 = this.owner.context;
            StringBuilders.of(context2, "https://uploads.printshop.example//api/upload.class.asp?mode=app_upload_source2&server_no=").append(printItem.nameLine2);
            printItem.getCategoryCode(context2);
            // Resumable loop. Entries below printItem.uploadedCount went up in an earlier attempt.
            // They only advance the progress bar, so the bar still ends at the full item count.
            int index = 0;
            while (true) {
                if (index >= printItem.itemList.size()) {
                    i = 2;
                    break;
                } else if (isCancelled()) {
                    i = 1;
                    cartStore.resetUpload();
                    markFailed();
                    break;
                } else if (index < printItem.uploadedCount) {
                    // already uploaded in an earlier attempt
                    this.owner.progress += 1.0f;
                    publishProgress(new Void[0]);
                    index++;
                } else {
                    PhotoItem photoItem = (PhotoItem) printItem.itemList.get(index);
                    File file = new File(photoItem.path);
                    this.currentPath = photoItem.path;
                    // A missing source file stops the whole item with 1. Later files are not
                    // tried, and uploadedCount stays at the last success, so a retry starts from
                    // this file.
                    if (!FileUtils.exists(file)) {
                        UploadDialog.reportError(this.owner, printItem.productType, "app_upload_source2", this.owner.mode, printItem.nameLine1, "%s File is not exist." + photoItem.path, this.currentPath);
                        i = 1;
                        cartStore.resetUpload();
                        markFailed();
                        break;
                    }
                    // HEIC/HEIF images are converted to JPEG before upload
                    if (photoItem.getExtension().equalsIgnoreCase("heic") || photoItem.getExtension().equalsIgnoreCase("heif")) {
                        Bitmap bitmap = ImageUtils.decodeBitmap(photoItem.path);
                        if (bitmap != null) {
                            String originalPath = photoItem.path;
                            // The last "/" segment is the file name. For example,
                            // "/dcim/a/IMG_1.HEIC" gives "IMG_1.HEIC", which replaceHeicExtension
                            // then turns into the JPEG name.
                            String[] split = originalPath.split("/");
                            String jpegName = UploadDialog.replaceHeicExtension(split[split.length - 1]);
                            photoItem.path = StringUtils.concat(PathConstants.CONVERTED_DIR, "/", jpegName);
                            File convertedFile = new File(photoItem.path);
                            // Any file left at the target name by an earlier attempt is removed
                            // first, so the JPEG is written fresh rather than on top of stale
                            // data.
                            if (convertedFile.exists()) {
                                convertedFile.delete();
                            }
                            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                            ImageUtils.saveAsJpeg(bitmap, photoItem.path);
                            // EXIF is copied from the original path, which is still the HEIC
                            // source, onto the new JPEG.
                            UploadDialog.copyExifData(originalPath, photoItem.path);
                            // The bitmap is recycled only after both the save and the EXIF copy
                            // are done with it.
                            bitmap.recycle();
                            // file must be rebuilt here. Otherwise the PUT would still send the
                            // HEIC file opened above.
                            file = new File(photoItem.path);
                        }
                    }
                    // Remote name is based on position, 1-based and zero-padded to four digits.
                    // For example, index 0 with extension "JPG" gives "papp_0001.jpg", and index
                    // 12 gives "papp_0013.jpg". Locale.ENGLISH keeps the lower-casing independent
                    // of the device locale. getExtension is read after any path change, so a
                    // converted file gets the converted extension.
                    String fileName = String.format("papp_%04d.%s", Integer.valueOf(index + 1), photoItem.getExtension().toLowerCase(Locale.ENGLISH));
                    PresignedUpload upload = UploadApi.requestPresignedUrl(UploadDialog.defaultText, fileName);
                    // From here, error reports carry the server file key instead of the local
                    // path.
                    this.currentPath = upload.fileKey;
                    // A null presign response resets the cart upload state. An empty putUrl below
                    // does not reset it, so the two failures leave different state behind.
                    if (upload.getResponse() == null) {
                        UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", this.currentPath);
                        i = 1;
                        cartStore.resetUpload();
                        markFailed();
                        break;
                    }
                    String putUrl = upload.getResponse().getData().getItem().getUpload().getPutUrl();
                    if (putUrl == null || putUrl.isEmpty()) {
                        // In this report, the message argument is owner.userNo, the result of the
                        // previous PUT, not a fixed text.
                        UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
                        i = 1;
                        markFailed();
                        break;
                    }
                    Response response = UploadApi.putFile(file, putUrl);
                    // A cancel noticed right after the PUT returns without saving uploadedCount. A
                    // retry will send this file again.
                    if (isCancelled()) {
                        i = 1;
                        break;
                    }
                    // owner.userNo is overwritten with each PUT result. An empty result is the
                    // only sign of a failed PUT that this code checks.
                    this.owner.userNo = UploadApi.readResult(response);
                    if (this.owner.userNo.isEmpty()) {
                        UploadDialog.reportError(this.owner, printItem.productType, "app_upload_source2", this.owner.mode, printItem.nameLine1, "Upload PUT Fail", this.currentPath);
                        i = 1;
                        markFailed();
                        break;
                    }
                    this.owner.progress += 1.0f;
                    publishProgress(new Void[0]);
                    // uploadedCount is saved after every successful file, not once at the end. An
                    // interrupted run can then resume at index + 1. For example, after files 0..4
                    // succeed, it is 5.
                    printItem.uploadedCount = index + 1;
                    cartStore.saveItem(printItem);
                    index++;
                }
            }
        } else {
            // Types 12, 9 and 10 resume like type 0. They skip no file on a missing source and
            // name remote files by fileName plus the lower-cased extension.
            if (printItem.productType == 12 || printItem.productType == 1 || printItem.productType == 4) {
                // The classic book and the old calendar (their book record) put their photos up as the new book does,
                // under their files' names, which their designs give
                java.util.List photos = printItem.productType == 12 ? printItem.getIxriTraData(cartStore).photos
                        : cartStore.loadBook(printItem.productId).photos;
                int index = 0;
                while (true) {
                    if (index >= photos.size()) {
                        i = 2;
                        break;
                    } else if (isCancelled()) {
                        i = 1;
                        cartStore.resetUpload();
                        markFailed();
                        break;
                    } else if (index < printItem.uploadedCount) {
                        this.owner.progress += 1.0f;
                        publishProgress(new Void[0]);
                        index++;
                    } else {
                        PhotoItem3 photo = (PhotoItem3) photos.get(index);
                        // A null slot adds progress but leaves uploadedCount unchanged. The next
                        // successful file sets it to its own index + 1, which also covers the null
                        // slot.
                        if (photo == null) {
                            this.owner.progress += 1.0f;
                            publishProgress(new Void[0]);
                        } else {
                            File file = new File(photo.path);
                            if (photo.getExtension().equalsIgnoreCase("heic") || photo.getExtension().equalsIgnoreCase("heif")) {
                                Bitmap bitmap = ImageUtils.decodeBitmap(photo.path);
                                if (bitmap != null) {
                                    String originalPath = photo.path;
                                    String[] split = originalPath.split("/");
                                    String jpegName = UploadDialog.replaceHeicExtension(split[split.length - 1]);
                                    photo.path = StringUtils.concat(PathConstants.CONVERTED_DIR, "/", jpegName);
                                    File convertedFile = new File(photo.path);
                                    if (convertedFile.exists()) {
                                        convertedFile.delete();
                                    }
                                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                    ImageUtils.saveAsJpeg(bitmap, photo.path);
                                    UploadDialog.copyExifData(originalPath, photo.path);
                                    bitmap.recycle();
                                    file = new File(photo.path);
                                }
                            }
                            // The remote name comes from the photo's own fileName. For example,
                            // fileName "p3" with extension "HEIC" converted to JPEG gives "p3."
                            // plus the new extension, lower-cased.
                            PresignedUpload upload = UploadApi.requestPresignedUrl(UploadDialog.defaultText, printItem.productType != 12 ? ImageUtils.getFileName(photo.path)
                                    : photo.fileName + "." + photo.getExtension().toLowerCase(Locale.ENGLISH));
                            this.currentPath = upload.fileKey;
                            if (upload.getResponse() == null) {
                                UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", this.currentPath);
                                i = 1;
                                cartStore.resetUpload();
                                markFailed();
                                break;
                            }
                            String putUrl = upload.getResponse().getData().getItem().getUpload().getPutUrl();
                            androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.tag);
                            // A null or empty putUrl ends the item with 1 and no reset. That is
                            // unlike the null-response case above.
                            if (putUrl != null && !putUrl.isEmpty()) {
                                Response response = UploadApi.putFile(file, putUrl);
                                if (isCancelled()) {
                                    i = 1;
                                    break;
                                }
                                this.owner.userNo = UploadApi.readResult(response);
                                if (this.owner.userNo.isEmpty()) {
                                    UploadDialog.reportError(this.owner, printItem.productType, "app_upload_source2", this.owner.mode, printItem.nameLine1, "Upload PUT Fail", this.currentPath);
                                    markFailed();
                                    i = 1;
                                    break;
                                }
                                this.owner.progress += 1.0f;
                                publishProgress(new Void[0]);
                                // Saved per file so a later attempt skips what already went up.
                                printItem.uploadedCount = index + 1;
                                cartStore.saveItem(printItem);
                            } else {
                                UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
                                i = 1;
                                markFailed();
                                break;
                            }
                        }
                        // index also advances for null slots, so they are passed over and not
                        // retried.
                        index++;
                    }
                }
            } else if (printItem.productType == 9) {
                // Same resumable loop as type 12, over calendarBook.photos.
                CalendarBook calendarBook = printItem.getCalendarData(cartStore);
                int index = 0;
                while (true) {
                    if (index >= calendarBook.photos.size()) {
                        i = 2;
                        break;
                    } else if (isCancelled()) {
                        i = 1;
                        cartStore.resetUpload();
                        markFailed();
                        break;
                    } else if (index < printItem.uploadedCount) {
                        this.owner.progress += 1.0f;
                        publishProgress(new Void[0]);
                        index++;
                    } else {
                        CalendarItem2 calendarItem = (CalendarItem2) calendarBook.photos.get(index);
                        if (calendarItem == null) {
                            this.owner.progress += 1.0f;
                            publishProgress(new Void[0]);
                        } else {
                            File file = new File(calendarItem.path);
                            if (calendarItem.getExtension().equalsIgnoreCase("heic") || calendarItem.getExtension().equalsIgnoreCase("heif")) {
                                Bitmap bitmap = ImageUtils.decodeBitmap(calendarItem.path);
                                if (bitmap != null) {
                                    String originalPath = calendarItem.path;
                                    String[] split = originalPath.split("/");
                                    String jpegName = UploadDialog.replaceHeicExtension(split[split.length - 1]);
                                    calendarItem.path = StringUtils.concat(PathConstants.CONVERTED_DIR, "/", jpegName);
                                    File convertedFile = new File(calendarItem.path);
                                    if (convertedFile.exists()) {
                                        convertedFile.delete();
                                    }
                                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                    ImageUtils.saveAsJpeg(bitmap, calendarItem.path);
                                    UploadDialog.copyExifData(originalPath, calendarItem.path);
                                    bitmap.recycle();
                                    file = new File(calendarItem.path);
                                }
                            }
                            PresignedUpload upload = UploadApi.requestPresignedUrl(UploadDialog.defaultText, calendarItem.fileName + "." + calendarItem.getExtension().toLowerCase(Locale.ENGLISH));
                            this.currentPath = upload.fileKey;
                            if (upload.getResponse() == null) {
                                UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", this.currentPath);
                                i = 1;
                                cartStore.resetUpload();
                                markFailed();
                                break;
                            }
                            String putUrl = upload.getResponse().getData().getItem().getUpload().getPutUrl();
                            androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.tag);
                            if (putUrl != null && !putUrl.isEmpty()) {
                                Response response = UploadApi.putFile(file, putUrl);
                                if (isCancelled()) {
                                    i = 1;
                                    break;
                                }
                                this.owner.userNo = UploadApi.readResult(response);
                                if (this.owner.userNo.isEmpty()) {
                                    UploadDialog.reportError(this.owner, printItem.productType, "app_upload_source2", this.owner.mode, printItem.nameLine1, "Upload PUT Fail", this.currentPath);
                                    markFailed();
                                    i = 1;
                                    break;
                                }
                                this.owner.progress += 1.0f;
                                publishProgress(new Void[0]);
                                printItem.uploadedCount = index + 1;
                                cartStore.saveItem(printItem);
                            } else {
                                UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
                                i = 1;
                                markFailed();
                                break;
                            }
                        }
                        index++;
                    }
                }
            } else if (printItem.productType == 10) {
                // Same resumable loop as type 12, over dicaBook.images.
                DicaBook dicaBook = printItem.getDicaBookData(cartStore);
                int index = 0;
                while (true) {
                    if (index >= dicaBook.images.size()) {
                        i = 2;
                        break;
                    } else if (isCancelled()) {
                        i = 1;
                        cartStore.resetUpload();
                        markFailed();
                        break;
                    } else if (index < printItem.uploadedCount) {
                        this.owner.progress += 1.0f;
                        publishProgress(new Void[0]);
                        index++;
                    } else {
                        BookImage bookImage = (BookImage) dicaBook.images.get(index);
                        if (bookImage == null) {
                            this.owner.progress += 1.0f;
                            publishProgress(new Void[0]);
                        } else {
                            File file = new File(bookImage.path);
                            if (bookImage.getExtension().equalsIgnoreCase("heic") || bookImage.getExtension().equalsIgnoreCase("heif")) {
                                Bitmap bitmap = ImageUtils.decodeBitmap(bookImage.path);
                                if (bitmap != null) {
                                    String originalPath = bookImage.path;
                                    String[] split = originalPath.split("/");
                                    String jpegName = UploadDialog.replaceHeicExtension(split[split.length - 1]);
                                    bookImage.path = StringUtils.concat(PathConstants.CONVERTED_DIR, "/", jpegName);
                                    File convertedFile = new File(bookImage.path);
                                    if (convertedFile.exists()) {
                                        convertedFile.delete();
                                    }
                                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                    ImageUtils.saveAsJpeg(bitmap, bookImage.path);
                                    UploadDialog.copyExifData(originalPath, bookImage.path);
                                    bitmap.recycle();
                                    file = new File(bookImage.path);
                                }
                            }
                            PresignedUpload upload = UploadApi.requestPresignedUrl(UploadDialog.defaultText, bookImage.fileName + "." + bookImage.getExtension().toLowerCase(Locale.ENGLISH));
                            this.currentPath = upload.fileKey;
                            if (upload.getResponse() == null) {
                                UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", this.currentPath);
                                i = 1;
                                cartStore.resetUpload();
                                markFailed();
                                break;
                            }
                            String putUrl = upload.getResponse().getData().getItem().getUpload().getPutUrl();
                            androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.tag);
                            if (putUrl != null && !putUrl.isEmpty()) {
                                Response response = UploadApi.putFile(file, putUrl);
                                if (isCancelled()) {
                                    i = 1;
                                    break;
                                }
                                this.owner.userNo = UploadApi.readResult(response);
                                if (this.owner.userNo.isEmpty()) {
                                    UploadDialog.reportError(this.owner, printItem.productType, "app_upload_source2", this.owner.mode, printItem.nameLine1, "Upload PUT Fail", this.currentPath);
                                    markFailed();
                                    i = 1;
                                    break;
                                }
                                this.owner.progress += 1.0f;
                                publishProgress(new Void[0]);
                                printItem.uploadedCount = index + 1;
                                cartStore.saveItem(printItem);
                            } else {
                                UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
                                i = 1;
                                markFailed();
                                break;
                            }
                        }
                        index++;
                    }
                }
            } else if (printItem.productType == 18) {
                // Type 18 has no uploadedCount check or save. Every attempt uploads all images
                // again from index 0, and progress counts every image.
                OutputItem outputItem = printItem.getOutputData(cartStore);
                int index = 0;
                while (true) {
                    if (index >= outputItem.images.size()) {
                        i = 2;
                        break;
                    } else if (isCancelled()) {
                        i = 1;
                        cartStore.resetUpload();
                        markFailed();
                        break;
                    } else {
                        BookImage bookImage = (BookImage) outputItem.images.get(index);
                        if (bookImage == null) {
                            this.owner.progress += 1.0f;
                            publishProgress(new Void[0]);
                        } else {
                            File file = new File(bookImage.path);
                            if (bookImage.getExtension().equalsIgnoreCase("heic") || bookImage.getExtension().equalsIgnoreCase("heif")) {
                                Bitmap bitmap = ImageUtils.decodeBitmap(bookImage.path);
                                if (bitmap != null) {
                                    String originalPath = bookImage.path;
                                    String[] split = originalPath.split("/");
                                    String jpegName = UploadDialog.replaceHeicExtension(split[split.length - 1]);
                                    bookImage.path = StringUtils.concat(PathConstants.CONVERTED_DIR, "/", jpegName);
                                    File convertedFile = new File(bookImage.path);
                                    if (convertedFile.exists()) {
                                        convertedFile.delete();
                                    }
                                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                    ImageUtils.saveAsJpeg(bitmap, bookImage.path);
                                    UploadDialog.copyExifData(originalPath, bookImage.path);
                                    bitmap.recycle();
                                    file = new File(bookImage.path);
                                }
                            }
                            PresignedUpload upload = UploadApi.requestPresignedUrl(UploadDialog.defaultText, bookImage.fileName + "." + bookImage.getExtension().toLowerCase(Locale.ENGLISH));
                            this.currentPath = upload.fileKey;
                            if (upload.getResponse() == null) {
                                UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", this.currentPath);
                                i = 1;
                                cartStore.resetUpload();
                                markFailed();
                                break;
                            }
                            String putUrl = upload.getResponse().getData().getItem().getUpload().getPutUrl();
                            androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.tag);
                            if (putUrl != null && !putUrl.isEmpty()) {
                                Response response = UploadApi.putFile(file, putUrl);
                                if (isCancelled()) {
                                    i = 1;
                                    break;
                                }
                                this.owner.userNo = UploadApi.readResult(response);
                                if (this.owner.userNo.isEmpty()) {
                                    UploadDialog.reportError(this.owner, printItem.productType, "app_upload_source2", this.owner.mode, printItem.nameLine1, "Upload PUT Fail", this.currentPath);
                                    markFailed();
                                    i = 1;
                                    break;
                                }
                                this.owner.progress += 1.0f;
                                publishProgress(new Void[0]);
                            } else {
                                UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
                                i = 1;
                                markFailed();
                                break;
                            }
                        }
                        index++;
                    }
                }
            } else if (printItem.productType == 21) {
                // Type 21 is not resumable either. Every attempt restarts at index 0.
                StickerBook stickerBook = printItem.getStickerData(cartStore);
                int index = 0;
                while (true) {
                    if (index >= stickerBook.images.size()) {
                        i = 2;
                        break;
                    } else if (isCancelled()) {
                        i = 1;
                        cartStore.resetUpload();
                        markFailed();
                        break;
                    } else {
                        BookImage bookImage = (BookImage) stickerBook.images.get(index);
                        if (bookImage == null) {
                            this.owner.progress += 1.0f;
                            publishProgress(new Void[0]);
                        } else {
                            File file = new File(bookImage.path);
                            if (bookImage.getExtension().equalsIgnoreCase("heic") || bookImage.getExtension().equalsIgnoreCase("heif")) {
                                Bitmap bitmap = ImageUtils.decodeBitmap(bookImage.path);
                                if (bitmap != null) {
                                    String originalPath = bookImage.path;
                                    String[] split = originalPath.split("/");
                                    String jpegName = UploadDialog.replaceHeicExtension(split[split.length - 1]);
                                    bookImage.path = StringUtils.concat(PathConstants.CONVERTED_DIR, "/", jpegName);
                                    File convertedFile = new File(bookImage.path);
                                    if (convertedFile.exists()) {
                                        convertedFile.delete();
                                    }
                                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                    ImageUtils.saveAsJpeg(bitmap, bookImage.path);
                                    UploadDialog.copyExifData(originalPath, bookImage.path);
                                    bitmap.recycle();
                                    file = new File(bookImage.path);
                                }
                            }
                            PresignedUpload upload = UploadApi.requestPresignedUrl(UploadDialog.defaultText, bookImage.fileName + "." + bookImage.getExtension().toLowerCase(Locale.ENGLISH));
                            this.currentPath = upload.fileKey;
                            if (upload.getResponse() == null) {
                                UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", this.currentPath);
                                i = 1;
                                cartStore.resetUpload();
                                markFailed();
                                break;
                            }
                            String putUrl = upload.getResponse().getData().getItem().getUpload().getPutUrl();
                            androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.tag);
                            if (putUrl != null && !putUrl.isEmpty()) {
                                Response response = UploadApi.putFile(file, putUrl);
                                if (isCancelled()) {
                                    i = 1;
                                    break;
                                }
                                this.owner.userNo = UploadApi.readResult(response);
                                if (this.owner.userNo.isEmpty()) {
                                    UploadDialog.reportError(this.owner, printItem.productType, "app_upload_source2", this.owner.mode, printItem.nameLine1, "Upload PUT Fail", this.currentPath);
                                    markFailed();
                                    i = 1;
                                    break;
                                }
                                this.owner.progress += 1.0f;
                                publishProgress(new Void[0]);
                            } else {
                                UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
                                i = 1;
                                markFailed();
                                break;
                            }
                        }
                        index++;
                    }
                }
            } else if (printItem.productType != 25 && printItem.productType != 26 && printItem.productType != 30) {
                if (printItem.productType == 11) {
                    // Type 11 is not resumable. A cancel seen after a PUT returns 3 instead of 1,
                    // and the upload state is not reset.
                    KidsBook kidsBook = printItem.getKidsGomData(cartStore);
                    int index = 0;
                    while (true) {
                        if (index >= kidsBook.photos.size()) {
                            i = 2;
                            break;
                        } else if (isCancelled()) {
                            i = 1;
                            cartStore.resetUpload();
                            markFailed();
                            break;
                        } else {
                            PhotoItem3 photo = (PhotoItem3) kidsBook.photos.get(index);
                            if (photo == null) {
                                this.owner.progress += 1.0f;
                                publishProgress(new Void[0]);
                            } else {
                                File file = new File(photo.path);
                                if (photo.getExtension().equalsIgnoreCase("heic") || photo.getExtension().equalsIgnoreCase("heif")) {
                                    Bitmap bitmap = ImageUtils.decodeBitmap(photo.path);
                                    if (bitmap != null) {
                                        String originalPath = photo.path;
                                        String[] split = originalPath.split("/");
                                        String jpegName = UploadDialog.replaceHeicExtension(split[split.length - 1]);
                                        photo.path = StringUtils.concat(PathConstants.CONVERTED_DIR, "/", jpegName);
                                        File convertedFile = new File(photo.path);
                                        if (convertedFile.exists()) {
                                            convertedFile.delete();
                                        }
                                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                        ImageUtils.saveAsJpeg(bitmap, photo.path);
                                        UploadDialog.copyExifData(originalPath, photo.path);
                                        bitmap.recycle();
                                        file = new File(photo.path);
                                    }
                                }
                                PresignedUpload upload = UploadApi.requestPresignedUrl(UploadDialog.defaultText, photo.fileName + "." + photo.getExtension().toLowerCase(Locale.ENGLISH));
                                this.currentPath = upload.fileKey;
                                if (upload.getResponse() == null) {
                                    UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", this.currentPath);
                                    i = 1;
                                    cartStore.resetUpload();
                                    markFailed();
                                    break;
                                }
                                String putUrl = upload.getResponse().getData().getItem().getUpload().getPutUrl();
                                androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.tag);
                                if (putUrl != null && !putUrl.isEmpty()) {
                                    Response response = UploadApi.putFile(file, putUrl);
                                    if (isCancelled()) {
                                        // 3 is returned only here and in the type 8 loop, so
                                        // callers can tell a mid-file cancel apart for these two
                                        // types.
                                        i = 3;
                                        break;
                                    }
                                    this.owner.userNo = UploadApi.readResult(response);
                                    if (this.owner.userNo.isEmpty()) {
                                        UploadDialog.reportError(this.owner, printItem.productType, "app_upload_source2", this.owner.mode, printItem.nameLine1, "Upload PUT Fail", this.currentPath);
                                        i = 1;
                                        markFailed();
                                        break;
                                    }
                                    this.owner.progress += 1.0f;
                                    publishProgress(new Void[0]);
                                } else {
                                    UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
                                    i = 1;
                                    markFailed();
                                    break;
                                }
                            }
                            index++;
                        }
                    }
                } else if (printItem.productType == 8) {
                    // Type 8 pages are not null-checked before use, unlike the book loops above.
                    // Each page is expected to be present.
                    InstagramBook instagramBook = printItem.getInstagramBookData(cartStore);
                    int index = 0;
                    while (true) {
                        if (index >= instagramBook.pages.size()) {
                            i = 2;
                            break;
                        } else if (isCancelled()) {
                            i = 1;
                            cartStore.resetUpload();
                            markFailed();
                            break;
                        } else {
                            InstagramPage instagramPage = (InstagramPage) instagramBook.pages.get(index);
                            File file = new File(instagramPage.path);
                            if (instagramPage.getExtension().equalsIgnoreCase("heic") || instagramPage.getExtension().equalsIgnoreCase("heif")) {
                                Bitmap bitmap = ImageUtils.decodeBitmap(instagramPage.path);
                                if (bitmap != null) {
                                    String originalPath = instagramPage.path;
                                    String[] split = originalPath.split("/");
                                    String jpegName = UploadDialog.replaceHeicExtension(split[split.length - 1]);
                                    instagramPage.path = StringUtils.concat(PathConstants.CONVERTED_DIR, "/", jpegName);
                                    File convertedFile = new File(instagramPage.path);
                                    if (convertedFile.exists()) {
                                        convertedFile.delete();
                                    }
                                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                    ImageUtils.saveAsJpeg(bitmap, instagramPage.path);
                                    UploadDialog.copyExifData(originalPath, instagramPage.path);
                                    bitmap.recycle();
                                    file = new File(instagramPage.path);
                                }
                            }
                            PresignedUpload upload = UploadApi.requestPresignedUrl(UploadDialog.defaultText, instagramPage.fileName + "." + instagramPage.getExtension().toLowerCase(Locale.ENGLISH));
                            this.currentPath = upload.fileKey;
                            if (upload.getResponse() == null) {
                                UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", this.currentPath);
                                i = 1;
                                cartStore.resetUpload();
                                markFailed();
                                break;
                            }
                            String putUrl = upload.getResponse().getData().getItem().getUpload().getPutUrl();
                            androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.tag);
                            if (putUrl != null && !putUrl.isEmpty()) {
                                Response response = UploadApi.putFile(file, putUrl);
                                if (isCancelled()) {
                                    // Same cancel code 3 as type 11.
                                    i = 3;
                                    break;
                                }
                                this.owner.userNo = UploadApi.readResult(response);
                                if (this.owner.userNo.isEmpty()) {
                                    UploadDialog.reportError(this.owner, printItem.productType, "app_upload_source2", this.owner.mode, printItem.nameLine1, "Upload PUT Fail", this.currentPath);
                                    i = 1;
                                    markFailed();
                                    break;
                                }
                                this.owner.progress += 1.0f;
                                publishProgress(new Void[0]);
                            } else {
                                UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
                                i = 1;
                                markFailed();
                                break;
                            }
                            // index advances only after a successful PUT. Every failure path
                            // breaks out first.
                            index++;
                        }
                    }
                } else if (printItem.productType == 13) {
                    // A null frame yields 2, so the item is marked done with nothing uploaded.
                    PhotoFrame photoFrame = printItem.getNewPhotoFrameData(cartStore);
                    if (photoFrame != null) {
                        int index = 0;
                        while (true) {
                            if (index >= photoFrame.photoFiles.size()) {
                                i = 2;
                                break;
                            } else if (isCancelled()) {
                                i = 1;
                                cartStore.resetUpload();
                                markFailed();
                                break;
                            } else {
                                // Frame photos are not null-checked, and the loop does not resume
                                // from uploadedCount.
                                PhotoFile photoFile = (PhotoFile) photoFrame.photoFiles.get(index);
                                File file = new File(photoFile.path);
                                if (photoFile.getExtension().equalsIgnoreCase("heic") || photoFile.getExtension().equalsIgnoreCase("heif")) {
                                    Bitmap bitmap = ImageUtils.decodeBitmap(photoFile.path);
                                    if (bitmap != null) {
                                        String originalPath = photoFile.path;
                                        String[] split = originalPath.split("/");
                                        String jpegName = UploadDialog.replaceHeicExtension(split[split.length - 1]);
                                        photoFile.path = StringUtils.concat(PathConstants.CONVERTED_DIR, "/", jpegName);
                                        File convertedFile = new File(photoFile.path);
                                        if (convertedFile.exists()) {
                                            convertedFile.delete();
                                        }
                                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                        ImageUtils.saveAsJpeg(bitmap, photoFile.path);
                                        UploadDialog.copyExifData(originalPath, photoFile.path);
                                        bitmap.recycle();
                                        file = new File(photoFile.path);
                                    }
                                }
                                PresignedUpload upload = UploadApi.requestPresignedUrl(UploadDialog.defaultText, photoFile.fileName + "." + photoFile.getExtension().toLowerCase(Locale.ENGLISH));
                                this.currentPath = upload.fileKey;
                                if (upload.getResponse() == null) {
                                    UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", this.currentPath);
                                    i = 1;
                                    cartStore.resetUpload();
                                    markFailed();
                                    break;
                                }
                                String putUrl = upload.getResponse().getData().getItem().getUpload().getPutUrl();
                                androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.tag);
                                if (putUrl != null && !putUrl.isEmpty()) {
                                    Response response = UploadApi.putFile(file, putUrl);
                                    if (isCancelled()) {
                                        i = 1;
                                        break;
                                    }
                                    this.owner.userNo = UploadApi.readResult(response);
                                    if (this.owner.userNo.isEmpty()) {
                                        UploadDialog.reportError(this.owner, printItem.productType, "app_upload_source2", this.owner.mode, printItem.nameLine1, "Upload PUT Fail", this.currentPath);
                                        i = 1;
                                        markFailed();
                                        break;
                                    }
                                    this.owner.progress += 1.0f;
                                    publishProgress(new Void[0]);
                                } else {
                                    UploadDialog.reportError(this.owner, printItem.productType, "UploadCartPresignedURL", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
                                    i = 1;
                                    markFailed();
                                    break;
                                }
                                index++;
                            }
                        }
                    } else {
                        i = 2;
                    }
                } else if (printItem.productType == 20) {
                    // The delegated uploaders return the same 1/2/3 codes as the loops here.
                    i = uploadCanvasFiles(cartStore, printItem);
                } else if (printItem.productType == 23) {
                    i = uploadRecordFiles(cartStore, printItem);
                } else if (printItem.productType == 24) {
                    i = uploadWorkFiles(cartStore, printItem);
                } else if (printItem.productType == 29) {
                    // The boolean helpers only map to 2 or 1. They never produce 3.
                    if (uploadCartFiles(cartStore, printItem)) {
                        i = 2;
                    } else {
                        i = 1;
                    }
                } else if (printItem.productType == 28) {
                    if (uploadCartSources(cartStore, printItem)) {
                        i = 2;
                    } else {
                        i = 1;
                    }
                } else if (printItem.productType == 2) {
                    i = uploadSingleFile(cartStore, printItem);
                } else if (printItem.productType == 3) {
                    i = uploadIndexedFiles(cartStore, printItem);
                } else if (printItem.productType == 5) {
                    // Type 5 has no cancel check and no presign step. uploadPhotoFile is given
                    // the running index, and only an empty result stops the loop.
                    Iterator iterator = cartStore.getCloudBackup(printItem.itemId).files.iterator();
                    int index = 0;
                    while (true) {
                        if (!iterator.hasNext()) {
                            i = 2;
                            break;
                        }
                        Response response = uploadPhotoFile((PhotoFile) iterator.next(), printItem, index);
                        this.owner.userNo = UploadApi.readResult(response);
                        if (this.owner.userNo.isEmpty()) {
                            UploadDialog.reportError(this.owner, printItem.productType, "app_upload_source", this.owner.mode, printItem.nameLine1, "Upload PUT Fail", this.currentPath);
                            i = 1;
                            markFailed();
                            break;
                        }
                        this.owner.progress += 1.0f;
                        publishProgress(new Void[0]);
                        // index counts only successful files, because a failure breaks before this
                        // line.
                        index++;
                    }
                } else if (printItem.productType == 6) {
                    i = uploadRecordEntries(cartStore, printItem);
                } else if (printItem.productType == 14) {
                    i = uploadPendingPhotos(cartStore, printItem);
                } else if (printItem.productType == 19) {
                    i = uploadSelectedFiles(cartStore, printItem);
                } else if (printItem.productType == 16) {
                    i = uploadKeyedFiles(cartStore, printItem);
                } else if (printItem.productType == 22) {
                    i = uploadPages(cartStore, printItem);
                } else if (printItem.productType == 15) {
                    i = uploadPrefixedFiles(cartStore, printItem);
                } else if (printItem.productType != 7 && printItem.productType != 17) {
                    i = 2;
                } else {
                    i = uploadPhotos(cartStore, printItem);
                }
            } else {
                i = uploadDicabookPhotos(cartStore, printItem);
            }
        }
        // Only full success changes the stage (pageIndexA). Failures and cancels leave it as it was, so the
        // item can be uploaded again.
        if (i != 2) {
            return i;
        }
        // 5 is written only after every file for this item went up. saveItemState persists that
        // state on its own.
        printItem.pageIndexA = 5;
        cartStore.saveItemState(printItem);
        return 2;
    }



    public final int uploadWorkFiles(CartStore db, PrintItem printItem) throws IOException {
        AluminumInfo aluminumInfo = printItem.getPictureSetData(db);
        if (aluminumInfo != null) {
            for (int i = 0; i < aluminumInfo.photos.size(); i++) {
                if (isCancelled()) {
                    db.close();
                    markFailed();
                    return 1;
                }

                PhotoFile photoFile = (PhotoFile) aluminumInfo.photos.get(i);
                File sourceFile = new File(photoFile.path);

                // HEIC/HEIF images are converted to JPEG before upload
                if (photoFile.getExtension().equalsIgnoreCase("heic") || photoFile.getExtension().equalsIgnoreCase("heif")) {
                    Bitmap bitmap = ImageUtils.decodeBitmap(photoFile.path);
                    // If the HEIC cannot be decoded, the original file is uploaded unchanged under
                    // its original extension.
                    if (bitmap != null) {
                        String source = photoFile.path;
                        // Only the last path segment is kept. The converted file is written under
                        // convertDir with that name, so two sources with the same file name in
                        // different folders map to the same target.
                        String[] parts = source.split("/");
                        String END = parts[parts.length - 1];
                        String _END = UploadDialog.replaceHeicExtension(END);
                        // photoFile.path is overwritten in place, so the item now points at the
                        // converted copy in convertDir and the original HEIC path survives only in
                        // source.
                        photoFile.path = StringUtils.concat(PathConstants.convertDir, "/", _END);

                        File existing = new File(photoFile.path);
                        // Any earlier copy is removed first so the new JPEG does not mix with a
                        // stale file. The result of delete() is ignored.
                        if (existing.exists()) {
                            @SuppressWarnings("unused")
                            boolean deleted = existing.delete();
                        }

                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        ImageUtils.saveAsJpeg(bitmap, photoFile.path);

                        // EXIF is copied after the JPEG is written because the bitmap re-encode
                        // does not carry the source metadata. The source path is still needed
                        // here, which is why it was saved before path was replaced.
                        UploadDialog.copyExifData(source, photoFile.path);
                        // Recycled only after the JPEG is saved, because saveAsJpeg still reads
                        // the pixels.
                        bitmap.recycle();

                        sourceFile = new File(photoFile.path);
                    }
                }

                // The extension is lowercased with Locale.ENGLISH so that a device locale with
                // special case rules, such as Turkish dotted and dotless i, cannot change the
                // name. After HEIC conversion, getExtension() reflects the new path only if it is
                // derived from path.
                String filename = photoFile.fileName + "." + photoFile.getExtension().toLowerCase(Locale.ENGLISH);
                PresignedUpload response = UploadApi.requestPresignedUrl(UploadDialog.defaultText, filename);
                // currentPath records the object key of the current file so that later error
                // reports name the file that failed.
                currentPath = response.objectKey;
                // With no data in the response there is no URL to PUT to, so the item fails and db
                // is closed here. The PUT failure branches below do not close db.
                if (response.getData() == null) {
                    UploadDialog.reportError(owner, printItem.productType, "UploadCartPresignedURL", owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", currentPath);
                    db.close();
                    markFailed();
                    return 1;
                } else {
                    String putUrl = response.getData()
                            .getResult()
                            .getUpload()
                            .getRequest()
                            .getUrl();

                    androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, owner.tag);

                    // A null or empty URL is reported with owner.userNo as the detail, which still
                    // holds the result from the previous successful file or its earlier value.
                    if (putUrl != null && !putUrl.isEmpty()) {
                        Response putResponse = UploadApi.putFile(sourceFile, putUrl);
                        // A cancel that arrives during the PUT is only noticed here. The method
                        // returns without markFailed() and without closing db, unlike the check at
                        // the top of the loop.
                        if (isCancelled()) return 1;

                        // An empty result string from the PUT response is treated as failure. A
                        // non-empty one is kept in owner.userNo.
                        owner.userNo = UploadApi.readResult(putResponse);

                        if (owner.userNo.isEmpty()) {
                            UploadDialog.reportError(owner, printItem.productType, "app_upload_source2", owner.mode, printItem.nameLine1, "Upload PUT Fail", currentPath);
                            markFailed();
                            return 1;
                        }
                    } else {
                        UploadDialog.reportError(owner, printItem.productType, "UploadCartPresignedURL", owner.mode, printItem.nameLine1, owner.userNo, currentPath);
                        markFailed();
                        return 1;
                    }

                    // Progress is counted in whole files, one unit per uploaded photo.
                    owner.progress += 1.0f;
                    publishProgress(new Void[0]);
                }
            }
            // Both the finished loop and a null picture set return 2, so an item with no data
            // counts as a success.
            return 2;
        }
        return 2;
    }

    public final int uploadRecordFiles(CartStore db, PrintItem printItem) throws IOException {
        BigPrintData bookCollection = printItem.getCalendarSetData(db);
        // A null set is treated as nothing to upload and returns 2.
        if (bookCollection != null) {
            for (int i = 0; i < bookCollection.photos.size(); i++) {
                if (isCancelled()) {
                    db.close();
                    markFailed();
                    return 1;
                }

                PhotoFile photoFile = (PhotoFile) bookCollection.photos.get(i);
                File sourceFile = new File(photoFile.path);

                // HEIC/HEIF images are converted to JPEG before upload
                if (photoFile.getExtension().equalsIgnoreCase("heic") || photoFile.getExtension().equalsIgnoreCase("heif")) {
                    Bitmap bitmap = ImageUtils.decodeBitmap(photoFile.path);
                    if (bitmap != null) {
                        String source = photoFile.path;
                        String[] parts = source.split("/");
                        String END = parts[parts.length - 1];
                        String _END = UploadDialog.replaceHeicExtension(END);
                        photoFile.path = StringUtils.concat(PathConstants.convertDir, "/", _END);

                        File existing = new File(photoFile.path);
                        if (existing.exists()) {
                            @SuppressWarnings("unused")
                            boolean deleted = existing.delete();
                        }

                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        ImageUtils.saveAsJpeg(bitmap, photoFile.path);

                        UploadDialog.copyExifData(source, photoFile.path);
                        bitmap.recycle();
                        sourceFile = new File(photoFile.path);
                    }
                }

                String filename = photoFile.fileName + "." + photoFile.getExtension().toLowerCase(Locale.ENGLISH);
                PresignedUpload response = UploadApi.requestPresignedUrl(UploadDialog.defaultText, filename);
                currentPath = response.objectKey;

                if (response.getData() == null) {
                    UploadDialog.reportError(owner, printItem.productType, "UploadCartPresignedURL", owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", currentPath);
                    db.close();
                    markFailed();
                    return 1;
                } else {
                    String putUrl = response.getData()
                            .getResult()
                            .getUpload()
                            .getRequest()
                            .getUrl();

                    androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, owner.tag);

                    if (putUrl != null && !putUrl.isEmpty()) {
                        Response putResponse = UploadApi.putFile(sourceFile, putUrl);
                        // Unlike the sibling methods, cancellation after the PUT returns 3 here
                        // instead of 1, and markFailed() is not called, so callers can tell this
                        // case apart.
                        if (isCancelled()) return 3;

                        owner.userNo = UploadApi.readResult(putResponse);

                        if (owner.userNo.isEmpty()) {
                            UploadDialog.reportError(owner, printItem.productType, "app_upload_source2", owner.mode, printItem.nameLine1, "Upload PUT Fail", currentPath);
                            markFailed();
                            return 1;
                        }
                    } else {
                        UploadDialog.reportError(owner, printItem.productType, "UploadCartPresignedURL", owner.mode, printItem.nameLine1, owner.userNo, currentPath);
                        markFailed();
                        return 1;
                    }

                    owner.progress += 1.0f;
                    publishProgress(new Void[0]);
                }
            }
            return 2;
        }
        return 2;
    }

    public final int uploadCanvasFiles(CartStore db, PrintItem printItem) throws IOException {
        CanvasItem canvasBoard = printItem.getCanvasData(db);
        // A null canvas is treated as nothing to upload and returns 2.
        if (canvasBoard != null) {
            for (int i = 0; i < canvasBoard.photos.size(); i++) {
                if (isCancelled()) {
                    db.close();
                    markFailed();
                    return 1;
                }

                PhotoFile photoFile = (PhotoFile) canvasBoard.photos.get(i);
                File sourceFile = new File(photoFile.path);

                // HEIC/HEIF images are converted to JPEG before upload
                if (photoFile.getExtension().equalsIgnoreCase("heic") || photoFile.getExtension().equalsIgnoreCase("heif")) {
                    Bitmap bitmap = ImageUtils.decodeBitmap(photoFile.path);
                    if (bitmap != null) {
                        String source = photoFile.path;
                        String[] parts = source.split("/");
                        String END = parts[parts.length - 1];
                        String _END = UploadDialog.replaceHeicExtension(END);
                        photoFile.path = StringUtils.concat(PathConstants.convertDir, "/", _END);

                        File existing = new File(photoFile.path);
                        if (existing.exists()) {
                            @SuppressWarnings("unused")
                            boolean deleted = existing.delete();
                        }

                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        ImageUtils.saveAsJpeg(bitmap, photoFile.path);

                        UploadDialog.copyExifData(source, photoFile.path);
                        bitmap.recycle();
                        sourceFile = new File(photoFile.path);
                    }
                }

                String filename = photoFile.fileName + "." + photoFile.getExtension().toLowerCase(Locale.ENGLISH);
                PresignedUpload response = UploadApi.requestPresignedUrl(UploadDialog.defaultText, filename);
                currentPath = response.objectKey;

                if (response.getData() == null) {
                    UploadDialog.reportError(owner, printItem.productType, "UploadCartPresignedURL", owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", currentPath);
                    db.close();
                    markFailed();
                    return 1;
                } else {
                    String putUrl = response.getData()
                            .getResult()
                            .getUpload()
                            .getRequest()
                            .getUrl();

                    androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, owner.tag);

                    if (putUrl != null && !putUrl.isEmpty()) {
                        Response putResponse = UploadApi.putFile(sourceFile, putUrl);
                        if (isCancelled()) return 1;

                        owner.userNo = UploadApi.readResult(putResponse);

                        if (owner.userNo.isEmpty()) {
                            UploadDialog.reportError(owner, printItem.productType, "app_upload_source2", owner.mode, printItem.nameLine1, "Upload PUT Fail", currentPath);
                            markFailed();
                            return 1;
                        }
                    } else {
                        UploadDialog.reportError(owner, printItem.productType, "UploadCartPresignedURL", owner.mode, printItem.nameLine1, owner.userNo, currentPath);
                        markFailed();
                        return 1;
                    }

                    owner.progress += 1.0f;
                    publishProgress(new Void[0]);
                }
            }
            return 2;
        }
        return 2;
    }

    public final int uploadSelectedFiles(CartStore db, PrintItem printItem) throws IOException {
        // Upload, naming and conversion for each file are left to uploadPhotoFile. fileIdx
        // passes the position of the file, and there is no cancellation check in this loop.
        Iterator iterator = db.loadFourCut(owner.context, printItem.itemId).photos.iterator();

        int fileIdx = 0;
        while (iterator.hasNext()) {
            PhotoFile photoFile = (PhotoFile) iterator.next();
            // An empty result means the PUT failed. The error is reported with currentPath, which
            // this loop never updates.
            owner.userNo = UploadApi.readResult(uploadPhotoFile(photoFile, printItem, fileIdx));

            if (owner.userNo.isEmpty()) {
                UploadDialog.reportError(owner, printItem.productType, "app_upload_source", owner.mode, printItem.nameLine1, "Upload PUT Fail", currentPath);
                markFailed();
                return 1;
            }

            owner.progress += 1.0f;
            publishProgress(new Void[0]);

            fileIdx++;
        }

        return 2;
    }

    public final int uploadSingleFile(CartStore db, PrintItem printItem) throws IOException {
        DataRecord meterMetadata = printItem.loadLibraries();
        // Only when loadLibraries() returns null is a file uploaded. Either way, progress advances
        // by exactly one, so this item always counts as one unit.
        if (meterMetadata == null) {
            MediaFile mediaFile = db.loadPrintFrame(printItem.itemId);
            currentPath = mediaFile.path;
            File sourceFile = new File(mediaFile.path);

            // HEIC/HEIF images are converted to JPEG before upload
            if (mediaFile.getExtension().equalsIgnoreCase("heic") || mediaFile.getExtension().equalsIgnoreCase("heif")) {
                Bitmap bitmap = ImageUtils.decodeBitmap(mediaFile.path);
                if (bitmap != null) {
                    String source = mediaFile.path;
                    String[] parts = source.split("/");
                    String END = parts[parts.length - 1];
                    String _END = UploadDialog.replaceHeicExtension(END);
                    mediaFile.path = StringUtils.concat(PathConstants.convertDir, "/", _END);

                    File existing = new File(mediaFile.path);
                    if (existing.exists()) {
                        @SuppressWarnings("unused")
                        boolean deleted = existing.delete();
                    }

                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    ImageUtils.saveAsJpeg(bitmap, mediaFile.path);

                    UploadDialog.copyExifData(source, mediaFile.path);
                    bitmap.recycle();

                    sourceFile = new File(mediaFile.path);
                }
            }

            // This path always uploads a single file, so its name is fixed and only the extension
            // varies.
            String filename = "papp_0001." + mediaFile.getExtension().toLowerCase(Locale.ENGLISH);
            PresignedUpload response = UploadApi.requestPresignedUrl(UploadDialog.defaultText, filename);
            currentPath = response.objectKey;

            if (response.getData() == null) {
                UploadDialog.reportError(owner, printItem.productType, "UploadCartPresignedURL", owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", currentPath);
                db.close();
                markFailed();
                return 1;
            } else {
                String putUrl = response.getData()
                        .getResult()
                        .getUpload()
                        .getRequest()
                        .getUrl();

                androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, owner.tag);

                if (putUrl != null && !putUrl.isEmpty()) {

                    Response putResponse = UploadApi.putFile(sourceFile, putUrl);
                    if (isCancelled()) return 1;

                    owner.userNo = UploadApi.readResult(putResponse);

                    if (owner.userNo.isEmpty()) {
                        UploadDialog.reportError(owner, printItem.productType, "app_upload_source2", owner.mode, printItem.nameLine1, "Upload PUT Fail", currentPath);
                        markFailed();
                        return 1;
                    }
                } else {
                    UploadDialog.reportError(owner, printItem.productType, "UploadCartPresignedURL", owner.mode, printItem.nameLine1, owner.userNo, currentPath);
                    markFailed();
                    return 1;
                }
            }

        }
        owner.progress += 1.0f;
        publishProgress(new Void[0]);
        return 2;
    }

    /**
     * Same flow as uploadSelectedFiles, but the photos come from loadMetalFrame and a failure is
     * reported under a different source tag.
     */
    public final int uploadRecordEntries(CartStore db, PrintItem printItem) throws IOException {
        int fileIdx = 0;
        for (PhotoFile photoFile : (ArrayList<PhotoFile>) db.loadMetalFrame(printItem.itemId).photos) {
            owner.userNo = UploadApi.readResult(uploadPhotoFile(photoFile, printItem, fileIdx));

            if (owner.userNo.isEmpty()) {
                UploadDialog.reportError(owner, printItem.productType, "app_upload_source2", owner.mode, printItem.nameLine1, "Upload PUT Fail", currentPath);
                markFailed();
                return 1;
            }

            owner.progress += 1.0f;
            publishProgress(new Void[0]);

            fileIdx++;
        }

        return 2;
    }

    /**
     * Same flow as uploadSelectedFiles, with photos from loadMugcupCart.
     */
    public final int uploadKeyedFiles(CartStore db, PrintItem printItem) throws IOException {
        Iterator iterator = db.loadMugcupCart(owner.context, printItem.itemId).photos.iterator();

        int fileIdx = 0;
        while (iterator.hasNext()) {
            PhotoFile photoFile = (PhotoFile) iterator.next();
            owner.userNo = UploadApi.readResult(uploadPhotoFile(photoFile, printItem, fileIdx));

            if (owner.userNo.isEmpty()) {
                UploadDialog.reportError(owner, printItem.productType, "app_upload_source", owner.mode, printItem.nameLine1, "Upload PUT Fail", currentPath);
                markFailed();
                return 1;
            }

            owner.progress += 1.0f;
            publishProgress(new Void[0]);

            fileIdx++;
        }

        return 2;
    }

    /**
     * Each MediaEntry is uploaded directly here, not through uploadPhotoFile, and a cancelled
     * task is not checked between files.
     */
    public final int uploadIndexedFiles(CartStore db, PrintItem printItem) throws IOException {
        ArrayList<MediaEntry> recordList = db.loadPhoneCaseFiles(printItem.itemId);
        int fileIdx = 0;

        for (MediaEntry mediaEntry : recordList) {
            File sourceFile = new File(mediaEntry.path);

            // HEIC/HEIF images are converted to JPEG before upload
            if (mediaEntry.getExtension().equalsIgnoreCase("heic") || mediaEntry.getExtension().equalsIgnoreCase("heif")) {
                Bitmap bitmap = ImageUtils.decodeBitmap(mediaEntry.path);
                if (bitmap != null) {
                    String source = mediaEntry.path;
                    String[] parts = source.split("/");
                    String END = parts[parts.length - 1];
                    String _END = UploadDialog.replaceHeicExtension(END);
                    mediaEntry.path = StringUtils.concat(PathConstants.convertDir, "/", _END);

                    File existing = new File(mediaEntry.path);
                    if (existing.exists()) {
                        @SuppressWarnings("unused")
                        boolean deleted = existing.delete();
                    }

                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    ImageUtils.saveAsJpeg(bitmap, mediaEntry.path);

                    UploadDialog.copyExifData(source, mediaEntry.path);
                    bitmap.recycle();

                    sourceFile = new File(mediaEntry.path);
                }
            }

            // Names are zero-padded to four digits by position in the list. For example, index 7
            // with extension "JPG" gives "pc_0007.jpg".
            String filename = String.format("pc_%04d.", fileIdx) + mediaEntry.getExtension().toLowerCase(Locale.ENGLISH);
            PresignedUpload response = UploadApi.requestPresignedUrl(UploadDialog.defaultText, filename);
            currentPath = response.objectKey;

            if (response.getData() == null) {
                UploadDialog.reportError(owner, printItem.productType, "UploadCartPresignedURL", owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", currentPath);
                db.close();
                markFailed();
                return 1;
            } else {
                String putUrl = response.getData()
                        .getResult()
                        .getUpload()
                        .getRequest()
                        .getUrl();

                androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, owner.tag);

                if (putUrl != null && !putUrl.isEmpty()) {
                    Response putResponse = UploadApi.putFile(sourceFile, putUrl);
                    if (isCancelled()) return 1;

                    owner.userNo = UploadApi.readResult(putResponse);

                    if (owner.userNo.isEmpty()) {
                        UploadDialog.reportError(owner, printItem.productType, "app_uepload_source2", owner.mode, printItem.nameLine1, "Upload PUT Fail", currentPath);
                        markFailed();
                        return 1;
                    }

                } else {
                    UploadDialog.reportError(owner, printItem.productType, "UploadCartPresignedURL", owner.mode, printItem.nameLine1, owner.userNo, currentPath);
                    markFailed();
                    return 1;
                }
            }

            owner.progress += 1.0f;
            publishProgress(new Void[0]);

            fileIdx++;
        }

        return 2;
    }

    /**
     * Same flow as uploadSelectedFiles, with photos from loadIxritra.
     */
    public final int uploadPrefixedFiles(CartStore db, PrintItem printItem) throws IOException {
        Iterator iterator = db.loadIxritra(owner.context, printItem.itemId).photos.iterator();

        int fileIdx = 0;
        while (iterator.hasNext()) {
            PhotoFile photoFile = (PhotoFile) iterator.next();
            owner.userNo = UploadApi.readResult(uploadPhotoFile(photoFile, printItem, fileIdx));

            if (owner.userNo.isEmpty()) {
                UploadDialog.reportError(owner, printItem.productType, "app_upload_source", owner.mode, printItem.nameLine1, "Upload PUT Fail", currentPath);
                markFailed();
                return 1;
            }

            owner.progress += 1.0f;
            publishProgress(new Void[0]);

            fileIdx++;
        }

        return 2;
    }


    /**
     * Same per-file flow as uploadWorkFiles, but it works on a list that may contain null slots.
     */
    public final int uploadDicabookPhotos(CartStore db, PrintItem printItem) throws IOException {
        // Product type 25 reads transparent-card data, 30 reads long-sticker data, and every other
        // type reads photo-card data. All three supply a Vector of BookImage.
        Vector<BookImage> imageDataList = printItem.productType == 25 ? printItem.getTransparentCardData(db).images : printItem.productType == 30 ? printItem.getLongStickerData(db).images : printItem.getPhotoCardData(db).images;

        for (int i = 0; i < imageDataList.size(); i++) {
            if (isCancelled()) {
                db.close();
                markFailed();
                return 1;
            }

            BookImage imagePiece = imageDataList.get(i);
            // A null slot still counts as one unit of progress, so the progress total stays equal
            // to the list size even when some slots have no image.
            if (imagePiece == null) {
                owner.progress += 1.0f;
                publishProgress(new Void[0]);
            } else {
                File sourceFile = new File(imagePiece.path);
                Log.d("filepath:", imagePiece.path);

                // HEIC/HEIF images are converted to JPEG before upload
                if (imagePiece.getExtension().equalsIgnoreCase("heic") || imagePiece.getExtension().equalsIgnoreCase("heif")) {
                    Bitmap bitmap = ImageUtils.decodeBitmap(imagePiece.path);
                    if (bitmap != null) {
                        String source = imagePiece.path;
                        String[] parts = source.split("/");
                        String END = parts[parts.length - 1];

                        String _END = UploadDialog.replaceHeicExtension(END);
                        imagePiece.path = StringUtils.concat(PathConstants.convertDir, "/", _END);

                        File existing = new File(imagePiece.path);
                        if (existing.exists()) {
                            @SuppressWarnings("unused")
                            boolean deleted = existing.delete();
                        }

                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        ImageUtils.saveAsJpeg(bitmap, imagePiece.path);
                        UploadDialog.copyExifData(source, imagePiece.path);

                        bitmap.recycle();
                        sourceFile = new File(imagePiece.path);
                    }
                }

                String filename = imagePiece.fileName + "." + imagePiece.getExtension().toLowerCase(Locale.ENGLISH);
                PresignedUpload response = UploadApi.requestPresignedUrl(UploadDialog.defaultText, filename);
                currentPath = response.objectKey;

                if (response.getData() == null) {
                    UploadDialog.reportError(owner, printItem.productType, "UploadCartPresignedURL", owner.mode, printItem.nameLine1, "/Storage/UploadCartPresignedURL.", currentPath);
                    db.close();
                    markFailed();
                    return 1;
                } else {
                    String putUrl = response.getData()
                            .getResult()
                            .getUpload()
                            .getRequest()
                            .getUrl();

                    androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, owner.tag);

                    if (putUrl != null && !putUrl.isEmpty()) {
                        Response putResponse = UploadApi.putFile(sourceFile, putUrl);
                        if (isCancelled()) return 1;

                        owner.userNo = UploadApi.readResult(putResponse);

                        if (owner.userNo.isEmpty()) {
                            UploadDialog.reportError(owner, printItem.productType, "app_upload_source2", owner.mode, printItem.nameLine1, "Upload PUT Fail", currentPath);
                            markFailed();
                            return 1;
                        }
                    } else {
                        UploadDialog.reportError(owner, printItem.productType, "UploadCartPresignedURL", owner.mode, printItem.nameLine1, owner.userNo, currentPath);
                        markFailed();
                        return 1;
                    }

                    owner.progress += 1.0f;
                    publishProgress(new Void[0]);
                }
            }
        }

        return 2;
    }

    /**
     * Uploads a photo pack with resume support based on printItem.uploadedCount.
     */
    public final int uploadPendingPhotos(CartStore db, PrintItem printItem) throws IOException {
        int fileIdx = 0;
        for (PhotoFile photoFile : (ArrayList<PhotoFile>) db.loadXBannerItem(printItem.itemId).photos) {
            // Files before uploadedCount were already sent; they only count toward progress
            if (fileIdx < printItem.uploadedCount) {
                owner.progress += 1.0f;
                publishProgress(new Void[0]);
                fileIdx++;
            } else {
                owner.userNo = UploadApi.readResult(uploadPhotoFile(photoFile, printItem, fileIdx));

                if (owner.userNo.isEmpty()) {
                    UploadDialog.reportError(owner, printItem.productType, "app_upload_source", owner.mode, printItem.nameLine1, "Upload PUT Fail", currentPath);
                    markFailed();
                    return 1;
                }

                owner.progress += 1.0f;
                publishProgress(new Void[0]);

                fileIdx++;
                // fileIdx has already moved past the file just sent, so uploadedCount holds the
                // number of files done. For example, after index 4 succeeds it is 5, and a resume
                // starts at index 5.
                printItem.uploadedCount = fileIdx;

                // Saved right after each success so that a failure on a later file keeps the count
                // of files already sent.
                db.saveUploadProgress(printItem);
            }
        }

        return 2;
    }








    /**
     * Uploads each stored file of the item in order and returns 2 when all succeed or 1 on the
     * first empty reply.
     */
    public final int uploadPages(CartStore store, final PrintItem item) throws IOException {

        // The index passed with each file counts from 0 in iteration order.
        final Iterator iterator = store.loadTumblerItem(owner.context, item.itemId).files.iterator();

        int index = 0;
        while (iterator.hasNext()) {

            final String body = UploadApi.readResponse(
                    uploadPhotoFile((PhotoFile) iterator.next(), item, index++));
            // The reply is kept in owner.userNo before the empty check, so a failed reply stays
            // visible to the dialog.
            owner.userNo = body;

            // An empty reply counts as a failed upload; files after it are not sent.
            if (body.isEmpty()) {
                UploadDialog.reportError(owner, item.productType,
                    "app_upload_source", owner.mode, item.nameLine1,
                    "Upload PUT Fail", currentPath);
                markFailed();
                return 1;
            }

            // Progress grows by exactly one per uploaded file.
            owner.progress += 1.0f;
            publishProgress(new Void[0]);
        }
        return 2;
    }

    /**
     * Same contract as uploadPages, returning 2 when all succeed and 1 on the first empty reply,
     * but the files come from the stored photo pack (types 7 and 17).
     */
    public final int uploadPhotos(CartStore store, PrintItem item) throws IOException {

        int index = 0;

        for (final PhotoFile photo : (ArrayList<PhotoFile>) store.loadPhotoPack(item.itemId).files) {

            final String body = UploadApi.readResponse(
                    uploadPhotoFile(photo, item, index++));
            owner.userNo = body;

            if (body.isEmpty()) {
                UploadDialog.reportError(owner, item.productType,
                    "app_upload_source", owner.mode, item.nameLine1,
                    "Upload PUT Fail", currentPath);
                markFailed();
                return 1;
            }

            owner.progress += 1.0f;

            publishProgress(new Void[0]);
        }
        return 2;
    }

    /**
     * A retry count of -1 is how the dialog learns that this upload failed.
     */
    public final void markFailed() {
        owner.retryCount = -1;
    }


    /**
     * Renders one preview per page and uploads the previews plus the delegate images. Returns
     * false on any render, save or upload failure.
     */
    public final boolean uploadPreviews2(PrintItem item, final CartStore store,
        String bookFolder, String previewDir) {
        try {
            owner.currentPath = "app_upload_preview_img";
            owner.stage = item.productType;

            StickerBook book = item.getStickerData(store);
            // Kind 13 loads its pages with the context; other kinds use the pages already held by
            // the book.
            Vector pageList = book.kind == 13 ? book.loadPages(owner.context) : book.pages();

            String uploadUrl = CursorValues.appendItemParams(item, owner.context,
                StringBuilders.of(CursorValues.prefixUrl(owner.context,
                    "https://shop-server.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=")
                    .append(item.nameLine2).toString(), "&book_type="));
            uploadUrl = StringUtils.joinPath(uploadUrl, bookFolder);
            final HttpClient httpClient = ImageUtils.newClient();

            HttpRequest request = new HttpRequest(uploadUrl);
            // Kinds other than 9, 10 and 11 collect every page preview into this one multipart
            // request and send it after the loop.
            final MultipartBody multipart = new MultipartRequest(this, request, new CallbackRouter(0));
            try {
                multipart.addPart("user_id", new FormField(owner.mode));
                multipart.addPart("basket_no", new FormField(item.nameLine1));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }

            for (int i = 0; i < pageList.size(); i++) {
                if (isCancelled()) {
                    // A cancelled upload still sends what was collected so far.
                    store.close();
                    break;
                }
                StickerPage2 page = (StickerPage2) pageList.get(i);

                // For example page 3 with previewDir "/p/" gives "/p/03_preview.jpg"; previewDir
                // must end with its own separator.
                String previewPath = String.format("%s%02d_preview.jpg", previewDir, Integer.valueOf(i));
                currentPath = previewPath;

                boolean saved = false;

                switch (book.kind) {
                    case 13:
                        String path = book.folder;
                        // Kind 13 reads the first design, so its book needs at least one design
                        // entry.
                        String imgPath = ((DesignInfo) book.designs.get(0)).imagePath;

                        try {
                            Bitmap figure =
                                    BookUtils.renderStickerBitmap(owner.context, page, 1.0f, path, imgPath);

                            if (figure != null) {
                                File file = new File(previewPath);

                                FileOutputStream fos = new FileOutputStream(file);
                                figure.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                                fos.close();
                                figure.recycle();

                                saved = true;
                                // This break leaves only the switch, and saved stays true for the
                                // checks below.
                                break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:

                        try {
                            Bitmap figure =
                                    BookUtils.renderBitmap(owner.context, page, 1.0f, book.kind);

                            if (figure != null) {
                                File file = new File(previewPath);

                                FileOutputStream fos = new FileOutputStream(file);
                                figure.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                                fos.close();
                                figure.recycle();

                                saved = true;
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // A null bitmap and a thrown exception both end here, closing the store and
                // marking the upload failed.
                if (!saved) {
                    UploadDialog.reportError(owner,
                            item.productType, "app_upload_preview_img", owner.mode, item.nameLine1,
                            "saveStickerBitmap Error.", currentPath);


                    store.close();
                    markFailed();
                    return false;
                }

                // Kinds 9, 10 and 11 are the only ones that send each page on its own instead of
                // adding it to the multipart request.
                if ((book.kind != 9) &&
                        (book.kind != 10) &&
                        (book.kind != 11)) {

                    multipart.addPart("preview", new FilePart(new File(previewPath)));

                } else {
                    // These kinds save and upload each preview on its own, always under index 0.
                    String path = String.format("%s%02d_preview.jpg", previewDir, Integer.valueOf(0));

                    currentPath = path;

                    // The same index-0 file is overwritten for every page, so each one must be
                    // uploaded before the next is saved.
                    if (!saveStickerImage(page, path, book.kind, ((DesignInfo) book.designs.get(0)).colorCode, ((DesignInfo) book.designs.get(0)).frameCode)) {


                        UploadDialog.reportError(owner,
                                item.productType, "app_upload_preview_img", owner.mode, item.nameLine1,
                                "saveStickerBitmap Error.", currentPath);


                        store.close();
                        markFailed();
                        return false;
                    }

                    if (!uploadPreviewOnly(item, bookFolder, path)) {

                        UploadDialog.reportError(owner,
                                item.productType, "app_upload_preview_img", owner.mode, item.nameLine1,
                                "saveStickerBitmap Error.", currentPath);

                        store.close();
                        markFailed();

                        return false;
                    }
                }
            }


            // The multipart request is sent only for the batched kinds, after all of their pages
            // were added.
            if ((book.kind != 9) &&
                    (book.kind != 10) &&
                    (book.kind != 11)) {
                request.body = multipart;

                final HttpBody response = httpClient.newCall(request).execute();

                if (response == null) {
                    store.close();
                    markFailed();
                    return false;
                }


                try {
                    // The reply is decoded as EUC-KR before it is parsed as JSON.
                    final String body = ImageUtils.decodeBytes(response.bytes(), "euc-kr");
                    owner.userNo = body;
                    if (!new JSONObject(body).getString("result").equals("success")) {
                        UploadDialog.reportError(owner, item.productType,
                            "app_upload_preview_img", owner.mode, item.nameLine1,
                            body, currentPath);
                        markFailed();
                        return false;
                    }
                } catch (JSONException e1) {
                    // An unparsable reply returns false without reporting an error or changing
                    // retryCount.
                    return false;
                }


                // Progress for batched previews is added once for all pages, matching the
                // one-per-page rate of the other uploads.
                owner.progress += (float) pageList.size();
                publishProgress(new Void[0]);
            }


            // Kind 12 adds a "new" delegate image; kinds 9, 10, 11 and 13 get a composed one;
            // every other kind gets none here.
            if (book.kind != 9
                    && book.kind != 10
                    && book.kind != 13
                    && book.kind != 11) {
                if (book.kind == 12) {
                    // Kind 12 looks up a cached bitmap of size 119 keyed by the book id before it
                    // renders the first page.
                    Bitmap newDelegateBitmap = ViewUtils.loadCachedBitmap(119, PathConstants.cacheDir,
                            String.valueOf(book.id), ".png");
                    if (newDelegateBitmap == null) {
                        // Every fallback render uses page 0, so the book must have at least one
                        // page.
                        newDelegateBitmap = BookUtils.renderBitmap(owner.context, (StickerPage2) pageList.get(0), 1.0f, book.kind);
                    }
                    // When no bitmap can be loaded or rendered, the upload is skipped and the
                    // method goes on without failing.
                    if (newDelegateBitmap != null) {
                        String delegatePath = StringUtils.joinPath(previewDir, "new_delegate_img.jpg");

                        File delegateFile = new File(delegatePath);
                        boolean uploaded;

                        try {
                            FileOutputStream fos = new FileOutputStream(delegateFile);
                            newDelegateBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            newDelegateBitmap.recycle();

                            uploaded = this.uploadDelegateImage(item, bookFolder, delegateFile);

                        } catch (FileNotFoundException fe) {
                            fe.printStackTrace();
                            return false;
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                            return false;
                        }

                        if (!uploaded) {
                            return false;
                        }
                    }
                }
            } else {
                // The cover comes from the cache directory and the color overlay from the preview
                // directory, both keyed by the book id.
                Bitmap frameCoverBitmap = ViewUtils.loadCachedBitmap(512, PathConstants.cacheDir,
                        String.valueOf(book.id), ".png");
                if (frameCoverBitmap == null) {
                    if (book.kind == 13) {
                        frameCoverBitmap = BookUtils.renderNameBitmap(owner.context, (StickerPage2) pageList.get(0), book.folder);
                    } else {
                        frameCoverBitmap = BookUtils.renderBitmap(owner.context, (StickerPage2) pageList.get(0), 1.0f, book.kind);
                    }
                }
                Bitmap colorOverlayBitmap = ViewUtils.loadCachedBitmap(512, PathConstants.previewDir,
                        String.valueOf(book.id), ".png");
                if (colorOverlayBitmap == null) {
                    // Kind 13 renders the overlay at scale 5.0 from its sticker design; other
                    // kinds compose the cover with the first design's frame and color codes.
                    colorOverlayBitmap = (book.kind == 13)
                            ? BookUtils.renderStickerBitmap(
                                    owner.context, (StickerPage2) pageList.get(0), 5.0f,
                                    book.folder, ((DesignInfo) book.designs.get(0)).imagePath)
                            : BookUtils.createComposedBitmap(owner.context,
                                    frameCoverBitmap, ((DesignInfo) book.designs.get(0)).frameCode,
                                    book.kind, ((DesignInfo) book.designs.get(0)).colorCode);
                }

                if (colorOverlayBitmap != null) {
                    String delegatePath = StringUtils.joinPath(previewDir, "new_delegate_img.jpg");

                    File delegateFile = new File(delegatePath);
                    boolean uploaded;

                    try {
                        FileOutputStream fos = new FileOutputStream(delegateFile);
                        colorOverlayBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        colorOverlayBitmap.recycle();

                        uploaded = this.uploadDelegateImage(item, bookFolder, delegateFile);
                    } catch (FileNotFoundException fe) {
                        fe.printStackTrace();
                        return false;
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        return false;
                    }

                    if (!uploaded) {
                        return false;
                    }
                }
            }


            // Every kind ends by uploading delegate_img.jpg, after any new_delegate_img.jpg upload
            // above.
            Bitmap delegateBitmap = ViewUtils.loadCachedBitmap(512, PathConstants.cacheDir,
                    String.valueOf(book.id), ".png");
            if (delegateBitmap == null) {
                delegateBitmap = BookUtils.renderBitmap(owner.context, (StickerPage2) pageList.get(0), 1.0f, book.kind);
            }

            if (delegateBitmap != null) {
                String delegatePath = StringUtils.joinPath(previewDir, "delegate_img.jpg");

                File delegateFile = new File(delegatePath);
                boolean uploaded;

                try {
                    FileOutputStream fos = new FileOutputStream(delegateFile);
                    delegateBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    delegateBitmap.recycle();

                    uploaded = uploadDelegateImage(item, bookFolder, delegateFile);
                } catch (FileNotFoundException fe) {
                    fe.printStackTrace();
                    return false;
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                    return false;
                }

                if (!uploaded) {
                    return false;
                }
            }


            return true;
        } catch (Throwable undeclared) {
            // Any checked exception from inside escapes through rethrow, since this method
            // declares none.
            throw rethrow(undeclared);
        }
    }


    /**
     * Returns 1 on a server refusal, 3 on cancellation and 2 once the item is started; a refusal
     * also sets retryCount to -1 through markFailed.
     */
    public final int startUpload(CartStore store, PrintItem item,
        String bookFolder) throws JSONException {

        final String basketNo = item.nameLine1;

        // A basket number is requested only while the item has none, so an item that already holds
        // one goes straight to the upload start.
        if (basketNo == null || basketNo.equals("")) {
            Context context = owner.context;
            ImageUtils.initCache(context);

            String basketUrl = "https://shop-server.example//api/order.no.class.asp?mode=app_basket_no&book_type=";
            final int productType = item.productType;
            if (productType == 13) {
                PhotoFrame pumpkinData = item.getNewPhotoFrameData(store);
                basketUrl = basketUrl.concat(BookUtils.getFrameCode(pumpkinData.frameType));
            } else if (productType == 35) {
                // The product code is split on '^' and field 3 is the book type, so the code needs
                // at least four fields or this throws.
                basketUrl = basketUrl + item.productCode.split("\\^")[3];
            } else if (productType == 36) {
                basketUrl = basketUrl + item.productCode.split("\\^")[3];
            } else {
                basketUrl = CursorValues.appendItemParams(item, context, new StringBuilder(basketUrl));
            }

            String basketResponse = ImageUtils.fetchText(basketUrl);

            // Every raw server reply is kept in owner.userNo so the error report can carry it.
            owner.userNo = basketResponse;

            final JSONObject basket = new JSONObject(basketResponse);
            // A reply without a "result" key throws JSONException out of this method; only a
            // present, non-"success" result is reported here.
            if (!basket.getString("result").equals("success")) {
                UploadDialog.reportError(owner, item.productType,
                    "app_basket_no", owner.mode, "",
                    owner.userNo, "장바구니번호를 받지 못했습니다.");
                markFailed();
                return 1;
            }

            owner.progress += 1.0f;
            publishProgress(new Void[0]);

            // Reading both numbers after the success check means a refused reply never overwrites
            // the item's basket or server number.
            item.nameLine1 = basket.getString("basket_no");
            item.nameLine2 = basket.getString("server_no");

            // Product type 36 carries its basket and server numbers in the product code.
            if (item.productType == 36) {
                // For example "x^B123^S9^T1" gives basket "B123" and server "S9", replacing what
                // the server just returned.
                String[] beverageParts = item.productCode.split("\\^");
                item.nameLine1 = beverageParts[1];
                item.nameLine2 = beverageParts[2];
            }

            // The same basket number is kept as the dialog's current item name and as its shared
            // default text.
            owner.currentItemName = UploadDialog.defaultText = item.nameLine1;

            item.nameLine3 = basket.getString("url_path");

        }

        // Checked after the basket request, so a cancelled upload still keeps the basket number
        // written into the item.
        if (isCancelled()) {
            store.close();
            return 3;
        }

        // Product type 36 sends no upload start request and moves straight to the cart update.
        if (item.productType != 36) {
            Context context = owner.context;
            String userId = owner.mode;
            ImageUtils.initCache(context);
            String uploadStartUrl = StringUtils.joinPath(StringBuilders.of(StringBuilders.of(
                    "https://shop-server.example//api/upload.class.asp?mode=app_upload_start&user_id=" + userId,
                    "&basket_no=").append(item.nameLine1).toString(), "&server_no=").append(item.nameLine2).toString(),
                    bookFolder);

            final int productType = item.productType;
            if (productType == 13) {
                PhotoFrame pumpkinData = item.getNewPhotoFrameData(store);
                uploadStartUrl = StringBuilders.of(uploadStartUrl, "&book_type=").append(BookUtils.getFrameCode(pumpkinData.frameType)).toString();
            } else if (productType == 35) {
                String[] beverageParts = item.productCode.split("\\^");
                uploadStartUrl = StringBuilders.of(uploadStartUrl, "&book_type=").append(beverageParts[3]).toString();
            } else if (productType == 36) {
                String[] tshirtParts = item.productCode.split("\\^");
                uploadStartUrl = StringBuilders.of(uploadStartUrl, "&book_type=").append(tshirtParts[3]).toString();
            } else {
                uploadStartUrl = CursorValues.appendItemParams(item, context,
                        StringBuilders.of(uploadStartUrl, "&book_type="));
            }

            String startResponse = ImageUtils.fetchText(uploadStartUrl);

            owner.userNo = startResponse;
            owner.currentPath = "app_upload_start";

            final JSONObject startResult = new JSONObject(startResponse);
            if (!startResult.getString("result").equals("success")) {
                UploadDialog.reportError(owner, item.productType,
                    "app_upload_start", owner.mode, item.nameLine1,
                    owner.userNo, "업로드에 실패했습니다.");
                markFailed();
                return 1;
            }
        }

        // This step counts once toward progress even when the start request was skipped.
        owner.progress += 1.0f;
        publishProgress(new Void[0]);


        // The cart row is written first; pageIndexA is set to 1 only after that, and the status is
        // then saved with it.
        store.updateCartItem(item, owner.order, owner.mode);
        item.pageIndexA = 1;
        store.saveUploadStatus(item);

        return 2;
    }





    /**
     * The preview stage of runUpload: sends the item's design XML as its preview (do_task), which
     * moves the item to stage 2. The result is do_task's: 2 done, 1 failed, 3 cancelled.
     */
    public final int uploadPreview(CartStore cartStore, PrintItem item, String serverQuery)
            throws IOException, NoSuchAlgorithmException, ParserConfigurationException,
            TransformerException, JSONException, UploadException {
        return do_task(cartStore, item, serverQuery);
    }

    /**
     * Builds the preview XML for one cart item, attaches it to a multipart request and posts it.
     * Returns 1 on failure, 2 on success and 3 when the task was cancelled before the request ran.
     */
    public final int do_task(CartStore db, PrintItem item, String uploadUrl)
            throws IOException, NoSuchAlgorithmException, ParserConfigurationException,
            TransformerException, JSONException, UploadException {
        Context dialogContext = owner.getContext();
        String orderNo = UploadDialog.defaultText;
        String imagePath = "";
        try {
            // The order number is expected to start with yyyyMMdd. For example, "20240131..."
            // gives year 2024, month 01 and day 31. If it is shorter, substring throws, the catch
            // below logs it, and imagePath stays "".
            String year = orderNo.substring(0, 4);
            String month = orderNo.substring(4, 6);
            String day = orderNo.substring(6, 8);
            ImageUtils.init(dialogContext);
            // Every image path written into the page XML points under this per-order directory on
            // the server.
            imagePath = "https://app100.photoprint.example/UserStorage/" + year + "/" + month + "/" + day + "/"
                    + orderNo + "/images/";
        } catch (Exception e) {
            Log.d("UploadUtil", "getPartUrlUploadWithoutSource: " + e.getMessage());
        }
        Context context2 = owner.context;

        // 미리보기 업로드
        String previewUrl = StringUtils.concat(
                        CursorValues.startUrl(context2, "https://app100.photoprint.example//api/upload.class.asp?mode=app_upload_preview_xml&server_no=")
                                .append(item.nameLine2)
                                .toString(),
                        uploadUrl);


        String url = null;

        int productType = item.productType;
        // This chain only chooses the book_type query value. Frames use a code mapped from the
        // frame. Types 35 and 36 take it from the product code. All others let CursorValues add
        // their product parameters.
        if (productType == 13) {
            PhotoFrame frame = item.getNewPhotoFrameData(db);
            url = UrlBuilder.withParam(
                            previewUrl,
                            "&book_type=")
                    .append(BookUtils.getFrameCode(frame.frameType))
                    .toString();

        } else if (productType == 35) {
            // The product code is a '^'-separated list, and book_type is its fourth field. A code
            // with fewer than four fields throws ArrayIndexOutOfBoundsException here.
            String[] infos = item.productCode.split("\\^");


            url = UrlBuilder.withParam(
                            previewUrl,
                            "&book_type=")
                    .append(infos[3])
                    .toString();

        } else if (productType == 36) {
            String[] infos = item.productCode.split("\\^");
            url = UrlBuilder.withParam(
                            previewUrl,
                            "&book_type=")
                    .append(infos[3])
                    .toString();
        } else {
            url = CursorValues.appendProductParams(
                    item, context2,
                    UrlBuilder.withParam(
                            previewUrl,
                            "&book_type="));
        }

        HttpRequest request2 = new HttpRequest(url);
        MultipartRequest multiPart = new MultipartRequest(
                this, request2, new CallbackRouter(0));
        multiPart.add("user_id", new FormField(owner.mode));
        multiPart.add("basket_no", new FormField(item.nameLine1));

        File destDir = new File(PathConstants.rootPath + item.itemId);

        // The per-item working directory is created only when missing. Every XML below is written
        // into it through filePath, which ends in "/".
        if (!destDir.isDirectory()) {
            File a_dest2 = new File(PathConstants.rootPath + item.itemId);
            if (!a_dest2.exists()) {
                a_dest2.mkdirs();
                Log.i("FileManager", "!dir.exists");
            } else {
                Log.i("FileManager", "dir.exists");
            }
        }
        String filePath = StringUtils.joinPath(new StringBuilder()
                .append(PathConstants.rootPath), (item.itemId), "/");


        // Print items are photos. Each photo becomes one page node, and all nodes are merged into
        // the first builder's document, which is written to print.xml.
        if (item.productType == 0) {
            Context context = owner.context;
            if (item.itemList.size() > 0) {
                PhotoItem first = (PhotoItem) item.itemList.get(0);
                PageXmlBuilder builder = new PageXmlBuilder(context);
                // Photo and preview names are 1-based and zero-padded. The first photo is
                // papp_0001.<ext> with 01_preview.jpg, and index i gives papp_%04d with i + 1, so
                // i = 1 gives papp_0002.
                String string = "papp_0001." + first.getExtension().toLowerCase(Locale.ENGLISH);
                String string2 = "01_preview.jpg";
                builder.addPage(first, imagePath, string, string2);

                for (int i = 1; i < item.itemList.size(); i++) {

                    PhotoItem next = (PhotoItem) item.itemList.get(i);
                    PageXmlBuilder nextBuilder = new PageXmlBuilder(context);
                    String string_2 = String.format(
                            "papp_%04d.%s",
                            i + 1,
                            next.getExtension().toLowerCase(Locale.ENGLISH));
                    String string2_2 = String.format(
                            "%02d_preview.%s", i + 1, "jpg");
                    nextBuilder.addPage(next, imagePath, string_2, string2_2);


                    // NOTE: merge XML document into another
                    Node importedNode = (Node) nextBuilder.node;
                    int imageCount = next.quantity;

                    // The node belongs to nextBuilder's document. Without adoptNode, appendChild
                    // on the first document would throw a wrong-document DOMException.
                    importedNode = ((Document) builder.document).adoptNode(importedNode);
                    ((Element) builder.root).appendChild(importedNode);
                    // imagecount is the running sum of copies, counting the first page's count
                    // held by builder.imageCount. For example, pages with 2, 1 and 3 copies end at
                    // 6.
                    builder.imageCount += imageCount;

                    // setNamedItem replaces any existing attribute of the same name, so the root
                    // keeps exactly one imagecount, holding the latest total.
                    Attr imageCountAttribute = ((Document) builder.document).createAttribute("imagecount");
                    imageCountAttribute.setTextContent("" + builder.imageCount);
                    ((Element) builder.root).getAttributes().setNamedItem(imageCountAttribute);
                }

                String a_saveName = StringUtils.concat(filePath, "print.xml");
                FileOutputStream outstream = null;
                try {
                    File destinationFile = new File(a_saveName);

                    if (!FileUtils.isValidFile(destinationFile)) {
                        destinationFile.createNewFile();
                    }

                    outstream = new FileOutputStream(destinationFile);

                    // 파일에 document중심으로 내려쓰기위해 Transform 이 필요합니다.
                    javax.xml.transform.Transformer t =
                            TransformerFactory.newInstance().newTransformer();
                    t.transform(new DOMSource((Document) builder.document), new StreamResult(outstream));

                    outstream.close();
                } catch (TransformerConfigurationException e) {
                    e.printStackTrace();
                } catch (TransformerException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (item.productType == 12) {
            if (!exportPodlite(db, item, filePath)) {
                // A retry count of -1 marks this failure as not worth retrying, for the export
                // steps that return false.
                owner.retryCount = -1;
                return 1;
            }
        } else if (item.productType == 9) {
            // Calendars are validated page by page before anything is written. The first invalid
            // page, or page the writer rejects, closes the database, sets the error title and
            // message, and stops with 1.
            CalendarBook cb = item.getCalendarData(db);
            Vector<CalendarPage> pages = cb.getPages(owner.context, false);
            Context a_context = owner.context;
            ArchiveWriter writer = new ArchiveWriter(a_context, 1);
            for (int i = 0; i < pages.size(); i++) {
                CalendarPage page = pages.get(i);
                boolean valid = page.valid;
                ArrayList listCalendarItems = page.items;
                if (!valid) {
                    // categoryNames is indexed by calendarType - 21, so calendar types start at
                    // 21. A smaller type would index below zero.
                    owner.errorTitle = androidx.concurrent.futures.a_2.m(
                            new StringBuilder().append(cb.bookName).append(" "),
                            PathConstants.categoryNames[cb.calendarType - 21], " 달력 업로드에 실패 하였습니다.");
                    // The log text lists which design parts are missing, to be appended to the
                    // user message.
                    String logText = "배경:" + page.backgroundName + "그리드:" + page.gridName + "레이아웃:" + page.layoutName;
                    if (page.background == null) {
                        logText = StringUtils.concat(logText, " 배경 오류 ");
                    }
                    if (page.layout == null) {
                        logText = StringUtils.concat(logText, " 레이아웃 오류 ");
                    }
                    if (page.grid == null) {
                        logText = StringUtils.concat(logText, " 그리드 오류 ");
                    }
                    if (page.page == null) {
                        logText = StringUtils.concat(logText, " 페이지 오류 ");
                    }

                    if (listCalendarItems.size() == 0) {
                        logText = StringUtils.concat(logText, " 그리드 이미지오류 ");
                    }
                    owner.errorMessage = CursorValues.buildErrorMessage("포토달력 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.", logText);
                    db.close();
                    owner.retryCount = -1;
                    return 1;
                }

                // Page resources are loaded only after the page passed validation and just before
                // its node is added to the archive.
                page.load(a_context);

                if (!writer.addEntry(page.page)) {
                    owner.errorTitle = androidx.concurrent.futures.a_2.m(
                            new StringBuilder().append(cb.bookName).append(" "),
                            PathConstants.categoryNames[cb.calendarType - 21], " 달력 업로드에 실패 하였습니다.");
                    String errorMessage = "배경 :" + page.backgroundName + "그리드 :" + page.gridName + "레이아웃 :" + page.layoutName;
                    if ((Node) writer.lastNode == null) {
                        errorMessage = StringUtils.concat(errorMessage, " 노드 오류 ");
                    }
                    if (page.page == null) {
                        errorMessage = StringUtils.concat(errorMessage, " 페이지 오류 ");
                    }
                    if (page.background == null) {
                        errorMessage = StringUtils.concat(errorMessage, " 배경 오류 ");
                    }
                    if (page.layout == null) {
                        errorMessage = StringUtils.concat(errorMessage, " 레이아웃 오류 ");
                    }
                    if (page.grid == null) {
                        errorMessage = StringUtils.concat(errorMessage, " 그리드 오류 ");
                    }
                    if (listCalendarItems.size() == 0) {
                        errorMessage = StringUtils.concat(errorMessage, " 그리드 이미지오류 ");
                    }
                    owner.errorMessage = CursorValues.buildErrorMessage("포토달력 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.", errorMessage);
                    db.close();
                    owner.retryCount = -1;
                    return 1;
                }
            }

            // All pages go into one podlite.xml container in the item directory.
            String str_container = filePath + "podlite.xml";
            writer.writeTo(str_container);
        } else if (item.productType == 1 || item.productType == 4) {
            // The classic book and the old calendar (their book record) have no layout files: a page for each of the
            // book's pages as its editor built them (the calendar: each month a page of its size with one photo
            // frame), each photo frame naming the photo the upload puts under that name.
            app.model.BookInfo book = db.loadBook(item.productId);
            Vector<app.model.BookPage> pages = item.productType == 1
                    ? app.model.IxriTra.of(book).buildPages(owner.context, book.pageCount, false) : null;
            ArchiveWriter writer = new ArchiveWriter(owner.context, 1);
            for (int i = 0; i < (pages == null ? book.photos.size() : pages.size()); i++) {
                Element page = writer.document.createElement("page");
                page.setAttribute("name", String.format(Locale.ENGLISH, "%02d", i + 1));
                if (pages == null) {
                    page.setAttribute("size", book.sizeText);
                    Element frame = writer.document.createElement("imageFrame");
                    frame.setAttribute("filename", ImageUtils.getFileName(((PhotoItem3) book.photos.get(i)).path));
                    page.appendChild(frame);
                } else {
                    app.model.BookPage bookPage = pages.get(i);
                    page.setAttribute("layout", bookPage.layout);
                    page.setAttribute("background", bookPage.getBackgroundName());
                    page.setAttribute("theme", book.themeName);
                    page.setAttribute("width", String.valueOf(bookPage.getPageWidth()));
                    page.setAttribute("height", String.valueOf(bookPage.getPageHeight()));
                    for (int j = 0; j < bookPage.items.size(); j++) {
                        app.model.ElementInfo slot = bookPage.elementInfos.get(j);
                        Element frame = writer.document.createElement("imageFrame");
                        frame.setAttribute("filename", ImageUtils.getFileName(bookPage.items.get(j).path));
                        frame.setAttribute("x", String.valueOf(slot.left));
                        frame.setAttribute("y", String.valueOf(slot.top));
                        frame.setAttribute("width", String.valueOf(slot.width));
                        frame.setAttribute("height", String.valueOf(slot.height));
                        // The photo in its frame: placed as the photo edit left it in its own frame (else filling the frame),
                        // turned and flipped.
                        PhotoItem3 photo = bookPage.items.get(j);
                        android.graphics.RectF place = photo.imageIn(new android.graphics.RectF(slot.left, slot.top, slot.left + slot.width, slot.top + slot.height));
                        Element image = writer.document.createElement("image");
                        image.setAttribute("x", String.valueOf(photo.adjusted ? place.left : slot.left));
                        image.setAttribute("y", String.valueOf(photo.adjusted ? place.top : slot.top));
                        image.setAttribute("width", String.valueOf(photo.adjusted ? place.width() : slot.width));
                        image.setAttribute("height", String.valueOf(photo.adjusted ? place.height() : slot.height));
                        image.setAttribute("rotate-flip", photo.rotation == 0 ? (photo.flipped ? "flipx" : "none")
                                : "rotate" + photo.rotation + (photo.flipped ? "flipx" : ""));
                        frame.appendChild(image);
                        page.appendChild(frame);
                    }
                    if (i == 0) {
                        page.setAttribute("title", book.titleText);
                        page.setAttribute("maker", book.maker);
                    }
                }
                writer.addEntry(page);
            }
            writer.writeTo(filePath + "podlite.xml");
        } else if (item.productType == 10) {
            if (!arrangePages(db, item, filePath)) {
                return 1;
            }
        } else if (item.productType == 18) {
            if (!buildDesignXml(db, item, filePath)) {
                return 1;
            }
        } else if (item.productType == 21) {

            Context c = owner.context;
            StickerBook book = item.getStickerData(db);
            Vector<StickerPage2> pages;
            // Sheet type 13 gets its pages from getPagesForType and is rebuilt frame by frame.
            // Other types rebuild from the page's image, icon and text lists.
            if (book.bookType == 13) {
                pages = book.getPagesForType(c);
            } else {
                pages = book.getPages();
            }
            ArchiveWriter zipWriter = new ArchiveWriter(c, 1);

            // Iterate and append each page node
            for (int i = 0; i < pages.size(); i++) {
                StickerPage2 page = pages.get(i);

                // A page without a design aborts the whole upload with an UploadException carrying
                // the user-facing title and message.
                if (!page.hasDesign) {
                    String tempMessage = StringUtils.concat(UrlBuilder.from(
                                    BookUtils.getSheetName(book.bookType).concat(" "))
                            .append(BookUtils.getSheetSuffix(book.bookType))
                            .toString(), " 업로드에 실패 하였습니다.");
                    String tempLog = " 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
                    throw new UploadErrorInfoException(tempMessage, tempLog);
                }

                if (book.bookType == 13) {
                    String file_name = book.backgroundName;
                    ArrayList<StickerFrame> frames = new ArrayList<>();
                    ArrayList<Node> images = new ArrayList<>();
                    ArrayList<Node> textFrames = new ArrayList<>();
                    Element pageNode = (Element) page.pageElement;
                    Attr a_attr = page.document.createAttribute("type");
                    page.pageElement.getAttributes().setNamedItem(a_attr);

                    // The background image's filename is replaced with the book's background name
                    // before frames are rebuilt.
                    NodeList nl = page.pageElement.getChildNodes();

                    for (int j = 0; j < nl.getLength(); j++) {
                        Node child = nl.item(j);
                        if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("image")
                                && child.getAttributes().getNamedItem("type").getTextContent().equals("background")) {
                            child.getAttributes().getNamedItem("filename").setNodeValue(file_name);
                        }
                    }

                    for (int j = nl.getLength() - 1; j >= 0; j--) {
                        Node child = nl.item(j);
                        if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("textFrame")) {
                            page.pageElement.removeChild(child);
                        }
                    }

                    ArrayList<Node> imageFrame = new ArrayList<>();

                    // This loop walks backward because removeChild shrinks the live child list,
                    // and a forward walk would skip the next sibling. Image frames are collected
                    // while they are removed, so the list holds them in reverse document order.
                    for (int j = page.pageElement.getChildNodes().getLength() - 1; j >= 0; j--) {

                        Node child = (Node) page.pageElement.getChildNodes().item(j);

                        if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("imageFrame")) {
                            imageFrame.add(child);
                            page.pageElement.removeChild(child);
                        } else if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("image")
                                && child.getAttributes().getNamedItem("src").getTextContent().equals("res:icon")) {
                            page.pageElement.removeChild(child);
                        }
                    }

                    int image_index = -1;
                    int image_index2 = -1;

                    for (int f = 0; f < page.frames.size(); f++) {
                        StickerFrame a_frame2 = (StickerFrame) page.frames.get(f);
                        int frame_type = a_frame2.type;

                        if (frame_type == 1) {
                            image_index++;
                            image_index2++;

                            StickerImageFrame a_imageFrame = (StickerImageFrame) a_frame2;

                            // Because imageFrame is reversed, size - 1 - image_index maps the n-th
                            // image frame (type 1) back to the n-th imageFrame element in document
                            // order.
                            Node last_imageframe = imageFrame.get(imageFrame.size() - 1 - image_index);
                            a_imageFrame.element = last_imageframe;

                            // A missing or bad image for a frame is printed and skipped. The page
                            // is still added without that image.
                            try {
                                BookImage a_bImg = (BookImage) page.images.get(image_index2);
                                if (a_bImg != null) {
                                    a_imageFrame.bindImage(a_bImg);

                                    if (a_bImg.angle > -1) {
                                        a_imageFrame.setAngle(a_bImg.angle);
                                    }

                                    Node a_imageInfoNode = a_imageFrame.element;
                                    pageNode.appendChild((Node) a_imageInfoNode.cloneNode(true));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (frame_type == 2) {
                            StickerIcon a_icon = (StickerIcon) a_frame2;

                            String u_file = a_icon.fileName;

                            float x = a_icon.x;
                            float y = a_icon.y;
                            float width2 = a_icon.width;
                            float height = a_icon.height;
                            // Angles are kept in radians and written in degrees. For example, π/2
                            // becomes 90.
                            float angle = a_icon.angleRad * 180 / (float) Math.PI;

                            Node iconFrame = a_icon.element;
                            StickerPage2 temp_Pag = a_icon.page;
                            // The icon element is adopted into its own page's document so that
                            // attributes created from that document can be set on it.
                            temp_Pag.document.adoptNode((Node) iconFrame);

                            Attr attr_x = temp_Pag.document.createAttribute("x");
                            CursorValues.setFloatAttr(x, "", attr_x);
                            iconFrame.getAttributes().setNamedItem(attr_x);

                            Attr attr_y = temp_Pag.document.createAttribute("y");
                            CursorValues.setFloatAttr(y, "", attr_y);
                            iconFrame.getAttributes().setNamedItem(attr_y);

                            Attr attr_width = temp_Pag.document.createAttribute("width");
                            CursorValues.setFloatAttr(width2, "", attr_width);
                            iconFrame.getAttributes().setNamedItem(attr_width);

                            Attr attr_height = temp_Pag.document.createAttribute("height");
                            CursorValues.setFloatAttr(height, "", attr_height);
                            iconFrame.getAttributes().setNamedItem(attr_height);

                            Attr attr_angle = temp_Pag.document.createAttribute("angle");
                            CursorValues.setFloatAttr(angle, "", attr_angle);
                            iconFrame.getAttributes().setNamedItem(attr_angle);


                            String str_flip = a_icon.rotateFlip;
                            if (str_flip != null && !str_flip.equals("")) {
                                Attr attr_flip = temp_Pag.document.createAttribute("rotate-flip");
                                String flip = a_icon.rotateFlip;
                                // rotate180 and rotate180flipx are swapped on output. Any other
                                // flip value is written unchanged.
                                if (flip.equals("rotate180")) {
                                    flip = "rotate180flipx";
                                } else if (flip.equals("rotate180flipx")) {
                                    flip = "rotate180";
                                }
                                str_flip = flip.concat("");
                                attr_flip.setTextContent(str_flip);
                                iconFrame.getAttributes().setNamedItem(attr_flip);
                            }

                            Attr attr_id = temp_Pag.document.createAttribute("id");
                            attr_id.setTextContent(a_icon.id);
                            iconFrame.getAttributes().setNamedItem(attr_id);

                            Attr attr_filename = temp_Pag.document.createAttribute("filename");
                            attr_filename.setTextContent(u_file);
                            iconFrame.getAttributes().setNamedItem(attr_filename);

                            iconFrame.getChildNodes();


                            // Only a deep clone is appended, so the icon's own element stays
                            // untouched for later use.
                            page.document.adoptNode(iconFrame.cloneNode(true));
                            Node n = (Node) pageNode;
                            n.appendChild(iconFrame.cloneNode(true));

                        } else if (frame_type == 3) {

                            StickerText text = (StickerText) a_frame2;
                            // Empty text frames are dropped entirely. The others are restyled and
                            // laid out again before a clone is appended.
                            if (!text.text.equals("")) {
                                int color_r = text.red;
                                int color_g = text.green;
                                int color_b = text.blue;
                                // Color.rgb packs the three 0–255 channels into one opaque ARGB
                                // int for the text styling call.
                                int temp_color = Color.rgb(color_r, color_g, color_b);

                                text.styleName.equals("book_textbox_seneca");
                                String temp_text = text.text;
                                temp_text = BookUtils.applyTextStyle(c, text.text, text.fontId, temp_color, text.fontSize, text.width, text.align);

                                text.text = temp_text;
                                text.applyLayout(
                                        c
                                        , temp_text, BookUtils.getFontPath(c, text.fontId)
                                        , Integer.toString(text.red)
                                        , Integer.toString(text.green)
                                        , Integer.toString(text.blue)

                                        , text.x, text.y
                                        , text.width, text.height
                                        , text.align, text.angleRad * 180 / (float) Math.PI);


                                Document t_doc = page.document;
                                Node newNode = t_doc.adoptNode((Node) text.element.cloneNode(true));
                                pageNode.appendChild((Node) text.element.cloneNode(true));
                            }
                        }
                    }
                } else {

                    ArrayList<Node> images = new ArrayList<>();
                    ArrayList<Node> icons2_high = new ArrayList<>();
                    ArrayList<Node> textFrames = new ArrayList<>();

                    Element pageNode = (Element) page.pageElement;
                    Attr a_attr = page.document.createAttribute("type");
                    page.pageElement.getAttributes().setNamedItem(a_attr);

                    NodeList nl = page.pageElement.getChildNodes();

                    // page.images is read by the same index as page.imageFrames, so the two lists
                    // must line up. A null image leaves its frame out.
                    for (int j = 0; j < page.imageFrames.size(); j++) {
                        StickerImageFrame imgFrmae = (StickerImageFrame) page.imageFrames.get(j);
                        BookImage a_bImg = (BookImage) page.images.get(j);
                        if (a_bImg != null) {
                            imgFrmae.bindImage(a_bImg);

                            if (a_bImg.angle > -1) {
                                imgFrmae.setAngle(a_bImg.angle);
                            }

                            Node a_imageInfoNode = imgFrmae.element;
                            images.add((Node) a_imageInfoNode.cloneNode(true));
                        }

                    }

                    if (page.icons.size() > 0) {

                        for (StickerIcon icon2 : (ArrayList<StickerIcon>) page.icons) {
                            icons2_high.add((Node) icon2.element.cloneNode(true));
                        }
                    }

                    // The walk is backward for the same reason as above: removing from the live
                    // NodeList while moving forward would skip nodes.
                    for (int j = nl.getLength() - 1; j >= 0; j--) {

                        Node child = nl.item(j);

                        if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("imageFrame")) {
                            page.pageElement.removeChild(child);
                        } else if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("image")
                                && child.getAttributes().getNamedItem("src").getTextContent().equals("res:icon")) {
                            page.pageElement.removeChild(child);
                        }
                    }

                    if (page.texts.size() > 0) {
                        for (StickerText text : (ArrayList<StickerText>) page.texts) {
                            if (!text.text.equals("")) {
                                int color_r = text.red;
                                int color_g = text.green;
                                int color_b = text.blue;
                                int temp_color = Color.rgb(color_r, color_g, color_b);
                                int rotate = 0;
                                // The seneca text box style is laid out with rotate 450. All other
                                // styles use 0.
                                if (text.styleName.equals("book_textbox_seneca")) {
                                    rotate = 450;
                                }
                                String temp_text = text.text;
                                temp_text = BookUtils.applyTextStyle(c, text.text, text.fontId, temp_color, text.fontSize, text.width, text.align);

                                text.text = temp_text;
                                text.applyLayout(
                                        c
                                        , temp_text, BookUtils.getFontPath(c, text.fontId)
                                        , Integer.toString(text.red)
                                        , Integer.toString(text.green)
                                        , Integer.toString(text.blue)

                                        , text.x, text.y
                                        , text.width, text.height
                                        , text.align, rotate);

                                textFrames.add((Node) text.element.cloneNode(true));
                            }
                        }
                    }

                    // The append order sets drawing order: icons with "low" in the id, then
                    // images, then icons with "high", then texts. An icon matching neither is
                    // dropped, and one matching both is appended once per loop.
                    for (int j = 0; j < icons2_high.size(); j++) {
                        String tId = ((Element) icons2_high.get(j)).getAttribute("id");

                        if (tId.contains("low")) {
                            Document t_doc = page.document;
                            pageNode.appendChild((Node) icons2_high.get(j));
                        }
                    }
                    for (int j = 0; j < images.size(); j++) {
                        pageNode.appendChild((Node) images.get(j));
                    }

                    for (int j = 0; j < icons2_high.size(); j++) {
                        String tId = ((Element) icons2_high.get(j)).getAttribute("id");

                        if (tId.contains("high")) {
                            Document t_doc = page.document;
                            pageNode.appendChild((Node) icons2_high.get(j));
                        }
                    }

                    for (int j = 0; j < textFrames.size(); j++) {
                        Document t_doc = page.document;
                        t_doc.adoptNode((Node) textFrames.get(j));
                        pageNode.appendChild((Node) textFrames.get(j));
                    }
                }

                // A page the writer rejects aborts the upload with a sticker-specific error.
                boolean r = zipWriter.addEntry(page.pageElement);

                if (r == false) {
                    String errorTitle = StringUtils.concat(UrlBuilder.from(
                                    BookUtils.getSheetName(book.bookType).concat(" "))
                            .append(BookUtils.getSheetSuffix(book.bookType))
                            .toString(), " 스티커 업로드에 실패 하였습니다.");
                    String errorMessage = "스티커 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
                    throw new UploadErrorInfoException(errorTitle, errorMessage);
                }
            }


            String str_container = filePath + "podlite.xml";
            zipWriter.writeTo(str_container);
            // The container is attached here under "exml", and the shared step below also adds a
            // part named "exml".
            CursorValues.attachFile(new File(str_container), multiPart, "exml");

        } else if (item.productType == 25) {
            File xmlFile = KakaoApi.exportCanvasXml(item, db, owner.context, filePath);
            CursorValues.attachFile(xmlFile, multiPart, "exml");
        } else if (item.productType == 26) {
            File xmlFile = KakaoApi.exportBookXml(item, db, owner.context, filePath);
            CursorValues.attachFile(xmlFile, multiPart, "exml");
        } else if (item.productType == 30) {
            File xmlFile = KakaoApi.exportCalendarXml(item, db, owner.context, filePath);
            CursorValues.attachFile(xmlFile, multiPart, "exml");
        } else if (item.productType == 27) {
            File xmlFile = KakaoApi.exportPhotoCardXml(db, item, filePath);
            CursorValues.attachFile(xmlFile, multiPart, "exml");
        } else if (item.productType == 11) {
            KakaoApi.exportCaseXml(item, db, owner.context, filePath);
        } else if (item.productType == 8) {
            KakaoApi.exportMugXml(item, db, owner.context, filePath);
        } else if (item.productType == 2) {
            KakaoApi.exportPhotoXml(item, db, UploadDialog.defaultText, filePath);
        } else if (item.productType == 13) {
            KakaoApi.exportFrameXml(item, db, owner.context, filePath);
        } else if (item.productType == 20) {
            KakaoApi.exportDicaXml(item, db, owner.context, filePath);
        } else if (item.productType == 23) {
            KakaoApi.exportNewCalendarXml(item, db, owner.context, filePath);
        } else if (item.productType == 24) {
            KakaoApi.exportPhotoFrameXml(item, db, owner.context, filePath);
        } else if (item.productType == 29) {
            KakaoApi.exportPhotoPrintXml(item, db, owner.context, filePath);
        } else if (item.productType == 28) {
            KakaoApi.exportStickerXml(item, db, owner.context, filePath);
        } else if (item.productType == 3) {
            KakaoApi.exportOutputXml(db, item, filePath);
        } else if (item.productType == 5) {
            KakaoApi.exportLongStickerXml(item, db, imagePath, filePath);
        } else if (item.productType == 6) {
            KakaoApi.exportKidsBookXml(item, db, imagePath, filePath);
        } else if (item.productType == 7 || item.productType == 17) {
            Context a_context = owner.context;
            PhotoPackInfo packInfo = db.loadPhotoPack(item.itemId);
            storage.CartHolder a_helperPack = new storage.CartHolder(a_context, 4);
            a_helperPack.open();
            PackTheme packTheme = a_helperPack.loadPackTheme(packInfo.packId);
            a_helperPack.close();

            String strPackKey = packTheme.themeCode + "^" + packTheme.themeType + "^" + packTheme.themeId;
            PageXmlBuilder pgReader = new PageXmlBuilder(a_context, packInfo.packType, 6);
            PhotoPack a_pack = pgReader.loadPack(a_context, strPackKey, packTheme.sizeCode);

            ArrayList photoFiles = packInfo.entries;

            ArrayList itemContainer = BookUtils.buildPageItems(a_pack, packTheme, new ArrayList<>(), a_context);

            // 표지, 속지 이미지 리스트를 push 한다.
            ArchiveWriter zipWriter = new ArchiveWriter(a_context, 1);

            int editable_index = 0;
            // A front page exists only when its file name is non-empty. It consumes a photo only
            // when it has a photo slot.
            boolean hasFront = !a_pack.front.fileName.equals("");
            if (hasFront) {
                PhotoFile file = null;
                if (a_pack.front.hasPhoto) {
                    file = (PhotoFile) photoFiles.get(editable_index);
                    editable_index++;
                }

                Node pageNode = PageXmlBuilder.buildNode(packTheme.sizeCode, imagePath, a_pack.front.fileName, file, 0);
                boolean r = zipWriter.addEntry(pageNode);
                if (r == false) {
                    String errTypeName = "";
                    if (packTheme.themeType.equals("H")) {
                        errTypeName = " 틴케이스 포토팩 업로드에 실패 하였습니다.";
                    } else {
                        errTypeName = " 소프트케이스 포토팩 업로드에 실패 하였습니다.";

                    }
                    throw new UploadErrorInfoException(errTypeName, "포토팩 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.");
                }
            }

            boolean hasBack = !a_pack.back.fileName.equals("");

            if (hasBack) {
                Node pageNode = PageXmlBuilder.buildNode(packTheme.sizeCode, imagePath, a_pack.back.fileName, null, -1);
                boolean r2 = zipWriter.addEntry(pageNode);
                if (r2 == false) {
                    String errTypeName = "";
                    if (packTheme.themeType.equals("H")) {
                        errTypeName = " 틴케이스 포토팩 업로드에 실패 하였습니다.";
                    } else {
                        errTypeName = " 소프트케이스 포토팩 업로드에 실패 하였습니다.";

                    }
                    throw new UploadErrorInfoException(errTypeName, "포토팩 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.");
                }
            }

            for (int i = 0; i < itemContainer.size(); i++) {
                PackPageItem a_item2 = (PackPageItem) itemContainer.get(i);
                PhotoFile editable_file = null;

                // Inner pages cycle through the pack entries, and only even-indexed pages take the
                // next photo. For example, with 3 entries, pages i = 0..3 use entries 0, 1, 2, 0,
                // and photos go to pages 0 and 2. photoFiles must hold enough photos for these
                // pages, or get throws.
                int entry_index = i % a_pack.entries.size();
                Node pageNode = null;
                if (i % 2 == 0) {
                    editable_file = (PhotoFile) photoFiles.get(editable_index);
                    pageNode = PageXmlBuilder.buildNode(packTheme.sizeCode, imagePath, ((PhotoPackEntry) a_pack.entries.get(entry_index)).fileName, editable_file, editable_index);
                    editable_index++;
                } else {
                    // 홀수 번째 페이지는 사진 없이 만든다
                    pageNode = PageXmlBuilder.buildNode(packTheme.sizeCode, imagePath, ((PhotoPackEntry) a_pack.entries.get(entry_index)).fileName, null, -1);
                }

                boolean r = zipWriter.addEntry(pageNode);
                if (r == false) {
                    String errTypeName = "";
                    if (packTheme.themeType.equals("H")) {
                        errTypeName = " 틴케이스 포토팩 업로드에 실패 하였습니다.";
                    } else {
                        errTypeName = " 소프트케이스 포토팩 업로드에 실패 하였습니다.";

                    }
                    throw new UploadErrorInfoException(errTypeName, "포토팩 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.");
                }
            }

            String str_container = filePath + "podlite.xml";
            zipWriter.writeTo(str_container);
        } else if (item.productType == 14) {
            KakaoApi.exportNamestickerXml(item, db, imagePath, filePath);
        } else if (item.productType == 19) {
            KakaoApi.exportInstaBookXml(owner.context, db, item, imagePath, filePath);
        } else if (item.productType == 16) {
            KakaoApi.exportBabyBookXml(owner.context, db, item, imagePath, filePath);
        } else if (item.productType == 22) {
            KakaoApi.exportCanvasFrameXml(owner.context, db, item, imagePath, filePath);
        } else if (item.productType == 15) {
            KakaoApi.exportPhotoPackXml(owner.context, db, item, imagePath, filePath);
        }

        // The file to upload depends on the type: print.xml for type 0, photo.xml for type 2, and
        // podlite.xml for every other type.
        String imgPath = null;
        if (item.productType == 0) {
            imgPath = StringUtils.concat(filePath, "print.xml");
        } else if (item.productType == 2) {
            imgPath = StringUtils.concat(filePath, "photo.xml");
        } else {
            imgPath = StringUtils.concat(filePath, "podlite.xml");
        }

        /// 에러 체크 루틴
        Context context = owner.context;
        File imgFile = new File(imgPath);
        // The file is checked before it is rewritten and again after. Either way, a missing file
        // becomes an UploadException with the product name in the title.
        if (!imgFile.exists()) {
            String mmsg22 = item.getProductName(context).concat(" 업로드에 실패 하였습니다.");
            String mea3 = "디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
            throw new UploadErrorInfoException(mmsg22, mea3);
        }

        File a_xml_pass_file = new File(imgPath);

        String text = ImageUtils.readText(a_xml_pass_file);
        // References to .heic and .heif images are rewritten to .jpg, in any letter case, so the
        // uploaded XML names match the converted images. For example, "a.HEIC" becomes "a.jpg".
        Pattern pattern = Pattern.compile("(?i).heic");
        Matcher matcher = pattern.matcher(text);
        String replacedText = matcher.replaceAll(".jpg");
        Pattern pattern2 = Pattern.compile("(?i).heif");
        Matcher matcher2 = pattern2.matcher(replacedText);

        String replacedText2 = matcher2.replaceAll(".jpg");

        ImageUtils.renameFile(a_xml_pass_file, replacedText2);

        /// 에러 체크 루틴
        imgFile = new File(imgPath);
        if (!imgFile.exists()) {
            String mmsg22 = item.getProductName(context).concat(" 업로드에 실패 하였습니다.");
            String mea3 = "디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
            throw new UploadErrorInfoException(mmsg22, mea3);
        }


        FilePart part = new FilePart(imgFile);
        multiPart.add("exml", part);

        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(imgPath));

        byte[] array = new byte[bis.available()];
        new java.io.DataInputStream(bis).readFully(array);
        bis.close();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(array);
        byte[] b = digest.digest();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff makes each signed byte print as two lowercase hex digits. A
            // SHA-256 digest of 32 bytes gives 64 characters.
            sb.append(String.format("%02x", b[i] & 0xff));
        }
        String hash = sb.toString();
        String p = hash;
        FormField formField = new FormField(p);
        multiPart.add("hash", formField);
        // Cancellation is checked before the request is built and again before it runs, so a
        // cancelled task returns 3 without sending. The first check also closes the database.
        if (this.isCancelled()) {
            db.close();
            return 3;
        }

        request2.body = multiPart;
        HttpCall call = owner.fetchOrCache(ImageUtils.getHttpClient(), request2);
        if (this.isCancelled()) {
            return 3;
        }
        HttpBody body = call.execute();

        owner.currentPath = "app_upload_preview_xml";
        owner.stage = item.productType;
        // A null body counts as a failed upload.
        if (body == null) {
            markFailed();
            return 1;
        }

        // The response is decoded as EUC-KR and must be a JSON object whose "result" is "success".
        // Anything else is reported with the raw response and ends with 1.
        owner.userNo = ImageUtils.decodeText(body.readBytes(), "euc-kr");
        JSONObject json = new JSONObject(owner.userNo);
        if (!json.getString("result").equals("success")) {
            String errorMsg = "미리보기 파일 업로드에 실패했습니다.";
            UploadDialog.reportError(owner,
                    item.productType, "app_upload_preview_xml", owner.mode, item.nameLine1, owner.userNo, errorMsg);
            markFailed();
            return 1;
        }

        // Progress advances by one step per uploaded preview and is published to the UI thread.
        owner.progress += 1.0f;
        publishProgress(new Void[0]);

        // pageIndexA = 2 is saved as this item's upload status after the preview upload succeeds.
        item.pageIndexA = 2;
        db.saveUploadStatus(item);
        return 2;
    }




    public String errorDetail = "";

    public boolean stopped = false;

    // Step results: 3 stops the item loop, 1 ends the task right away.
    public final void runUpload() {
        Log.d("UPLOAD", "doInBackground");
        UploadDialog uploadDialog = this.owner;
        CartStore cartStore = new CartStore(uploadDialog.context);
        cartStore.openDatabase();
        String userNo = UserPrefs.getUserNo(uploadDialog.context);
        uploadDialog.errorTitle = "업로드에 실패 하였습니다.";
        uploadDialog.errorMessage = "";
        // lastErrorCode below 1 means the order info has not been stored yet, so it is inserted
        // only on the first attempt and retries skip it. Setting it to 1 records that this step is
        // done.
        if (uploadDialog.lastErrorCode < 1) {
            cartStore.insertOrderInfo(uploadDialog.order, uploadDialog.mode);
            uploadDialog.lastErrorCode = 1;
        }
        if (isCancelled()) {
            cartStore.close();
            return;
        }
        UploadDialog.resetProgressTotal(uploadDialog);
        try {
            if (!UploadDialog.checkUploadItems(uploadDialog, cartStore)) {
                PrintItem currentItem = uploadDialog.currentItem;
                int productType = currentItem.productType;
                String basketNo = currentItem.nameLine1;
                UploadDialog.reportError(uploadDialog, productType, "app_resource_check", uploadDialog.mode, basketNo, uploadDialog.errorMessage, uploadDialog.errorTitle);
                markFailed();
                return;
            }
            UploadDialog.setProgress(uploadDialog, 0.0f);
            updateProgress();
            publishProgress(new Void[0]);
            // This is an empty app_info response used when no item has a basket number. It lets
            // the JSON parse below succeed without making a server request.
            String str = "{\"app_info\":[]}";
            ArrayList validateBasket = new ArrayList();
            for (int i = 0; i < uploadDialog.order.items.size(); i++) {
                PrintItem item = (PrintItem) uploadDialog.order.items.get(i);
                // Type 36 items are left out of the batch validation request. Their basket numbers
                // are still checked below, with the type 36 flag passed to checkBasketNo.
                if (item.productType != 36) {
                    String basketNo = item.nameLine1;
                    if (basketNo != null && !basketNo.isEmpty()) {
                        validateBasket.add(basketNo);
                    }
                }
            }
            if (!validateBasket.isEmpty()) {
                String userNo2 = UserPrefs.getUserNo(uploadDialog.context);
                Context context = uploadDialog.context;
                String url = ImageUtils.getValidateBasketNoListUrl(context, ImageUtils.getServerUrl(context), userNo2, validateBasket);
                Log.d("UPLOAD", "getValidateBasketNoListUrl: " + url);
                str = ImageUtils.requestUrl(url);
            }
            Log.d("UPLOAD", "resultSSL: " + str);
            // One response covers every item. A malformed body goes to the JSONException handler
            // and fails the whole task.
            JSONObject json = new JSONObject(str);
            for (int i = 0; i < uploadDialog.order.items.size(); i++) {
                if (isCancelled()) {
                    cartStore.close();
                    break;
                }
                PrintItem item = (PrintItem) uploadDialog.order.items.get(i);
                // Dirty items are skipped entirely and add nothing to progress.
                if (!item.isDirty) {
                    uploadDialog.currentItemName = item.nameLine1;
                    if (UploadDialog.hasText(uploadDialog, uploadDialog.currentItemName) && UploadDialog.hasText(uploadDialog, uploadDialog.mode)) {
                        // A result of 3 ends the task through network error handling. A result of
                        // 2 clears the item's texts so it is uploaded again from scratch.
                        int ret = BookUtils.checkBasketNo(json, item.nameLine1, item.productType == 36);
                        if (ret == 3) {
                            handleNetworkError();
                            return;
                        } else if (ret == 2) {
                            item.clearTexts();
                        }
                    }
                    String itemMode = item.nameLine4;
                    // pageIndexA is the stage already reached. If the item was staged under a
                    // different mode, or under none, every stage is redone.
                    if (itemMode == null || itemMode.equals("") || !item.nameLine4.equals(uploadDialog.mode)) {
                        item.pageIndexA = 0;
                    }
                    String basketNo = item.nameLine1;
                    if (basketNo != null && !basketNo.isEmpty()) {
                        // An invalid basket number is dropped along with the stage, so a fresh
                        // basket is requested.
                        if (BookUtils.isInvalidBasketNo(item.nameLine1)) {
                            item.pageIndexA = 0;
                            item.nameLine1 = "";
                        } else {
                            // defaultText keeps the basket number of the item in progress, and
                            // later error reports use it.
                            UploadDialog.defaultText = item.nameLine1;
                            // Only fully staged items, at stage 6, are checked again against the
                            // server response. resetInvalidBasket returns only 2 or 3, and 3 means
                            // the task was cancelled.
                            if (item.pageIndexA == 6) {
                                int resetResult = resetInvalidBasket(json, cartStore, item);
                                if (resetResult == 1) {
                                    cartStore.close();
                                    return;
                                } else if (resetResult == 3) {
                                    break;
                                }
                            }
                        }
                    }
                    // The start stage is worth 2 progress units. When it was already done, or the
                    // item already has full info, those units are added without uploading.
                    if (item.pageIndexA >= 1 || item.hasFullInfo()) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 2.0f);
                        publishProgress(new Void[0]);
                    } else {
                        int startResult = startUpload(cartStore, item, userNo);
                        if (startResult == 3) {
                            break;
                        } else if (startResult == 1) {
                            return;
                        }
                    }
                    if (isCancelled()) {
                        cartStore.close();
                        break;
                    }
                    // Type 36 is forced to stage 6 before the preview and upload checks, so both
                    // of those stages are skipped for it.
                    if (item.productType == 36) {
                        item.pageIndexA = 6;
                    }
                    // The preview is skipped once stage 2 is reached. The exception is type 2 at
                    // stage 6, which uploads it again. Types 32, 35 and 36 never upload a preview
                    // and just add 1 unit.
                    if ((item.pageIndexA >= 2 && (item.pageIndexA != 6 || item.productType != 2)) || item.productType == 32 || item.productType == 35 || item.productType == 36) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else {
                        int resultA = uploadPreview(cartStore, item, userNo);
                        if (resultA == 3) {
                            break;
                        } else if (resultA == 1) {
                            return;
                        }
                    }
                    if (isCancelled()) {
                        cartStore.close();
                        break;
                    } else if (item.pageIndexA < 3) {
                        int resultC = uploadBasketPreviews(cartStore, item, userNo);
                        if (resultC == 3) {
                            break;
                        } else if (resultC == 1) {
                            return;
                        }
                    } else if (item.productType == 0) {
                        // Type 0 adds no extra unit, unlike the data-loading types below.
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + item.itemList.size());
                        publishProgress(new Void[0]);
                    } else if (item.productType == 12) {
                        item.getIxriTraData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 9) {
                        item.getCalendarData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 10) {
                        item.getDicaBookData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 18) {
                        item.getOutputData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 21) {
                        item.getStickerData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 25) {
                        item.getTransparentCardData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 26) {
                        item.getPhotoCardData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 30) {
                        item.getLongStickerData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 27) {
                        item.getNameStickerData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 11) {
                        item.getKidsGomData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 8) {
                        // The book is loaded and prepared here even though only its item count
                        // goes into progress.
                        InstagramBook book = item.getInstagramBookData(cartStore);
                        int pageCount = book.pageCount;
                        book.getPages(false, false);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 13) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 20) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 23) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 24) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 29) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 28) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 2) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 3) {
                        // Phone case progress counts its stored files, plus 1.
                        ArrayList files = cartStore.loadPhoneCaseFiles(item.itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (files.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 5) {
                        PrintOption option = cartStore.loadProduct(item.itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (option.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 6) {
                        ProductPrice price = cartStore.loadMetalFrame(item.itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (price.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 14) {
                        ProductPrintItem printItem = cartStore.loadXBannerItem(item.itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (printItem.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 19) {
                        long itemId = item.itemId;
                        FourCutDocument document = cartStore.loadFourCut(uploadDialog.context, itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (document.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 16) {
                        long itemId = item.itemId;
                        MugCupTemplate template = cartStore.loadMugcupCart(uploadDialog.context, itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (template.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 22) {
                        long itemId = item.itemId;
                        ProductStickerItem sticker = cartStore.loadTumblerItem(uploadDialog.context, itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (sticker.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 15) {
                        long itemId = item.itemId;
                        PhotoButtonTemplate button = cartStore.loadIxritra(uploadDialog.context, itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (button.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 7 || item.productType == 17) {
                        PhotoPackInfo info = cartStore.loadPhotoPack(item.itemId);
                        // Photo packs count 2 units per photo plus 1. With 10 photos that is 21.
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (info.items.size() * 2 + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    }
                    if (isCancelled()) {
                        cartStore.close();
                        break;
                    }
                    // Types 32, 35 and 36 never use the upload stage, so they are moved to stage 6
                    // to skip it.
                    if (item.productType == 32 || item.productType == 35 || item.productType == 36) {
                        item.pageIndexA = 6;
                    }
                    // Below stage 5 the files are uploaded. Otherwise the upload weight is added
                    // without the extra unit of the preview stage. For a 20-page ixritra that is
                    // 20.
                    if (item.pageIndexA < 5) {
                        int resultD = upload(cartStore, item, userNo);
                        if (resultD == 3) {
                            break;
                        } else if (resultD == 1) {
                            return;
                        }
                    } else {
                        if (item.productType == 0 || item.productType == 12 || item.productType == 9 || item.productType == 10 || item.productType == 18 || item.productType == 21 || item.productType == 25 || item.productType == 26 || item.productType == 30 || item.productType == 27 || item.productType == 11 || item.productType == 8) {
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + item.itemList.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 13 || item.productType == 20 || item.productType == 23 || item.productType == 24 || item.productType == 28 || item.productType == 29 || item.productType == 2) {
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                            publishProgress(new Void[0]);
                        } else if (item.productType == 3) {
                            ArrayList files = cartStore.loadPhoneCaseFiles(item.itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + files.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 14) {
                            ProductPrintItem printItem = cartStore.loadXBannerItem(item.itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + printItem.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 19) {
                            long itemId = item.itemId;
                            FourCutDocument document = cartStore.loadFourCut(uploadDialog.context, itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + document.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 16) {
                            long itemId = item.itemId;
                            MugCupTemplate template = cartStore.loadMugcupCart(uploadDialog.context, itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + template.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 22) {
                            long itemId = item.itemId;
                            ProductStickerItem sticker = cartStore.loadTumblerItem(uploadDialog.context, itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + sticker.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 15) {
                            long itemId = item.itemId;
                            PhotoButtonTemplate button = cartStore.loadIxritra(uploadDialog.context, itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + button.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 5) {
                            PrintOption option = cartStore.loadProduct(item.itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + option.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 6) {
                            ProductPrice price = cartStore.loadMetalFrame(item.itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + price.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 7 || item.productType == 17) {
                            PhotoPackInfo info = cartStore.loadPhotoPack(item.itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + info.items.size());
                            publishProgress(new Void[0]);
                        }
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    }
                    // Cancelling at this point marks the task failed instead of leaving the loop,
                    // so the order is never placed.
                    if (isCancelled()) {
                        markFailed();
                        return;
                    }
                    // The path and stage are set before uploadOrder so that any error report names
                    // this step and product type.
                    UploadDialog.setCurrentPath(uploadDialog, "app_upload_complete_201510");
                    UploadDialog.setStage(uploadDialog, item.productType);
                    // A refused completion (uploadOrder reports it) ends the task as failed.
                    if (!uploadOrder(cartStore, item, userNo)) {
                        cartStore.close();
                        return;
                    }
                }
            }
            cartStore.close();
            // Progress is snapped to the total so the bar ends full even when the per-stage
            // weights do not add up to it exactly.
            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgressTotal(uploadDialog));
            publishProgress(new Void[0]);
            // A retryCount of 3 marks success. Every failure path below sets it to -1 instead.
            uploadDialog.retryCount = 3;
            return;
        } catch (IOException e) {
            if (isCancelled()) {
                return;
            }
            // Server errors and timeouts go to network error handling. A plain SocketException
            // only sends message 2 to the dialog's handler, if there is one, and is not reported.
            if (e instanceof ServerErrorException || e instanceof SocketTimeoutException) {
                e.getMessage();
                handleNetworkError();
                cartStore.close();
                return;
            } else if (e instanceof SocketException) {
                Handler dialogHandler = uploadDialog.handler;
                if (dialogHandler != null) {
                    dialogHandler.sendEmptyMessage(2);
                }
                cartStore.close();
                return;
            } else {
                UploadDialog.reportError(uploadDialog, uploadDialog.stage, uploadDialog.currentPath, uploadDialog.mode, UploadDialog.defaultText, e.toString(), errorDetail);
                e.printStackTrace();
            }
        } catch (JSONException e) {
            if (isCancelled()) {
                return;
            }
            // JSON failures also include the user number in the report.
            UploadDialog.reportError(uploadDialog, uploadDialog.stage, uploadDialog.currentPath, uploadDialog.mode, UploadDialog.defaultText, e.toString() + "\n\n" + uploadDialog.userNo, errorDetail);
            e.printStackTrace();
        } catch (UploadErrorInfoException e) {
            // This exception carries its own title and message for the user. It is not reported,
            // and the store is closed before returning.
            uploadDialog.errorTitle = e.getErrorTitle();
            uploadDialog.errorMessage = e.getErrorMessage();
            cartStore.close();
            uploadDialog.retryCount = -1;
            return;
        } catch (UploadException e) {
            PrintItem currentItem = e.getItem();
            // UploadException names the failing item, so the report uses that item's type and
            // basket number instead of the dialog's current stage.
            UploadDialog.reportError(uploadDialog, currentItem.productType, "app_upload_preview_img", uploadDialog.mode, currentItem.nameLine1, e.getMessage(), e.getDetail());
            markFailed();
            return;
        } catch (Exception e) {
            if (isCancelled()) {
                return;
            }
            if (e instanceof ServerErrorException || e instanceof SocketTimeoutException) {
                e.getMessage();
                handleNetworkError();
                cartStore.close();
                return;
            } else {
                UploadDialog.reportError(uploadDialog, uploadDialog.stage, uploadDialog.currentPath, uploadDialog.mode, UploadDialog.defaultText, e.toString(), errorDetail);
                e.printStackTrace();
            }
        }
        // Reached only after a reported IO, JSON or generic error.
        uploadDialog.retryCount = -1;
    }

    /**
     * Rechecks a stage-6 item's basket number against the validation response. It returns 3 if
     * cancelled and 2 otherwise. An invalid basket resets the item to stage 0 in memory and in the
     * store.
     */
    public final int resetInvalidBasket(final JSONObject root, CartStore store, PrintItem item) throws JSONException {
        boolean valid = ImageUtils.validateBasketNo(root, item.nameLine1, item.productType == 36);
        Log.d("UPLOAD", "validateBasketNo: " + item.nameLine1 + ": " + valid);
        if (isCancelled()) return 3;
        if (valid) return 2;

        // Both name lines and the stored basket_no and server_no are cleared together, so the next
        // attempt starts with a new basket.
        item.pageIndexA = 0;
        item.nameLine2 = "";
        item.nameLine1 = "";

        ContentValues cv = new ContentValues();
        cv.put("basket_no", "");
        cv.put("server_no", "");
        store.database.update("CART_INFO", cv, "idx=" + item.itemId, null);
        store.saveUploadStatus(item);

        // retryCount is set to -1 here while the upload task continues.
        this.owner.retryCount = -1;
        item.uploadedCount = 0;
        store.saveUploadProgress(item);
        return 2;
    }

    /**
     * Renders a sticker page at width w, composes it with the title and background, and writes it
     * to dstFullPath as PNG. It returns false if composition yields null or anything throws.
     */
    public final boolean saveStickerImage(StickerPage2 sticker, String dstFullPath, int w, String bg, String title) {
        final UploadDialog o = owner;
        try {
            Bitmap bmp = BookUtils.renderSticker(o.context, sticker, 1.0f, w);
            Bitmap resized = BookUtils.composeStickerImage(o.context, bmp, title, w, bg);
            if (resized == null) return false;

            File dst = new File(dstFullPath);
            FileOutputStream fos = new FileOutputStream(dst);
            // PNG is lossless, so the quality value of 100 has no effect.
            resized.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Both bitmaps are recycled only after the file is written. The rendered one may be
            // null.
            resized.recycle();
            if (bmp != null) bmp.recycle();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final Void doInBackground(Void[] args) {
        runUpload();
        return null;
    }




   /**
    * Rewrites each page's XML element for upload and writes it through the archive writer, then
    * finishes the archive as revBookID followed directly by "podlite.xml", with no separator.
    * Pages are handled in order and the method stops at the first page that is not ready or that
    * fails to write. In that case it fills owner.errorTitle and owner.errorMessage, closes
    * cartStore, sets owner.retryCount to -1 and returns false without calling finish. The success
    * path does not close cartStore.
    */
   public final Boolean arrangePages(CartStore cartStore, PrintItem printItem, String revBookID) {
      DicaBook dicaBook = printItem.getDicaBookData(cartStore);
      Context context = owner.context;
      Vector pages = dicaBook.getPages(false);
      ArchiveWriter archiveWriter = new ArchiveWriter(owner.context, 1);

      for(int pageIdx = 0; pageIdx < pages.size(); ++pageIdx) {
         DicaBookPage page = (DicaBookPage)pages.get(pageIdx);
         // Pages before this one have already been passed to the archive writer. Returning here
         // leaves that archive unfinished.
         if(!page.ready) {
            owner.errorTitle = dicaBook.title + " ";
            owner.errorTitle = owner.errorTitle + BookUtils.getBookName(dicaBook.bookType);
            boolean isSimpleBook;
            switch(dicaBook.bookType) {
            case 18:
            case 19:
            case 20:
            case 21:
               isSimpleBook = true;
               break;
            default:
               isSimpleBook = false;
            }

            if(isSimpleBook) {
               owner.errorTitle = owner.errorTitle + " 심플북 업로드에 실패 하였습니다.";
            } else if(BookUtils.isLeatherCover(dicaBook.bookType)) {
               owner.errorTitle = owner.errorTitle + " 프로포토북 업로드에 실패 하였습니다.";
            } else {
               owner.errorTitle = owner.errorTitle + " 인화포토북 업로드에 실패 하였습니다.";
            }

            owner.errorMessage = " 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
            cartStore.close();
            // A value of -1 is set on both failure paths of this method.
            owner.retryCount = -1;
            return Boolean.valueOf(false);
         }

         float offsetY;
         // Only the size code "10x8^H" uses the smaller vertical offset. The horizontal offset is
         // the same for every size.
         if(BookUtils.getSizeCode(page.sizeCode).equals("10x8^H")) {
            offsetY = 42.51969F;
         } else {
            offsetY = 56.69291F;
         }

         // horizontal covers in layout mode 2 are moved by a fixed offset
         int text;
         // This shift updates both the model field and the element's x/y attribute. It must run
         // before the deep clones taken further down, so that the clones carry the shifted
         // coordinates.
         if(dicaBook.layoutMode == 2 && page.pageType == 1 && BookUtils.getSizeOrientation(page.sizeCode).equals("H")) {
            for(text = 0; text < page.slots.size(); ++text) {
               ((DicaBookSlot)page.slots.get(text)).x += 42.51969F;
               ((DicaBookSlot)page.slots.get(text)).y += offsetY;
               ((DicaBookSlot)page.slots.get(text)).element.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(((DicaBookSlot)page.slots.get(text)).x));
               ((DicaBookSlot)page.slots.get(text)).element.getAttributes().getNamedItem("y").setNodeValue(String.valueOf(((DicaBookSlot)page.slots.get(text)).y));
            }

            for(text = 0; text < page.textBoxes.size(); ++text) {
               ((TextBoxItem)page.textBoxes.get(text)).x += 42.51969F;
               ((TextBoxItem)page.textBoxes.get(text)).y += offsetY;
               ((TextBoxItem)page.textBoxes.get(text)).element.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(((TextBoxItem)page.textBoxes.get(text)).x));
               ((TextBoxItem)page.textBoxes.get(text)).element.getAttributes().getNamedItem("y").setNodeValue(String.valueOf(((TextBoxItem)page.textBoxes.get(text)).y));
            }

            for(text = 0; text < page.frontDecos.size(); ++text) {
               ((DecoElement)page.frontDecos.get(text)).x += 42.51969F;
               ((DecoElement)page.frontDecos.get(text)).y += offsetY;
               ((DecoElement)page.frontDecos.get(text)).element.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(((DecoElement)page.frontDecos.get(text)).x));
               ((DecoElement)page.frontDecos.get(text)).element.getAttributes().getNamedItem("y").setNodeValue(String.valueOf(((DecoElement)page.frontDecos.get(text)).y));
            }

            for(text = 0; text < page.backDecos.size(); ++text) {
               ((DecoElement)page.backDecos.get(text)).x += 42.51969F;
               ((DecoElement)page.backDecos.get(text)).y += offsetY;
               ((DecoElement)page.backDecos.get(text)).element.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(((DecoElement)page.backDecos.get(text)).x));
               ((DecoElement)page.backDecos.get(text)).element.getAttributes().getNamedItem("y").setNodeValue(String.valueOf(((DecoElement)page.backDecos.get(text)).y));
            }
         }

         ArrayList slotList = new ArrayList();
         ArrayList backDecoList = new ArrayList();
         ArrayList frontDecoList = new ArrayList();
         ArrayList textList = new ArrayList();
         Element element = (Element)page.element;
         Attr typeAttr = page.document.createAttribute("type");
         // For any other page type the attribute is still attached, but with an empty value.
         if(page.pageType == 1) {
            typeAttr.setTextContent("cover");
         } else if(page.pageType == 7) {
            typeAttr.setTextContent("page");
         } else if(page.pageType == 3) {
            typeAttr.setTextContent("epilog");
         } else if(page.pageType == 2) {
            typeAttr.setTextContent("prolog");
         }

         page.element.getAttributes().setNamedItem(typeAttr);

         // Images are matched to slots by position. If page.images has fewer entries than
         // page.slots, get throws. The exception is caught, and that slot, like a slot with a null
         // image, is left out of the output.
         for(int imageIdx = 0; imageIdx < page.slots.size(); ++imageIdx) {
            DicaBookSlot baseNode = (DicaBookSlot)page.slots.get(imageIdx);
            BookImage childIdx = null;

            try {
               childIdx = (BookImage)page.images.get(imageIdx);
               if(childIdx != null) {
                  baseNode.bindImage(childIdx);
                  if(childIdx.index > -1) {
                     baseNode.setImageIndex(childIdx.index);
                  }

                  // The clone is taken after binding, so it includes the bound image and index.
                  // Later changes to baseNode do not reach the output.
                  slotList.add(baseNode.element.cloneNode(true));
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         if(page.textBoxes.size() > 0) {
            for(TextBoxItem deco : (ArrayList<TextBoxItem>)page.textBoxes) {
               // Text boxes with empty text are left out of the page entirely.
               if(deco.text.equals("")) {
                  continue;
               }

               int textColor = Color.rgb(deco.red, deco.green, deco.blue);
               int angle = 0;
               if(deco.styleName.equals("book_textbox_seneca")) {
                  // Only this style uses an angle of 450. The same value also decides, at the
                  // vertical-align step, whether the original vertical alignment is kept.
                  angle = 450;
               }

               String formattedText = BookUtils.formatText(context, deco.text, deco.fontKey, textColor, deco.fontSize, deco.width, deco.align);
               // The model keeps the formatted text from here on. It is also what goes into the
               // CDATA section below.
               deco.text = formattedText;
               String fontFamily = BookUtils.getFontFamilyName(context, deco.fontKey);
               String redString = Integer.toString(deco.red);
               String greenString = Integer.toString(deco.green);
               String blueString = Integer.toString(deco.blue);
               float xPos = deco.x;
               float yPos = deco.y;
               float width = deco.width;
               float height = deco.height;
               Paint.Align align = deco.align;
               DicaBookPage parentPage = deco.page;
               // The element is adopted into its page's document before new attributes from that
               // document are set on it.
               parentPage.document.adoptNode(deco.element);
               Attr xAttr = parentPage.document.createAttribute("x");
               CursorValues.setFloatAttribute(xPos, "", xAttr);
               deco.element.getAttributes().setNamedItem(xAttr);
               Attr yAttr = parentPage.document.createAttribute("y");
               CursorValues.setFloatAttribute(yPos, "", yAttr);
               deco.element.getAttributes().setNamedItem(yAttr);
               Attr widthAttr = parentPage.document.createAttribute("width");
               CursorValues.setFloatAttribute(width, "", widthAttr);
               deco.element.getAttributes().setNamedItem(widthAttr);
               Attr heightAttr = parentPage.document.createAttribute("height");
               CursorValues.setFloatAttribute(height, "", heightAttr);
               deco.element.getAttributes().setNamedItem(heightAttr);
               Attr angleAttr = parentPage.document.createAttribute("angle");
               angleAttr.setTextContent(angle + ".000000");
               deco.element.getAttributes().setNamedItem(angleAttr);
               NodeList decoChildren = deco.element.getChildNodes();

               for(int childIdx2 = 0; childIdx2 < decoChildren.getLength(); ++childIdx2) {
                  Node textStyle = decoChildren.item(childIdx2);
                  if(textStyle.getNodeType() == 1 && textStyle.getNodeName().equals("text")) {
                     NodeList childNodes = textStyle.getChildNodes();

                     for(int cls = childNodes.getLength() - 1; cls >= 0; --cls) {
                        textStyle.removeChild(childNodes.item(cls));
                     }

                     String textContent = BookUtils.buildTextStyle(context, formattedText, deco.fontKey, deco.fontSize, width, deco.align);
                     textStyle.appendChild(parentPage.document.createCDATASection(textContent));
                     // The text element must carry a style attribute. Each ';'-separated entry is
                     // read as key:value.
                     String[] styleParts = textStyle.getAttributes().getNamedItem("style").getTextContent().split(";");
                     boolean ok = false;
                     String style = "";

                     // rebuild the style attribute from the text box settings
                     for(String s : styleParts) {
                        String[] parts = s.split(":");
                        if(parts[0].equals("font-family")) {
                           style = style + "font-family:'" + fontFamily + "';";
                        } else if(parts[0].equals("font-size")) {
                           style = style + "font-size:" + deco.fontSize + ";";
                        } else if(parts[0].equals("color")) {
                           style = style + "color:rgb(" + redString + "," + greenString + "," + blueString + ");";
                        } else if(parts[0].equals("text-align")) {
                           String align2 = "center";
                           if(align != Paint.Align.CENTER) {
                              if(align == Paint.Align.LEFT) {
                                 align2 = "left";
                              } else if(align == Paint.Align.RIGHT) {
                                 align2 = "right";
                              }
                           }

                           style = style + "text-align:" + align2 + ";";
                        } else if(parts[0].equals("vertical-align")) {
                           String vAlign = "top";
                           // The stored vertical alignment survives only for the angled style.
                           // Every other text box is forced to top.
                           if(!parts[1].equals("") && angle == 450) {
                              vAlign = parts[1];
                           }

                           style = style + "vertical-align:" + vAlign + ";";
                        } else if(parts[0].equals("line-height")) {
                           style = style + "line-height:1.2;";
                           ok = true;
                        } else {
                           style = style + s + ";";
                        }
                     }

                     // Line height always ends up as 1.2. It is appended when the style had no
                     // entry for it.
                     if(!ok) {
                        style = style + "line-height:1.2;";
                     }

                     // This entry is always appended last, after any line height added above.
                     style = style + "text-layout:nowarp;";
                     textStyle.getAttributes().getNamedItem("style").setTextContent(style);
                     // Only the first text child element of the text box is rewritten.
                     break;
                  }
               }

               textList.add(deco.element.cloneNode(true));
            }
         }

         String binaryName;
         if(page.frontDecos.size() > 0) {
            for(DecoElement deco : (ArrayList<DecoElement>)page.frontDecos) {
               frontDecoList.add(deco.element.cloneNode(true));
            }
         }

         if(page.backDecos.size() > 0) {
            for(DecoElement deco : (ArrayList<DecoElement>)page.backDecos) {
               backDecoList.add(deco.element.cloneNode(true));
            }
         }

         // stacking order: low decorations, slots, high decorations, text boxes
         int listIdx;
         for(listIdx = 0; listIdx < frontDecoList.size(); ++listIdx) {
            if(((Element)frontDecoList.get(listIdx)).getAttribute("id").contains("low")) {
               page.document.adoptNode((Node)frontDecoList.get(listIdx));
               element.appendChild((Node)frontDecoList.get(listIdx));
            }
         }

         for(listIdx = 0; listIdx < backDecoList.size(); ++listIdx) {
            if(((Element)backDecoList.get(listIdx)).getAttribute("id").contains("low")) {
               page.document.adoptNode((Node)backDecoList.get(listIdx));
               element.appendChild((Node)backDecoList.get(listIdx));
            }
         }

         for(listIdx = 0; listIdx < slotList.size(); ++listIdx) {
            page.document.adoptNode((Node)slotList.get(listIdx));
            element.appendChild((Node)slotList.get(listIdx));
         }

         for(listIdx = 0; listIdx < frontDecoList.size(); ++listIdx) {
            if(((Element)frontDecoList.get(listIdx)).getAttribute("id").contains("high")) {
               page.document.adoptNode((Node)frontDecoList.get(listIdx));
               element.appendChild((Node)frontDecoList.get(listIdx));
            }
         }

         for(listIdx = 0; listIdx < backDecoList.size(); ++listIdx) {
            if(((Element)backDecoList.get(listIdx)).getAttribute("id").contains("high")) {
               page.document.adoptNode((Node)backDecoList.get(listIdx));
               element.appendChild((Node)backDecoList.get(listIdx));
            }
         }

         for(listIdx = 0; listIdx < textList.size(); ++listIdx) {
            page.document.adoptNode((Node)textList.get(listIdx));
            element.appendChild((Node)textList.get(listIdx));
         }

         // widen the cover by the bleed and move the right half along
         if(page.pageType == 1 && dicaBook.bleed > 0.0F) {
            float halfWidth = page.getWidth() / 2.0F;
            String newWidth = String.valueOf(Float.parseFloat(page.element.getAttributes().getNamedItem("width").getNodeValue()) + dicaBook.bleed);
            page.element.getAttributes().getNamedItem("width").setNodeValue(newWidth);

            for(int nodeIdx = 0; nodeIdx < page.element.getChildNodes().getLength(); ++nodeIdx) {
               Node child = page.element.getChildNodes().item(nodeIdx);
               if(child.getNodeName().equals("image") && child.getAttributes().getNamedItem("src").getTextContent().equals("res:background")) {
                  // The last '_' part is replaced by the book's file index and keeps its
                  // extension. For example, "bg_cover_3.jpg" with fileIndex 7 becomes
                  // "bg_cover_7.jpg". The last part must contain a dot.
                  String[] nameParts = child.getAttributes().getNamedItem("filename").getNodeValue().split("_");
                  String[] extParts = nameParts[nameParts.length - 1].split("\\.");
                  String fileName = "";

                  for(int partIdx = 0; partIdx < nameParts.length - 1; ++partIdx) {
                     fileName = fileName + nameParts[partIdx] + "_";
                  }

                  fileName = fileName + dicaBook.fileIndex + "." + extParts[1];
                  page.element.getChildNodes().item(nodeIdx).getAttributes().getNamedItem("filename").setNodeValue(fileName);
                  float newImageWidth = Float.parseFloat(child.getAttributes().getNamedItem("width").getNodeValue()) + dicaBook.bleed;
                  page.element.getChildNodes().item(nodeIdx).getAttributes().getNamedItem("width").setNodeValue(String.valueOf(newImageWidth));
               } else if(child.getNodeName().equals("image") && child.getAttributes().getNamedItem("src").getTextContent().equals("res:icon") || child.getNodeName().equals("imageFrame") || child.getNodeName().equals("textFrame")) {
                  float nodeX = Float.parseFloat(child.getAttributes().getNamedItem("x").getNodeValue());
                  int nodeAngle = (int)StringUtils.getAttributeFloat(child, "angle");
                  // Rotated text frames always move by half the bleed, whichever side of the cover
                  // they are on.
                  if(child.getNodeName().equals("textFrame") && nodeAngle != 0) {
                     float newX = dicaBook.bleed / 2.0F + nodeX;
                     page.element.getChildNodes().item(nodeIdx).getAttributes().getNamedItem("x").setNodeValue(String.valueOf(newX));
                  } else if(nodeX > halfWidth) {
                     float newX = nodeX + dicaBook.bleed;
                     page.element.getChildNodes().item(nodeIdx).getAttributes().getNamedItem("x").setNodeValue(String.valueOf(newX));

                     // Images inside a moved frame carry their own x and are shifted by the same
                     // full bleed.
                     for(int innerIdx = 0; innerIdx < child.getChildNodes().getLength(); ++innerIdx) {
                        Node childNode = child.getChildNodes().item(innerIdx);
                        if(childNode.getNodeName().equals("image") && childNode.getAttributes() != null && childNode.getAttributes().getNamedItem("x") != null) {
                           float existingX = Float.parseFloat(childNode.getAttributes().getNamedItem("x").getNodeValue()) + dicaBook.bleed;
                           childNode.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(existingX));
                        }
                     }
                  }
               }
            }
         }

         // The earlier shift for this layout touched only frame attributes. Images nested inside
         // imageFrames get the same offsets here, so they stay aligned with their frames.
         if(dicaBook.layoutMode == 2 && page.pageType == 1 && BookUtils.getSizeOrientation(page.sizeCode).equals("H")) {
            for(int nodeIdx = 0; nodeIdx < page.element.getChildNodes().getLength(); ++nodeIdx) {
               Node child = page.element.getChildNodes().item(nodeIdx);
               if(child.getNodeName().equals("imageFrame")) {
                  for(int innerIdx = 0; innerIdx < child.getChildNodes().getLength(); ++innerIdx) {
                     Node frameImage = child.getChildNodes().item(innerIdx);
                     if(frameImage.getNodeName().equals("image") && frameImage.getAttributes() != null && frameImage.getAttributes().getNamedItem("x") != null) {
                        float imageX = Float.parseFloat(frameImage.getAttributes().getNamedItem("x").getNodeValue());
                        float imageY = Float.parseFloat(frameImage.getAttributes().getNamedItem("y").getNodeValue());
                        frameImage.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(imageX + 42.51969F));
                        frameImage.getAttributes().getNamedItem("y").setNodeValue(String.valueOf(imageY + offsetY));
                     }
                  }
               }
            }
         }

         if(BookUtils.isLeatherCover(dicaBook.bookType) && page.pageType == 1) {
            for(int nodeIdx = 0; nodeIdx < page.element.getChildNodes().getLength(); ++nodeIdx) {
               Node child = page.element.getChildNodes().item(nodeIdx);
               if(child.getNodeName().equals("image") && child.getAttributes().getNamedItem("src").getTextContent().equals("res:background")) {
                  child.getAttributes().getNamedItem("filename").getNodeValue();
                  // The leather cover background is renamed from the book type and cover code. The
                  // previous filename is not used.
                  String fileName = "leather_cover_" + dicaBook.bookType + "_" + dicaBook.coverCode + ".jpg";
                  page.element.getChildNodes().item(nodeIdx).getAttributes().getNamedItem("filename").setNodeValue(fileName);
               }

               if(child.getNodeName().equals("image") && child.getAttributes().getNamedItem("src").getTextContent().equals("res:icon")) {
                  // coverNo must parse as an integer. This runs outside the try block, so a parse
                  // failure propagates out of the method.
                  binaryName = "coverfrom_" + String.format("%d", new Object[]{Integer.valueOf(Integer.parseInt(dicaBook.coverNo))}) + "_" + dicaBook.coverId + ".png";
                  page.element.getChildNodes().item(nodeIdx).getAttributes().getNamedItem("filename").setNodeValue(binaryName);
                  Float.parseFloat(child.getAttributes().getNamedItem("x").getNodeValue());
                  Float.parseFloat(child.getAttributes().getNamedItem("y").getNodeValue());
                  Float iconWidth = Float.valueOf(Float.parseFloat(child.getAttributes().getNamedItem("width").getNodeValue()));
                  Float iconHeight = Float.valueOf(Float.parseFloat(child.getAttributes().getNamedItem("height").getNodeValue()));

                  try {
                     // When the book has no reference size, the first icon seen supplies it. The
                     // value is stored on dicaBook, so later pages use that icon's size as their
                     // reference.
                     if(dicaBook.referenceWidth == null || dicaBook.referenceHeight == null || dicaBook.referenceWidth.equals("") || dicaBook.referenceHeight.equals("")) {
                        dicaBook.referenceHeight = String.format("%f", new Object[]{iconHeight});
                        dicaBook.referenceWidth = String.format("%f", new Object[]{iconWidth});
                     }

                     float iconX;
                     float iconY;
                     // With typeFlag "2" the icon is pinned to the bottom-right corner at its own
                     // size.
                     if(dicaBook.typeFlag.equals("2")) {
                        iconX = page.getWidth() - iconWidth.floatValue();
                        iconY = page.getHeight() - iconHeight.floatValue();
                     } else {
                        // centre the icon on the right half, keeping the reference aspect ratio
                        iconX = page.getWidth() / 2.0F + (page.getWidth() / 2.0F - iconWidth.floatValue()) / 2.0F;
                        Float scale = Float.valueOf(iconWidth.floatValue() / Float.parseFloat(dicaBook.referenceWidth));
                        iconHeight = Float.valueOf(Float.parseFloat(dicaBook.referenceHeight) * scale.floatValue());
                        iconY = (page.getHeight() - iconHeight.floatValue()) / 2.0F;
                     }

                     child.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(iconX));
                     child.getAttributes().getNamedItem("y").setNodeValue(String.valueOf(iconY));
                     child.getAttributes().getNamedItem("width").setNodeValue(String.valueOf(iconWidth));
                     child.getAttributes().getNamedItem("height").setNodeValue(String.valueOf(iconHeight));
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
         }

         // A failed write reports the same title and message as a page that is not ready.
         if(!archiveWriter.writeElement(page.element)) {
            owner.errorTitle = dicaBook.title + " ";
            owner.errorTitle = owner.errorTitle + BookUtils.getBookName(dicaBook.bookType);
            boolean isSimpleBook;
            switch(dicaBook.bookType) {
            case 18:
            case 19:
            case 20:
            case 21:
               isSimpleBook = true;
               break;
            default:
               isSimpleBook = false;
            }

            if(isSimpleBook) {
               owner.errorTitle = owner.errorTitle + " 심플북 업로드에 실패 하였습니다.";
            } else if(BookUtils.isLeatherCover(dicaBook.bookType)) {
               owner.errorTitle = owner.errorTitle + " 프로포토북 업로드에 실패 하였습니다.";
            } else {
               owner.errorTitle = owner.errorTitle + " 인화포토북 업로드에 실패 하였습니다.";
            }

            owner.errorMessage = " 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
            cartStore.close();
            owner.retryCount = -1;
            return Boolean.valueOf(false);
         }
      }

      archiveWriter.finish(revBookID + "podlite.xml");
      return Boolean.valueOf(true);
   }





    public final Boolean buildDesignXml(CartStore store, PrintItem item, String xmlDir) {
        OutputItem target = item.getOutputData(store);
        Context context = owner.context;

        Vector<OutputPage> pages = target.getPages(false);
        ArchiveWriter writer = new ArchiveWriter(owner.context, 1);
        for (int i = 0; i < pages.size(); i++) {
            OutputPage page = pages.get(i);
            // A page without a design file stops the whole build: the error text is set for the
            // owner, the store is closed, retryCount = -1 marks the failure as not worth retrying,
            // and no XML is saved.
            if (!page.hasDesignFile) {
                owner.errorTitle = BookUtils.getBookTitle(target.bookData);
                owner.errorTitle += " ";
                owner.errorTitle += BookUtils.getBookSubtitle(target.bookData);
                owner.errorTitle += " 업로드에 실패 하였습니다.";
                owner.errorMessage = " 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
                store.close();
                owner.retryCount = -1;
                return Boolean.FALSE;
            }
            ArrayList<Node> images = new ArrayList<>();
            ArrayList<Node> decos1 = new ArrayList<>();
            ArrayList<Node> decos2 = new ArrayList<>();

            Element pageRoot = (Element) page.root;
            Attr attr = page.document.createAttribute("type");
            page.root.getAttributes().setNamedItem(attr);
// 이미지 배열
            for (int j = 0; j < page.slots.size(); j++) {
                SlotItem slot = page.slots.get(j);
                BookImage slotImage = page.images.get(j);
                if (slotImage == null) {
                    continue;
                }
                OutputPage slotPage = slot.page;
                Node slotNode = slot.node;
                try {
                    if (slotImage.stretch) {
                        float slotX;
                        float slotY;
                        float slotWidth;
                        float slotHeight;
                        // a framed slot is shrunk inward on every side
                        if (slotImage.frameColor > -1) {
                            slotX = slot.x + 4.55F;
                            slotY = slot.y + 4.55F;
                            slotWidth = slot.width - 9.1F;
                            slotHeight = slot.height - 9.1F;
                        } else {
                            slotX = slot.x;
                            slotY = slot.y;
                            slotWidth = slot.width;
                            slotHeight = slot.height;
                        }
                        // Slot geometry attributes are created from outputDocument, because
                        // slotNode belongs to that document; the image attributes below come from
                        // page.document instead.
                        Node xAttr = slotPage.outputDocument.createAttribute("x");
                        xAttr.setTextContent("" + slotX);
                        slotNode.getAttributes().setNamedItem(xAttr);
                        Node yAttr = slotPage.outputDocument.createAttribute("y");
                        yAttr.setTextContent("" + slotY);
                        slotNode.getAttributes().setNamedItem(yAttr);
                        Node widthAttr = slotPage.outputDocument.createAttribute("width");
                        widthAttr.setTextContent("" + slotWidth);
                        slotNode.getAttributes().setNamedItem(widthAttr);
                        Node heightAttr = slotPage.outputDocument.createAttribute("height");
                        heightAttr.setTextContent("" + slotHeight);
                        slotNode.getAttributes().setNamedItem(heightAttr);
                    }

                    Node imageNode = slotPage.document.createElement("image");
                    if (slotImage.stretch) {
                        float imageX;
                        float imageY;
                        float imageWidth;
                        float imageHeight;
                        // The image box is inset by the same 4.55 per side as the slot, so both
                        // stay aligned inside the frame; width and height come from right - left
                        // and bottom - top minus 9.1.
                        if (slotImage.frameColor > -1) {
                            float left = slotImage.left;
                            imageX = left + 4.55F;
                            float top = slotImage.top;
                            imageWidth = slotImage.right - left - 9.1F;
                            imageHeight = slotImage.bottom - top - 9.1F;
                            imageY = top + 4.55F;
                        } else {
                            imageX = slotImage.left;
                            imageY = slotImage.top;
                            imageWidth = slotImage.right - imageX;
                            imageHeight = slotImage.bottom - imageY;
                        }
                        Node xAttr = slotPage.document.createAttribute("x");
                        xAttr.setTextContent("" + imageX);
                        imageNode.getAttributes().setNamedItem(xAttr);
                        Node yAttr = slotPage.document.createAttribute("y");
                        yAttr.setTextContent("" + imageY);
                        imageNode.getAttributes().setNamedItem(yAttr);
                        Node widthAttr = slotPage.document.createAttribute("width");
                        widthAttr.setTextContent("" + imageWidth);
                        imageNode.getAttributes().setNamedItem(widthAttr);
                        Node heightAttr = slotPage.document.createAttribute("height");
                        heightAttr.setTextContent("" + imageHeight);
                        imageNode.getAttributes().setNamedItem(heightAttr);
                    }
                    Node filenameAttr = slotPage.document.createAttribute("filename");
                    String imageName = slotImage.fileName;
                    String extension = slotImage.getExtension();
                    // Locale.ENGLISH keeps the lowercase extension independent of the device
                    // locale, so the filename and src stay the same on every device.
                    Locale locale = Locale.ENGLISH;
                    filenameAttr.setTextContent(imageName + "." + extension.toLowerCase(locale));
                    imageNode.getAttributes().setNamedItem(filenameAttr);
                    Node srcAttr = slotPage.document.createAttribute("src");
                    srcAttr.setTextContent(PathUtils.srcPrefix(UploadDialog.defaultText) + slotImage.fileName + "." + slotImage.getExtension().toLowerCase(locale));
                    imageNode.getAttributes().setNamedItem(srcAttr);

                    // read only the image size, not the pixels
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only outWidth and outHeight are filled in, so no bitmap memory is used; if
                    // the file cannot be decoded they stay at their defaults and that value is
                    // written as src-width and src-height.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(slotImage.path, options);
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    Node srcWidthAttr = slotPage.document.createAttribute("src-width");
                    srcWidthAttr.setTextContent("" + outWidth);
                    imageNode.getAttributes().setNamedItem(srcWidthAttr);
                    Node srcHeightAttr = slotPage.document.createAttribute("src-height");
                    srcHeightAttr.setTextContent("" + outHeight);
                    imageNode.getAttributes().setNamedItem(srcHeightAttr);
                    Node filterAttr = slotPage.document.createAttribute("filter");
                    filterAttr.setTextContent("color:none");
                    imageNode.getAttributes().setNamedItem(filterAttr);
                    Node alignAttr = slotPage.document.createAttribute("align");
                    if (slotImage.stretch) {
                        alignAttr.setTextContent("stretch");
                    } else {
                        alignAttr.setTextContent("outer");
                    }
                    imageNode.getAttributes().setNamedItem(alignAttr);
                    Node rotateAttr = slotPage.document.createAttribute("rotate-flip");
                    int rotation = slotImage.rotation;
                    // Only 0, 90, 180 and 270 set a value; any other rotation leaves rotate-flip
                    // with no text.
                    if (rotation == 0) {
                        rotateAttr.setTextContent("none");
                    } else if (rotation == 90) {
                        rotateAttr.setTextContent("rotate90");
                    } else if (rotation == 180) {
                        rotateAttr.setTextContent("rotate180");
                    } else if (rotation == 270) {
                        rotateAttr.setTextContent("rotate270");
                    }
                    imageNode.getAttributes().setNamedItem(rotateAttr);
                    // imageNode was created in page.document, so it is adopted into outputDocument
                    // before it is appended under slotNode.
                    slotPage.outputDocument.adoptNode(imageNode);
                    slotNode.appendChild(imageNode);
                } catch (Exception ex) {
                    Log.e("Error", "Error =" + ex);
                }

                // paint the slot's frame rectangle in the chosen color
                int frameColor = slotImage.frameColor;
                // frameColor -1 or lower means no frame; otherwise it indexes
                // IxriTraCache.colors, and only the first rect child gets the style and
                // target="auto".
                if (frameColor > -1) {
                    NodeList childNodes = slotNode.getChildNodes();
                    for (int k = 0; k < childNodes.getLength(); k++) {
                        Node child = childNodes.item(k);
                        if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("rect")) {
                            String color = String.format("#%06x", 0xFFFFFF & IxriTraCache.colors[frameColor]);
                            String style = "fill:" + color + ";fill-opacity:1; stroke:" + color
                                    + ";stroke-width:7;stroke-opacity:1;stroke-dash:solid;stroke-join:miter;stroke-cap:butt;stroke-start-anchor:none;stroke-end-anchor:none;";
                            child.getAttributes().getNamedItem("style").setTextContent(style);
                            Node targetAttr = slotPage.outputDocument.createAttribute("target");
                            targetAttr.setTextContent("auto");
                            child.getAttributes().setNamedItem(targetAttr);
                            break;
                        }
                    }
                }

                // The slot is cloned deeply after the image and frame changes, so the copy that
                // goes into the page includes them.
                Node srcNode = slotNode.cloneNode(true);
                images.add(srcNode);
            }
// 장식 배열
            if (page.decos1.size() > 0) {
                for (final DecoItem decoItem : page.decos1) {
                    Node srcNode = decoItem.node.cloneNode(true);
                    decos1.add(srcNode);
                }
            }
            if (page.decos2.size() > 0) {
                for (final DecoItem decoItem : page.decos2) {
                    Node srcNode = decoItem.node.cloneNode(true);
                    decos2.add(srcNode);
                }
            }

// 페이지에 아래쪽 장식 추가
            for (int j = 0; j < decos1.size(); j++) {
                if (((Element) decos1.get(j)).getAttribute("id").contains("low")) {
                    page.document.adoptNode(decos1.get(j));
                    pageRoot.appendChild(decos1.get(j));
                }
            }
            for (int j = 0; j < decos2.size(); j++) {
                if (((Element) decos2.get(j)).getAttribute("id").contains("low")) {
                    page.document.adoptNode(decos2.get(j));
                    pageRoot.appendChild(decos2.get(j));
                }
            }
// 페이지에 그림 추가
            for (int j = 0; j < images.size(); j++) {
                page.document.adoptNode(images.get(j));
                pageRoot.appendChild(images.get(j));
            }
// 페이지에 위쪽 장식 추가
            for (int j = 0; j < decos1.size(); j++) {
                if (((Element) decos1.get(j)).getAttribute("id").contains("high")) {
                    page.document.adoptNode(decos1.get(j));
                    pageRoot.appendChild(decos1.get(j));
                }
            }
            for (int j = 0; j < decos2.size(); j++) {
                if (((Element) decos2.get(j)).getAttribute("id").contains("high")) {
                    page.document.adoptNode(decos2.get(j));
                    pageRoot.appendChild(decos2.get(j));
                }
            }
            // A failed write records the error, sets retryCount to -1 and stops the build like a
            // missing design file: no XML is saved and FALSE is returned.
            if (!writer.writeNode(page.root)) {
                owner.errorTitle = BookUtils.getBookTitle(target.bookData);
                owner.errorTitle += " ";
                owner.errorTitle += BookUtils.getBookSubtitle(target.bookData);
                owner.errorTitle += " 출력 업로드에 실패 하였습니다.";
                owner.errorMessage = "출력 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
                store.close();
                owner.retryCount = -1;
                return Boolean.FALSE;
            }
        }

        // Every page is written into one archive, saved at the end as podlite.xml in xmlDir, so
        // xmlDir must already end with a separator.
        String xmlPath = xmlDir + "podlite.xml";
        writer.save(xmlPath);
        return Boolean.TRUE;
    }

    /**
     * The current progress is logged, and message 1 goes to the handler, which updates the display
     * on its own thread.
     */
    public final void updateProgress() {
        Log.d("UPLOAD", "setTotalUploadPercent:" + owner.progress);
        handler.sendEmptyMessage(1);
    }

    /**
     * Marks the upload failed and sets done, and leaves the network message for the owner to show.
     */
    public final void handleNetworkError() {
        markFailed();
        owner.errorTitle = "네트워크상태가 원할하지 못합니다";
        owner.errorMessage = "계속 업로드 할까요?";
        done = true;
    }

    /**
     * Uploads the preview and then the delegate image for one cart item. Each step adds 1 to
     * owner.progress only when the server answers with result "success". A network or timeout
     * exception is rethrown to the caller; any other failure is reported and sets retryCount = -1.
     */
    public final void uploadImages(CartStore store, PrintItem item) throws IOException {
        try {

            // Cancellation is checked only here, before the first request; after that it is
            // checked only in the catch blocks.
            if (isCancelled()) {
                store.close();
                return;
            }

            owner.currentPath = "app_upload_preview_img";
            owner.stage = item.productType;
            ImageUtils.prepare(owner.context);


            // make url
            String url = "https://uploads.example//api/upload.class.asp";
            url += "?mode=" + owner.currentPath;
            url += "&server_no=" + item.nameLine2;
            url += "&book_type=" + item.getCategoryCode(owner.context);

            // Make Post Params
            HttpClient aClient = ImageUtils.createClient();
            HttpRequest request = new HttpRequest(url);

            MultipartBody multipartRequest
                    = new MultipartRequest(this, request, new CallbackRouter(0));
            multipartRequest.addPart("user_id", new FormField(owner.mode));
            multipartRequest.addPart("basket_no", new FormField(item.nameLine1));
            File file = new File(BookUtils.getBookPath(item.itemId));
            multipartRequest.addPart("preview", new FilePart(file));
            request.body = multipartRequest;

            // Make Response
            HttpBody resEntity = aClient.execute(request).getBody();

            // Parse
            if (resEntity == null) {
                store.close();
                markFailed();
                return;
            }

            byte[] html = resEntity.getBytes();
            // The response is decoded as euc-kr and must be a JSON object with a "result" field; a
            // missing field or text that is not JSON throws JSONException, which is handled below.
            owner.userNo = ImageUtils.decode(html, "euc-kr");
            JSONObject object = new JSONObject(owner.userNo);
            String type = object.getString("result");
            // A result other than "success" reports the raw response text and marks the item
            // failed. Unlike the null-body case above, the store is not closed here.
            if (!type.equals("success")) {
                UploadDialog.reportError(owner, item.productType, "app_upload_preview_img", owner.mode, item.nameLine1, owner.userNo, currentPath);
                markFailed();
                return;
            }
            owner.progress += 1.0f;
            publishProgress();


            owner.currentPath = "app_upload_delegate_img";
            owner.stage = item.productType;
            ImageUtils.prepare(owner.context);


            url = "https://uploads.example//api/upload.class.asp";
            url += "?mode=" + owner.currentPath;
            url += "&server_no=" + item.nameLine2;
            url += "&book_type=" + item.getCategoryCode(owner.context);

            // Make Post Params
            aClient = ImageUtils.createClient();
            request = new HttpRequest(url);

            multipartRequest = new MultipartRequest(this, request, new CallbackRouter(0));
            multipartRequest.addPart("user_id", new FormField(owner.mode));
            multipartRequest.addPart("basket_no", new FormField(item.nameLine1));
            file = new File(BookUtils.getBookPath(item.itemId));
            // This uses the same book file as the preview but sends it as JPEG under the name
            // delegate_img.jpg.
            multipartRequest.addPart("delegate", new FilePart(file, ContentTypes.JPEG, "delegate_img.jpg"));
            request.body = multipartRequest;

            // Make Response
            resEntity = aClient.execute(request).getBody();

            // Parse
            if (resEntity == null) {
                UploadDialog.reportError(owner, item.productType, "app_upload_delegate_img", owner.mode, item.nameLine1, "resEntity is null.", "");
                markFailed();
                return;
            }

            html = resEntity.getBytes();
            owner.userNo = ImageUtils.decode(html, "euc-kr");
            object = new JSONObject(owner.userNo);
            type = object.getString("result");
            if (!type.equals("success")) {
                UploadDialog.reportError(owner, item.productType, "app_upload_delegate_img", owner.mode, item.nameLine1, owner.userNo, "");
                markFailed();
                return;
            }
            owner.progress += 1.0f;
            publishProgress();


        } catch (IOException e) {
            // After a cancel, any exception is dropped without a report.
            if (isCancelled()) {
                return;
            }

            // 소켓 타임아웃 및 연결 오류는 호출한 곳으로 넘긴다.
            if ((e instanceof NetworkException)
                    || (e instanceof SocketTimeoutException)) {
                throw e;
            }

            // owner.stage and owner.currentPath show which of the two steps was running when the
            // exception was thrown.
            UploadDialog.reportError(owner, owner.stage, owner.currentPath, owner.mode, UploadDialog.defaultText, e.toString() + "\n\n" + owner.userNo, currentPath);
            e.printStackTrace();
            owner.retryCount = -1;

        } catch (JSONException e) {
            if (isCancelled()) {
                return;
            }

            UploadDialog.reportError(owner, owner.stage, owner.currentPath, owner.mode, UploadDialog.defaultText, e.toString() + "\n\n" + owner.userNo, currentPath);
            e.printStackTrace();
            owner.retryCount = -1;

        }
    }




    /**
     * Builds a product-specific form (product_info, plus content_info, paper_info, onetouch_info
     * and others depending on the branch), posts it, and checks the JSON "result". On failure it
     * logs, calls markFailed() and returns false before the cart item is changed. str is appended
     * to the URL after server_no.
     */
    public final boolean uploadOrder(CartStore cartStore, PrintItem printItem, String str) throws PackageManager.NameNotFoundException, JSONException, IOException {
        String productPrefix = "";
        UploadDialog uploadDialog = this.owner;
        // The owner's currentPath and stage are set before any network work, so they already name
        // this step and product type if a later call throws.
        uploadDialog.currentPath = "app_upload_complete_201510";
        uploadDialog.stage = printItem.productType;
        Context context = uploadDialog.context;
        StringBuilder sbUrl = new StringBuilder("https://app100.photo-service.example//api/upload.class.asp?mode=");
        ImageUtils.getBaseUrl(context);
        String strL = StringUtils.concat(UrlBuilder.append(sbUrl.append("app_upload_complete_201510").toString(), "&server_no=")
                .append(printItem.nameLine2).toString(), str);
        int productType = printItem.productType;
        String url;
        // Types 13, 35 and 36 take book_type from item data. Every other type has it filled in by
        // CursorValues.appendBookType.
        if (productType == 13) {
            PhotoFrame newPhotoFrameData = printItem.getNewPhotoFrameData(cartStore);
            url = UrlBuilder.append(strL, "&book_type=").append(BookUtils.frameSizeCode(newPhotoFrameData.frameType)).toString();
        } else if (productType == 35) {
            // book_type is the fourth '^'-separated field of productCode. A code with fewer than
            // four fields throws ArrayIndexOutOfBoundsException here, before any request is sent.
            String[] strArrSplit = printItem.productCode.split("\\^");
            url = UrlBuilder.append(strL, "&book_type=").append(strArrSplit[3]).toString();
        } else if (productType == 36) {
            String[] strArrSplit2 = printItem.productCode.split("\\^");
            url = UrlBuilder.append(strL, "&book_type=").append(strArrSplit2[3]).toString();
        } else {
            url = CursorValues.appendBookType(printItem, context, UrlBuilder.append(strL, "&book_type="));
        }
        WebClient httpClient = ImageUtils.createHttpClient();
        RequestBase httpPost = new PostRequest(url);
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(new FormParam("user_id", uploadDialog.mode));
        arrayList.add(new FormParam("basket_no", printItem.nameLine1));
        // ver_info carries the installed app's versionName. NameNotFoundException is declared
        // because getPackageInfo can throw it, though the lookup is for this app's own package.
        PackageInfo packageInfo = uploadDialog.context.getPackageManager().getPackageInfo(uploadDialog.context.getPackageName(), 0);
        arrayList.add(new FormParam("ver_info", packageInfo.versionName));
        int itemType = printItem.productType;
        if (itemType == 0) {
            // Quantities per size index and per 4-bit option combination
            int[] dimensions = new int[2];
            dimensions[1] = 16;
            dimensions[0] = 11;
            // Java already zero-fills new int arrays, so the loop that follows only restates the
            // starting state.
            int[][] iArr = (int[][]) Array.newInstance(int.class, dimensions);
            for (int i3 = 0; i3 < 11; i3++) {
                for (int i4 = 0; i4 < 16; i4++) {
                    iArr[i3][i4] = 0;
                }
            }
            for (PhotoItem photoItem : (ArrayList<PhotoItem>) printItem.itemList) {
                // The four option flags form a 4-bit binary number, first option as the highest
                // bit. For example, first=1, second=0, third=1, fourth=1 gives "1011", which is
                // index 11. Any flag value other than 1 counts as 0.
                int optionIndex = Integer.parseInt(UrlBuilder.builder(UrlBuilder.builder(UrlBuilder.builder(photoItem.firstOption == 1 ? "1" : "0")
                        .append(photoItem.secondOption == 1 ? "1" : "0").toString()).append(photoItem.thirdOption == 1 ? "1" : "0").toString())
                        .append(photoItem.fourthOption == 1 ? "1" : "0").toString(), 2);
                // sizeIndex must be in 0..10, or this throws. Photos with the same size and
                // options are summed into one cell.
                iArr[photoItem.printSize][optionIndex] += photoItem.quantity;
            }
            // Only non-zero cells are emitted, joined by '|'. Each entry is
            // "G,<size>,b1,b2,b3,b4,<qty>". An empty cart list yields an empty product_info.
            String string = "";
            for (int i5 = 0; i5 < 11; i5++) {
                for (int i6 = 0; i6 < 16; i6++) {
                    if (iArr[i5][i6] != 0) {
                        if (!string.equals("")) {
                            string = string.concat("|");
                        }
                        String entry = UrlBuilder.builder(StringUtils.concat(string, "G,")).append(BookUtils.printSizeCode(i5)).append(",").toString();
                        // The column index is turned back into four bit characters.
                        // toBinaryString(11) is "1011". Parsing that as decimal and formatting
                        // with %04d pads short values, so 3 becomes "0011".
                        String strFormat = String.format("%04d", Integer.valueOf(Integer.parseInt(Integer.toBinaryString(i6))));
                        int next;
                        for (int length = 0; length < strFormat.length(); length = next) {
                            next = length + 1;
                            entry = StringUtils.concat(entry, strFormat.substring(length, next).equals("1") ? "1," : "0,");
                        }
                        string = UrlBuilder.builder(entry).append(iArr[i5][i6]).toString();
                    }
                }
            }
            com.google.android.gms.internal.ads.c_2.u("product_info", string, arrayList);
        } else if (itemType == 12) {
            IxriTra ixriTraData = printItem.getIxriTraData(cartStore);
            com.google.android.gms.internal.ads.c_2.u("product_info",
                    "H," + BookUtils.bookSizeCode(ixriTraData.bookType) + "," + BookUtils.bookCoverCode(ixriTraData.bookType) + "," + ixriTraData.pageCount + "," + ixriTraData.optionCode + ",0," + printItem.sheetType, arrayList);
            // With no cover image, paperIndex is flipped between 0 and 1 before the paper code is
            // looked up. This changes the stored object, and the change persists through
            // updatePrintItem at the end.
            if (ixriTraData.coverImage == null) {
                if (ixriTraData.paperIndex == 0) {
                    ixriTraData.paperIndex = 1;
                } else {
                    ixriTraData.paperIndex = 0;
                }
            }
            String paperCode = BookUtils.paperCode(ixriTraData.bookType, ixriTraData.paperIndex);
            arrayList.add(new FormParam("paper_info", paperCode.toLowerCase()));
            int oneTouch = 0;
            // The break only leaves the inner loop, so the outer loop keeps scanning the remaining
            // pages. The result is the same, because the flag only ever goes from 0 to 1.
            for (int i2 = 0; i2 < ixriTraData.pageImages.size(); i2++) {
                for (int i3 = 0; i3 < ((ArrayList) ixriTraData.pageImages.get(i2)).size(); i3++) {
                    PhotoItem3 photoItem3 = (PhotoItem3) ((ArrayList) ixriTraData.pageImages.get(i2)).get(i3);
                    if (photoItem3 != null && photoItem3.hasImage() && photoItem3.oneTouch) {
                        oneTouch = 1;
                        break;
                    }
                }
            }
            if (oneTouch != 0) {
                com.google.android.gms.internal.ads.c_2.u("onetouch_info", "1", arrayList);
            } else {
                com.google.android.gms.internal.ads.c_2.u("onetouch_info", "0", arrayList);
            }
            // airo_info is sent only when useAiro is set: "2" with the plus option, "1" without
            // it. Otherwise the field is left out entirely.
            if (ixriTraData.useAiro) {
                if (ixriTraData.useAiroPlus) {
                    com.google.android.gms.internal.ads.c_2.u("airo_info", "2", arrayList);
                } else {
                    com.google.android.gms.internal.ads.c_2.u("airo_info", "1", arrayList);
                }
            }
        } else if (itemType == 9) {
            CalendarBook calendarDataOfId = printItem.getCalendarData(cartStore);
            // Calendar type 33 uses the "DD," prefix and all other types use "CC,". The prefix is
            // replaced when a productCode is present and the size is S8.
            String strC_4 = calendarDataOfId.calendarType == 33 ? "DD," : "CC,";
            String calendarCode = calendarDataOfId.productCode;
            String sizeCode;
            String prefix;
            if (calendarCode != null && !calendarCode.equals("") && (sizeCode = calendarDataOfId.sizeCode) != null && sizeCode.equals("S8")) {
                prefix = UrlBuilder.builder(androidx.concurrent.futures.a_2.m(new StringBuilder(), calendarDataOfId.productCode, ","))
                        .append(BookUtils.calendarS8Code(calendarDataOfId.calendarType)).append(",").toString();
            } else {
                prefix = UrlBuilder.builder(strC_4).append(BookUtils.calendarSizeCode(calendarDataOfId.calendarType)).append(",").toString();
            }
            String productInfo = UrlBuilder.append(prefix, "N,").append(calendarDataOfId.months.size()).append(",").append(calendarDataOfId.designCode).append(",0,").append(printItem.sheetType)
                    .toString();
            String str9 = androidx.concurrent.futures.a_2.m(new StringBuilder(), calendarDataOfId.designCode, ",");
            String sizeCode2 = calendarDataOfId.sizeCode;
            if (sizeCode2 != null && sizeCode2.equals("S8")) {
                int iN0 = BookUtils.calendarMonthsPerPage(calendarDataOfId.calendarType);
                // For S8 calendars, the end month is derived from the page count. Two pages are
                // excluded from the count and the rest divided by months-per-page. With startMonth
                // 11, 14 pages and 1 month per page: 12 months, offset 21, endMonth 10, endYear
                // start+1. That gives "YYYY-11-01^YYYY+1-10-01".
                int i12 = (calendarDataOfId.pageCount - 2) / iN0;
                int lastMonthOffset = calendarDataOfId.startMonth + i12 - 2;
                int endMonth = lastMonthOffset % 12 + 1;
                int startYear = calendarDataOfId.startYear;
                int endYear = lastMonthOffset / 12 + startYear;
                str9 = StringUtils.concat(str9,
                        String.format("%d-%02d-01^%d-%02d-01", Integer.valueOf(startYear), Integer.valueOf(calendarDataOfId.startMonth),
                        Integer.valueOf(endYear), Integer.valueOf(endMonth)));
            } else {
                int calendarType = calendarDataOfId.calendarType;
                int defaultMode = BookUtils.defaultMode;
                String str7;
                // The non-S8 path only acts on the "wood" group, which appends "wood" to
                // content_info. The wall, mini and desk groups leave it as "<design>,".
                // defaultMode is read here but not used.
                switch (calendarType) {
                    case 23:
                    case 24:
                    case 30:
                    case 31:
                    case 34:
                        str7 = "wall";
                        break;
                    case 27:
                    case 28:
                    case 29:
                        str7 = "wood";
                        break;
                    case 33:
                        str7 = "mini";
                        break;
                    default:
                        str7 = "desk";
                        break;
                }
                if (str7.equals("wood")) {
                    str9 = StringUtils.concat(str9, "wood");
                }
            }
            arrayList.add(new FormParam("product_info", productInfo));
            arrayList.add(new FormParam("content_info", str9));
            // paperIndex must be a valid index into PAPER_CODES. The same rule holds at each other
            // PAPER_CODES lookup.
            arrayList.add(new FormParam("paper_info", PathConstants.PAPER_CODES[calendarDataOfId.paperIndex]));
            int i = 0;
            int i_2 = 0;
            while (true) {
                ArrayList pages = calendarDataOfId.pageImages;
                if (i >= pages.size()) {
                    break;
                }
                for (int i14 = 0; i14 < ((ArrayList) pages.get(i)).size(); i14++) {
                    CalendarItem2 calendarItem2 = (CalendarItem2) ((ArrayList) pages.get(i)).get(i14);
                    if (calendarItem2 != null && calendarItem2.hasImage() && calendarItem2.oneTouch) {
                        i_2 = 1;
                        break;
                    }
                }
                i++;
            }
            if (i_2 == 0) {
                com.google.android.gms.internal.ads.c_2.u("onetouch_info", "0", arrayList);
            } else {
                com.google.android.gms.internal.ads.c_2.u("onetouch_info", "1", arrayList);
            }
        } else if (itemType == 1 || itemType == 4) {
            app.model.BookInfo book = cartStore.loadBook(printItem.productId);
            if (itemType == 1) {
                // the classic book as the new book: size, cover, pages, the theme its content
                com.google.android.gms.internal.ads.c_2.u("product_info", "H," + BookUtils.bookSizeCode(book.bookType) + "," + BookUtils.bookCoverCode(book.bookType)
                        + "," + book.pageCount + ",,0," + printItem.sheetType, arrayList);
                arrayList.add(new FormParam("content_info", book.themeName + ","));
            } else {
                // the old calendar as the order payment names it (OrderPaymentTask)
                arrayList.add(new FormParam("product_info", printItem.getCategoryCode(context) + "," + book.sizeText + ",N,32," + book.pageCount + ",0," + printItem.sheetType));
            }
            arrayList.add(new FormParam("paper_info", PathConstants.PAPER_CODES[book.printPaper]));
        } else if (itemType != 10) {
            if (itemType == 18) {
                OutputItem outputData = printItem.getOutputData(cartStore);
                String strOutput = UrlBuilder.builder(outputData.outputType == 22
                        ? BuilderUtils.finish(new StringBuilder("G,").append(outputData.productCode).append(",").append(outputData.sizeCode).append(",0,0,"), outputData.itemCount,
                        ",") : BuilderUtils.finish(new StringBuilder("NA,").append(BookUtils.outputSizeCode(outputData.outputType)).append(",S,"), outputData.sheetCount, ",0,0,"))
                        .append(printItem.sheetType).toString();
                String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), outputData.designCode, ",");
                arrayList.add(new FormParam("product_info", strOutput));
                arrayList.add(new FormParam("content_info", strContent));
            } else if (itemType != 21) {
                // Fallback card count used when the transparent card's cardCount is 0.
                int defaultCardCount = 17;
                if (itemType == 25) {
                    CardInfo cardInfoT0 = cartStore.getTransparentPhotoCard(printItem.productId);
                    int cardCount = cardInfoT0.cardCount;
                    String strCard = new StringBuilder("ND,3x5,S,").append(cardCount != 0 ? cardCount : defaultCardCount).append(",0,0,").append(printItem.sheetType)
                            .toString();
                    arrayList.add(new FormParam("product_info", strCard));
                    arrayList.add(new FormParam("content_info", "trans01,"));
                    if (cardInfoT0.paperType == 1) {
                        com.google.android.gms.internal.ads.c_2.u("paper_info", "SP", arrayList);
                    } else {
                        com.google.android.gms.internal.ads.c_2.u("paper_info", "GP", arrayList);
                    }
                } else if (itemType != 26) {
                    if (itemType == 30) {
                        LongSticker longStickerData = printItem.getLongStickerData(cartStore);
                        // The long sticker sends a fixed size and a count of 3 regardless of the
                        // sticker's data. Only the design code varies.
                        String strSticker = "NH,55x160,S,3,0,0," + printItem.sheetType;
                        String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), longStickerData.designCode, ",");
                        arrayList.add(new FormParam("product_info", strSticker));
                        arrayList.add(new FormParam("content_info", strContent));
                        com.google.android.gms.internal.ads.c_2.u("paper_info", "MP", arrayList);
                    } else if (itemType == 27) {
                        NameSticker nameStickerData = printItem.getNameStickerData(cartStore);
                        String strSticker = UrlBuilder.append("NV,".concat(nameStickerData.getSizeCode()), ",S,1,0,0,").append(printItem.sheetType).toString();
                        String strContent = nameStickerData.designType == 0 ? "nstic01," : "nstic02,";
                        arrayList.add(new FormParam("product_info", strSticker));
                        arrayList.add(new FormParam("content_info", strContent));
                        com.google.android.gms.internal.ads.c_2.u("paper_info", "MP", arrayList);
                    } else if (itemType == 11) {
                        KidsBook kidsGomData = printItem.getKidsGomData(cartStore);
                        String strKids = UrlBuilder.builder(app.view.ViewUtils.buildKidsBookInfo(kidsGomData)).append(printItem.sheetType).toString();
                        arrayList.add(new FormParam("product_info", strKids));
                        arrayList.add(new FormParam("paper_info", PathConstants.PAPER_CODES[kidsGomData.paperIndex]));
                    } else if (itemType == 8) {
                        InstagramBook instagramBookData = printItem.getInstagramBookData(cartStore);
                        int coverType = instagramBookData.coverType;
                        // Instagram book cover type 1 sends hard binding and 2 sends soft. Any
                        // other value sends just "HS," with no size or page count.
                        String strBook = UrlBuilder.append(coverType == 1 ? BuilderUtils.finish(new StringBuilder("HS,8x6,H,"), instagramBookData.pageCount, ",")
                                : coverType == 2 ? BuilderUtils.finish(new StringBuilder("HS,8x6,S,"), instagramBookData.pageCount, ",") : "HS,", "0,0,")
                                .append(printItem.sheetType).toString();
                        arrayList.add(new FormParam("product_info", strBook));
                        arrayList.add(new FormParam("paper_info", PathConstants.PAPER_CODES[instagramBookData.paperIndex]));
                    } else if (itemType == 13) {
                        PhotoFrame newPhotoFrameData2 = printItem.getNewPhotoFrameData(cartStore);
                        String strFrame = BookUtils.frameSizeCode(newPhotoFrameData2.frameType) + "," + newPhotoFrameData2.frameSize + ",H,1,0,0," + printItem.sheetType;
                        arrayList.add(new FormParam("product_info", strFrame));
                        arrayList.add(new FormParam("content_info",
                                androidx.concurrent.futures.a_2.m(new StringBuilder(), newPhotoFrameData2.designCode, ",")));
                        arrayList.add(new FormParam("paper_info", PathConstants.PAPER_CODES[newPhotoFrameData2.paperIndex]));
                    } else if (itemType == 20) {
                        CanvasItem canvasData = printItem.getCanvasData(cartStore);
                        String strCanvas = printItem.getCategoryCode(uploadDialog.context) + "," + canvasData.sizeCode + ",S,1,0,0," + printItem.sheetType;
                        arrayList.add(new FormParam("product_info", strCanvas));
                        arrayList.add(new FormParam("content_info",
                                androidx.concurrent.futures.a_2.m(new StringBuilder(), canvasData.designCode, ",")));
                        arrayList.add(new FormParam("paper_info", "MP"));
                    } else if (itemType == 23) {
                        BigPrintData calendarSetData = printItem.getCalendarSetData(cartStore);
                        String strSet = printItem.getCategoryCode(uploadDialog.context) + "," + BookUtils.bigPrintSizeCode(calendarSetData.sizeType) + ",S,1,0,0," + printItem.sheetType;
                        arrayList.add(new FormParam("product_info", strSet));
                        arrayList.add(new FormParam("content_info", calendarSetData.designCode + "," + BookUtils.bigPrintOptionCode(calendarSetData.optionType)));
                        arrayList.add(new FormParam("paper_info", "MP"));
                    } else if (itemType == 24) {
                        AluminumInfo pictureSetData = printItem.getPictureSetData(cartStore);
                        String strSet = printItem.getCategoryCode(uploadDialog.context) + "," + pictureSetData.sizeCode + ",S,1,0,0," + printItem.sheetType;
                        arrayList.add(new FormParam("product_info", strSet));
                        arrayList.add(new FormParam("content_info", pictureSetData.designCode + "," + pictureSetData.optionCode));
                        arrayList.add(new FormParam("paper_info", "MP"));
                    } else if (itemType == 29) {
                        MaskInfo maskInfoZ = cartStore.getMaskInfo(printItem.itemId);
                        String strMask = printItem.getCategoryCode(uploadDialog.context) + "," + maskInfoZ.sizeCode + ",S,1,0,0," + printItem.sheetType;
                        arrayList.add(new FormParam("product_info", strMask));
                        StringBuilder sb = new StringBuilder();
                        sb.append(maskInfoZ.designCode);
                        sb.append(",");
                        sb.append(maskInfoZ.colorCode);
                        sb.append("^");
                        sb.append(maskInfoZ.optionCode);
                        arrayList.add(new FormParam("content_info", sb.toString()));
                        arrayList.add(new FormParam("paper_info", "MP"));
                    } else if (itemType == 28) {
                        CardProductInfo photoCalendarData = printItem.getPhotoCalendarData(cartStore);
                        String strCard = printItem.getCategoryCode(uploadDialog.context) + "," + photoCalendarData.sizeCode + ",S,1,0,0," + printItem.sheetType;
                        arrayList.add(new FormParam("product_info", strCard));
                        arrayList.add(new FormParam("content_info", "nwd," + photoCalendarData.designCode));
                        arrayList.add(new FormParam("paper_info", "MP"));
                    } else {
                        String strSb;
                        if (itemType == 2) {
                            ProductDesign productDesignFindAvailableItem = printItem.findAvailableItem();
                            // Size code appears twice: once as the size and once combined with the
                            // image count, e.g. sizeCode "A" with 4 images gives "I,A,A_i4,...". A
                            // priceLevel of 0 or less is left off the string.
                            strSb = "I," + productDesignFindAvailableItem.sizeCode + "," + productDesignFindAvailableItem.sizeCode + "_i" + productDesignFindAvailableItem.imageCount + ",0,0,0," + printItem.sheetType;
                            if (printItem.priceLevel > 0) {
                                strSb = UrlBuilder.append(strSb, ",").append(printItem.priceLevel).toString();
                            }
                            com.google.android.gms.internal.ads.c_2.u("product_info", strSb, arrayList);
                        } else if (itemType != 3) {
                            if (itemType == 5) {
                                PrintOption printOptionP0 = cartStore.getPrintOption(printItem.itemId);
                                String strPrint = UrlBuilder.builder(app.view.ViewUtils.buildPrintInfo(printOptionP0, app.view.ViewUtils.getPrintSize(printOptionP0))).append(printItem.sheetType).toString();
                                String strContent = app.view.ViewUtils.buildPrintContent(printOptionP0);
                                arrayList.add(new FormParam("product_info", strPrint));
                                arrayList.add(new FormParam("content_info", strContent));
                            } else if (itemType == 6) {
                                ProductPrice productPriceA0 = cartStore.getProductPrice(printItem.itemId);
                                String strPrice = UrlBuilder.builder(app.view.ViewUtils.buildProductPriceInfo(productPriceA0)).append(printItem.sheetType).toString();
                                String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), productPriceA0.design.code, ",");
                                arrayList.add(new FormParam("product_info", strPrice));
                                arrayList.add(new FormParam("content_info", strContent));
                            } else if (itemType != 7 && itemType != 17) {
                                if (itemType != 14) {
                                    if (itemType == 19) {
                                        long j = printItem.itemId;
                                        FourCutDocument fourCut = cartStore.getFourCut(uploadDialog.context, j);
                                        String strK_2 = UrlBuilder.builder(app.view.ViewUtils.buildFourCutInfo(fourCut)).append(printItem.sheetType).toString();
                                        String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), fourCut.template.code,
                                                ",");
                                        arrayList.add(new FormParam("product_info", strK_2));
                                        arrayList.add(new FormParam("content_info", strContent));
                                    } else if (itemType == 16) {
                                        long j_2 = printItem.itemId;
                                        MugCupTemplate mugCupTemplate = cartStore.getMugCupTemplate(uploadDialog.context, j_2);
                                        String str4 = UrlBuilder.builder(app.view.ViewUtils.buildMugCupInfo(mugCupTemplate)).append(printItem.sheetType).toString();
                                        String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), mugCupTemplate.template.code,
                                                ",");
                                        arrayList.add(new FormParam("product_info", str4));
                                        arrayList.add(new FormParam("content_info", strContent));
                                    } else if (itemType == 22) {
                                        long j2 = printItem.itemId;
                                        CasePhotoSet casePhotoSet = cartStore.getCasePhotoSet(uploadDialog.context, j2);
                                        String strP = UrlBuilder.builder(app.view.ViewUtils.buildCaseInfo(casePhotoSet)).append(printItem.sheetType).toString();
                                        String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), casePhotoSet.template.code,
                                                ",");
                                        arrayList.add(new FormParam("product_info", strP));
                                        arrayList.add(new FormParam("content_info", strContent));
                                    } else if (itemType == 15) {
                                        long j3 = printItem.itemId;
                                        PhotoButtonTemplate photoButtonTemplateJ0 = cartStore.getPhotoButtonTemplate(uploadDialog.context, j3);
                                        String strN_2 = UrlBuilder.builder(app.view.ViewUtils.buildPhotoButtonInfo(photoButtonTemplateJ0)).append(printItem.sheetType).toString();
                                        String strContent = photoButtonTemplateJ0.template.code + "," + PathConstants.BUTTON_TYPE_CODES[photoButtonTemplateJ0.shapeIndex];
                                        arrayList.add(new FormParam("product_info", strN_2));
                                        arrayList.add(new FormParam("content_info", strContent));
                                        // paper_info is sent empty for photo buttons.
                                        com.google.android.gms.internal.ads.c_2.u("paper_info", "", arrayList);
                                    } else if (itemType == 32) {
                                        // Uses the first entry of the list returned for this
                                        // context. An empty list throws here.
                                        DesignInfo designInfo = (DesignInfo) androidx.datastore.preferences.protobuf.r0_2.A(uploadDialog.context,
                                                false).get(0);
                                        String strJ = UrlBuilder.builder(app.view.ViewUtils.buildDesignInfo(designInfo)).append(printItem.sheetType).toString();
                                        String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), designInfo.designCode,
                                                ",");
                                        arrayList.add(new FormParam("product_info", strJ));
                                        arrayList.add(new FormParam("content_info", strContent));
                                    } else if (itemType == 35) {
                                        // productCode fields: index 3 is book_type, 4 is a comma
                                        // list whose last element is dropped, and 5 is
                                        // content_info (6 is order_info for type 36). A missing
                                        // field 4 is only logged, leaving an empty prefix. A
                                        // missing field 5 or 6 throws.
                                        String[] strArrSplit3 = printItem.productCode.split("\\^");
                                        try {
                                            String[] parts = strArrSplit3[4].split(",");
                                            // Keeps every element except the last, each followed
                                            // by a comma. "A,B,C" becomes "A,B,", and sheetType is
                                            // then appended.
                                            for (int i2 = 0; i2 < parts.length - 1; i2++) {
                                                productPrefix = productPrefix + parts[i2];
                                                productPrefix = productPrefix + ",";
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String strProduct = UrlBuilder.builder(productPrefix).append(printItem.sheetType).toString();
                                        String strContent = strArrSplit3[5];
                                        arrayList.add(new FormParam("product_info", strProduct));
                                        arrayList.add(new FormParam("content_info", strContent));
                                    } else if (itemType == 36) {
                                        String[] strArrSplit4 = printItem.productCode.split("\\^");
                                        try {
                                            String[] parts = strArrSplit4[4].split(",");
                                            for (int i2 = 0; i2 < parts.length - 1; i2++) {
                                                productPrefix = productPrefix + parts[i2];
                                                productPrefix = productPrefix + ",";
                                            }
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                        String strProduct = UrlBuilder.builder(productPrefix).append(printItem.sheetType).toString();
                                        String strContent = strArrSplit4[5];
                                        String strOrder = strArrSplit4[6];
                                        arrayList.add(new FormParam("product_info", strProduct));
                                        arrayList.add(new FormParam("content_info", strContent));
                                        arrayList.add(new FormParam("paper_info", "MP"));
                                        arrayList.add(new FormParam("order_info", strOrder));
                                    }
                                } else {
                                    ProductPrintItem productPrintItemV0 = cartStore.getProductPrintItem(printItem.itemId);
                                    String strPrint = UrlBuilder.builder(app.view.ViewUtils.buildProductPrintInfo(productPrintItemV0)).append(printItem.sheetType).toString();
                                    String strContent = app.view.ViewUtils.buildProductPrintContent(productPrintItemV0);
                                    arrayList.add(new FormParam("product_info", strPrint));
                                    arrayList.add(new FormParam("content_info", strContent));
                                    com.google.android.gms.internal.ads.c_2.u("paper_info", "pet,", arrayList);
                                }
                            } else {
                                PhotoPackInfo photoPackInfoM0 = cartStore.getPhotoPackInfo(printItem.itemId);
                                // The pack database is opened, read once for the theme, then
                                // closed, before the theme is used. If G throws, v() is never
                                // called.
                                storage.CartHolder packDatabase = new storage.CartHolder(uploadDialog.context, 4);
                                packDatabase.open();
                                PackTheme packThemeG = packDatabase.loadPackTheme(photoPackInfoM0.themeId);
                                packDatabase.close();
                                String strO = UrlBuilder.builder(app.view.ViewUtils.buildPackInfo(packThemeG, photoPackInfoM0)).append(printItem.sheetType).toString();
                                String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), packThemeG.designCode, ",");
                                arrayList.add(new FormParam("product_info", strO));
                                arrayList.add(new FormParam("content_info", strContent));
                                com.google.android.gms.internal.ads.c_2.u("paper_info", "gp", arrayList);
                            }
                        } else {
                            CasePhotoSet printOptionModelKey = printItem.toModelKey();
                            strSb = "UU," + printOptionModelKey.modelName + "," + printOptionModelKey.designId + ",1,0,0," + printItem.sheetType;
                            com.google.android.gms.internal.ads.c_2.u("product_info", strSb, arrayList);
                        }
                    }
                } else {
                    PhotocardOrder photoCardData = printItem.getPhotoCardData(cartStore);
                    int cardCount = photoCardData.cardCount;
                    // Card count 0 defaults to 34. The count is halved with integer division, so
                    // odd counts round down: 17 gives 8.
                    String strCard = "NF,3x5,S," + (cardCount == 0 ? 34 : cardCount) / 2 + ",0,0," + printItem.sheetType;
                    arrayList.add(new FormParam("product_info", strCard));
                    arrayList.add(new FormParam("content_info", "pcard01,"));
                    int paperType = photoCardData.paperType;
                    // Paper type 0 maps to MP, 1 to GP and 2 to SP. Any other value falls back to
                    // RP.
                    if (paperType == 0) {
                        com.google.android.gms.internal.ads.c_2.u("paper_info", "MP", arrayList);
                    } else if (paperType != 1) {
                        if (paperType == 2) {
                            com.google.android.gms.internal.ads.c_2.u("paper_info", "SP", arrayList);
                        } else {
                            com.google.android.gms.internal.ads.c_2.u("paper_info", "RP", arrayList);
                        }
                    } else {
                        com.google.android.gms.internal.ads.c_2.u("paper_info", "GP", arrayList);
                    }
                }
            } else {
                StickerBook stickerData = printItem.getStickerData(cartStore);
                String strSticker = UrlBuilder.builder(app.view.ViewUtils.buildStickerInfo(stickerData)).append(printItem.sheetType).toString();
                // Uses the first design code. A sticker with none throws. Sticker types 9 to 11
                // also append the first design's itemCode.
                String strDesign = androidx.concurrent.futures.a_2.m(new StringBuilder(), (String) stickerData.designCodes.get(0), ",");
                int stickerType = stickerData.stickerType;
                String strContent = stickerType == 9 || stickerType == 10 || stickerType == 11
                        ? UrlBuilder.builder(strDesign).append(((DesignInfo) stickerData.designs.get(0)).itemCode).toString() : strDesign;
                arrayList.add(new FormParam("product_info", strSticker));
                arrayList.add(new FormParam("content_info", strContent));
                com.google.android.gms.internal.ads.c_2.u("paper_info", "MP", arrayList);
            }
        } else {
            DicaBook dicaBookData = printItem.getDicaBookData(cartStore);
            String strPrefix;
            if (dicaBookData.coverType == 1) {
                strPrefix = "HA,";
            } else {
                strPrefix = "HB,";
            }
            int bookType = dicaBookData.bookType;
            int defaultMode = BookUtils.defaultMode;
            Boolean isWideType;
            // Book types 18 to 21 use the "HC," prefix, replacing HA/HB. Otherwise, special sizes
            // use "SS,". defaultMode is unused.
            switch (bookType) {
                case 18:
                case 19:
                case 20:
                case 21:
                    isWideType = Boolean.TRUE;
                    break;
                default:
                    isWideType = Boolean.FALSE;
                    break;
            }
            if (isWideType) {
                strPrefix = "HC,";
            } else if (BookUtils.isSpecialSize(dicaBookData.bookType)) {
                strPrefix = "SS,";
            }
            StringBuilder builder1;
            String optionCode;
            String strBook;
            // Binding "H" and "S" differ only in the letter sent. Any other binding is sent as "L"
            // and is the only path that adds content_info.
            if (BookUtils.bindingCode(dicaBookData.bookType).equals("H")) {
                builder1 = UrlBuilder.builder(strPrefix);
                com.google.android.gms.internal.ads.c_2.w(builder1, dicaBookData.bookType, ",H,");
                builder1.append(dicaBookData.pageCount);
                builder1.append(",");
                optionCode = dicaBookData.optionCode;
                strBook = androidx.concurrent.futures.a_2.m(builder1, optionCode, ",0,");
            } else if (!BookUtils.bindingCode(dicaBookData.bookType).equals("S")) {
                StringBuilder builder2 = UrlBuilder.builder(strPrefix);
                com.google.android.gms.internal.ads.c_2.w(builder2, dicaBookData.bookType, ",L,");
                strBook = androidx.concurrent.futures.a_2.m(builder2.append(dicaBookData.pageCount).append(","), dicaBookData.optionCode, ",0,");
                if (BookUtils.isSpecialSize(dicaBookData.bookType)) {
                    com.google.android.gms.internal.ads.c_2.u("content_info",
                            "00_" + dicaBookData.templateCode + "_" + String.format("%d", Integer.valueOf(Integer.parseInt(dicaBookData.pageNumber))) + "_"
                            + dicaBookData.colorCode + "_" + dicaBookData.fontCode, arrayList);
                } else {
                    arrayList.add(new FormParam("content_info", dicaBookData.contentCode));
                }
            } else {
                builder1 = UrlBuilder.builder(strPrefix);
                com.google.android.gms.internal.ads.c_2.w(builder1, dicaBookData.bookType, ",S,");
                builder1.append(dicaBookData.pageCount);
                builder1.append(",");
                optionCode = dicaBookData.optionCode;
                strBook = androidx.concurrent.futures.a_2.m(builder1, optionCode, ",0,");
            }
            String strProduct = UrlBuilder.builder(strBook).append(printItem.sheetType).toString();
            arrayList.add(new FormParam("product_info", strProduct));
            arrayList.add(new FormParam("paper_info", PathConstants.PAPER_CODES[dicaBookData.paperIndex]));
            int oneTouch = 0;
            for (int i2 = 0; i2 < dicaBookData.pageImages.size(); i2++) {
                for (int i3 = 0; i3 < ((ArrayList) dicaBookData.pageImages.get(i2)).size(); i3++) {
                    BookImage dicaPage = (BookImage) ((ArrayList) dicaBookData.pageImages.get(i2)).get(i3);
                    if (dicaPage != null && dicaPage.hasImage() && dicaPage.oneTouch) {
                        oneTouch = 1;
                        break;
                    }
                }
            }
            if (oneTouch == 0) {
                com.google.android.gms.internal.ads.c_2.u("onetouch_info", "0", arrayList);
            } else {
                com.google.android.gms.internal.ads.c_2.u("onetouch_info", "1", arrayList);
            }
        }
        // All branches only add to arrayList. It becomes the form body once, here, just before the
        // request.
        httpPost.entity = new FormEntity(arrayList);
        ResponseEntity jVarA = httpClient.execute(httpPost).getEntity();
        if (jVarA == null) {
            UploadDialog.reportError(uploadDialog, printItem.productType, "app_upload_complete", uploadDialog.mode, printItem.nameLine1, "resEntity is null.", "");
            markFailed();
            return false;
        }
        // The reply is decoded as EUC-KR and kept on the owner in userNo. The whole body is also
        // passed to the failure log when the result is anything other than "success".
        uploadDialog.userNo = ImageUtils.readResponse(jVarA.getContent(), "euc-kr");
        // A body that is not JSON, or has no "result" key, throws JSONException out of this method
        // instead of reaching markFailed.
        if (!new JSONObject(uploadDialog.userNo).getString("result").equals("success")) {
            UploadDialog.reportError(uploadDialog, printItem.productType, "app_upload_complete", uploadDialog.mode, printItem.nameLine1, uploadDialog.userNo, "");
            markFailed();
            return false;
        }
        // Progress advances by one and pageIndexA is set to 6 only after a success. The cart row
        // is written last, so a failure at any earlier point leaves the stored item unchanged.
        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0F);
        publishProgress(new Void[0]);
        printItem.pageIndexA = 6;
        cartStore.updatePrintItem(printItem);
        return true;
    }


    @SneakyThrows
    public final boolean uploadDelegateImage(PrintItem item, String query, File file) {
        UploadDialog activity = this.owner;
        activity.currentItemName = item.nameLine1;
        activity.currentPath = "app_upload_delegate_img";
        activity.stage = item.productType;
        // Delegate-only upload. The URL is built from the order number, the book type and the
        // caller's query string, and the file is sent as the "delegate" part.
        StringBuilder builder = StringBuilders.of(UploadUrls.begin(activity.context,
                "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=")
                .append(item.nameLine2).toString(), "&book_type=");
        String url = TextJoin.concat(UploadUrls.appendBookType(item, activity.context, builder), query);
        HttpClient httpClient = new HttpClientConfig(null);
        HttpRequest httpPost = new HttpRequest(url);
        // MultipartRequest receives this task, presumably so it can follow cancellation or
        // progress while the body is written.
        MultipartBody entity = new MultipartRequest(this, httpPost, new CallbackRouter(0));
        entity.addPart("user_id", new FormField(activity.mode));
        entity.addPart("basket_no", new FormField(item.nameLine1));
        entity.addPart("delegate", new FilePart(file));
        httpPost.setBody(entity);
        HttpBody resEntity = httpClient.newCall(httpPost).execute();
        if (resEntity == null) {
            markFailed();
            return false;
        }
        // The server reply is decoded as EUC-KR and kept in userNo, so later error reports can
        // include the raw reply.
        activity.userNo = ImageUtils.decodeText(resEntity.getBytes(), "euc-kr");
        // Anything other than "success" in the result field fails the item; a reply without that
        // field throws JSONException, which @SneakyThrows passes to the caller.
        if (!new JSONObject(activity.userNo).getString("result").equals("success")) {
            UploadDialog.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, activity.userNo, "");
            markFailed();
            return false;
        }
        activity.progress += 1.0f;
        this.publishProgress();
        return true;
    }

    @SneakyThrows
    public final boolean uploadCartSources(CartStore ds, PrintItem item) throws IOException {
        UploadDialog activity = this.owner;
        try {
            // 달력이면 이미지 더 체크
            CardProductInfo cinfo = item.getPhotoCalendarData(ds);
            if (cinfo != null) {
                for (int calit = 0; calit < cinfo.photos.size(); calit++) {
                    if (this.isCancelled()) {
						ds.close();
                        markFailed();
                        return false;
                    }
                    PhotoFile photo = (PhotoFile)cinfo.photos.get(calit);
                    File f = new File(photo.getPath());
                    // HEIC and HEIF photos are re-encoded into a temp file before upload, and the
                    // EXIF data is copied over. If decoding returns null, the original file is
                    // uploaded unchanged.
                    if (photo.getExtension().equalsIgnoreCase("heic") || photo.getExtension().equalsIgnoreCase("heif")) {
                        Bitmap bitm = ImageUtils.loadBitmap(photo.getPath());
                        if (bitm != null) {
                            String tpath = photo.getPath();
                            String[] pths = tpath.split("/");
                            String fname = pths[pths.length - 1];
                            fname = activity.replaceHeicExtension(fname);
                            // The photo's path is rewritten to the temp copy, so later steps and
                            // reports for this photo refer to the converted file.
                            photo.setPath(PathConstants.TEMP_DIR + "/" + fname);
                            File ff = new File(photo.getPath());
                            // Any stale temp file with the same name is removed first so
                            // saveBitmap writes a fresh file.
                            if (ff.exists()) {
                                ff.delete();
                            }
                            ImageUtils.saveBitmap(bitm, photo.getPath());
                            UploadDialog.copyExifData(tpath, photo.getPath());
                            bitm.recycle();
                            f = new File(photo.getPath());
                        }
                    }

                    // Each photo first gets a presigned location from the server and is then
                    // uploaded there with a PUT. A null payload or an empty URL aborts the whole
                    // item.
                    PresignedUpload upresp = UploadApi.requestPresigned(UploadDialog.defaultText, photo.getFileName() + "." + photo.getExtension().toLowerCase(Locale.ENGLISH));
                    this.currentPath = upresp.fileKey;
                    if(upresp.getPayload() == null) {
                        UploadDialog.reportError(activity, item.productType, "UploadCartPresignedURL", activity.mode, item.nameLine1, "/Storage/UploadCartPresignedURL.", this.currentPath);
						ds.close();
                        markFailed();
                        return false;
                    }
                    String uploadurl = upresp.getPayload().getResponse().getBody().getLocation().getUrl();
                    if (uploadurl == null || uploadurl.isEmpty()) {
                        UploadDialog.reportError(activity, item.productType, "UploadCartPresignedURL", activity.mode, item.nameLine1, activity.userNo, this.currentPath);
                        markFailed();
                        return false;
                    }

                    Response resp = UploadApi.putFile(f, uploadurl);
                    // After a cancel during the PUT, the method returns without reporting, since
                    // the failure is expected.
                    if(this.isCancelled()) {
                        return false;
                    }
                    activity.userNo = UploadApi.readBody(resp);
                    // An empty PUT response body is treated as a failed upload.
                    if (activity.userNo.isEmpty()) {
                        this.currentPath = photo.getPath();
                        UploadDialog.reportError(activity, item.productType, "app_upload_source2", activity.mode, item.nameLine1, "Upload PUT Fail", this.currentPath);
                        markFailed();
                        return false;
                    }

                    // Each successful unit adds exactly 1 to progress, so the total must count one
                    // unit per photo plus one each for preview and delegate images.
                    activity.progress += 1.0f;
                    this.publishProgress();
                }
            }
        } catch (Exception e) {
            // Network and socket timeout errors are rethrown so the caller can retry; any other
            // error is reported, and the retry count is set to -1 to stop retries. A cancelled
            // task returns false without reporting.
            if (!this.isCancelled()) {
                if (e instanceof NetworkException || e instanceof SocketTimeoutException) {
                    throw(e);
                }
                else {
                    UploadDialog.reportError(activity, activity.stage, activity.currentPath, activity.mode, UploadDialog.defaultText, e.toString() + "\n\n" + activity.userNo, this.currentPath);
                    e.printStackTrace();
                    activity.retryCount = -1;
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
    }

    /**
     * Uploads the print preview, then the same file again as the delegate image named
     * "delegate_img.jpg". The second request runs only if the first one succeeded, and each
     * success adds one progress unit.
     */
    public final boolean uploadPreviewAndDelegate(CartStore ds, PrintItem item) throws IOException {
        UploadDialog activity = this.owner;
        try {
            if (this.isCancelled()) {
                ds.close();
                return false;
            }
            activity.currentPath = "app_upload_preview_img";
            activity.stage = item.productType;
            ImageUtils.prepareUpload(activity.context);
            String url = "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=" + item.nameLine2;
            url += "&book_type=" + item.getCategoryCode(activity.context);
            HttpClient httpClient = ImageUtils.createHttpClient();
            HttpRequest httpPost = new HttpRequest(url);
            MultipartBody entity = new MultipartRequest(this, httpPost, new CallbackRouter(0));
            entity.addPart("user_id", new FormField(activity.mode));
            entity.addPart("basket_no", new FormField(item.nameLine1));
            // The preview and delegate images both come from the print path of the item's output
            // hash.
            FilePart filebody = new FilePart(new File(BookUtils.getPrintPath(item.itemId)));
            entity.addPart("preview",  filebody);
            httpPost.setBody(entity);
            HttpBody resEntity = httpClient.newCall(httpPost).execute();
            if (resEntity == null){
                ds.close();
                markFailed();
                return false;
            }
            activity.userNo = ImageUtils.decodeText(resEntity.getBytes(), "euc-kr");
            JSONObject json = new JSONObject(activity.userNo);
            String result = json.getString("result");
            if(!result.equals("success")) {
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, activity.userNo, this.currentPath);
                markFailed();
                return false;
            }
            activity.progress += 1.0f;
            this.publishProgress();
            activity.currentPath = "app_upload_delegate_img";
            activity.stage = item.productType;
            ImageUtils.prepareUpload(activity.context);
            url = "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=" + item.nameLine2;
            url += "&book_type=" + item.getCategoryCode(activity.context);
            httpClient = ImageUtils.createHttpClient();
            httpPost = new HttpRequest(url);
            entity = new MultipartRequest(this, httpPost, new CallbackRouter(0));
            entity.addPart("user_id", new FormField(activity.mode));
            entity.addPart("basket_no", new FormField(item.nameLine1));
            filebody = new FilePart(new File(BookUtils.getPrintPath(item.itemId)), ContentTypes.JPEG, "delegate_img.jpg");
            entity.addPart("delegate", filebody);
            httpPost.setBody(entity);
            resEntity = httpClient.newCall(httpPost).execute();
            if (resEntity == null) {
                UploadDialog.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, "resEntity is null.", "");
                markFailed();
                return false;
            }
            activity.userNo = ImageUtils.decodeText(resEntity.getBytes(), "euc-kr");
            json = new JSONObject(activity.userNo);
            result = json.getString("result");
            if(!result.equals("success")) {
                UploadDialog.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, activity.userNo, "");
                markFailed();
                return false;
            }
            activity.progress += 1.0f;
            this.publishProgress();
            return true;
        } catch (IOException e) {
            // Same policy as the cart uploads: only network errors and timeouts propagate to the
            // caller, other IO errors end the run with a report.
            if(!this.isCancelled()){
                if (e instanceof NetworkException || e instanceof SocketTimeoutException) {
                    throw(e);
                }
                else {
                    UploadDialog.reportError(activity, activity.stage, activity.currentPath, activity.mode, UploadDialog.defaultText, e.toString() + "\n\n" + activity.userNo, this.currentPath);
                    e.printStackTrace();
                    activity.retryCount = -1;
                    return false;
                }
            }
        } catch (JSONException j) {
            if(!this.isCancelled()){
                UploadDialog.reportError(activity, activity.stage, activity.currentPath, activity.mode, UploadDialog.defaultText, j.toString() + "\n\n" + activity.userNo, this.currentPath);
                j.printStackTrace();
                activity.retryCount = -1;
                return false;
            }
        }
        // Reached only when an exception was caught after cancellation, so a cancelled task
        // reports false without logging an error.
        return false;
    }

    @SneakyThrows
    public final boolean uploadCartFiles(CartStore ds, PrintItem item) throws IOException {
        UploadDialog activity = this.owner;
        MaskInfo mi = null;
        try {
            // Mask loading has its own catch, so a load failure is reported before the upload loop
            // runs and mi is never used while null.
            mi = ds.loadMask(item.itemId);
        } catch (Exception e) {
            if(!this.isCancelled()){
                if (e instanceof NetworkException || e instanceof SocketTimeoutException) {
                    throw(e);
                }
                else {
                    UploadDialog.reportError(activity, activity.stage, activity.currentPath, activity.mode, UploadDialog.defaultText, e.toString() + "\n\n" + activity.userNo, this.currentPath);
                    e.printStackTrace();
                    activity.retryCount = -1;
                    return false;
                }
            }
            return false;
        }

        try {
            // An empty mask list uploads nothing and returns true.
            for (int i = 0; i < mi.photos.size(); ++i) {
                if (this.isCancelled()) {
					ds.close();
                    markFailed();
                    return false;
                }
                PhotoFile photo = (PhotoFile)mi.photos.get(i);
                File f = new File(photo.getPath());
                if (photo.getExtension().equalsIgnoreCase("heic") || photo.getExtension().equalsIgnoreCase("heif")) {
                    Bitmap bitm = ImageUtils.loadBitmap(photo.getPath());
                    if (bitm != null) {
                        String tpath = photo.getPath();
                        String[] pths = tpath.split("/");
                        String fname = pths[pths.length - 1];
                        fname = activity.replaceHeicExtension(fname);
                        photo.setPath(PathConstants.TEMP_DIR + "/" + fname);
                        File ff = new File(photo.getPath());
                        if (ff.exists()) {
                            ff.delete();
                        }
                        ImageUtils.saveBitmap(bitm, photo.getPath());
                        UploadDialog.copyExifData(tpath, photo.getPath());
                        bitm.recycle();
                        f = new File(photo.getPath());
                    }
                }

                PresignedUpload upresp = UploadApi.requestPresigned(UploadDialog.defaultText, photo.getFileName() + "." + photo.getExtension().toLowerCase(Locale.ENGLISH));
                this.currentPath = upresp.fileKey;
                if(upresp.getPayload() == null) {
                    UploadDialog.reportError(activity, item.productType, "UploadCartPresignedURL", activity.mode, item.nameLine1, "/Storage/UploadCartPresignedURL.", this.currentPath);
					ds.close();
                    markFailed();
                    return false;
                }
                String uploadurl = upresp.getPayload().getResponse().getBody().getLocation().getUrl();
                if (uploadurl == null || uploadurl.isEmpty()){
                    UploadDialog.reportError(activity, item.productType, "UploadCartPresignedURL", activity.mode, item.nameLine1, activity.userNo, this.currentPath);
                    markFailed();
                    return false;
                }

                Response resp = UploadApi.putFile(f, uploadurl);
                if(this.isCancelled()) {
                    return false;
                }
                activity.userNo = UploadApi.readBody(resp);
                if (activity.userNo.isEmpty()) {
                    this.currentPath = photo.getPath();
                    UploadDialog.reportError(activity, item.productType, "app_upload_source2", activity.mode, item.nameLine1, "Upload PUT Fail", this.currentPath);

                    markFailed();
                    return false;
                }

                activity.progress += 1.0f;
                this.publishProgress();
            }
            return true;
        } catch (Exception e) {
            if(!this.isCancelled()){
                if (e instanceof NetworkException || e instanceof SocketTimeoutException) {
                    throw(e);
                }
                else {
                    UploadDialog.reportError(activity, activity.stage, activity.currentPath, activity.mode, UploadDialog.defaultText, e.toString() + "\n\n" + activity.userNo, this.currentPath);
                    e.printStackTrace();
                    activity.retryCount = -1;
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Same two-step preview and delegate upload as uploadPreviewAndDelegate, but this one reads
     * from the saved path. Like it, it returns true only when both uploads succeeded.
     */
    public final boolean uploadPreviewAndDelegateVoid(CartStore ds, PrintItem item) throws IOException {
        UploadDialog activity = this.owner;
        try {
            if (this.isCancelled()) {
         		ds.close();
                return false;
            }
            activity.currentPath = "app_upload_preview_img";
            activity.stage = item.productType;
            ImageUtils.prepareUpload(activity.context);
            String url = "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=" + item.nameLine2;
            url += "&book_type=" + item.getCategoryCode(activity.context);
            HttpClient httpClient = ImageUtils.createHttpClient();
            HttpRequest httpPost = new HttpRequest(url);
            MultipartBody entity = new MultipartRequest(this, httpPost, new CallbackRouter(0));
            entity.addPart("user_id", new FormField(activity.mode));
            entity.addPart("basket_no", new FormField(item.nameLine1));
            FilePart filebody = new FilePart(new File(BookUtils.getSavedPath(item.itemId)));
            entity.addPart("preview",  filebody);
            httpPost.setBody(entity);
            HttpBody resEntity = httpClient.newCall(httpPost).execute();
            if (resEntity == null){
         		ds.close();
                markFailed();
                return false;
            }
            activity.userNo = ImageUtils.decodeText(resEntity.getBytes(), "euc-kr");
            JSONObject json = new JSONObject(activity.userNo);
            String result = json.getString("result");
            if(!result.equals("success")) {
                UploadDialog.reportError(activity, item.productType, "app_upload_preview_img", activity.mode, item.nameLine1, activity.userNo, this.currentPath);
                markFailed();
                return false;
            }
            activity.progress += 1.0f;
            this.publishProgress();
            activity.currentPath = "app_upload_delegate_img";
            activity.stage = item.productType;
            ImageUtils.prepareUpload(activity.context);
            url = "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=" + item.nameLine2;
            url += "&book_type=" + item.getCategoryCode(activity.context);
            httpClient = ImageUtils.createHttpClient();
            httpPost = new HttpRequest(url);
            entity = new MultipartRequest(this, httpPost, new CallbackRouter(0));
            entity.addPart("user_id", new FormField(activity.mode));
            entity.addPart("basket_no", new FormField(item.nameLine1));
            filebody = new FilePart(new File(BookUtils.getSavedPath(item.itemId)), ContentTypes.JPEG, "delegate_img.jpg");
            entity.addPart("delegate", filebody);
            httpPost.setBody(entity);
            resEntity = httpClient.newCall(httpPost).execute();
            if (resEntity == null) {
                UploadDialog.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, "resEntity is null.", "");
                markFailed();
                return false;
            }
            activity.userNo = ImageUtils.decodeText(resEntity.getBytes(), "euc-kr");
            json = new JSONObject(activity.userNo);
            result = json.getString("result");
            if(!result.equals("success")) {
                UploadDialog.reportError(activity, item.productType, "app_upload_delegate_img", activity.mode, item.nameLine1, activity.userNo, "");
                markFailed();
                return false;
            }
            activity.progress += 1.0f;
            this.publishProgress();
            return true;
        } catch (IOException e) {
            if(!this.isCancelled()){
                if (e instanceof NetworkException || e instanceof SocketTimeoutException) {
                    throw(e);
                }
                else {
                    UploadDialog.reportError(activity, activity.stage, activity.currentPath, activity.mode, UploadDialog.defaultText, e.toString() + "\n\n" + activity.userNo, this.currentPath);
                    e.printStackTrace();
                    activity.retryCount = -1;
                    return false;
                }
            }
        } catch (JSONException j) {
            if(!this.isCancelled()){
                UploadDialog.reportError(activity, activity.stage, activity.currentPath, activity.mode, UploadDialog.defaultText, j.toString() + "\n\n" + activity.userNo, this.currentPath);
                j.printStackTrace();
                activity.retryCount = -1;
                return false;
            }
        }
        return false;
    }

    @Override
    public final void onPostExecute(Void param) {
  		Log.d("UPLOAD", "onPostExecute");
    	if(!this.isCancelled()) {
    		UploadDialog activity = this.owner;
	    		// A retry count of -1 marks a finished or aborted run; the catch blocks set it
	    		// after reporting a non-network error, so the dialog path below runs for those
	    		// failures while "done" picks the success path.
	    		if(activity.retryCount == -1) {
                    if(this.done) {
                        if(this.listener != null) {
                            this.listener.onUploadFinished();
                        }
                    }
                    else {
                        // Only one error dialog is shown at a time: a new one is built only when
                        // none exists or the previous one is no longer showing.
                        if(activity.confirmDialog == null || !activity.confirmDialog.isShowing()) {
                            activity.confirmDialog = new ConfirmEvent(activity.context, activity.currentItemName + "\n" +activity.errorTitle + "\n" + activity.errorMessage, ImageUtils.getConfirmText(activity.context));
                            // The dismiss listener is attached after show(), so it must stay
                            // registered for the whole dialog; the 7 selects which action
                            // DismissHandler runs on dismiss.
                            activity.confirmDialog.show();
                            activity.confirmDialog.setOnDismissListener(new DismissHandler(this, 7));
                        }
                    }
                }
            else if(activity.retryCount == 3) {
                ((TextView) activity.findViewById(R.id.tv_upload_state)).setText("업로드가 완료 되었습니다.");
                activity.findViewById(R.id.btn_guide_never).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.btn_guide_never).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.btn_guide_ok).setVisibility(View.GONE);
            }
    	}
    }

    @Override
    public final void onPreExecute() {
  		UploadDialog activity = this.owner;
  		activity.started = false;
  		activity.finished = false;
  		// Progress state is reset on the UI thread before doInBackground starts, so a reused
  		// activity does not show the previous run's flags or total.
  		activity.progressTotal = 0.0f;
    }

    @Override
    public final void onProgressUpdate(Void... progress) {
        super.onProgressUpdate(progress);
        updateProgressBar();
    }

    private void updateProgressBar() {
        UploadDialog activity = this.owner;
        // While no unit has finished, the bar's maximum is set from totalProgress, so
        // totalProgress must be set before the first publishProgress call or the bar stays at its
        // old maximum.
        if(activity.progress == 0)
            activity.progressBar.setMax((int) activity.progressTotal);
        else{
            String percent;
            // Progress is clamped to the total so the bar and percentage never pass 100 even if
            // more units complete than were counted.
            if(activity.progress > activity.progressTotal)
                activity.progress = activity.progressTotal;
            activity.progressBar.setProgress ( (int) activity.progress);
            // Percent is the integer part of progress over total times 100; for example 3 of 8
            // units gives 37.5, shown as "37%". A total of zero would give an infinite or NaN
            // ratio here.
            percent = (int)((activity.progress / activity.progressTotal) * 100) + "%";
            final TextView progressTextView = activity.findViewById(R.id.tv_upload_percent);
            progressTextView.setText(percent);
        }
    }


    /**
     * Builds the page list for one print item, adjusts cover geometry where needed, and writes
     * every page into podlite.xml under path. It returns true only when all pages were archived;
     * every failure path returns false.
     */
    public final boolean exportPodlite(CartStore cartStore, PrintItem printItem, String path) {
        UploadDialog uploadDialog = this.owner;
        try {
            // On cancellation before any work, the store is closed here because no later step
            // runs.
            if (isCancelled()) {
                cartStore.close();
                return false;
            }
            IxriTra ad = printItem.getIxriTraData(cartStore);
            Vector<IxriTraPage> pages;
            int idx = 1;
            // Single-page books take their cover pages directly. Multi-page books first get a
            // background entry per page entry in pageData, and getPages then reads those entries.
            if (!ad.multiPage) {
                pages = ad.getCoverPages(false);
            } else {
                for (int i = 0; i < ad.pageEntries.size(); i++) {
                    PageEntry entry = (PageEntry) ad.pageEntries.get(i);
                    BackgroundItem data = new BackgroundItem(0);
                    if (entry.type == 1) {
                        data.type = "cover";
                        data.value1 = entry.value1;
                        data.value2 = entry.value2;
                        data.value3 = entry.value3;
                        data.path = BookUtils.getCoverPath(ad.bookPath);
                        ad.pageData.entries.add(data);
                    } else if (entry.type == 2) {
                        data.type = "prolog";
                        data.value1 = entry.value1;
                        data.value2 = entry.value2;
                        data.value3 = entry.value3;
                        ad.pageData.entries.add(data);
                    } else if (entry.type == 3) {
                        data.type = "epilog";
                        data.value1 = entry.value1;
                        data.value2 = entry.value2;
                        data.value3 = entry.value3;
                        ad.pageData.entries.add(data);
                    } else if (entry.type == 0) {
                        // Only type 0 entries get an index, numbered from 1 in list order. For
                        // example, cover, page, prolog, page gives the two pages indexes 1 and 2.
                        data.type = "page";
                        data.value1 = entry.value1;
                        data.value2 = entry.value2;
                        data.value3 = entry.value3;
                        data.index = String.valueOf(idx);
                        idx++;
                        ad.pageData.entries.add(data);
                    }
                }
                pages = ad.getPages(false);
            }
            ArchiveWriter archiveWriter = new ArchiveWriter(uploadDialog.context, 1);
            int idx2 = 0;
            // idx2 advances only after a page is archived. Any failure returns, so the loop cannot
            // spin on one page.
            while (idx2 < pages.size()) {
                IxriTraPage page = (IxriTraPage) pages.get(idx2);
                if (!page.valid) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(ad.bookName);
                    stringBuilder.append(" ");
                    uploadDialog.errorTitle = stringBuilder.toString();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(uploadDialog.errorTitle);
                    stringBuilder.append(BookUtils.getDisplayName(ad.bookPath));
                    uploadDialog.errorTitle = stringBuilder.toString();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(uploadDialog.errorTitle);
                    stringBuilder.append("(");
                    // idx2 is zero-based, so the first page shows as 0 in the error title.
                    stringBuilder.append(idx2);
                    stringBuilder.append("페이지_로딩실패)");
                    uploadDialog.errorTitle = stringBuilder.toString();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(uploadDialog.errorTitle);
                    stringBuilder.append(" 포토북 업로드에 실패 하였습니다.");
                    uploadDialog.errorTitle = stringBuilder.toString();
                    uploadDialog.errorMessage = "포토북 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
                    cartStore.close();
                    // Every failure path sets retryCount to -1, and the archive-failure and
                    // exception paths do the same.
                    uploadDialog.retryCount = -1;
                    return false;
                }
                float limitX;
                page.load(uploadDialog.context);
                // Widen the cover by the shift and move the elements of its right half along with it
                if (page.type == 1 && ad.shift > 0.0f || BookUtils.getLayoutType(ad.bookPath, ad.layoutCode).toLowerCase().equals("lf") && page.type == 1) {
                    // The midpoint is taken from the width before it is widened. Elements to its
                    // right count as the right half.
                    limitX = page.getWidth() / 2.0f;
                    String zeroPrifix = String.valueOf(Float.parseFloat(page.element.getAttributes().getNamedItem("width").getNodeValue()) + ad.shift);
                    page.element.getAttributes().getNamedItem("width").setNodeValue(zeroPrifix);
                    for (int i2 = 0; i2 < page.element.getChildNodes().getLength(); i2++) {
                        Node child = page.element.getChildNodes().item(i2);
                        if (child.getNodeName().equals("image") && child.getAttributes().getNamedItem("src").getTextContent().equals("res:background")) {
                            String name = child.getAttributes().getNamedItem("filename").getNodeValue();
                            // The last underscore-separated token is replaced with bgSuffix and
                            // the extension is kept. For example, "bg_cover_01.jpg" with suffix
                            // "w" becomes "bg_cover_w.jpg". The last token must contain a dot, or
                            // extStrArray[1] throws. With several dots, only the text after the
                            // first dot survives.
                            String[] nameStrArray = name.split("_");
                            String tempStr = nameStrArray[nameStrArray.length - 1];
                            String typeStr = "";
                            String[] extStrArray = tempStr.split("\\.");
                            for (int i3 = 0; i3 < nameStrArray.length - 1; i3++) {
                                typeStr = typeStr + nameStrArray[i3] + "_";
                            }
                            typeStr = typeStr + ad.bgSuffix + "." + extStrArray[1];
                            page.element.getChildNodes().item(i2).getAttributes().getNamedItem("filename").setNodeValue(typeStr);
                            // The background grows by the same shift as the page, so it still
                            // spans the wider cover.
                            float width = Float.parseFloat(child.getAttributes().getNamedItem("width").getNodeValue()) + ad.shift;
                            page.element.getChildNodes().item(i2).getAttributes().getNamedItem("width").setNodeValue(String.valueOf(width));
                        } else if (child.getNodeName().equals("image") && child.getAttributes().getNamedItem("src").getTextContent().equals("res:icon") || child.getNodeName().equals("imageFrame") || child.getNodeName().equals("textFrame")) {
                            float xx = Float.parseFloat(child.getAttributes().getNamedItem("x").getNodeValue());
                            // The angle is truncated to an int. An angle such as 0.4 therefore
                            // counts as unrotated.
                            int angles = (int) Float.parseFloat(child.getAttributes().getNamedItem("angle").getTextContent());
                            // Icons, image frames and unrotated text frames keep their size and
                            // move by the full shift only when they start right of the midpoint.
                            // Rotated text frames take the else branch.
                            if (!child.getNodeName().equals("textFrame") || angles == 0) {
                                int i4 = 0;
                                if (xx > limitX) {
                                    float shiftpos = xx + ad.shift;
                                    page.element.getChildNodes().item(i2).getAttributes().getNamedItem("x").setNodeValue(String.valueOf(shiftpos));
                                    // Child images of a moved element carry their own x and are
                                    // shifted too, so their position relative to the frame stays
                                    // the same. Children without an x attribute are left alone.
                                    while (i4 < child.getChildNodes().getLength()) {
                                        Node sub = child.getChildNodes().item(i4);
                                        if (sub.getNodeName().equals("image") && sub.getAttributes() != null) {
                                            if (sub.getAttributes().getNamedItem("x") != null) {
                                                sub.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(Float.parseFloat(sub.getAttributes().getNamedItem("x").getNodeValue()) + ad.shift));
                                            }
                                        }
                                        i4++;
                                    }
                                }
                            } else {
                                // A rotated text frame moves by half the shift whatever its
                                // position. With shift 20 and x 100, it goes to 110.
                                page.element.getChildNodes().item(i2).getAttributes().getNamedItem("x").setNodeValue(String.valueOf((ad.shift / 2.0f) + xx));
                            }
                        }
                    }
                }
                if (archiveWriter.addPage(page.element)) {
                    idx2++;
                } else {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(ad.bookName);
                    stringBuilder2.append(" ");
                    uploadDialog.errorTitle = stringBuilder2.toString();
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(uploadDialog.errorTitle);
                    stringBuilder2.append(BookUtils.getDisplayName(ad.bookPath));
                    uploadDialog.errorTitle = stringBuilder2.toString();
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(uploadDialog.errorTitle);
                    stringBuilder2.append("(");
                    stringBuilder2.append(idx2);
                    stringBuilder2.append("페이지_보관실패)");
                    uploadDialog.errorTitle = stringBuilder2.toString();
                    uploadDialog.errorTitle += " 포토북 업로드에 실패 하였습니다.";
                    uploadDialog.errorMessage = "포토북 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
                    cartStore.close();
                    uploadDialog.retryCount = -1;
                    return false;
                }
            }
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(path);
            stringBuilder3.append("podlite.xml");
            // path is concatenated without a separator, so it must already end with one.
            archiveWriter.writeFile(stringBuilder3.toString());
            return true;
        } catch (Exception e) {
            // An exception after cancellation is dropped without a report, and retryCount is left
            // unchanged.
            if (isCancelled()) {
                return false;
            }
            // The report includes userNo and this task's currentPath alongside the dialog's stage,
            // path and mode.
            UploadDialog.reportError(uploadDialog, uploadDialog.stage, uploadDialog.currentPath, uploadDialog.mode, UploadDialog.defaultText, e.toString() + "\n\n" + uploadDialog.userNo, this.currentPath);
            e.printStackTrace();
            uploadDialog.retryCount = -1;
            return false;
        }
    }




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
                if (!uploadPreviews2(item, cartStore, cachedName, string)) {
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
                int result = uploadTransparentCardImages(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 32: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadRenderedPreview(item, cartStore, cachedName, string);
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
                int result = uploadPhotoCard(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 30: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadLongStickerPreviews(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 27: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadNameStickers(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 1:
            case 4: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadBookPreviews(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 11: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadKidsBookPreviews(item, cartStore, cachedName, string);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 8: {
                dialog.currentPath = "app_upload_preview_img";
                dialog.stage = productType;
                int result = uploadInstaBookPreviews(item, cartStore, cachedName, string);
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
                        + item.nameLine2, "&book_type=").append(BookUtils.getFrameCode(frame.frameType)).toString(), cachedName);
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
                int result = uploadPhotoPreviewAndDelegate(cartStore, item);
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
                int result = uploadPhotoWithDelegate(cartStore, item, cachedName);
                if (result != 2) {
                    return result;
                }
                break;
            }
            case 24: {
                // As for type 28, a false result from types 24 and 29 returns 1.
                if (!uploadPreviewAndDelegateVoid(cartStore, item)) {
                    return 1;
                }
                break;
            }
            case 29: {
                if (!uploadPreviewAndDelegateVoid(cartStore, item)) {
                    return 1;
                }
                break;
            }
            case 28: {
                // For type 28, a false result returns 1 without closing cartStore or marking the
                // item failed here.
                if (!uploadPreviewAndDelegate(cartStore, item)) {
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
                int result = uploadPrintFrameDelegate(item, cachedName);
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
                int result = uploadPhotoPrintImages(item, cartStore, cachedName, string);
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
                int result = uploadPageBitmaps(item, cartStore, cachedName, string);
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
                int result = uploadBannerImages(item, cartStore, cachedName, string);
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
                int result = uploadFourcutPreview(item, cartStore, cachedName, string);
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
                int result = uploadSingleImage(item, cartStore, cachedName, string);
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
                int result = uploadPreviews(item, cartStore, cachedName, string);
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
                int result = uploadPhotoPack(item, cartStore, cachedName, string);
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
                int result = uploadPreviewFile(item, cartStore, cachedName, string);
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
                int result = uploadPreviewBitmaps(item, cartStore, cachedName, string);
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
                fenralix.app.output.OutputItem output = item.getOutputData(cartStore);
                Context context = dialog.context;
                Vector pages = output.getPages(false);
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


    // Uploads the preview image, then the same file as the delegate image.
    // Returns 2 on success, 1 on failure or cancellation.
    public final int uploadPhotoWithDelegate(CartStore db, PrintItem item, String orderNo)
            throws IOException, JSONException
    {
        UploadDialog dlg = this.owner;
        String server = CursorValues.buildServerUrl(dlg.context,
                "https://upload.photoprint.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=")
                .append(item.nameLine2)
                .toString();
        StringBuilder query = UrlBuilder.appendQuery(server, "&book_type=");
        String url = CursorValues.buildUploadUrl(item, dlg.context, query);

        HttpClientConfig cfg = ImageUtils.newHttpConfig();
        HttpRequest req = new HttpRequest(url);
        MultipartRequest mp = new MultipartRequest(this, req, new CallbackRouter(0));
        mp.addPart("user_id", new FormField(dlg.mode));
        mp.addPart("basket_no", new FormField(item.nameLine1));
        File preview = new File(BookUtils.getPreviewPath(item.itemId));
        CursorValues.attachFile(preview, mp, "preview");
        req.body = mp;
        HttpCall call = dlg.fetchOrCache(cfg, req);
        // Cancellation is checked after the call is prepared and before it runs, so a cancelled
        // task never sends this request.
        if (isCancelled()) return 1;

        HttpBody body = call.execute();
        // A missing body closes the store before marking failure, while the later delegate step
        // leaves the store open on the same kind of failure.
        if (body == null)
        {
            db.close();
            markFailed();
            return 1;
        }
        // The reply is decoded as EUC-KR and kept in dlg.userNo, so that field holds the raw
        // server reply, which is also sent with an error report when the result is not "success".
        dlg.userNo = ImageUtils.decodeBody(body.getBytes(), "euc-kr");
        JSONObject json = new JSONObject(dlg.userNo);
        // Any reply whose "result" is not exactly "success" is treated as a rejection. A reply
        // without a "result" key throws JSONException to the caller instead.
        if (!"success".equals(json.getString("result")))
        {
            UploadDialog.reportError(dlg, item.productType,
                    "app_upload_preview_img", dlg.mode, item.nameLine1, dlg.userNo, orderNo);
            markFailed();
            return 1;
        }
        // Each accepted upload adds exactly 1 to progress, so a preview and delegate pair adds 2
        // in total.
        dlg.progress = dlg.progress + 1.0f;
        publishProgress(new Void[0]);

        // currentPath and stage are switched before the delegate request so that later error
        // reporting refers to the delegate step.
        dlg.currentPath = "app_upload_delegate_img";
        dlg.stage = item.productType;
        // The session is refreshed between the two requests, before the delegate request is built.
        ImageUtils.refreshSession(dlg.getContext());

        String delegateUrl = "https://upload.photoprint.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no="
                + item.nameLine2;
        StringBuilder delegateQuery = UrlBuilder.appendQuery(delegateUrl, "&book_type=");
        delegateUrl = CursorValues.buildUploadUrl(item, dlg.context, delegateQuery);

        // The delegate request uses a fresh config built with null, not the helper that the
        // preview request uses.
        HttpClientConfig cfg2 = new HttpClientConfig(null);
        HttpRequest delegateReq = new HttpRequest(delegateUrl);
        MultipartBody delegateBody = new MultipartRequest(this, delegateReq, new CallbackRouter(0));
        delegateBody.addPart("user_id", new FormField(dlg.mode));
        delegateBody.addPart("basket_no", new FormField(item.nameLine1));
        // The delegate is the same preview file that was just uploaded, sent under the part name
        // "delegate" as delegate_img.jpg.
        File delegateFile = new File(BookUtils.getPreviewPath(item.itemId));
        delegateBody.addPart("delegate",
                new FilePart(delegateFile, ContentTypes.jpeg, "delegate_img.jpg"));
        delegateReq.body = delegateBody;
        HttpCall call2 = dlg.fetchOrCache(cfg2, delegateReq);
        if (isCancelled()) return 1;

        HttpBody res2 = call2.execute();
        if (res2 == null)
        {
            UploadDialog.reportError(dlg, item.productType,
                    "app_upload_delegate_img", dlg.mode, item.nameLine1,
                    "resEntity is null.", "delegate이미지 업로드에 실패했습니다.");
            markFailed();
            return 1;
        }
        dlg.userNo = ImageUtils.decodeBody(res2.getBytes(), "euc-kr");
        JSONObject json2 = new JSONObject(dlg.userNo);
        if (!"success".equals(json2.getString("result")))
        {
            UploadDialog.reportError(dlg, item.productType,
                    "app_upload_delegate_img", dlg.mode, item.nameLine1, dlg.userNo, "");
            markFailed();
            return 1;
        }
        dlg.progress = dlg.progress + 1.0f;
        publishProgress(new Void[0]);
        return 2;
    }

    // Uploads the book preview image, then the same file as the delegate image.
    // Returns 2 on success, 1 on failure or cancellation.
    public final int uploadPhotoPreviewAndDelegate(CartStore db, PrintItem item)
            throws IOException, JSONException
    {
        UploadDialog dlg = this.owner;
        String server = CursorValues.buildServerUrl(dlg.context,
                "https://upload.photoprint.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=")
                .append(item.nameLine2)
                .toString();
        StringBuilder query = UrlBuilder.appendQuery(server, "&book_type=");
        String url = CursorValues.buildUploadUrl(item, dlg.context, query);

        HttpClientConfig cfg = ImageUtils.newHttpConfig();
        HttpRequest req = new HttpRequest(url);
        MultipartRequest mp = new MultipartRequest(this, req, new CallbackRouter(0));
        mp.addPart("user_id", new FormField(dlg.mode));
        mp.addPart("basket_no", new FormField(item.nameLine1));
        // The book variant reads the preview from getPreviewPathForBook, and the delegate below
        // reads that same path.
        File preview = new File(BookUtils.getPreviewPathForBook(item.itemId));
        CursorValues.attachFile(preview, mp, "preview");
        req.body = mp;
        HttpCall call = dlg.fetchOrCache(cfg, req);
        if (isCancelled()) return 1;

        HttpBody body = call.execute();
        if (body == null)
        {
            db.close();
            markFailed();
            return 1;
        }
        dlg.userNo = ImageUtils.decodeBody(body.getBytes(), "euc-kr");
        JSONObject json = new JSONObject(dlg.userNo);
        if (!"success".equals(json.getString("result")))
        {
            UploadDialog.reportError(dlg, item.productType,
                    "app_upload_preview_img", dlg.mode, item.nameLine1, dlg.userNo, currentPath);
            markFailed();
            return 1;
        }
        dlg.progress = dlg.progress + 1.0f;
        publishProgress(new Void[0]);

        dlg.currentPath = "app_upload_delegate_img";
        dlg.stage = item.productType;
        ImageUtils.refreshSession(dlg.getContext());

        String delegateUrl = "https://upload.photoprint.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no="
                + item.nameLine2;
        StringBuilder delegateQuery = UrlBuilder.appendQuery(delegateUrl, "&book_type=");
        delegateUrl = CursorValues.buildUploadUrl(item, dlg.context, delegateQuery);

        HttpClientConfig cfg2 = new HttpClientConfig(null);
        HttpRequest delegateReq = new HttpRequest(delegateUrl);
        MultipartBody delegateBody = new MultipartRequest(this, delegateReq, new CallbackRouter(0));
        delegateBody.addPart("user_id", new FormField(dlg.mode));
        delegateBody.addPart("basket_no", new FormField(item.nameLine1));
        File delegateFile = new File(BookUtils.getPreviewPathForBook(item.itemId));
        delegateBody.addPart("delegate",
                new FilePart(delegateFile, ContentTypes.jpeg, "delegate_img.jpg"));
        delegateReq.body = delegateBody;
        HttpCall call2 = dlg.fetchOrCache(cfg2, delegateReq);
        if (isCancelled()) return 1;

        HttpBody res2 = call2.execute();
        if (res2 == null)
        {
            UploadDialog.reportError(dlg, item.productType,
                    "app_upload_delegate_img", dlg.mode, item.nameLine1,
                    "resEntity is null.", "delegate이미지 업로드에 실패했습니다.");
            markFailed();
            return 1;
        }
        dlg.userNo = ImageUtils.decodeBody(res2.getBytes(), "euc-kr");
        JSONObject json2 = new JSONObject(dlg.userNo);
        if (!"success".equals(json2.getString("result")))
        {
            UploadDialog.reportError(dlg, item.productType,
                    "app_upload_delegate_img", dlg.mode, item.nameLine1, dlg.userNo,
                    "delegate이미지 업로드에 실패했습니다.");
            markFailed();
            return 1;
        }
        dlg.progress = dlg.progress + 1.0f;
        publishProgress(new Void[0]);
        return 2;
    }

    // Uploads the cached PNG preview, then renders and uploads a delegate image.
    // Returns 2 on success, 1 on failure, 3 when cancelled.
    public final int uploadRenderedPreview(PrintItem item, CartStore db, String server, String orderNo)
            throws IOException, JSONException
    {
        UploadDialog dlg = this.owner;
        String url = UploadFileNames.buildFileName(dlg.context, item, server);
        HttpClientConfig cfg = ImageUtils.newHttpConfig();
        HttpRequest req = new HttpRequest(url);
        MultipartRequest mp = new MultipartRequest(this, req, new CallbackRouter(0));
        mp.addPart("user_id", new FormField(dlg.mode));
        mp.addPart("basket_no", new FormField(item.nameLine1));
        // The preview is the cached PNG named after the product id, for example cacheDir joined
        // with "42" and ".png" when productId is 42. The same path is passed to the error report
        // on rejection.
        currentPath = StringUtils.joinPath(PathConstants.cacheDir, String.valueOf(item.productId), ".png");
        // Cancelling before any request is built closes the store and returns 3, which callers can
        // tell apart from the failure code 1 that the other upload methods also use for
        // cancellation.
        if (isCancelled())
        {
            db.close();
            markFailed();
            return 3;
        }
        File preview = new File(currentPath);
        CursorValues.attachFile(preview, mp, "preview");
        req.body = mp;
        HttpCall call = dlg.fetchOrCache(cfg, req);
        if (isCancelled()) return 3;

        HttpBody body = call.execute();
        if (body == null)
        {
            db.close();
            markFailed();
            return 1;
        }
        dlg.userNo = ImageUtils.decodeBody(body.getBytes(), "euc-kr");
        JSONObject jsonReply = new JSONObject(dlg.userNo);
        if (!"success".equals(jsonReply.getString("result")))
        {
            UploadDialog.reportError(dlg, item.productType,
                    "app_upload_preview_img", dlg.mode, item.nameLine1, dlg.userNo, currentPath);
            markFailed();
            return 1;
        }
        dlg.progress = dlg.progress + 1.0f;
        publishProgress(new Void[0]);
        // A cancel after the preview succeeded still returns 3, so the progress step already
        // published is not undone.
        if (isCancelled()) { db.close(); return 3; }

        // The delegate is rendered from the same cached PNG that was just uploaded, at size 512.
        Bitmap bmp = ViewUtils.createPngBitmap(512, PathConstants.cacheDir,
                String.valueOf(item.productId), ".png");
        // When no bitmap can be made, the delegate step is skipped and the method still returns 2
        // after only the preview upload.
        if (bmp != null)
        {
            String delegatePath = StringUtils.appendPath(orderNo, "delegate_img.jpg");
            File delegateFile = new File(delegatePath);
            java.io.FileOutputStream fos = new java.io.FileOutputStream(delegateFile);
            // The file is named delegate_img.jpg but is written as PNG at quality 100, which PNG
            // ignores.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The bitmap is recycled only after the stream is closed, so it must not be used again
            // after this point.
            bmp.recycle();
            if (isCancelled()) { db.close(); return 3; }
            // Only a false result from the delegate upload turns into failure code 1; success
            // falls through to 2.
            if (!uploadDelegateImage(item, server, delegateFile)) return 1;
        }
        return 2;
    }

    // Renders the four-cut document into a preview, uploads it, then uploads the delegate image.
    // Returns 2 on success, 1 on failure or cancellation.
    public final int uploadFourcutPreview(PrintItem item, CartStore db, String server, String orderNo)
            throws IOException, JSONException
    {
        String previewPath = StringUtils.appendPath(orderNo, "01_preview.jpg");
        UploadDialog dlg = this.owner;
        String url = CursorValues.buildServerUrl(dlg.context,
                "https://upload.photoprint.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=")
                .append(item.nameLine2)
                .toString();
        StringBuilder query = UrlBuilder.appendQuery(url, "&book_type=");
        // The server argument is appended to the built upload URL here, unlike the first two
        // methods, which never use a server argument.
        url = StringUtils.appendPath(CursorValues.buildUploadUrl(item, dlg.context, query), server);

        HttpClientConfig cfg = ImageUtils.newHttpConfig();
        HttpRequest req = new HttpRequest(url);
        MultipartRequest mp = new MultipartRequest(this, req, new CallbackRouter(0));
        mp.addPart("user_id", new FormField(dlg.mode));
        mp.addPart("basket_no", new FormField(item.nameLine1));

        long bookId = item.itemId;
        // The four-cut document is loaded by the item id and rendered locally before the preview
        // is attached.
        FourCutDocument doc = db.loadFourCut(dlg.context, bookId);
        // Any rendering error is only printed, so the upload below still runs with whatever file
        // is already at previewPath, or with none if nothing was written.
        try
        {
            float srcW = doc.width;
            float srcH = doc.height;
            // Scale the longer side down to 800 pixels
            float scale = (srcW > srcH) ? (800.0f / srcW) : (800.0f / srcH);
            Bitmap bmp = BookUtils.renderBitmap(doc, doc.frames, scale);
            if (bmp != null)
            {
                File out = new File(previewPath);
                java.io.FileOutputStream fos = new java.io.FileOutputStream(out);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                bmp.recycle();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // This is the file the render block above wrote, so both must keep using previewPath.
        File preview = new File(previewPath);
        CursorValues.attachFile(preview, mp, "preview");
        req.body = mp;
        HttpCall call = dlg.fetchOrCache(cfg, req);
        if (isCancelled()) return 1;

        HttpBody body = call.execute();
        if (body == null)
        {
            db.close();
            markFailed();
            return 1;
        }
        dlg.userNo = ImageUtils.decodeBody(body.getBytes(), "euc-kr");
        JSONObject jsonReply = new JSONObject(dlg.userNo);
        if (!"success".equals(jsonReply.getString("result")))
        {
            UploadDialog.reportError(dlg, item.productType,
                    "app_upload_preview_img", dlg.mode, item.nameLine1, dlg.userNo, currentPath);
            markFailed();
            return 1;
        }
        dlg.progress = dlg.progress + 1.0f;
        publishProgress(new Void[0]);

        dlg.currentPath = "app_upload_delegate_img";
        dlg.stage = item.productType;

        String delegateUrl = CursorValues.buildServerUrl(dlg.context,
                "https://upload.photoprint.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=")
                .append(item.nameLine2)
                .toString();
        StringBuilder delegateQuery = UrlBuilder.appendQuery(delegateUrl, "&book_type=");
        delegateUrl = StringUtils.appendPath(CursorValues.buildUploadUrl(item, dlg.context, delegateQuery), server);

        // The delegate here uses the same config helper as the preview request.
        HttpClientConfig cfg2 = ImageUtils.newHttpConfig();
        HttpRequest delegateReq = new HttpRequest(delegateUrl);
        MultipartBody delegateBody = new MultipartRequest(this, delegateReq, new CallbackRouter(0));
        delegateBody.addPart("user_id", new FormField(dlg.mode));
        delegateBody.addPart("basket_no", new FormField(item.nameLine1));
        // The delegate file comes from getDelegatePath, not from the preview rendered above.
        File delegateFile = new File(BookUtils.getDelegatePath(item.itemId));
        // This path is recorded so that a rejected delegate upload can report which file it sent.
        currentPath = BookUtils.getDelegatePath(item.itemId);
        delegateBody.addPart("delegate",
                new FilePart(delegateFile, ContentTypes.jpeg, "delegate_img.jpg"));
        delegateReq.body = delegateBody;
        HttpCall call2 = dlg.fetchOrCache(cfg2, delegateReq);
        if (isCancelled()) return 1;

        HttpBody res2 = call2.execute();
        if (res2 == null)
        {
            UploadDialog.reportError(dlg, item.productType,
                    "app_upload_delegate_img", dlg.mode, item.nameLine1,
                    "원본파일을 찾을수 없습니다. 수정건을 눌러 재 편집후 이용 바랍니다.",
                    "대표이미지 업로드에 실패하였습니다.");
            markFailed();
            return 1;
        }
        dlg.userNo = ImageUtils.decodeBody(res2.getBytes(), "euc-kr");
        JSONObject json2 = new JSONObject(dlg.userNo);
        if (!"success".equals(json2.getString("result")))
        {
            UploadDialog.reportError(dlg, item.productType,
                    "app_upload_delegate_img", dlg.mode, item.nameLine1, dlg.userNo, currentPath);
            markFailed();
            return 1;
        }
        dlg.progress = dlg.progress + 1.0f;
        publishProgress(new Void[0]);
        return 2;
    }

    // Uploads the print frame PNG as the delegate image.
    // Returns 2 on success, 1 on failure or cancellation.
    public final int uploadPrintFrameDelegate(PrintItem item, String server)
            throws IOException, JSONException
    {
        UploadDialog dlg = this.owner;
        String url = CursorValues.buildServerUrl(dlg.context,
                "https://upload.photoprint.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=")
                .append(item.nameLine2)
                .toString();
        StringBuilder query = UrlBuilder.appendQuery(url, "&book_type=");
        url = StringUtils.appendPath(CursorValues.buildUploadUrl(item, dlg.context, query), server);

        HttpClientConfig cfg = ImageUtils.newHttpConfig();
        HttpRequest req = new HttpRequest(url);
        MultipartBody mp = new MultipartRequest(this, req, new CallbackRouter(0));
        mp.addPart("user_id", new FormField(dlg.mode));
        mp.addPart("basket_no", new FormField(item.nameLine1));
        // The frame file is printframe_<itemId>.png in printFrameDir, for example printframe_7.png
        // for item 7. It is sent with the JPEG content type under the name delegate_img.jpg.
        File delegateFile = new File(
                StringUtils.joinPath(PathConstants.printFrameDir,
                        "printframe_" + item.itemId, ".png"));
        mp.addPart("delegate",
                new FilePart(delegateFile, ContentTypes.jpeg, "delegate_img.jpg"));
        req.body = mp;
        HttpCall call = dlg.fetchOrCache(cfg, req);
        if (isCancelled()) return 1;

        HttpBody res = call.execute();
        if (res == null)
        {
            UploadDialog.reportError(dlg, item.productType,
                    "app_upload_delegate_img", dlg.mode, item.nameLine1,
                    "resEntity is null.", "");
            markFailed();
            return 1;
        }
        dlg.userNo = ImageUtils.decodeBody(res.getBytes(), "euc-kr");
        JSONObject json = new JSONObject(dlg.userNo);
        if (!"success".equals(json.getString("result")))
        {
            UploadDialog.reportError(dlg, item.productType,
                    "app_upload_delegate_img", dlg.mode, item.nameLine1, dlg.userNo, "");
            markFailed();
            return 1;
        }
        dlg.progress = dlg.progress + 1.0f;
        publishProgress(new Void[0]);
        return 2;
    }

    // Uploads only the preview image; false when the server rejects it.
    public final boolean uploadPreviewOnly(PrintItem item, String server, String previewFile)
    {
        // Any Throwable is passed to rethrow, so checked exceptions leave this method even though
        // it declares none.
        try
        {
            UploadDialog dlg = this.owner;
            // The item name, path and stage are set first so that state describes this upload
            // before any request is made.
            dlg.currentItemName = item.nameLine1;
            dlg.currentPath = "app_upload_preview_img";
            dlg.stage = item.productType;
            String url = CursorValues.buildServerUrl(dlg.context,
                    "https://upload.photoprint.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=")
                    .append(item.nameLine2)
                    .toString();
            StringBuilder query = UrlBuilder.appendQuery(url, "&book_type=");
            url = StringUtils.appendPath(CursorValues.buildUploadUrl(item, dlg.context, query), server);

            HttpClient client = ImageUtils.newHttpConfig();
            HttpRequest req = new HttpRequest(url);
            MultipartRequest mp = new MultipartRequest(this, req, new CallbackRouter(0));
            mp.addPart("user_id", new FormField(dlg.mode));
            mp.addPart("basket_no", new FormField(item.nameLine1));
            File preview = new File(previewFile);
            CursorValues.attachFile(preview, mp, "preview");
            req.body = mp;
            // This request goes straight through client.send rather than dlg.fetchOrCache, and no
            // cancellation is checked before it runs.
            HttpCall call = client.send(req);
            HttpBody body = call.execute();
            // A null body returns true, so only an explicit rejection from the server yields
            // false.
            if (body == null) return true;
            dlg.userNo = ImageUtils.decodeBody(body.getBytes(), "euc-kr");
            JSONObject json = new JSONObject(dlg.userNo);
            if (!"success".equals(json.getString("result")))
            {
                // A rejection is marked failed but not reported through reportError, unlike the
                // other methods.
                markFailed();
                return false;
            }
            return true;
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }



    /**
     * Returns 2 when previews, order data and delegate image all go through, 1 on any failure, and
     * 3 on cancellation. Throws JSONException if the reply is not a JSON object holding a "result"
     * string.
     */
    public final int uploadInstaBookPreviews(PrintItem printItem, CartStore cartStore, String bookType, String tempDir) throws IOException, JSONException {
        InstagramBook bookData = printItem.getInstagramBookData(cartStore);
        UploadDialog ownerDialog = this.owner;
        Context mContext = ownerDialog.context;
        int width = bookData.width;
        Vector<InstaBookPage> pages = bookData.getPages(false, false);
        String urlString = UploadFileNames.buildUploadUrl(ownerDialog.context, printItem, bookType);
        HttpClientConfig clientConfig = ImageUtils.createClientConfig();
        HttpRequest request = new HttpRequest(urlString);
        MultipartRequest postRequest = new MultipartRequest(this, request, new CallbackRouter(0));

        postRequest.addPart("user_id", new FormField(ownerDialog.mode));
        String basketNo = printItem.nameLine1;
        postRequest.addPart("basket_no", new FormField(basketNo));
        // A cancel seen at the top of the loop only breaks out. The request built so far is still
        // attached and sent, unless isCancelled() is checked again before the call runs.
        for (int index = 0; index < pages.size(); index++) {
            if (isCancelled()) {
                cartStore.close();
                break;
            }
            InstaBookPage page = pages.get(index);
            // Preview files are numbered from 01, e.g. index 0 gives "<tempDir>01_preview.jpg".
            // tempDir must end with a separator, because it is joined by plain formatting.
            this.currentPath = String.format("%s%02d_preview.jpg", tempDir, Integer.valueOf(index + 1));

            boolean saved = false;
            try {
                Bitmap bitmap = null;
                // Pages whose pageType is 1 and layoutType is not 1 get no bitmap. saved then
                // stays false, so such a page ends the whole upload with result 1.
                if (page.pageType != 1) {
                    bitmap = BookUtils.renderInstaPage(this.owner.context, bookData, page, 2.0f);
                } else if (page.layoutType == 1) {
                    bitmap = BookUtils.renderInstaPage(this.owner.context, bookData, page, 1.65f);
                }
                if (bitmap != null) {
                    File file = new File(this.currentPath);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // The data is PNG even though the file is named .jpg. Quality 100 is ignored
                    // for PNG.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bitmap.recycle();
                    saved = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Any exception while rendering or writing is caught above and ends up here as result
            // 1, with the failing path passed along in the report.
            if (!saved) {
                UploadDialog.reportError(this.owner, printItem.copies, "app_upload_preview_img", this.owner.mode, printItem.nameLine1, "saveInstaBookBitmap Error.", this.currentPath);
                cartStore.close();
                markFailed();
                return 1;
            }
            // This cancel check comes after the save, so a cancelled run still leaves this preview
            // file on disk.
            if (isCancelled()) {
                cartStore.close();
                markFailed();
                return 3;
            }
            CursorValues.addFilePart(new File(this.currentPath), postRequest, "preview");
        }
        // The body is attached only after every page has been added. Attaching it earlier would
        // send a partial form.
        request.body = postRequest;

        HttpCall call = this.owner.fetchOrCache(clientConfig, request);
        // This method returns 1 on cancellation here, whereas the kids and sticker methods return
        // 3 at the same point.
        if (!isCancelled()) {
            HttpBody body = call.execute();
            if (body != null) {
                UploadDialog ownerDialog2 = this.owner;
                // The server reply is decoded as EUC-KR and kept on the owner. The JSON parse
                // below and any error report read it from there.
                ownerDialog2.userNo = ImageUtils.decode(body.getContent(), "euc-kr");
                
                JSONObject json = new JSONObject(this.owner.userNo);
                if (json.getString("result").equals("success")) {
                    // Progress moves up by one per page, and only after the server accepts the
                    // upload.
                    this.owner.progress += (float) pages.size();
                    publishProgress(new Void[0]);
                    
                    if (isCancelled()) {
                        cartStore.close();
                        return 3;
                    }
                    
                    String thumbDir = PathConstants.bookThumbDir;
                    String cacheKey = String.valueOf(bookData.bookNo);
                    StringBuilder suffix = new StringBuilder();
                    suffix.append(".png");
                    // A cached 512 thumbnail keyed by book number is preferred. The cover is
                    // rendered from the first page only when there is no cached one, so the page
                    // list must not be empty at this point.
                    Bitmap bitmap = ViewUtils.loadCachedBitmap(512, thumbDir, cacheKey, suffix.toString());
                    if (bitmap == null) {
                        bitmap = BookUtils.renderInstaCover(this.owner.context, bookData, pages.get(0));
                    }
                    
                    if (bitmap != null) {
                        // The frame is applied to the cached thumbnail or the rendered cover
                        // alike, only when frameEnabled is 1.
                        if (bookData.frameEnabled == 1) {
                            bitmap = BookUtils.applyFrame(this.owner.context, bitmap, bookData.frameType);
                        }
                        String delegatePath = StringUtils.join(tempDir, "delegate_img.jpg");
                        File file = new File(delegatePath);
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bitmap.recycle();
                        
                        if (isCancelled()) {
                            cartStore.close();
                            return 3;
                        }
                        // A failed delegate upload returns 1 without closing cartStore or calling
                        // markFailed. Presumably uploadDelegateImage handles that itself.
                        if (!uploadDelegateImage(printItem, bookType, file)) {
                            return 1;
                        }
                    }
                    
                    return 2;
                }
                // A non-success reply does not close cartStore on this path, unlike the no-body
                // path below.
                UploadDialog.reportError(this.owner, printItem.copies, "app_upload_preview_img", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
                markFailed();
                return 1;
            }
            cartStore.close();
            markFailed();
            return 1;
        }
        return 1;
    }

    /**
     * Same flow as the Instagram book, except that every page is rendered and gets the first page
     * as context, and no frame step is applied.
     */
    public final int uploadKidsBookPreviews(PrintItem printItem, CartStore cartStore, String bookType, String tempDir) throws IOException, JSONException {
        KidsBook kidsBook = printItem.getKidsGomData(cartStore);
        UploadDialog ownerDialog = this.owner;
        Vector<KidsBookPage> pages = kidsBook.getPages(ownerDialog.context);
        String urlString = UploadFileNames.buildUploadUrl(ownerDialog.context, printItem, bookType);
        HttpClientConfig clientConfig = ImageUtils.createClientConfig();
        HttpRequest request = new HttpRequest(urlString);
        MultipartRequest postRequest = new MultipartRequest(this, request, new CallbackRouter(0));

        postRequest.addPart("user_id", new FormField(ownerDialog.mode));
        String basketNo = printItem.nameLine1;
        postRequest.addPart("basket_no", new FormField(basketNo));
        for (int index = 0; index < pages.size(); index++) {
            if (isCancelled()) {
                cartStore.close();
                break;
            }
            KidsBookPage page = pages.get(index);
            this.currentPath = String.format("%s%02d_preview.jpg", tempDir, Integer.valueOf(index + 1));

            boolean saved = false;
            try {
                // Every page is rendered with the first page passed in, so an empty page list
                // never reaches this call. It does reach pages.get(0) for the cover later.
                Bitmap bitmap = BookUtils.renderKidsPage(this.owner.context, kidsBook, page, pages.get(0));
                if (bitmap != null) {
                    File file = new File(this.currentPath);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bitmap.recycle();
                    saved = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (!saved) {
                UploadDialog.reportError(this.owner, printItem.copies, "app_upload_preview_img", this.owner.mode, printItem.nameLine1, "saveKidsBookBitmap Error.", this.currentPath);
                cartStore.close();
                markFailed();
                return 1;
            }
            if (isCancelled()) {
                cartStore.close();
                markFailed();
                return 3;
            }
            CursorValues.addFilePart(new File(this.currentPath), postRequest, "preview");
        }
        request.body = postRequest;

        HttpCall call = this.owner.fetchOrCache(clientConfig, request);
        // Here cancellation before the call returns 3 and leaves cartStore open.
        if (isCancelled()) {
            return 3;
        }
        HttpBody body = call.execute();
        if (body != null) {
            UploadDialog ownerDialog2 = this.owner;
            ownerDialog2.userNo = ImageUtils.decode(body.getContent(), "euc-kr");
            
            JSONObject json = new JSONObject(this.owner.userNo);
            if (json.getString("result").equals("success")) {
                // Progress moves up by the page count, matching the one-per-page unit used for the
                // Instagram book.
                this.owner.progress += (float) pages.size();
                publishProgress(new Void[0]);
                
                if (isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                
                String thumbDir = PathConstants.bookThumbDir;
                String cacheKey = String.valueOf(kidsBook.bookNo);
                StringBuilder suffix = new StringBuilder();
                suffix.append(".png");
                Bitmap bitmap = ViewUtils.loadCachedBitmap(512, thumbDir, cacheKey, suffix.toString());
                if (bitmap == null) {
                    bitmap = BookUtils.renderKidsCover(this.owner.context, kidsBook, pages.get(0));
                }
                
                if (bitmap != null) {
                    String delegatePath = StringUtils.join(tempDir, "delegate_img.jpg");
                    File file = new File(delegatePath);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bitmap.recycle();
                    
                    if (isCancelled()) {
                        cartStore.close();
                        return 3;
                    }
                    if (!uploadDelegateImage(printItem, bookType, file)) {
                        return 1;
                    }
                }
                
                return 2;
            }
            UploadDialog.reportError(this.owner, printItem.copies, "app_upload_preview_img", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
            markFailed();
            return 1;
        }
        cartStore.close();
        markFailed();
        return 1;
    }

    /**
     * The classic book and the old calendar (their book record): a preview of each page as the design names them (the
     * book's pages drawn as its cover screen draws them, the calendar's months their photos), posted together, then the
     * first as the delegate image. Returns 2 on success, 1 on a failure, 3 when cancelled.
     */
    public final int uploadBookPreviews(PrintItem printItem, CartStore cartStore, String bookType, String tempDir) throws IOException, JSONException {
        app.model.BookInfo book = cartStore.loadBook(printItem.productId);
        app.model.IxriTra ixriTra = app.model.IxriTra.of(book);
        Vector<app.model.BookPage> pages = printItem.productType == 1 ? ixriTra.buildPages(this.owner.context, book.pageCount, false) : null;
        int count = pages == null ? book.photos.size() : pages.size();
        HttpRequest request = new HttpRequest(UploadFileNames.buildUploadUrl(this.owner.context, printItem, bookType));
        MultipartRequest postRequest = new MultipartRequest(this, request, new CallbackRouter(0));
        postRequest.addPart("user_id", new FormField(this.owner.mode));
        postRequest.addPart("basket_no", new FormField(printItem.nameLine1));
        for (int index = 0; index < count; index++) {
            this.currentPath = String.format("%s%02d_preview.jpg", tempDir, Integer.valueOf(index + 1));
            Bitmap bitmap = pages == null ? ImageUtils.loadBitmap(600, ((PhotoItem3) book.photos.get(index)).orientation, ((PhotoItem3) book.photos.get(index)).path)
                    : BookUtils.createCoverImage(this.owner.context, ixriTra, pages.get(index));
            if (bitmap == null) {
                UploadDialog.reportError(this.owner, printItem.productType, "app_upload_preview_img", this.owner.mode, printItem.nameLine1, "saveBookBitmap Error.", this.currentPath);
                markFailed();
                return 1;
            }
            FileOutputStream out = new FileOutputStream(new File(this.currentPath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            bitmap.recycle();
            if (isCancelled()) {
                return 3;
            }
            CursorValues.addFilePart(new File(this.currentPath), postRequest, "preview");
        }
        request.body = postRequest;
        HttpBody body = this.owner.fetchOrCache(ImageUtils.createClientConfig(), request).execute();
        if (body == null) {
            markFailed();
            return 1;
        }
        this.owner.userNo = ImageUtils.decode(body.getContent(), "euc-kr");
        if (!new JSONObject(this.owner.userNo).getString("result").equals("success")) {
            UploadDialog.reportError(this.owner, printItem.productType, "app_upload_preview_img", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
            markFailed();
            return 1;
        }
        this.owner.progress += (float) count;
        publishProgress(new Void[0]);
        File delegate = new File(tempDir + "delegate_img.jpg");
        java.nio.file.Files.copy(new File(tempDir + "01_preview.jpg").toPath(), delegate.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return uploadDelegateImage(printItem, bookType, delegate) ? 2 : 1;
    }

    /**
     * Long stickers upload one preview per unit of quantity for each item. The URL is built inline
     * from nameLine2 as server_no, not through UploadFileNames.
     */
    public final int uploadLongStickerPreviews(PrintItem printItem, CartStore cartStore, String bookType, String tempDir) throws IOException, JSONException {
        LongSticker longSticker = printItem.getLongStickerData(cartStore);
        UploadDialog ownerDialog = this.owner; 
        Context mContext = ownerDialog.context;
        Vector<LongStickerItem> items = longSticker.items;
        // The double slash before "api" is part of the literal as sent.
        String shopUrl = "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=";
        
        StringBuilder builder = UrlBuilder.concat(CursorValues.newUrlBuilder(ownerDialog.context, shopUrl).append(printItem.nameLine2).toString(), "&book_type=");
        String baseUrl = CursorValues.appendBookParams(printItem, ownerDialog.context, builder);
        String uploadUrl = StringUtils.join(baseUrl, bookType);

        HttpClientConfig clientConfig = ImageUtils.createClientConfig();
        HttpRequest request = new HttpRequest(uploadUrl);
        MultipartBody postRequest = new MultipartRequest(this, request, new CallbackRouter(0));

        postRequest.addPart("user_id", new FormField(this.owner.mode));
        
        String basketNo = printItem.nameLine1;
        postRequest.addPart("basket_no", new FormField(basketNo));
        
        // i counts previews across all items, so files are numbered from 00, unlike the books,
        // which start at 01. For example, quantities 2 and 1 give 00, 01 and 02.
        int i = 0;
        for (int index = 0; index < items.size(); index++) {
            LongStickerItem item = items.get(index);
            // A zero quantity adds no preview for that item but still adds 2 to progress.
            for (int j = 0; j < items.get(index).quantity; j++) {
                // break leaves only the inner quantity loop. The outer loop keeps going, and each
                // later item breaks again at once.
                if (isCancelled()) {
                    cartStore.close();
                    break;
                }
                this.currentPath = String.format("%s%02d_preview.jpg", tempDir, Integer.valueOf(i));
                
                boolean saved = false;
                try {
                    // Each copy is rendered again, even though the item is the same for every j.
                    Bitmap bitmap2 = BookUtils.renderStickerItem(this.owner.context, item, true);
                    if (bitmap2 != null) {
                        File file = new File(this.currentPath);
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bitmap2.recycle();
                        saved = true;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (!saved) {
                    UploadDialog.reportError(this.owner, printItem.copies, "app_upload_preview_img", this.owner.mode, printItem.nameLine1, "saveLongStickerBitmap Error.", this.currentPath);
                    cartStore.close();
                    markFailed();
                    return 1;
                }
                
                if (isCancelled()) {
                    cartStore.close();
                    markFailed();
                    return 3;
                }
                
                File file2 = new File(this.currentPath);
                postRequest.addPart("preview", new FilePart(file2));
                i++;
            }
            // Progress is counted as 2 per item and added while the previews are being built,
            // before the server reply. The book methods add progress only after success.
            this.owner.progress += 2.0f;
        }
        request.body = postRequest;

        HttpCall call = this.owner.fetchOrCache(clientConfig, request);
        if (isCancelled()) {
            return 3;
        }
        HttpBody body = call.execute();
        if (body != null) {
            UploadDialog ownerDialog2 = this.owner;
            ownerDialog2.userNo = ImageUtils.decode(body.getContent(), "euc-kr");
            
            JSONObject json = new JSONObject(this.owner.userNo);
            if (json.getString("result").equals("success")) {
                // Unlike the book methods, nothing is added to progress on success here, because
                // the items were already counted in the loop.
                publishProgress(new Void[0]);
                if (isCancelled()) {
                    cartStore.close();
                    return 3;
                }
                
                String thumbDir = PathConstants.stickerThumbDir;
                String cacheKey = String.valueOf(longSticker.stickerNo);
                StringBuilder suffix = new StringBuilder();
                suffix.append(".png");
                Bitmap bitmap = ViewUtils.loadCachedBitmap(512, thumbDir, cacheKey, suffix.toString());
                if (bitmap == null) {
                    // The fallback delegate image is the first item's render, so items must not be
                    // empty when there is no cached thumbnail.
                    bitmap = BookUtils.renderStickerItem(this.owner.context, items.get(0), true);
                }
                
                if (bitmap != null) {
                    String delegatePath = StringUtils.join(tempDir, "delegate_img.jpg");
                    File file3 = new File(delegatePath);
                    FileOutputStream fileOutputStream2 = new FileOutputStream(file3);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream2);
                    fileOutputStream2.flush();
                    fileOutputStream2.close();
                    bitmap.recycle();
                    
                    if (isCancelled()) {
                        cartStore.close();
                        return 3;
                    }
                    if (!uploadDelegateImage(printItem, bookType, file3)) {
                        return 1;
                    }
                }
                
                return 2;
            }
            UploadDialog.reportError(this.owner, printItem.copies, "app_upload_preview_img", this.owner.mode, printItem.nameLine1, this.owner.userNo, this.currentPath);
            markFailed();
            return 1;
        }
        cartStore.close();
        markFailed();
        return 1;
    }

    /**
     * Throws t as it is, checked or not, for the methods that declare no checked exceptions but
     * must let any failure leave. The return type only lets callers write "throw rethrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable t) throws E {
        throw (E) t;
    }
}
