package app.instagram;

import app.content.ActivityUtils;
import app.content.BookUtils;
import app.listener.DismissListener;
import app.model.IxriTra;
import app.model.SelectionStore;
import app.model.SourcePhotoList;
import app.model.StickerPhoto;
import app.ui.BigPrintRepository;
import app.ui.BigPrintTask;
import app.upload.ImageSelectEvent;
import app.upload.PopupDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;
import java.util.ArrayList;
import fenralix.app.PaymentActivity;
import fenralix.app.PaymentWebClient;
import fenralix.app.R;
import fenralix.app.WebViewBridge;
import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.bigprint.BigPrintDesignSelectActivity;
import fenralix.app.diagonal.DiagonalSelectImageActivity;
import fenralix.app.gallery.GalleryActivity;
import fenralix.app.general.LandOnePhotoSelectActivity;
import fenralix.app.general.PortOnePhotoSelectActivity;
import fenralix.app.metalframe.MetalFrameDesignSelectActivity;
import fenralix.app.metalframe.MetalFrameDialog;
import fenralix.app.ixritra.IxriTraCoverActivity;

/**
 * AsyncTask whose post-execute and cancel behaviour is chosen by taskType; the meaning of activity
 * and progressDialog depends on that type, so each case casts them to a different class.
 */
public final class IxriTraPagerAdapter extends AsyncTask {

    /**
     * Selects the branch in onPostExecute and onCancelled; values 0 to 27 have their own case, and
     * any other value falls through to the AiroSelectImageActivity branch.
     */
    public final int taskType;
    public final Object activity;
    public boolean success;
    /**
     * Despite the name this slot carries per-type data: a PopupDialog in cases 0 to 2 and 8, an
     * ArrayList in case 6, a product code String in case 7, an ImageSelectEvent in case 14 and a
     * cover Bitmap in case 22.
     */
    public Object progressDialog;

    @Override
    public final void onPostExecute(Object result) {
        int type = this.taskType;
        switch (type) {
            case 0: {
                // Rebuild the Instagram photo list (slot 4) from the fetched results
                try {
                    DiagonalSelectImageActivity act = (DiagonalSelectImageActivity)this.activity;
                    if (this.progressDialog != null) {
                        ((PopupDialog)this.progressDialog).dismiss();
                    }
                    if (this.success) {
                        if (act.photoUrls == null) {
                            Log.d("Instagram", "No Photos Available");
                        } else {
                            // Slot 4 is cleared and its count reset, but photos are appended to
                            // the slot at act.sourceIndex, so the list only starts empty when
                            // sourceIndex is 4.
                            SourcePhotoList latestselectedlist = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            latestselectedlist.photos.clear();
                            SourcePhotoList latestselectedlist3 = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            ArrayList ArrayList4 = act.photoUrls;
                            latestselectedlist3.count = ArrayList4.size();
                            // All the parallel lists on the activity are read at the same index,
                            // so each must be at least as long as the URL list or an
                            // IndexOutOfBoundsException ends the branch.
                            for (int i_16_ = 0; i_16_ < ArrayList4.size(); i_16_++) {
                                Log.d("Instagram", new StringBuilder().append("URL:").append((String)ArrayList4.get(i_16_)).toString());
                                StickerPhoto stickerphoto = new StickerPhoto();
                                stickerphoto.index = i_16_;
                                stickerphoto.photoId = (String)act.photoIds.get(i_16_);
                                stickerphoto.url = (String)ArrayList4.get(i_16_);
                                stickerphoto.displayDate = (String)act.photoDates.get(i_16_);
                                stickerphoto.date = (String)act.photoDates.get(i_16_);
                                stickerphoto.fileName = stickerphoto.url.split("\\?")[0].substring(7).replace("/", "_");
                                // Takes the text after the last dot of the path, "jpg" in the
                                // example above; with no dot, lastIndexOf gives -1 and the whole
                                // path is kept.
                                stickerphoto.extension = stickerphoto.url.split("\\?")[0].substring(stickerphoto.url.split("\\?")[0].lastIndexOf(".") + 1);
                                // The cast unboxes into flag; a null entry throws
                                // NullPointerException, which the catch swallows, leaving the list
                                // partly filled.
                                stickerphoto.flag = (Integer)act.photoFlags.get(i_16_);
                                stickerphoto.tag = (Integer)act.photoTags.get(i_16_);
                                stickerphoto.size = (String)act.photoSizes.get(i_16_);
                                ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.sourceIndex)).photos.add(stickerphoto);
                            }
                            act.photoIndices.clear();
                            // Indices are rebuilt from the displayIndex slot, which may differ
                            // from the slot just filled; they must be rebuilt after the list
                            // changes and before showPhotos reads them.
                            for (int i_19_ = 0; i_19_ < ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.displayIndex)).photos.size(); i_19_++) {
                                act.photoIndices.add(Integer.valueOf(i_19_));
                            }
                            act.showPhotos(0);
                            act.isLoading = Boolean.valueOf(false);
                        }
                    } else {
                        // A failed fetch is reported as an Instagram login problem and the screen
                        // is closed.
                        Toast.makeText((Context)act, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
                        act.finish();
                    }
                } catch (Exception ex) {
                    return;
                }
                break;
            }
            // Same rebuild as case 0, fed from the LandOnePhotoSelectActivity cache lists.
            case 1: {
                try {
                    LandOnePhotoSelectActivity act = (LandOnePhotoSelectActivity)this.activity;
                    if (this.progressDialog != null) {
                        ((PopupDialog)this.progressDialog).dismiss();
                    }
                    if (this.success) {
                        if (act.cachedNames == null) {
                            Log.d("Instagram", "No Photos Available");
                        } else {
                            SourcePhotoList latestselectedlist = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            latestselectedlist.photos.clear();
                            SourcePhotoList latestselectedlist3 = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            ArrayList ArrayList4 = act.cachedNames;
                            latestselectedlist3.count = ArrayList4.size();
                            for (int i_16_ = 0; i_16_ < ArrayList4.size(); i_16_++) {
                                Log.d("Instagram", new StringBuilder().append("URL:").append((String)ArrayList4.get(i_16_)).toString());
                                StickerPhoto stickerphoto = new StickerPhoto();
                                stickerphoto.index = i_16_;
                                stickerphoto.photoId = (String)act.cachedPaths.get(i_16_);
                                stickerphoto.url = (String)ArrayList4.get(i_16_);
                                stickerphoto.displayDate = (String)act.cachedDates.get(i_16_);
                                stickerphoto.date = (String)act.cachedDates.get(i_16_);
                                stickerphoto.fileName = stickerphoto.url.split("\\?")[0].substring(7).replace("/", "_");
                                stickerphoto.extension = stickerphoto.url.split("\\?")[0].substring(stickerphoto.url.split("\\?")[0].lastIndexOf(".") + 1);
                                stickerphoto.flag = (Integer)act.cachedFlags.get(i_16_);
                                stickerphoto.tag = (Integer)act.cachedTags.get(i_16_);
                                stickerphoto.size = (String)act.cachedSizes.get(i_16_);
                                ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.sourceIndex)).photos.add(stickerphoto);
                            }
                            act.photoIndices.clear();
                            for (int i_19_ = 0; i_19_ < ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.displayIndex)).photos.size(); i_19_++) {
                                act.photoIndices.add(Integer.valueOf(i_19_));
                            }
                            act.applySortOrder(0);
                            act.hasSelection = Boolean.valueOf(false);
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
            // Same rebuild as case 0; the lists read here are used only by position, whatever
            // their names.
            case 2: {
                try {
                    PortOnePhotoSelectActivity act = (PortOnePhotoSelectActivity)this.activity;
                    if (this.progressDialog != null) {
                        ((PopupDialog)this.progressDialog).dismiss();
                    }
                    if (this.success) {
                        if (act.googleItems == null) {
                            Log.d("Instagram", "No Photos Available");
                        } else {
                            SourcePhotoList latestselectedlist = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            latestselectedlist.photos.clear();
                            SourcePhotoList latestselectedlist3 = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            ArrayList ArrayList4 = act.googleItems;
                            latestselectedlist3.count = ArrayList4.size();
                            for (int i_16_ = 0; i_16_ < ArrayList4.size(); i_16_++) {
                                Log.d("Instagram", new StringBuilder().append("URL:").append((String)ArrayList4.get(i_16_)).toString());
                                StickerPhoto stickerphoto = new StickerPhoto();
                                stickerphoto.index = i_16_;
                                stickerphoto.photoId = (String)act.kakaoItems.get(i_16_);
                                stickerphoto.url = (String)ArrayList4.get(i_16_);
                                stickerphoto.displayDate = (String)act.facebookItems.get(i_16_);
                                stickerphoto.date = (String)act.facebookItems.get(i_16_);
                                stickerphoto.fileName = stickerphoto.url.split("\\?")[0].substring(7).replace("/", "_");
                                stickerphoto.extension = stickerphoto.url.split("\\?")[0].substring(stickerphoto.url.split("\\?")[0].lastIndexOf(".") + 1);
                                stickerphoto.flag = (Integer)act.selectedItems.get(i_16_);
                                stickerphoto.tag = (Integer)act.pendingItems.get(i_16_);
                                stickerphoto.size = (String)act.instagramItems.get(i_16_);
                                ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.sourceIndex)).photos.add(stickerphoto);
                            }
                            act.photoIndices.clear();
                            for (int i_19_ = 0; i_19_ < ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.displayIndex)).photos.size(); i_19_++) {
                                act.photoIndices.add(Integer.valueOf(i_19_));
                            }
                            act.buildSectionedItems(0);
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
            case 6: {
                if (this.success) {
                    // On success the design list in progressDialog is shown in a dialog, and its
                    // dismissal runs as task type 7.
                    MetalFrameDialog dialog = new MetalFrameDialog(((WebViewBridge)this.activity).activity);
                    dialog.items = (ArrayList)this.progressDialog;
                    dialog.show();
                    // The listener is set after show(), so a dismissal before this line would not
                    // run it.
                    dialog.setOnDismissListener(new DismissListener(this, 7));                }
                else {
                    Intent mainIntent = new Intent(((WebViewBridge)this.activity).activity, MetalFrameDesignSelectActivity.class);
                    ((WebViewBridge)this.activity).activity.startActivity(mainIntent);
                    // The selection is cleared only after the intent is started, so the new
                    // activity must not rely on it during startActivity.
                    SelectionStore.selection.clear();
                }
                break;
            }
            case 7: {
                if (this.success) {
                    BigPrintTask dialog = new BigPrintTask(((WebViewBridge)this.activity).activity);
                    dialog.cancelled = false;
                    dialog.progress = 0;
                    dialog.message = "대형출력 서비스를 업데이트 합니다.";
                    dialog.completed = false;
                    // This empty list is overwritten two lines later by the shared repository
                    // list, which the dialog then holds without a copy being made.
                    dialog.items = new ArrayList();
                    dialog.context = ((Context)((WebViewBridge)this.activity).activity);
                    dialog.items = BigPrintRepository.items;
                    dialog.targets = BigPrintRepository.targets;
                    // Dismissing the update dialog continues as task type 9.
                    dialog.setOnDismissListener(new DismissListener(this, 9));
                    dialog.show();
                } else {
                    Intent mainIntent = new Intent(((WebViewBridge)this.activity).activity, BigPrintDesignSelectActivity.class);
                    // An unrecognised product code adds no "Product" extra; a null progressDialog
                    // here throws NullPointerException, since there is no catch.
                    String productCode = (String)this.progressDialog;
                    if (productCode.equals("big_print_a1_make")) {
                        // Product 0, 1 and 2 match the a1, a2 and a3 codes.
                        mainIntent.putExtra("Product", 0);
                    } else if (productCode.equals("big_print_a2_make")) {
                        mainIntent.putExtra("Product", 1);
                    } else if (productCode.equals("big_print_a3_make")) {
                        mainIntent.putExtra("Product", 2);
                    }
                    ((WebViewBridge)this.activity).activity.startActivity(mainIntent);
                    SelectionStore.selection.clear();
                }
                break;
            }
            case 8: {
                super.onPostExecute(result);
                ((PopupDialog)this.progressDialog).dismiss();
                PaymentActivity act = (PaymentActivity)this.activity;
                if (this.success) {
                    PaymentWebClient webClient = act.webClient;
                    WebView webView = act.webView;
                    ActivityUtils.prepare(act);
                    // Both outcomes go through the web client with a result page URL rather than a
                    // direct load, so its URL handling runs; the success flag only picks which
                    // URL.
                    webClient.shouldOverrideUrlLoading(webView, "https://service.example//service/settlement/complete.asp");
                } else {
                    PaymentWebClient webClient = act.webClient;
                    WebView webView = act.webView;
                    ActivityUtils.prepare(act);
                    webClient.shouldOverrideUrlLoading(webView, "https://service.example//settlement/card_result.asp");
                }
                break;
            }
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
                this.applyGalleryPhotos(result);
                break;
            }
            case 14: {
                int defaultType = GalleryActivity.DEFAULT_TYPE;
                GalleryActivity act = (GalleryActivity)this.activity;
                // Dismisses only a dialog that is still showing.
                if (act.loadingDialog != null && act.loadingDialog.isShowing()) {
                    act.loadingDialog.dismiss();
                }
                ImageSelectEvent evt = (ImageSelectEvent)this.progressDialog;
                // The event is shown only when it carries content; the loading flag is cleared
                // either way.
                if (evt.content != null) evt.show();
                act.loading = false;
                // Source 0 updates the checked state of the pending group only when one was set
                // (-1 means none); other sources refresh the selected bar instead.
                if (act.currentSource == 0) {
                    if (act.pendingIndex != -1) {
                        act.updateGroupChecked(act.pendingIndex);
                    }
                } else {
                    act.refreshSelectedBar();
                }
                act.refreshGrid();
                break;
            }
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
                this.onPhotoFrameLoaded(result);
                break;
            }
            case 21: {
                this.onOutputLoaded(result);
                break;
            }
            case 22: {
                super.onPostExecute(result);
                // A cancelled task leaves the cover and progress views as they are.
                if (!this.isCancelled()) {
                    IxriTraCoverActivity act = (IxriTraCoverActivity)this.activity;
                    if (this.progressDialog != null) {
                        IxriTra book = act.ixriTra;
                        // Type 2 gets one composed cover; types 3, 5, 6 and 8 get a framed cover;
                        // every other type shows the bitmap as loaded.
                        if (book.type == 2) {
                            act.coverImage.setImageBitmap(BookUtils.composeCover((Context)act, (Bitmap)this.progressDialog, book.coverSize));
                        } else if (book.type != 3 && book.type != 5 && book.type != 8 && book.type != 6) {
                            act.coverImage.setImageBitmap((Bitmap)this.progressDialog);
                        } else {
                            act.coverImage.setImageBitmap(BookUtils.composeFramedCover((Context)act, (Bitmap)this.progressDialog, book.coverSize));
                        }
                    }
                    if (act.findViewById(R.id.progressBar1) != null) {
                        // 0 is View.VISIBLE and 8 below is View.GONE.
                        act.findViewById(R.id.progressBar1).setVisibility(0);
                    }
                    if (act.findViewById(R.id.ll_load_photo_section) != null) {
                        act.findViewById(R.id.ll_load_photo_section).setVisibility(8);
                    }
                    // Removes pending message 0 from the handler, so no queued message for it runs
                    // after the cover is set.
                    act.handler.removeMessages(0);
                }
                break;
            }
            case 23: {
                this.showPhotoPackResult(result);
                break;
            }
            case 24: {
                this.showPhotoSelectResult(result);
                break;
            }
            case 25: {
                this.onLoadFinished(result);
                break;
            }
            case 26: {
                this.onDuplicationLoadFinished(result);
                break;
            }
            case 27: {
                this.onPostExecute2(result);
                break;
            }
            // Reached for taskType 28 and any value without a case above; it repeats the case 0
            // rebuild for AiroSelectImageActivity.
            default: {
                try {
                    AiroSelectImageActivity act = (AiroSelectImageActivity)this.activity;
                    if (this.progressDialog != null) {
                        ((PopupDialog)this.progressDialog).dismiss();
                    }
                    if (this.success) {
                        if (act.folderList == null) {
                            Log.d("Instagram", "No Photos Available");
                        } else {
                            SourcePhotoList latestselectedlist = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            latestselectedlist.photos.clear();
                            SourcePhotoList latestselectedlist3 = (SourcePhotoList)SelectionStore.sourceLists.elementAt(4);
                            ArrayList ArrayList4 = act.folderList;
                            latestselectedlist3.count = ArrayList4.size();
                            for (int i_16_ = 0; i_16_ < ArrayList4.size(); i_16_++) {
                                Log.d("Instagram", new StringBuilder().append("URL:").append((String)ArrayList4.get(i_16_)).toString());
                                StickerPhoto stickerphoto = new StickerPhoto();
                                stickerphoto.index = i_16_;
                                stickerphoto.photoId = (String)act.photoList.get(i_16_);
                                stickerphoto.url = (String)ArrayList4.get(i_16_);
                                stickerphoto.displayDate = (String)act.selectedList.get(i_16_);
                                stickerphoto.date = (String)act.selectedList.get(i_16_);
                                stickerphoto.fileName = stickerphoto.url.split("\\?")[0].substring(7).replace("/", "_");
                                stickerphoto.extension = stickerphoto.url.split("\\?")[0].substring(stickerphoto.url.split("\\?")[0].lastIndexOf(".") + 1);
                                stickerphoto.flag = (Integer)act.tempList.get(i_16_);
                                stickerphoto.tag = (Integer)act.resultList.get(i_16_);
                                stickerphoto.size = (String)act.uploadList.get(i_16_);
                                ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.sourceIndex)).photos.add(stickerphoto);
                            }
                            act.photoIndices.clear();
                            for (int i_19_ = 0; i_19_ < ((SourcePhotoList)SelectionStore.sourceLists.elementAt(act.displayIndex)).photos.size(); i_19_++) {
                                act.photoIndices.add(Integer.valueOf(i_19_));
                            }
                            act.buildPhotoList(0);
                            act.hasChanged = Boolean.valueOf(false);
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
        }
    }

    /**
     * Listed types do nothing on cancel; the default branch and types 6, 7, 8, 14 and 22 call the
     * superclass method.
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
}
