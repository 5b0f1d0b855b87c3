package fenralix.app.aluminum;

import android.os.Bundle;
import android.widget.TextView;
import app.model.ProductItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.FrameOption;
import fenralix.app.photoprint.id.PrintProductTask;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;
import java.util.ArrayList;

/**
 * AluminumFrameOptionActivity - 알루미늄 액자 옵션(크기, 틀 색, 방향) 고르기 화면 (평이한 형태: 제목과
 * 고른 옵션을 보인다). 옵션은 PrintProductTask 22 가 읽고, "다음"은 PhotoProcessTask 16 으로 사진 고르기로 간다.
 */
public class AluminumFrameOptionActivity extends FenralixBaseActivity {
    public ProductItem product;
    public DesignInfo design;
    public String sizeCode = "";
    public BackgroundItem sizeOption;
    public String direction = "";
    public String frameColor = "";
    public String frameType = "";
    /** 고를 수 있는 틀(FrameOption)들과 고른 것 */
    public ArrayList frames = new ArrayList();
    public FrameOption selectedFrame;
    /** 고른 옵션으로 만든 액자 정보 (사진 고르기 화면에 넘긴다) */
    public aluminum.AluminumInfo aluminumInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("알루미늄 액자 옵션 선택");
        product = (ProductItem) getIntent().getSerializableExtra("Product");
        design = (DesignInfo) getIntent().getSerializableExtra("DesignInfo");
        if (product != null) {
            new PrintProductTask(this, 22).execute();
        }
        // "다음": 고른 옵션으로 액자 정보와 배치를 만들어(PhotoProcessTask 16) 사진 고르기로 간다
        findViewById(R.id.plain_next).setVisibility(android.view.View.VISIBLE);
        findViewById(R.id.plain_next).setOnClickListener(v -> new PhotoProcessTask(this, 16).execute());
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }

    /** 고른 옵션을 다시 보인다 */
    public final void updateOptions() {
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle()
                + "\n크기: " + sizeCode + "\n방향: " + direction + "\n틀 색: " + frameColor + "\n틀: " + frameType);
    }

    /** 고른 틀을 옵션에 반영한다 */
    public final void updateFrame() {
        if (selectedFrame != null) {
            frameType = selectedFrame.name;
        }
        updateOptions();
    }
}
