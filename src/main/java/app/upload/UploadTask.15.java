package app.upload;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.PrintItem;
import app.ixritra.db.CartStore;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.content.textutils.StringUtils;
import app.google.googleRequest.CursorValues;
import app.google.googleSourceType.UrlBuilder;
import app.http.HttpSupport.HttpClientConfig;
import app.http.HttpSupport.HttpClient;
import app.http.Requests.HttpRequest;
import app.http.HttpCalls.HttpCall;
import app.http.HttpCalls.HttpBody;
import app.http.MultipartSupport.MultipartBody;
import app.http.MediaTypes.ContentTypes;
import app.http.FormParts.FormField;
import app.http.FormParts.FilePart;
import app.upload.UploadFiles.UploadFileNames;
import fenralix.app.ViewUtils;
import fenralix.app.fourcut.FourCutDocument;

/**
 * Each public method makes one or two multipart uploads for a single PrintItem and records the
 * reply and progress in the owning UploadDialog. The int results use 2 for success, 1 for failure
 * and, in uploadRenderedPreview only, 3 for cancellation.
 */
public final class UploadTask extends AsyncTask
{
    public final UploadDialog owner;
    /**
     * This holds the last file path chosen for upload and is reused in error reports, so it can
     * still hold a value from an earlier call.
     */
    public String uploadFilePath = "";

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
        // This first form field is named "usehttpPostr_id", while every other request in this
        // class sends the same value as "user_id".
        mp.addPart("usehttpPostr_id", new FormField(dlg.mode));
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
                    "app_upload_preview_img", dlg.mode, item.nameLine1, dlg.userNo, uploadFilePath);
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
        uploadFilePath = StringUtils.joinPath(PathConstants.cacheDir, String.valueOf(item.productId), ".png");
        // Cancelling before any request is built closes the store and returns 3, which callers can
        // tell apart from the failure code 1 that the other upload methods also use for
        // cancellation.
        if (isCancelled())
        {
            db.close();
            markFailed();
            return 3;
        }
        File preview = new File(uploadFilePath);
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
                    "app_upload_preview_img", dlg.mode, item.nameLine1, dlg.userNo, uploadFilePath);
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
                    "app_upload_preview_img", dlg.mode, item.nameLine1, dlg.userNo, uploadFilePath);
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
        uploadFilePath = BookUtils.getDelegatePath(item.itemId);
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
                    "app_upload_delegate_img", dlg.mode, item.nameLine1, dlg.userNo, uploadFilePath);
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

}
