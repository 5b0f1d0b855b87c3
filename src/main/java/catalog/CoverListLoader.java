/*
 * Builds the cover list in the constructor. It reads the whole JSON file into memory, parses each
 * array entry into a BookCover and records in style where the entry came from. Any failure leaves
 * covers holding whatever was parsed so far, possibly nothing.
 */
package catalog;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.content.PathConstants;
import app.model.BookCover;

/**
 * 판형 이름(typeName)의 페이지 배경 디자인 목록을 읽는다: 내려받은 자료 폴더의
 * layout/{typeName}_cover_list.json(없으면 앱 assets 의 같은 파일). 각 항목은
 * id, label, background, priority 를 가진다. mode 는 읽는 화면의 종류다.
 */
public final class CoverListLoader {

    public final ArrayList<BookCover> covers = new ArrayList<BookCover>();
    public final int mode;

    public CoverListLoader(Context context, String typeName, int mode) {
        this.mode = mode;
        // For example, typeName "A5" gives "layout/A5_cover_list.json", looked up first under the
        // download root and then in assets.
        String name = "layout/" + typeName + "_cover_list.json";
        InputStream in = null;
        try {
            File file = new File(PathConstants.ROOT_DIR + name);
            in = file.exists() ? new FileInputStream(file) : context.getAssets().open(name);
            // available() sets the buffer size; the loop reads until that many bytes arrive or the
            // stream ends, and only the bytes actually read are decoded.
            byte[] data = new byte[in.available()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONArray list = new JSONArray(new String(data, 0, read, "UTF-8"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                BookCover cover = new BookCover();
                cover.id = item.optInt("id");
                cover.label = item.optString("label");
                cover.backgroundName = item.optString("background");
                cover.priority = item.optInt("priority");
                // 2 marks a cover from the downloaded file and 1 a cover from assets; a missing id
                // or priority reads as 0.
                cover.style = file.exists() ? 2 : 1;
                covers.add(cover);
            }
        } catch (Exception e) {
            // 목록이 없으면 빈 목록
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
