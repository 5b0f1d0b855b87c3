/*
 * Wraps one MagnetEditActivity in a final field so it can be passed as a single value.
 */
package app.download;

import fenralix.app.magnet.MagnetEditActivity;

/**
 * MagnetEditHolder - 자석 편집 화면 하나를 들고 있는다.
 */
public final class MagnetEditHolder {
    public final MagnetEditActivity activity;

    public MagnetEditHolder(MagnetEditActivity activity) {
        this.activity = activity;
    }
}
