package app.content;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * CheckChangeListener - 글 안에 놓이는 원격 그림 자리. 그림을 받기 전에는 크기만 차지하고, 받은 그림
 * (drawable)이 생기면 그것을 그린다 (MaskLoadTask 0 이 채운다).
 */
public final class CheckChangeListener extends BitmapDrawable {
    public Drawable drawable;

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}
