package app.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import api.ApiClient;
import callback.MessageCallback;
import common.CursorValues;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.content.UploadApi;
import app.ixritra.db.CartStore;
import http.HttpClient;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import app.model.PrintItem;
import multipart.MultipartBody;
import org.json.JSONException;
import org.json.JSONObject;
import parts.FilePart;
import parts.FormField;
import fenralix.app.ViewUtils;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.newphotoframe.PhotoFrame;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.sticker.StickerBook;
import fenralix.app.sticker.StickerPage2;
import request.HttpRequest;
import response.HttpBody;
import strings.StringBuilders;
import text.StringUtils;

// Background task that uploads a cart item: the upload session start, photos, pages and preview images.
public final class UploadTask extends AsyncTask {

    public final UploadDialog owner;

    public String currentPath = "";

    public boolean done = false;

    public final ApiClient listener;

    public final Handler handler = new Handler(new MessageCallback(this, 3));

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
                    prepareUploadBody((PhotoFile) iterator.next(), item, index++));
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
     * but the files come from the stored XBanner item.
     */
    public final int uploadPhotos(CartStore store, PrintItem item) throws IOException {

        int index = 0;

        for (final PhotoFile photo : (ArrayList<PhotoFile>) store.loadXBannerItem(item.itemId).files) {

            final String body = UploadApi.readResponse(
                    prepareUploadBody(photo, item, index++));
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

            StickerBook book = item.getStickerBook(store);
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
                basketUrl = basketUrl.concat(BookUtils.bookTypeCode(pumpkinData.bookType));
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
                uploadStartUrl = StringBuilders.of(uploadStartUrl, "&book_type=").append(BookUtils.bookTypeCode(pumpkinData.bookType)).toString();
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
        store.updateCartItem(item, owner.cart, owner.mode);
        item.pageIndexA = 1;
        store.saveUploadStatus(item);

        return 2;
    }

}
