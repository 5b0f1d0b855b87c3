package app.upload;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import aluminum.AluminumInfo;
import api.ApiClient;
import app.ui.BigPrintData;
import app.model.DataRecord;
import app.model.MediaEntry;
import app.model.MediaFile;
import app.model.PrintItem;
import app.ixritra.db.CartStore;
import fenralix.app.canvas.CanvasItem;
import fenralix.app.dicabook.BookImage;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.upload.PresignedUpload;
import text.StringUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.content.UploadApi;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import okhttp3.Response;

/**
 * AsyncTask that uploads the photos of one cart item. Each upload method returns 1 when the item
 * stops on cancellation or an error (markFailed() is called on every error path), 2 when every
 * file went through, and 3 in one cancellation case in uploadRecordFiles.
 */
public final class UploadTask extends AsyncTask {
    public String currentPath = "";

    public final UploadDialog owner;
    public final ApiClient client;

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

                    androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, owner.logTag);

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

                    androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, owner.logTag);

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

                    androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, owner.logTag);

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
        // Upload, naming and conversion for each file are left to prepareUploadBody. fileIdx
        // passes the position of the file, and there is no cancellation check in this loop.
        Iterator iterator = db.loadFourCut(owner.context, printItem.itemId).photos.iterator();

        int fileIdx = 0;
        while (iterator.hasNext()) {
            PhotoFile photoFile = (PhotoFile) iterator.next();
            // An empty result means the PUT failed. The error is reported with currentPath, which
            // this loop never updates.
            owner.userNo = UploadApi.readResult(prepareUploadBody(photoFile, printItem, fileIdx));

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

                androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, owner.logTag);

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
            owner.userNo = UploadApi.readResult(prepareUploadBody(photoFile, printItem, fileIdx));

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
            owner.userNo = UploadApi.readResult(prepareUploadBody(photoFile, printItem, fileIdx));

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
     * Each MediaEntry is uploaded directly here, not through prepareUploadBody, and a cancelled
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

                androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, owner.logTag);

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
            owner.userNo = UploadApi.readResult(prepareUploadBody(photoFile, printItem, fileIdx));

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

                    androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, owner.logTag);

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
        for (PhotoFile photoFile : (ArrayList<PhotoFile>) db.loadPhotoPack(printItem.itemId).photos) {
            // Files before uploadedCount were already sent; they only count toward progress
            if (fileIdx < printItem.uploadedCount) {
                owner.progress += 1.0f;
                publishProgress(new Void[0]);
                fileIdx++;
            } else {
                owner.userNo = UploadApi.readResult(prepareUploadBody(photoFile, printItem, fileIdx));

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

}
