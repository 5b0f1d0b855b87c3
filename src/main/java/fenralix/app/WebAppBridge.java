/*
 * JavaScript interface handed to a web page shown in QuestionListActivity, with two entry points
 * the page can call. callFenralixAppMsg stores the message text under post_data in the
 * fenralix_photo preferences and then routes on the message type. getClickData routes on a click
 * type: some types return a MENU code to the caller with RESULT_OK and close the screen, others
 * open a product screen directly or first show a notice dialog whose closing is handled by
 * ProductSelectDismissListener, and fenralix_app_logout clears login data and signs out of the
 * stored SNS provider. Most product paths empty the shared static SelectionStore.items list before
 * the new screen works with it.
 */
package fenralix.app;

import analytics.AnalyticsEvent;
import android.app.Activity;
import android.content.Context;
import auth.GoogleSignInHelper;
import charge.ExtraChargeLookup;
import fileutils.CouponLookup;
import fileutils.FileUtils;
import app.download.DialogDismissHandler;
import device.DeviceChecker;
import listeners3.LoadingDialog;
import app.dispatch.KakaoLogoutCallback;
import kakao.KakaoApi;
import app.model.PrintItem;
import model.SelectionStore;
import app.cover.CaseHelper;
import product.ProductAvailability;
import qna.QnaRequestThread;
import kakao.KakaoSession;
import com.facebook.login.LoginManager;
import app.callbacks.MultiTypeCallback;
import state.AppState;
import app.instagram.LoadCaseDataTask;
import googleSourceType.UrlBuilder;
import app.content.ImageUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.ads.c_2;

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
import fenralix.app.photoprint.PhotoSelectMainActivity;
import fenralix.app.photoprint.PhotoRepository;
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

/**
 * getClickData overrides the base class method and calls it before its own routing.
 */
public final class WebAppBridge extends WebBridgeBase {
    /**
     * The host screen, used as context for every intent, dialog and preference access;
     * ProductSelectDismissListener also reads it to launch screens.
     */
    public final QuestionListActivity activity;

    public WebAppBridge(QuestionListActivity questionListActivity) {
        super(questionListActivity);
        this.activity = questionListActivity;
    }

    @JavascriptInterface
    public void callFenralixAppMsg(String msgType, String msgText) {
        QuestionListActivity activity2 = this.activity;
        // The raw message text is stored for every message type, before any routing.
        SharedPreferences.Editor edit = activity2.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
        edit.putString("post_data", msgText);
        // commit writes synchronously, so the value is stored before any screen below is started.
        edit.commit();
        Intent intent;
        // NEW_TASK with CLEAR_TASK starts home as the root of a fresh task, so the existing back
        // stack is dropped; MENU 1 is also set as this screen's result before it finishes.
        if (msgType.equals("main")) {
            Intent intent2 = new Intent(activity2, MainHomeActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity2.startActivity(intent2);
            Intent intent3 = new Intent();
            intent3.putExtra("MENU", 1);
            activity2.setResult(Activity.RESULT_OK, intent3);
            activity2.finish();
        } else if (msgType.equals("event")) {
            intent = new Intent(activity2, WebViewActivity.class);
            intent.putExtra("TITLE", "이벤트");
            ImageUtils.loadPreferences(activity2);
            // Read after ImageUtils.loadPreferences, which is given the same activity.
            SharedPreferences sharedPreferences = activity2.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
            // Event list URL with login id, SNS site, SNS key and invitation key appended
            intent.putExtra("URL", c_2.m(sharedPreferences, "friend_invitation", "", UrlBuilder.concat(c_2.m(sharedPreferences, "user_sns_key", "", UrlBuilder.concat(c_2.m(sharedPreferences, "user_sns_site", "", UrlBuilder.concat((sharedPreferences.getBoolean("loginstatus", false) || sharedPreferences.getString("guest", "0").equals("1")) && !sharedPreferences.getString("autologin_userid", "").equals("") ? c_2.m(sharedPreferences, "autologin_userid", "", new StringBuilder("https://app.example//service/event/list.s2.asp?login_id=")) : "https://app.example//service/event/list.s2.asp?login_id=", "&sns_site=")), "&sns_key=")), "&frkey=")));
            intent.putExtra("ISROOT", true);
            intent.putExtra("FROM_EVENT_WEB", true);
            activity2.startActivity(intent);
            activity2.finish();
        } else if (msgType.equals("member_login")) {
            intent = new Intent();
            intent.putExtra("MENU", 15);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (msgType.equals("member_regist")) {
            // Home is restarted as a fresh task, as for "main".
            Intent intent4 = new Intent(activity2, MainHomeActivity.class);
            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity2.startActivity(intent4);
            Intent intent5 = new Intent();
            intent5.putExtra("MENU", 16);
            activity2.setResult(Activity.RESULT_OK, intent5);
            // Home opens the centre without asking a result, so the registration home's MENU 16 step opens is opened
            // here, over the new home
            Intent register = new Intent(activity2, LoginActivity.class);
            register.putExtra("Where", LoginActivity.WHERE_REGISTER);
            activity2.startActivity(register);
            activity2.finish();
        } else if (msgType.equals("kakao_plus_friend")) {
        } else {
            if (msgType.equals("kakao_chatting")) {
            }
        }
    }

    @Override
    @JavascriptInterface
    public void getClickData(String click_type) {
        // The click type is logged with the host's tag before routing.
        super.getClickData(click_type);
        QuestionListActivity questionListActivity = this.activity;
        Log.v(questionListActivity.logTag, click_type);
        Intent intent;
        // The dialog cannot be cancelled by Back or an outside touch, so it closes only through a
        // button; both buttons share ReviewDialogListener, with mode 1 for confirm and 0 for
        // cancel.
        if (click_type.equals("write_review")) {
            int i = QuestionListActivity.DEFAULT_TAB;
            AlertDialog.Builder builder = new AlertDialog.Builder(questionListActivity, 3);
            builder.setTitle("리뷰쓰기").setMessage("사진공방은 여러분들의 응원을 먹고 자랍니다.\n여러분의 리뷰와 별점은 더 좋은 서비스를 만드는데 큰힘이 됩니다.\n\n리뷰를 남기시겠습니까?\n").setCancelable(false).setPositiveButton("확인", new ReviewDialogListener(questionListActivity, 1)).setNegativeButton("취소", new ReviewDialogListener(questionListActivity, 0));
            builder.create().show();
        } else {
            // Home is started first and login on top of it, so leaving login returns to home;
            // overridePendingTransition(0, 0) suppresses the closing animation.
            if (click_type.equals("member_login")) {
                questionListActivity.startActivity(new Intent(questionListActivity, MainHomeActivity.class));
                intent = new Intent(questionListActivity, LoginActivity.class);
                intent.putExtra("reqresult", true);
                questionListActivity.startActivity(intent);
                questionListActivity.finish();
                questionListActivity.overridePendingTransition(0, 0);
            } else if (click_type.equals("member_registration")) {
                questionListActivity.finish();
                questionListActivity.startActivity(new Intent(questionListActivity, MainHomeActivity.class));
                questionListActivity.startActivity(new Intent(questionListActivity, RegisterActivity.class));
            }
        }
        // This chain is evaluated separately from the one above, but no click type appears in
        // both, so at most one branch acts.
        if (click_type.equals("book_main")) {
            // MENU codes returned to the caller: book 1, photo 2, calendar 3, phone case 4, photo
            // pack 5, event list 6, metal frame 7, photo frame 8.
            intent = new Intent();
            intent.putExtra("MENU", 1);
            questionListActivity.setResult(Activity.RESULT_OK, intent);
            questionListActivity.finish();
        } else if (click_type.equals("photo_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 2);
            questionListActivity.setResult(Activity.RESULT_OK, intent);
            questionListActivity.finish();
        } else if (click_type.equals("calendar_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 3);
            questionListActivity.setResult(Activity.RESULT_OK, intent);
            questionListActivity.finish();
        } else if (click_type.equals("phone_case_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 4);
            questionListActivity.setResult(Activity.RESULT_OK, intent);
            questionListActivity.finish();
        } else if (click_type.equals("photopack_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 5);
            questionListActivity.setResult(Activity.RESULT_OK, intent);
            questionListActivity.finish();
        } else if (click_type.equals("event_list")) {
            intent = new Intent();
            intent.putExtra("MENU", 6);
            questionListActivity.setResult(Activity.RESULT_OK, intent);
            questionListActivity.finish();
        } else if (click_type.equals("metalframe_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 7);
            questionListActivity.setResult(Activity.RESULT_OK, intent);
            questionListActivity.finish();
        } else if (click_type.equals("photoframe_main")) {
            intent = new Intent();
            intent.putExtra("MENU", 8);
            questionListActivity.setResult(Activity.RESULT_OK, intent);
            questionListActivity.finish();
        } else if (click_type.equals("qna_request")) {
            // Passes this bridge and the number 4 to the thread, which is started at once.
            new QnaRequestThread(this, 4).start();
        } else if (click_type.equals("book_make") || click_type.equals("book_make_soft_5x7") || click_type.equals("book_make_soft_6x6") || click_type.equals("book_make_soft_6x8") || click_type.equals("book_make_soft_8x8") || click_type.equals("book_make_hard_6x6") || click_type.equals("book_make_hard_6x8") || click_type.equals("book_make_hard_8x8") || click_type.equals("book_make_hard_10x10") || click_type.equals("book_make_hard_12x12")) {
            // CoverSize mapping from the click type: hard 8x8 3, soft 8x8 9, hard 6x8 2, soft 6x8
            // 7, soft 5x7 1, soft 6x6 4, hard 6x6 6, hard 10x10 5, hard 12x12 8. The theme screen
            // opens with themeName "-1" and this screen stays open.
            intent = new Intent(questionListActivity, IxriTraThemeMainActivity.class);
            // book_make defaults to the hard 8x8 cover size.
            if (click_type.equals("book_make") || click_type.equals("book_make_hard_8x8")) {
                intent.putExtra("CoverSize", 3);
            } else if (click_type.equals("book_make_soft_8x8")) {
                intent.putExtra("CoverSize", 9);
            } else if (click_type.equals("book_make_hard_6x8")) {
                intent.putExtra("CoverSize", 2);
            } else if (click_type.equals("book_make_soft_6x8")) {
                intent.putExtra("CoverSize", 7);
            } else if (click_type.equals("book_make_soft_5x7")) {
                intent.putExtra("CoverSize", 1);
            } else if (click_type.equals("book_make_soft_6x6")) {
                intent.putExtra("CoverSize", 4);
            } else if (click_type.equals("book_make_hard_6x6")) {
                intent.putExtra("CoverSize", 6);
            } else if (click_type.equals("book_make_hard_10x10")) {
                intent.putExtra("CoverSize", 5);
            } else if (click_type.equals("book_make_hard_12x12")) {
                intent.putExtra("CoverSize", 8);
            }
            intent.putExtra("themeName", "-1");
            questionListActivity.startActivity(intent);
        } else if (click_type.equals("photo_make")) {
            // Opens photo selection with a new PrintItem and empties both SelectionStore and
            // PhotoRepository first.
            intent = new Intent(questionListActivity, PhotoSelectMainActivity.class);
            intent.putExtra("PRINT_INFO", new PrintItem());
            SelectionStore.items.clear();
            PhotoRepository.items.clear();
            questionListActivity.startActivity(intent);
            questionListActivity.finish();
        } else if (click_type.equals("identi_make")) {
            // The notice-dialog pattern used through photo frames: when the check is true, the
            // dialog is shown and the method returns at once, so opening the screen and clearing
            // the store happen only in ProductSelectDismissListener after a confirmed close.
            if (CouponLookup.hasCoupon(questionListActivity)) {
                Dialog idProductDialog = new IdProductDialog(questionListActivity);
                idProductDialog.show();
                // Mode 0 makes the listener cast to IdProductDialog; each gated product below
                // passes its own mode, and those numbers must stay in step with the listener's
                // switch.
                idProductDialog.setOnDismissListener(new ProductSelectDismissListener(this, 0));
                return;
            }
            // The direct path starts the ID screen without finishing this screen.
            questionListActivity.startActivity(new Intent(questionListActivity, ProductIDSelectActivity.class));
            SelectionStore.items.clear();
        } else if (click_type.equals("wallet_make")) {
            if (DeviceChecker.checkDevice(questionListActivity)) {
                Dialog productWalletDialog = new ProductWalletDialog(questionListActivity);
                productWalletDialog.show();
                productWalletDialog.setOnDismissListener(new ProductSelectDismissListener(this, 1));
                return;
            }
            questionListActivity.startActivity(new Intent(questionListActivity, ProductWalletSelectActivity.class));
            questionListActivity.finish();
            SelectionStore.items.clear();
        } else if (click_type.equals("polaroid_make")) {
            if (ExtraChargeLookup.shouldShowNotice(questionListActivity)) {
                Dialog polaroidProductDialog = new PolaroidProductDialog(questionListActivity);
                polaroidProductDialog.show();
                polaroidProductDialog.setOnDismissListener(new ProductSelectDismissListener(this, 2));
                return;
            }
            questionListActivity.startActivity(new Intent(questionListActivity, ProductPolaroidSelectActivity.class));
            questionListActivity.finish();
            SelectionStore.items.clear();
        } else if (click_type.equals("square_make")) {
            if (ProductAvailability.shouldShowNotice(questionListActivity)) {
                Dialog productSquareDialog = new ProductSquareDialog(questionListActivity);
                productSquareDialog.show();
                productSquareDialog.setOnDismissListener(new ProductSelectDismissListener(this, 3));
                return;
            }
            questionListActivity.startActivity(new Intent(questionListActivity, ProductSquareSelectActivity.class));
            questionListActivity.finish();
            SelectionStore.items.clear();
        } else if (click_type.equals("division_make")) {
            if (FileUtils.hasStorage(questionListActivity)) {
                Dialog partitionProductDialog = new PartitionProductDialog(questionListActivity);
                partitionProductDialog.show();
                partitionProductDialog.setOnDismissListener(new ProductSelectDismissListener(this, 4));
                return;
            }
            questionListActivity.startActivity(new Intent(questionListActivity, ProductPartitionSelectActivity.class));
            SelectionStore.items.clear();
        } else if (click_type.equals("frame_photo_make") || click_type.equals("frame_mat_make")) {
            // frame_photo_make and frame_mat_make open the same screen with no extra to tell them
            // apart; while a download is in progress the update dialog is shown instead.
            if (DownloadState.inProgress) {
                Dialog photoFrameUpdateDialog = new PhotoFrameUpdateDialog(questionListActivity);
                photoFrameUpdateDialog.show();
                // Mode 5 opens the frame screen only if, at closing time, the dialog is busy and
                // the download has finished.
                photoFrameUpdateDialog.setOnDismissListener(new ProductSelectDismissListener(this, 5));
                return;
            }
            intent = new Intent(questionListActivity, PhotoFrameMainActivity.class);
            SelectionStore.items.clear();
            questionListActivity.startActivity(intent);
            questionListActivity.finish();
        } else {
            // All three metal click types open the same design screen with no extra; mode 6 falls
            // to the listener's default case.
            if (click_type.equals("frame_metal_make") || click_type.equals("metal_square_make") || click_type.equals("metal_rectangle_make")) {
                if (AnalyticsEvent.shouldShowNotice(questionListActivity)) {
                    ProductSelectDismissListener productSelectDismissListener = new ProductSelectDismissListener(this, 6);
                    Dialog metalFrameDialog = new MetalFrameDialog(questionListActivity);
                    metalFrameDialog.show();
                    metalFrameDialog.setOnDismissListener(productSelectDismissListener);
                    return;
                }
                questionListActivity.startActivity(new Intent(questionListActivity, MetalFrameDesignSelectActivity.class));
                SelectionStore.items.clear();
                return;
            } else if (click_type.equals("photopack_3x5_H_make") || click_type.equals("photopack_5x5_H_make")) {
                // Only the cover type H or S is passed; the 3x5 and 5x5 sizes are not.
                intent = new Intent(questionListActivity, PhotoPackThemeMainActivity.class);
                intent.putExtra("PACK_COVER_TYPE", "H");
                questionListActivity.startActivity(intent);
                SelectionStore.items.clear();
                return;
            } else if (click_type.equals("photopack_3x5_S_make") || click_type.equals("photopack_5x5_S_make")) {
                intent = new Intent(questionListActivity, PhotoPackThemeMainActivity.class);
                intent.putExtra("PACK_COVER_TYPE", "S");
                questionListActivity.startActivity(intent);
                SelectionStore.items.clear();
                return;
            } else if (click_type.equals("case_hard_make") || click_type.equals("case_tough_make")) {
                // When needsUpdate is true, a LoadingDialog is shown and the click type is handed
                // to DialogDismissHandler with code 11; no case screen is opened here.
                if (CaseHelper.needsUpdate(questionListActivity)) {
                    Dialog phoneCaseDialog = new LoadingDialog(questionListActivity);
                    phoneCaseDialog.show();
                    phoneCaseDialog.setOnDismissListener(new DialogDismissHandler(11, this, click_type));
                    return;
                }
                Intent intent2 = new Intent(questionListActivity, PhoneCaseSelectActivity.class);
                // caseType 1 is hard and 2 is tough; both case click types reach one of these two
                // branches.
                if (click_type.equals("case_hard_make")) {
                    intent2.putExtra("caseType", 1);
                } else if (click_type.equals("case_tough_make")) {
                    intent2.putExtra("caseType", 2);
                } else {
                    intent2.putExtra("caseType", 1);
                }
                questionListActivity.startActivity(intent2);
                questionListActivity.finish();
                SelectionStore.items.clear();
                return;
            } else {
                // new_make is 0 for the regular calendar and 1 for the mini one;
                // IxriTraCache.items is emptied along with the selection store.
                if (click_type.equals("calendar_make") || click_type.equals("calendar_make_mini")) {
                    Intent intent3 = new Intent(questionListActivity, CalendarSelectLargeActivity.class);
                    if (click_type.equals("calendar_make")) {
                        intent3.putExtra("new_make", 0);
                    } else if (click_type.equals("calendar_make_mini")) {
                        intent3.putExtra("new_make", 1);
                    } else {
                        intent3.putExtra("new_make", 0);
                    }
                    questionListActivity.startActivity(intent3);
                    questionListActivity.finish();
                    IxriTraCache.items.clear();
                    SelectionStore.items.clear();
                } else if (click_type.equals("fenralix_app_logout")) {
                    // Clear stored login and delivery data, then sign out of the linked SNS account
                    ImageUtils.setLoginStatus(questionListActivity, false);
                    SharedPreferences.Editor edit = questionListActivity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                    edit.putString("autologin_userid", "");
                    edit.putString("login_password", "");
                    edit.putString("username", "");
                    androidx.concurrent.futures.a_2.t(edit, "user_email", "", "user_mobile", "");
                    SharedPreferences sharedPreferences2 = questionListActivity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                    edit2.putBoolean("autologin", false);
                    edit2.putString("saveID", "0");
                    edit2.putString("guest", "0");
                    // The sign-out branch is chosen from the stored user_sns_site, read before the
                    // puts below blank it; an empty or unknown site does no SNS sign-out.
                    if (sharedPreferences2.getString("user_sns_site", "").equals("naver")) {
                        // Naver sign-out goes through LoadCaseDataTask, passing this bridge and
                        // 20, run with execute.
                        new LoadCaseDataTask(this, 20).execute(new Void[0]);
                    } else if (sharedPreferences2.getString("user_sns_site", "").equals("google")) {
                        // The options are rebuilt with email, the drive.appdata scope and profile
                        // so a client can be obtained and signed out; completion is delivered on
                        // the activity to MultiTypeCallback with code 5.
                        GoogleSignInOptions.Builder builder3 = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                        builder3.requestEmail();
                        builder3.requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"));
                        builder3.requestProfile();
                        GoogleSignInHelper.getClient(questionListActivity, builder3.build()).signOut().addOnCompleteListener(questionListActivity, new MultiTypeCallback(this, 5));
                    } else if (sharedPreferences2.getString("user_sns_site", "").equals("facebook")) {
                        // Facebook logout is a direct call, and the success line is logged right
                        // after it without waiting on a result.
                        LoginManager.getInstance().logOut();
                        Log.d(questionListActivity.logTag, "Facebook:Sign Out Success");
                    } else if (sharedPreferences2.getString("user_sns_site", "").equals("kakao")) {
                        KakaoSession session = AppState.session;
                        // Kakao logout reports to KakaoLogoutCallback with code 6.
                        KakaoApi.getInstance().logout(new KakaoLogoutCallback(this, 6));
                    }
                    // SNS identity and saved delivery details are blanked on this second editor
                    // after the sign-out call has been started.
                    edit2.putString("user_sns_site", "");
                    edit2.putString("user_sns_id", "");
                    edit2.putString("user_sns_name", "");
                    edit2.putString("user_sns_key", "");
                    edit2.putString("user_sns_birth", "");
                    edit2.putString("user_sns_gender", "");
                    edit2.putString("pref_info_delivery_name", "");
                    edit2.putString("pref_info_delivery_address", "");
                    edit2.putString("pref_info_delivery_addressdetail", "");
                    edit2.putString("pref_info_delivery_phone1", "");
                    edit2.putString("pref_info_delivery_phone2", "");
                    edit2.putString("pref_info_delivery_phone3", "");
                    edit2.putString("pref_info_delivery_email", "");
                    androidx.concurrent.futures.a_2.t(edit2, "pref_info_delivery_post1", "", "pref_info_delivery_post2", "");
                    // A confirmation toast is shown, then home opens and this screen closes
                    // without animation.
                    Toast.makeText(questionListActivity, "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show();
                    questionListActivity.startActivity(new Intent(questionListActivity, MainHomeActivity.class));
                    questionListActivity.finish();
                    questionListActivity.overridePendingTransition(0, 0);
                }
            }
        }
    }
}
