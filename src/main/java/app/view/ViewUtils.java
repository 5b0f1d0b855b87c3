/*
 * Builds the comma-separated product_info and content_info strings for each product type on the
 * order form. Each builder reads fields of its product model and joins a category code, a product
 * or size code, and counts in a fixed field order. The info strings end with a trailing comma so
 * the caller can append the sheet type.
 */
package app.view;

import app.content.BookUtils;
import app.model.CasePhotoSet;
import app.model.MugCupTemplate;
import app.model.PackTheme;
import app.model.PhotoButtonTemplate;
import app.model.PhotoPackInfo;
import app.model.PrintOption;
import app.model.ProductItem;
import app.model.ProductPrice;
import app.model.ProductPrintItem;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.fourcut.FourCutDocument;
import fenralix.app.kidsgom.KidsBook;
import fenralix.app.sticker.StickerBook;

/**
 * The product_info and content_info texts of the order form (app_upload_complete), one builder
 * per product, as the order payment sends them. A product_info text ends with a comma; the
 * caller appends the sheet type.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Photo print option (5): the size code chosen by the option type. */
    public static String getPrintSize(PrintOption option) {
        ProductItem product = option.productItem;
        // Type 0 uses the product's size id, or a fixed default when that is null. Type 1 always
        // uses one fixed size, and types 2 to 4 ask the product for its code. Any other type gives
        // an empty string.
        switch (option.optionType) {
            case 0:
                return product.sizeId != null ? product.sizeId : "id_1";
            case 1:
                return "E5x3.5";
            case 2:
            case 3:
            case 4:
                return product.getSizeCode();
            default:
                return "";
        }
    }

    /**
     * Each flag becomes 1 or 0, so any value other than 1 counts as off. For example, border 1,
     * glossy 2 and size S give "G,S,1,0,0,0,".
     */
    public static String buildPrintInfo(PrintOption option, String sizeCode) {
        return "G," + sizeCode + "," + (option.borderFlag == 1 ? 1 : 0) + ",0,0," + (option.glossyFlag == 1 ? 1 : 0) + ",";
    }

    /** The template and, for a partition (4) with a frame chosen, the frame's code (as the order sheet names it). */
    public static String buildPrintContent(PrintOption option) {
        // The frame code is added only for type 4, and only when the extra option has both a
        // non-empty code and a non-empty name. Otherwise the text ends with a bare comma after the
        // template code.
        boolean framed = option.optionType == 4 && !option.extraOption.getCode().equals("") && !option.extraOption.getName().equals("");
        return option.productItem.templateCode + "," + (framed ? option.extraOption.getCode() : "");
    }

    /** Metal frame (6). */
    public static String buildProductPriceInfo(ProductPrice price) {
        return "YA," + BookUtils.getProductPriceCode(price.productType) + ",1,0,0,0,";
    }

    /** Fourcut (19). */
    public static String buildFourCutInfo(FourCutDocument document) {
        return "G," + document.product.productCode + "," + document.sizeCode + ",0,1," + document.frameCount + ",";
    }

    /** Mug cup (16). */
    public static String buildMugCupInfo(MugCupTemplate template) {
        return "YG," + template.product.productCode + ",S,1,0,0,";
    }

    /** Tumbler (22). */
    public static String buildCaseInfo(CasePhotoSet set) {
        return "NU," + set.modelName + ",S,1,0,0,";
    }

    /** Photo button (15). */
    public static String buildPhotoButtonInfo(PhotoButtonTemplate template) {
        return "HN," + template.product.productCode + ",S,1,0,0,";
    }

    /** Design product (32). */
    public static String buildDesignInfo(DesignInfo design) {
        return "CE," + design.productCode + ",S,1,0,0,";
    }

    /** Banner (14). */
    public static String buildProductPrintInfo(ProductPrintItem item) {
        return "HX," + item.productInfo.productCode + ",S,1,0,0,";
    }

    /** Banner (14): the template, then "prt" for print only or "crd" otherwise. */
    public static String buildProductPrintContent(ProductPrintItem item) {
        // equals is called on the literal, so a null printMode counts as not print-only and gives
        // "crd".
        return item.productInfo.templateCode + "," + ("출력만".equals(item.printMode) ? "prt" : "crd");
    }

    /** Photo pack (7, 17): pack code, size and two pages per theme page. */
    public static String buildPackInfo(PackTheme theme, PhotoPackInfo info) {
        // The page field is twice the theme's page count, so 10 theme pages give 20.
        return "UT," + info.packCode + "," + info.sizeCode + "," + theme.pageCount * 2 + ",0,0,";
    }

    /** Kids book (11): hard (1) or soft (2) cover, page count and cover option. */
    public static String buildKidsBookInfo(KidsBook book) {
        // Any kidsType other than 1 or 2 yields only the category prefix, with no size or counts.
        if (book.kidsType == 1) {
            return "HK,8x8,H," + book.pageCount + "," + book.coverOption + ",0,";
        } else if (book.kidsType == 2) {
            return "HK,8x8,S," + book.pageCount + "," + book.coverOption + ",0,";
        }
        return "HK,";
    }

    /** Sticker (21): the code of the sticker type, its size, sheet count. */
    public static String buildStickerInfo(StickerBook sticker) {
        int type = sticker.stickerType;
        String code;
        // Types 9 to 11 share one code. Any type not listed here falls through to the last code.
        if (type == 5) {
            code = "NQ";
        } else if (type == 8) {
            code = "NS";
        } else if (type == 9 || type == 10 || type == 11) {
            code = "TB";
        } else if (type == 7) {
            code = "NM";
        } else if (type == 12) {
            code = "TD";
        } else if (type == 13) {
            code = "NJ";
        } else {
            code = "NR";
        }
        // Type 13 takes its size from the first design, so its design list must hold at least one
        // entry. All other types get their size from BookUtils by type.
        String size = type == 13 ? ((DesignInfo) sticker.designs.get(0)).size : BookUtils.getStickerSize(type);
        return code + "," + size + ",S," + sticker.sheetCount + ",0,0,";
    }
}
