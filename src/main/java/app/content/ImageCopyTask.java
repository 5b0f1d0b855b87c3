package app.content;

import android.os.AsyncTask;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.CartActivityHolder;

/**
 * ImageCopyTask - 장바구니의 사진 상품(item)을 copies 개 더 담는다: 같은 주문 값으로 새 줄을 store 에 넣고, 그 줄의 기록과 사진도 옮겨 적는다.
 * 끝나면 callback 의 장바구니 화면이 진행 창을 닫고 장바구니를 다시 읽는다.
 */
public final class ImageCopyTask extends AsyncTask<Void, Void, Integer> {
    public CartActivityHolder callback;
    public int copies;
    public PrintItem item;
    public CartStore store;

    @Override
    protected Integer doInBackground(Void... params) {
        int added = 0;
        store.open();
        try {
            for (int i = 0; i < copies; i++) {
                PrintItem copy = new PrintItem(item);
                copy.clearTexts(); // a copy is uploaded to a basket of its own
                store.copyRecords(item.itemId, store.insertItem(copy, false, null));
                added++;
            }
        } finally {
            store.close();
        }
        return added;
    }

    @Override
    protected void onPostExecute(Integer added) {
        CartActivity activity = callback.activity;
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.reloadCartFromServer();
    }
}
