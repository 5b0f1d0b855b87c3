/*
 * Loads the photo from "IXRITRA_FILE" into the touch view, framed by the "FRAME_WIDTH" and
 * "FRAME_HEIGHT" extras, and returns the same photo object with RESULT_OK when the ok button is
 * pressed.
 */
package fenralix.app.output;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.model.PhotoItem3;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.newphotobook.IxriTraImageTouchView;
import fenralix.app.newphotobook.IxriTraPhotoEditActivity;

/**
 * OutputPhotoEditActivity - 출력물 사진 편집: 넘겨받은 사진("IXRITRA_FILE")을 칸 크기(FRAME_*)의 틀에 보이고,
 * 테두리 색을 고르면(colorState, DismissDispatcher 14) 틀 선에 칠한다. "적용" 이면 사진을 돌려준다.
 */
public class OutputPhotoEditActivity extends FenralixBaseActivity implements View.OnClickListener {

    public final IxriTraPhotoEditActivity.ColorState colorState = new IxriTraPhotoEditActivity.ColorState();
    public IxriTraImageTouchView touchView;
    public PhotoItem3 photo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ixritra_photo_edit);
        photo = (PhotoItem3) getIntent().getSerializableExtra("IXRITRA_FILE");
        touchView = (IxriTraImageTouchView) findViewById(R.id.new_ixritra_touch_view);
        // The frame size is 0 when the extras are absent.
        touchView.frameWidth = getIntent().getFloatExtra("FRAME_WIDTH", 0);
        touchView.frameHeight = getIntent().getFloatExtra("FRAME_HEIGHT", 0);
        // With no photo the view stays empty, and onClick still returns RESULT_OK with a null
        // photo.
        if (photo != null) {
            touchView.setPhoto(photo.path, photo.rotation);
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("IXRITRA_FILE", photo);
        setResult(RESULT_OK, data);
        finish();
    }
}
