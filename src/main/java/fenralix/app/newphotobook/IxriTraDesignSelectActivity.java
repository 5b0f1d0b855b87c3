/*
 * Gets a design for the product passed in the intent and builds a book from it for the photo
 * picker. If the product's design config file is missing, the update screen runs first (request
 * code 1), and the list is shown only when it returns RESULT_OK. After a design is picked, its
 * layout and background files are downloaded on a background task. openPicker then fills a new
 * book and its pages, hands them to the picker through static fields, and finishes. The design
 * list and the pages come from BookConfigLoader and createPages.
 */
package fenralix.app.newphotobook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import app.callback.DicaBookLayout;
import app.callback.LayoutSection;
import app.content.BookUtils;
import app.content.PathConstants;
import app.dialog.BookConfigLoader;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;
import helpers.FileDownloader;
import model.SelectionStore;

/**
 * 포토북 디자인 선택: 상품("Product")의 디자인 설정(ixritra_{상품}.xml, 아직 없으면 디자인 업데이트가 받는다)의
 * 디자인들을 목록으로 보이고, 고른 디자인의 면 레이아웃과 배경을 받아 면을 만든 뒤 사진 고르기
 * (IxriTraSelectImageActivity)로 간다.
 */
public class IxriTraDesignSelectActivity extends FenralixBaseActivity {
    /** 면 레이아웃(layout/)과 배경(background/)을 받는 곳 */
    public static final String S8_URL = "https://app100.ixritra.example//download/ixritra_s8/";

    public int product;
    public String productName;
    public ArrayList<DesignInfo> designs = new ArrayList<DesignInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("포토북 디자인 선택");
        // When the intent carries no "Product" extra, product 3 is used.
        product = getIntent().getIntExtra("Product", 3);
        productName = getIntent().getStringExtra("Product_Name");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        if (new File(PathConstants.CONFIG_DIR + "ixritra_" + product + ".xml").exists()) {
            showDesigns();
        } else {
            Intent update = new Intent(this, IxriTraDesignUpdateActivity.class);
            update.putExtra("Product", product);
            update.putExtra("Product_Name", productName);
            startActivityForResult(update, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update screen's result (request code 1) is handled; any other request code is
        // ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                showDesigns();
            } else {
                // A cancelled or failed update leaves no designs to show, so this screen closes
                // too.
                finish();
            }
        }
    }

    /** 설정의 디자인들을 목록으로 보인다 */
    public final void showDesigns() {
        designs = new BookConfigLoader(this, product).designs;
        String[] names = new String[designs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = designs.get(i).name;
        }
        // The which index matches designs because names was filled in the same order.
        new AlertDialog.Builder(this).setTitle("포토북 디자인 선택").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectDesign(designs.get(which));
            }
        }).create().show();
    }

    /** 고른 디자인의 면 레이아웃과 배경 중 없는 것을 받은 뒤 사진 고르기로 간다 */
    public final void selectDesign(final DesignInfo design) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (BackgroundItem item : design.items) {
                    // Entries with an empty name are skipped, and files already on the device are
                    // not downloaded again. The loop runs on the task's worker thread, so
                    // downloads don't block the UI.
                    if (item.layout.length() > 0 && !new File(PathConstants.LAYOUT_DIR + item.layout).exists()) {
                        FileDownloader.download(PathConstants.LAYOUT_DIR, item.layout, S8_URL + "layout/" + item.layout);
                    }
                    if (item.background.length() > 0 && !new File(PathConstants.BACKGROUND_DIR + item.background).exists()) {
                        FileDownloader.download(PathConstants.BACKGROUND_DIR, item.background, S8_URL + "background/" + item.background);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the UI thread after every item has been handled, so the
                // picker opens only after all downloads have been attempted.
                openPicker(design);
            }
        }.execute();
    }

    /** 디자인의 면들과 책을 사진 고르기에 넘긴다 (면 수는 커버와 프롤로그를 뺀 펼침면의 두 배, 고를 사진은 칸 수) */
    public final void openPicker(DesignInfo design) {
        IxriTra book = new IxriTra();
        // Every product field gets the same number; productType is the one the order sheet reads.
        book.product = book.productCode = book.bookType = book.productType = product; // the order sheet reads productType
        book.configCode = BookUtils.getProductCode(product);
        // All four fields point to the same DesignInfo object, not to copies.
        book.design = book.dicaBook = book.pageData = book.bookInfo = design;
        book.designCode = book.themeCode = design.code;
        book.designName = design.name;
        Vector<IxriTraPage> pages = book.createPages(true);
        // pageCount leaves out two pages and doubles the rest. For example, 12 pages from
        // createPages give (12 - 2) * 2 = 20.
        book.pageCount = (pages.size() - 2) * 2;
        DicaBookLayout layout = new DicaBookLayout(design.code);
        LayoutSection backgrounds = layout.addSection("background");
        for (IxriTraPage page : pages) {
            // requiredPhotos is the total of every page's photo frames. For pages with 1, 4 and 3
            // frames it comes to 8.
            book.requiredPhotos += page.frames.size();
            backgrounds.addSlot(page.backgroundName, page.backgroundName);
        }
        // The picker reads the book and pages from these static fields, so they must be set before
        // startActivity.
        IxriTraSelectImageActivity.currentIxriTra = book;
        IxriTraSelectImageActivity.pageList = pages;
        // Clears any selection left over from an earlier book so the picker starts empty.
        SelectionStore.selectedItems.clear();
        Intent intent = new Intent(this, IxriTraSelectImageActivity.class);
        intent.putExtra("Product_Name", productName);
        intent.putExtra("Layout", layout);
        startActivity(intent);
        // Finishing takes this screen off the back stack once the picker has been started.
        finish();
    }
}
