/*
 * Replaces the static loadLibrary of pl.droidsonroids.gif.LibraryLoader with an empty body, so
 * under the test JVM the call returns at once and no native library is loaded.
 */
package fenralix.app;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF library's decoder is an Android native library that the test JVM cannot load; with this shadow (and the
 * package instrumented, robolectric.properties) its native calls answer nothing, so a GIF fails to open as a broken
 * file would, and the screens go on as the code does then.
 */
@Implements(className = "pl.droidsonroids.gif.LibraryLoader")
public class ShadowGifLibraryLoader {

    @Implementation
    protected static void loadLibrary() {
    }
}
