package app.content;

import app.model.PrintItem;
import app.model.IxriTraPagerAdapter;
import app.ixritra.db.CartStore;
import java.util.Map;
import java.util.HashMap;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BookUtils - 상품(포토북, 달력, 인화 등) 크기/가격/이름과 미리보기 렌더링 공용 정적 도우미
 */
public final class BookUtils {

    /**
     * 인화 사이즈 번호(0~10)별 가격 설정 키. 스플래시(LogoActivity)가 앱 시작 정보의 상품 가격을 이 키로
     * 저장한다.
     */
    private static final String[] PRINT_PRICE_KEYS = {
            "print3_4Price", "print3_5Price", "printD_4Price", "print4_6Price", "print5_7Price",
            "print6_8Price", "print8_10Price", "print10_14Price", "print11_14Price", "print12_17Price",
            "printA_4Price"
    };

    private BookUtils() {
    }

    /**
     * 인화 사이즈 번호의 장당 가격 (저장된 가격 정보가 없으면 0)
     */
    public static int getUnitPrice(Context context, int sizeIndex) {
        String json = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
                .getString(PRINT_PRICE_KEYS[sizeIndex], "");
        if (json.isEmpty()) {
            return 0;
        }
        try {
            return new JSONObject(json).optInt("price", 0);
        } catch (JSONException e) {
            return 0;
        }
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 장바구니 항목의 추가 정보가 비었는지 (없거나 빈 문자열)
     */
    public static boolean isExtraInfoEmpty(String extraInfo) {
        return extraInfo == null || extraInfo.isEmpty();
    }

    /**
     * assets 의 글꼴 파일을 읽는다. 없으면 기본 글꼴.
     */
    public static Typeface loadTypeface(Context context, String fileName) {
        try {
            return Typeface.createFromAsset(context.getAssets(), fileName);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    /**
     * 하단 메뉴가 다시 선택 표시를 하도록 한다.
     */
    public static void updateView(BottomNavigationView bottomNav) {
        bottomNav.getMenu().setGroupCheckable(0, true, true);
        bottomNav.setVisibility(View.VISIBLE);
    }

    // ----- 클래식 포토북(ixritra) -----

    /** 포토북 판형(coverSize 1~9)의 한 면 크기(인치) {폭, 높이} */
    public static float[] pageSize(int coverSize) {
        switch (coverSize) {
            case 1: return new float[]{5, 7};
            case 2: case 7: return new float[]{6, 8};
            case 4: case 6: return new float[]{6, 6};
            case 5: return new float[]{10, 10};
            case 8: return new float[]{12, 12};
            default: return new float[]{8, 8};
        }
    }

    /** 포토북 판형 코드("57", "68", "88", "66", "1010", "1212") */
    public static String typeName(int coverSize) {
        return app.model.BookPage.sizeCode(coverSize);
    }

    /** 판형 크기 이름("5x7", "6x8", "8x8", "6x6", "10x10", "12x12") */
    public static String coverSizeName(int coverSize) {
        return ImageUtils.getSizeCode(coverSize);
    }

    /** 판형의 표지 종류 코드: "H" 하드커버, "S" 소프트커버 */
    public static String orientationOf(int coverSize) {
        return ImageUtils.getCoverTypeCode(coverSize);
    }

    /** 인쇄 용지(paper)의 판형별 추가 금액(원): 0 고급유광지, 1 고급무광지, 2 프리미엄 */
    public static int priceOf(int coverSize, int paper, Context context) {
        if (paper != 2) {
            return 0;
        }
        int[] premium = {0, 3000, 4000, 6000, 3000, 9000, 3000, 4000, 12000, 6000};
        return premium[coverSize >= 0 && coverSize < premium.length ? coverSize : 0];
    }

    /** 날짜를 "yyyy.MM.dd" 로 */
    public static String formatDate(java.util.Date date) {
        return new java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.KOREA).format(date);
    }

    public static int dipToPixel(Context context, float dip) {
        return dpToPx(context, dip);
    }

    /** 파일의 배경 그림을 width x height 로 맞춰 불러온다. 없으면 FileNotFoundException. */
    public static android.graphics.Bitmap loadBackgroundBitmap(int width, int height, String path) throws java.io.FileNotFoundException {
        if (!new java.io.File(path).exists()) {
            throw new java.io.FileNotFoundException(path);
        }
        android.graphics.Bitmap bitmap = ImageUtils.loadBitmap(Math.max(width, height), path);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        android.graphics.Bitmap scaled = android.graphics.Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** 글상자에 그릴 글: 앞뒤 빈칸을 뺀 글(없으면 빈 글) */
    public static String buildTextKey(Context context, String text, String font, int color, int size, float width, android.graphics.Paint.Align align) {
        return text == null ? "" : text.trim();
    }

    public static String createTextStyle(Context context, String text, String font, int color, int size, float width, android.graphics.Paint.Align align) {
        return buildTextKey(context, text, font, color, size, width, align);
    }

    /**
     * 글을 폭 width(디자인 단위) 안에 줄을 바꿔 그린 그림. 글꼴은 assets/fonts/{font}.ttf(없으면
     * 기본 글꼴), 크기는 포인트(1pt = 디자인 단위 100/72).
     */
    public static android.graphics.Bitmap renderTextBitmap(Context context, String text, String font, int color, int size, float width, android.graphics.Paint.Align align) {
        android.text.TextPaint paint = new android.text.TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size * 100f / 72f);
        try {
            paint.setTypeface(android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/" + font + ".ttf"));
        } catch (RuntimeException e) {
            paint.setTypeface(android.graphics.Typeface.DEFAULT);
        }
        android.text.Layout.Alignment alignment = align == android.graphics.Paint.Align.LEFT ? android.text.Layout.Alignment.ALIGN_NORMAL
                : align == android.graphics.Paint.Align.RIGHT ? android.text.Layout.Alignment.ALIGN_OPPOSITE
                : android.text.Layout.Alignment.ALIGN_CENTER;
        int w = Math.max(1, (int) width);
        android.text.StaticLayout layout = android.text.StaticLayout.Builder
                .obtain(text == null ? "" : text, 0, text == null ? 0 : text.length(), paint, w)
                .setAlignment(alignment).build();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, Math.max(1, layout.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        layout.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    public static android.graphics.Bitmap renderText(Context context, String text, String font, int color, int size, float width, android.graphics.Paint.Align align) {
        return renderTextBitmap(context, text, font, color, size, width, align);
    }

    /**
     * 포토북 커버 그림: 커버 면(page)의 배경, 칸에 든 사진, 제목 글을 면 크기의 1/4 로 그린다.
     * 배경은 내려받은 자료 폴더, 없으면 앱 assets 의 background/ 에서 읽는다.
     */
    public static android.graphics.Bitmap createCoverImage(Context context, app.model.IxriTra book, app.model.BookPage page) {
        float scale = 0.25f;
        int width = Math.max(1, (int) (page.getPageWidth() * scale));
        int height = Math.max(1, (int) (page.getPageHeight() * scale));
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        String name = "background/" + page.getBackgroundName();
        android.graphics.Bitmap background = null;
        java.io.File file = new java.io.File(PathConstants.ROOT_DIR + name);
        if (file.exists()) {
            background = android.graphics.BitmapFactory.decodeFile(file.getPath());
        } else {
            try (java.io.InputStream in = context.getAssets().open(name)) {
                background = android.graphics.BitmapFactory.decodeStream(in);
            } catch (java.io.IOException e) {
                background = null;
            }
        }
        if (background != null) {
            canvas.drawBitmap(background, null, new android.graphics.Rect(0, 0, width, height), null);
            background.recycle();
        }
        for (int i = 0; i < page.elementInfos.size() && i < page.items.size(); i++) {
            app.model.PhotoItem3 photo = page.items.get(i);
            if (photo == null) {
                continue;
            }
            app.model.ElementInfo info = page.elementInfos.get(i);
            android.graphics.Bitmap image = ImageUtils.loadBitmap(600, photo.orientation, photo.path);
            if (image == null) {
                continue;
            }
            android.graphics.RectF slot = new android.graphics.RectF(info.left * scale, info.top * scale,
                    (info.left + info.width) * scale, (info.top + info.height) * scale);
            float fit = Math.max(slot.width() / image.getWidth(), slot.height() / image.getHeight());
            float srcW = slot.width() / fit;
            float srcH = slot.height() / fit;
            android.graphics.Rect src = new android.graphics.Rect((int) ((image.getWidth() - srcW) / 2), (int) ((image.getHeight() - srcH) / 2),
                    (int) ((image.getWidth() + srcW) / 2), (int) ((image.getHeight() + srcH) / 2));
            canvas.drawBitmap(image, src, slot, null);
            image.recycle();
        }
        for (app.model.TextItem2 text : page.textItems) {
            String value = text.textType == 5 || text.textType == 6 ? book.title : text.textType == 7 ? book.maker : text.text;
            if (value == null || value.length() == 0 || text.width <= 0) {
                continue;
            }
            android.graphics.Bitmap label = renderTextBitmap(context, value, text.fontName,
                    android.graphics.Color.rgb(text.red, text.green, text.blue), text.fontSize, text.width, text.align);
            canvas.drawBitmap(label, null, new android.graphics.RectF(text.left * scale, text.top * scale,
                    (text.left + label.getWidth()) * scale, (text.top + label.getHeight()) * scale), null);
            label.recycle();
        }
        return bitmap;
    }

    /** 소프트커버: 커버 그림의 앞표지(오른쪽 반)만 */
    public static android.graphics.Bitmap composeCover(Context context, android.graphics.Bitmap cover, int coverSize) {
        int half = cover.getWidth() / 2;
        return android.graphics.Bitmap.createBitmap(cover, half, 0, cover.getWidth() - half, cover.getHeight());
    }

    /** 하드커버: 앞표지를 싸개 두께만큼 둘레(회색 테두리)를 두고 그린다 */
    public static android.graphics.Bitmap composeFramedCover(Context context, android.graphics.Bitmap cover, int coverSize) {
        android.graphics.Bitmap front = composeCover(context, cover, coverSize);
        int border = Math.max(2, front.getWidth() / 40);
        android.graphics.Bitmap framed = android.graphics.Bitmap.createBitmap(front.getWidth() + border * 2,
                front.getHeight() + border * 2, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(framed);
        canvas.drawColor(android.graphics.Color.rgb(120, 120, 120));
        canvas.drawBitmap(front, border, border, null);
        return framed;
    }

    // ----- 새 포토북 / AI 포토북 -----

    /** 새 포토북 상품 번호(1~9)의 상품 코드. 판형 순서는 클래식 포토북의 coverSize 와 같다. */
    public static final String[] IXRITRA_PRODUCT_CODES = {
            "", "ixritra_57S", "ixritra_68S", "ixritra_88H", "ixritra_66S", "ixritra_1010H",
            "ixritra_66H", "ixritra_68H", "ixritra_1212H", "ixritra_88S"
    };

    public static String getProductCode(int product) {
        return IXRITRA_PRODUCT_CODES[product > 0 && product < IXRITRA_PRODUCT_CODES.length ? product : 3];
    }

    /** 상품의 표지 종류: 하드커버 "H", 소프트커버 "S" */
    public static String getDirection(int product) {
        return getCoverType(getProductCode(product));
    }

    /** 상품 코드나 설정 코드 끝의 표지 종류("H" 하드커버, 그 밖 "S") */
    public static String getCoverType(String code) {
        return code != null && code.endsWith("H") ? "H" : "S";
    }

    public static String getCoverType(int product) {
        return getDirection(product);
    }

    /** 설정 코드에서 판형 이름(예: "ixritra_88H" → "88") */
    public static String getSizeName(String configCode) {
        if (configCode == null) {
            return "";
        }
        String code = configCode.substring(configCode.lastIndexOf('_') + 1);
        return code.endsWith("H") || code.endsWith("S") ? code.substring(0, code.length() - 1) : code;
    }

    /** 제본 방식: 하드커버의 12x12 는 펼침 제본("LF"), 그 밖은 보통 제본("NF") */
    public static String getBindingType(String configCode, int productCode) {
        return "H".equals(getCoverType(configCode)) && "1212".equals(getSizeName(configCode)) ? "LF" : "NF";
    }

    /** 레이아웃 코드가 두 면(펼침면)짜리인지: 코드에 "_d" 가 들어 있으면 펼침면 */
    public static boolean isDoublePage(String layoutCode) {
        return layoutCode != null && layoutCode.contains("_d");
    }

    /** 폴더(와 위 폴더들)를 만든다 */
    public static boolean makeDirs(String path) {
        java.io.File dir = new java.io.File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    private static String dayLabel(int offsetDays) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.add(java.util.Calendar.DAY_OF_MONTH, offsetDays);
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.KOREA).format(calendar.getTime());
    }

    /** 오늘 날짜 "yyyy-MM-dd" (사진 묶음 머리글과 견준다) */
    public static String getTodayLabel() {
        return dayLabel(0);
    }

    public static String getYesterdayLabel() {
        return dayLabel(-1);
    }

    public static String getTodayDate() {
        return getTodayLabel();
    }

    public static String getYesterdayDate() {
        return getYesterdayLabel();
    }

    /**
     * 새 포토북 면 그림: 배경(BACKGROUND_DIR), 장식(DECO_DIR), 칸마다 사진(사진의 left/top/right/
     * bottom 이 면 좌표의 사진 자리), 글상자. cover 는 커버 면으로, 속지를 그릴 때 커버의 배경을
     * 쓰지 않을 때 null 이다. scale 은 면 단위 1 당 화소.
     */
    public static android.graphics.Bitmap renderPage(Context context, fenralix.app.newphotobook.IxriTra book,
                                                     fenralix.app.newphotobook.IxriTraPage page,
                                                     fenralix.app.newphotobook.IxriTraPage cover, float scale) {
        if (page.element == null) {
            page.load(context);
        }
        int width = Math.max(1, (int) (page.getWidth() * scale));
        int height = Math.max(1, (int) (page.getHeight() * scale));
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        String background = page.getBackgroundFile();
        if ((background == null || background.length() == 0) && cover != null) {
            background = cover.getBackgroundFile();
        }
        drawFile(canvas, PathConstants.BACKGROUND_DIR + background, new android.graphics.RectF(0, 0, width, height));
        for (int i = 0; i < page.frames.size() && i < page.photos.size(); i++) {
            app.model.PhotoItem3 photo = page.photos.get(i);
            if (photo == null || photo.path == null || photo.path.length() == 0) {
                continue;
            }
            fenralix.app.newphotobook.PageFrame frame = page.frames.get(i);
            android.graphics.Bitmap image = ImageUtils.loadBitmap(1024, photo.rotation, photo.path);
            if (image == null) {
                continue;
            }
            android.graphics.RectF slot = new android.graphics.RectF(frame.x * scale, frame.y * scale,
                    (frame.x + frame.width) * scale, (frame.y + frame.height) * scale);
            android.graphics.RectF place;
            if (photo.adjusted && photo.right > photo.left && photo.bottom > photo.top) {
                place = new android.graphics.RectF(photo.left * scale, photo.top * scale, photo.right * scale, photo.bottom * scale);
            } else {
                float fit = Math.max(slot.width() / image.getWidth(), slot.height() / image.getHeight());
                float w = image.getWidth() * fit;
                float h = image.getHeight() * fit;
                place = new android.graphics.RectF(slot.centerX() - w / 2, slot.centerY() - h / 2, slot.centerX() + w / 2, slot.centerY() + h / 2);
            }
            canvas.save();
            canvas.clipRect(slot);
            canvas.drawBitmap(image, null, place, null);
            canvas.restore();
            image.recycle();
        }
        for (fenralix.app.newphotobook.DecoItem deco : page.decoItems) {
            drawFile(canvas, PathConstants.DECO_DIR + deco.fileName, new android.graphics.RectF(deco.x * scale, deco.y * scale,
                    (deco.x + deco.width) * scale, (deco.y + deco.height) * scale));
        }
        for (fenralix.app.newphotobook.PhotoText text : page.texts) {
            if (text.text == null || text.text.length() == 0 || text.width <= 0) {
                continue;
            }
            android.graphics.Bitmap label = renderTextBitmap(context, text.text, text.fontName,
                    android.graphics.Color.argb(text.alpha, text.red, text.green, text.blue), text.fontSize, text.width, text.align);
            canvas.save();
            canvas.rotate(text.angle, (text.x + text.width / 2) * scale, (text.y + text.height / 2) * scale);
            canvas.drawBitmap(label, null, new android.graphics.RectF(text.x * scale, text.y * scale,
                    (text.x + label.getWidth()) * scale, (text.y + label.getHeight()) * scale), null);
            canvas.restore();
            label.recycle();
        }
        return bitmap;
    }

    private static void drawFile(android.graphics.Canvas canvas, String path, android.graphics.RectF rect) {
        if (path == null || !new java.io.File(path).isFile()) {
            return;
        }
        android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeFile(path);
        if (image != null) {
            canvas.drawBitmap(image, null, rect, null);
            image.recycle();
        }
    }

    // ----- 홈 화면 -----

    /** 뷰의 창에서 키보드를 내린다 */
    public static void hideKeyboard(View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isLoggedIn(Context context) {
        return ImageUtils.isLoggedIn(context);
    }

    /** 패키지의 앱이 설치되어 있는지 */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkAppPackage(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /**
     * 웹뷰가 직접 열 수 없는 주소(intent:, market:, tel:, mailto:, sms: 와 다른 앱의 주소)를 밖의 앱으로
     * 연다. 열었으면 true; http(s) 주소는 false (웹뷰가 연다).
     */
    public static boolean handleUrl(String url, android.app.Application application, android.webkit.WebView webView) {
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:") || url.startsWith("about:")) {
            return false;
        }
        try {
            android.content.Intent intent;
            if (url.startsWith("intent:")) {
                intent = android.content.Intent.parseUri(url, android.content.Intent.URI_INTENT_SCHEME);
                if (intent.getPackage() != null && !isAppInstalled(application, intent.getPackage())) {
                    intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                            android.net.Uri.parse("market://details?id=" + intent.getPackage()));
                }
            } else {
                intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
            }
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        } catch (java.net.URISyntaxException | android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /** 웹 편집 상품의 상품 정보 (옵션 uid, 할인 가격 ...); 받지 못하면 JSONException */
    public static JSONObject loadBookInfo(Context context, String productCode) throws JSONException {
        try {
            return new JSONObject(ImageUtils.httpGet(ImageUtils.getServerUrl(context)
                    + "service/product/book_info.asp?product_code=" + ImageUtils.urlEncode(productCode)));
        } catch (java.io.IOException e) {
            throw new JSONException("book info: " + e.getMessage());
        }
    }

    /**
     * 장바구니 정보 웹훅 본문 (로그인한 회원 아이디)
     */
    public static IxriTraPagerAdapter createPagerAdapter(Context context) {
        return new IxriTraPagerAdapter(ImageUtils.getUserId(context));
    }

    /**
     * 장바구니 항목 하나의 웹훅 요청 (mode: "create" 등)
     */
    public static Map<String, Object> buildCartRequest(PrintItem item, CartStore store, Context context, String mode) {
        Map<String, Object> request = new HashMap<>();
        request.put("mode", mode);
        request.put("item_id", item.itemId);
        request.put("product_type", item.productType);
        request.put("product_code", item.productCode);
        request.put("name", item.nameLine1);
        request.put("copies", item.copies);
        return request;
    }

    /** 새 포토북 설정 코드의 판형 크기 이름(예: "ixritra_88H" → "8x8") */
    public static String getSizeCode(String configCode) {
        String name = getSizeName(configCode);
        switch (name) {
            case "57": return "5x7";
            case "68": return "6x8";
            case "66": return "6x6";
            case "88": return "8x8";
            case "1010": return "10x10";
            case "1212": return "12x12";
            default: return name;
        }
    }

    /** "AxB" 크기 이름의 {폭, 높이} 인치 */
    private static float[] inchesOf(String sizeCode) {
        try {
            String[] parts = sizeCode.split("x");
            return new float[]{Float.parseFloat(parts[0]), Float.parseFloat(parts[1])};
        } catch (Exception e) {
            return new float[]{8, 8};
        }
    }

    /** 인쇄에 필요한 최소 화소(150dpi): 면 폭 pageWidth 가운데 칸 폭 frameWidth 가 차지하는 인치 */
    public static int getMinWidth(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        return pageWidth <= 0 ? 0 : (int) (frameWidth / pageWidth * inchesOf(bookCode)[0] * 150);
    }

    public static int getMinHeight(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        return pageHeight <= 0 ? 0 : (int) (frameHeight / pageHeight * inchesOf(bookCode)[1] * 150);
    }

    // ----- 디카북 -----

    /** 디카북 상품 번호(productType 1~22)의 판형 크기 이름 */
    public static final String[] DICABOOK_SIZE_CODES = {
            "10x10", "10x10", "8x8", "6x6", "6x8", "8x6", "10x8", "8x10", "8x8", "10x10", "12x12",
            "6x6", "6x8", "8x8", "10x10", "8x8", "10x10", "12x12", "8x8", "10x10", "12x12", "8x8", "10x10"
    };

    public static String sizeCode(int productType) {
        return DICABOOK_SIZE_CODES[productType >= 0 && productType < DICABOOK_SIZE_CODES.length ? productType : 0];
    }

    /** 가죽 표지 그림 이름에 쓰는 표지 종류 코드(소문자, 빈칸 없이) */
    public static String coverCode(String coverType) {
        return coverType == null ? "" : coverType.trim().toLowerCase(java.util.Locale.ROOT);
    }

    /** 칸(slotWidth)이 면 폭(pageWidth)에서 차지하는 만큼 인쇄에 필요한 최소 화소 */
    public static float minWidth(float pageWidth, String bookCode, float slotWidth, String sizeCode) {
        return getMinWidth(pageWidth, bookCode, slotWidth, sizeCode);
    }

    public static float minHeight(float pageHeight, String bookCode, float slotHeight, String sizeCode) {
        return getMinHeight(pageHeight, bookCode, slotHeight, sizeCode);
    }
}
