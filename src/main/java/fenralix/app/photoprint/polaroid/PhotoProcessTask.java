/*
 * Runs one of several background jobs for the photo product screens, chosen by taskType and cast
 * from the BaseActivity host. The jobs render previews, save cart rows and preview images, load
 * design catalogs, download layout resources, and add a group of gallery photos to the shared
 * selection. Each job follows the AsyncTask order: onPreExecute shows a dialog or loading view on
 * the UI thread, doInBackground does the work, and onPostExecute hides that view and hands the
 * outcome back to the activity. The result field carries state across these three phases and holds
 * a PopupDialog, an ImageSelectEvent, a Bitmap or a String, depending on the type. Two types chain
 * further work: when aluminum resources finish loading, a new task of type 15 renders the preview,
 * and big-print resources chain to type 20 in the same way.
 */
package fenralix.app.photoprint.polaroid;

import aluminum.AluminumConfigDownloader;
import aluminum.AluminumIcon;
import aluminum.AluminumInfo;
import aluminum.FrameCell;

import app.ui.BigPrintData;
import bigprint.BigPrintIcon;
import bigprint.BigPrintInfo;
import bigprint.BigPrintPaths;
import app.ui.DismissListener;
import bigprint.ImageFrame;

import com.facebook.appevents.AppEventsLogger;
import paths.PathUtils;

import data.DataUtils;

import app.ixritra.db.CartStore;
import app.ixritra.db.PhotoDbHelper;

import app.upload.ChoiceDialogEvent;
import app.upload.ImageSelectEvent;
import app.upload.PopupDialog;
import app.upload.ResultEvent2;

import helper.ValueHelper;

import app.instagram.PageLayout;

import loader.StickerLoader;

import app.model.FrameInfo;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.PrintItem;
import app.model.ProductStickerItem;
import app.model.SelectedItem;
import model.SelectionStore;
import app.model.SmarttokItem;
import app.model.ProductPrintItem;

import text.StringUtils;

import tracking.Tracker;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.datastore.preferences.protobuf.r0_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import fenralix.app.BaseActivity;
import fenralix.app.FileFetcher;
import fenralix.app.LoginActivity;
import fenralix.app.R;
import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.aluminum.AluminumEditActivity;
import fenralix.app.aluminum.AluminumFrameOptionActivity;
import fenralix.app.aluminum.AluminumSelectImageActivity;
import fenralix.app.bigprint.BigPrintEditActivity;
import fenralix.app.bigprint.BigPrintMakeProductActivity;
import fenralix.app.bigprint.BigPrintSelectImageActivity;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.BookPage;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.ImageSize;
import fenralix.app.newcalendar.DesignSaveTask;
import fenralix.app.photocard.DialogDismissListener;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.photoprint.id.PhotoSettingActivity;
import fenralix.app.sticker.StickerDesignSelectActivity;
import fenralix.app.sticker.StickerSelectImageActivity;
import fenralix.app.tumbler.TumblerDesignSelectActivity;
import fenralix.app.tumbler.TumblerEditActivity;
import fenralix.app.xbanner.XbannerDesignSelectActivity;
import fenralix.app.xbanner.XbannerEditActivity;

/**
 * Raw AsyncTask, so parameters, progress and result are all Object. Every doInBackground branch
 * returns null, and the real outputs travel through the result field, the host activity's fields,
 * SQLite rows or files written to disk.
 */
public final class PhotoProcessTask extends AsyncTask {
    /**
     * Selects the branch in all three lifecycle methods. Values 0 through 20 have their own cases;
     * any other value, negative ones included, falls to the default branch, which is the big-print
     * photo selection.
     */
    public final int taskType;
    /**
     * Host screen. Each branch casts it to the concrete activity its taskType expects, so a
     * mismatched pair fails with ClassCastException in onPreExecute, before any background work
     * starts.
     */
    public final BaseActivity activity;
    /**
     * Its type changes with taskType. onPostExecute casts it back to whatever the pre or
     * background step stored, so the step that writes it and the step that reads it must agree on
     * the type.
     */
    public Object result;

    /**
     * Used for types whose onPreExecute creates the dialog or event kept in result, and for the
     * render types that fill result with a bitmap. The post steps of types 14 and 18 build the
     * chained tasks 15 and 20 through this constructor.
     */
    public PhotoProcessTask(BaseActivity activity, int taskType) {
        this.taskType = taskType;
        this.activity = activity;
        this.result = null;
    }

    /**
     * Leaves result at its field default of null, the same state the first constructor sets
     * explicitly. The boolean argument changes no field.
     */
    public PhotoProcessTask(BaseActivity activity, int taskType, boolean z) {
        this.taskType = taskType;
        this.activity = activity;
    }

    /**
     * Types 14 and 18 read result as a String that chooses the work. "layout" drives the aluminum
     * layout download and rebuild. For big print, "design", "background" and "layout" pick a parse
     * step, and "option" skips downloading entirely.
     */
    public PhotoProcessTask(BaseActivity activity, String result, int taskType) {
        this.taskType = taskType;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void onPreExecute() {
        // Each branch either shows a dialog the activity already owns, or creates the PopupDialog
        // or ImageSelectEvent that the later steps read back from result. The branches for types
        // 5, 6, 7, 10, 13, 16, 17 and default do not call super.onPreExecute.
        BaseActivity host = this.activity;
        switch (this.taskType) {
            // Preview render types 0, 2 and 4 only show the activity's progressDialog. A null
            // dialog is skipped here, and onPostExecute dismisses the same field when the render
            // finishes.
            case 0: {
                super.onPreExecute();
                Dialog dialog = ((PhotoSettingActivity) host).progressDialog;
                if (dialog != null) {
                    dialog.show();
                }
                return;
            }
            // Save types 1, 3, 8, 11 and 19 put a fresh PopupDialog in result.
            // setCancelable(false) stops a back press from closing it while the cart write runs;
            // onPostExecute dismisses it.
            case 1: {
                super.onPreExecute();
                // A dialog still held in result is dismissed before result is overwritten, so it
                // is not left on screen with no reference to close it.
                PopupDialog popupDialog = (PopupDialog) this.result;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                PopupDialog popupDialog2 = new PopupDialog((PhotoSettingActivity) host);
                this.result = popupDialog2;
                popupDialog2.setCancelable(false);
                ((PopupDialog) this.result).show();
                return;
            }
            case 2: {
                super.onPreExecute();
                Dialog dialog = ((PhotoSettingActivity) host).progressDialog;
                if (dialog != null) {
                    dialog.show();
                }
                return;
            }
            // Same dialog handling as type 1. The two types differ only in the save arguments in
            // doInBackground and in the dismiss-listener code attached in onPostExecute.
            case 3: {
                super.onPreExecute();
                PopupDialog popupDialog = (PopupDialog) this.result;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                PopupDialog popupDialog2 = new PopupDialog((PhotoSettingActivity) host);
                this.result = popupDialog2;
                popupDialog2.setCancelable(false);
                ((PopupDialog) this.result).show();
                return;
            }
            case 4: {
                super.onPreExecute();
                Dialog dialog = ((PhotoSettingActivity) host).progressDialog;
                if (dialog != null) {
                    dialog.show();
                }
                return;
            }
            // Design-loading types 5, 7 and 10 show a new non-cancelable popup straight away. They
            // neither call super nor dismiss an earlier dialog from result, because they are built
            // with the constructor that leaves result null.
            case 5: {
                PopupDialog popupDialog = new PopupDialog((StickerDesignSelectActivity) host);
                this.result = popupDialog;
                popupDialog.setCancelable(false);
                ((PopupDialog) this.result).show();
                return;
            }
            // Photo-selection types make the activity's layoutLoading view visible and keep a new
            // ImageSelectEvent in result. The event is not shown here; the background loop only
            // fills it when it meets a photo that is too small.
            case 6: {
                StickerSelectImageActivity stickerSelectImageActivity = (StickerSelectImageActivity) host;
                stickerSelectImageActivity.findViewById(R.id.layoutLoading).setVisibility(View.VISIBLE);
                ImageSelectEvent imageSelectEvent = new ImageSelectEvent(stickerSelectImageActivity);
                this.result = imageSelectEvent;
                // confirmed and photo start cleared. onPostExecute shows the event only if the
                // background loop set photo, so a run that adds every photo shows no dialog.
                imageSelectEvent.confirmed = false;
                imageSelectEvent.photo = null;
                imageSelectEvent.setOnDismissListener(new DialogDismissListener(this, 18));
                return;
            }
            case 7: {
                PopupDialog popupDialog = new PopupDialog((TumblerDesignSelectActivity) host);
                this.result = popupDialog;
                popupDialog.setCancelable(false);
                ((PopupDialog) this.result).show();
                return;
            }
            // Tumbler save popup, built against TumblerEditActivity; doInBackground hands this
            // type to saveTumblerCart.
            case 8: {
                super.onPreExecute();
                PopupDialog popupDialog = (PopupDialog) this.result;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                PopupDialog popupDialog2 = new PopupDialog((TumblerEditActivity) host);
                this.result = popupDialog2;
                popupDialog2.setCancelable(false);
                ((PopupDialog) this.result).show();
                return;
            }
            // The tumbler preview uses the activity's previewDialog, while the photo print
            // previews use progressDialog; onPostExecute dismisses the same field.
            case 9: {
                super.onPreExecute();
                Dialog dialog = ((TumblerEditActivity) host).previewDialog;
                if (dialog != null) {
                    dialog.show();
                }
                return;
            }
            // X-banner design loading uses the same non-cancelable popup pattern as types 5 and 7.
            case 10: {
                PopupDialog popupDialog = new PopupDialog((XbannerDesignSelectActivity) host);
                this.result = popupDialog;
                popupDialog.setCancelable(false);
                ((PopupDialog) this.result).show();
                return;
            }
            // X-banner save popup. A dialog still held in result is dismissed first, as in type 1.
            case 11: {
                super.onPreExecute();
                PopupDialog popupDialog = (PopupDialog) this.result;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                PopupDialog popupDialog2 = new PopupDialog((XbannerEditActivity) host);
                this.result = popupDialog2;
                popupDialog2.setCancelable(false);
                ((PopupDialog) this.result).show();
                return;
            }
            // X-banner preview render shows loadingDialog; type 12's onPostExecute dismisses it
            // and sets the bitmap.
            case 12: {
                super.onPreExecute();
                Dialog dialog = ((XbannerEditActivity) host).loadingDialog;
                if (dialog != null) {
                    dialog.show();
                }
                return;
            }
            // Airo selection copies the activity's maxWidth and maxHeight into the event when it
            // creates it. The background loop later adds the photo's own size, paths and quality
            // but does not overwrite these two values.
            case 13: {
                AiroSelectImageActivity airoSelectImageActivity = (AiroSelectImageActivity) host;
                airoSelectImageActivity.findViewById(R.id.layoutLoading).setVisibility(View.VISIBLE);
                ImageSelectEvent imageSelectEvent = new ImageSelectEvent(airoSelectImageActivity);
                this.result = imageSelectEvent;
                imageSelectEvent.confirmed = false;
                imageSelectEvent.requiredWidth = airoSelectImageActivity.maxWidth;
                imageSelectEvent.requiredHeight = airoSelectImageActivity.maxHeight;
                imageSelectEvent.photo = null;
                imageSelectEvent.setOnDismissListener(new DialogDismissListener(this, 26));
                return;
            }
            // Types 14 and 15 both use loadingDialog. Type 14 dismisses it in onPostExecute and
            // starts type 15, whose onPreExecute shows it again for the render.
            case 14: {
                super.onPreExecute();
                Dialog dialog = ((AluminumEditActivity) host).loadingDialog;
                if (dialog != null) {
                    dialog.show();
                }
                return;
            }
            case 15: {
                super.onPreExecute();
                Dialog dialog = ((AluminumEditActivity) host).loadingDialog;
                if (dialog != null) {
                    dialog.show();
                }
                return;
            }
            // Aluminum frame-option preparation shows a popup while layout and background files
            // may be downloaded.
            case 16: {
                PopupDialog popupDialog = new PopupDialog((AluminumFrameOptionActivity) host);
                this.result = popupDialog;
                popupDialog.setCancelable(false);
                ((PopupDialog) this.result).show();
                return;
            }
            // Aluminum photo selection. Its setup matches type 6, but it attaches a different
            // dismiss-listener code.
            case 17: {
                AluminumSelectImageActivity aluminumSelectImageActivity = (AluminumSelectImageActivity) host;
                aluminumSelectImageActivity.findViewById(R.id.layoutLoading).setVisibility(View.VISIBLE);
                ImageSelectEvent imageSelectEvent = new ImageSelectEvent(aluminumSelectImageActivity);
                this.result = imageSelectEvent;
                imageSelectEvent.confirmed = false;
                imageSelectEvent.photo = null;
                imageSelectEvent.setOnDismissListener(new DialogDismissListener(this, 29));
                return;
            }
            // Big-print resource loading (type 18) and preview rendering (type 20) share
            // loadingDialog, in the same show-dismiss-show sequence as types 14 and 15.
            case 18: {
                super.onPreExecute();
                Dialog dialog = ((BigPrintEditActivity) host).loadingDialog;
                if (dialog != null) {
                    dialog.show();
                }
                return;
            }
            // Big-print save popup. Type 19's onPostExecute dismisses it and then shows a
            // ResultEvent2.
            case 19: {
                super.onPreExecute();
                PopupDialog popupDialog = (PopupDialog) this.result;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                PopupDialog popupDialog2 = new PopupDialog((BigPrintEditActivity) host);
                this.result = popupDialog2;
                popupDialog2.setCancelable(false);
                ((PopupDialog) this.result).show();
                return;
            }
            case 20: {
                super.onPreExecute();
                Dialog dialog = ((BigPrintEditActivity) host).loadingDialog;
                if (dialog != null) {
                    dialog.show();
                }
                return;
            }
            // Catch-all for every taskType outside 0–20. It sets up big-print photo selection and
            // attaches a DismissListener rather than a DialogDismissListener.
            default: {
                BigPrintSelectImageActivity bigPrintSelectImageActivity = (BigPrintSelectImageActivity) host;
                bigPrintSelectImageActivity.findViewById(R.id.layoutLoading).setVisibility(View.VISIBLE);
                ImageSelectEvent imageSelectEvent = new ImageSelectEvent(bigPrintSelectImageActivity);
                this.result = imageSelectEvent;
                imageSelectEvent.confirmed = false;
                imageSelectEvent.photo = null;
                imageSelectEvent.setOnDismissListener(new DismissListener(this, 3));
                return;
            }
        }
    }

    // Each task type does the background work of one screen
    @Override
    public final Object doInBackground(Object[] objArr) {
        // Runs on a worker thread, so it must not touch views. Branches that catch exceptions only
        // print the stack trace; a failed render therefore shows up later as result still being
        // null.
        BaseActivity host = this.activity;
        switch (this.taskType) {
            // Render branches store the bitmap in result. Catching OutOfMemoryError as well as
            // Exception means a render too large for the heap leaves result null instead of ending
            // the task, and onPostExecute then keeps the old preview.
            case 0: {
                try {
                    PhotoSettingActivity photoSettingActivity = (PhotoSettingActivity) host;
                    // The first argument 2 is the only difference from types 2 and 4, which pass 3
                    // and 1 and otherwise run the same code.
                    this.result = BookUtils.renderPreview(2, photoSettingActivity.printOrder, photoSettingActivity.selectedPhotos);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                return null;
            }
            // Saves the photo print order to the cart and then writes a thumbnail of the same
            // layout. The database steps sit outside the try, so only the image step's exceptions
            // are caught in this branch.
            case 1: {
                PhotoSettingActivity squareActivity;
                CartStore cartStore = new CartStore(squareActivity = (PhotoSettingActivity) host);
                // The store is opened just for savePhotoPrint and closed before the render, so the
                // database is not held open while the bitmap is drawn.
                cartStore.openDatabase();
                // The current cartId goes in and the returned id replaces it; getPreviewPath below
                // builds the file name from that new id. The type argument 3 matches the 3 passed
                // to renderPreview here and in type 2.
                squareActivity.cartId = cartStore.savePhotoPrint(squareActivity, PhotoSettingActivity.printItem,
                        squareActivity.cartId, 3, squareActivity.isEdit, squareActivity.paper, squareActivity.coating,
                        squareActivity.quantity, new FrameInfo(), squareActivity.selectedPhotos, squareActivity.options);
                cartStore.close();
                try {
                    Bitmap bitmap = BookUtils.renderPreview(3, squareActivity.printOrder, squareActivity.selectedPhotos);
                    // Only the longer side is tested against 800. A 2400×1600 render goes to
                    // ImageUtils.scaleBitmap with 800; a 800×600 one is written as it is.
                    if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 800) {
                        bitmap = ImageUtils.scaleBitmap(800, bitmap);
                    }
                    File file = new File(BookUtils.getPreviewPath(squareActivity.cartId));
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 does not change the output; the
                    // file lands at the cart's preview path.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 2: {
                try {
                    PhotoSettingActivity squareActivity = (PhotoSettingActivity) host;
                    this.result = BookUtils.renderPreview(3, squareActivity.printOrder, squareActivity.selectedPhotos);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                return null;
            }
            // Same save-and-thumbnail sequence as type 1, with 1 as both the savePhotoPrint type
            // argument and the render's first argument, matching the preview in type 4.
            case 3: {
                PhotoSettingActivity walletActivity;
                CartStore cartStore = new CartStore(walletActivity = (PhotoSettingActivity) host);
                cartStore.openDatabase();
                walletActivity.cartId = cartStore.savePhotoPrint(walletActivity, PhotoSettingActivity.printItem,
                        walletActivity.cartId, 1, walletActivity.isEdit, walletActivity.paper, walletActivity.coating,
                        walletActivity.quantity, new FrameInfo(), walletActivity.selectedPhotos, walletActivity.options);
                cartStore.close();
                try {
                    Bitmap bitmap = BookUtils.renderPreview(1, walletActivity.printOrder, walletActivity.selectedPhotos);
                    if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 800) {
                        bitmap = ImageUtils.scaleBitmap(800, bitmap);
                    }
                    File file = new File(BookUtils.getPreviewPath(walletActivity.cartId));
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            // Preview render paired with type 3 through the shared argument 1; the bitmap goes to
            // result for onPostExecute.
            case 4: {
                try {
                    PhotoSettingActivity walletActivity = (PhotoSettingActivity) host;
                    this.result = BookUtils.renderPreview(1, walletActivity.printOrder, walletActivity.selectedPhotos);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 5: {
                // StickerLoader is given the activity's category and fills three lists. The design
                // and thumbnail lists are handed to the activity as they are; onPostExecute checks
                // only designs for emptiness.
                StickerDesignSelectActivity stickerDesignSelectActivity = (StickerDesignSelectActivity) host;
                StickerLoader stickerLoader = new StickerLoader(stickerDesignSelectActivity.category, 1, stickerDesignSelectActivity);
                stickerDesignSelectActivity.designs = stickerLoader.designList;
                stickerDesignSelectActivity.thumbnails = stickerLoader.thumbList;
                ArrayList smarttokList = stickerLoader.smarttokList;
                // Requires at least one entry in smarttokList, since get(0) on an empty ArrayList
                // throws IndexOutOfBoundsException. The first entry's code becomes the selected
                // option's code.
                stickerDesignSelectActivity.selectedOption.code = ((SmarttokItem) smarttokList.get(0)).code;
                return null;
            }
            case 6: {
                // The ImageSelectEvent made in onPreExecute. The loop below fills it only when a
                // photo is too small for its slot and force-fill is off.
                ImageSelectEvent imageSelectEvent = (ImageSelectEvent) this.result;
                StickerSelectImageActivity stickerSelectImageActivity = (StickerSelectImageActivity) host;
                // When the selection already holds maxPhotoCount items nothing runs. pendingCount
                // keeps its value, and onPostExecute still finishes because the selection is full.
                if (SelectionStore.selected.size() != stickerSelectImageActivity.maxPhotoCount) {
                    // Consumes the activity's queued photos one per pass. Each accepted, rejected
                    // or duplicate photo lowers pendingCount; a too-small photo in normal mode
                    // ends the loop without lowering it.
                    while (stickerSelectImageActivity.pendingCount > 0) {
                        ArrayList positions = stickerSelectImageActivity.pendingItem.children;
                        // Reads the queued children from front to back. With 5 children and
                        // pendingCount 5 it takes index 0; after one decrement, pendingCount 4
                        // gives index 1, and so on until pendingCount reaches 0.
                        int position = (Integer) positions.get(positions.size() - stickerSelectImageActivity.pendingCount);
                        // The adapter item's index points into the photo source, not the adapter.
                        // For sourceType 0 it indexes PhotoRepository.photos; otherwise it indexes
                        // the photos of the SelectionStore.albums entry at sourceType.
                        int index = ((GalleryItem) stickerSelectImageActivity.groupAdapter.getData().get(position)).index;
                        SelectedItem selectedItem = new SelectedItem();
                        int album = stickerSelectImageActivity.sourceType;
                        selectedItem.sourceType = album;
                        PhotoItem photoItem;
                        PhotoItem2 albumPhoto;
                        if (album == 0) {
                            photoItem = (PhotoItem) PhotoRepository.photos.elementAt(index);
                            selectedItem.photoId = photoItem.id;
                            albumPhoto = null;
                        } else {
                            albumPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.albums.elementAt(album)).photos.elementAt(index);
                            selectedItem.photoId = albumPhoto.id;
                            photoItem = null;
                        }
                        // SelectionStore.indexOf below zero means this photo is not selected yet.
                        // A photo already in the list skips all checks and only lowers
                        // pendingCount at the bottom of the loop.
                        if (SelectionStore.indexOf(SelectionStore.selected, selectedItem) < 0) {
                            // Width and height are read from photoItem only for gallery photos;
                            // album photos take theirs from albumPhoto below.
                            int width = photoItem != null ? photoItem.width : 0;
                            int height = photoItem != null ? photoItem.height : 0;
                            // The EXIF-style rotation is read from the file path only for gallery
                            // photos. Album photos get 0 and never enter the swap below.
                            int rotation = photoItem != null ? ImageUtils.getRotation(photoItem.path) : 0;
                            // For a photo rotated 90 or 270 degrees and stored wider than tall,
                            // width and height are swapped. For example, 4000×3000 at 90 becomes
                            // width 3000 and height 4000. A stored portrait such as 3000×4000
                            // stays as it is.
                            if (90 == rotation || 270 == rotation) {
                                int rawWidth = photoItem.width;
                                int rawHeight = photoItem.height;
                                if (rawWidth > rawHeight) {
                                    height = rawWidth;
                                    width = rawHeight;
                                }
                            }
                            long fileSize;
                            String extension;
                            String path;
                            // A gallery photo with a zero width or height is measured on the spot,
                            // and its orientation is read from the file; both updates are written
                            // into the shared PhotoItem.
                            if (selectedItem.sourceType == 0) {
                                if (photoItem.width == 0 || photoItem.height == 0) {
                                    photoItem.loadDimensions();
                                    photoItem.orientation = BookUtils.readOrientation(photoItem.path);
                                }
                                extension = photoItem.extension;
                                path = photoItem.path;
                                fileSize = photoItem.fileSize;
                            } else {
                                // Album photos take their size and extension from the PhotoItem2.
                                // fileSize is fixed at 31457280, exactly the limit, so the strict
                                // greater-than test below never rejects them on size.
                                width = albumPhoto.width;
                                height = albumPhoto.height;
                                extension = albumPhoto.extension;
                                String thumbPath = PathConstants.albumDirs[selectedItem.sourceType] + albumPhoto.name;
                                path = albumPhoto.path;
                                // Starts a separate DesignSaveTask for the album photo's url, with
                                // a target built from the album directory, the photo name and
                                // "_.jpg". This loop does not wait for it to finish.
                                new DesignSaveTask(stickerSelectImageActivity, albumPhoto.url, StringUtils.joinPath(thumbPath, "_.jpg"), 18).execute(new Void[0]);
                                fileSize = 31457280L;
                            }
                            // Negative dimensions turn the extension into UNKNOWN, which the
                            // format test below does not accept, so such a photo is dropped.
                            if (width < 0 || height < 0) {
                                extension = "UNKNOWN";
                            }
                            // Finds the first false entry in selectStatus, scanning rows then
                            // columns. With [[true, true], [true, false]] it picks row 1, column
                            // 1. If every slot is true, row and column stay 0 and the first slot's
                            // size is used.
                            int row = 0;
                            int column = 0;
                            int found = 0;
                            for (int i = 0; i < stickerSelectImageActivity.selectStatus.size(); i++) {
                                for (int j = 0; j < ((ArrayList) stickerSelectImageActivity.selectStatus.get(i)).size(); j++) {
                                    if (!(Boolean) ((ArrayList) stickerSelectImageActivity.selectStatus.get(i)).get(j)) {
                                        column = j;
                                        row = i;
                                        found = 1;
                                        break;
                                    }
                                }
                                if (found != 0) {
                                    break;
                                }
                            }
                            // pageSizes has the same shape as selectStatus, so the chosen row and
                            // column give the minimum pixel size of the slot this photo would
                            // fill.
                            ArrayList slotSizes = stickerSelectImageActivity.pageSizes;
                            int minWidth = ((ImageSize) ((ArrayList) slotSizes.get(row)).get(column)).width;
                            int minHeight = ((ImageSize) ((ArrayList) slotSizes.get(row)).get(column)).height;
                            // forceFillFlag accepts small photos and only marks them
                            // lowResolution. Without it, the first photo below the slot's minimum
                            // stops the loop and is handed to the dialog.
                            if (stickerSelectImageActivity.forceFillFlag) {
                                // Accepted formats are jpg, jpeg, png, heic and heif, compared in
                                // lower case. Photos wider or taller than 13000 pixels, or larger
                                // than 31457280 bytes (30 × 1024 × 1024), are skipped and only
                                // lower pendingCount.
                                if (!(extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic") || extension.toLowerCase().equals("heif")) || width > 13000 || height > 13000 || fileSize > 31457280L) {
                                    stickerSelectImageActivity.pendingCount--;
                                } else {
                                    if (selectedItem.sourceType == 0) {
                                        photoItem.selected = true;
                                        // selectCount is raised for both sources here. The Airo,
                                        // aluminum and big-print loops only set the selected flag.
                                        photoItem.selectCount++;
                                    } else {
                                        albumPhoto.selectCount++;
                                    }
                                    // A photo smaller than the slot in either dimension is still
                                    // added in force-fill mode. For example, 800×600 against a
                                    // 1000×700 slot is flagged lowResolution.
                                    if (width < minWidth || height < minHeight) {
                                        selectedItem.lowResolution = true;
                                    }
                                    // page and slot record where the photo goes. Setting that
                                    // selectStatus entry to true makes the next pass's search move
                                    // to the following free slot.
                                    selectedItem.page = row;
                                    selectedItem.slot = column;
                                    ArrayList selected = SelectionStore.selected;
                                    selected.add(selectedItem);
                                    ((ArrayList) stickerSelectImageActivity.selectStatus.get(row)).set(column, Boolean.TRUE);
                                    stickerSelectImageActivity.pendingCount--;
                                    // Once the selection reaches maxPhotoCount the loop returns.
                                    // Any remaining pendingCount is left as it is, and
                                    // onPostExecute finishes because the selection is full.
                                    if (selected.size() == stickerSelectImageActivity.maxPhotoCount) {
                                        return null;
                                    }
                                }
                            } else {
                                if (!(extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic") || extension.toLowerCase().equals("heif")) || width > 13000 || height > 13000 || fileSize > 31457280L) {
                                    stickerSelectImageActivity.pendingCount--;
                                    continue;
                                }
                                // The first too-small photo stops the run without lowering
                                // pendingCount, so the same child is still at the head of the
                                // queue for a later run. The event receives the slot's minimum,
                                // the photo's size, its path and the quality tag LOW.
                                if (width < minWidth || height < minHeight) {
                                    imageSelectEvent.photo = photoItem;
                                    imageSelectEvent.requiredWidth = minWidth;
                                    imageSelectEvent.requiredHeight = minHeight;
                                    imageSelectEvent.imageWidth = width;
                                    imageSelectEvent.imageHeight = height;
                                    imageSelectEvent.paths.add(path);
                                    imageSelectEvent.qualities.add("LOW");
                                    return null;
                                }
                                // In normal mode only photos that meet the slot size get here. The
                                // selection bookkeeping is the same as in the force-fill branch.
                                if (selectedItem.sourceType == 0) {
                                    photoItem.selected = true;
                                    photoItem.selectCount++;
                                } else {
                                    albumPhoto.selectCount++;
                                }
                                if (width < minWidth || height < minHeight) {
                                    selectedItem.lowResolution = true;
                                }
                                selectedItem.page = row;
                                selectedItem.slot = column;
                                ArrayList selected = SelectionStore.selected;
                                selected.add(selectedItem);
                                ((ArrayList) stickerSelectImageActivity.selectStatus.get(row)).set(column, Boolean.TRUE);
                                stickerSelectImageActivity.pendingCount--;
                                if (selected.size() == stickerSelectImageActivity.maxPhotoCount) {
                                    return null;
                                }
                            }
                            continue;
                        }
                        // Reached only for a photo already in the selection; it is consumed
                        // without other changes.
                        stickerSelectImageActivity.pendingCount--;
                    }
                }
                return null;
            }
            case 7: {
                // Tumbler designs come from PathUtils.loadDesigns, and designGroups is cleared so
                // it can be rebuilt in step with the categories below.
                TumblerDesignSelectActivity tumblerDesignSelectActivity = (TumblerDesignSelectActivity) host;
                tumblerDesignSelectActivity.designs = PathUtils.loadDesigns(tumblerDesignSelectActivity);
                ArrayList designGroups = tumblerDesignSelectActivity.designGroups;
                designGroups.clear();
                ArrayList categories = new ArrayList();
                BookPage bookPage = new BookPage();
                // The tumbler has two fixed categories, built from entries 0 and 1 of
                // PathConstants.tumblerSizes and tumblerNames, both with type NU.
                bookPage.type = "NU";
                String[] sizes = PathConstants.tumblerSizes;
                bookPage.size = sizes[0];
                String[] names = PathConstants.tumblerNames;
                bookPage.name = names[0];
                categories.add(bookPage);
                BookPage bookPage2 = new BookPage();
                bookPage2.type = "NU";
                bookPage2.size = sizes[1];
                bookPage2.name = names[1];
                categories.add(bookPage2);
                tumblerDesignSelectActivity.categories = categories;
                // designGroups ends up parallel to categories: group i holds every design whose
                // size equals category i's size, and each such design's category is set to that
                // name. A design matching no category size appears in no group.
                Iterator it = categories.iterator();
                while (it.hasNext()) {
                    BookPage category = (BookPage) it.next();
                    ArrayList group = new ArrayList();
                    Iterator it2 = tumblerDesignSelectActivity.designs.iterator();
                    while (it2.hasNext()) {
                        DesignInfo designInfo = (DesignInfo) it2.next();
                        if (category.size.equals(designInfo.size)) {
                            designInfo.category = category.name;
                            group.add(designInfo);
                        }
                    }
                    designGroups.add(group);
                }
                return null;
            }
            case 8:
                return saveTumblerCart(objArr);
            case 9: {
                try {
                    TumblerEditActivity tumblerEditActivity = (TumblerEditActivity) host;
                    // renderTumbler combines the product and its photo files into one bitmap for
                    // the preview; a failure leaves result null.
                    this.result = BookUtils.renderTumbler(tumblerEditActivity.product, tumblerEditActivity.photoFiles);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 10:
                return loadXbannerCategories(objArr);
            case 11: {
                XbannerEditActivity xbannerEditActivity;
                // This branch opens its own PhotoDbHelper rather than a CartStore, and turns on
                // write-ahead logging for the connection before any writes.
                SQLiteOpenHelper photoDbHelper = new PhotoDbHelper(xbannerEditActivity = (XbannerEditActivity) host, "PUBLOGPHOTO", null, 19, 1);
                SQLiteDatabase writableDatabase = photoDbHelper.getWritableDatabase();
                writableDatabase.enableWriteAheadLogging();
                PrintItem printItem = XbannerEditActivity.cartItem;
                long cartIdx = xbannerEditActivity.cartIdx;
                ProductPrintItem product = xbannerEditActivity.product;
                ArrayList files = xbannerEditActivity.photoFiles;
                // A cartIdx below 1 means no cart row exists yet. A new CART_INFO row is inserted
                // and its row id becomes cartIdx; otherwise the existing row is updated.
                if (cartIdx < 1) {
                    ContentValues contentValues = new ContentValues();
                    // DataUtils.putCountAndType fills count and type in the same ContentValues,
                    // and its return value is stored as edit_date.
                    contentValues.put("edit_date", DataUtils.putCountAndType(1, contentValues, "count", 14, "type"));
                    contentValues.put("user_no", ImageUtils.getUserId(xbannerEditActivity).toLowerCase());
                    cartIdx = writableDatabase.insert("CART_INFO", null, contentValues);
                    // A new cart entry also logs an add-to-cart analytics event, with the
                    // product's sale price as the value and a bundle naming the content type, id
                    // and KRW currency.
                    int salePrice = product.productInfo.salePrice;
                    Bundle bundle = new Bundle();
                    bundle.putString("content_type", "product");
                    bundle.putString("content_id", "P0");
                    bundle.putString("currency", "KRW");
                    ((AppEventsLogger) Tracker.get(xbannerEditActivity).logger).logEvent("Addtocart", salePrice, bundle);
                } else {
                    // An existing row takes upload_status, basket_no, server_no and url_path from
                    // the PrintItem that BookUtils.loadCartItem returns, and gets a fresh
                    // edit_date.
                    ContentValues contentValues2 = new ContentValues();
                    PrintItem loadCartItem = BookUtils.loadCartItem(xbannerEditActivity, printItem);
                    contentValues2.put("upload_status", Integer.valueOf(loadCartItem.pageIndexA));
                    contentValues2.put("basket_no", loadCartItem.nameLine1);
                    contentValues2.put("server_no", loadCartItem.nameLine2);
                    contentValues2.put("url_path", loadCartItem.nameLine3);
                    contentValues2.put("edit_date", BookUtils.currentDate());
                    writableDatabase.update("CART_INFO", contentValues2, "idx=" + cartIdx, null);
                }
                // DataUtils.queryFirst supplies ContentValues for this cart's XBANNER_INFO rows.
                // They are overwritten with the current product fields, including the serialized
                // CartStore.xbannerData, and then inserted.
                ContentValues queryFirst = DataUtils.queryFirst(writableDatabase, "XBANNER_INFO", StringUtils.whereClause(cartIdx, "cartidx ="), null);
                queryFirst.put("cartidx", Long.valueOf(cartIdx));
                queryFirst.put("size", product.productInfo.sizeCode);
                queryFirst.put("output", product.output);
                queryFirst.put("paper", product.paper);
                queryFirst.put("saleprice", Integer.valueOf(product.productInfo.salePrice));
                queryFirst.put("xml", product.xml);
                queryFirst.put("photocnt", Integer.valueOf(product.photoCount));
                queryFirst.put("book_content", product.productInfo.bookContent);
                queryFirst.put("data", CartStore.xbannerData(product));
                writableDatabase.insert("XBANNER_INFO", null, queryFirst);
                // All earlier XBANNER_FILE rows for the cart are deleted before the loop
                // re-inserts the current list, so a photo removed since the last save does not
                // keep a row.
                writableDatabase.delete("XBANNER_FILE", "cartidx =" + cartIdx, null);
                // One XBANNER_FILE row per PhotoFile, holding the cart id, thumbnail id, path,
                // rotation, four image edges, four crop edges, nine matrix values and the edit
                // flag.
                for (int index = 0; index < files.size(); index++) {
                    ContentValues fileValues = new ContentValues();
                    fileValues.put("cartidx", Long.valueOf(cartIdx));
                    fileValues.put("thumbnailId", Long.valueOf(((PhotoFile) files.get(index)).thumbnailId));
                    fileValues.put("filepath", ((PhotoFile) files.get(index)).getPath());
                    // Each helper stores one value and hands back the same file, ending with isedit
                    fileValues.put("isedit",
                            Boolean.valueOf(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(
                            ((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(
                            ((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(
                            ((PhotoFile) DataUtils.putInt(((PhotoFile) files.get(index)).rotation,
                            fileValues, "rotation", files, index)).imageLeft, fileValues, "imageleft", files, index)).imageRight, fileValues, "imageright", files, index)).imageTop,
                            fileValues, "imagetop", files, index)).imageBottom, fileValues, "imagebottom", files, index)).cropLeft, fileValues, "cropleft", files, index)).cropRight,
                            fileValues, "cropright", files, index)).cropTop, fileValues, "croptop", files, index)).cropBottom, fileValues, "cropbottom", files, index)).matrixValues[0],
                            fileValues, "matrixvalue0", files, index)).matrixValues[1], fileValues, "matrixvalue1", files, index)).matrixValues[2], fileValues, "matrixvalue2", files, index)).matrixValues[3],
                            fileValues, "matrixvalue3", files, index)).matrixValues[4], fileValues, "matrixvalue4", files, index)).matrixValues[5], fileValues, "matrixvalue5", files, index)).matrixValues[6],
                            fileValues, "matrixvalue6", files, index)).matrixValues[7], fileValues, "matrixvalue7", files, index)).matrixValues[8], fileValues, "matrixvalue8", files, index)).isEdit));
                    writableDatabase.insert("XBANNER_FILE", null, fileValues);
                }
                // the row's price: the sale price its record keeps (saleprice)
                ContentValues priceValues = new ContentValues();
                priceValues.put("price", product.productInfo.salePrice);
                // The price update binds cartIdx as a query argument, while the earlier CART_INFO
                // update puts it straight into the where text.
                writableDatabase.update("CART_INFO", priceValues, "idx=?", new String[]{String.valueOf(cartIdx)});
                // The id goes back to the activity so a later save updates this row instead of
                // inserting another.
                xbannerEditActivity.cartIdx = cartIdx;
                // The helper is closed before rendering, so the database is no longer open during
                // the slower bitmap work.
                photoDbHelper.close();
                try {
                    // The preview PNG is written to the path getXbannerPreviewPath builds from the
                    // cart id, after the same 800-pixel check as the photo print saves.
                    Bitmap bitmap = BookUtils.renderXbanner(xbannerEditActivity, xbannerEditActivity.product, xbannerEditActivity.photoFiles);
                    if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 800) {
                        bitmap = ImageUtils.scaleBitmap(800, bitmap);
                    }
                    File file = new File(BookUtils.getXbannerPreviewPath(xbannerEditActivity.cartIdx));
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 12: {
                try {
                    XbannerEditActivity xbannerEditActivity = (XbannerEditActivity) host;
                    // X-banner preview for type 12; the bitmap goes to result and is shown in
                    // onPostExecute.
                    this.result = BookUtils.renderXbanner(xbannerEditActivity, xbannerEditActivity.product, xbannerEditActivity.photoFiles);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                return null;
            }
            // Types 8, 10, 13, 14, 16, 17, 18, 19 and 20 delegate to private methods below. They
            // keep the same contract of returning null and leaving their output in fields.
            case 13:
                return loadAiroSelectedImages(objArr);
            case 14:
                return downloadAluminumResources(objArr);
            case 15: {
                // Re-renders the aluminum preview after type 14 has rebuilt the static page
                // layout.
                AluminumEditActivity aluminumEditActivity = (AluminumEditActivity) host;
                try {
                    AluminumInfo aluminumInfo = aluminumEditActivity.aluminumInfo;
                    // The design path is built from the current size, frame color, direction and
                    // frame type, so any option change made before this task is reflected in the
                    // render.
                    String previewPath = AluminumConfigDownloader.buildDesignPath(aluminumEditActivity, aluminumInfo.size, aluminumInfo.frameColor, aluminumInfo.direction, aluminumInfo.frameType);
                    PageLayout pageLayout = AluminumEditActivity.pageLayout;
                    AluminumInfo aluminumInfo2 = aluminumEditActivity.aluminumInfo;
                    // Renders with the static pageLayout that type 14 filled and the photoFiles
                    // that type 14 padded or trimmed to the frame count.
                    this.result = BookUtils.renderAluminum(1, aluminumEditActivity, pageLayout, aluminumInfo2.photoFiles, previewPath, aluminumInfo2.size);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 16:
                return prepareAluminumFrameOption(objArr);
            case 17:
                return loadAluminumSelectedImages(objArr);
            case 18:
                return downloadBigPrintResources(objArr);
            case 19:
                return saveBigPrintCart(objArr);
            case 20:
                return renderBigPrintPreview(objArr);
            default: {
                // Big-print selection follows the sticker loop. It differs in using source and id
                // on the SelectedItem, requiredPhotoCount as the cap and forceFill as the mode,
                // and in not touching selectCount.
                ImageSelectEvent imageSelectEvent = (ImageSelectEvent) this.result;
                BigPrintSelectImageActivity bigPrintSelectImageActivity = (BigPrintSelectImageActivity) host;
                // Nothing runs when the selection already holds requiredPhotoCount photos;
                // onPostExecute then finishes at once.
                if (SelectionStore.selected.size() != bigPrintSelectImageActivity.requiredPhotoCount) {
                    while (bigPrintSelectImageActivity.pendingAddCount > 0) {
                        ArrayList positions = bigPrintSelectImageActivity.pendingGroup.children;
                        // Same front-to-back walk as the sticker loop: with 3 children and
                        // pendingAddCount 3 it starts at index 0.
                        int position = (Integer) positions.get(positions.size() - bigPrintSelectImageActivity.pendingAddCount);
                        int index = ((GalleryItem) bigPrintSelectImageActivity.photoListAdapter.getData().get(position)).index;
                        SelectedItem selectedItem = new SelectedItem();
                        int album = bigPrintSelectImageActivity.sourceType;
                        selectedItem.source = album;
                        PhotoItem photoItem;
                        PhotoItem2 albumPhoto;
                        if (album == 0) {
                            photoItem = (PhotoItem) PhotoRepository.photos.elementAt(index);
                            selectedItem.id = photoItem.id;
                            albumPhoto = null;
                        } else {
                            albumPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.albums.elementAt(album)).photos.elementAt(index);
                            selectedItem.id = albumPhoto.id;
                            photoItem = null;
                        }
                        // A photo already in SelectionStore.selected is consumed at the bottom of
                        // the loop without changes.
                        if (SelectionStore.indexOf(SelectionStore.selected, selectedItem) < 0) {
                            int width = photoItem != null ? photoItem.width : 0;
                            int height = photoItem != null ? photoItem.height : 0;
                            int rotation = photoItem != null ? ImageUtils.getRotation(photoItem.path) : 0;
                            if (90 == rotation || 270 == rotation) {
                                int rawWidth = photoItem.width;
                                int rawHeight = photoItem.height;
                                if (rawWidth > rawHeight) {
                                    height = rawWidth;
                                    width = rawHeight;
                                }
                            }
                            long fileSize;
                            String extension;
                            String path;
                            if (selectedItem.source == 0) {
                                if (photoItem.width == 0 || photoItem.height == 0) {
                                    photoItem.loadDimensions();
                                    photoItem.orientation = BookUtils.readOrientation(photoItem.path);
                                }
                                extension = photoItem.extension;
                                path = photoItem.path;
                                fileSize = photoItem.fileSize;
                            } else {
                                width = albumPhoto.width;
                                height = albumPhoto.height;
                                extension = albumPhoto.extension;
                                String thumbPath = PathConstants.albumDirs[selectedItem.source] + albumPhoto.name;
                                path = albumPhoto.path;
                                // The album thumbnail download starts as a separate task and is
                                // not awaited; the fixed fileSize equals the 30 MiB limit, so the
                                // size test passes.
                                new DesignSaveTask(bigPrintSelectImageActivity, albumPhoto.url, StringUtils.joinPath(thumbPath, "_.jpg"), 23).execute(new Void[0]);
                                fileSize = 31457280L;
                            }
                            if (width < 0 || height < 0) {
                                extension = "UNKNOWN";
                            }
                            int found = 0;
                            int row = 0;
                            int column = 0;
                            // First free slot in row-major order; if none is free, row and column
                            // stay 0.
                            for (int i = 0; i < bigPrintSelectImageActivity.selectStatus.size(); i++) {
                                for (int j = 0; j < ((ArrayList) bigPrintSelectImageActivity.selectStatus.get(i)).size(); j++) {
                                    if (!(Boolean) ((ArrayList) bigPrintSelectImageActivity.selectStatus.get(i)).get(j)) {
                                        row = i;
                                        column = j;
                                        found = 1;
                                        break;
                                    }
                                }
                                if (found != 0) {
                                    break;
                                }
                            }
                            ArrayList slotSizes = bigPrintSelectImageActivity.pageSizes;
                            int minWidth = ((ImageSize) ((ArrayList) slotSizes.get(row)).get(column)).width;
                            int minHeight = ((ImageSize) ((ArrayList) slotSizes.get(row)).get(column)).height;
                            // Force-fill mode adds small photos with the lowResolution flag
                            // instead of stopping. Only gallery photos get the selected flag.
                            if (bigPrintSelectImageActivity.forceFill) {
                                if (!(extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic") || extension.toLowerCase().equals("heif")) || width > 13000 || height > 13000 || fileSize > 31457280L) {
                                    bigPrintSelectImageActivity.pendingAddCount--;
                                    continue;
                                }
                                if (selectedItem.source == 0) {
                                    photoItem.selected = true;
                                }
                                if (width < minWidth || height < minHeight) {
                                    selectedItem.lowResolution = true;
                                }
                                selectedItem.page = row;
                                selectedItem.slot = column;
                                ArrayList selected = SelectionStore.selected;
                                selected.add(selectedItem);
                                ((ArrayList) bigPrintSelectImageActivity.selectStatus.get(row)).set(column, Boolean.TRUE);
                                bigPrintSelectImageActivity.pendingAddCount--;
                                // Returns as soon as the selection reaches requiredPhotoCount,
                                // leaving any remaining pendingAddCount as it is.
                                if (selected.size() == bigPrintSelectImageActivity.requiredPhotoCount) {
                                    return null;
                                }
                                continue;
                            }
                            // Same format, 13000-pixel and 30 MiB limits as the other selection
                            // loops.
                            if (!(extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic") || extension.toLowerCase().equals("heif")) || width > 13000 || height > 13000 || fileSize > 31457280L) {
                                bigPrintSelectImageActivity.pendingAddCount--;
                                continue;
                            }
                            // Photos that meet the slot's minimum are added directly; the
                            // lowResolution test inside cannot be true on this path.
                            if (width >= minWidth && height >= minHeight) {
                                if (selectedItem.source == 0) {
                                    photoItem.selected = true;
                                }
                                if (width < minWidth || height < minHeight) {
                                    selectedItem.lowResolution = true;
                                }
                                selectedItem.page = row;
                                selectedItem.slot = column;
                                ArrayList selected = SelectionStore.selected;
                                selected.add(selectedItem);
                                ((ArrayList) bigPrintSelectImageActivity.selectStatus.get(row)).set(column, Boolean.TRUE);
                                bigPrintSelectImageActivity.pendingAddCount--;
                                if (selected.size() == bigPrintSelectImageActivity.requiredPhotoCount) {
                                    return null;
                                }
                                continue;
                            }
                            // Only a photo below the slot's minimum reaches here. The run stops
                            // with pendingAddCount unchanged, and onPostExecute shows the event
                            // when photo is set.
                            imageSelectEvent.photo = photoItem;
                            imageSelectEvent.requiredWidth = minWidth;
                            imageSelectEvent.requiredHeight = minHeight;
                            imageSelectEvent.imageWidth = width;
                            imageSelectEvent.imageHeight = height;
                            imageSelectEvent.paths.add(path);
                            imageSelectEvent.qualities.add("LOW");
                            return null;
                        }
                        bigPrintSelectImageActivity.pendingAddCount--;
                    }
                    return null;
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        // Runs on the UI thread with the null that doInBackground returned; each branch works from
        // result and the host's fields instead of obj.
        BaseActivity host = this.activity;
        switch (this.taskType) {
            // Dismisses the progress dialog first, so it closes even when the render failed.
            case 0: {
                super.onPostExecute((Void) obj);
                PhotoSettingActivity photoSettingActivity = (PhotoSettingActivity) host;
                Dialog dialog = photoSettingActivity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Bitmap bitmap = (Bitmap) this.result;
                // A null result means the render threw or ran out of memory; a recycled bitmap
                // cannot be drawn. In both cases the previous preview stays.
                if (bitmap != null && !bitmap.isRecycled()) {
                    photoSettingActivity.previewImage.setImageBitmap((Bitmap) this.result);
                }
                return;
            }
            // The save popup is dismissed and result cleared, then a ChoiceDialogEvent is shown
            // with a dismiss listener attached after show.
            case 1:
                super.onPostExecute((Void) obj);
                ((PopupDialog) this.result).dismiss();
                this.result = null;
                if (!isCancelled()) {
                    Dialog choiceDialogEvent = new ChoiceDialogEvent((PhotoSettingActivity) host);
                    choiceDialogEvent.show();
                    choiceDialogEvent.setOnDismissListener(new DialogDismissListener(this, 11));
                }
                return;
            case 2: {
                super.onPostExecute((Void) obj);
                PhotoSettingActivity squareActivity = (PhotoSettingActivity) host;
                Dialog dialog = squareActivity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Bitmap bitmap = (Bitmap) this.result;
                if (bitmap != null && !bitmap.isRecycled()) {
                    squareActivity.previewImage.setImageBitmap((Bitmap) this.result);
                }
                return;
            }
            // Same as type 1; only the dismiss-listener code differs.
            case 3:
                super.onPostExecute((Void) obj);
                ((PopupDialog) this.result).dismiss();
                this.result = null;
                if (!isCancelled()) {
                    Dialog choiceDialogEvent = new ChoiceDialogEvent((PhotoSettingActivity) host);
                    choiceDialogEvent.show();
                    choiceDialogEvent.setOnDismissListener(new DialogDismissListener(this, 12));
                }
                return;
            case 4: {
                super.onPostExecute((Void) obj);
                PhotoSettingActivity walletActivity = (PhotoSettingActivity) host;
                Dialog dialog = walletActivity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Bitmap bitmap = (Bitmap) this.result;
                if (bitmap != null && !bitmap.isRecycled()) {
                    walletActivity.previewImage.setImageBitmap((Bitmap) this.result);
                }
                return;
            }
            // Design lists that are null or empty count as a failed load. The popup is closed in
            // both outcomes, before either the toast or the dialog.
            case 5: {
                if (!isCancelled()) {
                    ((PopupDialog) this.result).dismiss();
                    Boolean bool = Boolean.TRUE;
                    StickerDesignSelectActivity stickerDesignSelectActivity = (StickerDesignSelectActivity) host;
                    ArrayList designs = stickerDesignSelectActivity.designs;
                    if (designs == null || designs.size() == 0) {
                        bool = Boolean.FALSE;
                    }
                    if (!bool.booleanValue()) {
                        // The Korean toast text tells the user the network is unstable and asks
                        // them to check the connection.
                        Toast.makeText(stickerDesignSelectActivity, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        // onPostExecute already runs on the UI thread, so runOnUiThread executes
                        // ShowDialogRunnable immediately rather than posting it.
                        stickerDesignSelectActivity.runOnUiThread(new fenralix.app.sticker.ShowDialogRunnable(this));
                    }
                }
                return;
            }
            case 6: {
                StickerSelectImageActivity stickerSelectImageActivity = (StickerSelectImageActivity) host;
                // The loading overlay is hidden and any pending message with code 0 is removed
                // from mainHandler before the result is shown.
                stickerSelectImageActivity.findViewById(R.id.layoutLoading).setVisibility(View.GONE);
                stickerSelectImageActivity.mainHandler.removeMessages(0);
                ImageSelectEvent imageSelectEvent = (ImageSelectEvent) this.result;
                // The size warning appears only when the loop stopped on a small photo and set
                // photo on the event.
                if (imageSelectEvent.photo != null) {
                    imageSelectEvent.show();
                }
                // Finishing happens only when the queue is empty or the selection is full. A run
                // stopped by a small photo leaves pendingCount above 0, so the refresh below waits
                // for a later run.
                if (stickerSelectImageActivity.pendingCount == 0 || SelectionStore.selected.size() == stickerSelectImageActivity.maxPhotoCount) {
                    stickerSelectImageActivity.forceFillFlag = false;
                    // Re-checks the header of the first photo of the group; the group's children
                    // must not be empty here.
                    int header = ((GalleryItem) stickerSelectImageActivity.groupItems.get((Integer) stickerSelectImageActivity.pendingItem.children.get(0))).headerIndex;
                    // Only a non-negative headerIndex is passed to updateGroupChecked.
                    if (header >= 0) {
                        stickerSelectImageActivity.updateGroupChecked(header);
                    }
                    stickerSelectImageActivity.updateGroupAdapter();
                    // In grid mode the preview page and its adapter are refreshed; otherwise the
                    // selected list is.
                    if (stickerSelectImageActivity.gridViewMode) {
                        stickerSelectImageActivity.showPreviewPage(stickerSelectImageActivity.currentPage);
                        stickerSelectImageActivity.updatePreviewAdapter();
                    } else {
                        stickerSelectImageActivity.updateSelectedList();
                    }
                }
                return;
            }
            case 7: {
                if (!isCancelled()) {
                    ((PopupDialog) this.result).dismiss();
                    Boolean bool = Boolean.TRUE;
                    TumblerDesignSelectActivity tumblerDesignSelectActivity = (TumblerDesignSelectActivity) host;
                    ArrayList designs = tumblerDesignSelectActivity.designs;
                    if (designs == null || designs.size() == 0) {
                        bool = Boolean.FALSE;
                    }
                    if (!bool.booleanValue()) {
                        Toast.makeText(tumblerDesignSelectActivity, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        tumblerDesignSelectActivity.runOnUiThread(new fenralix.app.tumbler.ShowDialogRunnable(this));
                    }
                }
                return;
            }
            case 8:
                super.onPostExecute((Void) obj);
                ((PopupDialog) this.result).dismiss();
                this.result = null;
                if (!isCancelled()) {
                    // The tumbler save ends with a ResultEvent2 instead of the ChoiceDialogEvent
                    // used by the photo print saves.
                    Dialog resultEvent2 = new ResultEvent2((TumblerEditActivity) host);
                    resultEvent2.show();
                    resultEvent2.setOnDismissListener(new DialogDismissListener(this, 22));
                }
                return;
            case 9: {
                super.onPostExecute((Void) obj);
                TumblerEditActivity tumblerEditActivity = (TumblerEditActivity) host;
                Dialog dialog = tumblerEditActivity.previewDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Bitmap bitmap = (Bitmap) this.result;
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The tumbler preview bitmap replaces the image only when it exists and has
                    // not been recycled.
                    tumblerEditActivity.previewImage.setImageBitmap((Bitmap) this.result);
                }
                return;
            }
            case 10: {
                if (!isCancelled()) {
                    ((PopupDialog) this.result).dismiss();
                    Boolean bool = Boolean.TRUE;
                    XbannerDesignSelectActivity xbannerDesignSelectActivity = (XbannerDesignSelectActivity) host;
                    ArrayList designs = xbannerDesignSelectActivity.designs;
                    if (designs == null || designs.size() == 0) {
                        bool = Boolean.FALSE;
                    }
                    if (!bool.booleanValue()) {
                        Toast.makeText(xbannerDesignSelectActivity, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        xbannerDesignSelectActivity.runOnUiThread(new fenralix.app.xbanner.ShowDialogRunnable(this));
                    }
                }
                return;
            }
            case 11:
                super.onPostExecute((Void) obj);
                ((PopupDialog) this.result).dismiss();
                this.result = null;
                if (!isCancelled()) {
                    // Same finish as the tumbler save, with the X-banner activity as host.
                    Dialog resultEvent2 = new ResultEvent2((XbannerEditActivity) host);
                    resultEvent2.show();
                    resultEvent2.setOnDismissListener(new DialogDismissListener(this, 23));
                }
                return;
            case 12: {
                super.onPostExecute((Void) obj);
                XbannerEditActivity xbannerEditActivity = (XbannerEditActivity) host;
                Dialog dialog = xbannerEditActivity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Bitmap bitmap = (Bitmap) this.result;
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The X-banner render is shown under the same null and recycled checks as the
                    // other previews.
                    xbannerEditActivity.previewImage.setImageBitmap((Bitmap) this.result);
                }
                return;
            }
            case 13: {
                AiroSelectImageActivity airoSelectImageActivity = (AiroSelectImageActivity) host;
                airoSelectImageActivity.findViewById(R.id.layoutLoading).setVisibility(View.GONE);
                airoSelectImageActivity.reloadHandler.removeMessages(0);
                // Same finish as the sticker selection, except that the Airo cap is the fixed 100
                // rather than an activity field.
                ImageSelectEvent imageSelectEvent = (ImageSelectEvent) this.result;
                if (imageSelectEvent.photo != null) {
                    imageSelectEvent.show();
                }
                // The Airo selection ends when the queue is empty or 100 photos are selected;
                // selectAllMode is then switched off and the views refreshed.
                if (airoSelectImageActivity.pendingCount == 0 || SelectionStore.selected.size() == 100) {
                    airoSelectImageActivity.selectAllMode = false;
                    int header = ((GalleryItem) airoSelectImageActivity.displayItems.get((Integer) airoSelectImageActivity.pendingFolder.children.get(0))).headerIndex;
                    if (header >= 0) {
                        airoSelectImageActivity.updateFolderCheck(header);
                    }
                    airoSelectImageActivity.updateView();
                }
                return;
            }
            case 14: {
                super.onPostExecute((Void) obj);
                AluminumEditActivity aluminumEditActivity = (AluminumEditActivity) host;
                Dialog dialog = aluminumEditActivity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // "layout" refreshes the layout and background; any other string refreshes only
                // the options. Both paths then re-render through type 15.
                if (((String) this.result).equals("layout")) {
                    aluminumEditActivity.updateLayout();
                    aluminumEditActivity.updateBackground();
                } else {
                    aluminumEditActivity.updateOptions();
                }
                // A new task object is needed because an AsyncTask instance can run only once;
                // type 15 shows loadingDialog again for the render.
                new PhotoProcessTask(aluminumEditActivity, 15).execute(new Void[0]);
                return;
            }
            case 15: {
                super.onPostExecute((Void) obj);
                AluminumEditActivity aluminumEditActivity = (AluminumEditActivity) host;
                Dialog dialog = aluminumEditActivity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Bitmap bitmap = (Bitmap) this.result;
                if (bitmap != null && !bitmap.isRecycled()) {
                    aluminumEditActivity.previewImage.setImageBitmap((Bitmap) this.result);
                }
                // After the new preview is set, the canvas is refreshed with -1 as the second
                // argument.
                AluminumEditActivity.refreshCanvas(aluminumEditActivity, -1);
                return;
            }
            case 16: {
                if (!isCancelled()) {
                    ((PopupDialog) this.result).dismiss();
                    AluminumFrameOptionActivity aluminumFrameOptionActivity = (AluminumFrameOptionActivity) host;
                    // A user who is not logged in is sent to LoginActivity for a result, with
                    // request code 1 and the reqresult extra set to true. Only a logged-in user
                    // moves on to photo selection.
                    if (!BookUtils.isLoggedIn(aluminumFrameOptionActivity.getApplicationContext())) {
                        Intent intent = new Intent(aluminumFrameOptionActivity.getApplicationContext(), LoginActivity.class);
                        intent.putExtra("reqresult", true);
                        aluminumFrameOptionActivity.startActivityForResult(intent, 1);
                    } else {
                        // The prepared AluminumInfo travels under the AluminumFrame extra. This
                        // screen is finished, and overridePendingTransition(0, 0) turns off the
                        // switch animation.
                        Intent intent2 = new Intent(aluminumFrameOptionActivity, AluminumSelectImageActivity.class);
                        intent2.putExtra("AluminumFrame", aluminumFrameOptionActivity.aluminumInfo);
                        aluminumFrameOptionActivity.startActivity(intent2);
                        aluminumFrameOptionActivity.finish();
                        aluminumFrameOptionActivity.overridePendingTransition(0, 0);
                    }
                }
                return;
            }
            case 17: {
                AluminumSelectImageActivity aluminumSelectImageActivity = (AluminumSelectImageActivity) host;
                aluminumSelectImageActivity.findViewById(R.id.layoutLoading).setVisibility(View.GONE);
                aluminumSelectImageActivity.initHandler.removeMessages(0);
                ImageSelectEvent imageSelectEvent = (ImageSelectEvent) this.result;
                if (imageSelectEvent.photo != null) {
                    imageSelectEvent.show();
                }
                // Same finish condition as the other selection types, capped by
                // requiredPhotoCount.
                if (aluminumSelectImageActivity.pendingCount == 0 || SelectionStore.selected.size() == aluminumSelectImageActivity.requiredPhotoCount) {
                    aluminumSelectImageActivity.batchMode = false;
                    int header = ((GalleryItem) aluminumSelectImageActivity.displayItems.get((Integer) aluminumSelectImageActivity.pendingGroup.children.get(0))).headerIndex;
                    if (header >= 0) {
                        aluminumSelectImageActivity.refreshGroupChecked(header);
                    }
                    aluminumSelectImageActivity.refreshAdapter();
                    aluminumSelectImageActivity.updateSelectedBar();
                }
                return;
            }
            case 18: {
                super.onPostExecute((Void) obj);
                BigPrintEditActivity bigPrintEditActivity = (BigPrintEditActivity) host;
                Dialog dialog = bigPrintEditActivity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // For any type other than "background", refreshBackground runs, including
                // "option". Only "design" and "layout" also refresh the icons, so "background"
                // goes straight to the re-render.
                String type = (String) this.result;
                if (!type.equals("background")) {
                    bigPrintEditActivity.refreshBackground();
                }
                if (type.equals("design") || type.equals("layout")) {
                    bigPrintEditActivity.refreshIcons();
                }
                // Chains a type 20 task, which renders the big-print preview with the resources
                // just loaded.
                new PhotoProcessTask(bigPrintEditActivity, 20).execute(new Void[0]);
                return;
            }
            case 19:
                super.onPostExecute((Void) obj);
                ((PopupDialog) this.result).dismiss();
                this.result = null;
                if (!isCancelled()) {
                    Dialog resultEvent2 = new ResultEvent2((BigPrintEditActivity) host);
                    resultEvent2.show();
                    // The big-print save uses a DismissListener with code 0 instead of the
                    // DialogDismissListener of the other saves.
                    resultEvent2.setOnDismissListener(new DismissListener(this, 0));
                }
                return;
            case 20: {
                super.onPostExecute((Void) obj);
                BigPrintEditActivity bigPrintEditActivity = (BigPrintEditActivity) host;
                Dialog dialog = bigPrintEditActivity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Bitmap bitmap = (Bitmap) this.result;
                if (bitmap != null && !bitmap.isRecycled()) {
                    bigPrintEditActivity.previewImage.setImageBitmap((Bitmap) this.result);
                }
                return;
            }
            default: {
                BigPrintSelectImageActivity bigPrintSelectImageActivity = (BigPrintSelectImageActivity) host;
                bigPrintSelectImageActivity.findViewById(R.id.layoutLoading).setVisibility(View.GONE);
                bigPrintSelectImageActivity.loadHandler.removeMessages(0);
                ImageSelectEvent imageSelectEvent = (ImageSelectEvent) this.result;
                if (imageSelectEvent.photo != null) {
                    imageSelectEvent.show();
                }
                // Same finish as the other selection types: forceFill is cleared, the group check
                // is refreshed for a non-negative header, and the adapter and selected list are
                // updated.
                if (bigPrintSelectImageActivity.pendingAddCount == 0 || SelectionStore.selected.size() == bigPrintSelectImageActivity.requiredPhotoCount) {
                    bigPrintSelectImageActivity.forceFill = false;
                    int header = ((GalleryItem) bigPrintSelectImageActivity.folderItems.get((Integer) bigPrintSelectImageActivity.pendingGroup.children.get(0))).headerIndex;
                    if (header >= 0) {
                        bigPrintSelectImageActivity.refreshGroupCheck(header);
                    }
                    bigPrintSelectImageActivity.refreshAdapter();
                    bigPrintSelectImageActivity.updateSelectedList();
                }
                return;
            }
        }
    }

    /**
     * Saves the tumbler to the cart through CartStore's database, then writes two images: a scaled
     * mockup at the tumbler path, and the raw render as 01_preview.jpg in a folder named after the
     * cart id.
     */
    private final Object saveTumblerCart(Object[] objArr) {
        TumblerEditActivity tumblerEditActivity;
        CartStore cartStore = new CartStore(tumblerEditActivity = (TumblerEditActivity) this.activity);
        cartStore.openDatabase();
        // fromCart picks how an existing CART_INFO row is updated. When editing from the cart the
        // upload fields are copied back from loadCartItem; otherwise they are reset.
        if (tumblerEditActivity.fromCart) {
            PrintItem printItem = TumblerEditActivity.cartItem;
            long cartIdx = tumblerEditActivity.cartIdx;
            ProductStickerItem productStickerItem = tumblerEditActivity.product;
            ArrayList files = tumblerEditActivity.photoFiles;
            // A cartIdx below 1 inserts a new CART_INFO row, whose id becomes cartIdx, and logs
            // add-to-cart with the sale price through CartStore.
            if (cartIdx < 1) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("edit_date", DataUtils.putCountAndType(1, contentValues, "count", 22, "type"));
                contentValues.put("user_no", ImageUtils.getUserId(tumblerEditActivity).toLowerCase());
                cartIdx = cartStore.database.insert("CART_INFO", null, contentValues);
                cartStore.logAddToCart(productStickerItem.productInfo.salePrice);
            } else {
                ContentValues contentValues2 = new ContentValues();
                PrintItem loadCartItem = BookUtils.loadCartItem(tumblerEditActivity, printItem);
                contentValues2.put("upload_status", Integer.valueOf(loadCartItem.pageIndexA));
                contentValues2.put("basket_no", loadCartItem.nameLine1);
                contentValues2.put("server_no", loadCartItem.nameLine2);
                // putWithEditDate is given url_path with the cart item's third name line, together
                // with the edit_date key.
                DataUtils.putWithEditDate(contentValues2, "url_path", loadCartItem.nameLine3, "edit_date");
                cartStore.database.update("CART_INFO", contentValues2, StringUtils.whereClause(cartIdx, "idx="), null);
            }
            // TUMBLER_INFO values start from DataUtils.queryFirst for this cart, are overwritten
            // with the product's size, category, option, paper, name, price, xml, photo count and
            // book content, and are then inserted.
            ContentValues queryFirst = DataUtils.queryFirst(cartStore.database, "TUMBLER_INFO", StringUtils.whereClause(cartIdx, "cartidx ="), null);
            queryFirst.put("cartidx", Long.valueOf(cartIdx));
            queryFirst.put("size", productStickerItem.productInfo.sizeCode);
            queryFirst.put("category_code", productStickerItem.productInfo.category);
            queryFirst.put("option", Integer.valueOf(productStickerItem.option));
            queryFirst.put("paper", productStickerItem.paper);
            queryFirst.put("name", productStickerItem.productInfo.name);
            queryFirst.put("saleprice", Integer.valueOf(productStickerItem.productInfo.salePrice));
            queryFirst.put("xml", productStickerItem.xml);
            queryFirst.put("photocnt", Integer.valueOf(productStickerItem.photoCount));
            queryFirst.put("book_content", productStickerItem.productInfo.bookContent);
            cartStore.database.insert("TUMBLER_INFO", null, queryFirst);
            // Earlier file rows for the cart are deleted so the insert loop leaves exactly one row
            // per current photo.
            cartStore.database.delete("TUMBLER_FILE", StringUtils.whereClause(cartIdx, "cartidx ="), null);
            // The rows hold the same columns as the X-banner file rows: rotation, image edges,
            // crop edges, nine matrix values and the edit flag.
            for (int index = 0; index < files.size(); index++) {
                ContentValues fileValues = new ContentValues();
                fileValues.put("cartidx", Long.valueOf(cartIdx));
                fileValues.put("thumbnailId", Long.valueOf(((PhotoFile) files.get(index)).thumbnailId));
                fileValues.put("filepath", ((PhotoFile) files.get(index)).getPath());
                fileValues.put("isedit",
                        Boolean.valueOf(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(
                        ((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(
                        ((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(
                        ((PhotoFile) DataUtils.putInt(((PhotoFile) files.get(index)).rotation,
                        fileValues, "rotation", files, index)).imageLeft, fileValues, "imageleft", files, index)).imageRight, fileValues, "imageright", files, index)).imageTop,
                        fileValues, "imagetop", files, index)).imageBottom, fileValues, "imagebottom", files, index)).cropLeft, fileValues, "cropleft", files, index)).cropRight,
                        fileValues, "cropright", files, index)).cropTop, fileValues, "croptop", files, index)).cropBottom, fileValues, "cropbottom", files, index)).matrixValues[0],
                        fileValues, "matrixvalue0", files, index)).matrixValues[1], fileValues, "matrixvalue1", files, index)).matrixValues[2], fileValues, "matrixvalue2", files, index)).matrixValues[3],
                        fileValues, "matrixvalue3", files, index)).matrixValues[4], fileValues, "matrixvalue4", files, index)).matrixValues[5], fileValues, "matrixvalue5", files, index)).matrixValues[6],
                        fileValues, "matrixvalue6", files, index)).matrixValues[7], fileValues, "matrixvalue7", files, index)).matrixValues[8], fileValues, "matrixvalue8", files, index)).isEdit));
                cartStore.database.insert("TUMBLER_FILE", null, fileValues);
            }
            // Stored back so a second save from this screen goes to the update path.
            tumblerEditActivity.cartIdx = cartIdx;
        } else {
            long cartIdx = tumblerEditActivity.cartIdx;
            ProductStickerItem productStickerItem = tumblerEditActivity.product;
            ArrayList files = tumblerEditActivity.photoFiles;
            if (cartIdx < 1) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("edit_date", DataUtils.putCountAndType(1, contentValues, "count", 22, "type"));
                contentValues.put("user_no", ImageUtils.getUserId(tumblerEditActivity).toLowerCase());
                cartIdx = cartStore.database.insert("CART_INFO", null, contentValues);
                cartStore.logAddToCart(productStickerItem.productInfo.salePrice);
            } else {
                ContentValues contentValues2 = new ContentValues();
                // A save that did not come from the cart sets upload_status to 0 and clears
                // basket_no, server_no and url_path, so the item is treated as not uploaded.
                ValueHelper.putIntAndString(0, contentValues2, "upload_status", "basket_no", "");
                contentValues2.put("server_no", "");
                contentValues2.put("url_path", "");
                contentValues2.put("edit_date", BookUtils.currentDate());
                cartStore.database.update("CART_INFO", contentValues2, StringUtils.whereClause(cartIdx, "idx="), null);
            }
            ContentValues queryFirst = DataUtils.queryFirst(cartStore.database, "TUMBLER_INFO", StringUtils.whereClause(cartIdx, "cartidx ="), null);
            queryFirst.put("cartidx", Long.valueOf(cartIdx));
            queryFirst.put("size", productStickerItem.productInfo.sizeCode);
            queryFirst.put("category_code", productStickerItem.productInfo.category);
            queryFirst.put("option", Integer.valueOf(productStickerItem.option));
            queryFirst.put("paper", productStickerItem.paper);
            queryFirst.put("name", productStickerItem.productInfo.name);
            queryFirst.put("saleprice", Integer.valueOf(productStickerItem.productInfo.salePrice));
            queryFirst.put("xml", productStickerItem.xml);
            queryFirst.put("photocnt", Integer.valueOf(productStickerItem.photoCount));
            queryFirst.put("book_content", productStickerItem.productInfo.bookContent);
            // This branch also writes the data column from CartStore.tumblerData; the fromCart
            // branch does not set it.
            queryFirst.put("data", CartStore.tumblerData(productStickerItem));
            cartStore.database.insert("TUMBLER_INFO", null, queryFirst);
            cartStore.database.delete("TUMBLER_FILE", StringUtils.whereClause(cartIdx, "cartidx ="), null);
            for (int index = 0; index < files.size(); index++) {
                ContentValues fileValues = new ContentValues();
                fileValues.put("cartidx", Long.valueOf(cartIdx));
                fileValues.put("thumbnailId", Long.valueOf(((PhotoFile) files.get(index)).thumbnailId));
                fileValues.put("filepath", ((PhotoFile) files.get(index)).getPath());
                fileValues.put("isedit",
                        Boolean.valueOf(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(
                        ((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(
                        ((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(
                        ((PhotoFile) DataUtils.putInt(((PhotoFile) files.get(index)).rotation,
                        fileValues, "rotation", files, index)).imageLeft, fileValues, "imageleft", files, index)).imageRight, fileValues, "imageright", files, index)).imageTop,
                        fileValues, "imagetop", files, index)).imageBottom, fileValues, "imagebottom", files, index)).cropLeft, fileValues, "cropleft", files, index)).cropRight,
                        fileValues, "cropright", files, index)).cropTop, fileValues, "croptop", files, index)).cropBottom, fileValues, "cropbottom", files, index)).matrixValues[0],
                        fileValues, "matrixvalue0", files, index)).matrixValues[1], fileValues, "matrixvalue1", files, index)).matrixValues[2], fileValues, "matrixvalue2", files, index)).matrixValues[3],
                        fileValues, "matrixvalue3", files, index)).matrixValues[4], fileValues, "matrixvalue4", files, index)).matrixValues[5], fileValues, "matrixvalue5", files, index)).matrixValues[6],
                        fileValues, "matrixvalue6", files, index)).matrixValues[7], fileValues, "matrixvalue7", files, index)).matrixValues[8], fileValues, "matrixvalue8", files, index)).isEdit));
                cartStore.database.insert("TUMBLER_FILE", null, fileValues);
            }
            tumblerEditActivity.cartIdx = cartIdx;
        }
        // the row's price: the sale price its record keeps (saleprice)
        cartStore.setPrice(tumblerEditActivity.cartIdx, tumblerEditActivity.product.productInfo.salePrice);
        // The store is closed before the render, after setPrice has written the sale price for the
        // final cartIdx.
        cartStore.close();
        try {
            // The tumbler is rendered and passed to renderTumblerMockup with the size code; the
            // mockup, scaled to 800 on its longer side when needed, goes to getTumblerPath.
            Bitmap bitmap = BookUtils.renderTumblerMockup(tumblerEditActivity, BookUtils.renderTumbler(tumblerEditActivity.product, tumblerEditActivity.photoFiles), tumblerEditActivity.product.productInfo.sizeCode);
            if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 800) {
                bitmap = ImageUtils.scaleBitmap(800, bitmap);
            }
            File file = new File(BookUtils.getTumblerPath(tumblerEditActivity.cartIdx));
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            bitmap.compress(format, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The tumbler is rendered a second time and written without scaling to the cart's own
            // folder, which ensureDir creates first.
            Bitmap preview = BookUtils.renderTumbler(tumblerEditActivity.product, tumblerEditActivity.photoFiles);
            String previewDir = PathConstants.baseDir + String.valueOf(tumblerEditActivity.cartIdx);
            BookUtils.ensureDir(previewDir);
            File file2 = new File(previewDir + "/01_preview.jpg");
            FileOutputStream fileOutputStream2 = new FileOutputStream(file2);
            preview.compress(format, 100, fileOutputStream2);
            fileOutputStream2.flush();
            fileOutputStream2.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Downloads the X-banner category XML, turns each category element into a BookPage, and groups
     * the activity's designs by matching size. It fills categories and designGroups in step.
     */
    private final Object loadXbannerCategories(Object[] objArr) {
        XbannerDesignSelectActivity xbannerDesignSelectActivity = (XbannerDesignSelectActivity) this.activity;
        // Designs are replaced and groups cleared before the download, so when the category file
        // cannot be read the screen ends up with designs but no categories or groups.
        xbannerDesignSelectActivity.designs = r0_2.z(xbannerDesignSelectActivity);
        ArrayList designGroups = xbannerDesignSelectActivity.designGroups;
        designGroups.clear();
        ImageUtils.checkNetwork(xbannerDesignSelectActivity);
        ArrayList categories = new ArrayList();
        InputStream inputStream = null;
        try {
            inputStream = ImageUtils.openStream("https://files.photoprint.example//download/xbanner_s2/category_s1.xml");
            // A null stream skips parsing and leaves categories empty; IO, parser and SAX errors
            // are caught and printed with the same outcome.
            if (inputStream != null) {
                NodeList childNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement().getChildNodes();
                for (int i = 0; i < childNodes.getLength(); i++) {
                    // Node type 1 is the DOM element type. Only the root's category_list elements
                    // are searched, and within them only category elements.
                    if (childNodes.item(i).getNodeType() == 1 && childNodes.item(i).getNodeName().equals("category_list")) {
                        NodeList childNodes2 = childNodes.item(i).getChildNodes();
                        for (int j = 0; j < childNodes2.getLength(); j++) {
                            if (childNodes2.item(j).getNodeType() == 1 && childNodes2.item(j).getNodeName().equals("category")) {
                                BookPage bookPage = new BookPage();
                                NodeList childNodes3 = childNodes2.item(j).getChildNodes();
                                // Each child tag fills one BookPage field: type, size, name,
                                // btn_on and btn_out. Unknown tags are ignored, and a missing tag
                                // leaves that field unset.
                                for (int k = 0; k < childNodes3.getLength(); k++) {
                                    Node item = childNodes3.item(k);
                                    if (item.getNodeType() == 1 && item.getNodeName().equals("type")) {
                                        bookPage.type = item.getTextContent();
                                    } else if (item.getNodeType() == 1 && item.getNodeName().equals("size")) {
                                        bookPage.size = item.getTextContent();
                                    } else if (item.getNodeType() == 1 && item.getNodeName().equals("name")) {
                                        bookPage.name = item.getTextContent();
                                    } else if (item.getNodeType() == 1 && item.getNodeName().equals("sort")) {
                                        Integer.parseInt(item.getTextContent());
                                    } else if (item.getNodeType() == 1 && item.getNodeName().equals("btn_on")) {
                                        bookPage.btnOn = item.getTextContent();
                                    } else if (item.getNodeType() == 1 && item.getNodeName().equals("btn_out")) {
                                        bookPage.btnOut = item.getTextContent();
                                    }
                                }
                                // Every category element becomes an entry, in document order,
                                // which sets the order of designGroups below.
                                categories.add(bookPage);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // The stream is closed after both success and caught failures, since the catch blocks do
        // not return.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        xbannerDesignSelectActivity.categories = categories;
        // Same grouping as the tumbler list: group i holds designs whose size equals category i's
        // size, and each matched design gets that category's name.
        Iterator it = categories.iterator();
        while (it.hasNext()) {
            BookPage category = (BookPage) it.next();
            ArrayList group = new ArrayList();
            Iterator it2 = xbannerDesignSelectActivity.designs.iterator();
            while (it2.hasNext()) {
                DesignInfo designInfo = (DesignInfo) it2.next();
                if (category.size.equals(designInfo.size)) {
                    designInfo.category = category.name;
                    group.add(designInfo);
                }
            }
            designGroups.add(group);
        }
        return null;
    }

    /**
     * Airo photo selection. Unlike the other selection loops there are no pages or slots: photos
     * are appended up to a fixed 100, checked against the activity's maxWidth and maxHeight, and
     * no DesignSaveTask is started.
     */
    private final Object loadAiroSelectedImages(Object[] objArr) {
        ImageSelectEvent imageSelectEvent = (ImageSelectEvent) this.result;
        AiroSelectImageActivity airoSelectImageActivity = (AiroSelectImageActivity) this.activity;
        // A selection already at 100 skips the loop entirely.
        if (SelectionStore.selected.size() != 100) {
            while (airoSelectImageActivity.pendingCount > 0) {
                ArrayList positions = airoSelectImageActivity.pendingFolder.children;
                // Front-to-back walk through the queued children, driven by pendingCount as in the
                // sticker loop.
                int position = (Integer) positions.get(positions.size() - airoSelectImageActivity.pendingCount);
                int index = ((GalleryItem) airoSelectImageActivity.photoAdapter.getData().get(position)).index;
                SelectedItem selectedItem = new SelectedItem();
                int album = airoSelectImageActivity.sourceType;
                selectedItem.source = album;
                PhotoItem photoItem;
                PhotoItem2 albumPhoto;
                if (album == 0) {
                    photoItem = (PhotoItem) PhotoRepository.photos.elementAt(index);
                    selectedItem.id = photoItem.id;
                    albumPhoto = null;
                } else {
                    albumPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.albums.elementAt(album)).photos.elementAt(index);
                    selectedItem.id = albumPhoto.id;
                    photoItem = null;
                }
                ArrayList selected = SelectionStore.selected;
                // Duplicates fall to the else branch at the end, which only lowers pendingCount.
                if (SelectionStore.indexOf(selected, selectedItem) < 0) {
                    int width = photoItem != null ? photoItem.width : 0;
                    int height = photoItem != null ? photoItem.height : 0;
                    int rotation = photoItem != null ? ImageUtils.getRotation(photoItem.path) : 0;
                    if (90 == rotation || 270 == rotation) {
                        int rawWidth = photoItem.width;
                        int rawHeight = photoItem.height;
                        if (rawWidth > rawHeight) {
                            height = rawWidth;
                            width = rawHeight;
                        }
                    }
                    String path;
                    long fileSize;
                    String extension;
                    if (selectedItem.source == 0) {
                        if (photoItem.width == 0 || photoItem.height == 0) {
                            photoItem.loadDimensions();
                            photoItem.orientation = BookUtils.readOrientation(photoItem.path);
                        }
                        extension = photoItem.extension;
                        path = photoItem.path;
                        fileSize = photoItem.fileSize;
                    } else {
                        width = albumPhoto.width;
                        height = albumPhoto.height;
                        extension = albumPhoto.extension;
                        path = albumPhoto.path;
                        fileSize = 31457280L;
                    }
                    if (width < 0 || height < 0) {
                        extension = "UNKNOWN";
                    }
                    // The shorter side becomes width before comparing, so orientation does not
                    // matter. For example, 3000×2000 becomes width 2000 and height 3000, and is
                    // tested against maxWidth and maxHeight in that order.
                    if (width > height) {
                        int shorter = height;
                        height = width;
                        width = shorter;
                    }
                    // selectAllMode adds small photos with the lowResolution flag; otherwise the
                    // first small photo stops the run with pendingCount unchanged.
                    if (airoSelectImageActivity.selectAllMode) {
                        if (!(extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic") || extension.toLowerCase().equals("heif")) || width > 13000 || height > 13000 || fileSize > 31457280L) {
                            airoSelectImageActivity.pendingCount--;
                            continue;
                        }
                        if (selectedItem.source == 0) {
                            photoItem.selected = true;
                        }
                        if (width < airoSelectImageActivity.maxWidth || height < airoSelectImageActivity.maxHeight) {
                            selectedItem.lowResolution = true;
                        }
                        // The item is appended without page or slot values, since Airo selection
                        // does not track slots.
                        selected.add(selectedItem);
                        airoSelectImageActivity.pendingCount--;
                        if (selected.size() == 100) {
                            return null;
                        }
                    } else {
                        if (!(extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic") || extension.toLowerCase().equals("heif")) || width > 13000 || height > 13000 || fileSize > 31457280L) {
                            airoSelectImageActivity.pendingCount--;
                            continue;
                        }
                        // The event already holds maxWidth and maxHeight from onPreExecute; here
                        // it receives the photo, its normalized size, the path and the quality tag
                        // LOW.
                        if (width < airoSelectImageActivity.maxWidth || height < airoSelectImageActivity.maxHeight) {
                            imageSelectEvent.photo = photoItem;
                            imageSelectEvent.imageWidth = width;
                            imageSelectEvent.imageHeight = height;
                            imageSelectEvent.paths.add(path);
                            imageSelectEvent.qualities.add("LOW");
                            return null;
                        }
                        if (selectedItem.source == 0) {
                            photoItem.selected = true;
                        }
                        if (width < airoSelectImageActivity.maxWidth || height < airoSelectImageActivity.maxHeight) {
                            selectedItem.lowResolution = true;
                        }
                        selected.add(selectedItem);
                        airoSelectImageActivity.pendingCount--;
                        if (selected.size() == 100) {
                            return null;
                        }
                    }
                } else {
                    airoSelectImageActivity.pendingCount--;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Does work only when result is "layout". It fetches the layout file if missing, rebuilds the
     * static pageLayout's frames and icons from it, matches the photo list to the frame count, and
     * downloads the icons.
     */
    private final Object downloadAluminumResources(Object[] objArr) {
        if (((String) this.result).equals("layout")) {
            String layoutDir = PathConstants.aluminumLayoutDir;
            BookUtils.ensureDir(layoutDir);
            AluminumEditActivity aluminumEditActivity = (AluminumEditActivity) this.activity;
            String layoutFile = aluminumEditActivity.aluminumInfo.layout;
            // The layout is downloaded only when no local file exists under that name, so a cached
            // file is reused.
            if (!new File(StringUtils.joinPath(layoutDir, layoutFile)).exists()) {
                ImageUtils.checkNetwork(aluminumEditActivity);
                DataUtils.checkFileDownload(layoutDir, layoutFile, "https://files.photoprint.example//download/aluminum_s1/layout/" + layoutFile);
            }
            PageLayout pageLayout = AluminumEditActivity.pageLayout;
            String layoutName = aluminumEditActivity.aluminumInfo.layout;
            int iconIndex = 0;
            try {
                // Frames and icons are cleared before parsing, so the layout always reflects only
                // the newly loaded file.
                pageLayout.layoutFile = layoutName;
                ArrayList frames = pageLayout.frames;
                frames.clear();
                ArrayList icons = pageLayout.icons;
                icons.clear();
                DocumentBuilder newDocumentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // With an empty layout name nothing is parsed, frames stays empty, and photoCount
                // below becomes 0.
                if (!pageLayout.layoutFile.isEmpty()) {
                    pageLayout.document = newDocumentBuilder.parse(new FileInputStream(PathConstants.aluminumLayoutDir + pageLayout.layoutFile));
                    NodeList childNodes = pageLayout.document.getDocumentElement().getChildNodes();
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        Node item = childNodes.item(i);
                        // Uses the first book element and the first page inside it; later books or
                        // pages are ignored.
                        if (item.getNodeType() == 1 && item.getNodeName().equals("book")) {
                            NodeList childNodes2 = item.getChildNodes();
                            for (int j = 0; j < childNodes2.getLength(); j++) {
                                Node item2 = childNodes2.item(j);
                                if (item2.getNodeType() == 1 && item2.getNodeName().equals("page")) {
                                    pageLayout.page = item2;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    NodeList childNodes3 = pageLayout.page.getChildNodes();
                    for (int i = 0; i < childNodes3.getLength(); i++) {
                        Node item3 = childNodes3.item(i);
                        if (item3.getNodeType() == 1) {
                            // imageFrame elements become FrameCells in document order. image
                            // elements with src res:icon become icons; other image elements are
                            // skipped.
                            if (item3.getNodeName().equals("imageFrame")) {
                                frames.add(new FrameCell(pageLayout, item3));
                            }
                            if (item3.getNodeName().equals("image") && item3.getAttributes().getNamedItem("src").getTextContent().equals("res:icon")) {
                                icons.add(new AluminumIcon(item3));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
            // photoCount follows the number of frames just parsed, so a layout change changes how
            // many photos the product holds.
            aluminumEditActivity.aluminumInfo.photoCount = AluminumEditActivity.pageLayout.frames.size();
            // An empty photo list is left empty. Otherwise it is padded with nulls or trimmed from
            // the end to photoCount. For example, 3 frames with 5 files removes indexes 4 and 3,
            // and 3 frames with 1 file adds two nulls.
            if (!aluminumEditActivity.aluminumInfo.photoFiles.isEmpty()) {
                AluminumInfo aluminumInfo = aluminumEditActivity.aluminumInfo;
                if (aluminumInfo.photoCount > aluminumInfo.photoFiles.size()) {
                    for (int size = aluminumEditActivity.aluminumInfo.photoFiles.size(); size < aluminumEditActivity.aluminumInfo.photoCount; size++) {
                        aluminumEditActivity.aluminumInfo.photoFiles.add(null);
                    }
                }
                AluminumInfo aluminumInfo2 = aluminumEditActivity.aluminumInfo;
                if (aluminumInfo2.photoCount < aluminumInfo2.photoFiles.size()) {
                    for (int size2 = aluminumEditActivity.aluminumInfo.photoFiles.size() - 1; size2 >= aluminumEditActivity.aluminumInfo.photoCount; size2--) {
                        aluminumEditActivity.aluminumInfo.photoFiles.remove(size2);
                    }
                }
            }
            // Each non-null PhotoFile is converted with toImage and added to the layout's images;
            // null padding entries are skipped.
            Iterator it = aluminumEditActivity.aluminumInfo.photoFiles.iterator();
            while (it.hasNext()) {
                PhotoFile photoFile = (PhotoFile) it.next();
                if (photoFile != null) {
                    AluminumEditActivity.pageLayout.images.add(photoFile.toImage());
                }
            }
            // Each icon named in the layout is fetched with ImageUtils.downloadTo into the
            // aluminum icon directory when its local path does not pass the check.
            for (; iconIndex < AluminumEditActivity.pageLayout.icons.size(); iconIndex++) {
                AluminumIcon aluminumIcon = (AluminumIcon) AluminumEditActivity.pageLayout.icons.get(iconIndex);
                String iconPath = PathConstants.aluminumIconDir + aluminumIcon.fileName;
                ImageUtils.checkNetwork(aluminumEditActivity);
                String iconUrl = "https://files.photoprint.example//download/aluminum_s1/icon/" + aluminumIcon.fileName;
                if (!androidx.concurrent.futures.a_2.w(iconPath)) {
                    ImageUtils.downloadTo(iconUrl, iconPath);
                }
            }
        }
        return null;
    }

    /**
     * Prepares a new aluminum frame order from the option screen. It fetches the first background
     * entry's background and layout files, fills a new AluminumInfo from the chosen options,
     * builds the layout for the selection screen, and makes sure its background image is present.
     */
    private final Object prepareAluminumFrameOption(Object[] objArr) {
        String backgroundDir = PathConstants.aluminumBackgroundDir;
        AluminumFrameOptionActivity aluminumFrameOptionActivity = (AluminumFrameOptionActivity) this.activity;
        // Only entry 0 of design.backgrounds is used here and below, so the design must have at
        // least one background.
        String backgroundPath = backgroundDir + ((BackgroundItem) aluminumFrameOptionActivity.design.backgrounds.get(0)).background;
        if (!androidx.concurrent.futures.a_2.w(backgroundPath)) {
            ImageUtils.checkNetwork(aluminumFrameOptionActivity);
            ImageUtils.downloadTo("https://files.photoprint.example//download/aluminum_s1/background/"
                    + ((BackgroundItem) aluminumFrameOptionActivity.design.backgrounds.get(0)).background, backgroundPath);
        }
        String layoutPath = PathConstants.aluminumLayoutDir + ((BackgroundItem) aluminumFrameOptionActivity.design.backgrounds.get(0)).layout;
        if (!androidx.concurrent.futures.a_2.w(layoutPath)) {
            ImageUtils.checkNetwork(aluminumFrameOptionActivity);
            ImageUtils.downloadTo("https://files.photoprint.example//download/aluminum_s1/layout/"
                    + ((BackgroundItem) aluminumFrameOptionActivity.design.backgrounds.get(0)).layout, layoutPath);
        }
        (aluminumFrameOptionActivity.aluminumInfo = new AluminumInfo()).id = (int) System.currentTimeMillis();
        // The AluminumInfo created just above gets its id from the current time in milliseconds
        // cast to int. The cast keeps the low 32 bits, so the id can be negative.
        AluminumInfo aluminumInfo = aluminumFrameOptionActivity.aluminumInfo;
        // The chosen direction is stored as both direction and orientation on the new info.
        String direction = aluminumInfo.direction = aluminumFrameOptionActivity.direction;
        aluminumInfo.size = aluminumFrameOptionActivity.sizeOption.value;
        aluminumInfo.frameColor = aluminumFrameOptionActivity.frameColor;
        // 사진 고르기 화면은 크기 코드, 방향, 칸 수를 sizeCode, orientation, count 로 읽는다
        aluminumInfo.sizeCode = aluminumFrameOptionActivity.sizeCode;
        aluminumInfo.orientation = direction;
        // frameType is the position of selectedFrame in the frames list; List.indexOf gives -1
        // when it is absent.
        aluminumInfo.frameType = aluminumFrameOptionActivity.frames.indexOf(aluminumFrameOptionActivity.selectedFrame);
        aluminumInfo.photoCount = 0;
        DesignInfo design = aluminumFrameOptionActivity.design;
        aluminumInfo.layout = ((BackgroundItem) design.backgrounds.get(0)).layout;
        aluminumFrameOptionActivity.aluminumInfo.background = ((BackgroundItem) aluminumFrameOptionActivity.design.backgrounds.get(0)).background;
        aluminumFrameOptionActivity.aluminumInfo.deco = ((BackgroundItem) aluminumFrameOptionActivity.design.backgrounds.get(0)).deco;
        AluminumInfo aluminumInfo2 = aluminumFrameOptionActivity.aluminumInfo;
        aluminumInfo2.bookContent = aluminumFrameOptionActivity.design.bookContent;
        // The design path is built from the same size, color, direction and frame type that were
        // just stored on the info.
        aluminumInfo2.designPath = AluminumConfigDownloader.buildDesignPath(aluminumFrameOptionActivity, aluminumFrameOptionActivity.sizeOption.value, aluminumFrameOptionActivity.frameColor, direction, aluminumInfo2.frameType);
        AluminumInfo aluminumInfo3 = aluminumFrameOptionActivity.aluminumInfo;
        aluminumInfo3.design = aluminumFrameOptionActivity.design;
        // The built layout is stored in the static AluminumSelectImageActivity.pageLayout for the
        // next screen, and count takes its number of cells.
        PageLayout pageLayout = aluminumInfo3.createLayout();
        AluminumSelectImageActivity.pageLayout = pageLayout;
        aluminumInfo3.count = pageLayout.cells.size();
        String backgroundFile;
        // The background file name comes from the layout's background node; without a node it is
        // null.
        if (pageLayout.backgroundNode != null) {
            backgroundFile = pageLayout.backgroundFile;
        } else {
            backgroundFile = null;
        }
        // If the background image is not found locally, it is fetched through
        // FileFetcher.downloadToPath into the aluminum background directory.
        if (!new File(androidx.concurrent.futures.a_2.m(new StringBuilder(), PathConstants.aluminumBackgroundDir, backgroundFile)).exists()) {
            ImageUtils.checkNetwork(aluminumFrameOptionActivity);
            String backgroundUrl = "https://files.photoprint.example//download/aluminum_s1/background/" + backgroundFile;
            FileFetcher.downloadToPath(new StringBuilder(), PathConstants.aluminumBackgroundDir, backgroundFile, backgroundUrl);
        }
        return null;
    }

    /**
     * Aluminum photo selection, following the sticker loop slot by slot. Minimum sizes come from
     * sizeList's minWidth and minHeight, the cap is requiredPhotoCount and the mode is batchMode.
     */
    private final Object loadAluminumSelectedImages(Object[] objArr) {
        ImageSelectEvent imageSelectEvent = (ImageSelectEvent) this.result;
        AluminumSelectImageActivity aluminumSelectImageActivity = (AluminumSelectImageActivity) this.activity;
        if (SelectionStore.selected.size() != aluminumSelectImageActivity.requiredPhotoCount) {
            while (aluminumSelectImageActivity.pendingCount > 0) {
                ArrayList positions = aluminumSelectImageActivity.pendingGroup.children;
                // Front-to-back walk over the queued children, driven by pendingCount.
                int position = (Integer) positions.get(positions.size() - aluminumSelectImageActivity.pendingCount);
                int index = ((GalleryItem) aluminumSelectImageActivity.thumbnailAdapter.getData().get(position)).index;
                SelectedItem selectedItem = new SelectedItem();
                int album = aluminumSelectImageActivity.sourceType;
                selectedItem.source = album;
                PhotoItem photoItem;
                PhotoItem2 albumPhoto;
                if (album == 0) {
                    photoItem = (PhotoItem) PhotoRepository.photos.elementAt(index);
                    selectedItem.id = photoItem.id;
                    albumPhoto = null;
                } else {
                    albumPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.albums.elementAt(album)).photos.elementAt(index);
                    selectedItem.id = albumPhoto.id;
                    photoItem = null;
                }
                if (SelectionStore.indexOf(SelectionStore.selected, selectedItem) < 0) {
                    int width = photoItem != null ? photoItem.width : 0;
                    int height = photoItem != null ? photoItem.height : 0;
                    int rotation = photoItem != null ? ImageUtils.getRotation(photoItem.path) : 0;
                    if (90 == rotation || 270 == rotation) {
                        int rawWidth = photoItem.width;
                        int rawHeight = photoItem.height;
                        if (rawWidth > rawHeight) {
                            height = rawWidth;
                            width = rawHeight;
                        }
                    }
                    String extension;
                    long fileSize;
                    String path;
                    if (selectedItem.source == 0) {
                        if (photoItem.width == 0 || photoItem.height == 0) {
                            photoItem.loadDimensions();
                            photoItem.orientation = BookUtils.readOrientation(photoItem.path);
                        }
                        extension = photoItem.extension;
                        path = photoItem.path;
                        fileSize = photoItem.fileSize;
                    } else {
                        width = albumPhoto.width;
                        height = albumPhoto.height;
                        extension = albumPhoto.extension;
                        String thumbPath = PathConstants.albumDirs[selectedItem.source] + albumPhoto.name;
                        path = albumPhoto.path;
                        // The album thumbnail download runs as a separate, unawaited task;
                        // fileSize is fixed at the 30 MiB limit.
                        new DesignSaveTask(aluminumSelectImageActivity, albumPhoto.url, StringUtils.joinPath(thumbPath, "_.jpg"), 21).execute(new Void[0]);
                        fileSize = 31457280L;
                    }
                    if (width < 0 || height < 0) {
                        extension = "UNKNOWN";
                    }
                    int row = 0;
                    int column = 0;
                    int found = 0;
                    // First free slot in row-major order; row and column stay 0 when all slots are
                    // taken.
                    for (int i = 0; i < aluminumSelectImageActivity.selectStatus.size(); i++) {
                        for (int j = 0; j < ((ArrayList) aluminumSelectImageActivity.selectStatus.get(i)).size(); j++) {
                            if (!(Boolean) ((ArrayList) aluminumSelectImageActivity.selectStatus.get(i)).get(j)) {
                                row = i;
                                column = j;
                                found = 1;
                                break;
                            }
                        }
                        if (found != 0) {
                            break;
                        }
                    }
                    ArrayList slotSizes = aluminumSelectImageActivity.sizeList;
                    int minWidth = ((ImageSize) ((ArrayList) slotSizes.get(row)).get(column)).minWidth;
                    int minHeight = ((ImageSize) ((ArrayList) slotSizes.get(row)).get(column)).minHeight;
                    // batchMode accepts small photos and flags them lowResolution; otherwise the
                    // first small photo stops the run and fills the event.
                    if (aluminumSelectImageActivity.batchMode) {
                        // equalsIgnoreCase gives the same format test as the lower-case
                        // comparisons in the other loops.
                        if (!(extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) || width > 13000 || height > 13000 || fileSize > 31457280L) {
                            aluminumSelectImageActivity.pendingCount--;
                        } else {
                            if (selectedItem.source == 0) {
                                photoItem.selected = true;
                            }
                            if (width < minWidth || height < minHeight) {
                                selectedItem.lowResolution = true;
                            }
                            selectedItem.page = row;
                            selectedItem.slot = column;
                            ArrayList selected = SelectionStore.selected;
                            selected.add(selectedItem);
                            ((ArrayList) aluminumSelectImageActivity.selectStatus.get(row)).set(column, Boolean.TRUE);
                            aluminumSelectImageActivity.pendingCount--;
                            // Stops once the selection reaches requiredPhotoCount, leaving any
                            // remaining pendingCount as it is.
                            if (selected.size() == aluminumSelectImageActivity.requiredPhotoCount) {
                                return null;
                            }
                        }
                    } else {
                        if (!(extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) || width > 13000 || height > 13000 || fileSize > 31457280L) {
                            aluminumSelectImageActivity.pendingCount--;
                            continue;
                        }
                        // The run stops here with pendingCount unchanged, so the same photo heads
                        // the queue on a later run.
                        if (width < minWidth || height < minHeight) {
                            imageSelectEvent.photo = photoItem;
                            imageSelectEvent.requiredWidth = minWidth;
                            imageSelectEvent.requiredHeight = minHeight;
                            imageSelectEvent.imageWidth = width;
                            imageSelectEvent.imageHeight = height;
                            imageSelectEvent.paths.add(path);
                            imageSelectEvent.qualities.add("LOW");
                            return null;
                        }
                        if (selectedItem.source == 0) {
                            photoItem.selected = true;
                        }
                        if (width < minWidth || height < minHeight) {
                            selectedItem.lowResolution = true;
                        }
                        selectedItem.page = row;
                        selectedItem.slot = column;
                        ArrayList selected = SelectionStore.selected;
                        selected.add(selectedItem);
                        ((ArrayList) aluminumSelectImageActivity.selectStatus.get(row)).set(column, Boolean.TRUE);
                        aluminumSelectImageActivity.pendingCount--;
                        if (selected.size() == aluminumSelectImageActivity.requiredPhotoCount) {
                            return null;
                        }
                    }
                    continue;
                }
                // Reached only by a photo already selected, which is consumed without changes.
                aluminumSelectImageActivity.pendingCount--;
            }
        }
        return null;
    }

    /**
     * Fetches the big-print background, layout and deco files, then reparses part of the static
     * printInfo depending on result, and finally downloads the background image and every icon and
     * deco icon it names. It does nothing when result is "option".
     */
    private final Object downloadBigPrintResources(Object[] objArr) {
        String type = (String) this.result;
        if (!type.equals("option")) {
            String backgroundDir = PathConstants.bigPrintBackgroundDir;
            BookUtils.ensureDir(backgroundDir);
            BigPrintEditActivity bigPrintEditActivity = (BigPrintEditActivity) this.activity;
            String backgroundXml = bigPrintEditActivity.printData.background;
            // Each of the three files is downloaded only when no local copy exists under its name
            // in its directory.
            if (!new File(StringUtils.joinPath(backgroundDir, backgroundXml)).exists()) {
                ImageUtils.checkNetwork(bigPrintEditActivity);
                DataUtils.checkFileDownload(backgroundDir, backgroundXml, "https://files.photoprint.example//download/bigprint_s2/background/" + backgroundXml);
            }
            String layoutDir = PathConstants.bigPrintLayoutDir;
            BookUtils.ensureDir(layoutDir);
            String layoutXml = bigPrintEditActivity.printData.layout;
            if (!new File(StringUtils.joinPath(layoutDir, layoutXml)).exists()) {
                ImageUtils.checkNetwork(bigPrintEditActivity);
                DataUtils.checkFileDownload(layoutDir, layoutXml, "https://files.photoprint.example//download/bigprint_s2/layout/" + layoutXml);
            }
            String iconDir = PathConstants.bigPrintIconDir;
            BookUtils.ensureDir(iconDir);
            String decoXml = bigPrintEditActivity.printData.deco;
            if (!new File(StringUtils.joinPath(iconDir, decoXml)).exists()) {
                ImageUtils.checkNetwork(bigPrintEditActivity);
                DataUtils.checkFileDownload(iconDir, decoXml, "https://files.photoprint.example//download/bigprint_s2/icon/" + decoXml);
            }
            // "design" rebuilds printInfo from printData as a whole; "background" and "layout"
            // reparse one part of the existing printInfo.
            if (type.equals("design")) {
                BigPrintEditActivity.printInfo = bigPrintEditActivity.printData.createInfo();
            } else if (type.equals("background")) {
                BigPrintInfo bigPrintInfo = BigPrintEditActivity.printInfo;
                String backgroundName = bigPrintEditActivity.printData.background;
                try {
                    // The background fields are cleared first, so a background file that lacks a
                    // matching image leaves backgroundNode null.
                    bigPrintInfo.backgroundNode = null;
                    bigPrintInfo.backgroundPage = null;
                    bigPrintInfo.backgroundName = backgroundName;
                    bigPrintInfo.backgroundDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new FileInputStream(PathConstants.bigPrintBackgroundDir + bigPrintInfo.backgroundName));
                    NodeList childNodes = bigPrintInfo.backgroundDocument.getDocumentElement().getChildNodes();
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        Node item = childNodes.item(i);
                        if (item.getNodeType() == 1 && item.getNodeName().equals("book")) {
                            NodeList childNodes2 = item.getChildNodes();
                            for (int j = 0; j < childNodes2.getLength(); j++) {
                                Node item2 = childNodes2.item(j);
                                if (item2.getNodeType() == 1 && item2.getNodeName().equals("page")) {
                                    bigPrintInfo.backgroundPage = item2;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    NodeList childNodes3 = bigPrintInfo.backgroundPage.getChildNodes();
                    for (int i = 0; i < childNodes3.getLength(); i++) {
                        Node item3 = childNodes3.item(i);
                        // The loop does not break, so when several image elements have src
                        // res:background the last one wins.
                        if (item3.getNodeType() == 1 && item3.getNodeName().equals("image")
                                && item3.getAttributes().getNamedItem("src").getTextContent().equals("res:background")) {
                            bigPrintInfo.backgroundNode = item3;
                        }
                    }
                    // The background image's file name is read from the filename attribute of the
                    // matched node.
                    Node node = bigPrintInfo.backgroundNode;
                    if (node != null) {
                        bigPrintInfo.backgroundFile = node.getAttributes().getNamedItem("filename").getTextContent();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                }
            } else if (type.equals("layout")) {
                BigPrintInfo bigPrintInfo2 = BigPrintEditActivity.printInfo;
                String layoutName = bigPrintEditActivity.printData.layout;
                try {
                    // Frames and icons are cleared before the layout is reparsed, as in the
                    // aluminum layout load.
                    bigPrintInfo2.layoutFile = layoutName;
                    ArrayList frames = bigPrintInfo2.frames;
                    frames.clear();
                    ArrayList icons = bigPrintInfo2.icons;
                    icons.clear();
                    DocumentBuilder newDocumentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    if (!bigPrintInfo2.layoutFile.isEmpty()) {
                        bigPrintInfo2.layoutDocument = newDocumentBuilder.parse(new FileInputStream(PathConstants.bigPrintLayoutDir + bigPrintInfo2.layoutFile));
                        NodeList childNodes4 = bigPrintInfo2.layoutDocument.getDocumentElement().getChildNodes();
                        for (int i = 0; i < childNodes4.getLength(); i++) {
                            Node item4 = childNodes4.item(i);
                            if (item4.getNodeType() == 1 && item4.getNodeName().equals("book")) {
                                NodeList childNodes5 = item4.getChildNodes();
                                for (int j = 0; j < childNodes5.getLength(); j++) {
                                    Node item5 = childNodes5.item(j);
                                    if (item5.getNodeType() == 1 && item5.getNodeName().equals("page")) {
                                        bigPrintInfo2.layoutPage = item5;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        NodeList childNodes6 = bigPrintInfo2.layoutPage.getChildNodes();
                        for (int i = 0; i < childNodes6.getLength(); i++) {
                            Node item6 = childNodes6.item(i);
                            if (item6.getNodeType() == 1) {
                                // imageFrame elements become ImageFrames in document order; their
                                // index is the index of the photo each one holds when the cart is
                                // saved.
                                if (item6.getNodeName().equals("imageFrame")) {
                                    frames.add(new ImageFrame(bigPrintInfo2, item6));
                                }
                                if (item6.getNodeName().equals("image") && item6.getAttributes().getNamedItem("src").getTextContent().equals("res:icon")) {
                                    icons.add(new BigPrintIcon(item6));
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                }
                // photoCount follows the frame count, and the photo list is padded with nulls or
                // trimmed from the end to match, exactly as in the aluminum layout step.
                bigPrintEditActivity.printData.photoCount = BigPrintEditActivity.printInfo.frames.size();
                if (!bigPrintEditActivity.printData.photoFiles.isEmpty()) {
                    BigPrintData bigPrintData = bigPrintEditActivity.printData;
                    if (bigPrintData.photoCount > bigPrintData.photoFiles.size()) {
                        for (int size = bigPrintEditActivity.printData.photoFiles.size(); size < bigPrintEditActivity.printData.photoCount; size++) {
                            bigPrintEditActivity.printData.photoFiles.add(null);
                        }
                    }
                    BigPrintData bigPrintData2 = bigPrintEditActivity.printData;
                    if (bigPrintData2.photoCount < bigPrintData2.photoFiles.size()) {
                        for (int size2 = bigPrintEditActivity.printData.photoFiles.size() - 1; size2 >= bigPrintEditActivity.printData.photoCount; size2--) {
                            bigPrintEditActivity.printData.photoFiles.remove(size2);
                        }
                    }
                }
                // Each non-null PhotoFile is converted with toImage and added to printInfo's
                // images.
                Iterator it = bigPrintEditActivity.printData.photoFiles.iterator();
                while (it.hasNext()) {
                    PhotoFile photoFile = (PhotoFile) it.next();
                    if (photoFile != null) {
                        BigPrintEditActivity.printInfo.images.add(photoFile.toImage());
                    }
                }
            }
            // The background image named by the current printInfo is fetched if missing; this runs
            // for every type except "option".
            BigPrintInfo bigPrintInfo3 = BigPrintEditActivity.printInfo;
            String backgroundFile;
            if (bigPrintInfo3.backgroundNode != null) {
                backgroundFile = bigPrintInfo3.backgroundFile;
            } else {
                backgroundFile = null;
            }
            if (!new File(StringUtils.joinPath(backgroundDir, backgroundFile)).exists()) {
                ImageUtils.checkNetwork(bigPrintEditActivity);
                DataUtils.checkFileDownload(backgroundDir, backgroundFile, "https://files.photoprint.example//download/bigprint_s2/background/" + backgroundFile);
            }
            // Layout icons and deco icons are fetched into the same icon directory, each only when
            // its file is not there yet.
            for (int i = 0; i < BigPrintEditActivity.printInfo.icons.size(); i++) {
                String iconFile = ((BigPrintIcon) BigPrintEditActivity.printInfo.icons.get(i)).fileName;
                if (!new File(StringUtils.joinPath(iconDir, iconFile)).exists()) {
                    ImageUtils.checkNetwork(bigPrintEditActivity);
                    DataUtils.checkFileDownload(iconDir, iconFile, "https://files.photoprint.example//download/bigprint_s2/icon/" + iconFile);
                }
            }
            for (int i = 0; i < BigPrintEditActivity.printInfo.decoIcons.size(); i++) {
                String iconFile = ((BigPrintIcon) BigPrintEditActivity.printInfo.decoIcons.get(i)).fileName;
                if (!new File(StringUtils.joinPath(iconDir, iconFile)).exists()) {
                    ImageUtils.checkNetwork(bigPrintEditActivity);
                    DataUtils.checkFileDownload(iconDir, iconFile, "https://files.photoprint.example//download/bigprint_s2/icon/" + iconFile);
                }
            }
        }
        return null;
    }

    /**
     * Places each photo in its frame, saves the big print to the cart, and writes a scaled render
     * as the cart's output PNG.
     */
    private final Object saveBigPrintCart(Object[] objArr) {
        BigPrintEditActivity bigPrintEditActivity;
        CartStore cartStore = new CartStore(bigPrintEditActivity = (BigPrintEditActivity) this.activity);
        cartStore.openDatabase();
        // Place each photo inside its layout frame from the crop rectangle
        for (int i = 0; i < bigPrintEditActivity.printData.photoFiles.size(); i++) {
            // Each photoFiles entry is dereferenced and paired with the frame at the same index,
            // so the loop needs a non-null PhotoFile and a frame for every entry.
            PhotoFile photoFile = (PhotoFile) bigPrintEditActivity.printData.photoFiles.get(i);
            // The frame is divided by the crop size to get the scale. For example, frame x 100 and
            // width 600 with crop 200 to 500 gives scaleX 2; imageLeft is 100 − 400 = −300, and a
            // 1000-wide photo gives imageRight 1700. The crop edges then land on 100 and 700, the
            // frame's edges. A zero crop width divides to infinity in float rather than throwing.
            float scaleX = ((ImageFrame) BigPrintEditActivity.printInfo.frames.get(i)).width / (photoFile.cropRight - photoFile.cropLeft);
            float scaleY = ((ImageFrame) BigPrintEditActivity.printInfo.frames.get(i)).height / (photoFile.cropBottom - photoFile.cropTop);
            float left = photoFile.imageLeft = ((ImageFrame) BigPrintEditActivity.printInfo.frames.get(i)).x - photoFile.cropLeft * scaleX;
            photoFile.imageRight = photoFile.width * scaleX + left;
            float top = photoFile.imageTop = ((ImageFrame) BigPrintEditActivity.printInfo.frames.get(i)).y - photoFile.cropTop * scaleY;
            photoFile.imageBottom = photoFile.height * scaleY + top;
        }
        // Outside the cart edit flow, CartStore.saveBigPrint writes the rows and returns the cart
        // id that replaces cartIdx.
        if (!bigPrintEditActivity.fromCart) {
            long cartIdx = bigPrintEditActivity.cartIdx;
            BigPrintData bigPrintData = bigPrintEditActivity.printData;
            bigPrintEditActivity.cartIdx = cartStore.saveBigPrint(cartIdx, bigPrintData, bigPrintData.photoFiles);
        } else {
            PrintItem printItem = BigPrintMakeProductActivity.cartItem;
            long cartIdx = bigPrintEditActivity.cartIdx;
            BigPrintData bigPrintData2 = bigPrintEditActivity.printData;
            ArrayList files = bigPrintData2.photoFiles;
            // A cartIdx below 1 inserts a new CART_INFO row and logs add-to-cart with the print
            // data's price.
            if (cartIdx < 1) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("edit_date", DataUtils.putCountAndType(1, contentValues, "count", 23, "type"));
                contentValues.put("user_no", ImageUtils.getUserId(cartStore.context).toLowerCase());
                cartIdx = cartStore.database.insert("CART_INFO", null, contentValues);
                cartStore.logAddToCart(bigPrintData2.price);
            } else {
                ContentValues contentValues2 = new ContentValues();
                // When editing from the cart, the upload fields and url_path are copied back from
                // the PrintItem that loadCartItem returns.
                PrintItem loadCartItem = BookUtils.loadCartItem(bigPrintEditActivity, printItem);
                contentValues2.put("upload_status", Integer.valueOf(loadCartItem.pageIndexA));
                contentValues2.put("basket_no", loadCartItem.nameLine1);
                contentValues2.put("server_no", loadCartItem.nameLine2);
                DataUtils.putWithEditDate(contentValues2, "url_path", loadCartItem.nameLine3, "edit_date");
                cartStore.database.update("CART_INFO", contentValues2, StringUtils.whereClause(cartIdx, "idx="), null);
            }
            // BIGPRINT_INFO values start from queryFirst for this cart and take the orientation,
            // size and option types, the three XML names, photo count, price, book content and
            // design name.
            ContentValues queryFirst = DataUtils.queryFirst(cartStore.database, "BIGPRINT_INFO", StringUtils.whereClause(cartIdx, "cartidx ="), null);
            queryFirst.put("cartidx", Long.valueOf(cartIdx));
            queryFirst.put("direction", bigPrintData2.orientation);
            queryFirst.put("size", Integer.valueOf(bigPrintData2.sizeType));
            queryFirst.put("option", Integer.valueOf(bigPrintData2.optionType));
            queryFirst.put("back_xml", bigPrintData2.background);
            queryFirst.put("layout_xml", bigPrintData2.layout);
            queryFirst.put("deco_xml", bigPrintData2.deco);
            queryFirst.put("photocnt", Integer.valueOf(bigPrintData2.photoCount));
            queryFirst.put("price", Integer.valueOf(bigPrintData2.price));
            queryFirst.put("book_content", bigPrintData2.bookContent);
            queryFirst.put("design_name", bigPrintData2.designInfo.name);
            cartStore.database.insert("BIGPRINT_INFO", null, queryFirst);
            // Old BIGPRINT_FILE rows are removed before re-inserting one per photo, with each
            // photo's stored filePath.
            cartStore.database.delete("BIGPRINT_FILE", StringUtils.whereClause(cartIdx, "cartidx ="), null);
            for (int index = 0; index < files.size(); index++) {
                ContentValues fileValues = new ContentValues();
                fileValues.put("cartidx", Long.valueOf(cartIdx));
                fileValues.put("thumbnailId", Long.valueOf(((PhotoFile) files.get(index)).thumbnailId));
                fileValues.put("filepath", ((PhotoFile) files.get(index)).filePath);
                fileValues.put("isedit",
                        Boolean.valueOf(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(
                        ((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(
                        ((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(((PhotoFile) DataUtils.putFloat(
                        ((PhotoFile) DataUtils.putInt(((PhotoFile) files.get(index)).rotation,
                        fileValues, "rotation", files, index)).imageLeft, fileValues, "imageleft", files, index)).imageRight, fileValues, "imageright", files, index)).imageTop,
                        fileValues, "imagetop", files, index)).imageBottom, fileValues, "imagebottom", files, index)).cropLeft, fileValues, "cropleft", files, index)).cropRight,
                        fileValues, "cropright", files, index)).cropTop, fileValues, "croptop", files, index)).cropBottom, fileValues, "cropbottom", files, index)).matrixValues[0],
                        fileValues, "matrixvalue0", files, index)).matrixValues[1], fileValues, "matrixvalue1", files, index)).matrixValues[2], fileValues, "matrixvalue2", files, index)).matrixValues[3],
                        fileValues, "matrixvalue3", files, index)).matrixValues[4], fileValues, "matrixvalue4", files, index)).matrixValues[5], fileValues, "matrixvalue5", files, index)).matrixValues[6],
                        fileValues, "matrixvalue6", files, index)).matrixValues[7], fileValues, "matrixvalue7", files, index)).matrixValues[8], fileValues, "matrixvalue8", files, index)).isEdit));
                cartStore.database.insert("BIGPRINT_FILE", null, fileValues);
            }
            bigPrintEditActivity.cartIdx = cartIdx;
        }
        // The store is closed before rendering, once cartIdx has its final value.
        cartStore.close();
        try {
            String sizeName = BookUtils.getSizeName(bigPrintEditActivity.printData.sizeType);
            BigPrintData bigPrintData3 = bigPrintEditActivity.printData;
            int option = bigPrintData3.optionType;
            String material;
            // Option types 10 through 18 choose canvas and every other value chooses paper. For
            // example, 12 gives canvas and 3 gives paper; the material goes into the design path.
            switch (option) {
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    material = "canvas";
                    break;
                default:
                    material = "paper";
                    break;
            }
            String designPath = BigPrintPaths.buildDesignPath(bigPrintEditActivity, sizeName, material, bigPrintData3.orientation, option);
            BigPrintInfo bigPrintInfo = BigPrintEditActivity.printInfo;
            BigPrintData bigPrintData4 = bigPrintEditActivity.printData;
            // The render passes 2 as its first argument, while the preview in
            // renderBigPrintPreview passes 1, and uses the static printInfo loaded by type 18.
            Bitmap bitmap = BookUtils.renderBigPrint(2, bigPrintEditActivity, bigPrintInfo, bigPrintData4.photoFiles, designPath, bigPrintData4.optionType, bigPrintData4.sizeType);
            if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 800) {
                bitmap = ImageUtils.scaleBitmap(800, bitmap);
            }
            // The scaled render is written to getOutputPath for the cart id just saved.
            File file = new File(BookUtils.getOutputPath(bigPrintEditActivity.cartIdx));
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Renders the big-print preview into result with the same design path as the save step.
     * Exceptions and OutOfMemoryError leave result null, so onPostExecute keeps the old image.
     */
    private final Object renderBigPrintPreview(Object[] objArr) {
        BigPrintEditActivity bigPrintEditActivity = (BigPrintEditActivity) this.activity;
        try {
            String sizeName = BookUtils.getSizeName(bigPrintEditActivity.printData.sizeType);
            BigPrintData bigPrintData = bigPrintEditActivity.printData;
            int option = bigPrintData.optionType;
            String material;
            switch (option) {
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    material = "canvas";
                    break;
                default:
                    material = "paper";
                    break;
            }
            // Same size name and canvas-or-paper choice as in saveBigPrintCart, so the preview and
            // the saved image use one design path.
            String designPath = BigPrintPaths.buildDesignPath(bigPrintEditActivity, sizeName, material, bigPrintData.orientation, option);
            BigPrintInfo bigPrintInfo = BigPrintEditActivity.printInfo;
            BigPrintData bigPrintData2 = bigPrintEditActivity.printData;
            this.result = BookUtils.renderBigPrint(1, bigPrintEditActivity, bigPrintInfo, bigPrintData2.photoFiles, designPath, bigPrintData2.optionType, bigPrintData2.sizeType);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }
}
