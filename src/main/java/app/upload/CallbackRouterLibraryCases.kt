/*
 * One object implements several callback interfaces at once. The mode, fixed at construction,
 * picks the branch inside each method, so the same number means different things depending on
 * which interface calls in. For example, mode 1 forwards onStart in dispatch, but uses the default
 * extractor a in extract, toByteArray in apply and handler c in then. Each when expression has no
 * fall-through.
 */
package app.upload

import android.content.Context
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
import requests.Request
import requests.RequestNotifier
import requests.Response

// Library cases of CallbackRouter, moved here unchanged: they call private lambdas of
// FirebaseCommonRegistrar (version extractors), DataTransportCrashlyticsReportSender (report
// transform), FcmBroadcastProcessor (task continuations) and FirebaseCrashlytics (settings failure),
// and implement a transition-notification interface and a minified Material text-field type that the
// served libraries do not have, so this file stays out of the build.
class CallbackRouterLibraryCases(@JvmField val mode: Int) : RequestNotifier,
    com.google.android.material.textfield.v_2, LibraryVersionComponent.VersionExtractor<Context>,
    OnFailureListener, ValueTransformer<Any?, Any?>, Continuation<Any?, Any?> {

    /**
     * Modes 10 to 12 pick a specific extractor; every other mode, including unrelated ones, falls
     * back to the default extractor.
     */
    override fun extract(input: Context): String {
        // Example: mode 11 returns b(input) and mode 13 returns a(input).
        return when (mode) {
            10 -> FirebaseCommonRegistrar.c(input)
            11 -> FirebaseCommonRegistrar.b(input)
            12 -> FirebaseCommonRegistrar.d(input)
            else -> FirebaseCommonRegistrar.a(input)
        }
    }

    /**
     * Mode 15 expects a CrashlyticsReport; every other mode expects a
     * MessagingClientEventExtension, and a value of any other type throws ClassCastException.
     */
    override fun apply(v: Any?): Any? {
        // Mode 15 returns whatever a gives for the report; all other modes return the extension's
        // byte array.
        return when (mode) {
            15 -> DataTransportCrashlyticsReportSender.a(v as CrashlyticsReport)
            else -> (v as MessagingClientEventExtension).toByteArray()
        }
    }

    /**
     * Mode 16 routes the task to one handler; all other modes use the other handler.
     */
    override fun then(v: Task<Any?>): Any? {
        // Only mode 16 reaches d; mode 15, for instance, goes to c.
        return when (mode) {
            16 -> FcmBroadcastProcessor.d(v)
            else -> FcmBroadcastProcessor.c(v)
        }
    }

    /**
     * Modes 1 to 3 forward the response; mode 4 pauses, and every other mode resumes the request.
     * The matched flag is not read.
     */
    override fun dispatch(request: Request, value: Response, matched: Boolean) {
        // Example: mode 3 calls onCancel with the response, while mode 0 or 5 calls onResume and
        // ignores the response.
        when (mode) {
            1 -> request.onStart(value)
            2 -> request.onEnd(value)
            3 -> request.onCancel(value)
            4 -> request.onPause()
            else -> request.onResume()
        }
    }

    /**
     * Failures are sent to Crashlytics to be recorded rather than thrown.
     */
    override fun onFailure(exception: Exception) {
        FirebaseCrashlytics.a(exception)
    }
}
