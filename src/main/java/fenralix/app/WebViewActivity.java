/*
 * Builds the in-app browser from intent extras, using empty strings for missing text extras, and
 * loads the URL only when it is non-empty. Back navigation walks the page history first; on a root
 * screen it opens the home screen before closing. Full-screen ads are held in interstitialAd:
 * showEventAd shows a held ad or requests one, resumeAfterAd preloads the next one, and loadBanner
 * shows the banner area only while an ad is held.
 */
package fenralix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import adcore.AdLoadFailure;
import ads.AdsInitStatus;
import ads.FullScreenAd;
import app.upload.DispatchingWebViewClient;

/**
 * In-app web view. Started with the extras TITLE and URL (and IS_HIDE_NAV, ISROOT, MAIN_TAB,
 * go_activity_param); the page talks to the app through WebAppBridge2 ("javascriptAccessor") and
 * its links go through DispatchingWebViewClient kind 13. Event pages may ask for a full-screen ad
 * (WebViewAdLoadCallback, WebViewFullScreenCallback); ads are a stand-in that loads nothing.
 */
public class WebViewActivity extends BaseActivity {

    /** Ad unit of the event page's full-screen ad. */
    public static final String EVENT_AD_UNIT = "event_admob_202303";

    public WebView webView;
    public TextView titleView;
    public String title = "";
    public String url = "";
    public boolean hideNav;
    public boolean isRoot;
    public String goActivityParam = "";
    /** Status of the ad service, set once it was started; null while ads are not set up. */
    public AdsInitStatus adConfig;
    public FullScreenAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        String extraTitle = intent.getStringExtra("TITLE");
        this.title = extraTitle == null ? "" : extraTitle;
        String extraUrl = intent.getStringExtra("URL");
        this.url = extraUrl == null ? "" : extraUrl;
        this.hideNav = intent.getBooleanExtra("IS_HIDE_NAV", false);
        this.isRoot = intent.getBooleanExtra("ISROOT", false);
        String param = intent.getStringExtra("go_activity_param");
        this.goActivityParam = param == null ? "" : param;

        this.titleView = findViewById(R.id.webview_title);
        this.titleView.setText(this.title);
        findViewById(R.id.webview_title_bar).setVisibility(this.hideNav ? View.GONE : View.VISIBLE);
        // The on-screen back button follows the same history-first logic as the system back key.
        findViewById(R.id.webview_back).setOnClickListener(v -> onBackPressed());

        this.webView = findViewById(R.id.webview_content);
        WebSettings settings = this.webView.getSettings();
        // The page needs JavaScript to reach the bridge; DOM storage lets it keep local and
        // session storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page reaches WebAppBridge2 under the global name javascriptAccessor.
        this.webView.addJavascriptInterface(new WebAppBridge2(this), "javascriptAccessor");
        this.webView.setWebViewClient(new DispatchingWebViewClient(this, 13));

        this.adConfig = AdsInitStatus.initialize(this);
        // The callback is invoked directly with the status that initialize returned, instead of
        // being registered for later.
        new WebViewAdsCallback(this).onAdsInitialized(this.adConfig);

        // With an empty or missing URL extra, the web view stays blank.
        if (!this.url.isEmpty()) {
            this.webView.loadUrl(this.url);
        }
    }

    @Override
    public void onBackPressed() {
        // Page history is used up first, so the activity closes only when there is no earlier
        // page.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        if (this.isRoot) {
            // For a root screen, the home screen is started before this one finishes, so closing
            // it lands on home.
            startActivity(new Intent(this, MainHomeActivity.class));
        }
        super.onBackPressed();
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    /** Loads the banner of the page; the stand-in loads none, so the banner area stays hidden. */
    public void loadBanner(boolean show) {
        View banner = findViewById(R.id.webview_ad_banner);
        // Visibility follows whether a full-screen ad is held, not whether a banner loaded; show
        // false always hides the area.
        banner.setVisibility(show && this.interstitialAd != null ? View.VISIBLE : View.GONE);
    }

    /** Asks for the event's full-screen ad; with autoShow it is shown as soon as it is loaded. */
    public void requestAd(boolean autoShow) {
        // autoShow is handed to WebViewAdLoadCallback, which acts on it once the ad arrives.
        FullScreenAd.load(this, EVENT_AD_UNIT, new WebViewAdLoadCallback(this, autoShow));
    }

    /** The event page asked for its ad: show a loaded one, else load one and show it. */
    public void showEventAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this, this);
            return;
        }
        // No ad is held, so one is requested and shown on arrival.
        requestAd(true);
    }

    /** After an ad closed or failed to load: with ads set up, the next ad is loaded in advance. */
    public static void resumeAfterAd(WebViewActivity activity, boolean preload) {
        // Nothing is loaded when preload is false or the activity is finishing, so no ad is stored
        // for a closing screen.
        if (preload && !activity.isFinishing()) {
            FullScreenAd.load(activity, EVENT_AD_UNIT, new ads.AdLoadHandler() {
                @Override
                public void onAdLoaded(Object ad) {
                    // The loaded ad replaces any held one, so the next showEventAd shows it
                    // without waiting.
                    activity.interstitialAd = (FullScreenAd) ad;
                }

                @Override
                public void onAdFailedToLoad(AdLoadFailure error) {
                    // A failure clears the held ad, so the next showEventAd makes a fresh request.
                    activity.interstitialAd = null;
                }
            });
        }
    }

    /** No ad could be shown: the user is told and stays on the page. */
    public void proceedWithoutAd(boolean notify) {
        // With notify false nothing happens at all; either way no navigation follows.
        if (notify) {
            Toast.makeText(this, "광고를 불러오지 못했습니다. 잠시 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }
}
