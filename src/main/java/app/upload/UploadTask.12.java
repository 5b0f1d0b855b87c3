package app.upload;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.content.UploadApi;
import app.instagram.CardProductInfo;
import app.instagram.DismissHandler;
import app.model.PrintItem;
import app.ixritra.db.CartStore;
import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Locale;

import bodyparts.FilePart;
import bodyparts.FormField;
import httpclient.DefaultHttpClient;
import httpclient.HttpClient;
import httpentity.HttpBody;
import httprequest.HttpRequest;
import listener.ApiClient;
import lombok.SneakyThrows;
import mask.MaskInfo;
import mime.ContentTypes;
import multipart.MultipartBody;
import network.NetworkException;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.upload.PresignedUpload;
import strings.StringBuilders;
import text.TextJoin;
import urls.UploadUrls;

// Uploads the photos, preview and delegate images of cart items and reports progress to the upload screen.
public final class UploadTask extends AsyncTask<Object, Void, Void> {
    public boolean done = false;
    public final ApiClient listener;
    public final UploadActivity owner;
    public String currentPath = "";

    @SneakyThrows
    public final boolean uploadDelegateImage(PrintItem item, String query, File file) {
        UploadActivity activity = this.owner;
        activity.currentItemName = item.getItemName();
        activity.currentPath = "app_upload_delegate_img";
        activity.stage = item.getProductType();
        // Delegate-only upload. The URL is built from the order number, the book type and the
        // caller's query string, and the file is sent as the "delegate" part.
        StringBuilder builder = StringBuilders.of(UploadUrls.begin(activity.context,
                "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=")
                .append(item.getOrderNumber()).toString(), "&book_type=");
        String url = TextJoin.concat(UploadUrls.appendBookType(item, activity.context, builder), query);
        HttpClient httpClient = new DefaultHttpClient(null);
        HttpRequest httpPost = new HttpRequest(url);
        // MultipartUploadRequest receives this task, presumably so it can follow cancellation or
        // progress while the body is written.
        MultipartBody entity = new MultipartUploadRequest(this, httpPost, new UploadOptions(0));
        entity.addPart("user_id", new FormField(activity.userId));
        entity.addPart("basket_no", new FormField(item.getItemName()));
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
            UploadActivity.reportError(activity, item.getProductType(), "app_upload_delegate_img", activity.userId, item.getItemName(), activity.userNo, "");
            markFailed();
            return false;
        }
        activity.progress += 1.0f;
        this.publishProgress();
        return true;
    }

    @SneakyThrows
    public final boolean uploadCartSources(CartStore ds, PrintItem item) throws IOException {
        UploadActivity activity = this.owner;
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
                            UploadActivity.copyExifData(tpath, photo.getPath());
                            bitm.recycle();
                            f = new File(photo.getPath());
                        }
                    }

                    // Each photo first gets a presigned location from the server and is then
                    // uploaded there with a PUT. A null payload or an empty URL aborts the whole
                    // item.
                    PresignedUpload upresp = UploadApi.requestPresigned(UploadActivity.defaultText, photo.getFileName() + "." + photo.getExtension().toLowerCase(Locale.ENGLISH));
                    this.currentPath = upresp.url;
                    if(upresp.getPayload() == null) {
                        UploadActivity.reportError(activity, item.getProductType(), "UploadCartPresignedURL", activity.userId, item.getItemName(), "/Storage/UploadCartPresignedURL.", this.currentPath);
						ds.close();
                        markFailed();
                        return false;
                    }
                    String uploadurl = upresp.getPayload().getResponse().getBody().getLocation().getUrl();
                    if (uploadurl == null || uploadurl.isEmpty()) {
                        UploadActivity.reportError(activity, item.getProductType(), "UploadCartPresignedURL", activity.userId, item.getItemName(), activity.userNo, this.currentPath);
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
                        UploadActivity.reportError(activity, item.getProductType(), "app_upload_source2", activity.userId, item.getItemName(), "Upload PUT Fail", this.currentPath);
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
                    UploadActivity.reportError(activity, activity.stage, activity.currentPath, activity.userId, UploadActivity.defaultText, e.toString() + "\n\n" + activity.userNo, this.currentPath);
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
        UploadActivity activity = this.owner;
        try {
            if (this.isCancelled()) {
                ds.close();
                return false;
            }
            activity.currentPath = "app_upload_preview_img";
            activity.stage = item.getProductType();
            ImageUtils.prepareUpload(activity.context);
            String url = "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=" + item.getOrderNumber();
            url += "&book_type=" + item.getCategoryCode(activity.context);
            HttpClient httpClient = ImageUtils.createHttpClient();
            HttpRequest httpPost = new HttpRequest(url);
            MultipartBody entity = new MultipartUploadRequest(this, httpPost, new UploadOptions(0));
            entity.addPart("user_id", new FormField(activity.userId));
            entity.addPart("basket_no", new FormField(item.getItemName()));
            // The preview and delegate images both come from the print path of the item's output
            // hash.
            FilePart filebody = new FilePart(new File(BookUtils.getPrintPath(item.getOutputHash())));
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
                UploadActivity.reportError(activity, item.getProductType(), "app_upload_preview_img", activity.userId, item.getItemName(), activity.userNo, this.currentPath);
                markFailed();
                return false;
            }
            activity.progress += 1.0f;
            this.publishProgress();
            activity.currentPath = "app_upload_delegate_img";
            activity.stage = item.getProductType();
            ImageUtils.prepareUpload(activity.context);
            url = "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=" + item.getOrderNumber();
            url += "&book_type=" + item.getCategoryCode(activity.context);
            httpClient = ImageUtils.createHttpClient();
            httpPost = new HttpRequest(url);
            entity = new MultipartUploadRequest(this, httpPost, new UploadOptions(0));
            entity.addPart("user_id", new FormField(activity.userId));
            entity.addPart("basket_no", new FormField(item.getItemName()));
            filebody = new FilePart(new File(BookUtils.getPrintPath(item.getOutputHash())), ContentTypes.JPEG, "delegate_img.jpg");
            entity.addPart("delegate", filebody);
            httpPost.setBody(entity);
            resEntity = httpClient.newCall(httpPost).execute();
            if (resEntity == null) {
                UploadActivity.reportError(activity, item.getProductType(), "app_upload_delegate_img", activity.userId, item.getItemName(), "resEntity is null.", "");
                markFailed();
                return false;
            }
            activity.userNo = ImageUtils.decodeText(resEntity.getBytes(), "euc-kr");
            json = new JSONObject(activity.userNo);
            result = json.getString("result");
            if(!result.equals("success")) {
                UploadActivity.reportError(activity, item.getProductType(), "app_upload_delegate_img", activity.userId, item.getItemName(), activity.userNo, "");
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
                    UploadActivity.reportError(activity, activity.stage, activity.currentPath, activity.userId, UploadActivity.defaultText, e.toString() + "\n\n" + activity.userNo, this.currentPath);
                    e.printStackTrace();
                    activity.retryCount = -1;
                    return false;
                }
            }
        } catch (JSONException j) {
            if(!this.isCancelled()){
                UploadActivity.reportError(activity, activity.stage, activity.currentPath, activity.userId, UploadActivity.defaultText, j.toString() + "\n\n" + activity.userNo, this.currentPath);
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
        UploadActivity activity = this.owner;
        MaskInfo mi = null;
        try {
            // Mask loading has its own catch, so a load failure is reported before the upload loop
            // runs and mi is never used while null.
            mi = ds.loadMask(item.getOutputHash());
        } catch (Exception e) {
            if(!this.isCancelled()){
                if (e instanceof NetworkException || e instanceof SocketTimeoutException) {
                    throw(e);
                }
                else {
                    UploadActivity.reportError(activity, activity.stage, activity.currentPath, activity.userId, UploadActivity.defaultText, e.toString() + "\n\n" + activity.userNo, this.currentPath);
                    e.printStackTrace();
                    activity.retryCount = -1;
                    return false;
                }
            }
            return false;
        }

        try {
            // An empty mask list uploads nothing and returns true.
            for (int i = 0; i < mi.getItems().size(); ++i) {
                if (this.isCancelled()) {
					ds.close();
                    markFailed();
                    return false;
                }
                PhotoFile photo = (PhotoFile)mi.getItems().get(i);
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
                        UploadActivity.copyExifData(tpath, photo.getPath());
                        bitm.recycle();
                        f = new File(photo.getPath());
                    }
                }

                PresignedUpload upresp = UploadApi.requestPresigned(UploadActivity.defaultText, photo.getFileName() + "." + photo.getExtension().toLowerCase(Locale.ENGLISH));
                this.currentPath = upresp.url;
                if(upresp.getPayload() == null) {
                    UploadActivity.reportError(activity, item.getProductType(), "UploadCartPresignedURL", activity.userId, item.getItemName(), "/Storage/UploadCartPresignedURL.", this.currentPath);
					ds.close();
                    markFailed();
                    return false;
                }
                String uploadurl = upresp.getPayload().getResponse().getBody().getLocation().getUrl();
                if (uploadurl == null || uploadurl.isEmpty()){
                    UploadActivity.reportError(activity, item.getProductType(), "UploadCartPresignedURL", activity.userId, item.getItemName(), activity.userNo, this.currentPath);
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
                    UploadActivity.reportError(activity, item.getProductType(), "app_upload_source2", activity.userId, item.getItemName(), "Upload PUT Fail", this.currentPath);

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
                    UploadActivity.reportError(activity, activity.stage, activity.currentPath, activity.userId, UploadActivity.defaultText, e.toString() + "\n\n" + activity.userNo, this.currentPath);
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
     * from the saved path and reports no result. Callers can only learn the outcome through the
     * activity's fields and markFailed.
     */
    public final void uploadPreviewAndDelegateVoid(CartStore ds, PrintItem item) throws IOException {
        UploadActivity activity = this.owner;
        try {
            if (this.isCancelled()) {
         		ds.close();
                return ;
            }
            activity.currentPath = "app_upload_preview_img";
            activity.stage = item.getProductType();
            ImageUtils.prepareUpload(activity.context);
            String url = "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=" + item.getOrderNumber();
            url += "&book_type=" + item.getCategoryCode(activity.context);
            HttpClient httpClient = ImageUtils.createHttpClient();
            HttpRequest httpPost = new HttpRequest(url);
            MultipartBody entity = new MultipartUploadRequest(this, httpPost, new UploadOptions(0));
            entity.addPart("user_id", new FormField(activity.userId));
            entity.addPart("basket_no", new FormField(item.getItemName()));
            FilePart filebody = new FilePart(new File(BookUtils.getSavedPath(item.getOutputHash())));
            entity.addPart("preview",  filebody);
            httpPost.setBody(entity);
            HttpBody resEntity = httpClient.newCall(httpPost).execute();
            if (resEntity == null){
         		ds.close();
                markFailed();
                return ;
            }
            activity.userNo = ImageUtils.decodeText(resEntity.getBytes(), "euc-kr");
            JSONObject json = new JSONObject(activity.userNo);
            String result = json.getString("result");
            if(!result.equals("success")) {
                UploadActivity.reportError(activity, item.getProductType(), "app_upload_preview_img", activity.userId, item.getItemName(), activity.userNo, this.currentPath);
                markFailed();
                return ;
            }
            activity.progress += 1.0f;
            this.publishProgress();
            activity.currentPath = "app_upload_delegate_img";
            activity.stage = item.getProductType();
            ImageUtils.prepareUpload(activity.context);
            url = "https://app100.printshop.example//api/upload.class.asp?mode=app_upload_delegate_img&server_no=" + item.getOrderNumber();
            url += "&book_type=" + item.getCategoryCode(activity.context);
            httpClient = ImageUtils.createHttpClient();
            httpPost = new HttpRequest(url);
            entity = new MultipartUploadRequest(this, httpPost, new UploadOptions(0));
            entity.addPart("user_id", new FormField(activity.userId));
            entity.addPart("basket_no", new FormField(item.getItemName()));
            filebody = new FilePart(new File(BookUtils.getSavedPath(item.getOutputHash())), ContentTypes.JPEG, "delegate_img.jpg");
            entity.addPart("delegate", filebody);
            httpPost.setBody(entity);
            resEntity = httpClient.newCall(httpPost).execute();
            if (resEntity == null) {
                UploadActivity.reportError(activity, item.getProductType(), "app_upload_delegate_img", activity.userId, item.getItemName(), "resEntity is null.", "");
                markFailed();
                return ;
            }
            activity.userNo = ImageUtils.decodeText(resEntity.getBytes(), "euc-kr");
            json = new JSONObject(activity.userNo);
            result = json.getString("result");
            if(!result.equals("success")) {
                UploadActivity.reportError(activity, item.getProductType(), "app_upload_delegate_img", activity.userId, item.getItemName(), activity.userNo, "");
                markFailed();
                return ;
            }
            activity.progress += 1.0f;
            this.publishProgress();
        } catch (IOException e) {
            if(!this.isCancelled()){
                if (e instanceof NetworkException || e instanceof SocketTimeoutException) {
                    throw(e);
                }
                else {
                    UploadActivity.reportError(activity, activity.stage, activity.currentPath, activity.userId, UploadActivity.defaultText, e.toString() + "\n\n" + activity.userNo, this.currentPath);
                    e.printStackTrace();
                    activity.retryCount = -1;
                    return ;
                }
            }
        } catch (JSONException j) {
            if(!this.isCancelled()){
                UploadActivity.reportError(activity, activity.stage, activity.currentPath, activity.userId, UploadActivity.defaultText, j.toString() + "\n\n" + activity.userNo, this.currentPath);
                j.printStackTrace();
                activity.retryCount = -1;
                return ;
            }
        }
        return ;
    }

    @Override
    public final void onPostExecute(Void param) {
  		Log.d("UPLOAD", "onPostExecute");
    	if(!this.isCancelled()) {
    		UploadActivity activity = this.owner;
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
                        if(activity.dataHelper == null || !activity.dataHelper.isShowing()) {
                            activity.dataHelper = new ConfirmEvent(activity.context, activity.currentItemName + "\n" +activity.errorTitle + "\n" + activity.errorMessage, ImageUtils.getConfirmText(activity.context));
                            // The dismiss listener is attached after show(), so it must stay
                            // registered for the whole dialog; the 7 selects which action
                            // DismissHandler runs on dismiss.
                            activity.dataHelper.show();
                            activity.dataHelper.setOnDismissListener(new DismissHandler(this, 7));
                        }
                    }
                }
            else if(activity.retryCount == 3) {
                ((TextView) activity.findViewById(2131364304)).setText("업로드가 완료 되었습니다.");
                activity.findViewById(2131361999).setVisibility(0);
                activity.findViewById(2131361999).setVisibility(0);
                activity.findViewById(2131361983).setVisibility(8);
            }
    	}
    }

    @Override
    public final void onPreExecute() {
  		UploadActivity activity = this.owner;
  		activity.started = false;
  		activity.finished = false;
  		// Progress state is reset on the UI thread before doInBackground starts, so a reused
  		// activity does not show the previous run's flags or total.
  		activity.totalProgress = 0.0f;
    }

    @Override
    public final void onProgressUpdate(Void... progress) {
        super.onProgressUpdate(progress);
        updateProgressBar();
    }

    private void updateProgressBar() {
        UploadActivity activity = this.owner;
        // While no unit has finished, the bar's maximum is set from totalProgress, so
        // totalProgress must be set before the first publishProgress call or the bar stays at its
        // old maximum.
        if(activity.progress == 0)
            activity.progressBar.setMax((int) activity.totalProgress);
        else{
            String percent;
            // Progress is clamped to the total so the bar and percentage never pass 100 even if
            // more units complete than were counted.
            if(activity.progress > activity.totalProgress)
                activity.progress = activity.totalProgress;
            activity.progressBar.setProgress ( (int) activity.progress);
            // Percent is the integer part of progress over total times 100; for example 3 of 8
            // units gives 37.5, shown as "37%". A total of zero would give an infinite or NaN
            // ratio here.
            percent = (int)((activity.progress / activity.totalProgress) * 100) + "%";
            final TextView progressTextView = activity.findViewById(2131364191);
            progressTextView.setText(percent);
        }
    }
}
