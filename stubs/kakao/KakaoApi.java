// Stand-in for the Kakao SDK's user API client (UserApiClient; not served by any registry here): only the members this app calls.
package kakao;

import kotlin.jvm.functions.Function1;

/**
 * Kakao user API. Nobody is ever signed in through this stand-in, so logout has nothing to clear
 * and always reports success (a null error) to its callback.
 */
public final class KakaoApi {
    private static final KakaoApi INSTANCE = new KakaoApi();

    private KakaoApi() {
    }

    public static KakaoApi instance() {
        return INSTANCE;
    }

    public static KakaoApi getInstance() {
        return INSTANCE;
    }

    public static KakaoApi getApi() {
        return INSTANCE;
    }

    /** Signs the user out and calls back with the error, null on success. */
    public void logout(Function1<? super Throwable, ?> callback) {
        // Called at once with null and no request sent, whereas the Kakao SDK's logout asks its
        // server to expire the tokens and passes any failure to the callback.
        callback.invoke(null);
    }
}
