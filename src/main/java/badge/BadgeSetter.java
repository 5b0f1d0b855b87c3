/*
 * Sends a broadcast that carries the count, this app's package name and a fixed launcher activity
 * class name. Launchers that listen for this action update the icon badge, and others ignore it.
 */
package badge;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the number on the launcher icon's badge (the launcher badge broadcast; 0 clears it).
 */
public final class BadgeSetter {

    public static void apply(Context context, int count) {
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badgeIntent.putExtra("badge_count", count);
        badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
        badgeIntent.putExtra("badge_count_class_name", "fenralix.app.LogoActivity");
        context.sendBroadcast(badgeIntent);
    }
}
