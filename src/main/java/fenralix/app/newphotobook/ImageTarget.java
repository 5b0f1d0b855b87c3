/*
 * Records where a background-loaded photo belongs: the slot index, the cell that shows it and the
 * frame around it.
 */
package fenralix.app.newphotobook;

import android.widget.FrameLayout;

import fenralix.app.drag.NewIxriTraImageCell;

/**
 * 뒤에서 불러온 사진 그림을 넣을 칸: 칸 번호, 칸 그림, 그 칸을 담은 틀.
 */
public class ImageTarget {

    public final int index;
    /**
     * This cell is the one that BitmapPostRunnable fills and marks as loaded.
     */
    public final NewIxriTraImageCell cell;
    public final FrameLayout layout;

    public ImageTarget(int index, NewIxriTraImageCell cell, FrameLayout layout) {
        this.index = index;
        this.cell = cell;
        this.layout = layout;
    }
}
