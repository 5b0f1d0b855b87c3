/*
 * An ImageView that shows a photo with CENTER_CROP and can draw a border just inside its edges.
 * setPhoto loads the bitmap at a bounded size with a rotation applied. applyColor sets the border
 * to a palette color, or removes it with 100. The Paint's stroke width is the only switch: onDraw
 * draws the border only when the width is above zero.
 */
package fenralix.app.newphotobook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.content.ImageUtils;

/**
 * 새 포토북 사진 편집 뷰: 사진을 칸 비율의 틀에 꽉 차게 보이고, 틀 선을 paint 로 그린다(테두리 색).
 */
public class IxriTraImageTouchView extends ImageView {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float frameWidth;
    public float frameHeight;

    public IxriTraImageTouchView(Context context) {
        this(context, null);
    }

    public IxriTraImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the whole view and crops whatever overflows, so the photo covers the
        // frame.
        setScaleType(ScaleType.CENTER_CROP);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // A width of 0 means no border, and onDraw checks for exactly that.
        paint.setStrokeWidth(0);
    }

    public final void setPhoto(String path, int rotation) {
        // If loading returns null, the image already shown is kept.
        Bitmap bitmap = ImageUtils.loadBitmap(1024, rotation, path);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint.getStrokeWidth() > 0) {
            // The border is inset by half its width so the whole line stays inside the view. At 4
            // dp on a density-2 screen the stroke is 8 px and the inset is 4 px.
            float half = paint.getStrokeWidth() / 2;
            canvas.drawRect(new RectF(half, half, getWidth() - half, getHeight() - half), paint);
        }
    }

    /** 틀 선을 IxriTraCache.colors 의 index 번째 색으로 칠한다. 100 은 "없음" 으로 선을 지운다. */
    public final void applyColor(int index) {
        // 100 is a special value that removes the border; any other index must be a valid position
        // in IxriTraCache.colors.
        if (index == 100) {
            paint.setStrokeWidth(0);
        } else {
            paint.setColor(fenralix.app.ixritra.IxriTraCache.colors[index]);
            // The 4 dp width is converted to pixels with the screen density.
            paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        }
        // invalidate schedules onDraw, so the new border shows at once.
        invalidate();
    }
}
