// Stand-in for the Naver login SDK (not served by any registry here): only the members this app calls.
package com.nhn.android.naverlogin.ui;

import android.app.Activity;
import android.os.Bundle;

/** Sign-in screen. The stand-in cannot sign anyone in: it ends every attempt as cancelled. */
public class OAuthLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
