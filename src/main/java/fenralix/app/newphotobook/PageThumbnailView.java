/*
 * Draws a drop shadow beneath the image by painting a white rectangle with a shadow layer over the
 * drawable's bounds before the image itself is drawn. With shadowSize 0 or no drawable, it behaves
 * like a plain ImageView.
 */
package fenralix.app.newphotobook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * PageThumbnailView - 미리보기의 표지 썸네일: 그림 뒤에 그림자(shadowSize 만큼 흐리게, shadowOffsetX/Y 만큼 비켜)를 깔아 그린다.
 */
public class PageThumbnailView extends ImageView {
    public float shadowSize;
    public float shadowOffsetX;
    public float shadowOffsetY;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageThumbnailView(Context context) {
        super(context);
        // A software layer is used because Paint shadow layers on shapes are not rendered under
        // hardware acceleration on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null && shadowSize > 0) {
            shadowPaint.setColor(Color.WHITE);
            shadowPaint.setShadowLayer(shadowSize, shadowOffsetX, shadowOffsetY, 0x66000000);
            canvas.drawRect(drawable.getBounds().left, drawable.getBounds().top,
                    drawable.getBounds().right, drawable.getBounds().bottom, shadowPaint);
        }
        super.onDraw(canvas);
    }
}
