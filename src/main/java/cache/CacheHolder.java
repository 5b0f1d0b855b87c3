/*
 * Holds one bitmap cache, reachable under two field names, plus an owner and a kind passed along
 * to other code.
 */
package cache;

import app.cache.BitmapCache;

/**
 * 편집 화면이 들고 있는 그림 보관소. cache 와 bitmapCache 는 같은 보관소다.
 */
public class CacheHolder {

    public final BitmapCache bitmapCache = new BitmapCache();
    public final BitmapCache cache = bitmapCache;

    /** 사진 격자 간격(SpacingDecoration)에 넘길 때의 화면과 kind (대각 액자 1, 마스크 11) */
    public final Object owner;
    public final int kind;

    /**
     * The no-argument form leaves owner null and kind 0.
     */
    public CacheHolder() {
        this(null, 0);
    }

    public CacheHolder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
