/*
 * Handles each incoming push message. The data payload is saved in the local message store, and a
 * local broadcast tells home to refresh its badge. A notification that reopens home on the message
 * box is shown only when the push setting is on. Storing and broadcasting happen before the
 * setting is checked, so messages are kept even with notifications off.
 */
package fenralix.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.ixritra.db.CartStore;

/**
 * The app's push messages (data "title", "message", "url"): each one is kept in the message box (MESSAGE_INFO) as
 * unread, home refreshes its badge (APP_MESSAGE_BROADCAST with refresh_data), and with the push setting on a
 * notification opens the box on home (open_fcm_message).
 */
public class FcmMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read; a message without a title or message key passes null for
        // that value.
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String message = data.get("message");
        CartStore store = new CartStore(this);
        store.addMessage(title, message, data.get("url"));
        store.close();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("APP_MESSAGE_BROADCAST").putExtra("refresh_data", true));
        if (!getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("pushNotificationFlag", false)) {
            return;
        }
        Intent open = new Intent(this, MainHomeActivity.class).putExtra("open_fcm_message", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // Creating the channel on every message does not duplicate it, because creating a channel
        // whose id already exists leaves the existing one in place.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder("fenralix_push", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName("알림").build());
        // The current time cast to int is the notification id, so each message gets its own
        // notification instead of replacing the previous one.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, "fenralix_push")
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(message).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
