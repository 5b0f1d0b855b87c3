/*
 * AsyncTask that renders one page-layout thumbnail for the page dialog off the UI thread, sets it
 * on the given view, and then reports the layout number to the dialog's progress handler.
 */
package task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import fenralix.app.ixritra.IxriTraPageDialog;

/**
 * 페이지 디자인 고르기 창의 속지 배치 그림 하나를 뒤에서 그려 넣고, 다 되면 창의 진행 표시에
 * 배치 번호를 알린다.
 */
public final class PageThumbTask extends AsyncTask<Void, Void, Bitmap> {

    public final IxriTraPageDialog dialog;
    public final ImageView view;
    public final int layoutNo;

    public PageThumbTask(IxriTraPageDialog dialog, ImageView view, int layoutNo) {
        this.dialog = dialog;
        this.view = view;
        this.layoutNo = layoutNo;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // renderPage runs on a background thread.
        return dialog.renderPage(layoutNo);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result leaves the view's current image in place, but the progress message is
        // still sent.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        // The message's what field carries layoutNo.
        dialog.progressHandler.sendEmptyMessage(layoutNo);
    }
}
