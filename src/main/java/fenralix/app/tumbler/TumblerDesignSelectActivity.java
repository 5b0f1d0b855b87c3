/*
 * Screen for choosing a tumbler design. It starts with a loading message and "next" hidden, then
 * runs PhotoProcessTask kind 7. ShowDialogRunnable reads designGroups and designs to list the
 * choices. selectDesign turns the chosen design into a ProductItem, priced through
 * PathUtils.getPrice, before running PrintProductTask kind 19.
 */
package fenralix.app.tumbler;

import app.model.ProductStickerItem;
import app.upload.ProgressDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import app.model.ProductItem;
import paths.PathUtils;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.id.PrintProductTask;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;

/**
 * Tumbler design choice (from the home screen, "selected_category"): the designs are loaded and
 * grouped by size (PhotoProcessTask 7), the list is shown (ShowDialogRunnable), and the chosen
 * design's layout is read (PrintProductTask 19) before the photo picker opens.
 */
public class TumblerDesignSelectActivity extends FenralixBaseActivity {

    /**
     * designs is the full list of designs, and the dialog falls back to it when selectedCategory
     * does not name a group.
     */
    public ArrayList designs = new ArrayList();
    /**
     * Each entry is itself a list of DesignInfo for one group, indexed by selectedCategory.
     */
    public final ArrayList designGroups = new ArrayList();
    public ArrayList categories = new ArrayList();
    public int selectedCategory;
    public DesignInfo designInfo;
    public ProductStickerItem tumblerItem;
    public ProductItem product;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        // Defaults to 0 when the intent has no "selected_category".
        selectedCategory = getIntent().getIntExtra("selected_category", 0);
        ((TextView) findViewById(R.id.plain_info)).setText("텀블러 디자인을 불러오는 중입니다.");
        // The choice is made from a dialog, so the plain "next" button is not used on this screen.
        findViewById(R.id.plain_next).setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        new PhotoProcessTask(this, 7).execute(new Void[0]);
    }

    /** Reads the chosen design's layout and goes on to the photos; the design in its size is the product of the order. */
    public final void selectDesign(DesignInfo design) {
        designInfo = design;
        product = new ProductItem();
        // The design code is copied to code, productCode and templateCode alike, so all three
        // refer to the same design.
        product.code = product.productCode = product.templateCode = design.code;
        product.name = design.name;
        product.sizeCode = design.size;
        // A single looked-up price for this code is used as both the list price and the sale
        // price.
        product.price = product.salePrice = PathUtils.getPrice(this, design.code);
        new PrintProductTask(this, 19).execute(new Void[0]);
    }
}
