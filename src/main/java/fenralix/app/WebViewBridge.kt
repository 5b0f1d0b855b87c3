/*
 * Routes command strings sent from web pages into native screens of the home activity. Page script
 * calls one of the annotated entry points with a string. getClickData first lets the base class
 * see it, then walks a long ordered if/else chain of exact matches, substring tests and prefix
 * tests. For the first match it starts an editor or selection screen with integer extras, shows a
 * gating dialog, runs a background task, or asks for login first, and most product launches also
 * empty the shared SelectionStore list. The other entry points open an external browser, move a
 * menu event onto the main thread, and save a payload in shared preferences before opening event,
 * login or sign-up screens.
 */
package fenralix.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface
import app.cover.CaseHelper
import cases.NoteCaseLoader
import listeners3.LoadingDialog
import casetype.PhoneCaseTypeDialog
import app.upload.MessageDialog3
import app.upload.PopupDialog
import app.download.ContextHolder
import app.download.DialogDismissHandler
import app.model.PrintItem
import model.SelectionStore
import charge.ExtraChargeLookup
import fileutils.CouponLookup
import fileutils.FileUtils
import runnable.DelayedRunnable
import product.ProductAvailability
import app.instagram.LoadPhotosTask
import app.instagram.MediaLoadTask
import app.content.BookUtils
import app.content.ImageUtils
import app.content.MaskLoadTask
import app.content.PathConstants
import device.DeviceChecker
import fenralix.app.airophotobook.AiroDesignSelectActivity
import fenralix.app.canvas.CanvasFrameDesignSelectActivity
import fenralix.app.dicabook.probook.DicaBookDesignSelectActivity
import fenralix.app.instagrambook.InstagramBookThemeMainActivity
import fenralix.app.kidsgom.KidsBookDesignSelectActivity
import fenralix.app.longsticker.LongStickerDesignSelectActivity
import fenralix.app.mugcup.MugCupDesignSelectActivity
import fenralix.app.namesticker.NameStickerEditActivity
import fenralix.app.namesticker.NameStickerSettings
import fenralix.app.namesticker.NameStickerSizeLayoutActivity
import fenralix.app.newcalendar.CalendarDesignSelectActivity
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_DesignSelectActivity
import fenralix.app.newphotobook.IxriTraDesignSelectActivity
import fenralix.app.newphotoframe.PhotoFrameDesignSelectActivity
import fenralix.app.output.OutputDesignSelectActivity
import fenralix.app.output.designid.DesignIDDialog
import fenralix.app.output.designid.DesignIDSelectActivity
import fenralix.app.phonecase.PhoneCase9SelectActivity
import fenralix.app.phonecase.PhoneCaseSelectActivity
import fenralix.app.photobtn.PhotoBtnDesignSelectActivity
import fenralix.app.photocard.PhotocardOptionActivity
import fenralix.app.photopack.PhotoPackThemeMainActivity
import fenralix.app.photoprint.PhotoSelectMainActivity
import fenralix.app.photoprint.id.IdProductDialog
import fenralix.app.photoprint.id.ProductIDSelectActivity
import fenralix.app.photoprint.partition.PartitionProductDialog
import fenralix.app.photoprint.partition.ProductPartitionSelectActivity
import fenralix.app.photoprint.polaroid.PolaroidProductDialog
import fenralix.app.photoprint.polaroid.ProductPolaroidSelectActivity
import fenralix.app.photoprint.square.ProductSquareDialog
import fenralix.app.photoprint.square.ProductSquareSelectActivity
import fenralix.app.photoprint.wallet.ProductWalletDialog
import fenralix.app.photoprint.wallet.ProductWalletSelectActivity
import fenralix.app.sticker.StickerDesignSelectActivity
import fenralix.app.sticker.smattok.SmarttokDesignSelectActivity
import fenralix.app.sticker.tincase.StickerTincaseDesignSelectActivity
import fenralix.app.transparentphotocard.TransparentPhotoCardOptionActivity
import fenralix.app.tumbler.TumblerDesignSelectActivity
import fenralix.app.xbanner.XbannerDesignSelectActivity

class WebViewBridge(@JvmField val activity: MainHomeActivity) : WebBridgeBase(activity) {
    /**
     * Dispatches one click string. Branches are tested top to bottom and only the first match
     * runs, so a message that would pass two tests is handled by the earlier one. New product
     * codes must be placed with that in mind, especially for contains() and prefix tests. A
     * message that matches no branch gets no handling beyond the base class call.
     */
    @SuppressLint("StaticFieldLeak")
    @JavascriptInterface
    override fun getClickData(msg: String) {
        // The base class sees every message first, including go_to_main and messages that no
        // branch here matches.
        super.getClickData(msg)
        if ("go_to_main" == msg) {
            // Returns at once, so reloading the home page is the only action taken for this
            // message.
            MainHomeActivity.loadHomePage(activity)
            return
        }
        val activity = this.activity
        // Accepts any message containing makebook, plus the explicit book_make_* names. The
        // makeprobook codes do not contain the substring makebook, so they fall through to their
        // own branch further down.
        if (msg.contains("makebook") || msg == "book_make_soft_5x7" || msg == "book_make_soft_6x6" || msg == "book_make_hard_6x6" || msg == "book_make_soft_6x8" || msg == "book_make_hard_6x8" || msg == "book_make_soft_8x8" || msg == "book_make_hard_8x8" || msg == "book_make_soft_8x11" || msg == "book_make_hard_8x11" || msg == "book_make_hard_10x10" || msg == "book_make_hard_12x12") {
            val intent = Intent(activity, IxriTraDesignSelectActivity::class.java)
            // Maps cover size and cover type to the Product extra. The makebook forms are matched
            // by substring, with ^H marking hard and ^S marking soft. For example, makebook_6x8^S
            // or book_make_soft_6x8 gives 7, makebook_12x12^H gives 8, and book_make_soft_5x7
            // gives 1. A message that passes the outer test but none of these gets no Product
            // extra and still opens the screen.
            if (msg == "book_make" || msg == "book_make_hard_8x8" || msg.contains("makebook_8x8^H")) {
                intent.putExtra("Product", 3)
            } else if (msg == "book_make_soft_8x8" || msg.contains("makebook_8x8^S")) {
                intent.putExtra("Product", 9)
            } else if (msg == "book_make_hard_6x8" || msg.contains("makebook_6x8^H")) {
                intent.putExtra("Product", 2)
            } else if (msg == "book_make_soft_6x8" || msg.contains("makebook_6x8^S")) {
                intent.putExtra("Product", 7)
            } else if (msg.contains("makebook_6x6^H") || msg == "book_make_hard_6x6") {
                intent.putExtra("Product", 6)
            } else if (msg == "book_make_soft_6x6" || msg.contains("makebook_6x6^S")) {
                intent.putExtra("Product", 4)
            } else if (msg.contains("makebook_8x11^H") || msg == "book_make_hard_8x11") {
                intent.putExtra("Product", 10)
            } else if (msg.contains("makebook_8x11^S") || msg == "book_make_soft_8x11") {
                intent.putExtra("Product", 11)
            } else if (msg.contains("makebook_10x10^H") || msg == "book_make_hard_10x10") {
                intent.putExtra("Product", 5)
            } else if (msg.contains("makebook_12x12^H") || msg == "book_make_hard_12x12") {
                intent.putExtra("Product", 8)
            } else if (msg.contains("makebook_5x7^S") || msg == "book_make_soft_5x7") {
                intent.putExtra("Product", 1)
            }
            // The full click string goes along as Product_Name, whatever Product value was chosen
            // above.
            intent.putExtra("Product_Name", msg)
            activity.startActivity(intent)
            // Emptied after the screen is started, so selections left over from an earlier product
            // are dropped.
            SelectionStore.selections.clear()
        } else if (msg == "ai_ixritra_make") {
            // Without a login, LoginActivity opens under request code 2, carrying the click string
            // as ClickData and reqresult set to true. The same pattern recurs for photo prints,
            // masks and manual_to_basket.
            if (!BookUtils.isLoggedIn(activity.applicationContext)) {
                val intent2 = Intent(activity.applicationContext, LoginActivity::class.java)
                intent2.putExtra("ClickData", msg)
                intent2.putExtra("reqresult", true)
                activity.startActivityForResult(intent2, 2)
            } else {
                // A logged-in user goes straight to the design screen with Product 3.
                CartValues.startDesignSelect(activity, AiroDesignSelectActivity::class.java, "Product", 3)
                SelectionStore.selections.clear()
            }
        } else if (msg.contains("makeprobook")) {
            val intent3 = Intent(activity, DicaBookDesignSelectActivity::class.java)
            // Only makeprobook_12x12 gets Product 23; every other makeprobook code, for example
            // makeprobook_8x8, gets 22. The raw code also goes along as OptionCode.
            intent3.putExtra("Product", if (msg != "makeprobook_12x12") 22 else 23)
            intent3.putExtra("OptionCode", msg)
            activity.startActivity(intent3)
            SelectionStore.selections.clear()
        } else if (msg == "dicabook_make_8x8") {
            // Each plain dicabook size maps to a fixed Product on the same design screen class:
            // 8x8 gives 1, 6x6 gives 3, 7x5 gives 7, 10x8 gives 9 and 10x10 gives 11.
            CartValues.startDesignSelect(activity, fenralix.app.dicabook.DicaBookDesignSelectActivity::class.java, "Product", 1)
            SelectionStore.selections.clear()
        } else if (msg.contains("simplebook_make")) {
            val intent4 = Intent(activity, fenralix.app.dicabook.simplebook.DicaBookDesignSelectActivity::class.java)
            // A4 gives 21, B5 gives 20 and 5x7 gives 19; any other simplebook_make code gives 18.
            // The raw code is also passed as OptionCode.
            intent4.putExtra("Product", if (msg == "simplebook_make_A4") 21 else if (msg == "simplebook_make_B5") 20 else if (msg == "simplebook_make_5x7") 19 else 18)
            intent4.putExtra("OptionCode", msg)
            activity.startActivity(intent4)
            SelectionStore.selections.clear()
        } else if (msg == "dicabook_make_6x6") {
            CartValues.startDesignSelect(activity, fenralix.app.dicabook.DicaBookDesignSelectActivity::class.java, "Product", 3)
            SelectionStore.selections.clear()
        } else if (msg == "dicabook_make_7x5") {
            CartValues.startDesignSelect(activity, fenralix.app.dicabook.DicaBookDesignSelectActivity::class.java, "Product", 7)
            SelectionStore.selections.clear()
        } else if (msg == "dicabook_make_10x8") {
            CartValues.startDesignSelect(activity, fenralix.app.dicabook.DicaBookDesignSelectActivity::class.java, "Product", 9)
            SelectionStore.selections.clear()
        } else if (msg == "dicabook_make_10x10") {
            CartValues.startDesignSelect(activity, fenralix.app.dicabook.DicaBookDesignSelectActivity::class.java, "Product", 11)
            SelectionStore.selections.clear()
        } else if (msg == "kidsbook_make_hard_8x8" || msg == "kidsbook_make_soft_8x8") {
            // The package check runs for both kids codes before the stored key is read, whichever
            // path follows.
            BookUtils.checkAppPackage(activity, "com.samsungcard.kids")
            // When kidsgomkey is missing or empty in the fenralix_photo preferences, only a
            // message dialog is shown and no editor opens. Otherwise the hard code opens Product 1
            // and the soft code opens Product 2.
            if (activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString("kidsgomkey", "") == "") {
                MessageDialog3(activity, "키즈곰곰앱으로 참여한 내역이 없습니다.\n\n키즈곰곰앱으로 아이의 생각을 기록하신후\n다시 참가해주세요.", 1).show()
            } else if (msg == "kidsbook_make_hard_8x8") {
                CartValues.startDesignSelect(activity, KidsBookDesignSelectActivity::class.java, "Product", 1)
                SelectionStore.selections.clear()
            } else if (msg == "kidsbook_make_soft_8x8") {
                CartValues.startDesignSelect(activity, KidsBookDesignSelectActivity::class.java, "Product", 2)
                SelectionStore.selections.clear()
            }
        } else if (msg == "photo_make_3x4" || msg == "photo_make_3x5" || msg == "photo_make_4x6" || msg == "photo_make_d4" || msg == "photo_make_5x7" || msg == "photo_make_6x8" || msg == "photo_make_8x10" || msg == "photo_make_a4" || msg == "photo_make_10x14" || msg == "photo_make_11x14" || msg == "photo_make_12x17") {
            if (!BookUtils.isLoggedIn(activity.applicationContext)) {
                val intent22 = Intent(activity.applicationContext, LoginActivity::class.java)
                intent22.putExtra("ClickData", msg)
                intent22.putExtra("reqresult", true)
                activity.startActivityForResult(intent22, 2)
            } else {
                val intent32 = Intent(activity, PhotoSelectMainActivity::class.java)
                // Every size gets a fresh, unmodified PrintItem, passed as PRINT_INFO.
                val printItem = PrintItem()
                // PRINT_SIZE is an index that does not follow the order of the names. For example,
                // photo_make_d4 gives 2 and photo_make_4x6 gives 3, while photo_make_a4 gives 10,
                // after 12x17's 9.
                if (msg == "photo_make" || msg == "photo_make_3x4") {
                    intent32.putExtra("PRINT_SIZE", 0)
                } else if (msg == "photo_make_3x5") {
                    intent32.putExtra("PRINT_SIZE", 1)
                } else if (msg == "photo_make_4x6") {
                    intent32.putExtra("PRINT_SIZE", 3)
                } else if (msg == "photo_make_d4") {
                    intent32.putExtra("PRINT_SIZE", 2)
                } else if (msg == "photo_make_5x7") {
                    intent32.putExtra("PRINT_SIZE", 4)
                } else if (msg == "photo_make_6x8") {
                    intent32.putExtra("PRINT_SIZE", 5)
                } else if (msg == "photo_make_8x10") {
                    intent32.putExtra("PRINT_SIZE", 6)
                } else if (msg == "photo_make_a4") {
                    intent32.putExtra("PRINT_SIZE", 10)
                } else if (msg == "photo_make_10x14") {
                    intent32.putExtra("PRINT_SIZE", 7)
                } else if (msg == "photo_make_11x14") {
                    intent32.putExtra("PRINT_SIZE", 8)
                } else if (msg == "photo_make_12x17") {
                    intent32.putExtra("PRINT_SIZE", 9)
                }
                intent32.putExtra("PRINT_INFO", printItem)
                // In this branch the selection list is emptied before the picker starts rather
                // than after.
                SelectionStore.selections.clear()
                activity.startActivity(intent32)
            }
        } else if (msg == "identi_make") {
            // The six single-print products below share one shape. When a product-specific check
            // returns true, a dialog is shown and a SelectDismissListener is attached with a
            // distinct tag: 1 for ID, 2 design ID, 3 wallet, 4 polaroid, 5 square and 6 division,
            // while 0 is used by the note9 case. Otherwise the selection screen starts directly
            // and the selection list is cleared.
            if (CouponLookup.hasCoupon(activity)) {
                val div = IdProductDialog(activity)
                div.show()
                div.setOnDismissListener(SelectDismissListener(this, 1))
            } else {
                activity.startActivity(Intent(activity, ProductIDSelectActivity::class.java))
                SelectionStore.selections.clear()
            }
        } else if (msg == "designid_make") {
            if (DesignIDDialog.needsDialog(activity)) {
                val div2 = DesignIDDialog(activity)
                div2.show()
                div2.setOnDismissListener(SelectDismissListener(this, 2))
            } else {
                activity.startActivity(Intent(activity, DesignIDSelectActivity::class.java))
                SelectionStore.selections.clear()
            }
        } else if (msg == "wallet_make") {
            if (DeviceChecker.checkDevice(activity)) {
                val div3 = ProductWalletDialog(activity)
                div3.show()
                div3.setOnDismissListener(SelectDismissListener(this, 3))
            } else {
                activity.startActivity(Intent(activity, ProductWalletSelectActivity::class.java))
                SelectionStore.selections.clear()
            }
        } else if (msg == "polaroid_make") {
            if (ExtraChargeLookup.shouldShowNotice(activity)) {
                val div4 = PolaroidProductDialog(activity)
                div4.show()
                div4.setOnDismissListener(SelectDismissListener(this, 4))
            } else {
                activity.startActivity(Intent(activity, ProductPolaroidSelectActivity::class.java))
                SelectionStore.selections.clear()
            }
        } else if (msg == "square_make") {
            if (ProductAvailability.shouldShowNotice(activity)) {
                val div5 = ProductSquareDialog(activity)
                div5.show()
                div5.setOnDismissListener(SelectDismissListener(this, 5))
            } else {
                activity.startActivity(Intent(activity, ProductSquareSelectActivity::class.java))
                SelectionStore.selections.clear()
            }
        } else if (msg == "division_make") {
            if (FileUtils.hasStorage(activity)) {
                val div6 = PartitionProductDialog(activity)
                div6.show()
                div6.setOnDismissListener(SelectDismissListener(this, 6))
            } else {
                activity.startActivity(Intent(activity, ProductPartitionSelectActivity::class.java))
                SelectionStore.selections.clear()
            }
        } else if (msg == "frame_photo_make" || msg == "frame_mat_make") {
            // Both of these frame codes go to LoadPhotosTask with the click string. The other
            // frame codes below open the frame design screen with fixed Product numbers instead.
            LoadPhotosTask(this, msg).execute()
        } else if (msg == "simple_lineframe_make") {
            // Line frames use 1, 11 and 21, while solid uses 41, diasec 31 and crystal 51, so the
            // numbers do not follow the order of the branches.
            CartValues.startDesignSelect(activity, PhotoFrameDesignSelectActivity::class.java, "Product", 1)
            SelectionStore.selections.clear()
        } else if (msg == "jumbo_lineframe_make") {
            CartValues.startDesignSelect(activity, PhotoFrameDesignSelectActivity::class.java, "Product", 11)
            SelectionStore.selections.clear()
        } else if (msg == "mat_lineframe_make") {
            CartValues.startDesignSelect(activity, PhotoFrameDesignSelectActivity::class.java, "Product", 21)
            SelectionStore.selections.clear()
        } else if (msg == "cp_solidframe_make") {
            CartValues.startDesignSelect(activity, PhotoFrameDesignSelectActivity::class.java, "Product", 41)
            SelectionStore.selections.clear()
        } else if (msg == "cp_diasecframe_make") {
            CartValues.startDesignSelect(activity, PhotoFrameDesignSelectActivity::class.java, "Product", 31)
            SelectionStore.selections.clear()
        } else if (msg == "cp_crystalframe_make") {
            CartValues.startDesignSelect(activity, PhotoFrameDesignSelectActivity::class.java, "Product", 51)
            SelectionStore.selections.clear()
        } else if (msg == "aluminum_make") {
            // aluminum_make and diagonal_make share UpdateCheckTask and differ only in the integer
            // passed: 1 here and 0 for diagonal.
            UpdateCheckTask(this, 1).execute()
        } else if (msg.contains("makemask")) {
            if (!BookUtils.isLoggedIn(activity.applicationContext)) {
                val intent222 = Intent(activity.applicationContext, LoginActivity::class.java)
                intent222.putExtra("ClickData", msg)
                intent222.putExtra("reqresult", true)
                activity.startActivityForResult(intent222, 2)
            } else {
                MaskLoadTask(this, msg).execute()
            }
        } else if (msg == "diagonal_make") {
            UpdateCheckTask(this, 0).execute()
        } else if (msg == "frame_metal_make" || msg == "metal_square_make" || msg == "metal_rectangle_make") {
            // The product code is set on the task after construction and before execute. The big
            // print branch instead passes its code to the constructor.
            val metal = MediaLoadTask(this)
            metal.productCode = msg
            metal.execute()
        } else if (msg == "photopack_3x5_H_make" || msg == "photopack_5x5_H_make") {
            // The 3x5 and 5x5 sizes share this screen, and only the cover letter H or S is passed,
            // so the size itself is not sent.
            val intent5 = Intent(activity, PhotoPackThemeMainActivity::class.java)
            intent5.putExtra("PACK_COVER_TYPE", "H")
            activity.startActivity(intent5)
            SelectionStore.selections.clear()
        } else if (msg == "photopack_3x5_S_make" || msg == "photopack_5x5_S_make") {
            val intent6 = Intent(activity, PhotoPackThemeMainActivity::class.java)
            intent6.putExtra("PACK_COVER_TYPE", "S")
            activity.startActivity(intent6)
            SelectionStore.selections.clear()
        } else if (msg == "i_photopack_3x5_S_make") {
            val intent7 = Intent(activity, PhotoPackThemeMainActivity::class.java)
            // The i_ variant differs from the soft pack only by the PRIVATE_IC extra, set to 1.
            intent7.putExtra("PRIVATE_IC", 1)
            intent7.putExtra("PACK_COVER_TYPE", "S")
            activity.startActivity(intent7)
            SelectionStore.selections.clear()
        } else if (msg == "case_hard_make" || msg == "case_tough_make") {
            // When needsUpdate returns true, a LoadingDialog is shown with a DialogDismissHandler
            // carrying tag 9 and the click string. The method then returns without opening the
            // case screen.
            if (CaseHelper.needsUpdate(activity)) {
                val div7 = LoadingDialog(activity)
                div7.show()
                div7.setOnDismissListener(DialogDismissHandler(9, this, msg))
                return
            }
            val intent8 = Intent(activity, PhoneCaseSelectActivity::class.java)
            // caseType is 1 for hard and 2 for tough.
            if (msg == "case_hard_make") {
                intent8.putExtra("caseType", 1)
            } else if (msg == "case_tough_make") {
                intent8.putExtra("caseType", 2)
            } else {
                intent8.putExtra("caseType", 1)
            }
            activity.startActivity(intent8)
            SelectionStore.selections.clear()
        } else if (msg == "case_note9_make") {
            // The note9 case attaches a SelectDismissListener with tag 0 when its dialog is shown;
            // otherwise it opens with caseType 1.
            if (NoteCaseLoader.needsDialog(activity)) {
                val div8 = PhoneCaseTypeDialog(activity)
                div8.show()
                div8.setOnDismissListener(SelectDismissListener(this, 0))
            } else {
                CartValues.startDesignSelect(activity, PhoneCase9SelectActivity::class.java, "caseType", 1)
                SelectionStore.selections.clear()
            }
        } else if (msg == "calendar_make_8x6" || msg == "calendar_make_6x8" || msg == "calendar_make_11x8D" || msg == "calendar_make_8x4" || msg == "calendar_make_8x6_wood" || msg == "calendar_make_8x4_wood" || msg == "calendar_make_11x16_wood" || msg == "calendar_make_11x16" || msg == "calendar_make_15x22" || msg == "calendar_make_20x28" || msg == "calendar_make_11x8W" || msg == "calendar_make_15x10" || msg == "calendar_make_11x8S" || msg == "calendar_make" || msg == "calendar_make_8x6_desk" || msg == "calendar_make_11x8_desk" || msg == "calendar_make_11x8_wall" || msg == "calendar_make_15x10_wall" || msg == "calendar_make_4x5_mini" || msg == "calendar_make_4x5") {
            val intent9 = Intent(activity, CalendarDesignSelectActivity::class.java)
            // Each calendar code maps to a Product number, and synonyms share one. For example,
            // 8x6 and 8x6_desk both give 21, 11x8D and 11x8_desk give 22, 11x8W and 11x8_wall give
            // 23, and 4x5 and 4x5_mini give 33. The bare calendar_make passes the outer test but
            // matches no inner branch, so it starts with no Product extra.
            if (msg == "calendar_make_8x6") {
                intent9.putExtra("Product", 21)
            } else if (msg == "calendar_make_8x6_desk") {
                intent9.putExtra("Product", 21)
            } else if (msg == "calendar_make_6x8") {
                intent9.putExtra("Product", 25)
            } else if (msg == "calendar_make_11x8D") {
                intent9.putExtra("Product", 22)
            } else if (msg == "calendar_make_11x8_desk") {
                intent9.putExtra("Product", 22)
            } else if (msg == "calendar_make_8x4") {
                intent9.putExtra("Product", 26)
            } else if (msg == "calendar_make_11x8W") {
                intent9.putExtra("Product", 23)
            } else if (msg == "calendar_make_11x8_wall") {
                intent9.putExtra("Product", 23)
            } else if (msg == "calendar_make_15x10") {
                intent9.putExtra("Product", 24)
            } else if (msg == "calendar_make_15x10_wall") {
                intent9.putExtra("Product", 24)
            } else if (msg == "calendar_make_8x6_wood") {
                intent9.putExtra("Product", 27)
            } else if (msg == "calendar_make_8x4_wood") {
                intent9.putExtra("Product", 28)
            } else if (msg == "calendar_make_11x16_wood") {
                intent9.putExtra("Product", 29)
            } else if (msg == "calendar_make_11x16") {
                intent9.putExtra("Product", 30)
            } else if (msg == "calendar_make_15x22") {
                intent9.putExtra("Product", 31)
            } else if (msg == "calendar_make_20x28") {
                intent9.putExtra("Product", 34)
            } else if (msg == "calendar_make_11x8S") {
                intent9.putExtra("Product", 32)
            } else if (msg == "calendar_make_4x5_mini" || msg == "calendar_make_4x5") {
                intent9.putExtra("Product", 33)
            }
            activity.startActivity(intent9)
            SelectionStore.selections.clear()
        } else if (msg == "calendar_s8_make_8x6" || msg == "calendar_s8_make_6x8" || msg == "calendar_s8_make_11x8D" || msg == "calendar_s8_make_8x4" || msg == "calendar_s8_make_8x6_wood" || msg == "calendar_s8_make_8x4_wood" || msg == "calendar_s8_make_11x16_wood" || msg == "calendar_s8_make_11x16" || msg == "calendar_s8_make_15x22" || msg == "calendar_s8_make_20x28" || msg == "calendar_s8_make_11x8W" || msg == "calendar_s8_make_15x10" || msg == "calendar_s8_make_11x8S" || msg == "calendar_s8_make" || msg == "calendar_s8_make_8x6_desk" || msg == "calendar_s8_make_11x8_desk" || msg == "calendar_s8_make_11x8_wall" || msg == "calendar_s8_make_15x10_wall" || msg == "calendar_s8_make_4x5_mini" || msg == "calendar_s8_make_4x5") {
            val intent10 = Intent(activity, CalendarS8_DesignSelectActivity::class.java)
            if (msg == "calendar_s8_make_8x6") {
                intent10.putExtra("Product", 21)
            } else if (msg == "calendar_s8_make_8x6_desk") {
                intent10.putExtra("Product", 21)
            } else if (msg == "calendar_s8_make_6x8") {
                intent10.putExtra("Product", 25)
            } else if (msg == "calendar_s8_make_11x8D") {
                intent10.putExtra("Product", 22)
            } else if (msg == "calendar_s8_make_11x8_desk") {
                intent10.putExtra("Product", 22)
            } else if (msg == "calendar_s8_make_8x4") {
                intent10.putExtra("Product", 26)
            } else if (msg == "calendar_s8_make_11x8W") {
                intent10.putExtra("Product", 23)
            } else if (msg == "calendar_s8_make_11x8_wall") {
                intent10.putExtra("Product", 23)
            } else if (msg == "calendar_s8_make_15x10") {
                intent10.putExtra("Product", 24)
            } else if (msg == "calendar_s8_make_15x10_wall") {
                intent10.putExtra("Product", 24)
            } else if (msg == "calendar_s8_make_8x6_wood") {
                intent10.putExtra("Product", 27)
            } else if (msg == "calendar_s8_make_8x4_wood") {
                intent10.putExtra("Product", 28)
            } else if (msg == "calendar_s8_make_11x16_wood") {
                intent10.putExtra("Product", 29)
            } else if (msg == "calendar_s8_make_11x16") {
                intent10.putExtra("Product", 30)
            } else if (msg == "calendar_s8_make_15x22") {
                intent10.putExtra("Product", 31)
            } else if (msg == "calendar_s8_make_20x28") {
                intent10.putExtra("Product", 34)
            } else if (msg == "calendar_s8_make_11x8S") {
                intent10.putExtra("Product", 32)
            } else if (msg == "calendar_s8_make_4x5_mini" || msg == "calendar_s8_make_4x5") {
                intent10.putExtra("Product", 33)
            }
            activity.startActivity(intent10)
            SelectionStore.selections.clear()
        } else if (msg == "instagram_make_hard_8x6") {
            // The two instagram covers pass Cover 1 for hard and 2 for soft. Unlike most launches,
            // they leave SelectionStore untouched.
            CartValues.startDesignSelect(activity, InstagramBookThemeMainActivity::class.java, "Cover", 1)
        } else if (msg == "instagram_make_soft_8x6") {
            CartValues.startDesignSelect(activity, InstagramBookThemeMainActivity::class.java, "Cover", 2)
        } else if (msg.indexOf("event_list") == 0) {
            val itn = Intent(activity, WebViewActivity::class.java)
            itn.putExtra("TITLE", "이벤트")
            ImageUtils.init(activity)
            val prefs = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
            // login_id is filled with autologin_userid only when that id is non-empty and the user
            // is either logged in or has guest set to "1"; otherwise the parameter is left empty.
            var loginUrl = "https://app.printshop.example/" + ("/service/event/list.s2.asp?login_id=" + if ((prefs.getBoolean("loginstatus", false) || prefs.getString("guest", "0").equals("1")) && prefs.getString("autologin_userid", "") != "") prefs.getString("autologin_userid", "") else "")
            val arg1 = prefs.getString("user_sns_id", "")
            val arg2 = prefs.getString("user_sns_key", "")
            val arg3 = prefs.getString("user_sns_site", "")
            val arg4 = prefs.getString("friend_invitation", "")
            // The query then adds the app version, the stored SNS site, id and key, and the
            // invitation key as frkey, in that order.
            val Surl = loginUrl + "&version=" + PathConstants.versionName + "&sns_site=" + arg3 + "&sns_id=" + arg1 + "&sns_key=" + arg2 + "&frkey=" + arg4
            // anything after "event_list" and its separator is passed on as extra query
            val eventUrl = if (msg != "event_list") Surl + "&" + msg.substring(11) else Surl
            // The character after event_list sits at index 10 and is skipped. For example,
            // event_list?page=2 adds &page=2 to the URL.
            itn.putExtra("URL", eventUrl)
            itn.putExtra("ISROOT", true)
            itn.putExtra("FROM_EVENT_WEB", true)
            // Opened under request code 1 with ISROOT and FROM_EVENT_WEB set; the zero resources
            // turn off the transition animation.
            activity.startActivityForResult(itn, 1)
            activity.overridePendingTransition(0, 0)
        } else if (msg.indexOf("xbanner_make_6x13") == 0) {
            // The prefix tests from here on work as follows. xbanner 6x13 maps to category 0 and
            // 7.5x16.5 to category 1. On the output screen, slogans give Product 1 to 3, posters
            // give 11 to 13, and the 5x7 photocard gives 21.
            CartValues.startDesignSelect(activity, XbannerDesignSelectActivity::class.java, "selected_category", 0)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("xbanner_make_7.5x16.5") == 0) {
            CartValues.startDesignSelect(activity, XbannerDesignSelectActivity::class.java, "selected_category", 1)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("photobtn_make") == 0) {
            CartValues.startDesignSelect(activity, PhotoBtnDesignSelectActivity::class.java, "selected_category", 0)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("mugcup_make_8x3") == 0) {
            activity.startActivity(Intent(activity, MugCupDesignSelectActivity::class.java))
            SelectionStore.selections.clear()
        } else if (msg.indexOf("slogan_make_12x3.5") == 0) {
            CartValues.startDesignSelect(activity, OutputDesignSelectActivity::class.java, "Product", 1)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("slogan_make_14x4") == 0) {
            CartValues.startDesignSelect(activity, OutputDesignSelectActivity::class.java, "Product", 2)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("slogan_make_18x5") == 0) {
            CartValues.startDesignSelect(activity, OutputDesignSelectActivity::class.java, "Product", 3)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("poster_make_a4") == 0) {
            CartValues.startDesignSelect(activity, OutputDesignSelectActivity::class.java, "Product", 11)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("poster_make_a3") == 0) {
            CartValues.startDesignSelect(activity, OutputDesignSelectActivity::class.java, "Product", 12)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("poster_make_a2") == 0) {
            CartValues.startDesignSelect(activity, OutputDesignSelectActivity::class.java, "Product", 13)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("photocard_make_5x7") == 0) {
            CartValues.startDesignSelect(activity, OutputDesignSelectActivity::class.java, "Product", 21)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("sticker_make_5x5") == 0) {
            CartValues.startDesignSelect(activity, StickerDesignSelectActivity::class.java, "Product", 1)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("sticker_make_2x2") == 0) {
            CartValues.startDesignSelect(activity, StickerDesignSelectActivity::class.java, "Product", 2)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("sticker_make_1x1") == 0) {
            CartValues.startDesignSelect(activity, StickerDesignSelectActivity::class.java, "Product", 3)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("sticker_make_3x2") == 0) {
            CartValues.startDesignSelect(activity, StickerDesignSelectActivity::class.java, "Product", 4)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("sticker_make_9x8") == 0) {
            // The 9x8 sticker goes through LoadPhotosTask with 21 and false rather than the
            // sticker design screen, and it does not clear selections here.
            LoadPhotosTask(21, this, false).execute()
        } else if (msg.indexOf("long_sticker_make") == 0) {
            CartValues.startDesignSelect(activity, LongStickerDesignSelectActivity::class.java, "Product", 5)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("custom_sticker_make") == 0) {
            // custom_sticker_make and long_sticker_make both pass Product 5, but to different
            // screens.
            CartValues.startDesignSelect(activity, StickerDesignSelectActivity::class.java, "Product", 5)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("tincase_make_small") == 0) {
            // Tin cases pass both a Product number (9, 10 or 11) and a matching category code
            // string.
            val i = Intent(activity, StickerTincaseDesignSelectActivity::class.java)
            i.putExtra("Product", 9)
            i.putExtra("selcategorycode", "small")
            activity.startActivity(i)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("tincase_make_middle") == 0) {
            val i2 = Intent(activity, StickerTincaseDesignSelectActivity::class.java)
            i2.putExtra("Product", 10)
            i2.putExtra("selcategorycode", "middle")
            activity.startActivity(i2)
            SelectionStore.selections.clear()
        } else if (msg.indexOf("tincase_make_large") == 0) {
            val i3 = Intent(activity, StickerTincaseDesignSelectActivity::class.java)
            i3.putExtra("Product", 11)
            i3.putExtra("selcategorycode", "large")
            activity.startActivity(i3)
            SelectionStore.selections.clear()
        } else if (!msg.contains("makemagnet")) {
            // Prefix tests continue inside this branch, and the first matching prefix wins.
            if (msg.indexOf("smarttok_make") == 0) {
                CartValues.startDesignSelect(activity, SmarttokDesignSelectActivity::class.java, "Product", 12)
                SelectionStore.selections.clear()
            } else if (msg.indexOf("tattoo_sticker_make") == 0) {
                CartValues.startDesignSelect(activity, StickerDesignSelectActivity::class.java, "Product", 7)
                SelectionStore.selections.clear()
            } else if (msg.indexOf("card_sticker_make") == 0) {
                CartValues.startDesignSelect(activity, StickerDesignSelectActivity::class.java, "Product", 8)
                SelectionStore.selections.clear()
            } else if (msg.indexOf("4cut_make_U5x7") == 0) {
                // The 4cut code runs ContextHolder with tag 3 and does not clear selections.
                ContextHolder(this, 3).execute()
            } else if (msg.indexOf("cp_canvas_make") == 0) {
                CartValues.startDesignSelect(activity, CanvasFrameDesignSelectActivity::class.java, "Product", 1)
                SelectionStore.selections.clear()
            } else if (msg.indexOf("tumbler_make") == 0) {
                CartValues.startDesignSelect(activity, TumblerDesignSelectActivity::class.java, "selected_category", 0)
                SelectionStore.selections.clear()
            } else if (msg.indexOf("photocard_make_3x5") == 0) {
                // These photocards use a TYPE extra instead of Product: 26 for 3x5 and 25 for
                // transparency cards.
                CartValues.startDesignSelect(activity, PhotocardOptionActivity::class.java, "TYPE", 26)
                SelectionStore.selections.clear()
            } else if (msg.indexOf("transparency_card_make") == 0) {
                CartValues.startDesignSelect(activity, TransparentPhotoCardOptionActivity::class.java, "TYPE", 25)
                SelectionStore.selections.clear()
            } else if (msg.indexOf("namesticker_make_39x13") == 0 || msg.indexOf("namesticker_make_30x10") == 0) {
                val intent11 = Intent(activity, NameStickerSizeLayoutActivity::class.java)
                // The static edit instance is reset and the flag saved as true before the size
                // screen starts; neither step clears the selection list. The 39x13 prefix is
                // tested first, and any other match here gets 30x10.
                NameStickerEditActivity.editInstance = null
                if (msg.indexOf("namesticker_make_39x13") == 0) {
                    intent11.putExtra("size", "39x13")
                } else {
                    intent11.putExtra("size", "30x10")
                }
                NameStickerSettings.saveFlag(activity, true)
                activity.startActivity(intent11)
            } else if (msg.indexOf("big_print_a3_make") == 0 || msg.indexOf("big_print_a2_make") == 0 || msg.indexOf("big_print_a1_make") == 0) {
                // Big print codes pass the raw click string to MediaLoadTask's constructor.
                MediaLoadTask(this, msg).execute()
            } else if (msg == "card_sleeve_make") {
                // card_sleeve_make and pcms_close both run MainHomeTask, with 5 and 4
                // respectively.
                MainHomeTask(activity, 5).execute()
            } else if (msg.contains("manual_to_basket")) {
                // Login state is checked through baseContext here. For a logged-in user, the click
                // string goes to BasketUploadTask in mode 1, while html5_to_basket below uses mode
                // 0.
                if (!BookUtils.isLoggedIn(activity.baseContext)) {
                    val loginIntent = Intent(activity.applicationContext, LoginActivity::class.java)
                    loginIntent.putExtra("ClickData", msg)
                    loginIntent.putExtra("reqresult", true)
                    activity.startActivityForResult(loginIntent, 2)
                } else {
                    Log.d("UPLOAD", "TaskManulMakeBasketProcess")
                    BasketUploadTask(activity, msg, 1).execute()
                }
            } else if (!msg.contains("apparel_basket") && !msg.contains("apparel_make") && !msg.contains("go_to_basket")) {
                if (msg == "fenralix_app_logout") {
                    MainHomeActivity.runLogout(activity)
                } else if (msg == "fenralix_app_alarm_no") {
                    // commit writes the flag synchronously, so it is stored before the popup is
                    // shown with the same true or false value.
                    val editor = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                    editor.putBoolean("pushNotificationFlag", false)
                    editor.commit()
                    PopupDialog(activity, false).show()
                } else if (msg == "fenralix_app_alarm_yes") {
                    val editor2 = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                    editor2.putBoolean("pushNotificationFlag", true)
                    editor2.commit()
                    PopupDialog(activity, true).show()
                } else if (msg == "fenralix_app_alarm_call") {
                    // Sets both the older app_package and app_uid extras and the newer
                    // EXTRA_APP_PACKAGE key, so the app's notification settings page opens on both
                    // older and newer Android releases. The result comes back under request code
                    // 33.
                    val settingsIntent = Intent().apply {
                        action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        putExtra("app_package", activity.packageName)
                        putExtra("app_uid", activity.applicationInfo.uid)
                        putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                    }
                    activity.startActivityForResult(settingsIntent, 33)
                } else if (msg.contains("html5_to_basket")) {
                    // html5_to_basket is tested before html5editor, so a basket message is never
                    // treated as an editor URL. The login intent puts html5editor in front of the
                    // click string in ClickData.
                    if (!ImageUtils.hasLoginInfo(activity)) {
                        val intent2222 = Intent(activity.applicationContext, LoginActivity::class.java)
                        intent2222.putExtra("ClickData", "html5editor" + msg)
                        intent2222.putExtra("reqresult", true)
                        activity.startActivityForResult(intent2222, 2)
                    } else {
                        Log.d("UPLOAD", "TaskKeyringMakeBasketProcess")
                        BasketUploadTask(activity, msg, 0).execute()
                    }
                } else if (msg.contains("pcms_close")) {
                    MainHomeTask(activity, 4).execute()
                } else if (msg.contains("html5editor")) {
                    // The html5editor token is removed from the message, and the rest is opened as
                    // a web URL in the home activity.
                    MainHomeActivity.openWebUrl(activity, msg.replace("html5editor", ""))
                } else if (msg.contains("Payment")) {
                    val intent112 = Intent(activity, PaymentActivity::class.java)
                    ImageUtils.init(activity.application)
                    // replace removes every occurrence of Payment, and whatever remains is
                    // appended to the fixed base URL. For example, Payment/pay.asp?no=7 yields the
                    // base followed by /pay.asp?no=7.
                    intent112.putExtra("loadUrl", "https://app.printshop.example/" + msg.replace("Payment", ""))
                    activity.startActivity(intent112)
                } else if (msg.contains("OrderList")) {
                    activity.startActivity(Intent(activity, OrderListActivity::class.java))
                } else if (msg.contains("OrderDetail")) {
                    val intent1112 = Intent(activity, OrderDetailActivity::class.java)
                    // The order number is the message with OrderDetail removed, so OrderDetail1234
                    // passes 1234.
                    intent1112.putExtra("order_no", msg.replace("OrderDetail", ""))
                    activity.startActivity(intent1112)
                }
            }
        }
    }

    @JavascriptInterface
    fun getClickData2(url: String) {
        // The parameter is copied into a var so it can be rewritten before use.
        var url = url
        Log.i("ClickWebView", url)
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://$url"
        }
        activity.openInBrowser(url)
    }

    @JavascriptInterface
    fun homeMenuEvent(msg: String) {
        // Methods called from page script run on a WebView background thread rather than the main
        // thread, so the event is posted to the main looper with zero delay. DelayedRunnable
        // receives tag 29, this bridge and the message.
        Handler(activity.mainLooper).postDelayed(DelayedRunnable(29, this, msg), 0)
    }

    /**
     * Handles typed messages from page script. Every call first saves msg as post_data in the
     * fenralix_photo preferences, whatever the type. Only the event type reads it back and resets
     * it, so for other types the value stays stored.
     */
    @JavascriptInterface
    fun callFenralixAppMsg(type: String, msg: String) {
        val mainHomeActivity = activity
        val sharedPreferences = mainHomeActivity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("post_data", msg)
        editor.commit()
        if (type == "main") {
            // The main type loads menu page 1 of the home activity.
            mainHomeActivity.loadMenuPage(1)
        } else if (type == "event") {
            val itn = Intent(mainHomeActivity, WebViewActivity::class.java)
            itn.putExtra("TITLE", "이벤트")
            ImageUtils.init(mainHomeActivity)
            val prefs = mainHomeActivity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
            // The login_id rule matches the event_list branch above, but this URL leaves out the
            // version and sns_id parameters.
            var Surl =
                "https://app.printshop.example/" + ("/service/event/list.s2.asp?login_id=" + if ((prefs.getBoolean("loginstatus", false) || prefs.getString("guest", "0").equals("1")) && prefs.getString("autologin_userid", "") != "") prefs.getString(
                    "autologin_userid",
                    ""
                ) else "")
            val arg2 = prefs.getString("user_sns_key", "")
            val arg3 = prefs.getString("user_sns_site", "")
            val arg4 = prefs.getString("friend_invitation", "")
            Surl = Surl + "&sns_site=" + arg3
            Surl = Surl + "&sns_key=" + arg2
            Surl = Surl + "&frkey=" + arg4
            // post_data was just committed from msg, so it is appended only when msg is non-empty.
            // For example, msg eid=5 adds &eid=5, after which post_data is reset to an empty
            // string.
            if (!sharedPreferences.getString("post_data", "")!!.isEmpty()) {
                Surl += "&" + sharedPreferences.getString("post_data", "")
                editor.putString("post_data", "")
                editor.commit()
            }
            itn.putExtra("URL", Surl)
            itn.putExtra("ISROOT", true)
            itn.putExtra("FROM_EVENT_WEB", true)
            mainHomeActivity.startActivityForResult(itn, 1)
        } else if (type == "member_login") {
            // Stored login data is cleared before the login screen opens under request code 2 with
            // reqresult true.
            mainHomeActivity.clearLoginData()
            val intent = Intent(mainHomeActivity, LoginActivity::class.java)
            intent.putExtra("reqresult", true)
            mainHomeActivity.startActivityForResult(intent, 2)
            mainHomeActivity.overridePendingTransition(0, 0)
        } else if (type == "member_regist") {
            // Sign-up also clears login data first, then opens the login screen with Where set to
            // 3 and no result expected.
            mainHomeActivity.clearLoginData()
            val intent1 = Intent(mainHomeActivity, LoginActivity::class.java)
            intent1.putExtra("Where", 3)
            mainHomeActivity.startActivity(intent1)
            mainHomeActivity.overridePendingTransition(0, 0)
        } else if (type == "kakao_plus_friend") {
        } else if (type == "kakao_chatting") {
        }
    }
}
