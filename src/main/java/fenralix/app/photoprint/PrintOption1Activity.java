/*
 * Screen for the first print option step, which edits one photo of the order at a time. onCreate
 * reads the order, the cart flag and the start index from the intent and wires the buttons.
 * updateViews then fills the page, size and copy text, and message 0 of delayedHandler loads the
 * preview afterwards. Every exit replaces this activity: apply goes to PrintOption2Activity, back
 * goes to PrintSettingActivity, and price goes to the face-check dialogs or the price step. Each
 * exit passes printInfo and the fromcart flag along.
 */
package fenralix.app.photoprint;

import android.content.Context;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.model.PhotoItem;
import app.model.PrintItem;
import app.upload.FaceCheckDialog;
import app.upload.FaceCheckResultDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenralix.app.R;

/**
 * First print option step: one photo of the order at a time (curIndex), with its size and copies,
 * moving between photos, deleting one, and going on to PrintOption2Activity or the price step.
 */
public class PrintOption1Activity extends PrintBaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * The order being edited. Its itemList entries are cast to PhotoItem throughout this screen.
     */
    public PrintItem printInfo;
    public boolean fromCart;
    /**
     * Index into printInfo.itemList. currentItem is reloaded from it every time it changes.
     */
    public int curIndex;
    public PhotoItem currentItem;
    /** Message 0 loads the current photo's preview after the views were updated. */
    public final Handler delayedHandler = new Handler(this);
    public FaceCheckDialog faceCheckDialog;

    /* TapCountTouchListener(kind 0): every limit-th press on a copy button opens the count dialog */
    public View touchedView = null;
    public int pendingCount = 0;
    public final int limit = 5;
    /**
     * Set when a press has opened the count dialog, so onClick drops the click that follows that
     * press.
     */
    public boolean ignoreNextClick = false;
    public final TapCountTouchListener touchListener = new TapCountTouchListener(this, 0);

    /**
     * Shows the face-check result again for the photo at selectedIndex; the dialogs that follow
     * report through PrintOptionDismissListener2 kind 1.
     */
    public static void showPageSelectDialog(PrintOption1Activity activity) {
        FaceCheckResultDialog dialog = new FaceCheckResultDialog(activity, activity.printInfo);
        // Dialog pages count from 1, hence selectedIndex + 1.
        dialog.page = activity.selectedIndex + 1;
        dialog.setOnDismissListener(new PrintOptionDismissListener2(activity, 1));
        dialog.show();
    }

    /** Applies the copy count chosen in the count dialog to the current photo. */
    public static void showCopyCountConfirm(PrintOption1Activity activity, int count) {
        // Counts below 1 are ignored, so the dialog can never set a quantity of 0.
        if (count < 1) {
            return;
        }
        activity.currentItem.quantity = count;
        activity.updateViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_option_1);
        Intent intent = getIntent();
        printInfo = (PrintItem) intent.getSerializableExtra("PRINT_INFO");
        fromCart = intent.getBooleanExtra("fromcart", false);
        curIndex = intent.getIntExtra("curIndex", 0);
        // An index outside the list falls back to the first photo.
        if (curIndex < 0 || curIndex >= printInfo.itemList.size()) {
            curIndex = 0;
        }
        currentItem = (PhotoItem) printInfo.itemList.get(curIndex);

        findViewById(R.id.btn_print_option_1_back).setOnClickListener(this);
        findViewById(R.id.btn_print_option_1_prev).setOnClickListener(this);
        findViewById(R.id.btn_print_option_1_next).setOnClickListener(this);
        findViewById(R.id.btn_print_option_1_delete).setOnClickListener(this);
        findViewById(R.id.btn_print_option_1_apply).setOnClickListener(this);
        findViewById(R.id.btn_print_option_1_price).setOnClickListener(this);
        View copyUp = findViewById(R.id.btn_print_option_1_copy_up);
        View copyDown = findViewById(R.id.btn_print_option_1_copy_down);
        copyUp.setOnClickListener(this);
        copyDown.setOnClickListener(this);
        // Both copy buttons get the shared touch listener as well as this click handler.
        copyUp.setOnTouchListener(touchListener);
        copyDown.setOnTouchListener(touchListener);

        updateViews();
        // Queued rather than called, so the preview bitmap is decoded after onCreate returns.
        delayedHandler.sendEmptyMessage(0);
    }

    /** Shows page, size and copies of the current photo. */
    public final void updateViews() {
        ((TextView) findViewById(R.id.text_print_option_1_page)).setText((curIndex + 1) + " / " + printInfo.itemList.size());
        ((TextView) findViewById(R.id.text_print_option_1_size)).setText(BookUtils.getSizeName(currentItem.printSize));
        ((TextView) findViewById(R.id.text_print_option_1_copies)).setText(currentItem.quantity + "장");
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 0) {
            ImageView imageView = (ImageView) findViewById(R.id.image_print_option_1_photo);
            // Cleared first so the previous photo does not stay on screen if decoding runs out of
            // memory.
            imageView.setImageBitmap(null);
            try {
                Bitmap bitmap = ImageUtils.loadBitmap(1000, currentItem.path);
                imageView.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // Messages of any other kind are consumed as well.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_print_option_1_copy_up || id == R.id.btn_print_option_1_copy_down) {
            // The press that opened the count dialog is not counted as a click.
            if (ignoreNextClick) {
                ignoreNextClick = false;
                return;
            }
            // Copies stay within 1 to 9999: up stops at 9999 and down stops at 1.
            if (id == R.id.btn_print_option_1_copy_up) {
                if (currentItem.quantity < 9999) {
                    currentItem.quantity++;
                }
            } else if (currentItem.quantity > 1) {
                currentItem.quantity--;
            }
            updateViews();
        } else if (id == R.id.btn_print_option_1_prev) {
            // Prev and next do nothing at the ends; otherwise they reload both the text and the
            // preview.
            if (curIndex > 0) {
                curIndex--;
                currentItem = (PhotoItem) printInfo.itemList.get(curIndex);
                updateViews();
                delayedHandler.sendEmptyMessage(0);
            }
        } else if (id == R.id.btn_print_option_1_next) {
            if (curIndex < printInfo.itemList.size() - 1) {
                curIndex++;
                currentItem = (PhotoItem) printInfo.itemList.get(curIndex);
                updateViews();
                delayedHandler.sendEmptyMessage(0);
            }
        } else if (id == R.id.btn_print_option_1_delete) {
            // Not cancelable, so one of the two buttons must be chosen. The removal itself runs in
            // PrintDialogClickListener kind 1.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("이 사진을 삭제하시겠습니까?").setCancelable(false)
                    .setPositiveButton("확인", new PrintDialogClickListener(this, 1))
                    .setNegativeButton("취소", null);
            builder.create().show();
        } else if (id == R.id.btn_print_option_1_apply) {
            Intent intent = new Intent(this, PrintOption2Activity.class);
            intent.putExtra("PRINT_INFO", printInfo);
            intent.putExtra("fromcart", fromCart);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else if (id == R.id.btn_print_option_1_price) {
            // Same face-check steps as the preview button of PrintSettingActivity.
            boolean check = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("photoprint_face_check", true);
            if (!check) {
                showPriceThen(printInfo);
            } else if (printInfo.isSelected) {
                // An order already checked reopens its result dialog, reported through
                // PrintOptionDismissListener2 kind 0.
                FaceCheckResultDialog dialog = new FaceCheckResultDialog(this, printInfo);
                dialog.setOnDismissListener(new PrintOptionDismissListener2(this, 0));
                dialog.show();
            } else {
                // Otherwise a new check starts, reported through PrintOptionDismissListener2 kind
                // 2.
                faceCheckDialog = new FaceCheckDialog(this);
                faceCheckDialog.setOnDismissListener(new PrintOptionDismissListener2(this, 2));
                faceCheckDialog.show();
            }
        } else if (id == R.id.btn_print_option_1_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the stack. It starts PrintSettingActivity with the edited order and
        // cart flag, then finishes this screen without animation.
        Intent intent = new Intent(this, PrintSettingActivity.class);
        intent.putExtra("PRINT_INFO", printInfo);
        intent.putExtra("fromcart", fromCart);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
