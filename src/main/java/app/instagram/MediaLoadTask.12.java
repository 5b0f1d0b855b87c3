package app.instagram;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import app.upload.ImageSelectEvent;
import app.upload.PopupDialog;
import java.util.ArrayList;
import fenralix.app.PaymentActivity;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.WebViewBridge;
import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.canvas.CanvasFrameSelectImageActivity;
import fenralix.app.diagonal.DiagonalSelectImageActivity;
import fenralix.app.dicabook.DicaBookSelectImageActivity;
import fenralix.app.dicabook.DismissListener;
import fenralix.app.gallery.GalleryActivity;
import fenralix.app.general.LandOnePhotoSelectActivity;
import fenralix.app.general.PortOnePhotoSelectActivity;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.longsticker.LongStickerSelectImageActivity;
import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.metalframe.MetalFrameSelectImageActivity;
import fenralix.app.newcalendar.CalendarSelectImageActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_SelectImageActivity;
import fenralix.app.newphotobook.IxriTraSelectImageActivity;
import fenralix.app.newphotoframe.PhotoFrameSelectImageActivity;
import fenralix.app.output.OutputSelectDuplicationImageActivity;
import fenralix.app.ixritra.IxriTraCoverActivity;
import fenralix.app.photopack.PhotoPackSelectImageActivity;
import fenralix.app.photoprint.PhotoSelectMainActivity;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import fenralix.app.sticker.StickerSelectImageActivity;

/**
 * One AsyncTask serves many screens; taskType picks the branch in every callback, and activity
 * must be the class that branch casts to, or a ClassCastException follows.
 */
public final class MediaLoadTask extends AsyncTask {
    // 任务类型，决定各回调的行为
    public final int taskType;
    public final Object activity;
    /**
     * Holds a different type per taskType: an ArrayList of strings for 6, a URL string for 7, an
     * ImageSelectEvent for 14, a Bitmap to recycle for 22, and a PopupDialog for most other types.
     */
    public Object progressDialog;
    public boolean success;

    /**
     * Type 6 starts progressDialog as an empty string list rather than a dialog.
     */
    public MediaLoadTask(WebViewBridge obj) {
        taskType = 6;
        activity = obj;
        success = false;
        progressDialog = new ArrayList<String>();
    }

    /**
     * Type 7 keeps the URL in progressDialog, so nothing may treat it as a Dialog for this type.
     */
    public MediaLoadTask(WebViewBridge obj, String url) {
        taskType = 7;
        activity = obj;
        progressDialog = url;
        success = false;
    }

    /**
     * The caller passes the type and must pass the matching activity subclass; progressDialog
     * stays null until onPreExecute runs.
     */
    public MediaLoadTask(FenralixBaseActivity obj, int type) {
        taskType = type;
        activity = obj;
        success = false;
    }

    /**
     * Type 22 starts with progressDialog null, and success is taken from res instead of being
     * false.
     */
    public MediaLoadTask(IxriTraCoverActivity obj, boolean res) {
        taskType = 22;
        activity = obj;
        progressDialog = null;
        success = res;
    }

    /**
     * Type 14 takes success from res; progressDialog is filled in onPreExecute.
     */
    public MediaLoadTask(GalleryActivity obj, boolean res) {
        taskType = 14;
        activity = obj;
        success = res;
    }


    @Override
    public void onPreExecute() {
        // Most cases set a flag on the activity, then show a PopupDialog; the flag is set before
        // the try, so it stays set even when the dialog fails to show.
        switch (taskType) {
            case 0: {
                ((DiagonalSelectImageActivity) activity).isLoading = true;
                // A failure while building or showing the popup is swallowed, so the task still
                // runs, just without a visible dialog.
                try {
                    progressDialog = new PopupDialog((DiagonalSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 1: {

                ((LandOnePhotoSelectActivity) activity).isLoading = true;
                try {
                    progressDialog = new PopupDialog((LandOnePhotoSelectActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 2: {

                ((PortOnePhotoSelectActivity) activity).isLoading = true;
                try {
                    progressDialog = new PopupDialog((PortOnePhotoSelectActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 3: {

                ((SinglePageSelectImageActivity) activity).isSelectAll = true;
                try {
                    progressDialog = new PopupDialog((SinglePageSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 4: {
                ((InstagramLoginActivity) activity).mediaItems.clear();
                try {
                    progressDialog = new PopupDialog((InstagramLoginActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 5: {

                ((MaskSelectImageActivity) activity).multiSelect = true;
                try {
                    progressDialog = new PopupDialog((MaskSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 7 does nothing here, since progressDialog holds the URL and must not be
            // replaced.
            case 7: {

                break;
            }
            // Unlike the other dialog cases, type 8 has no try block, so a failure to show the
            // popup propagates out of onPreExecute.
            case 8: {
                super.onPreExecute();
                progressDialog = new PopupDialog((PaymentActivity) activity);
                ((Dialog) progressDialog).show();
                break;
            }
            case 9: {
                ((CanvasFrameSelectImageActivity) activity).flagBool = true;
                try {
                    progressDialog = new PopupDialog((CanvasFrameSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 28: {

                ((AiroSelectImageActivity) activity).hasChanged = true;
                try {
                    progressDialog = new PopupDialog((AiroSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 10: {
                ((DicaBookSelectImageActivity) activity).isLoading = true;
                try {
                    progressDialog = new PopupDialog((DicaBookSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 11: {

                ((fenralix.app.dicabook.probook.DicaBookSelectImageActivity) activity).isLoading = true;
                try {
                    progressDialog = new PopupDialog((fenralix.app.dicabook.probook.DicaBookSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 12: {
                ((fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) activity).lastSelectState = true;
                try {
                    progressDialog = new PopupDialog((fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 13: {

                ((GalleryActivity) activity).flagBoolean = true;
                try {
                    progressDialog = new PopupDialog((GalleryActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 14 reuses the gallery's own loadingDialog and only shows it if it exists and is
            // not already showing.
            case 14: {

                int defaultType = GalleryActivity.DEFAULT_TYPE;
                if(((GalleryActivity) activity).loadingDialog != null
                        && !((GalleryActivity) activity).loadingDialog.isShowing()) {
                    ((GalleryActivity) activity).loadingDialog.show();
                }
                // progressDialog now holds an ImageSelectEvent that is disabled, sized to the
                // first empty slot, and given no callback.
                progressDialog = new ImageSelectEvent(((GalleryActivity) activity));
                ((ImageSelectEvent) progressDialog).enabled = false;
                ((ImageSelectEvent) progressDialog).targetWidth = ((GalleryActivity) activity).getFirstEmptyWidth();
                ((ImageSelectEvent) progressDialog).targetHeight = ((GalleryActivity) activity).getFirstEmptyHeight();
                ((ImageSelectEvent) progressDialog).callback = null;
                ((ImageSelectEvent) progressDialog).setOnDismissListener(
                        new DismissListener(this, 19));
                break;
            }
            case 15: {
                ((LongStickerSelectImageActivity) activity).dialogShown = true;
                try {
                    progressDialog = new PopupDialog((LongStickerSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 16: {
                ((MetalFrameSelectImageActivity) activity).isLoading = true;
                try {
                    progressDialog = new PopupDialog((MetalFrameSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 17: {
                ((CalendarSelectImageActivity) activity).pendingFlag = true;
                try {
                    progressDialog = new PopupDialog((CalendarSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 18: {
                ((CalendarS8_SelectImageActivity) activity).isLoading = true;
                try {
                    progressDialog = new PopupDialog((CalendarS8_SelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 19: {
                ((IxriTraSelectImageActivity) activity).isLoading = true;
                try {
                    progressDialog = new PopupDialog((IxriTraSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 20: {
                ((PhotoFrameSelectImageActivity) activity).isLoading = true;
                try {
                    progressDialog = new PopupDialog((PhotoFrameSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 21: {
                ((OutputSelectDuplicationImageActivity) activity).pendingFlag = true;
                try {
                    progressDialog = new PopupDialog((OutputSelectDuplicationImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Type 22 drives the cover screen's own views; each findViewById result is
            // null-checked because the view may be absent from the layout.
            case 22: {
                super.onPreExecute();
                if (((IxriTraCoverActivity) activity).findViewById(
                        R.id.imgCoverProgMsg) != null) {
                    ((TextView) ((IxriTraCoverActivity) activity).findViewById(R.id.imgCoverProgMsg))
                        .setText(((IxriTraCoverActivity) activity).progressMessage);
                }
                // Cancel is hidden and progress shown while the task runs.
                if (((IxriTraCoverActivity) activity).findViewById(R.id.imgCoverCancel) != null) {
                    ((IxriTraCoverActivity) activity).findViewById(R.id.imgCoverCancel).setVisibility(
                        View.GONE);
                }
                if (((IxriTraCoverActivity) activity).findViewById(R.id.imgCoverProgress) != null) {
                    ((IxriTraCoverActivity) activity).findViewById(R.id.imgCoverProgress).setVisibility(
                        View.VISIBLE);
                }

                // For type 22 progressDialog holds a Bitmap; the null check lets the first run
                // skip this, since the constructor set it to null.
                if (progressDialog != null) {
                    // Recycling is guarded so a bitmap already recycled elsewhere is not recycled
                    // again; the field is then cleared so it is never reused.
                    if (!((Bitmap) progressDialog).isRecycled()) {
                        ((Bitmap) progressDialog).recycle();
                    }
                    progressDialog = null;
                }
                break;
            }
            case 23: {
                ((PhotoPackSelectImageActivity) activity).defaultFalseFlag = true;
                try {
                    progressDialog = new PopupDialog((PhotoPackSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 24: {
                ((PhotoSelectMainActivity) activity).sortAscending = true;
                try {
                    progressDialog = new PopupDialog((PhotoSelectMainActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 25: {

                ((SelectMainActivity) activity).confirmed = true;
                try {
                    progressDialog = new PopupDialog((SelectMainActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 26: {
                ((SelectMainDuplicationActivity) activity).sortAscending = true;
                try {
                    progressDialog = new PopupDialog((SelectMainDuplicationActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            case 27: {
                ((StickerSelectImageActivity) activity).selectOpen = true;
                try {
                    progressDialog = new PopupDialog((StickerSelectImageActivity) activity);
                    ((Dialog) progressDialog).show();
                } catch (Exception ex) {
                }
                break;
            }
            // Types without a case, including 6 and types with no branch here, fall back to the
            // base behaviour.
            default: {
                super.onPreExecute();
                break;
            }
        }
    }


    @Override
    public void onProgressUpdate(Object[] values) {
        // Every listed type ignores progress updates; only types with no case here, such as 6, 7,
        // 8, 14 and 22, reach the base class.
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

}
