/*
 * Runs the portrait editor's slow work off the UI thread behind a dialog that cannot be cancelled.
 * The mode chooses the work: mode 1 saves the thumbnail and the cart row, mode 3 collects design
 * faces for the current page, and any other mode fetches missing background and grid files.
 * onPostExecute closes the dialog and then shows the result dialog, the design list or the redrawn
 * page. For mode 3, a picked face goes through changeDesign, which checks photo resolution first.
 * The work reads the editor's static pages and its currentPage, so those must not change while the
 * task runs.
 */
package fenralix.app.newcalendar;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.content.BookUtils;
import app.content.PathConstants;
import app.dialog.DismissActionListener;
import app.ixritra.db.CartStore;
import app.upload.PopupDialog;
import app.upload.ResultEvent2;
import fenralix.app.kidsgom.DismissDispatcher;
import helpers.FileDownloader;
import upload.SourcePhotoList;

/**
 * 세로 달력 편집기(CalendarEditActivity)의 뒤 작업. mode 1 은 첫 면의 미리보기와 장바구니 줄을 저장하고
 * 결과 창을 보인다 (닫히면 DismissDispatcher 10). mode 3 은 지금 면이 받을 수 있는 디자인을 읽어 목록으로 보이고, 고른
 * 디자인으로 면을 바꾼다 (DismissActionListener 7). 그 밖의 mode 는 지금 면의 배경과 칸 그림 중 기기에 없는
 * 것을 내려받고 화면을 다시 그린다 (가로 편집기의 CalendarEditLandscapeTask 와 같은 일).
 */
public final class CalendarEditHolder extends AsyncTask<Void, Void, Void> {
    public final CalendarEditActivity activity;
    public final int mode;
    public PopupDialog progressDialog;
    /** mode 3: 지금 면이 받을 수 있는 디자인의 이름과 그 디자인의 같은 면 */
    public final ArrayList<String> designNames = new ArrayList<String>();
    public final ArrayList<CalendarItem> designFaces = new ArrayList<CalendarItem>();

    public CalendarEditHolder(CalendarEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        // The dialog cannot be cancelled, so the user cannot leave the page while pages is being
        // read in the background.
        progressDialog = new PopupDialog((android.content.Context) activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (mode == 1) {
            try {
                // The thumbnail always comes from the first page at scale 2.0. If pages is empty,
                // get(0) throws inside this try and the error is only printed.
                Bitmap bitmap = BookUtils.renderPage(activity, activity.printItem, CalendarEditActivity.pages.get(0), 2.0F);
                // The file is named after the calendar id, so saving again overwrites the same
                // thumbnail.
                FileOutputStream stream = new FileOutputStream(new File(PathConstants.thumbDir + activity.calendar.id + ".png"));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                bitmap.recycle();
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            CartStore store = new CartStore(activity);
            store.open();
            // A screen reopened from the cart updates the existing row in currentOrder, while a
            // new calendar inserts a new row.
            if (activity.isEditing) {
                store.updateItem(activity, CalendarEditActivity.currentOrder, activity.printItem);
            } else {
                store.insertItem(activity.printItem, false, null);
            }
            store.close();
            return null;
        }
        // This guard comes after the mode 1 branch, so modes 2 and 3 do nothing on an empty list.
        if (CalendarEditActivity.pages.isEmpty()) {
            return null;
        }
        // currentPage is clamped to the last page. For example, 5 with 4 pages becomes 3.
        if (activity.currentPage >= CalendarEditActivity.pages.size()) {
            activity.currentPage = CalendarEditActivity.pages.size() - 1;
        }
        if (mode == 3) {
            CalendarEditActivity.loadFaceDesigns(activity, activity.calendar, CalendarEditActivity.pages.get(activity.currentPage), designNames, designFaces);
            return null;
        }
        // The server folder follows nameLine2, which calendarOf sets to "S8" for S8 calendars.
        String folder = "S8".equals(activity.printItem.nameLine2) ? "calendar_s9" : "2018_carlendar_s2";
        String backgroundUrl = "https://cdn.example/download/" + folder + "/background/";
        String gridUrl = "https://cdn.example/download/" + folder + "/grid/";
        CalendarPage page = CalendarEditActivity.pages.get(activity.currentPage);
        String background = page.getBackgroundFile();
        // The background is downloaded only when its file is missing, and the result is not
        // checked.
        if (!new File(PathConstants.backgroundDir + background).exists()) {
            FileDownloader.download(PathConstants.backgroundDir, background, backgroundUrl + background);
        }
        for (Object image : page.images) {
            // Null entries are empty slots and have no file to fetch.
            if (image == null) {
                continue;
            }
            String fileName = ((CalendarItem2) image).fileName;
            if (!new File(PathConstants.gridDir + fileName).exists()) {
                FileDownloader.download(PathConstants.gridDir, fileName, gridUrl + fileName);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // dismiss can throw IllegalArgumentException if the window is already gone, and that
            // case is ignored.
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
        progressDialog = null;
        if (mode == 1) {
            // A cancelled save shows no result dialog, and the task returns without redrawing.
            if (!isCancelled()) {
                ResultEvent2 dialog = new ResultEvent2(activity);
                dialog.show();
                dialog.setOnDismissListener(new DismissDispatcher(this, 10));
            }
            return;
        }
        if (mode == 3) {
            // which indexes designFaces because it was filled in step with designNames.
            CalendarEditActivity.showFaceDesigns(activity, designNames, (dialog, which) -> changeDesign(designFaces.get(which)));
            return;
        }
        // Every mode other than 1 and 3 ends with a redraw, after the files for the page are in
        // place.
        activity.updateView();
    }

    /**
     * 지금 면을 고른 디자인의 면(face: 레이아웃, 배경)으로 바꾼다: 새 칸에 해상도가 모자라는 사진이 있으면 알리고 확인하면,
     * 없으면 바로 DismissActionListener 7 이 바꾸고 면을 다시 받아 그린다.
     */
    private void changeDesign(CalendarItem face) {
        SourcePhotoList warning = new SourcePhotoList(activity);
        // The warning lists are filled against the new layout, comparing the current page's photos
        // with its slots.
        CalendarEditActivity.addLowPhotos(activity.calendar, CalendarEditActivity.pages.get(activity.currentPage), face.fileName,
                warning.photoPaths, warning.photoWidths, warning.photoHeights, warning.minWidths, warning.minHeights);
        DismissActionListener change = new DismissActionListener(this, face.fileName, face.background, 7);
        // With no low photos, the dialog is never shown. confirmed is set by hand and the same
        // dismiss handler runs directly, so both paths end in the same change.
        if (warning.photoPaths.isEmpty()) {
            warning.confirmed = true;
            change.onDismiss(warning);
        } else {
            warning.setOnDismissListener(change);
            warning.show();
        }
    }
}
