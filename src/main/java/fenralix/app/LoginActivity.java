/*
 * Records the caller's extras first, then starts a ServerImportTask. The plain constructor checks
 * the stored auto-login id, and kind 1 fetches the login page, which comes back through
 * loadLoginUrl. Every web view navigation passes through signIn, which catches the app-link
 * result, saves its id in the shared preferences and starts the same check. The caller's answer is
 * built only in onBackPressed, from the stored loginstatus flag.
 */
package fenralix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callback.ServerImportTask;

/**
 * Member login. Started with the extras reqresult (answer the caller when done), openpage
 * ("orderlist" / "questionlist": the screen opened after login), ClickData (handed back to the
 * caller), Where (3: member registration; 5: the bulk order page, which home opens once signed in)
 * and go_activity_param. A stored auto-login id is checked with the server (ServerImportTask,
 * member_info_check), which stores the member and then opens the target or answers the caller;
 * otherwise the login page built by ServerImportTask is shown in the web view, whose result is an
 * app link carrying the signed-in member (userId=), checked the same way.
 */
public class LoginActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;
    /** Where value that opens the member registration. */
    public static final int WHERE_REGISTER = 3;
    /** Where value of the drawer's bulk order: the caller (home) opens the bulk order page once signed in. */
    public static final int WHERE_BULK_ORDER = 5;

    public WebView webView;
    public String targetPage = "";
    public boolean finishOnLogin;
    public String clickData = "";
    public int where;
    public String goActivityParam = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        String page = intent.getStringExtra("openpage");
        this.targetPage = page == null ? "" : page;
        this.where = intent.getIntExtra("Where", 0);
        // The bulk order entry always answers its caller, even without reqresult, so home learns
        // whether sign-in succeeded.
        this.finishOnLogin = intent.getBooleanExtra("reqresult", false) || this.where == WHERE_BULK_ORDER;
        String data = intent.getStringExtra("ClickData");
        this.clickData = data == null ? "" : data;
        String param = intent.getStringExtra("go_activity_param");
        this.goActivityParam = param == null ? "" : param;

        this.webView = findViewById(R.id.login_webview);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for the app link keeps the web view from loading a scheme it
                // cannot open; other URLs return false and load normally.
                return signIn(url);
            }
        });

        // Registration opens on top of this screen, and login continues underneath, so leaving
        // registration comes back here.
        if (this.where == WHERE_REGISTER) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
        SharedPreferences prefs = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
        // If the member is already signed in for bulk order, onBackPressed answers RESULT_OK at
        // once and closes before any server task starts.
        if (this.where == WHERE_BULK_ORDER && prefs.getBoolean("loginstatus", false)) {
            onBackPressed();
            return;
        }
        // Auto-login needs both the flag and a non-empty stored id; otherwise the login page is
        // fetched.
        if (prefs.getBoolean("autologin", false) && !prefs.getString("autologin_userid", "").isEmpty()) {
            new ServerImportTask(this).execute(new Void[0]);
        } else {
            new ServerImportTask(this, 1).execute(new Void[0]);
        }
    }

    /** Shows the login page whose URL ServerImportTask built. */
    public void loadLoginUrl(String url) {
        this.webView.loadUrl(url);
    }

    /**
     * The login page's result: an app link (publogphoto://exec/mode=...^*^userId=ID), whose member
     * is stored as the auto-login id, as the app's links store it, and checked with the server
     * (ServerImportTask, member_info_check). Any other address is loaded by the web view.
     */
    public boolean signIn(String url) {
        if (!url.startsWith("publogphoto://exec/")) {
            return false;
        }
        // The part after the prefix is URL-decoded and split on "^*^", so "mode=x^*^userId=abc"
        // gives the items "mode=x" and "userId=abc".
        for (String item : Uri.decode(url.substring("publogphoto://exec/".length())).split("\\^\\*\\^")) {
            if (item.startsWith("userId=")) {
                // commit() writes synchronously, so the id is stored before the task below starts.
                getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                        .putString("autologin_userid", item.substring("userId=".length())).commit();
                new ServerImportTask(this).execute(new Void[0]);
            }
        }
        // Any app link is consumed; one without a userId item does nothing.
        return true;
    }

    /** Shows a member page (e.g. the biometric guide) in the login web view. */
    public void openWebPage(String url) {
        this.webView.loadUrl(url);
    }

    /** Opens the screen the caller asked for after login, in place of this one. */
    public void openTarget(String page) {
        Intent intent = null;
        if (page.equals("orderlist")) {
            intent = new Intent(this, OrderListActivity.class);
        } else if (page.equals("questionlist")) {
            intent = new Intent(this, QuestionListActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
        // For an unknown page only this screen closes.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Only callers that asked for a result get one. RESULT_OK depends solely on the stored
        // loginstatus flag, and ClickData and Where are returned unchanged.
        if (this.finishOnLogin) {
            boolean loggedIn = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("loginstatus", false);
            Intent data = new Intent();
            data.putExtra("ClickData", this.clickData);
            data.putExtra("Where", this.where);
            setResult(loggedIn ? RESULT_OK : RESULT_CANCELED, data);
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
