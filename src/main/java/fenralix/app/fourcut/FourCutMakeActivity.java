/*
 * Lets the user pick one four-cut template, collects as many photos as it has cuts, previews them
 * per cut and adds the result to the cart. onCreate expects the templates in the "templates"
 * extra, in the form loadTemplates builds. Choosing a template starts photo selection with request
 * code 10, and onActivityResult fills document.files with one entry per frame. The cart button
 * saves on a worker thread, renders the preview image, then opens the cart on the UI thread.
 */
package fenralix.app.fourcut;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.PhotoCoordinate;
import app.model.SelectedItem;
import fenralix.app.CartActivity;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.phonecase.PhoneCasePhotoSettingActivity;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import model.SelectionStore;

/**
 * FourCutMakeActivity - 인생네컷 만들기: 집 화면의 네컷 작업(ContextHolder 3)이 읽어 넘긴 템플릿들("templates",
 * FourCutDocument)을 목록으로 보이고, 고른 템플릿의 컷 수만큼 사진 고르기(폰케이스와 같은 고르기)를 거쳐 컷마다 사진을
 * 보인다. 담기를 누르면 네컷(상품 19)을 장바구니에 담고(FOURCUT: 템플릿과 컷 자리, 사진들) 장바구니로 간다.
 *
 * 네컷 설정: {@code <config><template code name product size width height detail><frame x y width height/>...
 * </template>...</config>} (치수는 mm).
 */
public class FourCutMakeActivity extends FenralixBaseActivity {
    public static final String CONFIG_URL = "https://files.photoprint.example//download/fourcut_s1/config.xml";

    public ArrayList<FourCutDocument> templates;
    /** 고른 템플릿 (사진을 넣어 담는다) */
    public FourCutDocument document;

    /** 네컷 설정을 받아 템플릿들을 읽는다 (받지 못하면 빈 목록) */
    public static ArrayList<FourCutDocument> loadTemplates(Context context) {
        ArrayList<FourCutDocument> list = new ArrayList<>();
        ImageUtils.prepare(context);
        String path = PathConstants.CONFIG_DIR + "fourcut_config.xml";
        // A failed download returns the empty list without reading the file.
        if (!ImageUtils.download(CONFIG_URL, path)) {
            return list;
        }
        // try-with-resources closes the file. Any parse or number error ends the loop, and the
        // templates read so far are returned.
        try (InputStream in = new FileInputStream(path)) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("template");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                FourCutDocument doc = new FourCutDocument();
                // The code attribute fills both the template code and the product's templateCode;
                // name likewise fills both names.
                doc.template.code = doc.product.templateCode = e.getAttribute("code");
                doc.template.name = doc.product.name = e.getAttribute("name");
                doc.product.productCode = e.getAttribute("product");
                doc.sizeCode = e.getAttribute("size");
                doc.width = Float.parseFloat(e.getAttribute("width"));
                doc.height = Float.parseFloat(e.getAttribute("height"));
                doc.layout._isDetail = e.getAttribute("detail");
                NodeList frames = e.getElementsByTagName("frame");
                for (int j = 0; j < frames.getLength(); j++) {
                    Element f = (Element) frames.item(j);
                    PhotoCoordinate frame = new PhotoCoordinate();
                    frame.x = Float.parseFloat(f.getAttribute("x"));
                    frame.y = Float.parseFloat(f.getAttribute("y"));
                    frame.width = Float.parseFloat(f.getAttribute("width"));
                    frame.height = Float.parseFloat(f.getAttribute("height"));
                    doc.frames.add(frame);
                }
                // Derived from the parsed frames: four frame elements give 4, and that count is
                // the number of photos requested.
                doc.frameCount = doc.frames.size();
                list.add(doc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_make);
        // The extra is required, because the loop below iterates the list directly.
        templates = (ArrayList<FourCutDocument>) getIntent().getSerializableExtra("templates");
        ArrayList<String> names = new ArrayList<>();
        for (FourCutDocument template : templates) {
            names.add(template.template.name);
        }
        // which is a position in names, which was built in template order, so it indexes templates
        // directly.
        showChoices("인생네컷 디자인 선택", names, (dialog, which) -> {
            document = templates.get(which);
            ((TextView) findViewById(R.id.goods_title)).setText(document.template.name + " " + document.sizeCode);
            // Clears the previous selection so the picker starts empty for this template.
            SelectionStore.selected.clear();
            Intent intent = new Intent(this, SelectMainDuplicationActivity.class);
            // Asks for exactly frameCount photos; the minimum size values are passed through to
            // the picker.
            intent.putExtra("IMG_COUNT", document.frameCount);
            intent.putExtra("CHANGE_PHOTO", false);
            intent.putExtra("MIN_WIDTH", 370);
            intent.putExtra("MIN_HEIGHT", 760);
            intent.putExtra("ALLOW_LOW", false);
            startActivityForResult(intent, 10);
        });
        findViewById(R.id.goods_cart).setOnClickListener(v -> {
            // Nothing is added until a template is chosen and photos have come back.
            if (document == null || document.files.isEmpty()) {
                return;
            }
            // Disabled so a second tap cannot save the order twice; the screen finishes after
            // saving, so it is never re-enabled.
            v.setEnabled(false);
            new Thread(this::addToCart).start();
        });
    }

    /** 고르기가 돌아오면 컷마다 고른 사진을 차례로 넣어 보인다 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // document is set here, because request code 10 is only started after a template is
        // chosen.
        if (requestCode != 10 || resultCode != RESULT_OK) {
            return;
        }
        // Files are rebuilt from scratch, so a repeated pick replaces the previous photos.
        document.files.clear();
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Float> ratios = new ArrayList<>();
        for (int i = 0; i < document.frames.size(); i++) {
            PhotoFile file = null;
            // Frames beyond the number of selected photos get a null entry and a null path, so
            // there is always one entry per frame. Example: 4 frames and 3 photos give [f0, f1,
            // f2, null].
            if (i < SelectionStore.selected.size()) {
                file = new PhotoFile();
                file.path = PhoneCasePhotoSettingActivity.photoPath((SelectedItem) SelectionStore.selected.get(i));
                file.prepare();
            }
            document.files.add(file);
            paths.add(file == null ? null : file.path);
            // The ratio is frame width over height; a 40 by 60 frame gives about 0.67 for that
            // preview slot.
            ratios.add(document.frames.get(i).width / document.frames.get(i).height);
        }
        showSlotPhotos(paths, ratios);
    }

    /** 네컷을 장바구니에 담고 장바구니로 간다 */
    private void addToCart() {
        CartStore store = new CartStore(this);
        store.openDatabase();
        try {
            // The cart row is saved first because its index names the image files written below.
            long idx = store.saveFourCut(document);
            // 올리기가 대표 그림으로 보내고 장바구니와 주문서의 줄이 보이는 그림: 사진을 넣은 네컷
            android.graphics.Bitmap picture = BookUtils.renderBitmap(document, document.frames, 800f / Math.max(document.width, document.height));
            // If rendering returns null, the cart row stays without images.
            if (picture != null) {
                ImageUtils.saveBitmap(picture, BookUtils.getDelegatePath(idx));
                ImageUtils.saveBitmap(picture, BookUtils.getFourCutImage(idx));
            }
        } finally {
            // The database is closed even when saving or rendering throws; in that case the UI
            // step below does not run.
            store.closeDatabase();
        }
        // Navigation is posted to the UI thread because this method runs on the worker thread.
        runOnUiThread(() -> {
            startActivity(new Intent(this, CartActivity.class));
            finish();
        });
    }
}
