/*
 * Plain image view for a slot in the new photobook editor that always crops its picture to fill
 * the view, centred. selected and loaded are flags for other code to set and read.
 */
package fenralix.app.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 새 포토북 편집 면의 사진 칸 하나. 태그가 칸 번호, selected 가 1 이면 고른 칸, loaded 는 그림을
 * 넣었는지.
 */
public class NewIxriTraImageCell extends ImageView {

    public int selected;
    public boolean loaded;

    public NewIxriTraImageCell(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public NewIxriTraImageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
