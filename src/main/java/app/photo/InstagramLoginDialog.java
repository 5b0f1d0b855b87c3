/*
 * Fills the dialog with a WebView that loads authUrl, with JavaScript enabled and a
 * DispatchingWebViewClient of kind 2 handling its pages. redirectUrl and cacheHolder are only
 * stored here.
 */
package app.photo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import app.upload.DispatchingWebViewClient;
import currentIxriTra.CacheHolder;

/**
 * 인스타그램 로그인 창: 인증 주소를 웹뷰로 열고, 웹뷰의 주소 처리(DispatchingWebViewClient 2)가 redirectUrl 로
 * 돌아온 code 를 cacheHolder 의 로그인 도우미에게 넘긴다. dialog 는 페이지를 읽는 동안 보이는 진행 창이다.
 */
public class InstagramLoginDialog extends Dialog {

    public final String authUrl;
    public final String redirectUrl;
    public final CacheHolder cacheHolder;
    public WebView webView;
    public Dialog dialog;

    public InstagramLoginDialog(Context context, String authUrl, String redirectUrl, CacheHolder cacheHolder) {
        super(context);
        this.authUrl = authUrl;
        this.redirectUrl = redirectUrl;
        this.cacheHolder = cacheHolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressDialog progress = new ProgressDialog(getContext());
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setMessage("불러오는 중...");
        // The progress dialog is only built and stored here; it is not shown.
        this.dialog = progress;
        this.webView = new WebView(getContext());
        this.webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl so the first load of authUrl already goes through it.
        this.webView.setWebViewClient(new DispatchingWebViewClient(this, 2));
        setContentView(this.webView);
        this.webView.loadUrl(this.authUrl);
    }
}
