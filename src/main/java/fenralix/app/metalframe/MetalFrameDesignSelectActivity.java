/*
 * Lists metal frame designs. onCreate posts a message to ActivityMessageHandler 23 after 100 ms,
 * and the reading it leads to fills designs from readDesigns, filtered by shape(). showDesigns
 * then offers the designs in a choice dialog. Picking one calls selectDesign, which loads the
 * design's first layout file into a PhotoBookInfo and passes it, with the design, to the photo
 * selection screen.
 */
package fenralix.app.metalframe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import app.content.PathConstants;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignInfo;
import java.io.File;
import java.util.ArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import model.PhotoBookInfo;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * MetalFrameDesignSelectActivity - 메탈 액자 디자인 고르기 화면 (평이한 형태). 화면 너비가 정해지면
 * layoutHandler(ActivityMessageHandler 23)가 디자인 읽기(ActivityHolder 3)를 시작하고, 읽은 디자인(홈이 넘긴 상품 코드
 * "ProductCode" 의 모양만)을 목록 창으로 보인다. 고른 디자인은 그 배치(PhotoInfo)와 함께 사진 고르기로 간다.
 */
public class MetalFrameDesignSelectActivity extends FenralixBaseActivity {
    public Handler layoutHandler;
    /** 읽은 디자인(DesignInfo)들 */
    public ArrayList designs = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        layoutHandler = new ActivityMessageHandler(this, 23);
        // The 100 ms delay lets the first layout pass happen before the handler runs.
        layoutHandler.sendEmptyMessageDelayed(0, 100);
        ((TextView) findViewById(R.id.plain_info)).setText("메탈 액자");
    }

    /**
     * 상품 코드의 모양: metal_square_make 는 "square", metal_rectangle_make 는 "rectangle", frame_metal_make (와 코드
     * 없음)는 "" (모든 모양).
     */
    public final String shape() {
        String code = getIntent().getStringExtra("ProductCode");
        // Splitting "metal_square_make" on "_" gives [metal, square, make], and index 1 is taken.
        return code != null && code.startsWith("metal_") ? code.split("_")[1] : "";
    }

    /**
     * 메탈 액자 자료(업데이트가 metalframe/ 에 받은 frame.xml)의 디자인들 중 shape 모양인 것 ("" 이면 모두): design 요소의
     * code, name, shape, size(인치 "8x10"), type(가격 번호, itemCode 에 둔다), layout(배치 파일).
     */
    public static ArrayList readDesigns(String shape) {
        ArrayList designs = new ArrayList();
        try {
            // Any failure while reading or parsing is only printed, and whatever designs were read
            // up to then are returned, possibly none.
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(PathConstants.ROOT_DIR + "metalframe/frame.xml")).getElementsByTagName("design");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                // An empty shape accepts every design; otherwise the shape attribute must match
                // exactly, including case.
                if (!shape.isEmpty() && !shape.equals(e.getAttribute("shape"))) {
                    continue;
                }
                DesignInfo design = new DesignInfo();
                // The chained assignment gives both code fields the same value, and both name
                // fields are set the same way below.
                design.code = design.designCode = e.getAttribute("code");
                design.name = design.designName = e.getAttribute("name");
                design.shape = e.getAttribute("shape");
                design.size = e.getAttribute("size");
                design.itemCode = e.getAttribute("type");
                // Each design gets one BookLayout that holds only the layout file name;
                // selectDesign relies on it being at index 0.
                BookLayout layout = new BookLayout(0);
                layout.xml = e.getAttribute("layout");
                design.layouts.add(layout);
                designs.add(design);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return designs;
    }

    /** 읽은 디자인들을 목록 창으로 보인다 (ActivityHolder 3 이 읽은 뒤 부른다) */
    public final void showDesigns() {
        ArrayList<String> names = new ArrayList<>();
        for (Object design : designs) {
            names.add(((DesignInfo) design).name);
        }
        ((TextView) findViewById(R.id.plain_info)).setText("메탈 액자 디자인 " + designs.size() + "개");
        // which is a position in names, and it matches designs because names was built from
        // designs in the same order.
        showChoices("메탈 액자 디자인", names, (dialog, which) -> selectDesign((DesignInfo) designs.get(which)));
    }

    /** 고른 디자인과 그 배치(PhotoInfo)로 사진 고르기 화면을 연다 */
    public final void selectDesign(DesignInfo design) {
        Intent intent = new Intent(this, MetalFrameSelectImageActivity.class);
        // The layout file is loaded only when a design is picked, not while the list is built.
        intent.putExtra("PhotoInfo", PhotoBookInfo.load(((BookLayout) design.layouts.get(0)).xml));
        intent.putExtra("DesignInfo", design);
        startActivity(intent);
    }
}
