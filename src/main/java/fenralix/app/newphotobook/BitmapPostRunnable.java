/*
 * Puts a loaded bitmap into its cell on the UI thread. It does nothing when the editor has left
 * its activity or the bitmap is null.
 */
package fenralix.app.newphotobook;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 불러온 사진 그림을 화면 스레드에서 칸에 넣는다. fromDecode 가 1 이면 새로 풀어 낸 그림, 0 이면
 * 보관소에서 꺼낸 그림이다. 편집 면이 이미 닫혔으면 넣지 않는다.
 */
public final class BitmapPostRunnable implements Runnable {

    public final IxriTraEditorActivity editor;
    public final ImageTarget target;
    public final Bitmap bitmap;
    public final int fromDecode;

    public BitmapPostRunnable(IxriTraEditorActivity editor, ImageTarget target, Bitmap bitmap, int fromDecode) {
        this.editor = editor;
        this.target = target;
        this.bitmap = bitmap;
        this.fromDecode = fromDecode;
    }

    @Override
    public void run() {
        // An unattached editor or a failed load leaves the cell as it was, still not marked
        // loaded.
        if (!editor.isAdded() || bitmap == null) {
            return;
        }
        // Colour 0 is transparent, which clears any placeholder fill behind the photo.
        target.cell.setBackgroundColor(0);
        target.cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        target.cell.setImageBitmap(bitmap);
        // Marked after the image is set, so the flag never claims a cell that still has no bitmap.
        target.cell.loaded = true;
    }
}
