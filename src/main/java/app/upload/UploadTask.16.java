package app.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import app.ixritra.db.CartStore;
import files.UploadFileNames;
import formdata.FilePart;
import formdata.FormField;
import helpers.CursorValues;
import multipart.MultipartBody;
import netcall.HttpBody;
import netcall.HttpCall;
import netconfig.HttpClientConfig;
import netrequest.HttpRequest;
import app.model.PrintItem;
import fenralix.app.ViewUtils;
import fenralix.app.instagrambook.InstaBookPage;
import fenralix.app.instagrambook.InstagramBook;
import fenralix.app.kidsgom.KidsBook;
import fenralix.app.kidsgom.KidsBookPage;
import fenralix.app.longsticker.LongSticker;
import fenralix.app.longsticker.LongStickerItem;
import strings.StringUtils;
import urls.UrlBuilder;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

// Upload routines for the ixritra product types: each one renders preview images,
// sends them with the order data, and then sends a delegate image.
// Result codes: 2 done, 1 failed, 3 cancelled.
public final class UploadTask extends AsyncTask {
    public String currentPath = "";
    public final UploadDialog owner;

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
        request.entity = postRequest;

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
        request.entity = postRequest;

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
     * Long stickers upload one preview per unit of quantity for each item. The URL is built inline
     * from nameLine2 as server_no, not through UploadFileNames.
     */
    public final int uploadLongStickerPreviews(PrintItem printItem, CartStore cartStore, String bookType, String tempDir) throws IOException, JSONException {
        LongSticker longSticker = printItem.getLongStickerData(cartStore);
        UploadDialog ownerDialog = this.owner; 
        Context mContext = ownerDialog.context;
        Vector<LongStickerItem> items = longSticker.getItems();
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
        request.entity = postRequest;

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
}
