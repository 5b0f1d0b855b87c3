/*
 * Holds the frame products' stored numbers and config-file bookkeeping. Numbers come from the
 * app's private preferences, and the config folder is created on request. The path each config URL
 * was saved to is kept only in memory, so it lasts for the life of the process.
 */
package util;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

import app.content.PathConstants;

/**
 * Settings and downloaded config files of the frame products: the stored numbers (e.g. the
 * version of the frame data on the phone) and where the config of a config URL was saved.
 */
public final class Content {

    /**
     * Shared by all callers and threads; every read and write locks on this map. Saving the same
     * URL twice keeps only the later path.
     */
    private static final HashMap<String, String> CONFIGS = new HashMap<>();

    private Content() {
    }

    /** A stored number, 0 when there is none. */
    public static int getInt(Context context, String key) {
        // A key that was never stored gives 0, so 0 cannot be told apart from a stored 0.
        return context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getInt(key, 0);
    }

    /** Makes the folder the config files go to. */
    public static void prepareDirectory(Context context) {
        new File(PathConstants.CONFIG_DIR).mkdirs();
    }

    /** Records that the config of url was saved at path. */
    public static void saveConfig(String url, String path) {
        synchronized (CONFIGS) {
            CONFIGS.put(url, path);
        }
    }

    /** Where the config of url was saved, or null. */
    public static String getConfig(String url) {
        synchronized (CONFIGS) {
            return CONFIGS.get(url);
        }
    }
}
