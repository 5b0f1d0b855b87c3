// Stand-in for kotlinx.serialization's nullable serializer wrapper (not on the class path here; the
// minified name is the one the Kakao SDK's KakaoTalk sign-in result code calls): only that member.
package com.bumptech.glide;

import kotlin.jvm.functions.Function1;

public final class c_2 {

    private c_2() {
    }

    /** The decoder in its nullable form: a null string decodes to null, any other goes to the decoder. */
    public static <T> Function1<String, T> m(Function1<String, T> decoder) {
        return string -> string == null ? null : decoder.invoke(string);
    }
}
