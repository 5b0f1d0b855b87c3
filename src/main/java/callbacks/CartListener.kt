/*
 * Combines many unrelated callback interfaces in one class, with each instance built around a
 * target object and an integer kind that stay fixed for its lifetime. Most callbacks cast target
 * to the type they need, so an instance only works for the callbacks that match the object it was
 * given. Where one interface method serves several screens, kind picks the branch: 11 for image
 * selection, 12 and 13 for scroll idle, 24 for Retrofit, and any other value takes the default
 * branch. Several callbacks change lists or fields on an activity or in static stores, then start
 * a task or call a refresh on that activity, so those lists must already exist.
 */
package callbacks

import android.app.Activity
import retrofit2.Response as S_2
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.fragment.app.V_2
import api.ApiClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import draglist.ItemMoveListener
import gallery.ImageSelectListener
import holder.CartHolder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import app.instagram.LoadPhotosTask
import logging.CrashLog
import app.model.CartItem2
import model.CartOption
import app.model.AutoEditRect
import app.model.ElementRegion
import app.model.PhotoItem3
import model.LoginResult as PhotoResult
import app.model.PrintItem
import app.model.SelectedItem
import model.SelectionStore
import fenralix.app.CartActivity
import fenralix.app.CartItemDismissListener
import fenralix.app.CountUpdateCallback
import fenralix.app.DelayedFlagRunnable
import fenralix.app.LogoActivity
import fenralix.app.MainHomeActivity
import fenralix.app.R
import analytics.AnalyticsListener
import app.api.SuccessListener
import fenralix.app.SNSSettingActivity
import fenralix.app.airophotobook.AiroPortraitEditActivity
import fenralix.app.dicabook.BackgroundItem
import fenralix.app.olddicabook.DicaBookPageManageActivity
import fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity
import fenralix.app.longsticker.LongStickerEditActivity
import fenralix.app.namesticker.NameStickerEditActivity
import fenralix.app.ixritra.InputTextActivity1
import fenralix.app.newphotobook.PageFrame
import fenralix.app.newphotobook.IxriTraEditActivity
import fenralix.app.newphotobook.IxriTraPage
import fenralix.app.newphotobook.PhotoText
import fenralix.app.output.OutputSelectDuplicationImageActivity
import fenralix.app.photocard.PhotoCardEditActivity
import events.AnalyticsEvent as ApiError
import app.api.Result
import androidx.biometric.BiometricManager
import settings.SettingsListener
import sns.DownloadHolder
import app.callbacks.Navigator
import app.ixritra.task.PageSyncTask
import ui.BiometricListener
import app.upload.CallbackRouter
import app.upload.ConfirmDialog
import ui.MessageDialog
import widget.ColorListener
import widget.ScrollState
import widget.ScrollStateListener

/**
 * One class is handed to Glide, Retrofit, Universal Image Loader, the activity-result API and Play
 * Services tasks. Each use builds its own instance with the target that its callback expects.
 */
class CartListener : OnFailureListener, OnCompleteListener<Void?>,
    ColorListener, BiometricListener,
    ImageSelectListener, ItemMoveListener,
    ScrollStateListener, SettingsListener,
    com.nostra13.universalimageloader.core.download.ImageDownloader, androidx.activity.result.ActivityResultCallback<Any?>,
    com.bumptech.glide.load.Encoder<Any>, retrofit2.Callback<Any?>, com.bumptech.glide.load.Option.CacheKeyUpdater<Any> {

    /** Selects which of the combined callbacks this instance serves. */
    @JvmField
    val kind: Int

    /** Object the callbacks act on; its type depends on [kind]. */
    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    private fun ignoreFailure(call: retrofit2.Call<Any?>, e: Throwable) {}

    /**
     * Kind 11 treats target as DicaBookSelectImageActivity, and any other kind treats it as
     * OutputSelectDuplicationImageActivity. Both paths set the activity's cartDb flag before the
     * toggle runs, so the flag is already true inside the toggle.
     */
    override fun onSelectImage(position: Int) {
        when (kind) {
            11 -> {
                val activity1 =
                    target as DicaBookSelectImageActivity?
                activity1!!.cartDb = true
                DicaBookSelectImageActivity.toggleSectionSelection(activity1, position)
            }

            else -> {
                val activity =
                    target as OutputSelectDuplicationImageActivity?
                if (activity!!.maxPhotos != 1) {
                    activity.cartDb = true
                    OutputSelectDuplicationImageActivity.toggleGroupSelection(activity, position)
                }
            }
        }
    }

    /**
     * Feeds the key bytes into the digest, then the integer value encoded through target, which is
     * a shared ByteBuffer. A null value returns before anything reaches the digest, and a value
     * that is not an Int makes the cast throw.
     */
    override fun update(
        keyBytes: ByteArray,
        value: Any,
        messageDigest: MessageDigest
    ) {
        val object1 = value as Int? ?: return
        messageDigest.update(keyBytes)
        // Locking the shared buffer keeps the rewind, the putInt and the array read together, so
        // two threads cannot interleave writes into the same bytes.
        synchronized(target as ByteBuffer) {
            (target as Buffer).position(0)
            messageDigest.update((target as ByteBuffer).putInt(object1).array())
            return
        }
    }

    /**
     * Moves one page index by removing it at fromPosition and inserting it at toPosition. For
     * example, [a,b,c] moving 0 to 2 gives [b,c,a], and moving 2 to 0 gives [c,a,b].
     */
    override fun moveItem(fromPosition: Int, toPosition: Int) {
        val activity = target as DicaBookPageManageActivity?
        if (activity!!.pageIndexes!!.isEmpty()) return
        val item = activity.pageIndexes!!.removeAt(fromPosition) as Int?
        if (fromPosition < toPosition) {
            activity.pageIndexes!!.add(toPosition, item)
        } else {
            activity.pageIndexes!!.add(toPosition, item)
        }
    }

    /**
     * Redraws the edit view only when scrolling settles to idle, and other scroll states do
     * nothing. Kinds 12 and 13 pick the long-sticker and name-sticker screens, and any other kind
     * picks the photo-card screen.
     */
    override fun onScrollStateChanged(newState: ScrollState?) {
        when (kind) {
            12 -> if (newState == ScrollState.SCROLL_STATE_IDLE) {
                (target as LongStickerEditActivity?)!!.editView!!.invalidate()
            }

            13 -> if (newState == ScrollState.SCROLL_STATE_IDLE) {
                (target as NameStickerEditActivity?)!!.editView!!.invalidate()
            }

            else -> if (newState == ScrollState.SCROLL_STATE_IDLE) {
                (target as PhotoCardEditActivity?)!!.editView!!.invalidate()
            }
        }
    }

    /**
     * Acts only on RESULT_OK. When a background other than index 0 is chosen, it rebuilds page 0
     * of the shared page list for that background and auto-crops the page's photos. It then starts
     * a PageSyncTask on the activity.
     */
    override fun onActivityResult(obj: Any?) {
        if ((obj as androidx.activity.result.ActivityResult).resultCode == Activity.RESULT_OK) {
            val activity = target as AiroPortraitEditActivity?
            IxriTraEditActivity.pageList = AiroPortraitEditActivity.sharedPages
            // A selectedIndex of 0 skips the rebuild. Otherwise the chosen BackgroundItem is
            // undoStates[selectedIndex - 1], so selectedIndex 3 reads entry 2.
            if (activity!!.selectedIndex != 0) {
                // the size is read again on every pass while the list shrinks
                var i = 0
                // Each pass removes the head of the list, and the loop stops once the list is down
                // to one entry.
                while ((AiroPortraitEditActivity.sharedBook.pageItems.get(0) as ArrayList<Any?>).size > 1) {
                    (AiroPortraitEditActivity.sharedBook.pageItems.get(0) as ArrayList<Any?>).removeAt(0)
                    i++
                }
                // Trims page 0's photo list the same way, so only its last photo is kept.
                var k = 0
                while ((IxriTraEditActivity.pageList.get(0) as IxriTraPage).photos.size > 1) {
                    (IxriTraEditActivity.pageList.get(0) as IxriTraPage).photos.removeAt(0)
                    k++
                }
                (IxriTraEditActivity.pageList.get(0) as IxriTraPage)
                    .setDesign(
                        (activity.undoStates.get(activity.selectedIndex - 1) as BackgroundItem).design,
                        (activity.undoStates.get(activity.selectedIndex - 1) as BackgroundItem).designOption
                    )
                (IxriTraEditActivity.pageList.get(0) as IxriTraPage)
                    .setBackground((activity.undoStates.get(activity.selectedIndex - 1) as BackgroundItem).background)
                // Writes the book title into the first text whose style is book_textbox_seneca,
                // and only that first match changes.
                for (j in (IxriTraEditActivity.pageList.get(0) as IxriTraPage).texts.indices) {
                    if (((IxriTraEditActivity.pageList.get(0) as IxriTraPage).texts.get(j) as PhotoText).styleName.equals(
                            "book_textbox_seneca"
                        )
                    ) {
                        ((IxriTraEditActivity.pageList.get(0) as IxriTraPage).texts.get(j) as PhotoText).text =
                            AiroPortraitEditActivity.sharedBook.title
                        break
                    }
                }

                // Pads both trimmed lists at the front with frames.size - 1 nulls. With 4 frames,
                // each one-entry list becomes three nulls followed by the kept entry, which leaves
                // it in the last frame slot. With no frames the range is empty.
                for (j in 0 until ((IxriTraEditActivity.pageList.get(0) as IxriTraPage).frames.size - 1)) {
                    (AiroPortraitEditActivity.sharedBook.pageItems.get(0) as ArrayList<Any?>).add(0, null)
                    (IxriTraEditActivity.pageList.get(0) as IxriTraPage).photos.add(0, null)
                }

                // Only the first selection entry on page 0 gets frameCount set, and later page-0
                // entries keep their old value.
                for (j in SelectionStore.items.indices) {
                    val queueItem = SelectionStore.items.get(j) as SelectedItem
                    if (queueItem.page == 0) {
                        queueItem.frameCount =
                            (IxriTraEditActivity.pageList.get(0) as IxriTraPage).frames.size - 1
                        break
                    }
                }

                // Auto-crops every non-null photo that has a non-empty path and at least one
                // region. The crop takes the aspect ratio of the frame at the same index, is
                // centred on the mean centre of the regions, and is clamped inside the image.
                val pageBook = IxriTraEditActivity.pageList.get(0) as IxriTraPage
                var j = 0
                while (j < pageBook.photos.size) {
                    val item = pageBook.photos.get(j) as PhotoItem3?
                    if (item != null) {
                        val path = item.path
                        if (path != null && !path.isEmpty()) {
                            val valueW: Int
                            val valueH: Int
                            // A rotation that is not a multiple of 180 swaps width and height, so
                            // a 4000x3000 photo at 90 degrees is handled as 3000x4000.
                            if (item.rotation % 180 == 0) {
                                valueW = item.width
                                valueH = item.height
                            } else {
                                valueW = item.height
                                valueH = item.width
                            }
                            val cropMaskInfo: AutoEditRect = item.autoEditRect
                            val imageW = valueW.toFloat()
                            cropMaskInfo.imageWidth = imageW
                            val imageH = valueH.toFloat()
                            cropMaskInfo.imageHeight = imageH
                            if (cropMaskInfo.regions.size > 0) {
                                var sumX = 0f
                                var sumY = 0f

                                for (i in item.autoEditRect.regions.indices) {
                                    val maskInfo = item.autoEditRect.regions.get(i) as ElementRegion
                                    val maskCenterX: Float = maskInfo.width / 2f + maskInfo.x
                                    val maskCenterY: Float = maskInfo.height / 2f + maskInfo.y
                                    sumX += maskCenterX
                                    sumY += maskCenterY
                                }

                                // Mean of the region centres. Regions at x 0 and x 200, each 100
                                // wide, have centres 50 and 250, which gives centerX 150.
                                val centerX = sumX / item.autoEditRect.regions.size
                                val centerY = sumY / item.autoEditRect.regions.size
                                val frame = pageBook.frames.get(j) as PageFrame
                                val ratio: Float = (frame.width / frame.height).toFloat()

                                // When the frame is narrower than the image, the crop keeps the
                                // full height and slides a window of width imageH * ratio. For a
                                // 4000x3000 image with ratio 1, the window is 3000 wide; centerX
                                // 3800 gives left 2300 and right 5300, which clamps to left 1000
                                // and right 4000.
                                if (ratio < imageW / imageH) {
                                    cropMaskInfo.top = 0f
                                    cropMaskInfo.bottom = imageH
                                    val widthF = imageH * ratio
                                    val left = centerX - widthF / 2f
                                    cropMaskInfo.left = left
                                    val right = left + widthF
                                    cropMaskInfo.right = right
                                    // Clamping shifts the window instead of shrinking it, so the
                                    // crop keeps the frame's aspect ratio.
                                    if (left < 0f) {
                                        cropMaskInfo.left = 0f
                                        cropMaskInfo.right = widthF
                                    } else if (right > imageW) {
                                        cropMaskInfo.right = imageW
                                        cropMaskInfo.left = imageW - widthF
                                    }
                                } else {
                                    // Otherwise the crop keeps the full width and slides a window
                                    // of height imageW / ratio vertically, clamped in the same
                                    // way.
                                    cropMaskInfo.left = 0f
                                    cropMaskInfo.right = imageW
                                    val heightF = imageW / ratio
                                    val top = centerY - heightF / 2f
                                    cropMaskInfo.top = top
                                    val bottom = top + heightF
                                    cropMaskInfo.bottom = bottom
                                    if (top < 0f) {
                                        cropMaskInfo.top = 0f
                                        cropMaskInfo.bottom = heightF
                                    } else if (bottom > imageH) {
                                        cropMaskInfo.bottom = imageH
                                        cropMaskInfo.top = imageH - heightF
                                    }
                                }
                                // Marks the photo as auto-edited and stores it back in the same
                                // slot.
                                item.autoEdited = true
                                pageBook.photos.set(j, item)
                            }
                        }
                    }
                    j++
                }
            }
            // Runs for every OK result, including selectedIndex 0, where page 0 was not edited.
            PageSyncTask(activity, 0).execute()
        }
    }

    /**
     * Logs the failure and still starts LoadPhotosTask on the LogoActivity target, so startup goes
     * on without the result.
     */
    override fun onFailure(e: Exception) {
        Log.d("LOGO_ACTIVITY+TAG", "FCM: fail to get fcm." + e.message.toString())
        LoadPhotosTask(20, (target as LogoActivity?)!!, false).execute()
    }

    /**
     * Only logs under the home activity's log tag; the task itself is not inspected.
     */
    override fun onComplete(task: Task<Void?>) {
        Log.d((target as MainHomeActivity?)!!.logTag, "Google:Sign Out Success")
    }

    /**
     * In Universal Image Loader's Scheme enum, ordinals 0 and 1 are HTTP and HTTPS. Those URIs
     * throw IllegalStateException, and every other scheme is delegated to the ImageDownloader held
     * in target.
     */
    override fun getStream(uri: String?, extra: Any?): InputStream {
        val ordinal = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.ofUri(uri).ordinal
        if (ordinal == 0 || ordinal == 1) {
            throw IllegalStateException()
        }
        return (target as com.nostra13.universalimageloader.core.download.ImageDownloader).getStream(uri, extra)
    }

    /**
     * Dismisses the holder's current dialog and opens a MessageDialog whose message depends on
     * hardware features. It shows the fingerprint-only text, the face-only text, or the combined
     * text when both or neither feature is present.
     */
    override fun showBiometricDialog() {
        val dimBehind = target as CartHolder?
        (dimBehind!!.dialog as MessageDialog).dismiss()
        val c = dimBehind.context as Context
        BiometricManager.from(c)
        val d: Context = dimBehind.activity as MainHomeActivity
        val title = d.getString(R.string.pref_user_phone)
        val hasFingerprint = c.packageManager.hasSystemFeature("android.hardware.fingerprint")
        // The face feature is checked only on API 29 and later, so older devices get the
        // fingerprint text or the combined text.
        val hasFaceID = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && c.packageManager.hasSystemFeature("android.hardware.biometrics.face"))
        val message: String
        message = if (hasFingerprint && !hasFaceID) {
            c.getString(R.string.use_biometric_setting_dialog_message)
        } else if (!hasFingerprint && hasFaceID) {
            c.getString(R.string.use_face_recogization_setting_dialog_message)
        } else {
            c.getString(R.string.use_biometric_setting_dialog_message_both)
        }
        val yesText = d.getString(R.string.all_ok)
        // The title and OK label come from the activity, while the message comes from the holder's
        // context.
        MessageDialog(
            d,
            title,
            message,
            "",
            yesText,
            true,
            false
        ).show()
    }

    /**
     * Passes the SNSSettingActivity owned by the DownloadHolder target to Navigator.authenticate,
     * along with a V_2 built from this listener and 14.
     */
    override fun onSettingsClicked() {
        Navigator.authenticate(
            (target as DownloadHolder?)!!.activity as SNSSettingActivity,
            V_2(
                this,
                14
            )
        )
    }

    /**
     * Kind 24 ignores network failures. Every other kind wraps the exception message, which may be
     * null, in an ApiError for the AnalyticsListener target.
     */
    override fun onFailure(call: retrofit2.Call<Any?>, e: Throwable) {
        when (kind) {
            24 -> {}
            else -> {
                val error = ApiError(e.message)
                (target as AnalyticsListener?)!!.onEvent(error)
            }
        }
    }

    /**
     * Kind 24 forwards a non-null PhotoResult body to a SuccessListener. Retrofit gives a null
     * body for unsuccessful responses, so those return here silently. Other kinds wrap whatever
     * body arrived, null included, in a Result.
     */
    override fun onResponse(call: retrofit2.Call<Any?>, response: S_2<Any?>) {
        when (kind) {
            24 -> {
                val data = response.body() as PhotoResult?
                if (data == null) return
                (target as SuccessListener?)!!.onSuccess(data)
            }

            else -> {
                val result = Result(response.body())
                (target as AnalyticsListener?)!!.onEvent(result)
            }
        }
    }

    /**
     * Copies the input stream into the file through a 64 KiB array borrowed from the ArrayPool in
     * target. It returns true only when the copy and the close finish without an IOException.
     */
    override fun encode(data: Any, file: File, options: com.bumptech.glide.load.Options): Boolean {
        val inputStream = data as InputStream
        val resourcePool = target as com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
        val buffer = resourcePool.get(
            64 * 1024,
            ByteArray::class.java
        ) as ByteArray
        var success = false
        var os: OutputStream? = null
        try {
            os = FileOutputStream(file)
            var read: Int
            // read returns -1 at the end of the stream, and each write uses only the byte count
            // actually read.
            while ((inputStream.read(buffer).also { read = it }) != -1) {
                os.write(buffer, 0, read)
            }
            os.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            // The close in finally covers the failure path. After a success the stream is closed
            // again, and any IOException from that second close is swallowed.
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) {
                }
            }
            // Returning the buffer in finally puts it back in the pool even after a failed copy.
            resourcePool.put(buffer)
        }
        return success
    }

    /**
     * Applies the picked colour to the text field and the preview swatch.
     */
    override fun onColorPicked(
        color: Int
    ) {
        val activity = target as InputTextActivity1
        activity.textColor = color
        activity.textInput!!.setTextColor(activity.textColor)
        activity.colorPreview!!.setBackgroundColor(activity.textColor)
        // -1 is 0xFFFFFFFF, opaque white, so white text gets a gray field background, and any
        // other colour restores the black selector drawable.
        if (activity.textColor == -1) {
            activity.textInput!!.setBackgroundColor(Color.GRAY)
        } else {
            activity.textInput!!.setBackgroundResource(R.drawable.edittext_selector_black)
        }
    }

    /**
     * Shows the blank view and then removes the page index at position. An empty list returns
     * before any change.
     */
    override fun onItemRemoved(position: Int) {
        val activity1 = target as DicaBookPageManageActivity?
        if (activity1!!.pageIndexes!!.isEmpty()) return
        activity1.preferences.getBoolean("dicabook_pagedelete_alarm", true)
        activity1.findViewById<View>(R.id.blank).visibility = View.VISIBLE

        activity1.pageIndexes!!.removeAt(position)
    }

    /**
     * Ignores positions outside cartItems. If the first cart option excludes the item's product
     * code, the item stays unchanged and a ConfirmDialog lists the excluded products. Otherwise
     * the checked flag is copied to the cart item and its PrintItem, and the cart refreshes.
     */
    fun updateItemSelected(
        position: Int,
        isChecked: Boolean
    ) {
        if (position < 0) return
        val activity1 = target as CartActivity?
        if (position >= activity1!!.cartItems!!.size) return
        val item = activity1.cartItems!!.get(position) as CartItem2
        if (activity1.cartOptions != null && !activity1.cartOptions!!.isEmpty()) {
            val cartOption = activity1.cartOptions!!.get(0) as CartOption
            val invisibleItems = cartOption.excludedCodes()
            val listViewListener = item.productCode
            if (!invisibleItems.isEmpty()) {
                // The excluded codes are joined by ^^, and the product code must equal one entry
                // exactly: "A1^^B2" matches B2 but not B.
                for (invisibleItem in invisibleItems.split("^^")) {
                    if (invisibleItem == listViewListener) {
                        var message = "주문불가능한 상품이 있습니다.\n"
                        var invisibleNames = StringBuilder()
                        val invisible = HashSet<String>()
                        for (a in activity1.cartItems!!.toTypedArray()) {
                            for (b in activity1.cartOptions!!.toTypedArray()) {
                                // This pass checks every option with contains on the whole joined
                                // string, which is a substring test, so code B would also match
                                // "A1^^B2".
                                if ((b as CartOption).excludedCodes().contains((a as CartItem2).productCode)) {
                                    invisible.add(a.productName)
                                }
                            }
                        }
                        // The HashSet drops duplicate names, and its iteration order decides the
                        // order of the list.
                        for (v in invisible) {
                            invisibleNames.append(v).append(",")
                        }
                        // Drops the trailing comma. The builder is never empty here, because the
                        // matched item itself passes the contains test and adds its name.
                        invisibleNames = StringBuilder(
                            invisibleNames.substring(
                                0,
                                invisibleNames.length - 1
                            )
                        )
                        message = message + invisibleNames.toString()
                        val dialog: Dialog = ConfirmDialog(activity1, message, "확인", "삭제")
                        dialog.show()
                        // The dismiss handler receives this listener, the item and its position.
                        dialog.setOnDismissListener(CartItemDismissListener(this, item, position))
                        return
                    }
                }
            }
        }
        item.checked = isChecked
        var itemq: PrintItem? = null
        // Items with printMethod "1" are looked up by uid, and all others by id.
        itemq = if (item.printMethod == "1") {
            activity1.findItemByUid(item.uid)
        } else {
            activity1.findItemById(
                item.id
            )
        }
        // When no PrintItem is found, only the cart item's flag is updated.
        if (itemq != null) itemq.isSelected = isChecked
        activity1.refreshCart()
    }

    /**
     * An out-of-range position is only logged. An item with a pending change sends the count to
     * the server through CountUpdateCallback and returns without changing local state.
     */
    fun updateItemCount(position: Int, count: Int) {
        CrashLog.log("onUpdateCount: $position")
        val activity1 = target as CartActivity?
        if (position >= 0 && position < activity1!!.cartItems!!.size) {
            val item = activity1.cartItems!!.get(position) as CartItem2
            if (item.hasPendingChange()) {
                // Posts a DelayedFlagRunnable to the main looper after 500 ms; it shares
                // disableButton with the server callback.
                val uiHandler = Handler(Looper.getMainLooper())
                val disableButton = AtomicBoolean(false)
                val runnable = DelayedFlagRunnable(1, this, disableButton)
                uiHandler.postDelayed(runnable, 500)
                ApiClient.updateCartCount(
                    activity1.prefs!!.getString("user_id", ""), item.id
                        .toString(), count,
                    CountUpdateCallback(
                        this, disableButton, item,
                        count
                    )
                )
                return
            }
            // Sets the count locally and sends it to the server only for uploaded items or those
            // with printMethod "1".
            item.setCount(count)
            if (item.uploaded || item.printMethod == "1") {
                ApiClient.updateCartCount(
                    activity1.prefs!!.getString("user_id", ""),
                    item.id.toString(),
                    count,
                    CallbackRouter(28)
                )
            }
            var itemq: PrintItem? = null
            itemq = if (item.printMethod == "1") {
                activity1.findItemByUid(item.uid)
            } else {
                activity1.findItemById(
                    item.id
                )
            }
            // Stores the count in the PrintItem's sheetType, then writes it to CART_INFO.count for
            // the row whose idx equals itemId. The database is opened just before the update and
            // closed just after it.
            if (itemq != null) {
                itemq.sheetType = count
                activity1.cartDb.openDatabase()
                val contentValues = ContentValues()
                contentValues.put("count", itemq.sheetType)
                activity1.cartDb.database.update(
                    "CART_INFO",
                    contentValues,
                    "idx=" + itemq.itemId,
                    null
                )
                activity1.cartDb.close()
            }
            activity1.refreshCart()
            return
        }
        // Reached only for an out-of-range position, because the valid branch always returns.
        CrashLog.log("onUpdateCount: Invalid position: $position, size: ${activity1!!.cartItems!!.size}")
    }

    /**
     * Takes and releases target's monitor with an empty body, so it returns only when no other
     * thread holds that lock. A null target throws.
     */
    fun syncOnTarget() {
        synchronized(target!!) {}
    }

    companion object {
        @JvmField
        var instance: CartListener? = null
    }
}
