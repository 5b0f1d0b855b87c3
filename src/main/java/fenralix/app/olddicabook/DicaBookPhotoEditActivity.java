/*
 * Shows its title and inserts an EffectImageView above the info text; editState holds the effect
 * applied to the photo.
 */
package fenralix.app.olddicabook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 디카북 사진 편집. The tree starts it with extras only; it shows its title.
 */
public class DicaBookPhotoEditActivity extends FenralixBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("디카북 사진 편집");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        // The grandparent of plain_info must be a LinearLayout. Index 0 puts the view first, and
        // height 0 with weight 1 lets it fill whatever space the other children leave.
        editView = new fenralix.app.magnet.MagnetPhotoEditActivity.EffectImageView(this);
        ((android.widget.LinearLayout) findViewById(R.id.plain_info).getParent().getParent()).addView(editView, 0,
                new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** 사진에 입힌 효과 (-1 없음)와, 효과를 입혀 사진을 보이는 그림 칸 (자석 사진 편집과 같은 것) */
    public final fenralix.app.magnet.MagnetPhotoEditActivity.EditState editState = new fenralix.app.magnet.MagnetPhotoEditActivity.EditState();
    public fenralix.app.magnet.MagnetPhotoEditActivity.EffectImageView editView;
}
