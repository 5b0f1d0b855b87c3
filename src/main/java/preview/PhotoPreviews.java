package preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.model.PhotoItem;

/** Small preview bitmaps of the photos of a cart item. */
public final class PhotoPreviews {

    /** Longest side of a preview, in pixels. */
    public static final int PREVIEW_SIZE = 1000;

    private PhotoPreviews() {
    }

    /** The photo decoded at preview size; null when the file cannot be decoded. */
    public static Bitmap createPreview(Context context, PhotoItem photo) {
        if (photo == null || photo.path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= PREVIEW_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(photo.path, options);
    }
}
