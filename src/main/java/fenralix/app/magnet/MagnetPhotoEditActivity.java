/*
 * Shows a magnet photo editor as a plain screen, with an EffectImageView placed above the info
 * text. The effect held in editState is applied through setEffect as a colour filter on that view.
 */
package fenralix.app.magnet;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * MagnetPhotoEditActivity - 자석 사진 편집 화면 (평이한 형태: 제목과, 효과를 입힌 사진 칸 editView)
 */
public class MagnetPhotoEditActivity extends FenralixBaseActivity {

    /** 사진에 입힌 효과: -1 은 없음 */
    public static final class EditState {
        public int effectIndex = -1;
    }

    /** 효과를 입혀 사진을 보이는 그림 칸: 1 흑백, 2 세피아, 그 밖의 값은 원래대로 */
    public static final class EffectImageView extends androidx.appcompat.widget.AppCompatImageView {
        public EffectImageView(android.content.Context context) {
            super(context);
        }

        public void setEffect(int effect) {
            // A new ColorMatrix starts as the identity, so only the steps below change the
            // colours.
            android.graphics.ColorMatrix matrix = new android.graphics.ColorMatrix();
            if (effect == 1) {
                // Saturation 0 turns the image grey.
                matrix.setSaturation(0f);
            } else if (effect == 2) {
                matrix.setSaturation(0f);
                android.graphics.ColorMatrix sepia = new android.graphics.ColorMatrix();
                // After greying, red is kept, green is scaled to 0.95 and blue to 0.82, which
                // gives a warm brown tint; alpha stays at 1.
                sepia.setScale(1f, 0.95f, 0.82f, 1f);
                matrix.postConcat(sepia);
            }
            // Any effect other than 1 or 2 clears the filter, so -1 shows the photo unchanged.
            setColorFilter(effect == 1 || effect == 2 ? new android.graphics.ColorMatrixColorFilter(matrix) : null);
        }
    }

    public final EditState editState = new EditState();
    public EffectImageView editView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("포토자석 사진 편집");
        // The view is inserted at index 0 of the info text's grandparent, which the cast requires
        // to be a LinearLayout. Height 0 with weight 1 makes it take the free space.
        editView = new EffectImageView(this);
        ((android.widget.LinearLayout) findViewById(R.id.plain_info).getParent().getParent()).addView(editView, 0,
                new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
