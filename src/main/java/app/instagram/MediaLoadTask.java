/*
 * Runs one of many background jobs on a raw AsyncTask, chosen by taskType, for the screen or
 * bridge object kept in activity. Most types load images of the Instagram account behind a stored
 * token from the Graph API page by page. They download each image only to learn its size and
 * append URLs, sizes, days and ids to parallel lists on the screen; the result step then turns a
 * screen's lists into photo objects in a slot of a SelectionStore vector, after clearing slot 4,
 * and makes the screen rebuild its grid. The remaining types check whether metal frame or big
 * print data needs an update, confirm a payment with the server, add photos picked in the gallery
 * to the selection, or render a photobook cover. onPreExecute usually shows a PopupDialog and
 * raises a screen flag, doInBackground does the work, and onPostExecute dismisses the dialog and
 * lowers the flag; the fields success and progressDialog carry state between these steps and
 * change meaning with the type.
 */
package app.instagram;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import app.analytics.AnalyticsEvent;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import listeners.DismissListener;
import app.model.BookPage;
import app.model.IxriTra;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import app.net.NameValuePair;
import app.photo.GraphApiClient;
import app.ui.BigPrintRepository;
import app.ui.BigPrintTask;
import app.upload.ImageSelectEvent;
import app.upload.PopupDialog;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.PaymentActivity;
import fenralix.app.PaymentWebClient;
import fenralix.app.R;
import fenralix.app.WebViewBridge;
import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.bigprint.BigPrintDesignSelectActivity;
import fenralix.app.canvas.CanvasFrameSelectImageActivity;
import fenralix.app.diagonal.DiagonalSelectImageActivity;
import fenralix.app.dicabook.DicaBookSelectImageActivity;
import fenralix.app.gallery.GalleryActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.general.LandOnePhotoSelectActivity;
import fenralix.app.general.PortOnePhotoSelectActivity;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.ixritra.IxriTraCoverActivity;
import fenralix.app.ixritra.IxriTraCurlActivity;
import fenralix.app.longsticker.LongStickerSelectImageActivity;
import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.metalframe.MetalFrameDesignSelectActivity;
import fenralix.app.metalframe.MetalFrameDialog;
import fenralix.app.metalframe.MetalFrameSelectImageActivity;
import fenralix.app.newcalendar.CalendarSelectImageActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_SelectImageActivity;
import fenralix.app.newphotobook.IxriTraSelectImageActivity;
import fenralix.app.newphotoframe.PhotoFrameSelectImageActivity;
import fenralix.app.output.OutputSelectDuplicationImageActivity;
import fenralix.app.photopack.PhotoPackSelectImageActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivity;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import fenralix.app.sticker.StickerSelectImageActivity;
import model.SelectionStore;
import model.SourcePhotoList;
import model.StickerPhoto;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Declared on the raw AsyncTask type, so parameters, progress values and results are all plain
 * Objects. The Instagram loaders return 0L, which each result step casts to Long, while types 6,
 * 7, 8, 14 and 22 return null from the background step and their result steps never cast it.
 */
public final class MediaLoadTask extends AsyncTask {
    // 任务类型，决定各回调的行为
    public final int taskType;
    /**
     * The screen or bridge this task serves. Every callback casts it to the class its taskType
     * expects, so the type number and the object given to the constructor must agree; a mismatch
     * throws ClassCastException at the first cast, and that is swallowed only where the cast sits
     * inside a try block.
     */
    public final Object activity;
    /**
     * Despite its name it holds a different object per type: a PopupDialog for the Instagram
     * loaders, a list for type 6 (replaced in the background step by AnalyticsEvent.lastSentAt),
     * the product code string for type 7, the ImageSelectEvent for type 14 and the rendered cover
     * Bitmap for type 22. Each callback casts it back to what its own type stored, so a type must
     * never reuse another type's meaning.
     */
    public Object progressDialog;
    /**
     * Outcome and input flag shared between the steps. The Instagram loaders never set it to true,
     * they only clear it when an exception reaches their catch, so the value given by the
     * constructor decides which branch their result step takes. Types 6 and 7 set it from their
     * checks, type 8 sets it true only on a confirmed payment, and types 14 and 22 read it as an
     * input chosen by the caller.
     */
    public boolean success;
    /** Type 6: the metal frame code the bridge was given (its shape), handed to the design screen. */
    public String productCode = "";

    /**
     * Type 6, the metal frame check for a web bridge. progressDialog starts as an empty list; the
     * background step then replaces it with the value of AnalyticsEvent.lastSentAt and sets
     * success from AnalyticsEvent.wasSent, and the result step reads both.
     */
    public MediaLoadTask(WebViewBridge obj) {
        taskType = 6;
        activity = obj;
        success = false;
        progressDialog = new ArrayList<String>();
    }

    /**
     * Type 7, the big print update check for a web bridge. The url argument is parked in
     * progressDialog and read back after the check as the product code that picks the design
     * screen's Product extra; onPreExecute leaves it untouched for that reason.
     */
    public MediaLoadTask(WebViewBridge obj, String url) {
        taskType = 7;
        activity = obj;
        progressDialog = url;
        success = false;
    }

    /**
     * General constructor for a type given by number. success starts false here, and
     * progressDialog stays unset until onPreExecute stores a dialog in it; a type whose result
     * step needs success true must set it some other way.
     */
    public MediaLoadTask(FenralixBaseActivity obj, int type) {
        taskType = type;
        activity = obj;
        success = false;
    }

    /**
     * Type 22, cover rendering. res becomes success and tells the background step whether to
     * rebuild the book pages before drawing the cover; progressDialog starts null and later
     * receives the cover bitmap for onPostExecute.
     */
    public MediaLoadTask(IxriTraCoverActivity obj, boolean res) {
        taskType = 22;
        activity = obj;
        progressDialog = null;
        success = res;
    }

    /**
     * Type 14, adding gallery picks to the selection. res answers the low-resolution question:
     * when the screen's skipLowResolutionDialog is set, true lets a small photo in (marked
     * lowResolution) and false skips it; when it is not set, every small photo stops the run so
     * the question can be asked.
     */
    public MediaLoadTask(GalleryActivity obj, boolean res) {
        taskType = 14;
        activity = obj;
        success = res;
    }


    /**
     * Runs on the UI thread before the background step. Most loader types set one flag on their
     * screen, then create and show a PopupDialog stored in progressDialog; types 7, 14 and 22
     * prepare their own state instead, and types without a case only run the base method.
     */
    @Override
    public void onPreExecute() {
        switch (taskType) {
            // Type 0 marks the diagonal screen with defaultFlag; its result step sets the flag
            // back to false once the photos are in the store.
            case 0: {
                ((DiagonalSelectImageActivity) activity).defaultFlag = true;
                try {
                    // Building and showing share one try. If the constructor throws,
                    // progressDialog stays null and the result step skips dismissing; if only show
                    // throws, the dialog object is still kept and dismissed later, so the failure
                    // is silent either way.
                    progressDialog = new PopupDialog((Context) (DiagonalSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 1 raises isLoading on the landscape screen; like the other loader types it then
            // shows a PopupDialog kept in progressDialog for the result step to dismiss. Its
            // result step clears hasSelection rather than isLoading.
            case 1: {

                ((LandOnePhotoSelectActivity) activity).isLoading = true;
                try {
                    progressDialog = new PopupDialog((Context) (LandOnePhotoSelectActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 2 raises isLoading on the portrait screen; its result step later clears
            // loadingFlag, a different field.
            case 2: {

                ((PortOnePhotoSelectActivity) activity).isLoading = true;
                try {
                    progressDialog = new PopupDialog((Context) (PortOnePhotoSelectActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 3 raises isSelectAll, which onPostExecuteSinglePage sets back to false after
            // filling the Instagram group.
            case 3: {

                ((SinglePageSelectImageActivity) activity).isSelectAll = true;
                try {
                    progressDialog = new PopupDialog((Context) (SinglePageSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 4, the login screen, empties mediaItems before a fresh load instead of raising
            // a flag, so items from an earlier attempt do not stay in that list.
            case 4: {
                ((InstagramLoginActivity) activity).mediaItems.clear();
                try {
                    progressDialog = new PopupDialog((Context) (InstagramLoginActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 5 raises multiSelect on the mask screen; onPostExecuteMask resets it after the
            // photos are placed.
            case 5: {

                ((MaskSelectImageActivity) activity).multiSelect = true;
                try {
                    progressDialog = new PopupDialog((Context) (MaskSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 7 shows nothing: progressDialog already holds the product code string, and
            // replacing it with a dialog would break the cast to String in the result step.
            case 7: {

                break;
            }
            // Type 8 has no try here, so a failure to build or show the payment dialog reaches the
            // code that executed the task; the type 8 result step dismisses this dialog.
            case 8: {
                super.onPreExecute();
                progressDialog = new PopupDialog((Context) (PaymentActivity) activity);
                ((Dialog) progressDialog).show();
                break;
            }
            // Type 9 raises isUpdated on the canvas frame screen; onPostExecuteCanvasFrame clears
            // it.
            case 9: {
                ((CanvasFrameSelectImageActivity) activity).isUpdated = true;
                try {
                    progressDialog = new PopupDialog((Context) (CanvasFrameSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 28 is the Airo screen; doInBackground and onPostExecute reach it through their
            // default branches, since neither has a case 28.
            case 28: {

                ((AiroSelectImageActivity) activity).hasChanged = true;
                try {
                    progressDialog = new PopupDialog((Context) (AiroSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Types 10, 11 and 12 are three different DicaBook screens in separate packages, each
            // with its own flag field, which the matching result method clears.
            case 10: {
                ((DicaBookSelectImageActivity) activity).pendingFlag = true;
                try {
                    progressDialog = new PopupDialog((Context) (DicaBookSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 11: {

                ((fenralix.app.dicabook.probook.DicaBookSelectImageActivity) activity).optionalFlag = true;
                try {
                    progressDialog = new PopupDialog((Context) (fenralix.app.dicabook.probook.DicaBookSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 12: {
                ((fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) activity).lastSelectState = true;
                try {
                    progressDialog = new PopupDialog((Context) (fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 13 raises flagBoolean on the gallery; applyInstagramPhotos clears it after the
            // Instagram group is filled.
            case 13: {

                ((GalleryActivity) activity).flagBoolean = true;
                try {
                    progressDialog = new PopupDialog((Context) (GalleryActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 14 uses the gallery's own loadingDialog instead of a PopupDialog and prepares
            // an ImageSelectEvent that the background step fills when it meets a low-resolution
            // photo.
            case 14: {

                int defaultType = GalleryActivity.DEFAULT_TYPE;
                // The loading dialog is shown only if the screen has one and it is not already
                // visible, so starting this task while it is up does not show it twice.
                if(((GalleryActivity) activity).loadingDialog != null
                        && !((GalleryActivity) activity).loadingDialog.isShowing()) {
                    ((GalleryActivity) activity).loadingDialog.show();
                }
                // The event gets the first empty slot's width and height, the same limits the
                // background step compares each photo against. It starts disabled with no
                // callback, and its dismissal calls a DismissListener built with this task and
                // code 19.
                progressDialog = new ImageSelectEvent(((GalleryActivity) activity));
                ((ImageSelectEvent) progressDialog).enabled = false;
                ((ImageSelectEvent) progressDialog).targetWidth = ((GalleryActivity) activity).getFirstEmptyWidth();
                ((ImageSelectEvent) progressDialog).targetHeight = ((GalleryActivity) activity).getFirstEmptyHeight();
                ((ImageSelectEvent) progressDialog).callback = null;
                ((ImageSelectEvent) progressDialog).setOnDismissListener(
                        new DismissListener(this, 19));
                break;
            }
            // Types 15 to 21 and 23 to 27 repeat the loader pattern, each with the flag field of
            // its own screen.
            case 15: {
                ((LongStickerSelectImageActivity) activity).dialogShown = true;
                try {
                    progressDialog = new PopupDialog((Context) (LongStickerSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 16: {
                ((MetalFrameSelectImageActivity) activity).busy = true;
                try {
                    progressDialog = new PopupDialog((Context) (MetalFrameSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 17: {
                ((CalendarSelectImageActivity) activity).loadingPhotos = true;
                try {
                    progressDialog = new PopupDialog((Context) (CalendarSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 18: {
                ((CalendarS8_SelectImageActivity) activity).pendingFlag = true;
                try {
                    progressDialog = new PopupDialog((Context) (CalendarS8_SelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 19: {
                ((IxriTraSelectImageActivity) activity).pendingFlag = true;
                try {
                    progressDialog = new PopupDialog((Context) (IxriTraSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 20: {
                ((PhotoFrameSelectImageActivity) activity).selectFlag = true;
                try {
                    progressDialog = new PopupDialog((Context) (PhotoFrameSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 21: {
                ((OutputSelectDuplicationImageActivity) activity).pendingFlag = true;
                try {
                    progressDialog = new PopupDialog((Context) (OutputSelectDuplicationImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 22 shows the cover progress state: the message text from progressMessage, the
            // cancel control hidden and the progress view shown. Each view is looked up and
            // changed only when it exists in the current layout, so layouts without one of them
            // still work.
            case 22: {
                super.onPreExecute();
                if (((IxriTraCoverActivity) activity).findViewById(
                        R.id.imgCoverProgMsg) != null) {
                    ((TextView) ((IxriTraCoverActivity) activity).findViewById(R.id.imgCoverProgMsg))
                        .setText(((IxriTraCoverActivity) activity).progressMessage);
                }
                if (((IxriTraCoverActivity) activity).findViewById(R.id.imgCoverCancel) != null) {
                    ((IxriTraCoverActivity) activity).findViewById(R.id.imgCoverCancel).setVisibility(
                        View.GONE);
                }
                if (((IxriTraCoverActivity) activity).findViewById(R.id.imgCoverProgress) != null) {
                    ((IxriTraCoverActivity) activity).findViewById(R.id.imgCoverProgress).setVisibility(
                        View.VISIBLE);
                }

                // A bitmap still held in progressDialog is recycled to free its pixels before a
                // new cover is drawn; the constructor sets the field to null, so a freshly built
                // task skips this.
                if (progressDialog != null) {
                    if (!((Bitmap) progressDialog).isRecycled()) {
                        ((Bitmap) progressDialog).recycle();
                    }
                    progressDialog = null;
                }
                break;
            }
            case 23: {
                ((PhotoPackSelectImageActivity) activity).dataLoaded = true;
                try {
                    progressDialog = new PopupDialog((Context) (PhotoPackSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 24: {
                ((PhotoSelectMainActivity) activity).sortAscending = true;
                try {
                    progressDialog = new PopupDialog((Context) (PhotoSelectMainActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 25: {

                ((SelectMainActivity) activity).loadingFlag = true;
                try {
                    progressDialog = new PopupDialog((Context) (SelectMainActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 26: {
                ((SelectMainDuplicationActivity) activity).sortAscending = true;
                try {
                    progressDialog = new PopupDialog((Context) (SelectMainDuplicationActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 27: {
                ((StickerSelectImageActivity) activity).selectOpenFlag = true;
                try {
                    progressDialog = new PopupDialog((Context) (StickerSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Types with no case here, such as 6, only run the base implementation.
            default: {
                super.onPreExecute();
                break;
            }
        }
    }


    /**
     * The listed types ignore progress values entirely; any type not listed passes them to the
     * base method.
     */
    @Override
    public void onProgressUpdate(Object[] values) {
        switch (taskType) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                break;
            }
            case 5: {
                break;
            }
            case 9: {
                break;
            }
            case 10: {
                break;
            }
            case 11: {
                break;
            }
            case 12: {
                break;
            }
            case 13: {
                break;
            }
            case 15: {
                break;
            }
            case 16: {
                break;
            }
            case 17: {
                break;
            }
            case 18: {
                break;
            }
            case 19: {
                break;
            }
            case 20: {
                break;
            }
            case 21: {
                break;
            }
            case 23: {
                break;
            }
            case 24: {
                break;
            }
            case 25: {
                break;
            }
            case 26: {
                break;
            }
            case 27: {
                break;
            }
            case 28: {
                break;
            }
            default: {
                super.onProgressUpdate(values);
                break;
            }
        }
    }
    
    /**
     * Runs off the UI thread. Types 0 and the default branch (type 28 and any unlisted number, all
     * treated as the Airo screen) load Instagram media inline; types 6, 7, 8, 14 and 22 do their
     * own work inline and return null; every other type delegates to a loader method that returns
     * 0L.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        
        switch(taskType) { 
        	// Type 0 fills the diagonal screen's parallel lists: photoSizes holds taken URLs for
        	// de-duplication and the thumbSize cap, photoFlags widths, photoTags heights,
        	// photoUrls the URLs again, photoDates days and photoList ids.
        	case 0: {
	            
	            DiagonalSelectImageActivity fragment = (DiagonalSelectImageActivity)activity;
	            
	            GraphApiClient graph;
	            // Stays 0 when /me gives no media_count, and then the page loop stops after its
	            // first pass, because any list size is at least 0.
	            int mediaCount = 0;

	            try {
	                // 먼저 정보를 받아온다
	                // Graph User Info를 불러온다
	                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	                // The screen's access token goes to the client; every GraphApiClient in this
	                // class is built with 0 as its second argument.
	                graph = new GraphApiClient(fragment.accessToken, 0);
	                
	                // /me is asked for the account fields, but only media_count affects the load;
	                // it bounds how many pages are worth fetching.
	                nameValuePairs.add(new NameValuePair("fields", "account_type,id,media_count,username"));
	                String json = graph.request("/me", nameValuePairs);
	                // A response equal to the empty string is treated as no account data, leaving
	                // mediaCount at 0.
	                if (!json.equals("")) {
	                    // nextValue is cast to JSONObject, so a reply that is a JSON array or bare
	                    // text throws ClassCastException, which the outer catch turns into success
	                    // false.
	                    JSONObject mediaInfo = (JSONObject) new JSONTokener(json).nextValue();
	                    if (mediaInfo.has("id")) {
	                        String id = mediaInfo.getString("id");
	                    }
	                    if (mediaInfo.has("media_count")) {
	                        mediaCount = mediaInfo.getInt("media_count");
	                    }
	                }

	                
	                // The same parameter list is reused for the media request: limit 100 asks for
	                // up to 100 items per page, and the fields include children so carousel albums
	                // arrive with their images in the same reply.
	                nameValuePairs.clear();
	                nameValuePairs.add(new NameValuePair("limit", String.valueOf(100)));
	                nameValuePairs.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
	                graph = new GraphApiClient(fragment.accessToken, 0);
	                json = graph.request("/me/media", nameValuePairs);
	                // Line breaks are removed before parsing; each later page fetched with
	                // fetchText gets the same treatment at the top of the loop.
	                json = json.replace("\n", "").replace("\r", "");
	                Boolean bNext = false;

	                // 데이터가 있음 진행
	                while (!json.equals("")) {

	                    json = json.replace("\n", "").replace("\r", "");
	                    
	                    JSONObject mediaInfo = null;
	                    // A page that does not parse leaves mediaInfo null; it then has no paging
	                    // and no data, bNext stays false and the pass ends the loop.
	                    try {
	                        mediaInfo = (JSONObject) new JSONTokener(json).nextValue();
	                    } catch (Exception ex) {
	                    }

	                    JSONObject paging = null;
	                    if (mediaInfo != null) {
	                        // org.json's getJSONObject throws when the key is missing, so a page
	                        // without a paging object ends the whole load through the outer catch
	                        // with success cleared.
	                        paging = mediaInfo.getJSONObject("paging");
	                    }

	                    bNext = false;
	                    // The next page is downloaded before this page's items are read, so json
	                    // already holds page n+1 while page n is processed; the items below come
	                    // from mediaInfo, not from json.
	                    if (paging != null && paging.has("next")) {
	                        String after = paging.getString("next");
	                        json = ImageUtils.fetchText(after);
	                        bNext = true;
	                    }

	                    JSONArray data = null;
	                    int size = 0;
	                    if (mediaInfo != null) {
	                        // getJSONArray throws in the same way when data is missing, so a page
	                        // needs both paging and data to be read at all.
	                        data = mediaInfo.getJSONArray("data");
	                        size = data.length();
	                    }

	                    // Items are read only while fewer than thumbSize URLs are taken; the
	                    // checks inside the loops stop mid-page, or mid-album, as soon as the cap
	                    // is reached.
	                    if (fragment.photoSizes.size() < fragment.thumbSize && data != null) {

	                        for (int i = 0; i < size; i++) {
	                            if (fragment.photoSizes.size() >= fragment.thumbSize) {
	                                break;
	                            }
	                            JSONObject itemData = data.getJSONObject(i);
	                            String id = itemData.getString("id");
	                            // Reaching an id already in photoList ends this page, so a reload
	                            // stops at the first item kept from an earlier load instead of
	                            // adding it again. break only leaves the item loop; the page loop
	                            // can still fetch and read the next page.
	                            if (fragment.photoList.contains(id)) {
	                                break;
	                            }
	                            
	                            itemData = data.getJSONObject(i);
	                            String mediaType = itemData.getString("media_type");
	                            // Only IMAGE and CAROUSEL_ALBUM items are taken; any other media
	                            // type, VIDEO for instance, is passed over without touching any
	                            // list.
	                            if (mediaType.equals("IMAGE")) {

	                                String image = itemData.getString("media_url");
	                                // A URL already taken also ends this page with break, not
	                                // continue, just like a known id.
	                                if (fragment.photoSizes.contains(image)) {
	                                    break;
	                                }
	                                // The URL is recorded as taken before its download, so
	                                // photoSizes serves both as the de-duplication set and as the
	                                // count compared against thumbSize and mediaCount.
	                                fragment.photoSizes.add(image);
	                                // The whole image is downloaded and decoded only to read its
	                                // width and height. BitmapFactory returns null for data it
	                                // cannot decode, and the getWidth call below then throws,
	                                // ending the load through the outer catch.
	                                URL url = new URL(image);
	                                URLConnection connection = url.openConnection();
	                                InputStream stream = connection.getInputStream();
	                                Bitmap target = BitmapFactory.decodeStream(stream);
	                                // photoFlags and photoTags receive the pixel width and height
	                                // of the decoded image, not sizes reported by the Graph API.
	                                fragment.photoFlags.add(target.getWidth());
	                                fragment.photoTags.add(target.getHeight());
	                                fragment.photoUrls.add(image);
                                    String timestamp = itemData.getString("timestamp");
                                    // The ISO timestamp is parsed and rewritten as a yyyy.MM.dd
                                    // day. SimpleDateFormat formats in the device's default time
                                    // zone, so the day can differ from the server's date for posts
                                    // made near midnight.
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date timeFormat = inputFormat.parse(timestamp); 
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
                                    String timefinal = outputFormat.format(timeFormat);	
                                    fragment.photoDates.add(timefinal);	
	                                
	                                // The media id goes into photoList last, so an id is recorded
	                                // only after its image was downloaded and dated.
	                                fragment.photoList.add(itemData.getString("id"));
	                            } else if (mediaType.equals("CAROUSEL_ALBUM")) {
	                            	
                                    String timestamp = itemData.getString("timestamp");
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date timeFormat = inputFormat.parse(timestamp); 
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
                                    String timefinal = outputFormat.format(timeFormat);	    	
                                    fragment.photoDates.add(timefinal);

	                                // Starts as the album id; every image child taken appends its
	                                // own index to the value built so far.
	                                String video_id = itemData.getString("id");

	                                // An album without a children object adds only its day and no
	                                // image.
	                                if (itemData.has("children")) {
	                                    JSONArray children = itemData.getJSONObject("children").getJSONArray("data");
	                                    int size2 = children.length();

	                                    for (int j = 0; j < size2; j++) {
	                                        // The cap is rechecked before each child, so an album
	                                        // can fill the last free places and be cut off part
	                                        // way through.
	                                        if (fragment.photoSizes.size() >= fragment.thumbSize) {
	                                            break;
	                                        }
	                                        JSONObject childData = children.getJSONObject(j);
	                                        String media_id = childData.getString("id");
	                                        String media_type = childData.getString("media_type");
	                                        // Only image children are taken; a video inside an
	                                        // album is skipped without a list entry.
	                                        if (media_type.equals("IMAGE")) {
	                                            String image = childData.getString("media_url");
	                                            // A known child URL ends this album's children loop
	                                            // only; the item loop carries on with the next item
	                                            // on the page.
	                                            if (fragment.photoSizes.contains(image)) {
	                                                break;
	                                            }
	                                            fragment.photoSizes.add(image);
	                                            URL url = new URL(image);
	                                            URLConnection connection = url.openConnection();
	                                            InputStream stream = connection.getInputStream();
	                                            Bitmap target = BitmapFactory.decodeStream(stream);
	                                            fragment.photoFlags.add(target.getWidth());
	                                            fragment.photoTags.add(target.getHeight());
	                                            fragment.photoUrls.add(image);
	                                            fragment.photoDates.add(timefinal);	                                            
	                                            // The suffixes accumulate: for album A whose image
	                                            // children sit at indexes 0 and 2, the stored ids
	                                            // are A_0 and then A_0_2.
	                                            video_id += "_" + j;
	                                            fragment.photoList.add(video_id);
	                                        }
	                                    }
	                                }
	                            }
	                            
	                            // Checked again after each item so an album that filled the cap
	                            // also ends the page loop's item walk at once.
	                            if (fragment.photoSizes.size() >= fragment.thumbSize) {
	                                break;
	                            }
	                        }
	                    }

	                    // 다음 페이지로
	                    if (fragment.photoSizes.size() >= fragment.thumbSize || fragment.photoSizes.size() >= mediaCount) {
	                        // Stops paging once the cap or the account's media_count is reached;
	                        // with mediaCount left at 0 this is true after one pass.
	                        break;
	                    }
	                    // Without a next link json still holds the page just read, so going on
	                    // would read it again; the loop ends here instead.
	                    if (!bNext) {
	                        break;
	                    }
	                }

	            } catch (Exception e) {
	                // Any failure, such as a missing paging key, an undecodable image or a bad
	                // timestamp, ends the load with success cleared; the lists keep whatever was
	                // appended before the failure.
	                success = false;
	                e.printStackTrace();                
	            }        
	        	// The result step only casts this value to Long; what matters to it is success and
	        	// the lists on the screen.
	        	return 0L;
            } 
            // Types 1 to 5 hand off to loader methods that follow the same paging scheme with the
            // fields of their own screens; their URL[] casts sit outside any try.
            case 1:
                return loadLandscapeMedia(params);  
            case 2: 
            	return loadPortraitMedia(params); 
			case 3: 
            	return fetchSinglePagePhotos(params);
			case 4: 
            	return fetchInstagramPhotos(params);
			case 5: 
            	return fetchMaskMedia(params);
			// Type 6 stores AnalyticsEvent.wasSent for the bridge's activity in success and
			// AnalyticsEvent.lastSentAt in progressDialog. onPostExecute casts the latter to
			// ArrayList for the MetalFrameDialog items, so that value must be a list whenever
			// success is true.
			case 6: {
				this.success = AnalyticsEvent.wasSent(((WebViewBridge)activity).activity);	
				progressDialog = AnalyticsEvent.lastSentAt(((WebViewBridge)activity).activity);
				return null;
			}							  
			// Type 7 loads BigPrintRepository, then compares its static version with the integer
			// stored in preferences under pref_key_big_pring_local_version.
			case 7: {
				WebViewBridge activity = (WebViewBridge)this.activity;
				
	    		BigPrintRepository.load(activity.activity);
				int version = ImageUtils.getIntPref(activity.activity, "pref_key_big_pring_local_version");
				
				// Only a strictly greater repository version counts as an update: repository
				// version 5 against a stored 4 gives true, equal versions give false and the
				// design screen opens directly.
				this.success = (BigPrintRepository.version > version) ? true : false;
				return null;
			}		  
			// Type 8 asks the server, by order number, whether the order was paid, and sets
			// success only when the JSON reply has result equal to success; any network or parse
			// failure leaves success at its constructor value.
			case 8: {
				PaymentActivity fragment = (PaymentActivity)this.activity;
				
	            ImageUtils.showLoading(fragment);
	            
	            // The check URL carries the order number from the payment screen's order as a
	            // query parameter.
	            String paymentCheckUrl = "https://app100.shop.example//api/settlement.class.7.asp?mode=app_order_settlement_check&order_no=" + fragment.order.orderNo;
	            Log.e("Payment Check Url", paymentCheckUrl);	
	            
	            // 서버 통신으로 결제 여부 다시한번 체크
	            String result = null;
	            String res = null;
	            try {
	                result = ImageUtils.fetchText(paymentCheckUrl);
	                
	                JSONObject root = new JSONObject(result);
	                res = root.getString("result");
	                // Any other result string leaves success unchanged, and the result step then
	                // opens the card result page.
	                if (res.equals("success")) {
	                    this.success = true;
	                }
	            } catch(Exception e) {
	                
	            }
		        return null;
			}			  
			case 9:
            	return fetchCanvasFrameMedia(params);
			case 10:
				return loadDicaBookPhotos(params);
			case 11:
            	return loadProBookPhotos(params);
			case 12:
            	return loadDicaBookMedia(params);
			case 13:
            	return loadGalleryMedia(params);
			// Type 14 adds the photos picked in the gallery, starting at totalSelected, to
			// SelectionStore.items, each into the first empty page slot. It returns early, with
			// the event filled, when a low-resolution photo needs an answer, and onPostExecute
			// shows that event.
			case 14: {
				// The event built in onPreExecute is filled here on the background thread and
				// shown later on the UI thread.
				ImageSelectEvent event = ((ImageSelectEvent)progressDialog);	
			
				int width, height;
				String file_path = null;
				String file_ext;
				long file_size;	
									
				int galleryType = GalleryActivity.DEFAULT_TYPE; 
				GalleryActivity galleryActivity = (GalleryActivity)activity;
				
	            // Runs only when the selection is not already at maxPhotos and not already holding
	            // as many items as PhotoRepository has photos.
	            if ((SelectionStore.items.size() != galleryActivity.maxPhotos) && (SelectionStore.items.size() != PhotoRepository.photos.size())) {
	                // totalSelected records the index being processed, so a run that stops for the
	                // low-resolution question resumes at that same photo when the task runs again
	                // with the answer.
	                for (int i = galleryActivity.totalSelected; i < galleryActivity.selectedImages.size(); i ++) {
	                    galleryActivity.totalSelected = i;
	                    // 갤러리에서 추가
	                    if (galleryActivity.currentSource == 0) {
	                        // Source 0 is the device gallery: selectedImages holds indexes into
	                        // PhotoRepository.photos, and each photo knows its gallery group
	                        // through groupIndex.
	                        PhotoItem photo = (PhotoItem) PhotoRepository.photos.elementAt((Integer) galleryActivity.selectedImages.get(i));
	                        // pendingIndex tracks the gallery group currently being added to; when
	                        // a photo belongs to a different group, the previous group's checked
	                        // state is refreshed before pendingIndex moves to the new one.
	                        if (galleryActivity.pendingIndex != ((GalleryItem) galleryActivity.galleryItems.get(photo.groupIndex)).position) {
	                            if (galleryActivity.pendingIndex != -1) {
	                                galleryActivity.updateGroupChecked(galleryActivity.pendingIndex);
	                            }
	                            galleryActivity.pendingIndex = ((GalleryItem) galleryActivity.galleryItems.get(photo.groupIndex)).position;
	                        }
	                        // sourceType and source are both set to the current source; together
	                        // with the photo id they make up what SelectionStore.indexOf compares.
	                        SelectedItem item2 = new SelectedItem();
	                        item2.sourceType = item2.source = galleryActivity.currentSource;
	                        item2.id = photo.id;
	                            
	                        // Photos that are already selected are skipped, so each source and
	                        // id pair is added at most once.
	                        int position = SelectionStore.indexOf(SelectionStore.items, item2);
	                        // A negative index means the photo is not in the selection yet;
	                        // already selected photos fall to the continue at the end.
	                        if (position < 0) {
	                            // 파일 크기 등등을 체크한다.
	                            if (photo.width == 0 || photo.height == 0) {				                       
	                                // Width or height 0 means the size was never read; readSize
	                                // fills it, and the EXIF rotation is read from the file at the
	                                // same moment so both stay in step.
	                                photo.readSize();
	                                photo.exifRotation = BookUtils.readRotation(photo.path);
	                            }
	                                
	                            width = photo.width;
	                            height = photo.height;
	                            file_ext = photo.extension;
	                            file_path = photo.path;
	                            file_size = photo.fileSize;
	                                
	                            // A negative size marks an unreadable file; renaming the extension
	                            // to UNKNOWN makes the type check below skip it.
	                            if (width < 0 || height < 0) {
	                                file_ext = "UNKNOWN";
	                            }
	                                
	                            // Only jpg, jpeg and png pass, compared in lower case, so JPG and
	                            // Png also pass; any other extension skips the photo.
	                            if ((file_ext.toLowerCase().equals("jpg")) || file_ext.toLowerCase().equals("jpeg") || file_ext.toLowerCase().equals("png")) {

	                                // Either side over 13000 pixels skips the photo; exactly 13000
	                                // is still accepted.
	                                if (width > 13000 || height > 13000) {
	                                    continue;
	                                }
	                                
	                                // The limit is 30 * 1024 * 1024 = 31,457,280 bytes; a file of
	                                // 31,457,281 bytes or more is skipped.
	                                if (file_size > 30 * 1024 * 1024) {
	                                    // 30MB 이상은 안된다.
	                                    continue;
	                                }
	                            } else {
	                                continue;
	                            }
		
	                            // 해상도가 낮은 사진
	                            if (width < galleryActivity.getFirstEmptyWidth() || height < galleryActivity.getFirstEmptyHeight()) {
	                                // A photo narrower or shorter than the first empty slot is low
	                                // resolution. With skipLowResolutionDialog unset, both
	                                // branches fill the event and return so onPostExecute can ask;
	                                // with it set, success decides: false skips this photo, true
	                                // lets it through to be added with lowResolution set.
	                                if ((this.success == false)) {
		                                if (galleryActivity.skipLowResolutionDialog == false) {
		                                    // The event keeps the photo, its size, its path and
		                                    // the label LOW, which onPostExecute needs to show the
		                                    // question.
		                                    event.item = photo;
		                                    event.width = width;
		                                    event.height = height;
		                                    event.paths.add(file_path);
		                                    event.labels.add("LOW");
	                                } else {
	                                    continue;
	                               }	                                     

		                               // Returning here leaves totalSelected at this photo, so the
		                               // next run starts with it.
		                               return null;
	                                } else {
	                                	if (galleryActivity.skipLowResolutionDialog == false) {
		                                    event.item = photo;
		                                    event.width = width;
		                                    event.height = height;
		                                    event.paths.add(file_path);
		                                    event.labels.add("LOW");
			                               return null;
	                                	}
	                                }
	                            }

	                            // 선택  카운트 표시
	                            photo.selected = true;
	                            // Marks the photo as picked and counts how many selection entries
	                            // point at it.
	                            photo.selectCount ++;
	                                
	                            // The same size test runs again so a low-resolution photo let
	                            // through by success carries the lowResolution mark.
	                            if (width < galleryActivity.getFirstEmptyWidth() || height < galleryActivity.getFirstEmptyHeight()) {
	                                item2.lowResolution = true;
	                            }
	                                
					            // Page and position come from the first empty slot; the slot is
					            // marked taken in pageSelections just below, so the next photo
					            // gets the following free slot.
					            item2.page = galleryActivity.findFirstEmptyPage();
					            item2.position = galleryActivity.findFirstEmptyPosition();
					                
	                            // 선택 리스트에 추가
	                            SelectionStore.items.add(item2);

	                            // 선택된 사진 표시
	                            ((ArrayList) galleryActivity.pageSelections.get(item2.page)).set(item2.position, Boolean.TRUE);

	                            // A selection that reaches maxPhotos ends the run; the remaining
	                            // picks are not looked at.
	                            if (SelectionStore.items.size() == galleryActivity.maxPhotos) {
	                                break;
	                            }
	                        } else {
	                            continue;
	                        }

	                    } else {// 다른 소스에서 추가	                    	
							// Other sources read the photo at index i of the current source's
							// group in SelectionStore.groups; for these, selectedImages bounds the
							// loop but its values are not used as indexes.
							PhotoItem2 _photo = (PhotoItem2) ((PhotoGroup)SelectionStore.groups.elementAt(galleryActivity.currentSource)).photos.get(i);
							
	                        SelectedItem item2 = new SelectedItem();
	                        item2.sourceType = item2.source = galleryActivity.currentSource;
	                        item2.id = _photo.id;
	                            
	                        // Same de-duplication as the gallery branch, on the current source and
	                        // the photo id.
	                        int position = SelectionStore.indexOf(SelectionStore.items, item2);
	                        if (position < 0) {
	                            // 파일 크기 등등을 체크한다.
	                            width = _photo.width;
	                            height = _photo.height;
	                            file_ext = _photo.extension;
	                            // For these sources the path is the page name stored for the
	                            // source index, and no file-size limit applies, since only width,
	                            // height and extension are checked.
	                            file_path = PathConstants.pageNames[item2.source];
	                                
	                            if (width < 0 || height < 0) {
	                                file_ext = "UNKNOWN";					                       
	                            }

	                            // The extension check matches the gallery branch: jpg, jpeg or png
	                            // in any case, no more than 13000 pixels per side.
	                            if ((file_ext.toLowerCase().equals("jpg")) || file_ext.toLowerCase().equals("jpeg") || file_ext.toLowerCase().equals("png")) {

	                                if (width > 13000 || height > 13000) {
	                                    continue;
	                                }
	                            } else {
	                                continue;
	                            }
	                            
	                            // 선택 카운트 및 PAGE, POSITION 지정
	                            _photo.selectCount ++;				                        	
	                            // There is no low-resolution question for these sources: a small
	                            // photo is added at once with lowResolution set.
	                            if (width < galleryActivity.getFirstEmptyWidth() || height < galleryActivity.getFirstEmptyHeight()) {
	                                item2.lowResolution = true;
	                            }			                            
	                            
	                            // As in the gallery branch, the first empty slot is taken and then
	                            // marked in pageSelections.
	                            item2.page = galleryActivity.findFirstEmptyPage();
	                            item2.position = galleryActivity.findFirstEmptyPosition();
	                                
				                // 선택 리스트에 추가
				                SelectionStore.items.add(item2);		                

	                            ((ArrayList) galleryActivity.pageSelections.get(item2.page)).set(item2.position, Boolean.TRUE);	                
	                            
	                            // Reaching maxPhotos ends the run here too.
	                            if (SelectionStore.items.size() == galleryActivity.maxPhotos) {
	                                break;
	                            }
	                        } else {

	                            continue;
	                        }
	                    }
	                }
	            }
				// Returns null whether the loop finished, stopped at the cap, or ran zero times.
				return null;
			}
			// Types 15 to 21 delegate to their loader methods.
			case 15:
            	return loadLongStickerPhotos(params);
			case 16:
            	return loadMetalFramePhotos(params);
			case 17:
            	return loadCalendarMedia(params);
			case 18:
            	return loadCalendarS8Media(params);
			case 19:
            	return loadIxriTraMedia(params);
			case 20:
            	return loadPhotoFrameMedia(params);
			case 21:
            	return loadOutputImages(params);
			// Type 22 renders the cover. With rebuild set it first recreates
			// IxriTraCurlActivity.pages from the book's page data, then draws the cover bitmap
			// from page 0 and keeps it in progressDialog for onPostExecute to display.
			case 22: {
				boolean rebuild = this.success;
				IxriTraCoverActivity cover = (IxriTraCoverActivity)activity;
				if (rebuild) {
					IxriTra book = cover.ixriTra;
					// firstLoad goes into createPages and is then cleared, so only the first
					// rebuild for this cover screen runs with it true.
					IxriTraCurlActivity.pages = book.createPages(cover, book.pageData, cover.firstLoad);
					cover.firstLoad = false;
				}
				// This reads page 0 of IxriTraCurlActivity.pages, so the pages must already
				// exist when rebuild is false.
				progressDialog = BookUtils.createCoverImage(cover, cover.ixriTra, (BookPage)IxriTraCurlActivity.pages.get(0));
				return null;
			}
			case 23:
            	// Types 23 to 27 delegate as well.
            	return loadPhotoPackImages(params);
			case 24:
            	return loadPhotoSelectImages(params);
			case 25:
            	return loadSelectMainMedia(params);
			case 26:
            	return loadSelectDuplicationMedia(params);
			case 27:
            	return loadStickerSelectMedia(params);
			// Every other type, 28 included, loads for the Airo screen. It mirrors type 0 with
			// Airo's lists: folderList for taken URLs and the cap, tempList widths, resultList
			// heights, selectedList URLs, uploadList days and photoList ids.
			default: {
	            
	            AiroSelectImageActivity fragment2 = (AiroSelectImageActivity)activity;
	            
	            GraphApiClient graph2;
	            // Left at 0 when /me lacks media_count, which ends paging after the first pass.
	            int mediaCount2 = 0;

	            try {
	                // 먼저 정보를 받아온다
	                // Graph User Info를 불러온다
	                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	                // The screen's keyword field is what this branch passes to the client as its
	                // token.
	                graph2 = new GraphApiClient(fragment2.keyword, 0);
	                
	                nameValuePairs.add(new NameValuePair("fields", "account_type,id,media_count,username"));
	                String json = graph2.request("/me", nameValuePairs);
	                if (!json.equals("")) {
	                    JSONObject mediaInfo = (JSONObject) new JSONTokener(json).nextValue();
	                    if (mediaInfo.has("id")) {
	                        String id = mediaInfo.getString("id");
	                    }
	                    if (mediaInfo.has("media_count")) {
	                        mediaCount2 = mediaInfo.getInt("media_count");
	                    }      
	                }

	                
	                nameValuePairs.clear();
	                nameValuePairs.add(new NameValuePair("limit", String.valueOf(100)));
	                nameValuePairs.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
	                graph2 = new GraphApiClient(fragment2.keyword, 0);
	                // The first media page is requested with up to 100 items and carousel children
	                // included.
	                json = graph2.request("/me/media", nameValuePairs);
	                json = json.replace("\n", "").replace("\r", "");
	                Boolean bNext = false;

	                // 데이터가 있음 진행
	                while (!json.equals("")) {

	                    json = json.replace("\n", "").replace("\r", "");
	                    
	                    JSONObject mediaInfo = null;
	                    try {
	                        // An unparsable page leaves mediaInfo null and ends the loop at the
	                        // bNext check.
	                        mediaInfo = (JSONObject) new JSONTokener(json).nextValue();
	                    } catch (Exception ex) {
	                    }

	                    JSONObject paging = null;
	                    if (mediaInfo != null) {
	                        // A page lacking paging throws here and ends the load through the
	                        // outer catch.
	                        paging = mediaInfo.getJSONObject("paging");
	                    }

	                    bNext = false;
	                    // json switches to the next page before this page's items are read.
	                    if (paging != null && paging.has("next")) {
	                        String after = paging.getString("next");
	                        json = ImageUtils.fetchText(after);
	                        bNext = true;
	                    }

	                    JSONArray data = null;
	                    int size = 0;
	                    if (mediaInfo != null) {
	                        data = mediaInfo.getJSONArray("data");
	                        size = data.length();
	                    }

	                    // Nothing is read once folderList already holds thumbSize URLs.
	                    if (fragment2.folderList.size() < fragment2.thumbSize && data != null) {

	                        for (int i = 0; i < size; i++) {
	                            if (fragment2.folderList.size() >= fragment2.thumbSize) {
	                                break;
	                            }
	                            JSONObject itemData = data.getJSONObject(i);
	                            String id = itemData.getString("id");
	                            // A known id ends this page; the page loop may still go on.
	                            if (fragment2.photoList.contains(id)) {
	                                break;
	                            }
	                            
	                            itemData = data.getJSONObject(i);
	                            String mediaType = itemData.getString("media_type");
	                            if (mediaType.equals("IMAGE")) {

	                                String image = itemData.getString("media_url");
	                                // A URL already in folderList ends this page too.
	                                if (fragment2.folderList.contains(image)) {
	                                    break;
	                                }
	                                fragment2.folderList.add(image);
	                                URL url = new URL(image);
	                                URLConnection connection = url.openConnection();
	                                InputStream stream = connection.getInputStream();
	                                // The image is downloaded and decoded only for its width and
	                                // height; an undecodable image yields null and the load ends
	                                // in the outer catch.
	                                Bitmap target = BitmapFactory.decodeStream(stream);
	                                fragment2.tempList.add(target.getWidth());
	                                fragment2.resultList.add(target.getHeight());
	                                fragment2.selectedList.add(image);
                                    String timestamp = itemData.getString("timestamp");
                                    // The timestamp becomes a yyyy.MM.dd day in the device's time
                                    // zone.
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date timeFormat = inputFormat.parse(timestamp); 
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
                                    String timefinal = outputFormat.format(timeFormat);	
                                    fragment2.uploadList.add(timefinal);	
	                                
	                                fragment2.photoList.add(itemData.getString("id"));
	                            } else if (mediaType.equals("CAROUSEL_ALBUM")) {
	                            	
                                    String timestamp = itemData.getString("timestamp");
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date timeFormat = inputFormat.parse(timestamp); 
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
                                    String timefinal = outputFormat.format(timeFormat);	    	
                                    // The album's day is recorded before its children, which reuse
                                    // the same day.
                                    fragment2.uploadList.add(timefinal);

	                                // Child ids build on this value, each taken child appending _
	                                // and its index to the id so far.
	                                String video_id = itemData.getString("id");

	                                if (itemData.has("children")) {
	                                    JSONArray children = itemData.getJSONObject("children").getJSONArray("data");
	                                    int size2 = children.length();

	                                    for (int j = 0; j < size2; j++) {
	                                        if (fragment2.folderList.size() >= fragment2.thumbSize) {
	                                            break;
	                                        }
	                                        JSONObject childData = children.getJSONObject(j);
	                                        String media_id = childData.getString("id");
	                                        String media_type = childData.getString("media_type");
	                                        if (media_type.equals("IMAGE")) {
	                                            String image = childData.getString("media_url");
	                                            // A known child URL ends only this album's children
	                                            // loop.
	                                            if (fragment2.folderList.contains(image)) {
	                                                break;
	                                            }
	                                            fragment2.folderList.add(image);
	                                            URL url = new URL(image);
	                                            URLConnection connection = url.openConnection();
	                                            InputStream stream = connection.getInputStream();
	                                            Bitmap target = BitmapFactory.decodeStream(stream);
	                                            fragment2.tempList.add(target.getWidth());
	                                            fragment2.resultList.add(target.getHeight());
	                                            fragment2.selectedList.add(image);
	                                            fragment2.uploadList.add(timefinal);	                                            
	                                            video_id += "_" + j;
	                                            fragment2.photoList.add(video_id);
	                                        }
	                                    }
	                                }
	                            }
	                            
	                            // Ends the item walk as soon as the cap is reached.
	                            if (fragment2.folderList.size() >= fragment2.thumbSize) {
	                                break;
	                            }
	                        }
	                    }

	                    // 다음 페이지로
	                    if (fragment2.folderList.size() >= fragment2.thumbSize || fragment2.folderList.size() >= mediaCount2) {
	                        // Stops paging at thumbSize or at the account's media count.
	                        break;
	                    }
	                    // With no next page, json still holds the page just read, so the loop
	                    // ends.
	                    if (!bNext) {
	                        break;
	                    }
	                }

	            } catch (Exception e) {
	                // Any failure clears success and keeps what was already appended.
	                success = false;
	                e.printStackTrace();                
	            }          
	            return 0L;
            }
        } 
    }

    /**
     * Runs on the UI thread with doInBackground's value. The Instagram types turn screen lists
     * into photo objects in a SelectionStore slot and refresh the screen, or show a toast and
     * close it when success is false; the other types act on the outcome of their check. AsyncTask
     * skips this method for a cancelled task.
     */
    @Override
    public final void onPostExecute(Object result) {
        int type = this.taskType;
        switch (type) {
            case 0: {
                // Rebuild the Instagram photo list (slot 4) from the fetched results
                try {
                    DiagonalSelectImageActivity act = (DiagonalSelectImageActivity)this.activity;
                    // The dialog from onPreExecute is dismissed before anything else, on success
                    // and failure alike. The try around the whole case swallows any failure, a
                    // cast error included, and just returns.
                    if (this.progressDialog != null) {
                        ((PopupDialog)this.progressDialog).dismiss();
                    }
                    // success false means the load failed; the screen shows a toast and closes.
                    if (this.success) {
                        // A null photoUrls only logs; slot 4 and the screen stay as they were.
                        if (act.photoUrls == null) {
                            Log.d("Instagram", "No Photos Available");
                        } else {
                            // Slot 4 is cleared and its count reset, but photos are appended to
                            // the slot at act.instagramSourceType, so the list only starts empty when
                            // instagramSourceType is 4.
                            SourcePhotoList latestselectedlist = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            latestselectedlist.photos.clear();
                            SourcePhotoList latestselectedlist3 = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            ArrayList ArrayList4 = act.photoUrls;
                            // count is set to the number of URLs before the loop adds the photos.
                            latestselectedlist3.count = ArrayList4.size();
                            // Entry i of each parallel list is read together. A list shorter than
                            // photoUrls throws inside this loop, and the catch ends the case with
                            // the slot partly filled and defaultFlag still set.
                            for (int i_16_ = 0; i_16_ < ArrayList4.size(); i_16_++) {
                                Log.d("Instagram", new StringBuilder().append("URL:").append((String)ArrayList4.get(i_16_)).toString());
                                StickerPhoto stickerphoto = new StickerPhoto();
                                // index is the photo's position in photoUrls, which is also its
                                // place among the photos appended in this pass.
                                stickerphoto.index = i_16_;
                                stickerphoto.photoId = (String)act.photoList.get(i_16_);
                                stickerphoto.url = (String)ArrayList4.get(i_16_);
                                stickerphoto.displayDate = (String)act.photoDates.get(i_16_);
                                stickerphoto.date = (String)act.photoDates.get(i_16_);
                                // The file name is the URL without its query, minus its first 7
                                // characters, with slashes turned into underscores: for an https
                                // URL the dropped text is https:/ so the name starts with an
                                // underscore followed by host and path; for an http URL it starts
                                // at the host.
                                stickerphoto.fileName = stickerphoto.url.split("\\?")[0].substring(7).replace("/", "_");
                                // The extension is the text after the last dot of the query-less
                                // URL; with no dot, lastIndexOf gives -1 and the whole query-less
                                // URL becomes the extension.
                                stickerphoto.extension = stickerphoto.url.split("\\?")[0].substring(stickerphoto.url.split("\\?")[0].lastIndexOf(".") + 1);
                                // flag and tag take the values from photoFlags and photoTags, and
                                // size takes the string from photoSizes at the same index.
                                stickerphoto.flag = (Integer)act.photoFlags.get(i_16_);
                                stickerphoto.tag = (Integer)act.photoTags.get(i_16_);
                                stickerphoto.size = (String)act.photoSizes.get(i_16_);
                                ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.instagramSourceType)).photos.add(stickerphoto);
                            }
                            // photoIds is rebuilt as 0 to n-1 over the slot at sourceType, the
                            // list the screen is showing, which may be a different slot from the
                            // one just filled.
                            act.photoIds.clear();
                            for (int i_19_ = 0; i_19_ < ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.sourceType)).photos.size(); i_19_++) {
                                act.photoIds.add(Integer.valueOf(i_19_));
                            }
                            // The screen rebuilds its groups from index 0, then defaultFlag,
                            // raised in onPreExecute, is cleared.
                            act.buildPhotoGroups(0);
                            act.defaultFlag = Boolean.valueOf(false);
                        }
                    } else {
                        // The toast asks the user to check the Instagram login details, then the
                        // screen closes.
                        Toast.makeText((Context)act, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
                        act.finish();
                    }
                } catch (Exception ex) {
                    return;
                }
                break;
            }
            case 1: {
                try {
                    // Type 1 follows type 0 with the landscape screen's cached lists: cachedNames
                    // URLs, cachedPaths ids, cachedDates days, cachedFlags and cachedTags for flag
                    // and tag, cachedSizes for size.
                    LandOnePhotoSelectActivity act = (LandOnePhotoSelectActivity)this.activity;
                    if (this.progressDialog != null) {
                        ((PopupDialog)this.progressDialog).dismiss();
                    }
                    if (this.success) {
                        // A null cachedNames only logs and leaves slot 4 alone.
                        if (act.cachedNames == null) {
                            Log.d("Instagram", "No Photos Available");
                        } else {
                            // Slot 4 is emptied and its count set to the number of URLs before
                            // photos are appended to the slot at sourceIndex.
                            SourcePhotoList latestselectedlist = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            latestselectedlist.photos.clear();
                            SourcePhotoList latestselectedlist3 = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            ArrayList ArrayList4 = act.cachedNames;
                            latestselectedlist3.count = ArrayList4.size();
                            // Every cached list is read at index i, so all must be at least as
                            // long as cachedNames; a shorter one throws and the catch returns with
                            // the slot partly filled.
                            for (int i_16_ = 0; i_16_ < ArrayList4.size(); i_16_++) {
                                Log.d("Instagram", new StringBuilder().append("URL:").append((String)ArrayList4.get(i_16_)).toString());
                                StickerPhoto stickerphoto = new StickerPhoto();
                                stickerphoto.index = i_16_;
                                stickerphoto.photoId = (String)act.cachedPaths.get(i_16_);
                                stickerphoto.url = (String)ArrayList4.get(i_16_);
                                stickerphoto.displayDate = (String)act.cachedDates.get(i_16_);
                                stickerphoto.date = (String)act.cachedDates.get(i_16_);
                                // Same file name and extension rule as type 0: query cut off,
                                // first 7 characters dropped, slashes turned into underscores.
                                stickerphoto.fileName = stickerphoto.url.split("\\?")[0].substring(7).replace("/", "_");
                                stickerphoto.extension = stickerphoto.url.split("\\?")[0].substring(stickerphoto.url.split("\\?")[0].lastIndexOf(".") + 1);
                                stickerphoto.flag = (Integer)act.cachedFlags.get(i_16_);
                                stickerphoto.tag = (Integer)act.cachedTags.get(i_16_);
                                stickerphoto.size = (String)act.cachedSizes.get(i_16_);
                                ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.sourceIndex)).photos.add(stickerphoto);
                            }
                            // photoIndices is rebuilt over the slot at displayIndex before
                            // applySortOrder runs from index 0.
                            act.photoIndices.clear();
                            for (int i_19_ = 0; i_19_ < ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.displayIndex)).photos.size(); i_19_++) {
                                act.photoIndices.add(Integer.valueOf(i_19_));
                            }
                            act.applySortOrder(0);
                            // hasSelection is cleared here; isLoading, raised in onPreExecute, is
                            // not touched by this case.
                            act.hasSelection = Boolean.valueOf(false);
                        }
                    } else {
                        // On failure the screen shows the login toast and closes.
                        Toast.makeText((Context)act, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
                        act.finish();
                    }
                } catch (Exception ex) {
                    return;
                }
                break;
            }
            case 2: {
                try {
                    // Type 2 reads the portrait screen's lists: googleItems URLs, kakaoItems ids,
                    // facebookItems for both dates, selectedItems and pendingItems for flag and
                    // tag, instagramItems for size.
                    PortOnePhotoSelectActivity act = (PortOnePhotoSelectActivity)this.activity;
                    if (this.progressDialog != null) {
                        ((PopupDialog)this.progressDialog).dismiss();
                    }
                    if (this.success) {
                        // A null googleItems only logs.
                        if (act.googleItems == null) {
                            Log.d("Instagram", "No Photos Available");
                        } else {
                            // Slot 4 is emptied and counted; photos are then appended to the slot
                            // at sourceIndex.
                            SourcePhotoList latestselectedlist = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            latestselectedlist.photos.clear();
                            SourcePhotoList latestselectedlist3 = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            ArrayList ArrayList4 = act.googleItems;
                            latestselectedlist3.count = ArrayList4.size();
                            // All six lists are indexed together; a shorter one throws, and the
                            // catch ends the case quietly.
                            for (int i_16_ = 0; i_16_ < ArrayList4.size(); i_16_++) {
                                Log.d("Instagram", new StringBuilder().append("URL:").append((String)ArrayList4.get(i_16_)).toString());
                                StickerPhoto stickerphoto = new StickerPhoto();
                                stickerphoto.index = i_16_;
                                stickerphoto.photoId = (String)act.kakaoItems.get(i_16_);
                                stickerphoto.url = (String)ArrayList4.get(i_16_);
                                stickerphoto.displayDate = (String)act.facebookItems.get(i_16_);
                                stickerphoto.date = (String)act.facebookItems.get(i_16_);
                                // File name and extension follow the same query-less URL rule as
                                // the other result steps.
                                stickerphoto.fileName = stickerphoto.url.split("\\?")[0].substring(7).replace("/", "_");
                                stickerphoto.extension = stickerphoto.url.split("\\?")[0].substring(stickerphoto.url.split("\\?")[0].lastIndexOf(".") + 1);
                                stickerphoto.flag = (Integer)act.selectedItems.get(i_16_);
                                stickerphoto.tag = (Integer)act.pendingItems.get(i_16_);
                                stickerphoto.size = (String)act.instagramItems.get(i_16_);
                                ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.sourceIndex)).photos.add(stickerphoto);
                            }
                            // photoIndices covers the slot at displayIndex, then sortPhotos runs
                            // from index 0.
                            act.photoIndices.clear();
                            for (int i_19_ = 0; i_19_ < ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.displayIndex)).photos.size(); i_19_++) {
                                act.photoIndices.add(Integer.valueOf(i_19_));
                            }
                            act.sortPhotos(0);
                            // loadingFlag is cleared here, while onPreExecute raised isLoading.
                            act.loadingFlag = Boolean.valueOf(false);
                        }
                    } else {
                        Toast.makeText((Context)act, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
                        act.finish();
                    }
                } catch (Exception ex) {
                    return;
                }
                break;
            }
            // Types 3, 4 and 5 hand the result to their own methods further down.
            case 3: {
                this.onPostExecuteSinglePage(result);
                break;
            }
            case 4: {
                this.onPostExecuteInstagramLogin(result);
                break;
            }
            case 5: {
                this.onPostExecuteMask(result);
                break;
            }
            // With success set, shows a MetalFrameDialog whose items are the list kept in
            // progressDialog, attaching a DismissListener with code 7 after show. Otherwise it
            // opens the metal frame design screen with the product code and empties the shared
            // selection.
            case 6: {
                if (this.success) {
                    MetalFrameDialog dialog = new MetalFrameDialog(((WebViewBridge)this.activity).activity);
                    dialog.items = (ArrayList)this.progressDialog;
                    dialog.show();
                    dialog.setOnDismissListener(new DismissListener(this, 7));                }
                else {
                    // productCode is read here, so the caller must set it before executing the
                    // task; it defaults to the empty string.
                    Intent mainIntent = new Intent(((WebViewBridge)this.activity).activity, MetalFrameDesignSelectActivity.class);
                    mainIntent.putExtra("ProductCode", this.productCode);
                    ((WebViewBridge)this.activity).activity.startActivity(mainIntent);
                    SelectionStore.selection.clear();
                }
                break;
            }
            // With a newer repository version, shows the BigPrintTask update dialog fed with the
            // repository's items and targets, starting at progress 0, not cancelled and not
            // completed, with a DismissListener of code 9.
            case 7: {
                if (this.success) {
                    BigPrintTask dialog = new BigPrintTask(((WebViewBridge)this.activity).activity);
                    dialog.cancelled = false;
                    dialog.progress = 0;
                    // The dialog message tells the user that the big print service is being
                    // updated.
                    dialog.message = "대형출력 서비스를 업데이트 합니다.";
                    dialog.completed = false;
                    dialog.items = new ArrayList();
                    dialog.context = ((Context)((WebViewBridge)this.activity).activity);
                    dialog.items = BigPrintRepository.items;
                    dialog.targets = BigPrintRepository.targets;
                    dialog.setOnDismissListener(new DismissListener(this, 9));
                    dialog.show();
                } else {
                    // Without an update the big print design screen opens at once.
                    Intent mainIntent = new Intent(((WebViewBridge)this.activity).activity, BigPrintDesignSelectActivity.class);
                    String productCode = (String)this.progressDialog;
                    // The product code kept from the constructor picks the Product extra:
                    // big_print_a1_make gives 0, a2 gives 1, a3 gives 2; any other code starts the
                    // screen with no Product extra.
                    if (productCode.equals("big_print_a1_make")) {
                        mainIntent.putExtra("Product", 0);
                    } else if (productCode.equals("big_print_a2_make")) {
                        mainIntent.putExtra("Product", 1);
                    } else if (productCode.equals("big_print_a3_make")) {
                        mainIntent.putExtra("Product", 2);
                    }
                    ((WebViewBridge)this.activity).activity.startActivity(mainIntent);
                    // The shared selection is emptied when the design screen is opened.
                    SelectionStore.selection.clear();
                }
                break;
            }
            // Dismisses the payment dialog, then sends the web view to the settlement completion
            // page when the server confirmed the payment, or to the card result page otherwise, by
            // calling the web client's shouldOverrideUrlLoading directly; ImageUtils.prepare runs
            // on the screen first in both branches.
            case 8: {
                super.onPostExecute(result);
                ((PopupDialog)this.progressDialog).dismiss();
                PaymentActivity act = (PaymentActivity)this.activity;
                if (this.success) {
                    PaymentWebClient webClient = act.webClient;
                    WebView webView = act.webView;
                    ImageUtils.prepare(act);
                    webClient.shouldOverrideUrlLoading(webView, "https://service.example//service/settlement/complete.asp");
                } else {
                    PaymentWebClient webClient = act.webClient;
                    WebView webView = act.webView;
                    ImageUtils.prepare(act);
                    webClient.shouldOverrideUrlLoading(webView, "https://service.example//settlement/card_result.asp");
                }
                break;
            }
            // Types 9 to 13 hand off to their own result methods; each dismisses the PopupDialog
            // first.
            case 9: {
                this.onPostExecuteCanvasFrame(result);
                break;
            }
            case 10: {
                this.onPostExecuteDicaBook(result);
                break;
            }
            case 11: {
                this.onPostExecuteProBook(result);
                break;
            }
            case 12: {
                this.showResult(result);
                break;
            }
            case 13: {
                this.applyInstagramPhotos(result);
                break;
            }
            // Hides the gallery's loading dialog, shows the low-resolution event only when the
            // background step stopped at a photo, then refreshes group check marks (device
            // gallery) or the selected bar (other sources) and redraws the grid.
            case 14: {
                int defaultType = GalleryActivity.DEFAULT_TYPE;
                GalleryActivity act = (GalleryActivity)this.activity;
                if (act.loadingDialog != null && act.loadingDialog.isShowing()) {
                    act.loadingDialog.dismiss();
                }
                ImageSelectEvent evt = (ImageSelectEvent)this.progressDialog;
                // event.item is set only when the background step met a low-resolution photo, so
                // an event is shown only then; its dismissal reports through the DismissListener
                // with code 19.
                if (evt.item != null) evt.show();
                // loading is cleared before the refresh calls so the screen is no longer marked
                // busy when it redraws.
                act.loading = false;
                if (act.currentSource == 0) {
                    // pendingIndex -1 means no gallery group was touched in this run, so there is
                    // nothing to refresh.
                    if (act.pendingIndex != -1) {
                        act.updateGroupChecked(act.pendingIndex);
                    }
                } else {
                    act.refreshSelectedBar();
                }
                act.refreshGrid();
                break;
            }
            // Types 15 to 21 hand off to their own result methods.
            case 15: {
                this.applyLongStickerPhotos(result);
                break;
            }
            case 16: {
                this.populateMetalFrameMedia(result);
                break;
            }
            case 17: {
                this.populateCalendarMedia(result);
                break;
            }
            case 18: {
                this.onCalendarPhotosLoaded(result);
                break;
            }
            case 19: {
                this.onIxriTraPhotosLoaded(result);
                break;
            }
            case 20: {
                this.onPhotoFrameMediaLoaded(result);
                break;
            }
            case 21: {
                this.onOutputMediaLoaded(result);
                break;
            }
            // A cancelled task leaves the cover untouched. Otherwise the bitmap kept in
            // progressDialog is shown: composed by composeCover for cover size 2, by
            // composeFramedCover for sizes 3, 5, 6 and 8, and as is for any other size; coverSize
            // 5, for example, goes through composeFramedCover.
            case 22: {
                super.onPostExecute(result);
                if (!this.isCancelled()) {
                    IxriTraCoverActivity act = (IxriTraCoverActivity)this.activity;
                    if (this.progressDialog != null) {
                        IxriTra book = act.ixriTra;
                        if (book.coverSize == 2) {
                            act.coverImage.setImageBitmap(BookUtils.composeCover((Context)act, (Bitmap)this.progressDialog, book.coverSize));
                        } else if (book.coverSize != 3 && book.coverSize != 5 && book.coverSize != 8 && book.coverSize != 6) {
                            act.coverImage.setImageBitmap((Bitmap)this.progressDialog);
                        } else {
                            act.coverImage.setImageBitmap(BookUtils.composeFramedCover((Context)act, (Bitmap)this.progressDialog, book.coverSize));
                        }
                    }
                    // After the cover is set, progressBar1 is shown and the photo loading section
                    // hidden, each only if present in the layout; then pending handler messages
                    // with what 0 are removed.
                    if (act.findViewById(R.id.progressBar1) != null) {
                        act.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                    }
                    if (act.findViewById(R.id.ll_load_photo_section) != null) {
                        act.findViewById(R.id.ll_load_photo_section).setVisibility(View.GONE);
                    }
                    act.handler.removeMessages(0);
                }
                break;
            }
            // Types 23 to 27 hand off to their own result methods.
            case 23: {
                this.showPhotoPackResult(result);
                break;
            }
            case 24: {
                this.showPhotoSelectResult(result);
                break;
            }
            case 25: {
                this.onSelectMainPostExecute(result);
                break;
            }
            case 26: {
                this.onDuplicationPostExecute(result);
                break;
            }
            case 27: {
                this.onStickerMediaLoaded(result);
                break;
            }
            default: {
                try {
                    // Every other type, 28 included, fills the Airo screen's slot like type 0
                    // does, reading folderList URLs, photoList ids, selectedList dates, tempList
                    // and resultList for flag and tag, and uploadList for size.
                    AiroSelectImageActivity act = (AiroSelectImageActivity)this.activity;
                    if (this.progressDialog != null) {
                        ((PopupDialog)this.progressDialog).dismiss();
                    }
                    if (this.success) {
                        // A null folderList only logs and leaves the slot alone.
                        if (act.folderList == null) {
                            Log.d("Instagram", "No Photos Available");
                        } else {
                            // Slot 4 is emptied and counted; photos are appended to the slot at
                            // instagramSource.
                            SourcePhotoList latestselectedlist = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            latestselectedlist.photos.clear();
                            SourcePhotoList latestselectedlist3 = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            ArrayList ArrayList4 = act.folderList;
                            latestselectedlist3.count = ArrayList4.size();
                            // The parallel lists are read at the same index as folderList; a
                            // shorter list throws and the catch returns quietly.
                            for (int i_16_ = 0; i_16_ < ArrayList4.size(); i_16_++) {
                                Log.d("Instagram", new StringBuilder().append("URL:").append((String)ArrayList4.get(i_16_)).toString());
                                StickerPhoto stickerphoto = new StickerPhoto();
                                stickerphoto.index = i_16_;
                                stickerphoto.photoId = (String)act.photoList.get(i_16_);
                                stickerphoto.url = (String)ArrayList4.get(i_16_);
                                stickerphoto.displayDate = (String)act.selectedList.get(i_16_);
                                stickerphoto.date = (String)act.selectedList.get(i_16_);
                                // Same file name and extension rule as the other result steps.
                                stickerphoto.fileName = stickerphoto.url.split("\\?")[0].substring(7).replace("/", "_");
                                stickerphoto.extension = stickerphoto.url.split("\\?")[0].substring(stickerphoto.url.split("\\?")[0].lastIndexOf(".") + 1);
                                stickerphoto.flag = (Integer)act.tempList.get(i_16_);
                                stickerphoto.tag = (Integer)act.resultList.get(i_16_);
                                stickerphoto.size = (String)act.uploadList.get(i_16_);
                                ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.instagramSource)).photos.add(stickerphoto);
                            }
                            // photoIndices is rebuilt over the slot at sourceType, then
                            // buildPhotoList runs from index 0.
                            act.photoIndices.clear();
                            for (int i_19_ = 0; i_19_ < ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.sourceType)).photos.size(); i_19_++) {
                                act.photoIndices.add(Integer.valueOf(i_19_));
                            }
                            act.buildPhotoList(0);
                            // hasChanged, raised in onPreExecute for type 28, is cleared.
                            act.hasChanged = Boolean.valueOf(false);
                        }
                    } else {
                        // On failure the login toast is shown and the screen closes.
                        Toast.makeText((Context)act, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
                        act.finish();
                    }
                } catch (Exception ex) {
                    return;
                }
                break;
            }
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute once a task is cancelled, so no result step
     * runs then. The listed types do nothing at all here, not even the base call; types 6, 7, 8,
     * 14 and 22 and any unlisted number run only the base method.
     */
    @Override
    public void onCancelled() {
        switch (this.taskType) {
            default:
                super.onCancelled();
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                break;
        }
    }

    /**
     * Constructor for any type number with a plain Activity. success starts true, so a loader that
     * ends without an exception reaches the success branch of its result step; progressDialog
     * starts null until onPreExecute stores a dialog.
     */
    public MediaLoadTask(Activity activityContext, int mode) {
        this.taskType = mode;
        this.activity = activityContext;
        this.success = true;
        this.progressDialog = null;
    }

    // Empty hooks.
    private void noOp() {}
    private void doNothing() {}
    private void idle() {}
    private void skip() {}
    private void ignore() {}
    private void pass() {}
    private void rest() {}
    private void hold() {}
    private void pause() {}
    private void stay() {}
    private void linger() {}
    private void standBy() {}
    private void remainIdle() {}
    private void emptyHook() {}
    private void emptyAction() {}
    private void blankStep() {}
    private void inertStep() {}
    private void quietStep() {}
    private void dormantStep() {}
    private void spareStep() {}

    // Copies the loaded Instagram photos into the single-page selection screen.
    private void onPostExecuteSinglePage(Object param) {
        // Dismissal and the read of success sit in their own try: if dismissing throws, the method
        // returns before it touches the screen.
        Long result = (Long) param;
        boolean succeeded;
        try {
            PopupDialog popupDialog = (PopupDialog) this.progressDialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            succeeded = this.success;
        } catch (Exception e2) {
            return;
        }
        // Type 3 result: fills the Instagram group from the single-page screen's lists, with
        // deletedItems as the URLs.
        SinglePageSelectImageActivity screen = (SinglePageSelectImageActivity) this.activity;
        try {
            if (succeeded) {
                // A null deletedItems only logs; group 4 stays as it was.
                if (screen.deletedItems == null) {
                    Log.d("Instagram", "No Photos Available");
                } else {
                    Vector groups = SelectionStore.groups;
                    ((PhotoGroup) groups.elementAt(4)).items.clear();
                    // Group 4 is emptied and its count set to the URL count; the photos are
                    // appended to the group at instagramSource.
                    PhotoGroup group = (PhotoGroup) groups.elementAt(4);
                    ArrayList urls = screen.deletedItems;
                    group.count = urls.size();
                    // pendingItems gives the media ids, cachedItems the display and thumbnail
                    // URLs, spareItems and reservedItems the sizes, loadedItems the caption, all
                    // read at index i.
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        Log.d("Instagram", "URL:" + (String) urls.get(i2));
                        PhotoItem2 photoItem = new PhotoItem2();
                        photoItem.index = i2;
                        photoItem.mediaId = (String) screen.pendingItems.get(i2);
                        photoItem.url = (String) urls.get(i2);
                        ArrayList thumbnails = screen.cachedItems;
                        photoItem.displayUrl = (String) thumbnails.get(i2);
                        photoItem.thumbnailUrl = (String) thumbnails.get(i2);
                        // cacheName drops the query and the first 7 characters of the URL and
                        // turns slashes into underscores; the extension is what follows the last
                        // dot.
                        photoItem.cacheName = photoItem.url.split("\\?")[0].substring(7).replace("/", "_");
                        photoItem.extension = photoItem.url.split("\\?")[0].substring(photoItem.url.split("\\?")[0].lastIndexOf(".") + 1);
                        photoItem.width = (Integer) screen.spareItems.get(i2);
                        photoItem.height = (Integer) screen.reservedItems.get(i2);
                        photoItem.caption = (String) screen.loadedItems.get(i2);
                        ((PhotoGroup) SelectionStore.groups.elementAt(screen.instagramSource)).items.add(photoItem);
                    }
                    // indexList is rebuilt as 0 to n-1 over the group at sourceType before
                    // applySortOrder runs from index 0.
                    ArrayList photoIds = screen.indexList;
                    photoIds.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(screen.sourceType)).items.size(); i3++) {
                        photoIds.add(Integer.valueOf(i3));
                    }
                    screen.applySortOrder(0);
                    // isSelectAll, raised in onPreExecute, is cleared once the group is filled.
                    screen.isSelectAll = Boolean.FALSE;
                }
            } else {
                // On failure the login toast is shown and the screen closes.
                Toast.makeText(screen, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
                screen.finish();
            }
        } catch (Exception e2) {
            // Errors are ignored.
        }
    }

    // Copies the loaded Instagram photos into the Instagram group, stores the account and returns the session.
    private void onPostExecuteInstagramLogin(Object param) {
        // Type 4 result. On success it fills group 4, stores the account name and a flag in the
        // fenralix_photo preferences, and hands the access token back to the caller as the session
        // extra before closing without a transition animation.
        Long result = (Long) param;
        boolean succeeded;
        try {
            PopupDialog popupDialog = (PopupDialog) this.progressDialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            succeeded = this.success;
        } catch (Exception e2) {
            return;
        }
        InstagramLoginActivity screen = (InstagramLoginActivity) this.activity;
        try {
            if (succeeded) {
                // A null imageUrls only logs and the login screen stays open.
                if (screen.imageUrls == null) {
                    Log.d("Instagram", "No Photos Available");
                } else {
                    Vector groups = SelectionStore.groups;
                    ((PhotoGroup) groups.elementAt(4)).items.clear();
                    // Group 4 is emptied and counted, and here the photos are also appended to
                    // group 4 itself.
                    PhotoGroup group = (PhotoGroup) groups.elementAt(4);
                    ArrayList urls = screen.imageUrls;
                    group.count = urls.size();
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        Log.d("Instagram", "URL:" + (String) urls.get(i2));
                        PhotoItem2 photoItem = new StickerPhoto(); // the duplication picker reads the same photo as a StickerPhoto
                        photoItem.index = i2;
                        // the pickers know an online photo by its place in the group, under id and photoId
                        photoItem.id = photoItem.photoId = Long.valueOf(i2);
                        // mediaIds, thumbnailUrls, widths, heights and captions are read at the
                        // same index as imageUrls, so all must be at least as long.
                        photoItem.mediaId = (String) screen.mediaIds.get(i2);
                        photoItem.url = (String) urls.get(i2);
                        ArrayList thumbnails = screen.thumbnailUrls;
                        photoItem.displayUrl = (String) thumbnails.get(i2);
                        photoItem.thumbnailUrl = (String) thumbnails.get(i2);
                        // the picker grids show an online photo's thumbnail from filePath
                        photoItem.filePath = photoItem.thumbnailUrl;
                        // cacheName drops the query and the URL's first 7 characters, turning
                        // slashes into underscores; the same name is then reused as fileName.
                        photoItem.cacheName = photoItem.url.split("\\?")[0].substring(7).replace("/", "_");
                        // the pickers download it to and read it from its source folder under fileName
                        photoItem.fileName = photoItem.cacheName;
                        photoItem.extension = photoItem.url.split("\\?")[0].substring(photoItem.url.split("\\?")[0].lastIndexOf(".") + 1);
                        photoItem.width = (Integer) screen.widths.get(i2);
                        photoItem.height = (Integer) screen.heights.get(i2);
                        photoItem.caption = (String) screen.captions.get(i2);
                        ((PhotoGroup) SelectionStore.groups.elementAt(4)).items.add(photoItem);
                    }
                    // The account name comes from the instagram object's user, and
                    // selphotofrominstagram marks the source of the photos; commit writes
                    // synchronously, so both are saved before the screen returns its result.
                    SharedPreferences.Editor edit = screen.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                    edit.putString("account_instagram", screen.instagram.getUser().userName);
                    edit.putBoolean("selphotofrominstagram", true);
                    edit.commit();
                    Intent intent = new Intent();
                    // The token is read from the instagram object's preferences under access_token
                    // and passed back as the session extra.
                    intent.putExtra("session", ((SharedPreferences) screen.instagram.preferences).getString("access_token", ""));
                    screen.setResult(Activity.RESULT_OK, intent);
                    screen.finish();
                    // Called right after finish so the screen closes without a transition
                    // animation.
                    screen.overridePendingTransition(0, 0);
                }
            } else {
                // On failure the login toast is shown and the screen closes with no result set.
                Toast.makeText(screen, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
                screen.finish();
            }
        } catch (Exception e2) {
            // Errors are ignored.
        }
    }

    // Copies the loaded Instagram photos into the mask selection screen.
    private void onPostExecuteMask(Object param) {
        // Type 5 result, same flow as the single-page one; the dismissal sits in its own try so a
        // failure there returns early.
        Long result = (Long) param;
        boolean succeeded;
        try {
            PopupDialog popupDialog = (PopupDialog) this.progressDialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            succeeded = this.success;
        } catch (Exception e2) {
            return;
        }
        // Fills the Instagram group from the mask screen's lists, with pathList as the URLs.
        MaskSelectImageActivity screen = (MaskSelectImageActivity) this.activity;
        try {
            if (succeeded) {
                // A null pathList only logs.
                if (screen.pathList == null) {
                    Log.d("Instagram", "No Photos Available");
                } else {
                    Vector groups = SelectionStore.groups;
                    ((PhotoGroup) groups.elementAt(4)).items.clear();
                    // Group 4 is emptied and counted; photos go to the group at tabInstagram.
                    PhotoGroup group = (PhotoGroup) groups.elementAt(4);
                    ArrayList urls = screen.pathList;
                    group.count = urls.size();
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        Log.d("Instagram", "URL:" + (String) urls.get(i2));
                        PhotoItem2 photoItem = new PhotoItem2();
                        photoItem.index = i2;
                        // pendingItems gives ids, uploadQueue thumbnails, historyList and tempList
                        // sizes, resultList captions, all at index i.
                        photoItem.mediaId = (String) screen.pendingItems.get(i2);
                        photoItem.url = (String) urls.get(i2);
                        ArrayList thumbnails = screen.uploadQueue;
                        photoItem.displayUrl = (String) thumbnails.get(i2);
                        photoItem.thumbnailUrl = (String) thumbnails.get(i2);
                        photoItem.cacheName = photoItem.url.split("\\?")[0].substring(7).replace("/", "_");
                        photoItem.extension = photoItem.url.split("\\?")[0].substring(photoItem.url.split("\\?")[0].lastIndexOf(".") + 1);
                        photoItem.width = (Integer) screen.historyList.get(i2);
                        photoItem.height = (Integer) screen.tempList.get(i2);
                        photoItem.caption = (String) screen.resultList.get(i2);
                        ((PhotoGroup) SelectionStore.groups.elementAt(screen.tabInstagram)).items.add(photoItem);
                    }
                    // photoIndexes is rebuilt over the group at sourceType, then loadItems runs
                    // from index 0 and multiSelect is cleared.
                    ArrayList photoIds = screen.photoIndexes;
                    photoIds.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(screen.sourceType)).items.size(); i3++) {
                        photoIds.add(Integer.valueOf(i3));
                    }
                    screen.loadItems(0);
                    screen.multiSelect = Boolean.FALSE;
                }
            } else {
                // On failure the login toast is shown and the screen closes.
                Toast.makeText(screen, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
                screen.finish();
            }
        } catch (Exception e2) {
            // Errors are ignored.
        }
    }

    // Copies the loaded Instagram photos into the canvas frame selection screen.
    private void onPostExecuteCanvasFrame(Object param) {
        // Type 9 result; the dismissal and the read of success share a try that returns early on
        // failure.
        Long result = (Long) param;
        boolean succeeded;
        try {
            PopupDialog popupDialog = (PopupDialog) this.progressDialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            succeeded = this.success;
        } catch (Exception e2) {
            return;
        }
        // Fills the Instagram group from the canvas frame screen's lists, with selectedItems as
        // the URLs.
        CanvasFrameSelectImageActivity screen = (CanvasFrameSelectImageActivity) this.activity;
        try {
            if (succeeded) {
                // A null selectedItems only logs.
                if (screen.selectedItems == null) {
                    Log.d("Instagram", "No Photos Available");
                } else {
                    Vector groups = SelectionStore.groups;
                    ((PhotoGroup) groups.elementAt(4)).items.clear();
                    // Group 4 is emptied and counted; photos are appended to the group at
                    // instagramSource.
                    PhotoGroup group = (PhotoGroup) groups.elementAt(4);
                    ArrayList urls = screen.selectedItems;
                    group.count = urls.size();
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        Log.d("Instagram", "URL:" + (String) urls.get(i2));
                        PhotoItem2 photoItem = new PhotoItem2();
                        photoItem.index = i2;
                        // albumCache gives ids, thumbCache thumbnails, nameList and urlList the
                        // width and height, pathList the caption.
                        photoItem.mediaId = (String) screen.albumCache.get(i2);
                        photoItem.url = (String) urls.get(i2);
                        ArrayList thumbnails = screen.thumbCache;
                        photoItem.displayUrl = (String) thumbnails.get(i2);
                        photoItem.thumbnailUrl = (String) thumbnails.get(i2);
                        photoItem.cacheName = photoItem.url.split("\\?")[0].substring(7).replace("/", "_");
                        photoItem.extension = photoItem.url.split("\\?")[0].substring(photoItem.url.split("\\?")[0].lastIndexOf(".") + 1);
                        photoItem.width = (Integer) screen.nameList.get(i2);
                        photoItem.height = (Integer) screen.urlList.get(i2);
                        photoItem.caption = (String) screen.pathList.get(i2);
                        ((PhotoGroup) SelectionStore.groups.elementAt(screen.instagramSource)).items.add(photoItem);
                    }
                    // photoIds is rebuilt over the group at sourceType; buildPhotoList runs from
                    // index 0 and isUpdated is cleared.
                    ArrayList photoIds = screen.photoIds;
                    photoIds.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(screen.sourceType)).items.size(); i3++) {
                        photoIds.add(Integer.valueOf(i3));
                    }
                    screen.buildPhotoList(0);
                    screen.isUpdated = Boolean.FALSE;
                }
            } else {
                // On failure the login toast is shown and the screen closes.
                Toast.makeText(screen, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
                screen.finish();
            }
        } catch (Exception e2) {
            // Errors are ignored.
        }
    }

    // Copies the loaded Instagram photos into the DicaBook selection screen.
    private void onPostExecuteDicaBook(Object param) {
        // Type 10 result with the same early-return try around dismissal.
        Long result = (Long) param;
        boolean succeeded;
        try {
            PopupDialog popupDialog = (PopupDialog) this.progressDialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            succeeded = this.success;
        } catch (Exception e2) {
            return;
        }
        // Fills the Instagram group from the DicaBook screen's lists, with imageUrls as the URLs.
        DicaBookSelectImageActivity screen = (DicaBookSelectImageActivity) this.activity;
        try {
            if (succeeded) {
                // A null imageUrls only logs.
                if (screen.imageUrls == null) {
                    Log.d("Instagram", "No Photos Available");
                } else {
                    Vector groups = SelectionStore.groups;
                    ((PhotoGroup) groups.elementAt(4)).items.clear();
                    // Group 4 is emptied and counted; photos go to the group at
                    // instagramSourceType.
                    PhotoGroup group = (PhotoGroup) groups.elementAt(4);
                    ArrayList urls = screen.imageUrls;
                    group.count = urls.size();
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        Log.d("Instagram", "URL:" + (String) urls.get(i2));
                        PhotoItem2 photoItem = new PhotoItem2();
                        photoItem.index = i2;
                        // mediaIds, loadedImageUrls, imageWidths, imageHeights and imageDates are
                        // read at index i alongside imageUrls.
                        photoItem.mediaId = (String) screen.mediaIds.get(i2);
                        photoItem.url = (String) urls.get(i2);
                        ArrayList thumbnails = screen.loadedImageUrls;
                        photoItem.displayUrl = (String) thumbnails.get(i2);
                        photoItem.thumbnailUrl = (String) thumbnails.get(i2);
                        photoItem.cacheName = photoItem.url.split("\\?")[0].substring(7).replace("/", "_");
                        photoItem.extension = photoItem.url.split("\\?")[0].substring(photoItem.url.split("\\?")[0].lastIndexOf(".") + 1);
                        photoItem.width = (Integer) screen.imageWidths.get(i2);
                        photoItem.height = (Integer) screen.imageHeights.get(i2);
                        photoItem.caption = (String) screen.imageDates.get(i2);
                        ((PhotoGroup) SelectionStore.groups.elementAt(screen.instagramSourceType)).items.add(photoItem);
                    }
                    // photoIds is rebuilt over the group at categoryMode, then buildPhotoGroups
                    // runs from index 0 and pendingFlag is cleared.
                    ArrayList photoIds = screen.photoIds;
                    photoIds.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(screen.categoryMode)).items.size(); i3++) {
                        photoIds.add(Integer.valueOf(i3));
                    }
                    screen.buildPhotoGroups(0);
                    screen.pendingFlag = Boolean.FALSE;
                }
            } else {
                // On failure the login toast is shown and the screen closes.
                Toast.makeText(screen, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
                screen.finish();
            }
        } catch (Exception e2) {
            // Errors are ignored.
        }
    }

    // Copies the loaded Instagram photos into the ProBook DicaBook selection screen.
    private void onPostExecuteProBook(Object param) {
        // Type 11 result with the same early-return try around dismissal.
        Long result = (Long) param;
        boolean succeeded;
        try {
            PopupDialog popupDialog = (PopupDialog) this.progressDialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            succeeded = this.success;
        } catch (Exception e2) {
            return;
        }
        // Fills the Instagram group from the ProBook screen's spare lists, with spareListB as the
        // URLs.
        fenralix.app.dicabook.probook.DicaBookSelectImageActivity screen = (fenralix.app.dicabook.probook.DicaBookSelectImageActivity) this.activity;
        try {
            if (succeeded) {
                // A null spareListB only logs.
                if (screen.spareListB == null) {
                    Log.d("Instagram", "No Photos Available");
                } else {
                    Vector groups = SelectionStore.groups;
                    ((PhotoGroup) groups.elementAt(4)).items.clear();
                    // Group 4 is emptied and counted; photos go to the group at
                    // instagramSourceType.
                    PhotoGroup group = (PhotoGroup) groups.elementAt(4);
                    ArrayList urls = screen.spareListB;
                    group.count = urls.size();
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        Log.d("Instagram", "URL:" + (String) urls.get(i2));
                        PhotoItem2 photoItem = new PhotoItem2();
                        photoItem.index = i2;
                        // spareListA gives ids, spareListC thumbnails, spareListF the width,
                        // spareListE the height and spareListD the caption.
                        photoItem.mediaId = (String) screen.spareListA.get(i2);
                        photoItem.url = (String) urls.get(i2);
                        ArrayList thumbnails = screen.spareListC;
                        photoItem.displayUrl = (String) thumbnails.get(i2);
                        photoItem.thumbnailUrl = (String) thumbnails.get(i2);
                        photoItem.cacheName = photoItem.url.split("\\?")[0].substring(7).replace("/", "_");
                        photoItem.extension = photoItem.url.split("\\?")[0].substring(photoItem.url.split("\\?")[0].lastIndexOf(".") + 1);
                        photoItem.width = (Integer) screen.spareListF.get(i2);
                        photoItem.height = (Integer) screen.spareListE.get(i2);
                        photoItem.caption = (String) screen.spareListD.get(i2);
                        ((PhotoGroup) SelectionStore.groups.elementAt(screen.instagramSourceType)).items.add(photoItem);
                    }
                    // photoIds is rebuilt over the group at sourceType, then buildGallery runs
                    // from index 0 and optionalFlag is cleared.
                    ArrayList photoIds = screen.photoIds;
                    photoIds.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(screen.sourceType)).items.size(); i3++) {
                        photoIds.add(Integer.valueOf(i3));
                    }
                    screen.buildGallery(0);
                    screen.optionalFlag = Boolean.FALSE;
                }
            } else {
                // On failure the login toast is shown and the screen closes.
                Toast.makeText(screen, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
                screen.finish();
            }
        } catch (Exception e2) {
            // Errors are ignored.
        }
    }

    /**
     * Type 1 loader for the landscape screen, using its accessToken. loadedUrls holds taken URLs
     * for de-duplication and the maxPhotoCount cap, imageWidths and imageHeights the decoded
     * sizes, imageUrls the URLs again, imageDates the days and mediaIds the ids.
     */
    private final Object loadLandscapeMedia(Object[] params) {
        // The cast sits outside the try, so the task must be executed with an array whose runtime
        // type is URL[] (or with null); an Object[] throws here and escapes the task.
        URL[] urls = (URL[]) params;
        LandOnePhotoSelectActivity activity = (LandOnePhotoSelectActivity) this.activity;
        try {
            ArrayList query = new ArrayList();
            GraphApiClient client = new GraphApiClient(activity.accessToken, 0);
            query.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            // Stays 0 without a media_count, which ends paging after the first page.
            int mediaCount = 0;
            String response = client.request("/me", query);
            if (!response.equals("")) {
                JSONObject account = (JSONObject) new JSONTokener(response).nextValue();
                if (account.has("id")) {
                    account.getString("id");
                }

                if (account.has("media_count")) {
                    mediaCount = account.getInt("media_count");
                }
            }

            query.clear();
            query.add(new NameValuePair("limit", String.valueOf(100)));
            query.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            // The first page asks for up to 100 items with album children included; line breaks
            // are removed before parsing.
            response = new GraphApiClient(activity.accessToken, 0).request("/me/media", query).replace("\n", "").replace("\r", "");
            boolean hasMore = false;
            // Read page by page until enough photos are loaded or no further page exists.
            while (true) {
                // An empty response ends the loop through the final break.
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONObject page = null;
                    try {
                        page = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception ignored) {
                        // an unreadable page is treated as empty
                    }

                    JSONObject paging = null;
                    if (page != null) {
                        // getJSONObject throws when paging is missing, which ends the load in the
                        // catch with success cleared.
                        paging = page.getJSONObject("paging");
                    }

                    // The next page is fetched now and held in response while this page's data is
                    // read.
                    if (paging != null && paging.has("next")) {
                        hasMore = true;
                        response = ImageUtils.fetchText(paging.getString("next"));
                    } else {
                        hasMore = false;
                    }

                    int length = 0;
                    JSONArray data = null;
                    if (page != null) {
                        data = page.getJSONArray("data");
                        length = data.length();
                    }

                    ArrayList loadedUrls = activity.loadedUrls;
                    // Items are read only below maxPhotoCount; the loop condition rechecks the cap
                    // before each item.
                    if (loadedUrls.size() < activity.maxPhotoCount && data != null) {
                        for (int i = 0; i < length && loadedUrls.size() < activity.maxPhotoCount; ++i) {
                            // A known id ends this page's item loop; the page loop can still go
                            // on.
                            if (activity.mediaIds.contains(data.getJSONObject(i).getString("id"))) {
                                break;
                            }

                            JSONObject media = data.getJSONObject(i);
                            if (media.getString("media_type").equals("IMAGE")) {
                                String mediaUrl = media.getString("media_url");
                                // A URL already taken also ends this page with break.
                                if (loadedUrls.contains(mediaUrl)) {
                                    break;
                                }

                                loadedUrls.add(mediaUrl);
                                // The image is downloaded only for its width and height; an
                                // undecodable stream gives a null bitmap and the load ends in the
                                // catch.
                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(mediaUrl).openConnection().getInputStream());
                                activity.imageWidths.add(Integer.valueOf(bitmap.getWidth()));
                                activity.imageHeights.add(Integer.valueOf(bitmap.getHeight()));
                                activity.imageUrls.add(mediaUrl);
                                String timestamp = media.getString("timestamp");
                                // The timestamp is reparsed into a yyyy.MM.dd day in the device's
                                // time zone.
                                Date date = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ssZ").parse(timestamp);
                                activity.imageDates.add(new SimpleDateFormat("yyyy.MM.dd").format(date));
                                activity.mediaIds.add(media.getString("id"));
                            }
                            else if (media.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                String timestamp = media.getString("timestamp");
                                Date date = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ssZ").parse(timestamp);
                                String day = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                // The album's day is added once before its children, which each
                                // add the same day again.
                                activity.imageDates.add(day);
                                String childId = media.getString("id");
                                if (media.has("children")) {
                                    JSONArray children = media.getJSONObject("children").getJSONArray("data");
                                    // The cap is part of the loop condition, so an album can be
                                    // cut off part way.
                                    for (int j = 0; j < children.length() && loadedUrls.size() < activity.maxPhotoCount; ++j) {
                                        JSONObject child = children.getJSONObject(j);
                                        child.getString("id");
                                        // Video children are skipped with continue, so later image
                                        // children of the same album are still read.
                                        if (!child.getString("media_type").equals("IMAGE")) {
                                            continue;
                                        }

                                        String childUrl = child.getString("media_url");
                                        // A known child URL ends only this album's children.
                                        if (loadedUrls.contains(childUrl)) {
                                            break;
                                        }

                                        loadedUrls.add(childUrl);
                                        Bitmap bitmap = BitmapFactory.decodeStream(new URL(childUrl).openConnection().getInputStream());
                                        activity.imageWidths.add(Integer.valueOf(bitmap.getWidth()));
                                        activity.imageHeights.add(Integer.valueOf(bitmap.getHeight()));
                                        activity.imageUrls.add(childUrl);
                                        activity.imageDates.add(day);
                                        // album images are stored under the album id with the child position appended
                                        childId = childId + "_" + j;
                                        activity.mediaIds.add(childId);
                                    }
                                }
                            }
                        }
                    }

                    // Paging stops at the cap, at the account's media count, or when the last page
                    // had no next link; with maxPhotoCount 50, reaching 50 URLs stops it even if
                    // more pages exist.
                    if (loadedUrls.size() >= activity.maxPhotoCount || loadedUrls.size() >= mediaCount || !hasMore) {
                        break;
                    }

                    continue;
                }

                // Reached only when the response is empty.
                break;
            }
        }
        catch (Exception e) {
            // Failures clear success; lists keep what was appended so far.
            this.success = false;
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * Type 12 result; dismissal and the read of success share a try that returns early on failure.
     */
    private final void showResult(Object result) {
        Long count = (Long) result;
        boolean loaded;
        try {
            PopupDialog dialog = (PopupDialog) this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            loaded = this.success;
        } catch (Exception e) {
            return;
        }

        fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity activity = (fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) this.activity;
        try {
            // On failure the login toast is shown and the screen closes.
            if (!loaded) {
                Toast.makeText(activity, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }

            // A null cachedListK only logs.
            if (activity.cachedListK == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }

            // Group 4 is emptied and counted; items go to the group at INSTAGRAM_SOURCE.
            Vector groups = SelectionStore.groups;
            ((PhotoGroup) groups.elementAt(4)).items.clear();
            PhotoGroup group = (PhotoGroup) groups.elementAt(4);
            ArrayList urls = activity.cachedListK;
            group.count = urls.size();

            for (int i = 0; i < urls.size(); ++i) {
                Log.d("Instagram", "URL:" + (String) urls.get(i));
                PhotoItem2 item = new PhotoItem2();
                // Unlike the other result steps this one sets position and label: cachedListJ
                // gives the label, cachedListL the preview and thumbnail, cachedListO and
                // cachedListN the size, cachedListM the date.
                item.position = i;
                item.label = (String) activity.cachedListJ.get(i);
                item.url = (String) urls.get(i);
                item.previewUrl = (String) activity.cachedListL.get(i);
                item.thumbnailUrl = (String) activity.cachedListL.get(i);
                // The cache name drops the query and the first 7 characters and swaps slashes for
                // underscores; the extension follows the last dot of the query-less URL.
                item.cacheName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                String path = item.url.split("\\?")[0];
                item.extension = path.substring(path.lastIndexOf(".") + 1);
                item.width = (Integer) activity.cachedListO.get(i);
                item.height = (Integer) activity.cachedListN.get(i);
                item.date = (String) activity.cachedListM.get(i);
                ((PhotoGroup) SelectionStore.groups.elementAt(activity.INSTAGRAM_SOURCE)).items.add(item);
            }

            // photoIds is rebuilt over the group at sourceType, then rebuildSections runs from
            // index 0 and lastSelectState is cleared.
            ArrayList photoIds = activity.photoIds;
            photoIds.clear();

            for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(activity.sourceType)).items.size(); ++i) {
                photoIds.add(Integer.valueOf(i));
            }

            activity.rebuildSections(0);
            activity.lastSelectState = Boolean.FALSE;
        } catch (Exception e) {
            // a failure while filling the photo list leaves the screen as it is
        }
    }

    /**
     * Type 2 loader for the portrait screen; searchQuery is what it passes to the client as its
     * token. googleItems holds taken URLs and is capped at thumbnailSize, kakaoItems the ids,
     * selectedItems and pendingItems the width and height, facebookItems the URLs, instagramItems
     * the days.
     */
    private final Object loadPortraitMedia(Object[] params) {
        // The URL[] cast is outside the try, so the task must be run with a URL[] array or null.
        URL[] urls = (URL[]) params;
        PortOnePhotoSelectActivity activity = (PortOnePhotoSelectActivity) this.activity;
        try {
            ArrayList query = new ArrayList();
            GraphApiClient client = new GraphApiClient(activity.searchQuery, 0);
            query.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            // Without media_count the value stays 0 and paging ends after one page.
            int mediaCount = 0;
            String response = client.request("/me", query);
            if (!response.equals("")) {
                JSONObject account = (JSONObject) new JSONTokener(response).nextValue();
                if (account.has("id")) {
                    account.getString("id");
                }

                if (account.has("media_count")) {
                    mediaCount = account.getInt("media_count");
                }
            }

            query.clear();
            query.add(new NameValuePair("limit", String.valueOf(100)));
            query.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            // The first page, up to 100 items, is requested and stripped of line breaks.
            response = new GraphApiClient(activity.searchQuery, 0).request("/me/media", query).replace("\n", "").replace("\r", "");
            boolean hasMore = false;
            // Read page by page until enough photos are loaded or no further page exists.
            while (true) {
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONObject page = null;
                    try {
                        // An unparsable page becomes null and ends the loop.
                        page = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception ignored) {
                        // an unreadable page is treated as empty
                    }

                    JSONObject paging = null;
                    if (page != null) {
                        paging = page.getJSONObject("paging");
                    }

                    // The next page is fetched before this page's data is read.
                    if (paging != null && paging.has("next")) {
                        hasMore = true;
                        response = ImageUtils.fetchText(paging.getString("next"));
                    } else {
                        hasMore = false;
                    }

                    int length = 0;
                    JSONArray data = null;
                    if (page != null) {
                        data = page.getJSONArray("data");
                        length = data.length();
                    }

                    ArrayList loadedUrls = activity.googleItems;
                    // The cap thumbnailSize is checked before the page and before each item.
                    if (loadedUrls.size() < activity.thumbnailSize && data != null) {
                        for (int i = 0; i < length && loadedUrls.size() < activity.thumbnailSize; ++i) {
                            // A known id in kakaoItems ends this page's items.
                            if (activity.kakaoItems.contains(data.getJSONObject(i).getString("id"))) {
                                break;
                            }

                            JSONObject media = data.getJSONObject(i);
                            if (media.getString("media_type").equals("IMAGE")) {
                                String mediaUrl = media.getString("media_url");
                                // A URL already in googleItems ends this page.
                                if (loadedUrls.contains(mediaUrl)) {
                                    break;
                                }

                                loadedUrls.add(mediaUrl);
                                // Downloaded only to read its size; a null bitmap ends the load in
                                // the catch.
                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(mediaUrl).openConnection().getInputStream());
                                activity.selectedItems.add(Integer.valueOf(bitmap.getWidth()));
                                activity.pendingItems.add(Integer.valueOf(bitmap.getHeight()));
                                activity.facebookItems.add(mediaUrl);
                                String timestamp = media.getString("timestamp");
                                // The timestamp becomes a yyyy.MM.dd day in the device's time
                                // zone.
                                Date date = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ssZ").parse(timestamp);
                                activity.instagramItems.add(new SimpleDateFormat("yyyy.MM.dd").format(date));
                                activity.kakaoItems.add(media.getString("id"));
                            }
                            else if (media.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                String timestamp = media.getString("timestamp");
                                Date date = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ssZ").parse(timestamp);
                                String day = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                // The album day is added before its children.
                                activity.instagramItems.add(day);
                                String childId = media.getString("id");
                                if (media.has("children")) {
                                    JSONArray children = media.getJSONObject("children").getJSONArray("data");
                                    for (int j = 0; j < children.length() && loadedUrls.size() < activity.thumbnailSize; ++j) {
                                        JSONObject child = children.getJSONObject(j);
                                        child.getString("id");
                                        // Non-image children are skipped with continue.
                                        if (!child.getString("media_type").equals("IMAGE")) {
                                            continue;
                                        }

                                        String childUrl = child.getString("media_url");
                                        // A known child URL ends this album's children only.
                                        if (loadedUrls.contains(childUrl)) {
                                            break;
                                        }

                                        loadedUrls.add(childUrl);
                                        Bitmap bitmap = BitmapFactory.decodeStream(new URL(childUrl).openConnection().getInputStream());
                                        activity.selectedItems.add(Integer.valueOf(bitmap.getWidth()));
                                        activity.pendingItems.add(Integer.valueOf(bitmap.getHeight()));
                                        activity.facebookItems.add(childUrl);
                                        activity.instagramItems.add(day);
                                        // album images are stored under the album id with the child position appended
                                        childId = childId + "_" + j;
                                        activity.kakaoItems.add(childId);
                                    }
                                }
                            }
                        }
                    }

                    // Paging stops at thumbnailSize, at the media count, or without a next link.
                    if (loadedUrls.size() >= activity.thumbnailSize || loadedUrls.size() >= mediaCount || !hasMore) {
                        break;
                    }

                    continue;
                }

                break;
            }
        }
        catch (Exception e) {
            // Failures clear success and keep the lists as they are.
            this.success = false;
            e.printStackTrace();
        }

        return 0L;
    }

	// puts the loaded media into the Instagram photo group and reloads the gallery selection

	private final void applyInstagramPhotos(Object param) {
		// Type 13 result. The whole method sits in one try whose empty catch swallows any failure,
		// dismissal included.
		Long result = (Long) param;
		try {
			//다이얼로그 프로그레스 바 다이얼로그 종료
			if (progressDialog != null)
				((PopupDialog) progressDialog).dismiss();

			// success false shows the login toast and closes the gallery.
			if (success) {
				GalleryActivity activity = (GalleryActivity) this.activity;
				
				// A null mediaUrls only logs.
				if (activity.mediaUrls != null) {
					((PhotoGroup) SelectionStore.groups.elementAt(4)).photos.clear();
					((PhotoGroup) SelectionStore.groups.elementAt(4)).count = activity.mediaUrls.size();

					// The group's photos list (rather than items) is emptied and refilled here:
					// mediaIds give the name, imageUrls the thumbnail and large URLs, mediaWidths,
					// mediaHeights and mediaDates the rest.
					for (int i = 0; i < activity.mediaUrls.size(); i++) {
						
						Log.d("Instagram", "URL:" + activity.mediaUrls.get(i));
						StickerPhoto stickerphoto = new StickerPhoto();
						stickerphoto.position = i;
						stickerphoto.name = activity.mediaIds.get(i);
						stickerphoto.url = activity.mediaUrls.get(i);
						stickerphoto.thumbnailUrl = activity.imageUrls.get(i);
						stickerphoto.largeUrl = activity.imageUrls.get(i);
						// file name from the URL without its query, first 7 characters dropped and slashes replaced
						stickerphoto.fileName = ((stickerphoto.url.split("\\?"))[0]).substring(7).replace("/", "_");
						stickerphoto.extension = ((stickerphoto.url.split("\\?"))[0]).substring(((stickerphoto.url.split("\\?"))[0]).lastIndexOf(".") + 1);
						stickerphoto.width = (Integer) (activity.mediaWidths.get(i));
						stickerphoto.height = (Integer) (activity.mediaHeights.get(i));
						stickerphoto.date = activity.mediaDates.get(i);
						((PhotoGroup) SelectionStore.groups.elementAt(activity.INSTAGRAM)).photos.add(stickerphoto);
					}
				
					// pendingItems is rebuilt as 0 to n-1 over the THUMBNAILS group, then
					// startLoadTask runs from index 0 and flagBoolean is cleared.
					activity.pendingItems.clear();
					for (int i1 = 0; i1 < ((PhotoGroup) SelectionStore.groups.elementAt(activity.THUMBNAILS)).photos.size(); i1++)
						activity.pendingItems.add(i1);
					activity.startLoadTask(0);
					activity.flagBoolean = false;
				} else {
					Log.d("Instagram", "No Photos Available");
				}
								
			} else {
				GalleryActivity activity = (GalleryActivity) this.activity;
				Toast.makeText(activity, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Type 4 loader for the login screen. The token comes from the session's preferences, the
	 * account's username is saved back into them, media_count is kept on the screen, and images
	 * fill mediaUrls (de-duplication and the limit cap), widths, heights, urls, dates and ids.
	 */
	private final Object fetchInstagramPhotos(Object[] params) {
		InstagramLoginActivity activity = (InstagramLoginActivity) this.activity;
		// Holds whether the last page read had a next link; the do-while condition reads it.
		Boolean boolean1 = false;
		try {
			// The token is read from the session preferences under access_token.
			GraphApiClient graphapiclient = new GraphApiClient(((SharedPreferences) activity.session.preferences).getString("access_token", ""), 0);
			ArrayList<NameValuePair> arraylist = new ArrayList<NameValuePair>();
			arraylist.add(new NameValuePair("fields", "account_type,id,media_count,username"));

			String s = graphapiclient.request("/me", arraylist);
			
			if (!s.equals("")) {

				JSONObject jsonobject;
				jsonobject = (JSONObject) (new JSONTokener(s))
				.nextValue();
		        			
				if (jsonobject.has("id")) {
					jsonobject.getString("id");
				}
				// the account name, which the result step stores as account_instagram
				if (jsonobject.has("username")) {
					((SharedPreferences) activity.session.preferences).edit()
							.putString("username", jsonobject.getString("username")).commit();
				}
		        			
				// media_count is kept on the screen as mediaCount and bounds the paging loop;
				// without it the screen's existing value applies.
				if (jsonobject.has("media_count")) {
					int i = jsonobject.getInt("media_count");
					activity.mediaCount = i;
			    }

		    }
			
			arraylist.clear();
			arraylist.add(new NameValuePair("limit", String.valueOf(100)));
			arraylist.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			// The first page asks for up to 100 items with album children, stripped of line
			// breaks.
			s = (new GraphApiClient(((SharedPreferences) activity.session.preferences).getString("access_token", ""), 0)).request("/me/media", arraylist).replace("\n", "").replace("\r", "");		  

			// The loop keeps going while fewer than limit URLs are collected, fewer than
			// media_count are collected, and the last page had a "next" link. An empty page
			// ends the loop.
			do {
				// an empty response ends the loop
				if (s.equals(""))
					break;
				
				s = s.replace("\n", "").replace("\r", "");
				
				JSONObject jsonobject = null;

				// An unparsable page leaves jsonobject null; boolean1 then becomes false and the
				// loop ends.
				try {
					jsonobject = (JSONObject) (new JSONTokener(s))
							.nextValue();
				} catch (Exception e) {

				}
				JSONObject jsonobject2 = null;
				JSONArray jsonarray = null;
				
				if (jsonobject != null)
					jsonobject2 = jsonobject.getJSONObject("paging");
				
				// The next page is fetched at once and parsed on the next pass.
				if (jsonobject2 != null && jsonobject2.has("next")) {
					boolean1 = true;
					s = ImageUtils.fetchText(jsonobject2.getString("next"));
				} else {
					boolean1 = false;
				}
				
				int i1 = 0;
				if (jsonobject != null) {
					jsonarray = jsonobject.getJSONArray("data");
			
					i1 = jsonarray.length();
				}
				// loop through the media json
				if (activity.mediaUrls.size() < activity.limit
						&& jsonarray != null) {
					for (int i = 0; i < i1; i++) {
						if (activity.mediaUrls.size() >= activity.limit) {
							break;
						}
						JSONObject jsonobject3 = jsonarray.getJSONObject(i);
						String media_type = jsonobject3.getString("media_type");
						boolean mediaTypeCheck = media_type.equals("IMAGE")? true : false;
						
						if (mediaTypeCheck) {
							String url = jsonobject3.getString("media_url");
							// A URL already taken ends this page with break; otherwise it is taken
							// before the download.
							if (activity.mediaUrls.contains(url)) {
								break;
							} else {
								activity.mediaUrls.add(url);								
							}
							URL mediaUrl = new URL(url);
							// Downloaded only for its size; a null bitmap throws and the catch
							// clears success.
							Bitmap bitmap = BitmapFactory.decodeStream(mediaUrl.openConnection().getInputStream());					
							activity.widths.add(bitmap.getWidth());
							activity.heights.add(bitmap.getHeight());
							activity.urls.add(url);
							
							String timeStamp = jsonobject3.getString("timestamp");
							// The day is rewritten as yyyy.MM.dd in the device's time zone.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");	
							Date date = sdf.parse(timeStamp);
							SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
							String str2 = sdf2.format(date);
							activity.dates.add(str2);							
							
							activity.ids.add(jsonobject3.getString("id"));
							
						} else if (jsonobject3.getString("media_type").equals("CAROUSEL_ALBUM")){
							
							// 캐러셀 앨범의 timestamp 를 사용함
							String timeStamp = jsonobject3.getString("timestamp");
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");	
							Date date = sdf.parse(timeStamp);
							SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
							String str2 = sdf2.format(date);
							activity.dates.add(str2);
							
							// Child ids grow from the album id, each taken child adding _ and its
							// index.
							String id = jsonobject3.getString("id");
							if (jsonobject3.has("children")) {
								JSONObject children = jsonobject3.getJSONObject("children");
								JSONArray childData = children.getJSONArray("data");
								int childSize = childData.length();
								for (int j = 0; j < childSize; j++) {
									// The limit is rechecked before each child.
									if (activity.mediaUrls.size() >= activity.limit)	
										break;
									
									JSONObject childJsonobject = childData.getJSONObject(j);
									childJsonobject.getString("id");
									
									String childMediaType = childJsonobject.getString("media_type");
									if (childMediaType.equals("IMAGE")) {
										String childUrl = childJsonobject.getString("media_url");									

										// A known child URL ends this album's children only.
										if (activity.mediaUrls.contains(childUrl)) {
											break;
										} else {
											activity.mediaUrls.add(childUrl);											
										}
										URL childMediaUrl = new URL(childUrl);
										Bitmap childBitmap = BitmapFactory.decodeStream(childMediaUrl.openConnection().getInputStream());					
										activity.widths.add(childBitmap.getWidth());
										activity.heights.add(childBitmap.getHeight());
										activity.urls.add(childUrl);
										activity.dates.add(str2);
										id = id + "_" +  j;
										activity.ids.add(id);
									}										
								}

							}
						}
					}
				}
			} while (activity.mediaUrls.size() < activity.limit
					&& activity.mediaUrls.size() < activity.mediaCount && boolean1);
		} catch (Exception exception) {
			// Any failure clears success; lists keep what was added.
			success = false;
			exception.printStackTrace();
		}
		return 0L;
	}


	// puts the loaded media into the Instagram photo group and reloads the long sticker selection

	private final void applyLongStickerPhotos(Object param) {
		// Type 15 result; one try around everything swallows any failure.
		Long result = (Long) param;
		try {
			
			//다이얼로그 프로그레스 바 다이얼로그 종료
			if (progressDialog != null)
				((PopupDialog) progressDialog).dismiss();
						

			// success false shows the login toast and closes the screen.
			if (success) {
				LongStickerSelectImageActivity activity = (LongStickerSelectImageActivity) this.activity;
				
				// sizeHeights holds the URLs for this screen; null only logs.
				if (activity.sizeHeights != null) {
					((PhotoGroup) SelectionStore.groups.elementAt(4)).photos.clear();
					((PhotoGroup) SelectionStore.groups.elementAt(4)).count = activity.sizeHeights.size();

					// sizeWidths gives the name, selectedWidths the thumbnail and large URLs,
					// slotWidths and slotHeights the size, selectedHeights the date, all at index
					// i; photos go to the group at sourceInstagram.
					for (int i = 0; i < activity.sizeHeights.size(); i++) {
						Log.d("Instagram", "URL:" + activity.sizeHeights.get(i));
						StickerPhoto stickerphoto = new StickerPhoto();
						stickerphoto.position = i;
						stickerphoto.name = activity.sizeWidths.get(i);
						stickerphoto.url = activity.sizeHeights.get(i);
						stickerphoto.thumbnailUrl = activity.selectedWidths.get(i);
						stickerphoto.largeUrl = activity.selectedWidths.get(i);
						// file name from the URL without its query, first 7 characters dropped and slashes replaced
						stickerphoto.fileName = ((stickerphoto.url.split("\\?"))[0]).substring(7).replace("/", "_");
						stickerphoto.extension = ((stickerphoto.url.split("\\?"))[0]).substring(((stickerphoto.url.split("\\?"))[0]).lastIndexOf(".") + 1);
						stickerphoto.width = (Integer) (activity.slotWidths.get(i));
						stickerphoto.height = (Integer) (activity.slotHeights.get(i));
						stickerphoto.date = activity.selectedHeights.get(i);
						((PhotoGroup) SelectionStore.groups.elementAt(activity.sourceInstagram)).photos.add(stickerphoto);
					}
					
					// photoIds is rebuilt as the indexes of the currentSource group before sorting
					// from 0.
					activity.photoIds.clear();
					for (int i1 = 0; i1 < ((PhotoGroup) SelectionStore.groups.elementAt(activity.currentSource)).photos.size(); i1++)
						activity.photoIds.add(i1);
					// loadPhotoList runs from index 0, then dialogShown is cleared.
					activity.loadPhotoList(0);
					activity.dialogShown = false;
				
				} else {
					Log.d("Instagram", "No Photos Available");
				}
				

			} else {
				LongStickerSelectImageActivity activity = (LongStickerSelectImageActivity) this.activity;
				Toast.makeText(activity, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Type 3 loader for the single-page screen; lastTitle is what it passes to the client as its
	 * token. cachedItems holds taken URLs capped at thumbnailSize, pendingItems the ids,
	 * spareItems and reservedItems the size, deletedItems the URLs and loadedItems the days.
	 */
	private final Object fetchSinglePagePhotos(Object[] params) {
		// The URL[] cast is outside the try, so the task needs a URL[] array or null.
		URL[] urls = (URL[]) params;
		SinglePageSelectImageActivity activity = (SinglePageSelectImageActivity) this.activity;
		try {
			GraphApiClient graphapiclient = new GraphApiClient(activity.lastTitle, 0);
			ArrayList queryParams = new ArrayList();
			
			// Stays 0 without media_count, which ends the do-while after one pass.
			int mediaCount = 0;
			queryParams.add(new NameValuePair("fields", "account_type,id,media_count,username"));
			String s = graphapiclient.request("/me", queryParams);
			if (!s.equals("")) {
				JSONObject jsonobject;
				jsonobject = (JSONObject) (new JSONTokener(s))
				.nextValue();
		        			
				if (jsonobject.has("id")) {
					jsonobject.getString("id");
				}
		        			
				if (jsonobject.has("media_count")) {
					mediaCount = jsonobject.getInt("media_count");
			    }
		    }
			
			queryParams.clear();
			queryParams.add(new NameValuePair("limit", String.valueOf(100)));
			
			queryParams.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			// The first page, up to 100 items with album children, is requested and cleaned of
			// line breaks.
			s = (new GraphApiClient(activity.lastTitle, 0)).request("/me/media", queryParams).replace("\n", "").replace("\r", "");		  
			Boolean boolean1 = false;

			// A do-while: the first page is always read if non-empty; the condition below decides
			// on further pages.
			do {
				// an empty response ends the loop
				if (s.equals(""))
					break;
				
				s = s.replace("\n", "").replace("\r", "");
				JSONObject jsonobject = null;

				try {
					// An unparsable page leaves jsonobject null and clears boolean1.
					jsonobject = (JSONObject) (new JSONTokener(s))
							.nextValue();
				} catch (Exception e) {

				}
				JSONObject jsonobject2 = null;
				JSONArray jsonarray = null;
				
				if (jsonobject != null)
					jsonobject2 = jsonobject.getJSONObject("paging");

				// The next page is fetched before the current page's items are read.
				if (jsonobject2 != null && jsonobject2.has("next")) {
					boolean1 = true;
					s = ImageUtils.fetchText(jsonobject2.getString("next"));
				} else {
					boolean1 = false;
				}
				int i1 = 0;
				if (jsonobject != null) {
					jsonarray = jsonobject.getJSONArray("data");
					i1 = jsonarray.length();
				}

				// Items are read only below thumbnailSize; the cap is rechecked per item.
				if (activity.cachedItems.size() < activity.thumbnailSize
						&& jsonarray != null) {
					for (int i = 0; i < i1; i++) {
						if (activity.cachedItems.size() >= activity.thumbnailSize) {
							break;
						}
						String str = jsonarray.getJSONObject(i).getString("id");
						
						// A known id ends this page's items.
						if (activity.pendingItems.contains(str))
							break;						

						JSONObject jsonobject3 = jsonarray.getJSONObject(i);
						
						String media_type = jsonobject3.getString("media_type");
						boolean mediaTypeCheck = media_type.equals("IMAGE")? true : false;
						
						if (mediaTypeCheck) {
							String url = jsonobject3.getString("media_url");
							// A URL already taken ends this page; a new one is taken before its
							// download.
							if (activity.cachedItems.contains(url)) {
								break;
							} else {
								activity.cachedItems.add(url);								
							}
							URL mediaUrl = new URL(url);
							// Only the decoded size is kept; a null bitmap ends the load in the
							// catch.
							Bitmap bitmap = BitmapFactory.decodeStream(mediaUrl.openConnection().getInputStream());					
							activity.spareItems.add(bitmap.getWidth());
							activity.reservedItems.add(bitmap.getHeight());
							activity.deletedItems.add(url);
							
							String timeStamp = jsonobject3.getString("timestamp");
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");	
							Date date = sdf.parse(timeStamp);
							SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
							String str2 = sdf2.format(date);
							activity.loadedItems.add(str2);							
							
							activity.pendingItems.add(jsonobject3.getString("id"));
							
						} else if (jsonobject3.getString("media_type").equals("CAROUSEL_ALBUM")){
							
							// 캐러셀 앨범의 timestamp 를 사용함
							String timeStamp = jsonobject3.getString("timestamp");
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");	
							Date date = sdf.parse(timeStamp);
							SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
							String str2 = sdf2.format(date);
							activity.loadedItems.add(str2);
							
							// Child ids are built on the album id, each taken child appending _
							// and its index.
							String id = jsonobject3.getString("id");
							if (jsonobject3.has("children")) {
								JSONObject children = jsonobject3.getJSONObject("children");
								JSONArray childData = children.getJSONArray("data");
								int childSize = childData.length();
								for (int j = 0; j < childSize; j++) {
									if (activity.cachedItems.size() >= activity.thumbnailSize)	
										break;
									
									JSONObject childJsonobject = childData.getJSONObject(j);
									childJsonobject.getString("id");
									
									String childMediaType = childJsonobject.getString("media_type");
									if (childMediaType.equals("IMAGE")) {
										String childUrl = childJsonobject.getString("media_url");									

										// A known child URL ends this album's children.
										if (activity.cachedItems.contains(childUrl)) {
											break;
										} else {
											activity.cachedItems.add(childUrl);											
										}
										URL childMediaUrl = new URL(childUrl);
										Bitmap childBitmap = BitmapFactory.decodeStream(childMediaUrl.openConnection().getInputStream());					
										activity.spareItems.add(childBitmap.getWidth());
										activity.reservedItems.add(childBitmap.getHeight());
										activity.deletedItems.add(childUrl);
										activity.loadedItems.add(str2);
										id = id + "_" +  j;
										activity.pendingItems.add(id);
									}										
								}
							}
						}
					}
				}
			} while (activity.cachedItems.size() < activity.thumbnailSize
					&& activity.cachedItems.size() < mediaCount && boolean1);
		} catch (Exception e) {
			// Failures clear success and return; both paths return 0L.
			success = false;
			e.printStackTrace();
			return  0L;
		}
		return  0L;
	}

    /**
     * Type 16 result; a single try around everything swallows failures.
     */
    private final void populateMetalFrameMedia(Object o) {
        Long result = (Long) o;

        try {
            PopupDialog dialog = (PopupDialog) progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            MetalFrameSelectImageActivity _activity = (MetalFrameSelectImageActivity) this.activity;
            // On failure the login toast is shown and the screen closes.
            if (!this.success) {
                Toast t = Toast.makeText(
                        _activity,
                        "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다",
                        Toast.LENGTH_SHORT);
                t.show();
                _activity.finish();
                return;
            }

            // A null photoUrls only logs.
            if (_activity.photoUrls == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }

            // Group 4 is emptied and its count set; photos go to the group at instagramSourceType.
            int count = _activity.photoUrls.size();
            ((PhotoGroup) SelectionStore.groups.elementAt(4)).photos.clear();
            ((PhotoGroup) SelectionStore.groups.elementAt(4)).count = count;

            for (int i = 0; i < _activity.photoUrls.size(); i++) {
                Log.d("Instagram", "URL:" + _activity.photoUrls.get(i));

                PhotoItem2 item = new PhotoItem2();
                item.index = i;
                // thumbPaths gives thumbPath, seenIds both title and caption, widths, heights and
                // dates the rest, read at index i.
                item.url = (String) _activity.photoUrls.get(i);
                item.thumbPath = (String) _activity.thumbPaths.get(i);
                item.title = (String) _activity.seenIds.get(i);
                item.caption = (String) _activity.seenIds.get(i);
                // fileName drops the query and first 7 characters and turns slashes into
                // underscores.
                item.fileName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                item.extension = item.url.split("\\?")[0].substring(item.url.split("\\?")[0].lastIndexOf(".") + 1);
                item.width = (Integer) _activity.widths.get(i);
                item.height = (Integer) _activity.heights.get(i);
                item.date = (String) _activity.dates.get(i);

                ((PhotoGroup) SelectionStore.groups.elementAt(_activity.instagramSourceType)).photos.add(item);
            }

            // photoIds is rebuilt over the group at currentSource, buildPhotoGroups runs from
            // index 0, and busy is cleared.
            _activity.photoIds.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(_activity.currentSource)).photos.size(); i++) {
                _activity.photoIds.add(i);
            }
            _activity.buildPhotoGroups(0);
            _activity.busy = false;
        } catch (Exception ignored) {

        }
    }

    /**
     * Type 5 loader for the mask screen; searchText is what it passes to the client as its token.
     * uploadQueue holds taken URLs capped at thumbSize, pendingItems the ids, historyList and
     * tempList the size, pathList the URLs and resultList the days.
     */
    private final Object fetchMaskMedia(Object[] objectArray) {
        String response;
        Boolean hasNextPage;
        JSONArray dataList;
        JSONArray galleryItems;
        JSONObject galleryItem;
        int audmatchcount;
        // The URL[] cast is outside the try, so the task needs a URL[] array or null.
        URL[] imageUrls = (URL[]) objectArray;
        MaskSelectImageActivity _activity = (MaskSelectImageActivity) this.activity;
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            GraphApiClient client = new GraphApiClient(_activity.searchText, 0);
            params.add(new NameValuePair("fields", "account_type,id,media_count,username"));

            response = client.request("/me", params);
            // The account's media_count, 0 when missing; paging needs the queue to stay below it.
            audmatchcount = 0;
            if (!response.equals("")) {
                JSONTokener tokener = new JSONTokener(response);
                JSONObject jsonResp = (JSONObject) tokener.nextValue();
                if (jsonResp.has("id")) {
                    jsonResp.getString("id");
                }
                if (jsonResp.has("media_count")) {
                    audmatchcount = jsonResp.getInt("media_count");
                }
            }

            params.clear();
            params.add(new NameValuePair("limit", String.valueOf(100)));
            params.add(new NameValuePair("fields",
                    "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));

            client = new GraphApiClient(_activity.searchText, 0);
            // The first page is requested with up to 100 items and album children, then stripped
            // of line breaks.
            response = client.request("/me/media", params);
            response = response.replace("\n", "");
            response = response.replace("\r", "");

            hasNextPage = false;
            while (true) {
                // This inner try turns a failure in one pass into success false and a break, while
                // the outer catch covers the /me and first page requests.
                try {
                    if (!response.equals("")) {
                        response = response.replace("\n", "");
                        response = response.replace("\r", "");
                        JSONTokener tokener = new JSONTokener(response);
                        JSONObject jsonResp = null;
                        JSONObject jsonPaging = null;
                        try {
                            // A page that does not parse leaves jsonResp null, so hasNextPage
                            // becomes false.
                            jsonResp = (JSONObject) tokener.nextValue();
                        } catch (Exception ignored) {
                        }
                        if (jsonResp != null) {
                            // A missing paging key throws here and ends the loop through the inner
                            // catch.
                            jsonPaging = (JSONObject) jsonResp.getJSONObject("paging");
                        }
                        if (jsonPaging != null) {
                            if (jsonPaging.has("next")) {
                                hasNextPage = true;
                                String nextPageUrl = jsonPaging.getString("next");
                                // the next page's response is parsed in the following pass
                                response = ImageUtils.fetchText(nextPageUrl);
                            } else {
                                hasNextPage = false;
                            }
                        } else {
                            hasNextPage = false;
                        }

                        dataList = null;
                        int len = 0;
                        if (jsonResp != null) {
                            // A missing data key throws the same way.
                            dataList = jsonResp.getJSONArray("data");
                            len = dataList.length();
                        }

                        // Items are read only below thumbSize; the cap is rechecked per item.
                        if (_activity.uploadQueue.size() < _activity.thumbSize) {
                            if (dataList != null) {
                                for (int j = 0; j < len; j++) {
                                    if (_activity.uploadQueue.size() >= _activity.thumbSize) {
                                        break;
                                    }

                                    String objectId = dataList.getJSONObject(j).getString("id");
                                    // A known id ends this page's items; paging may still go on.
                                    if (_activity.pendingItems.contains(objectId)) {
                                        break;
                                    }

                                    JSONObject item = dataList.getJSONObject(j);
                                    String mediaType = item.getString("media_type");

                                    ArrayList pathList = _activity.pathList;
                                    ArrayList histList = _activity.historyList;
                                    ArrayList tempaList = _activity.tempList;
                                    ArrayList resList = _activity.resultList;
                                    if (mediaType.equals("IMAGE")) {
                                        String media_url = item.getString("media_url");
                                        // an already loaded image ends this page
                                        if (_activity.uploadQueue.contains(media_url)) {
                                            break;
                                        }
                                        _activity.uploadQueue.add(media_url);

                                        URLConnection aURLConnection;
                                        URL aURL = new URL(media_url);
                                        aURLConnection = aURL.openConnection();
                                        InputStream is = aURLConnection.getInputStream();
                                        // The image is decoded only to read its size; an
                                        // undecodable one gives null and the inner catch ends the
                                        // loop.
                                        Bitmap bm = BitmapFactory.decodeStream(is);

                                        histList.add(bm.getWidth());
                                        tempaList.add(bm.getHeight());
                                        pathList.add(media_url);

                                        String timestamp = item.getString("timestamp");
                                        // The day is formatted as yyyy.MM.dd in the device's time
                                        // zone.
                                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                        String reportDate = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                        resList.add(reportDate);
                                        _activity.pendingItems.add(item.getString("id"));
                                    } else if (item.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                        String timestamp = item.getString("timestamp");
                                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                        String reportDate1 = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                        resList.add(reportDate1);
                                        // Child ids grow from the album id, each taken child
                                        // adding _ and its index.
                                        String id = item.getString("id");
                                        if (item.has("children")) {
                                            galleryItems = item.getJSONObject("children").getJSONArray("data");
                                            for (int j1 = 0; j1 < galleryItems.length(); j1++) {
                                                if (_activity.uploadQueue.size() >= _activity.thumbSize) {
                                                    break;
                                                }
                                                galleryItem = galleryItems.getJSONObject(j1);
                                                galleryItem.getString("id");
                                                String mediaType1 = galleryItem.getString("media_type");
                                                if (mediaType1.equals("IMAGE")) {
                                                    String media_url = galleryItem.getString("media_url");
                                                    // A known child URL ends only this album's children.
                                                    if (_activity.uploadQueue.contains(media_url)) {
                                                        break;
                                                    }
                                                    _activity.uploadQueue.add(media_url);

                                                    URLConnection aURLConnection;
                                                    URL aURL = new URL(media_url);
                                                    aURLConnection = aURL.openConnection();
                                                    InputStream is = aURLConnection.getInputStream();

                                                    Bitmap bm = BitmapFactory.decodeStream(is);

                                                    histList.add(bm.getWidth());
                                                    tempaList.add(bm.getHeight());
                                                    pathList.add(media_url);

                                                    resList.add(reportDate1);
                                                    id = id + "_" + j1;
                                                    _activity.pendingItems.add(id);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Another page is fetched only while all four hold: fewer than thumbSize
                    // images are queued, fewer than the account's media_count are queued, the
                    // last page had a paging "next", and the fetched page is not empty. If
                    // media_count stayed 0, this ends after the first page.
                    if (!(_activity.uploadQueue.size() < _activity.thumbSize && (_activity.uploadQueue.size() < audmatchcount) && hasNextPage && !response.equals(""))) {
                        break;
                    }
                } catch (Exception e) {
                    success = false;
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            // Failures before the loop, such as an unparsable /me reply, clear success here.
            success = false;
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Type 17 result; one try swallows any failure.
     */
    private final void populateCalendarMedia(Object o) {
        Long result = (Long) o;

        try {
            PopupDialog dialog = (PopupDialog) progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            CalendarSelectImageActivity _activity = (CalendarSelectImageActivity) this.activity;
            // On failure the login toast is shown and the screen closes.
            if (!this.success) {
                Toast t = Toast.makeText(
                        _activity,
                        "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다",
                        Toast.LENGTH_SHORT);
                t.show();
                _activity.finish();
                return;
            }

            // A null imageUrls only logs.
            if (_activity.imageUrls == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }

            // Group 4 is emptied and counted; photos go to the group at instagramSource.
            int count = _activity.imageUrls.size();
            ((PhotoGroup) SelectionStore.groups.elementAt(4)).photos.clear();
            ((PhotoGroup) SelectionStore.groups.elementAt(4)).count = count;

            for (int i = 0; i < _activity.imageUrls.size(); i++) {
                Log.d("Instagram", "URL:" + _activity.imageUrls.get(i));

                PhotoItem2 item = new PhotoItem2();
                item.index = i;
                // mediaUrls gives thumbPath, mediaIds both title and caption, widths, heights and
                // dates the rest, at index i.
                item.url = (String) _activity.imageUrls.get(i);
                item.thumbPath = (String) _activity.mediaUrls.get(i);
                item.title = (String) _activity.mediaIds.get(i);
                item.caption = (String) _activity.mediaIds.get(i);
                item.fileName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                item.extension = item.url.split("\\?")[0].substring(item.url.split("\\?")[0].lastIndexOf(".") + 1);
                item.width = (Integer) _activity.widths.get(i);
                item.height = (Integer) _activity.heights.get(i);
                item.date = (String) _activity.dates.get(i);

                ((PhotoGroup) SelectionStore.groups.elementAt(_activity.instagramSource)).photos.add(item);
            }

            // groupKeys is rebuilt over the group at sourceType, buildGroups runs from index 0 and
            // loadingPhotos is cleared.
            _activity.groupKeys.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(_activity.sourceType)).photos.size(); i++) {
                _activity.groupKeys.add(i);
            }
            _activity.buildGroups(0);
            _activity.loadingPhotos = false;
        } catch (Exception ignored) {

        }
    }

    /**
     * Type 9 loader for the canvas frame screen; currentPath is what it passes to the client as
     * its token. thumbCache holds taken URLs capped at thumbSize, albumCache the ids, nameList and
     * urlList the width and height, selectedItems the URLs and pathList the days.
     */
    private final Object fetchCanvasFrameMedia(Object[] objectArray) {
        String response;
        Boolean hasNextPage;
        JSONArray dataList;
        JSONArray galleryItems;
        JSONObject galleryItem;
        int audmatchcount;
        // The URL[] cast is outside the try, so the task needs a URL[] array or null.
        URL[] imageUrls = (URL[]) objectArray;
        CanvasFrameSelectImageActivity _activity = (CanvasFrameSelectImageActivity) this.activity;
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            GraphApiClient client = new GraphApiClient(_activity.currentPath, 0);
            params.add(new NameValuePair("fields", "account_type,id,media_count,username"));

            response = client.request("/me", params);
            // The account's media_count, 0 when missing, which ends paging after one page.
            audmatchcount = 0;
            if (!response.equals("")) {
                JSONTokener tokener = new JSONTokener(response);
                JSONObject jsonResp = (JSONObject) tokener.nextValue();
                if (jsonResp.has("id")) {
                    jsonResp.getString("id");
                }
                if (jsonResp.has("media_count")) {
                    audmatchcount = jsonResp.getInt("media_count");
                }
            }

            params.clear();
            params.add(new NameValuePair("limit", String.valueOf(100)));
            params.add(new NameValuePair("fields",
                    "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));

            client = new GraphApiClient(_activity.currentPath, 0);
            // The first page asks for up to 100 items with children, then line breaks are removed.
            response = client.request("/me/media", params);
            response = response.replace("\n", "");
            response = response.replace("\r", "");

            hasNextPage = false;
            while (true) {
                // A failure in any pass clears success and breaks out through the inner catch.
                try {
                    if (!response.equals("")) {
                        response = response.replace("\n", "");
                        response = response.replace("\r", "");
                        JSONTokener tokener = new JSONTokener(response);
                        JSONObject jsonResp = null;
                        JSONObject jsonPaging = null;
                        try {
                            // An unparsable page leaves jsonResp null and clears hasNextPage.
                            jsonResp = (JSONObject) tokener.nextValue();
                        } catch (Exception ignored) {
                        }
                        if (jsonResp != null) {
                            // A page without paging throws and ends the loop.
                            jsonPaging = (JSONObject) jsonResp.getJSONObject("paging");
                        }
                        if (jsonPaging != null) {
                            if (jsonPaging.has("next")) {
                                hasNextPage = true;
                                String nextPageUrl = jsonPaging.getString("next");
                                // the next page's response is parsed in the following pass
                                response = ImageUtils.fetchText(nextPageUrl);
                            } else {
                                hasNextPage = false;
                            }
                        } else {
                            hasNextPage = false;
                        }

                        dataList = null;
                        int len = 0;
                        if (jsonResp != null) {
                            dataList = jsonResp.getJSONArray("data");
                            len = dataList.length();
                        }

                        // Items are read only below thumbSize, rechecked per item.
                        if (_activity.thumbCache.size() < _activity.thumbSize) {
                            if (dataList != null) {
                                for (int j = 0; j < len; j++) {
                                    if (_activity.thumbCache.size() >= _activity.thumbSize) {
                                        break;
                                    }

                                    String objectId = dataList.getJSONObject(j).getString("id");
                                    // A known id ends this page's items.
                                    if (_activity.albumCache.contains(objectId)) {
                                        break;
                                    }

                                    JSONObject item = dataList.getJSONObject(j);
                                    String mediaType = item.getString("media_type");

                                    ArrayList pathList = _activity.selectedItems;
                                    ArrayList histList = _activity.nameList;
                                    ArrayList tempaList = _activity.urlList;
                                    ArrayList resList = _activity.pathList;
                                    if (mediaType.equals("IMAGE")) {
                                        String media_url = item.getString("media_url");
                                        // an already loaded image ends this page
                                        if (_activity.thumbCache.contains(media_url)) {
                                            break;
                                        }
                                        _activity.thumbCache.add(media_url);

                                        URLConnection aURLConnection;
                                        URL aURL = new URL(media_url);
                                        aURLConnection = aURL.openConnection();
                                        InputStream is = aURLConnection.getInputStream();
                                        // Decoded only for its width and height.
                                        Bitmap bm = BitmapFactory.decodeStream(is);

                                        histList.add(bm.getWidth());
                                        tempaList.add(bm.getHeight());
                                        pathList.add(media_url);

                                        String timestamp = item.getString("timestamp");
                                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                        String reportDate = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                        resList.add(reportDate);
                                        _activity.albumCache.add(item.getString("id"));
                                    } else if (item.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                        String timestamp = item.getString("timestamp");
                                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                        String reportDate1 = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                        resList.add(reportDate1);
                                        // Child ids are built on the album id, each taken child
                                        // appending _ and its index.
                                        String id = item.getString("id");
                                        if (item.has("children")) {
                                            galleryItems = item.getJSONObject("children").getJSONArray("data");
                                            for (int j1 = 0; j1 < galleryItems.length(); j1++) {
                                                if (_activity.thumbCache.size() >= _activity.thumbSize) {
                                                    break;
                                                }
                                                galleryItem = galleryItems.getJSONObject(j1);
                                                galleryItem.getString("id");
                                                String mediaType1 = galleryItem.getString("media_type");
                                                if (mediaType1.equals("IMAGE")) {
                                                    String media_url = galleryItem.getString("media_url");
                                                    // A known child URL ends this album's children.
                                                    if (_activity.thumbCache.contains(media_url)) {
                                                        break;
                                                    }
                                                    _activity.thumbCache.add(media_url);

                                                    URLConnection aURLConnection;
                                                    URL aURL = new URL(media_url);
                                                    aURLConnection = aURL.openConnection();
                                                    InputStream is = aURLConnection.getInputStream();

                                                    Bitmap bm = BitmapFactory.decodeStream(is);

                                                    histList.add(bm.getWidth());
                                                    tempaList.add(bm.getHeight());
                                                    pathList.add(media_url);

                                                    resList.add(reportDate1);
                                                    id = id + "_" + j1;
                                                    _activity.albumCache.add(id);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Same four-part continuation test as the mask fetch.
                    if (!(_activity.thumbCache.size() < _activity.thumbSize && (_activity.thumbCache.size() < audmatchcount) && hasNextPage && !response.equals(""))) {
                        break;
                    }
                } catch (Exception e) {
                    success = false;
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return 0L;
    }

	/**
	 * Type 18 result; dismissal and the read of success share a try that returns early on failure.
	 */
	private final void onCalendarPhotosLoaded(Object result) {
		boolean loaded;
		try {
			PopupDialog dialog = (PopupDialog) progressDialog;
			if (dialog != null) {
				dialog.dismiss();
			}
			loaded = this.success;
		} catch (Exception e) {
			return;
		}
		CalendarS8_SelectImageActivity calendarActivity = (CalendarS8_SelectImageActivity) this.activity;
		try {
			// On failure a short toast is shown and the screen closes.
			if (!loaded) {
				Toast.makeText(calendarActivity,
						"\uc778\uc2a4\ud0c0\uadf8\ub7a8 \ub85c\uadf8\uc778\uc5d0 \ubb38\uc81c\uac00 \uc788\uc2b5\ub2c8\ub2e4. \uc778\uc2a4\ud0c0\uadf8\ub7a8\uc5d0\uc11c  \ub85c\uadf8\uc778 \uc815\ubcf4\ub97c \ud655\uc778\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4",
						Toast.LENGTH_SHORT).show();
				calendarActivity.finish();
				return;
			}
			// A null mediaUrls only logs.
			if (calendarActivity.mediaUrls == null) {
				Log.d("Instagram", "No Photos Available");
				return;
			}
			Vector groups = SelectionStore.groups;
			((PhotoGroup) groups.elementAt(4)).items.clear();
			// Group 4 is emptied and counted; items go to the group at instagramSourceType.
			PhotoGroup group = (PhotoGroup) groups.elementAt(4);

			ArrayList urls = calendarActivity.mediaUrls;
			group.count = urls.size();
			for (int i = 0; i < urls.size(); i++) {
				Log.d("Instagram", "URL:" + (String) urls.get(i));
				PhotoItem2 item = new PhotoItem2();
				item.index = i;
				// mediaIds gives the id, imageUrls the image and thumbnail URLs, widths, heights
				// and dates the rest.
				item.mediaId = (String) calendarActivity.mediaIds.get(i);
				item.url = (String) urls.get(i);
				ArrayList imageUrls = calendarActivity.imageUrls;
				item.imageUrl = (String) imageUrls.get(i);
				item.thumbnailUrl = (String) imageUrls.get(i);
				// The cache name drops the query and first 7 characters; the extension follows the
				// last dot.
				item.cacheName = item.url.split("\\?")[0].substring(7).replace("/", "_");
				String path = item.url.split("\\?")[0];
				item.extension = path.substring(path.lastIndexOf(".") + 1);
				item.width = (Integer) calendarActivity.widths.get(i);
				item.height = (Integer) calendarActivity.heights.get(i);
				item.date = (String) calendarActivity.dates.get(i);
				((PhotoGroup) SelectionStore.groups.elementAt(calendarActivity.instagramSourceType)).items.add(item);
			}

			// photoIds is rebuilt over the group at sourceType, buildPhotoGroups runs from index
			// 0, and pendingFlag is cleared.
			ArrayList positions = calendarActivity.photoIds;
			positions.clear();
			for (int i = 0; i < ((PhotoGroup) SelectionStore.groups
					.elementAt(calendarActivity.sourceType)).items.size(); i++) {
				positions.add(Integer.valueOf(i));
			}
			calendarActivity.buildPhotoGroups(0);
			calendarActivity.pendingFlag = Boolean.FALSE;
		} catch (Exception e) {
			// failures while filling the store are ignored
		}
	}

	/**
	 * Type 10 loader for the DicaBook screen. loadedImageUrls holds taken URLs capped at
	 * maxImageCount, imageWidths and imageHeights the size, imageUrls the URLs, imageDates the
	 * days and mediaIds the ids.
	 */
	private final Object loadDicaBookPhotos(Object[] urls) {
		DicaBookSelectImageActivity dicaActivity = (DicaBookSelectImageActivity) this.activity;
		try {
			// Stays 0 without media_count, so the do-while ends after one page.
			int totalMediaCount = 0;

			ArrayList<NameValuePair> params = new ArrayList<>();

			GraphApiClient client = new GraphApiClient(dicaActivity.accessToken, 0);
			params.add(new NameValuePair("fields",
					"account_type,id,media_count,username"));
			String result = client.request("/me", params);
			if (!result.equals("")) {

				JSONObject jObj = (JSONObject) new JSONTokener(result)
						.nextValue();
				if (jObj.has("id")) {
					jObj.getString("id");
				}
				if (jObj.has("media_count")) {
					totalMediaCount = jObj.getInt("media_count");
				}
			}

			params.clear();
			params.add(new NameValuePair("limit", String.valueOf(100)));
			params.add(new NameValuePair("fields",
					"id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			// The first page, up to 100 items with album children, is requested.
			result = new GraphApiClient(dicaActivity.accessToken, 0).request("/me/media", params);

			result = result.replace("\n", "");
			result = result.replace("\r", "");

			Boolean hasNextPage = false;

			// The body runs at least once; an empty first response skips it and the condition,
			// which requires a non-empty result, ends the loop.
			do {
				if (!result.equals("")) {
					JSONObject jObj = null;
					JSONArray mediaArray = null;
					JSONObject pagingObj = null;
					int mediaArrayLength = 0;

					result = result.replace("\n", "");
					result = result.replace("\r", "");

					try {
						// An unparsable page leaves jObj null, no paging is read and hasNextPage
						// becomes false.
						jObj = (JSONObject) new JSONTokener(result).nextValue();
					} catch (Exception e) {
						jObj = null;
					}

					if (jObj != null) {
						// A page without paging throws and ends the load in the catch.
						pagingObj = jObj.getJSONObject("paging");
					}

					// the next page is fetched before the current one is read
					if (pagingObj != null && pagingObj.has("next")) {
						hasNextPage = true;
						result = ImageUtils.fetchText(pagingObj.getString("next"));
					} else {
						hasNextPage = false;
					}

					if (jObj != null) {
						mediaArray = jObj.getJSONArray("data");
						mediaArrayLength = mediaArray.length();
					}

					// Items are read only below maxImageCount, and the for condition rechecks it
					// per item.
					if (dicaActivity.loadedImageUrls.size() < dicaActivity.maxImageCount
							&& mediaArray != null) {
						for (int i = 0; i < mediaArrayLength
								&& dicaActivity.loadedImageUrls.size() < dicaActivity.maxImageCount; i++) {

							String tempID = mediaArray.getJSONObject(i).getString(
									"id");

							// a known id or image ends the page
							if (dicaActivity.mediaIds.contains(tempID)) {
								break;
							}

							JSONObject dataObj = mediaArray.getJSONObject(i);
							if ((dataObj.getString("media_type").equals("IMAGE"))) {
								String image_URL = dataObj.getString("media_url");
								// A URL already taken ends the page; a new one is taken before its
								// download.
								if (dicaActivity.loadedImageUrls.contains(image_URL)) {
									break;
								}
								dicaActivity.loadedImageUrls.add(image_URL);

								// Decoded only for its size; a null bitmap throws and clears
								// success.
								Bitmap bitmap = BitmapFactory
										.decodeStream(new URL(image_URL)
												.openConnection().getInputStream());

								dicaActivity.imageWidths.add(bitmap.getWidth());
								dicaActivity.imageHeights.add(bitmap.getHeight());
								dicaActivity.imageUrls.add(image_URL);
								String timestamp = dataObj.getString("timestamp");
								// The day is formatted as yyyy.MM.dd in the device's time zone.
								Date date = new SimpleDateFormat(
										"yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
								String dateStr = new SimpleDateFormat("yyyy.MM.dd")
										.format(date);
								dicaActivity.imageDates.add(dateStr);

								dicaActivity.mediaIds.add(dataObj.getString("id"));
							} else if ((dataObj.getString("media_type")
									.equals("CAROUSEL_ALBUM"))) {
								String timestamp = dataObj.getString("timestamp");
								Date date = new SimpleDateFormat(
										"yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
								String dateStr = new SimpleDateFormat("yyyy.MM.dd")
										.format(date);
								// The album's day is added before its children.
								dicaActivity.imageDates.add(dateStr);

								String baseCAID = dataObj.getString("id");

								if (dataObj.has("children")) {
									JSONArray caroselDataArray = dataObj.getJSONObject("children")
											.getJSONArray("data");

									for (int j = 0; j < caroselDataArray.length()
											&& dicaActivity.loadedImageUrls.size() < dicaActivity.maxImageCount; j++) {

										JSONObject caroselData = caroselDataArray
												.getJSONObject(j);
										caroselData.getString("id");
										if ((caroselData.getString(
												"media_type").equals("IMAGE"))) {
											String image_URL = caroselData
													.getString("media_url");
											// A known child URL ends this album's children.
											if (dicaActivity.loadedImageUrls
													.contains(image_URL)) {
												break;
											}
											dicaActivity.loadedImageUrls.add(image_URL);

											Bitmap bitmap = BitmapFactory
													.decodeStream(new URL(
															image_URL)
															.openConnection()
															.getInputStream());
											dicaActivity.imageWidths.add(bitmap
													.getWidth());
											dicaActivity.imageHeights.add(bitmap
													.getHeight());
											dicaActivity.imageUrls.add(image_URL);
											dicaActivity.imageDates.add(dateStr);

											// each child id extends the previous one
											baseCAID = baseCAID + "_" + j;
											dicaActivity.mediaIds.add(baseCAID);
										}
									}
								}
							}
						}
					}
				}
			} while (dicaActivity.loadedImageUrls.size() < dicaActivity.maxImageCount
					&& dicaActivity.loadedImageUrls.size() < totalMediaCount && hasNextPage && !result.equals(""));

		} catch (Exception e) {
			success = false;

			e.printStackTrace();
		}

		return 0L;
	}

	/**
	 * Type 19 result; dismissal and the read of success share a try that returns early on failure.
	 */
	private final void onIxriTraPhotosLoaded(Object result) {
		boolean loaded;
		try {
			PopupDialog dialog = (PopupDialog) progressDialog;
			if (dialog != null) {
				dialog.dismiss();
			}
			loaded = this.success;
		} catch (Exception e) {
			return;
		}
		IxriTraSelectImageActivity ixriTraActivity = (IxriTraSelectImageActivity) this.activity;
		try {
			// On failure a short toast is shown and the screen closes.
			if (!loaded) {
				Toast.makeText(ixriTraActivity,
						"\uc778\uc2a4\ud0c0\uadf8\ub7a8 \ub85c\uadf8\uc778\uc5d0 \ubb38\uc81c\uac00 \uc788\uc2b5\ub2c8\ub2e4. \uc778\uc2a4\ud0c0\uadf8\ub7a8\uc5d0\uc11c  \ub85c\uadf8\uc778 \uc815\ubcf4\ub97c \ud655\uc778\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4",
						Toast.LENGTH_SHORT).show();
				ixriTraActivity.finish();
				return;
			}
			// A null photoUrls only logs.
			if (ixriTraActivity.photoUrls == null) {
				Log.d("Instagram", "No Photos Available");
				return;
			}
			Vector groups = SelectionStore.groups;
			((PhotoGroup) groups.elementAt(4)).items.clear();
			// Group 4 is emptied and counted; items go to the group at instagramSourceType.
			PhotoGroup group = (PhotoGroup) groups.elementAt(4);

			ArrayList urls = ixriTraActivity.photoUrls;
			group.count = urls.size();
			for (int i = 0; i < urls.size(); i++) {
				Log.d("Instagram", "URL:" + (String) urls.get(i));
				PhotoItem2 item = new PhotoItem2();
				item.index = i;
				// mediaIds gives the id, loadedUrls the image and thumbnail URLs, photoWidths,
				// photoHeights and photoDates the rest.
				item.mediaId = (String) ixriTraActivity.mediaIds.get(i);
				item.url = (String) urls.get(i);
				ArrayList imageUrls = ixriTraActivity.loadedUrls;
				item.imageUrl = (String) imageUrls.get(i);
				item.thumbnailUrl = (String) imageUrls.get(i);
				item.cacheName = item.url.split("\\?")[0].substring(7).replace("/", "_");
				String path = item.url.split("\\?")[0];
				item.extension = path.substring(path.lastIndexOf(".") + 1);
				item.width = (Integer) ixriTraActivity.photoWidths.get(i);
				item.height = (Integer) ixriTraActivity.photoHeights.get(i);
				item.date = (String) ixriTraActivity.photoDates.get(i);
				((PhotoGroup) SelectionStore.groups.elementAt(ixriTraActivity.instagramSourceType)).items.add(item);
			}

			// photoIds is rebuilt over the group at sourceType, buildPhotoGroups runs from index
			// 0, and pendingFlag is cleared.
			ArrayList positions = ixriTraActivity.photoIds;
			positions.clear();
			for (int i = 0; i < ((PhotoGroup) SelectionStore.groups
					.elementAt(ixriTraActivity.sourceType)).items.size(); i++) {
				positions.add(Integer.valueOf(i));
			}
			ixriTraActivity.buildPhotoGroups(0);
			ixriTraActivity.pendingFlag = Boolean.FALSE;
		} catch (Exception e) {
			// failures while filling the store are ignored
		}
	}

	/**
	 * Type 11 loader for the ProBook screen. spareListC holds taken URLs capped at maxImageCount,
	 * spareListA the ids, spareListF the width, spareListE the height, spareListB the URLs and
	 * spareListD the days.
	 */
	private final Object loadProBookPhotos(Object[] urls) {
		fenralix.app.dicabook.probook.DicaBookSelectImageActivity dicaActivity = (fenralix.app.dicabook.probook.DicaBookSelectImageActivity)this.activity;
		try
        {
	        // Stays 0 without media_count, which ends the do-while after one pass.
	        int totalMediaCount = 0; 
	        
	        ArrayList<NameValuePair> params = new ArrayList<>();
	        
	        GraphApiClient client = new GraphApiClient(dicaActivity.accessToken, 0);
			params.add(new NameValuePair("fields", "account_type,id,media_count,username"));
			String result = client.request("/me", params);
			if(!result.equals(""))
			{

				JSONObject jObj = (JSONObject) new JSONTokener(result).nextValue();
				if (jObj.has("id")) {
			           jObj.getString("id");
			    }
				if (jObj.has("media_count")) {
			           totalMediaCount = jObj.getInt("media_count");
			    }
			}
	        
	        params.clear();
			params.add(new NameValuePair("limit", String.valueOf(100)));
			params.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			// The first page, up to 100 items with children, is requested and cleaned of line
			// breaks.
			result = new GraphApiClient(dicaActivity.accessToken, 0).request("/me/media", params);
	
			result = result.replace("\n", "");
			result = result.replace("\r", "");

			Boolean hasNextPage = false;
	
			do {
			if(!result.equals("")) {
			JSONObject jObj = null;
			JSONArray mediaArray = null;
			JSONObject pagingObj = null;
			int mediaArrayLength = 0;
			
			result=result.replace("\n", "");
			result=result.replace("\r", "");
			
			try {
				// An unparsable page becomes null and clears hasNextPage.
				jObj = (JSONObject) new JSONTokener(result).nextValue();
			} catch (Exception e) {
				jObj = null;
			}
			
			if(jObj != null) {
				
				// A page without paging throws and ends the load in the catch.
				pagingObj = jObj.getJSONObject("paging");
			
			}
			
			// the next page is fetched before the current one is read
			if(pagingObj != null && pagingObj.has("next"))
			{
				hasNextPage = true;
				result = ImageUtils.fetchText(pagingObj.getString("next"));
			}
			else
			{
				hasNextPage = false;
			}
			
			if(jObj != null) {
				mediaArray = jObj.getJSONArray("data");
				mediaArrayLength= mediaArray.length();
			}
			
			// Items are read only below maxImageCount.
			if(dicaActivity.spareListC.size() < dicaActivity.maxImageCount && mediaArray != null) {
	        for (int i = 0; i < mediaArrayLength && dicaActivity.spareListC.size() < dicaActivity.maxImageCount; i++) {
	        	
	        	String tempID = mediaArray.getJSONObject(i).getString("id");
	        	// a known id or image ends the page
	        	if(dicaActivity.spareListA.contains(tempID))
	        	{
	        		break;
	        	}
	        	
	        	JSONObject dataObj = mediaArray.getJSONObject(i);
	        	if((dataObj.getString("media_type").equals("IMAGE")))
	        	{
		            String image_URL= dataObj.getString("media_url");
		            // A URL already in spareListC ends this page.
		            if(dicaActivity.spareListC.contains(image_URL))
		            {
		            	break;
		            }
		            dicaActivity.spareListC.add(image_URL);
		        
		            // Downloaded only for its width and height.
		            Bitmap bitmap = BitmapFactory.decodeStream(new URL(image_URL).openConnection().getInputStream());
	
		            dicaActivity.spareListF.add(bitmap.getWidth());
		            dicaActivity.spareListE.add(bitmap.getHeight());
		            dicaActivity.spareListB.add(image_URL);
		            String timestamp = dataObj.getString("timestamp");
		            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
		            String dateStr = new SimpleDateFormat("yyyy.MM.dd").format(date);
		            dicaActivity.spareListD.add(dateStr);
		            
		            dicaActivity.spareListA.add(dataObj.getString("id"));
	        	}
	        	else if((dataObj.getString("media_type").equals("CAROUSEL_ALBUM")))
	        	{
	        		String timestamp = dataObj.getString("timestamp");
		            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
		            String dateStr = new SimpleDateFormat("yyyy.MM.dd").format(date);
		            dicaActivity.spareListD.add(dateStr);
		            
		            // Child ids are built on this album id.
		            String baseCAID = dataObj.getString("id");
	        		            
		            if (dataObj.has("children")) {
						JSONArray caroselDataArray = dataObj.getJSONObject("children").getJSONArray("data");
	
						for(int j = 0; j< caroselDataArray.length() && dicaActivity.spareListC.size() < dicaActivity.maxImageCount; j++)
						{
							JSONObject caroselData = caroselDataArray.getJSONObject(j);
							caroselData.getString("id");
							if((caroselData.getString("media_type").equals("IMAGE")))
				        	{
								String image_URL= caroselData.getString("media_url");
								// A known child URL ends this album's children.
								if(dicaActivity.spareListC.contains(image_URL))
					            {
					            	break;
					            }
								dicaActivity.spareListC.add(image_URL);
					            
								Bitmap bitmap = BitmapFactory.decodeStream(new URL(image_URL).openConnection().getInputStream());
								dicaActivity.spareListF.add(bitmap.getWidth());
								dicaActivity.spareListE.add(bitmap.getHeight());
								dicaActivity.spareListB.add(image_URL);
								dicaActivity.spareListD.add(dateStr);
					         
								// each child id extends the previous one
								baseCAID = baseCAID+"_"+j;
								dicaActivity.spareListA.add(baseCAID);
				        	}
						}
	
					}
	        	}
	        		
	        }
			}
			}
	      } while(dicaActivity.spareListC.size() < dicaActivity.maxImageCount && dicaActivity.spareListC.size() < totalMediaCount && hasNextPage && !result.equals(""));
	
		}
		
		catch (Exception e)
        {
            // Failures clear success and keep the lists as they are.
            success = false;
            
            e.printStackTrace();
        }

		return 0L;
	}


    /**
     * Type 20 result. Only the dismissal sits in the first try; success is read afterwards.
     */
    private final void onPhotoFrameMediaLoaded(Object result) {
        try {
            PopupDialog progressPopupDialog = (PopupDialog) progressDialog;
            if (progressPopupDialog != null) {
                progressPopupDialog.dismiss();
            }
        } catch (Exception e) {
            return;
        }

        PhotoFrameSelectImageActivity activity = (PhotoFrameSelectImageActivity) this.activity;

        try {
            // On failure the login toast is shown and the screen closes.
            if (success == false) {

                Toast.makeText(activity, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();

                activity.finish();
                return;
            }

            // A null instagramUrls only logs.
            if (activity.instagramUrls == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }

            // Slot 4 of storageList, not groups, is emptied and counted; items go to the slot at
            // instagramSourceType.
            SelectionStore.storageList.elementAt(4).items.clear();
            SelectionStore.storageList.elementAt(4).count = activity.instagramUrls.size();
            for (int i = 0; i < activity.instagramUrls.size(); i++) {

                Log.d("Instagram", "URL:" + activity.instagramUrls.get(i));

                PhotoItem2 thisItem = new PhotoItem2();
                thisItem.index = i;
                // instagramIds gives sourceId, instagramUrls the image URL, instagramThumbnails
                // both thumbnail and preview.
                thisItem.sourceId = activity.instagramIds.get(i);
                thisItem.imageUrl = activity.instagramUrls.get(i);
                thisItem.thumbnailUrl = activity.instagramThumbnails.get(i);
                thisItem.previewUrl = activity.instagramThumbnails.get(i);

                // The file name drops the query and first 7 characters of the image URL and swaps
                // slashes for underscores; the extension follows the last dot.
                thisItem.fileName = activity.instagramUrls.get(i).split("\\?")[0].substring(7).replace("/", "_");

                thisItem.extension = activity.instagramUrls.get(i).split("\\?")[0].substring(activity.instagramUrls.get(i).split("\\?")[0].lastIndexOf(".") + 1);

                thisItem.height = activity.instagramHeights.get(i);
                thisItem.width = activity.instagramWidths.get(i);
                thisItem.date = activity.instagramDates.get(i);

                SelectionStore.storageList.elementAt(activity.instagramSourceType).items.add(thisItem);
            }

            // photoIds is rebuilt over the slot at sourceType, then buildPhotoGroups runs from
            // index 0 and selectFlag is cleared.
            activity.photoIds.clear();

            for (int i = 0; i < SelectionStore.storageList.elementAt(activity.sourceType).items.size(); i++) {

                activity.photoIds.add(i);

            }

            activity.buildPhotoGroups(0);

            activity.selectFlag = false;
        } catch (Exception e) {
            // a failure while filling the selection list is ignored
        }
    }


    /**
     * Type 12 loader for the simple DicaBook screen. cachedListL holds taken URLs capped at
     * maxImageCount, cachedListJ the ids, cachedListO and cachedListN the size, cachedListK the
     * URLs and cachedListM the days.
     */
    private final Object loadDicaBookMedia(Object[] params) {
        fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity activity = (fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) this.activity;

        // the parameters we are going to pass to the server
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String response = null;
        try {

            // Stays 0 without media_count, which ends the loop after one pass.
            int mediaCount = 0;

            // first ask for the account's media count
            GraphApiClient graphApiClient = new GraphApiClient(activity.accessToken, 0);
            pairs.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            response = graphApiClient.request("/me", pairs);

            if (!response.equals("")) {
                // parse response
                JSONObject jsonUser = (JSONObject) new JSONTokener(response).nextValue();

                if (jsonUser.has("id")) {
                    jsonUser.getString("id");
                }

                if (jsonUser.has("media_count")) {
                    mediaCount = jsonUser.getInt("media_count");
                }
            }


            pairs.clear();
            pairs.add(new NameValuePair("limit", String.valueOf(100)));
            pairs.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));

            graphApiClient = new GraphApiClient(activity.accessToken, 0);

            // request the feed
            response = graphApiClient.request("/me/media", pairs);
            response = response.replace("\n", "").replace("\r", "");

            // set while the feed reports a next page
            Boolean hasMoreData = false;

            while (true) {
                // an empty response holds no page to parse
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");

                    JSONArray data = null;
                    JSONObject jsonPhotos = null;
                    try {

                        // An unparsable page leaves jsonPhotos null and clears hasMoreData.
                        jsonPhotos = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception e) {

                    }
                    JSONObject paginationObject = null;

                    if (jsonPhotos != null) {
                        // A page without paging throws and ends the load in the catch.
                        paginationObject = jsonPhotos.getJSONObject("paging");
                    }

                    if (paginationObject != null && paginationObject.has("next")) {

                        hasMoreData = true;
                        String nextURL = paginationObject.getString("next");
                        // the next page is read now and parsed on the next pass
                        response = ImageUtils.fetchText(nextURL);
                    } else {
                        hasMoreData = false;
                    }

                    // make sure we got the array of photos
                    int data_size = 0;
                    if (jsonPhotos != null) {
                        data = jsonPhotos.getJSONArray("data");
                        data_size = data.length();
                    }
                    // if there are photos to parse and we don't have enough to satisfy our needs
                    if (data != null && activity.cachedListL.size() < activity.maxImageCount) {

                        for (int i = 0; i < data_size; i++) {

                            if (activity.cachedListL.size() >= activity.maxImageCount)
                                break;

                            String cu_id = data.getJSONObject(i).getString("id");

                            // stop at the first post that was loaded before
                            if (activity.cachedListJ.contains(cu_id)) {

                                break;
                            }

                            String mediaType = data.getJSONObject(i).getString("media_type");

                            if (mediaType.equals("IMAGE")) {
                                JSONObject jsonObjectPhoto = data.getJSONObject(i);

                                // A URL already taken ends this page.
                                if (activity.cachedListL.contains(jsonObjectPhoto.getString("media_url"))) {
                                    break;
                                }

                                activity.cachedListL.add(jsonObjectPhoto.getString("media_url"));

                                URL url = new URL(jsonObjectPhoto.getString("media_url"));

                                InputStream inputStream = url.openConnection().getInputStream();


                                // The bitmap is decoded only for its width and height.
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                                activity.cachedListO.add(bitmap.getWidth());
                                activity.cachedListN.add(bitmap.getHeight());
                                activity.cachedListK.add(jsonObjectPhoto.getString("media_url"));

                                String dateString = jsonObjectPhoto.getString("timestamp");

                                // The timestamp is rewritten as a yyyy.MM.dd day in the device's
                                // time zone.
                                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                Date date = input.parse(dateString);

                                SimpleDateFormat output = new SimpleDateFormat("yyyy.MM.dd");
                                dateString = output.format(date);

                                activity.cachedListM.add(dateString);

                                activity.cachedListJ.add(jsonObjectPhoto.getString("id"));

                            } else if (mediaType.equals("CAROUSEL_ALBUM")) {
                                JSONObject media2 = data.getJSONObject(i);

                                String dateString = media2.getString("timestamp");
                                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                Date date = input.parse(dateString);
                                SimpleDateFormat output = new SimpleDateFormat("yyyy.MM.dd");

                                dateString = output.format(date);
                                activity.cachedListM.add(dateString);

                                // Child ids are built on the album id, each taken child appending
                                // _ and its index.
                                String multi_id = media2.getString("id");


                                if (media2.has("children")) {

                                    JSONArray media2_children = media2.getJSONObject("children").getJSONArray("data");

                                    for (int j = 0; j < media2_children.length(); j++) {

                                        if (activity.cachedListL.size() >= activity.maxImageCount)
                                            break;

                                        JSONObject childImgObj = media2_children.getJSONObject(j);

                                        childImgObj.getString("id");


                                        String media_Type = childImgObj.getString("media_type");

                                        if (media_Type.equals("IMAGE")) {
                                            JSONObject jsonObjectPhoto = childImgObj;

                                            // A known child URL ends this album's children.
                                            if (activity.cachedListL.contains(jsonObjectPhoto.getString("media_url"))) {
                                                break;
                                            }
                                            activity.cachedListL.add(jsonObjectPhoto.getString("media_url"));

                                            URL url = new URL(jsonObjectPhoto.getString("media_url"));
                                            InputStream inputStream = url.openConnection().getInputStream();
                                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                                            activity.cachedListO.add(bitmap.getWidth());
                                            activity.cachedListN.add(bitmap.getHeight());
                                            activity.cachedListK.add(jsonObjectPhoto.getString("media_url"));
                                            activity.cachedListM.add(dateString);


                                            multi_id = multi_id + "_" + j;
                                            activity.cachedListJ.add(multi_id);

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // see if we have pulled enough photos to allow this activity to work with
                if (activity.cachedListL.size() >= activity.maxImageCount || activity.cachedListL.size() >= mediaCount || !hasMoreData || response.equals("")) {

                    // we have enough data, just break the loop
                    break;
                }
            }


        } catch (Exception e) {
            // Failures clear success; lists keep what was added.
            e.printStackTrace();
            success = false;
        }

        return 0L;
    }


    /**
     * Type 21 result. Only the dismissal sits in the first try; success is read afterwards.
     */
    private final void onOutputMediaLoaded(Object result) {
        try {
            PopupDialog progressPopupDialog = (PopupDialog) progressDialog;
            if (progressPopupDialog != null) {
                progressPopupDialog.dismiss();
            }
        } catch (Exception e) {
            return;
        }

        OutputSelectDuplicationImageActivity activity = (OutputSelectDuplicationImageActivity) this.activity;

        try {
            // On failure the login toast is shown and the screen closes.
            if (success == false) {

                Toast.makeText(activity, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();

                activity.finish();
                return;
            }

            // A null instagramUrls only logs.
            if (activity.instagramUrls == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }

            // Slot 4 of storageList is emptied and counted; items go to the slot at
            // instagramSource.
            SelectionStore.storageList.elementAt(4).items.clear();
            SelectionStore.storageList.elementAt(4).count = activity.instagramUrls.size();
            for (int i = 0; i < activity.instagramUrls.size(); i++) {

                Log.d("Instagram", "URL:" + activity.instagramUrls.get(i));

                PhotoItem2 thisItem = new PhotoItem2();
                thisItem.index = i;
                // instagramIds gives sourceId, instagramUrls the image URL, instagramThumbnails
                // the thumbnail and preview.
                thisItem.sourceId = activity.instagramIds.get(i);
                thisItem.imageUrl = activity.instagramUrls.get(i);
                thisItem.thumbnailUrl = activity.instagramThumbnails.get(i);
                thisItem.previewUrl = activity.instagramThumbnails.get(i);

                thisItem.fileName = activity.instagramUrls.get(i).split("\\?")[0].substring(7).replace("/", "_");

                thisItem.extension = activity.instagramUrls.get(i).split("\\?")[0].substring(activity.instagramUrls.get(i).split("\\?")[0].lastIndexOf(".") + 1);

                thisItem.height = activity.instagramHeights.get(i);
                thisItem.width = activity.instagramWidths.get(i);
                thisItem.date = activity.instagramDates.get(i);

                SelectionStore.storageList.elementAt(activity.instagramSource).items.add(thisItem);
            }

            // photoIndexList is rebuilt over the slot at sourceType, then populateGrid runs from
            // index 0 and pendingFlag is cleared.
            activity.photoIndexList.clear();

            for (int i = 0; i < SelectionStore.storageList.elementAt(activity.sourceType).items.size(); i++) {

                activity.photoIndexList.add(i);

            }

            activity.populateGrid(0);

            activity.pendingFlag = false;
        } catch (Exception e) {
            // a failure while filling the selection list is ignored
        }
    }


    /**
     * Type 13 loader for the gallery. loadedUrls holds taken URLs capped at maxImageCount,
     * mediaIds the ids, mediaWidths and mediaHeights the size, mediaUrls the URLs and mediaDates
     * the days.
     */
    private final Object loadGalleryMedia(Object[] params) {
        GalleryActivity activity = (GalleryActivity) this.activity;

        // the parameters we are going to pass to the server
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String response = null;
        try {

            // Stays 0 without media_count, so paging stops after one page.
            int mediaCount = 0;

            // first ask for the account's media count
            GraphApiClient graphApiClient = new GraphApiClient(activity.accessToken, 0);
            pairs.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            response = graphApiClient.request("/me", pairs);

            if (!response.equals("")) {
                // parse response
                JSONObject jsonUser = (JSONObject) new JSONTokener(response).nextValue();

                if (jsonUser.has("id")) {
                    jsonUser.getString("id");
                }

                if (jsonUser.has("media_count")) {
                    mediaCount = jsonUser.getInt("media_count");
                }
            }


            pairs.clear();
            pairs.add(new NameValuePair("limit", String.valueOf(100)));
            pairs.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));

            graphApiClient = new GraphApiClient(activity.accessToken, 0);

            // request the feed
            response = graphApiClient.request("/me/media", pairs);
            response = response.replace("\n", "").replace("\r", "");

            // set while the feed reports a next page
            Boolean hasMoreData = false;

            while (true) {
                // an empty response holds no page to parse
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");

                    JSONArray data = null;
                    JSONObject jsonPhotos = null;
                    try {

                        // An unparsable page leaves jsonPhotos null and clears hasMoreData.
                        jsonPhotos = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception e) {

                    }
                    JSONObject paginationObject = null;

                    if (jsonPhotos != null) {
                        // A page without paging throws and ends the load in the catch.
                        paginationObject = jsonPhotos.getJSONObject("paging");
                    }

                    if (paginationObject != null && paginationObject.has("next")) {
                        hasMoreData = true;
                        String nextURL = paginationObject.getString("next");
                        // the next page is read now and parsed on the next pass
                        response = ImageUtils.fetchText(nextURL);
                    } else {
                        hasMoreData = false;
                    }

                    // make sure we got the array of photos
                    int data_size = 0;
                    if (jsonPhotos != null) {
                        data = jsonPhotos.getJSONArray("data");
                        data_size = data.length();
                    }
                    // if there are photos to parse and we don't have enough to satisfy our needs
                    if (data != null && activity.loadedUrls.size() < activity.maxImageCount) {

                        for (int i = 0; i < data_size; i++) {

                            if (activity.loadedUrls.size() >= activity.maxImageCount)
                                break;

                            String cu_id = data.getJSONObject(i).getString("id");

                            // stop at the first post that was loaded before
                            if (activity.mediaIds.contains(cu_id)) {

                                break;
                            }

                            String mediaType = data.getJSONObject(i).getString("media_type");

                            if (mediaType.equals("IMAGE")) {
                                JSONObject jsonObjectPhoto = data.getJSONObject(i);

                                // A URL already taken ends this page.
                                if (activity.loadedUrls.contains(jsonObjectPhoto.getString("media_url"))) {
                                    break;
                                }

                                activity.loadedUrls.add(jsonObjectPhoto.getString("media_url"));

                                URL url = new URL(jsonObjectPhoto.getString("media_url"));

                                InputStream inputStream = url.openConnection().getInputStream();


                                // Decoded only for its width and height; a null bitmap ends the
                                // load.
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                                activity.mediaWidths.add(bitmap.getWidth());
                                activity.mediaHeights.add(bitmap.getHeight());
                                activity.mediaUrls.add(jsonObjectPhoto.getString("media_url"));

                                String dateString = jsonObjectPhoto.getString("timestamp");

                                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                Date date = input.parse(dateString);

                                SimpleDateFormat output = new SimpleDateFormat("yyyy.MM.dd");
                                dateString = output.format(date);

                                activity.mediaDates.add(dateString);

                                activity.mediaIds.add(jsonObjectPhoto.getString("id"));

                            } else if (mediaType.equals("CAROUSEL_ALBUM")) {
                                JSONObject media2 = data.getJSONObject(i);

                                String dateString = media2.getString("timestamp");
                                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                Date date = input.parse(dateString);
                                SimpleDateFormat output = new SimpleDateFormat("yyyy.MM.dd");

                                dateString = output.format(date);
                                activity.mediaDates.add(dateString);

                                // Child ids grow from the album id, each taken child adding _ and
                                // its index.
                                String multi_id = media2.getString("id");


                                if (media2.has("children")) {

                                    JSONArray media2_children = media2.getJSONObject("children").getJSONArray("data");

                                    for (int j = 0; j < media2_children.length(); j++) {

                                        if (activity.loadedUrls.size() >= activity.maxImageCount)
                                            break;

                                        JSONObject childImgObj = media2_children.getJSONObject(j);

                                        childImgObj.getString("id");


                                        String media_Type = childImgObj.getString("media_type");

                                        if (media_Type.equals("IMAGE")) {
                                            JSONObject jsonObjectPhoto = childImgObj;

                                            // A known child URL ends this album's children.
                                            if (activity.loadedUrls.contains(jsonObjectPhoto.getString("media_url"))) {
                                                break;
                                            }
                                            activity.loadedUrls.add(jsonObjectPhoto.getString("media_url"));

                                            URL url = new URL(jsonObjectPhoto.getString("media_url"));
                                            InputStream inputStream = url.openConnection().getInputStream();
                                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                                            activity.mediaWidths.add(bitmap.getWidth());
                                            activity.mediaHeights.add(bitmap.getHeight());
                                            activity.mediaUrls.add(jsonObjectPhoto.getString("media_url"));
                                            activity.mediaDates.add(dateString);


                                            multi_id = multi_id + "_" + j;
                                            activity.mediaIds.add(multi_id);

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // see if we have pulled enough photos to allow this activity to work with
                if (activity.loadedUrls.size() >= activity.maxImageCount || activity.loadedUrls.size() >= mediaCount || !hasMoreData || response.equals("")) {

                    // we have enough data, just break the loop
                    break;
                }
            }


        } catch (Exception e) {
            // Failures clear success and keep what was appended.
            e.printStackTrace();
            success = false;
        }

        return 0L;
    }

    /**
     * Type 23 result; one try around everything swallows failures.
     */
    private final void showPhotoPackResult(Object obj) {
        Long result = (Long) obj;
        try {
            if (this.progressDialog != null) {
                ((PopupDialog)this.progressDialog).dismiss();
            }

            // On failure the login toast is shown and the screen closes.
            if (!this.success) {
                Toast.makeText(
                    (PhotoPackSelectImageActivity) this.activity,
                    "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다",
                    Toast.LENGTH_SHORT
                ).show();
                ((PhotoPackSelectImageActivity) this.activity).finish();
            } else {
                PhotoPackSelectImageActivity photopackSelectImageActivity4 =
                    ((PhotoPackSelectImageActivity) this.activity);
                // A null photoUrls only logs.
                if (photopackSelectImageActivity4.photoUrls == null) {
                    Log.d("Instagram", "No Photos Available");
                    return;
                }

                // Group 4 is emptied and counted; items go to the group at instagramSource.
                SelectionStore.groups
                    .elementAt(4)
                    .items.clear();
                SelectionStore.groups
                    .elementAt(4)
                    .count = photopackSelectImageActivity4.photoUrls.size();

                for (int i = 0; i < photopackSelectImageActivity4.photoUrls.size(); i++) {
                    Log.d("Instagram", "URL:" + photopackSelectImageActivity4.photoUrls.get(i));
                    PhotoItem2 item = new PhotoItem2();
                    item.index = i;
                    // photoIds gives mediaId, photoSources the thumbnail and source URLs,
                    // photoWidths, photoHeights and photoDates the rest.
                    item.mediaId = photopackSelectImageActivity4.photoIds.get(i);
                    item.url = photopackSelectImageActivity4.photoUrls.get(i);
                    item.thumbnailUrl = photopackSelectImageActivity4.photoSources.get(i);
                    item.sourceUrl = photopackSelectImageActivity4.photoSources.get(i);
                    item.cacheName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                    String path = item.url.split("\\?")[0];
                    item.extension = path.substring(path.lastIndexOf(".") + 1);
                    item.width = photopackSelectImageActivity4.photoWidths.get(i);
                    item.height = photopackSelectImageActivity4.photoHeights.get(i);
                    item.date = photopackSelectImageActivity4.photoDates.get(i);

                    SelectionStore.groups.elementAt(photopackSelectImageActivity4.instagramSource)
                        .items.add(item);
                }

                // photoIndexes is rebuilt over the group at selectionMode, then buildSectionItems
                // runs from index 0 and dataLoaded is cleared.
                photopackSelectImageActivity4.photoIndexes.clear();
                for (int i = 0; i < SelectionStore.groups.elementAt(photopackSelectImageActivity4.selectionMode)
                        .items.size(); i++) {
                    photopackSelectImageActivity4.photoIndexes.add(i);
                }

                photopackSelectImageActivity4.buildSectionItems(0);
                photopackSelectImageActivity4.dataLoaded = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Type 15 loader for the long sticker screen; lastKeyword is what it passes to the client as
     * its token. sizeHeights holds taken URLs capped at gridSizeDp, sizeWidths the ids, slotWidths
     * and slotHeights the size, selectedWidths the URLs and selectedHeights the days.
     */
    private final Object loadLongStickerPhotos(Object... params) {
        // The URL[] cast is outside the try, so the task needs a URL[] array or null.
        URL[] paramMap = (URL[]) params;
        boolean moreFlag = false;

        LongStickerSelectImageActivity activity =
            (LongStickerSelectImageActivity) this.activity;

        try {
            // Stays 0 without media_count, ending paging after one page.
            int mediaCount = 0;
            ArrayList<NameValuePair> requestParams = new ArrayList();
            GraphApiClient graphClient =
                new GraphApiClient(activity.lastKeyword, 0);
            requestParams.add(new NameValuePair(
                "fields",
                "account_type,id,media_count,username"
            ));

            String accountInfo = graphClient.request("/me", requestParams);
            if (!accountInfo.equals("")) {
                JSONObject accountJson =
                    (JSONObject) new JSONTokener(accountInfo).nextValue();
                if (accountJson.has("id")) {
                    accountJson.getString("id");
                }
                if (accountJson.has("media_count")) {
                    mediaCount = accountJson.getInt("media_count");
                }
            }

            requestParams.clear();
            requestParams.add(new NameValuePair(
                "limit",
                String.valueOf(100)
            ));
            requestParams.add(new NameValuePair(
                "fields",
                "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"
            ));

            graphClient = new GraphApiClient(activity.lastKeyword, 0);
            // The first page holds up to 100 items with album children.
            String response = graphClient.request("/me/media", requestParams)
                .replace("\n", "")
                .replace("\r", "");

            while (true) {
                // An empty page is skipped; the stop check below still runs
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONObject responseJson = null;
                    try {
                        // An unparsable page leaves responseJson null and clears moreFlag.
                        responseJson = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception ignored) {
                    }

                    JSONObject paging = null;
                    if (responseJson != null) {
                        // A page without paging throws and ends the load in the catch.
                        paging = responseJson.getJSONObject("paging");
                    }
                    if (paging != null && paging.has("next")) {
                        moreFlag = true;
                        // The next link is fetched now; response holds the next page while this
                        // one is read.
                        response = paging.getString("next");
                        response = ImageUtils.fetchText(response);
                    } else {
                        moreFlag = false;
                    }

                    JSONArray dataArray = null;
                    int dataLength = 0;
                    if (responseJson != null) {
                        dataArray = responseJson.getJSONArray("data");
                        dataLength = dataArray.length();
                    }

                    // Items are read only below gridSizeDp.
                    if (activity.sizeHeights.size() < activity.gridSizeDp && dataArray != null) {
                        for (int i = 0; i < dataLength; i++) {
                            if (activity.sizeHeights.size() >= activity.gridSizeDp) {
                                break;
                            }

                            String mediaId = dataArray.getJSONObject(i).getString("id");
                            // A known id in sizeWidths ends this page's items.
                            if (activity.sizeWidths.contains(mediaId)) {
                                break;
                            }

                            JSONObject mediaObject = dataArray.getJSONObject(i);
                            if (mediaObject.getString("media_type").equals("IMAGE")) {
                                String mediaUrl = mediaObject.getString("media_url");
                                // A URL already in sizeHeights ends this page.
                                if (activity.sizeHeights.contains(mediaUrl)) {
                                    break;
                                }

                                activity.sizeHeights.add(mediaUrl);

                                // The image is decoded only to learn its size
                                URL url = new URL(mediaUrl);
                                Bitmap bitmap = BitmapFactory.decodeStream(
                                    url.openConnection().getInputStream()
                                );

                                activity.slotWidths.add(bitmap.getWidth());
                                activity.slotHeights.add(bitmap.getHeight());
                                activity.selectedWidths.add(mediaUrl);

                                // The day is formatted as yyyy.MM.dd in the device's time zone.
                                String dateStr = mediaObject.getString("timestamp");
                                Date displayDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                                    .parse(dateStr);
                                String groupDate = new SimpleDateFormat("yyyy.MM.dd").format(displayDate);
                                activity.selectedHeights.add(groupDate);

                                mediaId = mediaObject.getString("id");
                                activity.sizeWidths.add(mediaId);
                            } else if (mediaObject.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                String dateStr = mediaObject.getString("timestamp");
                                Date displayDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                                    .parse(dateStr);
                                String groupDate = new SimpleDateFormat("yyyy.MM.dd").format(displayDate);
                                activity.selectedHeights.add(groupDate);

                                // Child ids are built on the album id, each taken child appending
                                // _ and its index.
                                String albumId = mediaObject.getString("id");
                                if (mediaObject.has("children")) {
                                    JSONArray children =
                                        mediaObject.getJSONObject("children").getJSONArray("data");
                                    for (int childIndex = 0;
                                            childIndex < children.length()
                                                && activity.sizeHeights.size() < activity.gridSizeDp;
                                            childIndex++) {
                                        JSONObject childObject = children.getJSONObject(childIndex);
                                        childObject.getString("id");
                                        if (childObject.getString("media_type").equals("IMAGE")) {
                                            String mediaUrl = childObject.getString("media_url");
                                            // A known child URL ends this album's children.
                                            if (activity.sizeHeights.contains(mediaUrl)) {
                                                break;
                                            }

                                            activity.sizeHeights.add(mediaUrl);

                                            URL url = new URL(mediaUrl);
                                            Bitmap bitmap = BitmapFactory.decodeStream(
                                                url.openConnection().getInputStream()
                                            );

                                            activity.slotWidths.add(bitmap.getWidth());
                                            activity.slotHeights.add(bitmap.getHeight());
                                            activity.selectedWidths.add(mediaUrl);
                                            activity.selectedHeights.add(groupDate);
                                            albumId = albumId + "_" + childIndex;
                                            activity.sizeWidths.add(albumId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Paging stops at the cap, at the media count, without a next link, or on an empty
                // next page.
                if (activity.sizeHeights.size() >= activity.gridSizeDp || activity.sizeHeights.size() >= mediaCount || !moreFlag || response.equals("")) {
                    break;
                }
            }
        } catch (Exception e) {
            this.success = false;
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * Type 24 result; one try around everything swallows failures.
     */
    private final void showPhotoSelectResult(Object obj) {
        Long result = (Long) obj;
        try {
            if (this.progressDialog != null) {
                ((PopupDialog)this.progressDialog).dismiss();
            }

            // On failure the login toast is shown and the screen closes.
            if (!this.success) {
                Toast.makeText(
                    (PhotoSelectMainActivity) this.activity,
                    "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다",
                    Toast.LENGTH_SHORT
                ).show();
                ((PhotoSelectMainActivity) this.activity).finish();
            } else {
                PhotoSelectMainActivity psma = (PhotoSelectMainActivity) this.activity;
                // A null sortedPhotos only logs.
                if (psma.sortedPhotos == null) {
                    Log.d("Instagram", "No Photos Available");
                    return;
                }

                // Group 4 is emptied and counted, and the items are appended to group 4 itself.
                SelectionStore.groups
                    .elementAt(4)
                    .items.clear();
                SelectionStore.groups
                    .elementAt(4)
                    .count = psma.sortedPhotos.size();

                for (int i = 0; i < psma.sortedPhotos.size(); i++) {
                    Log.d("Instagram", "URL:" + psma.sortedPhotos.get(i));
                    PhotoItem2 item = new PhotoItem2();
                    item.index = i;
                    // dateGroups gives mediaId, tempPhotos the thumbnail and source URLs,
                    // imageWidths, imageHeights and imageDates the rest.
                    item.mediaId = (String) psma.dateGroups.get(i);
                    item.url = psma.sortedPhotos.get(i);
                    item.thumbnailUrl = psma.tempPhotos.get(i);
                    item.sourceUrl = psma.tempPhotos.get(i);
                    item.cacheName = item.url.split("\\?")[0]
                        .substring(7)
                        .replace("/", "_");
                    String path = item.url.split("\\?")[0];
                    item.extension = path.substring(path.lastIndexOf(".") + 1);
                    item.width = psma.imageWidths.get(i);
                    item.height = psma.imageHeights.get(i);
                    item.date = psma.imageDates.get(i);

                    SelectionStore.groups
                        .elementAt(4)
                        .items.add(item);
                }

                // photoIndices is rebuilt over the group at category, then regroupPhotos runs from
                // index 0 and sortAscending is cleared.
                psma.photoIndices.clear();
                for (int i = 0; i < SelectionStore.groups
                        .elementAt(psma.category)
                        .items.size(); i++) {
                    psma.photoIndices.add(i);
                }

                psma.regroupPhotos(0);
                psma.sortAscending = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Type 16 loader for the metal frame picker, using sessionToken. thumbPaths holds taken URLs
     * capped at maxPhotos, seenIds the ids, widths and heights the size, photoUrls the URLs and
     * dates the days.
     */
    private final Object loadMetalFramePhotos(Object... params) {
        // The URL[] cast is outside the try, so the task needs a URL[] array or null.
        URL[] paramMap = (URL[]) params;
        boolean moreFlag = false;

        MetalFrameSelectImageActivity activity =
            (MetalFrameSelectImageActivity) this.activity;

        try {
            // Stays 0 without media_count, which ends paging after one page.
            int mediaCount = 0;
            ArrayList<NameValuePair> requestParams = new ArrayList();
            GraphApiClient graphClient =
                new GraphApiClient(activity.sessionToken, 0);
            requestParams.add(new NameValuePair(
                "fields",
                "account_type,id,media_count,username"
            ));

            String accountInfo = graphClient.request("/me", requestParams);
            if (!accountInfo.equals("")) {
                JSONObject accountJson =
                    (JSONObject) new JSONTokener(accountInfo).nextValue();
                if (accountJson.has("id")) {
                    accountJson.getString("id");
                }
                if (accountJson.has("media_count")) {
                    mediaCount = accountJson.getInt("media_count");
                }
            }

            requestParams.clear();
            requestParams.add(new NameValuePair(
                "limit",
                String.valueOf(100)
            ));
            requestParams.add(new NameValuePair(
                "fields",
                "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"
            ));

            graphClient = new GraphApiClient(activity.sessionToken, 0);
            // The first page holds up to 100 items with children.
            String response = graphClient.request("/me/media", requestParams)
                .replace("\n", "")
                .replace("\r", "");

            while (true) {
                // An empty page is skipped; the stop check below still runs
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONObject responseJson = null;
                    try {
                        // An unparsable page leaves responseJson null and clears moreFlag.
                        responseJson = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception ignored) {
                    }

                    JSONObject paging = null;
                    if (responseJson != null) {
                        // A page without paging throws and ends the load in the catch.
                        paging = responseJson.getJSONObject("paging");
                    }
                    if (paging != null && paging.has("next")) {
                        moreFlag = true;
                        response = paging.getString("next");
                        response = ImageUtils.fetchText(response);
                    } else {
                        moreFlag = false;
                    }

                    JSONArray dataArray = null;
                    int dataLength = 0;
                    if (responseJson != null) {
                        dataArray = responseJson.getJSONArray("data");
                        dataLength = dataArray.length();
                    }

                    // Items are read only below maxPhotos.
                    if (activity.thumbPaths.size() < activity.maxPhotos && dataArray != null) {
                        for (int i = 0; i < dataLength; i++) {
                            if (activity.thumbPaths.size() >= activity.maxPhotos) {
                                break;
                            }

                            String mediaId = dataArray.getJSONObject(i).getString("id");
                            // A known id in seenIds ends this page.
                            if (activity.seenIds.contains(mediaId)) {
                                break;
                            }

                            JSONObject mediaObject = dataArray.getJSONObject(i);
                            if (mediaObject.getString("media_type").equals("IMAGE")) {
                                String mediaUrl = mediaObject.getString("media_url");
                                // A URL already in thumbPaths ends this page.
                                if (activity.thumbPaths.contains(mediaUrl)) {
                                    break;
                                }

                                activity.thumbPaths.add(mediaUrl);

                                // The image is decoded only to learn its size
                                URL url = new URL(mediaUrl);
                                Bitmap bitmap = BitmapFactory.decodeStream(
                                    url.openConnection().getInputStream()
                                );

                                activity.widths.add(bitmap.getWidth());
                                activity.heights.add(bitmap.getHeight());
                                activity.photoUrls.add(mediaUrl);

                                String dateStr = mediaObject.getString("timestamp");
                                Date displayDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                                    .parse(dateStr);
                                String groupDate = new SimpleDateFormat("yyyy.MM.dd").format(displayDate);
                                activity.dates.add(groupDate);

                                mediaId = mediaObject.getString("id");
                                activity.seenIds.add(mediaId);
                            } else if (mediaObject.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                String dateStr = mediaObject.getString("timestamp");
                                Date displayDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                                    .parse(dateStr);
                                String groupDate = new SimpleDateFormat("yyyy.MM.dd").format(displayDate);
                                activity.dates.add(groupDate);

                                // Child ids are built on the album id.
                                String albumId = mediaObject.getString("id");
                                if (mediaObject.has("children")) {
                                    JSONArray children =
                                        mediaObject.getJSONObject("children").getJSONArray("data");
                                    for (int childIndex = 0;
                                            childIndex < children.length()
                                                && activity.thumbPaths.size() < activity.maxPhotos;
                                            childIndex++) {
                                        JSONObject childObject = children.getJSONObject(childIndex);
                                        childObject.getString("id");
                                        if (childObject.getString("media_type").equals("IMAGE")) {
                                            String mediaUrl = childObject.getString("media_url");
                                            // A known child URL ends this album's children.
                                            if (activity.thumbPaths.contains(mediaUrl)) {
                                                break;
                                            }

                                            activity.thumbPaths.add(mediaUrl);

                                            URL url = new URL(mediaUrl);
                                            Bitmap bitmap = BitmapFactory.decodeStream(
                                                url.openConnection().getInputStream()
                                            );

                                            activity.widths.add(bitmap.getWidth());
                                            activity.heights.add(bitmap.getHeight());
                                            activity.photoUrls.add(mediaUrl);
                                            activity.dates.add(groupDate);
                                            albumId = albumId + "_" + childIndex;
                                            activity.seenIds.add(albumId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Stops at the cap, the media count, a missing next link, or an empty next page.
                if (activity.thumbPaths.size() >= activity.maxPhotos || activity.thumbPaths.size() >= mediaCount || !moreFlag || response.equals("")) {
                    break;
                }
            }
        } catch (Exception e) {
            this.success = false;
            e.printStackTrace();
        }

        return 0L;
    }

    /** Puts the loaded Instagram photos into the photo album of the select screen. */
    private final void onSelectMainPostExecute(Object o) {
        // Type 25 result; dismissal and the read of success share a try that returns early on
        // failure.
        Long result = (Long) o;
        boolean loaded;
        try {
            PopupDialog loadingDialog = (PopupDialog) progressDialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loaded = this.success;
        } catch (Exception e) {
            return;
        }
        SelectMainActivity activity = (SelectMainActivity) this.activity;
        try {
            // On failure a short toast is shown and the screen closes.
            if (!loaded) {
                Toast.makeText(activity,
                        "\uc778\uc2a4\ud0c0\uadf8\ub7a8 \ub85c\uadf8\uc778\uc5d0 \ubb38\uc81c\uac00 \uc788\uc2b5\ub2c8\ub2e4. \uc778\uc2a4\ud0c0\uadf8\ub7a8\uc5d0\uc11c  \ub85c\uadf8\uc778 \uc815\ubcf4\ub97c \ud655\uc778\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4",
                        Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            // A null imageUrls only logs.
            if (activity.imageUrls == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }
            Vector albums = SelectionStore.groups;
            ((PhotoGroup) albums.elementAt(4)).items.clear();
            // Group 4 is emptied and counted; items go to the group at sourceInstagram.
            PhotoGroup album = (PhotoGroup) albums.elementAt(4);
            ArrayList urls = activity.imageUrls;
            album.count = urls.size();
            for (int i = 0; i < urls.size(); i++) {
                Log.d("Instagram", "URL:" + (String) urls.get(i));
                PhotoItem2 item = new PhotoItem2();
                item.index = i;
                // The image, size and date lists are read at the same index as the url, so
                // they must be parallel. A shorter list throws here, the empty catch below
                // swallows it, and the album is left partly filled.
                // the pickers know an online photo by its place in the group
                item.id = Long.valueOf(i);
                item.url = (String) urls.get(i);
                ArrayList imageUrls = activity.mediaUrls;
                // mediaUrls supplies the image and thumbnail URLs, imageWidths, imageHeights and
                // imageDates the rest.
                item.imageUrl = (String) imageUrls.get(i);
                item.thumbnailUrl = (String) imageUrls.get(i);
                // file name from the url without query and scheme
                item.fileName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                String path = item.url.split("\\?")[0];
                item.extension = path.substring(path.lastIndexOf(".") + 1);
                item.width = (Integer) activity.imageWidths.get(i);
                item.height = (Integer) activity.imageHeights.get(i);
                item.date = (String) activity.imageDates.get(i);
                ((PhotoGroup) SelectionStore.groups.elementAt(activity.sourceInstagram)).items.add(item);
            }
            // photoIndices is rebuilt over the group at currentSource, then buildList runs from
            // index 0 and loadingFlag is cleared.
            ArrayList indexes = activity.photoIndices;
            indexes.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(activity.currentSource)).items.size(); i++) {
                indexes.add(Integer.valueOf(i));
            }
            activity.buildList(0);
            activity.loadingFlag = Boolean.FALSE;
        } catch (Exception e) {
        }
    }

    /** Loads the user's Instagram images for the calendar image picker. */
    private final Object loadCalendarMedia(Object[] os) {
        // The URL[] cast is outside the try, so the task needs a URL[] array or null.
        URL[] urls = (URL[]) os;
        CalendarSelectImageActivity activity = (CalendarSelectImageActivity) this.activity;
        try {
            ArrayList params = new ArrayList<>();
            GraphApiClient client = new GraphApiClient(activity.accessToken, 0);
            params.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            String profile = client.request("/me", params);
            // Set to 0 when /me is empty or lacks media_count, which ends paging after one page.
            int mediaCount;
            if (!profile.equals("")) {
                JSONObject object = (JSONObject) new JSONTokener(profile).nextValue();
                if (object.has("id")) {
                    object.getString("id");
                }
                if (object.has("media_count")) {
                    mediaCount = object.getInt("media_count");
                } else {
                    mediaCount = 0;
                }
            } else {
                mediaCount = 0;
            }
            params.clear();
            params.add(new NameValuePair("limit", String.valueOf(100)));
            params.add(new NameValuePair("fields",
                    "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            // The first page, up to 100 items with album children, is requested and cleaned of
            // line breaks.
            String response = new GraphApiClient(activity.accessToken, 0).request("/me/media", params).replace("\n", "").replace("\r", "");
            Boolean hasNext = Boolean.FALSE;
            ArrayList urlList;
            // Each pass parses the page, fetches the next page first, then hands the current
            // page's data to collectMedia.
            do {
                // mediaUrls is this screen's list of taken URLs and the one capped at
                // maxPhotoCount.
                urlList = activity.mediaUrls;
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONArray data = null;
                    JSONObject page = null;
                    try {
                        // An unparsable page leaves page null, so hasNext becomes false.
                        page = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception ignored) {
                    }
                    JSONObject paging;
                    if (page != null) {
                        // A page without paging throws and ends the load in the catch.
                        paging = page.getJSONObject("paging");
                    } else {
                        paging = null;
                    }
                    // the next page is fetched before this page is processed
                    if (paging != null && paging.has("next")) {
                        hasNext = Boolean.TRUE;
                        response = ImageUtils.fetchText(paging.getString("next"));
                    } else {
                        hasNext = Boolean.FALSE;
                    }
                    int length;
                    if (page != null) {
                        data = page.getJSONArray("data");
                        length = data.length();
                    } else {
                        length = 0;
                    }
                    if (urlList.size() < activity.maxPhotoCount && data != null) {
                        // collectMedia receives the calendar screen's lists in its own parameter
                        // order: mediaIds, imageUrls, heights, widths, dates, then the taken-URL
                        // list.
                        collectMedia(activity.mediaIds, activity.imageUrls, activity.heights, activity.widths,
                                activity.dates, urlList, data, length, activity.maxPhotoCount);
                    }
                }
            } while (urlList.size() < activity.maxPhotoCount && (urlList.size() < mediaCount && hasNext) && !response.equals(""));
        } catch (Exception e) {
            this.success = false;
            e.printStackTrace();
        }
        return 0L;
    }

    /** Puts the loaded Instagram photos into the photo album of the duplication screen. */
    private final void onDuplicationPostExecute(Object o) {
        // Type 26 result; dismissal and the read of success share a try that returns early on
        // failure.
        Long result = (Long) o;
        boolean loaded;
        try {
            PopupDialog loadingDialog = (PopupDialog) progressDialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loaded = this.success;
        } catch (Exception e) {
            return;
        }
        SelectMainDuplicationActivity activity = (SelectMainDuplicationActivity) this.activity;
        try {
            // On failure a short toast is shown and the screen closes.
            if (!loaded) {
                Toast.makeText(activity,
                        "\uc778\uc2a4\ud0c0\uadf8\ub7a8 \ub85c\uadf8\uc778\uc5d0 \ubb38\uc81c\uac00 \uc788\uc2b5\ub2c8\ub2e4. \uc778\uc2a4\ud0c0\uadf8\ub7a8\uc5d0\uc11c  \ub85c\uadf8\uc778 \uc815\ubcf4\ub97c \ud655\uc778\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4",
                        Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            // A null imageUrls only logs.
            if (activity.imageUrls == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }
            Vector albums = SelectionStore.groups;
            ((PhotoGroup) albums.elementAt(4)).items.clear();
            // Group 4 is emptied and counted; items go to the group at SOURCE_INSTAGRAM.
            PhotoGroup album = (PhotoGroup) albums.elementAt(4);
            ArrayList urls = activity.imageUrls;
            album.count = urls.size();
            for (int i = 0; i < urls.size(); i++) {
                Log.d("Instagram", "URL:" + (String) urls.get(i));
                PhotoItem2 item = new PhotoItem2();
                item.index = i;
                // The lists are indexed in parallel with the urls. A shorter list throws, and the
                // empty catch leaves the album partly filled.
                // the pickers know an online photo by its place in the group
                item.id = Long.valueOf(i);
                item.url = (String) urls.get(i);
                ArrayList imageUrls = activity.mediaUrls;
                // mediaUrls supplies the image and thumbnail URLs.
                item.imageUrl = (String) imageUrls.get(i);
                item.thumbnailUrl = (String) imageUrls.get(i);
                // file name from the url without query and scheme
                item.fileName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                String path = item.url.split("\\?")[0];
                item.extension = path.substring(path.lastIndexOf(".") + 1);
                item.width = (Integer) activity.imageWidths.get(i);
                item.height = (Integer) activity.imageHeights.get(i);
                item.date = (String) activity.imageDates.get(i);
                ((PhotoGroup) SelectionStore.groups.elementAt(activity.SOURCE_INSTAGRAM)).items.add(item);
            }
            // indexList is rebuilt over the group at sourceType, then rebuildList runs from index
            // 0 and sortAscending is cleared.
            ArrayList indexes = activity.indexList;
            indexes.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(activity.sourceType)).items.size(); i++) {
                indexes.add(Integer.valueOf(i));
            }
            activity.rebuildList(0);
            activity.sortAscending = Boolean.FALSE;
        } catch (Exception e) {
        }
    }

    /** Loads the user's Instagram images for the S8 calendar image picker. */
    private final Object loadCalendarS8Media(Object[] os) {
        // The URL[] cast is outside the try, so the task needs a URL[] array or null.
        URL[] urls = (URL[]) os;
        CalendarS8_SelectImageActivity activity = (CalendarS8_SelectImageActivity) this.activity;
        try {
            ArrayList params = new ArrayList<>();
            GraphApiClient client = new GraphApiClient(activity.accessToken, 0);
            params.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            String profile = client.request("/me", params);
            // Set to 0 when /me is empty or lacks media_count.
            int mediaCount;
            if (!profile.equals("")) {
                JSONObject object = (JSONObject) new JSONTokener(profile).nextValue();
                if (object.has("id")) {
                    object.getString("id");
                }
                if (object.has("media_count")) {
                    mediaCount = object.getInt("media_count");
                } else {
                    mediaCount = 0;
                }
            } else {
                mediaCount = 0;
            }
            params.clear();
            params.add(new NameValuePair("limit", String.valueOf(100)));
            params.add(new NameValuePair("fields",
                    "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            // The first page is requested with up to 100 items and album children.
            String response = new GraphApiClient(activity.accessToken, 0).request("/me/media", params).replace("\n", "").replace("\r", "");
            Boolean hasNext = Boolean.FALSE;
            ArrayList urlList;
            do {
                // mediaUrls is the S8 screen's taken-URL list and the one capped at maxPhotoCount.
                urlList = activity.mediaUrls;
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONArray data = null;
                    JSONObject page = null;
                    try {
                        // An unparsable page leaves page null and clears hasNext.
                        page = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception ignored) {
                    }
                    JSONObject paging;
                    if (page != null) {
                        paging = page.getJSONObject("paging");
                    } else {
                        paging = null;
                    }
                    // the next page is fetched before this page is processed
                    if (paging != null && paging.has("next")) {
                        hasNext = Boolean.TRUE;
                        // The next page is fetched before the current data goes to collectMedia.
                        response = ImageUtils.fetchText(paging.getString("next"));
                    } else {
                        hasNext = Boolean.FALSE;
                    }
                    int length;
                    if (page != null) {
                        data = page.getJSONArray("data");
                        length = data.length();
                    } else {
                        length = 0;
                    }
                    if (urlList.size() < activity.maxPhotoCount && data != null) {
                        // Same collectMedia call as the calendar loader, with the S8 screen's
                        // lists.
                        collectMedia(activity.mediaIds, activity.imageUrls, activity.heights, activity.widths,
                                activity.dates, urlList, data, length, activity.maxPhotoCount);
                    }
                }
            } while (urlList.size() < activity.maxPhotoCount && (urlList.size() < mediaCount && hasNext) && !response.equals(""));
        } catch (Exception e) {
            this.success = false;
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Reads the images of one media page into the picker's lists. Stops at an already known
     * media id, at an already known image url or when the limit is reached.
     */
    private static void collectMedia(ArrayList mediaIds, ArrayList imageUrls, ArrayList heights, ArrayList widths,
            ArrayList dates, ArrayList urlList, JSONArray data, int length, int maxPhotoCount) throws Exception {
        // The cap is part of the loop condition, so the method returns as soon as urlList reaches
        // maxPhotoCount.
        for (int i = 0; i < length && urlList.size() < maxPhotoCount; i++) {
            String id = data.getJSONObject(i).getString("id");
            // A known id ends the page, so a reload stops at the first item kept from an earlier
            // load.
            if (mediaIds.contains(id)) {
                break;
            }
            JSONObject media = data.getJSONObject(i);
            if (media.getString("media_type").equals("IMAGE")) {
                String mediaUrl = media.getString("media_url");
                if (urlList.contains(mediaUrl)) {
                    // A repeated top-level URL returns, which ends the page just as break would,
                    // since nothing follows the loop.
                    return;
                }
                urlList.add(mediaUrl);
                // The image is downloaded only to read its size; an undecodable image gives null
                // and the throw reaches the caller's catch.
                Bitmap bitmap = BitmapFactory.decodeStream(new URL(mediaUrl).openConnection()
                        .getInputStream());
                widths.add(Integer.valueOf(bitmap.getWidth()));
                heights.add(Integer.valueOf(bitmap.getHeight()));
                imageUrls.add(mediaUrl);
                String timestamp = media.getString("timestamp");
                // The day is formatted as yyyy.MM.dd in the device's time zone.
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                dates.add(new SimpleDateFormat("yyyy.MM.dd").format(date));
                mediaIds.add(media.getString("id"));
            } else if (media.getString("media_type").equals("CAROUSEL_ALBUM")) {
                String timestamp = media.getString("timestamp");
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                String day = new SimpleDateFormat("yyyy.MM.dd").format(date);
                // The album's day is added before its image children, which reuse it.
                dates.add(day);
                String childId = media.getString("id");
                if (media.has("children")) {
                    JSONArray children = media.getJSONObject("children")
                            .getJSONArray("data");
                    for (int j = 0; j < children.length() && urlList.size() < maxPhotoCount; j++) {
                        JSONObject child = children.getJSONObject(j);
                        child.getString("id");
                        if (child.getString("media_type").equals("IMAGE")) {
                            String childUrl = child.getString("media_url");
                            if (urlList.contains(childUrl)) {
                                break;
                            }
                            urlList.add(childUrl);
                            Bitmap bitmap = BitmapFactory.decodeStream(new URL(childUrl)
                                    .openConnection().getInputStream());
                            widths.add(Integer.valueOf(bitmap.getWidth()));
                            heights.add(Integer.valueOf(bitmap.getHeight()));
                            imageUrls.add(childUrl);
                            dates.add(day);
                            // Suffixes accumulate: image children at indexes 0 and 1 of album A
                            // become A_0 and A_0_1.
                            childId = childId + "_" + j;
                            mediaIds.add(childId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 27 result; dismissal and the read of success share a try that returns early on failure.
     */
    private final void onStickerMediaLoaded(Object result) {
        Long loadResult = (Long) result;
        boolean loaded;
        try {
            PopupDialog dialog = (PopupDialog) this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            loaded = this.success;
        } catch (Exception e) {
            return;
        }
        StickerSelectImageActivity activity = (StickerSelectImageActivity) this.activity;
        try {
            // On failure a short toast is shown and the screen closes.
            if (!loaded) {
                Toast.makeText(activity,
                        "\uc778\uc2a4\ud0c0\uadf8\ub7a8 \ub85c\uadf8\uc778\uc5d0 \ubb38\uc81c\uac00 \uc788\uc2b5\ub2c8\ub2e4. \uc778\uc2a4\ud0c0\uadf8\ub7a8\uc5d0\uc11c  \ub85c\uadf8\uc778 \uc815\ubcf4\ub97c \ud655\uc778\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4",
                        Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }

            // groupFlags2 holds the URLs for this screen; null only logs.
            if (activity.groupFlags2 == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }

            Vector groups = SelectionStore.groups;
            ((PhotoGroup) groups.elementAt(4)).items.clear();
            // Group 4 is emptied and counted; items go to the group at sourceInstagram.
            PhotoGroup group = (PhotoGroup) groups.elementAt(4);
            ArrayList urls = activity.groupFlags2;
            group.count = urls.size();

            for (int i = 0; i < urls.size(); i++) {
                Log.d("Instagram", "URL:" + (String) urls.get(i));
                PhotoItem2 item = new PhotoItem2();
                item.index = i;
                // groupFlags gives the date, groupFlags3 the thumbnail and image URLs,
                // groupSubItems2 and groupSubItems1 the width and height, groupFlags4 the media
                // id.
                item.date = (String) activity.groupFlags.get(i);
                item.url = (String) urls.get(i);
                ArrayList thumbnails = activity.groupFlags3;
                item.thumbnailUrl = (String) thumbnails.get(i);
                item.imageUrl = (String) thumbnails.get(i);
                // file name from the URL without query and scheme
                item.fileName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                String path = item.url.split("\\?")[0];
                item.extension = path.substring(path.lastIndexOf(".") + 1);
                item.width = (Integer) activity.groupSubItems2.get(i);
                item.height = (Integer) activity.groupSubItems1.get(i);
                item.mediaId = (String) activity.groupFlags4.get(i);
                ((PhotoGroup) SelectionStore.groups.elementAt(activity.sourceInstagram)).items.add(item);
            }

            // groupPhotoIndexes is rebuilt over the group at sourceType, then buildGroupItems runs
            // from index 0 and selectOpenFlag is cleared.
            ArrayList indexes = activity.groupPhotoIndexes;
            indexes.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(activity.sourceType)).items.size(); i++) {
                indexes.add(Integer.valueOf(i));
            }

            activity.buildGroupItems(0);
            activity.selectOpenFlag = Boolean.FALSE;
        } catch (Exception e) {
            // errors while filling the group are ignored
        }
    }

    /**
     * Type 19 loader for the IxriTra picker. loadedUrls holds taken URLs capped at maxPhotoCount,
     * mediaIds the ids, photoUrls the URLs, photoWidths and photoHeights the size, photoDates the
     * days.
     */
    private final Object loadIxriTraMedia(Object[] params) {
        // The URL[] cast is outside the try, so the task needs a URL[] array or null.
        URL[] urls = (URL[]) params;
        IxriTraSelectImageActivity activity = (IxriTraSelectImageActivity) this.activity;
        try {
            ArrayList query = new ArrayList<>();
            GraphApiClient client = new GraphApiClient(activity.accessToken, 0);
            query.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            String profile = client.request("/me", query);
            // Set to 0 when /me is empty or lacks media_count.
            int mediaCount;
            if (!profile.equals("")) {
                JSONObject account = (JSONObject) new JSONTokener(profile).nextValue();
                if (account.has("id")) {
                    account.getString("id");
                }
                if (account.has("media_count")) {
                    mediaCount = account.getInt("media_count");
                } else {
                    mediaCount = 0;
                }
            } else {
                mediaCount = 0;
            }

            query.clear();
            query.add(new NameValuePair("limit", String.valueOf(100)));
            query.add(new NameValuePair("fields",
                    "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            // The first page asks for up to 100 items with album children.
            String response = new GraphApiClient(activity.accessToken, 0).request("/me/media", query)
                    .replace("\n", "").replace("\r", "");
            Boolean hasNext = Boolean.FALSE;

            while (true) {
                ArrayList loadedUrls = activity.loadedUrls;
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONArray data = null;
                    JSONObject page = null;
                    try {
                        page = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception e) {
                        // an unreadable page is handled as an empty one
                    }

                    JSONObject paging;
                    if (page != null) {
                        // A page without paging throws and ends the load in the catch.
                        paging = page.getJSONObject("paging");
                    } else {
                        paging = null;
                    }

                    // The next page is fetched before this page's items are read.
                    if (paging != null && paging.has("next")) {
                        hasNext = Boolean.TRUE;
                        response = ImageUtils.fetchText(paging.getString("next"));
                    } else {
                        hasNext = Boolean.FALSE;
                    }

                    int length;
                    if (page != null) {
                        data = page.getJSONArray("data");
                        length = data.length();
                    } else {
                        length = 0;
                    }

                    // Items are read only below maxPhotoCount.
                    if (loadedUrls.size() < activity.maxPhotoCount && data != null) {
                        for (int i = 0; i < length && loadedUrls.size() < activity.maxPhotoCount; i++) {
                            String id = data.getJSONObject(i).getString("id");
                            ArrayList mediaIds = activity.mediaIds;
                            // stop at media that was loaded before
                            if (mediaIds.contains(id)) {
                                break;
                            }

                            JSONObject media = data.getJSONObject(i);
                            boolean isImage = media.getString("media_type").equals("IMAGE");
                            ArrayList photoUrls = activity.photoUrls;
                            ArrayList heights = activity.photoHeights;
                            ArrayList widths = activity.photoWidths;
                            ArrayList dates = activity.photoDates;
                            if (isImage) {
                                String mediaUrl = media.getString("media_url");
                                // A URL already taken ends this page.
                                if (loadedUrls.contains(mediaUrl)) {
                                    break;
                                }

                                loadedUrls.add(mediaUrl);
                                // Decoded only for its width and height.
                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(mediaUrl).openConnection()
                                        .getInputStream());
                                widths.add(Integer.valueOf(bitmap.getWidth()));
                                heights.add(Integer.valueOf(bitmap.getHeight()));
                                photoUrls.add(mediaUrl);
                                String timestamp = media.getString("timestamp");
                                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                dates.add(new SimpleDateFormat("yyyy.MM.dd").format(date));
                                mediaIds.add(media.getString("id"));
                            } else if (media.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                String timestamp = media.getString("timestamp");
                                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                String day = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                dates.add(day);
                                String childId = media.getString("id");
                                if (media.has("children")) {
                                    JSONArray children = media.getJSONObject("children").getJSONArray("data");
                                    // The cap is in the children loop condition, so an album can
                                    // be cut off part way.
                                    for (int j = 0; j < children.length() && loadedUrls.size() < activity.maxPhotoCount; j++) {
                                        JSONObject child = children.getJSONObject(j);
                                        child.getString("id");
                                        if (child.getString("media_type").equals("IMAGE")) {
                                            String childUrl = child.getString("media_url");
                                            // A known child URL ends this album's children.
                                            if (loadedUrls.contains(childUrl)) {
                                                break;
                                            }

                                            loadedUrls.add(childUrl);
                                            Bitmap bitmap = BitmapFactory.decodeStream(new URL(childUrl)
                                                    .openConnection().getInputStream());
                                            widths.add(Integer.valueOf(bitmap.getWidth()));
                                            heights.add(Integer.valueOf(bitmap.getHeight()));
                                            photoUrls.add(childUrl);
                                            dates.add(day);
                                            // album children get the album id with their index appended
                                            childId = childId + "_" + j;
                                            mediaIds.add(childId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Another page is requested only while all four conditions hold: the list is
                // under maxPhotoCount, under the profile's media_count, the last page had a
                // next link, and the fetched page is not empty.
                if (loadedUrls.size() < activity.maxPhotoCount && (loadedUrls.size() < mediaCount && hasNext) && !response.equals("")) {
                    continue;
                }
                break;
            }
        } catch (Exception e) {
            // Failures clear success and keep the lists.
            this.success = false;
            e.printStackTrace();
        }
        return 0L;
    }

    private final void prepare() {
    }

    /**
     * Same flow as loadIxriTraMedia, but it fills the lists of the photo frame screen. Changes
     * to the paging or stop rules should be made in both methods.
     */
    private final Object loadPhotoFrameMedia(Object[] params) {
        // The URL[] cast is outside the try, so the task needs a URL[] array or null.
        URL[] urls = (URL[]) params;
        PhotoFrameSelectImageActivity activity = (PhotoFrameSelectImageActivity) this.activity;
        try {
            ArrayList query = new ArrayList<>();
            GraphApiClient client = new GraphApiClient(activity.accessToken, 0);
            query.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            String profile = client.request("/me", query);
            // Set to 0 when /me is empty or lacks media_count.
            int mediaCount;
            if (!profile.equals("")) {
                JSONObject account = (JSONObject) new JSONTokener(profile).nextValue();
                if (account.has("id")) {
                    account.getString("id");
                }
                if (account.has("media_count")) {
                    mediaCount = account.getInt("media_count");
                } else {
                    mediaCount = 0;
                }
            } else {
                mediaCount = 0;
            }

            query.clear();
            query.add(new NameValuePair("limit", String.valueOf(100)));
            query.add(new NameValuePair("fields",
                    "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            // The first page holds up to 100 items with album children.
            String response = new GraphApiClient(activity.accessToken, 0).request("/me/media", query)
                    .replace("\n", "").replace("\r", "");
            Boolean hasNext = Boolean.FALSE;

            while (true) {
                // instagramThumbnails is the taken-URL list capped at maxPhotoCount for this
                // screen.
                ArrayList loadedUrls = activity.instagramThumbnails;
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONArray data = null;
                    JSONObject page = null;
                    try {
                        // An unparsable page leaves page null and clears hasNext.
                        page = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception e) {
                        // an unreadable page is handled as an empty one
                    }

                    JSONObject paging;
                    if (page != null) {
                        // A page without paging throws and ends the load in the catch.
                        paging = page.getJSONObject("paging");
                    } else {
                        paging = null;
                    }

                    if (paging != null && paging.has("next")) {
                        hasNext = Boolean.TRUE;
                        // The next page is fetched before this page's items are read.
                        response = ImageUtils.fetchText(paging.getString("next"));
                    } else {
                        hasNext = Boolean.FALSE;
                    }

                    int length;
                    if (page != null) {
                        data = page.getJSONArray("data");
                        length = data.length();
                    } else {
                        length = 0;
                    }

                    if (loadedUrls.size() < activity.maxPhotoCount && data != null) {
                        for (int i = 0; i < length && loadedUrls.size() < activity.maxPhotoCount; i++) {
                            String id = data.getJSONObject(i).getString("id");
                            ArrayList mediaIds = activity.instagramIds;
                            // stop at media that was loaded before
                            if (mediaIds.contains(id)) {
                                break;
                            }

                            JSONObject media = data.getJSONObject(i);
                            boolean isImage = media.getString("media_type").equals("IMAGE");
                            ArrayList photoUrls = activity.instagramUrls;
                            ArrayList heights = activity.instagramHeights;
                            ArrayList widths = activity.instagramWidths;
                            ArrayList dates = activity.instagramDates;
                            if (isImage) {
                                String mediaUrl = media.getString("media_url");
                                // A URL already taken ends this page.
                                if (loadedUrls.contains(mediaUrl)) {
                                    break;
                                }

                                loadedUrls.add(mediaUrl);
                                // Decoded only to learn its size.
                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(mediaUrl).openConnection()
                                        .getInputStream());
                                widths.add(Integer.valueOf(bitmap.getWidth()));
                                heights.add(Integer.valueOf(bitmap.getHeight()));
                                photoUrls.add(mediaUrl);
                                String timestamp = media.getString("timestamp");
                                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                dates.add(new SimpleDateFormat("yyyy.MM.dd").format(date));
                                mediaIds.add(media.getString("id"));
                            } else if (media.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                String timestamp = media.getString("timestamp");
                                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                String day = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                dates.add(day);
                                String childId = media.getString("id");
                                if (media.has("children")) {
                                    JSONArray children = media.getJSONObject("children").getJSONArray("data");
                                    for (int j = 0; j < children.length() && loadedUrls.size() < activity.maxPhotoCount; j++) {
                                        JSONObject child = children.getJSONObject(j);
                                        child.getString("id");
                                        if (child.getString("media_type").equals("IMAGE")) {
                                            String childUrl = child.getString("media_url");
                                            // A known child URL ends this album's children.
                                            if (loadedUrls.contains(childUrl)) {
                                                break;
                                            }

                                            loadedUrls.add(childUrl);
                                            Bitmap bitmap = BitmapFactory.decodeStream(new URL(childUrl)
                                                    .openConnection().getInputStream());
                                            widths.add(Integer.valueOf(bitmap.getWidth()));
                                            heights.add(Integer.valueOf(bitmap.getHeight()));
                                            photoUrls.add(childUrl);
                                            dates.add(day);
                                            // album children get the album id with their index appended
                                            childId = childId + "_" + j;
                                            mediaIds.add(childId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Continues while the list is under both maxPhotoCount and media_count and the
                // last parsed page had a next link.
                if (loadedUrls.size() < activity.maxPhotoCount && (loadedUrls.size() < mediaCount && hasNext)) {
                    continue;
                }
                break;
            }
        } catch (Exception e) {
            this.success = false;
            e.printStackTrace();
        }
        return 0L;
    }
	private final void noOperation() {}

	/**
	 * Type 25 loader for the select screen. mediaUrls holds taken URLs capped at maxMediaCount,
	 * mediaIds the ids, imageUrls the URLs, imageWidths and imageHeights the size, imageDates the
	 * days.
	 */
	private final Object loadSelectMainMedia(Object[] params) {
		SelectMainActivity parentActivity = (SelectMainActivity) activity;

		try {
            ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            GraphApiClient graphApiClientMediaCount = new GraphApiClient(parentActivity.accessToken, 0);
            urlParameters.add(new NameValuePair("fields", "account_type,id,media_count,username"));

            String strSelfResponse = graphApiClientMediaCount.request("/me", urlParameters);
            String strMediaId;
            // Stays 0 without media_count, which ends paging after one page.
            int iMediaCount = 0;
            if( ! strSelfResponse.equals("")){
                JSONObject objSelfInfo = (JSONObject) new JSONTokener(strSelfResponse).nextValue();
                if (objSelfInfo.has("id")){
                    strMediaId = objSelfInfo.getString("id");
                }

                if (objSelfInfo.has("media_count")) {
                    iMediaCount = objSelfInfo.getInt("media_count");
                }
            }

            // 1回で取得するメディア数をセット
            urlParameters.clear();
            urlParameters.add(new NameValuePair("limit", String.valueOf(100)));
            urlParameters.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            String strMediaJson = "";
            GraphApiClient graphApiClientMediaUrl = new GraphApiClient(parentActivity.accessToken, 0);
            // The first page asks for up to 100 items with album children.
            strMediaJson = graphApiClientMediaUrl.request("/me/media", urlParameters);
            strMediaJson = strMediaJson.replace("\n", "").replace("\r", "");

			boolean existNextPage = false;

			while(true) {
				// An empty response ends the loop before any parsing.
				if(strMediaJson.equals("")) {
					break;
				}

				ArrayList mediaUrls = parentActivity.mediaUrls;
                strMediaJson = strMediaJson.replace("\n", "").replace("\r", "");
                JSONObject objMediaJsonData = null;
				try {
					// An unparsable page leaves objMediaJsonData null and clears existNextPage.
					objMediaJsonData = (JSONObject) new JSONTokener(strMediaJson).nextValue();
				} catch (Exception e) {

				}
                JSONObject objPaging = null;
                // A page without paging throws and ends the load in the catch.
                if(objMediaJsonData != null) objPaging = objMediaJsonData.getJSONObject("paging");
                // The next page is fetched before this page's items are read.
                if(objPaging != null && objPaging.has("next")) {
					strMediaJson = ImageUtils.fetchText(objPaging.getString("next"));
					existNextPage = true;
                } else {
					existNextPage = false;
                }

                JSONArray items = null;
                int size = 0;
                if (objMediaJsonData != null) {
                    items = objMediaJsonData.getJSONArray("data");
                    size = items.length();
                }

				// Items are read only below maxMediaCount.
				if (mediaUrls.size() < parentActivity.maxMediaCount) {
					if (items != null) {

						for (int i = 0; i < size; i++) {
							if (mediaUrls.size() >= parentActivity.maxMediaCount) {
								break;
							}

							String id = items.getJSONObject(i).getString("id");

							// 読み込み済みのメディアに到達したらこのページの処理を終える
							if (parentActivity.mediaIds.contains(id)) {
								break;
							}

							JSONObject mediaData = items.getJSONObject(i);
							boolean bMediaTypeImage = mediaData.getString("media_type").equals("IMAGE");

							ArrayList imageThumbs = parentActivity.imageUrls;
							ArrayList imageWidths = parentActivity.imageWidths;
							ArrayList imageHeights = parentActivity.imageHeights;
							ArrayList imageDates = parentActivity.imageDates;

							if(bMediaTypeImage) {

								String strMediaUrl = mediaData.getString("media_url");

								// A URL already taken ends this page.
								if (mediaUrls.contains(strMediaUrl)) {
									break;
								}
                    			mediaUrls.add(strMediaUrl);
                    			// スタンダード画像を設定
                    			Bitmap bitmap = BitmapFactory.decodeStream(new URL(strMediaUrl).openConnection().getInputStream());
                    			imageWidths.add(bitmap.getWidth());
                    			imageHeights.add(bitmap.getHeight());
                    			imageThumbs.add(strMediaUrl);
                    			// 画像の撮影日時
                    			String mediaDateStr = mediaData.getString("timestamp");
                    			SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    			Date mediaDateDate = fmtIn.parse(mediaDateStr);
                    			SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy.MM.dd");
                    			imageDates.add(fmtOut.format(mediaDateDate));
                    			// 画像のID
                    			parentActivity.mediaIds.add(mediaData.getString("id"));
							} else {
                                if(mediaData.getString("media_type").equals("CAROUSEL_ALBUM")) {

                                    String strMediaDate = mediaData.getString("timestamp");
                                    SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date mediaDateDate = fmtIn.parse(strMediaDate);
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy.MM.dd");
                                    String strMediaDateFormat = fmtOut.format(mediaDateDate);

                                    imageDates.add(strMediaDateFormat);

                                    // Child ids are built on the album id, each taken child
                                    // appending _ and its index.
                                    String strMediaID = mediaData.getString("id");
                                    JSONArray jsaChild = null;
                                    if(mediaData.has("children")){
                                        JSONObject jsoChild = mediaData.getJSONObject("children");
                                        jsaChild = jsoChild.getJSONArray("data");
                                        for(int idx = 0; idx < jsaChild.length(); idx++) {
                                            if (mediaUrls.size() >= parentActivity.maxMediaCount) {
                                                break;
                                            }

                                            JSONObject jsoMediaInfo = jsaChild.getJSONObject(idx);
                                            // メディアデータのID取得
                                            jsoMediaInfo.getString("id");
                                            // メディアのタイプが画像ならサムネを設定
                                            if (jsoMediaInfo.getString("media_type").equals("IMAGE")) {
                                                ArrayList storedMediaUrls = mediaUrls;
                                                String strChildMediaUrl = jsoMediaInfo.getString("media_url");

                                                // A known child URL ends this album's children.
                                                if(storedMediaUrls.contains(strChildMediaUrl)) { break; }
                                                storedMediaUrls.add(strChildMediaUrl);
                                                // スタンダード画像を設定
                                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(strChildMediaUrl).openConnection().getInputStream());
                                                imageWidths.add(bitmap.getWidth());
                                                imageHeights.add(bitmap.getHeight());
                                                imageThumbs.add(strChildMediaUrl);
                                                // 画像の撮影日時
                                                imageDates.add(strMediaDateFormat);

                                                strMediaID = strMediaID + "_" + idx;
                                                // 画像のID
                                                parentActivity.mediaIds.add(strMediaID);
                                            }
                                        }
                                    }

                                }
                            }
						}
					}
				}

				// Stops at the cap; otherwise continues only while under media_count with a next
				// page.
				if (mediaUrls.size() >= parentActivity.maxMediaCount) {
					break;
				} else {
					if (mediaUrls.size() < iMediaCount && existNextPage) {
						continue;
					} else {
						break;
					}
				}
			}
			

		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return 0L;
	}

	/**
	 * Type 26 loader, the same flow as type 25 with the duplication screen's lists of the same
	 * names.
	 */
	private final Object loadSelectDuplicationMedia(Object[] params) {
		SelectMainDuplicationActivity parentActivity = (SelectMainDuplicationActivity) activity;

		try {
            ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            GraphApiClient graphApiClientMediaCount = new GraphApiClient(parentActivity.accessToken, 0);
            urlParameters.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            String strSelfResponse = graphApiClientMediaCount.request("/me", urlParameters);
            // Stays 0 without media_count.
            int iMediaCount = 0;
            if( ! strSelfResponse.equals("")){
                JSONObject objSelfInfo = (JSONObject) new JSONTokener(strSelfResponse).nextValue();
                if (objSelfInfo.has("id")){
                    objSelfInfo.getString("id");
                }


                if (objSelfInfo.has("media_count")) {
                    iMediaCount = objSelfInfo.getInt("media_count");
                }
            }

            // 1回で取得するメディア数をセット
            urlParameters.clear();
            urlParameters.add(new NameValuePair("limit", String.valueOf(100)));
            urlParameters.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            String strMediaJson = "";
            GraphApiClient graphApiClientMediaUrl = new GraphApiClient(parentActivity.accessToken, 0);
            // The first page holds up to 100 items with album children.
            strMediaJson = graphApiClientMediaUrl.request("/me/media", urlParameters);
            strMediaJson = strMediaJson.replace("\n", "").replace("\r", "");

			boolean existNextPage = false;

			while(true) {
				// An empty response ends the loop before parsing.
				if(strMediaJson.equals("")) {
					break;
				}

				ArrayList mediaUrls = parentActivity.mediaUrls;
                strMediaJson = strMediaJson.replace("\n", "").replace("\r", "");
                JSONObject objMediaJsonData = null;
				try {
					// An unparsable page leaves objMediaJsonData null and clears existNextPage.
					objMediaJsonData = (JSONObject) new JSONTokener(strMediaJson).nextValue();
				} catch (Exception e) {

				}
                JSONObject objPaging = null;
                // A page without paging throws and ends the load in the catch.
                if(objMediaJsonData != null) objPaging = objMediaJsonData.getJSONObject("paging");
                if(objPaging != null && objPaging.has("next")) {
					strMediaJson = ImageUtils.fetchText(objPaging.getString("next"));
					existNextPage = true;
                } else {
					existNextPage = false;
                }

                JSONArray items = null;
                int size = 0;
                if (objMediaJsonData != null) {
                    items = objMediaJsonData.getJSONArray("data");
                    size = items.length();
                }

				// Items are read only below maxMediaCount.
				if (mediaUrls.size() < parentActivity.maxMediaCount) {
					if (items != null) {

						for (int i = 0; i < size; i++) {
							if (mediaUrls.size() >= parentActivity.maxMediaCount) {
								break;
							}

							String id = items.getJSONObject(i).getString("id");

							// 読み込み済みのメディアに到達したらこのページの処理を終える
							if (parentActivity.mediaIds.contains(id)) {
								break;
							}

							JSONObject mediaData = items.getJSONObject(i);
							boolean bMediaTypeImage = mediaData.getString("media_type").equals("IMAGE");

							ArrayList imageThumbs = parentActivity.imageUrls;
							ArrayList imageWidths = parentActivity.imageWidths;
							ArrayList imageHeights = parentActivity.imageHeights;
							ArrayList imageDates = parentActivity.imageDates;

							if(bMediaTypeImage) {

								String strMediaUrl = mediaData.getString("media_url");

								// A URL already taken ends this page.
								if (mediaUrls.contains(strMediaUrl)) {
									break;
								}
								mediaUrls.add(strMediaUrl);
                    			// スタンダード画像を設定
                    			Bitmap bitmap = BitmapFactory.decodeStream(new URL(strMediaUrl).openConnection().getInputStream());
                    			imageWidths.add(bitmap.getWidth());
                    			imageHeights.add(bitmap.getHeight());
                    			imageThumbs.add(strMediaUrl);
                    			// 画像の撮影日時
                    			String mediaDateStr = mediaData.getString("timestamp");
                    			SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    			Date mediaDateDate = fmtIn.parse(mediaDateStr);
                    			SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy.MM.dd");
                    			imageDates.add(fmtOut.format(mediaDateDate));
                    			// 画像のID
                    			parentActivity.mediaIds.add(mediaData.getString("id"));
							} else {
                                if(mediaData.getString("media_type").equals("CAROUSEL_ALBUM")) {

                                    String strMediaDate = mediaData.getString("timestamp");
                                    SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date mediaDateDate = fmtIn.parse(strMediaDate);
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy.MM.dd");
                                    String strMediaDateFormat = fmtOut.format(mediaDateDate);

                                    imageDates.add(strMediaDateFormat);

                                    // Child ids build on the album id.
                                    String strMediaID = mediaData.getString("id");
                                    JSONArray jsaChild = null;
                                    if(mediaData.has("children")){
                                        JSONObject jsoChild = mediaData.getJSONObject("children");
                                        jsaChild = jsoChild.getJSONArray("data");
                                        for(int idx = 0; idx < jsaChild.length(); idx++) {
                                            if (mediaUrls.size() >= parentActivity.maxMediaCount) {
                                                break;
                                            }

                                            JSONObject jsoMediaInfo = jsaChild.getJSONObject(idx);
                                            // メディアデータのID取得
                                            jsoMediaInfo.getString("id");
                                            // メディアのタイプが画像ならサムネを設定
                                            if (jsoMediaInfo.getString("media_type").equals("IMAGE")) {
                                                ArrayList storedMediaUrls = mediaUrls;
                                                String strChildMediaUrl = jsoMediaInfo.getString("media_url");

                                                // A known child URL ends this album's children.
                                                if(storedMediaUrls.contains(strChildMediaUrl)) { break; }
                                                storedMediaUrls.add(strChildMediaUrl);
                                                // スタンダード画像を設定
                                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(strChildMediaUrl).openConnection().getInputStream());
                                                imageWidths.add(bitmap.getWidth());
                                                imageHeights.add(bitmap.getHeight());
                                                imageThumbs.add(strChildMediaUrl);
                                                // 画像の撮影日時
                                                imageDates.add(strMediaDateFormat);

                                                strMediaID = strMediaID + "_" + idx;
                                                // 画像のID
                                                parentActivity.mediaIds.add(strMediaID);
                                            }
                                        }
                                    }

                                }
                            }
						}
					}
				}

				// Stops at the cap, or when under media_count there is no next page.
				if (mediaUrls.size() >= parentActivity.maxMediaCount) {
					break;
				} else {
					if (mediaUrls.size() < iMediaCount && existNextPage) {
						continue;
					} else {
						break;
					}
				}

			}
			

		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return 0L;
	}

	/**
	 * Type 27 loader for the sticker screen. groupFlags3 holds taken URLs capped at maxMediaCount,
	 * groupFlags4 the ids, groupFlags2 the URLs, groupSubItems2 and groupSubItems1 the width and
	 * height, groupFlags the days.
	 */
	private final Object loadStickerSelectMedia(Object[] params) {
		StickerSelectImageActivity parentActivity = (StickerSelectImageActivity) activity;

		try {
            ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            GraphApiClient graphApiClientMediaCount = new GraphApiClient(parentActivity.accessToken, 0);
            urlParameters.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            String strSelfResponse = graphApiClientMediaCount.request("/me", urlParameters);
            // Stays 0 without media_count.
            int iMediaCount = 0;
            if( ! strSelfResponse.equals("")){
                JSONObject objSelfInfo = (JSONObject) new JSONTokener(strSelfResponse).nextValue();
                if (objSelfInfo.has("id")){
                    objSelfInfo.getString("id");
                }


                if (objSelfInfo.has("media_count")) {
                    iMediaCount = objSelfInfo.getInt("media_count");
                }
            }

            // 1回で取得するメディア数をセット
            urlParameters.clear();
            urlParameters.add(new NameValuePair("limit", String.valueOf(100)));
            urlParameters.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            String strMediaJson = "";
            GraphApiClient graphApiClientMediaUrl = new GraphApiClient(parentActivity.accessToken, 0);
            // The first page holds up to 100 items with album children.
            strMediaJson = graphApiClientMediaUrl.request("/me/media", urlParameters);
            strMediaJson = strMediaJson.replace("\n", "").replace("\r", "");

			boolean existNextPage = false;

			while(true) {
				// An empty response ends the loop before parsing.
				if(strMediaJson.equals("")) {
					break;
				}

				ArrayList mediaUrls = parentActivity.groupFlags3;
                strMediaJson = strMediaJson.replace("\n", "").replace("\r", "");
                JSONObject objMediaJsonData = null;
				try {
					// An unparsable page leaves objMediaJsonData null and clears existNextPage.
					objMediaJsonData = (JSONObject) new JSONTokener(strMediaJson).nextValue();
				} catch (Exception e) {

				}
                JSONObject objPaging = null;
                // A page without paging throws and ends the load in the catch.
                if(objMediaJsonData != null) objPaging = objMediaJsonData.getJSONObject("paging");
                if(objPaging != null && objPaging.has("next")) {
					strMediaJson = ImageUtils.fetchText(objPaging.getString("next"));
					existNextPage = true;
                } else {
					existNextPage = false;
                }

                JSONArray items = null;
                int size = 0;
                if (objMediaJsonData != null) {
                    items = objMediaJsonData.getJSONArray("data");
                    size = items.length();
                }

				// Items are read only below maxMediaCount.
				if (mediaUrls.size() < parentActivity.maxMediaCount) {
					if (items != null) {

						for (int i = 0; i < size; i++) {
							if (mediaUrls.size() >= parentActivity.maxMediaCount) {
								break;
							}

							String id = items.getJSONObject(i).getString("id");

							// 読み込み済みのメディアに到達したらこのページの処理を終える
							if (parentActivity.groupFlags4.contains(id)) {
								break;
							}

							JSONObject mediaData = items.getJSONObject(i);
							boolean bMediaTypeImage = mediaData.getString("media_type").equals("IMAGE");

							ArrayList imageThumbs = parentActivity.groupFlags2;
							ArrayList imageWidths = parentActivity.groupSubItems2;
							ArrayList imageHeights = parentActivity.groupSubItems1;
							ArrayList imageDates = parentActivity.groupFlags;

							if(bMediaTypeImage) {
								String strMediaUrl = mediaData.getString("media_url");

								// A URL already taken ends this page.
								if(mediaUrls.contains(strMediaUrl)) { break; }
								mediaUrls.add(strMediaUrl);
                    			// スタンダード画像を設定
                    			Bitmap bitmap = BitmapFactory.decodeStream(new URL(strMediaUrl).openConnection().getInputStream());
                    			imageWidths.add(bitmap.getWidth());
                    			imageHeights.add(bitmap.getHeight());
                    			imageThumbs.add(strMediaUrl);
                    			// 画像の撮影日時
                    			String mediaDateStr = mediaData.getString("timestamp");
                    			SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    			Date mediaDateDate = fmtIn.parse(mediaDateStr);
                    			SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy.MM.dd");
                    			imageDates.add(fmtOut.format(mediaDateDate));
                    			// 画像のID
                    			parentActivity.groupFlags4.add(mediaData.getString("id"));
							} else {
                                if(mediaData.getString("media_type").equals("CAROUSEL_ALBUM")) {

                                    String strMediaDate = mediaData.getString("timestamp");
                                    SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date mediaDateDate = fmtIn.parse(strMediaDate);
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy.MM.dd");
                                    String strMediaDateFormat = fmtOut.format(mediaDateDate);

                                    imageDates.add(strMediaDateFormat);

                                    // Child ids build on the album id.
                                    String strMediaID = mediaData.getString("id");
                                    JSONArray jsaChild = null;
                                    if(mediaData.has("children")){
                                        JSONObject jsoChild = mediaData.getJSONObject("children");
                                        jsaChild = jsoChild.getJSONArray("data");
                                        for(int idx = 0; idx < jsaChild.length(); idx++) {
                                            if (mediaUrls.size() >= parentActivity.maxMediaCount) {
                                                break;
                                            }

                                            JSONObject jsoMediaInfo = jsaChild.getJSONObject(idx);
                                            // メディアデータのID取得
                                            jsoMediaInfo.getString("id");
                                            // メディアのタイプが画像ならサムネを設定
                                            if (jsoMediaInfo.getString("media_type").equals("IMAGE")) {
                                                ArrayList storedMediaUrls = mediaUrls;
                                                String strChildMediaUrl = jsoMediaInfo.getString("media_url");

                                                // A known child URL ends this album's children.
                                                if(storedMediaUrls.contains(strChildMediaUrl)) { break; }
                                                storedMediaUrls.add(strChildMediaUrl);
                                                // スタンダード画像を設定
                                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(strChildMediaUrl).openConnection().getInputStream());
                                                imageWidths.add(bitmap.getWidth());
                                                imageHeights.add(bitmap.getHeight());
                                                imageThumbs.add(strChildMediaUrl);
                                                // 画像の撮影日時
                                                imageDates.add(strMediaDateFormat);

                                                strMediaID = strMediaID + "_" + idx;
                                                // 画像のID
                                                parentActivity.groupFlags4.add(strMediaID);
                                            }
                                        }
                                    }

                                }
                            }
						}
					}
				}

				// Stops at the cap, or when under media_count there is no next page.
				if (mediaUrls.size() >= parentActivity.maxMediaCount) {
					break;
				} else {
					if (mediaUrls.size() < iMediaCount && existNextPage) {
						continue;
					} else {
						break;
					}
				}

			}
			

		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return 0L;
	}

	/**
	 * Type 21 loader for the output duplication screen. instagramThumbnails holds taken URLs
	 * capped at maxCount, instagramIds the ids, instagramWidths and instagramHeights the size,
	 * instagramUrls the URLs and instagramDates the days; later pages are fetched with
	 * ImageUtils.httpGet.
	 */
	private final Object loadOutputImages(Object[] params) {
		OutputSelectDuplicationImageActivity activity0 = (OutputSelectDuplicationImageActivity)this.activity;
		try {
			String responseACTIVITY = "";
			boolean isNext = false;

			GraphApiClient client0 = new GraphApiClient(activity0.accessToken, 0);

			ArrayList<NameValuePair> params0 = new ArrayList<NameValuePair>();

			// Stays 0 without media_count, which ends paging after one page.
			int media_count = 0;

			params0.add(new NameValuePair("fields", "account_type,id,media_count,username"));
			String responseTOKEN = client0.request("/me", params0);
			if(!responseTOKEN.equals("")) {
				JSONTokener tokener0 = new JSONTokener(responseTOKEN);
				JSONObject json0 = (JSONObject) tokener0.nextValue();
				if (json0.has("id")) {
					json0.getString("id");
				}
				if (json0.has("media_count")) {
					media_count = json0.getInt("media_count");
				}
			}

			params0.clear();

			params0.add(new NameValuePair("limit", String.valueOf(100)));
			params0.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			// The first page holds up to 100 items with album children.
			responseACTIVITY = new GraphApiClient(activity0.accessToken, 0).request("/me/media", params0);

			responseACTIVITY = responseACTIVITY.replace("\n", "").replace("\r", "");
			isNext = false;

			while (true) {
				// An empty response ends the loop before parsing.
				if (responseACTIVITY.equals("")) break;

				JSONObject json0;
				JSONTokener tokener0;
				responseACTIVITY = responseACTIVITY.replace("\n", "").replace("\r", "");

				json0 = null;
				tokener0 = null;

				try {
					// An unparsable page leaves json0 null and clears isNext.
					tokener0 = new JSONTokener(responseACTIVITY);
					json0 = (JSONObject) tokener0.nextValue();
				}catch (Exception e) {}

				JSONObject paging = null;
				JSONArray data = null;

				// A page without paging throws and ends the load in the catch.
				if (json0 != null) paging = json0.getJSONObject("paging");
				if (paging != null) {
					if (paging.has("next")) {
						isNext = true;
						String responseACTIVITYNEXT = paging.getString("next");
						// The next page is fetched with httpGet before this page's items are read.
						responseACTIVITYNEXT = ImageUtils.httpGet(responseACTIVITYNEXT);
						responseACTIVITY = responseACTIVITYNEXT;
					}else{
						isNext = false;
					}
				}else{
					isNext = false;
				}

				int data_count = 0;
				if (json0 != null) data=json0.getJSONArray("data");
				if (data != null) data_count = data.length();

				int i=0;

				// The cap is checked after the next page is already fetched, so a full list still
				// costs one page download.
				if (activity0.instagramThumbnails.size() >= activity0.maxCount)  break;//end loop

				if (data != null) {
					for (i=0;i<data_count;i++) {
						boolean isLoad = true;

						if (activity0.instagramThumbnails.size() >= activity0.maxCount)  break;//end loop

						JSONObject object = data.getJSONObject(i);
						String id = object.getString("id");

						//stop at already loaded data
						for (int j=0;j<activity0.instagramIds.size();j++) {
							if (id.equals(activity0.instagramIds.get(j))) {
								isLoad = false;
								break;
							}
						}
						if (!isLoad) break;//end loop

						object = data.getJSONObject(i);
						boolean is_video= true;
						if (object.getString("media_type").equals("IMAGE")) {
							is_video = false;
						}
						if (!is_video) {
							String media_url = object.getString("media_url");

							isLoad = true;

							//stop at already loaded URL
							for (int j=0;j<activity0.instagramThumbnails.size();j++) {
								if (media_url.equals(activity0.instagramThumbnails.get(j))) {
									isLoad = false;
									break;
								}
							}
							if (!isLoad) break;//end loop

							activity0.instagramThumbnails.add(media_url);

							// Decoded only for its width and height.
							Bitmap bitmap = BitmapFactory.decodeStream(new URL(media_url).openConnection().getInputStream());
							activity0.instagramWidths.add(bitmap.getWidth());
							activity0.instagramHeights.add(bitmap.getHeight());

							activity0.instagramUrls.add(media_url);

							SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
							String dateTime = object.getString("timestamp");
							Date d = dt.parse(dateTime);
							String da = new SimpleDateFormat("yyyy.MM.dd").format(d);
							activity0.instagramDates.add(da);
							activity0.instagramIds.add(object.getString("id"));
						}else{
							boolean st=false;
							if (object.getString("media_type").equals("CAROUSEL_ALBUM")) st = true;
							// An album's day is added before its image children.
							if (st) {//CAROUSEL_ALBUM: only its image children are taken
								String dateTime = object.getString("timestamp");
								SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
								Date d = dt.parse(dateTime);
								String da = new SimpleDateFormat("yyyy.MM.dd").format(d);
								activity0.instagramDates.add(da);

								String MediaID = object.getString("id");
								if (object.has("children")) {
									JSONObject children = object.getJSONObject("children");
									JSONArray arraychildren=children.getJSONArray("data");

									int childrensize = arraychildren.length();

									boolean childbreak = false;
									// childbreak carries a cap reached inside an album out to the
									// item loop so the page ends too.
									for (int j = 0; j < childrensize; j++) {
										if (activity0.instagramThumbnails.size() >= activity0.maxCount)  {
											childbreak = true;
											break;//end loop
										}

										JSONObject childobj = arraychildren.getJSONObject(j);
										String idchild = childobj.getString("id");

										boolean st2 = false;
										if (childobj.getString("media_type").equals("IMAGE"))
											st2 = true;
										if (st2) {//FEED
											String media_url = childobj.getString("media_url");

											boolean isLoadSCHILD = true;

											//stop at already loaded URL
											for (int t = 0; t < activity0.instagramThumbnails.size(); t++) {
												// A known child URL ends only this album's children,
												// without setting childbreak.
												if (media_url.equals(activity0.instagramThumbnails.get(t))) {
													isLoadSCHILD = false;
													break;
												}
											}
											if (!isLoadSCHILD) {
												break;//end loop of children
											}

											activity0.instagramThumbnails.add(media_url);

											Bitmap bitmap = BitmapFactory.decodeStream(new URL(media_url).openConnection().getInputStream());
											activity0.instagramWidths.add(bitmap.getWidth());
											activity0.instagramHeights.add(bitmap.getHeight());

											activity0.instagramUrls.add(media_url);
											activity0.instagramDates.add(da);

											// Child ids build on the album id, each taken child
											// appending _ and its index.
											MediaID = MediaID+"_"+j;
											activity0.instagramIds.add(MediaID);
										}
									}
									if (childbreak) break;//end loop
								}
							}
						}
					}
				}

				// Stops at the cap, at the media count, or when there is no next page.
				if (activity0.instagramThumbnails.size() >= activity0.maxCount)  break;//end loop
				if (activity0.instagramThumbnails.size() >= media_count) break;//end loop
				if (isNext) continue;
				break;
			}
		} catch (Exception e) {
			this.success=false;
			e.printStackTrace();
		}
		return Long.valueOf(0);
	}

	/**
	 * Type 23 loader for the photo pack screen. photoSources holds taken URLs capped at maxCount,
	 * photoIds the ids, photoWidths and photoHeights the size, photoUrls the URLs and photoDates
	 * the days; later pages use httpGet.
	 */
	private final Object loadPhotoPackImages(Object[] params) {
		PhotoPackSelectImageActivity activity1 = (PhotoPackSelectImageActivity)this.activity;
		try {
			String responseACTIVITY = "";
			boolean isNext = false;

			GraphApiClient client0 = new GraphApiClient(activity1.accessToken, 0);

			ArrayList<NameValuePair> params0 = new ArrayList<NameValuePair>();

			// Stays 0 without media_count.
			int media_count = 0;

			params0.add(new NameValuePair("fields", "account_type,id,media_count,username"));

			String responseTOKEN = client0.request("/me", params0);
			if(!responseTOKEN.equals("")) {
				JSONTokener tokener0 = new JSONTokener(responseTOKEN);
				JSONObject json0 = (JSONObject) tokener0.nextValue();
				if (json0.has("id")) {
					json0.getString("id");
				}
				if (json0.has("media_count")) {
					media_count = json0.getInt("media_count");
				}
			}

			params0.clear();

			params0.add(new NameValuePair("limit", String.valueOf(100)));
			params0.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			// The first page holds up to 100 items with album children.
			responseACTIVITY = new GraphApiClient(activity1.accessToken, 0).request("/me/media", params0);

			responseACTIVITY = responseACTIVITY.replace("\n", "").replace("\r", "");
			isNext = false;

			while (true) {
				// An empty response ends the loop before parsing.
				if (responseACTIVITY.equals("")) break;

				JSONObject json0;
				JSONTokener tokener0;
				responseACTIVITY = responseACTIVITY.replace("\n", "").replace("\r", "");

				json0 = null;
				tokener0 = null;

				try {
					// An unparsable page leaves json0 null and clears isNext.
					tokener0 = new JSONTokener(responseACTIVITY);
					json0 = (JSONObject) tokener0.nextValue();
				}catch (Exception e) {}

				JSONObject paging=null;
				JSONArray data = null;

				// A page without paging throws and ends the load in the catch.
				if (json0 != null) paging = json0.getJSONObject("paging");
				if (paging != null) {
					if (paging.has("next")) {
						isNext = true;
						String responseACTIVITYNEXT = paging.getString("next");
						// The next page is fetched before this page's items are read.
						responseACTIVITYNEXT = ImageUtils.httpGet(responseACTIVITYNEXT);
						responseACTIVITY = responseACTIVITYNEXT;
					}else{
						isNext = false;
					}
				}else{
					isNext = false;
				}

				int data_count = 0;
				if (json0 != null) data=json0.getJSONArray("data");
				if (data != null) data_count = data.length();

				int i=0;

				// The cap check comes after the next page has been fetched.
				if (activity1.photoSources.size() >= activity1.maxCount)  break;//end loop

				if (data != null) {
					for (i=0;i<data_count;i++) {
						boolean isLoad = true;

						if (activity1.photoSources.size() >= activity1.maxCount)  break;//end loop

						JSONObject object = data.getJSONObject(i);
						String id = object.getString("id");

						//stop at already loaded data
						for (int j=0;j<activity1.photoIds.size();j++) {
							if (id.equals(activity1.photoIds.get(j))) {
								isLoad = false;
								break;
							}
						}
						if (!isLoad) break;//end loop

						object = data.getJSONObject(i);
						boolean is_video= true;
						if (object.getString("media_type").equals("IMAGE")) {
							is_video = false;
						}
						if (!is_video) {
							//FEED
							String media_url = object.getString("media_url");

							isLoad = true;

							//stop at already loaded URL
							for (int j=0;j<activity1.photoSources.size();j++) {
								if (media_url.equals(activity1.photoSources.get(j))) {
									isLoad = false;
									break;
								}
							}
							if (!isLoad) break;//end loop

							activity1.photoSources.add(media_url);

							// Decoded only to read its size.
							Bitmap bitmap = BitmapFactory.decodeStream(new URL(media_url).openConnection().getInputStream());
							activity1.photoWidths.add(bitmap.getWidth());
							activity1.photoHeights.add(bitmap.getHeight());

							activity1.photoUrls.add(media_url);

							SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
							String dateTime = object.getString("timestamp");
							Date d = dt.parse(dateTime);
							String da = new SimpleDateFormat("yyyy.MM.dd").format(d);
							activity1.photoDates.add(da);
							activity1.photoIds.add(object.getString("id"));
						}else{
							boolean st=false;
							if (object.getString("media_type").equals("CAROUSEL_ALBUM")) st = true;

							if (st) {
								//CAROUSEL_ALBUM: only its image children are taken, nested albums are not followed
								String dateTime = object.getString("timestamp");
								SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
								Date d = dt.parse(dateTime);
								String da = new SimpleDateFormat("yyyy.MM.dd").format(d);
								activity1.photoDates.add(da);

								String MediaID = object.getString("id");
								if (object.has("children")) {
									JSONObject children = object.getJSONObject("children");
									JSONArray arraychildren=children.getJSONArray("data");

									int childrensize = arraychildren.length();

									// childbreak passes a cap reached mid-album out to the item
									// loop.
									boolean childbreak = false;
									for (int j = 0; j < childrensize; j++) {
										if (activity1.photoSources.size() >= activity1.maxCount)  {
											childbreak=true;
											break;//end loop
										}

										JSONObject childobj = arraychildren.getJSONObject(j);
										String idchild = childobj.getString("id");

										boolean st2 = false;
										if (childobj.getString("media_type").equals("IMAGE"))
											st2 = true;
										if (st2) {//FEED
											String media_url = childobj.getString("media_url");

											boolean isLoadSCHILD = true;

											//stop at already loaded URL
											for (int t = 0; t < activity1.photoSources.size(); t++) {
												if (media_url.equals(activity1.photoSources.get(t))) {
													isLoadSCHILD = false;
													break;
												}
											}
											if (!isLoadSCHILD) {
												break;//end loop of children
											}

											activity1.photoSources.add(media_url);

											Bitmap bitmap = BitmapFactory.decodeStream(new URL(media_url).openConnection().getInputStream());
											activity1.photoWidths.add(bitmap.getWidth());
											activity1.photoHeights.add(bitmap.getHeight());

											activity1.photoUrls.add(media_url);
											activity1.photoDates.add(da);

											MediaID = MediaID+"_"+j;
											activity1.photoIds.add(MediaID);
										}
									}
									if (childbreak) break;//end loop
								}
							}
						}
					}
				}

				// Stops at the cap, at the media count, or without a next page.
				if (activity1.photoSources.size() >= activity1.maxCount)  break;//end loop
				if (activity1.photoSources.size() >= media_count) break;//end loop
				if (isNext) continue;
				break;
			}
		} catch (Exception e) {
			this.success=false;
			e.printStackTrace();
		}
		return Long.valueOf(0L);
	}

	/**
	 * Type 24 loader for the photo select screen. tempPhotos holds taken URLs capped at maxCount,
	 * dateGroups the ids, imageWidths and imageHeights the size, sortedPhotos the URLs and
	 * imageDates the days; later pages use httpGet.
	 */
	private final Object loadPhotoSelectImages(Object[] params) {
		PhotoSelectMainActivity activity2 = (PhotoSelectMainActivity)this.activity;
		try {
			String responseACTIVITY = "";
			boolean isNext = false;

			GraphApiClient client0 = new GraphApiClient(activity2.accessToken, 0);

			ArrayList<NameValuePair> params0 = new ArrayList<NameValuePair>();

			// Stays 0 without media_count.
			int media_count = 0;

			params0.add(new NameValuePair("fields", "account_type,id,media_count,username"));
			String responseTOKEN = client0.request("/me", params0);
			if(!responseTOKEN.equals("")) {
				JSONTokener tokener0 = new JSONTokener(responseTOKEN);
				JSONObject json0 = (JSONObject) tokener0.nextValue();
				if (json0.has("id")) {
					json0.getString("id");
				}
				if (json0.has("media_count")) {
					media_count = json0.getInt("media_count");
				}
			}

			params0.clear();

			params0.add(new NameValuePair("limit", String.valueOf(100)));
			params0.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			// The first page holds up to 100 items with album children.
			responseACTIVITY = new GraphApiClient(activity2.accessToken, 0).request("/me/media", params0);

			responseACTIVITY = responseACTIVITY.replace("\n", "").replace("\r", "");
			isNext = false;

			while (true) {
				// An empty response ends the loop before parsing.
				if (responseACTIVITY.equals(""))
					break;

				JSONObject json0;
				JSONTokener tokener0;
				responseACTIVITY = responseACTIVITY.replace("\n", "").replace("\r", "");

				json0 = null;
				tokener0 = null;

				try {
					// An unparsable page leaves json0 null and clears isNext.
					tokener0 = new JSONTokener(responseACTIVITY);
					json0 = (JSONObject) tokener0.nextValue();
				} catch (Exception e) {
				}

				JSONObject paging = null;
				JSONArray data = null;

				// A page without paging throws and ends the load in the catch.
				if (json0 != null)
					paging = json0.getJSONObject("paging");
				if (paging != null) {
					if (paging.has("next")) {
						isNext = true;
						String responseACTIVITYNEXT = paging.getString("next");
						// The next page is fetched before this page's items are read.
						responseACTIVITYNEXT = ImageUtils.httpGet(responseACTIVITYNEXT);
						responseACTIVITY = responseACTIVITYNEXT;
					} else{
						isNext = false;
					}
				} else{
					isNext = false;
				}

				int data_count = 0;
				if (json0 != null)
					data = json0.getJSONArray("data");
				if (data != null)
					data_count = data.length();

				int i = 0;

				// The cap check comes after the next page has been fetched.
				if (activity2.tempPhotos.size() >= activity2.maxCount)
					break;//end loop

				if (data != null) {
					for (i = 0; i < data_count; i++) {
						boolean isLoad = true;

						if (activity2.tempPhotos.size() >= activity2.maxCount)
							break;//end loop

						JSONObject object = data.getJSONObject(i);
						String id = object.getString("id");

						//stop at already loaded data
						for (int j = 0; j < activity2.dateGroups.size(); j++) {
							if (id.equals(activity2.dateGroups.get(j))) {
								isLoad = false;
								break;
							}
						}
						if (!isLoad)
							break;//end loop

						object = data.getJSONObject(i);
						boolean is_video = true;
						if (object.getString("media_type").equals("IMAGE")) {
							is_video = false;
						}
						if (!is_video) {
							//FEED
							String media_url = object.getString("media_url");

							isLoad = true;

							//stop at already loaded URL
							for (int j = 0; j < activity2.tempPhotos.size(); j++) {
								if (media_url.equals(activity2.tempPhotos.get(j))) {
									isLoad = false;
									break;
								}
							}
							if (!isLoad)
								break;//end loop

							activity2.tempPhotos.add(media_url);

							// Decoded only for its width and height.
							Bitmap bitmap = BitmapFactory.decodeStream(new URL(media_url).openConnection().getInputStream());
							activity2.imageWidths.add(bitmap.getWidth());
							activity2.imageHeights.add(bitmap.getHeight());

							activity2.sortedPhotos.add(media_url);

							SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
							String dateTime = object.getString("timestamp");
							Date d = dt.parse(dateTime);
							String da = new SimpleDateFormat("yyyy.MM.dd").format(d);
							activity2.imageDates.add(da);
							activity2.dateGroups.add(object.getString("id"));
						} else {
							boolean st = false;
							if (object.getString("media_type").equals("CAROUSEL_ALBUM"))
								st = true;

							if (st) {//CAROUSEL_ALBUM: only its image children are taken
								String dateTime = object.getString("timestamp");
								SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
								Date d = dt.parse(dateTime);
								String da = new SimpleDateFormat("yyyy.MM.dd").format(d);
								activity2.imageDates.add(da);

								String MediaID = object.getString("id");
								if (object.has("children")) {
									JSONObject children = object.getJSONObject("children");
									JSONArray arraychildren = children.getJSONArray("data");

									int childrensize = arraychildren.length();

									// childbreak passes a cap reached mid-album out to the item
									// loop.
									boolean childbreak = false;
									for (int j = 0; j < childrensize; j++) {
										if (activity2.tempPhotos.size() >= activity2.maxCount) {
											childbreak = true;
											break;//end loop
										}

										JSONObject childobj = arraychildren.getJSONObject(j);
										String idchild = childobj.getString("id");

										boolean st2 = false;
										if (childobj.getString("media_type").equals("IMAGE"))
											st2 = true;
										if (st2) {//FEED
											String media_url = childobj.getString("media_url");

											boolean isLoadSCHILD = true;

											//stop at already loaded URL
											for (int t = 0; t < activity2.tempPhotos.size(); t++) {
												if (media_url.equals(activity2.tempPhotos.get(t))) {
													isLoadSCHILD = false;
													break;
												}
											}
											if (!isLoadSCHILD) {
												break;//end loop of children
											}

											activity2.tempPhotos.add(media_url);

											Bitmap bitmap = BitmapFactory.decodeStream(new URL(media_url).openConnection().getInputStream());
											activity2.imageWidths.add(bitmap.getWidth());
											activity2.imageHeights.add(bitmap.getHeight());

											activity2.sortedPhotos.add(media_url);
											activity2.imageDates.add(da);

											MediaID = MediaID + "_" + j;
											activity2.dateGroups.add(MediaID);
										}
									}
									if (childbreak) break;//end loop
								}
							}
						}
					}
				}
				// Stops at the cap, at the media count, or without a next page.
				if (activity2.tempPhotos.size() >= activity2.maxCount)  break;//end loop
				if (activity2.tempPhotos.size() >= media_count) break;//end loop
				if (isNext) continue;
				break;
			}
		} catch (Exception e) {
			this.success = false;
			e.printStackTrace();
		}
		return Long.valueOf(0L);
	}
}
