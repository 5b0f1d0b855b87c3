package fenralix.app.ixritra;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 포토북 사진 관리. The tree starts it with extras only; it shows its title.
 */
public class IxriTraPhotoManageActivity extends FenralixBaseActivity {

    /** 넘겨받은 책("IXRITRA")과 순서를 바꿀 면들(photos, 처음엔 책의 면 그대로); 확인하면 REORDER_IXRITRA 로 돌려준다 */
    public app.model.IxriTra ixriTra;
    public java.util.Vector<app.model.PageBase> photos = new java.util.Vector<app.model.PageBase>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ixriTra = (app.model.IxriTra) getIntent().getSerializableExtra("IXRITRA");
        if (ixriTra != null) {
            photos.addAll(ixriTra.pages);
        }
        setTitle("포토북 사진 관리");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
