/*
 * Lets the user pick one aluminum frame design. onCreate reads the incoming design id and starts a
 * background load. The static showDesigns renders the loaded list with a marker on selectedIndex
 * and opens a choice dialog. A tap in that dialog stores the index and calls selectDesign, which
 * copies the chosen entry into a ProductItem and a DesignInfo for the option screen. The load is
 * expected to fill designs before showDesigns runs; a null list only leaves the text short, and it
 * is still handed to the dialog.
 */
package fenralix.app.aluminum;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import app.model.ProductItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.DesignEntry;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.id.PrintProductTask;
import java.util.ArrayList;

/**
 * AluminumFrameDesignSelectActivity - 알루미늄 액자 디자인 고르기 화면 (평이한 형태). 디자인 목록은
 * PrintProductTask 21 이 읽어 showDesigns 로 목록 창에 보이고, 고른 디자인으로 옵션 고르기 화면을 연다.
 */
public class AluminumFrameDesignSelectActivity extends FenralixBaseActivity {
    /** 읽은 디자인(DesignEntry)들, 처음 고를 디자인 id 와 그 자리 */
    public ArrayList designs;
    public String selectedId = "";
    public int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("알루미늄 액자 디자인 선택");
        // A missing DesignId extra becomes the empty string, so selectedId is never null.
        selectedId = getIntent().getStringExtra("DesignId") == null ? "" : getIntent().getStringExtra("DesignId");
        new PrintProductTask(this, 21).execute();
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }

    /** 읽은 디자인들을 화면 글과 고르는 목록 창으로 보인다 */
    public static void showDesigns(AluminumFrameDesignSelectActivity activity) {
        StringBuilder text = new StringBuilder(activity.getTitle()).append('\n');
        if (activity.designs != null) {
            for (int i = 0; i < activity.designs.size(); i++) {
                // The entry at selectedIndex gets an arrow prefix and every other entry gets two
                // spaces, so the names stay aligned; with the default selectedIndex of 0 the first
                // design is marked.
                text.append(i == activity.selectedIndex ? "▶ " : "  ").append(activity.designs.get(i)).append('\n');
            }
        }
        ((TextView) activity.findViewById(R.id.plain_info)).setText(text.toString());
        activity.showChoices("알루미늄 액자 디자인", activity.designs, (dialog, which) -> {
            // which is the tapped position, and selectDesign reads designs at that same index, so
            // the dialog must list designs in list order.
            activity.selectedIndex = which;
            activity.selectDesign();
        });
    }

    /** 고른 디자인의 상품 xml("Product")과 디자인("DesignInfo")을 옵션 고르기 화면에 넘긴다 */
    public final void selectDesign() {
        // Assumes selectedIndex lies inside designs and that every element is a DesignEntry. Id
        // and name go to both objects, so the option screen sees the same design through either
        // extra.
        DesignEntry entry = (DesignEntry) designs.get(selectedIndex);
        ProductItem product = new ProductItem();
        product.id = entry.id;
        product.name = entry.name;
        product.xml = entry.xml;
        DesignInfo design = new DesignInfo();
        design.designId = entry.id;
        design.name = entry.name;
        Intent intent = new Intent(this, AluminumFrameOptionActivity.class);
        intent.putExtra("Product", product);
        intent.putExtra("DesignInfo", design);
        startActivity(intent);
    }
}
