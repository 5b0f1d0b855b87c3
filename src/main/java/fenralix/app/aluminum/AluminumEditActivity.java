package fenralix.app.aluminum;

import aluminum.AluminumInfo;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import app.instagram.PageLayout;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * AluminumEditActivity - 알루미늄 액자 편집 화면 (평이한 형태: 받은 값과 액자 정보를 보인다).
 * frameInfo 와 pageLayout 은 사진 선택 화면이 넘긴다.
 */
public class AluminumEditActivity extends FenralixBaseActivity {
    public static Object frameInfo;
    public static PageLayout pageLayout;
    public AluminumInfo aluminumInfo;
    public Dialog loadingDialog;
    public ImageView previewImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        aluminumInfo = (AluminumInfo) getIntent().getSerializableExtra("AluminumFrame");
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()));
    }

    /** 액자 그림을 다시 그린다 (여기서는 정보 글을 새로 고친다) */
    public static void refreshCanvas(AluminumEditActivity activity, int index) {
        activity.updateOptions();
    }

    /** 바탕이 바뀐 것을 보인다 */
    public final void updateBackground() {
        updateOptions();
    }

    /** 틀 배치가 바뀐 것을 보인다 */
    public final void updateLayout() {
        updateOptions();
    }

    /** 지금의 액자 정보를 보인다 */
    public final void updateOptions() {
        String frames = pageLayout == null ? "" : "\n사진 틀: " + pageLayout.frames.size();
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()) + frames);
    }
}
