/*
 * A dialog that shows a web page from the url field with JavaScript enabled and two buttons. Both
 * buttons dismiss the dialog, and only the exit button also finishes callback's activity. url and
 * callback are plain fields that the caller sets after construction.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import fenralix.app.MainHomeCallback;
import fenralix.app.R;

/**
 * Notice page shown when leaving the home screen (mode 2): the page at url in a web view whose
 * links open in the app's web view screen (DispatchingWebViewClient kind 0). 종료 closes the home
 * screen and with it the app, 취소 only the notice.
 */
public class CartClickListener extends Dialog implements View.OnClickListener {

    public final int mode;
    /**
     * Read only in onCreate, so it must be set before show().
     */
    public String url;
    public MainHomeCallback callback;

    public CartClickListener(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_web_notice);
        WebView webView = (WebView) findViewById(R.id.web_notice_view);
        // JavaScript is turned on so the notice page's scripts run inside the dialog.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DispatchingWebViewClient(this, 0));
        // Loading starts as soon as the dialog is created; changing url later does not reload the
        // page.
        webView.loadUrl(this.url);
        findViewById(R.id.web_notice_cancel).setOnClickListener(this);
        findViewById(R.id.web_notice_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, then the activity is finished when the exit button was
        // pressed. callback must be set before that button can be tapped.
        dismiss();
        if (view.getId() == R.id.web_notice_exit) {
            this.callback.activity.finish();
        }
    }
}
