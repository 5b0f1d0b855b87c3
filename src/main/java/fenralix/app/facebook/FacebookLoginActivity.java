/*
 * Starts the login as soon as the screen is created and answers its caller with one of two
 * results. LoginManager reports through this activity's FacebookCallback methods, but only once
 * onActivityResult forwards the result to the CallbackManager. Success saves the account name and
 * a flag in the "fenralix_photo" preferences, then finishes with RESULT_OK. Every failure route
 * goes through cancelLogin. Either way the screen finishes with no transition animation.
 */
package fenralix.app.facebook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import fenralix.app.BaseActivity;

/**
 * Facebook connection screen. Started with request code 23 by SNSSettingActivity and the photo
 * pickers; it runs the Facebook login and answers RESULT_OK with the account stored under
 * "account_facebook", or RESULT_CANCELED (no data) when the login does not complete.
 */
public class FacebookLoginActivity extends BaseActivity implements FacebookCallback<LoginResult> {

    public CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Initialises the SDK here when needed, so the login can start without earlier setup.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
            this.callbackManager = CallbackManager.Factory.create();
            // The callback is registered before the login starts, so the outcome reaches this
            // activity's methods.
            LoginManager.getInstance().registerCallback(this.callbackManager, this);
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_photos"));
        } catch (Exception e) {
            // No Facebook application id or SDK set up: the login cannot start here.
            Log.e(this.logTag, "FacebookLogin: " + e);
            cancelLogin();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ends as a cancelled login in two cases: a result the CallbackManager does not handle, or
        // a result arriving after setup failed and callbackManager is still null.
        if (this.callbackManager == null || !this.callbackManager.onActivityResult(requestCode, resultCode, data)) {
            cancelLogin();
        }
    }

    @Override
    public void onSuccess(LoginResult result) {
        Profile profile = Profile.getCurrentProfile();
        // Falls back to the access token's user id when no profile or profile name is available.
        String name = profile != null && profile.getName() != null ? profile.getName() : result.getAccessToken().getUserId();
        SharedPreferences.Editor editor = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
        editor.putString("account_facebook", name);
        editor.putBoolean("selphotofromfacebook", true);
        // commit writes synchronously, so the caller can read the account once RESULT_OK arrives.
        editor.commit();
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCancel() {
        cancelLogin();
    }

    @Override
    public void onError(FacebookException error) {
        Log.e(this.logTag, "FacebookLogin: " + error);
        cancelLogin();
    }

    /** Answers the caller as a cancelled login: RESULT_CANCELED and no data. */
    public void cancelLogin() {
        // Once the screen is finishing, a later failure report does not set the result again.
        if (isFinishing()) {
            return;
        }
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
    }
}
