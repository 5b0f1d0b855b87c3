package adconfig;

/**
 * Stand-in for the Google Mobile Ads SDK's client constants (the SDK is not in the build).
 */
public final class AdsConstants {
    /** Log verbosity of the ads client (android.util.Log level). */
    public static int verbosity = android.util.Log.WARN;
}
