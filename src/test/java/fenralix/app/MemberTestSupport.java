/*
 * Static helpers for the member tests: the app's settings file, a fresh member id, registration on
 * the shop server with the fixed password secret1, and the text of the last message dialog.
 */
package fenralix.app;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.net.NameValuePair;
import common.HttpUtils;

/** What the member, login and customer centre tests share: the app's settings, a new member id, the shown message. */
final class MemberTestSupport {

    private MemberTestSupport() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
    }

    /** A member id no other test uses (6 to 12 letters and digits, as the register form asks). */
    static String newId(String prefix) {
        // Appends the last eight decimal digits of System.nanoTime, zero-padded; for example,
        // prefix "lg" and a time ending in 123 give "lg00000123", ten characters.
        return prefix + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /** Registers a member with the shop server as the register form does (RegisterTask's request). */
    static void register(String id, String name, String email, String mobile) throws Exception {
        // Only the name travels in the POST body; id, password, email and mobile go in the query
        // string, with only the email URL-encoded. The password is always secret1, which the login
        // tests type.
        HttpUtils.post("https://app100.ixritra-service.example//api/member.class.asp?mode=app_member_regist&user_id=" + id
                        + "&user_pw=secret1&user_email=" + URLEncoder.encode(email, "UTF-8") + "&user_mobile=" + mobile,
                Collections.singletonList(new NameValuePair("user_name", name)));
    }

    /** The text of the message dialog shown last. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.upload_message_text);
        // Falls back to notice_message when the last dialog has no upload_message_text view.
        if (text == null) {
            text = dialog.findViewById(R.id.notice_message);
        }
        return text.getText().toString();
    }
}
