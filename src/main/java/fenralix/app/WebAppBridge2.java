/*
 * Exposes methods to JavaScript in a WebViewActivity so the web page can drive native navigation.
 * callFenralixAppMsg and getClickData take keywords and then do one of several things: return a
 * MENU code through setResult and finish, open a product or account screen, show a product dialog
 * whose dismissal ActivityDismissListener2 handles with a per-product index, or log the user out.
 * getClickData2 opens a link outside the app. Many product branches clear the static
 * SelectionStore list around the launch so the new screen starts without an earlier selection. A
 * keyword matching nothing is read as JSON with a url field.
 */
package fenralix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.login.LoginManager;
import app.callbacks.MultiTypeCallback;
import app.content.ImageUtils;
import app.download.DialogDismissHandler;
import app.instagram.LoadCaseDataTask;
import app.model.PrintItem;
import model.SelectionStore;
import app.photo.PhotoTask;
import app.dispatch.KakaoLogoutCallback;
import kakao.KakaoSession;
import kakao.KakaoApi;
import auth.GoogleSignInHelper;
import state.AppState;
import device.DeviceChecker;
import charge.ExtraChargeLookup;
import product.ProductAvailability;
import analytics.AnalyticsEvent;
import app.cover.CaseHelper;
import fileutils.CouponLookup;
import fileutils.FileUtils;
import listeners3.LoadingDialog;
import loadingLayout.ActionRunnable;
import androidx.browser.customtabs.CustomTabsIntent;
import fenralix.app.calendar.CalendarSelectLargeActivity;
import fenralix.app.download.DownloadState;
import fenralix.app.metalframe.MetalFrameDesignSelectActivity;
import fenralix.app.metalframe.MetalFrameDialog;
import fenralix.app.phonecase.PhoneCaseSelectActivity;
import fenralix.app.ixritra.IxriTraCache;
import fenralix.app.ixritra.IxriTraThemeMainActivity;
import fenralix.app.photoframe.PhotoFrameMainActivity;
import fenralix.app.photoframe.PhotoFrameUpdateDialog;
import fenralix.app.photopack.PhotoPackThemeMainActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivity;
import fenralix.app.photoprint.id.IdProductDialog;
import fenralix.app.photoprint.id.ProductIDSelectActivity;
import fenralix.app.photoprint.partition.PartitionProductDialog;
import fenralix.app.photoprint.partition.ProductPartitionSelectActivity;
import fenralix.app.photoprint.polaroid.PolaroidProductDialog;
import fenralix.app.photoprint.polaroid.ProductPolaroidSelectActivity;
import fenralix.app.photoprint.square.ProductSquareDialog;
import fenralix.app.photoprint.square.ProductSquareSelectActivity;
import fenralix.app.photoprint.wallet.ProductWalletDialog;
import fenralix.app.photoprint.wallet.ProductWalletSelectActivity;

public final class WebAppBridge2 extends WebBridgeBase {

    /**
     * Typed as WebViewActivity so the branches can reach its members, such as logTag and
     * goActivityParam.
     */
    public final WebViewActivity activity;

    public WebAppBridge2(WebViewActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @JavascriptInterface
    public void callKakaoMsg(String title, String text, String imageUrl, String linkUrl, String buttonText) {
    }

    @JavascriptInterface
    public void callFenralixAppMsg(String action, String postData) {
        // post_data is saved with commit, which writes synchronously, so it is stored before any
        // branch below finishes the activity or starts a task.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
        editor.putString("post_data", postData);
        editor.commit();
        Intent intent;
        // MENU codes returned here are main 1, member_login 15 and member_regist 16. They reach
        // the caller only if it started this activity for a result. Unknown actions do nothing
        // beyond saving post_data.
        if (action.equals("main")) {
            intent = new Intent();
            intent.putExtra("MENU", 1);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (action.equals("event")) {
            // event does not finish the activity; it starts a PhotoTask on it instead.
            new PhotoTask(this.activity).execute(new Void[0]);
        } else if (action.equals("member_login")) {
            intent = new Intent();
            intent.putExtra("MENU", 15);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (action.equals("member_regist")) {
            intent = new Intent();
            intent.putExtra("MENU", 16);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (action.equals("kakao_plus_friend")) {
        } else if (action.equals("kakao_chatting")) {
        }
    }

    @Override
    @JavascriptInterface
    public void getClickData(String data) {
        // The base class's handling runs first for every value, then this method adds its own
        // routing.
        super.getClickData(data);
        Log.v(this.activity.logTag, data);
        final WebViewActivity activity = this.activity;
        if (data.equals("write_review")) {
            // Showing a dialog on a destroyed activity fails, so the review prompt is skipped in
            // that case.
            if (!this.activity.isDestroyed()) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(this.activity, 3);
                // Both buttons go to a WebViewDialogClickListener on the same activity: index 1
                // for the positive button and 0 for the negative one. setCancelable(false) makes
                // the user pick one of them.
                mBuilder.setTitle("리뷰쓰기").setMessage("포토앱은 여러분들의 응원을 먹고 자랍니다.\n여러분의 리뷰와 별점은 더 좋은 서비스를 만드는데 큰힘이 됩니다.\n\n리뷰를 남기시겠습니까?\n").setCancelable(false).setPositiveButton("확인", new WebViewDialogClickListener(activity, 1)).setNegativeButton("취소", new WebViewDialogClickListener(activity, 0));
                mBuilder.create().show();
            }
        } else {
            Intent launchIntent;
            if (data.equals("member_login")) {
                // Main home is started before the login screen, so it sits beneath it.
                // LoginActivity gets reqresult true, and overridePendingTransition(0, 0)
                // suppresses the closing animation.
                launchIntent = new Intent(this.activity, MainHomeActivity.class);
                this.activity.startActivity(launchIntent);
                launchIntent = new Intent(this.activity, LoginActivity.class);
                launchIntent.putExtra("reqresult", true);
                this.activity.startActivity(launchIntent);
                this.activity.finish();
                this.activity.overridePendingTransition(0, 0);
            } else if (data.equals("member_registration")) {
                // Here the activity finishes first, then main home and the registration screen
                // start in that order, again leaving main home beneath.
                this.activity.finish();
                launchIntent = new Intent(this.activity, MainHomeActivity.class);
                this.activity.startActivity(launchIntent);
                this.activity.startActivity(new Intent(this.activity, RegisterActivity.class));
            }
        }
        Intent intent;
        // This chain runs for every value, including the ones handled just above. MENU codes sent
        // back: book 1, photo 2, calendar 3, phone case 4, photopack 5, event list 6, metal frame
        // 7, photo frame 8.
        if (data.equals("book_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 1);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (data.equals("photo_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 2);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (data.equals("calendar_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 3);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (data.equals("phone_case_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 4);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (data.equals("photopack_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 5);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (data.equals("event_list")) {
            intent = new Intent();
            intent.putExtra("MENU", 6);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (data.equals("metalframe_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 7);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (data.equals("photoframe_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 8);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (data.equals("book_make") || data.equals("book_make_soft_5x7") || data.equals("book_make_soft_6x6") || data.equals("book_make_soft_6x8") || data.equals("book_make_soft_8x8") || data.equals("book_make_hard_6x6") || data.equals("book_make_hard_6x8") || data.equals("book_make_hard_8x8") || data.equals("book_make_hard_10x10") || data.equals("book_make_hard_12x12")) {
            intent = new Intent(this.activity, IxriTraThemeMainActivity.class);
            // book_make and book_make_hard_8x8 both get CoverSize 3. Each other size maps to its
            // own code; for example, book_make_soft_6x6 gives 4 and book_make_hard_12x12 gives 8.
            if (!data.equals("book_make") && !data.equals("book_make_hard_8x8")) {
                if (data.equals("book_make_soft_8x8")) {
                    intent.putExtra("CoverSize", 9);
                } else if (data.equals("book_make_hard_6x8")) {
                    intent.putExtra("CoverSize", 2);
                } else if (data.equals("book_make_soft_6x8")) {
                    intent.putExtra("CoverSize", 7);
                } else if (data.equals("book_make_soft_5x7")) {
                    intent.putExtra("CoverSize", 1);
                } else if (data.equals("book_make_soft_6x6")) {
                    intent.putExtra("CoverSize", 4);
                } else if (data.equals("book_make_hard_6x6")) {
                    intent.putExtra("CoverSize", 6);
                } else if (data.equals("book_make_hard_10x10")) {
                    intent.putExtra("CoverSize", 5);
                } else if (data.equals("book_make_hard_12x12")) {
                    intent.putExtra("CoverSize", 8);
                }
            } else {
                intent.putExtra("CoverSize", 3);
            }

            intent.putExtra("themeName", "-1");
            this.activity.startActivity(intent);
        } else {
            Intent item;
            // Starts from an empty PrintItem and clears both static photo lists before launching,
            // so the selection screen begins empty.
            if (data.equals("photo_make")) {
                item = new Intent(this.activity, PhotoSelectMainActivity.class);
                item.putExtra("PRINT_INFO", new PrintItem());
                SelectionStore.items.clear();
                PhotoRepository.items.clear();
                this.activity.startActivity(item);
                this.activity.finish();
            } else if (data.equals("identi_make")) {
                // The products below share one pattern. When the product's static check returns
                // true, a product dialog is shown and ActivityDismissListener2 gets an index to
                // tell them apart: identi_make 0, wallet_make 1, polaroid_make 2, square_make 3,
                // division_make 4, the frame keys 5, the metal keys 6. Otherwise the select screen
                // opens directly. identi_make and division_make keep this activity open; wallet,
                // polaroid and square finish it.
                if (CouponLookup.hasCoupon(this.activity)) {
                    Dialog dialog7 = new IdProductDialog(this.activity);
                    dialog7.show();
                    dialog7.setOnDismissListener(new ActivityDismissListener2(this, 0));
                } else {
                    this.activity.startActivity(new Intent(this.activity, ProductIDSelectActivity.class));
                    SelectionStore.items.clear();
                }
            } else if (data.equals("wallet_make")) {
                if (DeviceChecker.checkDevice(this.activity)) {
                    Dialog dialog6 = new ProductWalletDialog(this.activity);
                    dialog6.show();
                    dialog6.setOnDismissListener(new ActivityDismissListener2(this, 1));
                } else {
                    this.activity.startActivity(new Intent(this.activity, ProductWalletSelectActivity.class));
                    this.activity.finish();
                    SelectionStore.items.clear();
                }
            } else if (data.equals("polaroid_make")) {
                if (ExtraChargeLookup.shouldShowNotice(this.activity)) {
                    Dialog dialog5 = new PolaroidProductDialog(this.activity);
                    dialog5.show();
                    dialog5.setOnDismissListener(new ActivityDismissListener2(this, 2));
                } else {
                    this.activity.startActivity(new Intent(this.activity, ProductPolaroidSelectActivity.class));
                    this.activity.finish();
                    SelectionStore.items.clear();
                }
            } else if (data.equals("square_make")) {
                if (ProductAvailability.shouldShowNotice(this.activity)) {
                    Dialog dialog4 = new ProductSquareDialog(this.activity);
                    dialog4.show();
                    dialog4.setOnDismissListener(new ActivityDismissListener2(this, 3));
                } else {
                    this.activity.startActivity(new Intent(this.activity, ProductSquareSelectActivity.class));
                    this.activity.finish();
                    SelectionStore.items.clear();
                }
            } else if (data.equals("division_make")) {
                if (FileUtils.hasStorage(this.activity)) {
                    Dialog dialog3 = new PartitionProductDialog(this.activity);
                    dialog3.show();
                    dialog3.setOnDismissListener(new ActivityDismissListener2(this, 4));
                } else {
                    this.activity.startActivity(new Intent(this.activity, ProductPartitionSelectActivity.class));
                    SelectionStore.items.clear();
                }
            } else if (data.equals("frame_photo_make") || data.equals("frame_mat_make")) {
                // While DownloadState.inProgress is set, PhotoFrameUpdateDialog is shown instead
                // of the frame screen. Both frame keys lead to the same PhotoFrameMainActivity.
                if (DownloadState.inProgress) {
                    Dialog dialog2 = new PhotoFrameUpdateDialog(this.activity);
                    dialog2.show();
                    dialog2.setOnDismissListener(new ActivityDismissListener2(this, 5));
                } else {
                    item = new Intent(this.activity, PhotoFrameMainActivity.class);
                    SelectionStore.items.clear();
                    this.activity.startActivity(item);
                    this.activity.finish();
                }
            } else if (!data.equals("frame_metal_make") && !data.equals("metal_square_make") && !data.equals("metal_rectangle_make")) {
                // The H and S photopack keys differ only in the PACK_COVER_TYPE they send, and
                // neither finishes this activity.
                if (!data.equals("photopack_3x5_H_make") && !data.equals("photopack_5x5_H_make")) {
                    if (!data.equals("photopack_3x5_S_make") && !data.equals("photopack_5x5_S_make")) {
                        if (!data.equals("case_hard_make") && !data.equals("case_tough_make")) {
                            if (!data.equals("calendar_make_8x6_desk") && !data.equals("calendar_make_11x8_desk") && !data.equals("calendar_make_11x8_wall") && !data.equals("calendar_make_15x10_wall") && !data.equals("calendar_make_4x5_mini") && !data.equals("calendar_make") && !data.equals("calendar_make_mini")) {
                                // Both account keys send LoginActivity reqresult true and forward
                                // this activity's goActivityParam; go_member_regist also sends
                                // Where 3.
                                if (data.equals("go_member_login")) {
                                    item = new Intent(this.activity, LoginActivity.class);
                                    item.putExtra("reqresult", true);
                                    item.putExtra("go_activity_param", this.activity.goActivityParam);
                                    this.activity.startActivity(item);
                                    this.activity.finish();
                                } else if (data.equals("go_member_regist")) {
                                    item = new Intent(this.activity, LoginActivity.class);
                                    item.putExtra("Where", 3);
                                    item.putExtra("reqresult", true);
                                    item.putExtra("go_activity_param", this.activity.goActivityParam);
                                    this.activity.startActivity(item);
                                    this.activity.finish();
                                } else if (!data.contains("kakao_plus_friend") && !data.contains("kakao_chatting")) {
                                    // Logout clears the login flag and stored credentials, signs
                                    // out of the provider named in user_sns_site, clears the SNS
                                    // and delivery fields, then restarts main home without
                                    // animation.
                                    if (data.equals("fenralix_app_logout")) {
                                        ImageUtils.setLoginState(this.activity, false);
                                        SharedPreferences.Editor editor = this.activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                                        editor.putString("autologin_userid", "");
                                        editor.putString("login_password", "");
                                        editor.putString("username", "");
                                        androidx.concurrent.futures.a_2.t(editor, "user_email", "", "user_mobile", "");
                                        SharedPreferences preferences = this.activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
                                        editor = preferences.edit();
                                        editor.putBoolean("autologin", false);
                                        editor.putString("saveID", "0");
                                        editor.putString("guest", "0");
                                        // Each provider signs out by its own route. naver goes
                                        // through LoadCaseDataTask mode 21. google goes through a
                                        // sign-in client built with email, profile and the Drive
                                        // app-data scope, with completion sent to
                                        // MultiTypeCallback mode 6. facebook goes through
                                        // LoginManager. kakao goes through KakaoApi with
                                        // KakaoLogoutCallback mode 8. Any other value signs out of
                                        // nothing.
                                        if (preferences.getString("user_sns_site", "").equals("naver")) {
                                            new LoadCaseDataTask(this, 21).execute();
                                        } else if (preferences.getString("user_sns_site", "").equals("google")) {
                                            GoogleSignInOptions.Builder signInBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                                            signInBuilder.requestEmail();
                                            signInBuilder.requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"));
                                            signInBuilder.requestProfile();
                                            GoogleSignInHelper.getClient(this.activity, signInBuilder.build()).
                                                    signOut().addOnCompleteListener(this.activity, new MultiTypeCallback(this, 6));
                                        } else if (preferences.getString("user_sns_site", "").equals("facebook")) {
                                            LoginManager.getInstance().logOut();
                                            Log.d(this.activity.logTag, "Facebook:Sign Out Success");
                                        } else if (preferences.getString("user_sns_site", "").equals("kakao")) {
                                            KakaoSession session = AppState.session;
                                            KakaoApi.getApi().logout(new KakaoLogoutCallback(this, 8));
                                        }

                                        // Blanks the SNS identity and every saved delivery field,
                                        // so the previous user's profile and address are not
                                        // offered again.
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
                                        androidx.concurrent.futures.a_2.t(editor, "pref_info_delivery_post1", "",
                                                "pref_info_delivery_post2", "");
                                        Toast.makeText(this.activity, "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show();
                                        this.activity.startActivity(new Intent(this.activity, MainHomeActivity.class));
                                        this.activity.finish();
                                        this.activity.overridePendingTransition(0, 0);
                                    } else if (data.equals("event_admob_202303")) {
                                        // Posted with runOnUiThread because JavaScript interface
                                        // calls arrive off the UI thread. ActionRunnable mode 16
                                        // takes the activity, while go_to_main's mode 17 below
                                        // takes this bridge.
                                        activity.runOnUiThread(new ActionRunnable(activity, 16));
                                    } else if (data.equals("go_to_cart")) {
                                        Intent intent2 = new Intent(activity, CartActivity.class);
                                        activity.startActivity(intent2);
                                        activity.finish();
                                    } else if (data.equals("go_to_main")) {
                                        activity.runOnUiThread(new ActionRunnable(this, 17));
                                    } else {
                                        // Anything else is expected to be a JSON object carrying a "url" to open
                                        try {
                                            // A non-JSON value, or one without url, throws
                                            // JSONException, which is only printed, so nothing
                                            // opens. Otherwise the intent is resolved by its VIEW
                                            // action, BROWSABLE category and URL alone, with
                                            // component and selector null.
                                            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(new JSONObject(data).getString("url")));
                                            viewIntent.addCategory("android.intent.category.BROWSABLE");
                                            viewIntent.setComponent(null);
                                            viewIntent.setSelector(null);
                                            this.activity.startActivity(viewIntent);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                            } else {
                                // calendar_make_mini sends new_make 1; every other calendar key,
                                // sized or plain, sends 0. The calendar cache and the selection
                                // list are cleared after launching and finishing.
                                item = new Intent(this.activity, CalendarSelectLargeActivity.class);
                                if (data.equals("calendar_make")) {
                                    item.putExtra("new_make", 0);
                                } else if (data.equals("calendar_make_mini")) {
                                    item.putExtra("new_make", 1);
                                } else {
                                    item.putExtra("new_make", 0);
                                }

                                this.activity.startActivity(item);
                                this.activity.finish();
                                IxriTraCache.cache.clear();
                                SelectionStore.items.clear();
                            }
                        } else if (CaseHelper.needsUpdate(this.activity)) {
                            Dialog dialog1 = new LoadingDialog(this.activity);
                            dialog1.show();
                            dialog1.setOnDismissListener(new DialogDismissHandler(13, this, data));
                        } else {
                            // case_hard_make gives caseType 1 and case_tough_make gives 2.
                            item = new Intent(this.activity, PhoneCaseSelectActivity.class);
                            if (data.equals("case_hard_make")) {

                                item.putExtra("caseType", 1);
                            } else if (data.equals("case_tough_make")) {

                                item.putExtra("caseType", 2);
                            } else {

                                item.putExtra("caseType", 1);
                            }

                            this.activity.startActivity(item);
                            this.activity.finish();
                            SelectionStore.items.clear();
                        }
                    } else {
                        item = new Intent(this.activity, PhotoPackThemeMainActivity.class);
                        item.putExtra("PACK_COVER_TYPE", "S");
                        this.activity.startActivity(item);
                        SelectionStore.items.clear();
                    }
                } else {
                    item = new Intent(this.activity, PhotoPackThemeMainActivity.class);
                    item.putExtra("PACK_COVER_TYPE", "H");
                    this.activity.startActivity(item);
                    SelectionStore.items.clear();
                }
            } else if (AnalyticsEvent.shouldShowNotice(this.activity)) {
                Dialog dialog = new MetalFrameDialog(this.activity);
                dialog.show();
                dialog.setOnDismissListener(new ActivityDismissListener2(this, 6));
            } else {
                this.activity.startActivity(new Intent(this.activity, MetalFrameDesignSelectActivity.class));
                SelectionStore.items.clear();
            }
        }
    }

    @JavascriptInterface
    public void getClickData2(String url) {
        Log.v(this.activity.logTag, url);
        // Links under this fixed prefix open in a Chrome custom tab when the Chrome package is
        // installed. getPackageInfo throwing NameNotFoundException is the signal that it is not
        // installed.
        if (url.startsWith("https://m.printshop.example/")) {
            int value = ImageUtils.value;
            boolean chromeInstalled;
            try {
                this.activity.getPackageManager().getPackageInfo("com.android.chrome", 0);
                chromeInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                chromeInstalled = false;
            }

            // Without Chrome, open the link in whatever browser handles http
            if (!chromeInstalled) {
                // With a selector set, the app is chosen by the selector's bare http data rather
                // than the real link. The chosen app then receives the outer intent carrying the
                // full URL.
                Intent selectorIntent = new Intent();
                selectorIntent.setAction("android.intent.action.VIEW");
                selectorIntent.addCategory("android.intent.category.BROWSABLE");
                selectorIntent.setData(Uri.fromParts("http", "", (String) null));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(url));
                intent.setSelector(selectorIntent);
                this.activity.startActivity(intent);
                return;
            }

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent tabIntent = builder.build();
            // setPackage pins the custom tab to Chrome rather than to the default browser.
            tabIntent.intent.setPackage("com.android.chrome");
            tabIntent.launchUrl(this.activity, Uri.parse(url));
        } else {
            String target = url;
            if (!url.startsWith("http://")) {
                target = url;
                if (!url.startsWith("https://")) {
                    target = "https://" + url;
                }
            }

            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(target));
            viewIntent.addCategory("android.intent.category.BROWSABLE");
            viewIntent.setComponent(null);
            viewIntent.setSelector(null);
            this.activity.startActivity(viewIntent);
        }
    }
}
