/*
 * Runs one of two mask editor jobs chosen by kind, showing progress in onPreExecute and dismissing
 * it in onPostExecute. Kind 0 loads the layout and photo info in the background, then places the
 * slots and starts photo loading on the UI thread. Kind 1 captures the picture on the UI thread
 * and saves the order to the cart store. It then writes the picture to two paths and opens the
 * cart.
 */
package mask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.instagram.LoadPhotosTask;
import app.ixritra.db.CartStore;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.mask.MaskEditActivity;

/**
 * MaskTask - 마스크 편집 화면의 일. 0: 레이아웃과 사진을 준비해 사진틀을 놓는다. 1: 주문을 장바구니에
 * 저장하고, 만든 마스크의 그림을 주문서가 읽는 자리와 업로드가 읽는 자리에 두고 장바구니로 간다.
 */
public final class MaskTask extends AsyncTask<Void, Void, Long> {
    public final MaskEditActivity activity;
    public final int kind;
    private Bitmap picture;

    public MaskTask(MaskEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress();
        if (kind == 1) {
            // The view is drawn here rather than in doInBackground because views are drawn on the
            // UI thread; the picture stays null when the view has no size yet.
            picture = MaskPreviewTask.draw(activity);
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        if (kind == 0) {
            // An existing shared document is reused; a new one is built only when it is null, as
            // after a confirmed cancel in MaskDismissListener.
            if (MaskEditActivity.maskDocument == null) {
                MaskEditActivity.maskDocument = activity.maskInfo.buildDocument();
            }
            activity.loadPhotoInfo();
            return 0L;
        }
        CartStore store = new CartStore(activity);
        // saveMask is given the activity's current cart item id and returns the id that names both
        // image files; the store is closed before any image is written.
        long cartIdx = store.saveMask(activity.cartItemId, activity.maskInfo);
        store.close();
        // With no picture the order is still saved, but no image file is written.
        if (picture != null) {
            ImageUtils.saveBitmap(picture, BookUtils.getMaskImage(cartIdx));
            ImageUtils.saveBitmap(picture, BookUtils.getSavedPath(cartIdx));
        }
        return cartIdx;
    }

    @Override
    protected void onPostExecute(Long result) {
        activity.dismissProgress();
        if (kind == 0) {
            activity.maskContainer = (RelativeLayout) activity.findViewById(R.id.mask_content_layout);
            activity.layoutPhotos();
            new LoadPhotosTask(activity, 10).execute();
            return;
        }
        // The returned cart id is stored on the activity before the cart screen opens.
        activity.cartItemId = result;
        Toast.makeText(activity, "장바구니에 담았습니다.", Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, CartActivity.class));
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
