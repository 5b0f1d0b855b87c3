package app.upload

import analytics.AnalyticsListener
import android.content.Context
import callbacks.ErrorCallback
import com.google.android.datatransport.Transformer as ValueTransformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import events.AnalyticsEvent
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import logging.LogWriter
import okhttp3.logging.HttpLoggingInterceptor
import requests.Request
import requests.RequestNotifier
import requests.Response

/**
 * One callback object serving several interfaces; [mode] picks what each call does.
 */
class CallbackRouter(@JvmField val mode: Int) : RequestNotifier, HttpLoggingInterceptor.Logger,
    com.google.android.material.textfield.v_2, LibraryVersionComponent.VersionExtractor<Context>,
    OnFailureListener, ValueTransformer<Any?, Any?>, Continuation<Any?, Any?>, ObjectConstructor<Any>,
    AnalyticsListener, ErrorCallback {

    /**
     * Modes 10 to 12 pick a specific extractor; every other mode, including unrelated ones, falls
     * back to the default extractor.
     */
    override fun extract(input: Context): String {
        return when (mode) {
            10 -> FirebaseCommonRegistrar.c(input)
            11 -> FirebaseCommonRegistrar.b(input)
            12 -> FirebaseCommonRegistrar.d(input)
            else -> FirebaseCommonRegistrar.a(input)
        }
    }

    /**
     * Errors reported here are dropped on purpose, and no action is taken.
     */
    override fun onError(exception: Exception) {}

    /**
     * Mode 15 expects a CrashlyticsReport; every other mode expects a
     * MessagingClientEventExtension, and a value of any other type throws ClassCastException.
     */
    override fun apply(v: Any?): Any? {
        return when (mode) {
            15 -> DataTransportCrashlyticsReportSender.a(v as CrashlyticsReport)
            else -> (v as MessagingClientEventExtension).toByteArray()
        }
    }

    /**
     * Mode 16 routes the task to one handler; all other modes use the other handler.
     */
    override fun then(v: Task<Any?>): Any? {
        return when (mode) {
            16 -> FcmBroadcastProcessor.d(v)
            else -> FcmBroadcastProcessor.c(v)
        }
    }

    /**
     * Modes 19 to 26 each return a new empty collection for Gson to fill. Any other mode returns
     * an insertion-ordered LinkedTreeMap, built with true so that null values are allowed.
     */
    override fun construct(): Any {
        return when (mode) {
            26 -> ArrayDeque<Any>()
            25 -> TreeSet<Any>()
            24 -> LinkedHashSet<Any>()
            23 -> ArrayList<Any>()
            22 -> ConcurrentSkipListMap<Any, Any>()
            21 -> ConcurrentHashMap<Any, Any>()
            20 -> TreeMap<Any, Any>()
            19 -> LinkedHashMap<Any, Any>()
            else -> LinkedTreeMap<Any, Any>(true)
        }
    }

    /**
     * Modes 1 to 3 forward the response; mode 4 pauses, and every other mode resumes the request.
     * The matched flag is not read.
     */
    override fun dispatch(request: Request, value: Response, matched: Boolean) {
        when (mode) {
            1 -> request.onStart(value)
            2 -> request.onEnd(value)
            3 -> request.onCancel(value)
            4 -> request.onPause()
            else -> request.onResume()
        }
    }

    override fun log(message: String) {
        LogWriter.d(message)
    }

    override fun onEvent(event: AnalyticsEvent) {}

    /**
     * Failures are sent to Crashlytics to be recorded rather than thrown.
     */
    override fun onFailure(exception: Exception) {
        FirebaseCrashlytics.a(exception)
    }
}
