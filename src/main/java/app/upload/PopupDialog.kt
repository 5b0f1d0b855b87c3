/*
 * Builds several unrelated popups from one Dialog subclass: the constructor used fixes mode, and
 * onCreate inflates and wires the layout for that mode. The data field carries what the chosen
 * mode reads, so its type must match: an Activity or null for mode 3, a Boolean for mode 1, a
 * LogoActivity for mode 5, while mode 4 fills it with its own WebView. Clicks go to small listener
 * classes that receive this dialog and an index that differs per button. Only mode 3 changes
 * dismiss, so the wheel is never closed over a missing or destroyed activity.
 */
package app.upload

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.content.ImageUtils
import app.content.PathConstants
import com.bumptech.glide.Glide
import imagetarget.ProgressImageTarget
import java.util.Calendar
import fenralix.app.BaseActivity
import fenralix.app.LogoActivity
import fenralix.app.R
import fenralix.app.newphotobook.IxriTraClickListener

class PopupDialog : Dialog {

    /** Selects which layout and behaviour this dialog instance uses. */
    @JvmField
    val mode: Int

    /** Mode-specific payload: host activity, consent flag or web view. */
    @JvmField
    var data: Any? = null

    /** Full-screen web page dialog with an explicit theme. */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        // Mode 4 gets a full-screen window and a WebView with JavaScript enabled in onCreate.
        mode = 4
    }

    /** Dialog of the given [mode] with the default theme. */
    constructor(context: Context, mode: Int, unused: Byte) : super(context) {
        // The Byte argument is never read, and data stays null unless assigned later; modes 0, 2,
        // 5 and 6 can only be created through this constructor.
        this.mode = mode
    }

    /** Loading wheel, tied to the activity it is shown over. */
    constructor(context: Context) : super(context) {
        mode = 3
        data = null
        // Only an Activity is kept, because dismiss and onCreate check isDestroyed; any other
        // Context leaves data null, which skips the wheel animation and turns dismiss into a
        // no-op.
        data = if (context is Activity) context else null
    }

    constructor(activity: BaseActivity) : super(activity) {
        // Mode 7 has no onCreate branch of its own, so it falls through to the else layout with
        // the btnBnkPay and btnNofifyPay buttons.
        mode = 7
        data = activity
    }

    /** Push consent result; [argument] tells whether consent was given. */
    constructor(context: Context, argument: Boolean?) : super(context) {
        mode = 1
        data = argument
    }

    override fun dismiss() {
        when (mode) {
            3 -> {
                // Do nothing if the dialog isn't showing or the activity is missing or destroyed.
                if (this.isShowing) {
                    val activity = this.data as Activity?
                    if (activity != null && !activity.isDestroyed) {
                        super.dismiss()
                    }
                }
            }
            else -> super.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every branch calls super.onCreate first and then sets up its own window and views.
        when (mode) {
            0 -> {
                super.onCreate(savedInstanceState)
                // requestWindowFeature must run before setContentView, since Android rejects it
                // once content is set, and every branch that calls it keeps that order.
                this.requestWindowFeature(Window.FEATURE_NO_TITLE)
                this.setContentView(R.layout.activity_photo_book_popup)
                this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                this.findViewById<View>(R.id.btn_no)!!.setOnClickListener(
                    app.upload.DialogClickListener(this, 0)
                )
                this.findViewById<View>(R.id.btn_ok)!!.setOnClickListener(
                    app.upload.DialogClickListener(this, 1)
                )
            }
            1 -> {
                super.onCreate(savedInstanceState)
                this.requestWindowFeature(Window.FEATURE_NO_TITLE)
                this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                this.setContentView(R.layout.app_push_contract_popup)
                val today = Calendar.getInstance()
                // Calendar field 2 is MONTH, which counts from 0, hence the +1: a day in March
                // gives 2, so m is 3. Field 1 is YEAR, and each number is followed by its escaped
                // suffix and a space.
                val m = today.get(2) + 1
                val m2 = StringBuilder()
                m2.append(today.get(1))
                m2.append("\uB144 ")
                m2.append(m)
                m2.append("\uC6D4 ")
                m2.append(today.get(Calendar.DAY_OF_MONTH))
                m2.append("\uC77C ")
                val sb = m2.toString()
                this.findViewById<TextView>(R.id.tv1)!!.text = "1. 전송자 : 샘플컴퍼니"
                this.findViewById<TextView>(R.id.tv2)!!.text = "2. 수신 동의 일자 : $sb"
                // data must hold a non-null Boolean, because the cast fails on null even though
                // the constructor accepts Boolean?. true and false select the two different result
                // lines.
                this.findViewById<TextView>(R.id.tv3)!!.text = if (this.data as Boolean) {
                    "3. 처리내용 : 수신동의 처리 완료"
                } else {
                    "3. 처리내용 : 수신거부 처리 완료"
                }
                this.findViewById<View>(R.id.tvOk)!!.setOnClickListener(
                    app.instagram.ItemClickListener(this, 8)
                )
            }
            2 -> {
                super.onCreate(savedInstanceState)
                this.requestWindowFeature(Window.FEATURE_NO_TITLE)
                this.setContentView(R.layout.promotion_dialog_main)
                this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The promotion window fills the screen.
                this.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                this.findViewById<ImageView>(R.id.iv)!!.setImageResource(R.drawable.promotion)
                this.findViewById<View>(R.id.llNext)!!.setOnClickListener(
                    app.upload.PromoClickListener(this, 0)
                )
                this.findViewById<View>(R.id.iv)!!.setOnClickListener(
                    app.upload.PromoClickListener(this, 1)
                )
            }
            3 -> {
                super.onCreate(savedInstanceState)
                this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                this.setContentView(R.layout.custom_progress_dialog)
                val ivWheel = this.findViewById<ImageView>(R.id.ivWheel)
                // The target is built even when no live activity exists, but Glide only loads into
                // it when one does. The load uses the application context rather than the activity
                // itself.
                val target = ProgressImageTarget(ivWheel, 1)
                val activity = this.data as Activity?
                if (activity != null && !activity.isDestroyed) {
                    val builder = Glide.with(activity.applicationContext).load(R.drawable.progress_wheel)
                    builder.into(target)
                }
                // Outside touches do not close the wheel, but cancelable is left at its default,
                // so the back key still can.
                this.setCanceledOnTouchOutside(false)
            }
            4 -> {
                super.onCreate(savedInstanceState)
                val window = this.window
                if (window != null) {
                    // A fresh LayoutParams replaces the window's attributes, so the page fills the
                    // screen and is centered.
                    val params = WindowManager.LayoutParams()
                    params.width = WindowManager.LayoutParams.MATCH_PARENT
                    params.height = WindowManager.LayoutParams.MATCH_PARENT
                    params.gravity = Gravity.CENTER
                    window.setAttributes(params)
                    this.setContentView(R.layout.host_activty_multi)
                }
                this.findViewById<ImageView>(R.id.imgExit)!!
                    .setOnClickListener(app.upload.ActionClickListener(this, 0))
                // data is overwritten with the WebView, so for mode 4 any payload set earlier is
                // lost.
                this.data = this.findViewById<WebView>(R.id.webView)
                val webView = this.data as WebView
                webView.setBackgroundColor(PathConstants.WEB_BACKGROUND_COLOR)
                val settings = this.data as WebView
                // JavaScript is switched on before loadUrl, so the page's scripts run on its first
                // load.
                settings.settings.javaScriptEnabled = true
                (this.data as WebView).loadUrl(
                    "https://and100.shop.example/service/multi_delivery/multi_delivery_pop.html"
                )
            }
            5 -> {
                super.onCreate(savedInstanceState)
                this.requestWindowFeature(Window.FEATURE_NO_TITLE)
                this.window!!.setFlags(4, 4)
                this.setContentView(R.layout.log_popup_layout)
                // data must already hold a LogoActivity, because the (Context, Int, Byte)
                // constructor leaves it null and the cast would fail once show triggers onCreate.
                val act = this.data as LogoActivity

                val screenWidthPx = ImageUtils.getScreenWidth(act)
                // Size the banner to the screen while keeping the artwork's proportions.
                val widthPxForTablet = if (act.resources.getBoolean(R.bool.t)) {
                    val orientation = act.resources.configuration.orientation
                    // Orientation 2 is landscape: the width follows the screen height minus 150,
                    // scaled by 1439/2811, so a height of 1600 gives 1450*1439/2811 = 742 after
                    // integer truncation. Otherwise a tablet uses half the screen width.
                    if (orientation == 2) ((ImageUtils.getScreenHeight(act) - 150) * 1439) / 2811 else screenWidthPx / 2
                } else {
                    // When R.bool.t is false, the banner is the screen width minus 200, so 1080
                    // gives 880.
                    screenWidthPx - 200
                }
                // The height keeps a 2615:1439 ratio to the width, so 880 wide becomes
                // 880*2615/1439 = 1599.
                val heightPxForTablet = (widthPxForTablet * 2615) / 1439

                val imageView = this.findViewById<ImageView>(R.id.img_selbox)!!
                // Both casts assume the image's parent is a LinearLayout, and any other parent
                // type throws ClassCastException.
                val lp1 = imageView.layoutParams as LinearLayout.LayoutParams
                lp1.width = widthPxForTablet
                lp1.height = heightPxForTablet
                imageView.layoutParams = lp1

                val ivCancel = this.findViewById<ImageView>(R.id.iv_cancel)!!
                val lp2 = ivCancel.layoutParams as LinearLayout.LayoutParams
                lp2.width = widthPxForTablet
                // The cancel strip shares the banner's width with a 71:512 height ratio, so 880
                // wide is 122 high.
                lp2.height = (widthPxForTablet * 71) / 512
                ivCancel.layoutParams = lp2

                this.findViewById<View>(R.id.iv_cancel)!!.setOnClickListener(
                    app.instagram.ItemClickListener(this, 15)
                )
            }
            6 -> {
                super.onCreate(savedInstanceState)
                this.requestWindowFeature(Window.FEATURE_NO_TITLE)
                this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                this.setContentView(R.layout.select_order_result_popup_layout)
                this.findViewById<View>(R.id.txt_done)!!.setOnClickListener(
                    app.upload.SelectionClickListener(this, 0)
                )
                this.findViewById<View>(R.id.txt_already_upload)!!.setOnClickListener(
                    app.upload.SelectionClickListener(this, 1)
                )
            }
            else -> {
                super.onCreate(savedInstanceState)
                this.requestWindowFeature(Window.FEATURE_NO_TITLE)
                this.setContentView(R.layout.instagram_layout_dialog_photo_book)
                // Any mode without its own branch, including 7, shows this layout, and
                // setCancelable(false) stops the back key and outside touches from closing it.
                this.setCancelable(false)
                this.findViewById<View>(R.id.btnBnkPay)!!.setOnClickListener(
                    IxriTraClickListener(this, 0)
                )
                this.findViewById<View>(R.id.btnNofifyPay)!!.setOnClickListener(
                    IxriTraClickListener(this, 1)
                )
            }
        }
    }
}
