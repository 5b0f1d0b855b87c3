/*
 * Asks NotificationManagerCompat on every call whether the app may show notifications, so the
 * answer follows later changes in the system settings.
 */
package notifications;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Whether the system lets the app show notifications. */
public final class NotificationPermission {
    public final Context context;

    public NotificationPermission(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return NotificationManagerCompat.from(this.context).areNotificationsEnabled();
    }
}
