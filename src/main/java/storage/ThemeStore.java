/*
 * Reads and writes the photobook theme tables through the db handle inherited from CartHolder.
 * Covers for a cover size come from the inherited loadCovers. Categories are read in ascending
 * sort order. saveCategory replaces any row that has the same code, so each code holds at most one
 * row written by this class.
 */
package storage;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import app.model.BookCover;
import app.model.ThemeCategory;

/**
 * 포토북 테마 목록 저장소(CartHolder 의 테마 표와 분류 표).
 */
public class ThemeStore extends CartHolder {

    public ThemeStore(Object context, int mode) {
        // The context and mode go to CartHolder unchanged.
        super(context, mode);
    }

    /** 판형(coverSize)의 테마들 */
    public final ArrayList<BookCover> getThemes(int coverSize) {
        return loadCovers(coverSize);
    }

    /** 테마 분류들, 정한 순서대로 */
    public final ArrayList<ThemeCategory> getCategories() {
        ArrayList<ThemeCategory> list = new ArrayList<ThemeCategory>();
        // Columns are read by position, so code must stay first and name second in the SELECT.
        Cursor c = db.rawQuery("SELECT code, name FROM theme_category ORDER BY sort", null);
        while (c.moveToNext()) {
            ThemeCategory item = new ThemeCategory();
            item.code = c.getString(0);
            item.name = c.getString(1);
            list.add(item);
        }
        c.close();
        return list;
    }

    /** 테마 분류 하나를 넣거나 고친다 */
    public final void saveCategory(ThemeCategory category, int sort) {
        // Deleting by code before inserting makes a repeated save replace the earlier row rather
        // than add a duplicate.
        db.delete("theme_category", "code = ?", new String[]{category.code});
        ContentValues values = new ContentValues();
        values.put("code", category.code);
        values.put("name", category.name);
        // Smaller sort values come earlier in getCategories.
        values.put("sort", sort);
        db.insert("theme_category", null, values);
    }
}
