/*
 * Shows the chosen design's sizes as a single-choice list. When order is pressed, it fills the
 * product from the design and the chosen size and starts the background task that goes on with the
 * order. The list's click listener keeps the chosen row index in a field, and the order handler
 * reads that index. Row 0 is both checked and stored by default, so the two agree before any tap.
 */
package fenralix.app.xbanner;

import app.model.ProductItem;
import app.model.ProductPrintItem;
import app.upload.ProgressDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import androidx.datastore.preferences.protobuf.r0_2;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.id.PrintProductTask;

/**
 * X-banner options of the chosen design ("designInfo"): the size is chosen from the design's
 * sizes, which with the design is the product of the order (productInfo), then the layout is read
 * (PrintProductTask 20) and the photo picker opens.
 */
public class XbannerOptionSelectActivity extends FenralixBaseActivity implements View.OnClickListener {

    public DesignInfo designInfo;
    public ProductItem product = new ProductItem();
    public ProductPrintItem xbannerItem;
    public ProgressDialog progressDialog;
    public String[] sizeOptions = new String[0];
    public int selectedSizeIndex = 0;
    public String[] optionNames = new String[0];
    public int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_select);
        designInfo = (DesignInfo) getIntent().getSerializableExtra("designInfo");
        // Without a design the screen closes before any view is filled.
        if (designInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.product_select_title)).setText(designInfo.name);
        // The design's size text lists its sizes, separated by commas.
        sizeOptions = designInfo.size.split(",");
        ListView list = (ListView) findViewById(R.id.product_select_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, sizeOptions));
        // Row 0 is checked to match the default index 0, so ordering without touching the list
        // uses the first size.
        list.setItemChecked(0, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is kept; the size text is taken from the same array when
                // ordering.
                selectedSizeIndex = position;
            }
        });
        findViewById(R.id.product_select_back).setOnClickListener(this);
        findViewById(R.id.product_select_order).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.product_select_order) {
            // The chosen design in the chosen size is the product of the order, priced from the start information.
            product.code = product.productCode = product.templateCode = designInfo.code;
            product.name = designInfo.name;
            // The size text itself becomes the size code; with sizes "S,M" and row 1 chosen, the
            // code is M.
            product.sizeCode = sizeOptions[selectedSizeIndex];
            product.price = product.salePrice = r0_2.y(this, designInfo.code, 0);
            // The product is fully set before the task is started with this activity.
            new PrintProductTask(this, 20).execute(new Void[0]);
        } else {
            onBackPressed();
        }
    }
}
