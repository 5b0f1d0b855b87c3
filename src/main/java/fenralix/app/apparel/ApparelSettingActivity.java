/*
 * Hosts a single web page. onCreate configures the web view, gives link handling to
 * DispatchingWebViewClient kind 14, and then loads the page from the URL extra.
 */
package fenralix.app.apparel;

import android.os.Bundle;
import android.webkit.WebView;

import app.upload.DispatchingWebViewClient;
import fenralix.app.BaseActivity;
import fenralix.app.R;

/**
 * Apparel editor page: the page handed in the "URL" extra, in a web view whose links are handled
 * by the shared web view client (kind 14: app links open outside, pages load in place).
 */
public class ApparelSettingActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apparel_setting);
        this.webView = (WebView) findViewById(R.id.apparel_webview);
        // JavaScript and DOM storage are enabled before any load, so they apply from the first
        // page.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebViewClient(new DispatchingWebViewClient(this, 14));
        String url = getIntent().getStringExtra("URL");
        // With no URL extra nothing loads and the view stays blank.
        if (url != null) {
            this.webView.loadUrl(url);
        }
    }
}
