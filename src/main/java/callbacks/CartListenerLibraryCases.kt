/*
 * One class stands for several callbacks chosen by kind. Each constructor fixes kind and a
 * matching target, and h builds a model-loader factory from that target.
 */
package callbacks

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.nio.ByteBuffer

// Library cases of CartListener, moved here unchanged: Glide's model-loader factory (kinds 21 and 23,
// minified Glide types and the HTTP URL loader's model cache) and the constructors that build the
// library targets (Universal Image Loader's downloader, Glide's model caches and handler callback,
// an HTTP client scheme registry) name minified library classes that have no public counterpart in
// the served libraries, so this file stays out of the build.
class CartListenerLibraryCases : w1.s_2<Any?, Any?> {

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

    constructor(context: Context) {
        kind = 19
        target = r2.k_2(context, 1)
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 21, 23 and 26 need a matching target type in h and a; kind 26 needs exactly 4
        // bytes for one Int.
        when (kind) {
            21 -> target = w1.z_2(7)
            23 -> target = LoaderCache()
            26 -> target = ByteBuffer.allocate(4)
            else -> {
                target = Any()
                // Every kind other than 21, 23 and 26 gets a plain Any target, and the Handler
                // built here on the main looper is not kept in any field.
                Handler(Looper.getMainLooper(), D1.g_2(this, 14))
            }
        }
    }

    constructor(registry: X6.e_2) {
        kind = 2
        // A null registry throws IllegalArgumentException "Scheme registry may not be null" before
        // target is set.
        com.bumptech.glide.d_2.t(registry, "Scheme registry")
        target = registry
    }

    override fun h(factory: w1.x_2): w1.r_2<Any?, Any?> {
        when (kind) {
            // Kind 21 needs a w1.z_2 target; every other kind casts target to LoaderCache, which
            // the kind-only constructor sets only for kind 23.
            21 -> return w1.c_2(target as w1.z_2, 1) as w1.r_2<Any?, Any?>
            else -> return x1.a_2(target as LoaderCache) as w1.r_2<Any?, Any?>
        }
    }
}
