/*
 * Message handler for the home screen whose branch is fixed by mode rather than by the message.
 * Mode 0 builds an event-page URL from stored preferences and opens it in WebViewActivity. Mode 1
 * triggers home action 17. Other modes clear the exit-pending flag when a message with what 0
 * arrives.
 */
package fenralix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import text.StringBuilders;
import app.content.ImageUtils;
import app.content.PathConstants;

public final class MainHomeHandler extends Handler {
    public final int mode;
    public final MainHomeActivity activity;

    public MainHomeHandler(final MainHomeActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        MainHomeActivity activity = this.activity;
        switch (mode) {
            case 0: {
                final SharedPreferences sharedPreferences = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
                final Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("TITLE", "이벤트");
                ImageUtils.prepare(activity);
                // Event page URL: invitation key, then login id (when logged in), app version and SNS login details
                String url = com.google.android.gms.internal.ads.c_2.m(sharedPreferences, "friend_invitation", "",
                        new StringBuilder("https://app.ixritra.example//include/class/deep.link.asp?go_activity=event&frkey="));
                // The login id is added only when the user is logged in or the guest flag is "1",
                // and a non-empty auto-login id is stored.
                if ((sharedPreferences.getBoolean("loginstatus", false) || sharedPreferences.getString("guest", "0").equals("1"))
                        && !sharedPreferences.getString("autologin_userid", "").equals("")) {
                    url = com.google.android.gms.internal.ads.c_2.m(sharedPreferences, "autologin_userid", "",
                            StringBuilders.of(url, "&login_id="));
                }
                // The version comes from PathConstants.versionName; the SNS site, id and key
                // parameters follow in this order whatever the login state.
                url = StringBuilders.of(url, "&version=").append(PathConstants.versionName).toString();
                url = com.google.android.gms.internal.ads.c_2.m(sharedPreferences, "user_sns_site", "",
                        StringBuilders.of(url, "&sns_site="));
                url = com.google.android.gms.internal.ads.c_2.m(sharedPreferences, "user_sns_id", "",
                        StringBuilders.of(url, "&sns_id="));
                url = com.google.android.gms.internal.ads.c_2.m(sharedPreferences, "user_sns_key", "",
                        StringBuilders.of(url, "&sns_key="));
                // The extras give WebViewActivity its URL, a root-screen flag and the GOACTIVITY
                // flag; the result comes back with request code 1.
                intent.putExtra("URL", url);
                intent.putExtra("ISROOT", true);
                intent.putExtra("GOACTIVITY", true);
                activity.startActivityForResult(intent, 1);
                // Passing 0 for both animation ids turns off the transition.
                activity.overridePendingTransition(0, 0);
                return;
            }
            case 1: {
                int state = MainHomeActivity.DEFAULT_STATE;
                activity.handleAction(17);
                return;
            }
            default:
                // Only a message with what 0 resets exitPending; other messages are ignored in
                // this mode.
                if (message.what == 0) {
                    activity.exitPending = false;
                    Log.d("", "handleMessage mFlag : false");
                }
        }
    }
}
