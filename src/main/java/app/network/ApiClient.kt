/*
 * Dispatches callbacks from several libraries through one object: OkHttp event listener creation,
 * the KakaoTalk login activity result, cart confirmation, Gson instance construction, window-inset
 * padding, biometric enrollment, Google sign-out logging and task success forwarding. Each
 * callback casts target to the type it needs, so a target of any other type fails with
 * ClassCastException when that callback runs. The kind field matters only in construct and
 * onApplyWindowInsets, where it picks a branch. Both fields are fixed at construction and no other
 * state is kept, so callbacks can run in any order and any number of times.
 */
package app.network

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.functions.Function1 as SuccessHandler
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.kakao.sdk.auth.TalkAuthCodeActivity
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import com.kakao.sdk.common.model.AuthErrorResponse
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import confirm.ConfirmedResult
import confirm.ResultListener
import json.JsonProvider
import okhttp3.EventListener
import fenralix.app.CartActivity
import fenralix.app.EdgeToEdgeActivity
import fenralix.app.BaseActivity
import fenralix.app.SignOutHelper
import com.google.gson.internal.reflect.ReflectionHelper as ReflectionUtils
import results.ActionResult
import security.EnrollmentListener
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/**
 * Shared callback implementation: [kind] selects which behaviour a callback method runs,
 * [target] is the object that behaviour works on.
 */
class ApiClient(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : EventListener.Factory,
    OnSuccessListener<Any?>,
    EnrollmentListener,
    ActivityResultCallback<Any?>,
    ObjectConstructor<Any?>,
    OnApplyWindowInsetsListener,
    ResultListener,
    OnCompleteListener<Any?> {

    /**
     * As an OkHttp event listener factory, every call gets the listener held in [target].
     */
    override fun create(call: okhttp3.Call): EventListener {
        return target as EventListener
    }

    /**
     * The result must be an ActivityResult and target a TalkAuthCodeActivity; every outcome either
     * reports an error through h on that activity or sends the redirect URL to its result receiver
     * and closes it.
     */
    override fun onActivityResult(result: Any?) {
        val fVar = result as ActivityResult
        val dVar = target as TalkAuthCodeActivity
        val bundle = Bundle()
        val intent = fVar.data
        if (intent != null) {
            val resultCode = fVar.resultCode
            if (resultCode != 0) {
                // A result code other than 0 or RESULT_OK throws instead of reporting an error
                // through h.
                if (resultCode != Activity.RESULT_OK) {
                    throw IllegalArgumentException()
                }
                val extras = intent.extras
                if (extras == null) {
                    dVar.h(ClientError(ClientErrorCause.Unknown, "No result from KakaoTalk."))
                    return
                }
                // The keys for the error and its description come from the activity's d and e
                // fields, not from fixed strings.
                val error = extras.getString(dVar.d)
                val errorDescription = extras.getString(dVar.e)
                // "access_denied" is reported as a cancellation and is checked before the general
                // error decoding below.
                if (error == "access_denied") {
                    dVar.h(ClientError(ClientErrorCause.Cancelled))
                    return
                }
                if (error != null) {
                    val json = JsonProvider.instance
                    // The error string is decoded into an AuthErrorCause; a null decode result
                    // becomes Unknown, and a missing description becomes "no error description".
                    val cause = json.decode(
                        error,
                        com.bumptech.glide.c_2.m(AuthErrorCause.Companion.serializer()),
                    ) as AuthErrorCause?
                    val errorCause = cause ?: AuthErrorCause.Unknown
                    // The error is reported as an AuthError with status 302, carrying the raw
                    // error string and its description.
                    dVar.h(
                        AuthError(302, errorCause, AuthErrorResponse(error, errorDescription ?: "no error description")),
                    )
                    return
                }
                // Success path: the redirect URL extra is parsed and stored under "key.url" for
                // the receiver.
                bundle.putParcelable("key.url", Uri.parse(extras.getString("com.kakao.sdk.talk.redirectUrl")))
                // A null receiver raises the same exception an uninitialized lateinit property
                // would, so nothing is sent and the activity stays open.
                val receiver: ResultReceiver = dVar.b
                    ?: throw UninitializedPropertyAccessException("lateinit property resultReceiver has not been initialized")
                // The bundle is sent with code -1 before finish, so the receiver has the URL by
                // the time the activity closes.
                receiver.send(-1, bundle)
                dVar.finish()
                // Passing 0 for both animations closes the activity with no transition.
                dVar.overridePendingTransition(0, 0)
                return
            }
        }
        // Reached when the result carries no data Intent or its code is 0, and both cases count as
        // a cancellation.
        dVar.h(ClientError(ClientErrorCause.Cancelled))
    }

    /**
     * Only a ConfirmedResult triggers an action, and any other result is ignored. When the
     * multi-delivery checkbox is checked the cart is cleared; otherwise the order-now action runs.
     */
    override fun onResult(result: ActionResult) {
        val componentType = target as CartActivity
        if (result is ConfirmedResult) {
            if (componentType.multiDeliveryCheck.isChecked) {
                componentType.onClearCartClick()
                return
            }
            componentType.onOrderNowItemClick()
        }
    }

    /**
     * Kind 19 treats target as a no-argument Constructor. Any other kind treats it as a Class and
     * allocates it through UnsafeAllocator, which creates the object without running a
     * constructor.
     */
    override fun construct(): Any? {
        when (kind) {
            19 -> {
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtils.constructorToString(constructor) + "' with no args",
                        e,
                    )
                } catch (e: InvocationTargetException) {
                    // The exception is unwrapped so the error thrown inside the constructor
                    // becomes the cause, not the reflection wrapper.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtils.constructorToString(constructor) + "' with no args",
                        e.cause,
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e,
                    )
                }
            }
            else -> {
                val type = target as Class<*>
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (e: Exception) {
                    // Every failure from the allocator is rethrown with the type name and
                    // suggestions for making the type constructible.
                    throw RuntimeException(
                        "Unable to create instance of " + type +
                            ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e,
                    )
                }
            }
        }
    }

    /**
     * All three branches run the same logic and differ only in the type target is cast to. When
     * the configuration orientation is 2, the left and right insets are dropped and only the top
     * and bottom are padded; otherwise all four sides are. Returning CONSUMED stops these insets
     * from reaching child views.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            22 -> {
                val activity = target as BaseActivity
                val systemInsets = insets.getInsets(655)
                if (activity.resources.configuration.orientation == 2) {
                    view.setPadding(0, systemInsets.top, 0, systemInsets.bottom)
                } else {
                    view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
                }
                return WindowInsetsCompat.CONSUMED
            }
            23 -> {
                val activity = target as EdgeToEdgeActivity
                val systemInsets = insets.getInsets(655)
                if (activity.resources.configuration.orientation == 2) {
                    view.setPadding(0, systemInsets.top, 0, systemInsets.bottom)
                } else {
                    view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
                }
                return WindowInsetsCompat.CONSUMED
            }
            else -> {
                val context = target as BaseActivity
                val systemInsets = insets.getInsets(655)
                if (context.resources.configuration.orientation == 2) {
                    view.setPadding(0, systemInsets.top, 0, systemInsets.bottom)
                } else {
                    view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
                }
                return WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onEnrollRequested() {
        val activity: ComponentActivity = target as AppCompatActivity
        val intent: Intent
        // API level 30 and above open biometric enrollment with an allowed-authenticators extra;
        // older versions fall back to the general security settings screen.
        if (Build.VERSION.SDK_INT >= 30) {
            intent = Intent("android.settings.BIOMETRIC_ENROLL")
            intent.putExtra("android.provider.extra.BIOMETRIC_AUTHENTICATORS_ALLOWED", 15)
        } else {
            intent = Intent("android.settings.SECURITY_SETTINGS")
        }

        // Request code 25 is the value the activity's own result handling sees when the user
        // returns from settings.
        activity.startActivityForResult(intent, 25)
    }

    override fun onComplete(p0: Task<Any?>) {
        // The task is not inspected, and the log tag comes from the owner of the SignOutHelper
        // held in target.
        Log.d((target as SignOutHelper).owner.tag, "Google:Sign Out Success")
    }

    /**
     * The success value is passed unchanged to the function held in target, and that function's
     * return value is discarded.
     */
    override fun onSuccess(p0: Any?) {
        (target as SuccessHandler<Any?, Any?>).invoke(p0)
    }

}
