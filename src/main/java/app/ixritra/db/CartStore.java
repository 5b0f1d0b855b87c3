/*
 * Keeps the app's cart, orders, push messages and search history in one SQLite database, opened on
 * demand. A product save writes a CART_INFO row and a record: frames and single-page products go
 * through saveCartEntry and writeRecord, keyed by cartidx with photo rows in NAME_FILE, while
 * books go through saveBookRecord, whose record index becomes the cart row's product_idx. Readers
 * rebuild an object from a record row by merging its columns with its JSON data and, for cartidx
 * records, attaching its photo rows. Three Gson instances decide how much of an object reaches
 * JSON: plain fields only, everything, or everything with typed list elements.
 */
package app.ixritra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import aluminum.AluminumInfo;
import app.content.BookUtils;
import app.instagram.CardProductInfo;
import app.model.BookInfo;
import app.model.CasePhotoSet;
import app.model.FrameInfo;
import app.model.MediaEntry;
import app.model.MediaFile;
import app.model.MugCupTemplate;
import app.model.Order;
import app.model.PhotoButtonTemplate;
import app.model.PhotoPackInfo;
import app.model.PrintItem;
import app.model.PriceInfo;
import app.model.PrintOption;
import app.model.ProductPrice;
import app.model.ProductItem;
import app.model.ProductPrintItem;
import app.model.ProductStickerItem;
import app.ui.BigPrintData;
import fenralix.app.canvas.CanvasItem;
import fenralix.app.dicabook.DicaBook;
import fenralix.app.fourcut.FourCutDocument;
import fenralix.app.instagrambook.InstagramBook;
import fenralix.app.kidsgom.KidsBook;
import fenralix.app.longsticker.LongSticker;
import fenralix.app.namesticker.NameSticker;
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.newphotoframe.PhotoFrame;
import fenralix.app.output.OutputItem;
import fenralix.app.photocard.PhotocardOrder;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.sticker.StickerBook;
import fenralix.app.transparentphotocard.CardInfo;
import mask.MaskInfo;
import model.CartOrder;
import model.MetalFrame;
import tracking.Tracker;

/**
 * The local cart database ("PUBLOGPHOTO", see PhotoDbHelper). A cart row (CART_INFO) holds the
 * item's state; the record of each product is a row of its own table (NAME_INFO, keyed by the
 * cart index, or by the item's productId for books) and its photos are rows of NAME_FILE. Columns
 * that the editors write directly stay columns; the rest of a record is kept as JSON in data.
 * openDatabase must be called before use and close after it.
 */
public class CartStore {

    /** Serialises only plain values (numbers, text, flags): nested records are stored on their own. */
    private static final Gson PLAIN_GSON = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
        // Decided by the field's declared type: an int, String, Integer, Long, BigDecimal or
        // Boolean is written, while lists, arrays, nested objects, Character, enums and fields
        // declared Object are skipped even when they hold a plain value; {count 3, name "a",
        // photos [...]} is written as {"count":3,"name":"a"}.
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Class<?> type = f.getDeclaredClass();
            return !(type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class);
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Nothing is dropped by class, so the exclusion acts only on fields:
            // PLAIN_GSON.toJsonTree(list) still writes the list with each element keeping its
            // plain fields, and a JsonObject passed whole is written as is, nested parts included.
            return false;
        }
    }).create();

    private static final Gson GSON = new Gson();

    /**
     * Serialises a whole book record (a row of its own, no photo rows): its lists, most of them
     * untyped (photos, pages, cards), keep each element as [class name, value] so that it reads
     * back as the class it was written as.
     */
    private static final Gson RECORD_GSON = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> token) {
            // Claims every Collection type, nested ones included, because element adapters come
            // from this same gson; maps and arrays keep Gson's usual form.
            Class<? super T> listType = token.getRawType();
            if (!Collection.class.isAssignableFrom(listType)) {
                return null;
            }
            return (TypeAdapter<T>) new TypeAdapter<Collection<Object>>() {
                @Override
                public void write(JsonWriter out, Collection<Object> list) throws IOException {
                    if (list == null) {
                        out.nullValue();
                        return;
                    }
                    out.beginArray();
                    for (Object element : list) {
                        if (element == null) {
                            out.nullValue();
                            continue;
                        }
                        // Each element is tagged with its runtime class name and written by that
                        // class's adapter: a List holding the Integer 3 and a null is written as
                        // [["java.lang.Integer",3],null], so it reads back as an Integer rather
                        // than the Double Gson gives untyped numbers.
                        out.beginArray().value(element.getClass().getName());
                        ((TypeAdapter<Object>) gson.getAdapter(element.getClass())).write(out, element);
                        out.endArray();
                    }
                    out.endArray();
                }

                @Override
                public Collection<Object> read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    // A declared List, Collection or ArrayList gets an ArrayList; other declared
                    // types, such as Vector, get a Vector.
                    Collection<Object> list = listType.isAssignableFrom(ArrayList.class) ? new ArrayList<>() : new Vector<>();
                    in.beginArray();
                    while (in.hasNext()) {
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                            list.add(null);
                            continue;
                        }
                        in.beginArray();
                        try {
                            // The stored name is loaded back with Class.forName, so renaming or
                            // moving a class whose instances sit in a saved list makes that record
                            // fail to read with a JsonParseException.
                            list.add(gson.getAdapter(Class.forName(in.nextString())).read(in));
                        } catch (ClassNotFoundException e) {
                            throw new JsonParseException(e);
                        }
                        in.endArray();
                    }
                    in.endArray();
                    return list;
                }
            };
        }
    }).create();

    public final Context context;
    public final PhotoDbHelper helper;
    /**
     * Null until the first open; replaced whenever db() finds it closed.
     */
    public SQLiteDatabase database;

    public CartStore(Context context) {
        this.context = context;
        this.helper = new PhotoDbHelper(context, "PUBLOGPHOTO", null, 19, 1);
    }

    public void openDatabase() {
        this.database = this.helper.getWritableDatabase();
        this.database.enableWriteAheadLogging();
    }

    public void open() {
        openDatabase();
    }

    public void close() {
        this.helper.close();
    }

    public void closeDatabase() {
        close();
    }

    private SQLiteDatabase db() {
        // Every method reaches the database through here, so a closed or never-opened database is
        // opened on demand; calling close between uses only forces a reopen on the next call.
        if (this.database == null || !this.database.isOpen()) {
            openDatabase();
        }
        return this.database;
    }

    private static String now() {
        // Locale.KOREA fixes the digits whatever the device language; the time is in the device's
        // default time zone, to the second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date());
    }

    // ---------------------------------------------------------------- cart rows

    /** The columns of a cart row that the tree reads or updates by name; the rest goes to data. */
    private static ContentValues cartValues(PrintItem item) {
        // Only the item's plain fields reach data: its itemList is not among them, which is why
        // saveCart keeps that list in a PRINT record and withPrintList puts it back.
        ContentValues values = new ContentValues();
        values.put("type", item.productType);
        values.put("product_idx", item.productId);
        values.put("basket_no", item.nameLine1);
        values.put("server_no", item.nameLine2);
        values.put("upload_status", item.pageIndexA);
        values.put("logged_state", item.extraInfoA);
        values.put("price", item.flags);
        values.put("count", rowCount(item));
        values.put("data", PLAIN_GSON.toJson(item));
        values.put("edit_date", now());
        return values;
    }

    /**
     * The count of an editor's cart row, which the order and the upload read as sheetType: its sheetType when the editor
     * set one (the calendars), else its copies; a photo print (type 0) is one order whose photos carry their own counts
     * in its price, and its copies hold the print type the options screen chose (PrintOption2Activity).
     */
    private static int rowCount(PrintItem item) {
        // sheetType 3 gives 3; sheetType 0 on a photo print (type 0) gives 1; sheetType 0 on type
        // 2 with copies 4 gives 4.
        return item.sheetType > 0 ? item.sheetType : item.productType == 0 ? 1 : item.copies;
    }

    private static PrintItem readCartItem(Cursor cursor) {
        String data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
        // Rows inserted without data (saveCartEntry, saveBookRecord, addCartItem, addToCart) take
        // price and count from their columns; rows with data take flags and copies from it, and
        // their price and count columns are not read.
        PrintItem item = data == null ? new PrintItem() : GSON.fromJson(data, PrintItem.class);
        if (data == null) {
            // 값과 수량을 열(price, count)에만 적은 줄 (웹 편집 상품, 편집기가 저장한 상품); 웹 편집 상품의 주문 글
            // (basket_data, "^" 로 나뉜다)은 주문과 업로드가 productCode 로 읽는다. 주문과 업로드는 수량을 sheetType 으로 읽는다
            item.flags = cursor.getInt(cursor.getColumnIndexOrThrow("price"));
            item.copies = item.sheetType = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            String basketData = cursor.getString(cursor.getColumnIndexOrThrow("basket_data"));
            if (basketData != null) {
                item.productCode = basketData;
            }
        } else {
            // A sheetType above 0 saved in data is kept; otherwise it is rebuilt from the fields
            // just read.
            item.sheetType = rowCount(item);
        }
        // The key columns are applied last, over whatever data held, so a column written alone, as
        // updateLoggedState does with logged_state, wins over the older copy in data.
        item.itemId = cursor.getLong(cursor.getColumnIndexOrThrow("idx"));
        item.productType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        item.productId = cursor.getLong(cursor.getColumnIndexOrThrow("product_idx"));
        item.nameLine1 = cursor.getString(cursor.getColumnIndexOrThrow("basket_no"));
        item.nameLine2 = cursor.getString(cursor.getColumnIndexOrThrow("server_no"));
        item.pageIndexA = cursor.getInt(cursor.getColumnIndexOrThrow("upload_status"));
        item.extraInfoA = cursor.getString(cursor.getColumnIndexOrThrow("logged_state"));
        return item;
    }

    /** A photo print row (type 0) with the photo list that saveCart keeps in its PRINT record. */
    private PrintItem withPrintList(PrintItem item) {
        // Only photo prints read a record; a null item passes through, and a missing record or
        // list leaves itemList as the item already had it.
        PrintItem record = item != null && item.productType == 0 ? readRecord("PRINT", "cartidx", item.itemId, PrintItem.class) : null;
        if (record != null && record.itemList != null) {
            item.itemList = record.itemList;
        }
        return item;
    }

    /** Writes the item's current state into its cart row. */
    private void saveCartRow(PrintItem item) {
        ContentValues values = cartValues(item);
        // edit_date is dropped so saving an existing item keeps its edit time; status, user_no and
        // order_idx are not among these values and stay as they are.
        values.remove("edit_date");
        db().update("CART_INFO", values, "idx=?", new String[]{String.valueOf(item.itemId)});
    }

    public PrintItem getCartItem(String idx) {
        Cursor cursor = db().rawQuery("SELECT * FROM CART_INFO WHERE idx=?", new String[]{idx});
        try {
            return cursor.moveToFirst() ? withPrintList(readCartItem(cursor)) : null;
        } finally {
            cursor.close();
        }
    }

    /** The user's items still in the cart (status 0), and those saved for no member ('' or NULL), newest first. */
    public ArrayList<PrintItem> loadCartItems(String userNo) {
        ArrayList<PrintItem> items = new ArrayList<>();
        // The number is lowercased before the comparison, and a null number becomes '', which
        // matches the member-less rows the other two tests already cover; rows inserted as ordered
        // (status 1) are left out.
        Cursor cursor = db().rawQuery("SELECT * FROM CART_INFO WHERE status = 0 AND (user_no=? OR user_no='' OR user_no IS NULL) ORDER BY idx DESC",
                new String[]{userNo == null ? "" : userNo.toLowerCase()});
        while (cursor.moveToNext()) {
            items.add(withPrintList(readCartItem(cursor)));
        }
        cursor.close();
        return items;
    }

    public long insertItem(PrintItem item, boolean ordered, String userNo) {
        ContentValues values = cartValues(item);
        values.put("status", ordered ? 1 : 0);
        values.put("user_no", userNo);
        // The new row index becomes the item's itemId; Android returns -1 when the insert fails,
        // and that is stored as is.
        item.itemId = db().insert("CART_INFO", null, values);
        return item.itemId;
    }

    /**
     * This and the save methods below all write the whole row through saveCartRow, so which one a
     * caller picks makes no difference.
     */
    public void updateItem(Context context, CartOrder order, PrintItem item) {
        saveCartRow(item);
    }

    public void updatePrintItem(PrintItem item) {
        saveCartRow(item);
    }

    public void saveItem(PrintItem item) {
        saveCartRow(item);
    }

    public void saveItemState(PrintItem item) {
        saveCartRow(item);
    }

    public void saveUploadStatus(PrintItem item) {
        saveCartRow(item);
    }

    public void saveUploadProgress(PrintItem item) {
        saveCartRow(item);
    }

    /** Records what was last reported to the cart webhook for the item ("create"/"delete"). */
    public void updateLoggedState(PrintItem item) {
        // Only logged_state is written, leaving data's copy behind; readCartItem prefers the
        // column.
        ContentValues values = new ContentValues();
        values.put("logged_state", item.extraInfoA);
        db().update("CART_INFO", values, "idx=?", new String[]{String.valueOf(item.itemId)});
    }

    /** A cancelled upload leaves no cart row half uploaded: unfinished rows start again at stage 0. */
    public void resetUpload() {
        // Rows with status 1, and rows whose upload_status is already 6, keep their upload_status.
        db().execSQL("UPDATE CART_INFO SET upload_status = 0 WHERE status = 0 AND upload_status <> ?", new Object[]{6});
    }

    /** Removes the cart row and every record and photo row stored for it. */
    public void deleteCartItem(PrintItem item) {
        String[] args = {String.valueOf(item.itemId)};
        // Every product table listed in PhotoDbHelper.CART_PRODUCTS is tried by cartidx, whatever
        // the item's type.
        for (String name : PhotoDbHelper.CART_PRODUCTS) {
            db().delete(name + "_INFO", "cartidx=?", args);
            db().delete(name + "_FILE", "cartidx=?", args);
        }
        // The cart row goes last, after its records and photo rows.
        db().delete("CART_INFO", "idx=?", args);
    }

    /** Copies the records and photo rows stored for one cart row (by cartidx) to another cart row (a copied item). */
    public void copyRecords(long fromIdx, long toIdx) {
        for (String name : PhotoDbHelper.CART_PRODUCTS) {
            for (String table : new String[]{name + "_INFO", name + "_FILE"}) {
                // Each copied row drops its idx so the table assigns a new one, and takes toIdx as
                // cartidx; the cart row toIdx must already exist, as nothing here creates it.
                Cursor cursor = db().rawQuery("SELECT * FROM " + table + " WHERE cartidx=?", new String[]{String.valueOf(fromIdx)});
                while (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    android.database.DatabaseUtils.cursorRowToContentValues(cursor, values);
                    values.remove("idx");
                    values.put("cartidx", toIdx);
                    db().insert(table, null, values);
                }
                cursor.close();
            }
        }
    }

    /** Saves a web-editor item (keyring, HTML5, manual) as a cart row and returns its index. */
    public long addCartItem(long now, int price, int count, String basketData, String name) {
        // Type 36 rows carry no data, so readCartItem takes price, count and basket_data from the
        // columns; product_idx holds the now value passed in.
        ContentValues values = new ContentValues();
        values.put("type", 36);
        values.put("product_idx", now);
        values.put("price", price);
        values.put("count", count);
        values.put("basket_data", basketData);
        putBasketNumbers(values, basketData);
        values.put("caseid", name);
        values.put("edit_date", now());
        return db().insert("CART_INFO", null, values);
    }

    /** A web editor item's basket and server number: fields 1 and 2 of its basket data (as the upload reads them). */
    private static void putBasketNumbers(ContentValues values, String basketData) {
        // basketData must not be null; "a^b^c" gives basket_no b and server_no c, "a^b" gives b
        // and '', and "a" gives '' for both.
        String[] fields = basketData.split("\\^");
        values.put("basket_no", fields.length > 1 ? fields[1] : "");
        values.put("server_no", fields.length > 2 ? fields[2] : "");
    }

    /** Saves a phone-case editor item as a cart row and returns its index. */
    public long saveCaseCartItem(long now, int price, int count, String basketData, String caseId) {
        // Writes the same columns as addCartItem, type 36 included, with the case ID in caseid.
        ContentValues values = new ContentValues();
        values.put("type", 36);
        values.put("product_idx", now);
        values.put("price", price);
        values.put("count", count);
        values.put("basket_data", basketData);
        putBasketNumbers(values, basketData);
        values.put("caseid", caseId);
        values.put("edit_date", now());
        return db().insert("CART_INFO", null, values);
    }

    /** Puts the card-sleeve design downloaded as preview NOW.png into the cart. */
    public long addToCart(String designId, long now) {
        // No price column is written, so the row reads back with flags 0.
        ContentValues values = new ContentValues();
        values.put("type", 32); // the card sleeve, as the upload and the order read it
        values.put("product_idx", now);
        values.put("count", 1);
        values.put("caseid", designId);
        values.put("edit_date", now());
        return db().insert("CART_INFO", null, values);
    }

    /** Logs the add-to-cart event of a new cart row in KRW. */
    public void logAddToCart(int price) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "product");
        bundle.putString("content_id", "P0");
        bundle.putString("currency", "KRW");
        // The price is passed as the event value, and the content id is "P0" for every product.
        Tracker.get(this.context).logger.logEvent("Addtocart", price, bundle);
    }

    // ---------------------------------------------------------------- orders

    /** Starts the order's row for the user (once: an order that has its row keeps it); order.index becomes its index. */
    public void insertOrderInfo(Order order, String userNo) {
        ContentValues values = new ContentValues();
        values.put("user_no", userNo);
        values.put("reg_date", now());
        order.userId = userNo;
        // An index from an earlier call is reused only while its row still exists, the update then
        // refreshing user_no and reg_date; a zero index or a deleted row gets a new row.
        if (order.index > 0 && db().update("ORDER_INFO", values, "idx=?", new String[]{String.valueOf(order.index)}) > 0) {
            return;
        }
        order.index = db().insert("ORDER_INFO", null, values);
    }

    /** Loads the user's last order row into order, or starts one when there is none. */
    public void loadOrder(Order order, String userNo) {
        Cursor cursor = db().rawQuery("SELECT idx, order_no FROM ORDER_INFO WHERE user_no=? ORDER BY idx DESC LIMIT 1",
                new String[]{userNo == null ? "" : userNo});
        // The user's newest order row is reused only while its order_no is still NULL; once it has
        // a number, or when the user has no row, insertOrderInfo starts a new one. A null user is
        // looked up as ''.
        if (cursor.moveToFirst() && cursor.isNull(1)) {
            order.index = cursor.getLong(0);
            cursor.close();
            return;
        }
        cursor.close();
        insertOrderInfo(order, userNo);
    }

    /** Ties the cart row to the order. */
    public void updateCartItem(PrintItem item, Order order, String userNo) {
        ContentValues values = new ContentValues();
        // The row is tied to the order and to the user in one write; its status stays as it was.
        values.put("order_idx", order.index);
        values.put("user_no", userNo);
        db().update("CART_INFO", values, "idx=?", new String[]{String.valueOf(item.itemId)});
    }

    public void addCartToOrder(PrintItem item, Order order, String userNo) {
        updateCartItem(item, order, userNo);
    }

    // ---------------------------------------------------------------- messages and search

    /** A received push message, unread, into the message box. */
    public void addMessage(String title, String message, String url) {
        db().execSQL("INSERT INTO MESSAGE_INFO (title, message, url, reg_date) VALUES (?, ?, ?, ?)", new Object[]{title, message, url, now()});
    }

    public int countUnreadMessages() {
        Cursor cursor = db().rawQuery("SELECT count(*) FROM MESSAGE_INFO WHERE is_read = 0", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The push messages, newest first: title, message and link of each. */
    public ArrayList<String[]> loadMessages() {
        ArrayList<String[]> messages = new ArrayList<>();
        Cursor cursor = db().rawQuery("SELECT title, message, url FROM MESSAGE_INFO ORDER BY idx DESC", null);
        while (cursor.moveToNext()) {
            messages.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
        }
        cursor.close();
        return messages;
    }

    public void markMessagesRead() {
        // Every unread message becomes read at once; there is no per-message mark.
        db().execSQL("UPDATE MESSAGE_INFO SET is_read = ? WHERE is_read = ?", new Object[]{1, 0});
    }

    /** The search words, most recent first. */
    public ArrayList<String> loadSearchHistory() {
        ArrayList<String> words = new ArrayList<>();
        Cursor cursor = db().rawQuery("SELECT key_word FROM SEARCH_HISTORY ORDER BY idx DESC", null);
        while (cursor.moveToNext()) {
            words.add(cursor.getString(0));
        }
        cursor.close();
        return words;
    }

    // ---------------------------------------------------------------- product records

    /** Reads one record row into type; its photo rows go into the record's photo list. */
    private <T> T readRecord(String name, String keyColumn, long key, Class<T> type) {
        // With several rows for one key the newest, highest idx wins.
        Cursor cursor = db().rawQuery("SELECT * FROM " + name + "_INFO WHERE " + keyColumn + "=? ORDER BY idx DESC LIMIT 1",
                new String[]{String.valueOf(key)});
        JsonObject json = new JsonObject();
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String column = cursor.getColumnName(i);
                // NULL columns are left out so the type's field defaults stay, and data is merged
                // separately below.
                if (cursor.isNull(i) || column.equals("data")) {
                    continue;
                }
                // The SQLite storage class picks the JSON type: integers as long, reals as double,
                // the rest as strings, so a column whose name matches a field fills that field.
                int kind = cursor.getType(i);
                if (kind == Cursor.FIELD_TYPE_INTEGER) {
                    json.addProperty(column, cursor.getLong(i));
                } else if (kind == Cursor.FIELD_TYPE_FLOAT) {
                    json.addProperty(column, cursor.getDouble(i));
                } else {
                    json.addProperty(column, cursor.getString(i));
                }
            }
            int dataIndex = cursor.getColumnIndex("data");
            // data must hold a JSON object; every writer in this class stores one.
            if (dataIndex >= 0 && !cursor.isNull(dataIndex)) {
                // Data is merged after the columns and replaces same-named keys: a price column of
                // 12000 under data {"price":15000} reads as 15000.
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(cursor.getString(dataIndex)).getAsJsonObject().entrySet()) {
                    json.add(entry.getKey(), entry.getValue());
                }
            }
        } finally {
            cursor.close();
        }
        // Records read by their product index (idx) are book records, written whole by saveBookRecord.
        T record = ("idx".equals(keyColumn) ? RECORD_GSON : GSON).fromJson(json, type);
        // Only cartidx records get photo rows; book records keep their photos inside their own
        // data.
        if ("cartidx".equals(keyColumn)) {
            attachFiles(record, loadFiles(name, key));
        }
        return record;
    }

    /** Sets the record's photo list fields (photos, files, photoFiles, entries: the photo pack's upload reads them), those it has. */
    private static void attachFiles(Object record, ArrayList<PhotoFile> files) {
        // readRecord passes null when no row matched.
        if (record == null) {
            return;
        }
        for (String fieldName : new String[]{"photos", "files", "photoFiles", "entries"}) {
            try {
                // getField finds public fields only, inherited ones included; every matching field
                // receives the same list instance, so a change made through one is seen through
                // the others.
                Field field = record.getClass().getField(fieldName);
                // A public field of that name that is not a List is skipped.
                if (List.class.isAssignableFrom(field.getType())) {
                    field.set(record, files);
                }
            } catch (ReflectiveOperationException ignored) {
                // the record has no list of that name
            }
        }
    }

    private ArrayList<PhotoFile> loadFiles(String name, long cartIdx) {
        ArrayList<PhotoFile> files = new ArrayList<>();
        // ORDER BY idx returns the photos in the order writeRecord inserted them, which is the
        // order of the list it was given.
        Cursor cursor = db().rawQuery("SELECT * FROM " + name + "_FILE WHERE cartidx=? ORDER BY idx", new String[]{String.valueOf(cartIdx)});
        while (cursor.moveToNext()) {
            PhotoFile file = new PhotoFile();
            file.thumbnailId = cursor.getLong(cursor.getColumnIndexOrThrow("thumbnailId"));
            file.setPath(cursor.getString(cursor.getColumnIndexOrThrow("filepath")));
            file.fileName = file.getFileName(); // the name the upload puts the photo under (the file's, as the pickers set it)
            // isedit was written as a boolean, stored as 1 or 0.
            file.isEdit = cursor.getInt(cursor.getColumnIndexOrThrow("isedit")) != 0;
            file.rotation = cursor.getInt(cursor.getColumnIndexOrThrow("rotation"));
            file.imageLeft = cursor.getFloat(cursor.getColumnIndexOrThrow("imageleft"));
            file.imageRight = cursor.getFloat(cursor.getColumnIndexOrThrow("imageright"));
            file.imageTop = cursor.getFloat(cursor.getColumnIndexOrThrow("imagetop"));
            file.imageBottom = cursor.getFloat(cursor.getColumnIndexOrThrow("imagebottom"));
            file.cropLeft = cursor.getFloat(cursor.getColumnIndexOrThrow("cropleft"));
            file.cropRight = cursor.getFloat(cursor.getColumnIndexOrThrow("cropright"));
            file.cropTop = cursor.getFloat(cursor.getColumnIndexOrThrow("croptop"));
            file.cropBottom = cursor.getFloat(cursor.getColumnIndexOrThrow("cropbottom"));
            // Nine values fill matrixValues, which must be at least that long.
            for (int i = 0; i < 9; i++) {
                file.matrixValues[i] = cursor.getFloat(cursor.getColumnIndexOrThrow("matrixvalue" + i));
            }
            files.add(file);
        }
        cursor.close();
        return files;
    }

    /** Replaces the record row of the cart index and its photo rows. */
    private void writeRecord(String name, long cartIdx, Object record, ContentValues columns, List<?> files) {
        String[] args = {String.valueOf(cartIdx)};
        // Delete then insert keeps one record row per cart index; the new row gets a fresh idx on
        // each save.
        db().delete(name + "_INFO", "cartidx=?", args);
        // A columns object passed in is changed in place: cartidx and data are added to it.
        ContentValues values = columns == null ? new ContentValues() : columns;
        values.put("cartidx", cartIdx);
        // PLAIN_GSON keeps only the plain fields of an object, but a JsonObject record is written
        // whole, which is how callers add nested parts such as designInfo.
        values.put("data", PLAIN_GSON.toJson(record));
        db().insert(name + "_INFO", null, values);
        // Photo rows are always cleared first, so a null list leaves the index with none:
        // saveCart, which passes null, removes any PRINT_FILE rows of its index.
        db().delete(name + "_FILE", "cartidx=?", args);
        if (files == null) {
            return;
        }
        for (Object o : files) {
            // Every element must be a PhotoFile; anything else throws ClassCastException here,
            // after the record and earlier photo rows were written.
            PhotoFile file = (PhotoFile) o;
            ContentValues fileValues = new ContentValues();
            fileValues.put("cartidx", cartIdx);
            fileValues.put("thumbnailId", file.thumbnailId);
            fileValues.put("filepath", file.getPath());
            fileValues.put("isedit", file.isEdit);
            fileValues.put("rotation", file.rotation);
            fileValues.put("imageleft", file.imageLeft);
            fileValues.put("imageright", file.imageRight);
            fileValues.put("imagetop", file.imageTop);
            fileValues.put("imagebottom", file.imageBottom);
            fileValues.put("cropleft", file.cropLeft);
            fileValues.put("cropright", file.cropRight);
            fileValues.put("croptop", file.cropTop);
            fileValues.put("cropbottom", file.cropBottom);
            for (int i = 0; i < 9; i++) {
                fileValues.put("matrixvalue" + i, file.matrixValues[i]);
            }
            db().insert(name + "_FILE", null, fileValues);
        }
    }

    /** A new cart row of the given type, or the edit date of the existing one; returns the index. */
    private long saveCartEntry(long cartIdx, int type, int count) {
        ContentValues values = new ContentValues();
        values.put("edit_date", now());
        // An index below 1 means a new item, whose row gets type, count and an empty user_no; an
        // existing row has only its edit_date refreshed, so its type and count stay as first
        // saved.
        if (cartIdx < 1) {
            values.put("type", type);
            values.put("count", count);
            values.put("user_no", "");
            return db().insert("CART_INFO", null, values);
        }
        db().update("CART_INFO", values, "idx=?", new String[]{String.valueOf(cartIdx)});
        return cartIdx;
    }

    /** The product's price in its cart row (the order and the upload read it as the item's price). */
    public void setPrice(long cartIdx, int price) {
        ContentValues values = new ContentValues();
        values.put("price", price);
        db().update("CART_INFO", values, "idx=?", new String[]{String.valueOf(cartIdx)});
    }

    /** Saves an output product (type 18): its cart row, record and photos. Returns the cart index. */
    public long saveOutput(long cartIdx, OutputItem item) {
        // item.count reaches the cart row only when the row is new; an edited output keeps its
        // first count.
        long idx = saveCartEntry(cartIdx, 18, item.count);
        writeRecord("OUTPUT", idx, item, null, item.photos);
        return idx;
    }

    /** Saves a big print: its cart row, record and photos. Returns the cart index. */
    public long saveBigPrint(long cartIdx, BigPrintData data, List<?> photoFiles) {
        long idx = saveCartEntry(cartIdx, 23, 1);
        // The price is set on every save, new row or not.
        setPrice(idx, data.price);
        // The big print's plain fields plus its whole designInfo; its other nested parts are not
        // kept.
        JsonObject record = PLAIN_GSON.toJsonTree(data).getAsJsonObject();
        record.add("designInfo", GSON.toJsonTree(data.designInfo)); // the order sheet names the big print by it
        writeRecord("BIGPRINT", idx, record, null, photoFiles);
        return idx;
    }

    /** Saves a mask order (type 29): its cart row, record and photos. Returns the cart index. */
    public long saveMask(long cartIdx, MaskInfo info) {
        long idx = saveCartEntry(cartIdx, 29, 1);
        setPrice(idx, info.price);
        writeRecord("MASK", idx, info, null, info.photos);
        return idx;
    }

    /**
     * Saves a print product (type: 0 ID, 1 wallet, 2 polaroid, 3 square, 4 partition) as a print option row (5): its
     * cart row with its price (printPrice, and the chosen frame's), the print option the order and the upload read (kind,
     * product, frame, photos), and the setting screen's options and photos. Returns the cart index.
     */
    public long savePhotoPrint(Context context, PrintItem cartItem, long cartIdx, int type, boolean isEdit, String paper,
                               String coating, int quantity, FrameInfo frameInfo, List<?> photos, Object options) {
        // When not editing a new row is always made, whatever cartIdx holds, and quantity becomes
        // its count only then.
        long idx = saveCartEntry(isEdit ? cartIdx : 0, 5, quantity);
        PrintOption option = new PrintOption();
        option.printType = option.optionType = type;
        // context must be the PhotoSettingActivity, whose photoInfo and glossType are read, and
        // frameInfo must not be null.
        option.product = option.productItem = option.item = ((fenralix.app.photoprint.id.PhotoSettingActivity) context).photoInfo;
        option.frame = option.frameInfo = frameInfo;
        option.extraOption.code = frameInfo.frameCode; // the partition's frame, as the order sheet and the order read it
        option.extraOption.name = frameInfo.frameName;
        option.extraOption.price = frameInfo.price;
        option.glossyFlag = ((fenralix.app.photoprint.id.PhotoSettingActivity) context).glossType;
        // A print priced 3000 with a frame of 500 stores 3500.
        setPrice(idx, printPrice(type, option.product) + frameInfo.price);
        // The option goes through GSON as a JsonObject, so its nested product and frame survive
        // PLAIN_GSON; the photos are stored here under PRINT_OPTION_FILE and again under
        // PRINT_FILE below.
        writeRecord("PRINT_OPTION", idx, GSON.toJsonTree(option), null, photos);
        new java.io.File(BookUtils.getPreviewPath(idx)).getParentFile().mkdirs(); // for the preview the caller writes next
        ContentValues values = new ContentValues();
        values.put("paper", paper);
        values.put("option", coating);
        // photocnt counts the photos passed, 0 for null.
        values.put("photocnt", photos == null ? 0 : photos.size());
        JsonObject record = new JsonObject();
        record.add("frameInfo", PLAIN_GSON.toJsonTree(frameInfo));
        record.add("options", PLAIN_GSON.toJsonTree(options));
        // The options object keeps only its plain fields, and quantity is stored again inside the
        // record.
        record.addProperty("quantity", quantity);
        writeRecord("PRINT", idx, record, values, photos);
        return idx;
    }

    /**
     * The sale price of a print product (type as savePhotoPrint's) as its screens show it: from the start information's
     * price list of its kind, by its code (the ID photo; one without a code as "id_1", as PhotoSettingActivity prices it)
     * or its size code; 0 when it is not listed.
     */
    private int printPrice(int type, ProductItem item) {
        // Types 1 to 3 look up by sizeCode; type 4 and any higher type fall to the last lookup.
        PriceInfo price = type == 0 ? fileutils.CouponLookup.findPriceInfo(this.context, item.code == null ? "id_1" : item.code)
                : type == 1 ? device.DeviceChecker.findPriceInfo(this.context, item.sizeCode)
                : type == 2 ? charge.ExtraChargeLookup.getPrice(this.context, item.sizeCode)
                : type == 3 ? product.ProductAvailability.getPriceInfo(this.context, item.sizeCode)
                : fileutils.FileUtils.findPriceInfo(this.context, item.sizeCode);
        return price == null ? 0 : price.salePrice;
    }

    /** Saves the photo print list of the item (its itemList) as the record of its cart row. */
    public void saveCart(PrintItem item, String userNo) {
        // An item never saved gets its row and itemId from insertItem, as not ordered; a saved one
        // has its row rewritten.
        if (item.itemId < 1) {
            insertItem(item, false, userNo);
        } else {
            saveCartRow(item);
        }
        ContentValues values = new ContentValues();
        values.put("photocnt", item.itemList == null ? 0 : item.itemList.size());
        JsonObject record = new JsonObject();
        // Each list element keeps only its plain fields; withPrintList reads this record back into
        // itemList.
        record.add("itemList", PLAIN_GSON.toJsonTree(item.itemList));
        writeRecord("PRINT", item.itemId, record, values, null);
    }

    /** The photos of an ID/photo print cart row. */
    public ArrayList<PhotoFile> getPhotos(long cartIdx) {
        return loadFiles("PRINT", cartIdx);
    }

    // Records stored by cart index.

    public ProductPrice loadMetalFrame(long cartIdx) {
        return readRecord("METALFRAME", "cartidx", cartIdx, ProductPrice.class);
    }

    /**
     * The get, find and load variants below each call one reader and return the same record.
     */
    public ProductPrice getProductPrice(long cartIdx) {
        return loadMetalFrame(cartIdx);
    }

    public ProductPrice loadProductPrice(long cartIdx) {
        return loadMetalFrame(cartIdx);
    }

    public MetalFrame findMetalFrame(long cartIdx) {
        return readRecord("METALFRAME", "cartidx", cartIdx, MetalFrame.class);
    }

    public PhotoPackInfo loadPhotoPack(long cartIdx) {
        return readRecord("PHOTOPACK", "cartidx", cartIdx, PhotoPackInfo.class);
    }

    public PhotoPackInfo getPhotoPack(long cartIdx) {
        return loadPhotoPack(cartIdx);
    }

    public PhotoPackInfo getPhotoPackInfo(long cartIdx) {
        return loadPhotoPack(cartIdx);
    }

    public PhotoPackInfo loadPhotoPackInfo(long cartIdx) {
        return loadPhotoPack(cartIdx);
    }

    public PhotoPackInfo findPhotoPack(long cartIdx) {
        return loadPhotoPack(cartIdx);
    }

    public ProductPrintItem loadXBannerItem(long cartIdx) {
        return readRecord("XBANNER", "cartidx", cartIdx, ProductPrintItem.class);
    }

    /** An x-banner's XBANNER_INFO data, beside the columns its editor writes: its plain values, its product and its page size with the chosen size. */
    public static String xbannerData(ProductPrintItem xbanner) {
        JsonObject json = PLAIN_GSON.toJsonTree(xbanner).getAsJsonObject();
        json.add("productInfo", GSON.toJsonTree(xbanner.productInfo));
        // The size object is serialised whole, then its sizeCode is replaced by sizeOption,
        // whatever sizeCode it had.
        JsonObject size = GSON.toJsonTree(xbanner.sizeInfo).getAsJsonObject();
        size.addProperty("sizeCode", xbanner.sizeOption); // the chosen size, as the order sheet reads it
        json.add("sizeInfo", size);
        return json.toString();
    }

    public ProductPrintItem getMiniBanner(long cartIdx) {
        return loadXBannerItem(cartIdx);
    }

    public ProductPrintItem getProductPrintItem(long cartIdx) {
        return loadXBannerItem(cartIdx);
    }

    public ProductPrintItem loadProductPrintItem(long cartIdx) {
        return loadXBannerItem(cartIdx);
    }

    public ProductPrintItem findMiniBanner(long cartIdx) {
        return loadXBannerItem(cartIdx);
    }

    public MugCupTemplate loadMugcupCart(Context context, long cartIdx) {
        return readRecord("MUGCUP", "cartidx", cartIdx, MugCupTemplate.class);
    }

    public MugCupTemplate getMugCup(Context context, long cartIdx) {
        return loadMugcupCart(context, cartIdx);
    }

    public MugCupTemplate getMugCupTemplate(Context context, long cartIdx) {
        return loadMugcupCart(context, cartIdx);
    }

    public MugCupTemplate loadMugCupTemplate(Context context, long cartIdx) {
        return loadMugcupCart(context, cartIdx);
    }

    public MugCupTemplate findMug(Context context, long cartIdx) {
        return loadMugcupCart(context, cartIdx);
    }

    public PhotoButtonTemplate loadIxritra(Context context, long cartIdx) {
        return readRecord("PHOTOBUTTON", "cartidx", cartIdx, PhotoButtonTemplate.class);
    }

    public PhotoButtonTemplate getPhotoButton(Context context, long cartIdx) {
        return loadIxritra(context, cartIdx);
    }

    public PhotoButtonTemplate getPhotoButtonTemplate(Context context, long cartIdx) {
        return loadIxritra(context, cartIdx);
    }

    public PhotoButtonTemplate loadPhotoButtonTemplate(Context context, long cartIdx) {
        return loadIxritra(context, cartIdx);
    }

    public PhotoButtonTemplate findPhotoButton(Context context, long cartIdx) {
        return loadIxritra(context, cartIdx);
    }

    public ProductStickerItem loadTumblerItem(Context context, long cartIdx) {
        return readRecord("TUMBLER", "cartidx", cartIdx, ProductStickerItem.class);
    }

    /** A tumbler's TUMBLER_INFO data, beside the columns its editor writes: its plain values, its product and its design. */
    public static String tumblerData(ProductStickerItem tumbler) {
        JsonObject json = PLAIN_GSON.toJsonTree(tumbler).getAsJsonObject();
        json.add("productInfo", GSON.toJsonTree(tumbler.productInfo));
        json.add("designInfo", GSON.toJsonTree(tumbler.designInfo));
        return json.toString();
    }

    public ProductStickerItem getTumbler(Context context, long cartIdx) {
        return loadTumblerItem(context, cartIdx);
    }

    public ProductStickerItem loadProductStickerItem(Context context, long cartIdx) {
        return loadTumblerItem(context, cartIdx);
    }

    public ProductStickerItem findTumbler(Context context, long cartIdx) {
        return loadTumblerItem(context, cartIdx);
    }

    public FourCutDocument loadFourCut(Context context, long cartIdx) {
        return readRecord("FOURCUT", "cartidx", cartIdx, FourCutDocument.class);
    }

    public FourCutDocument getFourCut(Context context, long cartIdx) {
        return loadFourCut(context, cartIdx);
    }

    public FourCutDocument findFourCut(Context context, long cartIdx) {
        return loadFourCut(context, cartIdx);
    }

    public MaskInfo loadMask(long cartIdx) {
        return readRecord("MASK", "cartidx", cartIdx, MaskInfo.class);
    }

    public MaskInfo getMask(long cartIdx) {
        return loadMask(cartIdx);
    }

    public MaskInfo getMaskInfo(long cartIdx) {
        return loadMask(cartIdx);
    }

    public MaskInfo findMask(long cartIdx) {
        return loadMask(cartIdx);
    }

    public PrintOption loadProduct(long cartIdx) {
        return readRecord("PRINT_OPTION", "cartidx", cartIdx, PrintOption.class);
    }

    public PrintOption getPrintOption(long cartIdx) {
        return loadProduct(cartIdx);
    }

    public PrintOption loadPrintOption(long cartIdx) {
        return loadProduct(cartIdx);
    }

    public PrintOption findPrintOption(long cartIdx) {
        return loadProduct(cartIdx);
    }

    public AluminumInfo loadAluminumCart(long cartIdx) {
        return readRecord("ALUMINUM", "cartidx", cartIdx, AluminumInfo.class);
    }

    public AluminumInfo getAluminumFrame(long cartIdx) {
        return loadAluminumCart(cartIdx);
    }

    public AluminumInfo findAluminum(long cartIdx) {
        return loadAluminumCart(cartIdx);
    }

    public BigPrintData loadBigPrintCart(long cartIdx) {
        return readRecord("BIGPRINT", "cartidx", cartIdx, BigPrintData.class);
    }

    public BigPrintData getBigPrint(long cartIdx) {
        return loadBigPrintCart(cartIdx);
    }

    public BigPrintData findBigPrint(long cartIdx) {
        return loadBigPrintCart(cartIdx);
    }

    public CardProductInfo loadDiagonalFrame(long cartIdx) {
        return readRecord("DIAGONAL", "cartidx", cartIdx, CardProductInfo.class);
    }

    public CardProductInfo getWoodFrame(long cartIdx) {
        return loadDiagonalFrame(cartIdx);
    }

    public CardProductInfo findWoodFrame(long cartIdx) {
        return loadDiagonalFrame(cartIdx);
    }

    public CanvasItem loadCanvasFrame(long cartIdx) {
        return readRecord("CANVAS", "cartidx", cartIdx, CanvasItem.class);
    }

    public CanvasItem getCanvas(long cartIdx) {
        return loadCanvasFrame(cartIdx);
    }

    public CanvasItem findCanvas(long cartIdx) {
        return loadCanvasFrame(cartIdx);
    }

    public PhotoFrame loadPhotoFrame(long cartIdx) {
        return readRecord("PHOTOFRAME", "cartidx", cartIdx, PhotoFrame.class);
    }

    public PhotoFrame getPhotoFrame(long cartIdx) {
        return loadPhotoFrame(cartIdx);
    }

    public PhotoFrame findPhotoFrame(long cartIdx) {
        return loadPhotoFrame(cartIdx);
    }

    public MediaFile loadPrintFrame(long cartIdx) {
        return readRecord("PRINTFRAME", "cartidx", cartIdx, MediaFile.class);
    }

    public MediaFile getMediaFile(long cartIdx) {
        return loadPrintFrame(cartIdx);
    }

    /** The tumbler's (type 22) product code and design (template) code, as the upload's order information reads them. */
    public CasePhotoSet getCasePhotoSet(Context context, long cartIdx) {
        // Expects a TUMBLER record with productInfo for this index: when either is missing this
        // line throws NullPointerException.
        ProductItem product = loadTumblerItem(context, cartIdx).productInfo;
        return new CasePhotoSet(product.productCode, product.templateCode);
    }

    /** The phone-case media rows of the cart index, one entry per stored file. */
    public ArrayList<MediaEntry> loadPhoneCaseFiles(long cartIdx) {
        ArrayList<MediaEntry> entries = new ArrayList<>();
        Cursor cursor = db().rawQuery("SELECT data FROM CASE_FILE WHERE cartidx=? ORDER BY idx", new String[]{String.valueOf(cartIdx)});
        while (cursor.moveToNext()) {
            // Rows without data are skipped; the filepath and rotation columns are not read here,
            // the whole entry coming from data.
            if (!cursor.isNull(0)) {
                entries.add(GSON.fromJson(cursor.getString(0), MediaEntry.class));
            }
        }
        cursor.close();
        return entries;
    }

    public ArrayList<MediaEntry> getCaseMedia(long cartIdx) {
        return loadPhoneCaseFiles(cartIdx);
    }

    public PhotoPackInfo getCloudBackup(long cartIdx) {
        return readRecord("PRINT_OPTION", "cartidx", cartIdx, PhotoPackInfo.class);
    }

    // Records stored by the item's productId.

    public BookInfo loadBook(long productId) {
        // Book records are read by their own idx, the cart row's product_idx, through RECORD_GSON
        // and with no photo rows attached.
        return readRecord("BOOK", "idx", productId, BookInfo.class);
    }

    public BookInfo findBookInfo(long productId) {
        return loadBook(productId);
    }

    public DicaBook loadBook2(long productId) {
        return readRecord("DICABOOK", "idx", productId, DicaBook.class);
    }

    public DicaBook findDicaBook(long productId) {
        return loadBook2(productId);
    }

    public IxriTra loadIxriTra(long productId) {
        return readRecord("IXRITRA", "idx", productId, IxriTra.class);
    }

    public IxriTra findIxriTra(long productId) {
        return loadIxriTra(productId);
    }

    public CalendarBook loadCalendar(long productId) {
        return readRecord("CALENDAR", "idx", productId, CalendarBook.class);
    }

    public CalendarBook findCalendarBook(long productId) {
        return loadCalendar(productId);
    }

    public OutputItem loadOutputBook(long productId) {
        return readRecord("OUTPUT", "idx", productId, OutputItem.class);
    }

    public OutputItem findOutput(long productId) {
        return loadOutputBook(productId);
    }

    public StickerBook loadSticker(long productId) {
        return readRecord("STICKER", "idx", productId, StickerBook.class);
    }

    public StickerBook findStickerBook(long productId) {
        return loadSticker(productId);
    }

    public CardInfo loadTransparentPhotocard(long productId) {
        return readRecord("TRANSCARD", "idx", productId, CardInfo.class);
    }

    public CardInfo getTransparentPhotoCard(long productId) {
        return loadTransparentPhotocard(productId);
    }

    public CardInfo findTransparentCard(long productId) {
        return loadTransparentPhotocard(productId);
    }

    public PhotocardOrder loadPhotocard(long productId) {
        return readRecord("PHOTOCARD", "idx", productId, PhotocardOrder.class);
    }

    public PhotocardOrder findPhotocard(long productId) {
        return loadPhotocard(productId);
    }

    public NameSticker loadNameSticker(long productId) {
        return readRecord("NAMESTICKER", "idx", productId, NameSticker.class);
    }

    public NameSticker findNameSticker(long productId) {
        return loadNameSticker(productId);
    }

    public KidsBook loadKidsBook(long productId) {
        return readRecord("KIDSBOOK", "idx", productId, KidsBook.class);
    }

    public KidsBook findKidsBook(long productId) {
        return loadKidsBook(productId);
    }

    public LongSticker loadLongSticker(long productId) {
        return readRecord("LONGSTICKER", "idx", productId, LongSticker.class);
    }

    public LongSticker findLongSticker(long productId) {
        return loadLongSticker(productId);
    }

    public InstagramBook loadInstagramBook(long productId) {
        return readRecord("INSTABOOK", "idx", productId, InstagramBook.class);
    }

    public InstagramBook findInstagramBook(long productId) {
        return loadInstagramBook(productId);
    }

    /**
     * Saves a photo frame (type 2): its cart row and the framed picture as the PRINTFRAME record, with
     * the size, paper (0 single, 1 mat), price, frame name and frame id, and the design number (0 when
     * a photo is framed). Returns the cart index.
     */
    public long savePrintFrame(long cartIdx, MediaFile picture, String size, int paperType, int price,
                               String frameName, int frameId, int designId) {
        long idx = saveCartEntry(cartIdx, 2, 1);
        ContentValues columns = new ContentValues();
        // Paper, frame id and design number are stored as text columns.
        columns.put("size", size);
        columns.put("paper", String.valueOf(paperType));
        columns.put("price", price);
        columns.put("name", frameName);
        columns.put("option", String.valueOf(frameId));
        columns.put("design_name", String.valueOf(designId));
        // The picture is the record itself; no photo rows are kept for a print frame.
        writeRecord("PRINTFRAME", idx, picture, columns, null);
        // the row as the order and the upload read it: its price, one copy and its frame (orderStatus, findAvailableItem)
        PrintItem row = new PrintItem();
        row.flags = price;
        row.copies = 1;
        row.orderStatus = frameId;
        ContentValues data = new ContentValues();
        // Stored as data, so readCartItem takes flags and copies from here; the cart row's own
        // price column is never set for a print frame.
        data.put("data", PLAIN_GSON.toJson(row));
        db().update("CART_INFO", data, "idx=?", new String[]{String.valueOf(idx)});
        return idx;
    }

    /** Saves a photo frame of the frame editor (type 13): its cart row with its price, the PHOTOFRAME record and its photos. Returns the cart index. */
    public long savePhotoFrame(long cartIdx, PhotoFrame frame) {
        return saveFrame("PHOTOFRAME", 13, cartIdx, frame, frame.photoFiles, frame.price);
    }

    /** Saves a sticker (type 21): the STICKER record, whose own index is the item's productId, and its cart row. Returns the cart index. */
    public long saveSticker(StickerBook book) {
        return saveBookRecord("STICKER", 21, book, book.count);
    }

    /** Saves a long sticker (type 30): the LONGSTICKER record, whose own index is the item's productId, and its cart row. Returns the cart index. */
    public long saveLongSticker(LongSticker sticker) {
        return saveBookRecord("LONGSTICKER", 30, sticker, 1);
    }

    /** Saves a transparent photo card (type 25): the TRANSCARD record, whose own index is the item's productId, and its cart row with its price. Returns the cart index. */
    public long saveTransparentPhotocard(CardInfo info) {
        // quantity becomes the count and price the row's price, which readCartItem takes from the
        // columns, as book cart rows carry no data.
        long idx = saveBookRecord("TRANSCARD", 25, info, info.quantity);
        setPrice(idx, info.price);
        return idx;
    }

    /** Saves a name sticker (type 27): the NAMESTICKER record (its pages, each with the file of its picture), whose own index is the item's productId, and its cart row. Returns the cart index. */
    public long saveNameSticker(NameSticker sticker) {
        return saveBookRecord("NAMESTICKER", 27, sticker, 1);
    }

    /** Saves a photo card (type 26): the PHOTOCARD record, whose own index is the item's productId, and its cart row. Returns the cart index. */
    public long savePhotocard(PhotocardOrder order) {
        return saveBookRecord("PHOTOCARD", 26, order, 1);
    }

    /** A record row of a book table (NAME_INFO), written whole with its lists, and a cart row of the type that points at it. */
    private long saveBookRecord(String name, int type, Object record, int count) {
        ContentValues row = new ContentValues();
        row.put("data", RECORD_GSON.toJson(record));
        ContentValues values = new ContentValues();
        values.put("type", type);
        // The record is inserted first so its new idx can become product_idx: a record stored as
        // idx 42 gives a cart row with product_idx 42, and the matching loader reads it by 42.
        // Every call makes a new record and a new cart row; only saveIxriTra writes over an
        // earlier one.
        values.put("product_idx", db().insert(name + "_INFO", null, row));
        values.put("count", count);
        values.put("user_no", "");
        values.put("edit_date", now());
        return db().insert("CART_INFO", null, values);
    }

    /**
     * Saves an output product (type 18): the OUTPUT record, whose own index is the item's productId, and its cart row with
     * its price, a design ID's that the start information lists for its code (url), as the order sheet prices it.
     * Returns the cart index.
     */
    public long saveOutputBook(OutputItem item) {
        long idx = saveBookRecord("OUTPUT", 18, item, item.count);
        PriceInfo price = app.instagram.ConfigDownloader.download(this.context, item.url);
        setPrice(idx, price == null ? 0 : price.price);
        return idx;
    }

    /**
     * Saves a classic photo book (type 1): the BOOK record, whose own index is the item's productId, and its cart row with
     * its price, the start information's for the photo book (H) of its cover and size, as its upload names them. Returns
     * the cart index.
     */
    public long saveBook(BookInfo info) {
        long idx = saveBookRecord("BOOK", 1, info, info.count);
        setPrice(idx, BookUtils.getCoverPrice(this.context, "H", BookUtils.bookCoverCode(info.bookType), BookUtils.bookSizeCode(info.bookType)));
        return idx;
    }

    /**
     * Saves a dica, pro or simple book (type 10): the DICABOOK record, whose own index is the item's productId, and its
     * cart row with its price, the start information's for the kind, cover and size its order names (HA dica book of the
     * old cover, HC simple, SS pro, else HB; a simple book's size as the order sheet names it). Returns the cart index.
     */
    public long saveDicaBook(DicaBook book) {
        long idx = saveBookRecord("DICABOOK", 10, book, 1);
        boolean simple = BookUtils.isSimpleBook(book.bookType);
        // A simple book is HC whatever its cover; otherwise a special size is SS, cover 1 is HA
        // and any other cover HB.
        String kind = simple ? "HC" : BookUtils.isSpecialSize(book.bookType) ? "SS" : book.coverType == 1 ? "HA" : "HB";
        // Simple book sizes are indexed from bookType 18, so type 18 reads entry 0 of
        // SIMPLE_BOOK_SIZES.
        setPrice(idx, BookUtils.getCoverPrice(this.context, kind, BookUtils.bindingCode(book.bookType),
                simple ? BookUtils.SIMPLE_BOOK_SIZES[book.bookType - 18] : BookUtils.getBookSize(book.bookType)));
        return idx;
    }

    /**
     * Saves a kids book (type 11): the KIDSBOOK record (its photos in face order), whose own index is the item's productId,
     * and its cart row with its price, the start information's for the 8x8 kids book of its cover (1 hard, 2 soft).
     * Returns the cart index.
     */
    public long saveKidsBook(KidsBook book) {
        long idx = saveBookRecord("KIDSBOOK", 11, book, 1);
        // Cover 1 maps to "H"; every other cover, not only 2, maps to "S".
        setPrice(idx, BookUtils.getCoverPrice(this.context, "HK", book.coverType == 1 ? "H" : "S", "8x8"));
        return idx;
    }

    /**
     * Saves an Instagram book (type 8): the INSTABOOK record (its pages, a photo each), whose own index is the item's
     * productId, and its cart row with its price, the start information's for the 8x6 Instagram book of its cover.
     * Returns the cart index.
     */
    public long saveInstagramBook(InstagramBook book) {
        long idx = saveBookRecord("INSTABOOK", 8, book, 1);
        setPrice(idx, BookUtils.getInstagramBookPrice(this.context, book.coverType));
        return idx;
    }

    /**
     * Saves a new or AI photo book (type 12): the IXRITRA record, whose own index is the item's productId, and its
     * cart row with its price, the start information's for the photo book (H) of its cover and size; a book saved before
     * (its cartIdx) is written over in place. Returns the cart index.
     */
    public long saveIxriTra(IxriTra book) {
        if (book.cartIdx < 1) {
            // cartIdx is set only after this first insert has serialised the book, so that first
            // record still lacks it.
            book.cartIdx = saveBookRecord("IXRITRA", 12, book, book.copies);
        }
        ContentValues row = new ContentValues();
        // The rewrite runs on every save: after a first insert it stores the record with its new
        // cartIdx, and later saves replace the record in place.
        row.put("data", RECORD_GSON.toJson(book));
        // The record row is found through its cart row's product_idx.
        db().update("IXRITRA_INFO", row, "idx=(SELECT product_idx FROM CART_INFO WHERE idx=?)", new String[]{String.valueOf(book.cartIdx)});
        // The price is recomputed on every save, while copies reach the count only on the first.
        setPrice(book.cartIdx, BookUtils.getCoverPrice(this.context, "H", BookUtils.bookCoverCode(book.bookType), BookUtils.bookSizeCode(book.bookType)));
        return book.cartIdx;
    }

    /**
     * Saves a phone case (type 3): its cart row (the item, whose modelName and productCode name the case's size and
     * design) and one CASE_FILE row a photo area, in area order, read back by loadPhoneCaseFiles. Returns the cart index.
     */
    public long savePhoneCase(PrintItem item, List<MediaEntry> files) {
        // insertItem sets the item's itemId; each entry is stored with its path and rotation as
        // columns and whole as data, which is all loadPhoneCaseFiles reads.
        long idx = insertItem(item, false, "");
        for (MediaEntry file : files) {
            ContentValues values = new ContentValues();
            values.put("cartidx", idx);
            values.put("filepath", file.path);
            values.put("rotation", file.rotation);
            values.put("data", GSON.toJson(file));
            db().insert("CASE_FILE", null, values);
        }
        return idx;
    }

    /**
     * Saves a four-cut print (type 19): its cart row, the FOURCUT record whole (product, template, size, page size, frames
     * and the detail the order reads; the upload draws the photos into the frames) and its photos. Returns the cart index.
     */
    public long saveFourCut(FourCutDocument doc) {
        // Always a new cart row: an earlier four-cut is never written over.
        long idx = saveCartEntry(0, 19, 1);
        writeRecord("FOURCUT", idx, doc, null, doc.files);
        // writeRecord stored only plain fields, so data is rewritten with the whole document; the
        // photo lists are dropped, as readRecord attaches the photo rows to the files and photos
        // fields.
        JsonObject record = GSON.toJsonTree(doc).getAsJsonObject();
        for (String photoList : new String[]{"files", "items", "photos"}) {
            record.remove(photoList); // they are the photo rows
        }
        ContentValues values = new ContentValues();
        values.put("data", record.toString());
        // Matches the record row writeRecord just inserted for this index.
        db().update("FOURCUT_INFO", values, "cartidx=?", new String[]{String.valueOf(idx)});
        return idx;
    }

    /**
     * Saves a photo pack (type 7): its cart row with its price (the start information's for its pack, tin H or soft, and
     * size), the PHOTOPACK record and its photos. Returns the cart index.
     */
    public long savePhotoPack(long cartIdx, PhotoPackInfo info) {
        long idx = saveCartEntry(cartIdx, 7, 1);
        // The price depends only on packType and sizeText, looked up again on each save.
        setPrice(idx, BookUtils.getPackPrice(this.context, info.packType, info.sizeText));
        writeRecord("PHOTOPACK", idx, info, null, info.photoFiles);
        return idx;
    }

    /** Saves an aluminum frame (type 24): its cart row with its price, the ALUMINUM record and its photos. Returns the cart index. */
    public long saveAluminum(long cartIdx, AluminumInfo info) {
        return saveFrame("ALUMINUM", 24, cartIdx, info, info.photoFiles, info.price);
    }

    /** Saves a diagonal wood frame (type 28): its cart row with its price, the DIAGONAL record and its photos. Returns the cart index. */
    public long saveDiagonal(long cartIdx, CardProductInfo info) {
        return saveFrame("DIAGONAL", 28, cartIdx, info, info.photoFiles, info.price);
    }

    /**
     * Saves a metal frame (type 6): its cart row with the price the start information lists under its price number (as
     * the order prices it), the METALFRAME record (its price number, size number and frame type, and its design, which the
     * cart shows by its label) and its photos. Returns the cart index.
     */
    public long saveMetalFrame(long cartIdx, ProductPrice frame) {
        // The frame's plain fields come first; the nested design is then added whole.
        JsonObject record = PLAIN_GSON.toJsonTree(frame).getAsJsonObject();
        JsonObject design = GSON.toJsonTree(frame.design).getAsJsonObject();
        // label copies design.name, and the same design object is stored as both design and
        // product.
        design.addProperty("label", frame.design.name);
        record.add("design", design);
        record.add("product", design);
        // frameType repeats productType, which also picks the price code below; no listed price
        // gives 0.
        record.addProperty("frameType", frame.productType);
        PriceInfo price = analytics.AnalyticsEvent.find(this.context, BookUtils.getProductPriceCode(frame.productType));
        return saveFrame("METALFRAME", 6, cartIdx, record, frame.photoFiles, price == null ? 0 : price.price);
    }

    /** Saves a canvas frame (type 20): its cart row with its price, the CANVAS record and its photos. Returns the cart index. */
    public long saveCanvas(long cartIdx, CanvasItem item) {
        JsonObject record = PLAIN_GSON.toJsonTree(item).getAsJsonObject();
        record.add("designInfo", GSON.toJsonTree(item.designInfo)); // the order sheet names the canvas by it
        return saveFrame("CANVAS", 20, cartIdx, record, item.files, item.price);
    }

    /** Saves a mug cup (type 16): its cart row with its price, the MUGCUP record (design, product, texts) and its photos. Returns the cart index. */
    public long saveMugCup(long cartIdx, MugCupTemplate mug) {
        long idx = saveCartEntry(cartIdx, 16, 1);
        // mug.product must not be null; its price becomes the row's price.
        setPrice(idx, mug.product.price);
        writeRecord("MUGCUP", idx, singlePageRecord(mug, mug.template, mug.product, mug.info), null, mug.files);
        return idx;
    }

    /** Saves a photo button (type 15): its cart row with its price, the PHOTOBUTTON record (design, shape, product, texts) and its photos. Returns the cart index. */
    public long savePhotoButton(long cartIdx, PhotoButtonTemplate button) {
        long idx = saveCartEntry(cartIdx, 15, 1);
        setPrice(idx, button.product.price);
        writeRecord("PHOTOBUTTON", idx, singlePageRecord(button, button.template, button.product, button.info), null, button.files);
        return idx;
    }

    /** A single-page product's record: its plain values with its design (template), product and texts (info). */
    private static JsonObject singlePageRecord(Object record, ProductItem template, ProductItem product, BookInfo info) {
        JsonObject json = PLAIN_GSON.toJsonTree(record).getAsJsonObject();
        json.add("template", GSON.toJsonTree(template));
        json.add("product", GSON.toJsonTree(product));
        // info keeps only its plain fields, while template and product are stored whole.
        json.add("info", PLAIN_GSON.toJsonTree(info));
        return json;
    }

    /** A frame's cart row of the type (new when cartIdx is 0) with its price, its record and its photo rows. Returns the cart index. */
    private long saveFrame(String name, int type, long cartIdx, Object record, List<?> photos, int price) {
        // A cartIdx below 1 makes a new row; otherwise the existing row keeps its type and count
        // and gets the new price, record and photos.
        long idx = saveCartEntry(cartIdx, type, 1);
        setPrice(idx, price);
        writeRecord(name, idx, record, null, photos);
        return idx;
    }

    /** Saves a calendar's record (type 9): the CALENDAR row, whose own index becomes the item's productId (the editor inserts the cart row). Returns that index. */
    public long saveCalendar(CalendarBook book) {
        return insertRecord("CALENDAR", book);
    }

    /** Saves an old calendar (type 4): the BOOK record, whose own index is the item's productId, and the item's cart row. Returns the cart index. */
    public long saveOldCalendar(BookInfo info, PrintItem item) {
        item.productType = 4;
        // productType and productId are set on the item before insertItem, so both reach the cart
        // row's columns and data.
        item.productId = insertRecord("BOOK", info);
        return insertItem(item, false, "");
    }

    /** A record row of a book table (NAME_INFO), written whole with its lists; returns its index. */
    private long insertRecord(String name, Object record) {
        ContentValues row = new ContentValues();
        row.put("data", RECORD_GSON.toJson(record));
        // Returns -1 when the insert fails, as Android's insert does.
        return db().insert(name + "_INFO", null, row);
    }
}
