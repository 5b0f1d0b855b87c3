/*
 * Lets the user pick the shape of the chosen photo button, then opens the single photo picker with
 * it. The "photoBtn" extra gives the button. Its product supplies the title and price, and its
 * shapeIndex gives the starting choice in options. Tapping the shape name opens ColorPickEvent,
 * whose dismissal is handled by DismissDispatcher kind 28. The next button writes selectedIndex
 * back into the button and hands the button on.
 */
package fenralix.app.photobtn;

import app.content.PathConstants;
import app.model.PhotoButtonTemplate;
import app.model.ProductItem;
import app.upload.ColorPickEvent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.newphotobook.DismissDispatcher;
import model.SelectionStore;

/**
 * Photo button option choice of the chosen design ("photoBtn"): the button shape (options, the
 * shape names) is chosen in a list (ColorPickEvent, DismissDispatcher 28 reprices it), then the
 * photo picker opens with the button in that shape.
 */
public class PhotoBtnOptionSelectActivity extends FenralixBaseActivity implements View.OnClickListener {

    public PhotoButtonTemplate button;
    public ProductItem info;
    /**
     * Shape names; selectedIndex and button.shapeIndex are indexes into this array.
     */
    public String[] options = PathConstants.buttonNames;
    public int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photobtn_option);
        button = (PhotoButtonTemplate) getIntent().getSerializableExtra("photoBtn");
        if (button == null) {
            finish();
            return;
        }
        info = button.product;
        // The screen starts on the shape the button already carries.
        selectedIndex = button.shapeIndex;
        ((TextView) findViewById(R.id.photobtn_option_title)).setText(info.name);
        ((TextView) findViewById(R.id.tv_COLOR_NAME)).setText(options[selectedIndex]);
        ((TextView) findViewById(R.id.txtPrice)).setText(new DecimalFormat("#,##0").format(info.price) + "원");
        findViewById(R.id.tv_COLOR_NAME).setOnClickListener(this);
        findViewById(R.id.photobtn_option_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, so any click other than the shape name counts as next.
        if (v.getId() == R.id.tv_COLOR_NAME) {
            ColorPickEvent pick = new ColorPickEvent(this, options, selectedIndex);
            pick.setOnDismissListener(new DismissDispatcher(this, 28));
            pick.show();
            return;
        }
        // The chosen shape with its price is the button of the order.
        button.shapeIndex = selectedIndex;
        // The picker starts with no leftover items from an earlier order.
        SelectionStore.items.clear();
        Intent intent = new Intent(this, SinglePageSelectImageActivity.class);
        intent.putExtra("product_name", "photobtn");
        // The picker gets the button under the lowercase key "photobtn", together with
        // product_name "photobtn".
        intent.putExtra("photobtn", button);
        startActivity(intent);
        // This screen closes, so going back from the picker skips it.
        finish();
    }
}
