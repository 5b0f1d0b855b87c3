/*
 * Wraps a Glide RequestBuilder so callers can chain options and transformations and then load into
 * a view. apply and transform must come before into, which starts the load. Each step keeps the
 * builder Glide returns. transform adapts the app's own Transformation interface to Glide's
 * BitmapTransformation and keys Glide's caches by the transformation's key().
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * 그림 하나를 불러오는 요청: 표시 설정을 더하고 뷰에 넣는다.
 */
public final class ImageRequest {

    private RequestBuilder<Drawable> builder;

    public ImageRequest(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    /** 표시 설정(자리 그림, 캐시 등)을 더한다. null 이면 그대로. */
    public ImageRequest apply(RequestOptions options) {
        if (options != null) {
            // The returned builder is kept so that later steps and into see these options.
            builder = builder.apply(options);
        }
        return this;
    }

    /** 뷰에 불러온다. listener 는 끝났을 때 알림을 받고, null 이어도 된다. */
    public void into(ImageView view, RequestListener<Drawable> listener) {
        builder.listener(listener).into(view);
    }

    /** 불러온 그림을 바꾸는 변환(잘라내기, 줄이기 등). key 는 캐시 이름에 붙는다. */
    public interface Transformation {
        android.graphics.Bitmap transform(android.graphics.Bitmap source);

        String key();
    }

    /** 불러온 그림에 변환을 건다 */
    public ImageRequest transform(final Transformation transformation) {
        builder = builder.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation() {
            @Override
            protected android.graphics.Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,
                                                        android.graphics.Bitmap toTransform, int outWidth, int outHeight) {
                // Glide's bitmap pool and target size are not passed on; the app transformation
                // sees only the bitmap.
                return transformation.transform(toTransform);
            }

            @Override
            public void updateDiskCacheKey(java.security.MessageDigest messageDigest) {
                // The key's UTF-8 bytes feed Glide's disk cache key, so results with different
                // keys are cached separately.
                messageDigest.update(transformation.key().getBytes(java.nio.charset.Charset.forName("UTF-8")));
            }

            @Override
            public boolean equals(Object o) {
                // Two wrappers count as equal when they are the same anonymous class and their
                // keys hash alike, which agrees with hashCode below for memory cache lookups; two
                // transformations with the key "crop" share cached results.
                return o != null && o.getClass() == getClass() && o.hashCode() == hashCode();
            }

            @Override
            public int hashCode() {
                return transformation.key().hashCode();
            }
        });
        return this;
    }
}
