/*
 * Shows no layout of its own. onCreate builds sign-in options that ask for the email and read-only
 * Drive access, then launches the sign-in screen at once. The result arrives in onActivityResult,
 * which on success stores the account and a Google-source flag in the app preferences. Both
 * failure paths, a failed start and a failed result, go through cancelSignIn, so the screen closes
 * with RESULT_CANCELED.
 */
package fenralix.app.google;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

import fenralix.app.BaseActivity;

/**
 * Google Drive connection screen. Started with request code 22 by SNSSettingActivity and the
 * photo pickers; it runs the Google sign-in and answers RESULT_OK with the account stored under
 * "account_google", or RESULT_CANCELED (no data) when the sign-in does not complete.
 */
public class GoogleSignInActivity extends BaseActivity {

    /**
     * Request code for the sign-in intent; results that come back with any other code are ignored
     * here.
     */
    public static final int REQUEST_SIGN_IN = 9001;

    public GoogleSignInClient signInClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.readonly"))
                .build();
        try {
            this.signInClient = GoogleSignIn.getClient(this, options);
            startActivityForResult(this.signInClient.getSignInIntent(), REQUEST_SIGN_IN);
        } catch (Exception e) {
            // Play services missing: the sign-in cannot start here.
            Log.e(this.logTag, "GoogleSignIn: " + e);
            cancelSignIn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SIGN_IN) {
            return;
        }
        try {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // getResult throws ApiException when the sign-in failed or was cancelled, which sends
            // control to the catch below.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            SharedPreferences.Editor editor = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
            // A missing email is stored as an empty string, so the key is always written on
            // success.
            editor.putString("account_google", account.getEmail() == null ? "" : account.getEmail());
            editor.putBoolean("selphotofromgoogle", true);
            // commit writes synchronously, so both values are stored before the caller receives
            // RESULT_OK.
            editor.commit();
            setResult(RESULT_OK, new Intent());
            finish();
            // Zero animation ids close the screen without a transition.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            Log.e(this.logTag, "GoogleSignIn result: " + e);
            cancelSignIn();
        }
    }

    /** Answers the caller as a cancelled sign-in: RESULT_CANCELED and no data. */
    public void cancelSignIn() {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
    }
}
