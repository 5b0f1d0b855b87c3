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
    public static final int DB_VERSION = 1;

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
}
