/*
 * Converts density-independent pixels to whole device pixels using the context's display metrics.
 * The int cast truncates, so 25 dp at density 1.5 gives 37.
 */
package adutil;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for the Google Mobile Ads SDK's dp/pixel helper (the SDK is not in the build).
 */
public final class PixelConverter {
    /** dp to pixels for the context's display, e.g. 50 dp on a 2.0-density screen gives 100. */
    public static int dipToPixels(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
