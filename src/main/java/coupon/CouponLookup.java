/*
 * Reads one boolean from the private fenralix_photo settings.
 */
package coupon;

import android.content.Context;

/** The member's auto login setting ("autologin" in the app's settings). */
public final class CouponLookup {
    private CouponLookup() {
    }

    public static boolean isAutoLoginOn(Context context) {
        // A missing key means auto login is off.
        return context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("autologin", false);
    }
}
