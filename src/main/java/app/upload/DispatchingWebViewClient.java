/*
 * Routes the callbacks of many unrelated WebViews through one WebViewClient: the integer kind
 * picked at construction selects a host, and the Object target is cast to that host's type inside
 * each callback. Page-start and page-finish hooks drive host UI such as progress dialogs, an
 * injected alert page, a repeated load and the home screen's bottom bar. shouldOverrideUrlLoading
 * turns chosen URLs into native screens, outside intents, login prompts, ad signals or dialog
 * results, while the error and SSL hooks end login, Facebook dialog and ad flows. Control always
 * passes through a switch on kind, and default branches fall back to the base WebViewClient.
 * Static lists such as SelectionStore.items, PhotoRepository.photos and IxriTraCache.entries are
 * emptied on the way into some creation screens.
 */
package app.upload;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.FacebookDialogException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookServiceException;
import com.google.android.gms.internal.ads.zzavt;
import com.google.android.gms.internal.ads.zzfdp;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import adclient.AdEventListener;
import adclient.AdServiceRegistry;
import adconfig.AdsConstants;
import ads.AdWebContext;
import adutil.AdLog;
import adutil.PixelConverter;
import app.content.BookUtils;
import app.content.ContentCopyTask;
import app.content.ImageUtils;
import app.model.ManagedUrlRule;
import app.model.PrintItem;
import model.SelectionStore;
import app.photo.InstagramLoginDialog;
import app.photo.PhotoTask;
import app.cover.CaseHelper;
import currentIxriTra.CacheHolder;
import holders.ActivityHolder;
import listeners3.LoadingDialog;
import listeners3.WebDialogDismissListener;
import auth.GoogleSignInHelper;
import login.LoginActivityHolder;
import fenralix.app.ActivityDismissListener;
import fenralix.app.EventActivity;
import fenralix.app.LoginActivity;
import fenralix.app.MainHomeActivity;
import fenralix.app.MainHomeCallback;
import fenralix.app.OrderDetailActivity;
import fenralix.app.QuestionListActivity;
import fenralix.app.R;
import fenralix.app.UiRunnable;
import fenralix.app.WebViewActivity;
import fenralix.app.WebViewDismissListener;
import fenralix.app.apparel.ApparelSettingActivity;
import fenralix.app.calendar.CalendarSelectLargeActivity;
import fenralix.app.download.DownloadState;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.phonecase.DetailViewActivity;
import fenralix.app.phonecase.PhoneCaseSelectActivity;
import fenralix.app.ixritra.IxriTraCache;
import fenralix.app.ixritra.IxriTraThemeMainActivity;
import fenralix.app.photocard.DialogDismissListener;
import fenralix.app.photoframe.PhotoFrameMainActivity;
import fenralix.app.photoframe.PhotoFrameUpdateDialog;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import storage.DialogListener;
import storage.DialogStringUtils;
import storage.FacebookWebDialog;

/**
 * One client serves many screens: every override switches on kind and casts target to the host
 * that kind expects, so the two must be chosen together. A kind that a callback does not list gets
 * the base WebViewClient behaviour, while some listed kinds return or break before any super call.
 */
public final class DispatchingWebViewClient extends WebViewClient {
    // selects which host screen's behaviour this client applies to the target
    public final int kind;
    /**
     * Held as Object and cast inside every branch; a target whose type does not match its kind
     * fails with ClassCastException the first time a branch for that kind casts it, while branches
     * that never cast (kind 0 in onPageFinished, for example) never notice.
     */
    public final Object target;

    /**
     * Only stores the pair; nothing checks that kind is one of the handled values, and an unknown
     * kind behaves as a plain WebViewClient in every callback.
     */
    public DispatchingWebViewClient(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
    private final void skipPageRestart(WebView view, String str, Bitmap favicon) {
    }
    private final void skipResourceLoad(WebView view, String str) {
    }
    private final void skipTitleChange(WebView view, String str) {
    }
    private final void skipPageStarted(WebView view, String str, Bitmap favicon) {
    }
    private final void skipPageFinished(WebView view, String str) {
    }
    private final void skipHistoryChange(WebView view, String str) {
    }
    private final void skipPageCommit(WebView view, String str) {
    }
    private final void skipUrlUpdate(WebView view, String str) {
    }

    /**
     * Post-load hook: finishes host work once a page is loaded, such as injecting scripts into an
     * alert page, hiding progress dialogs, repeating a load a counted number of times, or covering
     * the home page with an overlay on its first real load.
     */
    @Override
    public void onPageFinished(WebView webView, String str) {
        Object target = this.target;
        switch (this.kind) {
            case 1: {
                // Kind 1 calls the base method first and then runs its scripts in the alert
                // dialog's contentView, not in the webView argument; contentView is cast to
                // WebView, so the dialog must hold a WebView there.
                super.onPageFinished(webView, str);
                // The three scripts move the alert box to the vertical middle with no padding,
                // bind the confirm and cancel buttons to AndroidInterface.buttonClicked with
                // 'confirm' or 'cancel', and add a viewport tag that blocks user zoom. Optional
                // chaining skips a button that is absent, but a click on a bound button fails
                // inside the page unless a JavaScript interface named AndroidInterface is
                // registered on that WebView. The null callbacks mean no script result is read.
                WebAlertDialog alertDialog = (WebAlertDialog) target;
                ((WebView) alertDialog.contentView).evaluateJavascript("var style = document.createElement('style');style.innerHTML = '.sweet-alert.showSweetAlert.visible { top: 50% !important; padding: 0px !important; }';document.head.appendChild(style);", null);
                ((WebView) alertDialog.contentView).evaluateJavascript("document.querySelector('.confirm')?.addEventListener('click', function() {    AndroidInterface.buttonClicked('confirm');});document.querySelector('.cancel')?.addEventListener('click', function() {    AndroidInterface.buttonClicked('cancel');});", null);
                ((WebView) alertDialog.contentView).evaluateJavascript("var meta = document.createElement('meta'); meta.name = 'viewport'; meta.content = 'width=device-width, initial-scale=1.0, maximum-scale=3.0, user-scalable=no'; document.getElementsByTagName('head')[0].appendChild(meta);", null);
                return;
            }
            case 2: {
                super.onPageFinished(webView, str);
                // Kind 2 closes its loading dialog once any page finishes; onPageStarted shows the
                // same dialog, so each load shows it and then hides it. The getTitle result is
                // discarded.
                InstagramLoginDialog loginDialog = (InstagramLoginDialog) target;
                loginDialog.webView.getTitle();
                loginDialog.dialog.dismiss();
                return;
            }
            case 5: {
                super.onPageFinished(webView, str);
                // Worked example: with copiedCount 3 at the first finish, the count goes to 2 and
                // the page reloads, then to 1 and it reloads, then to 0 and it stops, so three
                // loads finish in all, the first included. A count of 1 at the first finish stops
                // at once.
                ContentCopyTask copyTask = (ContentCopyTask) target;
                // copiedCount holds the copies still to make. Each finish counts one copy made,
                // and the page is loaded again only while copies are left.
                if (--copyTask.copiedCount > 0) {
                    webView.loadUrl(str);
                }
                return;
            }
            // Kind 4 does nothing when a page finishes, not even the base call; kind 7 below
            // behaves the same.
            case 4:
                return;
            case 6: {
                super.onPageFinished(webView, str);
                // Kind 6 ends the dialog's loading phase: the spinner is hidden unless
                // progressDismissed is already set, then the header and footer are shown and
                // contentShown records that the page is visible.
                FacebookWebDialog webDialog = (FacebookWebDialog) target;
                if (!webDialog.progressDismissed) {
                    webDialog.progressDialog.dismiss();
                }
                // A colour of 0 is fully transparent in ARGB, so whatever lies behind the WebView
                // shows through where the page paints nothing.
                webDialog.webView.setBackgroundColor(0);
                webDialog.headerView.setVisibility(View.VISIBLE);
                webDialog.footerView.setVisibility(View.VISIBLE);
                webDialog.contentShown = true;
                return;
            }
            case 8: {
                super.onPageFinished(webView, str);
                // Kind 8 acts once: hasLaunched is cleared on the first finished load that is not
                // about:blank, so later loads skip this block. That load sends
                // ACTION_EDIT_FROM_HOME with isPCMSShow set to true through LocalBroadcastManager,
                // which reaches only receivers in this process, and hides the page behind a white
                // view.
                MainHomeActivity mainHomeActivity = (MainHomeActivity) target;
                // about:blank is excluded so a blank placeholder load cannot use up the one-shot
                // flag before the real page arrives.
                if (mainHomeActivity.hasLaunched && !str.equals("about:blank")) {
                    mainHomeActivity.hasLaunched = false;
                    Intent intent = new Intent("ACTION_EDIT_FROM_HOME");
                    intent.putExtra("isPCMSShow", true);
                    LocalBroadcastManager.getInstance(mainHomeActivity).sendBroadcast(intent);
                    View overlay = new View(mainHomeActivity);
                    // -1 is 0xFFFFFFFF in ARGB, which is opaque white.
                    overlay.setBackgroundColor(-1);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // WebView is a ViewGroup, so the overlay is added as a child drawn over the
                    // page and sized to it through MATCH_PARENT in both directions.
                    mainHomeActivity.webView.addView(overlay, layoutParams);
                    // The overlay and this client are handed to UiRunnable with mode 2, which runs
                    // on the main thread after 1000 ms; this method keeps no reference to the
                    // overlay, so whatever happens to it next is up to that runnable.
                    new Handler(Looper.getMainLooper()).postDelayed(new UiRunnable(2, this, overlay), 1000);
                }
                return;
            }
            case 7:
                return;
            // These four kinds skip the base call when a page finishes; their handling lives in
            // the other callbacks.
            case 11:
            case 13:
            case 15:
            case 16:
                break;
            default:
                super.onPageFinished(webView, str);
                break;
        }
    }

    /**
     * Pre-load hook: shows progress dialogs for the login and Facebook dialogs, sets the home
     * screen's layout, checked tab and bottom bar from the URL about to load, and records the page
     * that led to the attendance page.
     */
    @Override
    public void onPageStarted(WebView webView, String str, Bitmap favicon) {
        Object target = this.target;
        switch (this.kind) {
            // Kind 2 shows its loading dialog on every page start; any exception from show is
            // swallowed so a dialog that cannot be shown does not stop the load, and the URL is
            // logged either way.
            case 2:
                super.onPageStarted(webView, str, favicon);
                try {
                    ((InstagramLoginDialog) target).dialog.show();
                } catch (Exception e) {
                }
                Log.d("Instagram-Android", "Loading URL: " + str);
                return;
            // The getClass call only throws NullPointerException when target is null; apart from
            // that, kind 4 does nothing and skips the base call. Kinds 15 and 16 below follow the
            // same pattern.
            case 4:
                ((DetailViewActivity) target).getClass();
                return;
            case 6: {
                java.util.Set facebookState = com.facebook.FacebookSdk.getLoggingBehaviors();
                super.onPageStarted(webView, str, favicon);
                // Kind 6 shows the spinner for each page start unless progressDismissed is set;
                // onPageFinished hides it again under the same test.
                FacebookWebDialog webDialog = (FacebookWebDialog) target;
                if (!webDialog.progressDismissed) {
                    webDialog.progressDialog.show();
                }
                return;
            }
            case 7:
                return;
            // Kind 8 derives the home screen's state from the URL about to load: substring tests
            // pick the My Page or home layout, the checked bottom-navigation item, and whether the
            // bottom bar is shown at all.
            case 8: {
                super.onPageStarted(webView, str, favicon);
                int currentTab = MainHomeActivity.currentTab;
                MainHomeActivity mainHomeActivity = (MainHomeActivity) target;
                // Order matters here: a URL containing both /mypage and a category marker gets the
                // My Page layout and leaves the navigation items untouched.
                if (str.contains("/mypage")) {
                    mainHomeActivity.showMyPageUi();
                } else {
                    mainHomeActivity.showHomeUi();
                    if (str.contains("main/main_category")) {
                        mainHomeActivity.bottomNav.getMenu().findItem(R.id.bn_main_go_to_category).setChecked(true);
                    } else {
                        // For the remaining URLs the cart item is checked only on the book main
                        // page and is made uncheckable everywhere else, so no stale check mark
                        // stays on it. Example: a URL with page_content=book_main sets both flags
                        // true, any other sets both false.
                        boolean contains = str.contains("page_content=book_main");
                        mainHomeActivity.cartMenuItem.setCheckable(contains);
                        mainHomeActivity.cartMenuItem.setChecked(contains);
                    }
                }
                GoogleSignInHelper.log("onPageStarted: " + str);
                // Because && binds tighter than ||, each service/menu/main test pairs only with
                // the marker right after it, and the condition is an OR of these terms. Example: a
                // URL containing show_bottom_menu=true shows the bar on any path, while one
                // containing content.calendar.asp?mode=calendar_main& without service/menu/main
                // matches no term and hides it. Markers ending in & or ? need that character, so a
                // mode given as the last query parameter does not match.
                if (str.contains("/service/menu/main/main_s52.asp?") || str.contains("service/menu/main") && str.contains("content.calendar.asp?mode=calendar_main&") || str.contains("service/menu/main") && str.contains("content.ixritra.asp?mode=ixritra_main&") || str.contains("service/menu/main") && str.contains("content.sticker.asp?mode=sticker_main&") || str.contains("service/menu/main") && str.contains("content.gift.asp?mode=photopack_main&") || str.contains("service/menu/main") && str.contains("content.print.asp?mode=photo_main&") || str.contains("service/menu/main") && str.contains("content.frame.renewal.asp?mode=phone_case_main&") || str.contains("service/menu/main") && str.contains("content.phonecase.asp?mode=phonecase_main&") || str.contains("service/menu/main") && str.contains("content.placard.asp?mode=placard_main&") || str.contains("service/menu/main") && str.contains("content.accessory.asp?mode=accessory_main&") || str.contains("service_s7/event/sub_kids_2023/section.asp?") || str.contains("/main_category") || str.contains("/mypage") || str.contains("/coupon/economic_coupon") || str.contains("main/content.detail") || str.contains("show_bottom_menu=true") || str.contains("service/search/index")) {
                    // homeVisible and the bar's visibility are always set together, true with
                    // VISIBLE and false with GONE, so the flag mirrors the bar.
                    mainHomeActivity.homeVisible = true;
                    mainHomeActivity.bottomNav.setVisibility(View.VISIBLE);
                    return;
                }
                mainHomeActivity.homeVisible = false;
                // GONE, unlike INVISIBLE, also removes the bar from the layout.
                mainHomeActivity.bottomNav.setVisibility(View.GONE);
                return;
            }
            // Kind 11 skips the base call on page start.
            case 11:
                break;
            // Kind 13 runs on every page start but only acts while the activity's WebView reports
            // an attendance_check URL: it stores the encoded path of the history entry before the
            // last one under pref_path_event_attendance. The base method is not called for this
            // kind.
            case 13: {
                WebViewActivity webViewActivity = (WebViewActivity) target;
                webViewActivity.getClass();
                WebView activityWebView = webViewActivity.webView;
                webViewActivity.getClass();
                if (activityWebView != null && activityWebView.getUrl() != null && activityWebView.getUrl().contains("attendance_check")) {
                    WebBackForwardList history = activityWebView.copyBackForwardList();
                    // getSize() - 2 is the entry before the last one. Example: three entries give
                    // index 1; a single entry gives -1, which logs and stores nothing, so any
                    // previously stored path stays.
                    int previousIndex = history.getSize() - 2;
                    if (previousIndex >= 0) {
                        WebHistoryItem previousItem = history.getItemAtIndex(previousIndex);
                        String previousUrl;
                        if (previousItem != null && previousItem.getUrl() != null) {
                            previousUrl = previousItem.getUrl();
                        } else {
                            previousUrl = null;
                        }
                        if (previousUrl != null) {
                            // Only the encoded path is kept; scheme, host and query are dropped.
                            // Example: a previous URL whose path is /event/list with query id=7
                            // stores /event/list.
                            ImageUtils.putPreference(webViewActivity, "pref_path_event_attendance", Uri.parse(previousUrl).getEncodedPath());
                        }
                        break;
                    }
                    Log.d("WEBVIEW", "webIndex invalid");
                }
                break;
            }
            case 15:
                ((fenralix.app.calendar.DetailViewActivity) target).getClass();
                return;
            case 16:
                ((fenralix.app.photoframe.DetailViewActivity) target).getClass();
                return;
            default:
                super.onPageStarted(webView, str, favicon);
                return;
        }
    }

    /**
     * Decides per kind whether the WebView should load a URL itself (false) or whether this method
     * has already handled it (true). Most kinds return true after calling loadUrl themselves, so
     * the page still navigates, but through this code. The base request-based overload forwards to
     * this String overload, so both routes end here.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // str2 starts as the requested URL and is replaced only in the ad click branch after
        // click-signal processing; every other branch uses it unchanged.
        String str2 = str;
        Object target = this.target;
        switch (this.kind) {
            // Kind 0 never lets this WebView navigate: each URL is passed through normalizeUrl and
            // opened through the callback's activity, then true is returned.
            case 0: {
                CartClickListener clickListener = (CartClickListener) target;
                MainHomeCallback callback = (MainHomeCallback) clickListener.callback;
                String normalizedUrl = ImageUtils.normalizeUrl(clickListener.getContext(), str);
                callback.activity.openWebView(normalizedUrl, Boolean.FALSE);
                return true;
            }
            // Kind 2 handles only URLs beginning with the dialog's redirectUrl; any other URL
            // returns false and loads normally. A redirect containing code starts PhotoTask with
            // the code, one containing error shows the message and closes the login screen, and
            // every redirect, even one with neither word, dismisses the dialog and returns true.
            // The code test comes first, so a URL containing both words takes the code path.
            case 2: {
                Log.d("Instagram-Android", "Redirecting URL " + str);
                InstagramLoginDialog loginDialog = (InstagramLoginDialog) target;
                boolean handled;
                if (str.startsWith(loginDialog.redirectUrl)) {
                    if (str.contains("code")) {
                        String[] split = str.split("=");
                        CacheHolder cacheHolder = loginDialog.cacheHolder;
                        // The code is the text between the first and second '='. Example: a
                        // redirect ending in ?code=AB12#_ splits into two parts, split[1] is
                        // AB12#_, and removing #_ leaves AB12; replaceAll reads #_ as a regex,
                        // which here matches only that literal pair.
                        String code = split[1];
                        cacheHolder.getClass();
                        String replaceAll = code.replaceAll("#_", "");
                        com.facebook.InstagramLoginState loginHelper = (com.facebook.InstagramLoginState) cacheHolder.loginHelper;
                        InstagramLoginActivity loginActivity = (InstagramLoginActivity) loginHelper.screen;
                        if (loginActivity != null && loginActivity.active) {
                            // PhotoTask starts only while the login activity exists and is marked
                            // active, so a code arriving after that screen is gone is dropped,
                            // though the dialog is still dismissed below.
                            new PhotoTask(loginHelper, replaceAll).execute(new URL[0]);
                        }
                    } else if (str.contains("error")) {
                        String[] split = str.split("=");
                        CacheHolder cacheHolder = loginDialog.cacheHolder;
                        // The message is the last '='-separated piece. Example:
                        // ?error=x&error_description=denied splits into three pieces and the toast
                        // shows denied; with a single '=' it shows the error value itself.
                        String message = split[split.length - 1];
                        LoginActivityHolder holder = (LoginActivityHolder) ((com.facebook.InstagramLoginState) cacheHolder.loginHelper).holder;
                        holder.getClass();
                        int loginState = InstagramLoginActivity.loginState;
                        InstagramLoginActivity loginActivity = (InstagramLoginActivity) holder.activity;
                        // The login screen is closed after reporting the error.
                        Toast.makeText(loginActivity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        loginActivity.finish();
                    }
                    // Dismissal happens for every redirect, after any error handling has already
                    // finished the login activity.
                    loginDialog.dismiss();
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            }
            case 3: {
                AdWebContext adContext = (AdWebContext) target;
                boolean handled;
                if (str.startsWith(adContext.zzq())) {
                    handled = false;
                } else {
                    if (str.startsWith("gmsg://noAdLoaded")) {
                        AdEventListener listener = adContext.listener;
                        // Each listener call sits in its own try, so a RemoteException is logged
                        // and the later calls and the height reset still run; the listener field
                        // is read again and null-checked before the second call.
                        if (listener != null) {
                            try {
                                // noAdLoaded passes 3 to both zzd and zze, while scriptLoadFailed
                                // below passes 1 and 0; the two branches differ only in these
                                // codes.
                                listener.zzf(zzfdp.zzd(3, null, null));
                            } catch (RemoteException e) {
                                int verbosity = AdsConstants.verbosity;
                                AdLog.logError("#007 Could not call remote method.", e);
                            }
                        }
                        AdEventListener listener2 = adContext.listener;
                        if (listener2 != null) {
                            try {
                                listener2.zze(3);
                            } catch (RemoteException e) {
                                int verbosity = AdsConstants.verbosity;
                                AdLog.logError("#007 Could not call remote method.", e);
                            }
                        }
                        // The height reset runs after both listener calls, even when either call
                        // failed or the listener was null.
                        adContext.setAdHeight(0);
                    } else if (str.startsWith("gmsg://scriptLoadFailed")) {
                        AdEventListener listener = adContext.listener;
                        if (listener != null) {
                            try {
                                listener.zzf(zzfdp.zzd(1, null, null));
                            } catch (RemoteException e) {
                                int verbosity = AdsConstants.verbosity;
                                AdLog.logError("#007 Could not call remote method.", e);
                            }
                        }
                        AdEventListener listener2 = adContext.listener;
                        if (listener2 != null) {
                            try {
                                listener2.zze(0);
                            } catch (RemoteException e) {
                                int verbosity = AdsConstants.verbosity;
                                AdLog.logError("#007 Could not call remote method.", e);
                            }
                        }
                        adContext.setAdHeight(0);
                    } else {
                        boolean adResized = str.startsWith("gmsg://adResized");
                        Context context = adContext.context;
                        if (adResized) {
                            AdEventListener listener = adContext.listener;
                            if (listener != null) {
                                try {
                                    listener.zzi();
                                } catch (RemoteException e) {
                                    int verbosity = AdsConstants.verbosity;
                                    AdLog.logError("#007 Could not call remote method.", e);
                                }
                            }
                            // The height query parameter is given in dp and converted to pixels
                            // for the ad context. Example: height=50 becomes dipToPixels(context,
                            // 50); a missing or empty value, or a non-numeric one such as 50px,
                            // gives 0.
                            String queryParameter = Uri.parse(str).getQueryParameter("height");
                            int height;
                            if (!TextUtils.isEmpty(queryParameter)) {
                                try {
                                    PixelConverter converter = AdServiceRegistry.instance.pixelConverter;
                                    height = PixelConverter.dipToPixels(context, Integer.parseInt(queryParameter));
                                } catch (NumberFormatException e) {
                                    height = 0;
                                }
                            } else {
                                height = 0;
                            }
                            adContext.setAdHeight(height);
                        } else if (!str.startsWith("gmsg://")) {
                            AdEventListener listener = adContext.listener;
                            if (listener != null) {
                                try {
                                    listener.zzc();
                                    adContext.listener.zzh();
                                } catch (RemoteException e) {
                                    int verbosity = AdsConstants.verbosity;
                                    AdLog.logError("#007 Could not call remote method.", e);
                                }
                            }
                            // Without clickSignals the URL is opened exactly as requested.
                            if (adContext.clickSignals != null) {
                                Uri uri = Uri.parse(str);
                                try {
                                    // If zza throws zzavt the warning is logged and uri keeps the
                                    // parsed original, so the click still opens the unmodified
                                    // URL.
                                    uri = adContext.clickSignals.zza(uri, context, null, null);
                                } catch (zzavt e) {
                                    int verbosity = AdsConstants.verbosity;
                                    AdLog.logWarning("Unable to process ad data", e);
                                }
                                str2 = uri.toString();
                            }
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(str2));
                            // The intent is started from the ad context and the WebView never
                            // loads the URL; true is returned below.
                            context.startActivity(intent);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
            // Kind 4 compares the URL with two case-making addresses by exact string equality, so
            // an added query or a different slash count after the host falls through to loadUrl. A
            // match opens PhoneCaseSelectActivity with caseType 1 or 2, unless isSaving is set;
            // then a LoadingDialog is shown and WebDialogDismissListener, given this client and 0
            // or 1, handles its dismissal. Every URL returns true.
            case 4: {
                DetailViewActivity detailViewActivity = (DetailViewActivity) target;
                // verifyContext is called before each comparison here and in the kinds below, and
                // its result is not used by this method.
                ImageUtils.verifyContext(detailViewActivity);
                if (str2.equals("https://mobile.photoprints.example//service/main/hard_case_make.asp")) {
                    if (detailViewActivity.isSaving) {
                        LoadingDialog loadingDialog = new LoadingDialog(detailViewActivity);
                        loadingDialog.show();
                        loadingDialog.setOnDismissListener(new WebDialogDismissListener(this, 0));
                    } else {
                        Intent intent = new Intent(detailViewActivity, PhoneCaseSelectActivity.class);
                        intent.putExtra("caseType", 1);
                        detailViewActivity.startActivity(intent);
                        detailViewActivity.finish();
                        // SelectionStore.items is static and shared between screens; this branch
                        // empties it along with the launch.
                        SelectionStore.items.clear();
                        // Passing 0 for both animations switches off the transition between the
                        // two screens.
                        detailViewActivity.overridePendingTransition(0, 0);
                    }
                } else {
                    ImageUtils.verifyContext(detailViewActivity);
                    if (str2.equals("https://mobile.photoprints.example//service/main/turp_case_make.asp")) {
                        if (detailViewActivity.isSaving) {
                            LoadingDialog loadingDialog = new LoadingDialog(detailViewActivity);
                            loadingDialog.show();
                            loadingDialog.setOnDismissListener(new WebDialogDismissListener(this, 1));
                        } else {
                            Intent intent = new Intent(detailViewActivity, PhoneCaseSelectActivity.class);
                            intent.putExtra("caseType", 2);
                            detailViewActivity.startActivity(intent);
                            detailViewActivity.finish();
                            SelectionStore.items.clear();
                            detailViewActivity.overridePendingTransition(0, 0);
                        }
                    } else {
                        // Any other URL is loaded in this same WebView, which is why true is
                        // returned.
                        webView.loadUrl(str2);
                    }
                }
                return true;
            }
            case 6: {
                java.util.Set facebookState = com.facebook.FacebookSdk.getLoggingBehaviors();
                FacebookWebDialog webDialog = (FacebookWebDialog) target;
                if (str2.startsWith(webDialog.redirectUrl)) {
                    Bundle parseResponseUrl = webDialog.parseResponseUrl(str2);
                    // The error name falls back from error to error_type, and the message from
                    // error_msg to error_message to error_description, taking the first non-null
                    // value.
                    String error = parseResponseUrl.getString("error");
                    if (error == null) {
                        error = parseResponseUrl.getString("error_type");
                    }
                    String errorMessage = parseResponseUrl.getString("error_msg");
                    if (errorMessage == null) {
                        errorMessage = parseResponseUrl.getString("error_message");
                    }
                    if (errorMessage == null) {
                        errorMessage = parseResponseUrl.getString("error_description");
                    }
                    String errorCodeText = parseResponseUrl.getString("error_code");
                    // -1 means no code: a missing, empty or non-numeric error_code such as abc all
                    // end up as -1.
                    int errorCode = -1;
                    if (!DialogStringUtils.isEmpty(errorCodeText)) {
                        try {
                            errorCode = Integer.parseInt(errorCodeText);
                        } catch (NumberFormatException e) {
                            errorCode = -1;
                        }
                    }
                    // Success needs all three error fields absent. Example: a redirect carrying
                    // only error_code=190 has a code other than -1, so it reaches the failure
                    // branch and fails with a FacebookServiceException for code 190 with no error
                    // name or message.
                    if (DialogStringUtils.isEmpty(error) && DialogStringUtils.isEmpty(errorMessage) && errorCode == -1) {
                        DialogListener listener = webDialog.listener;
                        // listenerNotified makes completion fire once; a second success redirect,
                        // or a success with no listener, neither calls onComplete nor dismisses
                        // the dialog.
                        if (listener != null && !webDialog.listenerNotified) {
                            webDialog.listenerNotified = true;
                            listener.onComplete(parseResponseUrl, null);
                            webDialog.dismiss();
                        }
                    } else if (error == null || (!error.equals("access_denied") && !error.equals("OAuthAccessDeniedException"))) {
                        if (errorCode == 4201) {
                            webDialog.cancel();
                        } else {
                            FacebookRequestError requestError = new FacebookRequestError(errorCode, error, errorMessage);
                            webDialog.fail(new FacebookServiceException(requestError, errorMessage));
                        }
                    } else {
                        webDialog.cancel();
                    }
                } else if (str2.startsWith("fbconnect://cancel")) {
                    webDialog.cancel();
                } else if (!str2.contains("touch")) {
                    // If no app can open the URL, false lets the dialog's WebView load it instead;
                    // once an app has opened it, true keeps the dialog on its current page.
                    try {
                        webDialog.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str2)));
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                } else {
                    // URLs containing touch are left to the dialog's WebView.
                    return false;
                }
                return true;
            }
            case 7: {
                EventActivity eventActivity = (EventActivity) target;
                // Kind 7 leaves the decision to BookUtils.handleUrl and returns its result as is.
                return BookUtils.handleUrl(str2, eventActivity.getApplication(), webView);
            }
            case 8: {
                MainHomeActivity mainHomeActivity = (MainHomeActivity) target;
                // Kind 8 guards URLs for logged-out users: each ManagedUrlRule in historyItems
                // with a non-null pattern is tested as a substring, and the first match opens
                // LoginActivity for result with request code 2, passing the URL after an
                // html5editor prefix as ClickData. Later rules are not checked. Logged-in users,
                // and URLs no rule matches, go to handleUrl.
                if (!ImageUtils.isLoggedIn(mainHomeActivity.getBaseContext())) {
                    Iterator iterator = mainHomeActivity.historyItems.iterator();
                    while (iterator.hasNext()) {
                        ManagedUrlRule rule = (ManagedUrlRule) iterator.next();
                        if (rule.getPattern() != null && str2.contains(rule.getPattern())) {
                            Intent intent = new Intent(mainHomeActivity.getApplicationContext(), LoginActivity.class);
                            intent.putExtra("ClickData", "html5editor" + str2);
                            intent.putExtra("reqresult", true);
                            // Returning true keeps the WebView on its current page while the login
                            // screen is open.
                            mainHomeActivity.startActivityForResult(intent, 2);
                            return true;
                        }
                    }
                }
                return BookUtils.handleUrl(str2, mainHomeActivity.getApplication(), webView);
            }
            case 9:
                // Kind 9 delegates like kind 7, using the order detail activity held by the
                // ActivityHolder.
                return BookUtils.handleUrl(str2, ((OrderDetailActivity) ((ActivityHolder) target).activity).getApplication(), webView);
            // Kind 10 loads every URL in place and returns true; the getClass call only throws if
            // the holder's activity is null.
            case 10:
                webView.loadUrl(str2);
                ((QuestionListActivity) ((ActivityHolder) target).activity).getClass();
                return true;
            // Kind 11 maps exact site addresses to native screens, tested in order by string
            // equality, then two order pages by substring. Make pages start a creation flow, main
            // pages reopen MainHomeActivity on a tab, product pages hand a MENU result back, the
            // store page opens a market link and the member page leads to login.
            case 11: {
                QuestionListActivity questionListActivity = (QuestionListActivity) target;
                // The preferences are read only for the member page's loginstatus flag, which
                // counts as false when absent.
                SharedPreferences sharedPreferences = questionListActivity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
                ImageUtils.verifyContext(questionListActivity);
                if (str2.equals("https://mobile.photoprints.example//service/main/book_make.asp")) {
                    Intent intent = new Intent(questionListActivity, IxriTraThemeMainActivity.class);
                    intent.putExtra("themeName", "-1");
                    questionListActivity.startActivity(intent);
                    questionListActivity.finish();
                    questionListActivity.overridePendingTransition(0, 0);
                } else {
                    ImageUtils.verifyContext(questionListActivity);
                    if (str2.equals("https://mobile.photoprints.example//service/main/photo_make.asp")) {
                        // Unlike the other make pages, this branch does not finish the question
                        // list; both shared photo lists are emptied and a new PrintItem is sent as
                        // PRINT_INFO.
                        Intent intent = new Intent(questionListActivity, PhotoSelectMainActivity.class);
                        intent.putExtra("PRINT_INFO", new PrintItem());
                        PhotoRepository.photos.clear();
                        SelectionStore.items.clear();
                        questionListActivity.startActivity(intent);
                        questionListActivity.overridePendingTransition(0, 0);
                    } else {
                        ImageUtils.verifyContext(questionListActivity);
                        if (str2.equals("https://mobile.photoprints.example//service/main/frame_make.asp")) {
                            // While DownloadState.inProgress is set the frame screen is not
                            // opened; an update dialog is shown and ActivityDismissListener with 0
                            // handles its dismissal.
                            if (DownloadState.inProgress) {
                                PhotoFrameUpdateDialog updateDialog = new PhotoFrameUpdateDialog(questionListActivity);
                                updateDialog.show();
                                updateDialog.setOnDismissListener(new ActivityDismissListener(this, 0));
                            } else {
                                questionListActivity.startActivity(new Intent(questionListActivity, PhotoFrameMainActivity.class));
                                questionListActivity.finish();
                                questionListActivity.overridePendingTransition(0, 0);
                            }
                        } else {
                            ImageUtils.verifyContext(questionListActivity);
                            if (str2.equals("https://mobile.photoprints.example//service/main/calendar_make.asp")) {
                                Intent intent = new Intent(questionListActivity, CalendarSelectLargeActivity.class);
                                // IxriTraCache.entries is emptied before the calendar screen
                                // starts.
                                IxriTraCache.entries.clear();
                                questionListActivity.startActivity(intent);
                                questionListActivity.finish();
                                questionListActivity.overridePendingTransition(0, 0);
                            } else {
                                ImageUtils.verifyContext(questionListActivity);
                                if (str2.equals("https://mobile.photoprints.example//service/main/case_make.asp")) {
                                    // When needsCaseData reports true, a LoadingDialog is shown
                                    // and ActivityDismissListener with 1 takes over on dismissal;
                                    // otherwise the case screen opens directly with the selection
                                    // list emptied.
                                    if (CaseHelper.needsCaseData(questionListActivity)) {
                                        LoadingDialog loadingDialog = new LoadingDialog(questionListActivity);
                                        loadingDialog.show();
                                        loadingDialog.setOnDismissListener(new ActivityDismissListener(this, 1));
                                    } else {
                                        Intent intent = new Intent(questionListActivity, PhoneCaseSelectActivity.class);
                                        SelectionStore.items.clear();
                                        questionListActivity.startActivity(intent);
                                        questionListActivity.finish();
                                        questionListActivity.overridePendingTransition(0, 0);
                                    }
                                } else {
                                    ImageUtils.verifyContext(questionListActivity);
                                    if (str2.equals("https://mobile.photoprints.example//service/main/book_main.asp")) {
                                        Intent intent = new Intent(questionListActivity, MainHomeActivity.class);
                                        // MAIN_TAB picks the home tab: 0 for book_main, 1 for
                                        // photo_main and 2 for collage_main.
                                        intent.putExtra("MAIN_TAB", 0);
                                        questionListActivity.startActivity(intent);
                                        questionListActivity.finish();
                                        questionListActivity.overridePendingTransition(0, 0);
                                    } else {
                                        ImageUtils.verifyContext(questionListActivity);
                                        if (str2.equals("https://mobile.photoprints.example//service/main/photo_main.asp")) {
                                            Intent intent = new Intent(questionListActivity, MainHomeActivity.class);
                                            intent.putExtra("MAIN_TAB", 1);
                                            questionListActivity.startActivity(intent);
                                            questionListActivity.finish();
                                            questionListActivity.overridePendingTransition(0, 0);
                                        } else {
                                            ImageUtils.verifyContext(questionListActivity);
                                            if (str2.equals("https://mobile.photoprints.example//service/main/collage_main.asp")) {
                                                Intent intent = new Intent(questionListActivity, MainHomeActivity.class);
                                                intent.putExtra("MAIN_TAB", 2);
                                                questionListActivity.startActivity(intent);
                                                questionListActivity.finish();
                                                questionListActivity.overridePendingTransition(0, 0);
                                            } else {
                                                if (str2.equals("https://play.google.com/store/apps/details?id=fenralix.app")) {
                                                    // The store's web address is swapped for a market:
                                                    // URI and true is returned, so the WebView never
                                                    // loads the web page.
                                                    questionListActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=fenralix.app")));
                                                    return true;
                                                } else if (str2.equals("https://members.photoprints.example/sub_member/member_join.asp")) {
                                                    // An already logged-in user gets a toast and stays
                                                    // on the page.
                                                    if (sharedPreferences.getBoolean("loginstatus", false)) {
                                                        Toast.makeText(questionListActivity, "이미 로그인 되었습니다.", Toast.LENGTH_SHORT).show();
                                                        return true;
                                                    }
                                                    // A logged-out user is sent to LoginActivity with
                                                    // openpage questionlist and reqresult set, and this
                                                    // screen finishes.
                                                    Intent intent = new Intent(questionListActivity, LoginActivity.class);
                                                    intent.putExtra("openpage", "questionlist");
                                                    intent.putExtra("reqresult", true);
                                                    questionListActivity.startActivity(intent);
                                                    questionListActivity.finish();
                                                    questionListActivity.overridePendingTransition(0, 0);
                                                } else {
                                                    ImageUtils.verifyContext(questionListActivity);
                                                    if (str2.equals("https://mobile.photoprints.example//service/product/photo.asp")) {
                                                        // Product pages hand a MENU code back through
                                                        // setResult and close this screen: 2 for photo, 1
                                                        // for book, 4 for case, 4 for frame, 3 for calendar,
                                                        // so case and frame share 4.
                                                        Intent intent = new Intent();
                                                        intent.putExtra("MENU", 2);
                                                        questionListActivity.setResult(Activity.RESULT_OK, intent);
                                                        questionListActivity.finish();
                                                    } else {
                                                        ImageUtils.verifyContext(questionListActivity);
                                                        if (str2.equals("https://mobile.photoprints.example//service/product/book_1.0.1.asp")) {
                                                            Intent intent = new Intent();
                                                            intent.putExtra("MENU", 1);
                                                            questionListActivity.setResult(Activity.RESULT_OK, intent);
                                                            questionListActivity.finish();
                                                        } else {
                                                            ImageUtils.verifyContext(questionListActivity);
                                                            if (str2.equals("https://mobile.photoprints.example//service/product/case.asp")) {
                                                                Intent intent = new Intent();
                                                                intent.putExtra("MENU", 4);
                                                                questionListActivity.setResult(Activity.RESULT_OK, intent);
                                                                questionListActivity.finish();
                                                            } else {
                                                                ImageUtils.verifyContext(questionListActivity);
                                                                if (str2.equals("https://mobile.photoprints.example//service/product/frame.asp")) {
                                                                    Intent intent = new Intent();
                                                                    intent.putExtra("MENU", 4);
                                                                    questionListActivity.setResult(Activity.RESULT_OK, intent);
                                                                    questionListActivity.finish();
                                                                } else {
                                                                    ImageUtils.verifyContext(questionListActivity);
                                                                    if (str2.equals("https://mobile.photoprints.example//service/product/calendar.asp")) {
                                                                        Intent intent = new Intent();
                                                                        intent.putExtra("MENU", 3);
                                                                        questionListActivity.setResult(Activity.RESULT_OK, intent);
                                                                        questionListActivity.finish();
                                                                    } else if (str2.contains("multi_delivery/order.asp")) {
                                                                        // Order pages get callMobi=1 and the activity's user
                                                                        // number and id as query parameters. Example: a URL
                                                                        // ending in order.asp loads as
                                                                        // order.asp?callMobi=1&user_no=N&user_id=I, and true
                                                                        // stops the original load.
                                                                        webView.loadUrl(str2 + "?callMobi=1&user_no=" + questionListActivity.userNo + "&user_id=" + questionListActivity.userId);
                                                                        return true;
                                                                    } else if (str2.contains("multi_delivery/order_info")) {
                                                                        // Here callMobi is appended with &, so it joins an
                                                                        // existing query. Example: a URL ending in
                                                                        // order_info.asp?no=5 loads as
                                                                        // order_info.asp?no=5&callMobi=1; the user number
                                                                        // and id are also set as USERNO and USERID cookies
                                                                        // for that URL, and flush writes them to storage
                                                                        // before the load.
                                                                        String orderInfoUrl = str2.concat("&callMobi=1");
                                                                        CookieManager instance = CookieManager.getInstance();
                                                                        instance.setAcceptCookie(true);
                                                                        instance.setCookie(orderInfoUrl, "USERNO=" + ImageUtils.getUserNo(questionListActivity.getBaseContext()));
                                                                        instance.setCookie(orderInfoUrl, "USERID=" + ImageUtils.getUserInfo(questionListActivity.getBaseContext()).userId);
                                                                        instance.flush();
                                                                        // The log records only whether any cookie is now
                                                                        // stored for that URL.
                                                                        Log.e("jordan reed ", "cookie set: " + (instance.getCookie(orderInfoUrl) != null));
                                                                        webView.loadUrl(orderInfoUrl);
                                                                        return true;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Reached after the main-tab, member-join and product-page
                                    // branches and for any unmatched URL: all of them also load
                                    // the URL in this WebView, even when the screen has just
                                    // called finish. The five make-page branches skip it.
                                    webView.loadUrl(str2);
                                }
                            }
                        }
                    }
                }
                // True in every remaining path, since each one either loaded the URL itself or
                // moved to another screen.
                return true;
            }
            // Kind 12 logs the URL and delegates to handleUrl with the web view activity held by
            // the ActivityHolder.
            case 12:
                Log.d("WEB_LINK", str2);
                return BookUtils.handleUrl(str2, ((WebViewActivity) ((ActivityHolder) target).activity).getApplication(), webView);
            // Kind 13 first turns site search links into a home-screen search, then tries non-web
            // schemes as outside intents, and finally applies the address table of kind 11 without
            // its order-page rules, using WebViewDismissListener in place of
            // ActivityDismissListener.
            case 13: {
                GoogleSignInHelper.log("shouldOverrideUrlLoading: " + str2);
                if (str2.contains("/search/index")) {
                    // The q parameter goes to MainHomeActivity on tab 0 as an extra and this
                    // screen closes. Example: a search link with q=mug passes mug; one without q
                    // passes null.
                    String queryParameter = Uri.parse(str2).getQueryParameter("q");
                    Intent intent = new Intent((WebViewActivity) target, MainHomeActivity.class);
                    intent.putExtra("MAIN_TAB", 0);
                    intent.putExtra("", queryParameter);
                    ((WebViewActivity) target).startActivity(intent);
                    ((WebViewActivity) target).finish();
                    ((WebViewActivity) target).overridePendingTransition(0, 0);
                    return true;
                }
                // Only non-web URLs enter this block; any exception inside it is logged and
                // handling falls through to the address table below.
                if (!str2.startsWith("http://") && !str2.startsWith("https://")) {
                    try {
                        // URLs containing this marker open as a BROWSABLE VIEW intent when the
                        // package tested by isAppInstalled is present; otherwise a fixed web page
                        // is opened instead. Both ways return true.
                        if (str2.contains("onestore")) {
                            if (BookUtils.isAppInstalled((WebViewActivity) target, "com.skt.skaf.A000Z00040")) {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str2));
                                intent.addCategory("android.intent.category.BROWSABLE");
                                webView.getContext().startActivity(intent);
                                return true;
                            }
                            ((WebViewActivity) target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=0000675749")));
                            return true;
                        }
                        Intent parsedIntent;
                        try {
                            // Flag 1 is Intent.URI_INTENT_SCHEME, so intent: URLs are parsed into
                            // an Intent; a malformed one returns false and the WebView tries to
                            // load it. Only the parsed data string is reused, in a new BROWSABLE
                            // VIEW intent started in a new task, so any package, component or
                            // extras from the URL are left out; a URL with no data makes Uri.parse
                            // throw, which the outer catch logs.
                            parsedIntent = Intent.parseUri(str2, 1);
                        } catch (URISyntaxException e) {
                            return false;
                        }
                        Uri parse = Uri.parse(parsedIntent.getDataString());
                        Intent viewIntent = new Intent("android.intent.action.VIEW", parse);
                        viewIntent.addCategory("android.intent.category.BROWSABLE");
                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ((WebViewActivity) target).startActivity(viewIntent);
                            // The first custom scheme tested here returns true whether or not an
                            // app took it; any other scheme that started falls through to the
                            // table below and, matching none of it, is then passed to loadUrl.
                            if (str2.startsWith("wonderprint://")) {
                                return true;
                            }
                        } catch (ActivityNotFoundException e) {
                            if (str2.startsWith("wonderprint://")) {
                                return true;
                            }
                            // When no app handles the URL, the second listed scheme returns false
                            // so the WebView handles it, and intent: URLs open a market search for
                            // the package named in the URL. Example: a URL naming no package
                            // searches for the text null, from string concatenation of null.
                            if (str2.startsWith("ispmobile://")) {
                                return false;
                            }
                            if (str2.startsWith("intent:")) {
                                try {
                                    String packageName = Intent.parseUri(str2, 1).getPackage();
                                    Log.d("<INIPAYMOBILE>", "excepIntent getPackage : " + packageName);
                                    Intent marketIntent = new Intent("android.intent.action.VIEW");
                                    marketIntent.setData(Uri.parse("market://search?q=" + packageName));
                                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ((WebViewActivity) target).startActivity(marketIntent);
                                } catch (URISyntaxException e2) {
                                    Log.e("<INIPAYMOBILE>", "INTENT:// \uc778\uc785\ub420\uc2dc \uc608\uc678 \ucc98\ub9ac  \uc624\ub958 : " + e2);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.i(((WebViewActivity) target).logTag, "shouldOverrideUrlLoading Exception:" + e);
                    }
                }
                // From here kind 13 matches the same exact addresses as kind 11; book_make and
                // photo_make return true at once, and the other branches reach the shared loadUrl
                // below in the same way.
                SharedPreferences sharedPreferences = ((WebViewActivity) target).getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
                ImageUtils.verifyContext((WebViewActivity) target);
                if (str2.equals("https://mobile.photoprints.example//service/main/book_make.asp")) {
                    Intent intent = new Intent((WebViewActivity) target, IxriTraThemeMainActivity.class);
                    intent.putExtra("themeName", "-1");
                    ((WebViewActivity) target).startActivity(intent);
                    ((WebViewActivity) target).finish();
                    ((WebViewActivity) target).overridePendingTransition(0, 0);
                    return true;
                }
                ImageUtils.verifyContext((WebViewActivity) target);
                if (str2.equals("https://mobile.photoprints.example//service/main/photo_make.asp")) {
                    Intent intent = new Intent((WebViewActivity) target, PhotoSelectMainActivity.class);
                    intent.putExtra("PRINT_INFO", new PrintItem());
                    PhotoRepository.photos.clear();
                    SelectionStore.items.clear();
                    ((WebViewActivity) target).startActivity(intent);
                    ((WebViewActivity) target).overridePendingTransition(0, 0);
                    return true;
                }
                ImageUtils.verifyContext((WebViewActivity) target);
                if (str2.equals("https://mobile.photoprints.example//service/main/frame_make.asp")) {
                    if (DownloadState.inProgress) {
                        PhotoFrameUpdateDialog updateDialog = new PhotoFrameUpdateDialog((WebViewActivity) target);
                        updateDialog.show();
                        // WebViewDismissListener gets mode 0 here and mode 1 for the loading
                        // dialog of the case page.
                        updateDialog.setOnDismissListener(new WebViewDismissListener(this, 0));
                    } else {
                        ((WebViewActivity) target).startActivity(new Intent((WebViewActivity) target, PhotoFrameMainActivity.class));
                        ((WebViewActivity) target).finish();
                        ((WebViewActivity) target).overridePendingTransition(0, 0);
                    }
                } else {
                    ImageUtils.verifyContext((WebViewActivity) target);
                    if (str2.equals("https://mobile.photoprints.example//service/main/calendar_make.asp")) {
                        Intent intent = new Intent((WebViewActivity) target, CalendarSelectLargeActivity.class);
                        IxriTraCache.entries.clear();
                        ((WebViewActivity) target).startActivity(intent);
                        ((WebViewActivity) target).finish();
                        ((WebViewActivity) target).overridePendingTransition(0, 0);
                    } else {
                        ImageUtils.verifyContext((WebViewActivity) target);
                        if (str2.equals("https://mobile.photoprints.example//service/main/case_make.asp")) {
                            // needsCaseData chooses between waiting on a LoadingDialog and opening
                            // the case screen at once, as in kind 11.
                            if (CaseHelper.needsCaseData((WebViewActivity) target)) {
                                LoadingDialog loadingDialog = new LoadingDialog((WebViewActivity) target);
                                loadingDialog.show();
                                loadingDialog.setOnDismissListener(new WebViewDismissListener(this, 1));
                            } else {
                                Intent intent = new Intent((WebViewActivity) target, PhoneCaseSelectActivity.class);
                                SelectionStore.items.clear();
                                ((WebViewActivity) target).startActivity(intent);
                                ((WebViewActivity) target).finish();
                                ((WebViewActivity) target).overridePendingTransition(0, 0);
                            }
                        } else {
                            ImageUtils.verifyContext((WebViewActivity) target);
                            if (str2.equals("https://mobile.photoprints.example//service/main/book_main.asp")) {
                                Intent intent = new Intent((WebViewActivity) target, MainHomeActivity.class);
                                intent.putExtra("MAIN_TAB", 0);
                                ((WebViewActivity) target).startActivity(intent);
                                ((WebViewActivity) target).finish();
                                ((WebViewActivity) target).overridePendingTransition(0, 0);
                            } else {
                                ImageUtils.verifyContext((WebViewActivity) target);
                                if (str2.equals("https://mobile.photoprints.example//service/main/photo_main.asp")) {
                                    Intent intent = new Intent((WebViewActivity) target, MainHomeActivity.class);
                                    intent.putExtra("MAIN_TAB", 1);
                                    ((WebViewActivity) target).startActivity(intent);
                                    ((WebViewActivity) target).finish();
                                    ((WebViewActivity) target).overridePendingTransition(0, 0);
                                } else {
                                    ImageUtils.verifyContext((WebViewActivity) target);
                                    if (str2.equals("https://mobile.photoprints.example//service/main/collage_main.asp")) {
                                        Intent intent = new Intent((WebViewActivity) target, MainHomeActivity.class);
                                        intent.putExtra("MAIN_TAB", 2);
                                        ((WebViewActivity) target).startActivity(intent);
                                        ((WebViewActivity) target).finish();
                                        ((WebViewActivity) target).overridePendingTransition(0, 0);
                                    } else if (str2.equals("https://play.google.com/store/apps/details?id=fenralix.app")) {
                                        ((WebViewActivity) target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=fenralix.app")));
                                        return true;
                                    } else if (str2.equals("https://members.photoprints.example/sub_member/member_join.asp")) {
                                        if (sharedPreferences.getBoolean("loginstatus", false)) {
                                            // A logged-in user gets a toast and stays on the page,
                                            // as in kind 11.
                                            Toast.makeText((WebViewActivity) target, "이미 로그인 되었습니다.", Toast.LENGTH_SHORT).show();
                                            return true;
                                        }
                                        Intent intent = new Intent((WebViewActivity) target, LoginActivity.class);
                                        intent.putExtra("openpage", "questionlist");
                                        intent.putExtra("reqresult", true);
                                        ((WebViewActivity) target).startActivity(intent);
                                        ((WebViewActivity) target).finish();
                                        ((WebViewActivity) target).overridePendingTransition(0, 0);
                                    } else {
                                        ImageUtils.verifyContext((WebViewActivity) target);
                                        // Same MENU codes as kind 11: 2 photo, 1 book, 4 case and
                                        // frame, 3 calendar.
                                        if (str2.equals("https://mobile.photoprints.example//service/product/photo.asp")) {
                                            Intent intent = new Intent();
                                            intent.putExtra("MENU", 2);
                                            ((WebViewActivity) target).setResult(Activity.RESULT_OK, intent);
                                            ((WebViewActivity) target).finish();
                                        } else {
                                            ImageUtils.verifyContext((WebViewActivity) target);
                                            if (str2.equals("https://mobile.photoprints.example//service/product/book_1.0.1.asp")) {
                                                Intent intent = new Intent();
                                                intent.putExtra("MENU", 1);
                                                ((WebViewActivity) target).setResult(Activity.RESULT_OK, intent);
                                                ((WebViewActivity) target).finish();
                                            } else {
                                                ImageUtils.verifyContext((WebViewActivity) target);
                                                if (str2.equals("https://mobile.photoprints.example//service/product/case.asp")) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("MENU", 4);
                                                    ((WebViewActivity) target).setResult(Activity.RESULT_OK, intent);
                                                    ((WebViewActivity) target).finish();
                                                } else {
                                                    ImageUtils.verifyContext((WebViewActivity) target);
                                                    if (str2.equals("https://mobile.photoprints.example//service/product/frame.asp")) {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("MENU", 4);
                                                        ((WebViewActivity) target).setResult(Activity.RESULT_OK, intent);
                                                        ((WebViewActivity) target).finish();
                                                    } else {
                                                        ImageUtils.verifyContext((WebViewActivity) target);
                                                        if (str2.equals("https://mobile.photoprints.example//service/product/calendar.asp")) {
                                                            Intent intent = new Intent();
                                                            intent.putExtra("MENU", 3);
                                                            ((WebViewActivity) target).setResult(Activity.RESULT_OK, intent);
                                                            ((WebViewActivity) target).finish();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // As in kind 11, reached for the main-tab, member-join and product
                            // pages and for unmatched URLs, including non-web URLs that came
                            // through the block above; the frame, calendar and case make pages
                            // skip it.
                            webView.loadUrl(str2);
                        }
                    }
                }
                return true;
            }
            // Kind 14 tries every URL that is not http, https or javascript as a BROWSABLE VIEW
            // intent; the first custom scheme stops there with true, while any other such URL,
            // opened by an app or not, is also passed to loadUrl. Web and javascript URLs load in
            // place, and true is always returned.
            case 14: {
                Log.e("load url", str2);
                if (!str2.startsWith("http://") && !str2.startsWith("https://") && !str2.startsWith("javascript:")) {
                    Uri parse = Uri.parse(str2);
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    try {
                        ((ApparelSettingActivity) target).startActivity(intent);
                        if (str2.startsWith("wonderprint://")) {
                            return true;
                        }
                    } catch (ActivityNotFoundException e) {
                        if (str2.startsWith("wonderprint://")) {
                            return true;
                        }
                    }
                }
                webView.loadUrl(str2);
                return true;
            }
            // Kind 15 intercepts the two calendar make pages by exact match; both empty
            // IxriTraCache.entries and open CalendarSelectLargeActivity, and this screen finishes.
            // Other URLs load in place.
            case 15: {
                fenralix.app.calendar.DetailViewActivity calendarDetailActivity = (fenralix.app.calendar.DetailViewActivity) target;
                ImageUtils.verifyContext(calendarDetailActivity);
                if (!str2.equals("https://mobile.photoprints.example//service/main/calendar_make.asp")) {
                    ImageUtils.verifyContext(calendarDetailActivity);
                    if (!str2.equals("https://mobile.photoprints.example//service/main/calendar_mini_make.asp")) {
                        webView.loadUrl(str2);
                        return true;
                    }
                }
                Intent intent = new Intent(calendarDetailActivity, CalendarSelectLargeActivity.class);
                IxriTraCache.entries.clear();
                ImageUtils.verifyContext(calendarDetailActivity);
                if (str2.equals("https://mobile.photoprints.example//service/main/calendar_make.asp")) {
                    // new_make is 0 for calendar_make and 1 for calendar_mini_make, the only two
                    // URLs that reach this point.
                    intent.putExtra("new_make", 0);
                } else {
                    intent.putExtra("new_make", 1);
                }
                calendarDetailActivity.startActivity(intent);
                calendarDetailActivity.finish();
                calendarDetailActivity.overridePendingTransition(0, 0);
                // The URL is still loaded in this WebView after the screen has asked to finish.
                webView.loadUrl(str2);
                return true;
            }
            // Kind 16 intercepts only the frame make page, with the same DownloadState check as
            // kinds 11 and 13 but with DialogDismissListener given 1; everything else loads in
            // place and true is returned.
            case 16: {
                fenralix.app.photoframe.DetailViewActivity frameDetailActivity = (fenralix.app.photoframe.DetailViewActivity) target;
                ImageUtils.verifyContext(frameDetailActivity);
                if (str2.equals("https://mobile.photoprints.example//service/main/frame_make.asp")) {
                    if (DownloadState.inProgress) {
                        PhotoFrameUpdateDialog updateDialog = new PhotoFrameUpdateDialog(frameDetailActivity);
                        updateDialog.show();
                        updateDialog.setOnDismissListener(new DialogDismissListener(this, 1));
                    } else {
                        frameDetailActivity.startActivity(new Intent(frameDetailActivity, PhotoFrameMainActivity.class));
                        frameDetailActivity.finish();
                        frameDetailActivity.overridePendingTransition(0, 0);
                    }
                } else {
                    webView.loadUrl(str2);
                }
                return true;
            }
            default:
                // Unknown kinds, and kinds 1 and 5 which set no rules here, get the base decision.
                return super.shouldOverrideUrlLoading(webView, str);
        }
    }

    /**
     * Legacy error callback with an integer code. The base request-based onReceivedError forwards
     * main-frame errors to this overload, so every kind except 3, which overrides that method
     * without calling its base, can arrive here.
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Object target = this.target;
        switch (this.kind) {
            // Kind 2 treats any load error as fatal for the login: the description is shown as a
            // toast, the login activity finishes and the dialog is dismissed.
            case 2: {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                InstagramLoginDialog loginDialog = (InstagramLoginDialog) target;
                LoginActivityHolder holder = (LoginActivityHolder) ((com.facebook.InstagramLoginState) loginDialog.cacheHolder.loginHelper).holder;
                holder.getClass();
                int loginState = InstagramLoginActivity.loginState;
                InstagramLoginActivity loginActivity = (InstagramLoginActivity) holder.activity;
                Toast.makeText(loginActivity.getApplicationContext(), description, Toast.LENGTH_LONG).show();
                loginActivity.finish();
                loginDialog.dismiss();
                Log.d("Instagram-Android", "Page error: " + description);
                return;
            }
            case 6: {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Kind 6 fails the dialog with a FacebookDialogException carrying the description,
                // the WebView error code and the failing URL.
                FacebookDialogException dialogException = new FacebookDialogException(description, errorCode, failingUrl);
                ((FacebookWebDialog) target).fail(dialogException);
                return;
            }
            default:
                super.onReceivedError(webView, errorCode, description, failingUrl);
                return;
        }
    }

    /**
     * Request-based error callback, called for failing resources of any frame, not only the main
     * page. Kind 3 reports each such error to the ad listener with the same codes as
     * scriptLoadFailed, 1 and then 0, but leaves the ad height unchanged; it skips the base
     * method, so for kind 3 the legacy overload above is not reached.
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Object target = this.target;
        switch (this.kind) {
            case 3: {
                AdWebContext adContext = (AdWebContext) target;
                AdEventListener listener = adContext.listener;
                if (listener != null) {
                    try {
                        // Each call is guarded on its own, so a RemoteException from zzf is logged
                        // and zze is still attempted.
                        listener.zzf(zzfdp.zzd(1, null, null));
                    } catch (RemoteException e) {
                        int verbosity = AdsConstants.verbosity;
                        AdLog.logError("#007 Could not call remote method.", e);
                    }
                }
                AdEventListener listener2 = adContext.listener;
                if (listener2 != null) {
                    try {
                        listener2.zze(0);
                    } catch (RemoteException e2) {
                        int verbosity = AdsConstants.verbosity;
                        AdLog.logError("#007 Could not call remote method.", e2);
                    }
                }
                return;
            }
            default:
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                return;
        }
    }

    /**
     * Kind 6 refuses any certificate error: the load is cancelled and the dialog fails with a
     * FacebookDialogException with code -11 and no description or URL. Other kinds keep the base
     * behaviour, which cancels the load.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Object target = this.target;
        switch (this.kind) {
            case 6: {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                sslErrorHandler.cancel();
                FacebookDialogException dialogException = new FacebookDialogException(null, -11, null);
                ((FacebookWebDialog) target).fail(dialogException);
                return;
            }
            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                return;
        }
    }
}
