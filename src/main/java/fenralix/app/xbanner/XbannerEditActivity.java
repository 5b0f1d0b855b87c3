/*
 * Opens with the product passed by the photo picker, starts a background render of the preview,
 * and puts the result in the cart when the cart button is pressed. Both tasks receive this
 * activity. Its public fields are set before the first task starts: the product, its photo files,
 * the cart index, the loading dialog and the preview image.
 */
package fenralix.app.xbanner;

import app.model.PrintItem;
import app.model.ProductPrintItem;
import app.upload.PopupDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;

/**
 * X-banner edit screen (from the photo picker, "Xbanner"): shows the banner rendered with the
 * chosen photos (PhotoProcessTask 12) and puts it in the cart (PhotoProcessTask 11).
 */
public class XbannerEditActivity extends FenralixBaseActivity implements View.OnClickListener {

    /** The cart entry when the banner is edited again from the cart. */
    public static PrintItem cartItem;
    public ProductPrintItem product;
    public ArrayList photoFiles = new ArrayList();
    /**
     * Stays 0 for a new banner and takes the cart entry's item id when the static cart entry is
     * present.
     */
    public long cartIdx = 0L;
    public Dialog loadingDialog;
    public ImageView previewImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_edit);
        product = (ProductPrintItem) getIntent().getSerializableExtra("Xbanner");
        // Without the product extra the screen closes at once, before any view or task is set up.
        if (product == null) {
            finish();
            return;
        }
        if (cartItem != null) {
            cartIdx = cartItem.itemId;
        }
        // This is the product's own list object, not a copy, so a change made through either field
        // is seen by both.
        photoFiles = product.files;
        ((TextView) findViewById(R.id.single_edit_title)).setText("X배너");
        previewImage = (ImageView) findViewById(R.id.single_edit_preview);
        findViewById(R.id.single_edit_back).setOnClickListener(this);
        findViewById(R.id.single_edit_cart).setOnClickListener(this);
        loadingDialog = new PopupDialog(this);
        new PhotoProcessTask(this, 12).execute(new Void[0]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.single_edit_cart) {
            new PhotoProcessTask(this, 11).execute(new Void[0]);
        } else {
            onBackPressed();
        }
    }
}
