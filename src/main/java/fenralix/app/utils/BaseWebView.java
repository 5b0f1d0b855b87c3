/*
 * WebView that records the URL passed to either loadUrl overload before passing the call on.
 * lastUrl is empty until the first load.
 */
package fenralix.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

/**
 * WebView that remembers the last URL it was asked to load (lastUrl), so a screen can load it
 * again when it comes back.
 */
public class BaseWebView extends WebView {

    public String lastUrl = "";

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        // lastUrl is set before the load starts, so it keeps the requested URL even if loading
        // fails. Calls that do not go through loadUrl, such as loadData, leave it unchanged.
        this.lastUrl = url;
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        this.lastUrl = url;
        super.loadUrl(url, additionalHttpHeaders);
    }
}
