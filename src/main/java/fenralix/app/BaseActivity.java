/*
 * Shared base for the app's screens. onCreate builds the image display options and both dialog
 * objects and keeps the screen on, and both setContentView overloads then apply window-inset
 * handling. Subclasses use its helpers to go home or to the cart, open URLs in a browser or the
 * in-app web view, show messages and progress, and request runtime permissions. A permission
 * request stores one pending request code and one callback, and onRequestPermissionsResult later
 * matches against them, so only one request can be outstanding at a time.
 */
package fenralix.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.content.ImageUtils;
import app.instagram.ActivityTask;
import app.upload.MessageDialog3;
import app.upload.PopupDialog;
import app.upload.ProgressDialog;
import callbacks.ActivityCallback;
import app.network.ApiClient;
import auth.GoogleSignInHelper;
import tracking.LoginActivityHolder;


public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 로그 태그
     */
    public final String logTag = "PhotoApp";

    /**
     * Assigned in onCreate from MainApplication.getInstance(), so it is null until onCreate runs.
     */
    public MainApplication app;

    /**
     * Created at construction with the library's default options, unlike imageLoaderConfig, which
     * waits for onCreate.
     */
    public final DisplayImageOptions displayOptions = DisplayImageOptions.createSimple();

    /**
     * Built in onCreate with placeholder drawables for loading, an empty URI and failure, plus
     * memory and disk caching; it is null before onCreate runs.
     */
    public DisplayImageOptions imageLoaderConfig;

    public ProgressDialog loader;

    /**
     * Shown and hidden through showProgress and dismissProgress, which check its state first.
     */
    public PopupDialog progressDialog;

    /**
     * -1 means no request has been made yet. requestPermissionsWithCallback overwrites it, so if a
     * second request starts before the first result arrives, the first result no longer matches
     * and is ignored.
     */
    public int pendingRequestCode = -1;
    public LogoTaskListener permissionCallback;

    public final ActivityCallback activityCallback = new ActivityCallback(this, 23);

    public final ActivityTask activityTask = new ActivityTask(this, 3);

    public LoginActivityHolder tracker;

    /**
     * Final and built in the constructor rather than at its declaration; it receives this activity
     * with mode 24.
     */
    public final ApiClient activityAction;

    public BaseActivity() {
        // Called only for its side effect; the returned instance is not kept.
        ImageLoader.getInstance();
        activityAction = new ApiClient(this, 24);
    }

    /**
     * Clears the whole task before starting the home screen, so Back cannot return to any earlier
     * screen. FLAG_ACTIVITY_NO_ANIMATION and overridePendingTransition(0, 0) both suppress the
     * transition.
     */
    public final void goHome() {
        Intent intent = new Intent(this, MainHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public final void restartHome() {
        // Unlike goHome, this calls finish before starting the new activity, and the intent omits
        // FLAG_ACTIVITY_NO_ANIMATION, leaving overridePendingTransition alone to suppress the
        // animation.
        finish();
        Intent intent = new Intent(this, MainHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * showMessageDialog and showMessage build the same MessageDialog3 with mode 1.
     */
    public final void showMessageDialog(String message) {
        new MessageDialog3(this, message, 1).show();
    }

    public final void showMessage(String message) {
        new MessageDialog3(this, message, 1).show();
    }

    /**
     * Runs after each setContentView and does nothing for LogoActivity or below API 35. The target
     * is the subclass's getTargetView, or the content root when that returns null, and ApiClient
     * with mode 22 becomes its window-insets listener.
     */
    public final void applyEdgeToEdge() {
        if (!shouldApplyInsets()) return;
        if (Build.VERSION.SDK_INT >= 35) {
            View targetView = getTargetView() != null ? getTargetView() : findViewById(android.R.id.content);
            if (targetView != null) {
                ViewCompat.setOnApplyWindowInsetsListener(targetView, new ApiClient(this, 22));
            }
        }
    }

    public boolean shouldApplyInsets() {
        return !(this instanceof LogoActivity);
    }

    /**
     * Subclasses override this to choose the view that receives insets; null falls back to
     * android.R.id.content.
     */
    public View getTargetView() { return null; }

    public final void dismissProgress() {
        // Does nothing if the dialog is null, not showing, or belongs to a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses the same guards as dismissProgress: no second show while the dialog is visible, and no
     * show after the activity is destroyed.
     */
    public final void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    public void goToCart() {
        Intent intent = new Intent(this, CartActivity.class);
        startActivity(intent);
        // Finishing after the start removes this screen from the back stack, so leaving the cart
        // does not return here.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 외부 브라우저에서 URL을 엽니다. (http/https만 허용)
     */
    public final void openInBrowser(String url) {
        // Null, empty and whitespace-only strings return silently.
        if (url == null || url.trim().isEmpty()) return;
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            GoogleSignInHelper.logError("openBrowser: Unsupported URL scheme: " + url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // If no installed app handles the view intent, the failure is logged and reported to
        // Crashlytics instead of crashing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GoogleSignInHelper.logError("openBrowser: No app can handle this intent: " + url);
            GoogleSignInHelper.logError(e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * 인앱 웹뷰(WebViewActivity)를 엽니다.
     */
    public final void openWebView(String rawUrl, Boolean isHideNav) {
        // The raw URL is passed through ImageUtils.buildWebUrl with the application context before
        // launch.
        String webURL = ImageUtils.buildWebUrl(this.getApplicationContext(), rawUrl);
        GoogleSignInHelper.logDebug("gotoWebView: webURL = " + webURL);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("TITLE", "");
        intent.putExtra("IS_HIDE_NAV", isHideNav);
        intent.putExtra("URL", webURL);
        // Request code 1 lets onActivityResult recognise the return from the web view.
        startActivityForResult(intent, 1);
    }

    public void updateBadgeCount(int count) {
        // Broadcasts the count with this package name and LogoActivity as the launcher class, for
        // launchers that listen for this action.
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badgeIntent.putExtra("badge_count", count);
        badgeIntent.putExtra("badge_count_package_name", "fenralix.app");
        badgeIntent.putExtra("badge_count_class_name", "fenralix.app.LogoActivity");
        sendBroadcast(badgeIntent);
    }

    public boolean isActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String logMsg = "onCreate: " + getClass().getName();
        Log.d(this.logTag, logMsg);

        this.tracker = new LoginActivityHolder(this);

        this.app = MainApplication.getInstance();


        // 이미지 표시 옵션
        DisplayImageOptions.Builder builder1 = new DisplayImageOptions.Builder();
        builder1.showImageOnLoading(R.drawable.bg_white_d5);
        builder1.showImageForEmptyUri(R.drawable.img_noimage);
        builder1.showImageOnFail(R.drawable.img_noimage);
        builder1.cacheInMemory(true);
        builder1.cacheOnDisk(true);
        builder1.considerExifParams(true);
        builder1.resetViewBeforeLoading(true);
        this.imageLoaderConfig = builder1.build();

        DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
        builder2.cacheInMemory(true);
        builder2.cacheOnDisk(true);
        builder2.considerExifParams(true);
        builder2.resetViewBeforeLoading(true);
        builder2.build();

        // Created only when no instance is set yet, so an existing one is kept.
        if(loader == null) {
            loader = new ProgressDialog(this);
        }

        if(progressDialog == null) {
            progressDialog = new PopupDialog(this);
        }

        // Apply FLAG_KEEP_SCREEN_ON globally
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy()
    {
        // Passes the decor view to ViewUtils.release before super.onDestroy, then requests garbage
        // collection.
        ViewUtils.release(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

    /**
     * 권한 요청 (콜백 기반)
     * @param requestCode 요청 코드
     * @param callback 권한 결과 콜백
     * @param permissions 요청할 권한들
     */
    public final void requestPermissionsWithCallback(int requestCode, LogoTaskListener callback, String... permissions) {
        // The code and callback are stored before the check, so they stay set even when the
        // callback is answered at once.
        this.pendingRequestCode = requestCode;
        this.permissionCallback = callback;

        // If every permission is already granted, the callback runs synchronously with true. An
        // empty list also counts as granted, because the loop finds nothing to reject. Otherwise
        // the system dialog opens and the answer arrives through onRequestPermissionsResult.
        if (hasPermissions(permissions)) {
            // 이미 권한이 있으면 즉시 콜백 실행
            callback.handleResult(requestCode, true);
        } else {
            // 권한 요청
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * 권한 결과 콜백 처리
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes only reach super. Only grantResults[0] decides the
        // outcome: with several permissions it reports the first one alone, and an empty array
        // from an interrupted request counts as denied.
        if (pendingRequestCode == requestCode && permissionCallback != null) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            permissionCallback.handleResult(pendingRequestCode, granted);
        }
    }

    /**
     * 다중 권한 확인
     */
    public final boolean hasPermissions(String... permissions) {
        // Returns false at the first permission that is not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void setContentView(int layoutResID) {
        // The content must be set before applyEdgeToEdge so that findViewById can find the content
        // root. This overload is final, while the View overload can still be overridden.
        super.setContentView(layoutResID);
        applyEdgeToEdge();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyEdgeToEdge();
    }

}
