/*
 * Memory cache of bitmaps by path that evicts least recently used entries once their total bytes
 * pass the limit.
 */
package app.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 불러온 사진 그림의 메모리 보관(경로 → 그림), 앱 최대 메모리의 1/8 까지.
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    public BitmapCache() {
        // For example, a 256 MB heap gives a 32 MB limit; the min keeps the value inside int.
        super((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
