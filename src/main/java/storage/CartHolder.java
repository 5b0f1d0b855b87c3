package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.model.BookCover;
import app.model.ImageItem;

/**
 * 앱 안에 저장해 두는 상품 디자인 자료(SQLite "fenralix_design.db"): 포토북 페이지 디자인,
 * 테마와 테마 분류, 사진 틀. mode 는 이 자료를 여는 화면의 종류다(6 포토북 디자인, 2 틀).
 * open 으로 열고 close 로 닫는다.
 */
public class CartHolder {

    public static final String DB_NAME = "fenralix_design.db";
    public static final int DB_VERSION = 2;

    public final Context context;
    public final int mode;
    public SQLiteDatabase db;

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS page_design (id INTEGER, book_type INTEGER, label TEXT, background TEXT, priority INTEGER, style INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS theme (id INTEGER, cover_size INTEGER, theme_name TEXT, title TEXT, category TEXT, photo_count INTEGER, status INTEGER, is_local INTEGER, download_count INTEGER, rank INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS theme_category (code TEXT, name TEXT, sort INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS frame (frame_key TEXT, title TEXT, type INTEGER, source INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS pack_theme (id INTEGER, category TEXT, sub_category TEXT, code TEXT, layout_data TEXT, theme_name TEXT, theme_sub_name TEXT, theme_code TEXT, theme_type TEXT, layout INTEGER, size_code TEXT, design_code TEXT, page_count INTEGER, template_code TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS photo_selection (product_type INTEGER, source INTEGER, item_id INTEGER, page INTEGER, slot INTEGER, low_dimension INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }

    public CartHolder(Object context, int mode) {
        this.context = (Context) context;
        this.mode = mode;
    }

    public final void open() {
        db = new Helper(context).getWritableDatabase();
    }

    public final void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /** 판형(bookType)의 페이지 디자인들, 우선순위 순 */
    public final ArrayList<BookCover> getItems(int bookType) {
        ArrayList<BookCover> list = new ArrayList<BookCover>();
        Cursor c = db.rawQuery("SELECT id, label, background, priority, style FROM page_design WHERE book_type = ? ORDER BY priority",
                new String[]{String.valueOf(bookType)});
        while (c.moveToNext()) {
            BookCover item = new BookCover();
            item.id = c.getInt(0);
            item.label = c.getString(1);
            item.backgroundName = c.getString(2);
            item.priority = c.getInt(3);
            item.style = c.getInt(4);
            list.add(item);
        }
        c.close();
        return list;
    }

    /** 판형(coverSize)의 테마들 */
    public final ArrayList<BookCover> loadCovers(int coverSize) {
        ArrayList<BookCover> list = new ArrayList<BookCover>();
        Cursor c = db.rawQuery("SELECT id, theme_name, title, category, photo_count, status, is_local, download_count, rank FROM theme WHERE cover_size = ?",
                new String[]{String.valueOf(coverSize)});
        while (c.moveToNext()) {
            BookCover item = new BookCover();
            item.id = c.getInt(0);
            item.themeName = item.name = c.getString(1);
            item.title = c.getString(2);
            item.categoryCode = c.getString(3);
            item.photoCount = c.getInt(4);
            item.status = c.getInt(5);
            item.isLocal = c.getInt(6);
            item.downloadCount = c.getInt(7);
            item.rank = c.getInt(8);
            list.add(item);
        }
        c.close();
        return list;
    }

    /** 테마 하나를 넣거나 고친다 */
    public final void saveTheme(int coverSize, BookCover theme) {
        db.delete("theme", "cover_size = ? AND theme_name = ?", new String[]{String.valueOf(coverSize), theme.themeName});
        ContentValues values = new ContentValues();
        values.put("id", theme.id);
        values.put("cover_size", coverSize);
        values.put("theme_name", theme.themeName);
        values.put("title", theme.title);
        values.put("category", theme.categoryCode);
        values.put("photo_count", theme.photoCount);
        values.put("status", theme.status);
        values.put("is_local", theme.isLocal);
        values.put("download_count", theme.downloadCount);
        values.put("rank", theme.rank);
        db.insert("theme", null, values);
    }

    /** 사진 틀 목록 */
    public final ArrayList<ImageItem> loadFrames() {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        Cursor c = db.rawQuery("SELECT frame_key, title, type, source FROM frame", null);
        while (c.moveToNext()) {
            ImageItem item = new ImageItem();
            item.key = c.getString(0);
            item.title = c.getString(1);
            item.type = c.getInt(2);
            item.source = c.getInt(3);
            list.add(item);
        }
        c.close();
        return list;
    }

    /** 포토팩 테마 하나 (pack_theme 표), 없으면 null */
    public final app.model.PackTheme loadPackTheme(long themeId) {
        android.database.Cursor c = db.rawQuery("SELECT category, sub_category, code, layout_data, theme_name, theme_sub_name, theme_code, theme_type, layout, size_code, design_code, page_count, template_code FROM pack_theme WHERE id=?",
                new String[]{String.valueOf(themeId)});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            app.model.PackTheme theme = new app.model.PackTheme();
            theme.themeId = String.valueOf(themeId);
            theme.category = c.getString(0);
            theme.subCategory = c.getString(1);
            theme.code = c.getString(2);
            theme.layoutData = c.getString(3);
            theme.themeName = c.getString(4);
            theme.themeSubName = c.getString(5);
            theme.themeCode = c.getString(6);
            theme.themeType = c.getString(7);
            theme.layout = c.getInt(8);
            theme.sizeCode = c.getString(9);
            theme.designCode = c.getString(10);
            theme.pageCount = c.getInt(11);
            // 사진을 넣는 카드 수: 면을 만드는 쪽(BookUtils.buildPackPages)은 slotCount 로 읽는다
            theme.slotCount = theme.pageCount;
            theme.templateCode = c.getString(12);
            return theme;
        } finally {
            c.close();
        }
    }
    /** 편집 화면에 가기 전에 앱이 내려갈 때 고른 사진들을 상품 종류(productType)별로 남긴다 (이전 것은 지운다) */
    public final void saveSelections(ArrayList<app.model.SelectedItem> items, int productType) {
        db.delete("photo_selection", "product_type = ?", new String[]{String.valueOf(productType)});
        for (app.model.SelectedItem item : items) {
            ContentValues values = new ContentValues();
            values.put("product_type", productType);
            values.put("source", item.sourceType);
            values.put("item_id", item.id == null ? -1L : item.id);
            values.put("page", item.pageIndex);
            values.put("slot", item.slotIndex);
            values.put("low_dimension", item.lowDimension ? 1 : 0);
            db.insert("photo_selection", null, values);
        }
    }

    /** 남겨 둔 고른 사진들 (SelectedItem), 남긴 차례대로 */
    public final ArrayList<app.model.SelectedItem> loadSelections(int productType) {
        ArrayList<app.model.SelectedItem> items = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT source, item_id, page, slot, low_dimension FROM photo_selection WHERE product_type = ? ORDER BY rowid",
                new String[]{String.valueOf(productType)});
        while (c.moveToNext()) {
            app.model.SelectedItem item = new app.model.SelectedItem();
            item.sourceType = c.getInt(0);
            item.source = item.sourceType;
            item.id = c.getLong(1);
            item.pageIndex = c.getInt(2);
            item.slotIndex = c.getInt(3);
            item.lowDimension = c.getInt(4) == 1;
            items.add(item);
        }
        c.close();
        return items;
    }
    public final void saveSelectedItems(ArrayList<app.model.SelectedItem> items, int productType) {
        saveSelections(items, productType);
    }

    public final void save(ArrayList<app.model.SelectedItem> items, int productType) {
        saveSelections(items, productType);
    }

    public final ArrayList<app.model.SelectedItem> loadSelectedItems(int productType) {
        return loadSelections(productType);
    }

    public final ArrayList<app.model.SelectedItem> loadSaved(int productType) {
        return loadSelections(productType);
    }
    public final void saveItems(ArrayList<app.model.SelectedItem> items, int productType) {
        saveSelections(items, productType);
    }
    public final ArrayList<app.model.SelectedItem> loadSavedItems(int productType) {
        return loadSelections(productType);
    }
}
