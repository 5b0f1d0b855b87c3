/*
 * Wraps Glide's RequestManager so callers build ImageRequest objects from a url. The single shared
 * instance is created lazily from the application object, so its requests are not tied to any one
 * screen's lifecycle.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 주소의 그림을 뷰에 불러오는 도우미 (Glide).
 */
public final class ImageLoader {

    public final RequestManager glide;

    public ImageLoader(Context context) {
        this.glide = Glide.with(context);
    }

    /** url 을 불러올 요청 */
    public ImageRequest load(String url) {
        return new ImageRequest(glide.load(url));
    }

    private static ImageLoader shared;

    /** 앱 전체가 함께 쓰는 불러오기 도우미(앱 Context 로 만든다) */
    public static synchronized ImageLoader get() {
        if (shared == null) {
            shared = new ImageLoader(fenralix.app.MainApplication.getInstance());
        }
        return shared;
    }
}
