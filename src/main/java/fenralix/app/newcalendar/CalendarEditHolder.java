package fenralix.app.newcalendar;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import app.content.BookUtils;
import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.upload.PopupDialog;
import app.upload.ResultEvent2;
import fenralix.app.kidsgom.DismissDispatcher;
import helpers.FileDownloader;

/**
 * 세로 달력 편집기(CalendarEditActivity)의 뒤 작업. mode 1 은 첫 면의 미리보기와 장바구니 줄을 저장하고
 * 결과 창을 보인다 (닫히면 DismissDispatcher 10). 그 밖의 mode 는 지금 면의 배경과 칸 그림 중 기기에 없는
 * 것을 내려받고 화면을 다시 그린다 (가로 편집기의 CalendarEditLandscapeTask 와 같은 일).
 */
public final class CalendarEditHolder extends AsyncTask<Void, Void, Void> {
    public final CalendarEditActivity activity;
    public final int mode;
    public PopupDialog progressDialog;

    public CalendarEditHolder(CalendarEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new PopupDialog((android.content.Context) activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (mode == 1) {
            try {
                Bitmap bitmap = BookUtils.renderPage(activity, activity.printItem, CalendarEditActivity.pages.get(0), 2.0F);
                FileOutputStream stream = new FileOutputStream(new File(PathConstants.thumbDir + activity.calendar.id + ".png"));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                bitmap.recycle();
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            CartStore store = new CartStore(activity);
            store.open();
            if (activity.isEditing) {
                store.updateItem(activity, CalendarEditActivity.currentOrder, activity.printItem);
            } else {
                store.insertItem(activity.printItem, false, null);
            }
            store.close();
            return null;
        }
        if (CalendarEditActivity.pages.isEmpty()) {
            return null;
        }
        if (activity.currentPage >= CalendarEditActivity.pages.size()) {
            activity.currentPage = CalendarEditActivity.pages.size() - 1;
        }
        String folder = "S8".equals(activity.printItem.nameLine2) ? "calendar_s9" : "2018_carlendar_s2";
        String backgroundUrl = "https://cdn.example/download/" + folder + "/background/";
        String gridUrl = "https://cdn.example/download/" + folder + "/grid/";
        CalendarPage page = CalendarEditActivity.pages.get(activity.currentPage);
        String background = page.getBackgroundFile();
        if (!new File(PathConstants.backgroundDir + background).exists()) {
            FileDownloader.download(PathConstants.backgroundDir, background, backgroundUrl + background);
        }
        for (Object image : page.images) {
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
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
        progressDialog = null;
        if (mode == 1) {
            if (!isCancelled()) {
                ResultEvent2 dialog = new ResultEvent2(activity);
                dialog.show();
                dialog.setOnDismissListener(new DismissDispatcher(this, 10));
            }
            return;
        }
        activity.updateView();
    }
}
