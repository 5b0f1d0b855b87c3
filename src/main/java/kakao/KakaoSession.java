/*
 * Process-wide singleton that holds a signed-in flag. logout clears the flag and at once invokes
 * the callback with null, the value that means no error.
 */
package kakao;

import kotlin.jvm.functions.Function1;

/**
 * The app's Kakao login session. The Kakao SDK is a stand-in here and never signs in, so there is
 * no session to end: a logout reports success (no error) to its callback at once.
 */
public final class KakaoSession {
    /**
     * Created eagerly, so getInstance always returns this one object.
     */
    private static final KakaoSession INSTANCE = new KakaoSession();

    public boolean signedIn;

    private KakaoSession() {
    }

    public static KakaoSession getInstance() {
        return INSTANCE;
    }

    /** Ends the session; the callback gets the error, or null when the logout went through. */
    public void logout(Function1 callback) {
        this.signedIn = false;
        callback.invoke(null);
    }
}
