/*
 * Builds a page design dialog for the curl activity. onCreate merges the stored cart items for the
 * book type with the cover list loaded for that type, then records which entry matches the page's
 * current background and posts message 0 to initHandler. populateGrid fills pageContainer with
 * rows of three thumbnails. For page type 0 it shows eleven thumbnails built in the background by
 * PageThumbTask; for other page types it shows one bitmap per merged item, drawn by renderPage.
 * renderPage reads the selection fields and the mark bitmaps that populateGrid sets, so it must
 * run after them.
 */
package fenralix.app.ixritra;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import catalog.CoverListLoader;
import fenralix.app.R;
import loader.ImageLoadTask;
import app.model.BookCover;
import app.model.BookPage;
import app.model.IconItem2;
import fenralix.app.ViewUtils;
import fenralix.app.newcalendar.newcalendar_s8.IxriTraHandler;
import storage.CartHolder;
import task.PageThumbTask;
import app.content.BookUtils;
import app.content.PathConstants;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public final class IxriTraPageDialog extends Dialog {

    public final IxriTraCurlActivity activity;
    public final BookPage pageParams;

    public int selectedIndex = -1;

    public String pageName = "";
    public int priority = 1;

    public String selectedBackground = "";
    public String selectedLabel = "";
    public BookCover selectedItem;
    public boolean dirty = false;
    public int style = 1;

    public int bookType = 1;

    /**
     * Stored items come first, in cart order, followed by layouts missing from the cart; labels is
     * filled in the same steps, so index i of both lists describes one entry.
     */
    public final ArrayList mergedItems = new ArrayList();
    /**
     * After onCreate this is the same list object as mergedItems, not a copy.
     */
    public ArrayList pageItems = new ArrayList();
    public ArrayList loadedItems = new ArrayList();
    public final ArrayList labels = new ArrayList();
    /**
     * Decoded in populateGrid. If renderPage runs before that, reading the mark's width throws
     * inside its try and the page comes back null.
     */
    public Bitmap markBitmapWide;
    public Bitmap markBitmapNarrow;

    /**
     * The three handlers share one callback class and differ only in the code passed to it.
     * initHandler gets message 0 at the end of onCreate. progressHandler gets 0 when populateGrid
     * starts and i + 1 after each item.
     */
    public final Handler initHandler = new Handler(new IxriTraLoadingHandler(this, 0));
    public final Handler loadHandler = new Handler(new IxriTraLoadingHandler(this, 1));
    public final Handler progressHandler = new Handler(new IxriTraLoadingHandler(this, 2));
    public LinearLayout pageContainer;
    public final IxriTraHandler clickHandler = new IxriTraHandler(this, 16);

    /**
     * Copies the background, book type and style as the starting selection. pageParams is kept
     * because populateGrid and renderPage read its pageType.
     */
    public IxriTraPageDialog(IxriTraCurlActivity activity, BookPage pageParams) {
        super(activity);
        this.activity = activity;
        this.pageParams = pageParams;
        selectedBackground = pageParams.background;
        bookType = pageParams.bookType;
        style = pageParams.style;
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_ixritra_page_design);
        setCanceledOnTouchOutside(true);
        int type = bookType;
        CoverListLoader loader = new CoverListLoader(activity, BookUtils.typeName(type), 5);
        ArrayList coverList = (ArrayList) loader.covers;

        // Load the stored items for this book type
        CartHolder cart = new CartHolder((Object) activity, 6);
        cart.open();
        loadedItems = cart.getItems(type);
        cart.close();

        // Merge the stored items with the available layouts
        for (BookCover cartItem : (ArrayList<BookCover>) loadedItems) {
            for (BookCover layout : (ArrayList<BookCover>) coverList) {
                if (cartItem.id == layout.id) {
                    if (cartItem.priority < layout.priority) {
                        // Newer layout version: mark it and reset its style
                        layout.layoutType = 1;
                        layout.style = 2;
                        cartItem = layout;
                    } else {
                        // Same version: keep the stored style
                        layout.style = cartItem.style;
                        cartItem = layout;
                    }
                    break;
                }
            }
            mergedItems.add(cartItem);
            labels.add(cartItem.label);
            // If several entries match the background, the last one wins. A null backgroundName
            // would throw here.
            if (cartItem.backgroundName.equals(selectedBackground)) {
                selectedLabel = cartItem.label;
                selectedItem = cartItem;
            }
        }

        // Add the layouts that are not among the stored items
        for (BookCover layout : (ArrayList<BookCover>) coverList) {
            boolean inCart = false;
            for (BookCover merged : (ArrayList<BookCover>) mergedItems) {
                if (merged.id == layout.id) {
                    inCart = true;
                    break;
                }
            }
            if (!inCart) {
                layout.style = 2;
                layout.layoutType = 3;
                mergedItems.add(layout);
                labels.add(layout.label);
                if (layout.backgroundName.equals(selectedBackground)) {
                    selectedLabel = layout.label;
                    selectedItem = layout;
                }
            }
        }

        pageItems = mergedItems;
        TextView selectLabel = (TextView) findViewById(R.id.tv_design_label);
        selectLabel.setText(selectedLabel);

        // A fixed array copy of the labels at this point, in the same order as mergedItems.
        String[] labelArray = new String[labels.size()];
        labels.toArray(labelArray);

        selectLabel.setOnClickListener(new PhotoRemoveListener(this, labelArray, 1));

        // CartCheckListener is built with code 0 here, code 1 for page type 0 thumbnails and code
        // 2 for item thumbnails.
        findViewById(R.id.btn_design_select).setOnClickListener(new CartCheckListener(this, 0));

        pageContainer = (LinearLayout) findViewById(R.id.ll_page_container);
        // Posted last, so handling the message finds the lists, the label and pageContainer
        // already set.
        initHandler.sendEmptyMessage(0);
    }

    /**
     * Static and driven by the dialog's own fields. The container is cleared first, so calling
     * this again rebuilds the grid instead of adding more rows. The mark bitmaps are decoded again
     * on every call.
     */
    public static void populateGrid(IxriTraPageDialog dialog) {
        Handler progress = dialog.progressHandler;
        progress.sendEmptyMessage(0);
        dialog.pageContainer.removeAllViews();
        Context context = dialog.activity;
        dialog.markBitmapWide = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixritra_page_mark_wide);
        dialog.markBitmapNarrow = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixritra_page_mark_narrow);
        context.getAssets();
        BookPage pageParams = dialog.pageParams;
        // Page type 0 shows eleven numbered thumbnails, tagged 1 to 11. A new row starts whenever
        // i % 3 is 0, giving rows of 3, 3, 3 and 2.
        if (pageParams.pageType == 0) {
            dialog.findViewById(R.id.btn_design_select).setVisibility(View.VISIBLE);
            TextView label = (TextView) dialog.findViewById(R.id.tv_design_label);
            int tdWidth = 111;
            int tdHeight = 71;
            label.setVisibility(View.VISIBLE);
            LinearLayout row = null;
            for (int i = 0; i < 11; i++) {
                if (i % 3 == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    dialog.pageContainer.addView(row);
                }
                ImageView thumb = new ImageView(context);
                thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                new PageThumbTask(dialog, thumb, i + 1).execute(new Void[0]);
                thumb.setTag(Integer.valueOf(i + 1));
                thumb.setOnClickListener(new CartCheckListener(dialog, 1));
                TableRow.LayoutParams params;
                // Book types 3, 4, 5, 6, 8 and 9 get 142 dp wide cells; the others get 111 dp. All
                // cells are 71 dp high with a 1 dp right and bottom margin.
                if (pageParams.bookType == 3 ||
                        pageParams.bookType == 9 ||
                        pageParams.bookType == 5 ||
                        pageParams.bookType == 8 ||
                        pageParams.bookType == 4 ||
                        pageParams.bookType == 6) {
                    params = new TableRow.LayoutParams(BookUtils.dpToPx(context, 142.0F), BookUtils.dpToPx(context, tdHeight));
                } else {
                    params = new TableRow.LayoutParams(BookUtils.dpToPx(context, tdWidth), BookUtils.dpToPx(context, tdHeight));
                }
                params.bottomMargin = BookUtils.dpToPx(context, 1.0F);
                params.rightMargin = BookUtils.dpToPx(context, 1.0F);
                row.addView(thumb, params);
            }
        } else {
            dialog.findViewById(R.id.btn_design_select).setVisibility(View.GONE);
            TextView label = (TextView) dialog.findViewById(R.id.tv_design_label);
            label.setVisibility(View.GONE);
            int tdWidth = 111;
            int tdHeight = 71;
            // Only page types 1, 2 and 3 replace the title; any other value keeps the layout's
            // title.
            if (pageParams.pageType == 1) {
                ((TextView) dialog.findViewById(R.id.tv_page_dialog_title)).setText("커버배경선택");
            } else if (pageParams.pageType == 2) {
                ((TextView) dialog.findViewById(R.id.tv_page_dialog_title)).setText("프롤로그배경선택");
            } else if (pageParams.pageType == 3) {
                ((TextView) dialog.findViewById(R.id.tv_page_dialog_title)).setText("에필로그배경선택");
            }
            LinearLayout row = null;
            // Each pass points the selection fields at item i, because renderPage reads
            // selectedBackground and selectedItem.style. When the loop ends, they hold the last
            // item. With three items, the selection ends on index 2.
            for (int i = 0; i < dialog.pageItems.size(); i++) {
                BookCover item = (BookCover) dialog.pageItems.get(i);
                dialog.selectedItem = item;
                dialog.selectedBackground = item.backgroundName;
                dialog.selectedLabel = item.label;
                dialog.style = item.style;
                if (i % 3 == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    dialog.pageContainer.addView(row);
                }
                ImageView thumb = new ImageView(context);
                thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                Bitmap bitmap = dialog.renderPage(i);
                // A failed render adds no view but still reports progress. Its row then holds
                // fewer than three cells. Tags here are 0-based item indexes, unlike the 1-based
                // numbers for page type 0.
                if (bitmap == null) {
                    progress.sendEmptyMessage(i + 1);
                } else {
                    thumb.setImageBitmap(bitmap);
                    thumb.setTag(Integer.valueOf(i));
                    thumb.setOnClickListener(new CartCheckListener(dialog, 2));
                    TableRow.LayoutParams params;
                    if (pageParams.bookType == 3 ||
                            pageParams.bookType == 9 ||
                            pageParams.bookType == 5 ||
                            pageParams.bookType == 8 ||
                            pageParams.bookType == 6 ||
                            pageParams.bookType == 4) {
                        params = new TableRow.LayoutParams(BookUtils.dpToPx(context, 142.0F), BookUtils.dpToPx(context, tdHeight));
                    } else {
                        params = new TableRow.LayoutParams(BookUtils.dpToPx(context, tdWidth), BookUtils.dpToPx(context, tdHeight));
                    }
                    params.bottomMargin = BookUtils.dpToPx(context, 1.0F);
                    params.rightMargin = BookUtils.dpToPx(context, 1.0F);
                    row.addView(thumb, params);
                    progress.sendEmptyMessage(i + 1);
                }
            }
        }
    }

    /**
     * The argument is passed unchanged as BookPage's third constructor argument; populateGrid
     * passes the item index. Any Exception makes the method return null, but an Error outside the
     * icon loop is not caught.
     */
    public final Bitmap renderPage(int dpi) {
        Bitmap bitmap;
        int markLeft;
        int markRight;
        int type = this.bookType;
        try {
            Context context = this.activity;
            BookPage page = new BookPage(this.activity,
                    this.pageParams.pageType,
                    dpi,
                    this.selectedBackground,
                    this.selectedItem.style,
                    type);
            // Page type 1 is reduced by 8, other types by 10, using integer division. For example,
            // a page 1110 by 710 at scale 10 becomes a 111 by 71 bitmap.
            int scale = page.pageType != 1 ? 10 : 8;
            int imgWidth = (int) page.getWidth() / scale;
            int imgHeight = (int) page.getHeight() / scale;
            bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            String path = "background/" + page.getBackgroundName();
            Drawable bgDrawable;
            // Style 1 always reads the background from assets. Other styles read from STORAGE_PATH
            // when the page is custom or its type is neither 0 nor 2. The remaining pages also
            // read from assets.
            if (page.style == 1) {
                AssetManager am = context.getAssets();
                Log.e("load page background", path);
                InputStream is = am.open(path);
                bgDrawable = new BitmapDrawable(is);
            } else if (page.isCustom || (page.pageType != 0 && page.pageType != 2)) {
                String fullPath = PathConstants.STORAGE_PATH + path;
                FileInputStream fis = new FileInputStream(fullPath);
                bgDrawable = new BitmapDrawable(fis);
            } else {
                AssetManager am = context.getAssets();
                Log.e("load page background", path);
                InputStream is = am.open(path);
                bgDrawable = new BitmapDrawable(is);
            }
            bgDrawable.setBounds(0, 0, imgWidth, imgHeight);
            bgDrawable.draw(canvas);

            // Icon bounds are divided by the same scale and truncated. For example, x 95 with
            // width 200 at scale 10 gives x1 9 and x2 29. Each icon has its own catch, so one bad
            // icon is logged and skipped without losing the page.
            for (IconItem2 icon : (Iterable<IconItem2>) page.iconItems) {
                try {
                    int x1 = (int)((int) icon.x / scale);
                    int y1 = (int)((int) icon.y / scale);
                    int x2 = (int)((int)(icon.x + icon.width) / scale);
                    int y2 = (int)((int)(icon.y + icon.height) / scale);
                    BitmapDrawable iconDrawable;
                    // The named icon, or any icon on a style 1 page, comes from assets. Other
                    // icons come from storage.
                    if (icon.fileName.equals("ico_01_107.png") || page.style == 1) {
                        AssetManager am = context.getAssets();
                        InputStream is = am.open("background/" + icon.fileName);
                        iconDrawable = new BitmapDrawable(new BufferedInputStream(is));
                    } else {
                        try {
                            String fullPath = PathConstants.STORAGE_PATH + "background/" + icon.fileName;
                            FileInputStream fis = new FileInputStream(fullPath);
                            iconDrawable = new BitmapDrawable(fis);
                        } catch (FileNotFoundException ex) {
                            new ImageLoadTask(context, page.background, page.backgroundPath).load();
                            String fullPath = PathConstants.STORAGE_PATH + "background/" + icon.fileName;
                            FileInputStream fis = new FileInputStream(fullPath);
                            iconDrawable = new BitmapDrawable(fis);
                        } catch (OutOfMemoryError oom) {
                            oom.printStackTrace();
                            iconDrawable = null;
                        }
                    }
                    Bitmap iconBitmap = Bitmap.createBitmap(iconDrawable.getBitmap());
                    int scaledW = (int) icon.width;
                    int scaledH = (int) icon.height;
                    // The copy is scaled to the icon's full, unscaled size; setBounds then shrinks
                    // it into the reduced rectangle.
                    Bitmap scaledIcon = Bitmap.createScaledBitmap(iconBitmap, scaledW, scaledH, true);
                    Drawable scaledDrawable = new BitmapDrawable(scaledIcon);
                    scaledDrawable.setBounds(x1, y1, x2, y2);
                    scaledDrawable.draw(canvas);
                } catch (Exception ex) {
                    Log.e("Load icon error", "s_" + icon.fileName);
                    ex.printStackTrace();
                }
            }

            Bitmap markBmp;
            // On page type 1 the wide mark starts at half the bitmap width minus the mark width
            // divided by a per-type divisor. The divisor is 5 for type 1, 7 for types 2, 4, 6 and
            // 7, and 4 for types 3, 5, 8 and 9. The right edge comes from ViewUtils.addScaled with
            // the same divisor. For example, a 200 px bitmap, a 40 px mark and type 1 give a left
            // edge of 100 - 8 = 92.
            if (page.pageType == 1) {
                markBmp = this.markBitmapWide;
                Log.d("TEST", "TYPE=" + type);
                float half = bitmap.getWidth() / 2.0F;
                switch (type) {
                    case 1:
                        markLeft = (int) (half - markBmp.getWidth() / 5.0F);
                        markRight = (int) ViewUtils.addScaled(markBmp.getWidth(), 5.0F, 3.0F, half);
                        break;
                    case 2:
                        markLeft = (int) (half - markBmp.getWidth() / 7.0F);
                        markRight = (int) ViewUtils.addScaled(markBmp.getWidth(), 7.0F, 3.0F, half);
                        break;
                    case 3:
                        markLeft = (int) (half - markBmp.getWidth() / 4.0F);
                        markRight = (int) ViewUtils.addScaled(markBmp.getWidth(), 4.0F, 3.0F, half);
                        break;
                    case 4:
                        markLeft = (int) (half - markBmp.getWidth() / 7.0F);
                        markRight = (int) ViewUtils.addScaled(markBmp.getWidth(), 7.0F, 3.0F, half);
                        break;
                    case 5:
                        markLeft = (int) (half - markBmp.getWidth() / 4.0F);
                        markRight = (int) ViewUtils.addScaled(markBmp.getWidth(), 4.0F, 3.0F, half);
                        break;
                    case 6:
                        markLeft = (int) (half - markBmp.getWidth() / 7.0F);
                        markRight = (int) ViewUtils.addScaled(markBmp.getWidth(), 7.0F, 3.0F, half);
                        break;
                    case 7:
                        markLeft = (int) (half - markBmp.getWidth() / 7.0F);
                        markRight = (int) ViewUtils.addScaled(markBmp.getWidth(), 7.0F, 3.0F, half);
                        break;
                    case 8:
                        markLeft = (int) (half - markBmp.getWidth() / 4.0F);
                        markRight = (int) ViewUtils.addScaled(markBmp.getWidth(), 4.0F, 3.0F, half);
                        break;
                    case 9:
                        markLeft = (int) (half - markBmp.getWidth() / 4.0F);
                        markRight = (int) ViewUtils.addScaled(markBmp.getWidth(), 4.0F, 3.0F, half);
                        break;
                    // Any other type gets left and right of 0, an empty box, so no mark shows.
                    default:
                        markLeft = 0;
                        markRight = 0;
                }
            } else {
                markBmp = this.markBitmapNarrow;
                // The narrow mark is centred by integer halves. A 111 px bitmap and a 10 px mark
                // give 55 - 5 = 50 to 55 + 5 = 60.
                markLeft = bitmap.getWidth() / 2 - markBmp.getWidth() / 2;
                markRight = bitmap.getWidth() / 2 + markBmp.getWidth() / 2;
            }

            Drawable markDrawable = new BitmapDrawable(markBmp);
            // The mark spans the bitmap's full height whatever its own height is.
            markDrawable.setBounds(markLeft, 0, markRight, bitmap.getHeight());
            markDrawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
