/*
 * Screen that lists long sticker designs and starts photo selection with the chosen one. onCreate
 * first opens LongStickerDesignUpdateActivity. Only when that returns RESULT_OK does a worker
 * thread parse the design file into designs and names, then call showDesigns on the UI thread.
 * readDesigns downloads any missing layer image while parsing, which is why it runs off the UI
 * thread. A choice sets the static LongStickerSelectImageActivity.stickerPages and clears
 * SelectionStore.selectedItems before the next screen starts.
 */
package fenralix.app.longsticker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.content.ImageUtils;
import app.content.PathConstants;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import model.SelectionStore;

/**
 * LongStickerDesignSelectActivity - 긴 스티커 디자인 고르기: 디자인 업데이트(ContextHolder 7)가 받아 둔 상품("Product")의
 * 디자인 목록(longsticker_design_N.xml)을 읽어 목록으로 보이고, 고른 디자인의 쪽들(stickerPages)과 긴 스티커
 * ("LongSticker")로 사진 고르기로 간다. 쪽의 그림 층은 긴 스티커 자료 폴더에 받아 둔다.
 *
 * 디자인 목록: {@code <list><design><code/><name/><thumb/><page width height><slot x y width height shape/>...
 * <layer file x y width height/></page>...</design>...</list>} (치수는 쪽 단위).
 */
public class LongStickerDesignSelectActivity extends FenralixBaseActivity {
    /**
     * Folder for layer images; each layer path is this folder plus the layer's file attribute.
     */
    public static final String DESIGN_DIR = PathConstants.ROOT_DIR + "longsticker/";
    /**
     * Base address for layer images not yet on the device; the file attribute is appended to it.
     */
    public static final String LAYER_URL = "https://files.photoprint.example//download/longsticker_s1/layer/";

    public int product;
    /**
     * designs and names are filled together, so names entry i is the name of designs entry i.
     */
    public final ArrayList<LongStickerInfo> designs = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("롱포토 스티커 디자인 선택");
        // With no extra the product is 5; the product number picks the design file read in
        // onActivityResult.
        product = getIntent().getIntExtra("Product", 5);
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        startActivityForResult(new Intent(this, LongStickerDesignUpdateActivity.class).putExtra("Product", product), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed update loads nothing, and the screen keeps only its title.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Parsing and downloads run on a new thread; showDesigns has to go back to the UI
            // thread.
            new Thread(() -> {
                readDesigns(PathConstants.CONFIG_DIR + "longsticker_design_" + product + ".xml", designs, names);
                runOnUiThread(this::showDesigns);
            }).start();
        }
    }

    /** 디자인 목록 파일의 디자인들(쪽, 칸, 그림 층)과 이름들; 그림 층 파일이 없으면 받는다 */
    public static void readDesigns(String path, ArrayList<LongStickerInfo> designs, ArrayList<String> names) {
        // The folder must exist before layer files are downloaded into it.
        new File(DESIGN_DIR).mkdirs();
        try (InputStream in = new FileInputStream(path)) {
            // getElementsByTagName finds elements at any depth below, in document order.
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("design");
            for (int i = 0; i < list.getLength(); i++) {
                Element design = (Element) list.item(i);
                LongStickerInfo info = new LongStickerInfo();
                info.designCode = text(design, "code");
                NodeList pages = design.getElementsByTagName("page");
                for (int p = 0; p < pages.getLength(); p++) {
                    Element pageElement = (Element) pages.item(p);
                    LongStickerItem page = new LongStickerItem();
                    page.width = number(pageElement, "width");
                    page.height = number(pageElement, "height");
                    NodeList slots = pageElement.getElementsByTagName("slot");
                    for (int s = 0; s < slots.getLength(); s++) {
                        Element e = (Element) slots.item(s);
                        PageItem slot = new PageItem();
                        slot.x = number(e, "x");
                        slot.y = number(e, "y");
                        slot.width = number(e, "width");
                        slot.height = number(e, "height");
                        slot.shape = (int) number(e, "shape");
                        page.slots.add(slot);
                    }
                    NodeList layers = pageElement.getElementsByTagName("layer");
                    for (int l = 0; l < layers.getLength(); l++) {
                        Element e = (Element) layers.item(l);
                        CheckChangeListener layer = new CheckChangeListener();
                        layer.path = DESIGN_DIR + e.getAttribute("file");
                        layer.x = number(e, "x");
                        layer.y = number(e, "y");
                        layer.width = number(e, "width");
                        layer.height = number(e, "height");
                        // Existing files are kept, so each layer is downloaded once and later
                        // readings use the local file.
                        if (!new File(layer.path).exists()) {
                            ImageUtils.download(LAYER_URL + e.getAttribute("file"), layer.path);
                        }
                        page.layers.add(layer);
                    }
                    // imageCount sums slots over all pages: pages with 3 and 2 slots give 5 photos
                    // to choose.
                    info.imageCount += page.slots.size();
                    info.pages.add(page);
                }
                // A design is added only after all its pages are read, so an exception mid-design
                // drops that design, keeps the earlier ones and stops reading the rest.
                designs.add(info);
                names.add(text(design, "name"));
            }
        } catch (Exception e) {
            // Errors are only printed; the caller gets fewer or no designs, and an empty list
            // makes showDesigns show the network message.
            e.printStackTrace();
        }
    }

    private static String text(Element element, String name) {
        NodeList list = element.getElementsByTagName(name);
        // A missing element gives an empty string rather than null.
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    private static float number(Element element, String name) {
        try {
            // getAttribute returns an empty string for a missing attribute, which fails to parse
            // and gives 0.
            return Float.parseFloat(element.getAttribute(name));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** 디자인 목록; 고르면 그 디자인으로 사진을 고르러 간다 */
    public void showDesigns() {
        // The worker thread can finish after the screen has started closing; then nothing is
        // shown.
        if (isFinishing()) {
            return;
        }
        if (designs.isEmpty()) {
            Toast.makeText(this, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        showChoices("긴 스티커 디자인 선택", names, (dialog, which) -> {
            LongStickerInfo info = designs.get(which);
            // stickerPages gets its own Vector of the chosen design's pages and the old selection
            // is cleared before the photo screen starts; this screen is not finished, so going
            // back returns here.
            LongStickerSelectImageActivity.stickerPages = new Vector(info.pages);
            SelectionStore.selectedItems.clear();
            startActivity(new Intent(this, LongStickerSelectImageActivity.class).putExtra("LongSticker", info));
        });
    }
}
