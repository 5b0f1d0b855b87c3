/*
 * Holds one process-wide, unsynchronized number that any code may set or read; it starts at 0.
 */
package util;

/** The frame setting the source upload of a frame item reads. */
public final class FrameConfig {
    public static int value;

    private FrameConfig() {
    }
}
