/*
 * Lists the designs of one product and opens the photo picker for the chosen design. onCreate
 * reads the "Product" extra. A background task downloads and parses the product's design list and
 * each layout, filling frames and configs in step. On the UI thread the design names then appear
 * in a choice list. Choosing index which stores configs[which] in the picker's static frameConfig
 * before starting the picker with frames[which] as "PhotoFrame", so both lists must keep the same
 * length and order.
 */
package fenralix.app.newphotoframe;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import aluminum.AluminumInfo;
import aluminum.PageRect;
import app.content.ImageUtils;
import app.content.PathConstants;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.DesignInfo;
import java.io.File;
import java.util.ArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PhotoFrameDesignSelectActivity - 포토액자 디자인 고르기 화면 (평이한 형태): 상품("Product": 1 심플, 11 점보, 21 매트,
 * 31 디아섹, 41 원목, 51 크리스탈)의 디자인 목록을 받아 목록 창으로 보이고, 고른 디자인의 배치(frameConfig)와 주문
 * ("PhotoFrame")으로 사진 고르기 화면을 연다; 장바구니의 편집("Design")은 그 줄의 디자인으로 곧 연다.
 */
public class PhotoFrameDesignSelectActivity extends FenralixBaseActivity {
    /** 상품마다의 디자인 목록(design_{상품}.xml)과 배치 파일의 주소 */
    public static final String DESIGN_URL = "https://app.photoprint.example//download/photoframe_s1/design_";
    public static final String LAYOUT_URL = "https://app.photoprint.example//download/photoframe_s1/layout/";

    /** 읽은 디자인마다의 주문과 배치 (같은 자리) */
    public final ArrayList<PhotoFrame> frames = new ArrayList<>();
    public final ArrayList<FrameConfig> configs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText("포토액자");
        if (!getIntent().hasExtra("Design")) {
            PhotoFrameMakeProductActivity.printItem = null; // 새 액자는 새 장바구니 줄에 (편집하다 그만둔 줄이 아니라)
        }
        // The download and XML parsing run in doInBackground. showDesigns touches views, so it
        // waits for onPostExecute on the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // A missing "Product" extra reads as 0 and requests product 0's list.
                loadDesigns(getIntent().getIntExtra("Product", 0));
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                showDesigns();
            }
        }.execute();
    }

    /**
     * 상품의 디자인 목록을 받아 읽는다: design 요소의 code, name, size(인치 "8x10"), frame_type(액자 종류 번호), item(주문
     * 상품 코드), price, layout. 디자인마다 배치 파일을 (없으면) 받아 액자 배치(면 크기, imageFrame 사진 자리)로 읽는다.
     */
    public final void loadDesigns(int product) {
        // One file per product, for example product 11 gives photoframe_design_11.xml. The
        // directory is created first so the download has a folder to write into.
        String path = PathConstants.CONFIG_DIR + "photoframe_design_" + product + ".xml";
        new File(PathConstants.CONFIG_DIR).mkdirs();
        ImageUtils.download(DESIGN_URL + product + ".xml", path);
        // Any parse or number failure jumps to the catch, keeping the designs already added before
        // the failing element.
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getElementsByTagName("design");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                PhotoFrame frame = new PhotoFrame();
                frame.productCode = String.valueOf(product);
                // The design code doubles as the template code sent with the order.
                frame.designCode = frame.templateCode = e.getAttribute("code");
                frame.frameName = e.getAttribute("name");
                // The size text, for example "8x10", goes to sizeCode, sizeName and frameSize
                // alike.
                frame.sizeCode = frame.sizeName = frame.frameSize = e.getAttribute("size");
                // parseInt throws on a missing or non-numeric attribute, which stops the loop
                // through the catch.
                frame.frameType = Integer.parseInt(e.getAttribute("frame_type"));
                frame.itemCode = e.getAttribute("item");
                frame.price = Integer.parseInt(e.getAttribute("price"));
                frame.frameInfo = new DesignInfo();
                frame.frameInfo.code = frame.designCode;
                frame.frameInfo.name = frame.frameName;
                frame.frameInfo.size = frame.sizeCode;
                // An unreadable layout yields an empty config, so that design gets a photoCount of
                // 0.
                FrameConfig config = readConfig(e.getAttribute("layout"));
                config.productId = product;
                // The slot count sets both fields: a layout with three imageFrame elements asks
                // for three photos.
                frame.photoCount = config.imageCount = config.pageSpecs.size();
                frames.add(frame);
                configs.add(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 포토액자 폴더의 배치 파일(없으면 받는다)을 읽은 배치: 면 크기와 imageFrame 마다의 사진 자리 */
    private static FrameConfig readConfig(String layout) {
        FrameConfig config = new FrameConfig();
        // The local file and the download address share the layout name, so a file already on disk
        // matches the remote one.
        Node page = AluminumInfo.readPage(PathConstants.ROOT_DIR + "photoframe_s1/layout/" + layout, LAYOUT_URL + layout);
        if (page == null) {
            return config;
        }
        config.width = AluminumInfo.number(page, "width");
        config.height = AluminumInfo.number(page, "height");
        for (Node node : AluminumInfo.elements(page, "imageFrame")) {
            // One entry per imageFrame element in document order, so slot order follows the layout
            // file.
            config.pageSpecs.add(PageRect.read(new PageSpec(), node));
        }
        return config;
    }

    /** 읽은 디자인들을 목록 창으로 보이고, 고른 디자인으로 사진 고르기를 연다 */
    public final void showDesigns() {
        // Both lists follow frames order, so the index the choice list reports maps straight back
        // into frames and configs.
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> codes = new ArrayList<>();
        for (PhotoFrame frame : frames) {
            names.add(frame.frameName);
            codes.add(frame.designCode);
        }
        ((TextView) findViewById(R.id.plain_info)).setText("포토액자 디자인 " + frames.size() + "개");
        showChoices("포토액자 디자인", names, codes, (dialog, which) -> {
            // frameConfig is static, so the picker reads the layout from there rather than from
            // the Intent. It is set before startActivity so it is in place when the picker starts.
            PhotoFrameSelectImageActivity.frameConfig = configs.get(which);
            Intent intent = new Intent(this, PhotoFrameSelectImageActivity.class);
            intent.putExtra("PhotoFrame", frames.get(which));
            startActivity(intent);
        });
    }
}
