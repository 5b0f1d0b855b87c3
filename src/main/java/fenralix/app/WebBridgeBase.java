/*
 * Base for JavaScript bridges: each instance is tied to one activity, and getClickData keeps and
 * logs the last value the page sent.
 */
package fenralix.app;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Common part of the JavaScript bridges (javascriptAccessor) of the customer centre and the
 * in-app web view: keeps the screen and records each click the page reports before the bridge
 * handles it.
 */
public abstract class WebBridgeBase {
    public final Activity host;
    public String lastClickData = "";

    public WebBridgeBase(Activity host) {
        this.host = host;
    }

    /**
     * Page JavaScript can only call methods carrying this annotation, and those calls arrive on a
     * WebView background thread, not the main thread.
     */
    @JavascriptInterface
    public void getClickData(String data) {
        this.lastClickData = data;
        Log.d("WebBridge", host.getClass().getSimpleName() + " getClickData: " + data);
    }
}
