package app.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import java.lang.reflect.Array;
import java.util.ArrayList;

import app.aluminum.AluminumInfo;
import app.api.ApiClient;
import app.builders.UrlBuilder;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.cursor.CursorValues;
import app.format.BuilderUtils;
import app.instagram.CardProductInfo;
import app.mask.MaskInfo;
import app.model.CasePhotoSet;
import app.model.ModelKey;
import app.model.MugCupTemplate;
import app.model.PackTheme;
import app.model.PhotoButtonTemplate;
import app.model.PhotoItem;
import app.model.PhotoItem3;
import app.model.PhotoPackInfo;
import app.model.PrintItem;
import app.model.PrintOption;
import app.model.ProductDesign;
import app.model.ProductPrice;
import app.model.ProductPrintItem;
import app.net.client.WebClient;
import app.net.entity.ResponseEntity;
import app.net.form.FormEntity;
import app.net.param.FormParam;
import app.net.request.PostRequest;
import app.net.request.RequestBase;
import app.ixritra.db.CartStore;
import app.strings.StringUtils;
import app.ui.BigPrintData;
import app.view.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import fenralix.app.canvas.CanvasItem;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.DicaBook;
import fenralix.app.dicabook.DicaPage;
import fenralix.app.fourcut.FourCut;
import fenralix.app.instagrambook.InstagramBook;
import fenralix.app.kidsgom.KidsBook;
import fenralix.app.longsticker.LongSticker;
import fenralix.app.namesticker.NameSticker;
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newcalendar.CalendarItem2;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.newphotoframe.PhotoFrame;
import fenralix.app.output.OutputItem;
import fenralix.app.photocard.PhotoCard;
import fenralix.app.sticker.Sticker;
import fenralix.app.transparentphotocard.CardInfo;

/**
 * Background task whose uploadOrder sends one cart item's order details as a form POST and, on a
 * "success" reply, marks the item as uploaded in the cart store.
 */
public final class UploadTask extends AsyncTask {
    public final UploadDialog owner;
    public String currentPath = "";
    public final ApiClient listener;

    /**
     * Builds a product-specific form (product_info, plus content_info, paper_info, onetouch_info
     * and others depending on the branch), posts it, and checks the JSON "result". On failure it
     * logs, calls markFailed() and returns before the cart item is changed. str is appended to the
     * URL after server_no.
     */
    public final void uploadOrder(CartStore cartStore, PrintItem printItem, String str) throws PackageManager.NameNotFoundException, JSONException {
        String productPrefix = "";
        UploadDialog uploadDialog = this.owner;
        // The owner's currentPath and stage are set before any network work, so they already name
        // this step and product type if a later call throws.
        uploadDialog.currentPath = "app_upload_complete_201510";
        uploadDialog.stage = printItem.productType;
        Context context = uploadDialog.context;
        StringBuilder sbUrl = new StringBuilder("https://app100.photo-service.example//api/upload.class.asp?mode=");
        ImageUtils.getBaseUrl(context);
        String strL = StringUtils.concat(UrlBuilder.append(sbUrl.append("app_upload_complete_201510").toString(), "&server_no=")
                .append(printItem.nameLine2).toString(), str);
        int productType = printItem.productType;
        String url;
        // Types 13, 35 and 36 take book_type from item data. Every other type has it filled in by
        // CursorValues.appendBookType.
        if (productType == 13) {
            PhotoFrame newPhotoFrameData = printItem.getNewPhotoFrameData(cartStore);
            url = UrlBuilder.append(strL, "&book_type=").append(BookUtils.frameSizeCode(newPhotoFrameData.frameType)).toString();
        } else if (productType == 35) {
            // book_type is the fourth '^'-separated field of productCode. A code with fewer than
            // four fields throws ArrayIndexOutOfBoundsException here, before any request is sent.
            String[] strArrSplit = printItem.productCode.split("\\^");
            url = UrlBuilder.append(strL, "&book_type=").append(strArrSplit[3]).toString();
        } else if (productType == 36) {
            String[] strArrSplit2 = printItem.productCode.split("\\^");
            url = UrlBuilder.append(strL, "&book_type=").append(strArrSplit2[3]).toString();
        } else {
            url = CursorValues.appendBookType(printItem, context, UrlBuilder.append(strL, "&book_type="));
        }
        WebClient httpClient = ImageUtils.createHttpClient();
        RequestBase httpPost = new PostRequest(url);
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(new FormParam("user_id", uploadDialog.mode));
        arrayList.add(new FormParam("basket_no", printItem.nameLine1));
        // ver_info carries the installed app's versionName. NameNotFoundException is declared
        // because getPackageInfo can throw it, though the lookup is for this app's own package.
        PackageInfo packageInfo = uploadDialog.context.getPackageManager().getPackageInfo(uploadDialog.context.getPackageName(), 0);
        arrayList.add(new FormParam("ver_info", packageInfo.versionName));
        int itemType = printItem.productType;
        if (itemType == 0) {
            // Quantities per size index and per 4-bit option combination
            int[] dimensions = new int[2];
            dimensions[1] = 16;
            dimensions[0] = 11;
            // Java already zero-fills new int arrays, so the loop that follows only restates the
            // starting state.
            int[][] iArr = (int[][]) Array.newInstance(int.class, dimensions);
            for (int i3 = 0; i3 < 11; i3++) {
                for (int i4 = 0; i4 < 16; i4++) {
                    iArr[i3][i4] = 0;
                }
            }
            for (PhotoItem photoItem : (ArrayList<PhotoItem>) printItem.itemList) {
                // The four option flags form a 4-bit binary number, first option as the highest
                // bit. For example, first=1, second=0, third=1, fourth=1 gives "1011", which is
                // index 11. Any flag value other than 1 counts as 0.
                int optionIndex = Integer.parseInt(UrlBuilder.builder(UrlBuilder.builder(UrlBuilder.builder(photoItem.firstOption == 1 ? "1" : "0")
                        .append(photoItem.secondOption == 1 ? "1" : "0").toString()).append(photoItem.thirdOption == 1 ? "1" : "0").toString())
                        .append(photoItem.fourthOption == 1 ? "1" : "0").toString(), 2);
                // sizeIndex must be in 0..10, or this throws. Photos with the same size and
                // options are summed into one cell.
                iArr[photoItem.sizeIndex][optionIndex] += photoItem.quantity;
            }
            // Only non-zero cells are emitted, joined by '|'. Each entry is
            // "G,<size>,b1,b2,b3,b4,<qty>". An empty cart list yields an empty product_info.
            String string = "";
            for (int i5 = 0; i5 < 11; i5++) {
                for (int i6 = 0; i6 < 16; i6++) {
                    if (iArr[i5][i6] != 0) {
                        if (!string.equals("")) {
                            string = string.concat("|");
                        }
                        String entry = UrlBuilder.builder(StringUtils.concat(string, "G,")).append(BookUtils.printSizeCode(i5)).append(",").toString();
                        // The column index is turned back into four bit characters.
                        // toBinaryString(11) is "1011". Parsing that as decimal and formatting
                        // with %04d pads short values, so 3 becomes "0011".
                        String strFormat = String.format("%04d", Integer.valueOf(Integer.parseInt(Integer.toBinaryString(i6))));
                        int next;
                        for (int length = 0; length < strFormat.length(); length = next) {
                            next = length + 1;
                            entry = StringUtils.concat(entry, strFormat.substring(length, next).equals("1") ? "1," : "0,");
                        }
                        string = UrlBuilder.builder(entry).append(iArr[i5][i6]).toString();
                    }
                }
            }
            com.google.android.gms.internal.ads.c_2.u("product_info", string, arrayList);
        } else if (itemType == 12) {
            IxriTra ixriTraData = printItem.getIxriTraData(cartStore);
            com.google.android.gms.internal.ads.c_2.u("product_info",
                    "H," + BookUtils.bookSizeCode(ixriTraData.bookType) + "," + BookUtils.bookCoverCode(ixriTraData.bookType) + "," + ixriTraData.pageCount + "," + ixriTraData.optionCode + ",0," + printItem.sheetType, arrayList);
            // With no cover image, paperType is flipped between 0 and 1 before the paper code is
            // looked up. This changes the stored object, and the change persists through
            // updatePrintItem at the end.
            if (ixriTraData.coverImage == null) {
                if (ixriTraData.paperType == 0) {
                    ixriTraData.paperType = 1;
                } else {
                    ixriTraData.paperType = 0;
                }
            }
            String paperCode = BookUtils.paperCode(ixriTraData.bookType, ixriTraData.paperType);
            arrayList.add(new FormParam("paper_info", paperCode.toLowerCase()));
            int oneTouch = 0;
            // The break only leaves the inner loop, so the outer loop keeps scanning the remaining
            // pages. The result is the same, because the flag only ever goes from 0 to 1.
            for (int i2 = 0; i2 < ixriTraData.pages.size(); i2++) {
                for (int i3 = 0; i3 < ((ArrayList) ixriTraData.pages.get(i2)).size(); i3++) {
                    PhotoItem3 photoItem3 = (PhotoItem3) ((ArrayList) ixriTraData.pages.get(i2)).get(i3);
                    if (photoItem3 != null && photoItem3.hasImage() && photoItem3.oneTouch) {
                        oneTouch = 1;
                        break;
                    }
                }
            }
            if (oneTouch != 0) {
                com.google.android.gms.internal.ads.c_2.u("onetouch_info", "1", arrayList);
            } else {
                com.google.android.gms.internal.ads.c_2.u("onetouch_info", "0", arrayList);
            }
            // airo_info is sent only when useAiro is set: "2" with the plus option, "1" without
            // it. Otherwise the field is left out entirely.
            if (ixriTraData.useAiro) {
                if (ixriTraData.useAiroPlus) {
                    com.google.android.gms.internal.ads.c_2.u("airo_info", "2", arrayList);
                } else {
                    com.google.android.gms.internal.ads.c_2.u("airo_info", "1", arrayList);
                }
            }
        } else if (itemType == 9) {
            CalendarBook calendarDataOfId = printItem.getCalendarData(cartStore);
            // Calendar type 33 uses the "DD," prefix and all other types use "CC,". The prefix is
            // replaced when a productCode is present and the size is S8.
            String strC_4 = calendarDataOfId.calendarType == 33 ? "DD," : "CC,";
            String calendarCode = calendarDataOfId.productCode;
            String sizeCode;
            String prefix;
            if (calendarCode != null && !calendarCode.equals("") && (sizeCode = calendarDataOfId.sizeCode) != null && sizeCode.equals("S8")) {
                prefix = UrlBuilder.builder(androidx.concurrent.futures.a_2.m(new StringBuilder(), calendarDataOfId.productCode, ","))
                        .append(BookUtils.calendarS8Code(calendarDataOfId.calendarType)).append(",").toString();
            } else {
                prefix = UrlBuilder.builder(strC_4).append(BookUtils.calendarSizeCode(calendarDataOfId.calendarType)).append(",").toString();
            }
            String productInfo = UrlBuilder.append(prefix, "N,").append(calendarDataOfId.months.size()).append(",").append(calendarDataOfId.designCode).append(",0,").append(printItem.sheetType)
                    .toString();
            String str9 = androidx.concurrent.futures.a_2.m(new StringBuilder(), calendarDataOfId.designCode, ",");
            String sizeCode2 = calendarDataOfId.sizeCode;
            if (sizeCode2 != null && sizeCode2.equals("S8")) {
                int iN0 = BookUtils.calendarMonthsPerPage(calendarDataOfId.calendarType);
                // For S8 calendars, the end month is derived from the page count. Two pages are
                // excluded from the count and the rest divided by months-per-page. With startMonth
                // 11, 14 pages and 1 month per page: 12 months, offset 21, endMonth 10, endYear
                // start+1. That gives "YYYY-11-01^YYYY+1-10-01".
                int i12 = (calendarDataOfId.pageCount - 2) / iN0;
                int lastMonthOffset = calendarDataOfId.startMonth + i12 - 2;
                int endMonth = lastMonthOffset % 12 + 1;
                int startYear = calendarDataOfId.startYear;
                int endYear = lastMonthOffset / 12 + startYear;
                str9 = StringUtils.concat(str9,
                        String.format("%d-%02d-01^%d-%02d-01", Integer.valueOf(startYear), Integer.valueOf(calendarDataOfId.startMonth),
                        Integer.valueOf(endYear), Integer.valueOf(endMonth)));
            } else {
                int calendarType = calendarDataOfId.calendarType;
                int defaultMode = BookUtils.defaultMode;
                String str7;
                // The non-S8 path only acts on the "wood" group, which appends "wood" to
                // content_info. The wall, mini and desk groups leave it as "<design>,".
                // defaultMode is read here but not used.
                switch (calendarType) {
                    case 23:
                    case 24:
                    case 30:
                    case 31:
                    case 34:
                        str7 = "wall";
                        break;
                    case 27:
                    case 28:
                    case 29:
                        str7 = "wood";
                        break;
                    case 33:
                        str7 = "mini";
                        break;
                    default:
                        str7 = "desk";
                        break;
                }
                if (str7.equals("wood")) {
                    str9 = StringUtils.concat(str9, "wood");
                }
            }
            arrayList.add(new FormParam("product_info", productInfo));
            arrayList.add(new FormParam("content_info", str9));
            // paperIndex must be a valid index into PAPER_CODES. The same rule holds at each other
            // PAPER_CODES lookup.
            arrayList.add(new FormParam("paper_info", PathConstants.PAPER_CODES[calendarDataOfId.paperIndex]));
            int i = 0;
            int i_2 = 0;
            while (true) {
                ArrayList pages = calendarDataOfId.pages;
                if (i >= pages.size()) {
                    break;
                }
                for (int i14 = 0; i14 < ((ArrayList) pages.get(i)).size(); i14++) {
                    CalendarItem2 calendarItem2 = (CalendarItem2) ((ArrayList) pages.get(i)).get(i14);
                    if (calendarItem2 != null && calendarItem2.hasImage() && calendarItem2.oneTouch) {
                        i_2 = 1;
                        break;
                    }
                }
                i++;
            }
            if (i_2 == 0) {
                com.google.android.gms.internal.ads.c_2.u("onetouch_info", "0", arrayList);
            } else {
                com.google.android.gms.internal.ads.c_2.u("onetouch_info", "1", arrayList);
            }
        } else if (itemType != 10) {
            if (itemType == 18) {
                OutputItem outputData = printItem.getOutputData(cartStore);
                String strOutput = UrlBuilder.builder(outputData.outputType == 22
                        ? BuilderUtils.finish(new StringBuilder("G,").append(outputData.productCode).append(",").append(outputData.sizeCode).append(",0,0,"), outputData.itemCount,
                        ",") : BuilderUtils.finish(new StringBuilder("NA,").append(BookUtils.outputSizeCode(outputData.outputType)).append(",S,"), outputData.sheetCount, ",0,0,"))
                        .append(printItem.sheetType).toString();
                String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), outputData.designCode, ",");
                arrayList.add(new FormParam("product_info", strOutput));
                arrayList.add(new FormParam("content_info", strContent));
            } else if (itemType != 21) {
                // Fallback card count used when the transparent card's cardCount is 0.
                int defaultCardCount = 17;
                if (itemType == 25) {
                    CardInfo cardInfoT0 = cartStore.getTransparentPhotoCard(printItem.productId);
                    int cardCount = cardInfoT0.cardCount;
                    String strCard = new StringBuilder("ND,3x5,S,").append(cardCount != 0 ? cardCount : defaultCardCount).append(",0,0,").append(printItem.sheetType)
                            .toString();
                    arrayList.add(new FormParam("product_info", strCard));
                    arrayList.add(new FormParam("content_info", "trans01,"));
                    if (cardInfoT0.paperType == 1) {
                        com.google.android.gms.internal.ads.c_2.u("paper_info", "SP", arrayList);
                    } else {
                        com.google.android.gms.internal.ads.c_2.u("paper_info", "GP", arrayList);
                    }
                } else if (itemType != 26) {
                    if (itemType == 30) {
                        LongSticker longStickerData = printItem.getLongStickerData(cartStore);
                        // The long sticker sends a fixed size and a count of 3 regardless of the
                        // sticker's data. Only the design code varies.
                        String strSticker = "NH,55x160,S,3,0,0," + printItem.sheetType;
                        String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), longStickerData.designCode, ",");
                        arrayList.add(new FormParam("product_info", strSticker));
                        arrayList.add(new FormParam("content_info", strContent));
                        com.google.android.gms.internal.ads.c_2.u("paper_info", "MP", arrayList);
                    } else if (itemType == 27) {
                        NameSticker nameStickerData = printItem.getNameStickerData(cartStore);
                        String strSticker = UrlBuilder.append("NV,".concat(nameStickerData.getSizeCode()), ",S,1,0,0,").append(printItem.sheetType).toString();
                        String strContent = nameStickerData.designType == 0 ? "nstic01," : "nstic02,";
                        arrayList.add(new FormParam("product_info", strSticker));
                        arrayList.add(new FormParam("content_info", strContent));
                        com.google.android.gms.internal.ads.c_2.u("paper_info", "MP", arrayList);
                    } else if (itemType == 11) {
                        KidsBook kidsGomData = printItem.getKidsGomData(cartStore);
                        String strKids = UrlBuilder.builder(ViewUtils.buildKidsBookInfo(kidsGomData)).append(printItem.sheetType).toString();
                        arrayList.add(new FormParam("product_info", strKids));
                        arrayList.add(new FormParam("paper_info", PathConstants.PAPER_CODES[kidsGomData.paperIndex]));
                    } else if (itemType == 8) {
                        InstagramBook instagramBookData = printItem.getInstagramBookData(cartStore);
                        int coverType = instagramBookData.coverType;
                        // Instagram book cover type 1 sends hard binding and 2 sends soft. Any
                        // other value sends just "HS," with no size or page count.
                        String strBook = UrlBuilder.append(coverType == 1 ? BuilderUtils.finish(new StringBuilder("HS,8x6,H,"), instagramBookData.pageCount, ",")
                                : coverType == 2 ? BuilderUtils.finish(new StringBuilder("HS,8x6,S,"), instagramBookData.pageCount, ",") : "HS,", "0,0,")
                                .append(printItem.sheetType).toString();
                        arrayList.add(new FormParam("product_info", strBook));
                        arrayList.add(new FormParam("paper_info", PathConstants.PAPER_CODES[instagramBookData.paperIndex]));
                    } else if (itemType == 13) {
                        PhotoFrame newPhotoFrameData2 = printItem.getNewPhotoFrameData(cartStore);
                        String strFrame = BookUtils.frameSizeCode(newPhotoFrameData2.frameType) + "," + newPhotoFrameData2.frameSize + ",H,1,0,0," + printItem.sheetType;
                        arrayList.add(new FormParam("product_info", strFrame));
                        arrayList.add(new FormParam("content_info",
                                androidx.concurrent.futures.a_2.m(new StringBuilder(), newPhotoFrameData2.designCode, ",")));
                        arrayList.add(new FormParam("paper_info", PathConstants.PAPER_CODES[newPhotoFrameData2.paperIndex]));
                    } else if (itemType == 20) {
                        CanvasItem canvasData = printItem.getCanvasData(cartStore);
                        String strCanvas = printItem.getCategoryCode(uploadDialog.context) + "," + canvasData.sizeCode + ",S,1,0,0," + printItem.sheetType;
                        arrayList.add(new FormParam("product_info", strCanvas));
                        arrayList.add(new FormParam("content_info",
                                androidx.concurrent.futures.a_2.m(new StringBuilder(), canvasData.designCode, ",")));
                        arrayList.add(new FormParam("paper_info", "MP"));
                    } else if (itemType == 23) {
                        BigPrintData calendarSetData = printItem.getCalendarSetData(cartStore);
                        String strSet = printItem.getCategoryCode(uploadDialog.context) + "," + BookUtils.bigPrintSizeCode(calendarSetData.sizeType) + ",S,1,0,0," + printItem.sheetType;
                        arrayList.add(new FormParam("product_info", strSet));
                        arrayList.add(new FormParam("content_info", calendarSetData.designCode + "," + BookUtils.bigPrintOptionCode(calendarSetData.optionType)));
                        arrayList.add(new FormParam("paper_info", "MP"));
                    } else if (itemType == 24) {
                        AluminumInfo pictureSetData = printItem.getPictureSetData(cartStore);
                        String strSet = printItem.getCategoryCode(uploadDialog.context) + "," + pictureSetData.sizeCode + ",S,1,0,0," + printItem.sheetType;
                        arrayList.add(new FormParam("product_info", strSet));
                        arrayList.add(new FormParam("content_info", pictureSetData.designCode + "," + pictureSetData.optionCode));
                        arrayList.add(new FormParam("paper_info", "MP"));
                    } else if (itemType == 29) {
                        MaskInfo maskInfoZ = cartStore.getMaskInfo(printItem.itemId);
                        String strMask = printItem.getCategoryCode(uploadDialog.context) + "," + maskInfoZ.sizeCode + ",S,1,0,0," + printItem.sheetType;
                        arrayList.add(new FormParam("product_info", strMask));
                        StringBuilder sb = new StringBuilder();
                        sb.append(maskInfoZ.designCode);
                        sb.append(",");
                        sb.append(maskInfoZ.colorCode);
                        sb.append("^");
                        sb.append(maskInfoZ.optionCode);
                        arrayList.add(new FormParam("content_info", sb.toString()));
                        arrayList.add(new FormParam("paper_info", "MP"));
                    } else if (itemType == 28) {
                        CardProductInfo photoCalendarData = printItem.getPhotoCalendarData(cartStore);
                        String strCard = printItem.getCategoryCode(uploadDialog.context) + "," + photoCalendarData.sizeCode + ",S,1,0,0," + printItem.sheetType;
                        arrayList.add(new FormParam("product_info", strCard));
                        arrayList.add(new FormParam("content_info", "nwd," + photoCalendarData.designCode));
                        arrayList.add(new FormParam("paper_info", "MP"));
                    } else {
                        String strSb;
                        if (itemType == 2) {
                            ProductDesign productDesignFindAvailableItem = printItem.findAvailableItem();
                            // Size code appears twice: once as the size and once combined with the
                            // image count, e.g. sizeCode "A" with 4 images gives "I,A,A_i4,...". A
                            // priceLevel of 0 or less is left off the string.
                            strSb = "I," + productDesignFindAvailableItem.sizeCode + "," + productDesignFindAvailableItem.sizeCode + "_i" + productDesignFindAvailableItem.imageCount + ",0,0,0," + printItem.sheetType;
                            if (printItem.priceLevel > 0) {
                                strSb = UrlBuilder.append(strSb, ",").append(printItem.priceLevel).toString();
                            }
                            com.google.android.gms.internal.ads.c_2.u("product_info", strSb, arrayList);
                        } else if (itemType != 3) {
                            if (itemType == 5) {
                                PrintOption printOptionP0 = cartStore.getPrintOption(printItem.itemId);
                                String strPrint = UrlBuilder.builder(ViewUtils.buildPrintInfo(printOptionP0, ViewUtils.getPrintSize(printOptionP0))).append(printItem.sheetType).toString();
                                String strContent = ViewUtils.buildPrintContent(printOptionP0);
                                arrayList.add(new FormParam("product_info", strPrint));
                                arrayList.add(new FormParam("content_info", strContent));
                            } else if (itemType == 6) {
                                ProductPrice productPriceA0 = cartStore.getProductPrice(printItem.itemId);
                                String strPrice = UrlBuilder.builder(ViewUtils.buildProductPriceInfo(productPriceA0)).append(printItem.sheetType).toString();
                                String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), productPriceA0.design.code, ",");
                                arrayList.add(new FormParam("product_info", strPrice));
                                arrayList.add(new FormParam("content_info", strContent));
                            } else if (itemType != 7 && itemType != 17) {
                                if (itemType != 14) {
                                    if (itemType == 19) {
                                        long j = printItem.itemId;
                                        FourCut fourCut = cartStore.getFourCut(uploadDialog.context, j);
                                        String strK_2 = UrlBuilder.builder(ViewUtils.buildFourCutInfo(fourCut)).append(printItem.sheetType).toString();
                                        String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), fourCut.template.code,
                                                ",");
                                        arrayList.add(new FormParam("product_info", strK_2));
                                        arrayList.add(new FormParam("content_info", strContent));
                                    } else if (itemType == 16) {
                                        long j_2 = printItem.itemId;
                                        MugCupTemplate mugCupTemplate = cartStore.getMugCupTemplate(uploadDialog.context, j_2);
                                        String str4 = UrlBuilder.builder(ViewUtils.buildMugCupInfo(mugCupTemplate)).append(printItem.sheetType).toString();
                                        String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), mugCupTemplate.template.code,
                                                ",");
                                        arrayList.add(new FormParam("product_info", str4));
                                        arrayList.add(new FormParam("content_info", strContent));
                                    } else if (itemType == 22) {
                                        long j2 = printItem.itemId;
                                        CasePhotoSet casePhotoSet = cartStore.getCasePhotoSet(uploadDialog.context, j2);
                                        String strP = UrlBuilder.builder(ViewUtils.buildCaseInfo(casePhotoSet)).append(printItem.sheetType).toString();
                                        String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), casePhotoSet.template.code,
                                                ",");
                                        arrayList.add(new FormParam("product_info", strP));
                                        arrayList.add(new FormParam("content_info", strContent));
                                    } else if (itemType == 15) {
                                        long j3 = printItem.itemId;
                                        PhotoButtonTemplate photoButtonTemplateJ0 = cartStore.getPhotoButtonTemplate(uploadDialog.context, j3);
                                        String strN_2 = UrlBuilder.builder(ViewUtils.buildPhotoButtonInfo(photoButtonTemplateJ0)).append(printItem.sheetType).toString();
                                        String strContent = photoButtonTemplateJ0.template.code + "," + PathConstants.BUTTON_TYPE_CODES[photoButtonTemplateJ0.shapeIndex];
                                        arrayList.add(new FormParam("product_info", strN_2));
                                        arrayList.add(new FormParam("content_info", strContent));
                                        // paper_info is sent empty for photo buttons.
                                        com.google.android.gms.internal.ads.c_2.u("paper_info", "", arrayList);
                                    } else if (itemType == 32) {
                                        // Uses the first entry of the list returned for this
                                        // context. An empty list throws here.
                                        DesignInfo designInfo = (DesignInfo) androidx.datastore.preferences.protobuf.r0_2.A(uploadDialog.context,
                                                false).get(0);
                                        String strJ = UrlBuilder.builder(ViewUtils.buildDesignInfo(designInfo)).append(printItem.sheetType).toString();
                                        String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), designInfo.designCode,
                                                ",");
                                        arrayList.add(new FormParam("product_info", strJ));
                                        arrayList.add(new FormParam("content_info", strContent));
                                    } else if (itemType == 35) {
                                        // productCode fields: index 3 is book_type, 4 is a comma
                                        // list whose last element is dropped, and 5 is
                                        // content_info (6 is order_info for type 36). A missing
                                        // field 4 is only logged, leaving an empty prefix. A
                                        // missing field 5 or 6 throws.
                                        String[] strArrSplit3 = printItem.productCode.split("\\^");
                                        try {
                                            String[] parts = strArrSplit3[4].split(",");
                                            // Keeps every element except the last, each followed
                                            // by a comma. "A,B,C" becomes "A,B,", and sheetType is
                                            // then appended.
                                            for (int i2 = 0; i2 < parts.length - 1; i2++) {
                                                productPrefix = productPrefix + parts[i2];
                                                productPrefix = productPrefix + ",";
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String strProduct = UrlBuilder.builder(productPrefix).append(printItem.sheetType).toString();
                                        String strContent = strArrSplit3[5];
                                        arrayList.add(new FormParam("product_info", strProduct));
                                        arrayList.add(new FormParam("content_info", strContent));
                                    } else if (itemType == 36) {
                                        String[] strArrSplit4 = printItem.productCode.split("\\^");
                                        try {
                                            String[] parts = strArrSplit4[4].split(",");
                                            for (int i2 = 0; i2 < parts.length - 1; i2++) {
                                                productPrefix = productPrefix + parts[i2];
                                                productPrefix = productPrefix + ",";
                                            }
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                        String strProduct = UrlBuilder.builder(productPrefix).append(printItem.sheetType).toString();
                                        String strContent = strArrSplit4[5];
                                        String strOrder = strArrSplit4[6];
                                        arrayList.add(new FormParam("product_info", strProduct));
                                        arrayList.add(new FormParam("content_info", strContent));
                                        arrayList.add(new FormParam("paper_info", "MP"));
                                        arrayList.add(new FormParam("order_info", strOrder));
                                    }
                                } else {
                                    ProductPrintItem productPrintItemV0 = cartStore.getProductPrintItem(printItem.itemId);
                                    String strPrint = UrlBuilder.builder(ViewUtils.buildProductPrintInfo(productPrintItemV0)).append(printItem.sheetType).toString();
                                    String strContent = ViewUtils.buildProductPrintContent(productPrintItemV0);
                                    arrayList.add(new FormParam("product_info", strPrint));
                                    arrayList.add(new FormParam("content_info", strContent));
                                    com.google.android.gms.internal.ads.c_2.u("paper_info", "pet,", arrayList);
                                }
                            } else {
                                PhotoPackInfo photoPackInfoM0 = cartStore.getPhotoPackInfo(printItem.itemId);
                                // The pack database is opened, read once for the theme, then
                                // closed, before the theme is used. If G throws, v() is never
                                // called.
                                com.facebook.C_2 packDatabase = new com.facebook.C_2(uploadDialog.context, 4);
                                packDatabase.P();
                                PackTheme packThemeG = packDatabase.G(photoPackInfoM0.themeId);
                                packDatabase.v();
                                String strO = UrlBuilder.builder(ViewUtils.buildPackInfo(packThemeG, photoPackInfoM0)).append(printItem.sheetType).toString();
                                String strContent = androidx.concurrent.futures.a_2.m(new StringBuilder(), packThemeG.designCode, ",");
                                arrayList.add(new FormParam("product_info", strO));
                                arrayList.add(new FormParam("content_info", strContent));
                                com.google.android.gms.internal.ads.c_2.u("paper_info", "gp", arrayList);
                            }
                        } else {
                            ModelKey printOptionModelKey = printItem.toModelKey();
                            strSb = "UU," + printOptionModelKey.modelCode + "," + printOptionModelKey.colorCode + ",1,0,0," + printItem.sheetType;
                            com.google.android.gms.internal.ads.c_2.u("product_info", strSb, arrayList);
                        }
                    }
                } else {
                    PhotoCard photoCardData = printItem.getPhotoCardData(cartStore);
                    int cardCount = photoCardData.cardCount;
                    // Card count 0 defaults to 34. The count is halved with integer division, so
                    // odd counts round down: 17 gives 8.
                    String strCard = "NF,3x5,S," + (cardCount == 0 ? 34 : cardCount) / 2 + ",0,0," + printItem.sheetType;
                    arrayList.add(new FormParam("product_info", strCard));
                    arrayList.add(new FormParam("content_info", "pcard01,"));
                    int paperType = photoCardData.paperType;
                    // Paper type 0 maps to MP, 1 to GP and 2 to SP. Any other value falls back to
                    // RP.
                    if (paperType == 0) {
                        com.google.android.gms.internal.ads.c_2.u("paper_info", "MP", arrayList);
                    } else if (paperType != 1) {
                        if (paperType == 2) {
                            com.google.android.gms.internal.ads.c_2.u("paper_info", "SP", arrayList);
                        } else {
                            com.google.android.gms.internal.ads.c_2.u("paper_info", "RP", arrayList);
                        }
                    } else {
                        com.google.android.gms.internal.ads.c_2.u("paper_info", "GP", arrayList);
                    }
                }
            } else {
                Sticker stickerData = printItem.getStickerData(cartStore);
                String strSticker = UrlBuilder.builder(ViewUtils.buildStickerInfo(stickerData)).append(printItem.sheetType).toString();
                // Uses the first design code. A sticker with none throws. Sticker types 9 to 11
                // also append the first design's itemCode.
                String strDesign = androidx.concurrent.futures.a_2.m(new StringBuilder(), (String) stickerData.designCodes.get(0), ",");
                int stickerType = stickerData.stickerType;
                String strContent = stickerType == 9 || stickerType == 10 || stickerType == 11
                        ? UrlBuilder.builder(strDesign).append(((DesignInfo) stickerData.designs.get(0)).itemCode).toString() : strDesign;
                arrayList.add(new FormParam("product_info", strSticker));
                arrayList.add(new FormParam("content_info", strContent));
                com.google.android.gms.internal.ads.c_2.u("paper_info", "MP", arrayList);
            }
        } else {
            DicaBook dicaBookData = printItem.getDicaBookData(cartStore);
            String strPrefix;
            if (dicaBookData.coverType == 1) {
                strPrefix = "HA,";
            } else {
                strPrefix = "HB,";
            }
            int bookType = dicaBookData.bookType;
            int defaultMode = BookUtils.defaultMode;
            Boolean isWideType;
            // Book types 18 to 21 use the "HC," prefix, replacing HA/HB. Otherwise, special sizes
            // use "SS,". defaultMode is unused.
            switch (bookType) {
                case 18:
                case 19:
                case 20:
                case 21:
                    isWideType = Boolean.TRUE;
                    break;
                default:
                    isWideType = Boolean.FALSE;
                    break;
            }
            if (isWideType) {
                strPrefix = "HC,";
            } else if (BookUtils.isSpecialSize(dicaBookData.bookType)) {
                strPrefix = "SS,";
            }
            StringBuilder builder1;
            String optionCode;
            String strBook;
            // Binding "H" and "S" differ only in the letter sent. Any other binding is sent as "L"
            // and is the only path that adds content_info.
            if (BookUtils.bindingCode(dicaBookData.bookType).equals("H")) {
                builder1 = UrlBuilder.builder(strPrefix);
                com.google.android.gms.internal.ads.c_2.w(builder1, dicaBookData.bookType, ",H,");
                builder1.append(dicaBookData.pageCount);
                builder1.append(",");
                optionCode = dicaBookData.optionCode;
                strBook = androidx.concurrent.futures.a_2.m(builder1, optionCode, ",0,");
            } else if (!BookUtils.bindingCode(dicaBookData.bookType).equals("S")) {
                StringBuilder builder2 = UrlBuilder.builder(strPrefix);
                com.google.android.gms.internal.ads.c_2.w(builder2, dicaBookData.bookType, ",L,");
                strBook = androidx.concurrent.futures.a_2.m(builder2.append(dicaBookData.pageCount).append(","), dicaBookData.optionCode, ",0,");
                if (BookUtils.isSpecialSize(dicaBookData.bookType)) {
                    com.google.android.gms.internal.ads.c_2.u("content_info",
                            "00_" + dicaBookData.templateCode + "_" + String.format("%d", Integer.valueOf(Integer.parseInt(dicaBookData.pageNumber))) + "_"
                            + dicaBookData.colorCode + "_" + dicaBookData.fontCode, arrayList);
                } else {
                    arrayList.add(new FormParam("content_info", dicaBookData.contentCode));
                }
            } else {
                builder1 = UrlBuilder.builder(strPrefix);
                com.google.android.gms.internal.ads.c_2.w(builder1, dicaBookData.bookType, ",S,");
                builder1.append(dicaBookData.pageCount);
                builder1.append(",");
                optionCode = dicaBookData.optionCode;
                strBook = androidx.concurrent.futures.a_2.m(builder1, optionCode, ",0,");
            }
            String strProduct = UrlBuilder.builder(strBook).append(printItem.sheetType).toString();
            arrayList.add(new FormParam("product_info", strProduct));
            arrayList.add(new FormParam("paper_info", PathConstants.PAPER_CODES[dicaBookData.paperIndex]));
            int oneTouch = 0;
            for (int i2 = 0; i2 < dicaBookData.pages.size(); i2++) {
                for (int i3 = 0; i3 < ((ArrayList) dicaBookData.pages.get(i2)).size(); i3++) {
                    DicaPage dicaPage = (DicaPage) ((ArrayList) dicaBookData.pages.get(i2)).get(i3);
                    if (dicaPage != null && dicaPage.hasImage() && dicaPage.oneTouch) {
                        oneTouch = 1;
                        break;
                    }
                }
            }
            if (oneTouch == 0) {
                com.google.android.gms.internal.ads.c_2.u("onetouch_info", "0", arrayList);
            } else {
                com.google.android.gms.internal.ads.c_2.u("onetouch_info", "1", arrayList);
            }
        }
        // All branches only add to arrayList. It becomes the form body once, here, just before the
        // request.
        httpPost.entity = new FormEntity(arrayList);
        ResponseEntity jVarA = httpClient.execute(httpPost).getEntity();
        if (jVarA == null) {
            UploadDialog.logUploadFailure(uploadDialog, printItem.productType, "app_upload_complete", uploadDialog.mode, printItem.nameLine1, "resEntity is null.", "");
            markFailed();
            return;
        }
        // The reply is decoded as EUC-KR and kept on the owner in userNo. The whole body is also
        // passed to the failure log when the result is anything other than "success".
        uploadDialog.userNo = ImageUtils.readResponse(jVarA.getContent(), "euc-kr");
        // A body that is not JSON, or has no "result" key, throws JSONException out of this method
        // instead of reaching markFailed.
        if (!new JSONObject(uploadDialog.userNo).getString("result").equals("success")) {
            UploadDialog.logUploadFailure(uploadDialog, printItem.productType, "app_upload_complete", uploadDialog.mode, printItem.nameLine1, uploadDialog.userNo, "");
            markFailed();
            return;
        }
        // Progress advances by one and pageIndexA is set to 6 only after a success. The cart row
        // is written last, so a failure at any earlier point leaves the stored item unchanged.
        UploadDialog.setProgressCount(uploadDialog, UploadDialog.getProgressCount(uploadDialog) + 1.0F);
        publishProgress(new Void[0]);
        printItem.pageIndexA = 6;
        cartStore.updatePrintItem(printItem);
    }
}
