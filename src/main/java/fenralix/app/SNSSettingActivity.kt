/*
 * Drives a settings screen backed by the fenralix_photo preferences, showing which of four photo
 * services are linked, three on/off toggles, a store link and an auto-login or logout control.
 * refreshSettings copies stored values into the views and fields; it runs from onCreate and again
 * after any child activity returns RESULT_OK, which is how a finished login appears. onClick
 * either starts a service's login activity for a result or, when that service is already marked
 * linked, shows a dialog whose dismiss listener receives the service index. onResume rebuilds the
 * auto-login area every time the screen returns.
 */
package fenralix.app

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastManagerCompat
import app.content.PathConstants
import coupon.CouponLookup
import app.upload.MessageDialog2
import app.upload.PopupDialog
import app.upload.ProgressDialog
import listeners.AutoLoginClickListener
import app.callbacks.Navigator
import notifications.NotificationPermission
import fenralix.app.facebook.FacebookLoginActivity
import fenralix.app.google.GoogleSignInActivity
import fenralix.app.instagram.InstagramLoginActivity
import fenralix.app.kakao.NewKaKaoLoginActivity
import app.instagram.LoadPhotosTask

open class SNSSettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Account names read by refreshSettings from account_kakao, account_google, account_facebook
     * and account_instagram; an empty string means not linked and hides that service's label.
     */
    @JvmField
    var kakaoAccount: String? = null
    @JvmField
    var googleAccount: String? = null
    @JvmField
    var facebookAccount: String? = null
    @JvmField
    var instagramAccount: String? = null
    /**
     * Mirrors the pushNotificationFlag preference; set to false whenever systemPushAllowed is
     * false.
     */
    @JvmField
    var pushEnabled: Boolean = false
    /**
     * Result of NotificationPermission.isEnabled at the last refreshSettings; while it is false,
     * tapping the push toggle changes no setting and only shows a dialog.
     */
    @JvmField
    var systemPushAllowed: Boolean = false
    /**
     * Assigned in onCreate before any click listener is registered, so onClick can read it.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Assigned on every onResume, even when the auto-login area is hidden and the method returns
     * early.
     */
    lateinit var autoLoginIcon: ImageView

    companion object {
        /**
         * Passed to overridePendingTransition, where 0 means no animation for either activity.
         */
        const val NO_FLAG = 0

        @JvmStatic
        fun setCheckIcon(flag: Boolean, icon: ImageView) {
            // sns_check_on is the checked icon and sns_check_off the unchecked one; the toggles below
            // use the same pair.
            if (flag) icon.setImageResource(R.drawable.sns_check_on)
            else icon.setImageResource(R.drawable.sns_check_off)
        }
    }

    /**
     * Refreshes after any request code, so all four login results share this path; a cancelled or
     * failed login leaves the screen unchanged.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data1: Intent?) {
        super.onActivityResult(requestCode, resultCode, data1)
        if (resultCode != RESULT_OK) return
        refreshSettings()
    }

    final override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the finishing transition is replaced with no animation.
        overridePendingTransition(NO_FLAG, NO_FLAG)
    }

    override fun onClick(view: View) {
        var dialog: Dialog
        val id = view.id
        when {
            id == R.id.market_url -> {
                // The store id comes from pref_key_store_url and defaults to empty. The market
                // scheme is tried first; if no installed app handles it, ActivityNotFoundException
                // sends the user to the Play web page with the same id, and in both cases this
                // screen closes.
                val marketPackage = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
                        .getString("pref_key_store_url", "")
                try {
                    this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$marketPackage")))
                    this.finish()
                } catch (e: ActivityNotFoundException) {
                    this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$marketPackage")))
                    this.finish()
                }

            }
            id == R.id.ly_kakao_permit -> {
                // A true selphotofromkakao flag means the service is already linked, so a message
                // dialog is shown instead of the login and its dismiss listener receives index 0
                // (google 1, facebook 2, instagram 3 below); the return keeps the login from
                // starting.
                if (prefs.getBoolean("selphotofromkakao", false)) {
                    dialog = MessageDialog2(this, "카카오 스토리 연결을 해제합니다.")
                    dialog.show()
                    dialog.setOnDismissListener(SNSSettingDismissListener(this, 0))
                    return
                }
                // Request codes 21 to 24 map to kakao, google, facebook and instagram, but
                // onActivityResult does not inspect them.
                this.startActivityForResult(Intent(this, NewKaKaoLoginActivity::class.java), 21)
                overridePendingTransition(0, 0)
            }
            id == R.id.ly_google_permit -> {
                if (prefs.getBoolean("selphotofromgoogle", false)) {
                    dialog = MessageDialog2(this, "구글 드라이브 연결을 해제합니다.")
                    dialog.show()
                    dialog.setOnDismissListener(SNSSettingDismissListener(this, 1))
                    return
                }
                this.startActivityForResult(Intent(this, GoogleSignInActivity::class.java), 22)
                overridePendingTransition(0, 0)
            }
            id == R.id.ly_facebook_permit -> {
                if (prefs.getBoolean("selphotofromfacebook", false)) {
                    dialog = MessageDialog2(this, "페이스북 연결을 해제합니다.")
                    dialog.show()
                    dialog.setOnDismissListener(SNSSettingDismissListener(this, 2))
                    return
                }
                this.startActivityForResult(Intent(this, FacebookLoginActivity::class.java), 23)
                overridePendingTransition(0, 0)
            }
            id == R.id.ly_instagram_permit -> {
                if (prefs.getBoolean("selphotofrominstagram", false)) {
                    dialog = MessageDialog2(this, "인스타그램 연결을 해제합니다.")
                    dialog.show()
                    dialog.setOnDismissListener(SNSSettingDismissListener(this, 3))
                    return
                }
                this.startActivityForResult(Intent(this, InstagramLoginActivity::class.java), 24)
                overridePendingTransition(0, 0)
            }
            id == R.id.imageview_push_stat -> {
                val pushToggleIcon: ImageView = findViewById(R.id.imageview_push_stat)
                val pushPrefs = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
                val editor = pushPrefs.edit()
                // Without system notification permission, the preference is left as it is and only
                // a ProgressDialog is shown. Otherwise the stored flag is flipped and written with
                // commit, so it is on disk before the popup and task start, and the icon and
                // PopupDialog show the new value.
                if (!systemPushAllowed) {
                    dialog = ProgressDialog(this, 0)
                    dialog.show()
                } else if (pushEnabled) {
                    pushEnabled = false
                    editor.putBoolean("pushNotificationFlag", false)
                    editor.commit()
                    pushToggleIcon.setImageResource(R.drawable.sns_check_off)
                    dialog = PopupDialog(this, pushEnabled)
                    dialog.show()
                    LoadPhotosTask(27, this, false).execute()
                } else {
                    pushEnabled = true
                    editor.putBoolean("pushNotificationFlag", true)
                    editor.commit()
                    pushToggleIcon.setImageResource(R.drawable.sns_check_on)
                    dialog = PopupDialog(this, pushEnabled)
                    dialog.show()
                    LoadPhotosTask(27, this, false).execute()
                }
                // Sent after every tap, including when system permission blocked the change;
                // LocalBroadcastManager delivers it only to receivers inside this process.
                val intent2 = Intent("APP_MESSAGE_BROADCAST")
                intent2.putExtra("change_notifi_setting", true)
                LocalBroadcastManagerCompat.getInstance(this).sendBroadcast(intent2)
            }
            id == R.id.imageview_face_check -> {
                val faceCheckIcon: ImageView = findViewById(R.id.imageview_face_check)
                val facePrefs = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
                val faceEditor = facePrefs.edit()
                // A missing key counts as true, so the first tap on a fresh install turns face
                // check off; auto save below uses the same default.
                val mFaceCheck = facePrefs.getBoolean("photoprint_face_check", true)
                if (mFaceCheck) {
                    faceEditor.putBoolean("photoprint_face_check", false)
                    faceEditor.commit()
                    faceCheckIcon.setImageResource(R.drawable.sns_check_off)
                }
                else {
                    faceEditor.putBoolean("photoprint_face_check", true)
                    faceEditor.commit()
                    faceCheckIcon.setImageResource(R.drawable.sns_check_on)
                }
            }
            id == R.id.imageview_auto_save_check -> {
                val autoSaveIcon: ImageView = findViewById(R.id.imageview_auto_save_check)
                val autoPrefs = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
                val autoEditor = autoPrefs.edit()
                val mAutoSaveCheck = autoPrefs.getBoolean("edit_auto_save_check", true)
                if (mAutoSaveCheck) {
                    autoEditor.putBoolean("edit_auto_save_check", false)
                    autoEditor.commit()
                    autoSaveIcon.setImageResource(R.drawable.sns_check_off)
                }
                else {
                    autoEditor.putBoolean("edit_auto_save_check", true)
                    autoEditor.commit()
                    autoSaveIcon.setImageResource(R.drawable.sns_check_on)
                }
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below and before refreshSettings
        // fills it.
        setContentView(R.layout.activity_pref)
        prefs = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
        intent.getBooleanExtra("FROM_SELECT", false)
        // Back and, in onResume, logout share SNSSettingClickListener and are told apart by the
        // second argument, 0 or 1.
        findViewById<View>(R.id.ly_back).setOnClickListener(SNSSettingClickListener(this, 0))
        findViewById<View>(R.id.ly_kakao_permit).setOnClickListener(this)
        findViewById<View>(R.id.ly_google_permit).setOnClickListener(this)
        findViewById<View>(R.id.ly_facebook_permit).setOnClickListener(this)
        findViewById<View>(R.id.ly_instagram_permit).setOnClickListener(this)
        findViewById<View>(R.id.imageview_push_stat).setOnClickListener(this)
        findViewById<View>(R.id.imageview_face_check).setOnClickListener(this)
        findViewById<View>(R.id.imageview_auto_save_check).setOnClickListener(this)
        findViewById<View>(R.id.market_url).setOnClickListener(this)
        refreshSettings()
    }

    final override fun onResume() {
        super.onResume()
        val context = applicationContext
        val logoutBtn = findViewById<Button>(R.id.button_bottombar_logout)
        autoLoginIcon = findViewById(R.id.image_autoLogin)
        val loginLabel: TextView = findViewById(R.id.txt_login)
        val autLoginLayout: View = findViewById(R.id.autoLoginLayout)
        val p = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
        val autoLoginId = p.getString("autologin_userid", "")
        // Null and empty strings both count as no id; only when both the auto-login id and the SNS
        // id are missing is the whole area hidden and the rest of onResume skipped.
        val autoNull = autoLoginId == null || autoLoginId.isEmpty()
        val snsId = p.getString("user_sns_id", "")
        val snsNull = snsId == null || snsId.isEmpty()

        if (autoNull && snsNull) {
            autLoginLayout.visibility = View.GONE
            return
        } else {
            autLoginLayout.visibility = View.VISIBLE
        }

        val loginFlag = Navigator.hasFingerprint(applicationContext)
        val loginFlag2 = Navigator.hasBiometric(applicationContext)
        // The label changes only when exactly one of fingerprint and biometric is reported; with
        // both or neither, it keeps its current text.
        when {
            loginFlag && !loginFlag2 -> loginLabel.text = "지문 인증 로그인"
            !loginFlag && loginFlag2 -> loginLabel.text = "생체 인증 로그인"
        }
        // These two checks are not exclusive. If both pass, the logout block runs last, so the
        // icon ends hidden and the logout button visible; if neither passes, both views keep their
        // earlier visibility.
        if (Navigator.isAutoLoginAvailable(context)) {
            autoLoginIcon.visibility = View.VISIBLE
            logoutBtn.visibility = View.GONE
            setCheckIcon(CouponLookup.isAutoLoginOn(context), autoLoginIcon)
            // A new listener is set on each resume, replacing the previous one.
            autoLoginIcon.setOnClickListener(AutoLoginClickListener(1, this, context))
        }
        if (Navigator.isLogoutAvailable(applicationContext)) {
            autoLoginIcon.visibility = View.GONE
            logoutBtn.visibility = View.VISIBLE
            logoutBtn.setOnClickListener(SNSSettingClickListener(this, 1))
        }
    }

    /**
     * Rereads every value from preferences on each call, so it can run any number of times. The
     * kakao and instagram labels get a suffix after the name, while google and facebook show the
     * raw name.
     */
    fun refreshSettings() {
        val pushToggleIcon: ImageView = findViewById(R.id.imageview_push_stat)
        val faceCheckIcon: ImageView = findViewById(R.id.imageview_face_check)
        val autoSaveIcon: ImageView = findViewById(R.id.imageview_auto_save_check)
        val p1 = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
        val editor = p1.edit()
        val marketUrl: TextView = findViewById(R.id.market_url)
        marketUrl.text = PathConstants.marketUrl
        kakaoAccount = p1.getString("account_kakao", "")
        if (kakaoAccount == "") {
            findViewById<View>(R.id.txt_permit_kakao).visibility = View.GONE
        } else {
            findViewById<View>(R.id.txt_permit_kakao).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_permit_kakao).text = "$kakaoAccount 님"
        }
        googleAccount = p1.getString("account_google", "")
        if (googleAccount == "") {
            findViewById<View>(R.id.txt_permit_google).visibility = View.GONE
        } else {
            findViewById<View>(R.id.txt_permit_google).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_permit_google).text = googleAccount
        }
        facebookAccount = p1.getString("account_facebook", "")
        if (facebookAccount == "") {
            findViewById<View>(R.id.txt_permit_facebook).visibility = View.GONE
        } else {
            findViewById<View>(R.id.txt_permit_facebook).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_permit_facebook).text = facebookAccount
        }
        instagramAccount = p1.getString("account_instagram", "")
        if (instagramAccount == "") {
            findViewById<View>(R.id.txt_permit_instagram).visibility = View.GONE
        } else {
            findViewById<View>(R.id.txt_permit_instagram).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_permit_instagram).text = "$instagramAccount 님"
        }
        systemPushAllowed = NotificationPermission(this).isEnabled()
        // When system notifications are off, the stored flag is overwritten with false and
        // committed, so after the user allows notifications again the toggle starts off until
        // tapped.
        if (!systemPushAllowed) {
            pushToggleIcon.setImageResource(R.drawable.sns_check_off)
            systemPushAllowed = false
            pushEnabled = false
            editor.putBoolean("pushNotificationFlag", false)
            editor.commit()
        } else {
            systemPushAllowed = true
            // Push defaults to off when unset, while face check and auto save below default to on.
            pushEnabled = p1.getBoolean("pushNotificationFlag", false)
            if (pushEnabled) pushToggleIcon.setImageResource(R.drawable.sns_check_on)
            else pushToggleIcon.setImageResource(R.drawable.sns_check_off)
        }
        if (p1.getBoolean("photoprint_face_check", true)) faceCheckIcon.setImageResource(
            R.drawable.sns_check_on
        ) else faceCheckIcon.setImageResource(R.drawable.sns_check_off)
        if (p1.getBoolean("edit_auto_save_check", true)) autoSaveIcon.setImageResource(
            R.drawable.sns_check_on
        ) else autoSaveIcon.setImageResource(R.drawable.sns_check_off)
    }
}
