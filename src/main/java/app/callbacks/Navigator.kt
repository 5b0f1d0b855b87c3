/*
 * Renders print previews and crop overlays for photos, drives a biometric prompt and logout, and
 * offers typeface, preference, locale, user-agent and message-formatting helpers, all as statics
 * beside an abstract font-loading base class. For previews, calculateRatio sets a portrait target
 * ratio from the print size and calls setCropCoordinates to place the crop box. createPreviewImage
 * and createCroppedPreview then decode the photo, pass it through rotateToPortrait and, for
 * cropType 2, letterboxBitmap, scale it, and draw the date text, borders and frames. A bitmap that
 * rotateToPortrait turns or letterboxBitmap pads is recycled, so callers must not use the input
 * afterwards. Login state lives in the fenralix_photo preferences file, which the easy-login
 * clearing, the availability checks and launch all read or write.
 */
package app.callbacks

import app.network.ApiClient
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.LongSparseArray
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import app.model.PhotoItem
import com.google.gson.Gson
import com.nhn.android.naverlogin.OAuthLogin
import com.nhn.android.naverlogin.ui.OAuthLoginActivity
import androidx.core.content.ContextCompat as MainExecutorCompat
import dialogs.ConfirmDialog
import androidx.core.os.ExecutorCompat
import androidx.core.provider.FontsContractCompat.FontInfo
import androidx.core.graphics.TypefaceCompatUtil as FontFiles
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry as FontFamilyEntry
import fontstyle.FontStyleReader
import naverlog.NaverLogger
import com.facebook.FacebookSdk
import com.facebook.internal.Validate as SdkValidator
import utils.AuthCallback
import utils.AuthResultListener
import app.content.BookUtils
import app.content.ImageUtils
import fenralix.app.R
import java.io.InputStream
import java.lang.reflect.Field
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Concrete subclasses supply the abstract style, activity and font-family members, and the font
 * helpers here are defaults they can keep or override. Everything in the companion is static and
 * needs no instance.
 */
abstract class Navigator {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    /**
     * The default does nothing, so only a subclass that overrides it reacts to the state.
     */
    open fun setEnabledState(state: Boolean) {
    }

    /**
     * The default always throws IllegalStateException, so this may only be called on a subclass
     * that overrides it.
     */
    open fun createFromFontInfoWithFallback(context: Context, files: List<*>, style: Int): Typeface? {
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    /**
     * Copies the stream into a temporary file from TypefaceCompatUtil and loads the typeface from
     * that path. Returns null when no temporary file can be made, when the copy reports failure,
     * or when loading throws a RuntimeException. Any other throwable propagates.
     */
    open fun createFromStream(context: Context, stream: InputStream): Typeface? {
        val tmpFile = FontFiles.getTempFile(context) ?: return null
        try {
            if (!FontFiles.copyToFile(tmpFile, stream)) {
                return null
            }
            return Typeface.createFromFile(tmpFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // Runs on every path, success included. The typeface is already built from the file by
            // then, so the temporary file never outlives the call.
            tmpFile.delete()
        }
    }

    /**
     * Takes the same temporary-file route as createFromStream, but the bytes come from the
     * resource with the given id.
     */
    open fun createFromResources(context: Context, resources: Resources, id: Int, path: String,
                                 cookie: Int): Typeface? {
        val tmpFile = FontFiles.getTempFile(context) ?: return null
        try {

            if (!FontFiles.copyToFile(tmpFile, resources, id)) {
                return null
            }
            return Typeface.createFromFile(tmpFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            tmpFile.delete()
        }

    }

    /**
     * Picks the font closest to the requested style. Bit 0 of style asks for bold (target weight
     * 700, else 400) and bit 1 asks for italic. Each font scores twice its weight distance, plus 1
     * when its slant does not match, and the lowest score wins. Example with style 3 and fonts of
     * weight 400 italic and 700 upright: the scores are 600 and 1, so the upright bold font is
     * chosen. An empty array returns null.
     */
    open fun findBestFont(fonts: Array<FontInfo>, style: Int): FontInfo? {
        FontStyleReader(4)
        val targetWeight = if (style and 1 == 0) 400 else 700
        val targetItalic = style and 2 != 0
        var bestFont: FontInfo? = null
        var bestScore = Integer.MAX_VALUE
        for (font in fonts) {
            // Doubled weight distances are always even. Any weight difference, even 1 (score 2),
            // therefore outweighs the italic penalty of 1, and slant only decides among fonts at
            // the same distance.
            val score = Math.abs(font.weight - targetWeight) * 2 + if (font.isItalic == targetItalic) 0 else 1
            // The strict comparison keeps the earliest font when scores tie.
            if (bestFont == null || bestScore > score) {
                bestFont = font
                bestScore = score
            }
        }
        return bestFont
    }

    /**
     * Each concrete subclass must provide the abstract members below. Nothing in this class calls
     * them.
     */
    abstract fun setStyle(style: Int)

    abstract fun setTypefaceStyle(typeface: Typeface?, flag: Boolean)

    abstract fun setActive(active: Boolean)

    abstract fun createFromFontFamily(context: Context?, entry: FontFamilyEntry?, resources: Resources?, style: Int): Typeface?

    abstract fun createFromFontInfo(context: Context?, fonts: Array<FontInfo>?, style: Int): Typeface?

    abstract val isSupported: Boolean

    /**
     * Companion state is process-wide. Only getInstance takes a lock. The lookup flags and cached
     * reflective members used by flushThemedCache are plain static fields, read and written
     * without synchronization.
     */
    companion object {

        /**
         * Holds the result of getInstance. getInstance never clears it, so every later call
         * returns the same object whatever context it passes.
         */
        @JvmField
        var instance: LoginEventLogger? = null

        @JvmField
        var themedCacheField: Field? = null

        @JvmField
        var fieldLookupDone: Boolean = false

        /**
         * Holds the class found by flushThemedCache, or null when that lookup failed.
         * classLookupDone records that the attempt was made, so a failure is not retried.
         */
        @JvmField
        var themedResourceCacheClass: Class<*>? = null

        @JvmField
        var classLookupDone: Boolean = false

        /**
         * Holds the mUnthemedEntries field, made accessible once. unthemedFieldLookupDone keeps a
         * failed lookup from being retried.
         */
        @JvmField
        var unthemedEntriesField: Field? = null

        @JvmField
        var unthemedFieldLookupDone: Boolean = false

        @JvmField
        var resourcesField: Field? = null

        @JvmField
        var initialized: Boolean = false

        /**
         * Returns the shared LoginEventLogger and creates it on first use under the class lock.
         * With a null activity it falls back to the SDK's application context after
         * SdkValidator.sdkInitialized(). It returns null only when no context can be found. The
         * context is used only for the first creation.
         */
        @JvmStatic
        fun getInstance(context: Activity?): LoginEventLogger? {

            synchronized(Navigator::class.java) {
                var ctx: Context? = context

                if (context == null) {
                    FacebookSdk
                    SdkValidator.sdkInitialized()
                    ctx = FacebookSdk.getApplicationContext()
                }
                if (ctx != null) {
                    if (instance == null) {
                        LoginEventLogger.lock
                        FacebookSdk
                        SdkValidator.sdkInitialized()
                        // The application id is read from the SDK only when the instance is
                        // created.
                        val applicationId = FacebookSdk.getApplicationId()
                        instance = LoginEventLogger(ctx, applicationId)
                    }
                    return instance
                }
            }
            return null
        }

        /**
         * Writes a crop box into input, in a portrait frame whose width is the photo's shorter
         * side and whose height is its longer side, shaped to ratioWidth:ratioHeight. cropType 1
         * gets the largest centred box that fits inside the photo. Any other type gets a box
         * anchored at the top-left that covers the whole photo and may extend past it. ratioWidth
         * and ratioHeight must be non-zero, or the float divisions give Infinity or NaN.
         */
        @JvmStatic
        fun setCropCoordinates(input: PhotoItem) {
            var width = input.width
            var height = input.height
            // Swaps so that width holds the longer side. A square photo is swapped too, which
            // changes nothing.
            if (height >= width) {
                val temp = height
                height = width
                width = temp
            }
            // cropWidth is the shorter side, cropHeight the longer one
            val cropHeight = width.toFloat()
            val cropWidth = height.toFloat()
            // Pixels per ratio unit on each axis show which side limits the box. A larger
            // widthRatio means the photo is relatively wider than the target, so height is the
            // limit.
            val widthRatio = cropWidth / input.ratioWidth
            val heightRatio = cropHeight / input.ratioHeight
            if (input.cropType == 1) {
                val halfHeight: Float
                val halfWidth: Float
                // Example: a 3000 x 4000 photo at ratio 4:6 gives widthRatio 750 and heightRatio
                // about 666.7. The box takes the full height, so halfHeight is 2000 and halfWidth
                // is 4 * 2000 / 6, about 1333.3. Centred at x 1500, that gives left about 166.7,
                // right about 2833.3, top 0 and bottom 4000.
                if (widthRatio > heightRatio) {
                    halfHeight = cropHeight / 2f
                    halfWidth = input.ratioWidth * halfHeight / input.ratioHeight
                } else {
                    halfWidth = cropWidth / 2f
                    halfHeight = input.ratioHeight * halfWidth / input.ratioWidth
                }
                val centerX = cropWidth / 2f
                val centerY = cropHeight / 2f
                input.cropLeft = centerX - halfWidth
                input.cropRight = centerX + halfWidth
                input.cropTop = centerY - halfHeight
                input.cropBottom = centerY + halfHeight
                return
            }
            val fitWidth: Float
            val fitHeight: Float
            // Here the roles flip: the box spans the limiting side in full and grows along the
            // other side past the photo. For the same 3000 x 4000 photo at 4:6, fitWidth 1500
            // gives fitHeight 2250, so the box is 3000 x 4500, taller than the 4000 px photo.
            if (widthRatio > heightRatio) {
                fitWidth = cropWidth / 2f
                fitHeight = input.ratioHeight * fitWidth / input.ratioWidth
            } else {
                fitHeight = cropHeight / 2f
                fitWidth = input.ratioWidth * fitHeight / input.ratioHeight
            }
            // These coordinates are in the padded frame. For cropType 2 the preview code widens w
            // or h in the same way, so this box maps onto the whole letterboxed image.
            input.cropLeft = 0f
            input.cropRight = fitWidth * 2f
            input.cropTop = 0f
            input.cropBottom = fitHeight * 2f
            Log.e("set crop cordinate", "width = " + height + ", height=" + width + ", cropRight = " + input.cropRight + ", cropBottom = " + input.cropBottom)
        }

        /**
         * Builds the large preview bitmap. It decodes the photo, turns it portrait, letterboxes it
         * for cropType 2, scales it to 600 px wide or 800 px tall, and cuts the crop for cropType
         * 1. It then draws the date text, an optional white border, a low-resolution warning and a
         * thin black frame. Each intermediate bitmap that gets replaced is recycled along the way.
         */
        @JvmStatic
        fun createPreviewImage(ctx: Context, input: PhotoItem): Bitmap {
            var w = input.width
            var h = input.height
            var rotate = false
            // w and h are the photo's size in original pixels, in portrait order. rotate records
            // that the photo is landscape, so a square decoded bitmap is turned as well.
            if (w > h) {
                val temp = w
                w = h
                h = temp
                rotate = true
            }
            // For cropType 2 the original-pixel frame is widened to the target ratio, matching the
            // padding that letterboxBitmap adds. Example: 3000 x 4000 at 4:6 gives 750 > 666.7, so
            // h becomes 3000 * 6 / 4 = 4500.
            if (input.cropType == 2) {
                if (w / input.ratioWidth > h / input.ratioHeight) {
                    h = (w * input.ratioHeight / input.ratioWidth).toInt()
                } else {
                    w = (h * input.ratioWidth / input.ratioHeight).toInt()
                }
            }
            val source = ImageUtils.decodeBitmap(200, input.path)
            var original = rotateToPortrait(source, rotate)
            // rotateToPortrait hands back the very same object only when it did not turn the
            // bitmap. This comparison therefore tells whether the preview is turned relative to
            // the photo, which decides how the date is drawn below.
            val isNotRotated = original == source
            var textPaddingW = 0
            var textPaddingH = 0
            // textPaddingW and textPaddingH keep the photo's size before padding, so the date can
            // later be kept off the white bars.
            if (input.cropType == 2) {
                textPaddingW = original.width
                textPaddingH = original.height
                original = letterboxBitmap(original, input.ratioWidth, input.ratioHeight)
            }
            val targetWidth: Float
            val targetHeight: Float

            // Example: a 600 x 900 letterboxed bitmap has ratio about 0.667, below 0.75, so it
            // scales to about 533 x 800. A 3:4 bitmap at exactly 0.75 takes the other branch and
            // becomes 600 x 800.
            val imageRatio = original.width.toFloat() / original.height
            // * 인화시 작은 이미지 기본 사이즈 : AS-IS (800 * 600)
            if (0.75f > imageRatio) {
                targetWidth = imageRatio * 800f
                targetHeight = 800f
            } else {
                targetHeight = original.height.toFloat() / original.width * 600f
                targetWidth = 600f
            }
            var scaledImage: Bitmap
            try {
                scaledImage = Bitmap.createScaledBitmap(original, targetWidth.toInt(), targetHeight.toInt(), true)
            } catch (e: OutOfMemoryError) {
                // On OutOfMemoryError the unscaled bitmap is kept, and the ratios below are taken
                // from its real size.
                scaledImage = original
            }

            // These are original pixels per preview pixel on each axis. Dividing stored crop
            // coordinates by them moves the coordinates into preview space, and multiplying moves
            // them back.
            val widthRatio = w.toFloat() / scaledImage.width
            val heightRatio = h.toFloat() / scaledImage.height
            // -- GC -- //
            if (scaledImage !== original) original.recycle()

            // crop box in scaled image coordinates
            val left: Float
            val right: Float
            val bottom: Float
            val top: Float
            // A cropLeft of -1 marks a crop that was never set. In that case a centred box of the
            // target ratio is built in preview space, the same way setCropCoordinates builds its
            // cropType 1 box.
            if (input.cropLeft != -1f) {
                left = input.cropLeft / widthRatio
                right = input.cropRight / widthRatio
                bottom = input.cropBottom / heightRatio
                top = input.cropTop / heightRatio
            } else {
                val halfWidth: Float
                val halfHeight: Float
                if (targetWidth / input.ratioWidth > targetHeight / input.ratioHeight) {
                    halfHeight = targetHeight / 2f
                    halfWidth = input.ratioWidth * halfHeight / input.ratioHeight
                } else {
                    halfWidth = targetWidth / 2f
                    halfHeight = input.ratioHeight * halfWidth / input.ratioWidth
                }
                val centerX = targetWidth / 2f
                val centerY = targetHeight / 2f
                top = centerY - halfHeight
                bottom = centerY + halfHeight
                left = centerX - halfWidth
                right = halfWidth + centerX
            }

            // The crop region of the preview is drawn over the whole of a new bitmap of the box's
            // size, so the result holds only the cropped part. The text and borders below are then
            // sized to that bitmap.
            if (input.cropType == 1) {
                val outWidth = (right - left).toInt()
                val outHeight = (bottom - top).toInt()
                val bm = Bitmap.createScaledBitmap(scaledImage, outWidth, outHeight, true)
                val c = Canvas(bm)
                c.drawBitmap(scaledImage, Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt()), Rect(0, 0, outWidth, outHeight), null)
                scaledImage = bm
            }
            val c = Canvas(scaledImage)
            val paint = Paint()
            paint.setARGB(128, 0, 0, 0)
            Log.e("Make Preview", "crop left=" + left + ", crop top = " + top + ", crop right = " + right + ", crop bottom = " + bottom)

            // The date text is drawn only when shootDate is 1 and the text is not empty.
            if (input.shootDate == 1) {
                val text = input.text
                if (text != "") {
                    val paint2 = Paint()
                    paint2.typeface = BookUtils.loadTypeface(ctx, "arial.ttf")
                    paint2.strokeWidth = 7f
                    paint2.textAlign = Paint.Align.RIGHT
                    paint2.textSize = 27f
                    paint2.color = Color.rgb(255, 255, 255)
                    paint2.setShadowLayer(1f, 2f, 2f, Color.rgb(95, 95, 95))

                    // The paddings are 4% of the crop box on each axis, and the text size comes
                    // from 96% of the box's height. A box 800 px tall gives 768 / 25 = 30.72,
                    // which rounds to 31.
                    val paddingRight = right - left
                    val paddingBottom = bottom - top
                    val paddingHeightRatio = (paddingBottom * 0.96).toFloat()
                    var paddingHeight = (paddingBottom * 0.04).toFloat()
                    var paddingWidthRatio = (paddingRight * 0.04).toFloat()
                    // For cropType 2 the box includes white bars, so the bar thickness is added to
                    // the padding to keep the date on the photo. Example: a box of 533 x 800
                    // (ratio 1.5) and a photo of 3000 x 4000 (ratio about 1.33). The photo is
                    // relatively wider, so it fills the width at about 711 px tall, and the bottom
                    // padding grows by (800 - 711) / 2, about 44.7.
                    if (input.cropType == 2) {
                        var scaledRight: Float
                        var scaledBottom: Float
                        val ratio: Float = paddingBottom / paddingRight
                        val pixelRatio: Float = textPaddingH.toFloat() / textPaddingW.toFloat()
                        if (pixelRatio > ratio) {
                            scaledRight = (paddingBottom / textPaddingH.toFloat()) * textPaddingW.toFloat()
                            scaledRight = (paddingRight - scaledRight) / 2f
                            scaledBottom = 0f
                        } else {
                            scaledBottom = (paddingRight / textPaddingW.toFloat()) * textPaddingH.toFloat()
                            scaledBottom = (paddingBottom - scaledBottom) / 2f
                            scaledRight = 0f
                        }

                        // Negative values are clamped, so a bar can only add padding, never remove
                        // it.
                        if (scaledRight < 0) {
                            scaledRight = 0f
                        }
                        if (scaledBottom < 0) {
                            scaledBottom = 0f
                        }
                        paddingWidthRatio += scaledRight
                        paddingHeight += scaledBottom
                    }

                    val ratioWidth = Math.min(paddingHeightRatio, paddingHeightRatio)
                    paint2.textSize = Math.round(ratioWidth / 25f).toFloat()

                    val bounds = Rect()
                    paint2.getTextBounds(text, 0, text.length, bounds)

                    val adjustH: Int

                    // This is about half the text's height above the baseline. Subtracting it
                    // lifts the text so the padding is measured to roughly its middle rather than
                    // to its baseline.
                    adjustH = Math.abs(bounds.exactCenterY().toInt())

                    // When the preview was turned, the canvas is rotated 90 degrees clockwise. The
                    // text then runs down the left edge and ends near the bottom-left corner. That
                    // corner is the photo's bottom-right once the photo is turned back, so the
                    // date reads upright in the photo's own orientation.
                    if (!isNotRotated) {
                        c.save()
                        c.rotate(90f)
                        c.drawText(text, scaledImage.height - paddingHeight, -1 * (paddingWidthRatio + adjustH.toFloat()), paint2)
                        c.restore()
                    } else {
                        // In the unturned case the text is right-aligned at the preview's right
                        // edge minus the padding, with its baseline above the bottom padding.
                        c.drawText(text, scaledImage.width - paddingWidthRatio,
                                scaledImage.height - paddingHeight - adjustH, paint2)
                    }

                }
            }


            // The white border band is 3 * strokeWidth wide, drawn with lines centred 1.5 *
            // strokeWidth in from each edge, so each band runs flush to the edge. strokeWidth is 4
            // when ratioWidth is below 5, 5 when it is below 8, and 7 otherwise. A ratioWidth of 4
            // gives a 12 px band.
            if (input.borderFlag == 1) {
                var strokeWidth = 7f
                val paint2 = Paint()
                paint2.color = Color.WHITE
                if (input.ratioWidth < 5f) {
                    strokeWidth = 4f
                } else if (input.ratioWidth < 8f) {
                    strokeWidth = 5f
                }
                paint2.strokeWidth = 3 * strokeWidth
                c.drawLine(0f, 3 * strokeWidth / 2, scaledImage.width.toFloat(), 3 * strokeWidth / 2, paint2)
                c.drawLine(scaledImage.width - 3 * strokeWidth / 2, 0f, scaledImage.width - 3 * strokeWidth / 2,
                        scaledImage.height.toFloat(), paint2)
                c.drawLine(0f, scaledImage.height - 3 * strokeWidth / 2, scaledImage.width.toFloat(),
                        scaledImage.height - 3 * strokeWidth / 2, paint2)
                c.drawLine(3 * strokeWidth / 2, 0f, 3 * strokeWidth / 2, scaledImage.height.toFloat(), paint2)
            }

            // crop box back in original image coordinates
            val left_ = left * widthRatio
            val top_ = top * heightRatio
            val right_ = right * widthRatio
            val bottom_ = bottom * heightRatio


            // W and H are the crop's short and long sides in original pixels, the size the print
            // will be made from.
            var W = right_ - left_
            var H = bottom_ - top_
            if (W > H) {
                val temp = H
                H = W
                W = temp
            }

            // is4R set to true means the crop has too few pixels for the chosen printSize, and the
            // warning image is drawn.
            var is4R = false
            val pref_type = input.printSize
            when (pref_type) {
                // Each printSize has a minimum short and long side in original pixels, with a
                // 30 px allowance. For example, type 0 needs W >= 495 and H >= 570. Unlisted types
                // always get the warning.
                0 -> if (!(W + 30 >= 525) || !(H + 30 >= 600)) is4R = true

                1 -> if (!(W + 30 >= 525) || !(H + 30 >= 750)) is4R = true

                2 -> if (!(W + 30 >= 600) || !(H + 30 >= 900)) is4R = true

                3 -> if (!(W + 30 >= 600) || !(H + 30 >= 900)) is4R = true

                4 -> if (!(W + 30 >= 750) || !(H + 30 >= 1050)) is4R = true

                5 -> if (!(W + 30 >= 900) || !(H + 30 >= 1200)) is4R = true

                6 -> if (!(W + 30 >= 1200) || !(H + 30 >= 1500)) is4R = true

                10 -> if (!(W + 30 >= 1275) || !(H + 30 >= 1650)) is4R = true

                7 -> if (!(W + 30 >= 1200) || !(H + 30 >= 2100)) is4R = true

                8 -> if (!(W + 30 >= 1650) || !(H + 30 >= 2100)) is4R = true

                9 -> if (!(W + 30 >= 1800) || !(H + 30 >= 2550)) is4R = true

                else -> is4R = true
            }

            // The warning bitmap is scaled to 600 x 800 and drawn at the top-left whatever the
            // preview's size. An OutOfMemoryError only skips the warning.
            if (is4R) {
                try {
                    val icon = BitmapFactory.decodeResource(ctx.resources, R.drawable.photoprint_warn_small05)

                    val imageScaled = Bitmap.createScaledBitmap(icon, 600, 800, false)

                    c.drawBitmap(imageScaled, 0f, 0f, null)

                    imageScaled.recycle()

                    icon.recycle()
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                }
            }

            // The 2 px black frame is drawn last, so it sits over the border and the warning.
            val border = Paint()
            border.color = Color.BLACK
            border.strokeWidth = 2f

            c.drawLine(0f, 1f, scaledImage.width.toFloat(), 1f, border)
            c.drawLine(scaledImage.width - 2f, 0f, scaledImage.width - 2f, scaledImage.height.toFloat(), border)
            c.drawLine(0f, scaledImage.height - 1f, scaledImage.width.toFloat(), scaledImage.height - 1f, border)
            c.drawLine(2f, 0f, 2f, scaledImage.height.toFloat(), border)

            return scaledImage
        }

        /**
         * Builds the smaller preview. It matches createPreviewImage up to the date text, but it
         * cuts the crop out with createBitmap and draws no resolution warning. When a border is
         * asked for, it is added outside the image, so the result grows. Returns null when the
         * crop box reaches past the scaled image.
         */
        @JvmStatic
        fun createCroppedPreview(ctx: Context, item: PhotoItem): Bitmap? {
            // 축소 미리보기 화면
            var w = item.width
            var h = item.height
            var rotate = false
            if (w > h) {
                val temp = w
                w = h
                h = temp
                rotate = true
            }
            if (item.cropType == 2) {
                if (w / item.ratioWidth > h / item.ratioHeight) {
                    h = (w * item.ratioHeight / item.ratioWidth).toInt()
                } else {
                    w = (h * item.ratioWidth / item.ratioHeight).toInt()
                }
            }

            val source = ImageUtils.decodeBitmap(256, item.path)
            var original = rotateToPortrait(source, rotate)
            val isNotRotated = original == source

            var textPaddingH = 0
            var textPaddingW = 0
            if (item.cropType == 2) {
                textPaddingW = original.width
                textPaddingH = original.height
                original = letterboxBitmap(original, item.ratioWidth, item.ratioHeight)
            }

            val targetWidth: Float
            val targetHeight: Float
            val imageRatio = original.width.toFloat() / original.height

            if (0.75f > imageRatio) {
                targetHeight = 800f
                targetWidth = imageRatio * 800f
            } else {
                targetHeight = original.height.toFloat() / original.width * 600f
                targetWidth = 600f
            }
            var scaledImage: Bitmap?
            try {
                scaledImage = Bitmap.createScaledBitmap(original, targetWidth.toInt(), targetHeight.toInt(), true)
            } catch (e: OutOfMemoryError) {
                scaledImage = original
            }

            val widthRatio = w.toFloat() / scaledImage!!.width
            val heightRatio = h.toFloat() / scaledImage.height
            // -- GC -- //
            if (scaledImage !== original) original.recycle()

            // crop box in scaled image coordinates
            val left: Float
            val right: Float
            val bottom: Float
            val top: Float
            if (item.cropLeft != -1f) {
                left = item.cropLeft / widthRatio
                right = item.cropRight / widthRatio
                bottom = item.cropBottom / heightRatio
                top = item.cropTop / heightRatio
            } else {
                val halfWidth: Float
                val halfHeight: Float
                if (targetWidth / item.ratioWidth > targetHeight / item.ratioHeight) {
                    halfHeight = targetHeight / 2f
                    halfWidth = item.ratioWidth * halfHeight / item.ratioHeight
                } else {
                    halfWidth = targetWidth / 2f
                    halfHeight = item.ratioHeight * halfWidth / item.ratioWidth
                }
                val centerX = targetWidth / 2f
                val centerY = targetHeight / 2f
                left = centerX - halfWidth
                right = centerX + halfWidth
                top = centerY - halfHeight
                bottom = centerY + halfHeight
            }

            val c = Canvas(scaledImage)

            Log.e("Make Preview", "crop left=" + left + ", crop top = " + top + ", crop right = " + right + ", crop bottom = " + bottom)

            // The text is drawn before the crop is cut out, so it is placed relative to the crop
            // box (right, bottom, left) rather than to the whole image, and it ends up in the
            // cropped result.
            if (item.shootDate == 1) {
                val text = item.text
                if (text != "") {
                    val paint2 = Paint()
                    paint2.typeface = BookUtils.loadTypeface(ctx, "arial.ttf")
                    paint2.strokeWidth = 7f
                    paint2.textAlign = Paint.Align.RIGHT
                    paint2.textSize = 27f
                    paint2.color = Color.rgb(255, 255, 255)
                    paint2.setShadowLayer(1f, 2f, 2f, Color.rgb(95, 95, 95))

                    val paddingRight = right - left
                    val paddingBottom = bottom - top
                    val paddingHeightRatio = (paddingBottom * 0.96).toFloat()
                    var paddingWidthRatio = (paddingRight * 0.04).toFloat()
                    var paddingHeight = (paddingBottom * 0.04).toFloat()

                    if (item.cropType == 2) {
                        var scaledRight: Float
                        var scaledBottom: Float
                        val ratio: Float = paddingBottom / paddingRight
                        val pixelRatio: Float = textPaddingH.toFloat() / textPaddingW.toFloat()
                        if (pixelRatio > ratio) {
                            scaledRight = (paddingBottom / textPaddingH.toFloat()) * textPaddingW.toFloat()
                            scaledRight = (paddingRight - scaledRight) / 2f
                            scaledBottom = 0f
                        } else {
                            scaledBottom = (paddingRight / textPaddingW.toFloat()) * textPaddingH.toFloat()
                            scaledBottom = (paddingBottom - scaledBottom) / 2f
                            scaledRight = 0f
                        }

                        if (scaledRight < 0) {
                            scaledRight = 0f
                        }
                        if (scaledBottom < 0) {
                            scaledBottom = 0f
                        }

                        paddingWidthRatio += scaledRight
                        paddingHeight += scaledBottom
                    }

                    val ratioWidth = Math.min(paddingHeightRatio, paddingHeightRatio)
                    paint2.textSize = Math.round(ratioWidth / 25f).toFloat()

                    val bounds = Rect()
                    paint2.getTextBounds(text, 0, text.length, bounds)

                    val adjustH = Math.abs(bounds.exactCenterY().toInt())

                    // This is the rotated case, as in createPreviewImage. In the canvas turned 90
                    // degrees, x = bottom - paddingHeight reaches down to near the box's bottom,
                    // and y = -(paddingWidthRatio + left + adjustH) lands just inside the box's
                    // left edge. That spot is the photo's bottom-right once the photo is turned
                    // back.
                    if (!isNotRotated) {
                        c.save()
                        c.rotate(90f)
                        c.drawText(text, bottom - paddingHeight, -1 * (paddingWidthRatio + left + adjustH), paint2)
                        c.restore()
                    } else {
                        c.drawText(text, right - paddingWidthRatio, bottom - paddingHeight - adjustH, paint2)
                    }


                }
            }

            val bm: Bitmap?
            val innerWidth: Int
            val innerHeight: Int
            if (item.cropType == 1) {
                val outX = left.toInt()
                val outY = top.toInt()
                val outW = (right - left).toInt()
                val outH = (bottom - top).toInt()

                // The box comes from stored or float-rounded coordinates and can overrun the
                // scaled bitmap. createBitmap would throw in that case, so null is returned
                // instead. Example: a 600 px wide preview with left 100 and width 533 gives 633 >
                // 600, so the method returns null.
                if (outX + outW > scaledImage.width || outY + outH > scaledImage.height) {
                    Log.e("Make Preview", "x=" + outX + " y=" + outY + " W=" + outW + " H=" + outH)
                    return null
                }

                bm = Bitmap.createBitmap(scaledImage, outX, outY, outW, outH)
                innerWidth = bm.width
                innerHeight = bm.height

                // createBitmap may give back the source itself when the region is the whole
                // bitmap. The preview is therefore recycled only when a separate crop was made.
                if (scaledImage !== bm) {
                    scaledImage.recycle()
                    scaledImage = null
                }

                // Without a border the crop itself is the result. The scaled bitmap was already
                // recycled above when it was separate.
                if (item.borderFlag == 0) {
                    return bm
                }
            } else {
                innerWidth = scaledImage.width
                innerHeight = scaledImage.height
                // For any cropType other than 1 with no border, the whole scaled preview is
                // returned. bm stays null, and only scaledImage is used below.
                if (item.borderFlag == 0) {
                    return scaledImage
                }
                bm = null
            }

            val paint2 = Paint()
            paint2.color = Color.WHITE
            val pref_type = item.printSize
            var strokeWidth = 7f

            // The stroke depends on printSize here, not on ratioWidth: types 0 to 3 get 4,
            // types 4, 5 and 10 get 5, and the rest get 7.
            if (pref_type < 4)
                strokeWidth = 4f
            else if (pref_type < 6 || pref_type == 10)
                strokeWidth = 5f

            // lineWidth is the band added on each side. Example: printSize 2 gives stroke 4 and
            // lineWidth 12, so a 533 x 800 image becomes 557 x 824 and is drawn at offset 12, 12.
            val lineWidth = 3 * strokeWidth
            paint2.strokeWidth = lineWidth

            val imageWidth = innerWidth.toFloat()
            val doubleLine = lineWidth * 2f
            val resultWidth = imageWidth + doubleLine
            val imageHeight = innerHeight.toFloat()
            val resultHeight = doubleLine + imageHeight

            val resultImage = Bitmap.createBitmap(resultWidth.toInt(), resultHeight.toInt(), Bitmap.Config.ARGB_8888)
            val c_ = Canvas(resultImage)

            val src = Rect(0, 0, innerWidth, innerHeight)
            val resta = Rect(lineWidth.toInt(), lineWidth.toInt(), (imageWidth + lineWidth).toInt(), (imageHeight + lineWidth).toInt())

            // bm is non-null here because the cropType 1 branch above assigned it. For the other
            // case, scaledImage is still set because only the cropType 1 branch nulls it.
            if (item.cropType == 1) {
                c_.drawBitmap(bm!!, src, resta, null)
                bm.recycle()
            } else {
                c_.drawBitmap(scaledImage!!, src, resta, null)
                scaledImage.recycle()
            }

            // The white lines are centred half a band in from each outer edge (6 px for a 12 px
            // band), so together they fill the margins around the image. The right and bottom
            // lines sit at the image size plus 1.5 bands.
            val halfLine = lineWidth / 2f
            c_.drawLine(0f, halfLine, resultWidth, halfLine, paint2)
            val outerLine = lineWidth * 3f / 2f
            c_.drawLine(imageWidth + outerLine, 0f, imageWidth + outerLine, resultHeight, paint2)
            c_.drawLine(halfLine, 0f, halfLine, resultHeight, paint2)
            c_.drawLine(0f, imageHeight + outerLine, resultWidth, imageHeight + outerLine, paint2)

            val border = Paint()

            border.color = Color.BLACK
            border.strokeWidth = 2f

            // The 2 px black frame is drawn at the very edge of the enlarged bitmap, over the
            // white margins.
            c_.drawLine(1f, 2f, resultImage.width - 1f, 2f, border)
            c_.drawLine(resultImage.width - 2f, 1f, resultImage.width - 2f, resultImage.height - 1f, border)
            c_.drawLine(1f, resultImage.height - 2f, resultImage.width - 1f, resultImage.height - 2f, border)
            c_.drawLine(2f, 0f, 2f, resultImage.height.toFloat(), border)

            return resultImage
        }


        /**
         * Turns a landscape bitmap 90 degrees clockwise and recycles the source, while a portrait
         * bitmap is returned unchanged. A square bitmap is turned only when rotate is true, which
         * callers set when the photo's recorded width exceeds its height. Callers compare the
         * result with the input to learn whether it turned. They must not use the input after a
         * turn, because it was recycled.
         */
        @JvmStatic
        fun rotateToPortrait(original: Bitmap, rotate: Boolean): Bitmap {
            // Example: a 400 x 300 bitmap is turned to 300 x 400. A 300 x 300 bitmap is turned
            // only when rotate is true. A 300 x 400 bitmap comes back as the same object.
            if (original.height <= original.width && !(original.height == original.width && !rotate)) {
                val matrix = Matrix()
                matrix.postRotate(90f)
                var rotatedImage: Bitmap
                try {
                    rotatedImage = Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, true)
                } catch (e: OutOfMemoryError) {
                    rotatedImage = Bitmap.createBitmap(original, 0, 0, original.width / 2, original.height / 2, matrix, true)
                }

                try {
                    // Recycling frees the source's pixels at once rather than waiting for
                    // collection. Any exception from it is only printed.
                    original.recycle()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return rotatedImage
            }

            return original
        }

        /**
         * Pads the bitmap with white to targetRatioWidth:targetRatioHeight, keeping it centred and
         * unscaled, then recycles the input. Example: 300 x 400 padded to 4:6 has 1.33 < 1.5, so
         * the output is 300 x 450 with the photo drawn from y 25 to y 425.
         */
        @JvmStatic
        fun letterboxBitmap(input: Bitmap, targetRatioWidth: Float, targetRatioHeight: Float): Bitmap {
            val inputWidth = input.width
            val inputHeight = input.height
            val outputWidth: Int
            val outputHeight: Int
            // An input taller than the target keeps its height and gets side bars. Otherwise it
            // keeps its width and gets top and bottom bars.
            if (inputHeight.toFloat() / inputWidth > targetRatioHeight / targetRatioWidth) {
                outputWidth = (inputHeight * targetRatioWidth / targetRatioHeight).toInt()
                outputHeight = inputHeight
            } else {
                outputHeight = (inputWidth * targetRatioHeight / targetRatioWidth).toInt()
                outputWidth = inputWidth

            }
            val c: Canvas = Canvas()
            val paint: Paint = Paint()
            val letterboxImage: Bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888)
            c.setBitmap(letterboxImage)
            c.drawColor(Color.WHITE)
            val src = Rect(0, 0, inputWidth, inputHeight)
            // Integer halves centre the photo. With an odd difference, the extra pixel goes to the
            // bottom or the right bar.
            val dst = Rect((outputWidth - inputWidth) / 2, (outputHeight - inputHeight) / 2, (inputWidth + outputWidth) / 2, (inputHeight + outputHeight) / 2)

            Rect(0, 0, outputWidth, outputHeight)
            c.drawBitmap(input, src, dst, paint)
            try {
                input.recycle()
            } catch (e: Exception) {
            }

            return letterboxImage
        }

        /**
         * Reports whether an h x v pixel size meets the minimum short and long sides for printSize
         * pref_type, with no allowance. Either argument order works because the sides are sorted
         * first, and an unknown type gives false. Example: 1000 x 700 with type 2 gives 700 >= 600
         * and 1000 >= 900, so the result is true.
         */
        @JvmStatic
        fun fitsPrintSize(h: Float, v: Float, pref_type: Int): Boolean {
            var width = h - 0f
            var height = v - 0f
            if (width > height) {
                val temp = height
                height = width
                width = temp
            }
            return when (pref_type) {
                0 -> if (width >= 525 && height >= 600) true else false
                1 -> if (width >= 525 && height >= 750) true else false
                2 -> if (width >= 600 && height >= 900) true else false
                3 -> if (width >= 600 && height >= 900) true else false
                4 -> if (width >= 750 && height >= 1050) true else false
                5 -> if (width >= 900 && height >= 1200) true else false
                6 -> if (width >= 1200 && height >= 1500) true else false
                10 -> if (width >= 1275 && height >= 1650) true else false
                7 -> if (width >= 1500 && height >= 2100) true else false
                8 -> if (width >= 1650 && height >= 2100) true else false
                9 -> if (width >= 1800 && height >= 2550) true else false
                else -> false
            }
        }

        /**
         * Draws an overlay the size of the photo: a transparent bitmap with the crop box outlined
         * in white, the outside shaded in half-transparent black, and a drag icon at the middle of
         * each edge. The crop fields are used as pixel coordinates of this bitmap.
         */
        @JvmStatic
        fun drawCropOverlay(ctx: Context, item: PhotoItem): Bitmap {

            val c: Canvas = Canvas()
            val width: Bitmap

            width = Bitmap.createBitmap(item.width, item.height, Bitmap.Config.ARGB_8888)

            c.setBitmap(width)

            val paint = Paint()
            paint.color = Color.WHITE
            paint.strokeWidth = 4f

            val paint_node = Paint()
            paint_node.color = Color.rgb(255, 255, 0)
            paint_node.strokeWidth = 4f

            c.drawLine(item.cropLeft, item.cropTop, item.cropLeft, item.cropBottom,
                    paint)
            c.drawLine(item.cropRight, item.cropTop, item.cropRight, item.cropBottom,
                    paint)

            c.drawLine(item.cropLeft, item.cropTop, item.cropRight, item.cropTop,
                    paint)
            c.drawLine(item.cropLeft, item.cropBottom, item.cropRight, item.cropBottom,
                    paint)

            val paint2 = Paint()
            paint2.setARGB(128, 0, 0, 0)
            // The four shaded rectangles do not overlap. They are a full-height strip left of the
            // box, then the strips above, below and to the right of it.
            c.drawRect(0f, 0f, item.cropLeft, item.height.toFloat(), paint2)
            c.drawRect(item.cropLeft, 0f, item.width.toFloat(), item.cropTop, paint2)
            c.drawRect(item.cropLeft, item.cropBottom, item.width.toFloat(), item.height.toFloat(), paint2)
            c.drawRect(item.cropRight, item.cropTop, item.width.toFloat(), item.cropBottom, paint2)

            val icon = BitmapFactory.decodeResource(ctx.resources, R.drawable.ic_move)
            val iconV = BitmapFactory.decodeResource(ctx.resources, R.drawable.ic_move_v)

            // all handles are offset by the vertical icon's half width and the horizontal icon's half height
            val halfIconWidth = (iconV.width / 2).toFloat()
            val halfIconHeight = (icon.height / 2).toFloat()

            // The horizontal icon marks the midpoints of the top and bottom edges, and the
            // vertical icon marks the midpoints of the left and right edges.
            c.drawBitmap(icon, (item.cropRight + item.cropLeft) / 2f - halfIconWidth, item.cropTop - halfIconHeight, null)

            c.drawBitmap(icon, (item.cropRight + item.cropLeft) / 2f - halfIconWidth, item.cropBottom - halfIconHeight, null)

            c.drawBitmap(iconV, item.cropLeft - halfIconWidth, (item.cropBottom + item.cropTop) / 2f - halfIconHeight, null)

            c.drawBitmap(iconV, item.cropRight - halfIconWidth, (item.cropBottom + item.cropTop) / 2f - halfIconHeight, null)
            return width

        }

        // 인증
        @JvmStatic
        fun authenticate(activity: AppCompatActivity, callback: AuthResultListener) {

            // Shows the biometric prompt when a strong biometric is ready. Otherwise it hands off
            // to showEnrollDialog, which shows something only when none is enrolled. Every other
            // unavailable state ends with no visible result and no call to the callback.
            if (canAuthenticate(activity)) {

                val sdkInt = Build.VERSION.SDK_INT
                // Both executors deliver the prompt's results on the main thread: the main
                // executor from API 28, or a Handler on the main looper before that.
                val executor: Executor = if (sdkInt >= 28)
                    MainExecutorCompat.getMainExecutor(activity)
                else ExecutorCompat.create(Handler(activity.mainLooper))

                // The listener is wrapped in AuthCallback, which is given to BiometricPrompt as
                // its callback.
                val prompt =
                    AuthCallback(callback)

                val title = activity.getString(R.string.idk_biometric_prompt_info_title)
                val cancel = activity.getString(R.string.idk_biometric_negative_button_text)

                // The title and negative text are checked in that order. The first failure throws
                // IllegalArgumentException before any prompt work.
                if (TextUtils.isEmpty(title)) {
                    throw IllegalArgumentException("Title must be set and non-empty.")
                }
                if (TextUtils.isEmpty(cancel)) {
                    throw IllegalArgumentException("Negative text must be set and non-empty.")
                }
                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setNegativeButtonText(cancel)
                    .build()

                // The prompt fragment is added to the activity's fragment manager and shows the
                // system prompt; results go to the callback on the executor.
                BiometricPrompt(activity, executor, prompt).authenticate(promptInfo)
            } else showEnrollDialog(activity)
        }

        /**
         * Offers a dialog to set up biometrics only when the query reports that none are enrolled.
         * For any other state it does nothing.
         */
        @JvmStatic
        fun showEnrollDialog(activity: AppCompatActivity) {
            if (hasNoEnrolledBiometrics(activity)) {
                ConfirmDialog(
                    activity,
                    activity.getString(R.string.idk_fingerprint_change_message),
                    activity.getString(R.string.idk_fingerprint_usage_description),
                    "",
                    activity.getString(R.string.idk_fingerprint_configure),
                    java.lang.Boolean.TRUE,
                    java.lang.Boolean.FALSE
                ).apply {
                    listener = ApiClient(activity, 10)
                }.show()
            }
        }

        // 생체 인증 사용 가능 여부 판단
        @JvmStatic
        fun canAuthenticate(context: Context): Boolean {

            // 15: strong biometric authenticators
            val biometricInfo = BiometricManager.from(context).canAuthenticate(15)
            "biometricInfo: " + Gson().toJson(biometricInfo)
            // 0: success
            return biometricInfo == 0
        }

        // 생체인식 확인
        @JvmStatic
        fun hasNoEnrolledBiometrics(context: Context): Boolean {
            // This uses the same query as canAuthenticate, so the two checks can never both be
            // true for one state.
            val biometricInfo = BiometricManager.from(context).canAuthenticate(15)
            "biometricInfo: " + Gson().toJson(biometricInfo)
            // 11: no biometrics enrolled
            return biometricInfo == 11
        }

        /**
         * Below API 29 this always returns false, because the face feature is checked only from
         * that version.
         */
        @JvmStatic
        fun hasFaceFeature(context: Context): Boolean {
            val pm = context.packageManager

            // 안드로이드 버전별 얼굴 인식 가능 여부
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return pm.hasSystemFeature(PackageManager.FEATURE_FACE)
            }
            return false
        }

        // 지문 인식 가능 여부
        @JvmStatic
        fun hasFingerprintFeature(context: Context): Boolean {
            // The fingerprint feature is checked on every version, unlike the face feature.
            val pm = context.packageManager

            return pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
        }

        // 간편 로그인 정보 삭제
        @JvmStatic
        fun clearEasyLoginPrefs(context: Context) {
            // Blanks the eight easy-login keys in the fenralix_photo file. Each key is set to an
            // empty string rather than removed, so readers get an empty string instead of their
            // own default.
            val PREF_KEY_EASY_LOGIN_USER_ID = "easy_login_account"
            val PREF_KEY_EASY_LOGIN_USER_UNO = "easy_login_userno"
            val PREF_KEY_EASY_LOGIN_USER_NAME = "easy_login_username"

            val PREF_KEY_EASY_LOGIN_USER_SNS_SITE = "PREF_KEY_EASY_LOGIN_USER_SNS_SITE"
            val PREF_KEY_EASY_LOGIN_USER_SNS_NAME = "PREF_KEY_EASY_LOGIN_USER_SNS_NAME"
            val PREF_KEY_EASY_LOGIN_USER_SNS_KEY = "PREF_KEY_EASY_LOGIN_USER_SNS_KEY"
            val PREF_KEY_EASY_LOGIN_USER_SNS_GENDER = "PREF_KEY_EASY_LOGIN_USER_SNS_GENDER"
            val PREF_KEY_EASY_LOGIN_USER_SNS_BIRTH = "PREF_KEY_EASY_LOGIN_USER_SNS_BIRTH"

            val pref =
                context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
            // Each call commits on its own, so this makes eight synchronous writes on the calling
            // thread.
            clearPref(pref, PREF_KEY_EASY_LOGIN_USER_ID)
            clearPref(pref, PREF_KEY_EASY_LOGIN_USER_UNO)
            clearPref(pref, PREF_KEY_EASY_LOGIN_USER_NAME)
            clearPref(pref, PREF_KEY_EASY_LOGIN_USER_SNS_SITE)
            clearPref(pref, PREF_KEY_EASY_LOGIN_USER_SNS_NAME)
            clearPref(pref, PREF_KEY_EASY_LOGIN_USER_SNS_KEY)
            clearPref(pref, PREF_KEY_EASY_LOGIN_USER_SNS_GENDER)
            clearPref(pref, PREF_KEY_EASY_LOGIN_USER_SNS_BIRTH)
        }

        /**
         * commit writes synchronously, and its success result is ignored.
         */
        @JvmStatic
        fun clearPref(pref: SharedPreferences, key: String) {
            val editor: SharedPreferences.Editor = pref.edit()
            editor.putString(key, "")
            editor.commit()
        }

        /**
         * Copies the string at prefKey to key, and a missing source becomes an empty string. apply
         * writes in the background, unlike clearPref.
         */
        @JvmStatic
        fun copyPref(pref: SharedPreferences, prefKey: String, key: String) {
            val editor: SharedPreferences.Editor = pref.edit()
            editor.putString(key, pref.getString(prefKey, ""))
            editor.apply()
        }

        /**
         * Uses reflection to clear the unthemed entries of o, which must be a ThemedResourceCache
         * instance. The class and the field are looked up on the first call only, and a failed
         * lookup is logged once so later calls simply return. A null or other-typed o makes
         * Field.get throw, and only IllegalAccessException is caught.
         */
        @JvmStatic
        fun flushThemedCache(o: Any?) {
            if (!classLookupDone) {
                try {
                    themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache")
                } catch (e: ClassNotFoundException) {
                    Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e)
                }

                classLookupDone = true
            }

            val cacheClass: Class<*>? = themedResourceCacheClass

            if (cacheClass != null) {
                if (!unthemedFieldLookupDone) {
                    try {
                        val declared = cacheClass.getDeclaredField("mUnthemedEntries")
                        unthemedEntriesField = declared
                        // Making the field accessible once lets every later call read it without
                        // repeating the lookup.
                        declared.isAccessible = true
                    } catch (e: NoSuchFieldException) {
                        Log.e(
                            "ResourcesFlusher",
                            "Could not retrieve ThemedResourceCache#mUnthemedEntries field",
                            e
                        )
                    }

                    unthemedFieldLookupDone = true
                }

                val field = unthemedEntriesField
                if (field != null) {
                    var entries: LongSparseArray<*>?
                    try {
                        entries = field.get(o) as LongSparseArray<*>?
                    } catch (e: IllegalAccessException) {
                        Log.e(
                            "ResourcesFlusher",
                            "Could not retrieve value from ThemedResourceCache#mUnthemedEntries",
                            e
                        )
                        entries = null
                    }
                    // A null map, whether absent or unreadable, leaves nothing to clear.
                    entries?.clear()
                }
            }
        }

        /**
         * Encodes s with the named charset. A null or empty name throws IllegalArgumentException.
         * A name that Charset.forName rejects, whether unknown or malformed, falls back to UTF-8,
         * the default of Kotlin's toByteArray. Example: getBytes("a", "no-such") returns the UTF-8
         * bytes of "a".
         */
        @JvmStatic
        fun getBytes(s: String, charsetName: String?): ByteArray {
            com.bumptech.glide.d_2.t(s, "Input")
            if (charsetName == null) {
                throw IllegalArgumentException("Charset may not be null")
            }
            if (TextUtils.isEmpty(charsetName)) {
                throw IllegalArgumentException("Charset may not be empty")
            }
            return try {
                s.toByteArray(Charset.forName(charsetName))
            } catch (e: IllegalArgumentException) {
                // unknown or illegal charset name
                s.toByteArray()
            }
        }

        /**
         * Returns the current locale as a language_country style string, defaulting to ko_KR.
         * Before API 24 the single configuration locale is used, and from then on the first entry
         * of the locale list. If URL-encoding changes the string, as with sr_RS_#Latn where #
         * becomes %23, only language and country are kept, giving sr_RS. Any exception returns
         * whatever lc held at that point.
         */
        @JvmStatic
        fun getLocaleString(context: Context): String {
            var lc = "ko_KR"
            try {
                val locale: Locale
                if (Build.VERSION_CODES.N > Build.VERSION.SDK_INT) {
                    locale = context.resources.configuration.locale
                } else {
                    locale = context.resources.configuration.locales.get(0)
                }

                lc = locale.toString()
                if (TextUtils.isEmpty(lc)) {
                    return "ko_KR"
                }
                if (!lc.equals(URLEncoder.encode(lc, "utf-8"), true)) {
                    return locale.language + "_" + locale.country
                }
                return lc
            } catch (e: Exception) {
                return lc
            }
        }

        /**
         * Builds a user-agent string from three parts. The first is Android/<release>
         * Model/<model>. The second is package/versionName(versionCode,uid:<uid>), with
         * ,appId:<description> added when the app has a description. The third is
         * OAuthLoginMod/<library version>. Whitespace is stripped inside each part, so spaces
         * remain only between parts. If any lookup fails, only the first part is returned.
         */
        @JvmStatic
        fun getUserAgent(ctx: Context): String {
            val ua1 = ("Android/" + Build.VERSION.RELEASE).replace("\\s".toRegex(), "") + " " +
                    ("Model/" + Build.MODEL).replace("\\s".toRegex(), "")

            var pkgName = ""

            try {
                val pm = ctx.getPackageManager()
                pkgName = ctx.getPackageName()
                val pkgInfo = pm.getPackageInfo(pkgName, 448)

                val appId = if (pkgInfo.applicationInfo!!.loadDescription(pm) != null)
                    ",appId:" + pkgInfo.applicationInfo!!.loadDescription(pm)
                else
                    ""
                val ua2 = String.format("%s/%s(%d,uid:%d%s)",
                    pkgName, pkgInfo.versionName, pkgInfo.versionCode, pkgInfo.applicationInfo!!.uid, appId)

                val ua3 = "OAuthLoginMod/" + OAuthLogin.getVersion()

                return ua1 + " " + ua2.replace("\\s".toRegex(), "") + " " + ua3.replace("\\s".toRegex(), "")
            } catch (nnfe: PackageManager.NameNotFoundException) {
                // A missing package is logged through NaverLogger and any other exception is
                // printed. Both cases fall through to the short form.
                NaverLogger.error("DeviceAppInfo", "not installed app : " + pkgName)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ua1
        }

        /**
         * Returns true only when an activity answering the OAUTH2_LOGIN action belongs to the
         * com.nhn.android.search package, compared ignoring case. An app from another package with
         * the same action does not count.
         */
        @JvmStatic
        fun isNaverAppInstalled(activity: OAuthLoginActivity): Boolean {
            val packages =
                activity.getPackageManager().queryIntentActivities(Intent("com.nhn.android.search.action.OAUTH2_LOGIN"), PackageManager.GET_META_DATA)

            for (r_info in packages) {
                // The intent name and each match are logged only when NaverLogger is not in
                // release mode.
                if (!NaverLogger.isRelease) {
                    NaverLogger.debug("DeviceAppInfo", "intent filter name:com.nhn.android.search.action.OAUTH2_LOGIN")
                    NaverLogger.debug("DeviceAppInfo", "package name:" + r_info.activityInfo.packageName + ", " + r_info.activityInfo.name)
                }

                if ("com.nhn.android.search".equals(r_info.activityInfo.packageName, true)) {
                    return true
                }

            }

            return false
        }

        // replaces each %s in order; surplus arguments are appended in brackets
        @JvmStatic
        fun formatMessage(template: String, vararg args: Any?): String {
            // Arguments are first turned into strings in place, so an array passed from Java is
            // overwritten. Examples: ("a %s b %s", 1) gives "a 1 b %s", and ("x %s", 1, 2, 3)
            // gives "x 1 [2, 3]". A null argument prints as null.
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            for (i in values.indices) {
                values[i] = lenientToString(values[i])
            }
            // The guess of 16 characters per argument only sizes the initial buffer, and longer
            // values still fit.
            val builder = StringBuilder(template.length + 16 * values.size)
            var templateStart = 0
            var i: Int = 0
            while (i < values.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                // When there are fewer placeholders than arguments, the loop stops and the
                // leftover arguments go in brackets below.
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[i++])
                templateStart = placeholderStart + 2
            }
            builder.append(template, templateStart, template.length)

            if (i < values.size) {
                builder.append(" [")
                builder.append(values[i++])
                while (i < values.size) {
                    builder.append(", ")
                    builder.append(values[i++])
                }
                builder.append(']')
            }

            return builder.toString()
        }

        /**
         * Returns the string form of o. If its toString throws, it logs a warning and returns a
         * marker naming the class, the identity hash and the exception. A null o never throws
         * here, because Kotlin's toString on null gives "null".
         */
        private fun lenientToString(o: Any?): String {
            try {
                return o.toString()
            } catch (e: Exception) {

                val objectToString = o!!.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(o))

                Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for " + objectToString, e)

                return "<" + objectToString + " threw " + e.javaClass.name + ">"
            }

        }

        // 설정 화면의 간편 로그인 표시: 지문 인식, 얼굴(생체) 인식이 되는 기기인지
        @JvmStatic
        fun hasFingerprint(context: Context): Boolean {
            // Uses the same check as hasFingerprintFeature, with no version gate.
            return hasFingerprintFeature(context)
        }

        /**
         * Reports only the face feature, so it is false below API 29 even on devices with other
         * biometrics.
         */
        @JvmStatic
        fun hasBiometric(context: Context): Boolean {
            return hasFaceFeature(context)
        }

        // 회원 아이디로 로그인해 둔 계정이면 자동 로그인을 켜고 끌 수 있다
        @JvmStatic
        fun isAutoLoginAvailable(context: Context): Boolean {
            // True when an auto-login user id is stored. launch blanks that key, so this becomes
            // false after logout.
            val pref = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
            return !pref.getString("autologin_userid", "").isNullOrEmpty()
        }

        // SNS 계정으로 로그인해 두었으면 로그아웃 단추를 보인다
        @JvmStatic
        fun isLogoutAvailable(context: Context): Boolean {
            // True when an SNS id is stored. launch blanks user_sns_id, while clearEasyLoginPrefs
            // uses different keys and leaves this result unchanged.
            val pref = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
            return !pref.getString("user_sns_id", "").isNullOrEmpty()
        }

        // 로그인 확인에 실패하면 간편 로그인 정보를 지운다
        @JvmStatic
        fun resetLoginState(context: Context) {
            // Clears only the easy-login keys. autologin_userid and the user_sns_* keys stay as
            // they are.
            clearEasyLoginPrefs(context)
        }

        // 로그인 확인이 되면 생체 인증으로 간편 로그인을 이어 간다 (결과는 callback 이 받는다)
        @JvmStatic
        fun proceedAfterLogin(activity: AppCompatActivity, callback: AuthResultListener) {
            // Goes straight to authenticate, so an unavailable biometric leads either to the
            // enrolment dialog or to nothing.
            authenticate(activity, callback)
        }

        // 인화 설정: 사진의 인화 사이즈 번호(printSize)로 크롭 비율을 잡고 크롭 영역을 다시 계산한다
        @JvmStatic
        fun calculateRatio(item: PhotoItem) {
            // Uses the photo's own printSize as the size index.
            calculateRatio(item, item.printSize)
        }

        // 인화 사이즈 번호의 가로x세로(짧은 변이 ratioWidth)를 크롭 비율로 둔다. 맞춤(cropType 1 인화지맞춤, 2 이미지맞춤)은
        // 정해져 있으면 크롭 방식이 된다. 원본 비율(가로/세로)은 처음 한 번 기록한다.
        @JvmStatic
        fun calculateRatio(item: PhotoItem, sizeIndex: Int) {
            // The size is stored portrait-first: if BookUtils reports 6 and 4 for the index,
            // ratioWidth becomes 4 and ratioHeight 6, matching the portrait frame of
            // setCropCoordinates. originalRatio is set only while it is still -1 and the photo
            // size is known. A size of zero or less returns after that step and leaves the ratio
            // and the crop unchanged.
            val w = BookUtils.getSizeWidth(sizeIndex)
            val h = BookUtils.getSizeHeight(sizeIndex)
            if (item.originalRatio == -1f && item.width > 0 && item.height > 0) {
                item.originalRatio = item.width.toFloat() / item.height
            }
            if (w <= 0 || h <= 0) {
                return
            }
            item.ratioWidth = Math.min(w, h).toFloat()
            item.ratioHeight = Math.max(w, h).toFloat()
            // Without a known photo size the crop is left for later, while the ratio is still
            // stored.
            if (item.width > 0 && item.height > 0) {
                setCropCoordinates(item)
            }
        }

        // 설정 화면의 로그아웃 단추 (SNS 로 로그인해 두었을 때): 고객센터 페이지의 로그아웃과 같이 로그인 정보와
        // SNS 계정, 배송지 정보를 지우고 로그인한 SNS 에서 로그아웃한 뒤, 집 화면을 띄우고 설정 화면을 닫는다.
        @JvmStatic
        fun launch(activity: Activity) {
            // Logs the user out. It marks the status as logged out, blanks the stored identity and
            // password, and resets the auto-login flags. It then signs out of the SNS named by
            // user_sns_site and blanks the SNS and delivery details. Finally it opens the home
            // screen and finishes this activity without animation.
            ImageUtils.setLoginStatus(activity, false)
            val edit = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
            edit.putString("autologin_userid", "")
            edit.putString("login_password", "")
            edit.putString("username", "")
            edit.putString("user_email", "")
            edit.putString("user_mobile", "")
            // The first editor commits before the second is made, so the identity keys are cleared
            // even if a later step throws.
            edit.commit()
            val prefs = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
            val edit2 = prefs.edit()
            // These flag changes wait in edit2 until its commit at the end.
            edit2.putBoolean("autologin", false)
            edit2.putString("saveID", "0")
            edit2.putString("guest", "0")
            // 지우기 전에 SNS 를 읽어, 로그인했던 곳에서 로그아웃한다
            val site = prefs.getString("user_sns_site", "")
            // Sign-out differs by site. naver runs on a new thread, google and kakao report
            // through callbacks that only log, and facebook returns at once. None of them is
            // awaited, so the prefs are cleared and the activity finishes before they may
            // complete. Any other value, the empty string included, signs out of nothing.
            if (site == "naver") {
                Thread { OAuthLogin.getInstance().logout(activity) }.start()
            } else if (site == "google") {
                val builder = com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder(
                    com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN
                )
                builder.requestEmail()
                builder.requestScopes(com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/drive.appdata"))
                builder.requestProfile()
                auth.GoogleSignInHelper.getClient(activity, builder.build()).signOut()
                    .addOnCompleteListener(activity) { Log.d("PhotoApp", "Google:Sign Out Success") }
            } else if (site == "facebook") {
                com.facebook.login.LoginManager.getInstance().logOut()
                Log.d("PhotoApp", "Facebook:Sign Out Success")
            } else if (site == "kakao") {
                kakao.KakaoApi.getInstance().logout { _: Throwable? -> Log.d("PhotoApp", "Kakao:Sign Out Success") }
            }
            edit2.putString("user_sns_site", "")
            edit2.putString("user_sns_id", "")
            edit2.putString("user_sns_name", "")
            edit2.putString("user_sns_key", "")
            edit2.putString("user_sns_birth", "")
            edit2.putString("user_sns_gender", "")
            edit2.putString("pref_info_delivery_name", "")
            edit2.putString("pref_info_delivery_address", "")
            edit2.putString("pref_info_delivery_addressdetail", "")
            edit2.putString("pref_info_delivery_phone1", "")
            edit2.putString("pref_info_delivery_phone2", "")
            edit2.putString("pref_info_delivery_phone3", "")
            edit2.putString("pref_info_delivery_email", "")
            edit2.putString("pref_info_delivery_post1", "")
            edit2.putString("pref_info_delivery_post2", "")
            // This single commit writes the flag changes from above together with these blanks.
            edit2.commit()
            android.widget.Toast.makeText(activity, "로그아웃 되었습니다.", android.widget.Toast.LENGTH_SHORT).show()
            activity.startActivity(Intent(activity, fenralix.app.MainHomeActivity::class.java))
            activity.finish()
            // It is called right after finish, so the screen change shows no transition animation.
            activity.overridePendingTransition(0, 0)
        }


    }

}
