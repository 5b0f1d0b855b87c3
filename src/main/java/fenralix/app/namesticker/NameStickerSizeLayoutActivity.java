/*
 * On a worker thread, downloads config.xml and walks every group element. Layout groups matching
 * the requested size fill designTypes and names side by side, and background groups have
 * thumbnails fetched when missing. Back on the UI thread the layouts are listed. Picking one
 * clears NameStickerEditActivity.stickerInfo, opens the editor with the size and chosen design
 * type, and closes this screen.
 */
package fenralix.app.namesticker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.content.ImageUtils;
import app.content.PathConstants;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * NameStickerSizeLayoutActivity - 이름 스티커 크기별 레이아웃 고르기: 이름 스티커 설정(config.xml, 배경 고르기 창
 * StickerBackgroundDialog 가 읽는 자리)을 받아 두고 그 배경 그림들을 이름 스티커 배경 폴더에 받은 뒤, 받은 크기("size")의
 * 레이아웃(디자인 종류 0 기본, 1 그 밖)을 목록으로 보인다. 고른 레이아웃으로 이름 스티커 편집으로 간다.
 *
 * 설정: {@code <config><fenralix><layout><group size><item type name/>...</group></layout><background><group size>
 * <item thumb/>...</group></background></fenralix></config>}.
 */
public class NameStickerSizeLayoutActivity extends FenralixBaseActivity {
    /**
     * Fetched into CONFIG_DIR as config.xml on every visit, replacing the saved copy.
     */
    public static final String CONFIG_URL = "https://files.photoprint.example//download/namesticker_s1/config.xml";
    /**
     * Each item's thumb file name is appended to this address.
     */
    public static final String BACKGROUND_URL = "https://files.photoprint.example//download/namesticker_s1/background/";

    public String size;
    /** 크기의 레이아웃(디자인 종류)과 이름 */
    public final ArrayList<Integer> designTypes = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("네임스티커 레이아웃 선택");
        size = getIntent().getStringExtra("size");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        // Network and parsing stay off the UI thread; the lists are filled here before the posted
        // showLayouts reads them.
        new Thread(() -> {
            loadConfig();
            runOnUiThread(this::showLayouts);
        }).start();
    }

    /** 설정을 받아 크기의 레이아웃들을 읽고, 폴더에 없는 배경 그림을 받는다 */
    public void loadConfig() {
        ImageUtils.prepare(this);
        String path = PathConstants.CONFIG_DIR + "config.xml";
        ImageUtils.download(CONFIG_URL, path);
        // Made before the loop so background downloads have a folder to land in.
        new File(PathConstants.NAME_STICKER_BACKGROUND_DIR).mkdirs();
        try (InputStream in = new FileInputStream(path)) {
            NodeList groups = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("group");
            for (int i = 0; i < groups.getLength(); i++) {
                Element group = (Element) groups.item(i);
                // A group's role comes from its parent element: under layout it lists layouts,
                // anywhere else it is treated as a background group.
                boolean layouts = group.getParentNode().getNodeName().equals("layout");
                // Only layout groups are filtered by size, so background thumbnails for every size
                // are fetched.
                if (layouts && !group.getAttribute("size").equals(size)) {
                    continue;
                }
                NodeList items = group.getElementsByTagName("item");
                for (int j = 0; j < items.getLength(); j++) {
                    Element item = (Element) items.item(j);
                    if (layouts) {
                        // A non-numeric type throws before either list grows, so the two lists
                        // stay the same length.
                        designTypes.add(Integer.parseInt(item.getAttribute("type")));
                        names.add(item.getAttribute("name"));
                    } else if (!new File(PathConstants.NAME_STICKER_BACKGROUND_DIR + item.getAttribute("thumb")).exists()) {
                        ImageUtils.download(BACKGROUND_URL + item.getAttribute("thumb"),
                                PathConstants.NAME_STICKER_BACKGROUND_DIR + item.getAttribute("thumb"));
                    }
                }
            }
        } catch (Exception e) {
            // A missing file or bad XML is only logged; the lists keep what was read, and an empty
            // list makes showLayouts show the network message.
            e.printStackTrace();
        }
    }

    /** 레이아웃 목록; 고르면 그 레이아웃으로 편집으로 간다 */
    public void showLayouts() {
        // The worker may finish after the user has left; then nothing is shown.
        if (isFinishing()) {
            return;
        }
        if (designTypes.isEmpty()) {
            Toast.makeText(this, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        showChoices("네임스티커 레이아웃 선택", names, (dialog, which) -> {
            // Cleared so the editor builds a new sticker from the extras instead of keeping an old
            // one.
            NameStickerEditActivity.stickerInfo = null;
            startActivity(new Intent(this, NameStickerEditActivity.class).putExtra("size", size).putExtra("designType", designTypes.get(which)));
            finish();
        });
    }
}
