package fenralix.app;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.model.BookInfo;
import app.model.DataRecord;
import app.model.MugCupTemplate;
import app.model.Order;
import app.model.PackTheme;
import app.model.PhotoButtonTemplate;
import app.model.PhotoItem;
import app.model.PhotoItem3;
import app.model.PhotoPackInfo;
import app.model.PrintItem;
import app.model.PrintOption;
import app.model.ProductDesign;
import app.model.ProductItem;
import app.model.ProductPrice;
import app.model.ProductPrintItem;
import model.ProductSpec;
import app.model.ProductStickerItem;
import app.ixritra.db.CartStore;
import app.ixritra.db.PhotoDbHelper;
import app.instagram.CardProductInfo;
import app.upload.PopupDialog;
import app.ui.BigPrintData;
import aluminum.AluminumInfo;
import mask.MaskInfo;
import fileutils.CouponLookup;
import fileutils.FileUtils;
import paths.PathUtils;
import fenralix.app.newphotoframe.PhotoFrame;
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.BookImage;
import fenralix.app.dicabook.DicaBook;
import fenralix.app.canvas.CanvasItem;
import fenralix.app.fourcut.FourCutDocument;
import fenralix.app.instagrambook.InstagramBook;
import fenralix.app.kidsgom.KidsBook;
import fenralix.app.longsticker.LongSticker;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.output.OutputItem;
import fenralix.app.sticker.StickerBook;
import analytics.AnalyticsEvent;
import charge.ExtraChargeLookup;
import product.ProductAvailability;
import device.DeviceChecker;
import app.net.NameValuePair;
import http.HttpClientConfig;

public final class OrderPaymentTask extends AsyncTask<Void, Void, Void>
{
	public String url;
	public String result = "";
	public PopupDialog progressDialog;
	public final PaymentActivity activity;
	public int errorCode = 0;
	public String errorMessage = "";

	public OrderPaymentTask(PaymentActivity paymentActivity) {
		activity = paymentActivity;
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
		result = "";
		url = "";
		errorCode = 0;
		errorMessage = "";
		progressDialog = new PopupDialog(activity);
		progressDialog.show();
	}

	@Override
	public final Void doInBackground(Void... voidArr) {
		processOrder();
		return null;
	}

	@Override
	public final void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		progressDialog.dismiss();
        PaymentActivity paymentActivity = activity;
        if (errorCode == 1) {
            Toast.makeText(paymentActivity, errorMessage, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(paymentActivity, CartPaymentActivity.class);
            CartPaymentActivity.sharedOrder = paymentActivity.order;
            intent.putExtra("DeliveryInfo", paymentActivity.deliveryInfo);
            paymentActivity.startActivity(intent);
            paymentActivity.finish();
            paymentActivity.overridePendingTransition(0, 0);
            return;
        }
        Log.e("payment page content", result);
        String str = url;
        if (str != null) {
            WebView webView = paymentActivity.webView;
            if (webView != null) {
                webView.loadDataWithBaseURL(str, result, "text/html", "utf8", str);
            }
        }
    }

	public final void processOrder() {
		ImageUtils.checkNetwork(activity);
		url = "https://app100.fenralix.co.kr//api/order.no.class.asp?mode=app_order_no";
		Log.e("Payment Progress 1:", url);
		try {
			String result1 = ImageUtils.fetchString(url);
			JSONObject jSONObject = new JSONObject(result1);
			activity.order.orderNo = jSONObject.getString("order_no");
			if (activity.order.orderNo == null) {
				errorCode = 1;
				errorMessage = "주문이 실패하였습니다. 주문번호가 정확치 않습니다. 다시 시도해 보시고 고객센터에 문의해주세요.";
				return;
			}
			PhotoDbHelper photoDbHelper = new PhotoDbHelper(activity, "PUBLOGPHOTO", null, 19, 1);
			SQLiteDatabase writableDatabase = photoDbHelper.getWritableDatabase();
			writableDatabase.enableWriteAheadLogging();
			Order order = activity.order;
			ContentValues contentValues = new ContentValues();
			contentValues.put("order_no", order.orderNo);
			writableDatabase.update("ORDER_INFO", contentValues, "idx=" + order.index, null);
			photoDbHelper.close();
		} catch (IOException e) {
			e.printStackTrace();
			errorCode = 1;
			errorMessage = "주문이 실패하였습니다. 주문번호가 정확치 않습니다. 다시 시도해 보시고 고객센터에 문의해주세요.";
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			errorCode = 1;
			errorMessage = "주문이 실패하였습니다. 주문번호가 정확치 않습니다. 다시 시도해 보시고 고객센터에 문의해주세요.";
			return;
		}

		ImageUtils.checkNetwork(activity);
		url = "https://app100.fenralix.co.kr//api/settlement.class.7.asp?mode=app_order_settlement_start_check";
		SharedPreferences sharedPreferences = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
		url = url + "&sns_site=" + sharedPreferences.getString("user_sns_site", "");
		url = url + "&sns_id=" + sharedPreferences.getString("user_sns_id", "");
		url = url + "&sns_key=" + sharedPreferences.getString("user_sns_key", "");
		url = url + "&frkey=" + sharedPreferences.getString("friend_invitation", "");
		// the SNS key is kept out of the log
		Log.e("Payment Progress 2:", url.replace("&sns_key=" + sharedPreferences.getString("user_sns_key", ""), "&sns_key=***"));
		try {
			// request setup; URI.create rejects a malformed URL
			HttpClientConfig httpClientConfig = new HttpClientConfig();
			new ArrayList<Object>(16);
			new ReentrantLock();
			URI.create(url);
			ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
			localArrayList.add(new NameValuePair("user_id", activity.order.userId));
			String basket_no = "";
			String book_type = "";
			String product_info = "";
			String content_info = "";
			String server_no = "";

			for (int i = 0; i < activity.order.items.size(); i++) {
				if (!basket_no.equals("")) {
					basket_no = basket_no + "^^^";
					server_no = server_no + "^^^";
					book_type = book_type + "^^^";
					product_info = product_info + "^^^";
					content_info = content_info + "^^^";
				}
				PrintItem printItem = activity.order.items.get(i);
				basket_no = basket_no + printItem.nameLine1;
				server_no = server_no + printItem.nameLine2;

				if (printItem.productType == 13) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					PhotoFrame photoFrame = printItem.getNewPhotoFrameData(cartStore);
					cartStore.close();

					book_type += BookUtils.getFrameCode(photoFrame.frameType);
				} else if (printItem.productType == 35 || printItem.productType == 36) {
					String[] arrTempLine1 = printItem.productCode.split("\\^");
					url += "&book_type=" + arrTempLine1[3];
				} else {
					book_type += printItem.getCategoryCode(activity);
				}

				if (printItem.productType == 0) {
					printItem.resetSizeCounts();
					// counts per size index and per 4-bit option combination
					int[][] sizeCounts = new int[11][16];
					for (int size = 0; size < 11; size++) {
						for (int option = 0; option < 16; option++) {
							sizeCounts[size][option] = 0;
						}
					}
					for (PhotoItem photoItem : printItem.itemList) {
						String bits = "" + (photoItem.optionBit3 == 1 ? "1" : "0");
						bits = bits + (photoItem.optionBit2 == 1 ? "1" : "0");
						bits = bits + (photoItem.optionBit1 == 1 ? "1" : "0");
						int optionIndex = Integer.parseInt(bits + (photoItem.optionBit0 == 1 ? "1" : "0"), 2);
						sizeCounts[photoItem.printSize][optionIndex] += photoItem.quantity;
					}
					String sizeInfo = "";
					for (int size = 0; size < 11; size++) {
						for (int option = 0; option < 16; option++) {
							if (sizeCounts[size][option] != 0) {
								if (!sizeInfo.equals("")) {
									sizeInfo = sizeInfo + "|";
								}
								String str = sizeInfo + "G,";
								str = str + BookUtils.getSizeName(size) + ",";
								String optionBits = String.format("%04d", Integer.valueOf(Integer.parseInt(Integer.toBinaryString(option))));
								for (int k = 0; k < optionBits.length(); k++) {
									str = optionBits.substring(k, k + 1).equals("1") ? str + "1," : str + "0,";
								}
								sizeInfo = str + sizeCounts[size][option];
							}
						}
					}
					product_info = product_info + sizeInfo;
				} else if (printItem.productType == 12) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					IxriTra ixriTra = printItem.getIxriTraData(cartStore);
					cartStore.close();

					String str = "H,";
					str = str + BookUtils.getIxriTraCode(ixriTra.bookType) + ",";
					str = str + BookUtils.getIxriTraSize(ixriTra.bookType) + ",";
					str = str + ixriTra.pageCount + ",";
					str = str + ixriTra.coverOption + ",";
					str += "0,";
					str += printItem.sheetType;
					product_info = product_info + str;

					boolean onetouch_yn = false;
					for (int a = 0; a < ixriTra.pageImages.size(); a++) {
						for (int b = 0; b < ixriTra.pageImages.get(a).size(); b++) {
							PhotoItem3 photoItem = ixriTra.pageImages.get(a).get(b);
							if (photoItem != null && photoItem.hasImage()) {
								if (photoItem.isOneTouch) {
									onetouch_yn = true;
									break;
								}
							}
						}
					}

					if (onetouch_yn) {
						localArrayList.add(new NameValuePair("onetouch_info", "1"));
					} else {
						localArrayList.add(new NameValuePair("onetouch_info", "0"));
					}

					if (ixriTra.airoEnabled) {
						if (ixriTra.airoDouble) {
							localArrayList.add(new NameValuePair("airo_info", "2"));
						} else {
							localArrayList.add(new NameValuePair("airo_info", "1"));
						}
					}
				} else if (printItem.productType == 9) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					CalendarBook calendarBook = printItem.getCalendarData(cartStore);
					cartStore.close();

					String typeCode = calendarBook.calendarType == 33 ? "DD," : "CC,";
					String str;
					if (calendarBook.productCode != null && !calendarBook.productCode.equals("")) {
						str = calendarBook.productCode + "," + BookUtils.getCalendarCode(calendarBook.calendarType) + ",";
					} else {
						str = typeCode + BookUtils.getCalendarSize(calendarBook.calendarType) + ",";
					}
					str = str + "N," + calendarBook.pageList.size() + "," + calendarBook.themeCode + ",0," + printItem.sheetType;

					String str2 = calendarBook.themeCode + ",";
					if (calendarBook.optionCode != null && calendarBook.optionCode.equals("S8")) {
						// start and end month of the calendar
						int pagesPerMonth = BookUtils.getCalendarPagesPerMonth(calendarBook.calendarType);
						int months = (calendarBook.pageCount - 2) / pagesPerMonth;
						int lastMonth = calendarBook.startMonth + months - 2;
						int endMonth = lastMonth % 12 + 1;
						int endYear = lastMonth / 12 + calendarBook.startYear;
						str2 = str2 + String.format("%d-%02d-01^%d-%02d-01",
								Integer.valueOf(calendarBook.startYear),
								Integer.valueOf(calendarBook.startMonth),
								Integer.valueOf(endYear),
								Integer.valueOf(endMonth));
					} else {
						String calendarStyle;
						switch (calendarBook.calendarType) {
							case 23:
							case 24:
							case 30:
							case 31:
							case 34:
								calendarStyle = "wall";
								break;
							case 27:
							case 28:
							case 29:
								calendarStyle = "wood";
								break;
							case 33:
								calendarStyle = "mini";
								break;
							default:
								calendarStyle = "desk";
								break;
						}
						if (calendarStyle.equals("wood")) {
							str2 = str2 + "wood";
						}
					}
					product_info = product_info + str;
					content_info = content_info + str2;
				} else if (printItem.productType == 10) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					DicaBook dicaBook = printItem.getDicaBookData(cartStore);
					cartStore.close();

					String typeCode = "HB,";
					if (dicaBook.coverFlag == 1) {
						typeCode = "HA,";
					}
					if (BookUtils.isTypeHc(dicaBook.bookType)) {
						typeCode = "HC,";
					}
					if (BookUtils.isTypeSs(dicaBook.bookType)) {
						typeCode = "SS,";
					}

					String str;
					String str2;
					if (BookUtils.getCoverType(dicaBook.bookType).equals("H")) {
						str = typeCode + BookUtils.getBookSize(dicaBook.bookType) + ",H,";
						str = str + dicaBook.pageCount + ",";
						str += dicaBook.coverOption + ",0,";
						str2 = "";
					} else if (!BookUtils.getCoverType(dicaBook.bookType).equals("S")) {
						str = typeCode + BookUtils.getBookSize(dicaBook.bookType) + ",L,";
						str = str + dicaBook.pageCount + ",";
						str += dicaBook.coverOption + ",0,";
						str2 = dicaBook.themeName + ",";
					} else {
						str = typeCode + BookUtils.getBookSize(dicaBook.bookType) + ",S,";
						str = str + dicaBook.pageCount + ",";
						str += dicaBook.coverOption + ",0,";
						str2 = "";
					}

					if (BookUtils.isTypeSs(dicaBook.bookType)) {
						str2 = "00_" + dicaBook.designCode + "_" + String.format("%d", Integer.parseInt(dicaBook.designNumber)) + "_" + dicaBook.colorCode + "_" + dicaBook.fontCode;
					}

					str = str + printItem.sheetType;
					product_info = product_info + str;
					content_info = content_info + str2;

					boolean onetouch_yn = false;
					for (int a = 0; a < dicaBook.pageImages.size(); a++) {
						for (int b = 0; b < dicaBook.pageImages.get(a).size(); b++) {
							BookImage bookImage = dicaBook.pageImages.get(a).get(b);
							if (bookImage != null && bookImage.hasImage()) {
								if (bookImage.isOneTouch) {
									onetouch_yn = true;
									break;
								}
							}
						}
					}

					if (onetouch_yn) {
						localArrayList.add(new NameValuePair("onetouch_info", "1"));
					} else {
						localArrayList.add(new NameValuePair("onetouch_info", "0"));
					}
				} else if (printItem.productType == 18) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					OutputItem outputItem = printItem.getOutputData(cartStore);
					cartStore.close();

					if (outputItem.outputType == 22) {
						String str = "G";
						str += "," + outputItem.productCode;
						str += "," + outputItem.sizeCode;
						str += ",0,0,";
						str += outputItem.optionCode + ",";
						str += printItem.sheetType;
						product_info = product_info + str;

						String str2 = outputItem.templateCode + ",";
						content_info = content_info + str2;
					} else {
						String str = "NA";
						str += "," + BookUtils.getOutputSize(outputItem.outputType);
						str += ",S";
						str += "," + outputItem.pageCount;
						str += ",0,0,";
						str += printItem.sheetType;
						product_info = product_info + str;

						String str2 = outputItem.templateCode + ",";
						content_info = content_info + str2;
					}
				} else if (printItem.productType == 21) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					StickerBook stickerBook = printItem.getStickerData(cartStore);
					cartStore.close();

					String str = "";
					if (stickerBook.stickerType == 5) {
						str = "NQ";
					} else if (stickerBook.stickerType == 8) {
						str = "NS";
					} else if (stickerBook.stickerType == 9 || stickerBook.stickerType == 10 || stickerBook.stickerType == 11) {
						str = "TB";
					} else if (stickerBook.stickerType == 7) {
						str = "NM";
					} else if (stickerBook.stickerType == 12) {
						str = "TD";
					} else if (stickerBook.stickerType == 13) {
						str = "NJ";
					} else {
						str = "NR";
					}

					if (stickerBook.stickerType == 13) {
						str += "," + ((DesignInfo) stickerBook.designs.get(0)).size;
					} else {
						str += "," + BookUtils.getStickerSize(stickerBook.stickerType);
					}
					str += ",S";
					str += "," + stickerBook.sheetCount;
					str += ",0,0,";
					str += printItem.sheetType;
					product_info = product_info + str;

					String str2 = "";
					str2 = stickerBook.templateCodes.get(0) + ",";
					if (stickerBook.stickerType == 9 ||
						stickerBook.stickerType == 10 ||
						stickerBook.stickerType == 11) {
						str2 += ((DesignInfo) stickerBook.designs.get(0)).optionCode;
					}

					content_info = content_info + str2;
				} else if (printItem.productType == 25) {
					String str = "ND";
					str += ",3x5";
					str += ",S";
					str += "," + 1;
					str += ",0,0,";
					str += printItem.sheetType;
					product_info = product_info + str;

					String str2 = "trans01,";
					content_info = content_info + str2;
				} else if (printItem.productType == 26) {
					String str = "NF";
					str += ",3x5";
					str += ",S";
					str += "," + 17;
					str += ",0,0,";
					str += printItem.sheetType;
					product_info = product_info + str;

					String str2 = "pcard01,";
					content_info = content_info + str2;
				} else if (printItem.productType == 30) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					LongSticker longSticker = printItem.getLongStickerData(cartStore);
					cartStore.close();

					String str = "NH";
					str += "," + "55x160";
					str += ",S";
					str += "," + 3;
					str += ",0,0,";
					str += printItem.sheetType;
					product_info = product_info + str;

					String str2 = longSticker.templateCode + ",";
					content_info = content_info + str2;
				} else if (printItem.productType == 27) {
					String str = "NV";
					str += ",30x10";
					str += ",S";
					str += "," + 17;
					str += ",0,0,";
					str += printItem.sheetType;
					product_info = product_info + str;

					String str2 = "nstic01,";
					content_info = content_info + str2;
				} else if (printItem.productType == 11) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					KidsBook kidsBook = printItem.getKidsGomData(cartStore);
					cartStore.close();

					String str = "HK,";
					if (kidsBook.coverType == 1) {
						str = "HK,8x8,H," + kidsBook.pageCount + "," + kidsBook.coverOption + ",0,";
					} else if (kidsBook.coverType == 2) {
						str = "HK,8x8,S," + kidsBook.pageCount + "," + kidsBook.coverOption + ",0,";
					}
					str += printItem.sheetType;
					product_info = product_info + str;
				} else if (printItem.productType == 8) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					InstagramBook instagramBook = printItem.getInstagramBookData(cartStore);
					cartStore.close();

					String str = "HS,";
					if (instagramBook.coverType == 1) {
						str = "HS,8x6,H," + instagramBook.pageCount + ",";
					} else if (instagramBook.coverType == 2) {
						str = "HS,8x6,S," + instagramBook.pageCount + ",";
					}
					str += "0,0,";
					str += printItem.sheetType;
					product_info = product_info + str;
				} else if (printItem.productType == 13) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					PhotoFrame newPhotoFrame = printItem.getNewPhotoFrameData(cartStore);
					cartStore.close();

					String str = BookUtils.getFrameCode(newPhotoFrame.frameType);
					str += "," + newPhotoFrame.sizeCode;
					str += ",H";
					str += "," + 1;
					str += "," + 0;
					str += "," + 0;
					str += "," + printItem.sheetType;
					product_info = product_info + str;

					String str2 = newPhotoFrame.templateCode + ",";
					content_info = content_info + str2;
				} else if (printItem.productType == 20) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					CanvasItem canvasItem = printItem.getCanvasData(cartStore);
					cartStore.close();

					String str = "";
					str = printItem.getCategoryCode(activity);
					str += "," + canvasItem.sizeCode;
					str += ",S";
					str += "," + 1;
					str += "," + 0;
					str += "," + 0;
					str += "," + printItem.sheetType;
					product_info = product_info + str;

					String str2 = canvasItem.templateCode + ",";
					content_info = content_info + str2;
				} else if (printItem.productType == 23) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					BigPrintData aluminumInfo = printItem.getCalendarSetData(cartStore);
					cartStore.close();

					String str = "";
					str = printItem.getCategoryCode(activity);
					str += "," + BookUtils.getAluminumSize(aluminumInfo.sizeType);
					str += ",S";
					str += "," + 1;
					str += "," + 0;
					str += "," + 0;
					str += "," + printItem.sheetType;
					product_info = product_info + str;

					String str2 = 
							aluminumInfo.templateCode + "," + 
							BookUtils.getAluminumOption(aluminumInfo.optionType);
					content_info = content_info + str2;
				} else if (printItem.productType == 24) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					AluminumInfo bigPrintData = printItem.getPictureSetData(cartStore);
					cartStore.close();

					String str = "";
					str = printItem.getCategoryCode(activity);
					str += "," + bigPrintData.sizeCode;
					str += ",S";
					str += "," + 1;
					str += "," + 0;
					str += "," + 0;
					str += "," + printItem.sheetType;
					product_info = product_info + str;

					String str2 = bigPrintData.templateCode + "," + bigPrintData.optionCode;
					content_info = content_info + str2;
				} else if (printItem.productType == 29) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					MaskInfo maskInfo = cartStore.loadMask(printItem.itemId);
					cartStore.close();

					String str = "";
					str = printItem.getCategoryCode(activity);
					str += "," + maskInfo.sizeCode;
					str += ",S";
					str += "," + 1;
					str += "," + 0;
					str += "," + 0;
					str += "," + printItem.sheetType;
					product_info = product_info + str;

					String str2 = maskInfo.templateCode + "," + maskInfo.optionCode + "^" + maskInfo.colorCode;
					content_info = content_info + str2;
				} else if (printItem.productType == 28) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					CardProductInfo cardProductInfo = printItem.getPhotoCalendarData(cartStore);
					cartStore.close();

					String str = "";
					str = printItem.getCategoryCode(activity);
					str += "," + cardProductInfo.sizeCode;
					str += ",S";
					str += "," + 1;
					str += "," + 0;
					str += "," + 0;
					str += "," + printItem.sheetType;
					product_info = product_info + str;

					String str2 = cardProductInfo.templateCode + "," + cardProductInfo.optionCode;
					content_info = content_info + str2;
				} else if (printItem.productType == 2) {
					ProductDesign productDesign = printItem.findAvailableItem();
					String str = "I";
					str += "," + productDesign.productCode;
					str += "," + productDesign.productCode + "_i" + productDesign.itemNumber;
					str += ",0,0,0,";
					str += printItem.sheetType;
					if (printItem.copies > 0) {
						str += "," + printItem.copies;
					}
					product_info = product_info + str;
				} else if (printItem.productType == 3) {
					ProductSpec productSpec = printItem.getProductSpec();
					String str = "UU," + productSpec.productCode + "," + productSpec.sizeCode + ",1,0,0," + printItem.sheetType;
					product_info = product_info + str;
				} else if (printItem.productType == 4) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					if (printItem.frameSpecData == null) {
						printItem.frameSpecData = cartStore.loadBook(printItem.productId);
					}
					BookInfo bookInfo = printItem.frameSpecData;
					cartStore.close();

					String str = "";
					if (bookInfo.frameType == 11) {
						str += "CC";
						str += ",8x6";
						str += ",N";
						str += "," + 32;
						str += ",";
					} else if (bookInfo.frameType == 33) {
						str += "DD";
						str += ",4x5";
						str += ",N";
						str += "," + 32;
						str += ",";
					}
					str += "" + bookInfo.pageCount;
					str += "," + "0";
					str += "," + printItem.sheetType;
					product_info = product_info + str;
				} else if (printItem.productType == 5) {
					int printOptionType = -1;
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					PrintOption printOption = cartStore.loadPrintOption(printItem.itemId);
					printOptionType = printOption.optionType;
					cartStore.close();

					String str = "";
					ProductItem productItem = printOption.productItem;
					String str2 = "";
					if (printOptionType == 0) {
						if (productItem.sizeId != null) {
							str2 = productItem.sizeId;
						} else {
							str2 = "id_1";
						}
					} else if (printOptionType == 1) {
						str2 = "E5x3.5";
					} else if (printOptionType == 2) {
						str2 = productItem.getSizeCode();
					} else if (printOptionType == 3) {
						str2 = productItem.getSizeCode();
					} else if (printOptionType == 4) {
						str2 = productItem.getSizeCode();
					}
					str = "G";
					str += "," + str2;
					str += "," + ((printOption.borderFlag == 1) ? 1:0);
					str += "," + 0;
					str += "," + 0;
					str += "," + ((printOption.glossyFlag == 1) ? 1:0);
					str += "," + printItem.sheetType;
					product_info = product_info + str;

					String str3 = "";
					if (printOptionType == 4) {
						if (printOption.extraOption.getCode().equals("") || printOption.extraOption.getName().equals("")) {
							str3 = productItem.templateCode + ",";
						} else {
							str3 = productItem.templateCode + "," + printOption.extraOption.getCode();
						}
					} else {
						str3 = productItem.templateCode + ",";
					}
					content_info = content_info + str3;
				} else if (printItem.productType == 6) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					ProductPrice productPrice = cartStore.loadProductPrice(printItem.itemId);
					cartStore.close();

					String str = "YA,";
					str += BookUtils.getProductPriceCode(productPrice.productType) + ",";
					str += 1 + ",";
					str += "0,";
					str += "0,";
					str += "0,";
					str = str + printItem.sheetType;
					product_info = product_info + str;

					String str3 = productPrice.product.productCode + ",";
					content_info = content_info + str3;
				} else if (printItem.productType == 14) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					ProductPrintItem productPrintItem = cartStore.loadProductPrintItem(printItem.itemId);
					cartStore.close();

					String str = "HX,";
					str += productPrintItem.productInfo.productCode + ",";
					str += "S,";
					str += 1 + ",";
					str += "0,";
					str += "0,";
					str += printItem.sheetType;
					product_info = product_info + str;

					String str3 = productPrintItem.productInfo.templateCode + ",";
					if (productPrintItem.printMode.equals("출력만")) {
						str3 = str3 + "prt";
						content_info = content_info + str3;
					} else {
						str3 = str3 + "crd";
						content_info = content_info + str3;
					}
				} else if (printItem.productType == 19) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					FourCutDocument fourCutDocument = cartStore.loadFourCut(activity, printItem.itemId);
					cartStore.close();

					String str = "G,";
					str += fourCutDocument.product.productCode + ",";
					str += fourCutDocument.sizeCode + ",";
					str += "0,";
					str += 1 + ",";
					str += fourCutDocument.frameCount + ",";
					str += printItem.sheetType;
					product_info = product_info + str;

					String str3 = fourCutDocument.product.templateCode + ",";
					content_info = content_info + str3;
				} else if (printItem.productType == 16) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					MugCupTemplate mugCupTemplate = cartStore.loadMugCupTemplate(activity, printItem.itemId);
					cartStore.close();

					String str = "YG,";
					str += mugCupTemplate.product.productCode + ",";
					str += "S,";
					str += 1 + ",";
					str += "0,";
					str += "0,";
					str += printItem.sheetType;
					product_info = product_info + str;

					String str3 = mugCupTemplate.product.templateCode + ",";
					content_info = content_info + str3;
				} else if (printItem.productType == 22) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					ProductStickerItem productStickerItem = cartStore.loadProductStickerItem(activity, printItem.itemId);
					cartStore.close();

					String str = "NU,";
					str += productStickerItem.productInfo.productCode + ",";
					str += "S,";
					str += 1 + ",";
					str += "0,";
					str += "0,";
					str += printItem.sheetType;
					product_info = product_info + str;

					String str3 = productStickerItem.productInfo.templateCode + ",";
					content_info = content_info + str3;
				} else if (printItem.productType == 15) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					PhotoButtonTemplate photoButtonTemplate = cartStore.loadPhotoButtonTemplate(activity, printItem.itemId);
					cartStore.close();

					String str = "HN,";
					str += photoButtonTemplate.product.productCode + ",";
					str += "S,";
					str += 1 + ",";
					str += "0,";
					str += "0,";
					str += printItem.sheetType;
					product_info = product_info + str;

					String str3 = photoButtonTemplate.product.templateCode + ",";
					str3 = str3 + PathConstants.buttonOptionCodes[photoButtonTemplate.shapeIndex];
					content_info = content_info + str3;
				} else if (printItem.productType == 7 || printItem.productType == 17) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					PhotoPackInfo photoPackInfo = cartStore.loadPhotoPackInfo(printItem.itemId);
					cartStore.close();

					storage.CartHolder themeDatabase = new storage.CartHolder(activity, 4);
					themeDatabase.open();
					PackTheme packTheme = themeDatabase.loadPackTheme(photoPackInfo.themeId);
					themeDatabase.close();

					String str = "";
					if (printItem.productType == 7) {
						str = "UT,";
					} else if (printItem.productType == 17) {
						str = "UZ,";
					}
					str += photoPackInfo.packCode + ",";
					str += photoPackInfo.sizeCode + ",";
					str += packTheme.pageCount * 2 + ",";
					str += "0,";
					str += "0,";
					str += printItem.sheetType;
					product_info = product_info + str;

					String str3 = packTheme.templateCode + ",";
					content_info = content_info + str3;
				} else if (printItem.productType == 32) {
					DesignInfo designInfo = (DesignInfo) androidx.datastore.preferences.protobuf.r0_2.A(activity, false).get(0);

					String str = "CE,";
					str += designInfo.productCode + ",";
					str += "S,";
					str += 1 + ",";
					str += "0,";
					str += "0,";
					str += printItem.sheetType;
					product_info = product_info + str;

					String str3 = designInfo.templateCode + ",";
					content_info = content_info + str3;
				} else if (printItem.productType == 35 || printItem.productType == 36) {
					String[] arrTempLine1 = printItem.productCode.split("\\^");
					String str = "";
					try {
						String[] productParts = arrTempLine1[4].split(",");
						for (int j = 0; j < productParts.length - 1; j++) {
							str = str + productParts[j];
							str = str + ",";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					product_info = product_info + str + printItem.sheetType;
					content_info = content_info + arrTempLine1[5];
				}
			}
			localArrayList.add(new NameValuePair("basket_no", basket_no));

			localArrayList.add(new NameValuePair("server_no", server_no));

			localArrayList.add(new NameValuePair("book_type", book_type));

			localArrayList.add(new NameValuePair("product_info", product_info));

			localArrayList.add(new NameValuePair("content_info", content_info));

			result = ImageUtils.postForm(url, localArrayList);
			JSONObject resultObject = new JSONObject(result);
			String resultFlag = resultObject.getString("result");
			if (resultFlag.equals("fail")) {
				errorCode = 1;
				errorMessage = "장바구니에 담긴 상품 중에 오류가 발생하여 결제에 실패하였습니다.\n고객센터에 문의해 주시기 바랍니다.";
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		ImageUtils.checkNetwork(activity);
		url = "https://app100.fenralix.co.kr//api/settlement.class.7.asp?mode=app_order_settlement7";
		String userSite = sharedPreferences.getString("user_sns_site", "");
		if (userSite.equals("naver"))
		{
			url += "&sns_site=" + sharedPreferences.getString("user_sns_site", "");
			url += "&sns_id=" + sharedPreferences.getString("user_sns_id", "");
			url += "&sns_key=" + sharedPreferences.getString("user_sns_key", "");
		}
		else
		{
			url += "&sns_site=";
			url += "&sns_id=";
			url += "&sns_key=";
		}
		url += "&frkey=" + sharedPreferences.getString("friend_invitation", "");

		HttpClientConfig httpClientConfig = new HttpClientConfig();
		new ArrayList<Object>(16);
		new ReentrantLock();
		URI.create(url);
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		localArrayList.add(new NameValuePair("order_no", activity.order.orderNo));
		localArrayList.add(new NameValuePair("user_id", activity.order.userId));

		activity.order.orderPrice = 0;
		String basket_no = "";
		int coupon = 0;
		String couponInfo = "";

		for (int i = 0; i < activity.order.items.size(); i++) {
			if (!basket_no.equals("")) {
				basket_no = basket_no + "|";
			}
			PrintItem printItem = activity.order.items.get(i);

			basket_no = basket_no + printItem.nameLine1;

			if (printItem.pageIndexC > 0) {
				if (!couponInfo.equals("")) {
					couponInfo = couponInfo + "|";
				}
				couponInfo = couponInfo + String.valueOf(printItem.pageIndexD) + "\u0004" + printItem.nameLine1 + "\u0004" + printItem.pageIndexC;
				coupon = coupon + printItem.pageIndexC;
			}

			if (printItem.flags == 0) {
				if (printItem.productType == 0) {
					printItem.resetSizeCounts();
					printItem.flags += printItem.count3x4 * BookUtils.getSizePrice(activity, 0);
					printItem.flags += printItem.count3x5 * BookUtils.getSizePrice(activity, 1);
					printItem.flags += printItem.countD4 * BookUtils.getSizePrice(activity, 2);
					printItem.flags += printItem.count4x6 * BookUtils.getSizePrice(activity, 3);
					printItem.flags += printItem.count5x7 * BookUtils.getSizePrice(activity, 4);
					printItem.flags += printItem.count6x8 * BookUtils.getSizePrice(activity, 5);
					printItem.flags += printItem.count8x10 * BookUtils.getSizePrice(activity, 6);
					printItem.flags += printItem.countA4 * BookUtils.getSizePrice(activity, 10);
					printItem.flags += printItem.count10x14 * BookUtils.getSizePrice(activity, 7);
					printItem.flags += printItem.count11x14 * BookUtils.getSizePrice(activity, 8);
					printItem.flags += printItem.count12x17 * BookUtils.getSizePrice(activity, 9);
				} else if (printItem.productType == 2) {
					ProductDesign productDesign = printItem.findAvailableItem();
					printItem.flags = productDesign.price;
					DataRecord dataRecord = printItem.loadLibraries();
					if (dataRecord != null) {
						printItem.flags += dataRecord.price;
					}
				} else if (printItem.productType == 3) {
					printItem.flags = Integer.parseInt(printItem.findMatchingCategory(activity).price);
				} else if (printItem.productType == 4) {
					printItem.flags = BookUtils.getBookPrice(printItem.imageCount, printItem.copies, activity);
				} else if (printItem.productType == 5) {
					int printOptionType = -1;
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					PrintOption printOption = cartStore.loadPrintOption(printItem.itemId);
					printOptionType = printOption.optionType;
					cartStore.close();

					// without a print option the item adds nothing to the order price
					if (printOptionType == -1) {
						continue;
					}
					if (printOptionType == 0) {
						String appCode = PathConstants.appCode;
						if (BookUtils.isPackageInstalled(activity, "com.abyz.ezphoto")) {
							printItem.flags = (int) CouponLookup.findPriceInfo(activity, printOption.productItem.sizeId).appPrice;
						} else {
							printItem.flags = (int) CouponLookup.findPriceInfo(activity, printOption.productItem.sizeId).getPrice();
						}
					} else if (printOptionType == 1) {
						printItem.flags = (int) DeviceChecker.load(activity).getPrice();
					} else if (printOptionType == 2) {
						printItem.flags = (int) ExtraChargeLookup.getPrice(activity, printOption.productItem.getSizeCode()).getPrice();
					} else if (printOptionType == 3) {
						printItem.flags = (int) ProductAvailability.getPriceInfo(activity, printOption.productItem.getSizeCode()).getPrice();
					} else if (printOptionType == 4) {
						printItem.flags = (int) FileUtils.lookupPrice(activity, printOption.productItem.getSizeCode()).getPrice();
						if (!printOption.extraOption.getCode().equals("") && !printOption.extraOption.getName().equals("")) {
							printItem.flags += printOption.extraOption.price;
						}
					}
				} else if (printItem.productType == 6) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					ProductPrice productPrice = cartStore.loadProductPrice(printItem.itemId);
					cartStore.close();

					printItem.flags = (int) AnalyticsEvent.find(activity, BookUtils.getProductPriceCode(productPrice.productType)).price;
				} else if (printItem.productType == 14) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					ProductPrintItem productPrintItem = cartStore.loadProductPrintItem(printItem.itemId);
					cartStore.close();

					int mode = 0;
					if (productPrintItem.printMode.equals("출력만")) {
						mode = 1;
					} else {
						mode = 0;
					}
					printItem.flags = androidx.datastore.preferences.protobuf.r0_2.y(activity, productPrintItem.productInfo.productCode, mode);
				} else if (printItem.productType == 16) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					MugCupTemplate mugCupTemplate = cartStore.loadMugCupTemplate(activity, printItem.itemId);
					cartStore.close();

					printItem.flags = android.support.v4.media.session.OptionPrice.priceOf(activity, mugCupTemplate.product.productCode);
				} else if (printItem.productType == 22) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					ProductStickerItem productStickerItem = cartStore.loadProductStickerItem(activity, printItem.itemId);
					cartStore.close();

					printItem.flags = PathUtils.getPrice(activity, productStickerItem.productInfo.productCode);
				} else if (printItem.productType == 15) {
					CartStore cartStore = new CartStore(activity);
					cartStore.openDatabase();
					PhotoButtonTemplate photoButtonTemplate = cartStore.loadPhotoButtonTemplate(activity, printItem.itemId);
					cartStore.close();

					printItem.flags = com.bumptech.glide.d_2.g(activity, photoButtonTemplate.product.productCode, photoButtonTemplate.shapeIndex);
				}
			}

			if (printItem.productType == 0) {
				activity.order.orderPrice += printItem.flags;
			} else {
				activity.order.orderPrice += printItem.flags * printItem.sheetType;
			}
		}

		localArrayList.add(new NameValuePair("basket_no", basket_no));

		localArrayList.add(new NameValuePair("settlement_method", "" + activity.deliveryInfo.payMethod));

		String settle_price = "";
		String delivery_price = "";
		if (activity.order.deliveryPrice > 0) {
			settle_price = "" + (activity.order.orderPrice + 3000 - activity.order.discount);
			delivery_price = "3000";
		} else {
			settle_price = "" + (activity.order.orderPrice - activity.order.discount);
			delivery_price = "0";
		}

		activity.finalPrice = activity.order.orderPrice +
				activity.order.deliveryPrice -
				activity.order.economicPhotoPrice -
				activity.order.economicBookPrice -
				activity.order.economicCalendarPrice -
				activity.order.economicOutputPrice -
				activity.order.vitaminPrice -
				coupon -
				activity.order.discount;
		localArrayList.add(new NameValuePair("settlement_subtraction_price", "" + activity.finalPrice));
		localArrayList.add(new NameValuePair("settlement_price", settle_price));
		localArrayList.add(new NameValuePair("delivery_price", delivery_price));
		localArrayList.add(new NameValuePair("settlement_economic_photo_price", "" + activity.order.economicPhotoPrice));
		localArrayList.add(new NameValuePair("settlement_economic_book_price", "" + activity.order.economicBookPrice));
		localArrayList.add(new NameValuePair("settlement_economic_calendar_price", "" + activity.order.economicCalendarPrice));
		localArrayList.add(new NameValuePair("settlement_economic_gift_price", "" + activity.order.economicOutputPrice));
		localArrayList.add(new NameValuePair("settlement_vitamin_price", "" + activity.order.vitaminPrice));
		localArrayList.add(new NameValuePair("settlement_coupon_price", "" + coupon));
		localArrayList.add(new NameValuePair("settlement_coupon_info", couponInfo));
		localArrayList.add(new NameValuePair("settlement_tid", ""));

		localArrayList.add(new NameValuePair("name", activity.deliveryInfo.name));

		localArrayList.add(new NameValuePair("post", activity.deliveryInfo.postCode1 + "-" + activity.deliveryInfo.postCode2));
		localArrayList.add(new NameValuePair("address1", activity.deliveryInfo.address));
		localArrayList.add(new NameValuePair("address2", activity.deliveryInfo.addressDetail));

		localArrayList.add(new NameValuePair("mobile", activity.deliveryInfo.mobile1 + "-" + activity.deliveryInfo.mobile2 + "-" + activity.deliveryInfo.mobile3));
		localArrayList.add(new NameValuePair("email", activity.deliveryInfo.email));
		localArrayList.add(new NameValuePair("memo", activity.deliveryInfo.memo));

		localArrayList.add(new NameValuePair("member_name", activity.memberInfo.name));
		localArrayList.add(new NameValuePair("member_mobile", activity.memberInfo.mobile1 + "-" + activity.memberInfo.mobile2 + "-" + activity.memberInfo.mobile3));

		localArrayList.add(new NameValuePair("delivery_method", String.valueOf(activity.order.deliveryMethod)));

		localArrayList.add(new NameValuePair("settlement_discount_price", ImageUtils.getStoredValue(activity, "settlement_discount_price")));
		localArrayList.add(new NameValuePair("settlement_discount_info", ImageUtils.getStoredValue(activity, "settlement_discount_info")));
		localArrayList.add(new NameValuePair("settlement_delivery_price", ImageUtils.getStoredValue(activity, "settlement_delivery_price")));
		localArrayList.add(new NameValuePair("settlement_delivery_info", ImageUtils.getStoredValue(activity, "settlement_delivery_info")));

		Log.e("Payment url ", "order_no=" + activity.order.orderNo + ", " + 
						"basket_no=" + basket_no + ", " + 
						"total price = " + settle_price + ", " + 
						"delivery Price = " + delivery_price + ", " + 
						"strCouponInfo =" + couponInfo + "");

		String item_name = "";
		for (int i = 0; i < activity.order.items.size(); i++) {
			PrintItem printItem = activity.order.items.get(i);
			if (!item_name.equals("")) {
				item_name += ",";
			}
			item_name += printItem.getItemCode(activity);
		}
		Bundle params = new Bundle();
		params.putString("currency", "KRW");
		params.putString("value", String.valueOf(activity.finalPrice));
		params.putString("item_name", item_name);
		params.putString("item_id", activity.order.orderNo);
		PaymentActivity.getTracker(activity).logEvent("add_payment_info", params);

		try {
			result = ImageUtils.postForm(url, localArrayList);
			JSONObject resultObject1 = new JSONObject(result);
			String resultFlag1 = resultObject1.getString("result");
			if (resultFlag1.equals("fail")) {
				errorCode = 1;
				errorMessage = resultObject1.getString("result_msg");
			}
		} catch (IOException e) {
			e.printStackTrace();
			errorCode = 1;
			errorMessage = "네트워크 오류로 결제에 실패하였습니다. 다시 시도해 주세요.";
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}
}
