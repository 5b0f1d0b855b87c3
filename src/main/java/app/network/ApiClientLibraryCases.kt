/*
 * Implements several library callback interfaces in one class: target is the object each callback
 * works on, and kind selects the case where a method has several. Each case casts target to the
 * type it needs, so a kind paired with the wrong target fails with ClassCastException. The cases
 * cover resolving a future when a coroutine job ends and creating a no-backup SQLite open helper.
 * They also clear and read dropped-event counts in the DataTransport store and post a
 * gzip-compressed log batch. The rest feed Crashlytics providers and task continuations, commit
 * IME content to an edit text, and cancel a session or a task.
 */
package app.network

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText as y_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import builders.ClientMetricsBuilder
import callbacks.SuccessHandler
import cct.CctTransportBackend
import cct.HttpResponse
import com.google.android.datatransport.cct.internal.BatchedLogRequest
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.facebook.C_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.kakao.sdk.auth.TalkAuthCodeActivity
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import com.kakao.sdk.common.model.AuthErrorResponse
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import completion.CompletionCallback
import confirm.ConfirmedResult
import confirm.ResultListener
import contentinfo.ContentInfoBuilder31
import coroutines.DeferredValue
import kotlinx.coroutines.Job
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback as OpenHelperCallback
import functions.CursorFunction
import inputcontent.InputContentInfoImpl
import androidx.core.view.inputmethod.InputContentInfoCompat
import json.JsonProvider
import com.google.android.datatransport.runtime.logging.Logging
import okhttp3.EventListener
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import fenralix.app.CartActivity
import fenralix.app.EdgeToEdgeActivity
import fenralix.app.BaseActivity
import fenralix.app.SignOutHelper
import com.google.gson.internal.reflect.ReflectionHelper as ReflectionUtils
import results.ActionResult
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import security.EnrollmentListener
import security.SessionController
import security.TaskHolder
import androidx.sqlite.db.SupportSQLiteOpenHelper as OpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as OpenHelperConfiguration
import androidx.sqlite.db.SupportSQLiteOpenHelper.Factory as OpenHelperFactory
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper as FrameworkOpenHelper
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
import uitasks.UiTask
import androidx.core.view.ContentInfoCompat.Builder as ContentInfoBuilder
import viewcompat.ContentInfoBuilderCompat
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream


// Library cases of ApiClient, moved here unchanged: they need private or internal members of the
// served libraries, or library lambdas that no public API holds: the coroutine Deferred-to-future
// resolver (concurrent-futures), FrameworkSQLiteOpenHelper (internal in sqlite-framework), the
// DataTransport event store's and uploader's private state and CCT's package-private request and
// response types, the private lambdas of Crashlytics (deferred proxies, session coordinator, utils,
// worker), InputContentInfoCompat's private impl and the ContentInfoCompat builder internals, and a
// session/task holder of no served library. So this file stays out of the build.
class ApiClientLibraryCases(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : OpenHelperFactory,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    CallbackToFutureAdapter.Resolver<Any?>,
    CriticalSection<Any?> {

    /**
     * The completer is resolved when the deferred job completes. The returned string only serves
     * as a label for the future's toString.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // target must be a DeferredValue usable as a Job; if the job has already ended,
        // invokeOnCompletion runs the handler at once instead of waiting.
        val deferred: Job = target as DeferredValue
        deferred.invokeOnCompletion(CompletionCallback(4, completer, deferred))
        return "Deferred.asListenableFuture"
    }

    override fun create(configuration: OpenHelperConfiguration): OpenHelper {
        val componentType = target as Context
        val callback = configuration.callback as OpenHelperCallback
        val name = configuration.name as String?
        if (name == null || name.length == 0) {
            // A null or empty name is refused before any helper is built, so name "" throws
            // IllegalArgumentException and nothing is opened.
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        // Each call builds a new helper from target as Context plus the configuration's name and
        // callback; nothing is cached between calls.
        return FrameworkOpenHelper(componentType, name, callback, true, true)
    }

    override fun execute(): Any? {
        // Kind 28 expects an Uploader and clears the dropped-event table; any other kind expects
        // the SQLiteEventStore itself and reads that table into ClientMetrics.
        when (kind) {
            28 -> {
                // For kind 28 the uploader's eventStore must be a SQLiteEventStore; its database
                // is the one the transaction below spans.
                val eventStore = (target as Uploader).eventStore as SQLiteEventStore
                val database = eventStore.getDatabase()
                // The delete and the timestamp update commit together. If either statement throws,
                // endTransaction runs without setTransactionSuccessful and both are rolled back.
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The time comes from the store's clock and is concatenated into the SQL as a
                    // number, so a clock reading of 12345 yields last_metrics_upload_ms=12345.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                // This case produces no value, so execute returns null.
                return null
            }
            else -> {
                // Unlike kind 28, target here is the store itself, not an Uploader.
                val eventStore = target as SQLiteEventStore
                // The builder starts empty: no time window, no storage metrics, no log sources and
                // an empty namespace. The cursor function fills it from the dropped-event rows,
                // using the map to group them.
                val builder = ClientMetricsBuilder(0)
                builder.timeWindow = null
                builder.logSources = ArrayList()
                builder.storageMetrics = null
                builder.appNamespace = ""
                // The map starts empty on every call, so groups never carry over from an earlier
                // read.
                val map = HashMap<Any?, Any?>()
                val database = eventStore.getDatabase()
                database.beginTransaction()
                val metrics: ClientMetrics
                // The read runs inside a transaction so the rows are seen as one consistent
                // snapshot.
                try {
                    // The query has no selection arguments, so an empty array is passed; the
                    // cursor function's result is cast to ClientMetrics and becomes the return
                    // value.
                    metrics = SQLiteEventStore.tryWithCursor(
                        database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
                        CursorFunction(eventStore, map, builder, 7),
                    ) as ClientMetrics
                    // If the query or the cursor function throws, this line is skipped and the
                    // exception propagates after endTransaction.
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return metrics
            }
        }
    }

    /**
     * Posts one log batch and turns the outcome into an HttpResponse. A failure while connecting
     * or writing gives 500 or 400, and a 200 gives the parsed wait time. A redirect gives its
     * Location URL, and any other status gives only its code.
     */
    @Throws(IOException::class)
    fun sendRequest(fVar: C_2): HttpResponse {
        val backend = target as CctTransportBackend
        val tag = Logging.tag("CctTransportBackend")
        // Priority 4 is Log.INFO; the request URL is logged only when that level is enabled for
        // the tag.
        val loggable = Log.isLoggable(tag, 4)
        val url = fVar.b as URL
        if (loggable) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        // openConnection does not connect yet, so every setting below still applies before the
        // body is written.
        val httpURLConnection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend.
        httpURLConnection.setConnectTimeout(30000)
        httpURLConnection.setReadTimeout(backend.readTimeout)
        httpURLConnection.setDoOutput(true)
        // Redirects are not followed here. A 301, 302 or 307 reply is returned with its Location
        // URL so the caller can decide whether to retry there.
        httpURLConnection.setInstanceFollowRedirects(false)
        httpURLConnection.setRequestMethod("POST")
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // Content-Encoding gzip matches the compressed body written below, and Accept-Encoding
        // gzip lets the reply be compressed; the reply is checked for that when a 200 body is
        // read.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        // Without a key, the X-Goog-Api-Key header is left out entirely rather than sent empty.
        val apiKey = fVar.d as String?
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }

        // ConnectException and UnknownHostException are subclasses of IOException, so they must
        // stay above the IOException catch. Otherwise they would be reported as 400 instead of
        // 500. Only failures while opening and writing the request are turned into a response
        // here. Errors from getResponseCode or from reading the reply propagate as IOException.
        try {
            // Closing the GZIPOutputStream writes the gzip trailer before the response code is
            // read. Reading the status first would send a truncated body.
            httpURLConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.dataEncoder.encode(fVar.c as BatchedLogRequest, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (var33: ConnectException) {
            Logging.error(var33, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return HttpResponse(500, null, 0L)
        } catch (var34: UnknownHostException) {
            Logging.error(var34, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return HttpResponse(500, null, 0L)
        } catch (var35: EncodingException) {
            Logging.error(var35, "CctTransportBackend", "Couldn't encode request, returning with 400")
            // EncodingException comes from the data encoder; it gets the same 400 result as the
            // other write failures caught below.
            return HttpResponse(400, null, 0L)
        } catch (var36: IOException) {
            Logging.error(var36, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return HttpResponse(400, null, 0L)
        }

        val responseCode = httpURLConnection.getResponseCode()
        val statusTag = Logging.tag("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }

        // Both headers are logged at debug level only. Content-Encoding matters again when a 200
        // body is read, while Content-Type never affects the result.
        Logging.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"))
        Logging.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"))
        // Only 200 carries a parsed body. Any other non-redirect status is returned with no URL
        // and a wait of 0 ms.
        return if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                // For example, a 404 yields HttpResponse(404, null, 0) and its body is never read.
                HttpResponse(responseCode, null, 0L)
            } else {
                httpURLConnection.getInputStream().use { inputStream ->
                    val stream: InputStream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) {
                        // Only a reply whose Content-Encoding header is exactly gzip is
                        // decompressed; otherwise the raw stream is parsed as JSON.
                        GZIPInputStream(inputStream)
                    } else {
                        inputStream
                    }
                    // stream.use closes the gzip wrapper, which also closes the underlying input
                    // stream that the outer use closes again.
                    stream.use {
                        // Only nextRequestWaitMillis is kept from the parsed reply; if it reads
                        // 60000, the result is HttpResponse(200, null, 60000).
                        val nextRequestWaitMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                        HttpResponse(responseCode, null, nextRequestWaitMillis)
                    }
                }
            }
        } else {
            // If the Location header is absent, getHeaderField gives null and the URL constructor
            // throws MalformedURLException, an IOException, instead of a response being returned.
            val headerField = httpURLConnection.getHeaderField("Location")
            HttpResponse(responseCode, URL(headerField), 0L)
        }
    }

    override fun handle(provider: Provider<Any?>) {
        // target must match kind: a CrashlyticsNativeComponentDeferredProxy for 13, and a
        // CrashlyticsRemoteConfigListener for any other value.
        val componentType = target
        // Kind 13 feeds the provider to the native component proxy; every other kind feeds it to
        // the remote config proxy.
        if (kind == 13) {
            CrashlyticsNativeComponentDeferredProxy.b(componentType as CrashlyticsNativeComponentDeferredProxy, provider)
        } else {
            RemoteConfigDeferredProxy.a(componentType as CrashlyticsRemoteConfigListener, provider)
        }
    }

    /**
     * Wraps the IME content into a ContentInfoCompat and passes it to the target view's
     * receive-content chain. It returns true only if that chain consumed all of the content.
     */
    fun commitContent(content: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val componentType = target

        // Below API 25 the permission step and the extra are skipped whatever flags holds, and
        // opts reaches the builder unchanged, possibly null.
        val shouldRequestPermission: Boolean = (Build.VERSION.SDK_INT >= 25)
        var updatedOpts = opts
        // Read permission is requested only on API 25 and above and only when bit 1 of flags is
        // set. If the request fails, the content is not delivered and false is returned.
        if (shouldRequestPermission && (flags and 1) != 0) {
            try {
                (content.impl as InputContentInfoImpl).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val inputContentInfo = (content.impl as InputContentInfoImpl).unwrap() as Parcelable
            // The extras are copied into a new Bundle, so the caller's opts is never modified.
            updatedOpts = if (opts == null) Bundle() else Bundle(opts)
            // The unwrapped platform object is put under this key only on the permission path; on
            // every other path the extras are opts as given.
            updatedOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        val impl = content.impl as InputContentInfoImpl
        // The clip has a single item, the content URI, labelled with the content's description.
        val clip: ClipData = ClipData(impl.description, ClipData.Item(impl.getContentUri()))
        val builder: ContentInfoBuilder

        // API 31 and above uses the platform-backed builder. Older versions fill the compat
        // builder's clip and source directly.
        if (Build.VERSION.SDK_INT >= 31) {
            // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD, and both branches set it, so
            // receivers see the same origin on every API level.
            builder = ContentInfoBuilder31(clip, 2)
        } else {
            val compatBuilder = ContentInfoBuilderCompat()
            builder = compatBuilder
            compatBuilder.clip = clip
            compatBuilder.source = 2
        }

        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(updatedOpts)
        // build() runs after the link URI and extras are set, so the payload carries both on
        // either branch.
        val inputContentPayload: ContentInfoCompat = builder.build()

        // target must be the AppCompatEditText imported as y_2; any other object fails the cast.
        val receiver = componentType as y_2
        // performReceiveContent returns whatever part of the payload the receivers left
        // unconsumed.
        val len = ViewCompat.performReceiveContent(receiver, inputContentPayload)
        // This is true only when performReceiveContent returns null.
        return (len == null)
    }

    fun cancelPending() {
        when (kind) {
            1 -> {
                // For kind 1, target must be a SessionController whose activity field holds an
                // Activity; every other kind expects a TaskHolder.
                val uObj = target as SessionController
                // The controller is stopped first. The UI task is posted only while the activity
                // is not finishing.
                uObj.stop()
                // The activity is read only after stop(), so stop runs even when the activity is
                // finishing and no UI task is posted.
                val activity = uObj.activity as Activity
                if (!activity.isFinishing) {
                    // runOnUiThread runs UiTask at once when already on the UI thread and
                    // otherwise queues it there.
                    activity.runOnUiThread(UiTask(uObj, 1))
                }
            }
            else -> {
                val holder = target as TaskHolder
                // Nothing is cancelled unless a pending entry exists. The callback's pending work
                // is cancelled before the task itself.
                if (holder.pending != null) {
                    val task = holder.task
                    // holder.pending is only tested, not cleared, so a second call made while it
                    // is still set cancels again.
                    task.callback.cancelPending()
                    task.cancel(true)
                }
            }
        }
    }

    override fun then(l: Task<Any?>): Any? {
        // target must suit kind: a SessionReportingCoordinator for 15, a CountDownLatch for 16, a
        // Runnable for 17, and a SuccessContinuation otherwise. The task l is passed on unchanged.
        val componentType = target
        // The kind chosen at construction fixes which continuation runs. Any kind other than 15,
        // 16 or 17 is treated as a SuccessContinuation.
        return when (kind) {
            15 -> SessionReportingCoordinator.b(componentType as SessionReportingCoordinator, l)
            16 -> Utils.a(componentType as CountDownLatch, l)
            17 -> CrashlyticsWorker.d(componentType as Runnable, l)
            else -> CrashlyticsWorker.e(componentType as SuccessContinuation<Any?, Any?>, l)
        }
    }
}
