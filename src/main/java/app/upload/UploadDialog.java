/*
 * Checks that an order's edited files are still on disk, totals the progress units an upload will
 * take, starts the upload task and reports upload failures, all from one dialog. onCreate builds
 * the view and calls startUpload, which runs an UploadTask. checkUploadItems walks order.items by
 * product type, fills errorTitle and errorMessage at the first missing file, and otherwise adds to
 * progressTotal. reportError and fetchOrCache turn failures into numbered messages on the shared
 * handler, and fetchOrCache also resets each cart row's status. dismiss cancels the task, so
 * closing the dialog and stopping the upload go together.
 */
package app.upload;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.CaseDesign;
import app.model.CaseSize;
import app.model.FrameInfo;
import app.model.MediaEntry;
import app.model.MediaFile;
import app.model.MugCupTemplate;
import app.model.Order;
import app.model.PhotoButtonTemplate;
import app.model.PhotoItem;
import app.model.PhotoItem3;
import app.model.PhotoPackInfo;
import app.model.PackTheme;
import app.model.PrintItem;
import app.model.PrintOption;
import app.model.PrintSettings;
import app.model.ProductDesign;
import app.model.ProductItem;
import app.model.ProductPrice;
import app.model.ProductPrintItem;
import app.model.ProductStickerItem;
import app.ixritra.db.CartStore;
import app.ixritra.db.PhotoDbHelper;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.instagram.CardProductInfo;
import app.ui.BigPrintData;
import aluminum.AluminumInfo;
import fenralix.app.R;
import mask.MaskInfo;
import text.StringUtils;
import fileutils.FileUtils;
import helpers.FileDownloader;
import googleRequest.CursorValues;
import googleSourceType.UrlBuilder;
import api.ApiClient;
import callbacks.HandlerCallback;
import http.HttpClientConfig;
import http.HttpRequest;
import net.HttpCall;
import network.NetworkException;
import params.NameValuePair;
import theme.ThemeLoader;
import fenralix.app.canvas.CanvasItem;
import fenralix.app.dicabook.BookFile;
import fenralix.app.dicabook.BookImage;
import fenralix.app.dicabook.DicaBook;
import fenralix.app.fourcut.FourCutDocument;
import fenralix.app.instagrambook.InstagramBook;
import fenralix.app.instagrambook.InstagramPage;
import fenralix.app.kidsgom.KidsBook;
import fenralix.app.longsticker.LongSticker;
import fenralix.app.namesticker.NameSticker;
import fenralix.app.namesticker.NameStickerPage;
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newcalendar.CalendarItem2;
import fenralix.app.newcalendar.CalendarPage2;
import fenralix.app.newphotobook.PageEntry;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.newphotoframe.PhotoFrame;
import fenralix.app.output.OutputItem;
import fenralix.app.photocard.PhotocardOrder;
import fenralix.app.photopack.PhotoPackData;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.sticker.StickerBook;
import fenralix.app.transparentphotocard.CardInfo;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A Dialog subclass whose public fields hold the state of one upload run: the order being sent,
 * the item under check, the error text to show and the progress counters. The static methods take
 * the dialog as their first argument and read or change those fields for code that holds a dialog
 * reference.
 */
public final class UploadDialog extends Dialog {
    public static String defaultText = "";
    /**
     * checkUploadItems sets both of these when a file is missing: the title names the product and
     * the message tells the user what to do next. They keep their last value until they are
     * reassigned, because a successful check never clears them.
     */
    public String errorTitle = "";
    public String errorMessage = "";
    /**
     * These three track the item that checkUploadItems is looking at. After a false return they
     * still point at the item that failed. After a true return they point at the last item in the
     * order.
     */
    public String currentItemName = "";
    public String currentItemId = "";
    public String currentPath = "";
    public String mode = "";
    public String userNo = "";
    /**
     * Sent as the order_no query parameter and form field in every error report that reportError
     * posts.
     */
    public final String orderNo = "";
    public final String tag = "UploadDlg";
    public int retryCount = 0;

    /**
     * The context passed to the constructor. It is used for shared preferences, the network check,
     * the database helpers and the checkUploadItems calls that need a Context.
     */
    public final Context context;

    public View layoutView;

    /**
     * The order to upload. checkUploadItems and fetchOrCache both loop over its items list, so it
     * must be set before either of them runs, or they fail with a NullPointerException.
     */
    public Order order;

    public ProgressDialog progressDialog;

    /**
     * startUpload creates a new task on each call. reportError reads this task's cancelled state
     * and its done flag, and cancelUpload stops it.
     */
    public UploadTask uploadTask;

    public int currentStep;

    /** Product type of the upload step in progress; error reports name it. */
    public int stage;

    /** The error dialog the upload task shows; cleared again when it is dismissed. */
    public ConfirmEvent confirmDialog;

    /**
     * Written only through setProgress and read through getProgress; this class changes it nowhere
     * else.
     */
    public float progress;

    /**
     * Total units of work for the whole order. checkUploadItems only adds to it and never resets
     * it. Running the check twice without resetProgressTotal in between therefore counts every
     * item twice.
     */
    public float progressTotal;

    /**
     * The PrintItem being checked. For product type 0, the file list is read from this field
     * rather than from the local item variable.
     */
    public PrintItem currentItem;

    /**
     * Found in onCreate, so it is null until the dialog has been created.
     */
    public ProgressBar progressBar;
    public int lastErrorCode = -1;
    /**
     * Receives numbered messages. reportError sends 0 with the error text, 1 when no network is
     * available and 2 for connection errors, and fetchOrCache also sends 2. The callback that
     * handles them is built with this dialog and the value 2.
     */
    public final Handler handler = new Handler(new HandlerCallback(this, 2));

    public UploadFile uploadFile;

    public UploadResult resultHandler;
    public boolean started = false;
    public boolean finished = false;

    /**
     * Only stores the context. The views, the progress dialog and the upload task are created
     * later, in onCreate.
     */
    public UploadDialog(Context context) {
        super(context);
        new PrintSettings();
        this.context = context;
    }

    /**
     * Static accessors for the progress counters that take the dialog as an argument.
     */
    public static float getProgress(UploadDialog dialog) {
        return dialog.progress;
    }

    public static float getProgressTotal(UploadDialog dialog) {
        return dialog.progressTotal;
    }

    /**
     * Static setters for the mode, step, stage, path and progress fields. Each is a single
     * assignment with no checks, so any value, including null or a negative number, is stored as
     * given.
     */
    public static void setMode(UploadDialog dialog, String mode) {
        dialog.mode = mode;
    }

    public static void setCurrentStep(UploadDialog dialog, int step) {
        dialog.currentStep = step;
    }

    public static void setStage(UploadDialog dialog, int stage) {
        dialog.stage = stage;
    }

    public static void setCurrentPath(UploadDialog dialog, String path) {
        dialog.currentPath = path;
    }

    public static void setProgress(UploadDialog dialog, float progress) {
        dialog.progress = progress;
    }

    /**
     * Sets progressTotal back to zero. Because checkUploadItems only ever adds to the total, this
     * is what starts a fresh count.
     */
    public static void resetProgressTotal(UploadDialog dialog) {
        dialog.progressTotal = 0.0f;
    }

    /**
     * Builds a new UploadTask with an ApiClient bound to this dialog and starts it. Any earlier
     * task in the field is replaced, so a later cancelUpload reaches only the newest task.
     */
    public final void startUpload() {
        this.uploadTask = new UploadTask(this, new ApiClient(this, 1));
        this.uploadTask.execute(new Void[0]);
    }

    /**
     * Returns true when the text holds at least one code point that is not whitespace. It steps by
     * Character.charCount, so a surrogate pair counts as one code point. Null, empty and all-space
     * input give false: for " \t" both code points are whitespace and the loop ends, while for "
     * a" the second code point returns true at once.
     */
    public static boolean hasText(UploadDialog dialog, String text) {
        if (text != null) {
            int length = text.length();
            int codePointAt;
            for (int i = 0; i < length; i += Character.charCount(codePointAt)) {
                codePointAt = text.codePointAt(i);
                if (!Character.isWhitespace(codePointAt)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies a fixed set of EXIF tags from the source image to the destination: orientation, the
     * three time stamps, make, model, both resolutions and their unit, software and YCbCr
     * positioning. Each tag other than the time group is copied only when the source has it, so a
     * tag the source lacks keeps the destination's own value.
     */
    public static void copyExifData(String srcPath, String destPath) {
        try {
            ExifInterface srcExif = new ExifInterface(srcPath);
            ExifInterface destExif = new ExifInterface(destPath);

            // Get source rotate attribute
            String rotateOrientation = srcExif.getAttribute("Orientation");

            if (rotateOrientation != null)
                destExif.setAttribute(ExifInterface.TAG_ORIENTATION, rotateOrientation);

            // Get source time attributes
            String timestamp = srcExif.getAttribute("DateTime");
            String digitized = srcExif.getAttribute("DateTimeDigitized");
            String original = srcExif.getAttribute("DateTimeOriginal");

            // The three time tags move as a group keyed on DateTime alone. When the source has
            // DateTime, the digitized and original values are set alongside it exactly as they
            // were read from the source.
            if (timestamp != null) {
                destExif.setAttribute(ExifInterface.TAG_DATETIME, timestamp);
                destExif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, digitized);
                destExif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, original);
            }

            // Get source make attribute
            String make = srcExif.getAttribute("Make");

            if (make != null)
                destExif.setAttribute(ExifInterface.TAG_MAKE, make);

            // Get source model attribute
            String model = srcExif.getAttribute("Model");

            if (model != null)
                destExif.setAttribute(ExifInterface.TAG_MODEL, model);

            // Get source XResolution
            String xres = srcExif.getAttribute("XResolution");

            if (xres != null)
                destExif.setAttribute("XResolution", xres);

            // Get source YResolution
            String yres = srcExif.getAttribute("YResolution");

            if (yres != null)
                destExif.setAttribute("YResolution", yres);

            // Get source software
            String software = srcExif.getAttribute("Software");

            if (software != null)
                destExif.setAttribute("Software", software);

            // Get source YCbCrPositioning
            String YCbCrPositioning = srcExif.getAttribute("YCbCrPositioning");

            if (YCbCrPositioning != null)
                destExif.setAttribute("YCbCrPositioning", YCbCrPositioning);

            // Get source ResolutionUnit
            String ResolutionUnit = srcExif.getAttribute("ResolutionUnit");

            if (ResolutionUnit != null)
                destExif.setAttribute("ResolutionUnit", ResolutionUnit);

            // Writes the changed tags into the destination file. Until this call, the setAttribute
            // changes exist only in the ExifInterface object, so an exception before this point
            // leaves the file as it was.
            destExif.saveAttributes();
        } catch (Exception e) {
            // Any exception, such as an unreadable path, is only printed. The caller gets no
            // return value or exception telling it the copy did not happen.
            e.printStackTrace();
        }
    }

    /**
     * For example, "IMG_1.HEIC" becomes "IMG_1.jpg" and "a.heif" becomes "a.jpg". A null name
     * throws a NullPointerException.
     */
    public static String replaceHeicExtension(String fileName) {
        // Replaces "heic" or "heif" after any character, case insensitive, with ".jpg"
        return fileName.replaceAll("(?i).heic", ".jpg").replaceAll("(?i).heif", ".jpg");
    }

    // Checks that the files of every cart item still exist and adds up the upload steps.
    public static boolean checkUploadItems(UploadDialog dialog, CartStore cartStore) {
        // Items are checked in list order, and the method returns false at the first missing file.
        // Later items are then left unchecked, and progressTotal holds only what the earlier items
        // and the failing item's base units added.
        for (int i = 0; i < dialog.order.items.size(); i++) {
            // Every item gets four base units, 3 plus 1, whatever its type. Types that match no
            // branch below, such as 1 or 4, get only these four units and no file check.
            dialog.progressTotal = dialog.progressTotal + 3.0f;
            dialog.progressTotal += 1.0f;
            PrintItem item = (PrintItem) dialog.order.items.get(i);
            // These fields are set before any check, so on a false return they name the item whose
            // file is missing.
            dialog.currentItem = item;
            dialog.currentItemName = item.nameLine1;
            dialog.currentItemId = String.valueOf(item.itemId);

            int productType = item.productType;
            // Type 0 is handled in the final else branch from the item's own itemList. Every other
            // type fetches its saved data from cartStore and checks the files that data lists.
            if (productType != 0) {
                Context context = dialog.context;

                // Type 12 books: every non-null photo must report isAvailable, and then each
                // page's background and layout file must exist under their fixed directories. A
                // null photo entry is skipped rather than treated as missing.
                if (productType == 12) {
                    IxriTra book = item.getIxriTraData(cartStore);
                    Iterator it = book.photos.iterator();

                    while (it.hasNext()) {
                        final PhotoItem3 photo = (PhotoItem3) it.next();

                        if (photo != null) {
                            if (photo.isAvailable()) {
                                continue; // Skip to next element
                            } else {
                                cartStore.close();
                                dialog.errorTitle = BookUtils.ixriTraSizeName(book.productCode);
                                dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 포토북 업로드에 실패 하였습니다.");
                                dialog.errorMessage = "사진이 삭제된 상품이 있습니다.\n수정을 눌러 편집 내용을 확인해 주세요.";
                                return false;
                            }
                        }
                    }

                    // Page files are found by joining a fixed directory with the name stored on
                    // the page. A page whose stored name points to no file fails the check even
                    // when every photo is available.
                    final String bgPath = PathConstants.ixriTraBgPath;
                    final String layoutPath = PathConstants.ixriTraLayoutPath;
                    for (int j = 0; j < book.pages.size(); j++) {
                        if (!new File(StringUtils.concat(bgPath, ((PageEntry) book.pages.get(j)).background)).exists()) {
                            dialog.errorTitle = BookUtils.ixriTraSizeName(book.productCode);
                            dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 포토북 업로드에 실패 하였습니다.");
                            dialog.errorMessage = "배경 파일을 찾을 수 없습니다.\n수정을 눌러 재 편집후 이용 바랍니다.";
                            return false;
                        }
                        if (!new File(StringUtils.concat(layoutPath, ((PageEntry) book.pages.get(j)).layout)).exists()) {
                            dialog.errorTitle = BookUtils.ixriTraSizeName(book.productCode);
                            dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 포토북 업로드에 실패 하였습니다.");
                            dialog.errorMessage = "레이아웃 파일을 찾을 수 없습니다.\n수정을 눌러 재 편집후 이용 바랍니다.";
                            return false;
                        }
                    }
                    // Adds the photo count twice plus one unit. For 20 photos this item totals 4
                    // base + 20 + 1 + 20 = 45 units. Most later branches follow the same 2n + 1
                    // pattern with their own list.
                    dialog.progressTotal = (dialog.progressTotal + book.photos.size()) + 1.0f + book.photos.size();
                } else if (productType == 9) {
                    // Calendars are checked like type 12 books, with one difference: a missing
                    // grid file does not fail the check but is downloaded into the grid directory.
                    CalendarBook calendar = item.getCalendarData(cartStore);
                    Iterator it = calendar.photos.iterator();
                    while (it.hasNext()) {
                        final CalendarItem2 photo = (CalendarItem2) it.next();
                        if (photo != null) {
                            if (photo.isAvailable()) {
                                continue; // Skip to next element
                            } else {
                                cartStore.close();
                                dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), calendar.name, " ");
                                dialog.errorTitle = BookUtils.calendarName(calendar.productCode);
                                dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 업로드에 실패 하였습니다.");
                                dialog.errorMessage = "사진이 삭제된 상품이 있습니다.\n수정을 눌러 편집 내용을 확인해 주세요.";
                                return false;
                            }
                        }
                    }

                    final String imagePath = PathConstants.calendarBgPath;
                    final String layoutPath = PathConstants.calendarLayoutPath;
                    final String gridPath = PathConstants.calendarGridPath;
                    for (int j = 0; j < calendar.pages.size(); j++) {
                        if (!new File(StringUtils.concat(imagePath, ((CalendarPage2) calendar.pages.get(j)).background)).exists()) {
                            dialog.errorTitle = BookUtils.calendarName(calendar.productCode);
                            dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 업로드에 실패 하였습니다.");
                            dialog.errorMessage = "배경 파일을 찾을 수 없습니다.\n수정을 눌러 재 편집후 이용 바랍니다.";
                            return false;
                        }
                        if (!new File(StringUtils.concat(layoutPath, ((CalendarPage2) calendar.pages.get(j)).layout)).exists()) {
                            dialog.errorTitle = BookUtils.calendarName(calendar.productCode);
                            dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 업로드에 실패 하였습니다.");
                            dialog.errorMessage = "레이아웃 파일을 찾을 수 없습니다.\n수정을 눌러 재 편집후 이용 바랍니다.";
                            return false;
                        }
                        // An empty grid name means the page has no grid, so nothing is checked or
                        // downloaded. Otherwise the series picks the download source: "S8" uses
                        // one remote folder, and every other series, including a null one, uses
                        // the other. ImageUtils.prepare is called before each download.
                        final String gridFile = ((CalendarPage2) calendar.pages.get(j)).grid;
                        if (!gridFile.isEmpty() && !(new File(StringUtils.concat(gridPath, gridFile)).exists())) {
                            if (calendar.series != null && calendar.series.equals("S8")) {
                                ImageUtils.prepare(context);
                                FileDownloader.download(gridPath, gridFile, "https://api.photoprint.example/download/calendar_s9/grid/" + gridFile);
                            } else {
                                ImageUtils.prepare(context);
                                FileDownloader.download(gridPath, gridFile, "https://api.photoprint.example/download/2018_carlendar_s2/grid/" + gridFile);
                            }
                        }
                    }
                    dialog.progressTotal = (dialog.progressTotal + calendar.photos.size()) + 1.0f + calendar.photos.size();
                } else if (productType == 10) {
                    // Type 10 books check photos and then page files, as type 12 does. The failure
                    // title depends on whether BookUtils marks the product code as one book kind,
                    // another kind, or neither, so each failure point has three possible titles.
                    DicaBook dicaBook = item.getDicaBookData(cartStore);
                    Iterator it = dicaBook.photos.iterator();

                    while (it.hasNext()) {
                        final BookImage image = (BookImage) it.next();
                        if (image != null) {
                            if (image.isAvailable()) {
                                continue; // Skip to next element
                            } else {
                                cartStore.close();
                                dialog.errorTitle = BookUtils.dicaBookSizeName(dicaBook.productCode);
                                if (BookUtils.isSimpleBook(dicaBook.productCode)) {
                                    dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 심플북 업로드에 실패 하였습니다.");
                                } else if (BookUtils.isProBook(dicaBook.productCode)) {
                                    dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 프로포토북 업로드에 실패 하였습니다.");
                                } else {
                                    dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 인화포토북 업로드에 실패 하였습니다.");
                                }
                                dialog.errorMessage = "사진이 삭제된 상품이 있습니다.\n수정을 눌러 편집 내용을 확인해 주세요.";
                                return false;
                            }
                        }
                    }

                    final String bgPath = PathConstants.dicaBookBgPath;
                    final String layoutPath = PathConstants.dicaBookLayoutPath;
                    for (int j = 0; j < dicaBook.pages.size(); j++) {
                        if (!new File(StringUtils.concat(bgPath, ((BookFile) dicaBook.pages.get(j)).background)).exists()) {
                            dialog.errorTitle = BookUtils.dicaBookSizeName(dicaBook.productCode);
                            if (BookUtils.isSimpleBook(dicaBook.productCode)) {
                                dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 심플북 업로드에 실패 하였습니다.");
                            } else if (BookUtils.isProBook(dicaBook.productCode)) {
                                dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 프로포토북 업로드에 실패 하였습니다.");
                            } else {
                                dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 인화포토북 업로드에 실패 하였습니다.");
                            }
                            dialog.errorMessage = "배경 파일을 찾을 수 없습니다.\n수정을 눌러 재 편집후 이용 바랍니다.";
                            return false;
                        }
                        if (!(new File(StringUtils.concat(layoutPath, ((BookFile) dicaBook.pages.get(j)).layout)).exists())) {
                            dialog.errorTitle = BookUtils.dicaBookSizeName(dicaBook.productCode);
                            if (BookUtils.isSimpleBook(dicaBook.productCode)) {
                                dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 심플북 업로드에 실패 하였습니다.");
                            } else if (BookUtils.isProBook(dicaBook.productCode)) {
                                dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 프로포토북 업로드에 실패 하였습니다.");
                            } else {
                                dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 인화포토북 업로드에 실패 하였습니다.");
                            }
                            dialog.errorMessage = "레이아웃 파일을 찾을 수 없습니다.\n수정을 눌러 재 편집후 이용 바랍니다.";
                            return false;
                        }
                    }
                    dialog.progressTotal = (dialog.progressTotal + dicaBook.photos.size()) + 1.0f + dicaBook.photos.size();
                } else if (productType == 18) {
                    // Types 18, 21, 25, 26 and 30 below check only photo availability and skip
                    // null entries. None of them checks page background or layout files.
                    OutputItem output = item.getOutputData(cartStore);
                    Iterator it = output.photos.iterator();

                    while (it.hasNext()) {
                        final BookImage image = (BookImage) it.next();

                        if (image != null) {
                            if (image.isAvailable()) {
                                continue; // Skip to next element
                            } else {
                                cartStore.close();
                                dialog.errorTitle = BookUtils.outputSizeName(output.productCode);
                                dialog.errorTitle = dialog.errorTitle + BookUtils.outputName(output.productCode) + " 업로드에 실패 하였습니다.";
                                dialog.errorMessage = "사진이 삭제된 상품이 있습니다.\n수정을 눌러 편집 내용을 확인해 주세요.";
                                return false;
                            }
                        }
                    }

                    // Output items add their photos twice plus one, like the books do. With no
                    // photos, the item still adds one unit, for 5 in total.
                    dialog.progressTotal = (dialog.progressTotal + output.photos.size()) + 1.0f + output.photos.size();
                } else if (productType == 21) {
                    StickerBook sticker = item.getStickerData(cartStore);
                    Iterator it = sticker.photos.iterator();

                    while (it.hasNext()) {
                        final BookImage image = (BookImage) it.next();
                        if (image != null) {
                            if (image.isAvailable()) {
                                continue; // Skip to next element
                            } else {
                                cartStore.close();
                                dialog.errorTitle = BookUtils.stickerSizeName(sticker.productCode);
                                dialog.errorTitle = dialog.errorTitle + BookUtils.stickerName(sticker.productCode) + " 업로드에 실패 하였습니다.";
                                dialog.errorMessage = "사진이 삭제된 상품이 있습니다.\n수정을 눌러 편집 내용을 확인해 주세요.";
                                return false;
                            }
                        }
                    }

                    dialog.progressTotal = (dialog.progressTotal + sticker.photos.size()) + 1.0f + sticker.photos.size();
                } else if (productType == 25) {
                    CardInfo card = item.getTransparentCardData(cartStore);
                    Iterator it = card.photos.iterator();

                    while (it.hasNext()) {
                        final BookImage image = (BookImage) it.next();
                        if (image != null) {
                            if (image.isAvailable()) {
                                continue; // Skip to next element
                            } else {
                                cartStore.close();
                                dialog.errorTitle = "투명포토카드 업로드에 실패 하였습니다.";
                                dialog.errorMessage = "사진이 삭제된 상품이 있습니다.\n수정을 눌러 편집 내용을 확인해 주세요.";
                                return false;
                            }
                        }
                    }

                    dialog.progressTotal = (dialog.progressTotal + card.photos.size()) + 1.0f + card.photos.size();
                } else if (productType == 26) {
                    PhotocardOrder photocard = item.getPhotoCardData(cartStore);
                    Iterator it = photocard.photos.iterator();

                    while (it.hasNext()) {
                        final BookImage image = (BookImage) it.next();
                        if (image != null) {
                            if (image.isAvailable()) {
                                continue; // Skip to next element
                            } else {
                                cartStore.close();
                                dialog.errorTitle = "포토카드 업로드에 실패 하였습니다.";
                                dialog.errorMessage = "사진이 삭제된 상품이 있습니다.\n수정을 눌러 편집 내용을 확인해 주세요.";
                                return false;
                            }
                        }
                    }

                    dialog.progressTotal = (dialog.progressTotal + photocard.photos.size()) + 1.0f + photocard.photos.size();
                } else if (productType == 30) {
                    LongSticker longSticker = item.getLongStickerData(cartStore);
                    Iterator it = longSticker.photos.iterator();

                    while (it.hasNext()) {
                        final BookImage image = (BookImage) it.next();
                        if (image != null) {
                            if (image.isAvailable()) {
                                continue; // Skip to next element
                            } else {
                                cartStore.close();
                                dialog.errorTitle = "롱포토 스티커 업로드에 실패 하였습니다.";
                                dialog.errorMessage = "사진이 삭제된 상품이 있습니다.\n수정을 눌러 편집 내용을 확인해 주세요.";
                                return false;
                            }
                        }
                    }

                    dialog.progressTotal = (dialog.progressTotal + longSticker.photos.size()) + 1.0f + longSticker.photos.size();
                } else if (productType == 27) {
                    // Name sticker pages are checked for file existence under the name sticker
                    // directory, not through an availability flag, and a null page is skipped. The
                    // progress count uses pages rather than photos.
                    NameSticker nameSticker = item.getNameStickerData(cartStore);
                    Iterator it = nameSticker.pages.iterator();

                    while (it.hasNext()) {
                        final NameStickerPage page = (NameStickerPage) it.next();
                        if (page != null) {
                            if (!FileUtils.exists(new File(PathConstants.nameStickerPath + page.fileName))) {
                                cartStore.close();
                                dialog.errorTitle = "네임스티커 업로드에 실패 하였습니다.";
                                dialog.errorMessage = "사진이 삭제된 상품이 있습니다.\n수정을 눌러 편집 내용을 확인해 주세요.";
                                return false;
                            }
                        }
                    }

                    dialog.progressTotal = (dialog.progressTotal + nameSticker.pages.size()) + 1.0f + nameSticker.pages.size();
                } else if (productType == 11) {
                    // Kids books use the same availability check as type 12. Every failure title
                    // for this type starts with the same fixed size text.
                    KidsBook kidsBook = item.getKidsGomData(cartStore);
                    Iterator it = kidsBook.photos.iterator();

                    while (it.hasNext()) {
                        final PhotoItem3 photo = (PhotoItem3) it.next();
                        if (photo != null) {
                            if (photo.isAvailable()) {
                                continue; // Skip to next element
                            } else {
                                cartStore.close();
                                int defaultType = BookUtils.defaultType;
                                dialog.errorTitle = "8x8";
                                dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 키즈북 업로드에 실패 하였습니다.");
                                dialog.errorMessage = "사진이 삭제된 상품이 있습니다.\n수정을 눌러 편집 내용을 확인해 주세요.";
                                return false;
                            }
                        }
                    }

                    dialog.progressTotal = (dialog.progressTotal + kidsBook.photos.size()) + 1.0f + kidsBook.photos.size();
                } else if (productType == 8) {
                    // Instagram book pages are checked by their own stored path, with no fixed
                    // directory joined to it. The progress count uses the page list.
                    InstagramBook instagramBook = item.getInstagramBookData(cartStore);
                    Iterator it = instagramBook.pages.iterator();
                    while (it.hasNext()) {
                        final InstagramPage page = (InstagramPage) it.next();
                        if (!FileUtils.exists(new File(page.path))) {
                            cartStore.close();
                            dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), instagramBook.title, " ");
                            dialog.errorTitle = dialog.errorTitle + BookUtils.instagramSizeName(instagramBook.productCode);
                            // The cover type of the product code chooses the end of the title: "H"
                            // selects one cover wording, and any other code selects the other.
                            if (BookUtils.coverType(instagramBook.productCode).equals("H")) {
                                dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 소프트커버 업로드에 실패 하였습니다.");
                            } else {
                                dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 하드커버 업로드에 실패 하였습니다.");
                            }
                            dialog.errorMessage = "사진이 삭제된 상품이 있습니다.\n수정을 눌러 편집 내용을 확인해 주세요.";
                            return false;
                        }
                    }

                    dialog.progressTotal = (dialog.progressTotal + instagramBook.pages.size()) + 1.0f + instagramBook.pages.size();
                } else if (productType == 2) {
                    // Type 2 frames have one media file, looked up by item id. On failure the
                    // title depends on downloadState: 0 gives one frame name and any other value
                    // gives the other. On success, exactly two units are added, so this item
                    // totals 4 + 2 = 6.
                    MediaFile mediaFile = cartStore.getMediaFile(item.itemId);
                    if (!FileUtils.exists(new File(mediaFile.path))) {
                        ProductDesign productDesign = item.findAvailableItem();
                        dialog.errorTitle = item.downloadState == 0 ? "일반액자" : "매트액자";
                        dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder().append(dialog.errorTitle).append(" ")
                                .append(productDesign.sizeName).append(" "), productDesign.name, " 업로드에 실패 하였습니다.");
                        dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n액자를 삭제하시고 새롭게 편집해주십시오.";
                        return false;
                    }
                    dialog.progressTotal = dialog.progressTotal + 1.0f + 1.0f;
                } else if (productType == 13) {
                    // Types 13 and 20 read their file lists from the store by item id. They fail
                    // at the first PhotoFile whose exists() returns false and otherwise add 2n + 1
                    // units.
                    PhotoFrame frame = cartStore.getPhotoFrame(item.itemId);
                    Iterator it = frame.files.iterator();
                    while (it.hasNext()) {
                        if (!((PhotoFile) it.next()).exists()) {
                            dialog.errorTitle = BookUtils.frameName(frame.productCode) + " " + frame.sizeName;
                            dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 업로드에 실패 하였습니다.");
                            dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n액자를 삭제하시고 새롭게 편집해주십시오.";
                            return false;
                        }
                    }
                    dialog.progressTotal = (dialog.progressTotal + frame.files.size()) + 1.0f + frame.files.size();
                } else if (productType == 20) {
                    CanvasItem canvasItem = cartStore.getCanvas(item.itemId);
                    Iterator it = canvasItem.files.iterator();
                    while (it.hasNext()) {
                        if (!((PhotoFile) it.next()).exists()) {
                            dialog.errorTitle = "캔버스액자 " + canvasItem.sizeName;
                            dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 업로드에 실패 하였습니다.");
                            dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n액자를 삭제하시고 새롭게 편집해주십시오.";
                            return false;
                        }
                    }
                    dialog.progressTotal = (dialog.progressTotal + canvasItem.files.size()) + 1.0f + canvasItem.files.size();
                } else if (productType == 3) {
                    // Phone cases check each media entry's path. On failure, the title joins the
                    // size and design names found through the context: size "A" and design "B"
                    // give "A > B" before the failure suffix is added.
                    ArrayList list = cartStore.getCaseMedia(item.itemId);
                    for (int j = 0; j < list.size(); j++) {
                        if (!FileUtils.exists(new File(((MediaEntry) list.get(j)).path))) {
                            CaseSize caseSize = item.findMatchingCategory(context);
                            CaseDesign caseDesign = item.findMatchingProduct(context);
                            dialog.errorTitle = caseSize.name + " > " + caseDesign.name;
                            dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 업로드에 실패 하였습니다.");
                            dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n폰케이스를 삭제하시고 새롭게 편집해주십시오.";
                            return false;
                        }
                    }
                    dialog.progressTotal = (dialog.progressTotal + list.size()) + 1.0f + list.size();
                } else if (productType == 5) {
                    // Print options build their failure title from printType and sizeType. Types 0
                    // and 1 use the product size name alone, while 2, 3 and 4 first choose a size
                    // label. For printType 3, sizeType 0 gives "4x4", 2 gives "6x6", 4 gives
                    // "12x12", and a value outside 0 to 4 leaves the label empty.
                    PrintOption option = cartStore.getPrintOption(item.itemId);
                    Iterator it = option.files.iterator();
                    while (it.hasNext()) {
                        if (!((PhotoFile) it.next()).exists()) {
                            int printType = option.printType;
                            ProductItem productItem = option.product;
                            String sizeText;
                            String productName;
                            if (printType == 0) {
                                sizeText = productItem.getSizeName();
                                productName = "증명사진인화";
                            } else if (printType == 1) {
                                sizeText = productItem.getSizeName();
                                productName = "지갑사진인화";
                            } else {
                                String sizeLabel = "오리지널";
                                String squareSize = "";
                                if (printType == 2) {
                                    // For printType 2, sizeType 0 keeps the default label, 1 and 2
                                    // pick other labels, and any other value clears the label.
                                    int sizeType = option.sizeType;
                                    if (sizeType != 0) {
                                        if (sizeType == 1) {
                                            sizeLabel = "미디엄";
                                        } else if (sizeType == 2) {
                                            sizeLabel = "와이드";
                                        } else {
                                            sizeLabel = "";
                                        }
                                    }
                                    sizeText = UrlBuilder.builderOf(sizeLabel, "/").append(productItem.getSizeName()).toString();
                                    productName = "폴라로이드사진인화";
                                } else if (printType == 3) {
                                    int sizeType = option.sizeType;
                                    if (sizeType == 0) {
                                        squareSize = "4x4";
                                    } else if (sizeType == 1) {
                                        squareSize = "5x5";
                                    } else if (sizeType == 2) {
                                        squareSize = "6x6";
                                    } else if (sizeType == 3) {
                                        squareSize = "11x11";
                                    } else if (sizeType == 4) {
                                        squareSize = "12x12";
                                    }
                                    sizeText = UrlBuilder.builderOf(squareSize, "/").append(productItem.getSizeName()).toString();
                                    productName = "정사각형사진인화";
                                } else if (printType == 4) {
                                    // For printType 4 it is sizeType 1, not 0, that keeps the
                                    // default label. Values 0 and 2 pick other labels, and
                                    // anything else clears the label.
                                    int sizeType = option.sizeType;
                                    if (sizeType == 0) {
                                        sizeLabel = "미니";
                                    } else if (sizeType != 1) {
                                        if (sizeType == 2) {
                                            sizeLabel = "라지";
                                        } else {
                                            sizeLabel = "";
                                        }
                                    }
                                    sizeText = UrlBuilder.builderOf(sizeLabel, "/").append(productItem.getSizeName()).toString();
                                    FrameInfo frame = option.frame;
                                    // When the frame has both a code and a color, its extraPrice
                                    // is added to item.flags on this failure path, and the frame
                                    // name is added to the size text. The sum is cast to int, so
                                    // flags 1000 with extraPrice 500.5 becomes 1500.
                                    if (!frame.getFrameCode().equals("") && !frame.getFrameColor().equals("")) {
                                        double flags = item.flags;
                                        item.flags = (int) (frame.extraPrice + flags);
                                        sizeText = androidx.concurrent.futures.a_2.m(UrlBuilder.builderOf(sizeText, "/"), frame.frameName, "액자");
                                    }
                                    productName = "분할사진인화";
                                } else {
                                    // Print types outside 0 to 4 leave both the product name and
                                    // the size text empty, so the title is built from empty parts
                                    // plus the failure suffix.
                                    sizeText = "";
                                    productName = "";
                                }
                            }

                            dialog.errorTitle = StringUtils.concat3(productName, " > ", sizeText);
                            dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 업로드에 실패 하였습니다.");
                            dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n상품을 삭제하시고 새롭게 편집해주십시오.";
                            return false;
                        }
                    }
                    dialog.progressTotal = (dialog.progressTotal + option.files.size()) + 1.0f + option.files.size();
                } else if (productType == 6) {
                    ProductPrice price = cartStore.getProductPrice(item.itemId);
                    Iterator it = price.files.iterator();
                    while (it.hasNext()) {
                        if (!((PhotoFile) it.next()).exists()) {
                            dialog.errorTitle = CursorValues.concat("메탈액자 > ", price.design.name);
                            dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 업로드에 실패 하였습니다.");
                            dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n액자를 삭제하시고 새롭게 편집해주십시오.";
                            return false;
                        }
                    }
                    dialog.progressTotal = (dialog.progressTotal + price.files.size()) + 1.0f + price.files.size();
                } else if (productType == 7 || productType == 17) {
                    // Photo packs, types 7 and 17, first load their theme through a separate
                    // database helper that is opened and closed around this one lookup. They then
                    // build the theme's pack data and collect its extra files into files. Only the
                    // pack's own PhotoFiles are checked for existence; the collected files count
                    // only toward progress.
                    PhotoPackInfo photoPackData = cartStore.getPhotoPack(item.itemId);
                    storage.CartHolder dbHelper = new storage.CartHolder(context, 4);
                    dbHelper.open();
                    PackTheme theme = dbHelper.loadPackTheme(photoPackData.themeId);
                    dbHelper.close();
                    // The theme key joins the category, subcategory and code with carets, so the
                    // values A, B and C give "A^B^C".
                    String themeKey = theme.category + "^" + theme.subCategory + "^" + theme.code;
                    PhotoPackData packData = new ThemeLoader(context, photoPackData.title, 6).loadTheme(context, themeKey, theme.layoutData);
                    new ArrayList<>();
                    ArrayList files = new ArrayList<>();
                    BookUtils.collectPhotoPackFiles(packData, theme, files, context);
                    Iterator it = photoPackData.files.iterator();
                    while (it.hasNext()) {
                        if (!((PhotoFile) it.next()).exists()) {
                            dialog.errorTitle = CursorValues.concat("포토팩 > ", photoPackData.title);
                            dialog.errorTitle = androidx.concurrent.futures.a_2.m(new StringBuilder(), dialog.errorTitle, " 업로드에 실패 하였습니다.");
                            dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n포토팩을 삭제하시고 새롭게 편집해주십시오.";
                            return false;
                        }
                    }
                    // The pack counts its files twice plus the collected files, and adds that sum
                    // twice plus one. With 3 files and 5 collected, size = 6 + 5 = 11, so this
                    // item adds 11 + 1 + 11 = 23 to its 4 base units, 27 in all.
                    float total = dialog.progressTotal;
                    int size = (photoPackData.files.size() * 2) + files.size();
                    dialog.progressTotal = total + size + 1.0f;
                    int size2 = (photoPackData.files.size() * 2) + files.size();
                    dialog.progressTotal = size2 + dialog.progressTotal;
                } else if (productType == 14) {
                    // Types 14, 19, 16, 22, 15, 23, 24, 29 and 28 share one shape. Each loads its
                    // data by item id, fails at the first missing PhotoFile with a fixed title,
                    // and otherwise adds 2n + 1 units.
                    ProductPrintItem productPrintItem = cartStore.getMiniBanner(item.itemId);
                    Iterator it = productPrintItem.files.iterator();
                    while (it.hasNext()) {
                        if (!((PhotoFile) it.next()).exists()) {
                            dialog.errorTitle = "미니배너 업로드에 실패 하였습니다.";
                            dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n미니배너를 삭제하시고 새롭게 편집해주십시오.";
                            return false;
                        }
                    }
                    dialog.progressTotal = (dialog.progressTotal + productPrintItem.files.size()) + 1.0f + productPrintItem.files.size();
                } else if (productType == 19) {
                    FourCutDocument fourCutDocument = cartStore.getFourCut(context, item.itemId);
                    Iterator it = fourCutDocument.files.iterator();
                    while (it.hasNext()) {
                        if (!((PhotoFile) it.next()).exists()) {
                            dialog.errorTitle = "인생컷 업로드에 실패 하였습니다.";
                            dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n인생컷을 삭제하시고 새롭게 편집해주십시오.";
                            return false;
                        }
                    }
                    dialog.progressTotal = (dialog.progressTotal + fourCutDocument.files.size()) + 1.0f + fourCutDocument.files.size();
                } else if (productType == 16) {
                    MugCupTemplate mugCupTemplate = cartStore.getMugCup(context, item.itemId);
                    Iterator it = mugCupTemplate.files.iterator();
                    while (it.hasNext()) {
                        if (!((PhotoFile) it.next()).exists()) {
                            dialog.errorTitle = "머그컵 업로드에 실패 하였습니다.";
                            dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n머그컵을 삭제하시고 새롭게 편집해주십시오.";
                            return false;
                        }
                    }
                    dialog.progressTotal = (dialog.progressTotal + mugCupTemplate.files.size()) + 1.0f + mugCupTemplate.files.size();
                } else {
                    if (productType == 22) {
                        ProductStickerItem itemObj = cartStore.getTumbler(context, item.itemId);

                        Iterator it = itemObj.files.iterator();
                        while (it.hasNext()) {
                            if (!((PhotoFile) it.next()).exists()) {
                                dialog.errorTitle = "텀블러 업로드에 실패 하였습니다.";
                                dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n텀블러를 삭제하시고 새롭게 편집해주십시오.";
                                return false;
                            }
                        }
                        dialog.progressTotal = (dialog.progressTotal + itemObj.files.size()) + 1.0f + itemObj.files.size();
                    } else if (productType == 15) {
                        PhotoButtonTemplate template = cartStore.getPhotoButton(context, item.itemId);

                        Iterator it = template.files.iterator();
                        while (it.hasNext()) {
                            if (!((PhotoFile) it.next()).exists()) {
                                dialog.errorTitle = "포토버튼 업로드에 실패 하였습니다.";
                                dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n포토버튼을 삭제하시고 새롭게 편집해주십시오.";
                                return false;
                            }
                        }
                        dialog.progressTotal = (dialog.progressTotal + template.files.size()) + 1.0f + template.files.size();
                    } else if (productType == 23) {
                        BigPrintData bigPrintData = cartStore.getBigPrint(item.itemId);
                        Iterator it = bigPrintData.files.iterator();
                        while (it.hasNext()) {
                            if (!((PhotoFile) it.next()).exists()) {
                                dialog.errorTitle = "대형출력 업로드에 실패 하였습니다.";
                                dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n상품을 삭제하시고 새롭게 편집해주십시오.";
                                return false;
                            }
                        }
                        dialog.progressTotal = (dialog.progressTotal + bigPrintData.files.size()) + 1.0f + bigPrintData.files.size();
                    } else if (productType == 24) {
                        AluminumInfo aluminumInfo = cartStore.getAluminumFrame(item.itemId);
                        Iterator it = aluminumInfo.files.iterator();
                        while (it.hasNext()) {
                            if (!((PhotoFile) it.next()).exists()) {
                                dialog.errorTitle = "알루미늄액자 업로드에 실패 하였습니다.";
                                dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n액자를 삭제하시고 새롭게 편집해주십시오.";
                                return false;
                            }
                        }
                        dialog.progressTotal = (dialog.progressTotal + aluminumInfo.files.size()) + 1.0f + aluminumInfo.files.size();
                    } else if (productType == 29) {
                        MaskInfo maskInfo = cartStore.getMask(item.itemId);
                        Iterator it = maskInfo.photos.iterator();
                        while (it.hasNext()) {
                            if (!((PhotoFile) it.next()).exists()) {
                                dialog.errorTitle = "마스크 업로드에 실패 하였습니다.";
                                dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n마스크를 삭제하시고 새롭게 편집해주십시오.";
                                return false;
                            }
                        }
                        dialog.progressTotal = (dialog.progressTotal + maskInfo.photos.size()) + 1.0f + maskInfo.photos.size();
                    } else if (productType == 28) {
                        CardProductInfo cardProductInfo = cartStore.getWoodFrame(item.itemId);
                        Iterator it = cardProductInfo.files.iterator();
                        while (it.hasNext()) {
                            if (!((PhotoFile) it.next()).exists()) {
                                dialog.errorTitle = "원목사선액자 업로드에 실패 하였습니다.";
                                dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n액자를 삭제하시고 새롭게 편집해주십시오.";
                                return false;
                            }
                        }
                        dialog.progressTotal = (dialog.progressTotal + cardProductInfo.files.size()) + 1.0f + cardProductInfo.files.size();
                    }
                }
            } else {
                // Type 0 items check the path of every PhotoItem in itemList directly. The first
                // missing file closes the store and fails the check.
                for (int j = 0; j < dialog.currentItem.itemList.size(); j++) {
                    PhotoItem photoItem = (PhotoItem) dialog.currentItem.itemList.get(j);
                    if (!FileUtils.exists(new File(photoItem.path))) {
                        cartStore.close();
                        dialog.errorTitle = "사진인화 업로드에 실패 하였습니다.";
                        dialog.errorMessage = "원본 파일을 찾을 수 없습니다.\n수정을 눌러 재 편집후 이용 바랍니다.";
                        return false;
                    }
                }
                // Type 0 adds the photo count twice with no extra unit, so 10 photos give 4 + 10 +
                // 10 = 24 units.
                float total = dialog.progressTotal + dialog.currentItem.itemList.size();
                dialog.progressTotal = total;
                dialog.progressTotal = dialog.currentItem.itemList.size() + total;
            }
        }
        // Reached only when every item has passed. progressTotal now holds the sum for the whole
        // order on top of whatever it held before the call.
        return true;
    }

    // Reports an upload failure to the server and passes the message on to the handler.
    public static void reportError(UploadDialog dialog, int productType, String endpoint, String userNo, String basket, String errorDetails, String context) {
        // productType picks the product label, and endpoint is sent as mode. The String parameter
        // named context is the text about the failing image, not an Android Context. The dialog's
        // orderNo goes into the report unchanged.
        String errorMessage;
        UploadTask task = dialog.uploadTask;
        String orderNo = dialog.orderNo;
        // Once the task is cancelled or marked done, the method sends nothing, so a dismissed
        // dialog receives no late error messages.
        if (!task.isCancelled() && !dialog.uploadTask.done) {
            // With no network, no report is posted. The handler gets code 1 instead, and the
            // method ends.
            if (!ImageUtils.isNetworkAvailable(dialog.context)) {
                dialog.handler.sendEmptyMessage(1);
                return;
            }
            // The details are lowercased first, so the three checks match any case.
            // "UnknownHostException" becomes "unknownhostexception" and takes the code 2 path,
            // which posts nothing to the server.
            String lowerCase = errorDetails.toString().toLowerCase();
            if (lowerCase.toLowerCase().contains("jsonexception") || lowerCase.toLowerCase().contains("unknownhost") || lowerCase.toLowerCase().contains("connectexception")) {
                dialog.handler.sendEmptyMessage(2);
            } else {
                String productTypeString;
                // Maps the product type to the label used in the report. Types 2 and 13 share one
                // label, and a type with no case here, such as 26, gets an empty label.
                if (productType == 0) {
                    productTypeString = "사진인화";
                } else if (productType == 12) {
                    productTypeString = "포토북";
                } else if (productType == 9) {
                    productTypeString = "포토달력";
                } else if (productType == 10) {
                    productTypeString = "인화포토북";
                } else if (productType == 18) {
                    productTypeString = "출력상품";
                } else if (productType == 21) {
                    productTypeString = "스티커상품";
                } else if (productType == 25) {
                    productTypeString = "투명포토카드";
                } else if (productType == 27) {
                    productTypeString = "네임스티커";
                } else if (productType == 11) {
                    productTypeString = "키즈곰곰북";
                } else if (productType == 8) {
                    productTypeString = "인스타북";
                } else if (productType == 2 || productType == 13) {
                    productTypeString = "액자";
                } else if (productType == 20) {
                    productTypeString = "캔버스 액자";
                } else if (productType == 23) {
                    productTypeString = "대형출력";
                } else if (productType == 24) {
                    productTypeString = "알루미늄 액자";
                } else if (productType == 29) {
                    productTypeString = "마스크";
                } else if (productType == 28) {
                    productTypeString = "원목사선 액자";
                } else if (productType == 3) {
                    productTypeString = "폰케이스";
                } else if (productType == 5) {
                    productTypeString = "사진인화 상품";
                } else if (productType == 6) {
                    productTypeString = "메탈액자";
                } else if (productType == 7) {
                    productTypeString = "포토팩";
                } else if (productType == 17) {
                    productTypeString = "아이챌린지 포토팩";
                } else if (productType == 14) {
                    productTypeString = "미니배너";
                } else if (productType == 19) {
                    productTypeString = "인생컷";
                } else if (productType == 16) {
                    productTypeString = "포토머그컵";
                } else if (productType == 22) {
                    productTypeString = "텀블러";
                } else if (productType == 15) {
                    productTypeString = "포토버튼";
                } else if (productType == 30) {
                    productTypeString = "롱포토 스티커";
                } else {
                    productTypeString = "";
                }

                // The resource check endpoint gets a short message: the image text and the
                // details, separated by a blank line. Every other endpoint gets a longer message
                // that also names the product, mode, user and basket.
                if ("app_resource_check".equals(endpoint)) {
                    errorMessage = StringUtils.concat3(context, "\n\n", errorDetails);
                } else {
                    StringBuilder builder = androidx.concurrent.futures.a_2.q(productTypeString, "\n mode: ", endpoint, "\n userId: ", userNo);
                    FileDownloader.appendAll(builder, "\n basket:", basket, "\n\n다음 이미지에 문제가 있습니다.\n", context);
                    errorMessage = androidx.concurrent.futures.a_2.m(builder, "\n", errorDetails);
                }

                // The report post runs inside a try whose catch is empty, so a failed post does
                // not stop the handler message below.
                try {
                    String detailText = errorDetails.equals("") ? "" : errorDetails;
                    // The social login site, id and key come from private preferences and go into
                    // the query string with the app version. A missing key leaves an empty value
                    // after its parameter name.
                    SharedPreferences sharedPreferences = dialog.context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
                    String userSnsSite = "&sns_site=" + sharedPreferences.getString("user_sns_site", "");
                    String userSnsId = "&sns_id=" + sharedPreferences.getString("user_sns_id", "");
                    String userSnsKey = "&sns_key=" + sharedPreferences.getString("user_sns_key", "");
                    String appVer = "&ver=" + PathConstants.versionName;

                    ImageUtils.prepare(dialog.context);

                    String url = "https://api.photoprint.example//api/error.class.asp?mode=" + endpoint + "&user_id=" + userNo
                            + userSnsSite + userSnsId + userSnsKey + appVer + "&basket_no=" + basket + "&order_no=" + orderNo;
                    // The mode, user, basket and order values are also sent as form fields, plus
                    // msg, which joins the details, the product label and the image text with
                    // spaces.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new NameValuePair("mode", endpoint));
                    arrayList.add(new NameValuePair("user_id", userNo));
                    arrayList.add(new NameValuePair("basket_no", basket));
                    arrayList.add(new NameValuePair("order_no", orderNo));
                    arrayList.add(new NameValuePair("msg", detailText + " " + productTypeString + " " + context));
                    ImageUtils.postForm(url, arrayList);
                } catch (Exception e) {
                }

                // Code 0 carries the product type in arg1 and a two-element array in obj, with the
                // message at index 0 and the basket at index 1.
                Message message = new Message();
                message.what = 0;
                message.arg1 = productType;
                message.obj = new String[]{errorMessage, basket};
                dialog.handler.sendMessage(message);
            }
        }
    }

    /**
     * Does nothing before startUpload, while uploadTask is still null, or when the task is already
     * cancelled. Otherwise it calls cancel(true) on the current task.
     */
    public final void cancelUpload() {
        UploadTask task = this.uploadTask;
        if (task != null && !task.isCancelled()) {
            this.uploadTask.cancel(true);
        }
    }

    /**
     * The parent dismiss runs first, and then cancelUpload, so every dismiss also stops the
     * current upload task.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        cancelUpload();
    }

    /**
     * Runs the request and returns its response. Socket timeouts and network exceptions are
     * rethrown to the caller. Any other IOException sends code 2 to the handler and counts as no
     * response. On no response, whether from such an error or from a null returned by execute, the
     * upload is cancelled, each item's cart row is set back to status 0, and null is returned.
     */
    public final HttpCall fetchOrCache(HttpClientConfig client, HttpRequest request) throws IOException {
        HttpCall response;
        try {
            response = client.execute(request);
        } catch (IOException e) {
            if ((e instanceof SocketTimeoutException) || (e instanceof NetworkException)) {
                throw e;
            }
            this.handler.sendEmptyMessage(2);
            response = null;
        }
        if (response == null) {
            cancelUpload();
            // The helper is opened with the database name and numbers shown, and write-ahead
            // logging is switched on before the updates. The helper is closed once every row is
            // done.
            PhotoDbHelper photoDbHelper = new PhotoDbHelper(this.context, "PUBLOGPHOTO", null, 19, 1);
            SQLiteDatabase db = photoDbHelper.getWritableDatabase();
            db.enableWriteAheadLogging();
            for (int i = 0; i < this.order.items.size(); i++) {
                PrintItem item = (PrintItem) this.order.items.get(i);
                ContentValues values = new ContentValues();
                // Each row is matched by idx equal to the item id, so an order of three items runs
                // three single-row updates.
                values.put("status", (Integer) 0);
                db.update("CART_INFO", values, "idx=" + item.itemId, null);
            }
            photoDbHelper.close();
            // The upload task has already been cancelled by this point, so a null return means the
            // upload was stopped, not that it should be retried here.
            return null;
        }
        return response;
    }

    /**
     * Left empty, so the back key does not close the dialog. Together with
     * setCanceledOnTouchOutside(false), this means neither the back key nor a touch outside closes
     * it.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Builds the upload view and then starts the upload, so the task begins each time the dialog
     * is created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed and the window background is made transparent, so only the
        // layout's own view shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_upload);
        this.layoutView = findViewById(R.id.layout_upload_root);
        ((TextView) findViewById(R.id.tv_upload_title)).setText("업로드를 진행 중입니다.");
        // The never-show and retry buttons start hidden. Each of the four buttons gets a
        // ButtonClickListener built with this dialog and its own index, 0 to 3.
        findViewById(R.id.btn_guide_never).setVisibility(View.GONE);
        findViewById(R.id.btn_upload_retry).setVisibility(View.GONE);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_upload);
        findViewById(R.id.btn_guide_never).setOnClickListener(new ButtonClickListener(this, 0));
        findViewById(R.id.btn_guide_ok).setOnClickListener(new ButtonClickListener(this, 1));
        findViewById(R.id.btn_upload_retry).setOnClickListener(new ButtonClickListener(this, 2));
        findViewById(R.id.btn_upload_close).setOnClickListener(new ButtonClickListener(this, 3));
        // startUpload runs last, after progressBar, the listeners and the progress dialog are set,
        // so the task starts with those fields in place.
        this.progressDialog = new ProgressDialog(this.context);
        startUpload();
    }
}
