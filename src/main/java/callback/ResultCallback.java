/*
 * Lets Java code supply a Kotlin one-argument function, so an implementation can be passed
 * wherever the SDK takes an (Any?) -> Any? callback.
 */
package callback;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument result callback (the SDK callbacks are Kotlin functions): invoke gets the result
 * or error and returns nothing of use (null).
 */
public interface ResultCallback extends Function1<Object, Object> {
    @Override
    Object invoke(Object result);
}
