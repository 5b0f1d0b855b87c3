/*
 * Runs the photo book editor and previewer. It takes the book from the launch intent and shows the
 * pages held in the static `pages` vector in a ViewPager through a PhotoPagerAdapter. The bottom
 * buttons open tool dialogs for the current page. Results from child screens come back through
 * onActivityResult, which rewrites slots, captions, text and the book's flat `photos` list, then
 * refreshes or rebuilds the pager. The code keeps `photos` aligned with the slots of all pages in
 * page order, so a slot's flat index is the slot count of earlier pages plus its own slot number.
 * Preview mode hides the edit tools and sends "done" to the cart.
 */
package fenralix.app.ixritra;

import android.content.Context;
import app.model.BookPage;
import app.model.ElementInfo;
import app.model.IxriTra;
import app.model.PhotoItem3;
import app.model.TextItem2;

import app.content.BookUtils;
import app.content.ImageUtils;

import app.upload.ConfirmDialog4;
import app.upload.PopupDialog;
import app.upload.ProgressDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Vector;

import fenralix.app.BaseActivity;
import fenralix.app.CardEditDismissListener;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.newphotoframe.ActivityTask;
import fenralix.app.output.DispatchRunnable;

import listener.DialogButtonListener;
import pager.PageSelectListener;

public class IxriTraCurlActivity extends BaseActivity
        implements View.OnClickListener, View.OnTouchListener, PageSelectListener {
    /**
     * The names do not follow the view ids: sizeButton is btn_dup, moveButton is btn_move,
     * styleButton is btn_page1 and editButton is btn_page2. Their widths are summed to set the x
     * offset of some popups.
     */
    public Button sizeButton, moveButton, styleButton, editButton;
    /**
     * Static, so it is shared with other classes and outlives this activity. In edit mode it must
     * already be filled before launch, because onCreate builds it only for preview and otherwise
     * goes home when it is null or empty.
     */
    public static Vector<BookPage> pages;
    /**
     * Read from the PHOTO_BOOK extra in onCreate. A request 11 result replaces it, and a failed
     * rebuild restores it.
     */
    public IxriTra ixriTra = null;
    public ViewPager pager;
    public PhotoPagerAdapter adapter;

    /**
     * Index into `pages`. onPageSelected keeps it in step with the pager, and "done" moves it to
     * the first page that has an empty slot.
     */
    public int currentPage = 0;
    public boolean preview = false;
    public boolean labelsShown = true;
    /**
     * Gate for the arrow buttons. A tap clears it and sends a delayed pageHandler message, and
     * further arrow taps are ignored while it stays false.
     */
    public boolean navReady = true;
    /** True until the write-text help has been handled once in this editor. */
    public boolean textHelpPending = true;
    /** Set while a help dialog is open over a page. */
    public boolean locked = false;

    /**
     * pageHandler gets the delayed message after arrow taps, and renderHandler is messaged on
     * every page change. The int passed to each constructor tells the two apart.
     */
    public final PageHandler pageHandler = new PageHandler(this, 0);
    public final PageHandler renderHandler = new PageHandler(this, 1);

    @Override
    public final void onPageSelected(int position) {
        // The index is stored before the handler is messaged, so the handler reads the new page.
        this.currentPage = position;
        this.renderHandler.sendEmptyMessage(0);
    }

    // CLICK EVENT
    public void onClick(View v) {
        // The button is chosen by view id. Each tool button turns its label to the highlight
        // colour before or while its dialog opens and gives the dialog a DismissListener with its
        // own code (0–4).
        int id = v.getId();
        if(id == R.id.btnClose) {
            this.confirmLeave();
        } else if(id == R.id.btn_dup) {
            BookPage page = (BookPage)pages.get(this.currentPage);
            int bookType = this.ixriTra.coverSize;
            LayoutDialog dlg = new LayoutDialog(this, page);
            // size code of the book format
            if(bookType == 3) {
                dlg.sizeCode = "88";
            } else if(bookType == 9) {
                dlg.sizeCode = "88";
            } else if(bookType == 2) {
                dlg.sizeCode = "68";
            } else if(bookType == 7) {
                dlg.sizeCode = "68";
            } else if(bookType == 1) {
                dlg.sizeCode = "57";
            } else if(bookType == 5) {
                dlg.sizeCode = "1010";
            } else if(bookType == 8) {
                dlg.sizeCode = "1212";
            } else if(bookType == 6) {
                dlg.sizeCode = "66";
            } else if(bookType == 4) {
                dlg.sizeCode = "66";
            }
            dlg.initView();
            // The dialog is centred and then moved 40 dp on y through its window attributes. The
            // attributes must be written back with setAttributes to take effect.
            Window window = dlg.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.y = BookUtils.dpToPx(this, 40);
            window.setAttributes(wlp);
            ((Button)this.findViewById(R.id.btn_dup)).setTextColor(Color.parseColor("#009ce1"));
            dlg.show();
            dlg.setOnDismissListener(new DismissListener(this, 0));
            // The preference defaults to true when HELP_LAYOUT1 was never stored. While it stays
            // true, the help popup opens over the layout dialog and gets this activity as its
            // data.
            if(getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("HELP_LAYOUT1", true)) {
                PopupDialog help = new PopupDialog(this, 2, (byte) 0);
                help.data = this;
                help.show();
            }
        } else if(id == R.id.btn_page1) {
            ((Button)this.findViewById(R.id.btn_page1)).setTextColor(Color.parseColor("#009ce1"));
            BookPage page = (BookPage)pages.get(currentPage);
            IxriTraPageDialog ddlg = new IxriTraPageDialog(this, page);
            ddlg.setOnDismissListener(new DismissListener(this, 1));
            Window window = ddlg.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.y = BookUtils.dpToPx(this, 40);
            window.setAttributes(wlp);
            ddlg.show();
        } else if(id == R.id.btn_page2) {
            // Placed at bottom-left, past the move, size and style buttons and then pulled back 35
            // dp. Example: with each button 120 px wide on a screen where 35 dp is 70 px, x = 360
            // − 70 = 290.
            Dialog dlg = new ClickEvent(this);
            Window window = dlg.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.y = BookUtils.dpToPx(this, 40);
            wlp.x = this.moveButton.getWidth() + this.sizeButton.getWidth() + this.styleButton.getWidth()
                    - BookUtils.dpToPx(this, 35);
            window.setAttributes(wlp);
            ((Button)this.findViewById(R.id.btn_page2)).setTextColor(Color.parseColor("#009ce1"));
            dlg.show();
            dlg.setOnDismissListener(new DismissListener(this, 2));
        } else if(id == R.id.btn_page3) {
            PageSettingDialog dlg = new PageSettingDialog(this);
            // mode is set before show() so the dialog opens in the -1 mode.
            dlg.mode = -1;

            Window window = dlg.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.y = BookUtils.dpToPx(this, 40);
            wlp.x = BookUtils.dpToPx(this, 5);
            window.setAttributes(wlp);
            dlg.show();
            ((Button)this.findViewById(R.id.btn_page3)).setTextColor(Color.parseColor("#009ce1"));
            dlg.setOnDismissListener(new DismissListener(this, 3));
        } else if(id == R.id.btn_style) {
            BookPage page = (BookPage)pages.get(currentPage);
            ((Button)this.findViewById(R.id.btn_style)).setTextColor(Color.parseColor("#009ce1"));

            // The dialog opens on the current page's layoutType. Its x adds editButton's width too
            // and pulls back only 10 dp, so it sits further right than the btn_page2 popup.
            Dialog dlg = new IxriTraPage(this, page.layoutType);
            Window window = dlg.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.y = BookUtils.dpToPx(this, 40);
            wlp.x = this.moveButton.getWidth() + this.sizeButton.getWidth() + this.styleButton.getWidth()
                    + this.editButton.getWidth() - BookUtils.dpToPx(this, 10);
            window.setAttributes(wlp);
            dlg.show();
            dlg.setOnDismissListener(new DismissListener(this, 4));
        } else if(id == R.id.btn_done) {
            // Preview's "done" goes to the cart and closes the editor, with the transition
            // animation turned off.
            if(this.preview) {
                this.startActivity(new Intent(this, CartActivity.class));
                this.finish();
                this.overridePendingTransition(0, 0);
                return;
            }
            // find the first page with an empty slot, copying crop values meanwhile
            int page = -1;
            int i, j;
            txt: for(i = 0; i < pages.size(); i++) {
                for(j = 0; j < ((BookPage)pages.get(i)).items.size(); j++) {
                    if(((BookPage)pages.get(i)).items.get(j) == null) {
                        page = i;
                        break txt;
                    }
                    if(((ElementInfo)((BookPage)pages.get(i)).elementInfos.get(j)).enabled) {
                        ((PhotoItem3)((BookPage)pages.get(i)).items.get(j)).cropLeft = ((ElementInfo)((BookPage)pages.get(i)).elementInfos
                                                                                      .get(j)).cropLeft;
                        ((PhotoItem3)((BookPage)pages.get(i)).items.get(j)).cropTop = ((ElementInfo)((BookPage)pages.get(i)).elementInfos
                                                                                      .get(j)).cropTop;
                        ((PhotoItem3)((BookPage)pages.get(i)).items.get(j)).cropRight = ((ElementInfo)((BookPage)pages.get(i)).elementInfos
                                                                                       .get(j)).cropRight;
                        ((PhotoItem3)((BookPage)pages.get(i)).items.get(j)).cropBottom = ((ElementInfo)((BookPage)pages.get(i)).elementInfos
                                                                                        .get(j)).cropBottom;

                    } else {
                        ((PhotoItem3)((BookPage)pages.get(i)).items.get(j)).cropLeft = 0;
                        ((PhotoItem3)((BookPage)pages.get(i)).items.get(j)).cropTop = 0;
                        ((PhotoItem3)((BookPage)pages.get(i)).items.get(j)).cropRight = 0;
                        ((PhotoItem3)((BookPage)pages.get(i)).items.get(j)).cropBottom = 0;
                    }
                }
            }
            // With no empty slot, ActivityTask code 9 runs and the method ends. Otherwise
            // currentPage points at the page with the gap, and a ProgressDialog opens whose
            // dismissal is handled by DismissListener code 5. The pager itself is not moved here.
            if(page == -1) {
                new ActivityTask(this, 9).execute();
                return;
            } else {
                this.currentPage = page;
            }
            Dialog dlg = new ProgressDialog(this, 2);
            dlg.setOnDismissListener(new DismissListener(this, 5));
            dlg.show();
        } else if(id == R.id.btn_layout) {
            // A saveState of -2 stops this button with a short toast.
            if(this.ixriTra.saveState == -2) {
                Toast.makeText(this, "편집중인 포토북을 저장해 주십시오", Toast.LENGTH_SHORT).show();
                return;
            }

        } else if(id == R.id.btn_move) {
            // 이동: the book's photos in the photo manage screen, their new order back as REORDER_IXRITRA (request 11)
            this.startActivityForResult(new Intent(this, IxriTraPhotoManageActivity.class).putExtra("IXRITRA", this.ixriTra), 11);
        } else if(id == R.id.btn_left) {
            if(this.navReady) {
                this.navReady = false;
                // Both branches send the same delayed message, so navReady goes through the same
                // path whether or not the page moved. The first page only shows a message.
                if(currentPage == 0) {
                    this.showMessage("첫 페이지 입니다");
                    this.pageHandler.sendEmptyMessageDelayed(0, 100);
                } else {
                    if(currentPage > 0) pager.setCurrentItem(currentPage - 1);
                    this.pageHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        } else if(id == R.id.btn_right) {
            if(this.navReady) {
                this.navReady = false;
                // The last page is pages.size() − 1. Tapping right there shows a message instead
                // of moving.
                if(currentPage == pages.size() - 1) {
                    this.showMessage("마지막 페이지 입니다");
                    this.pageHandler.sendEmptyMessageDelayed(0, 100);
                } else {
                    if(currentPage < pages.size() - 1) pager.setCurrentItem(currentPage + 1);
                    this.pageHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.page_15);
        // Keeps the screen on while the editor is open.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.ixriTra = (IxriTra)getIntent().getSerializableExtra("PHOTO_BOOK");
        boolean isNew = getIntent().getBooleanExtra("NEW_MAKE", false);
        int bookSize = this.ixriTra.coverSize;
        preview = getIntent().getBooleanExtra("PREVIEW", false);

        // btn_dup is not registered here but later, through sizeButton.
        this.findViewById(R.id.btnClose).setOnClickListener(this);
        this.findViewById(R.id.btn_size).setOnClickListener(this);
        this.findViewById(R.id.btn_page1).setOnClickListener(this);
        this.findViewById(R.id.btn_page2).setOnClickListener(this);
        this.findViewById(R.id.btn_move).setOnClickListener(this);
        this.findViewById(R.id.btn_page3).setOnClickListener(this);
        this.findViewById(R.id.btn_style).setOnClickListener(this);
        this.findViewById(R.id.btn_done).setOnClickListener(this);
        this.findViewById(R.id.btn_layout).setOnClickListener(this);
        this.findViewById(R.id.btn_right).setOnClickListener(this);
        this.findViewById(R.id.btn_left).setOnClickListener(this);

        // Preview hides every edit tool and builds `pages` from the book here, using its pageCount
        // and false. It also retitles the screen and relabels "done" as the cart button.
        if(this.preview) {
            this.findViewById(R.id.btn_move).setVisibility(View.INVISIBLE);
            this.findViewById(R.id.btn_dup).setVisibility(View.INVISIBLE);
            this.findViewById(R.id.btn_page1).setVisibility(View.INVISIBLE);
            this.findViewById(R.id.btn_page2).setVisibility(View.INVISIBLE);
            this.findViewById(R.id.btn_size).setVisibility(View.INVISIBLE);
            this.findViewById(R.id.btn_style).setVisibility(View.INVISIBLE);
            this.findViewById(R.id.btn_page3).setVisibility(View.INVISIBLE);
            pages = this.ixriTra.buildPages(this, this.ixriTra.pageCount, false);

            ((TextView)this.findViewById(R.id.txtTitle)).setText("포토북 미리보기");
            ((Button)this.findViewById(R.id.btn_done)).setText("장바구니");
        }

        this.sizeButton = (Button)this.findViewById(R.id.btn_dup);
        this.sizeButton.setOnClickListener(this);
        this.moveButton = (Button)this.findViewById(R.id.btn_move);
        this.styleButton = (Button)this.findViewById(R.id.btn_page1);
        this.editButton = (Button)this.findViewById(R.id.btn_page2);
        this.pager = (ViewPager)this.findViewById(R.id.pager);
        // Without pages or a book there is nothing to show, so the activity leaves for home before
        // any pager setup.
        if((pages == null) || (pages.size() < 1) || this.ixriTra == null) {
            this.goHome();
            return;
        }

        // After the pager is built, every filled slot's crop is zeroed. "Done" later fills the
        // crop again from the slot's ElementInfo.
        this.setupPager();
        for(int i = 0; i < pages.size(); i++) {
            for(int j = 0; j < ((BookPage)pages.get(i)).items.size(); j++) {
                if(((BookPage)pages.get(i)).items.get(j) != null) {
                    ((PhotoItem3)((BookPage)pages.get(i)).items.get(j)).cropRight = 0;
                    ((PhotoItem3)((BookPage)pages.get(i)).items.get(j)).cropBottom = 0;
                    ((PhotoItem3)((BookPage)pages.get(i)).items.get(j)).cropLeft = 0;
                    ((PhotoItem3)((BookPage)pages.get(i)).items.get(j)).cropTop = 0;
                }
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Only id 7 makes a dialog: a non-cancelable confirmation to end editing, with
        // ItemClickDialogListener code 2 on yes and DialogButtonListener code 7 on no.
        switch (id) {
        case 7:
            return new AlertDialog.Builder(this).setMessage("포토북 편집을 종료하시겠습니까?").setCancelable(false)
                    .setPositiveButton("예", new ItemClickDialogListener(2, this))
                    .setNegativeButton("아니오", new DialogButtonListener(7))
                    .create();
        default:
            return null;
        }
    }


    @Override
    public final void onBackPressed() {
        // In preview the back key does nothing. In edit mode it asks before leaving.
        if(this.preview) { return; }
        this.confirmLeave();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results 10, 11, 15, 17 and 21 are applied only on RESULT_OK. The showHints flag and
        // request 22 further down run for every result code.
        if(resultCode == Activity.RESULT_OK) {
            // reorderList.get(i) is the original index of the page that goes to position i, so the
            // list needs at least one entry per page. Each page is first stamped with its current
            // index to match against.
            if(requestCode == 10) { // page order changed
                ArrayList<Integer> reorderList = data.getIntegerArrayListExtra("REORDER_LIST");
                if(reorderList == null || reorderList.size() == 0) return;
                int i;
                for(i = 0; i < pages.size(); i++) {
                    ((BookPage)pages.get(i)).originalIndex = i;
                }
                Vector newPages = new Vector();
                Vector newPhotos = new Vector();
                for(i = 0; i < pages.size(); i++) {
                    BookPage page = null;
                    // An unmoved page keeps its shift. A moved page with pageType 0 gets shift i −
                    // 1, and any other type gets 0. Example: [0,2,1] sends old page 2 to position
                    // 1 (shift 0) and old page 1 to position 2 (shift 1) when both are type 0.
                    if(reorderList.get(i).equals(i)) {
                        page = (BookPage)pages.get(i);
                        newPages.add(page);
                        newPhotos.addAll(page.items);
                    } else {
                        for(int li = 0; li <= pages.size(); li++) {
                            page = (BookPage)pages.get(li);
                            if(reorderList.get(i).equals(page.originalIndex)) {
                                if(page.pageType == 0) {
                                    page.shift = i - 1;
                                } else {
                                    page.shift = 0;
                                }
                                newPages.add(page);
                                newPhotos.addAll(page.items);
                                break;
                            }
                        }
                    }
                }
                // newPhotos joins the items of the pages in their new order, which keeps the flat
                // photos list aligned with the slots.
                pages = newPages;
                this.ixriTra.photos = newPhotos;
                this.refreshPager();
            } else if(requestCode == 11) {
                // The current book and copies of the pages are kept so a NullPointerException
                // during the rebuild can roll everything back.
                IxriTra oldBook = this.ixriTra;
                Vector oldPages = new Vector();
                for(BookPage page : (Vector<BookPage>)pages) {
                    oldPages.add(page.copy());
                }
                try {
                    this.ixriTra = (IxriTra)data.getSerializableExtra("REORDER_IXRITRA");
                    int g, k;
                    // pagesTemp is a copy of the pages taken before any caption is changed. It is
                    // used as a lookup of each photo's old caption, so writes into the live pages
                    // cannot affect later lookups.
                    Vector pagesTemp = new Vector();
                    for(BookPage page : (Vector<BookPage>)pages) {
                        pagesTemp.add(page.copy());
                    }
                    // For each photo in the new order, its caption is found in the copies. A
                    // caption is the kind 10 text item whose elementId matches the element of the
                    // slot holding that photo's id. If none is found, or its text is empty, the
                    // defaults are used: empty text, size 14, nanumgothic and black.
                    for(g = 0; g < this.ixriTra.photos.size(); g++) {
                        PhotoItem3 item = (PhotoItem3)this.ixriTra.photos.get(g);
                        String title = "";
                        Align align = Align.CENTER;
                        String font = "nanumgothic";
                        int red = 0, green = 0, blue = 0;
                        int size = 14;
                        for(int l = 0; l < pagesTemp.size(); l++) {
                            for(k = 0; k < ((BookPage)pagesTemp.get(l)).items.size(); k++) {
                                if(Long.valueOf(item.id)
                                        .equals(((PhotoItem3)((BookPage)pagesTemp.get(l)).items.get(k)).id)) {
                                    ElementInfo eleInfo =
                                            (ElementInfo)((BookPage)pagesTemp.get(l)).elementInfos.get(k);
                                    for(int t = 0; t < ((BookPage)pagesTemp.get(l)).textItems.size(); t++) {
                                        TextItem2 textItem =
                                                (TextItem2)((BookPage)pagesTemp.get(l))
                                                        .textItems.get(t);
                                        if((textItem.kind == 10)
                                           && (eleInfo.elementId.equals(textItem.elementId))) {
                                            title = textItem.text;
                                            size = textItem.fontSize;
                                            font = textItem.fontName;
                                            red = textItem.red;
                                            green = textItem.green;
                                            blue = textItem.blue;
                                            break;
                                        }
                                    }
                                }
                                if(!title.equals("")) break;

                            }
                            if(!title.equals("")) break;

                        }
                        // The caption is written to the kind 10 text item of the slot at flat
                        // index g in the live pages. The scan stops after the write, and a slot
                        // with no caption is skipped.
                        int index = 0;
                        boolean isEnd = false;
                        for(int l = 0; l < pages.size(); l++) {
                            BookPage page = (BookPage)pages.get(l);
                            for(k = 0; k < page.items.size(); k++) {
                                if(g == index) {
                                    ElementInfo eleInfo = (ElementInfo)page.elementInfos.get(k);
                                    for(int t = 0; t < page.textItems.size(); t++) {
                                        TextItem2 textItem = (TextItem2)page.textItems.get(t);
                                        if((textItem.kind == 10)
                                           && (eleInfo.elementId.equals(textItem.elementId))) {
                                            textItem.text = title;
                                            textItem.fontSize = size;
                                            textItem.fontName = font;
                                            textItem.red = red;
                                            textItem.green = green;
                                            textItem.blue = blue;
                                            isEnd = true;
                                            break;
                                        }
                                    }
                                }

                                index++;
                                if(isEnd == true) {
                                    break;
                                }
                            }
                            if(isEnd == true) {
                                break;
                            }
                        }
                    }
                    // The slots are walked in flat order against the new book's photos. A slot
                    // whose photo id differs from photos[n] has its old item released and
                    // replaced. Layout type 1 pages then update their layout.
                    int n = 0;
                    for(int l = 0; l < pages.size(); l++) {
                        BookPage page = (BookPage)pages.get(l);
                        for(k = 0; k < page.items.size(); k++) {
                            if(!Long.valueOf(((PhotoItem3)this.ixriTra.photos.get(n)).id)
                                    .equals(((PhotoItem3)page.items.get(k)).id)) {
                                ((PhotoItem3)page.items.get(k)).release();
                                page.items.remove(k);
                                page.items.add(k, (PhotoItem3)this.ixriTra.photos.get(n));
                            }
                            n++;
                        }
                        if(page.layoutType == 1) {
                            page.updateLayout();
                        }

                    }
                    this.refreshPager();

                } catch(NullPointerException e) {
                    e.printStackTrace();
                    this.ixriTra = oldBook;
                    pages = oldPages;
                    this.refreshPager();
                }
            } else if(requestCode == 15 || requestCode == 17) {
                // 15: the photo picked for the slot; 17: the slot's photo as the photo edit turned and placed it
                PhotoItem3 item = (PhotoItem3)data.getSerializableExtra(requestCode == 15 ? "SelFile" : "BOOK_FILE");
                if(item != null) {
                    BookPage page = (BookPage)pages.get(currentPage);
                    if(page.selectedSlot != -1) {
                        page.items.set(page.selectedSlot, item);
                        // The flat index is the slot counts of earlier pages plus the slot.
                        // Example: pages 0 and 1 with 2 and 3 slots and selectedSlot 1 on page 2
                        // give 6. An index past the end of the list appends instead.
                        int itemIdx = 0;
                        for(int i = 0; i < this.currentPage; i++) {
                            itemIdx += ((BookPage)pages.get(i)).items.size();
                        }
                        itemIdx += page.selectedSlot;
                        if(itemIdx < this.ixriTra.photos.size()) {
                            this.ixriTra.photos.set(itemIdx, item);
                        } else {
                            this.ixriTra.photos.add(item);
                        }

                        ElementInfo eleInfo = (ElementInfo)page.elementInfos.get(page.selectedSlot);
                        if(requestCode == 17) {
                            // The page draws the photo turned as edited, and "done" copies the slot's crop to it.
                            item.orientation = item.rotation;
                            eleInfo.cropLeft = item.cropLeft;
                            eleInfo.cropTop = item.cropTop;
                            eleInfo.cropRight = item.cropRight;
                            eleInfo.cropBottom = item.cropBottom;
                        }
                        // The slot's caption, meaning the kind 10 text linked by elementId, takes
                        // the new photo's title.
                        for(TextItem2 textItem : (ArrayList<TextItem2>)page.textItems) {
                            if((textItem.kind == 10)
                               && (eleInfo.elementId.equals(textItem.elementId))) {
                                textItem.text = item.title;
                            }
                        }
                        page.selectedSlot = -1;
                        this.refreshPager();
                    }
                }
            } else if(requestCode == 21) {
                BookPage page = (BookPage)pages.get(currentPage);
                // The length limit applies only to pageType 1 pages. A title over 25 characters
                // shows a message, and nothing is changed.
                if(page.pageType == 1) {
                    String title = data.getStringExtra("title");
                    if(title.length() > 25) {
                        this.showMessage("제목을 25자 이내로 입력해 주세요.");
                        return;
                    }
                }
                // "idx" selects the text item and defaults to 0. Align code 0 is centre, 1 is left
                // and any other value is right. The colour defaults to black and is split into its
                // red, green and blue channels.
                int i = data.getIntExtra("idx", 0);
                ((TextItem2)page.textItems.get(i)).text = data.getStringExtra("title");
                ((TextItem2)page.textItems.get(i)).fontName = data.getStringExtra("font");
                ((TextItem2)page.textItems.get(i)).fontSize = data.getIntExtra("size", 10); ;
                if(data.getIntExtra("align", 0) == 0) {
                    ((TextItem2)page.textItems.get(i)).align = Align.CENTER;
                } else if(data.getIntExtra("align", 0) == 1) {
                    ((TextItem2)page.textItems.get(i)).align = Align.LEFT;
                } else {
                    ((TextItem2)page.textItems.get(i)).align = Align.RIGHT;
                }

                ((TextItem2)page.textItems.get(i)).red =
                        Color.red(data.getIntExtra("color", Color.BLACK));
                ((TextItem2)page.textItems.get(i)).green =
                        Color.green(data.getIntExtra("color", Color.BLACK));
                ((TextItem2)page.textItems.get(i)).blue =
                        Color.blue(data.getIntExtra("color", Color.BLACK));

                // On a pageType 1 page every text item takes the new font and title, and the
                // book's own title follows.
                if(page.pageType == 1) {
                    for(int h = 0; h < page.textItems.size(); h++) {
                        ((TextItem2)page.textItems.get(h)).fontName = data.getStringExtra("font");
                        ((TextItem2)page.textItems.get(h)).text = data.getStringExtra("title");
                        this.ixriTra.title = data.getStringExtra("title");
                    }
                }
                this.refreshPager();
            }
        }
        // Static flag on the page fragment, set after every result.
        IxriTraPageFragment.showHints = true;
        // Request 22 takes the order from IxriTraCache.selectedIds and applies it only when the
        // count equals the book's photo count. The ids are cloned before photos is cleared, and
        // each photo is rebuilt from its cache record with its bitmap loaded from the path.
        if(requestCode == 22) {
            ArrayList ids = IxriTraCache.selectedIds;
            if(ids.size() == this.ixriTra.photos.size()) {
                ArrayList tempIds = (ArrayList)ids.clone();
                this.ixriTra.photos.clear();
                for(int i = 0; i < tempIds.size(); i++) {
                    long key = IxriTraCache.getRecord((Long)tempIds.get(i)).key;
                    PhotoRecord record = IxriTraCache.getRecord((Long)tempIds.get(i));
                    PhotoItem3 item = new PhotoItem3();
                    item.id = record.id;
                    item.path = record.path;
                    item.bitmap = ImageUtils.loadBitmap(item.path);
                    item.title = record.title;
                    this.ixriTra.photos.add(item);
                }
                // Photos fill the slots in flat order. Layout type 1 pages then set each kind 10
                // caption to the title of the photo in the slot with the matching elementId, and
                // setupPager rebuilds the adapter.
                int index = 0;
                for(int l = 0; l < pages.size(); l++) {
                    for(int k = 0; k < ((BookPage)pages.get(l)).items.size(); k++) {
                        ((BookPage)pages.get(l)).items.set(k,
                                                           (PhotoItem3)this.ixriTra.photos.get(index));
                        index++;
                    }
                }
                for(int l = 0; l < pages.size(); l++) {
                    if(((BookPage)pages.get(l)).layoutType == 1) {
                        BookPage page = (BookPage)pages.get(l);
                        for(int i = 0; i < page.textItems.size(); i++) {
                            TextItem2 textItem = (TextItem2)page.textItems.get(i);
                            if(textItem.kind == 10) {
                                for(int k = 0; k < page.elementInfos.size(); k++) {
                                    ElementInfo eleInfo = (ElementInfo)page.elementInfos.get(k);

                                    if(eleInfo.elementId.equals(textItem.elementId)) {
                                        if(page.items.get(k) != null) {
                                            textItem.text =
                                                    ((PhotoItem3)page.items.get(k)).title;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                this.setupPager();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Does nothing before setupPager has created the adapter. The adapter's book is updated first
     * because request 11 can replace ixriTra, and DispatchRunnable code 3 is posted unless the
     * activity is finishing.
     */
    public final void refreshPager() {
        if(this.adapter != null) {
            this.adapter.book = this.ixriTra;
            this.adapter.refresh();
            if(!isFinishing()) {
                this.runOnUiThread(new DispatchRunnable(this, 3));
            }
        }
    }

    /**
     * Builds a new adapter for the current page count, book and mode with curl on, then reattaches
     * the page listener. The pager is returned to currentPage because a fresh adapter would
     * otherwise start at page 0.
     */
    public final void setupPager() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        int pageCount = pages.size();
        IxriTra book = this.ixriTra;
        ViewPager pager = this.pager;
        boolean preview = this.preview;
        this.adapter =
                new PhotoPagerAdapter(fragmentManager, pageCount, book, this, pager, preview);
        this.adapter.curl = true;
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        this.pager.setCurrentItem(this.currentPage);
        if(!isFinishing()) {
            this.runOnUiThread(new DispatchRunnable(this, 3));
        }
    }

    /**
     * In preview this does nothing. Otherwise a non-cancelable confirmation asks whether to leave
     * for cover settings without saving, and CardEditDismissListener code 1 handles the answer.
     */
    public final void confirmLeave() {
        if(this.preview) return;
        ConfirmDialog4 dlg = new ConfirmDialog4(this);
        dlg.cancelable = false;
        dlg.message = "편집중이던 내용을 저장하지 않고 \n커버 설정으로 이동하시겠습니까?";
        dlg.show();
        dlg.setOnDismissListener(new CardEditDismissListener(1));
    }
}
