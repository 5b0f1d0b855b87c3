/*
 * Image transformation that shrinks bitmaps wider than MAX_WIDTH while keeping the aspect ratio.
 * Narrower bitmaps are returned unchanged. The cache key includes mode, so instances with
 * different modes do not share cached results.
 */
package fenralix.app.newcalendar;

import android.graphics.Bitmap;

import app.image.ImageRequest;

/**
 * 여러 화면이 함께 쓰는 콜백. mode 10(포토북 테마 목록)은 불러온 미리보기 그림을 변환한다:
 * 폭이 MAX_WIDTH 보다 크면 비율을 지켜 줄인다.
 */
public final class CalendarListener implements ImageRequest.Transformation {

    public static final int MAX_WIDTH = 720;

    public final Object owner;
    public final int mode;

    public CalendarListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (source.getWidth() <= MAX_WIDTH) {
            return source;
        }
        // The height scales by the same factor: 1440x960 gives a factor of 0.5, so the result is
        // 720x480.
        int height = (int) (source.getHeight() * (MAX_WIDTH / (float) source.getWidth()));
        return Bitmap.createScaledBitmap(source, MAX_WIDTH, height, true);
    }

    @Override
    public String key() {
        // With mode 10 the key is "fit720_10".
        return "fit" + MAX_WIDTH + "_" + mode;
    }
}
