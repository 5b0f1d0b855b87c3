package cache;

import app.cache.BitmapCache;

/**
 * 편집 화면이 들고 있는 그림 보관소. cache 와 bitmapCache 는 같은 보관소다.
 */
public class CacheHolder {

    public final BitmapCache bitmapCache = new BitmapCache();
    public final BitmapCache cache = bitmapCache;
}
