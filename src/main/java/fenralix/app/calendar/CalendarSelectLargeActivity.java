/*
 * Builds an old-style desk calendar on one screen. onCreate sets up a BookInfo for kind 11 or 33
 * with twelve months and opens the photo picker at once. The picker's result replaces the whole
 * calendar object, and showMonths redraws one row per chosen photo. addToCart refuses until every
 * month has a photo, then saves a thumbnail, stores the calendar with a cart row, and moves to the
 * cart while closing this screen.
 */
package fenralix.app.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.BookInfo;
import app.model.PhotoItem3;
import app.model.PrintItem;
import app.upload.MessageDialog3;
import fenralix.app.CartActivity;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 예전 달력(탁상용 스탠다드 11, 미니 33; new_make 1 이 미니) 만들기 (평이한 형태): 열두 달의 사진을 사진 고르기
 * (CalPhotoSelectMainActivity, CALENDAR 와 NEW_MAKE)에서 받아 달마다 보이고, "장바구니 담기"는 달력을 BOOK 기록과
 * 장바구니 줄(종류 4)로 담고 장바구니를 연다.
 */
public class CalendarSelectLargeActivity extends FenralixBaseActivity {
    public static final int REQUEST_PHOTOS = 1;

    /** 만드는 달력: 종류(11, 33), 달 수와 고를 사진 수(12), 고른 사진(PhotoItem3) */
    public BookInfo calendar = new BookInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_select_large);
        setTitle("달력 사진 선택");
        // new_make 1 selects the mini calendar (33); anything else, including no extra, gives the
        // standard one (11).
        int kind = getIntent().getIntExtra("new_make", 0) == 1 ? 33 : 11;
        // The creation time is the calendar id, and the id also names the thumbnail file saved in
        // addToCart.
        calendar.id = System.currentTimeMillis();
        // One kind code fills all three type fields, and addToCart reads frameType to pick the
        // price.
        calendar.type = calendar.bookType = calendar.frameType = kind;
        calendar.count = calendar.pageCount = 12;
        calendar.titleText = kind == 33 ? "탁상용 미니 달력" : "탁상용 스탠다드 달력";
        calendar.sizeText = kind == 33 ? "4x5" : "8x6";
        findViewById(R.id.calendar_pick_photos).setOnClickListener(v -> pickPhotos());
        findViewById(R.id.plain_next).setOnClickListener(v -> addToCart());
        showMonths();
        // The picker opens right away, after the empty month list has been drawn.
        pickPhotos();
    }

    /** 열두 장을 고르는 사진 고르기를 연다 (결과는 사진을 넣은 달력) */
    public final void pickPhotos() {
        Intent intent = new Intent(this, CalPhotoSelectMainActivity.class);
        intent.putExtra("CALENDAR", calendar);
        intent.putExtra("NEW_MAKE", true);
        startActivityForResult(intent, REQUEST_PHOTOS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTOS && resultCode == RESULT_OK && data != null) {
            // The returned calendar replaces this object entirely, so its photos are the ones
            // shown and later saved.
            calendar = (BookInfo) data.getSerializableExtra("CALENDAR");
            showMonths();
        }
    }

    /** 달마다 고른 사진을 보인다 */
    public final void showMonths() {
        ((TextView) findViewById(R.id.plain_info)).setText(calendar.titleText + " (" + calendar.sizeText + ")\n사진 "
                + calendar.photos.size() + " / " + calendar.count + "장");
        LinearLayout list = (LinearLayout) findViewById(R.id.calendar_month_list);
        list.removeAllViews();
        // 72dp is converted to pixels once and used as both the width and height of every
        // thumbnail.
        int size = ImageUtils.dpToPx(this, 72);
        for (int i = 0; i < calendar.photos.size(); i++) {
            PhotoItem3 photo = (PhotoItem3) calendar.photos.get(i);
            LinearLayout row = new LinearLayout(this);
            ImageView image = new ImageView(this);
            image.setImageBitmap(ImageUtils.decodeScaledBitmap(size, photo.rotation, photo.path));
            row.addView(image, size, size);
            TextView month = new TextView(this);
            // Month numbers follow list order, so the first photo is January.
            month.setText((i + 1) + "월  " + ImageUtils.getFileName(photo.path));
            row.addView(month);
            list.addView(row);
        }
    }

    /** 열두 달을 다 채운 달력을 장바구니에 담고 장바구니를 연다 */
    public final void addToCart() {
        // For example, 11 photos out of 12 shows the message, and nothing is saved.
        if (calendar.photos.size() < calendar.count) {
            new MessageDialog3(this, "사진을 선택해 주십시오.", 1).show();
            return;
        }
        PrintItem item = new PrintItem();
        item.modelName = calendar.titleText;
        // A mini calendar is priced with code 33, and a standard one with code 21 rather than its
        // kind 11.
        item.flags = BookUtils.getPrice(calendar.frameType == 33 ? 33 : 21, 0, this);
        item.copies = item.sheetType = 1;
        item.imageCount = calendar.photos.size();
        PhotoItem3 first = (PhotoItem3) calendar.photos.get(0); // the cart's and the order sheet's picture: January's photo
        // The thumbnail is decoded at 512 and written as <id>.png under thumbDir before the cart
        // row is stored.
        ImageUtils.saveBitmap(ImageUtils.decodeScaledBitmap(512, first.rotation, first.path), PathConstants.thumbDir + calendar.id + ".png");
        CartStore store = new CartStore(this);
        store.open();
        store.saveOldCalendar(calendar, item);
        store.close();
        startActivity(new Intent(this, CartActivity.class));
        // finish with overridePendingTransition(0, 0) removes this screen without an animation, so
        // going back from the cart does not return here.
        finish();
        overridePendingTransition(0, 0);
    }
}
