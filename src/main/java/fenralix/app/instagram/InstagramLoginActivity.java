/*
 * Chooses between two paths at start-up by reading the stored access token from the session's
 * preferences. An empty token opens the sign-in dialog and stops there; any other token starts the
 * photo load at once. The load task is given the activity itself, so the public lists below are
 * where its results land. Several of those lists are one object under two names. The active flag
 * is true only from onCreate until onDestroy begins.
 */
package fenralix.app.instagram;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import app.instagram.MediaLoadTask;
import app.photo.InstagramLoginDialog;
import currentIxriTra.CacheHolder;
import fenralix.app.R;
import login.LoginActivityHolder;
import fenralix.app.BaseActivity;
import session.SessionHolder;

/**
 * Instagram connection screen. Started with request code 24 by SNSSettingActivity and the photo
 * pickers. With a stored Instagram session it loads the account's photos (MediaLoadTask mode 4),
 * which stores the account and answers RESULT_OK. Without one it opens the Instagram sign-in
 * (InstagramLoginDialog): the code it gets back is exchanged for a token (PhotoTask), which then
 * starts the same load; closing the sign-in answers RESULT_CANCELED (no data).
 */
public class InstagramLoginActivity extends BaseActivity {

    /** Instagram sign-in page (the code comes back to R.string.instagram_redirect_uri). */
    public static final String AUTH_URL = "https://api.instagram.example/oauth/authorize";
    /** Load mode of MediaLoadTask for this screen. */
    public static final int LOAD_MODE = 4;
    /**
     * Static, so every instance shares it and it outlives the activity; nothing in this class
     * changes it from 0.
     */
    public static int loginState = 0;

    public boolean active;
    public SessionHolder session;
    public SessionHolder instagram;
    public int limit = 100;
    public int mediaCount;
    public final ArrayList mediaItems = new ArrayList();
    public final ArrayList mediaUrls = new ArrayList();
    // the photo load (MediaLoadTask 4) fills urls, ids and dates; its result step reads them as the photo and thumbnail
    // address, the media id and the caption (the date, as the pickers' loads take it)
    public final ArrayList urls = new ArrayList();
    /**
     * imageUrls and thumbnailUrls are not copies but the very same list object as urls, so one
     * stored address serves as both photo and thumbnail, and an add through any of the three names
     * shows in all of them.
     */
    public final ArrayList imageUrls = urls;
    public final ArrayList thumbnailUrls = urls;
    public final ArrayList ids = new ArrayList();
    /**
     * Same list object as ids, so the media id and the id are always the same entry.
     */
    public final ArrayList mediaIds = ids;
    public final ArrayList widths = new ArrayList();
    public final ArrayList heights = new ArrayList();
    public final ArrayList dates = new ArrayList();
    /**
     * Same list object as dates, so each item's caption is its date entry.
     */
    public final ArrayList captions = dates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.session = new SessionHolder(this);
        // Both names point at one SessionHolder, so they can never disagree about the stored
        // session.
        this.instagram = this.session;
        this.active = true;
        // With the empty default, a missing key behaves like a stored empty token, and both lead
        // to the sign-in branch.
        String token = ((SharedPreferences) this.session.preferences).getString("access_token", "");
        if (token.equals("")) {
            String redirectUri = getString(R.string.instagram_redirect_uri);
            // The client id and redirect URI are percent-encoded so reserved characters in them
            // cannot split the query; response_type=code asks for an authorization code, which is
            // later exchanged for the token.
            String authUrl = AUTH_URL + "?client_id=" + Uri.encode(getString(R.string.instagram_client_id))
                    + "&redirect_uri=" + Uri.encode(redirectUri)
                    + "&scope=user_profile,user_media&response_type=code";
            InstagramLoginDialog dialog = new InstagramLoginDialog(this, authUrl, redirectUri,
                    new CacheHolder(new com.facebook.InstagramLoginState(new LoginActivityHolder(this), this)));
            // Only a cancel (for example the back key) reaches this listener, not a plain dismiss;
            // overridePendingTransition(0, 0) right after finish suppresses the exit animation.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    setResult(RESULT_CANCELED);
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
            dialog.show();
            // Returning here keeps the photo load below from starting before any token exists.
            return;
        }
        new MediaLoadTask(this, LOAD_MODE).execute();
    }

    @Override
    public void onDestroy() {
        // Cleared before the platform teardown so that anything checking active already sees the
        // screen as gone.
        this.active = false;
        super.onDestroy();
    }
}
