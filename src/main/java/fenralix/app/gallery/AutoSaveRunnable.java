/*
 * Saves the current selection on a background thread. It reads the auto-save switch from the app
 * preferences; if the switch is on or has never been set, it opens a CartHolder, stores
 * SelectionStore.selectedItems under the activity's product type, and closes the holder again.
 */
package fenralix.app.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import model.SelectionStore;
import storage.CartHolder;

/**
 * 갤러리 화면으로 돌아올 때 지금 고른 사진을 상품 종류별로 저장해 둔다 (설정 "edit_auto_save_check" 가 켜져 있을 때,
 * 기본은 켜짐). 저장한 선택은 다음에 갤러리를 열 때 다시 고를지 묻는 데 쓰인다.
 */
public final class AutoSaveRunnable extends AsyncTask<Void, Void, Void> {

    public final Context context;
    public final GalleryActivity activity;

    public AutoSaveRunnable(Context context, GalleryActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SharedPreferences preferences = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
        if (preferences.getBoolean("edit_auto_save_check", true)) {
            CartHolder guestCart = new CartHolder((Object) activity, 5);
            // The holder must be opened before saveSelections and closed after it. A new holder is
            // created on each run, so none is kept between saves.
            guestCart.open();
            guestCart.saveSelections(SelectionStore.selectedItems, activity.productType);
            guestCart.close();
        }
        return null;
    }
}
