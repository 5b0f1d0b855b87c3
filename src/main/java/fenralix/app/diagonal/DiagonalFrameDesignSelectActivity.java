/*
 * Shows the diagonal frame designs loaded from the saved configuration in a choice dialog, along
 * with their count. Picking one starts DiagonalFrameOptionActivity with that CardProductInfo under
 * the "DiagonalFrame" extra.
 */
package fenralix.app.diagonal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import app.instagram.CardProductInfo;
import app.instagram.ConfigDownloader;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import java.util.ArrayList;

/**
 * DiagonalFrameDesignSelectActivity - 사선 액자 디자인 고르기 화면 (평이한 형태): 업데이트 때 받아 둔 설정의
 * 디자인들을 목록 창으로 보이고, 고른 디자인의 액자 정보("DiagonalFrame")로 액자 옵션 고르기 화면을 연다.
 */
public class DiagonalFrameDesignSelectActivity extends FenralixBaseActivity {
    /** 설정의 디자인들 */
    public ArrayList<CardProductInfo> designs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        designs = ConfigDownloader.loadDesigns(this);
        ArrayList<String> names = new ArrayList<>();
        for (CardProductInfo design : designs) {
            names.add(design.name);
        }
        ((TextView) findViewById(R.id.plain_info)).setText("사선 액자 디자인 " + designs.size() + "개");
        // The listener's which is the tapped row index, and names was filled in the same order as
        // designs, so designs.get(which) is the tapped design; with two designs, tapping the
        // second row passes designs.get(1).
        showChoices("사선 액자 디자인", names, (dialog, which) -> {
            Intent intent = new Intent(this, DiagonalFrameOptionActivity.class);
            intent.putExtra("DiagonalFrame", designs.get(which));
            startActivity(intent);
        });
    }
}
