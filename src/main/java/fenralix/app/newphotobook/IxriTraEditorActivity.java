/*
 * A fragment that shows one page of the photobook editor, chosen by pageIndex in the editor's
 * static pageList. refresh runs after the first layout pass: it reloads the page, draws the page
 * image to scale, and adds a frame view with a cell for every photo frame. Photos load on a shared
 * two-thread pool, and empty frames show an add icon. A tap on a cell selects that frame in the
 * page's selectedIndex. A tap released over a text box opens the text editor, first through a help
 * dialog if the help is still pending. busyGuard lets only one of these actions run at a time.
 */
package fenralix.app.newphotobook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;

import app.content.BookUtils;
import app.model.PhotoItem3;
import fenralix.app.R;
import fenralix.app.drag.NewIxriTraImageCell;
import fenralix.app.general.InputTextLandActivity;
import fenralix.app.ixritra.IxriTraEvent;

/**
 * 새 포토북 편집기의 면 하나(조각). 면 그림(배경, 장식, 글)을 그리고, 그 위에 레이아웃의 사진 칸마다
 * 칸(NewIxriTraImageCell)을 놓아 사진을 뒤에서 불러 넣는다. 칸을 누르면 그 칸을 고르고, 글상자를 누르면
 * 그 글을 글 편집 화면에서 고친다.
 */
public class IxriTraEditorActivity extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /** 사진 칸 틀의 id, 칸 번호 순 */
    public static final int[] cellIds = {
            R.id.new_ixritra_cell_1, R.id.new_ixritra_cell_2, R.id.new_ixritra_cell_3, R.id.new_ixritra_cell_4,
            R.id.new_ixritra_cell_5, R.id.new_ixritra_cell_6, R.id.new_ixritra_cell_7, R.id.new_ixritra_cell_8
    };
    /** 면 목록이 바뀌어 모든 면을 다시 그려야 할 때 */
    public static boolean pendingRefresh;

    /**
     * The pool is static, so every page fragment shares the same two loader threads.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    public int pageIndex;
    public IxriTraEditActivity currentPreviewPage;
    public Context context;
    public FrameLayout gridView;
    public ImageView pageImage;
    /** 이 조각이 그리는 면 */
    public IxriTraPage photoPageAdapter;
    /** 지금 면 (photoPageAdapter 와 같다) 과 지우기를 묻는 중인 꾸밈 */
    public IxriTraPage pageState;
    public Object pendingItem;
    public NewIxriTraImageCell selectedCell;
    /** 글 편집 창을 여는 동안 다른 조작을 막는다 */
    public final Semaphore busyGuard = new Semaphore(1);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View root = inflater.inflate(R.layout.fragment_new_ixritra_page, container, false);
        gridView = (FrameLayout) root.findViewById(R.id.new_ixritra_page_grid);
        pageImage = (ImageView) root.findViewById(R.id.new_ixritra_page_image);
        pageImage.setOnTouchListener(this);
        // The post delays the first draw until the view has been laid out. Before that, the width
        // is 0 and updateLayout would return without drawing.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        return root;
    }

    /** 면 자료를 편집기의 면 목록에서 다시 가져온다 */
    public final void reloadPage() {
        // pageState and the drawn page stay unchanged when the list is missing or the index lies
        // beyond its end.
        if (IxriTraEditActivity.pageList != null && pageIndex < IxriTraEditActivity.pageList.size()) {
            photoPageAdapter = (IxriTraPage) IxriTraEditActivity.pageList.get(pageIndex);
            pageState = photoPageAdapter;
        }
    }

    /** 면 그림과 사진 칸을 모두 다시 그린다 */
    public final void refresh() {
        reloadPage();
        updateLayout();
    }

    /** 면 그림(고친 글과 함께)을 다시 그리고, 레이아웃의 사진 칸에 맞춰 칸들을 놓고 사진을 불러 넣는다 */
    public final void updateLayout() {
        // With no page, no view or a zero width, no scale can be worked out, so nothing is drawn.
        if (photoPageAdapter == null || gridView == null || gridView.getWidth() == 0) {
            return;
        }
        resetCells();
        // Page units are converted to pixels. For example, a 1200 px wide view and a 2400-unit
        // spread give 0.5, so a frame at x=300 with width 800 sits 150 px from the left and is 400
        // px wide.
        float scale = gridView.getWidth() / photoPageAdapter.getWidth();
        pageImage.setImageBitmap(BookUtils.renderPage(context, IxriTraEditActivity.bookData, photoPageAdapter, null, scale));
        // No more than eight cells are drawn, one per id in cellIds; frames beyond the eighth are
        // left out.
        for (int i = 0; i < photoPageAdapter.frames.size() && i < cellIds.length; i++) {
            PageFrame frame = photoPageAdapter.frames.get(i);
            FrameLayout layout = new FrameLayout(context);
            layout.setId(cellIds[i]);
            NewIxriTraImageCell cell = new NewIxriTraImageCell(context);
            // The tag holds the frame index, which onClick copies into selectedIndex.
            cell.setTag(Integer.valueOf(i));
            cell.setOnClickListener(this);
            layout.addView(cell, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (frame.width * scale), (int) (frame.height * scale));
            params.leftMargin = (int) (frame.x * scale);
            params.topMargin = (int) (frame.y * scale);
            gridView.addView(layout, params);
            // A frame with no photo, either because the list is shorter or the slot is null, gets
            // the placeholder instead.
            if (i < photoPageAdapter.photos.size() && photoPageAdapter.photos.get(i) != null) {
                loadCellImage(i, cell, layout, false);
            } else {
                cell.setBackgroundColor(0xFFB5B5B5);
                cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
                cell.setImageResource(R.drawable.main_add_icon);
                // The placeholder needs no loading, so the cell is marked loaded at once.
                cell.loaded = true;
            }
            // The selection saved in the page is drawn again on every redraw, because the cells
            // are recreated each time.
            if (photoPageAdapter.selectedIndex != null && photoPageAdapter.selectedIndex.intValue() == i) {
                cell.selected = 1;
                selectedCell = cell;
                layout.setBackgroundColor(Color.parseColor("#009ce1"));
            }
        }
    }

    /** 사진 칸들을 걷어 낸다(면 그림은 남긴다) */
    public final void resetCells() {
        if (gridView == null) {
            return;
        }
        // The loop runs backwards so that removing one child doesn't shift the indexes of the
        // children still to be checked.
        for (int i = gridView.getChildCount() - 1; i >= 0; i--) {
            if (gridView.getChildAt(i) != pageImage) {
                gridView.removeViewAt(i);
            }
        }
    }

    /** 칸 번호 index 의 사진을 뒤에서 불러 cell 에 넣는다(보관소에 있으면 그것을 쓴다) */
    public final void loadCellImage(int index, NewIxriTraImageCell cell, FrameLayout layout, boolean force) {
        // The caller ensures that index lies within photos.
        PhotoItem3 photo = photoPageAdapter.photos.get(index);
        if (photo == null || currentPreviewPage == null) {
            return;
        }
        // With force set, the cached bitmap for this path is dropped so the loader reads the file
        // again.
        if (force) {
            currentPreviewPage.imageCache.bitmapCache.remove(photo.path);
        }
        // The work runs off the UI thread. ImageTarget carries the frame index, the cell and its
        // frame view.
        LOADER.execute(new LoaderRunnable(this, photo.path, new ImageTarget(index, cell, layout), photo.orientation));
    }

    /** 편집기에서 면이 바뀌었다: 보이는 면이면 칸 고름을 풀고 다시 그린다 */
    public final void onPageChanged() {
        // Only the cell reference and its flag are cleared; the page's selectedIndex is left as it
        // is.
        if (selectedCell != null) {
            selectedCell.selected = 0;
            selectedCell = null;
        }
        // pendingRefresh forces every page to redraw; otherwise only the page the editor is
        // showing redraws.
        if (pendingRefresh || (currentPreviewPage != null && currentPreviewPage.currentPage == pageIndex)) {
            refresh();
        }
    }

    /** 글 도움말 뒤: 글 번호 textIndex 의 글상자를 글 편집 화면에서 연다 */
    public final void applyBook(int textIndex) {
        reloadPage();
        // An index outside the page's texts does nothing.
        if (photoPageAdapter == null || textIndex < 0 || textIndex >= photoPageAdapter.texts.size()) {
            return;
        }
        PhotoText text = photoPageAdapter.texts.get(textIndex);
        Intent intent = new Intent(getActivity(), InputTextLandActivity.class);
        intent.putExtra("isWidth", true);
        intent.putExtra("width", text.widthLevel);
        intent.putExtra("idx", textIndex);
        intent.putExtra("strText", text.text);
        intent.putExtra("strFont", text.fontName);
        intent.putExtra("fontSize", text.fontSize);
        // The alignment is sent as a code: center 0, left 1, anything else (right) 2.
        intent.putExtra("textAlign", text.align == Paint.Align.CENTER ? 0 : text.align == Paint.Align.LEFT ? 1 : 2);
        // Color.rgb packs the three channels with full opacity.
        intent.putExtra("fontColor", Color.rgb(text.red, text.green, text.blue));
        // The host activity starts the text editor, so the result (request 21) is delivered to the
        // activity, not to this fragment.
        getActivity().startActivityForResult(intent, 21);
    }

    /**
     * 면 그림 위의 누름: 글상자 위에서 손을 떼면 그 글을 고친다. 처음에는 글쓰기 도움말을 띄우고 닫히면
     * (DismissDispatcher 3) applyBook, 그 뒤로는 바로 applyBook (IxriTraPageFragment.showTextEditorWithHelp 처럼).
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The search starts from the last text box, so when boxes overlap, the one later in the
        // list wins.
        int index = photoPageAdapter == null ? -1 : photoPageAdapter.texts.size() - 1;
        // The same page-units-to-pixels scale as updateLayout, used here in reverse to turn the
        // touch into page units.
        float scale = photoPageAdapter == null ? 1 : gridView.getWidth() / photoPageAdapter.getWidth();
        float x = event.getX() / scale, y = event.getY() / scale;
        for (PhotoText text; index >= 0; index--) { // 글상자: 높이가 없으면 글 한 줄 높이
            text = photoPageAdapter.texts.get(index);
            // A box with no height counts as one line tall: fontSize * 100 / 72 units, so a size
            // of 36 gives 50.
            if (x >= text.x && x <= text.x + text.width && y >= text.y && y <= text.y + Math.max(text.height, text.fontSize * 100f / 72f)) {
                break;
            }
        }
        // Returning true for a touch on a text box keeps the gesture coming until ACTION_UP. If
        // the guard is already taken, the touch is consumed but does nothing.
        if (index < 0 || event.getAction() != MotionEvent.ACTION_UP || !busyGuard.tryAcquire()) {
            return index >= 0;
        }
        // The help appears while textHelpPending is set and the "HELP_WRITETEXT1" preference is
        // still true, which is its default. On this path the permit stays taken; this method does
        // not release it.
        if (currentPreviewPage.textHelpPending && context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("HELP_WRITETEXT1", true)) {
            IxriTraEvent help = new IxriTraEvent(context);
            help.payload = index;
            help.show();
            help.setOnDismissListener(new DismissDispatcher(this, 3));
            return true;
        }
        // The permit is released before the editor opens, and the help flag is cleared, so later
        // taps go straight to applyBook.
        busyGuard.release();
        currentPreviewPage.textHelpPending = false;
        applyBook(index);
        return true;
    }

    @Override
    public void onClick(View v) {
        // A tap that arrives while another action holds the permit is dropped.
        if (!busyGuard.tryAcquire()) {
            return;
        }
        try {
            NewIxriTraImageCell cell = (NewIxriTraImageCell) v;
            // The highlight moves from the previously selected cell, if it was a different one.
            if (selectedCell != null && selectedCell != cell) {
                selectedCell.selected = 0;
                ((View) selectedCell.getParent()).setBackgroundColor(0);
            }
            selectedCell = cell;
            cell.selected = 1;
            ((View) cell.getParent()).setBackgroundColor(Color.parseColor("#009ce1"));
            // The selection is stored on the page so the next redraw can restore it.
            photoPageAdapter.selectedIndex = (Integer) cell.getTag();
        } finally {
            busyGuard.release();
        }
    }
}
