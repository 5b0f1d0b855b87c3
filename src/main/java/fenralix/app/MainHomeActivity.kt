/*
 * Runs the home screen: a JavaScript-enabled web view that shows menu pages and server URLs, with
 * a search bar, a side drawer menu and a bottom navigation bar around it. Launch and new intents
 * go through handleIntent, which picks one action and posts it to the main looper through
 * loadMenuPage or loadWebPage. Login state lives in the "fenralix_photo" preferences; each
 * onResume reads it to switch the drawer between guest and member views, and the logout paths
 * clear it and sign out the social provider. onActivityResult sets pendingRefresh and deeplinkData
 * so the next onResume keeps the page it just loaded.
 */
package fenralix.app

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.base.TTBaseEvent
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject
import fenralix.app.photoprint.PhotoPrintBaseActivity
import fenralix.app.utils.BaseWebView
import app.model.Order
import app.ixritra.db.CartStore
import app.ixritra.db.PhotoDbHelper
import app.upload.UploadDialog
import app.upload.PopupDialog
import app.upload.MessageDialog
import app.upload.ConfirmDialog
import app.upload.CartClickListener
import app.upload.DispatchingWebViewClient
import dialog.StyledDialog
import ui.MessageDialog as BiometricLoginDialog
import app.download.ItemAdapter
import list.PageLoader
import app.dialog.DismissActionListener
import app.content.ImageUtils
import app.content.PathConstants
import app.content.BookUtils
import app.callbacks.Navigator
import com.facebook.login.LoginManager as FacebookSession
import toast.ToastMaker
import holder.CartHolder
import kakao.KakaoApi
import auth.GoogleSignInHelper
import com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder as GoogleSignInBuilder
import web.DismissListener
import web.ActivityHolder
import click.ItemClickHandler
import task.EventObserver
import ui.UiTask
import notice.NoticeDialog
import runnable.DelayedRunnable
import badge.BadgeSetter
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastManagerCompat

class MainHomeActivity : PhotoPrintBaseActivity(), View.OnClickListener, View.OnTouchListener {
    lateinit var bottomContainer: View
    lateinit var backButton: ImageView
    lateinit var titleText: TextView
    lateinit var menuButton: ImageView
    lateinit var searchGroup: Group
    lateinit var searchIcon: ImageView
    lateinit var badgeText: TextView
    lateinit var searchInput: EditText
    lateinit var suggestionList: RecyclerView
    lateinit var homeLogo: ImageView
    lateinit var contentLayout: LinearLayout
    lateinit var drawerMenu: LinearLayout
    lateinit var searchHistoryLayout: LinearLayout
    lateinit var webView: BaseWebView
    /**
     * Set by the web chrome client when a page opens a file chooser. onActivityResult with request
     * code 4 answers it once with the picked URIs, an empty array or null, then sets it back to
     * null.
     */
    @JvmField var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Created in onCreate before any back press can reach it; onBackPressed sends it a message one
     * second after setting exitPending.
     */
    lateinit var exitHandler: MainHomeHandler
    lateinit var drawerLayout: DrawerLayout
    /**
     * fromCart, isServerProduct and isHtml5 are copied from the intent in handleIntent.
     * uploadIxriTra reads all three to choose between opening the cart and starting an upload.
     */
    @JvmField var fromCart = false
    @JvmField var isServerProduct = false
    @JvmField var isHtml5 = false
    /**
     * Index of the photo book item named by the intent; the default of 0 makes uploadIxriTra go
     * straight to the cart.
     */
    @JvmField var ixriTraIdx: Long = 0
    /**
     * Opened in onCreate and closed in onDestroy. It holds the SEARCH_HISTORY table and the
     * unread-message count behind the search badge.
     */
    lateinit var localDb: CartStore
    lateinit var searchAdapter: ItemAdapter
    lateinit var appMessageReceiver: MainHomeReceiver
    lateinit var prefs: SharedPreferences
    /**
     * One editor kept for the activity's lifetime. logoutUser and signOutAndLogin queue values on
     * it, and each of their commits also writes anything else still queued on it.
     */
    lateinit var prefsEditor: SharedPreferences.Editor
    @JvmField var cartButton: View? = null
    @JvmField var historyItems: MutableList<Any?> = ArrayList()
    /**
     * The last deeplink or click-data string. While it is non-empty, the next onResume for a
     * signed-out visitor empties it instead of loading a page.
     */
    @JvmField var deeplinkData: String? = ""
    /**
     * The last count given to updateBadgeCount; onStop applies it to the launcher badge again.
     */
    @JvmField var badgeCount = 0
    lateinit var loadingView: View
    lateinit var guestLayout: LinearLayout
    lateinit var memberLayout: LinearLayout
    lateinit var bottomNav: BottomNavigationView
    lateinit var cartMenuItem: MenuItem
    lateinit var loadingDialog: PopupDialog
    /**
     * Set on the first back press on an editor page, when the confirm dialog is shown. While it
     * stays true, back steps through the web history instead of showing the dialog again.
     */
    @JvmField var exitPending = false
    /**
     * Set when a returned result has MENU 15 or 16, just before the login data is cleared.
     */
    @JvmField var logoutPending = false
    @JvmField var scrollOffset = 0f
    /**
     * performSearch clears this on every call, including calls with an empty search box.
     */
    @JvmField var homeVisible = true
    /**
     * The object pages reach as window.javascriptAccessor. Deeplinks and returned login results
     * also replay click data through it.
     */
    val jsBridge = WebViewBridge(this)
    /**
     * Bottom navigation item that carries the cart count badge and is checked again when returning
     * from the cart.
     */
    @JvmField var cartMenuId = R.id.bn_main_go_to_main
    /**
     * When true, the next onResume checks cartMenuId's item and resets the flag; openCart and
     * logoutUser set it to false.
     */
    @JvmField var returnToCart = false
    /**
     * Set by onActivityResult whenever it has loaded or kept a page. The next onResume for a
     * visitor who is neither a member nor a guest clears it instead of loading menu page 1 over
     * that page.
     */
    @JvmField var pendingRefresh = false
    @JvmField var hasLaunched = false
    /**
     * Registered for "ACTION_EDIT_FROM_CART" in onCreate and unregistered in onDestroy.
     */
    val editCartReceiver = MainHomeReceiver(this, 0)
    /**
     * Global layout listener added to contentLayout's tree observer in onCreate; onDestroy removes
     * it while that observer is still alive.
     */
    val layoutListener = KeyboardVisibilityListener(this, 1)

    /**
     * Builds the screen in a fixed order: views and listeners, then preferences and the local
     * database, then web view settings, and only then handleIntent. The order matters because the
     * intent branches write into searchInput and post web page loads. Receivers, the layout
     * listener and the database are acquired here and released in onDestroy.
     */
    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled", "NonConstantResourceId")
    override fun onCreate(paramBundle: Bundle?) {
        super.onCreate(paramBundle)
        setContentView(R.layout.activity_main_home)
        // Marks the home screen as shown in the application object; onDestroy sets the flag back
        // to false.
        MainApplication.getInstance().mainVisible = true
        backButton = findViewById(R.id.back_btn)
        titleText = findViewById(R.id.title_txt)
        menuButton = findViewById(R.id.menu_btn)
        searchGroup = findViewById(R.id.search_group)
        searchIcon = findViewById(R.id.search_icon)
        backButton.setOnClickListener(PhotoClickListener(this, 0))
        menuButton.setOnClickListener(PhotoClickListener(this, 1))
        bottomNav = findViewById(R.id.bottomNavigationView)
        bottomNav.setOnItemSelectedListener(MainHomeCallback(this))
        cartMenuItem = bottomNav.menu.findItem(R.id.bn_main_go_to_main)
        bottomContainer = findViewById(R.id.bottom_container)
        loadingDialog = PopupDialog(this)
        // Every preference this class reads or writes lives in this one private file. Other
        // methods open it again by name, which returns the same file.
        prefs = getSharedPreferences("fenralix_photo", MODE_PRIVATE)
        prefsEditor = prefs.edit()
        localDb = CartStore(this)
        // Must be open before showBadgeCount further down reads the unread count from it.
        localDb.openDatabase()
        if (PathConstants.rootPath != Environment.getExternalStorageDirectory().absolutePath) { // the app's folder is known: make its folders
            PathConstants.initPaths(this)
            PathConstants.initStorage(this)
            // If the root path still equals the external storage root after initialization, the
            // app folder could not be set up, so an error dialog reports the path.
            if (PathConstants.rootPath == Environment.getExternalStorageDirectory().absolutePath) {
                showMessageDialog(PathConstants.rootPath + "루트 경로를 찾을수 업습니다.")
            }
        }
        // For a launch from an event link, the event page opens in its own WebViewActivity with
        // request code 1 and no transition animation. The rest of this method still runs
        // underneath it.
        if (intent.getBooleanExtra("FROM_EVENT_WEB", false)) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("TITLE", "이벤트")
            intent.putExtra("URL", getIntent().getStringExtra("URL"))
            intent.putExtra("ISROOT", true)
            startActivityForResult(intent, 1)
            overridePendingTransition(0, 0)
        }
        EventObserver.post(PhotoRemoveListener(this, 0))
        drawerMenu = findViewById(R.id.drawer_menu)
        drawerMenu.visibility = View.VISIBLE
        contentLayout = findViewById(R.id.main_content)
        findViewById<LinearLayout>(R.id.notice_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.order_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.event_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.question_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.set_sns_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.friend_recommend_layout).setOnClickListener(this)
        cartButton = findViewById<View>(R.id.cart_layout)
        cartButton!!.setOnClickListener(this)
        findViewById<View>(R.id.taxbill_layout).setOnClickListener(this)
        findViewById<View>(R.id.many_order_layout).setOnClickListener(this)
        drawerLayout = findViewById(R.id.drawerLayout)
        // Swiping cannot open the drawer. Only handleAction(17) opens it, and back, touches and
        // menu actions close it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val btnLayout1 = findViewById<LinearLayout>(R.id.group_btn1)
        findViewById<View>(R.id.group_btn1).setOnClickListener(this)
        val btnLayout2 = findViewById<LinearLayout>(R.id.group_btn2)
        findViewById<View>(R.id.group_btn2).setOnClickListener(this)
        val btnLayout3 = findViewById<LinearLayout>(R.id.group_btn3)
        findViewById<View>(R.id.group_btn3).setOnClickListener(this)
        guestLayout = findViewById(R.id.guest_layout)
        memberLayout = findViewById(R.id.member_layout)
        val btnLayout4 = findViewById<LinearLayout>(R.id.group_btn4)
        findViewById<View>(R.id.group_btn4).setOnClickListener(this)
        val btnLayout5 = findViewById<LinearLayout>(R.id.group_btn5)
        findViewById<View>(R.id.group_btn5).setOnClickListener(this)
        loadingView = findViewById(R.id.layout_loading)
        findViewById<ImageView>(R.id.search_close_btn).setOnClickListener(this)
        bottomNav = findViewById(R.id.bottomNavigationView)
        badgeText = findViewById(R.id.badge_count)
        // Reads the unread-message count from the database opened above and shows it, which also
        // sets the launcher badge.
        showBadgeCount(localDb.countUnreadMessages())
        searchInput = findViewById(R.id.search_txt)
        searchHistoryLayout = findViewById(R.id.search_history_layout)
        findViewById<TextView>(R.id.search_clear_txt).setOnClickListener(this)
        drawerLayout.setOnDragListener(NoOpDragListener())
        homeLogo = findViewById(R.id.home_logo)
        homeLogo.setOnClickListener(this)
        suggestionList = findViewById(R.id.search_list)
        // The hint comes from "ads_banner". When the box is submitted empty, performSearch loads
        // the page stored under "ads_url" instead.
        searchInput.setHint(prefs.getString("ads_banner", ""))
        searchInput.setOnTouchListener(ViewTouchHandler(this, 0))
        searchInput.setOnEditorActionListener(MainHomeEditorActionListener(this))
        searchInput.setOnFocusChangeListener(HintFocusListener(this, 0))
        searchAdapter = ItemAdapter(ItemClickHandler(this, 3))
        suggestionList.setLayoutManager(LinearLayoutManager(this))
        suggestionList.setAdapter(searchAdapter)
        findViewById<View>(R.id.search_icon).setOnClickListener(this)
        webView = findViewById(R.id.main_webview)
        // JavaScript must be on, because pages call back into the app through jsBridge, registered
        // below.
        webView.getSettings().setJavaScriptEnabled(true)
        webView.getSettings().setDefaultTextEncodingName("utf-8")
        webView.getSettings().setTextZoom(100)
        webView.getSettings().setPluginState(WebSettings.PluginState.ON)
        webView.getSettings().setLoadsImagesAutomatically(true)
        // File access is allowed only up to Android 10 (API 29) and is off on newer versions.
        webView.getSettings()
            .setAllowFileAccess(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        webView.getSettings().setSupportMultipleWindows(true)
        // Exposes jsBridge to every page loaded in this web view under the name
        // "javascriptAccessor".
        webView.addJavascriptInterface(this.jsBridge, "javascriptAccessor")
        webView.setWebViewClient(DispatchingWebViewClient(this, 8))
        webView.getSettings().setSaveFormData(false)
        webView.getSettings().setDomStorageEnabled(true)
        webView.getSettings().setGeolocationEnabled(true)
        // Pages loaded from file URLs cannot read other files or content from other origins.
        webView.getSettings().setAllowFileAccessFromFileURLs(false)
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false)
        webView.setBackgroundColor(PathConstants.webBackgroundColor)
        webView.setWebChromeClient(ActivityHolder(this, 1))
        webView.setVerticalScrollBarEnabled(false)
        webView.setHorizontalScrollBarEnabled(false)
        webView.setVerticalScrollbarOverlay(false)
        webView.setHorizontalScrollbarOverlay(false)
        webView.setOnTouchListener(ViewTouchHandler(this, 1))
        EventObserver.post(PhotoRemoveListener(this, 1))
        // Runs only now that the views, the web view and the database exist, because its branches
        // fill the search box and post page loads.
        handleIntent(intent)
        // Repeats the search-term check from handleIntent. The extra is used only if it has a
        // non-whitespace code point: "   " is ignored, while " a" fills the box and searches.
        // Stepping by Character.charCount keeps surrogate pairs whole.
        run {
            val bundle = getIntent().extras
            if (bundle != null && bundle.containsKey("")) {
                val text = getIntent().getStringExtra("")
                GoogleSignInHelper.debug("keySearch: $text")
                if (text != null) {
                    var i = 0
                    while (i < text.length) {
                        val cp: Int = text.codePointAt(i)
                        if (!Character.isWhitespace(cp)) {
                            searchInput.setText(text)
                            performSearch()
                            break
                        }
                        i += Character.charCount(cp)
                    }
                }
            }
        }
        // Must exist before onBackPressed can send to it.
        exitHandler = MainHomeHandler(this, 2)
        // A messaging token is requested only while none is stored under "gcm_reg_id";
        // FirebaseTokenListener receives the result.
        if (getSharedPreferences(
                "fenralix_photo",
                MODE_PRIVATE
            ).getString("gcm_reg_id", "").equals("")
        ) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(
                FirebaseTokenListener(
                    this,
                    1
                )
            )
        }
        // Local broadcasts stay inside this process. Both receivers registered here are
        // unregistered in onDestroy.
        appMessageReceiver = MainHomeReceiver(this, 1)
        LocalBroadcastManagerCompat.getInstance(this).registerReceiver(
            this.appMessageReceiver,
            IntentFilter("APP_MESSAGE_BROADCAST")
        )
        val broadcastManager = LocalBroadcastManagerCompat.getInstance(this)
        val filter = IntentFilter("ACTION_EDIT_FROM_CART")
        broadcastManager.registerReceiver(editCartReceiver, filter)
        // Starts a background task with an empty vararg array.
        MainHomeTask(this, 6).execute(*arrayOf<Void>())
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener)
        val sharedPreferences = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
        // "go_activity" set to "event" or "menu" schedules that screen half a second later through
        // a handler, after setup has finished. Any other non-empty value does nothing.
        if (!sharedPreferences.getString("go_activity", "").isNullOrEmpty()) {
            if (sharedPreferences.getString("go_activity", "").equals("event")) {
                MainHomeHandler(this, 0).sendEmptyMessageDelayed(0, 500)
            } else if (sharedPreferences.getString("go_activity", "").equals("menu")) {
                MainHomeHandler(this, 1).sendEmptyMessageDelayed(0, 500)
            }
        }
        // Push-notification intents are handled last, so the notice dialog opens over whatever
        // handleIntent started.
        handleFcmIntent(getIntent())
    }

    /**
     * An instance that is already running sends the new intent down the same path as onCreate,
     * without rebuilding the views.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent!!)
        handleFcmIntent(intent)
    }

    /**
     * Shows the notice dialog only for an intent whose "open_fcm_message" extra is true; null and
     * other intents are ignored.
     */
    fun handleFcmIntent(intent: Intent?) {
        if (intent != null && intent.getBooleanExtra("open_fcm_message", false)) {
            val alDialog = NoticeDialog(
                this,
                SignOutResultHandler(this, 4)
            )
            alDialog.setOnDismissListener(DialogDismissListener(this, 1))
            alDialog.show()
        }
    }

    /**
     * Hides the keyboard before hiding the history panel, so the keyboard does not stay over an
     * empty area.
     */
    fun hideSearchHistory() {
        BookUtils.hideKeyboard(searchHistoryLayout)
        searchHistoryLayout.visibility = View.GONE
    }

    /**
     * Picks one action from the intent; the first match wins. The order is: a non-blank search
     * term; a pending my-page request on the application; a non-empty "DeeplinkData"; a non-empty
     * "LoadingUrl"; and otherwise the menu page in "Where", default 1. Example: an intent with
     * LoadingUrl "x.asp" and Where 3 loads x.asp and never menu page 3.
     */
    fun handleIntent(intent: Intent) {
        val startPage = intent.getIntExtra("Where", 1)
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("")) {
            val text = intent.getStringExtra("")
            GoogleSignInHelper.debug("keySearch: $text")
            if (text != null) {
                var i = 0
                while (i < text.length) {
                    val cp: Int = text.codePointAt(i)
                    if (!Character.isWhitespace(cp)) {
                        searchInput.setText(text)
                        // Moves the cursor to the end of the inserted term.
                        searchInput.setSelection(searchInput.getText().length)
                        performSearch()
                        return
                    }
                    i += Character.charCount(cp)
                }
            }
        }
        if (MainApplication.getInstance().initialized) {
            // The flag is cleared here, so onResume does not load the my-page URL a second time.
            MainApplication.getInstance().initialized = false
            showMyPageUi()
            loadWebPage("https://app.printservice.example/login/new/mypage.v2.asp")
            return
        }
        val deeplink = intent.getStringExtra("DeeplinkData")
        // Stored even when null or empty, so onResume checks the current intent and not an older
        // one.
        deeplinkData = deeplink
        if (deeplink != null && !deeplink.isEmpty()) {
            handleDeeplink(deeplink)
            return
        }
        val loadUrl = intent.getStringExtra("LoadingUrl")
        // Only intents that reach the URL or menu branch update these upload flags. Search and
        // deeplink intents leave the previous values.
        ixriTraIdx = intent.getLongExtra("ixriTraIdx", 0)
        fromCart = intent.getBooleanExtra("fromcart", false)
        isServerProduct = intent.getBooleanExtra("isServerProduct", false)
        isHtml5 = intent.getBooleanExtra("isHTML5", false)
        // A URL given by the caller loads directly and hides the loading overlay.
        if (loadUrl != null && loadUrl != "") {
            loadingView.visibility = View.GONE
            loadWebPage(loadUrl)
            return
        }
        loadMenuPage(startPage)
    }

    /**
     * Parses the deeplink as JSON with "mode" and "directLink"; optString gives "" for a missing
     * key. main and html_editor load in this web view; event opens WebViewActivity. cart, payment,
     * order_list and order_detail open their screen when logged in. Otherwise LoginActivity opens
     * with request code 2 and a "ClickData" value naming the target, which onActivityResult
     * replays. Malformed JSON is rethrown as RuntimeException.
     */
    fun handleDeeplink(deeplink: String) {
        Log.d("DEEP_LINK", "handleDeeplink:\n$deeplink")
        try {
            val json = JSONObject(deeplink)
            val mode = json.optString("mode")
            val directLink = json.optString("directLink")
            when (mode) {
                "main" -> {
                    var linkCondition = false
                    // login_id is added only when missing, always with "&". For example,
                    // "a.asp?x=1" becomes "a.asp?x=1&login_id=" followed by the saved user id,
                    // which may be empty.
                    if (!directLink.contains("login_id")) {
                        linkCondition = true
                    }
                    var fullDirectLink = if (linkCondition) {
                        val sb = StringBuilder()
                        sb.append(directLink).append("&login_id=")
                        sb.append(prefs.getString("autologin_userid", ""))
                        sb.toString()
                    } else {
                        directLink
                    }
                    ImageUtils.prepareWebSession(getApplication())
                    loadWebPage("https://app.printservice.example/$fullDirectLink")
                    return
                }

                "html_editor" -> {
                    ImageUtils.prepareWebSession(getApplication())
                    loadWebPage("https://app.printservice.example/$directLink")
                    return
                }

                "event" -> {
                    ImageUtils.prepareWebSession(getBaseContext())
                    var fullDirectLink = "https://app.printservice.example/$directLink"
                    // For event links without login_id, the separator depends on "?": "ev.asp"
                    // gets "?login_id=u" and "ev.asp?n=2" gets "&login_id=u". sns_site, sns_id and
                    // sns_key are then added from preferences, each possibly empty. Links that
                    // already have login_id are used unchanged.
                    if (!directLink.contains("login_id")) {
                        var linkCondition2 = false
                        if (!directLink.contains("?")) {
                            linkCondition2 = true
                        }
                        fullDirectLink = if (linkCondition2) {
                            val sb = StringBuilder()
                            sb.append(fullDirectLink).append("?login_id=")
                            sb.append(prefs.getString("autologin_userid", ""))
                            sb.toString()
                        } else {
                            val sb = StringBuilder()
                            sb.append(fullDirectLink).append("&login_id=")
                            sb.append(prefs.getString("autologin_userid", ""))
                            sb.toString()
                        }
                        val sb2 = StringBuilder()
                        sb2.append(fullDirectLink).append("&sns_site=")
                        sb2.append(prefs.getString("user_sns_site", ""))
                        fullDirectLink = sb2.toString()
                        val sb3 = StringBuilder()
                        sb3.append(fullDirectLink).append("&sns_id=")
                        sb3.append(prefs.getString("user_sns_id", ""))
                        fullDirectLink = sb3.toString()
                        val sb4 = StringBuilder()
                        sb4.append(fullDirectLink).append("&sns_key=")
                        sb4.append(prefs.getString("user_sns_key", ""))
                        fullDirectLink = sb4.toString()
                    }
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("TITLE", "이벤트")
                    intent.putExtra("URL", fullDirectLink)
                    intent.putExtra("ISROOT", true)
                    // Request code 1 makes onActivityResult set pendingRefresh when the event
                    // screen returns.
                    startActivityForResult(intent, 1)
                }

                "cart" -> if (ImageUtils.isLoggedIn(getApplication())) {
                    startActivity(Intent(this, CartActivity::class.java))
                } else {
                    val intent2 = Intent(applicationContext, LoginActivity::class.java)
                    intent2.putExtra("ClickData", "Cart")
                    intent2.putExtra("reqresult", true)
                    // Request code 2 sends the login result to onActivityResult, which hands the
                    // "Cart" click data to jsBridge.
                    startActivityForResult(intent2, 2)
                }

                "payment" -> if (ImageUtils.isLoggedIn(getApplication())) {
                    val intent3 = Intent(this, PaymentActivity::class.java)
                    ImageUtils.prepareWebSession(getApplication())
                    intent3.putExtra("loadUrl", "https://app.printservice.example/$directLink")
                    startActivity(intent3)
                } else {
                    val intent4 = Intent(applicationContext, LoginActivity::class.java)
                    ImageUtils.prepareWebSession(getApplication())
                    // The click data is "Payment" with the full page URL attached directly, with
                    // no separator.
                    intent4.putExtra("ClickData", "Paymenthttps://app.printservice.example/$directLink")
                    intent4.putExtra("reqresult", true)
                    startActivityForResult(intent4, 2)
                }

                "order_list" -> if (ImageUtils.isLoggedIn(getApplication())) {
                    startActivity(Intent(this, OrderListActivity::class.java))
                } else {
                    val intent5 = Intent(applicationContext, LoginActivity::class.java)
                    intent5.putExtra("ClickData", "OrderList")
                    intent5.putExtra("reqresult", true)
                    startActivityForResult(intent5, 2)
                }

                "order_detail" -> if (ImageUtils.isLoggedIn(getApplication())) {
                    val intent6 = Intent(this, OrderDetailActivity::class.java)
                    intent6.putExtra("order_no", directLink)
                    startActivity(intent6)
                } else {
                    val intent7 = Intent(applicationContext, LoginActivity::class.java)
                    val sb5 = StringBuilder()
                    // Builds "OrderDetail" followed by the order number, for example
                    // "OrderDetail123".
                    sb5.append("OrderDetail").append(directLink)
                    intent7.putExtra("ClickData", sb5.toString())
                    intent7.putExtra("reqresult", true)
                    startActivityForResult(intent7, 2)
                }

                else -> {
                    // Any other mode, including an empty one, loads menu page 1 and lets the page
                    // script act on the mode through jsBridge.
                    loadMenuPage(1)
                    jsBridge.getClickData(mode)
                }
            }
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }

    fun getDataFromDeeplink(deeplink: String): String {
        Log.d("DEEP_LINK", "getDataFromDeeplink:\n$deeplink")
        val result = HashMap<String, String>()
        for (item in deeplink.replace("publogphoto://exec/", "").split("\\^\\*\\^".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()) {
            if (item.contains("directLink")) {
                result["directLink"] = item.replace("directLink=", "")
                Log.d("DEEP_LINK", "getDataFromDeeplink -- text:\n$item")
            } else if (item.contains("mode")) {
                result["mode"] = item.replace("mode=", "")
            } else {
                val tokens = item.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Trailing empty tokens are dropped, so "flag=" becomes ["flag"] and maps to "".
                // "a=b=c" keeps only "b", because only the second token is used.
                if (tokens.size == 1) {
                    result[tokens[0]] = ""
                } else {
                    result[tokens[0]] = tokens[1]
                    if (tokens[0].equals("userId")) {
                        val auto = getSharedPreferences("fenralix_photo", MODE_PRIVATE).edit()
                        auto.putString("autologin_userid", tokens[1])
                        auto.apply()
                    }
                }
            }
        }
        // Gson writes the HashMap as a flat JSON object of strings; key order is not fixed.
        val gson = Gson()
        return gson.toJson(result)
    }

    /**
     * Posts the page load to the main looper with zero delay, so it runs after the current
     * callback returns rather than inside it. That lets onCreate, onResume and onActivityResult
     * call it before their own work is done. Page 1 is the default page everywhere in this class.
     */
    fun loadMenuPage(menuId: Int) {
        GoogleSignInHelper.debug("loadUrl: $menuId")
        Handler(mainLooper).postDelayed(PageLoader(this, menuId, 8), 0)
    }

    /**
     * Posts the URL load the same way as loadMenuPage, so it runs after the current callback has
     * finished.
     */
    fun loadWebPage(url: String) {
        GoogleSignInHelper.debug("loadWebUrl: $url")
        Handler(mainLooper).postDelayed(DelayedRunnable(28, this, url), 0)
    }

    /**
     * Handles results by request code: 4 is the file chooser, 33 reloads menu page 1, and 1 and 2
     * come from the web and login screens. For 1 and 2 with RESULT_OK and data, the method can
     * open bulk order, log out for MENU 15 or 16, replay ClickData, or load the MENU page. Other
     * OK results load their MENU page. pendingRefresh tells the onResume that follows to keep that
     * page.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4) {
            // file chooser result for the web view
            if (data != null) {
                var values: Array<Uri?>?
                try {
                    // A multi-select result arrives in clipData and a single pick in dataString. A
                    // cancel, or no waiting callback, gives an empty array.
                    if (filePathCallback != null && resultCode == RESULT_OK) {
                        val strData = data.dataString
                        val clipData = data.clipData
                        if (clipData == null) {
                            values = if (strData != null) arrayOf<Uri?>(
                                Uri.parse(strData)
                            ) else null
                        } else {
                            // URIs are copied by index. If reading fails partway, the slots not
                            // yet filled stay null and are still delivered.
                            val clipUris = arrayOfNulls<Uri>(clipData.itemCount)
                            values = clipUris
                            try {
                                for (i in 0 until clipData.itemCount) {
                                    clipUris[i] = clipData.getItemAt(i).uri
                                }
                            } catch (e: Exception) {
                                Log.e(tag, "handleUploadMessages: " + e.message)
                            }
                        }
                    } else {
                        values = arrayOfNulls<Uri>(0)
                    }
                } catch (e: Exception) {
                    values = null
                    Log.e(tag, "handleUploadMessages: " + e.message)
                }
                // The callback is answered and cleared, so the next chooser starts with a new
                // callback.
                if (filePathCallback != null) {
                    @Suppress("UNCHECKED_CAST")
                    filePathCallback!!.onReceiveValue(values as Array<Uri>?)
                    filePathCallback = null
                }
            } else if (filePathCallback != null) {
                filePathCallback!!.onReceiveValue(null)
                filePathCallback = null
            }
            return
        }
        // Reloads menu page 1 whatever the result code, and keeps it on the next resume.
        if (requestCode == 33) {
            loadMenuPage(1)
            pendingRefresh = true
            return
        }
        if (requestCode == 1) {
            // Set even when the result is not OK, so closing an event screen still keeps the
            // current page on the next resume.
            pendingRefresh = true
        }
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1 || requestCode == 2) {
                if (drawerLayout.isDrawerOpen(drawerMenu)) {
                    drawerLayout.closeDrawer(drawerMenu)
                }
                if (data.getIntExtra("Where", 0) == LoginActivity.WHERE_BULK_ORDER) {
                    openBulkOrder()
                    return
                }
                val page = data.getIntExtra("MENU", 1)
                // MENU 15 and 16 both clear the login data. 15 reopens login expecting a result;
                // 16 opens it with Where 3. Both use request code 2, so the new login result comes
                // back here.
                if (page == 15 || page == 16) {
                    logoutPending = true
                    clearLoginData()
                    if (page == 15) {
                        val intent1 = Intent(this, LoginActivity::class.java)
                        intent1.putExtra("reqresult", true)
                        startActivityForResult(intent1, 2)
                    } else {
                        val intent1 = Intent(this, LoginActivity::class.java)
                        intent1.putExtra("Where", 3)
                        startActivityForResult(intent1, 2)
                    }
                    overridePendingTransition(0, 0)
                } else {
                    val deeplink = data.getStringExtra("ClickData")
                    deeplinkData = deeplink
                    // Non-empty click data, such as "Cart" or "OrderDetail123" from
                    // handleDeeplink, is replayed by jsBridge instead of loading a page.
                    if (deeplink != null && !deeplink.isEmpty()) {
                        jsBridge.getClickData(deeplinkData!!)
                    } else {
                        // Clears the current content before the menu page loads.
                        webView.clearView()
                        loadMenuPage(page)
                        pendingRefresh = true
                    }
                }
                return
            }

            if (drawerLayout.isDrawerOpen(drawerMenu)) {
                drawerLayout.closeDrawer(drawerMenu)
            }
            // Any other OK result with data closes the drawer and loads its MENU page, default 1.
            loadMenuPage(data.getIntExtra("MENU", 1))
            pendingRefresh = true
            return
        }
    }

    /**
     * Runs on every return to the screen. It reloads the web view if buildWebUrl changes its URL
     * and shows the one-time biometric prompt. It checks the cart tab again, picks a page for a
     * signed-out visitor, updates the drawer header and counts the cart.
     */
    override fun onResume() {
        super.onResume()
        val webUrl = ImageUtils.buildWebUrl(webView.context, webView.lastUrl)
        // Reloads only when the rebuilt URL differs, so an unchanged page keeps its state and
        // scroll position.
        if (!webUrl.equals(webView.lastUrl)) {
            webView.loadUrl(webUrl)
        }

        // firstFlag is cleared before the dialog opens, so the prompt appears once each time the
        // flag is set.
        if (MainApplication.getInstance().firstFlag == true) {
            MainApplication.getInstance().firstFlag = false
            var bLoginAvailable = false
            val loginMsg = "생체 인증 로그인을 사용하시겠습니까?\n(‘마이페이지 > 설정’에서 변경)"
            val msgBtnLater = "나중에 하기"
            val msgBtnYes: String
            val appContext = applicationContext
            val bFaceFeature = Navigator.hasFaceFeature(appContext)
            val bFingerFeature = Navigator.hasFingerprintFeature(appContext)
            // Face only gives the face label and fingerprint only gives the fingerprint label;
            // both or neither give the generic yes label.
            if (bFaceFeature && !bFingerFeature) {
                msgBtnYes = appContext.getString(R.string.title_text_btn_yes_face)
            } else if (!bFaceFeature && bFingerFeature) {
                msgBtnYes = appContext.getString(R.string.title_text_btn_yes_finger)
            } else {
                msgBtnYes = appContext.getString(R.string.title_text_btn_yes)
            }
            // When the device cannot authenticate, the dialog is built in exit mode.
            val bExitMode = !Navigator.canAuthenticate(appContext)
            val askDialog =
                BiometricLoginDialog(this, "생체 인증 로그인 설정", loginMsg, msgBtnLater, msgBtnYes, bExitMode, bLoginAvailable)
            askDialog.listener = CartHolder(this, askDialog, appContext, 28, false)
            askDialog.show()
        }

        // After a flow that set returnToCart, the cart item is checked again in the bottom
        // navigation.
        if (returnToCart) {
            returnToCart = false
            bottomNav.menu.findItem(cartMenuId).setChecked(true)
        }

        val settings = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
        // Applies only to visitors who are neither guests nor logged in. A pending deeplink is
        // cleared; a pendingRefresh is cleared; a pending my-page request loads my page; otherwise
        // menu page 1 loads. Because each flag is reset, only the first resume after it is set
        // skips the reload.
        if (!settings.getString("guest", "0")
                .equals("1") && !settings.getBoolean("loginstatus", false)
        ) {
            if (deeplinkData != null && deeplinkData!!.isNotEmpty()) {
                deeplinkData = ""
            } else if (pendingRefresh) {
                pendingRefresh = false
            } else if (MainApplication.getInstance().initialized) {
                MainApplication.getInstance().initialized = false
                showMyPageUi()
                loadWebPage("https://app.printservice.example/login/new/mypage.v2.asp")
            } else {
                loadMenuPage(1)
            }
        }
        // The drawer header has three states: guest, logged-in member greeted by saved id, or
        // signed-out visitor asked to log in. Guest wins if both guest and loginstatus are set.
        if (settings.getString("guest", "0").equals("1")) {
            guestLayout.visibility = View.VISIBLE
            memberLayout.visibility = View.GONE
            findViewById<TextView>(R.id.member_alert_txt).text = "비회원으로 이용중입니다."
        } else if (settings.getBoolean("loginstatus", false)) {
            guestLayout.visibility = View.GONE
            memberLayout.visibility = View.VISIBLE
            val userId = settings.getString("autologin_userid", "")
            findViewById<TextView>(R.id.member_alert_txt).text = "${userId}님 안녕하세요!"
        } else {
            guestLayout.visibility = View.VISIBLE
            memberLayout.visibility = View.GONE
            findViewById<TextView>(R.id.member_alert_txt).text =
                "로그인하고 다양한 서비스를 이용해보세요."
        }
        // Counts cart rows with status 0 through a separate helper on every resume. The count
        // drives both the drawer dot and the number on the bottom navigation.
        val dbHelper = PhotoDbHelper(this, "PUBLOGPHOTO", null, 19, 1)
        val db = dbHelper.getWritableDatabase()
        db.enableWriteAheadLogging()
        val cursor = db.rawQuery("select count(*) from CART_INFO where status = 0", null)
        cursor.moveToFirst()
        val cartCount = cursor.getInt(0)
        // The helper is closed right after the count is read.
        dbHelper.close()
        if (cartCount > 0) {
            findViewById<View>(R.id.cart_badge).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.cart_badge).visibility = View.GONE
        }
        updateCartBadge(cartCount)
    }

    /**
     * Writes the last badge count to the launcher badge when the screen leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        updateBadgeCount(badgeCount)
    }

    /**
     * Any touch on a view with this listener closes an open drawer. Returning false lets the touch
     * continue to the view.
     */
    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        if (drawerLayout.isDrawerOpen(drawerMenu)) {
            drawerLayout.closeDrawer(drawerMenu)
        }
        return false
    }

    /**
     * Releases what onCreate acquired: the visible flag, the layout listener, the database and
     * both local receivers.
     */
    override fun onDestroy() {
        super.onDestroy()
        MainApplication.getInstance().mainVisible = false
        if (contentLayout != null && contentLayout.getViewTreeObserver().isAlive()) {
            contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener)
        }
        localDb.close()
        LocalBroadcastManagerCompat.getInstance(this).unregisterReceiver(this.appMessageReceiver)
        LocalBroadcastManagerCompat.getInstance(this).unregisterReceiver(this.editCartReceiver)
    }

    /**
     * Logs out without touching the drawer UI. Account fields are committed first. The provider
     * check reads "user_sns_site" while it still holds the old value, because the second editor's
     * blanking takes effect only at its commit. The UI task runs on the main thread after both
     * commits.
     */
    fun clearLoginData() {
        ImageUtils.setLoginState(this, false)
        val editor = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
        editor.putString("autologin_userid", "")
        editor.putString("login_password", "")
        editor.putString("username", "")
        editor.putString("user_email", "")
        editor.putString("user_mobile", "")
        editor.commit()
        val loginSettings = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
        val loginEditor = loginSettings.edit()
        loginEditor.putBoolean("autologin", false)
        loginEditor.putString("saveID", "0")
        loginEditor.putString("guest", "0")
        // Each known provider gets its own sign-out; an empty or unknown site skips this and only
        // the stored fields are cleared.
        if (loginSettings.getString("user_sns_site", "").equals("naver")) {
            MainHomeTask(this, 3).execute()
        } else if (loginSettings.getString("user_sns_site", "").equals("google")) {
            // The Google client is built with default sign-in plus email, profile and the drive
            // appdata scope before signing out; the completion listener runs on this activity.
            val googleBuilder = GoogleSignInBuilder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            googleBuilder.requestEmail()
            googleBuilder.requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
            googleBuilder.requestProfile()
            val googleClient = GoogleSignInHelper.getClient(this, googleBuilder.build())
            googleClient.signOut().addOnCompleteListener(
                this,
                SignOutListener(this, 1)
            )
        } else if (loginSettings.getString("user_sns_site", "").equals("facebook")) {
            FacebookSession.getInstance().logOut()
            Log.d(tag, "Facebook:Sign Out Success")
        } else if (loginSettings.getString("user_sns_site", "").equals("kakao")) {
            KakaoApi.instance().logout(
                SignOutResultHandler(
                    this,
                    5
                )
            )
        }
        loginEditor.putString("user_sns_site", "")
        loginEditor.putString("user_sns_id", "")
        loginEditor.putString("user_sns_name", "")
        loginEditor.putString("user_sns_key", "")
        loginEditor.putString("user_sns_birth", "")
        loginEditor.putString("user_sns_gender", "")
        loginEditor.putString("pref_info_delivery_name", "")
        loginEditor.putString("pref_info_delivery_address", "")
        loginEditor.putString("pref_info_delivery_addressdetail", "")
        loginEditor.putString("pref_info_delivery_phone1", "")
        loginEditor.putString("pref_info_delivery_phone2", "")
        loginEditor.putString("pref_info_delivery_phone3", "")
        loginEditor.putString("pref_info_delivery_email", "")
        loginEditor.putString("pref_info_delivery_post1", "")
        loginEditor.putString("pref_info_delivery_post2", "")
        // commit writes synchronously, so the cleared values are stored before the UI task below
        // reads them.
        loginEditor.commit()
        runOnUiThread(UiTask(this, 12))
    }

    /**
     * Back first closes an open drawer and consumes the key; otherwise the normal back handling
     * runs.
     */
    @Suppress("DEPRECATION")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(drawerMenu)) {
            drawerLayout.closeDrawer(drawerMenu)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Back has two cases. On an editor page (URL containing "pcms"), the first press shows a
     * confirm dialog whose text depends on fromCart, and schedules exitHandler. Later presses
     * while exitPending is set jump back in the web history. Anywhere else, an exit-notice dialog
     * loads a server page and reports to MainHomeCallback.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (webView.getUrl() != null && webView.getUrl()!!.contains("pcms")) {
            if (!exitPending) {
                exitPending = true
                exitHandler.sendEmptyMessageDelayed(0, 1000)
                val message = if (fromCart) "편집을 취소하고\n장바구니로 이동하시겠습니까?" else "편집을 취소하고\n메인페이지로 이동하시겠습니까?"
                val dialog: Dialog = ConfirmDialog(this, message, "예", "아니오")
                dialog.show()
                dialog.setOnDismissListener(DismissListener(this, 4))
                return
            }
            val historyList = webView.copyBackForwardList()
            if (historyList.getCurrentIndex() > 1) {
                // Jumps to history entry 1. For example, current index 4 gives
                // goBackOrForward(-3); at index 0 or 1 nothing happens.
                webView.goBackOrForward(-(historyList.getCurrentIndex() - 1))
                return
            }
            return
        }
        // The exit notice URL is built from the PathConstants path and query.
        ImageUtils.prepareWebSession(applicationContext)
        val url = "https://app.printservice.example/${PathConstants.exitNoticePath}${PathConstants.exitNoticeQuery}"
        val dialog = CartClickListener(this, 2)
        dialog.url = url
        dialog.callback = MainHomeCallback(this)
        dialog.show()
    }

    /**
     * One handler serves the drawer items, header buttons, home logo and search controls; each
     * case opens an activity, a dialog or a page. Entries that need an account open LoginActivity
     * when the visitor is neither logged in nor a guest.
     */
    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View) {
        val loginSettings = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
        val loginEditor = loginSettings.edit()
        val nextPageUrl: String
        when (view.id) {
            R.id.notice_layout -> {
                startActivity(Intent(this, NoticeActivity::class.java))
                overridePendingTransition(0, 0)
            }

            R.id.order_layout -> {
                openOrderList()
            }

            R.id.event_layout -> {
                val userSettings = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
                val eventIntent = Intent(this, WebViewActivity::class.java)
                eventIntent.putExtra("TITLE", "이벤트")
                // login_id is filled only for a member or guest with a non-empty saved id;
                // otherwise it is left empty. The app version, social fields and friend invitation
                // key are appended after it.
                if (userSettings.getBoolean("loginstatus", false) || userSettings.getString(
                        "guest",
                        "0"
                    ).equals("1")
                ) {
                    if (!userSettings.getString("autologin_userid", "").equals("")) {
                        nextPageUrl =
                            "https://app.printservice.example//service/event/list.s2.asp?go_direct=recommend_frd_event&login_id=" + userSettings.getString(
                                "autologin_userid",
                                ""
                            )
                    } else {
                        nextPageUrl =
                            "https://app.printservice.example//service/event/list.s2.asp?go_direct=recommend_frd_event&login_id="
                    }
                } else {
                    nextPageUrl =
                        "https://app.printservice.example//service/event/list.s2.asp?go_direct=recommend_frd_event&login_id="
                }
                val secondBuilder = StringBuilder()
                secondBuilder.append(nextPageUrl)
                secondBuilder.append("&version=")
                secondBuilder.append(PathConstants.versionName)
                var secondUrl = secondBuilder.toString()

                val selector = "&sns_site=" + userSettings.getString(
                    "user_sns_site",
                    ""
                ) + "&sns_id=" + userSettings.getString(
                    "user_sns_id",
                    ""
                ) + "&sns_key=" + userSettings.getString("user_sns_key", "")
                // An empty preference still adds its key, for example "&frkey=" with nothing after
                // it.
                secondUrl = secondUrl + selector + "&frkey=" + userSettings.getString("friend_invitation", "")
                eventIntent.putExtra("URL", secondUrl)
                eventIntent.putExtra("ISROOT", true)
                startActivityForResult(eventIntent, 1)
                overridePendingTransition(0, 0)
            }

            R.id.question_layout -> {
                openQuestionList()
            }

            R.id.set_sns_layout -> {
                openSnsSettings()
            }

            // Signs out the current social provider, clears the social fields, then opens login
            // with "naverlogin" and request code 2. Account id fields are left in place.
            R.id.group_btn2 -> {
                val snsSite = loginSettings.getString("user_sns_site", "") ?: ""
                when {
                    snsSite == "naver" -> {
                        // 네이버 로그아웃
                        MainHomeTask(this, 0).execute()
                    }
                    snsSite == "google" -> {
                        // 구글 로그아웃
                        val googleBuilder = GoogleSignInBuilder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        googleBuilder.requestEmail()
                        googleBuilder.requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
                        googleBuilder.requestProfile()
                        val googleClient = GoogleSignInHelper.getClient(this, googleBuilder.build())
                        googleClient.signOut().addOnCompleteListener(
                            this,
                            SignOutListener(this, 0)
                        )
                    }
                    snsSite == "facebook" -> {
                        // 페이스북 로그아웃
                        FacebookSession.getInstance().logOut()
                        Log.d(tag, "Facebook:Sign Out Success")
                    }
                    snsSite == "kakao" -> {
                        // 카카오 로그아웃
                        KakaoApi.instance().logout(
                            SignOutResultHandler(this, 0)
                        )
                    }
                }

                // 로그인정보 삭제
                loginEditor.putString("user_sns_site", "")
                loginEditor.putString("user_sns_id", "")
                loginEditor.putString("user_sns_name", "")
                loginEditor.putString("user_sns_key", "")
                loginEditor.putString("user_sns_birth", "")
                loginEditor.putString("user_sns_gender", "")
                loginEditor.commit()

                // Result code 2 routes the new login back through onActivityResult.
                val naverLoginIntent = Intent(this, LoginActivity::class.java)
                naverLoginIntent.putExtra("reqresult", true)
                naverLoginIntent.putExtra("naverlogin", true)
                startActivityForResult(naverLoginIntent, 2)

                overridePendingTransition(0, 0)
            }

            R.id.group_btn1 -> {
                signOutAndLogin(false)
            }

            R.id.friend_recommend_layout -> {
                openEventPage()
            }

            R.id.cart_layout -> {
                openCart()
            }

            R.id.group_btn3 -> {
                openLogin()
            }

            R.id.taxbill_layout -> {
                MessageDialog(this, this).show()
            }

            R.id.many_order_layout -> {
                openLoginForResult()
            }

            R.id.group_btn4 -> {
                val loginIntent = Intent(this, LoginActivity::class.java)
                loginIntent.putExtra("Where", 2)
                startActivityForResult(loginIntent, 2)
                overridePendingTransition(0, 0)
            }

            R.id.group_btn5 -> {
                logoutUser()
            }

            // The home logo and the home tab both go back to the home layout and menu page 1. A
            // logged-in user with "toast_update" set also gets a toast built from the username and
            // four string resources. The search panel is hidden and the box emptied.
            R.id.bot_home, R.id.home_logo -> {
                showHomeUi()
                loadMenuPage(1)
                if (loginSettings.getBoolean("loginstatus", false) && loginSettings.getBoolean(
                        "toast_update",
                        false
                    )
                ) {
                    ToastMaker.make(
                        this,
                        java.lang.String.format(
                            getString(R.string.toast_update_txt),
                            loginSettings.getString("username", ""),
                            getString(
                                R.string.dialog_option1_txt1
                            ),
                            getString(R.string.setting_update),
                            getString(R.string.check_now),
                            getString(
                                R.string.later_txt
                            )
                        )
                    ).show()
                }
                hideSearchHistory()
                searchInput.setText("")
            }

            R.id.search_clear_txt -> {
                hideSearchHistory()
                try {
                    // Clears every saved term, then empties the adapter's list in memory so the
                    // list shown matches the table. A database error is printed and the list is
                    // still cleared.
                    localDb.database.execSQL("DELETE FROM SEARCH_HISTORY")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val adapter = searchAdapter
                (adapter.items as ArrayList<*>).clear()
                adapter.notifyDataSetChanged()
            }

            R.id.bot_searchicon -> {
                // The loading dialog is skipped while the activity is finishing. It cannot be
                // cancelled by the user.
                if (!isFinishing) {
                    val loadingTheme = R.style.Dialog_Download
                    val styledDialog = StyledDialog(this, loadingTheme)
                    styledDialog.owner = this
                    styledDialog.setCancelable(false)
                    styledDialog.show()
                }
            }

            R.id.search_icon -> {
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.cart_click_anim))
                // The click animation starts before the notice dialog opens.
                val dialog: Dialog =
                    NoticeDialog(this, SignOutResultHandler(this, 3))
                dialog.setOnDismissListener(DialogDismissListener(this, 0))
                dialog.show()
            }

            R.id.bot_event -> {
                val eventIntent = Intent(this, WebViewActivity::class.java)
                eventIntent.putExtra("TITLE", "이벤트")
                ImageUtils.prepareWebSession(this)
                val userSettings = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
                // Same login_id rule as event_layout but without the go_direct parameter. The same
                // query fields are then appended.
                val eventBaseUrl =
                    if ((userSettings.getBoolean("loginstatus", false) || userSettings.getString(
                            "guest",
                            "0"
                        ).equals("1")) && !userSettings.getString("autologin_userid", "").equals("")
                    ) {
                        "https://app.printservice.example//service/event/list.s2.asp?login_id=" + userSettings.getString(
                            "autologin_userid",
                            ""
                        )
                    } else {
                        "https://app.printservice.example//service/event/list.s2.asp?login_id="
                    }
                val eventUrl = eventBaseUrl + "&version=" + PathConstants.versionName +
                    "&sns_site=" + userSettings.getString("user_sns_site", "") +
                    "&sns_id=" + userSettings.getString("user_sns_id", "") +
                    "&sns_key=" + userSettings.getString("user_sns_key", "") +
                    "&frkey=" + userSettings.getString("friend_invitation", "")
                eventIntent.putExtra("URL", eventUrl)
                eventIntent.putExtra("ISROOT", true)
                startActivityForResult(eventIntent, 1)
                overridePendingTransition(0, 0)
            }

            R.id.search_close_btn -> {
                hideSearchHistory()
                // The close button also searches with the current text, so an empty box loads the
                // "ads_url" page.
                performSearch()
            }
        }
    }

    /**
     * Members and guests go straight to the cart. Anyone else gets LoginActivity without a result,
     * so the cart does not open after login.
     */
    fun openCart() {
        if (prefs.getBoolean("loginstatus", false) || prefs.getString("guest", "0").equals("1")) {
            returnToCart = false
            startActivity(Intent(this, CartActivity::class.java))
            return
        }
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(0, 0)
    }

    /**
     * Opens login with Where 5 and request code 2; a returned bulk-order Where makes
     * onActivityResult call openBulkOrder.
     */
    fun openLoginForResult() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("Where", 5)
        startActivityForResult(intent, 2)
        overridePendingTransition(0, 0)
    }

    /**
     * Members and guests get the order page with nav hidden, built from "user_id" as user_no and
     * the auto-login id. Others get login told to open the order list afterwards.
     */
    fun openOrderList() {
        if (prefs.getBoolean("loginstatus", false) || prefs.getString("guest", "0").equals("1")) {
            val intent = Intent(this, WebViewActivity::class.java)
            val sb = StringBuilder()
            sb.append("https://app.printservice.example/service_s7/order/order.asp?user_no=")
            sb.append(prefs.getString("user_id", ""))
            sb.append("&user_id=")
            sb.append(prefs.getString("autologin_userid", ""))
            intent.putExtra("URL", sb.toString())
            intent.putExtra("IS_HIDE_NAV", true)
            startActivity(intent)
            overridePendingTransition(0, 0)
            return
        }
        val loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.putExtra("openpage", "orderlist")
        loginIntent.putExtra("reqresult", true)
        startActivity(loginIntent)
        overridePendingTransition(0, 0)
    }

    /**
     * Builds the same event URL as the bottom event tab. With no social login it ends
     * "&sns_site=&sns_id=&sns_key=&frkey=", with empty values but every key present.
     */
    fun openEventPage() {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("TITLE", "이벤트")
        val url: String
        ImageUtils.prepareWebSession(this)
        if ((prefs.getBoolean("loginstatus", false) || prefs.getString(
                "guest",
                "0"
            ).equals("1")) && !prefs.getString("autologin_userid", "").equals("")
        ) {
            val sb = StringBuilder()
            sb.append("https://app.printservice.example//service/event/list.s2.asp?login_id=")
            sb.append(prefs.getString("autologin_userid", ""))
            url = sb.toString()
        } else {
            url =
                "https://app.printservice.example//service/event/list.s2.asp?login_id="
        }
        val sb2 = StringBuilder()
        sb2.append(url)
        sb2.append("&version=")
        sb2.append(PathConstants.versionName)
        val versionUrl = sb2.toString()

        val sb3 = StringBuilder()
        sb3.append(versionUrl)
        sb3.append("&sns_site=")
        sb3.append(prefs.getString("user_sns_site", ""))
        val secondUrl = sb3.toString()

        val sb4 = StringBuilder()
        sb4.append(secondUrl)
        sb4.append("&sns_id=")
        sb4.append(prefs.getString("user_sns_id", ""))
        val thirdUrl = sb4.toString()

        val sb5 = StringBuilder()
        sb5.append(thirdUrl)
        sb5.append("&sns_key=")
        sb5.append(prefs.getString("user_sns_key", ""))
        val fourthUrl = sb5.toString()

        val sb6 = StringBuilder()
        sb6.append(fourthUrl)
        sb6.append("&frkey=")
        sb6.append(prefs.getString("friend_invitation", ""))
        val eventUrl = sb6.toString()

        intent.putExtra("URL", eventUrl)
        intent.putExtra("ISROOT", true)
        startActivityForResult(intent, 1)
        overridePendingTransition(0, 0)
    }

    /**
     * Only ImageUtils.isLoggedIn gates this page; the guest preference is not consulted.
     * buildLoginQuery supplies the query after "?".
     */
    fun openTaxList() {
        if (ImageUtils.isLoggedIn(this)) {
            ImageUtils.prepareWebSession(this)
            val sb = StringBuilder()
            sb.append("https://app.printservice.example/service/tax/list.asp?")
            sb.append(buildLoginQuery())
            val taxUrl = sb.toString()
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("TITLE", "서류발급신청")
            intent.putExtra("ISROOT", true)
            intent.putExtra("MAIN_TAB", 1)
            intent.putExtra("URL", taxUrl)
            startActivity(intent)
            return
        }
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(0, 0)
    }

    /**
     * Also called from onActivityResult when login returns the bulk-order Where; buildLoginQuery
     * follows the "&".
     */
    fun openBulkOrder() {
        if (ImageUtils.isLoggedIn(this)) {
            ImageUtils.prepareWebSession(this)
            val sb = StringBuilder()
            sb.append("https://app.printservice.example//service/bbs/manybuy/manybuy.asp?mode=many.buy.request&")
            sb.append(buildLoginQuery())
            val bulkUrl = sb.toString()
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("TITLE", "대량구매문의")
            intent.putExtra("ISROOT", true)
            intent.putExtra("MAIN_TAB", 1)
            intent.putExtra("URL", bulkUrl)
            startActivity(intent)
            return
        }
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(0, 0)
    }

    /**
     * Same member-or-guest gate as openOrderList; login is told to open the question list
     * afterwards.
     */
    fun openQuestionList() {
        if (prefs.getBoolean("loginstatus", false) || prefs.getString("guest", "0").equals("1")) {
            startActivity(Intent(this, QuestionListActivity::class.java))
            overridePendingTransition(0, 0)
            return
        }
        val loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.putExtra("openpage", "questionlist")
        loginIntent.putExtra("reqresult", true)
        startActivity(loginIntent)
        overridePendingTransition(0, 0)
    }

    /**
     * Opens the dialer with the number filled in and does not place the call. If no app can handle
     * the intent, a message with the number is shown instead.
     */
    fun callCustomerCenter() {
        try {
            val phoneUri = Uri.parse("tel:15000000")
            val dialIntent = Intent("android.intent.action.DIAL", phoneUri)
            dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(dialIntent)
        } catch (e: Exception) {
            showMessageDialog("프린트몰 고객센터 (1500-0000)로 연락해 주시기 바랍니다.")
        }
    }

    fun openSnsSettings() {
        startActivity(Intent(this, SNSSettingActivity::class.java))
        overridePendingTransition(0, 0)
    }

    /**
     * Opens login with Where 3 through ActivityStarter, without waiting for a result.
     */
    fun openLogin() {
        ActivityStarter.startWithExtra(this, LoginActivity::class.java, "Where", 3)
        overridePendingTransition(0, 0)
    }

    /**
     * Members and guests open login with Where 6; others open it with reqresult.
     */
    fun openLoginForGuest() {
        val loginIntent = Intent(this, LoginActivity::class.java)
        val settings = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
        val guestState = settings.getString("guest", "0")
        if (ImageUtils.isLoggedIn(this) || guestState.equals("1")) {
            loginIntent.putExtra("Where", 6)
        } else {
            loginIntent.putExtra("reqresult", true)
        }
        startActivity(loginIntent)
        overridePendingTransition(0, 0)
    }

    /**
     * Members and guests get their info page inside this web view, with auth parameters from
     * buildAuthUrl; others go to login.
     */
    fun openMyInfoPage() {
        val settings = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
        if (settings.getBoolean("loginstatus", false) || settings.getString("guest", "0")
                .equals("1")
        ) {
            showHomeUi()
            ImageUtils.prepareWebSession(this)
            val baseUrl = "https://app.printservice.example/${PathConstants.myInfoPath}"
            loadWebPage(buildAuthUrl(baseUrl))
            return
        }
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(0, 0)
    }

    /**
     * Full logout from the drawer. It clears the open-page flag, records a Logout analytics event
     * and commits the account fields. It queues the remaining resets on the shared prefsEditor,
     * signs out the social provider and commits. Then it updates the drawer to the signed-out
     * state and loads menu page 1. Unlike clearLoginData, it also blanks "user_id".
     */
    fun logoutUser() {
        // 로그아웃시 오픈 페이지 없애기
        returnToCart = false
        showHomeUi()
        TikTokBusinessSdk.trackTTEvent(
            TTBaseEvent.newBuilder("Logout")
                .addProperty("value", "Logout")
                .build()
        )
        // The login state changes before the stored fields are cleared.
        ImageUtils.setLoginState(this, false)
        val editor = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
        editor.putString("autologin_userid", "")
        editor.putString("login_password", "")
        editor.putString("username", "")
        editor.putString("user_email", "")
        editor.putString("user_mobile", "")
        editor.commit()

        // Queued on the shared editor, so nothing here is written until the commit below.
        this.prefsEditor.putBoolean("autologin", false)
        this.prefsEditor.putString("saveID", "0")
        this.prefsEditor.putString("guest", "0")
        this.prefsEditor.putString("user_id", "")
        // sns 로그인 정보 삭제
        if (prefs.getString("user_sns_site", "").equals("naver")) {
            // 네이버 로그아웃
            MainHomeTask(this, 1).execute()
        } else if (prefs.getString("user_sns_site", "").equals("google")) {
            // 구글 로그아웃
            val gso = GoogleSignInBuilder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            gso.requestEmail()
            gso.requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
            gso.requestProfile()
            val mGoogleSignInClient = GoogleSignInHelper.getClient(this, gso.build())
            mGoogleSignInClient.signOut().addOnCompleteListener(
                this,
                FirebaseTokenListener(this, 0)
            )
        } else if (prefs.getString("user_sns_site", "").equals("facebook")) {
            // 페이스북 로그아웃
            FacebookSession.getInstance().logOut()
            Log.d(tag, "Facebook:Sign Out Success")
        } else if (prefs.getString("user_sns_site", "").equals("kakao")) {
            // 카카오 로그아웃
            KakaoApi.instance().logout(
                SignOutResultHandler(this, 1)
            )
        }
        // "user_sns_site" is blanked only after the provider check above has read it; the editor
        // has not committed yet either way.
        this.prefsEditor.putString("user_sns_site", "")
        this.prefsEditor.putString("user_sns_id", "")
        this.prefsEditor.putString("user_sns_name", "")
        this.prefsEditor.putString("user_sns_key", "")
        this.prefsEditor.putString("user_sns_birth", "")
        this.prefsEditor.putString("user_sns_gender", "")
        this.prefsEditor.putString("pref_info_delivery_name", "")
        this.prefsEditor.putString("pref_info_delivery_address", "")
        this.prefsEditor.putString("pref_info_delivery_addressdetail", "")
        this.prefsEditor.putString("pref_info_delivery_phone1", "")
        this.prefsEditor.putString("pref_info_delivery_phone2", "")
        this.prefsEditor.putString("pref_info_delivery_phone3", "")
        this.prefsEditor.putString("pref_info_delivery_email", "")
        this.prefsEditor.putString("pref_info_delivery_post1", "")
        this.prefsEditor.putString("pref_info_delivery_post2", "")
        this.prefsEditor.commit()
        ToastMaker.make(this, "로그아웃 되었습니다.").show()
        drawerLayout.closeDrawer(drawerMenu)
        guestLayout.visibility = View.VISIBLE
        memberLayout.visibility = View.GONE
        (findViewById<View>(R.id.member_alert_txt) as TextView).text = "로그인하고 다양한 서비스를 이용해보세요."
        loadMenuPage(1)
    }

    /**
     * Signs out the social provider and clears only the social fields; the account id and password
     * stay. It then opens login with request code 2, so the result returns to onActivityResult.
     */
    fun signOutAndLogin(bSampleUse: Boolean) {
        if (prefs.getString("user_sns_site", "").equals("naver")) {
            // 네이버 로그아웃
            MainHomeTask(this, 2).execute()
        } else if (prefs.getString("user_sns_site", "").equals("google")) {
            // 구글 로그아웃
            val gso = GoogleSignInBuilder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            gso.requestEmail()
            gso.requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
            gso.requestProfile()
            val mGoogleSignInClient = GoogleSignInHelper.getClient(this, gso.build())
            mGoogleSignInClient.signOut().addOnCompleteListener(
                this,
                SignOutListener(this, 7)
            )
        } else if (prefs.getString("user_sns_site", "").equals("facebook")) {
            // 페이스북 로그아웃
            FacebookSession.getInstance().logOut()
            Log.d(tag, "Facebook:Sign Out Success")
        } else if (prefs.getString("user_sns_site", "").equals("kakao")) {
            // 카카오 로그아웃
            KakaoApi.instance().logout(
                SignOutResultHandler(this, 2)
            )
        }
        this.prefsEditor.putString("user_sns_site", "")
        this.prefsEditor.putString("user_sns_id", "")
        this.prefsEditor.putString("user_sns_name", "")
        this.prefsEditor.putString("user_sns_key", "")
        this.prefsEditor.putString("user_sns_birth", "")
        this.prefsEditor.putString("user_sns_gender", "")
        this.prefsEditor.commit()
        // 샘플북 처리
        if (bSampleUse) {
            // Set before login starts, so the flag is already there when the login flow reads it.
            MainApplication.getInstance().secondFlag = true
        }
        var loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.putExtra("reqresult", true)
        startActivityForResult(loginIntent, 2)
        overridePendingTransition(0, 0)
    }


    /**
     * An empty box loads the "ads_url" page if there is one and saves nothing. Otherwise it loads
     * searchUrl with the URL-encoded text and the login id, then moves the term to the top of the
     * history. Example: "photo book" is sent as "photo+book".
     */
    fun performSearch() {
        homeVisible = false
        val input = searchInput.getText().toString()
        if (input.isEmpty()) {
            val action = prefs.getString("ads_url", "")
            if (!action.isNullOrEmpty()) {
                loadWebPage("https://app.printservice.example/$action")
            }
            return
        }

        val builder = StringBuilder()
        builder.append(PathConstants.searchUrl)
        // UTF-8 is always supported, so the exception branch is only there to satisfy the checked
        // signature.
        var encoded = try {
            URLEncoder.encode(input, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }

        builder.append(encoded)
        builder.append("&login_id=")
        builder.append(prefs.getString("autologin_userid", ""))
        loadWebPage(builder.toString())


        val keyword = input
        try {
            // Deleting, then inserting, keeps one row per keyword with the newest position. A
            // database error is printed and does not affect the search, which is already posted.
            localDb.database.execSQL("DELETE FROM SEARCH_HISTORY WHERE key_word=?", arrayOf<Any>(keyword))
            val values = ContentValues()
            values.put("key_word", keyword)
            localDb.database.insert("SEARCH_HISTORY", null, values)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Starts the query with "?", so baseUrl must have none. Example: "p.asp" becomes
     * "p.asp?user_id=u&sns_site=&sns_id=&sns_key=&ver=" followed by the version name. Values are
     * inserted as stored, without URL encoding.
     */
    fun buildAuthUrl(baseUrl: String): String {
        val prefs = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
        val sb = StringBuilder()
        sb.append(baseUrl).append("?user_id=")
        sb.append(prefs.getString("autologin_userid", "")).append("&sns_site=")
        sb.append(prefs.getString("user_sns_site", "")).append("&sns_id=")
        sb.append(prefs.getString("user_sns_id", ""))
        sb.append("&sns_key=").append(prefs.getString("user_sns_key", "")).append("&ver=")
        sb.append(PathConstants.versionName)
        return sb.toString()
    }

    /**
     * Has no leading separator; callers end their prefix with "?" or "&". Signed out, it gives
     * "login_id=&sns_site=&sns_key=&sns_id=".
     */
    fun buildLoginQuery(): String {
        val prefs = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
        val userId = prefs.getString("autologin_userid", "")
        val site = prefs.getString("user_sns_site", "")
        val key = prefs.getString("user_sns_key", "")
        val id = prefs.getString("user_sns_id", "")
        return "login_id=$userId&sns_site=$site&sns_key=$key&sns_id=$id"
    }

    /**
     * Stores the count for onStop. Zero cancels all of this app's notifications and clears the
     * launcher badge; any other count sets the launcher badge.
     */
    override fun updateBadgeCount(count: Int) {
        GoogleSignInHelper.debug("setBadgeCount: $count")
        badgeCount = count
        val ctx = applicationContext
        if (count == 0) {
            val nm = ctx.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nm.cancelAll()
            BadgeSetter.apply(ctx, 0)
        } else {
            BadgeSetter.apply(ctx, count)
        }
    }

    /**
     * Counts above 9 use the plus background: 12 shows "12" on it and 3 shows "3" on the plain
     * one. Zero hides the badge and, through updateBadgeCount, clears notifications.
     */
    fun showBadgeCount(count: Int) {
        GoogleSignInHelper.debug("ShortcutBadger: $count")
        if (count > 9) {
            badgeText.setBackground(getResources().getDrawable(R.drawable.unread_badge_plus))
        } else {
            badgeText.setBackground(getResources().getDrawable(R.drawable.unread_badge))
        }
        badgeText.setText(String.format("%d", count))
        updateBadgeCount(count)
        if (count == 0) {
            badgeText.setVisibility(View.GONE)
        } else {
            badgeText.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Home layout: bottom bar, logo and search shown; title, menu and back buttons hidden.
     */
    fun showHomeUi() {
        setBottomBarVisible(true)
        homeLogo.setVisibility(View.VISIBLE)
        searchGroup.setVisibility(View.VISIBLE)
        setSearchVisible(true)
        titleText.setVisibility(View.GONE)
        menuButton.setVisibility(View.GONE)
        backButton.setVisibility(View.GONE)
    }

    /**
     * My-page layout: checks the my-page tab, hides logo and search, and shows the title bar. The
     * bottom container is not changed here.
     */
    fun showMyPageUi() {
        bottomNav.setVisibility(View.VISIBLE)
        bottomNav.getMenu().findItem(R.id.bn_main_go_to_mypage).setChecked(true)
        homeLogo.setVisibility(View.GONE)
        searchGroup.setVisibility(View.GONE)
        setSearchVisible(false)
        titleText.setVisibility(View.VISIBLE)
        menuButton.setVisibility(View.VISIBLE)
        backButton.setVisibility(View.VISIBLE)
        titleText.setText("마이페이지")
    }

    /**
     * Showing the search also refreshes the unread badge, but only while the database is open,
     * because the count comes from localDb. Hiding removes the badge with it.
     */
    fun setSearchVisible(flag: Boolean) {
        if (flag) {
            searchIcon.setVisibility(View.VISIBLE)
            val database = localDb.database
            if (database != null && database.isOpen()) {
                showBadgeCount(localDb.countUnreadMessages())
            }
        } else {
            searchIcon.setVisibility(View.GONE)
            badgeText.setVisibility(View.GONE)
        }
    }

    /**
     * The navigation bar and its container are always shown or hidden together.
     */
    fun setBottomBarVisible(state: Boolean) {
        if (state) {
            bottomNav.setVisibility(View.VISIBLE)
            bottomContainer.setVisibility(View.VISIBLE)
        } else {
            bottomNav.setVisibility(View.GONE)
            bottomContainer.setVisibility(View.GONE)
        }
    }

    // Log tag of the home screen's messages.
    val tag: String
        get() = logTag

    // Runs a home action: 17 opens the side menu, any other number loads that menu page.
    fun handleAction(action: Int) {
        if (action == 17) {
            drawerLayout.openDrawer(drawerMenu)
        } else {
            loadMenuPage(action)
        }
    }

    // Records the tab the home screen is on.
    fun updateState(state: Int) {
        // currentTab lives in the companion, so it is shared by all instances and kept across
        // re-creation within the process.
        currentTab = state
    }

    // Shows the number of cart items on the cart item of the bottom navigation.
    fun updateCartBadge(count: Int) {
        // A positive count sets the number, for example 3; zero removes the badge instead of
        // showing 0.
        if (count > 0) {
            bottomNav.getOrCreateBadge(cartMenuId).setNumber(count)
        } else {
            bottomNav.removeBadge(cartMenuId)
        }
    }

    /**
     * Static entry points that act on a given activity, plus the tab state shared by the whole
     * process.
     */
    companion object {
        const val DEFAULT_TAB = 1
        const val DEFAULT_STATE = 0

        /**
         * Written by updateState; starts at DEFAULT_TAB.
         */
        @JvmField
        var currentTab = DEFAULT_TAB

        @JvmStatic
        fun openWebUrl(activity: MainHomeActivity, url: String) {
            activity.loadWebPage(url)
        }

        @JvmStatic
        fun runLogout(activity: MainHomeActivity) {
            activity.clearLoginData()
        }

        // adds the photo book to a new order and opens the upload dialog, or goes to the cart
        @JvmStatic
        fun uploadIxriTra(activity: MainHomeActivity, ixriTraIdx: Long) {
            // Opens its own CartStore and passes it, with the item, to the dismiss listener below.
            val cartStore = CartStore(activity.applicationContext)
            cartStore.openDatabase()
            val cartItem = cartStore.getCartItem("" + ixriTraIdx)
            // && binds before ||. The cart opens when the index is 0, or when the product is not
            // HTML5 and either it came from the cart with a non-empty nameLine1 or it is a server
            // product. Example: fromCart, nameLine1 "A", not HTML5 opens the cart; HTML5 with a
            // non-zero index uploads.
            if ((activity.fromCart && !cartItem.nameLine1.isEmpty() || activity.isServerProduct) && !activity.isHtml5 || ixriTraIdx == 0L) {
                activity.startActivity(Intent(activity, CartActivity::class.java))
                activity.overridePendingTransition(0, 0)
                return
            }
            Log.d("UPLOAD", "DoUpload")
            val sharedPreferences = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
            val order = Order()
            cartStore.loadOrder(order, sharedPreferences.getString("autologin_userid", ""))
            // productType 0 adds flags to the order total; any other type adds sheetType times
            // flags. For example, total 1000, sheetType 3 and flags 500 give 2500.
            if (cartItem.productType == 0) {
                order.totalPrice += cartItem.flags
            } else {
                val total = order.totalPrice
                order.totalPrice = cartItem.sheetType * cartItem.flags + total
            }
            order.items.add(cartItem)
            // The item is added to the order in memory and to the stored order before the upload
            // dialog shows.
            cartStore.addCartToOrder(cartItem, order, sharedPreferences.getString("autologin_userid", ""))
            Log.d("UPLOAD", "addCartToOrder")
            val uploadDialog = UploadDialog(activity)
            uploadDialog.order = order
            uploadDialog.mode = sharedPreferences.getString("autologin_userid", "")
            uploadDialog.show()
            // The dismiss listener is attached after show and receives the store and the item.
            uploadDialog.setOnDismissListener(DismissActionListener(activity, cartStore, cartItem, 2))
        }

        @JvmStatic
        fun loadHomePage(activity: MainHomeActivity) {
            activity.loadMenuPage(1)
        }
    }
}
