/*
 * Shows a web event page in a WebView with JavaScript and DOM storage on, and sends its link loads
 * through DispatchingWebViewClient kind 7. The back button steps back through the page history
 * before it leaves the screen.
 */
package fenralix.app;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.upload.DispatchingWebViewClient;

/**
 * Event page: shows the page given as "URL" (with "TITLE"); its links go through
 * DispatchingWebViewClient kind 7.
 */
public class EventActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        String title = intent.getStringExtra("TITLE");
        ((android.widget.TextView) findViewById(R.id.webview_title)).setText(title == null ? "이벤트" : title);
        findViewById(R.id.webview_back).setOnClickListener(v -> onBackPressed());
        this.webView = findViewById(R.id.webview_content);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        this.webView.setWebViewClient(new DispatchingWebViewClient(this, 7));
        String url = intent.getStringExtra("URL");
        // Without a URL extra the view stays blank rather than loading an empty address.
        if (url != null && !url.isEmpty()) {
            this.webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history; only at its start does the screen close, with no
        // transition animation.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
