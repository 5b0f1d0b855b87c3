/*
 * Shows a web page's alert in a full-size WebView with JavaScript turned on. This dialog is
 * exposed to the page as AndroidInterface. The page reports the pressed button through
 * buttonClicked, which stores the button and closes the dialog.
 */
package app.upload;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 웹 페이지의 알림 창(sweet-alert)을 WebView 로 띄우는 창. 페이지가 다 뜨면 DispatchingWebViewClient
 * kind 1 이 contentView 의 WebView 에 스크립트를 넣어 확인/취소 단추를 AndroidInterface.buttonClicked 에
 * 잇는다. 누른 단추("confirm", "cancel")는 clicked 에 남고 창이 닫힌다.
 */
public class WebAlertDialog extends Dialog {

    public final View contentView;
    /**
     * Stays empty if the dialog closes without the page calling back, for example through the back
     * button.
     */
    public String clicked = "";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WebAlertDialog(Context context, String url) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Gives scripts on the loaded page access to this object's methods marked
        // JavascriptInterface, which here is only buttonClicked.
        webView.addJavascriptInterface(this, "AndroidInterface");
        webView.setWebViewClient(new DispatchingWebViewClient(this, 1));
        this.contentView = webView;
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading starts last, after the client and the interface are attached. That way the
        // page-finished hook and the bridge are in place before the page runs.
        webView.loadUrl(url);
    }

    @JavascriptInterface
    public void buttonClicked(String which) {
        this.clicked = which;
        dismiss();
    }
}
