/*
 * Screen that fills a book's faces with photos and saves the book to the cart. onCreate reads the
 * book from the Intent, clears the shared selection and at once opens the photo selection screen,
 * asking for one photo per face. onActivityResult turns the selection into PhotoItem3 entries in
 * face order. The cart button saves on a worker thread and then moves to the cart.
 */
package fenralix.app.kidsgom;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import app.ixritra.db.CartStore;
import app.model.PhotoItem3;
import app.model.SelectedItem;
import fenralix.app.CartActivity;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.phonecase.PhoneCasePhotoSettingActivity;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import model.SelectionStore;

/**
 * 키즈북 사진 편집: 디자인 고르기가 넘긴 책("KidsBook")의 면(표지와 쪽들)마다 사진 하나를 사진 고르기에 묻고, 돌아오면
 * 면 순서로 책의 사진(PhotoItem3)으로 넣어 보인다. 담기를 누르면 책(KIDSBOOK, 상품 11)을 장바구니에 담고 장바구니로 간다.
 */
public class KidsBookPhotoEditActivity extends FenralixBaseActivity {
    /** 고른 편집 항목과 그 표시 */
    public final fenralix.app.ixritra.PhotoToolList.EditInfo editInfo = new fenralix.app.ixritra.PhotoToolList.EditInfo();
    public fenralix.app.ixritra.PhotoToolList adapter;
    /** 만드는 책 */
    public KidsBook book;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_make);
        book = (KidsBook) getIntent().getSerializableExtra("KidsBook");
        TextView title = (TextView) findViewById(R.id.goods_title);
        title.setText((book.kidsType == 1 ? "키즈북 하드 8x8 " : "키즈북 소프트 8x8 ") + book.pageCount + "P");
        adapter = new fenralix.app.ixritra.PhotoToolList(title);
        // The selection screen works on SelectionStore.selected, so it is cleared to start without
        // earlier picks.
        SelectionStore.selected.clear();
        Intent intent = new Intent(this, SelectMainDuplicationActivity.class);
        // One photo per face: pageCount pages plus the cover, e.g. 21 for a 20-page book.
        intent.putExtra("IMG_COUNT", book.pageCount + 1);
        intent.putExtra("CHANGE_PHOTO", false);
        startActivityForResult(intent, 10);
        findViewById(R.id.goods_cart).setOnClickListener(v -> {
            // Nothing is saved before photos have been chosen.
            if (book.photos.isEmpty()) {
                return;
            }
            // Disabling the button keeps a second tap from saving the book again while the thread
            // runs.
            v.setEnabled(false);
            new Thread(this::addToCart).start();
        });
    }

    /** 고르기가 돌아오면 면마다 고른 사진을 차례로 넣어 보인다 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 10 || resultCode != RESULT_OK) {
            return;
        }
        // The list is rebuilt each time, so a repeated selection replaces the earlier photos.
        book.photos.clear();
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i <= book.pageCount; i++) {
            PhotoItem3 photo = null;
            // When fewer photos were chosen than there are faces, the rest get null, keeping one
            // entry per face.
            if (i < SelectionStore.selected.size()) {
                PhotoFile file = new PhotoFile();
                file.path = PhoneCasePhotoSettingActivity.photoPath((SelectedItem) SelectionStore.selected.get(i));
                file.prepare();
                photo = new PhotoItem3();
                photo.path = file.path;
                String name = new File(file.path).getName();
                // The extension is cut at the last dot unless that dot is first: photo.jpg gives
                // photo, .jpg stays .jpg.
                photo.fileName = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
                photo.width = file.width;
                photo.height = file.height;
                photo.rotation = file.rotation;
            }
            book.photos.add(photo);
            paths.add(photo == null ? null : photo.path);
        }
        showSlotPhotos(paths, null);
    }

    /** 책을 장바구니에 담고 장바구니로 간다 */
    private void addToCart() {
        CartStore store = new CartStore(this);
        store.openDatabase();
        // The finally block closes the database even when saving throws.
        try {
            store.saveKidsBook(book);
        } finally {
            store.closeDatabase();
        }
        // Starting the cart and finishing must happen on the UI thread, since this method runs on
        // the worker thread.
        runOnUiThread(() -> {
            startActivity(new Intent(this, CartActivity.class));
            finish();
        });
    }
}
