/*
 * Receives a finished book through the "InstagramBook" extra, shows a one-line summary of it and
 * starts cover drawing through layoutHandler. The add-to-cart click disables its button and moves
 * saving and thumbnail rendering onto a worker thread. It comes back to the main thread only to
 * open the cart and close this screen.
 */
package fenralix.app.instagrambook;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.ixritra.db.CartStore;
import fenralix.app.CartActivity;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;

/**
 * 인스타그램 북 표지. 테마 선택이 만든 책("InstagramBook": 테마, 표지, 속지마다 사진 한 장)의 제목과, 표지 자리가 높이를
 * 가지면 InstagramCoverLoadTask 가 그린 표지를 보인다 (ActivityMessageHandler 19). 담기를 누르면 책(INSTABOOK, 상품 8)을
 * 장바구니에 담고 장바구니 줄이 보이는 표지 그림을 남긴 뒤 장바구니로 간다.
 */
public class InstagramBookCoverActivity extends FenralixBaseActivity {
    /** 만드는 인스타그램 북 */
    public InstagramBook book = new InstagramBook();
    /** 표지 그림 자리 */
    public ImageView coverView;
    /** 표지 자리의 높이가 잡히면 그 높이로 고정하고 표지를 그리게 하는 처리기 */
    public final ActivityMessageHandler layoutHandler = new ActivityMessageHandler(this, 19);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_book_cover);
        setTitle("인스타그램 북 표지");
        InstagramBook extra = (InstagramBook) getIntent().getSerializableExtra("InstagramBook");
        // Without the extra the empty default book stays in place. The summary always says 8x6,
        // and any coverType other than 1 reads as soft cover; for example title "Trip", coverType
        // 2 and pageCount 20 show "Trip 8x6 소프트커버 20P".
        if (extra != null) {
            book = extra;
        }
        ((TextView) findViewById(R.id.plain_info)).setText(book.title + " 8x6 " + (book.coverType == 1 ? "하드커버 " : "소프트커버 ")
                + book.pageCount + "P");
        coverView = (ImageView) findViewById(R.id.cover_view);
        // Sent only after coverView is assigned, because the handler works on that view.
        layoutHandler.sendEmptyMessage(0);
        findViewById(R.id.goods_cart).setOnClickListener(v -> {
            // Disabling first stops a second tap from starting another save of the same book id.
            v.setEnabled(false);
            new Thread(this::addToCart).start();
        });
    }

    /** 책을 장바구니에 담고, 장바구니 줄의 표지 그림(책 번호.png)을 남기고 장바구니로 간다 */
    private void addToCart() {
        CartStore store = new CartStore(this);
        store.openDatabase();
        // The database is closed even if the save throws; the exception still ends the worker
        // thread, so the thumbnail and navigation steps then do not run.
        try {
            store.saveInstagramBook(book);
        } finally {
            store.closeDatabase();
        }
        // The thumbnail is drawn again from face 0 with skipCover false, which is the cover, and
        // named after book.id, which the theme screen set equal to bookNo.
        ImageUtils.saveBitmap(BookUtils.renderInstaCover(this, book, book.getPages(false, true).get(0)),
                PathConstants.thumbDir + book.id + ".png");
        // Starting an activity and finishing must happen on the main thread, so this last step is
        // posted back.
        runOnUiThread(() -> {
            startActivity(new Intent(this, CartActivity.class));
            finish();
        });
    }
}
