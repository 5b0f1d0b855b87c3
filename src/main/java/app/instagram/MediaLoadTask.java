package app.instagram;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectionStore;
import app.upload.PopupDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Vector;
import fenralix.app.canvas.CanvasFrameSelectImageActivity;
import fenralix.app.dicabook.DicaBookSelectImageActivity;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.mask.MaskSelectImageActivity;

/**
 * Background load of a user's Instagram photos for one of several image-selection screens. The
 * activity is held as Object and cast back to the concrete screen type in the matching completion
 * handler.
 */
public final class MediaLoadTask extends AsyncTask {

    public final int mode;
    public final Object activity;
    public boolean success;
    public Object dialog;

    /**
     * success starts true and dialog starts null, so completion proceeds as successful and
     * dismisses nothing unless these are changed before it runs.
     */
    public MediaLoadTask(Activity activityContext, int mode) {
        this.mode = mode;
        this.activity = activityContext;
        this.success = true;
        this.dialog = null;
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
        Long result = (Long) param;
        boolean succeeded;
        // The progress dialog is dismissed before the screen is touched. If dismissing or reading
        // success throws, the handler returns without updating or finishing the screen.
        try {
            PopupDialog popupDialog = (PopupDialog) this.dialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            succeeded = this.success;
        } catch (Exception e2) {
            return;
        }
        // The cast sits outside the try, so a mode paired with the wrong activity type throws from
        // here instead of being swallowed.
        SinglePageSelectImageActivity screen = (SinglePageSelectImageActivity) this.activity;
        try {
            // A null imageUrls on success only logs. The screen stays open and loadingInstagram is
            // left unchanged.
            if (succeeded) {
                if (screen.imageUrls == null) {
                    Log.d("Instagram", "No Photos Available");
                } else {
                    // Group 4 is cleared, but new items are appended to the group at groupIndex.
                    // The list is rebuilt from empty only when groupIndex is 4. Otherwise repeated
                    // loads add to whatever that group already holds.
                    Vector groups = SelectionStore.groups;
                    ((PhotoGroup) groups.elementAt(4)).items.clear();
                    PhotoGroup group = (PhotoGroup) groups.elementAt(4);
                    ArrayList urls = screen.imageUrls;
                    // count is taken from imageUrls before the loop. It can differ from the number
                    // of items actually added if the loop stops on an exception.
                    group.count = urls.size();
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        Log.d("Instagram", "URL:" + (String) urls.get(i2));
                        PhotoItem2 photoItem = new PhotoItem2();
                        photoItem.index = i2;
                        // mediaIds, thumbnailUrls, widths, heights and captions are read in
                        // parallel with imageUrls at the same index. Each must hold at least as
                        // many entries, or get throws and the rest of the load is skipped
                        // silently.
                        photoItem.mediaId = (String) screen.mediaIds.get(i2);
                        photoItem.url = (String) urls.get(i2);
                        ArrayList thumbnails = screen.thumbnailUrls;
                        photoItem.displayUrl = (String) thumbnails.get(i2);
                        photoItem.thumbnailUrl = (String) thumbnails.get(i2);
                        photoItem.cacheName = photoItem.url.split("\\?")[0].substring(7).replace("/", "_");
                        photoItem.extension = photoItem.url.split("\\?")[0].substring(photoItem.url.split("\\?")[0].lastIndexOf(".") + 1);
                        photoItem.width = (Integer) screen.widths.get(i2);
                        photoItem.height = (Integer) screen.heights.get(i2);
                        photoItem.caption = (String) screen.captions.get(i2);
                        ((PhotoGroup) SelectionStore.groups.elementAt(screen.groupIndex)).items.add(photoItem);
                    }
                    // photoIds is refilled with 0..n-1, where n is the item count of the group at
                    // currentGroupIndex. This must happen after the items are added and before
                    // buildGallery reads them.
                    ArrayList photoIds = screen.photoIds;
                    photoIds.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(screen.currentGroupIndex)).items.size(); i3++) {
                        photoIds.add(Integer.valueOf(i3));
                    }
                    // The gallery is rebuilt from position 0 only after the data is in place.
                    // loadingInstagram is cleared last, so an exception above leaves it set.
                    screen.buildGallery(0);
                    screen.loadingInstagram = Boolean.FALSE;
                }
            } else {
                // On failure, a short toast (duration 0) asks the user to check their Instagram
                // login, and the screen is closed.
                Toast.makeText(screen, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", 0).show();
                screen.finish();
            }
        } catch (Exception e2) {
            // Errors are ignored.
        }
    }

    // Copies the loaded Instagram photos into the Instagram group, stores the account and returns the session.
    private void onPostExecuteInstagramLogin(Object param) {
        Long result = (Long) param;
        boolean succeeded;
        try {
            PopupDialog popupDialog = (PopupDialog) this.dialog;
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
                if (screen.imageUrls == null) {
                    Log.d("Instagram", "No Photos Available");
                } else {
                    Vector groups = SelectionStore.groups;
                    ((PhotoGroup) groups.elementAt(4)).items.clear();
                    PhotoGroup group = (PhotoGroup) groups.elementAt(4);
                    ArrayList urls = screen.imageUrls;
                    group.count = urls.size();
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        Log.d("Instagram", "URL:" + (String) urls.get(i2));
                        PhotoItem2 photoItem = new PhotoItem2();
                        photoItem.index = i2;
                        photoItem.mediaId = (String) screen.mediaIds.get(i2);
                        photoItem.url = (String) urls.get(i2);
                        ArrayList thumbnails = screen.thumbnailUrls;
                        photoItem.displayUrl = (String) thumbnails.get(i2);
                        photoItem.thumbnailUrl = (String) thumbnails.get(i2);
                        photoItem.cacheName = photoItem.url.split("\\?")[0].substring(7).replace("/", "_");
                        photoItem.extension = photoItem.url.split("\\?")[0].substring(photoItem.url.split("\\?")[0].lastIndexOf(".") + 1);
                        photoItem.width = (Integer) screen.widths.get(i2);
                        photoItem.height = (Integer) screen.heights.get(i2);
                        photoItem.caption = (String) screen.captions.get(i2);
                        ((PhotoGroup) SelectionStore.groups.elementAt(4)).items.add(photoItem);
                    }
                    // The account name and the "selected from Instagram" flag are committed
                    // synchronously before the screen finishes, so the caller can read them as
                    // soon as it gets the result.
                    SharedPreferences.Editor edit = screen.getSharedPreferences("fenralix_photo", 0).edit();
                    edit.putString("account_instagram", screen.instagram.getUser().userName);
                    edit.putBoolean("selphotofrominstagram", true);
                    edit.commit();
                    Intent intent = new Intent();
                    // The access token is passed back as the "session" extra, or an empty string
                    // when none is stored.
                    intent.putExtra("session", ((SharedPreferences) screen.instagram.preferences).getString("access_token", ""));
                    // -1 is Activity.RESULT_OK. The result must be set before finish for the
                    // caller to receive it.
                    screen.setResult(-1, intent);
                    screen.finish();
                    // Called right after finish with 0, 0, so the closing transition has no
                    // animation.
                    screen.overridePendingTransition(0, 0);
                }
            } else {
                Toast.makeText(screen, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", 0).show();
                screen.finish();
            }
        } catch (Exception e2) {
            // Errors are ignored.
        }
    }

    // Copies the loaded Instagram photos into the mask selection screen.
    private void onPostExecuteMask(Object param) {
        Long result = (Long) param;
        boolean succeeded;
        try {
            PopupDialog popupDialog = (PopupDialog) this.dialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            succeeded = this.success;
        } catch (Exception e2) {
            return;
        }
        MaskSelectImageActivity screen = (MaskSelectImageActivity) this.activity;
        try {
            if (succeeded) {
                if (screen.imageUrls == null) {
                    Log.d("Instagram", "No Photos Available");
                } else {
                    Vector groups = SelectionStore.groups;
                    ((PhotoGroup) groups.elementAt(4)).items.clear();
                    PhotoGroup group = (PhotoGroup) groups.elementAt(4);
                    ArrayList urls = screen.imageUrls;
                    group.count = urls.size();
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        Log.d("Instagram", "URL:" + (String) urls.get(i2));
                        PhotoItem2 photoItem = new PhotoItem2();
                        photoItem.index = i2;
                        photoItem.mediaId = (String) screen.mediaIds.get(i2);
                        photoItem.url = (String) urls.get(i2);
                        ArrayList thumbnails = screen.thumbnailUrls;
                        photoItem.displayUrl = (String) thumbnails.get(i2);
                        photoItem.thumbnailUrl = (String) thumbnails.get(i2);
                        photoItem.cacheName = photoItem.url.split("\\?")[0].substring(7).replace("/", "_");
                        photoItem.extension = photoItem.url.split("\\?")[0].substring(photoItem.url.split("\\?")[0].lastIndexOf(".") + 1);
                        photoItem.width = (Integer) screen.widths.get(i2);
                        photoItem.height = (Integer) screen.heights.get(i2);
                        photoItem.caption = (String) screen.captions.get(i2);
                        ((PhotoGroup) SelectionStore.groups.elementAt(screen.groupIndex)).items.add(photoItem);
                    }
                    ArrayList photoIds = screen.photoIds;
                    photoIds.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(screen.currentGroupIndex)).items.size(); i3++) {
                        photoIds.add(Integer.valueOf(i3));
                    }
                    screen.buildGallery(0);
                    screen.loadingInstagram = Boolean.FALSE;
                }
            } else {
                Toast.makeText(screen, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", 0).show();
                screen.finish();
            }
        } catch (Exception e2) {
            // Errors are ignored.
        }
    }

    // Copies the loaded Instagram photos into the canvas frame selection screen.
    private void onPostExecuteCanvasFrame(Object param) {
        Long result = (Long) param;
        boolean succeeded;
        try {
            PopupDialog popupDialog = (PopupDialog) this.dialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            succeeded = this.success;
        } catch (Exception e2) {
            return;
        }
        CanvasFrameSelectImageActivity screen = (CanvasFrameSelectImageActivity) this.activity;
        try {
            if (succeeded) {
                if (screen.imageUrls == null) {
                    Log.d("Instagram", "No Photos Available");
                } else {
                    Vector groups = SelectionStore.groups;
                    ((PhotoGroup) groups.elementAt(4)).items.clear();
                    PhotoGroup group = (PhotoGroup) groups.elementAt(4);
                    ArrayList urls = screen.imageUrls;
                    group.count = urls.size();
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        Log.d("Instagram", "URL:" + (String) urls.get(i2));
                        PhotoItem2 photoItem = new PhotoItem2();
                        photoItem.index = i2;
                        photoItem.mediaId = (String) screen.mediaIds.get(i2);
                        photoItem.url = (String) urls.get(i2);
                        ArrayList thumbnails = screen.thumbnailUrls;
                        photoItem.displayUrl = (String) thumbnails.get(i2);
                        photoItem.thumbnailUrl = (String) thumbnails.get(i2);
                        photoItem.cacheName = photoItem.url.split("\\?")[0].substring(7).replace("/", "_");
                        photoItem.extension = photoItem.url.split("\\?")[0].substring(photoItem.url.split("\\?")[0].lastIndexOf(".") + 1);
                        photoItem.width = (Integer) screen.widths.get(i2);
                        photoItem.height = (Integer) screen.heights.get(i2);
                        photoItem.caption = (String) screen.captions.get(i2);
                        ((PhotoGroup) SelectionStore.groups.elementAt(screen.groupIndex)).items.add(photoItem);
                    }
                    ArrayList photoIds = screen.photoIds;
                    photoIds.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(screen.currentGroupIndex)).items.size(); i3++) {
                        photoIds.add(Integer.valueOf(i3));
                    }
                    screen.buildGallery(0);
                    screen.loadingInstagram = Boolean.FALSE;
                }
            } else {
                Toast.makeText(screen, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", 0).show();
                screen.finish();
            }
        } catch (Exception e2) {
            // Errors are ignored.
        }
    }

    // Copies the loaded Instagram photos into the DicaBook selection screen.
    private void onPostExecuteDicaBook(Object param) {
        Long result = (Long) param;
        boolean succeeded;
        try {
            PopupDialog popupDialog = (PopupDialog) this.dialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            succeeded = this.success;
        } catch (Exception e2) {
            return;
        }
        DicaBookSelectImageActivity screen = (DicaBookSelectImageActivity) this.activity;
        try {
            if (succeeded) {
                if (screen.imageUrls == null) {
                    Log.d("Instagram", "No Photos Available");
                } else {
                    Vector groups = SelectionStore.groups;
                    ((PhotoGroup) groups.elementAt(4)).items.clear();
                    PhotoGroup group = (PhotoGroup) groups.elementAt(4);
                    ArrayList urls = screen.imageUrls;
                    group.count = urls.size();
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        Log.d("Instagram", "URL:" + (String) urls.get(i2));
                        PhotoItem2 photoItem = new PhotoItem2();
                        photoItem.index = i2;
                        photoItem.mediaId = (String) screen.mediaIds.get(i2);
                        photoItem.url = (String) urls.get(i2);
                        ArrayList thumbnails = screen.thumbnailUrls;
                        photoItem.displayUrl = (String) thumbnails.get(i2);
                        photoItem.thumbnailUrl = (String) thumbnails.get(i2);
                        photoItem.cacheName = photoItem.url.split("\\?")[0].substring(7).replace("/", "_");
                        photoItem.extension = photoItem.url.split("\\?")[0].substring(photoItem.url.split("\\?")[0].lastIndexOf(".") + 1);
                        photoItem.width = (Integer) screen.widths.get(i2);
                        photoItem.height = (Integer) screen.heights.get(i2);
                        photoItem.caption = (String) screen.captions.get(i2);
                        ((PhotoGroup) SelectionStore.groups.elementAt(screen.groupIndex)).items.add(photoItem);
                    }
                    ArrayList photoIds = screen.photoIds;
                    photoIds.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(screen.currentGroupIndex)).items.size(); i3++) {
                        photoIds.add(Integer.valueOf(i3));
                    }
                    screen.buildGallery(0);
                    screen.loadingInstagram = Boolean.FALSE;
                }
            } else {
                Toast.makeText(screen, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", 0).show();
                screen.finish();
            }
        } catch (Exception e2) {
            // Errors are ignored.
        }
    }

    // Copies the loaded Instagram photos into the ProBook DicaBook selection screen.
    private void onPostExecuteProBook(Object param) {
        Long result = (Long) param;
        boolean succeeded;
        try {
            PopupDialog popupDialog = (PopupDialog) this.dialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            succeeded = this.success;
        } catch (Exception e2) {
            return;
        }
        fenralix.app.dicabook.probook.DicaBookSelectImageActivity screen = (fenralix.app.dicabook.probook.DicaBookSelectImageActivity) this.activity;
        try {
            if (succeeded) {
                if (screen.imageUrls == null) {
                    Log.d("Instagram", "No Photos Available");
                } else {
                    Vector groups = SelectionStore.groups;
                    ((PhotoGroup) groups.elementAt(4)).items.clear();
                    PhotoGroup group = (PhotoGroup) groups.elementAt(4);
                    ArrayList urls = screen.imageUrls;
                    group.count = urls.size();
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        Log.d("Instagram", "URL:" + (String) urls.get(i2));
                        PhotoItem2 photoItem = new PhotoItem2();
                        photoItem.index = i2;
                        photoItem.mediaId = (String) screen.mediaIds.get(i2);
                        photoItem.url = (String) urls.get(i2);
                        ArrayList thumbnails = screen.thumbnailUrls;
                        photoItem.displayUrl = (String) thumbnails.get(i2);
                        photoItem.thumbnailUrl = (String) thumbnails.get(i2);
                        photoItem.cacheName = photoItem.url.split("\\?")[0].substring(7).replace("/", "_");
                        photoItem.extension = photoItem.url.split("\\?")[0].substring(photoItem.url.split("\\?")[0].lastIndexOf(".") + 1);
                        photoItem.width = (Integer) screen.widths.get(i2);
                        photoItem.height = (Integer) screen.heights.get(i2);
                        photoItem.caption = (String) screen.captions.get(i2);
                        ((PhotoGroup) SelectionStore.groups.elementAt(screen.groupIndex)).items.add(photoItem);
                    }
                    ArrayList photoIds = screen.photoIds;
                    photoIds.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(screen.currentGroupIndex)).items.size(); i3++) {
                        photoIds.add(Integer.valueOf(i3));
                    }
                    screen.buildGallery(0);
                    screen.loadingInstagram = Boolean.FALSE;
                }
            } else {
                Toast.makeText(screen, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", 0).show();
                screen.finish();
            }
        } catch (Exception e2) {
            // Errors are ignored.
        }
    }
}
