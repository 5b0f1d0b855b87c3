/*
 * Lets one class act as an HTTP logging sink, a data-transport value transformer, a Gson object
 * constructor, an analytics listener and an error callback, with the int given at construction
 * choosing what each callback does. The mode is fixed for the object's life, so a separate
 * instance is built for each role and handed to the library that calls it back.
 */
package app.upload

import analytics.AnalyticsListener
import callbacks.ErrorCallback
import com.google.android.datatransport.Transformer as ValueTransformer
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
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

/**
 * One callback object serving several interfaces; [mode] picks what each call does.
 */
class CallbackRouter(@JvmField val mode: Int) : HttpLoggingInterceptor.Logger,
    ValueTransformer<Any?, Any?>, ObjectConstructor<Any>,
    AnalyticsListener, ErrorCallback {

    /**
     * Errors are ignored in every mode, with nothing logged or rethrown.
     */
    override fun onError(exception: Exception) {}

    /**
     * Every mode here expects a MessagingClientEventExtension, and a value of any other type throws
     * ClassCastException (mode 15, the CrashlyticsReport transform, is in CallbackRouterLibraryCases).
     */
    override fun apply(v: Any?): Any? {
        // With only an else branch, the mode has no effect here, and the extension is always
        // serialized with toByteArray.
        return when (mode) {
            else -> (v as MessagingClientEventExtension).toByteArray()
        }
    }

    override fun construct(): Any {
        // Modes 19 to 26 each return a new, empty collection of their own type, and any other
        // mode, such as 0, falls back to a Gson LinkedTreeMap, so an unexpected mode still yields
        // a map.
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
     * Every HTTP log line goes to LogWriter.d, whatever the mode.
     */
    override fun log(message: String) {
        LogWriter.d(message)
    }

    override fun onEvent(event: AnalyticsEvent) {}
}
