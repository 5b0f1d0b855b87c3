package fenralix.app.canvas;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import aluminum.AluminumInfo;
import aluminum.PageRect;
import app.content.ImageUtils;
import app.content.PathConstants;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;
import fenralix.app.dicabook.DesignInfo;
import java.io.File;
import java.util.ArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * CanvasFrameDesignSelectActivity - 캔버스 액자 디자인 고르기 화면 (평이한 형태). 화면 너비가 정해지면
 * layoutHandler(ActivityMessageHandler 2)가 디자인 읽기(AiroAdapterClickListener 1: loadDesigns)를 시작하고, 읽은
 * 디자인들을 목록 창으로 보인다. 고른 디자인은 그 문서(canvasDocument)와 함께 사진 고르기로 간다; 장바구니의 편집("Design")은
 * 그 줄의 디자인으로 곧 간다.
 */
public class CanvasFrameDesignSelectActivity extends FenralixBaseActivity {
    /** 상품("Product")마다의 디자인 목록(design_{상품}.xml)과 배치 파일의 주소 */
    public static final String DESIGN_URL = "https://app.photoprint.example//download/canvas_s1/design_";
    /**
     * A layout file is fetched from this base plus the design's layout attribute.
     */
    public static final String LAYOUT_URL = "https://app.photoprint.example//download/canvas_s1/layout/";

    public Handler layoutHandler;
    /** 읽은 디자인마다 사진 고르기 화면이 받는 캔버스 액자 주문 */
    public ArrayList<CanvasItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        // A "Design" extra marks the cart's edit path, so printItem is kept only in that case.
        if (!getIntent().hasExtra("Design")) {
            CanvasFrameMakeProductActivity.printItem = null; // 새 액자는 새 장바구니 줄에 (편집하다 그만둔 줄이 아니라)
        }
        layoutHandler = new ActivityMessageHandler(this, 2);
        // The first message is queued 100 ms later rather than handled while onCreate is still
        // running.
        layoutHandler.sendEmptyMessageDelayed(0, 100);
        ((TextView) findViewById(R.id.plain_info)).setText("캔버스 액자");
    }

    /**
     * 상품의 디자인 목록을 받아 읽는다: design 요소의 code, name, size(용지 A1~A4), item(주문 상품 코드), price, layout.
     * 디자인마다 배치 파일을 (없으면) 받아 문서(용지, 크기, imageFrame 사진 자리)로 읽어 items 에 두고, 디자인들을 돌려준다.
     */
    public final ArrayList<DesignInfo> loadDesigns() {
        int product = getIntent().getIntExtra("Product", 0);
        // The design list is cached per product number; for example, product 3 downloads
        // design_3.xml into canvas_design_3.xml under CONFIG_DIR.
        String path = PathConstants.CONFIG_DIR + "canvas_design_" + product + ".xml";
        // The config folder is created before the download writes into it.
        new File(PathConstants.CONFIG_DIR).mkdirs();
        ImageUtils.download(DESIGN_URL + product + ".xml", path);
        ArrayList<DesignInfo> designs = new ArrayList<>();
        // items is cleared first so a reload replaces the earlier designs instead of appending.
        // items and the returned designs stay index-aligned, which showDesigns relies on when it
        // looks up the tapped position.
        items.clear();
        try {
            // If the cached file is missing or malformed, the parse throws, the catch below ends
            // the load and an empty list comes back.
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getElementsByTagName("design");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                CanvasItem item = new CanvasItem();
                item.productCode = String.valueOf(product);
                // designCode and templateCode both take code; on the next lines, sizeCode and
                // sizeName both take size.
                item.designCode = item.templateCode = e.getAttribute("code");
                item.name = e.getAttribute("name");
                item.sizeCode = item.sizeName = e.getAttribute("size");
                item.itemCode = e.getAttribute("item");
                // A missing or non-numeric price throws NumberFormatException into the catch.
                // Designs read before it are kept and later ones are dropped.
                item.price = Integer.parseInt(e.getAttribute("price"));
                item.designInfo = new DesignInfo();
                item.designInfo.code = item.designCode;
                item.designInfo.name = item.name;
                item.designInfo.size = item.sizeCode;
                item.document = readDocument(e.getAttribute("layout"), item.sizeCode);
                // pageCount equals the number of imageFrame slots, which is 0 when the layout
                // could not be read.
                item.pageCount = item.document.pages.size();
                items.add(item);
                designs.add(item.designInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return designs;
    }

    /** 캔버스 폴더의 배치 파일(없으면 받는다)을 읽은 문서: 용지, 면 크기와 imageFrame 마다의 사진 자리 */
    private static CanvasDocument readDocument(String layout, String paperSize) {
        CanvasDocument document = new CanvasDocument();
        document.paperSize = paperSize;
        document.fileName = layout;
        // readPage receives both the local path under the canvas folder and the remote URL; a null
        // page leaves the document with zero size and no slots.
        Node page = AluminumInfo.readPage(PathConstants.ROOT_DIR + "canvas/" + layout, LAYOUT_URL + layout);
        if (page == null) {
            return document;
        }
        document.width = AluminumInfo.number(page, "width");
        document.height = AluminumInfo.number(page, "height");
        for (Node node : AluminumInfo.elements(page, "imageFrame")) {
            // Each imageFrame node is read into a new CanvasPage, and pages keeps the nodes'
            // order.
            document.pages.add(PageRect.read(new CanvasPage(), node));
        }
        return document;
    }

    /** 읽은 디자인들을 목록 창으로 보인다 (디자인 읽기 작업이 끝나면 부른다) */
    public final void showDesigns() {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> codes = new ArrayList<>();
        // names and codes are built in items order, so the chosen position also indexes items.
        for (CanvasItem item : items) {
            names.add(item.name);
            codes.add(item.designCode);
        }
        ((TextView) findViewById(R.id.plain_info)).setText("캔버스 액자 디자인 " + items.size() + "개");
        showChoices("캔버스 액자 디자인", names, codes, (dialog, which) -> {
            CanvasItem item = items.get(which);
            // The static document is set before startActivity so the next screen finds it on
            // creation.
            CanvasFrameSelectImageActivity.canvasDocument = item.document;
            Intent intent = new Intent(this, CanvasFrameSelectImageActivity.class);
            intent.putExtra("CanvasFrame", item);
            startActivity(intent);
        });
    }
}
