/*
 * Routes the dismissal of many different dialogs to the follow-up action each one needs, choosing
 * the branch by an integer kind fixed at construction. Each branch casts owner and payload to the
 * types that branch expects, reads a confirmed flag or chosen button from the dialog or the
 * payload, then either starts the next screen, reruns work on the UI thread through a holder with
 * a new code, or changes shared state in SelectionStore, PhotoRepository or the edit activities'
 * static pages. One branch builds a second handler of kind 1 around itself, so kind 1 reaches the
 * edit activity through the outer handler's owner. Callers must pass owner and payload objects
 * matching the kind, or the casts throw ClassCastException at dismissal.
 */
package app.download

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.util.Log
import android.webkit.WebView
import android.widget.Button
import app.api.ShopApi
import app.api.ShopApiClient
import app.callbacks.ActivityHolder
import app.cart.CartCallback
import app.cart.CartOwner
import app.content.BookUtils
import app.content.ContentCopyTask
import app.content.ImageCopyTask
import app.content.ImageUtils
import app.dialog.ChoiceDialog
import app.upload.ConfirmDialog
import app.upload.ConfirmDialog3
import app.upload.OverlapWarningDialog
import app.upload.PopupDialog
import app.dialog.ResultDialog
import app.instagram.DismissHandler
import app.instagram.ImageLoadTask
import app.instagram.LoadCaseDataTask
import app.model.CartItem2
import app.model.PhotoGroup
import app.model.PhotoItem2
import app.model.BookOrder
import app.model.PrintItem
import app.model.SelectedItem
import model.SelectionStore
import app.model.ImageItem
import app.model.TextFontItem
import app.oldbook.OldDicaBookHolder
import app.photo.PhotoTask
import app.ixritra.db.CartStore
import listeners3.LoadingDialog
import app.result.ResultHandler
import app.runner.MagnetHolder
import app.textcolor.FontColorCallback
import helpers.FileDownloader
import java.lang.ref.WeakReference
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import fenralix.app.CartActivity
import fenralix.app.CartActivityHolder
import fenralix.app.OrderDetailActivity
import fenralix.app.PaymentHolder
import fenralix.app.QuestionListActivity
import fenralix.app.R
import fenralix.app.WebAppBridge
import fenralix.app.WebAppBridge2
import fenralix.app.WebViewActivity
import fenralix.app.WebViewBridge
import fenralix.app.apparel.ApparelMakeProductActivity
import fenralix.app.canvas.CanvasFrameDesignSelectActivity
import fenralix.app.canvas.CanvasFrameMakeProductActivity
import fenralix.app.dicabook.BackgroundItem
import fenralix.app.dicabook.BookImage
import fenralix.app.dicabook.BookPage
import fenralix.app.dicabook.DesignInfo
import fenralix.app.dicabook.DicaBookDesignSelectActivity
import fenralix.app.dicabook.DicaBookDesignUpdateActivity
import fenralix.app.dicabook.DicaBookEditActivity
import fenralix.app.dicabook.DicaBookEditHolder
import fenralix.app.dicabook.DicaBookMakeProductActivity
import fenralix.app.dicabook.DicaBookPage
import fenralix.app.dicabook.DicaBookSelectImageActivity
import fenralix.app.dicabook.TextBoxItem
import fenralix.app.dicabook.probook.DicaBookDesignSelectActivity as ProBookDesignSelectActivity
import fenralix.app.dicabook.probook.DicaBookDesignUpdateActivity as ProBookDesignUpdateActivity
import fenralix.app.dicabook.probook.DicaBookMakeProductActivity as ProBookMakeProductActivity
import fenralix.app.dicabook.probook.DicaBookSelectImageActivity as ProBookSelectImageActivity
import fenralix.app.dicabook.simplebook.DicaBookDesignSelectActivity as SimpleBookDesignSelectActivity
import fenralix.app.dicabook.simplebook.DicaBookDesignUpdateActivity as SimpleBookDesignUpdateActivity
import fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity as SimpleBookMakeProductActivity
import fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity as SimpleBookSelectImageActivity
import fenralix.app.dicabook.simplebook.ActionRunnable as SimpleBookHolder
import fenralix.app.gallery.ImageSize
import fenralix.app.magnet.MagnetDesignSelectActivity
import fenralix.app.magnet.MagnetDesignUpdateActivity
import fenralix.app.magnet.MagnetEditActivity
import fenralix.app.magnet.MagnetMakeProductActivity
import fenralix.app.olddicabook.DicaBookEditActivity as OldDicaBookEditActivity
import fenralix.app.phonecase.PhoneCaseSelectActivity
import fenralix.app.photoedit.SelectTextFontColorActivity
import fenralix.app.photoprint.PhotoItem
import fenralix.app.photoprint.PhotoRepository
import fenralix.app.sticker.StickerBook
import fenralix.app.sticker.StickerDesignSelectActivity
import fenralix.app.sticker.StickerImageFrame
import fenralix.app.sticker.StickerPage
import fenralix.app.sticker.StickerPage2

/**
 * Holds a branch number plus two untyped references and acts only when the dialog it is attached
 * to is dismissed. The kind must match the owner and payload types the branch casts to: for
 * example kind 8 expects a CartOwner owner and a CartItem2 payload, while kinds 23, 26 and the
 * final branch expect the image-select activity itself as owner and an ArrayList of SelectedItem
 * as payload.
 */
class DialogDismissHandler(val kind: Int, val owner: Any?, val payload: Any?) :
    DialogInterface.OnDismissListener {
    /** 창을 띄운 쪽 (owner 와 같다; 재시작하는 ActionRunnable 이 이 이름으로 읽는다) */
    val source: Any?
        get() = owner

    /**
     * Runs once per dismissal with the dismissed dialog as di. Some branches read the result from
     * di, and others read it from a ConfirmDialog passed as payload, so which object carries the
     * user's answer depends on the kind.
     */
    override fun onDismiss(di: DialogInterface) {
        // Kinds 0 to 28 have their own branches, with 17 to 21 sharing one. Every other value,
        // including 29 and negatives, falls to the final simple-book image branch.
        when (kind) {
            0 -> {
                // Here the answer comes from the payload ConfirmDialog, not from di, so the
                // handler may be attached to a different dialog than the one whose confirmed flag
                // is read.
                val finish = (payload as ConfirmDialog).confirmed
                val activity = (owner as MagnetHolder).target as MagnetDesignUpdateActivity
                if (finish) {
                    // On confirm, work continues on the UI thread through a MagnetHolder built
                    // with this handler and code 20. The holder can read the handler back through
                    // source or owner.
                    activity.runOnUiThread(MagnetHolder(this, 20))
                } else {
                    // On decline, the design selection screen is reopened for the same product and
                    // the category of the first design. It reads the static product, so designs
                    // must hold at least one DesignInfo or indexing 0 throws.
                    val select = Intent(activity, MagnetDesignSelectActivity::class.java).apply {
                        putExtra("Product", MagnetDesignUpdateActivity.product.code)
                        putExtra(
                            "selcategorycode",
                            (MagnetDesignUpdateActivity.product.designs[0] as DesignInfo).categoryCode
                        )
                    }
                    // The new screen is started before finish so there is always an activity to
                    // return to. overridePendingTransition(0, 0) after finish suppresses the
                    // switch animation, and only then is the running task cancelled with
                    // interruption and the shared selection emptied.
                    activity.startActivity(select)
                    activity.finish()
                    activity.overridePendingTransition(0, 0)
                    activity.task.cancel(true)
                    SelectionStore.selected.clear()
                }
            }

            1 -> {
                // The dismissed dialog itself is the warning. handled is set before checking
                // confirmed, so it is marked on both accept and decline.
                val dlg = di as OverlapWarningDialog
                dlg.handled = true
                if (dlg.confirmed) {
                    // This handler is the one built in kind 2 with that handler as owner, so
                    // owner.owner is the MagnetEditActivity of that outer handler, and payload is
                    // the BackgroundItem chosen there.
                    val activity = (owner as DialogDismissHandler).owner as MagnetEditActivity
                    activity.applyBackground(payload as BackgroundItem, activity.currentPage)
                }
            }

            2 -> {
                val selectionDialog = di as SelectionDialog
                // If no background was chosen in the selection dialog, the dismissal does nothing
                // at all, and the design and stickers are left untouched.
                val art = selectionDialog.selectedBackground ?: return
                val design = selectionDialog.selectedDesign
                // The first design is replaced only when one was picked, so choosing a background
                // alone keeps the current design.
                if (design != null) {
                    MagnetEditActivity.stickerBook.designs[0] = design
                }
                // Stickers are cleared before pages are rebuilt, so the new page starts with no
                // stickers placed.
                MagnetEditActivity.stickerBook.stickers.clear()
                val book: StickerBook = MagnetEditActivity.stickerBook
                val activity = owner as MagnetEditActivity
                // Only the first page created from the book is used, and it takes the chosen
                // background for both its final and its preview image before being written back to
                // pageData.
                val page = book.createPages(activity)[0] as StickerPage2
                page.setBackground(art.background)
                page.setBackgroundPreview(art.background)
                MagnetEditActivity.stickerBook.pageData = page.toPageData()

                // This warning dialog is filled in the loop below and shown only if at least one
                // image is too small for its frame.
                val dlg = OverlapWarningDialog(activity)
                val frames = page.frames
                // With zero frames on the new page, save and mosaic are made unclickable and their
                // text dimmed to #dddddd. With any frames they are re-enabled with black text, so
                // the two buttons always end up in a matching state.
                if (frames.size == 0) {
                    activity.findViewById<Button>(R.id.btnSaveImage).apply {
                        isClickable = false
                        setTextColor(Color.parseColor("#dddddd"))
                    }
                    activity.findViewById<Button>(R.id.btnMosaicTool).apply {
                        isClickable = false
                        setTextColor(Color.parseColor("#dddddd"))
                    }
                } else {
                    activity.findViewById<Button>(R.id.btnSaveImage).apply {
                        isClickable = true
                        setTextColor(Color.parseColor("#000000"))
                    }
                    activity.findViewById<Button>(R.id.btnMosaicTool).apply {
                        isClickable = true
                        setTextColor(Color.parseColor("#000000"))
                    }
                }
                dlg.handled = true
                // Walks image slots and frames in parallel and stops at the shorter of the two
                // lists. For example, three images and two frames check only indexes 0 and 1. A
                // null image slot is skipped without a warning.
                var n = 0
                while (true) {
                    // payload must be the StickerPage2 that holds the images already placed on the
                    // previous layout; it is cast again on each pass.
                    val stickerPage: StickerPage = payload as StickerPage2
                    if (n >= stickerPage.images.size || n >= frames.size) break
                    if (stickerPage.images[n] != null) {
                        val categoryCode = activity.selectedCategory.code
                        val pageWidth = page.pageWidth()
                        page.pageHeight()
                        val frameWidth = (frames[n] as StickerImageFrame).width
                        // The minimum pixel width comes from the page width, the selected category
                        // code and the frame's width. The minimum height comes the same way from
                        // the page height and the frame's height.
                        val minTargetWidth =
                            BookUtils.minPixelWidth(pageWidth, categoryCode, frameWidth, categoryCode)
                        page.pageWidth()
                        val pageHeight = page.pageHeight()
                        val minTargetHeight = BookUtils.minPixelHeight(
                            pageHeight,
                            categoryCode,
                            (frames[n] as StickerImageFrame).height,
                            categoryCode
                        )
                        val originalWidth1 = (stickerPage.images[n] as BookImage).width
                        val originalHeight1 = (stickerPage.images[n] as BookImage).height
                        // An image is flagged if either side is under its minimum. For example, an
                        // image of 1200 by 2000 against minimums of 1500 by 1800 is flagged
                        // because 1200 < 1500, even though the height passes.
                        if ((originalWidth1 < minTargetWidth) || (originalHeight1 < minTargetHeight)) {
                            // The five lists are appended together, so index k in each list
                            // describes the same flagged image.
                            dlg.imagePaths.add((stickerPage.images[n] as BookImage).path)
                            dlg.imageWidths.add(originalWidth1)
                            dlg.imageHeights.add(originalHeight1)
                            dlg.requiredWidths.add(minTargetWidth)
                            dlg.requiredHeights.add(minTargetHeight)
                        }
                    }
                    n++
                }
                // If any image was flagged, the warning is shown and the background is not applied
                // yet. The decision moves to a new handler of kind 1 whose owner is this handler
                // and whose payload is the chosen background.
                if (dlg.imagePaths.size > 0) {
                    dlg.show()
                    dlg.setOnDismissListener(DialogDismissHandler(1, this, art))
                    return
                }
                // Reached only when no image is undersized, and it applies the background at once
                // to the activity's current page.
                activity.applyBackground(art, activity.currentPage)
            }

            3 -> {
                val dlg = di as OverlapWarningDialog
                dlg.handled = true
                if (dlg.confirmed) {
                    // The owner is a MagnetEditHolder whose activity is the edit screen, and
                    // payload is the image path to put on the current page.
                    val holder = (owner as MagnetEditHolder).activity
                    (MagnetEditActivity.pages[holder.currentPage] as StickerPage2).setImagePath(payload as String)
                    // The page's image path is set first, then the holder is prepared and a
                    // MagnetPageTask with code 1 starts. The task runs after the path is in place.
                    holder.prepareLoad(0)
                    MagnetPageTask(holder, 1).execute()
                }
            }

            4 -> {
                val dlg = di as OverlapWarningDialog
                dlg.handled = true
                if (dlg.confirmed) {
                    // On confirm, the static sticker book is replaced by the one the payload
                    // holder carries. The owner chain is a DismissHandler whose owner is the
                    // LoadCaseDataTask that holds the activity.
                    MagnetEditActivity.stickerBook = (payload as StickerBookHolder).stickerBook
                    val task = (owner as DismissHandler).owner as LoadCaseDataTask
                    val activity = task.activity as MagnetEditActivity
                    // The selected category is reset, then set to the first category whose code
                    // equals the new book's first design category code. If none matches, it stays
                    // null before the category view refreshes.
                    activity.selectedCategory = null
                    for (category in activity.categories as ArrayList<BookPage>) {
                        if ((MagnetEditActivity.stickerBook.designs[0] as DesignInfo).categoryCode.equals(category.code)) {
                            (task.activity as MagnetEditActivity).selectedCategory = category
                            break
                        }
                    }
                    (task.activity as MagnetEditActivity).updateCategoryView()
                }
            }

            5 -> {
                // Same confirm and decline shape as kind 0, for the magnet make-product screen.
                // Confirm continues with MagnetHolder code 22.
                val finish = (payload as ConfirmDialog).confirmed
                val activity = (owner as MagnetHolder).target as MagnetMakeProductActivity
                if (finish) {
                    activity.runOnUiThread(MagnetHolder(this, 22))
                } else {
                    // When the screen was opened from the cart, decline goes back to the cart
                    // after cancelling the task. Otherwise it reopens sticker design selection for
                    // the static product code. Both paths clear the shared selection.
                    if (activity.fromCart) {
                        activity.task.cancel(true)
                        activity.startActivity(Intent(activity, CartActivity::class.java))
                        activity.finish()
                        SelectionStore.selected.clear()
                    } else {
                        val select =
                            Intent(activity, StickerDesignSelectActivity::class.java).apply {
                                putExtra("Product", MagnetMakeProductActivity.product.code)
                            }
                        activity.startActivity(select)
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                        activity.task.cancel(true)
                        SelectionStore.selected.clear()
                    }
                }
            }

            6 -> {
                if ((di as OverlapWarningDialog).confirmed) {
                    // On confirm, the current page's text boxes are split into the special seneca
                    // box and all the others before the layout named by the payload string is
                    // applied.
                    val originalItems = FileDownloader.newArrayList()
                    val activity = (owner as OldDicaBookHolder).activity
                    val iterator =
                        (OldDicaBookEditActivity.pages[activity.currentPage] as DicaBookPage).textBoxes.iterator()
                    // If several seneca boxes exist, the last one's text wins, and a null text
                    // becomes an empty string. Seneca boxes are not kept in the list passed back.
                    var timePrintSeneca = ""
                    while (iterator.hasNext()) {
                        val item1 = iterator.next() as TextBoxItem
                        if (item1.type.equals("book_textbox_seneca")) {
                            timePrintSeneca = item1.text ?: ""
                            continue
                        }
                        originalItems.add(item1)
                    }
                    (OldDicaBookEditActivity.pages[activity.currentPage] as DicaBookPage).applyLayout(payload as String, "")
                    // The kept boxes and the seneca text are handed back for the same page after
                    // applyLayout, then the page is redrawn.
                    activity.setTextBoxes(activity.currentPage, timePrintSeneca, originalItems)
                    activity.refreshPage()
                }
            }

            7 -> {
                // On confirm, an ImageLoadTask with mode 10 is started for the font colour screen
                // reached through the DismissHandler's FontColorCallback owner, with the payload
                // ImageItem as its item.
                if ((di as ConfirmDialog3).confirmed) {
                    val activity: SelectTextFontColorActivity =
                        ((owner as DismissHandler).owner as FontColorCallback).activity
                    ImageLoadTask(activity, 10).apply {
                        item = payload as ImageItem
                        execute()
                    }
                }
            }

            8 -> {
                val dlg = di as ResultDialog
                // On confirm, a non-cancellable progress popup is stored on the cart activity and
                // shown before either copy path starts, so it stays up until code outside this
                // handler dismisses it.
                if (dlg.confirmed) {
                    val activity = (owner as CartOwner).target as CartActivity
                    val dialogOwner = (owner as CartOwner).target as CartActivity
                    activity.progressDialog = PopupDialog(dialogOwner)
                    ((owner as CartOwner).target as CartActivity).progressDialog.setCancelable(false)
                    ((owner as CartOwner).target as CartActivity).progressDialog.show()
                    // Book items are copied on the server. Other items are copied locally by a
                    // background task.
                    if ((payload as CartItem2).isBook) {
                        val cartActivity = (owner as CartOwner).target as CartActivity
                        // The copy count from the dialog is sent as a string together with the
                        // item's uid as the order number, and the response goes to a ResultHandler
                        // with code 25 through a CartCallback with code 20.
                        val copies = dlg.copyCount
                        val bookOrderNo = (payload as CartItem2).uid
                        val bookCopyCount = copies.toString()
                        val resultHandler = ResultHandler(cartActivity, 25)
                        // lazily create the shared API client
                        if (ShopApiClient.service == null) {
                            // The shared client is created at most once. The null check is
                            // repeated inside the lock, so two threads arriving together do not
                            // both create it.
                            synchronized(ShopApi::class.java) {
                                if (ShopApiClient.service == null) {
                                    ShopApiClient.service = ShopApiClient.create(ShopApiClient())
                                }
                            }
                        }
                        val api = ShopApiClient.service
                        if (api != null) {
                            // If requestCart returns null no request is sent, and the progress
                            // popup shown above is left as it is.
                            val call = FileDownloader.requestCart(
                                api, "basket_copy", null, bookOrderNo, null, bookCopyCount, 0, 90
                            )
                            if (call != null) {
                                call.enqueue(CartCallback(resultHandler, 20))
                            }
                        }
                    } else {
                        // Items with print method "1" are looked up by uid, and all others by id.
                        // If neither lookup finds the item, nothing is copied.
                        val printItem: PrintItem? = if ((payload as CartItem2).printMethod.equals("1"))
                            ((owner as CartOwner).target as CartActivity).findItemByUid((payload as CartItem2).uid)
                        else
                            ((owner as CartOwner).target as CartActivity).findItemById((payload as CartItem2).id)
                        if (printItem != null) {
                            val cartHolder = (owner as CartOwner).target as CartActivity
                            val copies = dlg.copyCount
                            Log.d("debugtag", "Product Type : ${printItem.productType}")
                            // Product type 36 goes through ContentCopyTask with a fresh WebView
                            // and an order key taken from the product code, using an empty string
                            // when that code is null. Every other type goes through ImageCopyTask.
                            if (printItem.productType != 36) {
                                val callback = CartActivityHolder(cartHolder)
                                val copyTask = ImageCopyTask()
                                // The context handed to CartStore is read back from a weak
                                // reference created one line earlier. The task is stored on the
                                // activity before execute, so the activity holds it while it runs.
                                val reference = WeakReference(cartHolder)
                                copyTask.callback = callback
                                copyTask.copies = copies
                                copyTask.item = printItem
                                val context: Context? = reference.get()
                                copyTask.store = CartStore(context)
                                cartHolder.imageCopyTask = copyTask
                                copyTask.execute()
                            } else {
                                val copyTask = ContentCopyTask()
                                val reference = WeakReference(cartHolder)
                                val view = WebView(cartHolder)
                                copyTask.items = WeakReference(view)
                                copyTask.copiedCount = copies
                                copyTask.urls = BookOrder().apply { orderKey = printItem.productCode ?: "" }
                                val context: Context? = reference.get()
                                copyTask.listener = CartStore(context)
                                cartHolder.contentCopyTask = copyTask
                                copyTask.execute()
                            }
                        }
                    }
                }
            }

            9 -> {
                // On confirm, the phone case screen opens with caseType 2 only for
                // "case_tough_make". "case_hard_make" and any other string give 1. This variant
                // does not finish the web view bridge's activity.
                if ((di as LoadingDialog).confirmed) {
                    val context = (owner as WebViewBridge).activity
                    val intent = Intent(context, PhoneCaseSelectActivity::class.java).apply {
                        when (payload as String) {
                            "case_hard_make" -> putExtra("caseType", 1)
                            "case_tough_make" -> putExtra("caseType", 2)
                            else -> putExtra("caseType", 1)
                        }
                    }
                    context.startActivity(intent)
                    SelectionStore.selected.clear()
                }
            }

            10 -> {
                // This branch does not read the dialog. Every dismissal opens the order web page
                // for the user id kept in the payload preferences.
                val holder = owner as PaymentHolder
                val activity = holder.activity
                val intent = Intent(activity, WebViewActivity::class.java)
                val builder =
                    StringBuilder("https://app.printshop.example/service_s7/order/order.asp?user_no=")
                val prefs = payload as SharedPreferences
                // The URL starts from the builder with user_id appended and is finished by a
                // helper that also receives the preferences and the autologin_userid key. The
                // helper's result becomes the URL extra.
                intent.putExtra(
                    "URL",
                    com.google.android.gms.internal.ads.c_2.m(
                        prefs, "autologin_userid", "",
                        builder.append(prefs.getString("user_id", "")).append("&user_id=")
                    )
                )
                // IS_HIDE_NAV is passed as true, and the switch is made without animation.
                intent.putExtra("IS_HIDE_NAV", true)
                holder.activity.startActivity(intent)
                holder.activity.overridePendingTransition(0, 0)
            }

            11 -> {
                // Same caseType mapping as kind 9, but from the question list screen, which is
                // finished after the new screen starts and after which the shared selection is
                // cleared.
                if ((di as LoadingDialog).confirmed) {
                    val activity: QuestionListActivity = (owner as WebAppBridge).activity
                    val intent = Intent(activity, PhoneCaseSelectActivity::class.java).apply {
                        when (payload as String) {
                            "case_hard_make" -> putExtra("caseType", 1)
                            "case_tough_make" -> putExtra("caseType", 2)
                            else -> putExtra("caseType", 1)
                        }
                    }
                    activity.startActivity(intent)
                    activity.finish()
                    SelectionStore.selected.clear()
                }
            }

            12 -> {
                val dlg = di as ChoiceDialog
                // Button 1 turns off the delivery info preference, button 2 opens order details,
                // and any other button value does nothing.
                val button = dlg.selectedButton
                val bridge = (owner as PhotoTask).context as QuestionListActivity
                if (button == 1) {
                    bridge.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).run {
                        edit().apply {
                            putBoolean("pref_info_order_delivery", false)
                            // commit writes synchronously, so the flag is stored before the
                            // handler returns.
                            commit()
                        }
                    }
                } else if (button == 2)
                    // If the payload JSON has no order_no, the JSONException is swallowed and no
                    // screen opens.
                    try {
                        val orderNo = (payload as JSONObject).getString("order_no")
                        Intent(bridge, OrderDetailActivity::class.java).apply {
                            putExtra("order_no", orderNo)
                        }.run {
                            bridge.startActivity(this)
                            bridge.overridePendingTransition(0, 0)
                        }
                    } catch (_: JSONException) {
                    }
            }

            13 -> {
                // Same caseType mapping and finish as kind 11, but for the WebViewActivity reached
                // through a WebAppBridge2 owner.
                if ((di as LoadingDialog).confirmed) {
                    val activity: WebViewActivity = (owner as WebAppBridge2).activity
                    val intent = Intent(activity, PhoneCaseSelectActivity::class.java).apply {
                        when (payload as String) {
                            "case_hard_make" -> putExtra("caseType", 1)
                            "case_tough_make" -> putExtra("caseType", 2)
                            else -> putExtra("caseType", 1)
                        }
                    }
                    activity.startActivity(intent)
                    activity.finish()
                    SelectionStore.selected.clear()
                }
            }

            14 -> {
                // Apparel make-product screen: confirm continues with ActivityHolder code 15.
                // Decline returns to the cart when opened from there, or otherwise just finishes.
                // Both decline paths cancel the task and clear the selection.
                val finish = (payload as ConfirmDialog).confirmed
                val activity = (owner as ActivityHolder).target as ApparelMakeProductActivity
                if (finish) {
                    activity.runOnUiThread(ActivityHolder(this, 15))
                } else {
                    if (activity.fromCart) {
                        activity.task.cancel(true)
                        activity.startActivity(Intent(activity, CartActivity::class.java))
                        activity.finish()
                        SelectionStore.selected.clear()
                    } else {
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                        activity.task.cancel(true)
                        SelectionStore.selected.clear()
                    }
                }
            }

            15 -> {
                // Canvas frame make-product screen: confirm continues with code 17. When opened
                // from the cart, decline returns there without cancelling the task or clearing the
                // selection. Otherwise it reopens canvas design selection for the product and does
                // both.
                val finish = (payload as ConfirmDialog).confirmed
                val activity = (owner as ActivityHolder).target as CanvasFrameMakeProductActivity
                if (finish) {
                    activity.runOnUiThread(ActivityHolder(this, 17))
                } else {
                    if (activity.fromCart) {
                        activity.startActivity(Intent(activity, CartActivity::class.java))
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                    } else {
                        val select =
                            Intent(activity, CanvasFrameDesignSelectActivity::class.java).apply {
                                putExtra("Product", activity.product.code)
                            }
                        activity.startActivity(select)
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                        activity.task.cancel(true)
                        SelectionStore.selected.clear()
                    }
                }
            }

            16 -> {
                val finish = (payload as ConfirmDialog).confirmed
                // Photo book design update screen: confirm continues with code 19. Decline reopens
                // design selection with no product extra, then finishes, cancels the task and
                // clears the selection.
                val activity = (owner as ActivityHolder).target as DicaBookDesignUpdateActivity
                if (finish) {
                    activity.runOnUiThread(ActivityHolder(this, 19))
                } else {
                    val select = Intent(activity, DicaBookDesignSelectActivity::class.java)
                    activity.startActivity(select)
                    activity.finish()
                    activity.overridePendingTransition(0, 0)
                    activity.task.cancel(true)
                    SelectionStore.selected.clear()
                }
            }

            // Five kinds share the same text-box-preserving layout change as kind 6, but on
            // DicaBookEditActivity's static pages through a DicaBookEditHolder owner.
            17, 18, 19, 20, 21 -> {
                if ((di as OverlapWarningDialog).confirmed) {
                    // Non-seneca boxes are gathered before applyLayout and passed back afterwards
                    // together with the last seneca box's text.
                    val remainTextBoxList = FileDownloader.newArrayList()
                    val activity = (owner as DicaBookEditHolder).activity
                    val iterator =
                        (DicaBookEditActivity.pages[activity.currentPage] as DicaBookPage).textBoxes.iterator()
                    var timePrintSeneca = ""
                    while (iterator.hasNext()) {
                        val item = iterator.next() as TextBoxItem
                        if (item.type.equals("book_textbox_seneca")) {
                            timePrintSeneca = item.text ?: ""
                            continue
                        }
                        remainTextBoxList.add(item)
                    }
                    (DicaBookEditActivity.pages[activity.currentPage] as DicaBookPage).applyLayout(payload as String, "")
                    activity.setTextBoxes(
                        activity.currentPage,
                        timePrintSeneca,
                        remainTextBoxList
                    )
                    activity.refreshPage()
                }
            }

            22 -> {
                val finish = (payload as ConfirmDialog).confirmed
                // Photo book make-product screen: confirm continues with code 21. Decline follows
                // the same cart or design selection split as kind 15.
                val activity = (owner as ActivityHolder).target as DicaBookMakeProductActivity
                if (finish) {
                    activity.runOnUiThread(ActivityHolder(this, 21))
                } else {
                    if (activity.fromCart) {
                        activity.startActivity(Intent(activity, CartActivity::class.java))
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                    } else {
                        val select = Intent(activity, DicaBookDesignSelectActivity::class.java)
                        activity.startActivity(select)
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                        activity.task.cancel(true)
                        SelectionStore.selected.clear()
                    }
                }
            }

            23 -> {
                // The payload list is cast before the confirmed check, so a wrong payload type
                // throws even when the dialog was declined.
                val arr = payload as ArrayList<*>
                // On confirm, each candidate photo in the payload is placed into the first free
                // slot until the required photo count is reached.
                if ((di as ConfirmDialog).confirmed) {
                    val activity = owner as DicaBookSelectImageActivity
                    // Any exception in the placement loop or the refresh calls is printed and
                    // swallowed. Photos placed before the failure stay in SelectionStore.selected
                    // and stay marked in selectStatus.
                    try {
                        var astIdx = 0
                        // astIdx moves forward only through the explicit increments. A photo that
                        // is placed ends the pass either by moving to the next candidate or by the
                        // final break once the count is met.
                        while (astIdx < arr.size) {
                            val indexItem = arr[astIdx] as SelectedItem
                            val selected = SelectedItem()
                            selected.sourceType = indexItem.sourceType
                            var sltAsset: PhotoItem? = null
                            var sltStorage: PhotoItem2? = null
                            // Source type 0 means the device photo list and is matched by id. Any
                            // other value is used as an index into SelectionStore.groups. When ids
                            // repeat, the last match wins, and a candidate with no match is
                            // skipped.
                            if (indexItem.sourceType == 0) {
                                for (i in 0 until PhotoRepository.photos.size) {
                                    if ((PhotoRepository.photos[i] as PhotoItem).id == indexItem.id.toLong()) {
                                        val asset = PhotoRepository.photos.elementAt(i) as PhotoItem
                                        sltAsset = asset
                                        selected.id = asset.id
                                    }
                                }
                                if (sltAsset == null) {
                                    astIdx++
                                    continue
                                }
                            } else {
                                // The group at sourceType is searched; photos that are no longer
                                // found there are skipped.
                                for (i in 0 until (SelectionStore.groups.elementAt(indexItem.sourceType) as PhotoGroup).photos.size) {
                                    if (((SelectionStore.groups.elementAt(indexItem.sourceType) as PhotoGroup).photos[i] as PhotoItem2).id == indexItem.id.toLong()) {
                                        val storage =
                                            (SelectionStore.groups.elementAt(indexItem.sourceType) as PhotoGroup).photos.elementAt(i) as PhotoItem2
                                        sltStorage = storage
                                        selected.id = storage.id
                                    }
                                }
                                if (sltStorage == null) {
                                    astIdx++
                                    continue
                                }
                            }
                            // Width and height start at 0 and are filled from the device photo
                            // here, or from the group photo further down.
                            var width = 0
                            var height = 0
                            val assetForSize = sltAsset
                            if (assetForSize != null) {
                                // If the size is not known yet, it is loaded and image info is
                                // read once before the dimensions are used.
                                if (assetForSize.width == 0 || assetForSize.height == 0) {
                                    assetForSize.loadSize()
                                    assetForSize.imageInfo = BookUtils.readImageInfo(assetForSize.path)
                                }
                                width = assetForSize.width
                                height = assetForSize.height
                                val rotate = ImageUtils.getRotation(assetForSize.path)
                                // For a 90 or 270 degree rotation, sides are swapped only when the
                                // stored width is larger. For example, 4000 by 3000 rotated 90
                                // becomes width 3000 and height 4000.
                                if (90 == rotate || 270 == rotate) {
                                    if (assetForSize.width > assetForSize.height) {
                                        height = assetForSize.width
                                        width = assetForSize.height
                                    }
                                }
                            }
                            // Extension and length decide the format and size filter below. Group
                            // photos take their dimensions from the group entry and get length
                            // 31457280, so they never exceed the length limit.
                            var extension: String?
                            val length: Long
                            if (selected.sourceType == 0) {
                                val assetPhoto = sltAsset!!
                                if (assetPhoto.width == 0 || assetPhoto.height == 0) {
                                    assetPhoto.loadSize()
                                    assetPhoto.imageInfo = BookUtils.readImageInfo(assetPhoto.path)
                                }
                                extension = assetPhoto.extension
                                length = assetPhoto.fileSize
                            } else {
                                val storagePhoto = sltStorage!!
                                width = storagePhoto.width
                                height = storagePhoto.height
                                extension = storagePhoto.extension
                                length = 31457280L
                            }
                            // A negative dimension forces the extension to "UNKNOWN", which the
                            // filter below then rejects.
                            if (width < 0 || height < 0) extension = "UNKNOWN"
                            var sPage = 0
                            var sPos = 0
                            var bBreak = false
                            // Finds the first false entry in row-major order. For example,
                            // selectStatus [[true, true], [true, false]] gives sPage 1 and sPos 1.
                            // If every entry is true, both stay 0.
                            for (i in 0 until activity.selectStatus.size) {
                                for (j in 0 until (activity.selectStatus[i] as ArrayList<*>).size) {
                                    if (!((activity.selectStatus[i] as ArrayList<*>)[j] as Boolean)) {
                                        sPos = j
                                        sPage = i
                                        bBreak = true
                                        break
                                    }
                                }
                                if (bBreak) break
                            }
                            // The required pixel size comes from the slot's ImageSize in
                            // pageSlotsList, which is indexed the same way as selectStatus.
                            val reqWidth = ((activity.pageSlotsList[sPage] as ArrayList<*>)[sPos] as ImageSize).width
                            val reqHeight = ((activity.pageSlotsList[sPage] as ArrayList<*>)[sPos] as ImageSize).height
                            // Orients the photo so width is the smaller side. For example, 4000 by
                            // 3000 becomes 3000 by 4000 before it is compared with the slot size.
                            if (width > height) {
                                val swap = height
                                height = width
                                width = swap
                            }
                            // Candidates are kept only when the extension, compared in lower case,
                            // is jpg, jpeg, png, heic or heif, each side is at most 13000 and the
                            // length is at most 31457280. Anything else is skipped without using a
                            // slot.
                            if (extension!!.lowercase(Locale.getDefault()) != "jpg" &&
                                extension.lowercase(Locale.getDefault()) != "jpeg" &&
                                extension.lowercase(Locale.getDefault()) != "png" &&
                                extension.lowercase(Locale.getDefault()) != "heic" &&
                                extension.lowercase(Locale.getDefault()) != "heif" ||
                                width > 13000 || height > 13000 || length > 31457280L
                            ) {
                                astIdx++
                                continue
                            }
                            if (selected.sourceType == 0) {
                                // Only device photos get their selected flag set. Group photos are
                                // tracked only through SelectionStore.selected.
                                sltAsset!!.selected = true
                            }
                            selected.page = sPage
                            selected.position = sPos
                            // A photo under the slot's size on either side is still placed but
                            // marked low resolution. For example, 3000 by 4000 against 2000 by
                            // 4500 is flagged because 4000 < 4500.
                            if (width < reqWidth || height < reqHeight) {
                                selected.lowResolution = true
                            }
                            // The item is added and its slot is marked taken, so the next search
                            // moves past it.
                            SelectionStore.selected.add(selected)
                            (activity.selectStatus[sPage] as ArrayList<Boolean>)[sPos] = true
                            // Picks the page to preview: if the filled row still has a free slot,
                            // it stays on that page, otherwise it moves to the next one. For
                            // example, row [true, true] sets the preview to sPage + 1.
                            var j = 0
                            while (true) {
                                if (j >= (activity.selectStatus[sPage] as ArrayList<*>).size) {
                                    sPage++
                                    activity.currentPreviewPage = sPage
                                    break
                                }
                                if (!((activity.selectStatus[sPage] as ArrayList<*>)[j] as Boolean)) {
                                    activity.currentPreviewPage = sPage
                                    break
                                }
                                j++
                            }
                            // The loop ends once the shared selection size equals the required
                            // count. Until then, the next candidate is tried.
                            if (SelectionStore.selected.size != activity.requiredPhotoCount) {
                                astIdx++
                                continue
                            }
                            break
                        }
                        // Grid mode shows the preview page and refreshes its adapter, while list
                        // mode refreshes the selected bar. A delayed empty message 0 after 50 ms
                        // then goes to the activity's handler.
                        if (activity.gridMode) {
                            activity.showPreviewPage(activity.currentPreviewPage)
                            activity.refreshPreviewAdapter()
                        } else {
                            activity.refreshSelectedBar()
                        }
                        activity.progressHandler.sendEmptyMessageDelayed(0, 50L)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            24 -> {
                // Pro book design update screen: confirm posts an ActivityHolder with code 24.
                // Decline reopens pro book design selection with the product code, then finishes,
                // cancels the task and clears the selection.
                val finish = (payload as ConfirmDialog).confirmed
                val activity = (owner as ActivityHolder).target as ProBookDesignUpdateActivity
                if (finish) {
                    // The pro book update flow uses code 24 on confirm; on decline it opens the
                    // pro book design selection screen.
                    activity.runOnUiThread(ActivityHolder(this, 24))
                } else {
                    val select = Intent(activity, ProBookDesignSelectActivity::class.java)
                    select.putExtra("Product", activity.product.code)
                    activity.startActivity(select)
                    activity.finish()
                    activity.overridePendingTransition(0, 0)
                    activity.task.cancel(true)
                    SelectionStore.selected.clear()
                }
            }

            25 -> {
                val finish = (payload as ConfirmDialog).confirmed
                // Pro book make-product screen: confirm continues with code 26. Decline returns to
                // the cart, or else opens pro book design selection without a product extra.
                val activity = (owner as ActivityHolder).target as ProBookMakeProductActivity
                if (finish) {
                    activity.runOnUiThread(ActivityHolder(this, 26))
                } else {
                    if (activity.fromCart) {
                        activity.startActivity(Intent(activity, CartActivity::class.java))
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                    } else {
                        val select = Intent(activity, ProBookDesignSelectActivity::class.java)
                        activity.startActivity(select)
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                        activity.task.cancel(true)
                        SelectionStore.selected.clear()
                    }
                }
            }

            26 -> {
                // Same placement algorithm as kind 23, on the pro book select screen. It uses
                // pageSizes for slot sizes, previewIndex for the preview page and maxPhotoCount as
                // the target.
                val arr = payload as ArrayList<*>
                if ((di as ConfirmDialog).confirmed) {
                    val activity = owner as ProBookSelectImageActivity
                    try {
                        var astIdx = 0
                        while (astIdx < arr.size) {
                            val indexItem = arr[astIdx] as SelectedItem
                            val selected = SelectedItem()
                            selected.sourceType = indexItem.sourceType
                            var sltAsset: PhotoItem? = null
                            var sltStorage: PhotoItem2? = null
                            if (indexItem.sourceType == 0) {
                                for (i in 0 until PhotoRepository.photos.size) {
                                    if ((PhotoRepository.photos[i] as PhotoItem).id == indexItem.id.toLong()) {
                                        val asset = PhotoRepository.photos.elementAt(i) as PhotoItem
                                        sltAsset = asset
                                        selected.id = asset.id
                                    }
                                }
                                if (sltAsset == null) {
                                    astIdx++
                                    continue
                                }
                            } else {
                                for (i in 0 until (SelectionStore.groups.elementAt(indexItem.sourceType) as PhotoGroup).photos.size) {
                                    if (((SelectionStore.groups.elementAt(indexItem.sourceType) as PhotoGroup).photos[i] as PhotoItem2).id == indexItem.id.toLong()) {
                                        val storage =
                                            (SelectionStore.groups.elementAt(indexItem.sourceType) as PhotoGroup).photos.elementAt(i) as PhotoItem2
                                        sltStorage = storage
                                        selected.id = storage.id
                                    }
                                }
                                if (sltStorage == null) {
                                    astIdx++
                                    continue
                                }
                            }
                            var width = 0
                            var height = 0
                            val assetForSize = sltAsset
                            if (assetForSize != null) {
                                if (assetForSize.width == 0 || assetForSize.height == 0) {
                                    assetForSize.loadSize()
                                    assetForSize.imageInfo = BookUtils.readImageInfo(assetForSize.path)
                                }
                                width = assetForSize.width
                                height = assetForSize.height
                                val rotate = ImageUtils.getRotation(assetForSize.path)
                                if (90 == rotate || 270 == rotate) {
                                    if (assetForSize.width > assetForSize.height) {
                                        height = assetForSize.width
                                        width = assetForSize.height
                                    }
                                }
                            }
                            var extension: String?
                            val length: Long
                            if (selected.sourceType == 0) {
                                val assetPhoto = sltAsset!!
                                if (assetPhoto.width == 0 || assetPhoto.height == 0) {
                                    assetPhoto.loadSize()
                                    assetPhoto.imageInfo = BookUtils.readImageInfo(assetPhoto.path)
                                }
                                extension = assetPhoto.extension
                                length = assetPhoto.fileSize
                            } else {
                                val storagePhoto = sltStorage!!
                                width = storagePhoto.width
                                height = storagePhoto.height
                                extension = storagePhoto.extension
                                length = 31457280L
                            }
                            if (width < 0 || height < 0) extension = "UNKNOWN"
                            var sPage = 0
                            var sPos = 0
                            var bBreak = false
                            for (i in 0 until activity.selectStatus.size) {
                                for (j in 0 until (activity.selectStatus[i] as ArrayList<*>).size) {
                                    if (!((activity.selectStatus[i] as ArrayList<*>)[j] as Boolean)) {
                                        sPos = j
                                        sPage = i
                                        bBreak = true
                                        break
                                    }
                                }
                                if (bBreak) break
                            }
                            // The required size comes from pageSizes at the chosen page and
                            // position, which must line up with selectStatus.
                            val reqWidth = ((activity.pageSizes[sPage] as ArrayList<*>)[sPos] as ImageSize).width
                            val reqHeight = ((activity.pageSizes[sPage] as ArrayList<*>)[sPos] as ImageSize).height
                            if (width > height) {
                                val swap = height
                                height = width
                                width = swap
                            }
                            if (extension!!.lowercase(Locale.getDefault()) != "jpg" &&
                                extension.lowercase(Locale.getDefault()) != "jpeg" &&
                                extension.lowercase(Locale.getDefault()) != "png" &&
                                extension.lowercase(Locale.getDefault()) != "heic" &&
                                extension.lowercase(Locale.getDefault()) != "heif" ||
                                width > 13000 || height > 13000 || length > 31457280L
                            ) {
                                astIdx++
                                continue
                            }
                            if (selected.sourceType == 0) {
                                sltAsset!!.selected = true
                            }
                            selected.page = sPage
                            selected.position = sPos
                            if (width < reqWidth || height < reqHeight) {
                                selected.lowResolution = true
                            }
                            SelectionStore.selected.add(selected)
                            (activity.selectStatus[sPage] as ArrayList<Boolean>)[sPos] = true
                            var j = 0
                            while (true) {
                                if (j >= (activity.selectStatus[sPage] as ArrayList<*>).size) {
                                    sPage++
                                    activity.previewIndex = sPage
                                    break
                                }
                                if (!((activity.selectStatus[sPage] as ArrayList<*>)[j] as Boolean)) {
                                    activity.previewIndex = sPage
                                    break
                                }
                                j++
                            }
                            // Placement stops when the selection size reaches maxPhotoCount.
                            if (SelectionStore.selected.size != activity.maxPhotoCount) {
                                astIdx++
                                continue
                            }
                            break
                        }
                        // In grid mode the preview labels and adapter are updated. Otherwise the
                        // selected list is refreshed, and then message 0 is sent to loadHandler
                        // after 50 ms.
                        if (activity.gridMode) {
                            activity.updatePreviewLabels(activity.previewIndex)
                            activity.updatePreviewAdapter()
                        } else {
                            activity.refreshSelectedList()
                        }
                        activity.loadHandler.sendEmptyMessageDelayed(0, 50L)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            27 -> {
                // Simple book design update screen, reached through the simple book holder as
                // owner: confirm continues with ActivityHolder code 29. Decline reopens simple
                // book design selection with the product code.
                val finish = (payload as ConfirmDialog).confirmed
                val activity = (owner as SimpleBookHolder).target as SimpleBookDesignUpdateActivity
                if (finish) {
                    activity.runOnUiThread(ActivityHolder(this, 29))
                } else {
                    val select = Intent(activity, SimpleBookDesignSelectActivity::class.java)
                    select.putExtra("Product", activity.product.code)
                    activity.startActivity(select)
                    activity.finish()
                    activity.overridePendingTransition(0, 0)
                    activity.task.cancel(true)
                    SelectionStore.selected.clear()
                }
            }

            28 -> {
                // Simple book make-product screen: confirm posts a simple book holder with code 1.
                // Decline follows the same cart or design selection split as the other
                // make-product kinds.
                val finish = (payload as ConfirmDialog).confirmed
                val activity = (owner as SimpleBookHolder).target as SimpleBookMakeProductActivity
                if (finish) {
                    activity.runOnUiThread(SimpleBookHolder(this, 1))
                } else {
                    if (activity.fromCart) {
                        activity.startActivity(Intent(activity, CartActivity::class.java))
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                    } else {
                        val select = Intent(activity, SimpleBookDesignSelectActivity::class.java)
                        select.putExtra("Product", activity.product.code)
                        activity.startActivity(select)
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                        activity.task.cancel(true)
                        SelectionStore.selected.clear()
                    }
                }
            }

            else -> {
                // Any kind not listed runs the kind 23 placement on the simple book select screen.
                // It uses pageSizeLists for slot sizes, currentPageIndex for the preview page and
                // maxPhotos as the target, and finishes by sending message 0 to handler after 50
                // ms.
                val arr = payload as ArrayList<*>
                if ((di as ConfirmDialog).confirmed) {
                    val activity = owner as SimpleBookSelectImageActivity
                    try {
                        var astIdx = 0
                        while (astIdx < arr.size) {
                            val indexItem = arr[astIdx] as SelectedItem
                            val selected = SelectedItem()
                            selected.sourceType = indexItem.sourceType
                            var sltAsset: PhotoItem? = null
                            var sltStorage: PhotoItem2? = null
                            if (indexItem.sourceType == 0) {
                                for (i in 0 until PhotoRepository.photos.size) {
                                    if ((PhotoRepository.photos[i] as PhotoItem).id == indexItem.id.toLong()) {
                                        val asset = PhotoRepository.photos.elementAt(i) as PhotoItem
                                        sltAsset = asset
                                        selected.id = asset.id
                                    }
                                }
                                if (sltAsset == null) {
                                    astIdx++
                                    continue
                                }
                            } else {
                                for (i in 0 until (SelectionStore.groups.elementAt(indexItem.sourceType) as PhotoGroup).photos.size) {
                                    if (((SelectionStore.groups.elementAt(indexItem.sourceType) as PhotoGroup).photos[i] as PhotoItem2).id == indexItem.id.toLong()) {
                                        val storage =
                                            (SelectionStore.groups.elementAt(indexItem.sourceType) as PhotoGroup).photos.elementAt(i) as PhotoItem2
                                        sltStorage = storage
                                        selected.id = storage.id
                                    }
                                }
                                if (sltStorage == null) {
                                    astIdx++
                                    continue
                                }
                            }
                            var width = 0
                            var height = 0
                            val assetForSize = sltAsset
                            if (assetForSize != null) {
                                if (assetForSize.width == 0 || assetForSize.height == 0) {
                                    assetForSize.loadSize()
                                    assetForSize.imageInfo = BookUtils.readImageInfo(assetForSize.path)
                                }
                                width = assetForSize.width
                                height = assetForSize.height
                                val rotate = ImageUtils.getRotation(assetForSize.path)
                                if (90 == rotate || 270 == rotate) {
                                    if (assetForSize.width > assetForSize.height) {
                                        height = assetForSize.width
                                        width = assetForSize.height
                                    }
                                }
                            }
                            var extension: String?
                            val length: Long
                            if (selected.sourceType == 0) {
                                val assetPhoto = sltAsset!!
                                if (assetPhoto.width == 0 || assetPhoto.height == 0) {
                                    assetPhoto.loadSize()
                                    assetPhoto.imageInfo = BookUtils.readImageInfo(assetPhoto.path)
                                }
                                extension = assetPhoto.extension
                                length = assetPhoto.fileSize
                            } else {
                                val storagePhoto = sltStorage!!
                                width = storagePhoto.width
                                height = storagePhoto.height
                                extension = storagePhoto.extension
                                length = 31457280L
                            }
                            // As in the other placement branches, a negative dimension marks the
                            // extension "UNKNOWN", which sends the candidate to the skip below.
                            if (width < 0 || height < 0) extension = "UNKNOWN"
                            var sPage = 0
                            var sPos = 0
                            var bBreak = false
                            for (i in 0 until activity.selectStatus.size) {
                                for (j in 0 until (activity.selectStatus[i] as ArrayList<*>).size) {
                                    if (!((activity.selectStatus[i] as ArrayList<*>)[j] as Boolean)) {
                                        sPos = j
                                        bBreak = true
                                        sPage = i
                                        break
                                    }
                                }
                                if (bBreak) break
                            }
                            val reqWidth = ((activity.pageSizeLists[sPage] as ArrayList<*>)[sPos] as ImageSize).width
                            val reqHeight = ((activity.pageSizeLists[sPage] as ArrayList<*>)[sPos] as ImageSize).height
                            if (width > height) {
                                val swap = height
                                height = width
                                width = swap
                            }
                            if (extension!!.lowercase(Locale.getDefault()) != "jpg" &&
                                extension.lowercase(Locale.getDefault()) != "jpeg" &&
                                extension.lowercase(Locale.getDefault()) != "png" &&
                                extension.lowercase(Locale.getDefault()) != "heic" &&
                                extension.lowercase(Locale.getDefault()) != "heif" ||
                                width > 13000 || height > 13000 || length > 31457280L
                            ) {
                                astIdx++
                                continue
                            }
                            if (selected.sourceType == 0) {
                                sltAsset!!.selected = true
                            }
                            selected.page = sPage
                            selected.position = sPos
                            // Low resolution is set when either oriented side is under the slot's
                            // required width or height, but the photo is still placed.
                            if (width < reqWidth || height < reqHeight) {
                                selected.lowResolution = true
                            }
                            SelectionStore.selected.add(selected)
                            (activity.selectStatus[sPage] as ArrayList<Boolean>)[sPos] = true
                            var j = 0
                            while (true) {
                                if (j >= (activity.selectStatus[sPage] as ArrayList<*>).size) {
                                    sPage++
                                    activity.currentPageIndex = sPage
                                    break
                                }
                                if (!((activity.selectStatus[sPage] as ArrayList<*>)[j] as Boolean)) {
                                    activity.currentPageIndex = sPage
                                    break
                                }
                                j++
                            }
                            // The target here is maxPhotos. Candidates after the one that reaches
                            // it are not examined.
                            if (SelectionStore.selected.size != activity.maxPhotos) {
                                astIdx++
                                continue
                            }
                            break
                        }
                        if (activity.gridMode) {
                            activity.scrollPreviewTo(activity.currentPageIndex)
                            activity.refreshPreviewAdapter()
                        } else {
                            activity.refreshSelectedStrip()
                        }
                        activity.handler.sendEmptyMessageDelayed(0, 50L)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
