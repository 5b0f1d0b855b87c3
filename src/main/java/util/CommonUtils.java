/*
 * Static helpers for the order sheet. loadBitmap decodes in two passes: first the size only, then
 * a power-of-two subsample, then an exact scale-down. dpToPx converts using the screen density.
 * saveSetting writes a string to the shared "fenralix_photo" preferences. toCircle crops the
 * centre square into a circle.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/** Helpers of the order sheet: thumbnails, sizes in dp and a stored setting. */
public final class CommonUtils {
    /** Load mode of the order sheet's pictures: 0, the default size. */
    public static final int defaultSize = 0;

    private CommonUtils() {
    }

    /** The picture at path scaled down so that its longer side is at most maxSize; null when unreadable. */
    public static Bitmap loadBitmap(int maxSize, String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This pass reads only the size, and no pixels are allocated.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // When the file cannot be decoded the sizes stay non-positive, so the method returns null.
        if (longer <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample while the halved size still reaches maxSize. For longer 3000 and
        // maxSize 1000, 3000/2 = 1500 keeps 2, then 3000/4 = 750 stops, so the decode gives a
        // longer side of 1500.
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The subsample alone can land exactly on the limit, for example 4000 with maxSize 1000
        // uses a sample of 4, and then no extra scaling is done.
        if (longer <= maxSize) {
            return bitmap;
        }
        // Continuing the 3000 example, 1000 / 1500 gives about 0.667, so the longer side becomes
        // 1000 and the other side is rounded by the same ratio.
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /** dp in pixels of the screen. */
    public static int dpToPx(Context context, float dp) {
        // For example 16 dp at density 2.0 gives 32 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Stores a text setting of the app ("fenralix_photo"). */
    public static void saveSetting(Context context, String key, String value) {
        // apply writes asynchronously and does not report failure.
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The picture cut to a circle (the middle square of it). */
    public static Bitmap toCircle(Bitmap bitmap) {
        // The output is a square with the shorter side, for example 300 for a 400x300 picture.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Shifts by half the excess, -50 and 0 in that example, so the picture's centre lands at
        // the centre of the square.
        canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        float radius = size / 2f;
        // The circle is drawn at the picture's centre in picture coordinates, and after the shift
        // it fills the output square.
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, radius, paint);
        return out;
    }
}
