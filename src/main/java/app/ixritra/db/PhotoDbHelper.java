/*
 * Builds the local SQLite schema, whose shape depends on kind: 9 gets the two photo selection
 * tables, and any other value gets the cart schema. Product tables are named by adding _INFO and
 * _FILE to each CART_PRODUCTS entry, and _INFO alone to each BOOK_PRODUCTS entry, so a name added
 * to either array gets its tables on the next create. An upgrade never migrates data: it drops
 * every app table it finds and runs onCreate again, so all stored rows are lost when the version
 * changes.
 */
package app.ixritra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's two local databases. kind 1 is the cart database ("PUBLOGPHOTO", version 19):
 * the cart rows, the orders, the search history, the push messages and the stored record of each
 * product. kind 9 is the photo selection database ("PUBLOGPHOTO_PHOTO", version 1) that the
 * pickers clear before a new selection. An older schema is dropped and created again.
 */
public class PhotoDbHelper extends SQLiteOpenHelper {

    /** Tables of the products stored by cart index (cartidx): one record row and its photo rows. */
    public static final String[] CART_PRODUCTS = {
            "XBANNER", "TUMBLER", "BIGPRINT", "METALFRAME", "PHOTOPACK", "MUGCUP", "PHOTOBUTTON",
            "FOURCUT", "MASK", "PRINT_OPTION", "ALUMINUM", "DIAGONAL", "CANVAS", "PHOTOFRAME",
            "PRINTFRAME", "CASE", "CLOUD", "PRINT"
    };

    /** Tables of the books and sheets stored by their own index (the item's productId). */
    public static final String[] BOOK_PRODUCTS = {
            "BOOK", "DICABOOK", "IXRITRA", "CALENDAR", "OUTPUT", "STICKER", "TRANSCARD",
            "PHOTOCARD", "NAMESTICKER", "KIDSBOOK", "LONGSTICKER", "INSTABOOK"
    };

    /**
     * Read only in onCreate. onUpgrade lists the tables that really exist instead, so it works for
     * either kind.
     */
    public final int kind;

    public PhotoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int kind) {
        super(context, name, factory, version);
        this.kind = kind;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only the exact value 9 takes this branch; every other kind, not just 1, falls through to
        // the cart schema.
        if (kind == 9) {
            db.execSQL("CREATE TABLE IF NOT EXISTS PHOTOSELECT_INFO (idx INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, "
                    + "filepath TEXT, thumbnailId INTEGER, orientation INTEGER, reg_date TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS PHOTOSELECT_ID_INFO (idx INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "product_type INTEGER, photo_id INTEGER, filepath TEXT)");
            return;
        }
        // Every CREATE uses IF NOT EXISTS, so running onCreate again leaves any table that still
        // exists untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS CART_INFO (idx INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, "
                + "product_idx INTEGER, count INTEGER DEFAULT 1, status INTEGER DEFAULT 0, edit_date TEXT, user_no TEXT, "
                + "upload_status INTEGER DEFAULT 0, basket_no TEXT, server_no TEXT, url_path TEXT, caseid TEXT, "
                + "couponprice INTEGER DEFAULT 0, couponuid INTEGER DEFAULT 0, order_idx INTEGER DEFAULT 0, "
                + "price INTEGER DEFAULT 0, basket_data TEXT, logged_state TEXT, data TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_INFO (idx INTEGER PRIMARY KEY AUTOINCREMENT, user_no TEXT, "
                + "order_no TEXT, username TEXT, post1 TEXT, post2 TEXT, address TEXT, addressdetail TEXT, phone1 TEXT, "
                + "phone2 TEXT, phone3 TEXT, email TEXT, paymethod INTEGER DEFAULT 0, deliveryprice INTEGER DEFAULT 0, "
                + "economic_photo_price INTEGER DEFAULT 0, economic_book_price INTEGER DEFAULT 0, "
                + "vitamin_price INTEGER DEFAULT 0, coupon_price INTEGER DEFAULT 0, couponprice INTEGER DEFAULT 0, "
                + "couponuid INTEGER DEFAULT 0, reg_date TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS SEARCH_HISTORY (idx INTEGER PRIMARY KEY AUTOINCREMENT, key_word TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MESSAGE_INFO (idx INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                + "message TEXT, url TEXT, is_read INTEGER DEFAULT 0, reg_date TEXT)");
        // The 18 cart names give 36 tables; for example, MUGCUP gives MUGCUP_INFO and MUGCUP_FILE,
        // and both carry cartidx.
        for (String name : CART_PRODUCTS) {
            // The record columns written by the editors themselves; every other field of the
            // record is kept as JSON in data.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + name + "_INFO (idx INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "cartidx INTEGER, size TEXT, output TEXT, paper TEXT, saleprice INTEGER, price INTEGER, xml TEXT, "
                    + "photocnt INTEGER, book_content TEXT, category_code TEXT, name TEXT, option TEXT, back_xml TEXT, "
                    + "deco_xml TEXT, design_name TEXT, direction TEXT, layout_xml TEXT, data TEXT)");
            // One row per photo, with the image and crop edges, the rotation and nine matrixvalue
            // columns each stored as a separate REAL column.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + name + "_FILE (idx INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "cartidx INTEGER, thumbnailId INTEGER, filepath TEXT, isedit INTEGER, rotation INTEGER, "
                    + "imageleft REAL, imageright REAL, imagetop REAL, imagebottom REAL, cropleft REAL, cropright REAL, "
                    + "croptop REAL, cropbottom REAL, matrixvalue0 REAL, matrixvalue1 REAL, matrixvalue2 REAL, "
                    + "matrixvalue3 REAL, matrixvalue4 REAL, matrixvalue5 REAL, matrixvalue6 REAL, matrixvalue7 REAL, "
                    + "matrixvalue8 REAL, data TEXT)");
        }
        // Book tables have only a data column, so the whole record lives there; with these, a
        // non-9 kind has 52 tables in all.
        for (String name : BOOK_PRODUCTS) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + name + "_INFO (idx INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The filter keeps SQLite's own sqlite_ tables and Android's android_metadata out of the
        // drop list.
        android.database.Cursor cursor = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        // All names are collected and the cursor is closed before any DROP runs, so the schema is
        // never changed while it is being read.
        java.util.ArrayList<String> tables = new java.util.ArrayList<>();
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // oldVersion and newVersion are ignored, so every upgrade path ends in the same fresh
        // schema.
        onCreate(db);
    }
}
