/*
 * Runs the order screen for an ID photo print and, through the overridable productKind, for the
 * other print products. onCreate reads the cart id, product code, product info and two options
 * from the intent, then wires the buttons. It then either shows a two-step guide or loads the
 * product's layout in a background task. Photos reach selectedPhotos from the selection store or
 * from the picker and editor results, each sized to the first frame of printOrder, and each change
 * is redrawn through ActivityTask 23. Confirming saves the order when the photo count equals
 * requiredCount; otherwise it opens a confirm dialog.
 */
package fenralix.app.photoprint.id;

import android.content.Context;
import app.model.FrameInfo;
import app.model.FrameRect;
import app.model.PhotoGroup;
import app.model.PhotoOrder;
import app.model.PriceInfo;
import app.model.PrintItem;
import app.model.ProductItem;
import app.model.SelectedItem;
import model.SelectionStore;
import model.StickerPhoto;

import app.upload.ConfirmOrderDialog;
import app.upload.GuideDialog;
import app.upload.OptionDialog;
import app.upload.PopupDialog;

import app.content.BookUtils;
import app.content.GuideStepListener;
import app.content.ImageUtils;
import app.content.PathConstants;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import fileutils.CouponLookup;
import helpers.FileDownloader;
import fenralix.app.BaseActivity;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.newcalendar.newcalendar_s8.EditClickHandler;
import fenralix.app.newphotoframe.ActivityTask;
import fenralix.app.output.DialogCloseListener;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;

public class PhotoSettingActivity extends BaseActivity implements View.OnClickListener, GuideStepListener {

    public static PrintItem printItem;
    public RelativeLayout rootLayout;
    public GuideDialog guideDialog;
    public ImageView previewImage;
    public ProductItem photoInfo;
    public PhotoOrder printOrder;
    /**
     * 1 reads as glossy in the price label and any other value as matte; the option dialog sees
     * any value above 0 as on.
     */
    public int glossType = 1;
    /**
     * 1 adds correction to the price label; the option dialog sees any value above 0 as on.
     */
    public int correctionMode = 0;
    /**
     * Holds PhotoFile entries in slot order; confirmOrder compares its size with requiredCount.
     */
    public ArrayList selectedPhotos = new ArrayList();
    /**
     * Above 0 when this screen edits an existing cart entry, which sends back presses to the cart.
     */
    public long cartId = 0L;
    public int productCode = 0;
    public int unitPrice = 0;
    /**
     * The slot that a picker or editor result is written to, or -1 when none is chosen. A picker
     * result may also arrive with it equal to the list size, and is then appended.
     */
    public int selectedIndex = -1;
    public int requiredCount = 1;
    public float zoomLevel = 0.0F;
    public float zoomOffset = 0.0F;
    public boolean hasPendingChange = false;
    /**
     * Set once the confirm dialog has been shown; while it stays set, confirmOrder does nothing.
     */
    public boolean orderInProgress = false;
    public int pendingPosition = -1;
    public final EditClickHandler editClickHandler = new EditClickHandler(this, 9);

    /* The wallet, polaroid, square and partition print screens run on this screen too (their
       tasks cast to it): the frame preview, the loading popup and the cart values they use. */
    public RelativeLayout contentLayout;
    public Dialog progressDialog;
    public float scale = 1.0F;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public int loadState = 0;
    public boolean isEdit = false;
    public String paper = "";
    public String coating = "";
    public int quantity = 1;
    public ArrayList options = new ArrayList();
    public boolean hasFrame = false;
    public String framePath;
    public FrameInfo frameInfo;

    /** Closes the loading popup of a product task. */
    public static void hideLoading(PhotoSettingActivity activity) {
        // Checking isShowing leaves a popup that is already closed alone, and the null check
        // covers a popup not yet created.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    /** A new order (not from the cart) starts from the photos picked before this screen. */
    public final void startNewEdit() {
        if (SelectionStore.items.size() >= 1) {
            rebuildSelectedPhotos();
        }
    }

    /**
     * Writes the option text and the unit price, and stores the price in unitPrice as a whole
     * number: the int cast drops fractions, so 4500.9 becomes 4500.
     */
    public static void updatePriceLabel(PhotoSettingActivity photoSettingActivity) {
        TextView tp = (TextView) photoSettingActivity.findViewById(R.id.textView_price_type);
        String type_str = (photoSettingActivity.glossType == 1) ? "유광" : "무광";
        String code_str = photoSettingActivity.correctionMode == 1 ? type_str + " / 보정" : type_str + " / 보정안함";
        DecimalFormat df = FileDownloader.applyFormat(tp, code_str, "#,##0");
        String code = photoSettingActivity.photoInfo.code;
        // A product with no code is priced as id_1, the same code used when the lookup throws.
        if (code == null) code = "id_1";
        PriceInfo info;
        try {
            info = CouponLookup.findPriceInfo(photoSettingActivity, code);
        } catch (Exception e) {
            // Fall back to the default product's price
            info = CouponLookup.findPriceInfo(photoSettingActivity, "id_1");
        }
        String domain = PathConstants.basePath;
        boolean installed = BookUtils.isInstalled(photoSettingActivity, "com.abyz.ezphoto");
        // Stays 0 when no price info is found, so both the label and unitPrice then show 0.
        double price = 0.0;
        if (info != null) {
            // A different price applies when the companion app is installed
            price = installed ? info.appPrice : info.webPrice;
        }
        photoSettingActivity.unitPrice = (int) price;
        TextView tvPrice = (TextView) photoSettingActivity.findViewById(R.id.text_price_value);
        tvPrice.setText(androidx.concurrent.futures.a_2.o(df, price, new StringBuilder(), "원"));
    }

    /**
     * Step 0 shows only the next button, with its left margin reset to 0. Any other step shows
     * both buttons 3 dp apart and relabels next as the close button.
     */
    @Override
    public final void onStepChanged(int step) {
        GuideDialog guide = this.guideDialog;
        guide.mode = step;
        if (step == 0) {
            ((ImageView) guide.findViewById(R.id.iv_step1)).setImageResource(R.drawable.step1_off);
            ((ImageView) guide.findViewById(R.id.iv_step2)).setImageResource(R.drawable.step2_on);
            ((TextView) guide.findViewById(R.id.btn_prev)).setVisibility(View.GONE);
            TextView btnNext = (TextView) guide.findViewById(R.id.btn_next);
            LinearLayout.LayoutParams nextParams = (LinearLayout.LayoutParams) btnNext.getLayoutParams();
            nextParams.leftMargin = 0;
            btnNext.setLayoutParams(nextParams);
            btnNext.setText("다음");
            return;
        }
        ((ImageView) guide.findViewById(R.id.iv_step1)).setImageResource(R.drawable.step2_on);
        ((ImageView) guide.findViewById(R.id.iv_step2)).setImageResource(R.drawable.step1_off);
        TextView btnPrev = (TextView) guide.findViewById(R.id.btn_prev);
        btnPrev.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams prevParams = (LinearLayout.LayoutParams) btnPrev.getLayoutParams();
        PhotoSettingActivity ctx = guide.owner;
        // Converts dp to pixels through the guide's owner activity, so the gap scales with screen
        // density.
        prevParams.rightMargin = ImageUtils.dpToPx(ctx, 3.0F);
        btnPrev.setLayoutParams(prevParams);
        TextView btnNext = (TextView) guide.findViewById(R.id.btn_next);
        LinearLayout.LayoutParams nextParams = (LinearLayout.LayoutParams) btnNext.getLayoutParams();
        nextParams.leftMargin = ImageUtils.dpToPx(ctx, 3.0F);
        btnNext.setLayoutParams(nextParams);
        btnNext.setText("닫기");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the order unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Editor result (request 10): replaces the photo in the chosen slot and redraws. A
            // missing extra changes nothing.
            case 10:
                PhotoFile resultPhoto = (PhotoFile) data.getSerializableExtra("key_param1");
                if (resultPhoto != null) {
                    // Relies on selectedIndex being a filled slot, which the edit button checks
                    // before launching the editor.
                    selectedPhotos.set(selectedIndex, resultPhoto);
                    new ActivityTask((java.lang.Object) this, 23).execute(new Void[0]);
                    return;
                }
                return;
            case 11:
                try {
                    PhotoFile resultFile = (PhotoFile) data.getSerializableExtra("SelFile");
                    if (resultFile != null) {
                        // Prepared and sized to the first frame, the same way
                        // rebuildSelectedPhotos builds each photo.
                        resultFile.prepare();
                        resultFile.setSize(((FrameRect) printOrder.frames.get(0)).width, ((FrameRect) printOrder.frames.get(0)).height);
                        // A new order has no photo yet in the slot: the pick fills it.
                        if (selectedIndex == selectedPhotos.size()) {
                            selectedPhotos.add(resultFile);
                        } else {
                            selectedPhotos.set(selectedIndex, resultFile);
                        }
                        new ActivityTask((java.lang.Object) this, 23).execute(new Void[0]);
                        return;
                    }
                    return;
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }
            // Request 12 rebuilds the whole list from the selection store, but only when it holds
            // at least one item.
            case 12:
                ArrayList items = SelectionStore.items;
                if (items != null && items.size() >= 1) {
                    rebuildSelectedPhotos();
                    new ActivityTask((java.lang.Object) this, 23).execute(new Void[0]);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onBackPressed() {
        // When editing a cart entry, back reopens the cart with no transition animation.
        if (cartId > 0) {
            startActivity(new Intent(this, CartActivity.class));
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        // Otherwise back returns to product selection with the same code and product info so that
        // screen can reopen on them.
        Intent intent2 = new Intent(this, ProductIDSelectActivity.class);
        intent2.putExtra("key_param1", true);
        intent2.putExtra("key_param2", productCode);
        intent2.putExtra("key_param3", photoInfo);
        startActivity(intent2);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the cart button and btn_add lead to confirmOrder.
        if (id == R.id.button_cart) {
            confirmOrder();
        } else if (id == R.id.button_service_back) {
            onBackPressed();
        } else if (id == R.id.btn_zoom_in) {
            // With one required photo the only slot is 0; with more, a slot must already be
            // chosen.
            if (requiredCount != 1) {
                int i = selectedIndex;
                if (i < 0 || i >= requiredCount) {
                    Toast.makeText(this, "사진을 선택해주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                selectedIndex = 0;
            }
            startPhotoSelection();
        } else if (id == R.id.btn_edit) {
            if (printOrder == null || selectedPhotos == null || selectedPhotos.size() < 1) {
                return;
            }
            if (requiredCount != 1) {
                int i = selectedIndex;
                // Editing also needs a photo in the slot, because the editor is handed
                // selectedPhotos.get(selectedIndex).
                if (i < 0 || i >= requiredCount || i >= selectedPhotos.size()) {
                    Toast.makeText(this, "사진을 선택해주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                selectedIndex = 0;
            }
            Intent intent = new Intent(this, PhotoEditActivity.class);
            intent.putExtra("key_param1", (Serializable) selectedPhotos.get(selectedIndex));
            // Request 10 brings the edited photo back in onActivityResult.
            startActivityForResult(intent, 10);
        } else if (id == R.id.btn_add) {
            confirmOrder();
        } else if (id == R.id.btn_edit_option) {
            // The dialog receives the correction and gloss states as booleans (on when above 0),
            // and the dismiss listener is given the dialog itself.
            boolean z = true;
            boolean canBeFalse = correctionMode > 0;
            if (glossType <= 0) {
                z = false;
            }
            Dialog dialog = new OptionDialog(this, canBeFalse, z);
            dialog.setOnDismissListener(new DialogCloseListener(5, this, dialog));
            dialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printview_id);
        this.rootLayout = (RelativeLayout) findViewById(R.id.input_page_root);
        // key_param1 is the cart id (0 for a new order), key_param2 the product code, key_param3
        // the product info, and key_param4/5 the gloss and correction options, with defaults 1 and
        // 0.
        this.cartId = getIntent().getLongExtra("key_param1", 0L);
        this.productCode = getIntent().getIntExtra("key_param2", 0);
        this.photoInfo = (ProductItem) getIntent().getSerializableExtra("key_param3");
        this.glossType = getIntent().getIntExtra("key_param4", 1);
        this.correctionMode = getIntent().getIntExtra("key_param5", 0);
        if (productKind() == 4) {
            // The partition screen sends its frame choice in these two places instead, and its two
            // option checks (second, first: as the square's key_param4/5) after them.
            this.hasFrame = getIntent().getBooleanExtra("key_param4", false);
            this.frameInfo = (FrameInfo) getIntent().getSerializableExtra("key_param5");
            this.glossType = getIntent().getIntExtra("key_param6", 1);
            this.correctionMode = getIntent().getIntExtra("key_param7", 0);
        }
        // Without product info nothing can be priced or loaded, so the screen closes before any
        // view is wired.
        if (this.photoInfo == null) {
            Toast.makeText(this, "잘못된 사진입니다.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.progressDialog = new PopupDialog(this);
        findViewById(R.id.button_service_back).setOnClickListener(this);
        findViewById(R.id.button_cart).setOnClickListener(this);
        this.previewImage = (ImageView) findViewById(R.id.previewArea);
        this.contentLayout = (RelativeLayout) findViewById(R.id.content_rl);
        findViewById(R.id.btn_zoom_in).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_edit_option).setOnClickListener(this);
        ((ImageView) findViewById(R.id.btn_edit_option)).setVisibility(View.VISIBLE);
        // The guide flag defaults to true, so the guide shows until false is stored; while it
        // shows, onCreate returns without calling loadOrder.
        if (getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("fenralix_id_guide", true)) {
            String guideId = this.photoInfo.code;
            GuideDialog d = new GuideDialog(this);
            d.mode = 0;
            d.owner = this;
            d.productCode = guideId;
            this.guideDialog = d;
            d.setOnDismissListener(new TextStyleDialog(this, 0));
            this.guideDialog.show();
            return;
        }
        loadOrder();
    }

    /** The product of this screen: 0 ID photo, 1 wallet, 2 polaroid, 3 square, 4 partition (each product's screen says its own). */
    public int productKind() {
        return 0;
    }

    /** Reads the product's layout, backgrounds and icons and then shows them: PrintProductTask 1 (ID), 13, 7, 10 or 4. */
    public final void loadOrder() {
        // The table is indexed by productKind, so productKind must be 0 to 4; for example, kind 2
        // runs task 7.
        new PrintProductTask(this, new int[]{1, 13, 7, 10, 4}[productKind()]).execute(new Void[0]);
    }

    /** Puts the order in the cart: square and wallet through PhotoProcessTask 1 and 3, the others through ActivityTask 22. */
    public final void saveOrder() {
        // Kind 3 maps to PhotoProcessTask 1 and kind 1 to task 3.
        if (productKind() == 3 || productKind() == 1) {
            new PhotoProcessTask(this, productKind() == 3 ? 1 : 3).execute(new Void[0]);
        } else {
            new ActivityTask((java.lang.Object) this, 22).execute(new Void[0]);
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        // Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, reached when the screen leaves
        // view. With auto-save on (the default), the order is confirmed at that point.
        if (level == 20 && getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("edit_auto_save_check", true)) {
            confirmOrder();
        }
    }

    public final void startPhotoSelection() {
        // Clears the shared selection so the picker's result holds only the new pick. The picker
        // asks for requiredCount photos of at least 200 by 300, and its result returns as request
        // 11.
        SelectionStore.items.clear();
        Intent intent = new Intent(this, SelectMainActivity.class);
        intent.putExtra("IMG_COUNT", requiredCount);
        intent.putExtra("CHANGE_PHOTO", true);
        intent.putExtra("MIN_WIDTH", 200);
        intent.putExtra("MIN_HEIGHT", 300);
        intent.putExtra("TYPE_PRODUCT", 0);
        startActivityForResult(intent, 11);
    }

    public final void confirmOrder() {
        Dialog dialog;
        // Does nothing until the product layout has produced printOrder, or after a confirm dialog
        // has already been opened.
        if (printOrder != null && !orderInProgress) {
            // A complete set is saved at once; for example, with requiredCount 4 and three photos,
            // the confirm dialog opens instead.
            if (selectedPhotos.size() == requiredCount) {
                saveOrder();
                return;
            }
            dialog = new ConfirmOrderDialog(this);
            dialog.setOnDismissListener(new TextStyleDialog(this, 2));
            dialog.show();
            orderInProgress = true;
        }
    }

    public final void rebuildSelectedPhotos() {
        SelectedItem item;
        this.selectedPhotos.clear();
        Vector photoList = PhotoRepository.photoList;
        // Loads the gallery when it is empty, because gallery items are resolved below by their
        // index into it.
        if (photoList == null || photoList.size() < 1) {
            PhotoRepository.loadPhotos(this);
        }
        int i = 0;
        while (i < SelectionStore.items.size()) {
            item = (SelectedItem) SelectionStore.items.get(i);
            StickerPhoto src = null;
            PhotoFile picpack = new PhotoFile();
            // A sourceType of 0 takes name and path from the gallery photo; other sources build
            // both from tables indexed by sourceType.
            if (item.sourceType == 0) {
                PhotoItem it = PhotoRepository.getPhotoItem(item.index);
                String str = it.displayName;
                if (str != null) {
                    picpack.name = str;
                }
                picpack.path = it.path;
            } else {
                src = (StickerPhoto) ((PhotoGroup) SelectionStore.sources.elementAt(item.sourceType)).photos.elementAt(item.index.intValue());
                StringBuilder sb = new StringBuilder();
                // The name is the source's prefix plus the file name, and the path is the source's
                // directory plus the same file name.
                sb.append(PathConstants.PREFIXES[item.sourceType]).append(src.fileName);
                String strFileName = sb.toString();
                if (strFileName != null) {
                    picpack.name = strFileName;
                }
                picpack.path = PathConstants.sourceDirs[item.sourceType] + src.fileName;
            }
            picpack.prepare();
            // Each photo is sized to the first frame, so printOrder must already be loaded with at
            // least one frame.
            picpack.setSize(((FrameRect) printOrder.frames.get(0)).width, ((FrameRect) printOrder.frames.get(0)).height);
            this.selectedPhotos.add(picpack);
            i++;
        }
    }

}
