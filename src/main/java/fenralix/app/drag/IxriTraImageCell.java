/*
 * An image view for one photo slot that draws its photo through an image matrix. When the view
 * gets a size, the base matrix comes from the photo item's placement for that size and the
 * drawable's intrinsic size. It is copied into the current matrix and applied. A long press starts
 * a drag on the DragController unless the cell is a placeholder. The drag layer then uses the
 * cell's tag and fragment to swap photos. ShadowRenderer builds a separate bitmap with a blue
 * frame for the selected state.
 */
package fenralix.app.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.model.ElementInfo;
import app.model.PhotoItem3;
import drag.DragController;
import fenralix.app.ixritra.IxriTraPageFragment;

/**
 * 포토북 면의 사진 칸 하나. 사진을 편집이 놓은 대로(편집하지 않았으면 칸에 꽉 차게 가운데) 보이고, 길게 누르면 다른 칸으로
 * 끌어 사진을 맞바꿀 수 있다. shadowRenderer 는 선택 표시(테두리 그림자)를 그린다.
 */
public class IxriTraImageCell extends ImageView {

    public final Context context;
    public DragController dragController;
    public ViewPager viewPager;
    public IxriTraPageFragment fragment;
    public ElementInfo cellInfo;
    public PhotoItem3 photoItem;

    public int borderWidth;
    public int halfBorderWidth;
    public int rotation;
    public int imageWidth;
    public int imageHeight;
    public boolean placeholder;
    /** 0 선택 안 됨, 1 글 선택, 2 칸 선택 */
    public int pendingState;

    public int maskResId;
    public Bitmap maskBitmap;
    public Bitmap cachedBitmap;
    public final Paint maskPaint = new Paint();
    public final Paint bitmapPaint = new Paint();

    /**
     * baseMatrix is the default placement; currentMatrix is what gets drawn, and resetMatrices
     * resets it to a copy of baseMatrix.
     */
    public final Matrix baseMatrix = new Matrix();
    public final Matrix currentMatrix = new Matrix();
    public final ShadowRenderer shadowRenderer = new ShadowRenderer();

    /** 선택된 칸 둘레의 그림자 테두리를 칸 크기에 맞춰 그린다. */
    public final class ShadowRenderer {
        /**
         * Pixels of border added on each side, so the bitmap is this much larger than the cell on
         * every edge.
         */
        public int shadowSize = 6;

        public Bitmap renderShadow(int width, int height) {
            // Example: a 100x80 cell with shadowSize 6 gives a 112x92 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(width + shadowSize * 2, height + shadowSize * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            // Draws one 1-pixel rectangle per step, from the outer edge inward, with alpha rising
            // by 30 each step. The ring is faint outside and strongest next to the cell: alpha 40
            // at i 0, up to 190 at i 5.
            for (int i = 0; i < shadowSize; i++) {
                paint.setColor(Color.argb(40 + i * 30, 0, 156, 225));
                paint.setStrokeWidth(1);
                canvas.drawRect(new RectF(i, i, width + shadowSize * 2 - i, height + shadowSize * 2 - i), paint);
            }
            return bitmap;
        }
    }

    public IxriTraImageCell(Context context) {
        this(context, null);
    }

    public IxriTraImageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The MATRIX scale type is what lets setImageMatrix in updateLayout take effect.
        setScaleType(ScaleType.MATRIX);
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unhandled, so placeholder cells and cells
                // without a controller cannot be dragged.
                if (dragController == null || placeholder) {
                    return false;
                }
                dragController.startDrag(IxriTraImageCell.this);
                return true;
            }
        });
    }

    public final void setDragController(DragController controller) {
        dragController = controller;
    }

    public final void setViewPager(ViewPager pager) {
        viewPager = pager;
    }

    /** 사진을 칸에 놓은 기본 행렬로 되돌린다: 편집이 놓은 자리(없으면 칸에 꽉 차게), 뒤집었으면 뒤집어. */
    public final void resetMatrices() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        int w = getWidth();
        int h = getHeight();
        // baseMatrix stays identity when there is no drawable, no size yet, or no intrinsic
        // drawable size. photoItem is read only when all of these exist, so it must be set before
        // such a cell is sized.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.set(photoItem.placeIn(new RectF(0, 0, w, h), d.getIntrinsicWidth(), d.getIntrinsicHeight()));
        }
        // Overwrites currentMatrix, discarding any change made to it since the last reset.
        currentMatrix.set(baseMatrix);
    }

    /** 지금 행렬로 다시 그린다. */
    public final void updateLayout() {
        // The matrix is applied only in MATRIX mode; with another scale type, only a redraw
        // happens.
        if (getScaleType() == ScaleType.MATRIX) {
            setImageMatrix(currentMatrix);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Placeholders skip matrix setup, so their photoItem is never read here.
        if (!placeholder) {
            resetMatrices();
            updateLayout();
        }
    }
}
