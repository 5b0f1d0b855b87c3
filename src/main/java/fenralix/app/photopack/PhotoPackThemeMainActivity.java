/*
 * Downloads the theme list on a background thread and stores each theme of the requested cover
 * type in the pack_theme table. It also fetches any missing design and frame images, then shows
 * the themes as a choice list on the UI thread. Picking a theme derives its cover configuration,
 * clears the shared selection and asks the photo picker for the theme's slot count, plus one when
 * the cover takes a photo. A successful pick result (request 10) carries theme, configuration,
 * size text and cover type into the photo setting screen.
 */
package fenralix.app.photopack;

import android.content.ContentValues;
import android.content.Context;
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

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.model.PackTheme;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import model.SelectionStore;
import pack.PackLoader;

/**
 * PhotoPackThemeMainActivity - 포토팩 테마 고르기: 표지 종류("PACK_COVER_TYPE", H 틴팩 / S 소프트팩)의 테마를 서버의
 * 테마 목록에서 읽어(디자인 자료의 pack_theme 표에 두고, 면 바탕 그림은 포토팩 자료 폴더에 받아 둔다) 목록으로 보인다.
 * 고른 테마(SEL_THEME)와 그 표지 설정(SEL_CONFIG)으로 사진 고르기를 거쳐 포토팩 편집으로 간다.
 *
 * 테마 목록: {@code <list><theme id category sub_category code theme_name theme_sub_name theme_code theme_type layout size
 * size_code design_code page_count template_code><layout_data>면 구성 XML (pack.PackLoader)</layout_data></theme>...</list>}.
 * size 는 편집이 받는 크기 글(SEL_SIZE), size_code 는 면의 크기(mm, 가로x세로), page_count 는 사진을 넣는 카드 수다.
 */
public class PhotoPackThemeMainActivity extends FenralixBaseActivity {
    public static final String THEME_LIST_URL = "https://files.photoprint.example//download/photopack_s1/theme_list.xml";
    public static final String DESIGN_URL = "https://files.photoprint.example//download/photopack_s1/design/";
    public static final String FRAME_URL = "https://files.photoprint.example//download/photopack_s1/frame/";

    public String coverType;
    /**
     * themes and sizes are parallel lists filled together, so one index addresses both. They are
     * filled on the worker thread and read only after showThemes is posted back.
     */
    public final ArrayList<PackTheme> themes = new ArrayList<>();
    /** 테마마다 편집이 받는 크기 글 */
    public final ArrayList<String> sizes = new ArrayList<>();
    public PackTheme selectedTheme;
    public CartClickListener selectedConfig;
    public String selectedSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("포토팩 테마 선택");
        coverType = getIntent().getStringExtra("PACK_COVER_TYPE");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        // Downloading and parsing stay off the main thread; showThemes is posted back because it
        // touches views.
        new Thread(() -> {
            loadThemes(this, coverType, themes, sizes);
            runOnUiThread(this::showThemes);
        }).start();
    }

    /**
     * 표지 종류의 테마들을 테마 목록에서 읽는다: 목록을 받아 읽고, 테마마다 pack_theme 표의 그 번호 줄을 새로 적고(올리기가
     * 테마 번호로 다시 읽는다), 면 바탕 그림과 틀 그림이 없으면 받는다.
     */
    public static void loadThemes(Context context, String coverType, ArrayList<PackTheme> themes, ArrayList<String> sizes) {
        ImageUtils.prepare(context);
        String path = PathConstants.CONFIG_DIR + "photopack_theme_list.xml";
        // The list is then parsed from this file. If reading or parsing fails, the catch below
        // ends loading, keeping the themes added so far.
        ImageUtils.download(THEME_LIST_URL, path);
        // 편집 화면이 카드 위에 덮는 틀 그림: 가로세로가 다른 카드는 폴라로이드, 같은 카드는 정사각 틀
        for (String frame : new String[]{"polaroid.png", "square.png"}) {
            // Frame images already on disk are not fetched again.
            if (!new File(PathConstants.FRAME_PATH + frame).exists()) {
                ImageUtils.download(FRAME_URL + frame, PathConstants.FRAME_PATH + frame);
            }
        }
        // The store is opened before parsing and closed in finally, so it is released even when
        // loading fails.
        storage.CartHolder store = new storage.CartHolder(context, 4);
        store.open();
        try (InputStream in = new FileInputStream(path)) {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("theme");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                // Categories must match the cover type exactly. A missing cover type extra makes
                // every equals call false, so no theme is added and showThemes shows the network
                // message.
                if (!e.getAttribute("category").equals(coverType)) {
                    continue;
                }
                ContentValues row = new ContentValues();
                // A missing attribute is stored as an empty string, since DOM getAttribute returns
                // "" for absent attributes.
                for (String column : new String[]{"id", "category", "sub_category", "code", "theme_name", "theme_sub_name", "theme_code",
                        "theme_type", "layout", "size_code", "design_code", "page_count", "template_code"}) {
                    row.put(column, e.getAttribute(column));
                }
                NodeList layoutData = e.getElementsByTagName("layout_data");
                // Only the first layout_data element is used, trimmed; a theme without one stores
                // "".
                row.put("layout_data", layoutData.getLength() == 0 ? "" : layoutData.item(0).getTextContent().trim());
                // Deleting before inserting makes a reload replace the theme's row instead of
                // adding a second one.
                store.db.delete("pack_theme", "id=?", new String[]{e.getAttribute("id")});
                store.db.insert("pack_theme", null, row);
                // The theme is read back by id. A non-numeric id throws here, and the catch turns
                // that into the end of loading.
                PackTheme theme = store.loadPackTheme(Long.parseLong(e.getAttribute("id")));
                PhotoPack pack = PackLoader.readPack(theme.layoutData);
                // Front and back are appended to a copy of the inner sides, so one loop covers
                // every side's design file.
                ArrayList<PhotoPackEntry> entries = new ArrayList<>(pack.entries);
                entries.add(pack.front);
                entries.add(pack.back);
                for (PhotoPackEntry entry : entries) {
                    String file = PackLoader.designPath(entry.fileName);
                    // An empty path means the side has no design file; existing files are not
                    // downloaded again.
                    if (file.length() > 0 && !new File(file).exists()) {
                        ImageUtils.download(DESIGN_URL + entry.fileName, file);
                    }
                }
                themes.add(theme);
                // The size is added right after its theme, keeping the two lists aligned.
                sizes.add(e.getAttribute("size"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            store.close();
        }
    }

    /** 테마 목록; 고르면 그 테마의 사진 수만큼 사진을 고르러 간다 */
    public void showThemes() {
        // The worker can finish after the user has left the screen.
        if (isFinishing()) {
            return;
        }
        // An empty list means nothing loaded or matched, and the screen shows only the message.
        if (themes.isEmpty()) {
            Toast.makeText(this, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < themes.size(); i++) {
            // Each label is the theme name followed by its size text.
            names.add(themes.get(i).themeName + " " + sizes.get(i));
        }
        showChoices("포토팩 테마 선택", names, (dialog, which) -> {
            selectedTheme = themes.get(which);
            selectedSize = sizes.get(which);
            PhotoPack pack = PackLoader.readPack(selectedTheme.layoutData);
            selectedConfig = BookUtils.packConfig(pack.front, pack.back);
            // The picker starts from an empty selection.
            SelectionStore.selectedItems.clear();
            Intent intent = new Intent(this, PhotoPackSelectImageActivity.class);
            // Example: a theme with slotCount 10 asks for 11 photos when the front's photoKey is
            // non-empty, and 10 when it is "".
            intent.putExtra("IMG_COUNT", selectedTheme.slotCount + (selectedConfig.coverSetting.photoKey.length() > 0 ? 1 : 0));
            // The minimum pixel size is derived from the theme's size text.
            intent.putExtra("MIN_WIDTH", ImageUtils.calcMinWidth(100, selectedSize));
            intent.putExtra("MIN_HEIGHT", ImageUtils.calcMinHeight(100, selectedSize));
            intent.putExtra("SEL_THEME", selectedTheme);
            intent.putExtra("SEL_CONFIG", selectedConfig);
            // Request code 10 is the one onActivityResult waits for.
            startActivityForResult(intent, 10);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other requests leave the theme list open.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, PhotoPackPhotoSettingActivity.class);
            intent.putExtra("SEL_THEME", selectedTheme);
            intent.putExtra("SEL_CONFIG", selectedConfig);
            intent.putExtra("SEL_SIZE", selectedSize);
            intent.putExtra("SEL_COVER", coverType);
            startActivity(intent);
            // Finishing here removes the theme list from the back stack.
            finish();
        }
    }
}
