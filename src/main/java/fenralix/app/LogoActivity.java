/*
 * Runs the splash screen and the startup permission chain. onCreate turns any incoming link into
 * deepLinkParams and keys in the "fenralix_photo" preferences, sizes and plays the splash GIF,
 * posts work to the handlers and starts a background thread and a cart-info worker. The
 * permissions run in a fixed order. Network permissions come first (code 3), then image or storage
 * access (code 0), then notifications on API 33+ (code 4). That last step starts a
 * StartupRunnable, and refusing the network step finishes the activity. fetchAppStartInformation
 * downloads start data, sorts prices into preferences and per-product savers, and passes the whole
 * reply to applyStartInformation for update flags and the store URL.
 */
package fenralix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.kakao.ad.tracker.KakaoAdTracker;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import androidx.appcompat.app.AlertDialog;

import app.content.ImageUtils;
import content.InstallInfo;
import app.content.PathConstants;
import app.upload.PopupDialog;
import com.facebook.login.LoginManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.core.content.PermissionChecker;
import kakao.KakaoSession;
import state.AppState;
import kakao.KakaoApi;
import handlers.LogoutResultHandler;
import com.facebook.appevents.AppEventsLogger;
import auth.GoogleSignInHelper;
import tasks.TaskCompleteListener;
import listeners.DismissListener;
import app.cover.CaseHelper;
import cases.NoteCaseLoader;
import fileutils.CouponLookup;
import fileutils.FileUtils;
import app.instagram.ConfigDownloader;
import device.DeviceChecker;
import charge.ExtraChargeLookup;
import product.ProductAvailability;
import analytics.AnalyticsEvent;
import codec.LinkCodec;

import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.worker.SendCartInfoWorker;

// [소스 구조] 앱 스플래시 화면 및 초기 구동 컨트롤러
// 역할: 최신 버전 확인, 네트워크 상태 체크, 필수 권한(알림, 저장공간 등) 획득을 순차적으로 수행함.
// 스플래시 화면 중 권한 거부 처리 및 백그라운드 워커(Worker) 작업을 관리함.
public class LogoActivity extends PhotoPrintBaseActivity {
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Each of the three handlers runs on the looper of the thread building the activity, and each
     * gets a PhotoSlot holding this activity and its own index (0, 1 or 2). onDestroy empties all
     * three queues, so no queued message outlives the activity.
     */
    public final Handler splashHandler = new Handler(new PhotoSlot(this, 0));

    /**
     * onCreate posts one empty message here with what = DEFAULT_REQUEST_CODE, 100 ms after the
     * rest of its setup is queued.
     */
    public final Handler delayHandler = new Handler(new PhotoSlot(this, 1));

    public final Handler callbackHandler = new Handler(new PhotoSlot(this, 2));
    /**
     * Starts true. applyStartInformation sets it to false only when the installed version is below
     * the force-update threshold for this API level.
     */
    public boolean updateOptional = true;
    /**
     * Set to true only when the force-update check does not apply and the toast-update threshold
     * does. The same outcome is also stored as the "toast_update" preference.
     */
    public boolean toastUpdate = false;
    /**
     * fetchAppStartInformation sets this once the server returns a body and parsing got past the
     * product loop without a JSONException. A reply whose result is not "success" still sets it.
     */
    public boolean startInfoLoaded = false;
    public boolean permissionDenied = false;
    /**
     * Taken from the required "store_url" field of the start information and also saved as
     * pref_key_store_url.
     */
    public String storeUrl;

    /**
     * Request code for the image or storage step of the chain. Its success path leads to
     * requestNotificationPermission.
     */
    static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * Request code for the network permission step. This is the first step of the chain, entered
     * from checkNetworkPermissions.
     */
    private static final int INTERNET_REQUEST_CODE = 3;
    /**
     * Request code for the notification step. onPermissionResult starts the startup thread for
     * this code whether or not the permission was granted.
     */
    private static final int REQ_NOTI_CODE = 4;

    public int retryCount = 0;
    public ProgressBar progressBar;
    public int pendingCount = 0;

    /**
     * True only when this launch's link starts with the kidsgom scheme and carries a non-empty
     * "key" query value.
     */
    public boolean kidsGomKeyReceived = false;

    /**
     * True only when the link's frkey value is exactly "invifriend". Any other non-empty frkey
     * leaves it false.
     */
    public boolean friendInvited = false;

    public TextView statusText;
    /**
     * Flips to true on the first granted network result, so "starting" is logged once per activity
     * instance.
     */
    public boolean trackStarted = false; // 트랙 1회성 시작 여부

    /**
     * Raw map filled while parsing the link. It holds "directLink" and "mode", plus any other
     * key=value pairs from an encoded exec link. Values are strings, and an empty string stands
     * for a key given without a value.
     */
    public final HashMap deepLinkParams = new HashMap();

    /**
     * Kept so the enqueued request, and its id, stay reachable after onCreate. A new request is
     * built and enqueued on every onCreate that passes the network check.
     */
    public OneTimeWorkRequest cartInfoUpdateRequest;

    // onCreate()
    // [설명] 앱 최초 실행 시 호출. 딥링크 처리, 첫 실행 여부 확인, UI 레이아웃 배치 등을 수행
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        // With no network, onCreate returns right after inflating the layout. No link parsing,
        // GIF, permission chain, thread or worker is started for this instance.
        if (!ImageUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "네트워크상태가 원할하지 못합니다.", Toast.LENGTH_LONG).show();
            return;
        }
        // A true "GoogleStore" extra makes this launch open the store page for this package and
        // close the splash, skipping all other setup.
        if (getIntent().getBooleanExtra("GoogleStore", false)) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=fenralix.app")));
            finish();
            return;
        }
        Intent intent = getIntent();
        if (!(intent == null || intent.getData() == null)) {
            Uri uri = intent.getData();
            // A link with no path segments is treated as a wrapper whose real target is its "link"
            // query parameter. If parsing that value throws, uri becomes null and all link
            // handling is skipped.
            if (uri != null && uri.getPathSegments().isEmpty()) {
                String decodedLink = uri.getQueryParameter("link");
                try {
                    uri = Uri.parse(decodedLink);
                } catch (Exception e) {
                    uri = null;
                }
            }
            if (uri != null) {
                List segmentList = uri.getPathSegments();
                if (!segmentList.isEmpty()) {
                    String[] keyValues = null;
                    try {
                        // Exec-scheme links carry their data in the first path segment. It is
                        // decoded by LinkCodec, then URL-decoded as UTF-8, then split on the
                        // literal separator "^*^" (the regex escapes each character). Other links
                        // go straight to handleDeepLink.
                        if (uri.toString().contains("publogphoto://exec")) {
                            keyValues = URLDecoder.decode(LinkCodec.decode((String) segmentList.get(0)), "UTF-8").split("\\^\\*\\^");
                        } else {
                            handleDeepLink(uri.getQuery(), segmentList);
                        }
                    } catch (Exception e2) {
                        // If decoding throws, keyValues stays null, so the same link is routed
                        // through handleDeepLink and the key-value loop below does nothing.
                        handleDeepLink(uri.getQuery(), segmentList);
                    }
                    if (keyValues != null) {
                        // Pairs are matched by substring, in order: "directLink", then "mode",
                        // then the generic split. For example,
                        // "directLink=a/b^*^mode=cart^*^userId=42" yields directLink "a/b", mode
                        // "cart" and userId "42", and the userId pair also triggers the sign-out
                        // below.
                        for (String keyValue : keyValues) {
                            if (keyValue.contains("directLink")) {
                                deepLinkParams.put("directLink",keyValue.replace("directLink=",""));
                            } else if (keyValue.contains("mode")) {
                                deepLinkParams.put("mode",keyValue.replace("mode=",""));
                            } else {
                                // The split drops trailing empty parts. "flag" and "flag=" both
                                // give one part and are stored with "", while "a=b=c" gives three
                                // parts and only "b" is kept.
                                String[] data = keyValue.split("=");
                                if (data.length == 1) {
                                    deepLinkParams.put(data[0], "");
                                } else {
                                    deepLinkParams.put(data[0], data[1]);
                                    // A userId pair switches the device to the linked account. The
                                    // steps are: turn off auto login, blank the stored credentials
                                    // and profile, end the session of the current SNS provider,
                                    // clear the SNS and delivery fields, then store the new id.
                                    if (data[0].equals("userId")) {
                                        ImageUtils.setAutoLogin(getApplicationContext(), false);
                                        // This first editor commits immediately. The blank
                                        // autologin_userid it writes is later replaced by the
                                        // link's value.
                                        SharedPreferences.Editor edit = getApplicationContext().getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                                        edit.putString("autologin_userid", "");
                                        edit.putString("login_password", "");
                                        edit.putString("username", "");
                                        edit.putString("user_email", "").putString("user_mobile", "").commit();
                                        // The reads below come from this preferences object. The
                                        // SNS site is checked before this editor's blanking is
                                        // committed, so the session that gets ended is the one
                                        // stored before the link arrived.
                                        SharedPreferences sharedPref = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putBoolean("autologin", false);
                                        // The saved-id and guest markers are reset to the string
                                        // "0", not removed.
                                        editor.putString("saveID", "0");
                                        editor.putString("guest", "0");
                                        // Exactly one provider branch runs, chosen by the stored
                                        // site. An empty or unknown site skips straight to
                                        // clearing the fields.
                                        if (sharedPref.getString("user_sns_site","").equals("naver")) {
                                            new NaverLoginTask(this, 0).execute();
                                        } else if (sharedPref.getString("user_sns_site","").equals("google")) {
                                            // The sign-out client is built with the same requests
                                            // as a full sign-in (email, profile and the app-data
                                            // drive scope) before signOut is called. Completion
                                            // goes to a TaskCompleteListener built with 27.
                                            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                                            builder.requestEmail();
                                            builder.requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"));
                                            builder.requestProfile();
                                            GoogleSignInHelper.getClient(this, builder.build()).signOut().addOnCompleteListener(this, new TaskCompleteListener(27));
                                        } else if ("facebook".equals(sharedPref.getString("user_sns_site",""))) {
                                            LoginManager.getInstance().logOut();
                                            Log.d("LOGO_ACTIVITY" + "+TAG", "Facebook:Sign Out Success");
                                        } else if (sharedPref.getString("user_sns_site","").equals("kakao")) {
                                            KakaoSession kakaoSession = AppState.session;
                                            KakaoApi i = KakaoApi.getInstance();
                                            // Logout is asynchronous. Its outcome is delivered to
                                            // a LogoutResultHandler built with 3, while onCreate
                                            // continues without waiting.
                                            i.logout(new LogoutResultHandler(3));
                                        }
                                        // Clearing runs after the provider branch, so the site
                                        // value read above is still the old one when the branch is
                                        // chosen.
                                        editor.putString("user_sns_site", "");
                                        editor.putString("user_sns_id", "");
                                        editor.putString("user_sns_name", "");
                                        editor.putString("user_sns_key", "");
                                        editor.putString("user_sns_birth", "");
                                        editor.putString("user_sns_gender", "");
                                        editor.putString("pref_info_delivery_name", "");
                                        editor.putString("pref_info_delivery_address", "");
                                        editor.putString("pref_info_delivery_addressdetail", "");
                                        editor.putString("pref_info_delivery_phone1", "");
                                        editor.putString("pref_info_delivery_phone2", "");
                                        editor.putString("pref_info_delivery_phone3", "");
                                        editor.putString("pref_info_delivery_email", "");
                                        editor.putString("pref_info_delivery_post1", "");
                                        editor.putString("pref_info_delivery_post2", "");
                                        editor.commit();
                                        // This write follows the commit above and runs through
                                        // apply. autologin_userid therefore ends up holding the
                                        // link's value, e.g. "42".
                                        SharedPreferences.Editor editor2 = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                                        editor2.putString("autologin_userid", data[1]);
                                        editor2.apply();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // first_use defaults to true and is set to false in onDestroy, so this block runs only
        // until the first time the splash is destroyed.
        if (getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("first_use", true)) {
            Context context = getApplicationContext();
            int installFlags = InstallInfo.flags;

            boolean run = true;
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                // Equal first-install and last-update times mean a fresh install rather than an
                // update. If the package lookup fails, run stays true and the flag is still set.
                run = packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (run) {
                // The push flag is written to the preferences held by the inherited tracker, not
                // to the editor used for the link keys.
                SharedPreferences.Editor pushEditor = ((SharedPreferences) tracker.preferences).edit();
                pushEditor.putBoolean("pushNotificationFlag", true);
                pushEditor.commit();
            }
        }
        final int[] gifHeight = new int[1];
        final int[] gifWidth = new int[1];
        float deviceWidth = ImageUtils.getScreenWidth(this);
        float deviceHeight = ImageUtils.getScreenHeight(this);
        // Keeps the splash at the 1440:1176 shape (about 1.2245). A wider screen fills its height,
        // and anything else fills its width. On a 1080×2340 screen the width stays 1080 and the
        // height becomes 1080*1176/1440 = 882. On 2340×1080 the height stays 1080 and the width
        // becomes 1322, because integer division drops the remainder.
        if (deviceWidth / deviceHeight > 1.2244898f) {
            gifHeight[0] = (int) deviceHeight;
            gifWidth[0] = (gifHeight[0] * 1440) / 1176;
        } else {
            gifWidth[0] = (int) deviceWidth;
            gifHeight[0] = (gifWidth[0] * 1176) / 1440;
        }
        GifImageView gifIv = findViewById(R.id.imageView1);
        // The cast requires the GIF view's parent to be a LinearLayout. Any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gifIv.getLayoutParams();
        layoutParams.width = gifWidth[0];
        layoutParams.height = gifHeight[0];
        gifIv.setLayoutParams(layoutParams);

        try {
            // The GIF is loaded from app assets. If loading fails, the error is only logged and
            // the view keeps its computed size with no image.
            GifDrawable drawable = new GifDrawable(getAssets(), "gif/splash_ani_bg.ver.gif");
            // The animation plays through twice and then stops. The listener is attached so that
            // SplashGifListener is told about animation progress.
            drawable.setLoopCount(2);
            gifIv.setImageDrawable(drawable);
            drawable.addAnimationListener(new SplashGifListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar = findViewById(R.id.progressBar);
        statusText = findViewById(R.id.statusText);

        // Second pass over the intent, for routing keys. Every change goes through one editor that
        // is committed at the end of the branch.
        SharedPreferences pref = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
        String user_sns_site = "";
        if (null != getIntent()) {
            SharedPreferences.Editor editor = pref.edit();
            String url = getIntent().getDataString();
            Uri mIntentData = getIntent().getData();
            // A kidsgom link with a non-empty key stores it. A missing or empty key leaves any
            // earlier "kidsgomkey" value untouched.
            if (mIntentData != null && url.contains("fenralix://kidsgom")) {
                Log.d("MainAtv-receivedata", mIntentData.toString());
                Log.d("MainAtv-receivedata", String.valueOf(mIntentData.getQueryParameter("key")));
                String key = mIntentData.getQueryParameter("key");
                if (key != null && !key.equals("")) {
                    editor.putString("kidsgomkey", key);
                    kidsGomKeyReceived = true; // 딥 링크 데이터 수신시 true
                }
            }
            if (mIntentData != null) {
                // This variable actually holds the go_activity query value and is used only to
                // suppress frkey handling when that value is "menu".
                user_sns_site = mIntentData.getQueryParameter("go_activity");
            }
            String sns_id = "";
            // An invitation key is saved only when the link has one and go_activity is not "menu".
            // Otherwise friend_invitation is cleared. A frkey present but empty writes nothing, so
            // an older value survives.
            if (mIntentData != null && url.contains("frkey") && !"menu".equals(user_sns_site)) {
                sns_id = mIntentData.getQueryParameter("frkey");
                if (sns_id != null && !sns_id.equals("")) {
                    editor.putString("friend_invitation", sns_id);
                    // Only the exact value "invifriend" marks an invitation. For example,
                    // "?frkey=invifriend" stores that value and sets friendInvited to true.
                    if (sns_id.equals("invifriend")) {
                        friendInvited = true;
                    } else {
                        friendInvited = false;
                    }
                }
            } else {
                editor.putString("friend_invitation", "");
            }
            // go_activity and the frkey that came with it are saved as a pair when go_activity is
            // non-empty. A link without go_activity clears the stored target.
            if (mIntentData != null && url.contains("go_activity")) {
                String go_activity = mIntentData.getQueryParameter("go_activity");
                String frkey_go_activity = mIntentData.getQueryParameter("frkey");
                if (go_activity != null && !go_activity.equals("")) {
                    editor.putString("go_activity", go_activity);
                    editor.putString("frkey_go_activity", frkey_go_activity);
                }
            } else {
                editor.putString("go_activity", "");
            }
            editor.commit();
        } else {
            // With no intent, all three routing keys are cleared so values from an earlier launch
            // are not reused.
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("kidsgomkey", "");
            editor.putString("friend_invitation", "");
            editor.putString("go_activity", "");
            editor.commit();
        }
        SharedPreferences.Editor editor = pref.edit();
        // The shortcut broadcast is sent once per install of these preferences. The flag is set
        // right after sending, whether or not any launcher acted on it.
        if (!pref.getBoolean("HOME_SHORTCUT_ICON", false)) {
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // The shortcut relaunches this same splash class as a task root, with
            // RESET_TASK_IF_NEEDED so an existing task is brought to its start.
            shortcutIntent.setClassName(this, getClass().getName());
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Intent i = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            i.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            i.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.site));
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher);
            i.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            // The "duplicate" extra set to false asks the receiving launcher not to add a second
            // copy of the same shortcut.
            i.putExtra("duplicate", false);
            sendBroadcast(i);
            editor.putBoolean("HOME_SHORTCUT_ICON", true);
            editor.commit();
        }
        // Until "permission_alarm" is set, a notice popup is shown first and cannot be cancelled,
        // so dismissing it is the only way on. Its DismissListener (built with 3) continues the
        // flow. Once the flag is set, the chain starts at once.
        if (!pref.getBoolean("permission_alarm", false)) {
            final PopupDialog mPopupOK = new PopupDialog(this, 5, (byte) 0);
            mPopupOK.data = this;
            mPopupOK.setCancelable(false);
            mPopupOK.show();
            mPopupOK.setOnDismissListener(new DismissListener(this, 3));
        } else {
            checkNetworkPermissions();
        }
        // Delivered to PhotoSlot index 1 about 100 ms from now. onDestroy removes it if the
        // activity dies first.
        delayHandler.sendEmptyMessageDelayed(DEFAULT_REQUEST_CODE, 100);
        // A registration-complete event with an empty method is logged on every launch that gets
        // this far.
        Bundle parameters = new Bundle();
        parameters.putString("fb_registration_method", "");
        AppEventsLogger.newLogger(this).logEvent("fb_mobile_complete_registration", parameters);
        // The ad tracker is set up once per process. Later launches in the same process skip it.
        if (!KakaoAdTracker.isInitialized()) {
            KakaoAdTracker.getInstance().init(getApplicationContext(), getString(R.string.kakao_adfit_app_id));
        }
        // Background thread for StartupRunnable mode 1. It runs alongside the permission chain,
        // whose last step starts a separate mode-0 runnable.
        new Thread(new StartupRunnable(this, 1)).start();
        cartInfoUpdateRequest = new OneTimeWorkRequest.Builder(SendCartInfoWorker.class).build();
        // The worker is enqueued on every launch that passes the network check, so repeated
        // launches queue separate cart-info runs.
        WorkManager.getInstance(getApplicationContext()).enqueue(cartInfoUpdateRequest);
    }

    public final void checkNetworkPermissions() {
        // Both paths meet in onPermissionResult(INTERNET_REQUEST_CODE, ...). If any of the three
        // permissions is missing, they are requested with a LogoTaskListener (built with 1).
        // Otherwise the granted result is forwarded directly.
        if (!hasPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE")) {
            requestPermissionsWithCallback(INTERNET_REQUEST_CODE, new LogoTaskListener(this, 1), "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE");
            return;
        }
        onPermissionResult(INTERNET_REQUEST_CODE, true);
    }

    /**
     * Routes an ordinary link by its joined path and sets "mode", and "directLink" for non-cart
     * targets. For example, segments ["service_s7","menu","main.asp"] with query "a=1" give
     * directLink "service/menu/main.asp?a=1" and mode "main". An empty path stores nothing.
     */
    public final void handleDeepLink(String query, List<String> path) {
        if (!path.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = path.iterator();
            // The separator is added only between segments, so ["a","b"] becomes "a/b".
            if (it.hasNext()) {
                while (true) {
                    sb.append(it.next());
                    if (!it.hasNext()) {
                        break;
                    }
                    sb.append("/");
                }
            }
            String mValue = sb.toString();

            // Each key is a path fragment matched by substring, and its value becomes the mode.
            // "search/index.asp" also maps to "main".
            Map<String, String> modes = Map.ofEntries(
                    new AbstractMap.SimpleEntry<>("menu/main", "main"),
                    new AbstractMap.SimpleEntry<>("search/index.asp", "main"),
                    new AbstractMap.SimpleEntry<>("event", "event"),
                    new AbstractMap.SimpleEntry<>("order/basket.asp", "cart")
            );

            // Only the first matching entry is applied. Map.ofEntries gives no fixed iteration
            // order, so a path containing two keys may match either one.
            for (Map.Entry<String, String> entry : modes.entrySet()) {
                if (mValue.contains(entry.getKey())) {
                    // A cart link sets only mode "cart" and leaves any earlier directLink in
                    // place.
                    if (!entry.getValue().equals("cart")) {
                        if (entry.getValue().equals("event")) {
                            // Event links keep their path unchanged. For example, "event/view.asp"
                            // with "id=5" gives "event/view.asp?id=5".
                            deepLinkParams.put("directLink",mValue+"?"+query);
                        } else {
                            // Main links have "service_s7/" rewritten to "service/" before the
                            // query is appended.
                            deepLinkParams.put("directLink",mValue.replace("service_s7/","service/")+"?"+query);
                        }
                    }
                    deepLinkParams.put("mode",entry.getValue());
                    break;
                }
            }
        }
    }

    // fetchAppStartInformation()
    // [설명] 앱 시작 정보를 받아와 각 제품별 가격 정보를 저장함.
    public final void fetchAppStartInformation() {
        // The request and all parsing run synchronously on the calling thread. Preferences are
        // changed only when the server answers with success.
        int k;
        String getAppStartInformation = "";
        try {
            String accessaryPrice = "";
            JSONObject jObj;
            JSONArray jsonArray;
            getAppStartInformation = ImageUtils.httpGet("https://app100.ixritra.example//api/app.start.class.asp?mode=app_start_information");
            // A null body stores nothing and leaves startInfoLoaded false.
            if (getAppStartInformation != null) {
                jObj = new JSONObject(getAppStartInformation);
                Log.e("LOGO_ACTIVITY" + "+TAG", "app_start_information result :" + jObj.toString());
                // Both result "success" and result_no "0" are required. If either key is missing,
                // the JSONException handler skips everything, including startInfoLoaded.
                if (jObj.getString("result").equals("success") && jObj.getString("result_no").equals("0")) {
                    // The server's "https" value is copied as-is into pref_key_protocol, and "off"
                    // is used when the field is absent.
                    if (jObj.has("https")) {
                        ImageUtils.putStringPref(this, "pref_key_protocol", jObj.getString("https"));
                    } else {
                        ImageUtils.putStringPref(this, "pref_key_protocol", "off");
                    }
                    // This editor collects every keyed price and is committed once, after the
                    // loop.
                    SharedPreferences.Editor pEdit = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                    //extra_event
                    if (jObj.has("extra_event")) {
                        // Only the integer 1 enables extra_event. Any other number, or a missing
                        // field, stores false, and a non-numeric value throws.
                        if (jObj.getInt("extra_event") == 1) {
                            ImageUtils.putBooleanPref(this, "extra_event", true);
                        } else {
                            ImageUtils.putBooleanPref(this, "extra_event", false);
                        }
                    } else {
                        ImageUtils.putBooleanPref(this, "extra_event", false);
                    }
                    // isNull is true for both a missing key and a JSON null, so either case stores
                    // "". Otherwise the popup array is saved as JSON text.
                    if (!jObj.isNull("event_popup")) {
                        jsonArray = jObj.getJSONArray("event_popup");
                        accessaryPrice = jsonArray.toString();
                        if (accessaryPrice == null)
                            accessaryPrice = "";
                        SharedPreferences.Editor ed = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                        ed.putString("pref_key_event_url_info", accessaryPrice);
                        ed.commit();
                    } else {
                        SharedPreferences.Editor ed = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                        ed.putString("pref_key_event_url_info", "");
                        ed.commit();
                    }

                    // Keeps the top-level reply, because jObj is reassigned to each product entry
                    // in the loop and applyStartInformation needs the whole object.
                    JSONObject startInfo = jObj;
                    // product_price is required. If it is absent, the exception skips every price,
                    // the savers, the update check and startInfoLoaded.
                    JSONArray jData = jObj.getJSONArray("product_price");
                    // These arrays gather whole entries for product families whose prices are
                    // stored by separate savers instead of one preference key each.
                    JSONArray photolog_print = new JSONArray();
                    JSONArray photolog_note9_print = new JSONArray();
                    JSONArray photolog_idphoto_print = new JSONArray();
                    JSONArray photolog_design_idn_print = new JSONArray();
                    JSONArray photolog_wallet_print = new JSONArray();
                    JSONArray photolog_polaroid_print = new JSONArray();
                    JSONArray photolog_square_print = new JSONArray();
                    JSONArray photolog_partition_print = new JSONArray();
                    JSONArray photolog_book_print = new JSONArray();
                    JSONArray photolog_acryl_print = new JSONArray();
                    JSONArray photolog_triacryl_print = new JSONArray();
                    JSONArray photolog_metal_print = new JSONArray();
                    JSONArray accessaryPriceArr = new JSONArray();
                    // Each entry goes through the condition chain in order. The first match wins,
                    // and entries that match nothing are dropped. Fields are read only as far as
                    // short-circuiting reaches, so an entry missing a field it reaches (cover,
                    // size, print_type) aborts the whole parse.
                    for (k = 0; k < jData.length(); k++) {
                        jObj = jData.getJSONObject(k);
                        // Keyed prices store the entry's full JSON text, not a number. For
                        // example, {"book_type":"G","print_type":"print","size":"4x6",...} is
                        // saved whole under print4_6Price.
                        if (jObj.getString("book_type").equals("G") && (jObj.getString("print_type").equals("print") && jObj.getString("size").equals("3.5x5"))) {
                            pEdit.putString("print3_5Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("G") && (jObj.getString("print_type").equals("print") && jObj.getString("size").equals("D4"))) {
                            pEdit.putString("printD_4Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("G") && (jObj.getString("print_type").equals("print") && jObj.getString("size").equals("4x6"))) {
                            pEdit.putString("print4_6Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("G") && (jObj.getString("print_type").equals("print") && jObj.getString("size").equals("5x7"))) {
                            pEdit.putString("print5_7Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("G") && (jObj.getString("print_type").equals("print") && jObj.getString("size").equals("6x8"))) {
                            pEdit.putString("print6_8Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("G") && (jObj.getString("print_type").equals("print") && jObj.getString("size").equals("8x10"))) {
                            pEdit.putString("print8_10Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("G") && (jObj.getString("print_type").equals("print") && jObj.getString("size").equals("A4"))) {
                            pEdit.putString("printA_4Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("G") && (jObj.getString("print_type").equals("print") && jObj.getString("size").equals("10x14"))) {
                            pEdit.putString("print10_14Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("G") && (jObj.getString("print_type").equals("print") && jObj.getString("size").equals("11x14"))) {
                            pEdit.putString("print11_14Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("G") && (jObj.getString("print_type").equals("print") && jObj.getString("size").equals("12x17"))) {
                            pEdit.putString("print12_17Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("G") && jObj.getString("print_type").equals("idphoto")) {
                            photolog_idphoto_print.put(jData.getJSONObject(k));
                        } else if (jObj.getString("book_type").equals("G") && jObj.getString("print_type").equals("designidn")) {
                            photolog_design_idn_print.put(jData.getJSONObject(k));
                        } else if (jObj.getString("book_type").equals("G") && jObj.getString("print_type").equals("wallet")) {
                            photolog_wallet_print.put(jData.getJSONObject(k));
                        } else if (jObj.getString("book_type").equals("G") && jObj.getString("print_type").equals("polaroid")) {
                            photolog_polaroid_print.put(jData.getJSONObject(k));
                        } else if (jObj.getString("book_type").equals("G") && jObj.getString("print_type").equals("square")) {
                            photolog_square_print.put(jData.getJSONObject(k));
                        } else if (jObj.getString("book_type").equals("G") && jObj.getString("print_type").equals("partition")) {
                            photolog_partition_print.put(jData.getJSONObject(k));
                        } else if (jObj.getString("book_type").equals("YA")) {
                            photolog_book_print.put(jData.getJSONObject(k));
                        } else if (jObj.getString("book_type").equals("HX")) {
                            photolog_acryl_print.put(jData.getJSONObject(k));
                        } else if (jObj.getString("book_type").equals("HN")) {
                            photolog_metal_print.put(jData.getJSONObject(k));
                        } else if (jObj.getString("book_type").equals("UT") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("3x5"))) {
                            pEdit.putString("TinPack35Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("UT") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("5x5"))) {
                            pEdit.putString("TinPack55Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("UT") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("3x5"))) {
                            pEdit.putString("SoftPack35Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("UT") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("5x5"))) {
                            pEdit.putString("SoftPack55Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("H") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("5x7"))) {
                            pEdit.putString("soft57CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("H") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("6x6"))) {
                            pEdit.putString("soft66CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("H") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("6x8"))) {
                            pEdit.putString("soft68CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("H") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("8x8"))) {
                            pEdit.putString("soft88CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("H") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("8x11"))) {
                            pEdit.putString("soft811CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("H") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("6x6"))) {
                            pEdit.putString("hard66CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("H") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("6x8"))) {
                            pEdit.putString("hard68CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("H") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("8x8"))) {
                            pEdit.putString("hard88CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("H") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("8x11"))) {
                            pEdit.putString("hard811CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("H") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("10x10"))) {
                            pEdit.putString("hard1010CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("H") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("12x12"))) {
                            pEdit.putString("hard1212CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HA") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("8x8"))) {
                            pEdit.putString("dicahard88CoverPriceOld", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HA") && (jObj.getString("cover").equals("L") && jObj.getString("size").equals("8x8"))) {
                            pEdit.putString("dicaleather88CoverPriceOld", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HA") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("6x6"))) {
                            pEdit.putString("dicahard66CoverPriceOld", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HA") && (jObj.getString("cover").equals("L") && jObj.getString("size").equals("6x6"))) {
                            pEdit.putString("dicaleather66CoverPriceOld", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HA") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("7x5"))) {
                            pEdit.putString("dicahard75CoverPriceOld", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HA") && (jObj.getString("cover").equals("L") && jObj.getString("size").equals("7x5"))) {
                            pEdit.putString("dicaleather75CoverPriceOld", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HA") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("10x8"))) {
                            pEdit.putString("dicahard108CoverPriceOld", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HA") && (jObj.getString("cover").equals("L") && jObj.getString("size").equals("10x8"))) {
                            pEdit.putString("dicaleather108CoverPriceOld", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HA") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("10x10"))) {
                            pEdit.putString("dicahard1010CoverPriceOld", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HA") && (jObj.getString("cover").equals("L") && jObj.getString("size").equals("10x10"))) {
                            pEdit.putString("dicaleather1010CoverPriceOld", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("8x8"))) {
                            pEdit.putString("dicahard88CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("8x8"))) {
                            pEdit.putString("dicasoft88CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("L") && jObj.getString("size").equals("8x8"))) {
                            pEdit.putString("dicaleather88CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("6x6"))) {
                            pEdit.putString("dicahard66CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("6x6"))) {
                            pEdit.putString("dicasoft66CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("L") && jObj.getString("size").equals("6x6"))) {
                            pEdit.putString("dicaleather66CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("7x5"))) {
                            pEdit.putString("dicahard75CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("7x5"))) {
                            pEdit.putString("dicasoft75CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("L") && jObj.getString("size").equals("7x5"))) {
                            pEdit.putString("dicaleather75CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("10x8"))) {
                            pEdit.putString("dicahard108CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("10x8"))) {
                            pEdit.putString("dicasoft108CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("L") && jObj.getString("size").equals("10x8"))) {
                            pEdit.putString("dicaleather108CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("10x10"))) {
                            pEdit.putString("dicahard1010CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("10x10"))) {
                            pEdit.putString("dicasoft1010CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HC") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("4x6"))) {
                            pEdit.putString("dicasoft46CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HC") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("5x7"))) {
                            pEdit.putString("dicasoft57CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HC") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("B5"))) {
                            pEdit.putString("dicasoftB5CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HC") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("A4"))) {
                            pEdit.putString("dicasoftA4CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HB") && (jObj.getString("cover").equals("L") && jObj.getString("size").equals("10x10"))) {
                            pEdit.putString("dicaleather1010CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("SS") && (jObj.getString("cover").equals("L") && jObj.getString("size").equals("14x11"))) {
                            pEdit.putString("probookleather1411CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("SS") && (jObj.getString("cover").equals("L") && jObj.getString("size").equals("12x12"))) {
                            pEdit.putString("probookleather1212CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("CC") && (jObj.getString("size").equals("8x6") && jObj.getString("cover").equals("N"))) {
                            pEdit.putString("CalendarDesk86Price", jData.getString(k));
                            pEdit.putString("CalendarWoodDesk86Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("CC") && (jObj.getString("size").equals("11x8D") && jObj.getString("cover").equals("N"))) {
                            pEdit.putString("CalendarDesk118DPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("CC") && (jObj.getString("size").equals("6x8") && jObj.getString("cover").equals("N"))) {
                            pEdit.putString("CalendarDesk68Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("CC") && (jObj.getString("size").equals("8x4") && jObj.getString("cover").equals("N"))) {
                            pEdit.putString("CalendarDesk84Price", jData.getString(k));
                            pEdit.putString("CalendarWoodDesk84Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("CC") && (jObj.getString("size").equals("11x8W") && jObj.getString("cover").equals("N"))) {
                            pEdit.putString("CalendarWall118WPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("CC") && (jObj.getString("size").equals("15x10") && jObj.getString("cover").equals("N"))) {
                            pEdit.putString("CalendarWall1510Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("DD") && (jObj.getString("cover").equals("N") && jObj.getString("size").equals("4x5"))) {
                            pEdit.putString("CalendarMiniPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("CC") && (jObj.getString("size").equals("11x8S") && jObj.getString("cover").equals("N"))) {
                            pEdit.putString("CalendarSchedule118SPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("CC") && (jObj.getString("size").equals("11x16") && jObj.getString("cover").equals("N"))) {
                            pEdit.putString("CalendarWoodWall1116Price", jData.getString(k));
                            pEdit.putString("CalendarWall1116Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("CC") && (jObj.getString("size").equals("15x22") && jObj.getString("cover").equals("N"))) {
                            pEdit.putString("CalendarWall1522Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("CC") && (jObj.getString("size").equals("20x28") && jObj.getString("cover").equals("N"))) {
                            pEdit.putString("CalendarWall20282Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HK") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("8x8"))) {
                            pEdit.putString("Kidshard88CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HK") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("8x8"))) {
                            pEdit.putString("Kidssoft88CoverPrice", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("UU") || jObj.getString("book_type").equals("UUU")) {
                            if (jObj.get("size").equals("note9s")) {
                                jObj.put("size", "Note9s");
                            }
                            if (jObj.get("size").equals("Note9s")) {
                                photolog_note9_print.put(jObj);
                            } else {
                                photolog_print.put(jObj);
                            }
                        } else if (jObj.getString("book_type").equals("HS") && (jObj.getString("cover").equals("H") && jObj.getString("size").equals("8x6"))) {
                            pEdit.putString("InstagramBookHard86Price", jData.getString(k));
                        } else if (jObj.getString("book_type").equals("HS") && (jObj.getString("cover").equals("S") && jObj.getString("size").equals("8x6"))) {
                            pEdit.putString("InstagramBookSoft86Price", jData.getString(k));
                        } else if (jObj.getString("book_type").contains("ACC")) {
                            accessaryPriceArr.put(jObj);
                        }
                    }
                    // Keyed prices are committed before the update check and the savers run, so
                    // they are stored even if a later step throws.
                    pEdit.commit();
                    applyStartInformation(startInfo);
                    // Every saver receives its array even when no entry matched, in which case the
                    // array is empty.
                    CaseHelper.saveCaseList(this, photolog_print);
                    NoteCaseLoader.savePrices(this, photolog_note9_print);
                    CouponLookup.savePrices(this, photolog_idphoto_print);
                    ConfigDownloader.savePrices(this, photolog_design_idn_print);
                    DeviceChecker.savePrices(this, photolog_wallet_print);
                    ExtraChargeLookup.savePrices(this, photolog_polaroid_print);
                    ProductAvailability.savePrices(this, photolog_square_print);
                    FileUtils.savePrices(this, photolog_partition_print);
                    AnalyticsEvent.savePrices(this, photolog_book_print);
                    androidx.datastore.preferences.protobuf.r0_2.I(this, photolog_acryl_print);
                    com.bumptech.glide.d_2.x(this, photolog_metal_print);
                    // Accessory entries are stored as JSON text, which is "[]" when none were
                    // found.
                    ImageUtils.putStringPref(this, "AccessaryPrice", accessaryPriceArr.toString());
                }
                // Set for any parsed reply, including ones whose result is not success, as long as
                // no JSONException occurred before this point.
                startInfoLoaded = true;
            }
        } catch (JSONException e) {
            // Parse failures log the raw body for diagnosis. I/O failures print only the stack
            // trace, and other runtime exceptions are not caught.
            e.printStackTrace();
            Log.i("LOGO_ACTIVITY"+"+TAG", "getAppStartInformation: " + getAppStartInformation);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads android[0][subTag][0] and picks the entry for this device's Android release. API 29
     * uses "10", 30 uses "11", 31 and 32 both use "12", 33 "13", 34 "14", and 35 and every other
     * level, including those below 29, use "15". For example, on API 32
     * {"android":[{"force_update":[{"12":"3.1.0"}]}]} returns "3.1.0". Any missing part returns
     * "".
     */
    public static String getSdkVersionValue(String subTag, JSONObject jObj) {
        try {
            JSONObject jArray = jObj.getJSONArray("android").getJSONObject(0);
            int i = Build.VERSION.SDK_INT;
            if (i == 29) {
                return jArray.getJSONArray(subTag).getJSONObject(0).getString("10").toString();
            }
            if (i == 30) {
                return jArray.getJSONArray(subTag).getJSONObject(0).getString("11").toString();
            }
            if (i == 31) {
                return jArray.getJSONArray(subTag).getJSONObject(0).getString("12").toString();
            }
            if (i == 32) {
                return jArray.getJSONArray(subTag).getJSONObject(0).getString("12").toString();
            }
            if (i == 33) {
                return jArray.getJSONArray(subTag).getJSONObject(0).getString("13").toString();
            }
            if (i == 34) {
                return jArray.getJSONArray(subTag).getJSONObject(0).getString("14").toString();
            }
            if (i == 35) {
                return jArray.getJSONArray(subTag).getJSONObject(0).getString("15").toString();
            }
            return jArray.getJSONArray(subTag).getJSONObject(0).getString("15").toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Static bridge that swaps its argument order (granted, requestCode) into
     * onPermissionResult(requestCode, granted).
     */
    public static void forwardPermissionResult(LogoActivity activity, boolean granted, int requestCode) {
        activity.onPermissionResult(requestCode, granted);
    }

    // requestNotificationPermission()
    // [설명] 최신 안드로이드 버전(SDK 33+)의 경우 알림 푸시를 위해 '알림 권한'을 사용자에게 요청함.
    public final void requestNotificationPermission() {
        // On API 33 and above, a notification permission already granted skips the dialog and goes
        // straight to the REQ_NOTI_CODE step. Otherwise the result comes back through a
        // LogoTaskListener built with 0.
        if (Build.VERSION.SDK_INT >= 33) {
            // PermissionChecker returns 0 for PERMISSION_GRANTED.
            if (PermissionChecker.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
                onPermissionResult(REQ_NOTI_CODE, true);
                return;
            }
            requestPermissionsWithCallback(REQ_NOTI_CODE, new LogoTaskListener(this, 0), "android.permission.POST_NOTIFICATIONS");
            return;
        }
        // Older API levels have no runtime notification permission, so the mode-0 startup thread
        // starts at once. Every path through this method ends in that same runnable, and each call
        // starts a new thread.
        new Thread(new StartupRunnable(this, 0)).start();
    }

    // applyStartInformation()
    // [설명] 버전별 강제/토스트 업데이트 여부와 스토어 URL을 저장함.
    public final void applyStartInformation(JSONObject jObj) {

        try {
            // versionName, not the numeric version code, is published to PathConstants and
            // compared against the server thresholds.
            String versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            PathConstants.versionName = versionCode;

            // An empty result, from a missing entry or a parse error, means no force threshold, so
            // the toast check runs instead.
            String force_update = getSdkVersionValue("force_update",jObj);
            SharedPreferences.Editor pEdit = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();

            // needsUpdate(installed, threshold) decides. When a forced update applies, the
            // "toast_update" preference is left as it was.
            if (!force_update.isEmpty() && ImageUtils.needsUpdate(versionCode, force_update)) {
                if (ImageUtils.needsUpdate(versionCode, force_update)) {
                    updateOptional = false;
                }
            } else {
                // A toast update is checked only when no forced update applies, and the outcome is
                // stored as true or false.
                String toast_update = getSdkVersionValue("toast_update",jObj);
                if (!toast_update.isEmpty() && ImageUtils.needsUpdate(versionCode, toast_update)) {
                    toastUpdate = true;
                    pEdit.putBoolean("toast_update", true);
                } else {
                    pEdit.putBoolean("toast_update", false);
                }
            }
            // store_url is required. If it is missing, the exception skips both this URL and the
            // commit, so the toast_update value is not saved either.
            storeUrl = jObj.getString("store_url");

            pEdit.putString("pref_key_store_url", storeUrl);
            pEdit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Pending messages are removed before the activity is torn down, so no PhotoSlot callback
        // runs against a destroyed activity.
        delayHandler.removeCallbacksAndMessages(null);
        callbackHandler.removeCallbacksAndMessages(null);
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        Log.i("LOGO_ACTIVITY" + "+TAG", "onDestroy: ===========================================================================");
        // first_use is cleared in the tracker's preferences on every destroy, so the fresh-install
        // check in onCreate runs only until then.
        SharedPreferences.Editor editor = ((SharedPreferences) tracker.preferences).edit();
        editor.putBoolean("first_use", false);
        editor.commit();
    }


    // onRequestPermissionsResult()
    // [설명] 요청 코드 1의 결과와 관계없이 네트워크 권한 확인을 다시 수행함.
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is none of the chain codes declared here. Whether it is granted or denied, it
        // re-runs checkNetworkPermissions, and every other code is passed to the superclass.
        if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                checkNetworkPermissions();
            } else {
                checkNetworkPermissions();
            }
        }  else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // onPermissionResult(int, boolean)
    // [설명] 권한 요청 결과에 따른 분기 처리. 거부 시 권한 안내 다이얼로그를 띄우거나 화면을 종료함.
    public final void onPermissionResult(int requestCode, boolean granted) {
        Log.d("PERMISSION", "isGranted: "+granted+" -- requestCode: "+requestCode);

        // Central step of the permission chain, reached directly or through the LogoTaskListener
        // callbacks and forwardPermissionResult. Codes other than the three handled here do
        // nothing.
        switch (requestCode) {
            case DEFAULT_REQUEST_CODE:
                // Image or storage access granted moves on to the notification step. If it is
                // refused, a dialog offers a settings button and a cancel button, handled by
                // CartClickListener with 0 and 1.
                if (granted) {
                    requestNotificationPermission();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.permission_popup_message));
                    builder.setTitle(getString(R.string.permission_popup_title));
                    builder.setPositiveButton(getString(R.string.permission_popup_setting_btn), new CartClickListener(this, 0));
                    builder.setNegativeButton(getString(R.string.s_cancel), new CartClickListener(this, 1));
                    builder.create().show();
                }
                break;
            case INTERNET_REQUEST_CODE:
                if (granted) {
                    // The image step is chosen by API level. On 33 and above only
                    // READ_MEDIA_IMAGES is checked, while older levels need both external-storage
                    // permissions. Either way the result arrives as DEFAULT_REQUEST_CODE.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (PermissionChecker.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == 0) {
                            onPermissionResult(DEFAULT_REQUEST_CODE, true);
                        }
                        else {
                            requestPermissionsWithCallback(DEFAULT_REQUEST_CODE, new LogoTaskListener(this, 1), "android.permission.READ_MEDIA_IMAGES");
                        }
                    } else {
                        if (!hasPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            requestPermissionsWithCallback(DEFAULT_REQUEST_CODE, new LogoTaskListener(this, 1), "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                        else {
                            onPermissionResult(DEFAULT_REQUEST_CODE, true);
                        }
                    }
                    // This log runs right after the image step is requested or forwarded, not
                    // after its result arrives.
                    if(!trackStarted) {
                        trackStarted = true;
                        Log.i("start_track", "Track starting now...");
                    }else
                        Log.i("start_track", "Track is already started.");
                } else {
                    // Refusing the network permissions closes the splash, and no later step of the
                    // chain runs.
                    finish();
                    return;
                }
                return;
            case REQ_NOTI_CODE:
                // The startup thread starts whatever the notification result was. The case then
                // falls into the empty default.
                new Thread(new StartupRunnable(this, 0)).start();
            default:
        }
    }

    // onResume()
    // [설명] 권한 설정창에서 돌아온 후 이미지 권한이 허용되어 있으면 알림 권한 단계를 진행함.
    @Override
    public final void onResume() {
        super.onResume();
        // isActive is inherited. Each resume after returning from the settings screen re-checks
        // the image permission, and if it is now granted the notification step runs again.
        if (this.isActive) {
            String perm_check = "";
            // Below API 33 only the read permission is checked here, although the chain requests
            // both read and write storage.
            if (Build.VERSION.SDK_INT >= 33) {
                perm_check = "android.permission.READ_MEDIA_IMAGES";
            } else {
                perm_check = "android.permission.READ_EXTERNAL_STORAGE";
            }

            // 1단계 권한 체크를 onResume에서 다시 수행합니다.
            if (PermissionChecker.checkSelfPermission(this, perm_check) == 0) {
                // This can also run on the first resume while the chain is still in progress. Each
                // run may start another mode-0 startup thread.
                requestNotificationPermission();
            }
        }
    }
}
