/*
 * Shows one tumbler design with its title and placeholder images, taken from the "designInfo" and
 * "product" intent extras. If either extra is missing the screen closes at once. The size code
 * becomes the option value, and an empty description stands in for a null one. Each tap on "next"
 * runs PrintProductTask kind 18 with this activity.
 */
package fenralix.app.tumbler;

import app.model.ProductItem;
import app.model.ProductStickerItem;
import app.upload.ProgressDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.id.PrintProductTask;

/**
 * Tumbler design detail: the design ("designInfo") and its product ("product") with title, price,
 * option and images; "다음" reads the design's layout (PrintProductTask 18) and opens the photo
 * picker.
 */
public class TumblerDesignDetailActivity extends FenralixBaseActivity implements View.OnClickListener {

    /** Source of the preview images (0 the device). */
    public static int instagramSourceType = 0;
    public DesignInfo designInfo;
    public ProductItem product;
    public ProductStickerItem tumblerItem;
    public ProgressDialog progressDialog;
    public String title = "";
    public String subtitle = "";
    public String optionName = "";
    public String optionValue = "";
    public String description = "";
    public final ArrayList imageUrls = new ArrayList<String>();
    public final int[] imageViewIds = {R.id.tumbler_detail_image1, R.id.tumbler_detail_image2, R.id.tumbler_detail_image3};
    public final int placeholderImage = R.drawable.tumbler_detail_placeholder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tumbler_design_detail);
        designInfo = (DesignInfo) getIntent().getSerializableExtra("designInfo");
        product = (ProductItem) getIntent().getSerializableExtra("product");
        // Both extras are required. Without them the activity finishes before any view is bound,
        // and the method returns so nothing below runs.
        if (designInfo == null || product == null) {
            finish();
            return;
        }
        title = designInfo.name;
        subtitle = designInfo.subtitle;
        optionName = "사이즈";
        // The option row is always labelled as size, with the product's sizeCode as its value.
        optionValue = product.sizeCode;
        description = product.desc == null ? "" : product.desc;
        // Only a non-null, non-empty product image is added, so imageUrls ends up with zero or one
        // entry.
        if (product.img != null && !product.img.equals("")) {
            imageUrls.add(product.img);
        }
        // All three detail image views get the placeholder. No entry of imageUrls is loaded into
        // them here.
        for (int id : imageViewIds) {
            ((ImageView) findViewById(id)).setImageResource(placeholderImage);
        }
        ((TextView) findViewById(R.id.tumbler_detail_title)).setText(title);
        findViewById(R.id.tumbler_detail_next).setOnClickListener(this);
        // The progress dialog is created here but not shown.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap starts a new task, so repeated taps run kind 18 again each time.
        new PrintProductTask(this, 18).execute(new Void[0]);
    }
}
