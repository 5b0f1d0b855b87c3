/*
 * Runs the editor for a set of card pages, kept in the static cards vector that CardPageFragment
 * and CardSaveTask also read, shown in a ViewPager and a horizontal thumbnail strip. Page moves
 * from the pager or the arrow buttons go through updateControls, which syncs the pager, arrow
 * icons, the quantity total and the thumbnails. pickPhoto records a slot and opens a photo picker,
 * and onActivityResult writes the chosen image into that slot of the current page before starting
 * CardSaveTask to re-render it. Both completing and the auto-save on hiding the UI start the save
 * task only once totalCount reaches requiredCount.
 */
package fenralix.app.transparentphotocard;

import model.SelectionStore;

import app.upload.ConfirmDialog;
import app.upload.ListPickerDialog;
import app.upload.MessageDialog3;
import app.upload.QuantityDialog;

import app.download.ContextHolder;

import app.content.ImageUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Vector;

import fenralix.app.BaseActivity;
import fenralix.app.CardEditDismissListener;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.dicabook.BookImage;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.general.PortOnePhotoSelectActivity;
import fenralix.app.longsticker.PageFragmentAdapter;
import fenralix.app.longsticker.StickerPanel;
import fenralix.app.newcalendar.newcalendar_s8.IxriTraHandler;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.photoprint.id.PrintProductTask;
import fenralix.app.utils.HorizontalListView;
import pager.PageSelectListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import compat.IntentExtras;

import app.content.BookUtils;
import app.content.PathConstants;

public class CardEditActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, PageSelectListener {

    /**
     * Index into cards of the page on screen; pickPhoto and onActivityResult also use it to pick
     * which page they change.
     */
    public int currentPage = 0;
    public ViewPager pager;
    public PageFragmentAdapter pageAdapter;
    public HorizontalListView thumbList;
    public ThumbAdapter thumbAdapter;
    /**
     * Static, so the pages outlive this activity instance; onCreate creates a new vector only when
     * it is still null.
     */
    public static Vector cards;
    /**
     * Static; onCreate fills it from the "card" extra only when it is null, so a value from an
     * earlier instance wins over the intent.
     */
    public static CardInfo cardInfo;
    public LinearLayout completeLayout;
    /**
     * Set by pickPhoto and read back in onActivityResult to know which images entry to replace.
     */
    public int selectedSlot;
    public StickerPanel stickerPanel;
    public DesignInfo designInfo;
    public boolean fromCart;
    /**
     * Sum of every page's quantity, rebuilt by updateControls; it stays 0 until updateControls
     * first runs.
     */
    public int totalCount = 0;
    /**
     * Starts at 17 and is overwritten in onCreate from the card or design page count.
     */
    public int requiredCount = 17;
    public TextView totalCountText;

    @Override
    public final void onPageSelected(int p) {
        this.currentPage = p;
        // Passing true tells updateControls the pager is already on this page, so it skips
        // setCurrentItem.
        updateControls(true);
    }

    public final IxriTraHandler handler = new IxriTraHandler(this, 28);

    public class ThumbAdapter extends BaseAdapter {
        private Context mContext;

        public ThumbAdapter() {
        }

        public ThumbAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View toRet = inflater.inflate(R.layout.shower_thumb_nail, null);
            CardPage2 card = (CardPage2) cards.get(position);

            ImageView img = toRet.findViewById(R.id.thumb_img);
            // Loads at size 256 the PNG that CardSaveTask writes to CARD_PATH, so a thumbnail only
            // changes after a save re-renders its page.
            Bitmap b2 = ImageUtils.loadBitmap(256, PathConstants.CARD_PATH + card.fileName);
            img.setImageBitmap(b2);

            // Only the current page shows the selection marker; updateControls calls
            // notifyDataSetChanged so the marker follows page changes.
            if (position == currentPage)
                ((View) (toRet.findViewById(R.id.img_selected))).setVisibility(View.VISIBLE);
            else
                ((View) (toRet.findViewById(R.id.img_selected))).setVisibility(View.GONE);

            View thumbView = toRet.findViewById(R.id.thumb_img);
            thumbView = ViewUtils.tagView(position, R.id.thumb_img, thumbView, toRet);
            thumbView.setOnClickListener(new CartQuantityListener(this));

            TextView text_q = toRet.findViewById(R.id.text_q);
            // Shows the per-page quantity that updateControls adds into totalCount.
            text_q.setText(String.valueOf(card.quantity));

            View text_q_down_View = toRet.findViewById(R.id.quantity_down_view);
            text_q_down_View = ViewUtils.tagView(position, R.id.quantity_down_view, text_q_down_View, toRet);
            text_q_down_View.setOnClickListener(new AutoSaveRunnable(this));

            View text_q_up_View = toRet.findViewById(R.id.quantity_up_view);
            text_q_up_View = ViewUtils.tagView(position, R.id.quantity_up_view, text_q_up_View, toRet);
            text_q_up_View.setOnClickListener(new ActivityHolder(this));

            View imgCopy = toRet.findViewById(R.id.thumb_copy);
            imgCopy = ViewUtils.tagView(position, R.id.thumb_copy, imgCopy, toRet);
            imgCopy.setOnClickListener(new ThumbActionListener(this));

            return toRet;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every click first broadcasts "transphotocard_popup_dismiss", which each CardPageFragment
        // receives while its receiver is registered.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("transphotocard_popup_dismiss"));

        if (v.getId() == R.id.photoedit_back) {
            onBackPressed();
        } else if (v.getId() == R.id.photoedit_complete) {

            // Completion is refused while the total is short. For example, with requiredCount 17
            // and totalCount 15 a message dialog naming 17 appears and nothing is saved. A total
            // above the requirement passes this check.
            if (this.totalCount < this.requiredCount) {
                String message = "페이지가 부족합니다.\n";
                message += requiredCount;
                message += "장을 모두 채워주세요.";
                final Dialog dlg = new MessageDialog3(this, message, 1);
                dlg.show();
                return;
            }
            final ContextHolder saveTask = new ContextHolder(this, 14);
            saveTask.execute();

        } else if (v.getId() == R.id.photoedit_leftpage) {
            // The arrows stop at index 0 and at cards.size() - 1; false makes updateControls move
            // the pager itself.
            if (currentPage == 0) return;
            currentPage--;
            updateControls(false);

        } else if (v.getId() == R.id.photoedit_rightpage) {
            if (currentPage == cards.size() - 1) return;
            currentPage++;
            updateControls(false);

        } else if (v.getId() == R.id.select_print) {
            final PrintProductTask t = new PrintProductTask(this, 16);
            t.execute();

        } else if (v.getId() == R.id.edit_background) {
            final ListPickerDialog listDlg = new ListPickerDialog(this);
            // The picker opens with an empty single-choice list and this activity as its listener;
            // CartClickListener with code 0 handles its dismissal.
            listDlg.items = new ArrayList();
            listDlg.multiple = false;
            listDlg.listener = this;
            listDlg.setOnDismissListener(new CartClickListener(this, 0));
            listDlg.show();

        } else if (v.getId() == R.id.edit_sticker) {
            // Opens a non-editable quantity dialog prefilled with the shared cardInfo quantity.
            int curQty = cardInfo.quantity;
            final QuantityDialog alertDialog = new QuantityDialog(this);
            alertDialog.editable = false;
            alertDialog.quantity = curQty;
            alertDialog.setOnDismissListener(new CardEditDismissListener(2));
            alertDialog.show();
        }
    }

    @Override
    public final void onBackPressed() {
        StringBuilder sb = new StringBuilder();
        // The question depends on whether editing began from the cart; the answer is handled when
        // the dialog is dismissed, by CartClickListener with code 1.
        if (fromCart)
            sb.append("편집을 취소하고\n장바구니로 이동하시겠습니까?");
        else
            sb.append("편집을 취소하고\n메인페이지로 이동하시겠습니까?");

        final Dialog alertDialog = new ConfirmDialog(this, sb.toString(), "예", "아니오");
        alertDialog.show();
        alertDialog.setOnDismissListener(new CartClickListener(this, 1));
    }

    public final void updateControls(boolean setPage) {
        // Arrow clicks pass false so the pager is moved here; onPageSelected passes true because
        // the pager has already moved.
        if (setPage == false) {
            this.pager.setCurrentItem(this.currentPage);
        }

        // The "_nor" icon marks an arrow that cannot move further. With an empty cards list,
        // size() - 1 is -1, so the right arrow keeps its active icon.
        if (currentPage == 0) {
            ((ImageView) findViewById(R.id.photoedit_leftpage)).setImageResource(R.drawable.bt_new_prev_nor);
        } else {
            ((ImageView) findViewById(R.id.photoedit_leftpage)).setImageResource(R.drawable.bt_new_prev);
        }
        if (currentPage == cards.size() - 1) {
            ((ImageView) findViewById(R.id.photoedit_rightpage)).setImageResource(R.drawable.bt_new_next_nor);
        } else {
            ((ImageView) findViewById(R.id.photoedit_rightpage)).setImageResource(R.drawable.bt_new_next);
        }

        // Rebuilt from scratch on each call. For example, pages with quantities 5, 6 and 6 give
        // 17; with requiredCount 17 the select_print layout is hidden.
        this.totalCount = 0;

        for (int i = 0; i < cards.size(); i++) {
            this.totalCount += ((CardPage2) cards.get(i)).quantity;
        }

        this.totalCountText.setText(String.valueOf(this.totalCount));

        // completeLayout is the select_print view, so the print action stays visible whenever the
        // total differs from the requirement, above or below.
        if (this.totalCount == this.requiredCount) {
            this.completeLayout.setVisibility(View.GONE);
        } else {
            this.completeLayout.setVisibility(View.VISIBLE);
        }

        this.thumbAdapter.notifyDataSetChanged();
        // Scrolls the strip 100 dp per page, so page 3 scrolls to 300 dp converted to pixels.
        thumbList.scrollTo(ImageUtils.dpToPx(this, 100) * currentPage);

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("transphotocard_popup_dismiss"));
    }

    @Override
    public final void onTrimMemory(int level) {
        // Acts only when the whole UI goes to the background, and only if the
        // "edit_auto_save_check" preference, true by default, allows it.
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            final SharedPreferences pref = getSharedPreferences("fenralix_photo", CardEditActivity.MODE_PRIVATE);
            boolean allow = pref.getBoolean("edit_auto_save_check", true);
            if (allow == false)
                return;

            // A short total gives a toast here instead of the blocking dialog used on completion;
            // otherwise the same save task as completion runs.
            if (this.totalCount < this.requiredCount) {
                String message = "페이지가 부족합니다.\n";
                message += requiredCount;
                message += "장을 모두 채워주세요.";
                Toast t = Toast.makeText(this, message, Toast.LENGTH_SHORT);
                t.show();

            } else {
                final ContextHolder saveTask = new ContextHolder(this, 14);
                saveTask.execute();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_edit2);

        // An existing vector is kept, so pages from a previous instance are reused.
        if (cards == null)
            cards = new Vector();

        if (cardInfo == null)
            cardInfo = (CardInfo) getIntent().getSerializableExtra("card");

        this.fromCart = getIntent().getBooleanExtra("fromcart", false);

        // From API 33 the design info is read through IntentExtras; older versions use the
        // deprecated getSerializableExtra.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            this.designInfo = (DesignInfo) IntentExtras.getDesignInfo(getIntent());
        } else {
            this.designInfo = (DesignInfo) getIntent().getSerializableExtra("designInfo");
        }

        // From the cart without design info, the card's page count is used and 0 falls back to 17,
        // so pageCount 20 gives 20 and pageCount 0 gives 17. Every other path reads
        // designInfo.pageCount, so designInfo must be present when not coming from the cart.
        if (fromCart) {
            if (this.designInfo == null) {
                int quantity = cardInfo.pageCount;
                if (quantity == 0)
                    requiredCount = 17;
                else
                    requiredCount = quantity;
            } else {
                this.requiredCount = this.designInfo.pageCount;
            }
        } else {
            this.requiredCount = this.designInfo.pageCount;
        }

        totalCountText = findViewById(R.id.total_count);
        TextView requiredCountText = findViewById(R.id.required_count);
        // Builds the label after the running total, for example "/17)".
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        sb.append(this.requiredCount);
        sb.append(")");
        requiredCountText.setText(sb.toString());

        // The same view serves as completeLayout and as the select_print button that starts
        // PrintProductTask.
        completeLayout = findViewById(R.id.select_print);
        thumbList = findViewById(R.id.thumbnail_horilist);
        pager = findViewById(R.id.card_pager);
        stickerPanel = new StickerPanel(this);

        findViewById(R.id.photoedit_back).setOnClickListener(this);
        findViewById(R.id.photoedit_complete).setOnClickListener(this);
        findViewById(R.id.photoedit_leftpage).setOnClickListener(this);
        findViewById(R.id.photoedit_rightpage).setOnClickListener(this);
        findViewById(R.id.select_print).setOnClickListener(this);
        findViewById(R.id.edit_background).setOnClickListener(this);
        findViewById(R.id.edit_sticker).setOnClickListener(this);

        // Sets the starting arrow icons with the same rule updateControls uses.
        if (currentPage == 0) {
            ((ImageView) findViewById(R.id.photoedit_leftpage)).setImageResource(R.drawable.bt_new_prev_nor);
        } else {
            ((ImageView) findViewById(R.id.photoedit_leftpage)).setImageResource(R.drawable.bt_new_prev);
        }
        if (currentPage == cards.size() - 1) {
            ((ImageView) findViewById(R.id.photoedit_rightpage)).setImageResource(R.drawable.bt_new_next_nor);
        } else {
            ((ImageView) findViewById(R.id.photoedit_rightpage)).setImageResource(R.drawable.bt_new_next);
        }

        // Posts message 0 to the handler after 100 ms, once all views above are bound.
        this.handler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Derives the minimum pixel width and height for the slot from the slot size and the card size
     * with the "3x5" format, then starts the picker with request code 15.
     */
    public final void pickPhoto(int slot) {
        this.selectedSlot = slot;

        CardPage2 currentCard = (CardPage2) cards.get(this.currentPage);
        float slotWidth = currentCard.getWidth();
        float slotHeight = currentCard.getHeight();

        float minWidthUnit = ((CardSlot) currentCard.slots.get(slot)).width;
        float minHeightUnit = ((CardSlot) currentCard.slots.get(slot)).height;
        int minWidth = BookUtils.minWidth(slotWidth, "3x5", minWidthUnit, "3x5");

        slotWidth = currentCard.getWidth();
        slotHeight = currentCard.getHeight();

        minWidthUnit = ((CardSlot) currentCard.slots.get(slot)).width;
        minHeightUnit = ((CardSlot) currentCard.slots.get(slot)).height;
        int minHeight = BookUtils.minHeight(slotHeight, "3x5", minHeightUnit, "3x5");

        // The shared selection list is emptied before the picker starts.
        SelectionStore.items.clear();

        final Intent i = new Intent(this, PortOnePhotoSelectActivity.class);
        i.putExtra("ALLOW", true);
        i.putExtra("MIN_WIDTH", minWidth);
        i.putExtra("MIN_HEIGHT", minHeight);

        startActivityForResult(i, 15);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: code 15 brings a picked photo, code 17 brings a BookImage
        // under "STICKER_FILE", and any other code is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 15) {
                PhotoFile file = (PhotoFile) data.getSerializableExtra("SelFile");
                if (file == null) {
                    return;
                }
                CardPage2 page = (CardPage2) cards.get(this.currentPage);
                BookImage img = new BookImage();
                img.name = file.name;
                img.path = file.path;
                img.info = ImageUtils.fileInfo(img.path);
                img.width = file.width;
                img.height = file.height;
                // set needs images to hold at least selectedSlot + 1 entries; CardSaveTask pads
                // images to the slot count, which keeps this in range after a save.
                page.images.set(this.selectedSlot, img);
                // Re-renders the page so the PNG, its thumbnail and the sticker panel show the new
                // image.
                final CardSaveTask t = new CardSaveTask(this);
                t.execute();
            } else if (requestCode != 17) {
            } else {
                BookImage dicaFile = (BookImage) data.getSerializableExtra("STICKER_FILE");
                if (dicaFile != null) {
                    ((CardPage2) cards.get(this.currentPage)).images.set(this.selectedSlot, dicaFile);
                    final CardSaveTask t = new CardSaveTask(this);
                    t.execute();
                }
            }
        }
    }
}
