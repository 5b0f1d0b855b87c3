// Stand-in for kotlinx.serialization's Json (not on the class path here), as the Kakao SDK's
// KakaoTalk sign-in result code calls it: only the members that code calls.
package json;

import kotlin.jvm.functions.Function1;

/** The shared JSON instance that decodes a string with a given decoder. */
public final class JsonProvider {

    /** The default instance. */
    public static final JsonProvider instance = new JsonProvider();

    private JsonProvider() {
    }

    /** Decodes the string with the decoder and gives what it answers. */
    public <T> T decode(String string, Function1<String, T> decoder) {
        return decoder.invoke(string);
    }
}
