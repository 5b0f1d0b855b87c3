/*
 * Shows one PhotoFile received as "key_param1": its file name, plus a bitmap decoded through
 * ImageUtils.loadBitmap with the photo's rotation. Done returns the same PhotoFile under
 * "key_param1" with RESULT_OK. Cancel finishes without setting a result, which reaches the caller
 * as RESULT_CANCELED.
 */
package fenralix.app.photoprint.id;

import app.content.ImageUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenralix.app.BaseActivity;
import fenralix.app.R;

/**
 * 사진 한 장을 확인하는 화면(PhotoSettingActivity 요청 10): 받은 사진(key_param1)을 보여 주고,
 * "완료"하면 그 사진을 key_param1 로 돌려준다.
 */
public class PhotoEditActivity extends BaseActivity implements View.OnClickListener {

    public PhotoFile photoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit_plain);
        photoFile = (PhotoFile) getIntent().getSerializableExtra("key_param1");
        // Without a photo there is nothing to show, so the screen closes at once and leaves the
        // result unset.
        if (photoFile == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.photo_edit_info)).setText(photoFile.getName());
        try {
            Bitmap bitmap = ImageUtils.loadBitmap(1000, photoFile.rotation, photoFile.getPath());
            ((ImageView) findViewById(R.id.photo_edit_image)).setImageBitmap(bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        findViewById(R.id.photo_edit_cancel).setOnClickListener(this);
        findViewById(R.id.photo_edit_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons end in finish(); only done sets a result.
        if (v.getId() == R.id.photo_edit_done) {
            Intent data = new Intent();
            data.putExtra("key_param1", photoFile);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
