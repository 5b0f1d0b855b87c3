/*
 * Shows the tumbler built from the chosen photos and adds it to the cart. The product comes from
 * the "tumbler" intent extra, and the screen closes if that extra is absent. A non-null static
 * cartItem marks an edit that started from the cart and supplies its cart index. On open it runs
 * PhotoProcessTask kind 9. The cart button sets dbChanged and runs kind 8, and any other click
 * goes back.
 */
package fenralix.app.tumbler;

import app.model.PrintItem;
import app.model.ProductStickerItem;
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
 * Tumbler edit screen (from the photo picker, "tumbler"): shows the tumbler rendered with the chosen
 * photos (PhotoProcessTask 9) and puts it in the cart (PhotoProcessTask 8).
 */
public class TumblerEditActivity extends FenralixBaseActivity implements View.OnClickListener {

    /** The cart entry when the tumbler is edited again from the cart. */
    public static PrintItem cartItem;
    /**
     * Static, so the last opened tumbler stays reachable from other classes after this screen is
     * gone.
     */
    public static ProductStickerItem product;
    public ArrayList photoFiles = new ArrayList();
    public long cartIdx = 0L;
    public boolean fromCart = false;
    public boolean dbChanged = false;
    public Dialog previewDialog;
    public ImageView previewImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_edit);
        product = (ProductStickerItem) getIntent().getSerializableExtra("tumbler");
        if (product == null) {
            finish();
            return;
        }
        // fromCart depends only on whether the static cartItem is non-null when the screen opens.
        fromCart = cartItem != null;
        if (fromCart) {
            cartIdx = cartItem.itemId;
        }
        // photoFiles refers to the same list as product.files, so changes through either one are
        // visible in both.
        photoFiles = product.files;
        ((TextView) findViewById(R.id.single_edit_title)).setText("텀블러");
        previewImage = (ImageView) findViewById(R.id.single_edit_preview);
        findViewById(R.id.single_edit_back).setOnClickListener(this);
        findViewById(R.id.single_edit_cart).setOnClickListener(this);
        previewDialog = new PopupDialog(this);
        new PhotoProcessTask(this, 9).execute(new Void[0]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.single_edit_cart) {
            // dbChanged is set before the cart task starts.
            dbChanged = true;
            new PhotoProcessTask(this, 8).execute(new Void[0]);
        } else {
            // Every click other than the cart button, including single_edit_back, goes back.
            onBackPressed();
        }
    }
}
