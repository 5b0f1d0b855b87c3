package storage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

import app.upload.DispatchingWebViewClient;

/**
 * A Facebook page (login or share) in a web view dialog. The page's redirect to redirectUrl ends
 * the dialog: its parameters go to the listener, or the error does; the header and footer show
 * once the page has loaded. The page's events are handled by DispatchingWebViewClient (kind 6).
 */
public class FacebookWebDialog extends Dialog {

    public final String url;
    public final String redirectUrl;
    public DialogListener listener;
    public boolean listenerNotified = false;
    public boolean progressDismissed = false;
    public boolean contentShown = false;
    public ProgressDialog progressDialog;
    public WebView webView;
    public View headerView;
    public View footerView;

    public FacebookWebDialog(Context context, String url, String redirectUrl, DialogListener listener) {
        super(context);
        this.url = url;
        this.redirectUrl = redirectUrl;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.progressDialog = new ProgressDialog(getContext());
        this.progressDialog.setMessage("Loading...");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(getContext());
        header.setText("Facebook");
        header.setVisibility(View.INVISIBLE);
        this.headerView = header;
        this.webView = new WebView(getContext());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new DispatchingWebViewClient(this, 6));
        TextView footer = new TextView(getContext());
        footer.setVisibility(View.INVISIBLE);
        this.footerView = footer;
        layout.addView(header);
        layout.addView(this.webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(footer);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.webView.loadUrl(this.url);
    }

    /** The parameters of a redirect URL, from its query and its fragment. */
    public Bundle parseResponseUrl(String responseUrl) {
        Bundle values = new Bundle();
        Uri uri = Uri.parse(responseUrl.replace('#', responseUrl.contains("?") ? '&' : '?'));
        for (String name : uri.getQueryParameterNames()) {
            values.putString(name, uri.getQueryParameter(name));
        }
        return values;
    }

    /** Ends the dialog with an error, telling the listener once. */
    public void fail(Throwable error) {
        if (this.listener != null && !this.listenerNotified) {
            this.listenerNotified = true;
            FacebookException exception = error instanceof FacebookException ? (FacebookException) error : new FacebookException(error);
            this.listener.onComplete(null, exception);
            dismiss();
        }
    }

    @Override
    public void cancel() {
        if (this.listener != null && !this.listenerNotified) {
            fail(new FacebookOperationCanceledException());
        }
        super.cancel();
    }

    @Override
    public void dismiss() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        super.dismiss();
    }
}
