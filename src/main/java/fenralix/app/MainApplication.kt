/*
 * Sets up process-wide services at startup. It publishes itself as the static instance, configures
 * the universal image loader, fills KakaoSdkState with hosts, approval type and context info, and
 * registers a Kakao lifecycle observer found by reflection. It then logs a Base64 SHA digest of
 * the signing certificate and starts the TikTok SDK only when AppUtils reports tracking as
 * enabled. Other classes reach the application through getInstance, which works only after
 * onCreate has stored instance.
 */
package fenralix.app

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import android.util.Log
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import base.BaseApplication
import cache.CacheFileNameGenerator
import com.kakao.sdk.common.model.ApplicationContextInfo
import com.kakao.sdk.common.model.ApprovalType
import com.kakao.sdk.common.model.SdkIdentifier
import com.kakao.sdk.common.model.ServerHosts
import com.kakao.sdk.user.AppLifecycleObserver
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.tiktok.TikTokBusinessSdk
import common.AppScopeHolder
import common.AppUtils
import common.BackgroundTask
import config.KakaoSdkState
import device.DeviceChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import logging.SdkLogger
import fenralix.app.kidsgom.KidsgomHelper
import fenralix.app.photoprint.PhotoRepository
import java.security.MessageDigest

open class MainApplication : BaseApplication() {

    @JvmField
    var kidsgomHelper: KidsgomHelper = KidsgomHelper()

    @JvmField
    var firstFlag: Boolean? = false
    @JvmField
    var secondFlag: Boolean? = false
    @JvmField
    var thirdFlag: Boolean? = false

    @JvmField
    var initialized = false
    // Whether the home screen is open (set by MainHomeActivity).
    @JvmField
    var mainVisible = false
    @JvmField
    val appScope = AppScopeHolder()

    companion object {
        // Set in onCreate and not cleared anywhere here; it stays null until the application's
        // onCreate has run.
        @JvmField
        var instance: MainApplication? = null

        init {
            // Vector drawables may be used from resources (e.g. in compound drawables).
            androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        @JvmStatic
        fun getInstance(): MainApplication {
            // Throws instead of returning null, so a caller running before onCreate, or in a
            // process whose application class is not this one, fails at once.
            return instance
                ?: throw IllegalStateException("this application does not inherit FenralixApplication")
        }

        @JvmStatic
        fun resetCoroutineScope() {
            // When PhotoRepository has no items, nothing changes and the current DeviceChecker
            // scope, if any, keeps running.
            if (PhotoRepository.items.isNotEmpty()) {
                DeviceChecker.scope?.cancel()
                DeviceChecker.scope = null
                // Adding SupervisorJob replaces the scope's Job, so one failing child coroutine
                // does not cancel the others in this scope; the old scope was cancelled first so
                // its coroutines do not keep running beside the new one.
                val newScope = CoroutineScope(Dispatchers.IO) + SupervisorJob()
                DeviceChecker.scope = newScope
                newScope.launch(block = BackgroundTask(2, null))
            }
        }
    }

    final override fun onCreate() {
        super.onCreate()
        // Stored right after super.onCreate so any code reached from the rest of this method can
        // already call getInstance.
        instance = this
        ImageLoaderConfiguration.Builder(applicationContext).apply {
            // Decoded images kept in memory and written to the disk cache are scaled to at most
            // 350 by 350 pixels; the null passed for disk means no extra processing before saving.
            this.memoryCacheExtraOptions(350, 350)
            this.diskCacheExtraOptions(350, 350, null)
            this.threadPriority(3)
            // Keeps only one decoded size per image in memory, and LIFO below loads the most
            // recently requested images first.
            this.denyCacheImageMultipleSizesInMemory()
            this.diskCacheFileNameGenerator(CacheFileNameGenerator(27))
            this.tasksProcessingOrder(QueueProcessingType.LIFO)
            // The loader must be initialised before any display call; the configuration is built
            // only after all the options above are set.
            ImageLoader.getInstance().init(this.build())
        }

        val systemService = "kakao" + "YOUR_KAKAO_APP_KEY"

        // Initialize KakaoSDK
        val serverHosts = ServerHosts()
        val approvalType = ApprovalType()
        val sdkIdentifier = SdkIdentifier()
        with(KakaoSdkState) {
            hosts = serverHosts
            loggingEnabled = false
            this.approvalType = approvalType
            // The concatenated string from above and sdkIdentifier go into the context info, with
            // this application as the context.
            applicationContextInfo = ApplicationContextInfo(
                this@MainApplication,
                systemService,
                sdkIdentifier
            )
        }
        try {
            // Looks up a method named getInstance on AppLifecycleObserver by reflection and casts
            // its result to LifecycleEventObserver; if the lookup, the call or the cast throws,
            // the error is logged through SdkLogger and startup continues without the observer.
            val instanceMethod = AppLifecycleObserver::class.java.getDeclaredMethod("getInstance")
            val invokedInstance = instanceMethod.invoke(AppLifecycleObserver::class.java)

            ProcessLifecycleOwner.get().lifecycle.addObserver(invokedInstance as LifecycleEventObserver)
        } catch (e: Exception) {
            SdkLogger.log("Failed to register AppLifecycleObserver $e")
        }


        val signatures = packageManager
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
                ?: emptyArray<Signature>()

        // If the package reports no signatures, onCreate fails here with IllegalStateException and
        // the TikTok setup below never runs.
        val signature: Signature = if (signatures.isNotEmpty()) signatures[0] else throw IllegalStateException()
        // The JCA name SHA selects SHA-1; the digest of the first certificate's bytes is
        // Base64-encoded with NO_WRAP, so it logs as a single line.
        val md = MessageDigest.getInstance("SHA")
        md.update(signature.toByteArray())
        val mdString = Base64.encodeToString(md.digest(), Base64.NO_WRAP)
        Log.i("KEYHASSSSSSSSSSS", "KEYHASSSSSSSSSSS: $mdString")

        // Tiktok
        if (!AppUtils.isTrackingEnabled(this)) return
        // Reached only when tracking is enabled; the early return above skips just this block
        // because it is the last step of onCreate.
        try {
            TikTokBusinessSdk.initializeSdk(
                TikTokBusinessSdk.TTConfig(applicationContext).setAppId("YOUR_APP_ID").setTTAppId("YOUR_TIKTOK_APP_ID"),
                TikTokInitCallback()
            )
            TikTokBusinessSdk.startTrack()
        } catch (e: Exception) {
        }
    }


}
