/*
 * Pairs the metal frame download dialog with a progress value that other tasks update and read to
 * change its percent text.
 */
package app.instagram;

import android.app.Dialog;

/**
 * MetalFrameProgressHolder - 메탈액자 자료 받기 창(dialog)과 그 진행률(progress). 진행률을 보이는 일
 * (DispatchRunnable 28, ActionRunnable 10)이 이것을 읽어 창의 퍼센트 글을 고친다.
 */
public final class MetalFrameProgressHolder {
    public final Dialog dialog;
    public float progress;

    public MetalFrameProgressHolder(Dialog dialog) {
        this.dialog = dialog;
    }
}
