/*
 * Picasso transformation that shrinks an oversized bitmap to fit the host screen while keeping its
 * aspect ratio, and returns a bitmap that already fits unchanged.
 */
package app.instagram;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.squareup.picasso.Transformation;

/**
 * 사진 크게 보기 화면들이 사진 한 장을 불러올 때마다 넘기는 그림 변환: 화면보다 큰 사진을 화면 크기에 맞게 줄여 메모리를 아낀다.
 * mode 는 어느 화면의 요청인지 (24 = 크게 보기).
 */
public final class CallbackListener implements Transformation {

    public final Activity host;
    public final int mode;

    public CallbackListener(Activity host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    /** source 가 화면보다 크면 비율을 지켜 화면 크기로 줄인 새 그림을 (원본은 recycle) 돌려준다. */
    @Override
    public Bitmap transform(Bitmap source) {
        DisplayMetrics metrics = host.getResources().getDisplayMetrics();
        // Clamped to at least 1 so that a zero display metric cannot produce a zero scale.
        int maxWidth = Math.max(1, metrics.widthPixels);
        int maxHeight = Math.max(1, metrics.heightPixels);
        if (source.getWidth() <= maxWidth && source.getHeight() <= maxHeight) {
            return source;
        }
        // The tighter side decides: a 4000x3000 source on a 1080x1920 screen gets min(0.27, 0.64)
        // = 0.27 and becomes 1080x810.
        float scale = Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        // createScaledBitmap can return the same object, so the source is recycled only when a
        // separate bitmap came back.
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    @Override
    public String key() {
        // The cache key includes mode, so each mode keeps its own cached results.
        return "fit-screen-" + mode;
    }
}
