/*
 * Immutable value pairing a numeric failure code with a message. FullScreenAd.load builds one with
 * NO_FILL, and toString renders both fields as one line of text.
 */
package adcore;

/** Why an ad did not load: a code and a message (stand-in for the ad SDK's LoadAdError). */
public final class AdLoadFailure {
    /** No ad was returned. */
    public static final int NO_FILL = 3;

    public final int code;
    public final String message;

    public AdLoadFailure(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdLoadFailure{code=" + code + ", message=" + message + "}";
    }
}
