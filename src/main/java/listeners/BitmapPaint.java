/*
 * Paint with anti-aliasing, bitmap filtering and dithering turned on, for smooth drawing of scaled
 * bitmaps.
 */
package listeners;

import android.graphics.Paint;

/**
 * BitmapPaint - 그림을 부드럽게 줄이고 늘려 그리는 붓 (필터와 안티에일리어스를 켠다)
 */
public class BitmapPaint extends Paint {

    public BitmapPaint() {
        super(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }
}
