/*
 * Renders one page of a photo book as a fragment inside a ViewPager. loadPageContent reads the
 * page at pageIndex from IxriTraCurlActivity.pages and works out the page and content rectangles
 * in page units from the layout type and template type. It then fits that page into the measured
 * pageFrame and derives pageScale. Next it loads the background and shadow images and draws icons
 * and fixed text onto an offscreen pageBitmap, handing editable text to textEditView. Finally it
 * calls layoutPageCells, which inflates a cell layout sized by weights and binds each photo to a
 * drag-enabled IxriTraImageCell. Bitmaps created during a load are recycled by releaseBitmaps at
 * the start of the next load and in onDestroyView, and selectedCell with pendingCellFlag carry the
 * selection across reloads.
 */
package fenralix.app.ixritra;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import drag.DragController;
import app.model.BookPage;
import app.model.ElementInfo;
import app.model.IconItem2;
import model.PhotoBook;
import app.model.PhotoItem3;
import app.model.TextItem2;
import fenralix.app.ViewUtils;
import loader.ImageLoadTask;
import googleRequest.CursorValues;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import fenralix.app.R;
import fenralix.app.drag.IxriTraDragLayer;
import fenralix.app.drag.IxriTraImageCell;
import fenralix.app.general.InputTextLandActivity;
import fenralix.app.newcalendar.newcalendar_s8.IxriTraHandler;
import fenralix.app.newphotobook.DismissDispatcher;
import fenralix.app.newphotobook.IxriTraEditActivity;
import fenralix.app.stick.TextEditView;

/**
 * Most state is in public fields that other classes set and read; activity, viewPager, pageIndex
 * and pageTemplate are dereferenced without null checks, so they must be assigned before the first
 * load runs.
 */
public class IxriTraPageFragment extends Fragment
{
    /**
     * Passed on to the drag layer, every image cell and textEditView, so that dragging inside the
     * page can interact with the pager.
     */
    public ViewPager      viewPager;
    /**
     * Host activity used as the Context for inflating, opening assets, building intents and
     * scaling bitmaps; no code in this class assigns it.
     */
    public IxriTraCurlActivity activity;
    /**
     * Receives message 0 from showTextCursorAtCell whenever the selected cell has not been
     * measured yet.
     */
    public IxriTraHandler cursorHandler;
    /**
     * Receives message 0 from onCreateView, and from loadPageContent while the frame or content
     * size is still zero.
     */
    public IxriTraHandler layoutHandler;

    // Cell frame / slot ID arrays, indexed by cell position
    public static final int[] cellIds = {
        R.id.rlItemFrame1, R.id.rlItemFrame2, R.id.rlItemFrame3,
        R.id.rlItemFrame4, R.id.rlItemFrame5, R.id.rlItemFrame6,
        R.id.rlItemFrame9, R.id.rlItemFrame10
    };
    /**
     * Despite the name, layoutPageCells stores the cell's horizontal left-offset weight on these
     * views; index i lines up with the same index in the other three arrays, so all four must stay
     * the same length (eight entries, matching the largest layout).
     */
    public static final int[] slotWidthIds = {
        R.id.vSlot1, R.id.vSlot2, R.id.vSlot3, R.id.vSlot4,
        R.id.vSlot5, R.id.vSlot6, R.id.vSlot9, R.id.vSlot10
    };
    /**
     * layoutPageCells stores the cell's vertical top-offset weight on these views.
     */
    public static final int[] slotHeightIds = {
        R.id.hSlot1, R.id.hSlot2, R.id.hSlot3, R.id.hSlot4,
        R.id.hSlot5, R.id.hSlot6, R.id.hSlot9, R.id.hSlot10
    };
    /**
     * layoutPageCells stores the cell's width weight on these views, while the cell frame from
     * cellIds gets the height weight.
     */
    public static final int[] slotOffsetIds = {
        R.id.offset1, R.id.offset2, R.id.offset3, R.id.offset4,
        R.id.offset5, R.id.offset6, R.id.offset9, R.id.offset10
    };

    /**
     * When true, loadPageContent draws editable text straight into pageBitmap instead of adding it
     * to textEditView. It also skips the placeholder images for empty text and returns before
     * restoring the selected-cell panels.
     */
    public boolean isRestoring = false;
    /**
     * Index into IxriTraCurlActivity.pages; loadPageContent does not range-check it, so an index
     * past the end throws.
     */
    public int  pageIndex;
    /**
     * Background drawable of the current load; its bitmap is recycled in releaseBitmaps.
     */
    public BitmapDrawable backgroundDrawable;

    public ImageView   shadowImage;
    /**
     * Shadow image of the current load, recycled in releaseBitmaps; it may stay null when decoding
     * fails.
     */
    public Bitmap      shadowBitmap     = null;
    /**
     * Template whose type picks the margins and shadow when layoutType is not 1. It also supplies
     * the title and author texts and the folder passed to ImageLoadTask.
     */
    public PhotoBook   pageTemplate;
    /**
     * The page being shown; it is set by loadPageContent, and several of its fields (text
     * positions, cell rectangles, photoItems) are modified in place here.
     */
    public BookPage    bookPage;

    /**
     * Shows pageBitmap, which holds the icons and non-editable text drawn at pageScale.
     */
    public ImageView   pageImage;
    /**
     * Allocated anew on each load at the fitted size of pageFrameOuter, and recycled by
     * releaseBitmaps.
     */
    public Bitmap      pageBitmap;
    /**
     * Container into which the cell layout is inflated and which holds the drag layer.
     */
    public FrameLayout pageContainer;

    public static boolean showHints = true;
    /**
     * Its padding is set to the page margins in pixels so that its content lines up with the
     * content rectangle.
     */
    public LinearLayout pageLayout;
    /**
     * Its left and top padding place textCursorImage over the selected cell.
     */
    public LinearLayout textCursorLayout;
    public ImageView    textCursorImage;
    /**
     * Outline bitmap rendered for the selected cell by showTextCursorAtCell, recycled in
     * releaseBitmaps.
     */
    public Bitmap       cursorBitmap   = null;

    // ===== Drag/Drop =====
    public IxriTraDragLayer dragLayer;
    /**
     * Created once on the first layoutPageCells and reused by later loads, while its dragLayer is
     * reassigned each time.
     */
    public DragController     dragController;

    // ===== Pending cell state =====
    public int pendingCellFlag = 0;

    public float paddingLeft = 12;
    public float paddingTop = 15;
    /**
     * First non-zero content width in pixels, kept for later loads and also used as the background
     * bitmap size; onDestroyView does not reset it, unlike the container size.
     */
    public float cellWidthPx = 0;
    public float cellHeightPx = 0;
    /**
     * Content rectangle inside the page, in the same units as bookPage.getPageWidth(); pageWidth
     * and pageHeight are the full page including the margins around it.
     */
    public float contentLeft = 0;
    public float contentTop = 0;
    public float contentRight = 0;
    public float contentBottom = 0;
    public float pageWidth = 0;
    public float pageHeight = 0;
    /**
     * Pixels per page unit, chosen so that the full page fits the container; every page-unit
     * coordinate is multiplied by it before drawing.
     */
    public float    pageScale = 1.0f;
    /**
     * Size of pageFrame captured once per view; it is zeroed in onDestroyView so the next view
     * measures again.
     */
    public float   containerWidth  = 0;
    public float   containerHeight = 0;

    // ========== View References ==========
    public RelativeLayout rootView;
    public RelativeLayout pageFrame;

    /**
     * Shows backgroundDrawable; releaseBitmaps clears it before recycling that bitmap.
     */
    public ImageView      backgroundImageView;

    // ===== Text editing =====
    public TextEditView textEditView;

    // ===== UI Bars =====
    public LinearLayout textOptionsPanel;
    public LinearLayout colorButton;
    public LinearLayout alignLeftButton;
    public LinearLayout alignCenterButton;

    public LinearLayout fontButton;
    public LinearLayout sizeButton;
    public LinearLayout styleButton;
    public LinearLayout deleteButton;
    public LinearLayout helpButton;

    /**
     * Panel shown for pending state 2 and hidden for the other states when loadPageContent
     * restores a selection.
     */
    public LinearLayout cellOptionsPanel;
    public LinearLayout rotateLeftButton;
    public LinearLayout rotateRightButton;
    public RelativeLayout flipButton;
    public LinearLayout moveUpButton;
    public LinearLayout moveDownButton;
    public RelativeLayout duplicateButton;
    public LinearLayout removeButton;

    // ===== 셀 선택 상태 추적 =====
    public IxriTraImageCell selectedCell = null;

    /**
     * Each handler is tied to this fragment with its own code (0 for the cursor, 1 for layout), so
     * the fields are ready before onCreateView posts anything.
     */
    public IxriTraPageFragment()
    {
        cursorHandler    = new IxriTraHandler(this, 0);
        layoutHandler    = new IxriTraHandler(this, 1);
    }

    /**
     * Copies the text item at itemIndex into intent extras and starts InputTextLandActivity
     * through the host activity with request code 21, so the result comes back to that activity
     * rather than to this fragment. An itemIndex outside textItems makes List.get throw before
     * anything is started.
     */
    public final void openTextEditor(int itemIndex)
    {
        int idx = itemIndex;
        Intent intent = new Intent(activity, InputTextLandActivity.class);
        intent.putExtra("idx", idx);
        intent.putExtra("strText", bookPage.textItems.get(idx).text);
        intent.putExtra("strFont", bookPage.textItems.get(idx).fontName);
        intent.putExtra("fontSize", bookPage.textItems.get(idx).fontSize);
        // Alignment is sent as a code: CENTER becomes 0, LEFT becomes 1, and any other value,
        // including RIGHT, becomes 2.
        if (bookPage.textItems.get(idx).align == Paint.Align.CENTER)
            intent.putExtra("textAlign", 0);
        else if (bookPage.textItems.get(idx).align == Paint.Align.LEFT)
            intent.putExtra("textAlign", 1);
        else
            intent.putExtra("textAlign", 2);
        // Color.rgb always sets alpha to 0xFF; red 255, green 0 and blue 0 gives 0xFFFF0000.
        intent.putExtra("fontColor", Color.rgb(bookPage.textItems.get(idx).red,
                bookPage.textItems.get(idx).green, bookPage.textItems.get(idx).blue));

        // Only text type 6 sends isEnable=false; for every other type the extra is absent, and the
        // editor falls back to its own default.
        if (bookPage.textItems.get(idx).textType == 6)
            intent.putExtra("isEnable", false);
        getActivity().startActivityForResult(intent, 21);
    }

    // ========== 생명주기 ==========
    @Override
    public final View onCreateView(LayoutInflater mInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the page layout, keeps references to the views that later methods need,
        // attaches click listeners, and defers the first page load to layoutHandler. No bitmaps
        // are created here.
        rootView = (RelativeLayout) mInflater.inflate(R.layout.ixritra_book_page, container, false);
        RelativeLayout pageRoot = rootView.findViewById(R.id.pageRootRelative);

        backgroundImageView = rootView.findViewById(R.id.BACKGROUND_IMAGE_VIEW);
        shadowImage = rootView.findViewById(R.id.SHADOW_IMAGE);
        pageContainer = rootView.findViewById(R.id.pageLayoutRelative);
        pageFrame = rootView.findViewById(R.id.pageFrameRelative);
        pageImage = rootView.findViewById(R.id.PAGE_IMAGE);
        pageLayout = rootView.findViewById(R.id.pageLayout);
        textCursorLayout = rootView.findViewById(R.id.linearLayout1);
        textCursorImage = rootView.findViewById(R.id.TEXT_CURSOR_IMAGE);
        textEditView = rootView.findViewById(R.id.textEditView);
        textOptionsPanel = rootView.findViewById(R.id.textOptionPanel);
        colorButton = rootView.findViewById(R.id.ll_color);
        fontButton = rootView.findViewById(R.id.ll_font);
        sizeButton = rootView.findViewById(R.id.ll_size);
        alignLeftButton = rootView.findViewById(R.id.ll_align_left);
        alignCenterButton = rootView.findViewById(R.id.ll_align_center);
        styleButton = rootView.findViewById(R.id.ll_style);
        deleteButton = rootView.findViewById(R.id.ll_delete);

        cellOptionsPanel = rootView.findViewById(R.id.cellCaptionOptionPanel);
        rotateLeftButton = rootView.findViewById(R.id.ll_rotate_left);
        rotateRightButton = rootView.findViewById(R.id.ll_rotate_right);
        flipButton = rootView.findViewById(R.id.ll_flap);
        moveUpButton = rootView.findViewById(R.id.ll_move_up);
        moveDownButton = rootView.findViewById(R.id.ll_move_down);
        duplicateButton = rootView.findViewById(R.id.rl_duplicate);
        removeButton = rootView.findViewById(R.id.ll_remove);
        helpButton = rootView.findViewById(R.id.ll_help);

        // Each control gets its own IxriTraPagerAdapter carrying this fragment and an integer
        // code. Codes 0 to 5 and 7 to 17 go to the buttons, and 6 goes to every image cell in
        // layoutPageCells, so each code is used once and a new control needs an unused one.
        colorButton.setOnClickListener(new IxriTraPagerAdapter(this, 7));
        alignLeftButton.setOnClickListener(new IxriTraPagerAdapter(this, 8));
        alignCenterButton.setOnClickListener(new IxriTraPagerAdapter(this, 9));
        styleButton.setOnClickListener(new IxriTraPagerAdapter(this, 10));
        fontButton.setOnClickListener(new IxriTraPagerAdapter(this, 11));
        sizeButton.setOnClickListener(new IxriTraPagerAdapter(this, 12));
        deleteButton.setOnClickListener(new IxriTraPagerAdapter(this, 13));
        helpButton.setOnClickListener(new IxriTraPagerAdapter(this, 14));
        rotateLeftButton.setOnClickListener(new IxriTraPagerAdapter(this, 15));
        rotateRightButton.setOnClickListener(new IxriTraPagerAdapter(this, 0));
        flipButton.setOnClickListener(new IxriTraPagerAdapter(this, 1));
        moveUpButton.setOnClickListener(new IxriTraPagerAdapter(this, 2));
        moveDownButton.setOnClickListener(new IxriTraPagerAdapter(this, 3));
        duplicateButton.setOnClickListener(new IxriTraPagerAdapter(this, 4));
        removeButton.setOnClickListener(new IxriTraPagerAdapter(this, 5));
        rootView.findViewById(R.id.ll_change).setOnClickListener(new IxriTraPagerAdapter(this, 16));
        rootView.findViewById(R.id.ll_edit).setOnClickListener(new IxriTraPagerAdapter(this, 17));

        // pageFrame reports zero size until it has been laid out, and loadPageContent treats a
        // zero size as not ready and posts the same message, so the first load is requested 100 ms
        // later rather than here.
        layoutHandler.sendEmptyMessageDelayed(0, 100);

        return rootView;
    }

    /**
     * Recycles this view's bitmaps and clears the captured container size so that a recreated view
     * measures pageFrame again; cellWidthPx and cellHeightPx are kept.
     */
    @Override
    public final void onDestroyView ()
    {
        releaseBitmaps();

        // Without this reset, the check in loadPageContent would reuse the old view's container
        // size.
        containerWidth = 0;
        containerHeight = 0;

        super.onDestroyView();
    }

    // ========== 셀 배치 로드 ==========

    public final void layoutPageCells() {
        // Rebuilds the photo cells for bookPage: removes the previous drag layer, inflates the
        // layout chosen by cell count, and sets LinearLayout weights from each cell's rectangle.
        // It then wires the drag controller and binds photos, masks and paints to each
        // IxriTraImageCell. It is called at the end of loadPageContent, which has already set
        // bookPage and pageScale.
        IxriTraCurlActivity curlActivity = activity;

        // Each call inflates a fresh layout containing a drag_layer, so the existing one is
        // removed first so that layers do not pile up in pageContainer.
        int childCount = pageContainer.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            if (pageContainer.getChildAt(i).getId() == R.id.drag_layer)
                pageContainer.removeViewAt(i);
        }

        // Only counts 1 to 8 have a layout. Any other count, including 0, returns early, which
        // leaves no cells, no drag setup and textEditView without its pager and fragment.
        int cellCount = bookPage.cellInfos.size();

        // == page layout 파일 지정
        int layoutId;
        switch (cellCount) {
            case(1):
                layoutId = R.layout.page_layout_1_1;
                break;
            case(2):
                layoutId = R.layout.page_layout_1_2;
                break;
            case(3):
                layoutId = R.layout.page_layout_1_3;
                break;
            case(4):
                layoutId = R.layout.page_layout_1_4;
                break;
            case(5):
                layoutId = R.layout.page_layout_1_5;
                break;
            case(6):
                layoutId = R.layout.page_layout_1_6;
                break;

            case(7):
                layoutId = R.layout.page_layout_1_7;
                break;
            case(8):
                layoutId = R.layout.page_layout_1_8;
                break;

            default:
                layoutId = -999;
                break;
        }

        if (layoutId == -999)
            return;

        // == layout 파일 inflate 하기
        View cellLayoutComponent = LayoutInflater.from(curlActivity).inflate(layoutId, pageContainer);
        cellLayoutComponent.setVisibility(View.VISIBLE);

        // == width / height 비율 적용하기
        for (int i = 0; i < cellCount; i++) {

            View slotW = cellLayoutComponent.findViewById(slotWidthIds[i]);
            View slotOffset = cellLayoutComponent.findViewById(slotOffsetIds[i]);
            View slotH = cellLayoutComponent.findViewById(slotHeightIds[i]);
            View cellComponent = cellLayoutComponent.findViewById(cellIds[i]);

            // #01. 가로 offset 비중 채우기
            float weight = bookPage.cellInfos.get(i).left / bookPage.getPageWidth() * 1200;

            // Weights are proportional to the page size, with horizontal values scaled by 1200 and
            // vertical ones by 1800. For a page 600 wide, a cell with left 150 and width 300 gets
            // weights 300 and 600.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) slotW.getLayoutParams();
            param.weight = weight;
            slotW.setLayoutParams(param);

            // #02. 가로 width 비중 채우기
            weight = bookPage.cellInfos.get(i).width / bookPage.getPageWidth() * 1200;

            // The width weight goes to the view taken from slotOffsetIds, not slotWidthIds.
            param = (LinearLayout.LayoutParams) slotOffset.getLayoutParams();
            param.weight = weight;
            slotOffset.setLayoutParams(param);

            // #03. 세로 offset 비중 채우기
            weight = bookPage.cellInfos.get(i).top / bookPage.getPageHeight() * 1800;

            // Vertical weights use 1800; on a page 900 high, top 90 gives 180 and height 450 gives
            // 900.
            param = (LinearLayout.LayoutParams) slotH.getLayoutParams();
            param.weight = weight;
            slotH.setLayoutParams(param);

            // #04. 세로 height 비중 채우기
            weight = bookPage.cellInfos.get(i).height / bookPage.getPageHeight() * 1800;

            // The height weight is set on the cell frame itself, which sits in the vertical
            // LinearLayout alongside slotH.
            param = (LinearLayout.LayoutParams) cellComponent.getLayoutParams();
            param.weight = weight;
            cellComponent.setLayoutParams(param);
        }

        // == dragController / dragLayer 설정
        if (dragController == null)
            dragController = new DragController(curlActivity);
        // The drag layer is looked up again because a new one was just inflated. Controller and
        // layer are linked in both directions, and the layer also gets the pager.
        dragLayer = (IxriTraDragLayer) rootView.findViewById(R.id.drag_layer);
        dragLayer.setDragController(dragController);
        dragLayer.setPager(viewPager);
        dragController.dragLayer = dragLayer;

        // ===== 셀 드래그 설정 =====
        int layoutCount = bookPage.cellInfos.size();
        for (int i = 0; i < layoutCount; i++)
        {
            // Assumes the first child of each cell frame is an IxriTraImageCell; a layout with a
            // different first child fails this cast.
            FrameLayout frame = (FrameLayout) rootView.findViewById(cellIds[i]);
            IxriTraImageCell cell = (IxriTraImageCell) frame.getChildAt(0);

            cell.setDragController(dragController);
            cell.setViewPager(viewPager);

            // Pads photoItems with null so that index i exists; this grows the page's own list up
            // to the cell count.
            if (i >= bookPage.photoItems.size())
                bookPage.photoItems.add(null);

            if (bookPage.photoItems.get(i) != null)
            {
                String  photoPath  = bookPage.photoItems.get(i).path;
                // Decodes the photo at the given path through ImageUtils with the limit 500 and
                // the stored orientation; a null result falls through to the placeholder below.
                Bitmap photoBitmap = ImageUtils.loadSampledBitmap(500, bookPage.photoItems.get(i).orientation, photoPath);

                PhotoItem3 photoItem = bookPage.photoItems.get(i);
                ElementInfo cellInfo = bookPage.cellInfos.get(i);

                Context cellContext = cell.context;
                // The border is 3 dp in pixels and the half border is truncated to an int: at
                // density 2.0 this gives 6 px and 3.
                cell.borderWidth = BookUtils.dipToPixel(cellContext, 3.0f);
                cell.halfBorderWidth = (int) (cell.borderWidth / 2.0f);
                cell.photoItem = photoItem;
                // The cell starts at the photo's stored orientation, and rotateCurrentImage later
                // adds to it.
                cell.rotation = photoItem.orientation;

                if (photoBitmap != null)
                {
                    cell.setImageBitmap(photoBitmap);
                    cell.imageWidth = photoBitmap.getWidth();
                    cell.imageHeight = photoBitmap.getHeight();
                }
                else
                {
                    // A photo that cannot be decoded shows the same white-backed placeholder as an
                    // empty slot, but it keeps photoItem, fragment and cellInfo.
                    Drawable placeholder = cellContext.getResources().getDrawable(R.drawable.ixritra_che_blue);
                    cell.setBackgroundColor(0xffffffff);
                    cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    cell.setImageDrawable(placeholder);
                    cell.placeholder = true;
                }

                cell.fragment = this;
                cell.cellInfo = cellInfo;

                // 사진 프레임 스타일에 맞는 마스크 지정
                int frameStyle = photoItem.frameStyle;
                // Frame styles 0 to 5 each have a mask; any other value falls back to the style 0
                // mask.
                if (frameStyle == 0)
                    cell.maskResId = R.drawable.ixritra_frame_mask_0;
                else if (frameStyle == 1)
                    cell.maskResId = R.drawable.ixritra_frame_mask_1;
                else if (frameStyle == 2)
                    cell.maskResId = R.drawable.ixritra_frame_mask_2;
                else if (frameStyle == 3)
                    cell.maskResId = R.drawable.ixritra_frame_mask_3;
                else if (frameStyle == 4)
                    cell.maskResId = R.drawable.ixritra_frame_mask_4;
                else if (frameStyle == 5)
                    cell.maskResId = R.drawable.ixritra_frame_mask_5;
                else
                    cell.maskResId = R.drawable.ixritra_frame_mask_0;
                cell.maskBitmap = ((BitmapDrawable) cell.getResources().getDrawable(cell.maskResId)).getBitmap();

                Paint maskPaint = cell.maskPaint;
                maskPaint.setAntiAlias(true);
                maskPaint.setFilterBitmap(true);
                maskPaint.setDither(true);
                maskPaint.setSubpixelText(true);
                // DST_IN keeps the photo pixels where the mask is opaque and clears them where it
                // is transparent, which cuts the photo to the frame shape.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                Paint bitmapPaint = cell.bitmapPaint;
                bitmapPaint.setAntiAlias(true);
                bitmapPaint.setFilterBitmap(true);
                bitmapPaint.setDither(true);
                bitmapPaint.setSubpixelText(true);
            }
            else
            {
                // An empty slot gets only the placeholder; fragment, cellInfo, photoItem and the
                // mask stay as they were on the cell.
                Drawable placeholder = curlActivity.getResources().getDrawable(R.drawable.ixritra_che_blue);
                cell.setBackgroundColor(0xffffffff);
                cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
                cell.setImageDrawable(placeholder);
                cell.placeholder = true;
            }

            // A selection from the previous inflation is matched by its old tag and moved to the
            // new cell at the same index, and the old cell's pendingState is cleared. This must
            // run before setTag below, because the old cell still carries its index then.
            if (selectedCell != null && ((Integer)selectedCell.getTag()).intValue() == i)
            {
                selectedCell.pendingState = 0;
                selectedCell = cell;
            }

            // The tag holds the cell index as an Integer; clampCellToPage and the selection
            // matching above read it back by casting.
            cell.setTag(Integer.valueOf(i));
            cell.setOnClickListener(new IxriTraPagerAdapter(this, 6));
        }

        // Set after the cells so that the text editor shares the same pager and can call back into
        // this fragment.
        textEditView.viewPager = viewPager;
        textEditView.fragment  = this;
    }

    /**
     * Rotates the selected cell's bitmap by angle degrees, replacing and recycling the original,
     * then resets the cell's matrices to baseMatrix and adds angle to rotation. selectedCell must
     * be non-null and hold a BitmapDrawable. Because Java's % keeps the sign, rotation 270 plus 90
     * gives 0, while 0 plus -90 gives -90.
     */
    public final void rotateCurrentImage(int angle)
    {
        BitmapDrawable d = (BitmapDrawable) selectedCell.getDrawable();
        Bitmap bm = d.getBitmap();
        if (bm != null) {
            int w = bm.getWidth();
            int h = bm.getHeight();
            Matrix m = new Matrix();
            m.postRotate(angle);
            try {
                // A filtered copy made through the matrix; for 90 or 270 degrees width and height
                // swap, so 400x300 becomes 300x400, which is why imageWidth and imageHeight are
                // read from the new bitmap.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, m, true);
                // The original is recycled only after the copy exists; if creating the copy runs
                // out of memory, the original stays on the cell.
                d.getBitmap().recycle();
                d.setCallback(null);
                Matrix presentMatrix = selectedCell.getImageMatrix();
                selectedCell.setImageBitmap(rotatedBitmap);
                selectedCell.setImageMatrix(presentMatrix);

                selectedCell.imageWidth = rotatedBitmap.getWidth();
                selectedCell.imageHeight = rotatedBitmap.getHeight();
            } catch (OutOfMemoryError e5) {
                Toast.makeText(activity, "메모리 부족으로 인해 사진을 회전할수 없습니다.", Toast.LENGTH_SHORT).show();
            }
            // The view matrix goes back to baseMatrix and currentMatrix is copied from it, so any
            // earlier zoom or pan is discarded after rotating.
            Matrix baseMatrix = selectedCell.baseMatrix;
            selectedCell.setImageMatrix(baseMatrix);
            selectedCell.resetMatrices();
            selectedCell.currentMatrix.set(baseMatrix);
            selectedCell.updateLayout();

            selectedCell.rotation = (selectedCell.rotation+angle)%360;
            selectedCell.updateLayout();

        }
    }

    /**
     * Shows the writing-help dialog instead of the editor while the activity's textHelpPending
     * flag is set and the HELP_WRITETEXT1 preference is true (true when never stored). The dialog
     * carries itemIndex and reports its dismissal through DismissDispatcher with code 23. In every
     * other case the flag is cleared and openTextEditor opens directly.
     */
    public final void showTextEditorWithHelp(int itemIndex)
    {
        IxriTraCurlActivity curlActivity = activity;
        if (curlActivity.textHelpPending)
        {
            SharedPreferences prefs = curlActivity.getSharedPreferences("fenralix_photo",
                    Context.MODE_PRIVATE);
            // The dialog branch returns without clearing textHelpPending, so the next call checks
            // the preference again.
            if (prefs.getBoolean("HELP_WRITETEXT1", true))
            {
                IxriTraEvent dlg = new IxriTraEvent(curlActivity);
                dlg.payload = itemIndex;
                dlg.show();
                dlg.setOnDismissListener(new DismissDispatcher(this, 23));
                return;
            }
        }
        curlActivity.textHelpPending = false;
        openTextEditor(itemIndex);
    }

    // ========== 페이지 내용 로드 ==========

    public final void loadPageContent()
    {
        // Rebuilds the whole page from bookPage data and releases the previous load's bitmaps
        // first, so that only one set is held. It returns early when pages is null or empty, and
        // posts message 0 to layoutHandler when the frame or content size is still zero.
        releaseBitmaps();

        // ===== IxriTraCurlActivity.pages 유효성 확인
        if (IxriTraCurlActivity.pages == null ||
            IxriTraCurlActivity.pages.size() < 1)
            return;

        // No bounds check, so a pageIndex at or beyond pages.size() throws.
        bookPage = IxriTraCurlActivity.pages.get(pageIndex);

        View pageFrameOuter = rootView.findViewById(R.id.pageFrameLinearOuter);

        // == 거시기한 계산을 준비 해보자.

        // #01. CURRENT SELECTED PAGE 에 대한 페이지 폭 / 세로 길이 구하기
        float mmTempWidth  = bookPage.getPageWidth();
        float mmTempHeight = bookPage.getPageHeight();
        float pageContentWidth = 0.0f;
        float pageContentHeight = 0.0f;

        // Margins are fractions of the page size, so they scale with it. For the general branch, a
        // page 597 by 417 gives contentLeft 2, contentTop 2, contentRight 599, contentBottom 419,
        // pageWidth 600 and pageHeight 425.
        if (bookPage.layoutType == 1)
        {

            // These layoutType 1 variants have no top margin, and their full size comes from
            // ViewUtils.computeFit rather than from fixed trailing margins.
            if (bookPage.variant == 3 || bookPage.variant == 9 || bookPage.variant == 5 || bookPage.variant == 8
             || bookPage.variant == 6 || bookPage.variant == 4)
            {
                // 기본 padding 값에 페이지 폭비율을 곱해 보정
                contentLeft    = mmTempWidth  / 597 * 2;
                contentTop    = 0;
                contentRight   = mmTempWidth  + contentLeft;
                contentBottom  = mmTempHeight + contentTop;
                pageWidth    = ViewUtils.computeFit(mmTempWidth,  804, 1, contentRight);
                pageHeight   = ViewUtils.computeFit(mmTempHeight, 458, 3, contentBottom);
            }
            else
            {
                contentLeft    = mmTempWidth  / 597 * 2;
                contentTop    = mmTempHeight / 417 * 2;
                contentRight   = mmTempWidth + contentLeft;
                contentBottom  = mmTempHeight + contentTop;
                pageWidth    = contentRight  + mmTempWidth  / 597 * 1;
                pageHeight   = contentBottom + mmTempHeight / 417 * 6;
            }
        }
        else
        {
            // Template types not listed reach the default case and change none of the fields, so
            // they keep their values from the previous load, or 0.
            switch (pageTemplate.type) {
            default:
                break;

            case 7:
            case 4:
            case 1:
            case 9:
                contentLeft    = mmTempWidth  / 597 * 2;
                contentTop    = mmTempHeight / 417 * 2;
                contentRight   = mmTempWidth + contentLeft;
                contentBottom  = mmTempHeight + contentTop;
                pageWidth    = contentRight  + mmTempWidth  / 597 * 1;
                pageHeight   = contentBottom + mmTempHeight / 417 * 6;
                break;

            case 2:
                // Type 2 margins: a page 637 by 437 gives left 25, top 14, right 662, bottom 451,
                // full width 688 and height 470.
                contentLeft   = 25 * (mmTempWidth  / 637);
                contentTop   = 14 * (mmTempHeight / 437);
                contentRight  = mmTempWidth + contentLeft;
                contentBottom = mmTempHeight + contentTop;
                pageWidth   = contentRight  + 26 * (mmTempWidth  / 637);
                pageHeight  = contentBottom + 19 * (mmTempHeight / 437);
                break;

            case 3:
            case 8:
            case 6:
            case 5:
                // For a page 844 by 427: left 23, top 14, right 867, bottom 441, full width 890.5
                // and height 455.
                contentLeft    = 23 * (mmTempWidth  / 844);
                contentTop    = 14 * (mmTempHeight / 427);
                contentRight   = mmTempWidth + contentLeft;
                contentBottom  = mmTempHeight + contentTop;
                pageWidth    = contentRight  + 23.5f * (mmTempWidth  / 844);
                pageHeight   = contentBottom + 14    * (mmTempHeight / 427);
                break;
            }
        }

        // == 거시기한 계산을 시작헌다.
        if (containerHeight == 0 && containerWidth == 0) {
            // Captured only once per view because pageFrame is resized below; measuring again on a
            // later load would read the fitted size and shrink the page each time.
            containerWidth = pageFrame.getWidth();
            containerHeight = pageFrame.getHeight();
        }

        if (containerWidth > 0) {
            LinearLayout.LayoutParams pageFramePrm = (LinearLayout.LayoutParams) pageFrame.getLayoutParams();
            // Fits the full page into the container while keeping its aspect. For a container
            // 1000x500 and a page 600x425, the ratio is about 0.708 and 0.5 is smaller, so the
            // height is limited: height 500, width 706, pageScale about 1.176.
            float pageRatio = pageHeight / pageWidth;

            if ((containerHeight / containerWidth) >= pageRatio) {
                pageFramePrm.width = (int) containerWidth;
                pageFramePrm.height = (int) (pageRatio * containerWidth);
                pageScale = containerWidth / pageWidth;
            }
            else {
                pageFramePrm.height = (int) containerHeight;
                pageFramePrm.width = (int) (containerHeight / pageRatio);
                pageScale = containerHeight / pageHeight;
            }

            pageFrame.setLayoutParams(pageFramePrm);

            // The page-unit margins become pixel padding, so pageLayout's inner area matches the
            // content rectangle at the current scale.
            pageLayout.setPadding((int) (contentLeft * pageScale),
                    (int) (contentTop * pageScale),
                    (int) ((pageWidth - contentRight) * pageScale),
                    (int) ((pageHeight - contentBottom) * pageScale));

            // pageFrameOuter's measured size is read before its layout params are changed below,
            // and both results stay in pixels.
            pageContentWidth = ViewUtils.computeOffset(pageWidth, contentRight, pageScale,
                    pageFrameOuter.getWidth() - contentLeft * pageScale);
            pageContentHeight = ViewUtils.computeOffset(pageHeight, contentBottom, pageScale,
                    pageFrameOuter.getHeight() - contentTop * pageScale);
        }
        else
        {
            // A zero container width means pageFrame has not been laid out, so the load is posted
            // again after 100 ms and stops here.
            layoutHandler.sendEmptyMessageDelayed(0, 100);
            return;
        }

        if (pageContentWidth <= 0) {
            layoutHandler.sendEmptyMessageDelayed(0, 100);
            return;
        }

        // The first positive content size is kept and every later load reuses it, so a reload
        // after the frames have been resized keeps the same content size.
        if (cellWidthPx == 0)
        {
            cellWidthPx = pageContentWidth;
            cellHeightPx = pageContentHeight;
        }
        else
        {
            pageContentWidth = cellWidthPx;
            pageContentHeight = cellHeightPx;
        }

        // == 거시기한 계산이 끝났다. 따라서 계산된 컨텐츠 사이즈를 적용해준다.
        LinearLayout.LayoutParams prm = (LinearLayout.LayoutParams) pageFrameOuter.getLayoutParams();
        // Fits the page aspect into the content box. For content 700x500 and a page 600x425,
        // 500/700 is about 0.714, which is at least 0.708, so the width is kept: 700x495.
        float pageHeightPerWidthRatio = bookPage.getPageHeight() / bookPage.getPageWidth();

        if ((pageContentHeight / pageContentWidth) >= pageHeightPerWidthRatio) {

            prm.width = (int) pageContentWidth;
            prm.height = (int) (pageHeightPerWidthRatio * pageContentWidth);
        } else {

            prm.height = (int) pageContentHeight;
            prm.width = (int) (pageContentHeight / pageHeightPerWidthRatio);
        }

        pageFrameOuter.setLayoutParams(prm);

        // #02. 페이지 Bitmap 생성하기
        pageBitmap = Bitmap.createBitmap(prm.width, prm.height, Bitmap.Config.ARGB_8888);

        Bitmap bitmap = null;
        // #03. 페이지 배경이미지 로드하기
        Context c = activity;

        // The background comes from the app's assets when the page source is 1, or when it is not
        // localOnly and layoutType is 0 or 2; otherwise it is loaded from ROOT_DIR at the kept
        // content size.
        try
        {
            String path = "background/" + this.bookPage.getBackgroundName();
            backgroundDrawable = null;

            InputStream is = null;
            try {
                if (bookPage.source == 1
                        || (!bookPage.localOnly && (bookPage.layoutType == 0 || bookPage.layoutType == 2)))
                {
                    AssetManager am = c.getAssets();
                    Log.e("load page background", path);
                    is = new BufferedInputStream(am.open(path));
                    backgroundDrawable = new BitmapDrawable(is);
                }
                else
                {
                    bitmap = BookUtils.loadBackgroundBitmap((int)cellWidthPx, (int)cellHeightPx, PathConstants.ROOT_DIR + path);
                    backgroundDrawable = new BitmapDrawable(bitmap);
                }
            }
            catch(FileNotFoundException e)
            {
                // A missing file starts an ImageLoadTask for the template folder and page key,
                // then immediately tries the ROOT_DIR copy, which may still be absent at that
                // moment.
                new ImageLoadTask(c, pageTemplate.folder, bookPage.pageKey).execute();

                path = PathConstants.ROOT_DIR + path;
                bitmap = BookUtils.loadBackgroundBitmap((int)cellWidthPx, (int)cellHeightPx, path);
                backgroundDrawable = new BitmapDrawable(bitmap);
            }

            if (backgroundDrawable != null)
            {
                int sWidth = (int)cellWidthPx;
                int sHeight = (int)cellHeightPx;

                // Bounds are set in pixels from the kept content size, not from the page frame.
                backgroundDrawable.setBounds(0, 0, sWidth, sHeight);
                backgroundImageView.setImageDrawable(backgroundDrawable);

                if (is != null)
                    is.close();
            }
        }
        catch(Exception e)	{
        }

        // #04. 그림자 끼워주기

        Bitmap shadowResource = null;
        // With layoutType 1, variants 3, 5, 6 and 8 get the full shadow; every other variant,
        // including 4 and 9 from the geometry branch, gets the plain one.
        if (bookPage.layoutType == 1)
        {
            if (bookPage.variant == 3 || bookPage.variant == 5 || bookPage.variant == 8 ||bookPage.variant == 6) {
                shadowResource = ImageUtils.createPaperBitmap(getActivity(), R.drawable.ixritra_paper_shadow_full, pageWidth, pageHeight);
            }
            else
            {
                shadowResource = ImageUtils.createPaperBitmap(getActivity(), R.drawable.ixritra_paper_shadow, pageWidth, pageHeight);
            }
        }
        else
        {
            switch (pageTemplate.type)
            {
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
                BitmapDrawable shadow = null;

                String assetName;
                // The name is built from page 0's shadowSuffix, so every page uses the first
                // page's suffix; type 2 uses a different base name from types 3, 5, 6 and 8.
                if (pageTemplate.type == 2)
                    assetName = CursorValues.buildName("shadow/ixritra_paper_shadow_app", IxriTraCurlActivity.pages.get(0).shadowSuffix, ".png");
                else
                    assetName = CursorValues.buildName("shadow/ixritra_paper_88_shadow_app", IxriTraCurlActivity.pages.get(0).shadowSuffix, ".png");

                try {
                    // Page 0's source also decides whether the shadow comes from assets under
                    // ixritra/ or from a file under ROOT_DIR.
                    if (IxriTraCurlActivity.pages.get(0).source == 1) {
                        AssetManager internalGetAssets = c.getAssets();
                        InputStream inputstream = new BufferedInputStream(internalGetAssets.open("ixritra/" + assetName));
                        shadow = new BitmapDrawable(inputstream);
                    } else {
                        FileInputStream inputstream = new FileInputStream(PathConstants.ROOT_DIR + assetName);
                        shadow = new BitmapDrawable(inputstream);
                    }
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
                shadowResource = shadow != null ? shadow.getBitmap() : null;
                break;
            default:
                try
                {
                    // Other template types use the single-page shadow resource; running out of
                    // memory while decoding leaves shadowResource null, and the shadow view is not
                    // updated.
                    shadowResource = BitmapFactory.decodeResource(c.getResources(), R.drawable.ixritra_paper_shadow_single);
                }
                catch(OutOfMemoryError e22)
                {
                }
            }
        }

        shadowBitmap = shadowResource;

        if (shadowResource != null)
            shadowImage.setImageBitmap(shadowBitmap);

        // #05. 페이지 배경 아이콘 그리기. pageScale 을 적용하여 픽셀 좌표로 그려준다.
        Canvas canvasOfPage = new Canvas (pageBitmap);

        // 로드에 실패한 아이콘은 직전 drawable 을 그대로 사용하므로 루프 밖에서 선언
        BitmapDrawable iconDrawable = null;
        // Icon rectangles are in page units and become pixels through pageScale. With x 100, width
        // 50 and scale 1.176, the left edge is 117 and the right edge 176.
        for (IconItem2 ii : bookPage.iconItems)
        {
            try
            {
                int il = (int)(ii.x * pageScale);
                int it = (int)(ii.y * pageScale);
                int ir = (int)((ii.x + ii.width) * pageScale);
                int ib = (int)((ii.y + ii.height) * pageScale);

                String path = ii.fileName;
                // This icon name and every icon of a source-1 page are read from assets; the
                // others come from files under ROOT_DIR.
                if (path.equals("ico_01_107.png") || bookPage.source == 1)
                {
                    AssetManager am = c.getAssets();
                    InputStream is = new BufferedInputStream(am.open("background/" + path));
                    iconDrawable = new BitmapDrawable(is);
                }
                else
                {
                    try {
                        FileInputStream is = new FileInputStream(PathConstants.ROOT_DIR + "background/" + path);
                        iconDrawable = new BitmapDrawable(is);
                    }
                    catch(FileNotFoundException e) {
                        // On a missing file the download task is started and the file is opened
                        // again; if it is still missing, the outer catch logs the error and the
                        // icon is skipped.
                        new ImageLoadTask(c, pageTemplate.folder, bookPage.pageKey).execute();
                        FileInputStream is = new FileInputStream(PathConstants.ROOT_DIR + "background/" + path);
                        iconDrawable = new BitmapDrawable(is);
                    }
                    catch(OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                iconDrawable.setBounds(il, it, ir, ib);
                iconDrawable.draw(canvasOfPage);
                // The icon's pixels are already copied into pageBitmap, so its bitmap is recycled
                // right after drawing.
                if (iconDrawable.getBitmap() != null)
                    iconDrawable.getBitmap().recycle();
            }
            catch(Exception e) {
                // A failure for one icon is logged with its file name, and the loop continues with
                // the next icon.
                ViewUtils.logError(new StringBuilder("s_"), ii.fileName, "Load icon error", e);
            }
        }

        // #06. 텍스트 끼워주기
        textEditView.items.clear();
        // The loop index i is passed to textEditView.addItem, so editable items can be traced back
        // to bookPage.textItems.
        for (int i = 0; i < bookPage.textItems.size(); i++)
        {
            TextItem2 ti = bookPage.textItems.get(i);

            // page mode에 따라 element가 제한적으로 출력될 때를 위해

            if (ti.kind == 10 || ti.kind == 3 || ti.kind == 4) {
                // Items of kind 10, 3 or 4 are left out entirely while the page's drawMode is 0.
                if (bookPage.drawMode == 0) {
                    continue;
                }
            }

            //
            float w = ti.width;
            float h = ti.height;
            float l = ti.left;
            float t = ti.top;
            String text = ti.text;
            int fontSize = ti.fontSize;
            int red = ti.red;
            int green = ti.green;
            int blue = ti.blue;
            String fontName = ti.fontName;
            Paint.Align align = ti.align;

            // Every type except 6 is clamped into the half of the spread that holds its center,
            // with a margin of 51 units, and the clamped values are written back to the text item.
            // The local pageWidth and pageHeight hide the fields of the same name.
            if (ti.textType != 6) {

                float itemCenter = l + w / 2.0f;
                float pageWidth = bookPage.getPageWidth() / 2.0f;
                float maxWidth = 204 / 2.0f;
                float pageHeight = bookPage.getPageHeight();

                // The width is capped at half the page minus 102. On a page 1200 wide the half is
                // 600, so widths above 498 become 498.
                if (w > pageWidth - maxWidth)
                    w = pageWidth - maxWidth;

                ti.width = w;

                // On that page, left 20 with width 200 (center 120) moves to 51. Left 500 with
                // width 200 (center 600) counts as the right half and moves to 651.
                if (itemCenter < pageWidth) {
                    if (ti.left < maxWidth / 2.0f)
                        ti.left = maxWidth / 2.0f;

                    if ((ti.left + w) > (pageWidth - maxWidth / 2.0f)) {
                        float offset = (ti.left + w) - (pageWidth - maxWidth / 2.0f);
                        ti.left -= offset;
                    }

                    l = ti.left;
                } else {
                    if (ti.left < pageWidth + maxWidth / 2.0f)
                        ti.left = pageWidth + maxWidth / 2.0f;

                    if ((ti.left + w) > pageWidth * 2 - maxWidth / 2.0f) {
                        float offset = (ti.left + w) - (pageWidth * 2 - maxWidth / 2.0f);
                        ti.left -= offset;
                    }

                    l = ti.left;
                }

                // The top is kept between 51 and the page height minus 51; only the top edge is
                // checked, not top plus height.
                if (ti.top < maxWidth / 2.0f)
                    ti.top = maxWidth / 2.0f;

                if (ti.top > pageHeight - maxWidth / 2.0f) {
                    ti.top = pageHeight - maxWidth / 2.0f;
                }

                t = ti.top;
            }

            // ti.textType 에 따라 제목, 작가, 발행일 텍스트와 폰트를 지정
            String font = "nanumgothic";
            // Types 5 and 6 show the template title in the item's own font, 7 shows the template
            // author and 8 shows today's date, both in the default font. Type 11 keeps its text in
            // the default font, and all other types keep their text and font; the chosen text is
            // written back to the item.
            if (ti.textType == 5 || ti.textType == 6) {
                text = pageTemplate.titleText;
                ti.text = text;
                font = fontName;
            } else if (ti.textType == 7) {
                text = pageTemplate.authorText;
                ti.text = text;
                Log.w("PB_PageFrag", "GlobalConst.TEXT_TYPE_AUTHOR" + ti.text);
            } else if (ti.textType == 8) {
                text = BookUtils.formatDate(new Date());
                ti.text = text;
            } else if (ti.textType != 11) {
                font = fontName;
            }

            // Empty but non-null text on types other than 6 and 7 shows a placeholder image
            // instead of rendered text; null text goes to the rendering branch.
            if (text != null && text.length() < 1 &&
                    (ti.textType != 7) && ti.textType != 6) {

                if (!isRestoring) {
                    Bitmap tempBitmap2 = null;
                    // Kind 10 gets the text placeholder, and every other kind gets the image
                    // placeholder.
                    if (ti.kind == 10) {
                        BitmapDrawable textBitmap2 = (BitmapDrawable) getResources().getDrawable(R.drawable.ixritra_che_text);
                        tempBitmap2 = textBitmap2.getBitmap();
                    } else {
                        BitmapDrawable textBitmap2 = (BitmapDrawable) getResources().getDrawable(R.drawable.ixritra_che_image);
                        tempBitmap2 = textBitmap2.getBitmap();
                    }

                    float bitmapWidth2 = tempBitmap2.getWidth();

                    float pct_width2 = pageScale * w;

                    // Only shrinks, keeping the aspect: a 300x100 placeholder on an item 200 units
                    // wide at scale 1.0 becomes 200x66.
                    if (bitmapWidth2 > pct_width2) {
                        int newWidth2 = (int) pct_width2;
                        int newHeight2 = (int) (tempBitmap2.getHeight() * pageScale * w / tempBitmap2.getWidth());
                        tempBitmap2 = ImageUtils.scaleBitmap(c, newWidth2, newHeight2, tempBitmap2);
                    }

                    BitmapDrawable d2 = new BitmapDrawable(tempBitmap2);
                    // Centered on the item's center in pixels: x is (l + w/2) times pageScale
                    // minus half the bitmap width, and y is worked out the same way.
                    textEditView.addItem(getActivity(), d2, (w / 2.0f + l) * pageScale - tempBitmap2.getWidth() / 2, (h / 2.0f + t) * pageScale - tempBitmap2.getHeight() / 2, tempBitmap2.getWidth(), tempBitmap2.getHeight(), i);
                }
            } else {
                // Text is rendered at its page-unit font size and width, then scaled by pageScale;
                // a 300x60 render at scale 1.176 becomes 352x70.
                String key = BookUtils.buildTextKey(this.activity, text, font, Color.rgb(red, green, blue), fontSize, w, align);
                Bitmap tempBitmap = BookUtils.renderTextBitmap(this.activity, key, font, Color.rgb(red, green, blue), fontSize, w, align);
                Bitmap stretchedBitmap = ImageUtils.scaleBitmap(c, (int) (pageScale * tempBitmap.getWidth()), (int) (pageScale * tempBitmap.getHeight()), tempBitmap);

                String verticalAlign = ti.verticalAlign;

                float offsetY = 0.0f;

                // The vertical offset is in pixels and added after scaling: middle adds 18, while
                // bottom and any other value add 0.
                if (verticalAlign.equals("middle"))
                    offsetY = 18.0f;
                else if (verticalAlign.equals("bottom"))
                    offsetY = 0.0f;

                Bitmap rotatedBitmap = stretchedBitmap;

                // Type 6 text is turned 90 degrees, and the unrotated copy is recycled because
                // only the rotated one is drawn.
                if (ti.textType == 6) {
                    Matrix m = new Matrix();
                    m.postRotate(90);
                    rotatedBitmap = Bitmap.createBitmap(stretchedBitmap, 0, 0, stretchedBitmap.getWidth(), stretchedBitmap.getHeight(), m, true);
                    stretchedBitmap.recycle();
                }

                BitmapDrawable bs = new BitmapDrawable(rotatedBitmap);

                int textType = ti.textType;

                // The rotated text's box swaps w and h around the item's center and is shifted 4
                // units left. For l 100, t 50, w 200 and h 40 this gives left 176, top -30, right
                // 216 and bottom 170 before scaling.
                if (textType == 6) {
                    float centerX = l + w / 2.0f;
                    float centerY = t + h / 2.0f;

                    float left = centerX - h / 2.0f - 4.0f;
                    float top = centerY - w / 2.0f;
                    float right = centerX + h / 2.0f - 4.0f;
                    float bottom = centerY + w / 2.0f;

                    bs.setBounds((int) (pageScale * (left)), (int) (pageScale * (top)), (int) (pageScale * (right)), (int) (pageScale * (bottom)));
                    bs.draw(canvasOfPage);
                }
                else
                {
                    // Date, author and type 11 text is drawn permanently into pageBitmap and
                    // cannot be edited on the page.
                    if (textType == 11 || textType == 8 || textType == 7) {
                        bs.setBounds((int) (pageScale * l), (int) (pageScale * t + offsetY), (int) (pageScale * l + rotatedBitmap.getWidth()), (int) (pageScale * t + rotatedBitmap.getHeight() + offsetY));
                        bs.draw(canvasOfPage);
                    }
                    else
                    {
                        // Other text becomes a movable textEditView item, unless the page is being
                        // restored, in which case it is drawn into the bitmap like fixed text.
                        if (!isRestoring) {
                            textEditView.addItem(getActivity(), bs, pageScale * l, pageScale * t + offsetY, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), i);
                        } else
                        {
                            bs.setBounds((int) (pageScale * l), (int) (pageScale * t + offsetY), (int) (pageScale * l + rotatedBitmap.getWidth()), (int) (pageScale * t + rotatedBitmap.getHeight() + offsetY));
                            bs.draw(canvasOfPage);
                        }
                    }
                }
            }
        }

        // Icons and fixed text are complete at this point, and cells are laid out only afterwards.
        pageImage.setImageBitmap(pageBitmap);

        // ===== 셀 배치 설정 =====
        layoutPageCells();

        // ===== pending cell 복원 =====
        if (selectedCell != null)
        {
            // Restoring leaves the panels and the cell's pending state as they are.
            if (isRestoring)
                return;

            // The flag is consumed: it is copied to the cell and reset to 0, so a later reload
            // without a new flag falls into the default branch.
            int state = pendingCellFlag;
            selectedCell.pendingState = state;
            pendingCellFlag = 0;

            // Each state uses the cell frame's second child, so every cell frame needs at least
            // two children. State 1 shows it with the text panel, state 2 ends with it hidden and
            // shows the cell panel and cursor, and other states hide everything.
            if (state == 1)
            {
                FrameLayout parent = (FrameLayout) selectedCell.getParent();
                parent.getChildAt(1).setVisibility(View.VISIBLE);
                parent = (FrameLayout) selectedCell.getParent();
                parent.getChildAt(1).setVisibility(View.VISIBLE);
                textOptionsPanel.setVisibility(View.VISIBLE);
                cellOptionsPanel.setVisibility(View.GONE);
                textCursorImage.setVisibility(View.GONE);
            }
            else if (state == 2)
            {
                FrameLayout parent = (FrameLayout) selectedCell.getParent();
                parent.getChildAt(1).setVisibility(View.VISIBLE);
                parent = (FrameLayout) selectedCell.getParent();
                parent.getChildAt(1).setVisibility(View.GONE);
                cellOptionsPanel.setVisibility(View.VISIBLE);
                textOptionsPanel.setVisibility(View.GONE);
                showTextCursorAtCell();
            }
            else
            {
                FrameLayout parent = (FrameLayout) selectedCell.getParent();
                parent.getChildAt(1).setVisibility(View.GONE);
                cellOptionsPanel.setVisibility(View.GONE);
                textOptionsPanel.setVisibility(View.GONE);
                textCursorImage.setVisibility(View.GONE);
            }
        }
    }

    // ========== 셀 비율 변경 시 좌표 보정 ==========

    public final void clampCellToPage(IxriTraImageCell cell, float scaleX)
    {
        // Resizes a cell's rectangle to the aspect scaleX (width over height) around its old
        // center, then pushes it inside the half of the spread that holds that center. The longer
        // side of the old rectangle is kept, capped at half the page width and at the page height.
        // The cell's tag must hold its index as set by layoutPageCells.
        int cellIndex = (Integer)cell.getTag();
        ElementInfo info = bookPage.cellInfos.get(cellIndex);

        float pageHalf = bookPage.getPageWidth() / 2.0f;
        float pageH    = bookPage.getPageHeight();

        float cellW = info.width;
        float cellH = info.height;
        float maxWidth = cellW > cellH ? cellW : cellH;

        if (maxWidth > pageHalf)
            maxWidth = pageHalf;
        if (maxWidth > pageH)
            maxWidth = pageH;

        // For a 300x200 cell on a page 1200 by 800, the longer side is 300; scaleX 1.5 gives
        // 300x200, scaleX 0.5 gives 150x300, and scaleX 1 gives 300x300.
        float maxHeight;
        if (scaleX > 1.0f)
            maxHeight = maxWidth / scaleX;
        else
        {
            maxHeight = maxWidth;
            maxWidth = maxHeight * scaleX;
        }

        float centerX = info.left + cellW / 2.0f;
        float centerY = info.top  + cellH / 2.0f;

        info.left = centerX - maxWidth / 2.0f;
        info.top  = centerY - maxHeight / 2.0f;

        // Both sides fit their half, so clamping the low edges and then pulling back any overflow
        // always leaves the rectangle wholly inside that half without crossing the low edge again.
        if (centerX < pageHalf)
        {
            if (info.left < 0.0f)
                info.left = 0.0f;
            if (info.top < 0.0f)
                info.top = 0.0f;

            if (info.left + maxWidth > pageHalf)
            {
                float overflow = (info.left + maxWidth) - pageHalf;
                info.left -= overflow;
            }
            if (info.top + maxHeight > pageH)
            {
                float overflow = (info.top + maxHeight) - pageH;
                info.top -= overflow;
            }
        }
        else
        {
            // In the right half the left edge cannot go below the middle of the spread, and the
            // right edge cannot go past its full width.
            if (info.left < pageHalf)
                info.left = pageHalf;
            if (info.top < 0.0f)
                info.top = 0.0f;

            if (info.left + maxWidth > pageHalf * 2)
            {
                float overflow = (info.left + maxWidth) - pageHalf * 2;
                info.left -= overflow;
            }
            if (info.top + maxHeight > pageH)
            {
                float overflow = (info.top + maxHeight) - pageH;
                info.top -= overflow;
            }
        }

        info.width = maxWidth;
        info.height = maxHeight;
        // The rectangle is marked as modified, and the photo's pendingRefresh flag is cleared, for
        // the code that consumes these fields.
        info.modified = true;

        PhotoItem3 photoItem = bookPage.photoItems.get(cellIndex);
        photoItem.pendingRefresh = false;
    }

    // ========== 텍스트 편집 ==========

    public final void showTextCursorAtCell()
    {
        // Renders the selected cell's outline and places it over the cell by giving
        // textCursorLayout padding equal to the cell's screen offset from pageFrame, minus the
        // outline's shadow size. With the cell at (300,200), the frame at (100,50) and a shadow of
        // 10, the padding is 190 by 140.
        if (selectedCell == null)
            return;
        // An unmeasured cell would give a zero-size outline, so message 0 is posted to
        // cursorHandler after 100 ms instead.
        if (selectedCell.getWidth() == 0 || selectedCell.getHeight() == 0)
        {
            cursorHandler.sendEmptyMessageDelayed(0, 100);
            return;
        }
        int[] location = new int[2];
        selectedCell.getLocationOnScreen(location);
        int cellX = location[0];
        int cellY = location[1];

        cursorBitmap = selectedCell.shadowRenderer.renderShadow(selectedCell.getWidth(), selectedCell.getHeight());

        pageFrame.getLocationOnScreen(location);
        int frameX = location[0];
        int frameY = location[1];

        int shadowSize = selectedCell.shadowRenderer.shadowSize;
        textCursorLayout.setPadding(cellX - frameX - shadowSize,
                cellY - frameY - shadowSize,
                0, 0);
        textCursorImage.setImageBitmap(cursorBitmap);
        textCursorImage.setVisibility(View.VISIBLE);
    }

    public final void releaseBitmaps()
    {
        // Each view is detached before its bitmap is recycled so that it never draws a recycled
        // bitmap, and each field is nulled so that a second call finds nothing to recycle.
        backgroundImageView.setImageDrawable(null);
        if (backgroundDrawable != null && backgroundDrawable.getBitmap() != null)
            backgroundDrawable.getBitmap().recycle();
        backgroundDrawable = null;

        shadowImage.setImageBitmap(null);
        if (shadowBitmap != null)
            shadowBitmap.recycle();
        shadowBitmap = null;

        pageImage.setImageBitmap(null);
        if (pageBitmap != null)
            pageBitmap.recycle();
        pageBitmap = null;

        textCursorImage.setImageBitmap(null);
        if (cursorBitmap != null)
            cursorBitmap.recycle();
        cursorBitmap = null;

        // The cell count comes from bookPage, so before the first load no cells are visited.
        int cellCount = 0;
        if (bookPage != null && bookPage.cellInfos != null)
            cellCount = bookPage.cellInfos.size();

        for (int idx = 0; idx < cellCount; idx++)
        {
            FrameLayout frame = (FrameLayout)rootView.findViewById(cellIds[idx]);
            // A frame is missing when no cell layout has been inflated, for example after the
            // early return for an unsupported count.
            if (frame == null)
                continue;
            IxriTraImageCell cell = (IxriTraImageCell)frame.getChildAt(0);
            if (cell.cachedBitmap != null)
                cell.cachedBitmap.recycle();
            cell.setImageBitmap(null);
        }
        // Only asks the runtime for a collection; when it happens is up to the runtime.
        System.gc();
    }

    /**
     * Unlike the no-argument constructor, this one creates no handlers, so cursorHandler and
     * layoutHandler stay null and every field keeps its default.
     */
    public IxriTraPageFragment(int unused) {}

}
