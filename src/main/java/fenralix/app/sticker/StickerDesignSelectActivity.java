/*
 * Both selection paths start here: onCreate reads the "Product" extra and starts PhotoProcessTask
 * with the number 5 to fill designs, and showDesignList maps a tapped row back to its DesignInfo
 * for selectDesign. selectDesign sets all four type fields of a new StickerBook to the same
 * category. It then either hands the book to the update screen or builds the pages and calls
 * openPicker. The three static methods take the calling activity as a parameter, so other design
 * screens such as the Smarttok one reuse them unchanged.
 */
package fenralix.app.sticker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;

import app.content.PathConstants;
import app.model.SmarttokItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;
import fenralix.app.R;

/**
 * StickerDesignSelectActivity - 스티커 디자인 고르기 화면 (평이한 형태). 디자인은 PhotoProcessTask 5 가
 * 읽어 ShowDialogRunnable 로 목록을 띄우고, 고른 디자인으로 사진 고르기(StickerSelectImageActivity)로 간다
 * (레이아웃을 아직 받지 않았으면 디자인 업데이트를 거친다).
 */
public class StickerDesignSelectActivity extends FenralixBaseActivity {
    /** 상품 종류(Product), 읽은 디자인(DesignInfo)과 미리보기, 고른 옵션 */
    public int category;
    public ArrayList designs;
    public ArrayList thumbnails;
    public SmarttokItem selectedOption = new SmarttokItem("");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("스티커 디자인 선택");
        // A missing "Product" extra leaves category at 0.
        category = getIntent().getIntExtra("Product", 0);
        new PhotoProcessTask(this, 5).execute();
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }

    /** 읽은 디자인(DesignInfo)들을 목록으로 보이고, 고른 디자인으로 스티커(category)를 만든다 (스마트톡 디자인 고르기도 쓴다) */
    public static void showDesignList(final Activity activity, String title, final int category, final ArrayList designs) {
        // Names are filled in list order, so the dialog's row index "which" points straight back
        // into designs; every element must be a DesignInfo or the cast throws.
        String[] names = new String[designs.size()];
        for (int i = 0; i < designs.size(); i++) {
            names[i] = ((DesignInfo) designs.get(i)).name;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectDesign(activity, category, (DesignInfo) designs.get(which));
                    }
                })
                .create()
                .show();
    }

    /** 고른 디자인으로 스티커(category: 상품 종류)를 만들어 사진 고르기로 간다 */
    public static void selectDesign(Activity activity, int category, DesignInfo design) {
        StickerBook book = new StickerBook();
        book.productType = category;
        book.kind = category;
        book.stickerType = category; // the order, the cart sheet and the upload read the kind as stickerType
        book.bookType = category;
        book.designs.add(design);
        book.templateCodes.add(design.templateCode);
        // A design with pageCount 0 or less still gets one photo slot; pageCount 4 gives 4.
        book.photoCount = Math.max(1, design.pageCount);
        // 디자인 레이아웃(layouts 의 xml)은 스티커 레이아웃 폴더에 둔다; 아직 받지 않은 것이 있으면
        // 디자인 업데이트(StickerDesignUpdateActivity)가 받은 뒤 사진 고르기로 간다
        book.folder = PathConstants.STICKER_DIR + "layout/";
        // Returns at the first missing layout, so pages are never built for a book sent to the
        // update screen; a design with no layouts skips the loop and opens the picker at once.
        for (Object layout : design.layouts) {
            // The file is checked under the last path segment of the layout's xml value, the same
            // name the update screen uses, e.g. "a/b/l1.xml" checks folder + "l1.xml".
            if (!new File(book.folder + StickerDesignUpdateActivity.fileName(((BookLayout) layout).xml)).exists()) {
                Intent update = new Intent(activity, StickerDesignUpdateActivity.class);
                update.putExtra("Sticker", book);
                activity.startActivity(update);
                return;
            }
        }
        // Pages are created only when every layout file is already in the folder.
        book.pages = book.createPages(activity);
        openPicker(activity, book);
    }

    /** 디자인 레이아웃에서 읽은 쪽들과 스티커를 사진 고르기 화면(stickerPages)에 넘긴다 */
    public static void openPicker(Activity activity, StickerBook book) {
        // Pages travel in a static field rather than in the Intent, and stickerBook is cleared so
        // a book left there from an earlier pick is dropped.
        StickerSelectImageActivity.stickerPages = book.pages;
        StickerSelectImageActivity.stickerBook = null;
        Intent intent = new Intent(activity, StickerSelectImageActivity.class);
        intent.putExtra("Sticker", book);
        activity.startActivity(intent);
    }
}
