/*
 * An AppCompatImageView with both standard view constructors, so it can be created in code or
 * inflated from XML. refresh requests a new layout pass and a redraw, and callers use it to show
 * changed edit content.
 */
package fenralix.app.longsticker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * LongStickerPreview - 긴 스티커 편집 화면의 미리보기 그림. 편집 내용이 바뀌면 refresh 로 다시 그린다.
 */
public class LongStickerPreview extends AppCompatImageView {

    public LongStickerPreview(Context context) {
        super(context);
    }

    public LongStickerPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 미리보기를 다시 그린다 */
    public void refresh() {
        requestLayout();
        invalidate();
    }
}
