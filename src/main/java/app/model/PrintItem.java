/*
 * Holds one serializable order entry: a productType code, two store keys (itemId and productId),
 * four name lines, per-size print counts and product records cached in nullable fields. Most
 * methods branch on productType to build the entry's size text, item code, category code, print
 * type and Korean display names. Branches that need product detail fetch it from a CartStore,
 * either through the lazy getX(store) getters, which load on first use and keep the result, or by
 * loading straight from the store on every call. getItemCode, getCategoryCode, getProductName and
 * getProductLabel open their own CartStore when a branch needs one and close it before reading the
 * record, while getSizeText and getPrintType use a store the caller passes in and leave it open.
 * resetSizeCounts must run after itemList changes so that getSizeText's type 0 text matches the
 * photos, and loadLibraries and findAvailableItem refill shared static catalogs, so their results
 * depend on state outside the entry.
 */
package app.model;

import android.content.Context;

import aluminum.AluminumInfo;
import app.content.BookUtils;
import app.content.PathConstants;
import android.text.TextUtils;
import app.ixritra.db.CartStore;
import app.instagram.CardProductInfo;
import mask.MaskInfo;
import app.ui.BigPrintData;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import fenralix.app.canvas.CanvasItem;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.DicaBook;
import fenralix.app.instagrambook.InstagramBook;
import fenralix.app.kidsgom.KidsBook;
import fenralix.app.longsticker.LongSticker;
import fenralix.app.namesticker.NameSticker;
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.output.OutputItem;
import fenralix.app.photocard.PhotocardOrder;
import fenralix.app.sticker.StickerBook;
import fenralix.app.transparentphotocard.CardInfo;
import text.StringUtils;

// photo order item
public final class PrintItem implements Serializable {
    /**
     * Both constructors set this to null; the type 15 branches of getSizeText and getItemCode load
     * their template from the store on each call instead of going through this field.
     */
    public PhotoButtonTemplate fanData;
    /**
     * Store key for records tied to this single entry: metal frame, photo pack, banner, mug,
     * tumbler, button, four-cut, mask, product option, canvas, new photo frame, aluminum, big
     * print and diagonal frame.
     */
    public long itemId;
    /**
     * Selects the branch in every lookup method below; 0 is the constructor default and the plain
     * photo print case.
     */
    public int productType;
    /**
     * Store key for book-like records: dica book, ixritra, calendar, output, sticker, both
     * photocards, name sticker, kids book, long sticker, instagram book and the old calendar's
     * book record.
     */
    public long productId;
    public int flags;
    /**
     * Both constructors reset this to 0, and unlike flags the copy constructor does not take it
     * from the source.
     */
    public int extraFlags;
    public String nameLine1;
    public String nameLine2;
    public String nameLine3;
    public String nameLine4;
    /**
     * Defaults to 1 in both constructors and is copied from the source.
     */
    public int copies;
    /**
     * loadLibraries returns the catalog record whose id equals this value; the default is 1.
     */
    public int priceLevel;
    public int repeatCount;
    /**
     * findAvailableItem matches this against ProductDesign.id, first in the single-frame list and
     * then in the mat-frame list.
     */
    public int orderStatus;
    public int layoutIndex;
    /**
     * -1 is the default set by both constructors.
     */
    public int selectedBookIndex;
    /**
     * Phone model name for case items (type 3). findMatchingCategory and findMatchingProduct call
     * equals on it, so it must not be null, and the exact value "Note9s" switches both to the
     * other loader.
     */
    public String modelName;
    /**
     * For type 36 this is a '^'-separated record: field 3 is returned as the category code and
     * field 5 as the item code, so it needs at least six fields or split indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public String productCode;
    /**
     * Not set by either constructor, so it starts at Java's default 0, but the copy constructor
     * copies it.
     */
    public int coverCount;
    /**
     * These eleven totals are rebuilt by resetSizeCounts from itemList, and getSizeText reads them
     * for type 0 to decide which size names to include.
     */
    public int count3x4;
    public int count3x5;
    public int countD4;
    public int count4x6;
    public int count5x7;
    public int count6x8;
    public int count8x10;
    public int countA4;
    public int count10x14;
    public int count11x14;
    public int count12x17;
    /**
     * False by default and copied by the copy constructor.
     */
    public boolean isLocked;
    /**
     * clearTexts resets this together with pageIndexB and uploadedCount.
     */
    public int pageIndexA;
    /** Files of the source upload already sent; a retried upload resumes after them. */
    public int uploadedCount;
    public int pageIndexB;
    /** Coupon discount of the item on the order sheet. */
    public int pageIndexC;
    /** Number of the coupon applied to the item; 0 for none. */
    public int pageIndexD;
    /**
     * spareCountE through spareCountO are left at Java's default 0 by both constructors and are
     * not copied; only spareCountS and spareCountT are set explicitly and copied.
     */
    public int spareCountE;
    public int spareCountF;
    public int spareCountG;
    public int spareCountH;
    public int spareCountI;
    public int spareCountJ;
    public int spareCountK;
    public int spareCountL;
    public int spareCountM;
    public int spareCountN;
    public int spareCountO;
    public int spareCountS;
    public int spareCountT;
    /**
     * Both extra info strings start as "" and are not carried over by the copy constructor.
     */
    public String extraInfoA;
    public String extraInfoB;
    /**
     * Starts false and is not copied, so a copy starts clean whatever the source's value.
     */
    public boolean isDirty;
    public String memo;
    /**
     * Photo entries whose printSize and quantity resetSizeCounts sums. The constructors create an
     * empty list, so iteration does not meet null unless the field is replaced.
     */
    public ArrayList<PhotoItem> itemList;
    /**
     * Cached product records: null means not loaded yet. The matching getX(store) fills a field on
     * first call and returns that same object afterwards, so a changed store row is seen only once
     * the field is set back to null.
     */
    public fenralix.app.newphotobook.IxriTra ixriTraData;
    public fenralix.app.newcalendar.CalendarBook calendarData;
    public fenralix.app.dicabook.DicaBook dicaBookData;
    public fenralix.app.output.OutputItem outputData;
    public fenralix.app.sticker.StickerBook stickerData;
    public fenralix.app.transparentphotocard.CardInfo transparentCardData;
    public fenralix.app.photocard.PhotocardOrder photoCardData;
    public fenralix.app.namesticker.NameSticker nameStickerData;
    public fenralix.app.kidsgom.KidsBook kidsGomData;
    public fenralix.app.longsticker.LongSticker longStickerData;
    public fenralix.app.instagrambook.InstagramBook instagramBookData;
    /**
     * Book record for the old calendar (type 4). getItemCode loads it only while the field is
     * null, and the copy constructor shares the same object with the source.
     */
    public BookInfo frameSpecData;
    public fenralix.app.newphotoframe.PhotoFrame newPhotoFrameData;
    public fenralix.app.canvas.CanvasItem canvasData;
    public BigPrintData calendarSetData;
    public AluminumInfo pictureSetData;
    public CardProductInfo photoCalendarData;
    public ProductPrintItem miniBannerData;
    public fenralix.app.fourcut.FourCutDocument fourCutData;
    public MugCupTemplate miniMugData;
    public ProductStickerItem tumblerData;
    /**
     * findAvailableItem sets this to 1 when the design comes from the mat-frame list; a hit in the
     * single-frame list leaves the current value unchanged.
     */
    public int downloadState;
    public boolean isSelected;
    public int sheetType;

    /**
     * getSizeText for type 3 takes the model name from this pair; values are passed as they are,
     * null included.
     */
    public final CasePhotoSet toModelKey() {
        return new CasePhotoSet(modelName, productCode);
    }

    /**
     * Also resets both page indices and the files sent, not only the four name lines. Lines become empty strings,
     * never null, which keeps isNameEmpty and later string use consistent.
     */
    public final void clearTexts() {
        pageIndexA = 0;
        uploadedCount = 0;
        pageIndexB = 0;
        nameLine4 = "";
        nameLine1 = "";
        nameLine2 = "";
        nameLine3 = "";
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a new item or one after clearTexts gives
     * true, while a single space in any one line gives false.
     */
    public final boolean isNameEmpty() {
        return TextUtils.isEmpty(nameLine1) && TextUtils.isEmpty(nameLine4)
                && TextUtils.isEmpty(nameLine2) && TextUtils.isEmpty(nameLine3);
    }

    /**
     * Loads the case size list with argument 3 from one of two loaders and returns the first entry
     * whose name equals modelName, or null when none matches.
     */
    public final CaseSize findMatchingCategory(Context ctx) {
        ArrayList<CaseSize> categories = new ArrayList<>();

        // Only the exact, case-sensitive "Note9s" uses the note loader; every other model,
        // including "", goes to CaseHelper.
        if (!modelName.equals("Note9s")) {
            categories.addAll(app.cover.CaseHelper.loadCaseList(ctx, 3));
        } else {
            categories.addAll(cases.NoteCaseLoader.loadCaseItems(ctx, 3));
        }

        // The first match wins, so a later entry with the same name is never returned.
        for (CaseSize category : categories) {
            if (category.name.equals(modelName)) {
                return category;
            }
        }

        return null;
    }

    /**
     * Same search pattern as findMatchingCategory, but over design themes, and it matches each
     * CaseDesign.id against productCode instead of the model name.
     */
    public final CaseDesign findMatchingProduct(Context ctx) {
        ArrayList<CaseDesign> products = new ArrayList<>();

        if (!modelName.equals("Note9s")) {
            products.addAll(app.cover.CaseHelper.loadThemeList(ctx, 3));
        } else {
            products.addAll(cases.NoteCaseLoader.loadCases(ctx, 3));
        }

        for (CaseDesign product : products) {
            if (product.id.equals(productCode)) {
                return product;
            }
        }

        return null;
    }

    /**
     * Zeroes every total first so that repeated calls do not add onto earlier sums, then adds each
     * photo's quantity to the total for its printSize.
     */
    public final void resetSizeCounts() {
        count3x4 = 0;
        count3x5 = 0;
        countD4 = 0;
        count4x6 = 0;
        count5x7 = 0;
        count6x8 = 0;
        count8x10 = 0;
        countA4 = 0;
        count10x14 = 0;
        count11x14 = 0;
        count12x17 = 0;

        for (PhotoItem item : (ArrayList<PhotoItem>) itemList) {
            // Codes 0 to 6 map in order from 3x4 to 8x10, 7 to 9 map to 10x14, 11x14 and 12x17,
            // and 10 maps to A4; any other code adds nothing. For example, photos (size 3, qty 2),
            // (size 3, qty 1) and (size 10, qty 4) give count4x6 = 3 and countA4 = 4.
            switch (item.printSize) {
                case 0:
                    count3x4 += item.quantity;
                    break;
                case 1:
                    count3x5 += item.quantity;
                    break;
                case 2:
                    countD4 += item.quantity;
                    break;
                case 3:
                    count4x6 += item.quantity;
                    break;
                case 4:
                    count5x7 += item.quantity;
                    break;
                case 5:
                    count6x8 += item.quantity;
                    break;
                case 6:
                    count8x10 += item.quantity;
                    break;
                case 10:
                    countA4 += item.quantity;
                    break;
                case 7:
                    count10x14 += item.quantity;
                    break;
                case 8:
                    count11x14 += item.quantity;
                    break;
                case 9:
                    count12x17 += item.quantity;
                    break;
            }
        }
    }

    public final String getSizeText(CartStore store, Context ctx) {
        // Types without a case below, and lookups that return null, leave the result as "".
        String result = "";
        switch (productType) {
            case 0:
                // The first two sizes are assigned and appended directly, and every later size
                // goes through StringUtils.join with the text built so far, always in this fixed
                // order from small to large.
                if (count3x4 > 0)
                    result = "3x4";
                if (count3x5 > 0)
                    result += "3x5";
                if (countD4 > 0) {
                    result = StringUtils.join(result, "D4");
                }
                if (count4x6 > 0) {
                    result = StringUtils.join(result, "4x6");
                }
                if (count5x7 > 0) {
                    result = StringUtils.join(result, "5x7");
                }
                if (count6x8 > 0) {
                    result = StringUtils.join(result, "6x8");
                }
                if (count8x10 > 0) {
                    result = StringUtils.join(result, "8x10");
                }
                if (countA4 > 0) {
                    result = StringUtils.join(result, "A4");
                }
                if (count10x14 > 0) {
                    result = StringUtils.join(result, "10x14");
                }
                if (count11x14 > 0) {
                    result = StringUtils.join(result, "11x14");
                }
                if (count12x17 > 0) {
                    result = StringUtils.join(result, "12x17");
                }
                break;
            case 2:
                // photo frame
                ProductDesign design = findAvailableItem();
                if (design != null) {
                    result = design.code;
                }
                break;
            case 3: // phonecase
                CasePhotoSet set = toModelKey();
                result = set.modelName;
                break;
            case 9:
                fenralix.app.newcalendar.CalendarBook calendarOrder = getCalendarData(store);
                if (calendarOrder != null) {
                    // Calendars whose sizeType is "S8" translate sizeCode through the S8 table; a
                    // null or other sizeType uses the general calendar table.
                    if (calendarOrder.sizeType != null && calendarOrder.sizeType.equals("S8")) {
                        result = BookUtils.getCalendarS8Text(calendarOrder.sizeCode);
                    } else {
                        result = BookUtils.getCalendarText(calendarOrder.sizeCode);
                    }
                }
                break;
            case 10:
                fenralix.app.dicabook.DicaBook dicaBook = getDicaBookData(store);
                if (dicaBook != null)
                    result = BookUtils.getDicaBookText(dicaBook.bookCode);
                break;
            case 12:
                fenralix.app.newphotobook.IxriTra ixriTra = getIxriTraData(store);
                if (ixriTra != null)
                    result = BookUtils.getIxriTraSizeText(ixriTra.bookCode);
                break;
            case 6: // metal
                // Types 6, 7, 14, 16, 15, 22, 27 and 17 load their record from the store on each
                // call without caching it, and the result is dereferenced at once.
                ProductPrice h = store.loadMetalFrame(itemId);
                result = BookUtils.getMetalFrameText(h.id);
                break;
            case 7: // photopack
                PhotoPackInfo mh = store.loadPhotoPack(itemId);
                result = mh.sizeText;
                break;
            case 8: // instagram
                fenralix.app.instagrambook.InstagramBook insta = getInstagramBookData(store);
                // Only instaType 1 or 2 gets the fixed 8x6 size; any other value, or no record,
                // leaves "".
                if (insta != null
                        && (insta.instaType == 1 || insta.instaType == 2))
                    result = "8x6";
                break;
            case 11: // kids
                fenralix.app.kidsgom.KidsBook kids = getKidsGomData(store);
                // Same rule as the instagram case: kidsType 1 or 2 gives 8x8, and anything else
                // gives "".
                if (kids != null &&
                        (kids.kidsType == 1 || kids.kidsType == 2))
                    result = "8x8";
                break;
            case 14:
                ProductPrintItem miniBanner = store.loadXBannerItem(itemId);
                result = miniBanner.info.sizeText;
                break;
            case 16: // mugcup
                MugCupTemplate miniMug = store.loadMugcupCart(ctx, itemId);
                result = miniMug.info.sizeText;
                break;
            case 15: // photobutton
                PhotoButtonTemplate fan = store.loadIxritra(ctx, itemId);
                result = fan.info.sizeText;
                break;
            case 22: // tumbler
                ProductStickerItem tum = store.loadTumblerItem(ctx, itemId);
                result = tum.info.sizeText;
                break;
            case 25: // trans photocard
            // Both photocard kinds share the fixed 3x5 size with no store lookup.
            case 26: // photocard
                result = "3x5";
                break;
            case 27: // namesticker
                // Unlike the other directly loaded types, the name sticker is looked up by
                // productId rather than itemId.
                NameSticker nss = store.loadNameSticker(productId);
                result = nss.sizeLabel();
                break;
            case 17:
                PhotoPackInfo photopack = store.loadPhotoPack(itemId);
                result = photopack.sizeText;
                break;
            case 30: // longsticker
                result = "55x160";
                break;
        }

        return result;
    }

    public final String getItemCode(Context ctx) {
        // Each branch that needs a record opens a CartStore, loads it through the matching getter
        // or a direct store call, and closes the store before reading the field it returns.
        // Because the getters cache, a repeated call still opens and closes a store but reuses the
        // cached object.
        if (productType == 13) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.newphotoframe.PhotoFrame photoFrame = getNewPhotoFrameData(store);
            store.close();
            return photoFrame.itemCode;
        } else if (productType == 35) {
            return "";
        } else if (productType == 36) {
            // split takes a regular expression, so the caret is escaped; for example "a^b^c^d^e^f"
            // yields "f".
            return productCode.split("\\^")[5];
        } else if (productType == 0 || productType == 1) {
            return "";
        } else if (productType == 12) {
            // ixritra
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.newphotobook.IxriTra ixriTra = getIxriTraData(store);
            store.close();
            return ixriTra.itemCode;
        } else if (productType == 9) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.newcalendar.CalendarBook ixriTra = getCalendarData(store);
            store.close();
            return ixriTra.itemCode;
        } else if (productType == 10) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.dicabook.DicaBook dica = getDicaBookData(store);
            store.close();
            return dica.itemCode;
        } else if (productType == 18) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.output.OutputItem output = getOutputData(store);
            store.close();
            return output.itemCode;
        } else if (productType == 21) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.sticker.StickerBook stickerOrder = getStickerData(store);
            store.close();
            // The sticker's code is the string form of its extraData, not an itemCode field.
            return stickerOrder.extraData.toString();
        } else if (productType == 25) {
            // Types 25, 26 and 27 return fixed codes that end in a comma and need no store access.
            return "trans01,";
        } else if (productType == 26) {
            return "pcard01,";
        } else if (productType == 30) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.longsticker.LongSticker longSticker = getLongStickerData(store);
            store.close();
            return longSticker.itemCode;
        } else if (productType == 27) {
            return "nstic01,";
        } else if (productType == 11) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.kidsgom.KidsBook kidsBook = getKidsGomData(store);
            store.close();
            return kidsBook.itemCode;
        } else if (productType == 8) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.instagrambook.InstagramBook insta = getInstagramBookData(store);
            store.close();
            return insta.itemCode;
        } else if (productType == 13) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.newphotoframe.PhotoFrame photoframe = getNewPhotoFrameData(store);
            store.close();
            return photoframe.itemCode;
        } else if (productType == 20) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.canvas.CanvasItem canvasOrder = getCanvasData(store);
            store.close();
            return canvasOrder.itemCode;
        } else if (productType == 23) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            BigPrintData calendarSet = getCalendarSetData(store);
            store.close();
            return calendarSet.itemCode;
        } else if (productType == 24) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            AluminumInfo aluminumCart = getPictureSetData(store);
            store.close();
            return aluminumCart.itemCode;
        } else if (productType == 29) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            MaskInfo mask = store.loadMask(itemId);
            store.close();
            return mask.itemCode;
        } else if (productType == 28) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            CardProductInfo calendar = getPhotoCalendarData(store);
            store.close();
            return calendar.productName;
        } else if (productType == 2) {
            // Only the side effects of this lookup matter here, a reload of the design lists and
            // possibly downloadState = 1; the design itself is discarded and the code is "".
            findAvailableItem();

            return "";
        } else if (productType == 3) {
            return "";
        } else if (productType == 4) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            // Loads the book only while no record is cached, so after the first call the store is
            // opened without being read.
            if (frameSpecData == null) {
                frameSpecData = store.loadBook(productId);
            }
            BookInfo frameSpec = frameSpecData;
            store.close();
            return frameSpec._isDetail;
        } else if (productType == 5) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            PrintOption option = store.loadProduct(itemId);
            store.close();
            int requestFlags = option.optionType;
            // Option type 4 adds the frame code only when both the frame code and the frame name
            // are non-empty; for example, item code "P1" with frame "F2" gives "P1,F2", and the
            // same item with an empty frame name gives "P1,".
            if (requestFlags == 4) {
                ProductItem item = option.item;
                FrameInfo frame = option.frameInfo;
                if (frame.frameCode.equals("") || frame.frameName.equals("")) {
                    return item.code + ",";
                } else {
                    return item.code + "," + frame.frameCode;
                }
            } else {
                ProductItem item = option.item;
                return item.code + ",";
            }
        } else if (productType == 6) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            ProductPrice handler = store.loadMetalFrame(itemId);
            store.close();
            return handler.product.code + ",";
        } else if (productType == 14) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            ProductPrintItem miniBanner = store.loadXBannerItem(itemId);
            store.close();
            return miniBanner.info._isDetail;
        } else if (productType == 19) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.fourcut.FourCutDocument fourCut = store.loadFourCut(ctx, itemId);
            store.close();
            return fourCut.layout._isDetail;
        } else if (productType == 16) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            MugCupTemplate miniMug = store.loadMugcupCart(ctx, itemId);
            store.close();
            return miniMug.info._isDetail;
        } else if (productType == 22) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            ProductStickerItem tum = store.loadTumblerItem(ctx, itemId);
            store.close();
            return tum.info._isDetail;
        } else if (productType == 15) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            PhotoButtonTemplate fan = store.loadIxritra(ctx, itemId);
            store.close();
            return fan.info._isDetail;
        } else if (productType == 7 || productType == 17) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            PhotoPackInfo mh = store.loadPhotoPack(itemId);
            store.close();
            // After the photo pack lookup, the pack's theme is loaded through a CartHolder opened
            // with argument 4 and closed right after; the returned code is still "".
            storage.CartHolder cl = new storage.CartHolder(ctx, 4);
            cl.open();
            cl.loadPackTheme(mh.themeId);
            cl.close();
            return "";
        } else if (productType == 32) {
            // The first element of the list returned by r0_2.A is cast to DesignInfo, so an empty
            // list throws IndexOutOfBoundsException before a name can be read.
            List designLists = androidx.datastore.preferences.protobuf.r0_2.A(ctx, false);

            DesignInfo info = (DesignInfo) designLists.get(0);

            return info.designName;
        } else if (productType == 35) {
            return productCode.split("\\^")[5];
        }

        return "";
    }

    public final String getCategoryCode(Context ctx) {
        // Types with no branch below fall through to the final "G", the same code that types 0 and
        // 19 return.
        if (productType == 0 || productType == 19) {
            return "G";
        } else if (productType == 1 || productType == 12) {
            return "H";
        } else if (productType == 2) {
            return "I";
        } else if (productType == 3) {
            return "UU";
        } else if (productType == 4) {
            // old calendar: its book record's frame type 33 is the mini one
            CartStore store = googleRequest.CursorValues.open(ctx);
            // Loads the book record on every call and does not store it in frameSpecData, unlike
            // getItemCode.
            String code = store.loadBook(productId).frameType != 33 ? "CC" : "DD";
            store.close();
            return code;
        } else if (productType == 9) {
            // calendar
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.newcalendar.CalendarBook ixriTra = getCalendarData(store);
            store.close();
            // An S8 calendar with a non-empty customSize returns that value directly. Otherwise
            // calendarType 33 gives "DD" and every other type gives "CC".
            if (ixriTra.sizeType != null && ixriTra.sizeType.equals("S8")) {
                if (ixriTra.customSize != null && !ixriTra.customSize.equals("")) {
                    return ixriTra.customSize;
                }
            }
            if (ixriTra.calendarType != 33) {
                return "CC";
            }
            return "DD";
        } else if (productType == 10) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.dicabook.DicaBook dica = getDicaBookData(store);
            store.close();
            // The checks build on each other: "HB" by default, "HA" for layoutFlag 1, then the
            // simple-book codes override to "HC", and a pro-plus model overrides everything with
            // "SS". For example, bookCode 19 with layoutFlag 1 ends as "HC" unless
            // isProPlusModel(19) is true.
            String disp = "HB";
            if (dica.layoutFlag == 1) {
                disp = "HA";
            }
            // book codes 18 to 21 are simple books
            int bookCode = dica.bookCode;
            if (bookCode == 18 || bookCode == 19 || bookCode == 20 || bookCode == 21) {
                disp = "HC";
            }
            if (BookUtils.isProPlusModel(dica.bookCode)) {
                disp = "SS";
            }
            return disp;
        } else if (productType == 20) {
            return "WD";
        } else if (productType == 13) {
            return "WA";
        } else if (productType == 6) {
            return "YA";
        } else if (productType == 7) {
            return "UT";
        } else if (productType == 17) {
            return "UZ";
        } else if (productType == 8) {
            return "HS";
        } else if (productType == 11) {
            return "HK";
        } else if (productType == 14) {
            return "HX";
        } else if (productType == 16) {
            return "YG";
        } else if (productType == 15) {
            return "HN";
        } else if (productType == 18) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            OutputItem output = getOutputData(store);
            store.close();
            // An output record with outputType 22 shares photo print's "G"; every other output
            // type gets "NA".
            if (output.outputType == 22)
                return "G";
            else
                return "NA";
        } else if (productType == 21) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            fenralix.app.sticker.StickerBook stickerOrder = getStickerData(store);
            store.close();
            // "NR" stays for sticker types not listed below; types 9, 10 and 11 all share "TB".
            String disp = "NR";
            if (stickerOrder.stickerType == 5) {
                disp = "NQ";
            } else if (stickerOrder.stickerType == 7)
                disp = "NM";
            else if (stickerOrder.stickerType == 8)
                disp = "NS";
            else if (stickerOrder.stickerType == 13) {
                disp = "NJ";
            } else if (stickerOrder.stickerType == 12) {
                disp = "TD";
            } else if (stickerOrder.stickerType == 9 || stickerOrder.stickerType == 10 || stickerOrder.stickerType == 11) {
                disp = "TB";
            }
            return disp;
        } else if (productType == 22) {
            return "NU";
        } else if (productType == 23) {
            return "LL";
        } else if (productType == 24) {
            return "LB";
        } else if (productType == 29) {
            return "TM2";
        } else if (productType == 28) {
            return "LD";
        } else if (productType == 25) {
            return "ND";
        } else if (productType == 26) {
            return "NF";
        } else if (productType == 27) {
            return "NV";
        } else if (productType == 30) {
            return "NH";
        } else if (productType == 32 || productType == 35) {
            return "CE";
        } else if (productType == 36) {
            // Takes the fourth '^'-separated field of productCode, so "a^b^c^d^e^f" gives "d".
            return productCode.split("\\^")[3];
        }

        return "G";
    }

    public final String getPrintType(CartStore store) {
        // Works on the caller's open store and never closes it. Types 12, 10, 8 and 11 fall
        // through to "" when the record is null or, for 8 and 11, when the subtype is not 1 or 2.
        if (productType == 0) {
            return "S";
        } else if (productType == 12) {
            // ixritra
            IxriTra ixriTra = getIxriTraData(store);
            if (ixriTra != null)
                return BookUtils.getIxriTraCode(ixriTra.bookCode);
        } else if (productType == 2 || productType == 3 || productType == 4 || productType == 9) {
            return "S";
        } else if (productType == 10) {
            DicaBook dicaBook = getDicaBookData(store);
            if (dicaBook != null) {
                return BookUtils.getDicaBookCode(dicaBook.bookCode);
            }
        } else if (productType == 6) {
            return "S";
        } else if (productType == 7 || productType == 17) {
            // Both photo pack types take the pack type stored with the pack record, loaded by
            // itemId on each call.
            PhotoPackInfo mh = store.loadPhotoPack(itemId);
            return mh.packType;
        } else if (productType == 8) {
            InstagramBook insta = getInstagramBookData(store);
            if (insta != null) {
                if (insta.instaType == 1) {
                    return "H";
                }
                if (insta.instaType == 2) {
                    return "S";
                }
            }
        } else if (productType == 11) {
            KidsBook kidsBook = getKidsGomData(store);
            if (kidsBook != null) {
                if (kidsBook.kidsType == 1) {
                    return "H";
                }
                if (kidsBook.kidsType == 2) {
                    return "S";
                }
            }
        } else if (productType == 14 || productType == 16 || productType == 15 || productType == 22
                || productType == 26 || productType == 27 || productType == 30) {
            return "S";
        }

        return "";
    }

    /** True when the item already has its basket and server numbers, so the start stage is done. */
    public final boolean hasFullInfo() {
        return nameLine1 != null && !nameLine1.isEmpty() && nameLine2 != null && !nameLine2.isEmpty();
    }

    /**
     * The getters from here on share one pattern: load from the store only while the field is
     * null, store the result and return it. A store call that returns null leaves the field null,
     * so the next call tries again; these five item-level records are keyed by itemId and the rest
     * by productId.
     */
    public final AluminumInfo getPictureSetData(CartStore store) {
        if (pictureSetData == null) {
            pictureSetData = store.loadAluminumCart(itemId);
        }

        return pictureSetData;
    }

    public final BigPrintData getCalendarSetData(CartStore store) {
        if (calendarSetData == null) {
            calendarSetData = store.loadBigPrintCart(itemId);
        }

        return calendarSetData;
    }

    public final CardProductInfo getPhotoCalendarData(CartStore store) {
        if (photoCalendarData == null) {
            // The field named for the photo calendar is filled from the store's diagonal frame
            // loader.
            photoCalendarData = store.loadDiagonalFrame(itemId);
        }

        return photoCalendarData;
    }

    public final DicaBook getDicaBookData(CartStore store) {
        if (dicaBookData == null) {
            dicaBookData = store.loadBook2(productId);
        }

        return dicaBookData;
    }

    public final IxriTra getIxriTraData(CartStore store) {
        if (ixriTraData == null) {
            ixriTraData = store.loadIxriTra(productId);
        }

        return ixriTraData;
    }

    public final CalendarBook getCalendarData(CartStore store) {
        if (calendarData == null) {
            calendarData = store.loadCalendar(productId);
        }

        return calendarData;
    }

    public final OutputItem getOutputData(CartStore store) {
        if (outputData == null) {
            outputData = store.loadOutputBook(productId);
        }

        return outputData;
    }

    public final CanvasItem getCanvasData(CartStore store) {
        if (canvasData == null) {
            canvasData = store.loadCanvasFrame(itemId);
        }

        return canvasData;
    }

    public final StickerBook getStickerData(CartStore store) {
        if (stickerData == null) {
            stickerData = store.loadSticker(productId);
        }

        return stickerData;
    }

    public final CardInfo getTransparentCardData(CartStore store) {
        if (transparentCardData == null) {
            transparentCardData = store.loadTransparentPhotocard(productId);
        }

        return transparentCardData;
    }

    public final PhotocardOrder getPhotoCardData(CartStore store) {
        if (photoCardData == null) {
            photoCardData = store.loadPhotocard(productId);
        }

        return photoCardData;
    }

    public final NameSticker getNameStickerData(CartStore store) {
        if (nameStickerData == null) {
            nameStickerData = store.loadNameSticker(productId);
        }

        return nameStickerData;
    }

    public final KidsBook getKidsGomData(CartStore store) {
        if (kidsGomData == null) {
            kidsGomData = store.loadKidsBook(productId);
        }

        return kidsGomData;
    }

    public final LongSticker getLongStickerData(CartStore store) {
        if (longStickerData == null) {
            longStickerData = store.loadLongSticker(productId);
        }

        return longStickerData;
    }

    public final InstagramBook getInstagramBookData(CartStore store) {
        if (instagramBookData == null) {
            instagramBookData = store.loadInstagramBook(productId);
        }

        return instagramBookData;
    }

    public final fenralix.app.newphotoframe.PhotoFrame getNewPhotoFrameData(CartStore store) {
        if (newPhotoFrameData == null) {
            newPhotoFrameData = store.loadPhotoFrame(itemId);
        }

        return newPhotoFrameData;
    }

    public final DataRecord loadLibraries() {
        InputStream is = null;
        FileInputStream fis = null;
        DocumentBuilderFactory dbf = null;
        DocumentBuilder db = null;
        Document document = null;
        NodeList nodelist = null;
        Node currentnode = null;
        NodeList categoryData = null;

        NodeList categoryList = null;
        Node categoryNode = null;

        // The shared catalog lists are emptied before any parsing, so after a failure they hold
        // only the entries read before it, or none at all.
        fenralix.app.download.DownloadCatalog.categories.clear();
        fenralix.app.download.DownloadCatalog.libraries.clear();

        // The file names are appended to libraryDir with no separator added, so that path is
        // expected to end with one.
        String userInfoDir = PathConstants.libraryDir, filename = userInfoDir + "library.category.xml";
        String libraryfilename = userInfoDir + "library.xml";

        try {
            // If the category file cannot be opened, the IOException skips the library file as
            // well, and the method returns null over an empty catalog.
            fis = new FileInputStream(new File(filename));

            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();
            document = db.parse(fis);
            Element docEle = document.getDocumentElement();
            nodelist = docEle.getChildNodes();

            for (int i = 0; i < nodelist.getLength(); i++) {
                currentnode = nodelist.item(i);

                // Only element children of the root are examined; text and whitespace nodes
                // between elements are skipped by the node type check.
                if (currentnode.getNodeType() == Node.ELEMENT_NODE && currentnode.getNodeName().equals("librarycategorylist")) {
                    categoryList = currentnode.getChildNodes();
                    for (int j = 0; j < categoryList.getLength(); j++) {
                        categoryNode = categoryList.item(j);
                        if (categoryNode.getNodeType() == Node.ELEMENT_NODE && categoryNode.getNodeName().equals("librarycategory")) {

                            // Each librarycategory element becomes one BookState with name, sort
                            // and url; a missing child leaves that field unset, and a non-numeric
                            // sort throws NumberFormatException, which the catch blocks below do
                            // not handle.
                            BookState category = new BookState();
                            categoryData = categoryNode.getChildNodes();

                            for (int k = 0; k < categoryData.getLength(); k++) {
                                Node categoryItem = categoryData.item(k);
                                if (categoryItem.getNodeType() == Node.ELEMENT_NODE && categoryItem.getNodeName().equals("name")) {
                                    category.name = categoryItem.getTextContent();
                                } else if (categoryItem.getNodeType() == Node.ELEMENT_NODE && categoryItem.getNodeName().equals("sort")) {
                                    category.sort = Integer.parseInt(categoryItem.getTextContent());
                                } else if (categoryItem.getNodeType() == Node.ELEMENT_NODE && categoryItem.getNodeName().equals("url")) {
                                    category.url = categoryItem.getTextContent();
                                }
                            }

                            fenralix.app.download.DownloadCatalog.categories.add(category);
                        }

                    }
                }
            }

            is = new FileInputStream(new File(libraryfilename));
            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();
            document = db.parse(is);
            docEle = document.getDocumentElement();
            nodelist = docEle.getChildNodes();

            for (int i = 0; i < nodelist.getLength(); i++) {
                currentnode = nodelist.item(i);

                if (currentnode.getNodeType() == Node.ELEMENT_NODE && currentnode.getNodeName().equals("librarylist")) {
                    categoryList = currentnode.getChildNodes();
                    for (int j = 0; j < categoryList.getLength(); j++) {
                        categoryNode = categoryList.item(j);
                        if (categoryNode.getNodeType() == Node.ELEMENT_NODE && categoryNode.getNodeName().equals("library")) {

                            // Each library element becomes one DataRecord; id, width, height,
                            // extraprice and group are parsed as integers, so non-numeric text
                            // throws NumberFormatException out of the method after the finally
                            // block closes both streams.
                            DataRecord library = new DataRecord();
                            categoryData = categoryNode.getChildNodes();
                            for (int k = 0; k < categoryData.getLength(); k++) {
                                Node categoryItem = categoryData.item(k);
                                if (categoryItem.getNodeType() == Node.ELEMENT_NODE && categoryItem.getNodeName().equals("id")) {
                                    library.id = Integer.parseInt(categoryItem.getTextContent());
                                } else if (categoryItem.getNodeType() == Node.ELEMENT_NODE && categoryItem.getNodeName().equals("category")) {
                                    library.category = categoryItem.getTextContent();
                                } else if (categoryItem.getNodeType() == Node.ELEMENT_NODE && categoryItem.getNodeName().equals("name")) {
                                    library.name = categoryItem.getTextContent();
                                } else if (categoryItem.getNodeType() == Node.ELEMENT_NODE && categoryItem.getNodeName().equals("filename")) {
                                    library.fileName = categoryItem.getTextContent();
                                } else if (categoryItem.getNodeType() == Node.ELEMENT_NODE && categoryItem.getNodeName().equals("width")) {
                                    library.width = Integer.parseInt(categoryItem.getTextContent());
                                } else if (categoryItem.getNodeType() == Node.ELEMENT_NODE && categoryItem.getNodeName().equals("height")) {
                                    library.height = Integer.parseInt(categoryItem.getTextContent());
                                } else if (categoryItem.getNodeType() == Node.ELEMENT_NODE && categoryItem.getNodeName().equals("extraprice")) {
                                    library.extraPrice = Integer.parseInt(categoryItem.getTextContent());
                                } else if (categoryItem.getNodeType() == Node.ELEMENT_NODE && categoryItem.getNodeName().equals("sort")) {
                                    Integer.parseInt(categoryItem.getTextContent());
                                } else if (categoryItem.getNodeType() == Node.ELEMENT_NODE && categoryItem.getNodeName().equals("group")) {
                                    library.group = Integer.parseInt(categoryItem.getTextContent());
                                }
                            }
                            fenralix.app.download.DownloadCatalog.libraries.add(library);
                        }

                    }
                } else if (currentnode.getNodeType() == Node.ELEMENT_NODE && currentnode.getNodeName().equals("thumburl")) {
                    fenralix.app.download.DownloadCatalog.thumbUrl = currentnode.getTextContent();
                } else if (currentnode.getNodeType() == Node.ELEMENT_NODE && currentnode.getNodeName().equals("sourceurl")) {
                    fenralix.app.download.DownloadCatalog.sourceUrl = currentnode.getTextContent();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try so that a failure closing the first still lets
            // the second close.
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs after parsing even when parsing failed, and returns the first record whose id
        // equals priceLevel; a duplicated id returns its earliest entry, and no match returns
        // null.
        for (DataRecord record : (ArrayList<DataRecord>) fenralix.app.download.DownloadCatalog.libraries) {
            if (record.id == priceLevel) {
                return record;
            }
        }
        return null;
    }

    public final ProductDesign findAvailableItem() {
        ProductDesign selectDesign = null;

        // Refreshes the shared frame lists before searching, so each call sees whatever the load
        // leaves in them.
        fenralix.app.download.DownloadState.load();
        for (ProductDesign design : (ArrayList<ProductDesign>) fenralix.app.download.DownloadState.singleFrames) {
            if (design.id == orderStatus) {
                selectDesign = design;
                break;
            }
        }
        // fall back to the second list and mark the item as taken from it
        if (selectDesign == null) {
            // Reached only when no single frame has the id. A hit here sets downloadState to 1,
            // and no hit in either list returns null with downloadState unchanged.
            for (ProductDesign design : (ArrayList<ProductDesign>) fenralix.app.download.DownloadState.matFrames) {
                if (design.id == orderStatus) {
                    selectDesign = design;
                    downloadState = 1;
                    break;
                }
            }
        }

        return selectDesign;
    }

    public final String getProductName(Context context) {
        // Types without a branch, for example 25, 32, 35 and 36, keep this default, the same text
        // as type 0.
        String typeStr = "사진인화";
        if (productType == 0) {
            typeStr = "사진인화";
        } else if (productType == 5) {
            typeStr = "인화상품";
        } else if (productType == 19) {
            typeStr = "인생컷";
        } else if (productType == 1 || productType == 12) {
            typeStr = "포토북";
        } else if (productType == 2) {
            typeStr = "액자";
        } else if (productType == 3) {
            typeStr = "폰케이스";
        } else if (productType == 4) {
            // The old calendar's book record is loaded on every call and not cached, and frameType
            // 33 picks the mini calendar name.
            CartStore store = googleRequest.CursorValues.open(context);
            typeStr = store.loadBook(productId).frameType != 33 ? "포토달력" : "미니달력";
            store.close();
        } else if (productType == 9) {
            CartStore store = googleRequest.CursorValues.open(context);
            CalendarBook calendar = getCalendarData(store);
            store.close();
            // calendarType 33 selects the mini name, the same rule getCategoryCode applies when
            // choosing "DD".
            if (calendar.calendarType != 33)
                typeStr = "포토달력";
            else
                typeStr = "미니달력";
        } else if (productType == 10) {
            CartStore store = googleRequest.CursorValues.open(context);
            DicaBook dicaBook = getDicaBookData(store);
            store.close();

            // The same book code rules as getCategoryCode, in a different order: the simple codes
            // 18 to 21 are tested first here, so for those codes the pro-plus check never runs.
            int bookCode = dicaBook.bookCode;
            if (bookCode == 18 || bookCode == 19 || bookCode == 20 || bookCode == 21) {
                typeStr = "심플북";
            } else if (BookUtils.isProPlusModel(dicaBook.bookCode)) {
                typeStr = "프로포토북";
            } else {
                typeStr = "인화포토북";
            }
        } else if (productType == 20) {
            typeStr = "캔버스액자";
        } else if (productType == 6) {
            typeStr = "메탈액자";
        } else if (productType == 7) {
            typeStr = "포토팩";
        } else if (productType == 17) {
            typeStr = "아이챌린지포토팩";
        } else if (productType == 8) {
            typeStr = "인스타그램 포토북";
        } else if (productType == 11) {
            typeStr = "키즈북";
        } else if (productType == 14) {
            typeStr = "미니배너";
        } else if (productType == 16) {
            typeStr = "머그컵";
        } else if (productType == 15) {
            typeStr = "포토버튼";
        } else if (productType == 18) {
            CartStore store = googleRequest.CursorValues.open(context);
            OutputItem order = getOutputData(store);
            store.close();
            // outputType 22 selects the design ID photo name, and any other type gets the generic
            // print output name.
            if (order.outputType == 22)
                typeStr = "디자인증면사진";
            else
                typeStr = "출력";
        } else if (productType == 21) {
            typeStr = "스티커";
        } else if (productType == 22) {
            typeStr = "텀블러";
        } else if (productType == 23) {
            typeStr = "대형출력";
        } else if (productType == 24) {
            typeStr = "알루미늄액자";
        } else if (productType == 29) {
            typeStr = "마스크";
        } else if (productType == 28) {
            typeStr = "원목사선액자";
        } else if (productType == 26) {
            typeStr = "포토카드";
        } else if (productType == 27) {
            typeStr = "네임스티커";
        } else if (productType == 30) {
            typeStr = "롱포토 스티커";
        }
        return typeStr;
    }

    public final String getProductLabel(Context ctx) {
        // Types 5, 21, 32, 35 and 36 have no branch and keep this default, which differs from type
        // 0's own label.
        String label = "사진인화";
        if (productType == 0) {
            label = "일반사진인화";
        } else if (productType == 19) {
            label = "인생컷";
        } else if (productType == 1 || productType == 12) {
            label = "포토북";
        } else if (productType == 2) {
            label = "사진액자";
        } else if (productType == 3) {
            label = "폰케이스";
        } else if (productType == 4 || productType == 9) {
            label = "포토달력";
        } else if (productType == 10) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            DicaBook dicaBook = getDicaBookData(store);
            store.close();

            int bookCode = dicaBook.bookCode;
            if (bookCode == 18 || bookCode == 19 || bookCode == 20 || bookCode == 21) {
                label = "심플북";
            } else if (BookUtils.isProPlusModel(dicaBook.bookCode)) {
                label = "프로포토북";
            } else {
                label = "인화포토북";
            }
        } else if (productType == 6) {
            label = "메탈액자";
        } else if (productType == 7) {
            label = "포토팩";
        } else if (productType == 17) {
            label = "아이챌린지포토팩";
        } else if (productType == 8) {
            label = "인스타그램북";
        } else if (productType == 11) {
            label = "키즈곰곰북";
        } else if (productType == 14) {
            label = "미니배너";
        } else if (productType == 16) {
            label = "머그컵";
        } else if (productType == 15) {
            label = "포토버튼";
        } else if (productType == 18) {
            CartStore store = googleRequest.CursorValues.open(ctx);
            OutputItem order = getOutputData(store);
            store.close();
            if (order.outputType == 22)
                label = "디자인증명사진";
            else
                label = "출력상품";
        } else if (productType == 22) {
            label = "텀블러";
        } else if (productType == 23) {
            label = "대형출력";
        } else if (productType == 24) {
            label = "알루미늄액자";
        } else if (productType == 29) {
            label = "마스크";
        } else if (productType == 28) {
            label = "원목사선액자";
        } else if (productType == 25) {
            label = "투명포토카드";
        } else if (productType == 26) {
            label = "포토카드";
        } else if (productType == 27) {
            label = "네임스티커";
        } else if (productType == 30) {
            label = "롱포토 스티커";
        }

        return label;
    }

    /**
     * Sets the defaults the lookup methods rely on: every name and code string is "", itemList is
     * an empty list, every cached record is null, and copies, priceLevel, repeatCount and
     * layoutIndex start at 1.
     */
    public PrintItem() {
        flags = 0;
        extraFlags = 0;
        nameLine1 = "";
        nameLine2 = "";
        nameLine3 = "";
        nameLine4 = "";
        copies = 1;
        priceLevel = 1;
        repeatCount = 1;
        orderStatus = 0;
        layoutIndex = 1;
        selectedBookIndex = -1;
        modelName = "";
        productCode = "";
        pageIndexA = 0;
        pageIndexB = 0;
        spareCountS = 0;
        spareCountT = 0;
        extraInfoA = "";
        extraInfoB = "";
        isDirty = false;
        memo = "";
        itemList = new ArrayList();
        ixriTraData = null;
        calendarData = null;
        dicaBookData = null;
        outputData = null;
        stickerData = null;
        transparentCardData = null;
        photoCardData = null;
        nameStickerData = null;
        kidsGomData = null;
        longStickerData = null;
        instagramBookData = null;
        frameSpecData = null;
        newPhotoFrameData = null;
        canvasData = null;
        calendarSetData = null;
        pictureSetData = null;
        photoCalendarData = null;
        miniBannerData = null;
        fourCutData = null;
        miniMugData = null;
        tumblerData = null;
        fanData = null;
        downloadState = 0;
        itemId = 0;
        sheetType = 0;
        isLocked = false;
        productType = 0;
        productId = 0;
        priceLevel = 1;
        isSelected = false;
    }

    /**
     * First applies the same defaults as the no-argument constructor, then copies a chosen set of
     * fields from the source. Fields not copied here, such as extraFlags, memo, uploadedCount,
     * pageIndexC, pageIndexD, imageCount, themeFileName and every cached record except
     * frameSpecData, keep their defaults on the new entry.
     */
    public PrintItem(PrintItem other) {
        flags = 0;
        extraFlags = 0;
        nameLine1 = "";
        nameLine2 = "";
        nameLine3 = "";
        nameLine4 = "";
        copies = 1;
        priceLevel = 1;
        repeatCount = 1;
        orderStatus = 0;
        layoutIndex = 1;
        selectedBookIndex = -1;
        modelName = "";
        productCode = "";
        pageIndexA = 0;
        pageIndexB = 0;
        spareCountS = 0;
        spareCountT = 0;
        extraInfoA = "";
        extraInfoB = "";
        isDirty = false;
        memo = "";
        itemList = new ArrayList();
        ixriTraData = null;
        calendarData = null;
        dicaBookData = null;
        outputData = null;
        stickerData = null;
        transparentCardData = null;
        photoCardData = null;
        nameStickerData = null;
        kidsGomData = null;
        longStickerData = null;
        instagramBookData = null;
        frameSpecData = null;
        newPhotoFrameData = null;
        canvasData = null;
        calendarSetData = null;
        pictureSetData = null;
        photoCalendarData = null;
        miniBannerData = null;
        fourCutData = null;
        miniMugData = null;
        tumblerData = null;
        fanData = null;
        downloadState = 0;
        itemId = other.itemId;
        sheetType = other.sheetType;
        productType = other.productType;
        productId = other.productId;
        flags = other.flags;
        nameLine1 = other.nameLine1;
        nameLine2 = other.nameLine2;
        nameLine3 = other.nameLine3;
        nameLine4 = other.nameLine4;
        copies = other.copies;
        priceLevel = other.priceLevel;
        repeatCount = other.repeatCount;
        orderStatus = other.orderStatus;
        layoutIndex = other.layoutIndex;
        selectedBookIndex = other.selectedBookIndex;
        modelName = other.modelName;
        productCode = other.productCode;
        coverCount = other.coverCount;
        count3x4 = other.count3x4;
        count3x5 = other.count3x5;
        countD4 = other.countD4;
        count4x6 = other.count4x6;
        count5x7 = other.count5x7;
        count6x8 = other.count6x8;
        count8x10 = other.count8x10;
        countA4 = other.countA4;
        count10x14 = other.count10x14;
        count11x14 = other.count11x14;
        count12x17 = other.count12x17;
        isLocked = other.isLocked;
        pageIndexA = other.pageIndexA;
        pageIndexB = other.pageIndexB;
        spareCountS = other.spareCountS;
        spareCountT = other.spareCountT;
        // The list reference is shared, not duplicated, so adding or removing photos through
        // either entry changes both, and resetSizeCounts on either sums the same photos.
        itemList = other.itemList;
        // The cached book record is shared as the same object; the other caches start null, so the
        // copy reloads them from the store on first use.
        frameSpecData = other.frameSpecData;
        downloadState = other.downloadState;
        isSelected = other.isSelected;
    }

    /** 예전 달력(4) 값을 셀 때 쓰는 사진 수 */
    public int imageCount;

    /** 폰케이스(3) 주문의 상품 코드(고른 디자인)와 크기 코드(폰 모델) */
    public final model.ProductSpec getProductSpec() {
        // Null fields become "" so the spec never carries null, unlike toModelKey, which passes
        // the same two values through as they are.
        model.ProductSpec spec = new model.ProductSpec();
        spec.productCode = productCode == null ? "" : productCode;
        spec.sizeCode = modelName == null ? "" : modelName;
        return spec;
    }

    /** S8 달력에 고른 테마 파일 이름 (가로 달력 편집이 적는다) */
    public String themeFileName = "";
}
