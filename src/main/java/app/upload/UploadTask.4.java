package app.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import okhttp3.Response;

import api.ApiClient;
import files.FileUtils;
import helper.StringBuilders;
import app.model.PhotoItem;
import app.model.PhotoItem3;
import app.model.PrintItem;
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
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.sticker.StickerBook;
import fenralix.app.upload.PresignedUpload;
import app.ixritra.db.CartStore;
import text.StringUtils;
import util.FrameConfig;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.content.UploadApi;

/**
 * Background task that sends a cart item's source images to storage. It records progress on the
 * owning UploadDialog and reports each failure through UploadDialog.reportError.
 */
public final class UploadTask extends AsyncTask {
    public final UploadDialog owner;
    public String currentPath = "";
    public final ApiClient listener;

    // Uploads the source files of the item; returns 2 when done, 1 (or 3 for some products) on failure or cancel.
    public final int upload(CartStore cartStore, PrintItem printItem, String str) throws IOException {
        int i;
        // The mode name and stage are set on the owner before any work, so a report raised at any
        // later step names this item and step.
        this.owner.currentPath = "app_upload_source";
        this.owner.stage = printItem.productType;
        Context context = this.owner.context;
        StringBuilders.of(context, "https://uploads.printshop.example//api/upload.class.asp?mode=app_upload_source&server_no=").append(printItem.requestCodeV1Web);
        if (printItem.productType == 13) {
            int frameNo = printItem.getPhotoFrame(cartStore).frameNo;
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
            StringBuilders.of(context2, "https://uploads.printshop.example//api/upload.class.asp?mode=app_upload_source2&server_no=").append(printItem.requestCodeV1Web);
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
            if (printItem.productType == 12) {
                IxriTra ixriTra = printItem.getIxriTra(cartStore);
                int index = 0;
                while (true) {
                    if (index >= ixriTra.photos.size()) {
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
                        PhotoItem3 photo = (PhotoItem3) ixriTra.photos.get(index);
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
                            androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.logTag);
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
                CalendarBook calendarBook = printItem.getCalendarBook(cartStore);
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
                            androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.logTag);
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
                DicaBook dicaBook = printItem.getDicaBook(cartStore);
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
                            androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.logTag);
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
                OutputItem outputItem = printItem.getOutputItem(cartStore);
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
                            androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.logTag);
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
                StickerBook stickerBook = printItem.getStickerBook(cartStore);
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
                            androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.logTag);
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
                    KidsBook kidsBook = printItem.getKidsBook(cartStore);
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
                                androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.logTag);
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
                    InstagramBook instagramBook = printItem.getInstagramBook(cartStore);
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
                            androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.logTag);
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
                    PhotoFrame photoFrame = printItem.getPhotoFrame(cartStore);
                    if (photoFrame != null) {
                        int index = 0;
                        while (true) {
                            if (index >= photoFrame.photos.size()) {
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
                                PhotoFile photoFile = (PhotoFile) photoFrame.photos.get(index);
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
                                androidx.concurrent.futures.a_2.v("doInBackground: +putUrl", putUrl, this.owner.logTag);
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
                    i = uploadPhotoFiles(cartStore, printItem);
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
                    i = uploadPrintFiles(cartStore, printItem);
                } else if (printItem.productType == 3) {
                    i = uploadIndexedFiles(cartStore, printItem);
                } else if (printItem.productType == 5) {
                    // Type 5 has no cancel check and no presign step. prepareUploadBody is given
                    // the running index, and only an empty result stops the loop.
                    Iterator iterator = cartStore.getCloudBackup(printItem.itemId).files.iterator();
                    int index = 0;
                    while (true) {
                        if (!iterator.hasNext()) {
                            i = 2;
                            break;
                        }
                        Response response = prepareUploadBody((PhotoFile) iterator.next(), printItem, index);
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
        // Only full success changes uploadStatus. Failures and cancels leave it as it was, so the
        // item can be uploaded again.
        if (i != 2) {
            return i;
        }
        // 5 is written only after every file for this item went up. saveItemState persists that
        // state on its own.
        printItem.uploadStatus = 5;
        cartStore.saveItemState(printItem);
        return 2;
    }
}
