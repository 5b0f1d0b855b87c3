// Stand-in for the Kakao SDK (not served by any registry here): only the members this app calls.
package com.kakao.sdk.common.model;

import kotlin.jvm.functions.Function1;

/** Causes of an error answered by the authorization side. */
public enum AuthErrorCause {
    Unknown;

    /** Kotlin callers reach the decoder of the error names as AuthErrorCause.Companion.serializer(). */
    public static final class Companion {
        private Companion() {
        }

        /** Decodes an error name to its cause; a name that is not known decodes to null. */
        public static Function1<String, AuthErrorCause> serializer() {
            return name -> {
                for (AuthErrorCause cause : values()) {
                    if (cause.name().equalsIgnoreCase(name)) {
                        return cause;
                    }
                }
                return null;
            };
        }
    }
}
