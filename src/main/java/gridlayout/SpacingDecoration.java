/*
 * Puts a thin painted gap around each cell of a RecyclerView grid while leaving full-width header
 * cells flush. getItemOffsets reserves the same margin on all four sides of a cell, and onDraw
 * paints four strips in exactly that margin. Both use the same gap size and the same header test,
 * so they must change together. The paint colour is worked out again on every draw from the public
 * fields, so a field set later takes effect on the next redraw.
 */
package gridlayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * SpacingDecoration - 사진 격자의 칸 사이 간격. 칸마다 사방에 간격을 두고 그 자리를 색으로 칠한다.
 * 한 줄을 다 차지하는 머리(날짜, 폴더 제목) 칸에는 간격을 두지 않는다.
 *
 * 화면마다 같은 세 값을 다른 이름으로 넣는다: 칠할 색(color, dividerColor, lineColor,
 * backgroundColor, space, offset, anchorPosition, headerIndex, headerPosition, spacing 에 -1 = 흰색),
 * 칸 정보를 주는 화면의 도우미(callback, lookup, provider, sizeLookup, sizeProvider, offsetSource,
 * sectionProvider, holder, cacheHolder, listener, spacing 에 객체), 격자의 방향(orientation, mode,
 * spanMode, headerType, size, thickness, dividerHeight, lineWidth, spacing 에 1 = 세로).
 * 머리 칸은 격자 배치의 SpanSizeLookup 으로 알아낸다.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int color;
    public int dividerColor;
    public int lineColor;
    public int backgroundColor;
    public int space;
    public int offset;
    public int anchorPosition;
    public int headerIndex;
    public int headerPosition;

    public int orientation;
    public int mode;
    public int spanMode;
    public int headerType;
    public int size;
    public int thickness;
    public int dividerHeight;
    public int lineWidth;

    /** 색(-1), 방향(1) 또는 도우미 객체를 받는 화면이 있다 */
    public Object spacing;

    public Object callback;
    public Object lookup;
    public Object provider;
    public Object sizeLookup;
    public Object sizeProvider;
    public Object offsetSource;
    public Object sectionProvider;
    public Object holder;
    public Object cacheHolder;
    public Object listener;

    private final Paint paint = new Paint();

    public SpacingDecoration() {
    }

    /** 간격의 두께(픽셀), 2dp */
    private static int gap(View view) {
        // At density 3 the gap is 6 pixels; a very low density that would round to 0 still gives
        // 1.
        return Math.max(1, Math.round(2 * view.getResources().getDisplayMetrics().density));
    }

    /** 칠할 색: 색 이름들 중 처음으로 정해진 것, 없으면 흰색 */
    private int paintColor() {
        // The first nonzero field wins, in this order: with color 0 and dividerColor black, black
        // is used. A colour of 0, fully transparent, can never be chosen through these fields.
        int[] colors = { color, dividerColor, lineColor, backgroundColor, space, offset, anchorPosition,
                headerIndex, headerPosition };
        for (int c : colors) {
            if (c != 0) {
                return c;
            }
        }
        // An Integer spacing of 1 means vertical, not a colour, so it is skipped; a spacing of -1
        // gives white.
        if (spacing instanceof Integer && (Integer) spacing != 1) {
            return (Integer) spacing;
        }
        // Opaque white.
        return 0xFFFFFFFF;
    }

    /** position 이 한 줄을 다 차지하는 머리 칸인지 */
    private static boolean isHeader(RecyclerView parent, int position) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // A layout manager that is not a grid, or a cell no longer in the adapter, never counts as
        // a header.
        if (!(manager instanceof GridLayoutManager) || position == RecyclerView.NO_POSITION) {
            return false;
        }
        GridLayoutManager grid = (GridLayoutManager) manager;
        // With one column every cell spans the whole row, so the span count must be above 1 for
        // any cell to count as a header.
        return grid.getSpanCount() > 1 && grid.getSpanSizeLookup().getSpanSize(position) == grid.getSpanCount();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        if (isHeader(parent, parent.getChildAdapterPosition(view))) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // A 6-pixel gap gives 4 pixels on each side, so two neighbouring cells end up 8 pixels
        // apart; any gap gives at least 1 pixel per side.
        int half = gap(view) / 2 + 1;
        outRect.set(half, half, half, half);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        paint.setColor(paintColor());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Headers get no margin, so nothing is painted around them either.
            if (isHeader(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            int half = gap(child) / 2 + 1;
            // The top and bottom strips reach past the corners by the margin, so the four strips
            // together fill the margin with no unpainted corner squares.
            canvas.drawRect(child.getLeft() - half, child.getTop() - half, child.getRight() + half, child.getTop(), paint);
            canvas.drawRect(child.getLeft() - half, child.getBottom(), child.getRight() + half, child.getBottom() + half, paint);
            canvas.drawRect(child.getLeft() - half, child.getTop(), child.getLeft(), child.getBottom(), paint);
            canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + half, child.getBottom(), paint);
        }
    }
}
