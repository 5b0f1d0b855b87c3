/*
 * Fills ContentValues for cart rows, copies a database row into ContentValues and fetches a file
 * when it is not yet stored. Each put helper writes typed values and returns what the caller needs
 * next: a list element or the current time stamp from now(). queryFirst and checkFileDownload do
 * I/O and belong off the main thread.
 */
package data;

import app.content.ImageUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * DataUtils - 장바구니 행(ContentValues)을 채우는 작은 도우미와 편집 자료 내려받기.
 */
public final class DataUtils {

    private DataUtils() {
    }

    /** 지금 시각, 장바구니의 edit_date 형식 */
    private static String now() {
        // Built on each call because SimpleDateFormat is not thread-safe; the fixed locale keeps
        // the digits and calendar the same on every device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date());
    }

    /** value 를 key 로 넣고, 다음 값을 넣을 수 있게 files 의 index 번째를 돌려준다 */
    public static Object putFloat(float value, ContentValues values, String key, List files, int index) {
        values.put(key, Float.valueOf(value));
        // List.get throws IndexOutOfBoundsException for an index outside files, after the value
        // has already been put.
        return files.get(index);
    }

    /** value 를 key 로 넣고, 다음 값을 넣을 수 있게 files 의 index 번째를 돌려준다 */
    public static Object putInt(int value, ContentValues values, String key, List files, int index) {
        values.put(key, Integer.valueOf(value));
        // Same contract as putFloat, storing an Integer.
        return files.get(index);
    }

    /** 수량과 상품 종류를 넣고, edit_date 로 쓸 지금 시각을 돌려준다 */
    public static String putCountAndType(int count, ContentValues values, String countKey, int type, String typeKey) {
        values.put(countKey, Integer.valueOf(count));
        values.put(typeKey, Integer.valueOf(type));
        // The count and type are stored now; the returned time is left for the caller to store.
        return now();
    }

    /** value 를 key 로 넣고 dateKey 에 지금 시각을 넣는다 */
    public static void putWithEditDate(ContentValues values, String key, String value, String dateKey) {
        values.put(key, value);
        values.put(dateKey, now());
    }

    /** 조건에 맞는 첫 행의 값들; 없으면 빈 ContentValues */
    public static ContentValues queryFirst(SQLiteDatabase db, String table, String where, String[] whereArgs) {
        ContentValues values = new ContentValues();
        // Limit "1" fetches at most one row, the first the database returns, since no order is
        // given; null columns selects all.
        Cursor cursor = db.query(table, null, where, whereArgs, null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    // Each column keeps its SQLite storage type: INTEGER becomes a Long, REAL a
                    // Double, BLOB a byte array and NULL stays null; text takes the default
                    // branch.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            values.put(column, Long.valueOf(cursor.getLong(i)));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            values.put(column, Double.valueOf(cursor.getDouble(i)));
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            values.put(column, cursor.getBlob(i));
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            values.putNull(column);
                            break;
                        default:
                            values.put(column, cursor.getString(i));
                    }
                }
                // The row is inserted again as a new one, so its own id is not carried over.
                values.remove("idx");
                values.remove("_id");
            }
        } finally {
            cursor.close();
        }
        // No matching row gives an empty ContentValues, not null.
        return values;
    }

    /** dir 안에 fileName 이 없으면 url 에서 내려받는다 */
    public static boolean checkFileDownload(String dir, String fileName, String url) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        // A zero-length file counts as missing and is fetched again; a non-empty file returns true
        // without any network use.
        if (file.exists() && file.length() > 0) {
            return true;
        }
        return ImageUtils.download(url, file.getPath());
    }
}
