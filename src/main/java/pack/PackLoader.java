/*
 * Turns a photo pack theme into its ordered faces. A theme key is looked up in the pack_theme
 * table of the design store, and the layout_data XML found there is parsed into a PhotoPack with
 * front, back and inner pages. queryLayout and readPack are static so that PageXmlBuilder can
 * reuse them with its own query. designPath maps a face file name into the download folder.
 */
package pack;

import android.content.Context;
import android.database.Cursor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.PathConstants;
import fenralix.app.photopack.PackOrder;
import fenralix.app.photopack.PhotoPack;
import fenralix.app.photopack.PhotoPackEntry;

/**
 * PackLoader - 포토팩 테마의 면 구성을 읽는다. 테마는 앱 디자인 자료(storage.CartHolder 의 pack_theme 표)에 있고,
 * 그 layout_data 가 테마의 면 구성 XML 이다:
 * {@code <pack><front code="" file="" photo="1"/><back code="" file=""/><page code="" file="" photo="1"/>...</pack>}
 * front 는 앞표지(대표 면), back 은 뒷면, page 는 속지들이다. file 은 포토팩 자료 폴더(photopack/)의 바탕 그림 파일,
 * photo 가 1 이면 사진이 들어가는 면이다. 없는 면은 code 와 file 이 빈 글이다.
 */
public class PackLoader {

    /** 포토팩 디자인 파일을 내려받아 두는 폴더 */
    public static final String PACK_DIR = PathConstants.ROOT_DIR + "photopack/";

    public final Context context;
    public final String packCode;
    /** 디자인 자료를 여는 종류 (storage.CartHolder 의 mode) */
    public final int mode;

    public PackLoader(Context context, String packCode, int mode) {
        this.context = context;
        this.packCode = packCode;
        this.mode = mode;
    }

    /**
     * 테마(이름^부제^코드, 레이아웃 번호)의 면 차례: 대표 면, 속지들, 뒷면. 테마가 없으면 면이 하나도 없는 차례
     * (대표 면 코드가 빈 글)를 돌려준다.
     */
    public PackOrder load(Context context, String themeInfo, int layout) {
        // The -1 limit keeps empty pieces, and part fills in missing ones with an empty string.
        // Example: A^B gives the name A, the sub name B and an empty code.
        String[] key = themeInfo.split("\\^", -1);
        String layoutData = queryLayout(context, mode,
                "SELECT layout_data FROM pack_theme WHERE theme_name=? AND theme_sub_name=? AND theme_code=? AND layout=?",
                new String[]{part(key, 0), part(key, 1), part(key, 2), String.valueOf(layout)});
        PhotoPack pack = readPack(layoutData);
        PackOrder order = new PackOrder();
        // The front entry becomes the main face and the back entry the sub face, while the inner
        // pages keep their file order.
        order.mainSide = pack.front;
        order.subSide = pack.back;
        order.sides = pack.entries;
        return order;
    }

    static String part(String[] key, int index) {
        return index < key.length ? key[index] : "";
    }

    /** pack_theme 표에서 layout_data 하나를 읽는다 (없으면 ""). */
    public static String queryLayout(Context context, int mode, String sql, String[] args) {
        // A new holder is opened for each query. The nested finally blocks close the cursor before
        // the holder, even when the query or the read throws.
        storage.CartHolder holder = new storage.CartHolder(context, mode);
        holder.open();
        try {
            Cursor c = holder.db.rawQuery(sql, args);
            try {
                // Both a missing row and a SQL NULL column give the empty string, never null.
                return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
            } finally {
                c.close();
            }
        } finally {
            holder.close();
        }
    }

    /** 면 구성 XML(layout_data)을 앞표지, 뒷면, 속지들로 읽는다. 비었거나 읽을 수 없으면 면이 없는 팩이다. */
    public static PhotoPack readPack(String layoutData) {
        PhotoPack pack = new PhotoPack();
        // Null, empty or whitespace-only data returns the pack untouched, without parsing.
        if (layoutData == null || layoutData.trim().length() == 0) {
            return pack;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(layoutData.getBytes(StandardCharsets.UTF_8)));
            // Only direct children of the root are read; the Element check skips whitespace text
            // between them.
            NodeList nodes = doc.getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }
                Element e = (Element) node;
                PhotoPackEntry entry = new PhotoPackEntry();
                entry.code = e.getAttribute("code");
                entry.fileName = e.getAttribute("file");
                // A face has a photo when the attribute is 1, or true in any letter case. A
                // missing attribute reads as empty, so it means no photo.
                entry.hasPhoto = "1".equals(e.getAttribute("photo")) || "true".equalsIgnoreCase(e.getAttribute("photo"));
                String name = e.getTagName();
                // A later front or back replaces an earlier one, page entries accumulate, and any
                // other tag name is dropped.
                if (name.equals("front")) {
                    pack.front = entry;
                } else if (name.equals("back")) {
                    pack.back = entry;
                } else if (name.equals("page")) {
                    pack.entries.add(entry);
                }
            }
        } catch (Exception e) {
            // A parse error is printed and swallowed, so callers always get a pack, possibly one
            // with no faces.
            e.printStackTrace();
        }
        return pack;
    }

    /** 면 바탕 그림 파일의 경로 (파일 이름이 비면 "") */
    public static String designPath(String fileName) {
        // Example: bg1.png gives PACK_DIR followed by bg1.png, while null or empty gives the empty
        // string.
        if (fileName == null || fileName.length() == 0) {
            return "";
        }
        return PACK_DIR + fileName;
    }
}
