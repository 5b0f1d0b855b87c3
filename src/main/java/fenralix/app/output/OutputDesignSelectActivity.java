/*
 * Lists the designs of one output kind and turns a pick into a new order. onCreate puts the kind
 * in an OutputItem, then shows the list at once; if the list file is absent, it first starts
 * OutputDesignUpdateActivity with request code 1. A click downloads every layout xml of the design
 * on a background thread and records each local path in output.pages. Back on the UI thread,
 * openPicker fills the order's design fields and counts, hands the parsed pages to the picker
 * through a static field, and finishes this screen.
 */
package fenralix.app.output;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import androidx.datastore.preferences.protobuf.r0_2;
import app.callback.DicaBookLayout;
import app.callback.LayoutSection;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignInfo;

/**
 * Design choice of an output product (started with "Product", the output kind): lists the designs of the kind's
 * design list (CONFIG_DIR/output_{kind}.xml, which OutputDesignUpdateActivity fetches first when it is not on the
 * device). A pick fetches the design's page layouts and goes on to the photo picker with a new order of that kind and
 * design; the pages of the picker (OutputSelectDuplicationImageActivity.pageList) are the design's pages.
 */
public class OutputDesignSelectActivity extends FenralixBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The output kind from "Product", or defaultProduct() without it; it also names the design
     * list file.
     */
    public int productId;
    public OutputItem output;
    /**
     * DesignInfo entries in list order, so a clicked row position indexes straight into it;
     * showDesigns replaces it each time it runs.
     */
    public ArrayList designs = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_select);
        productId = getIntent().getIntExtra("Product", defaultProduct());
        output = new OutputItem();
        // The same kind is copied into all four kind fields of the order.
        output.productId = productId;
        output.productType = productId;
        output.outputType = productId;
        output.type = productId;
        ((TextView) findViewById(R.id.product_select_title)).setText(BookUtils.getPrintCategory(productId));
        ((ListView) findViewById(R.id.product_select_list)).setOnItemClickListener(this);
        // The layout's order button is hidden here, so picking a row is the only way forward.
        findViewById(R.id.product_select_order).setVisibility(View.GONE);
        findViewById(R.id.product_select_back).setOnClickListener(v -> onBackPressed());
        if (new File(designListPath()).exists()) {
            showDesigns();
        } else {
            startActivityForResult(new Intent(this, OutputDesignUpdateActivity.class).putExtra("Product", productId), 1);
        }
    }

    /** The output kind used when the screen is opened without "Product". */
    public int defaultProduct() {
        // Subclasses override this; the design ID screen returns 22.
        return 0;
    }

    /** Where the design update (DesignLoadTask 6) puts the kind's design list. */
    public final String designListPath() {
        // With productId 22 this is CONFIG_DIR + "output_22.xml".
        return PathConstants.CONFIG_DIR + "output_" + productId + ".xml";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update screen's result matters; any result other than RESULT_OK closes this
        // screen, since there is no list to show.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                showDesigns();
            } else {
                finish();
            }
        }
    }

    public final void showDesigns() {
        designs = r0_2.readDesigns(designListPath());
        // names gets one entry per design in the same order, so adapter positions stay aligned
        // with designs.
        ArrayList<String> names = new ArrayList<>();
        for (Object design : designs) {
            names.add(((DesignInfo) design).name);
        }
        ((ListView) findViewById(R.id.product_select_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final DesignInfo design = (DesignInfo) designs.get(position);
        // Downloads run off the UI thread, and the UI is touched again only through runOnUiThread.
        new Thread(() -> {
            final Vector pages = new Vector();
            for (Object layout : design.layouts) {
                String url = ((BookLayout) layout).xml;
                // Each layout is saved under ROOT_DIR/output/ using the last path segment of its
                // url; a url ending in /a/p1.xml goes to ROOT_DIR + "output/p1.xml".
                String path = PathConstants.ROOT_DIR + "output/" + url.substring(url.lastIndexOf('/') + 1);
                // Creates the output directory if needed so the download can write the file.
                new File(path).getParentFile().mkdirs();
                ImageUtils.download(url, path);
                // Each path goes into output.pages and, parsed as an OutputPage, into pages, both
                // in the design's layout order.
                output.pages.add(path);
                pages.add(new OutputPage(path));
            }
            runOnUiThread(() -> openPicker(design, pages));
        }).start();
    }

    /**
     * The picker with the order of the chosen design: its pages and as many photos as their slots, and the design's
     * layout ("Layout": a background a page, named by its page file, in one section).
     */
    public final void openPicker(DesignInfo design, Vector pages) {
        design.designId = design.code;
        DicaBookLayout layout = new DicaBookLayout(design.name);
        LayoutSection section = layout.addSection("background");
        // Each file in output.pages becomes a BackgroundItem, replacing the design's earlier
        // backgrounds, and also a slot of the single "background" section, keyed by its file name.
        design.backgrounds.clear();
        for (Object path : output.pages) {
            String file = new File((String) path).getName();
            BackgroundItem background = new BackgroundItem(file);
            background.layoutKey = file;
            design.backgrounds.add(background);
            section.addSlot(file, (String) path);
        }
        output.design = design;
        output.designInfo = design;
        output.designCode = design.code;
        output.productCode = output.url = design.code; // the product and its price code (design ID: did3x4)
        output.sizeCode = design.size;
        output.pageCount = pages.size();
        // photoCount is the sum of slots over all pages: two pages with 2 and 3 image elements
        // give 5, and a page whose xml failed to parse adds 0.
        output.photoCount = 0;
        for (Object page : pages) {
            output.photoCount += ((OutputPage) page).slots.size();
        }
        // Static handoff: the picker and OutputItem.getPages(true) read this Vector instead of
        // parsing the files again.
        OutputSelectDuplicationImageActivity.pageList = pages;
        Intent intent = new Intent(this, OutputSelectDuplicationImageActivity.class);
        intent.putExtra("Output", output);
        intent.putExtra("Layout", layout);
        startActivity(intent);
        // This screen finishes, so going back from the picker skips it; the zero transition turns
        // off the animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
