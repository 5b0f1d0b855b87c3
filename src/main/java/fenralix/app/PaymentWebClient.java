/*
 * Decides, for each address the payment WebView is about to follow, whether it stays in the view,
 * ends the payment or goes to another app. The complete-page test comes first because that page is
 * itself an http(s) address and would otherwise just load.
 */
package fenralix.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

/**
 * Web client of the payment page. Web pages load in place; the settlement complete page ends the
 * payment and opens the order list; any other scheme (card and ISP apps, intent: links) is handed
 * to the app that serves it, or to its store page when it is not installed.
 */
public final class PaymentWebClient extends WebViewClient {
    public final PaymentActivity activity;

    public PaymentWebClient(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("/settlement/complete.asp")) {
            view.loadUrl(url);
            this.activity.onPaymentComplete();
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Log.e(this.activity.logTag, "payment url: " + url);
            // Returning false lets the WebView handle an address that cannot be parsed.
            return false;
        }
        try {
            this.activity.startActivity(intent);
            // Set only after startActivity returns, so a missing app never triggers the result
            // check in onResume.
            this.activity.awaitingApp = true;
        } catch (ActivityNotFoundException e) {
            String packageName = intent.getPackage();
            // Without a package name nothing opens, yet the address still counts as handled.
            if (packageName != null && !packageName.isEmpty()) {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            }
        }
        return true;
    }
}
