/*
 * Static helpers shared by the product screens. They look up size codes, names and prices from
 * fixed tables and from the preferences file, and render preview and upload bitmaps for each
 * product. A renderer starts with a white or coloured base, then draws background files, photos
 * cropped into their slots, decorations and text in that order. Most renderers multiply design
 * units by a factor chosen so the long side reaches a fixed pixel count, and they share drawFile,
 * drawCentreCropped and drawPhotoFile for the layers. applyPageSize and applyCoverSize store inch
 * sizes in static fields that withCover reads later, so they must run before it.
 */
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

    /**
     * No instances; every member is static.
     */
    private BookUtils() {
    }

    /**
     * 인화 사이즈 번호의 장당 가격 (저장된 가격 정보가 없으면 0)
     */
    public static int getUnitPrice(Context context, int sizeIndex) {
        // Each print price is kept in the preferences file as JSON text under its own key.
        // sizeIndex must be 0 to 10, because the key array is indexed without a range check.
        String json = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
                .getString(PRINT_PRICE_KEYS[sizeIndex], "");
        // An unset key reads as the empty default and means no price, so the result is 0.
        if (json.isEmpty()) {
            return 0;
        }
        try {
            // A stored object without a price field also gives 0, and text that isn't JSON goes to
            // the catch and gives 0.
            return new JSONObject(json).optInt("price", 0);
        } catch (JSONException e) {
            return 0;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: at density 2.625, 16dp gives 42.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 장바구니 웹훅에 더 알릴 것이 없는지: 항목에 이미 알린 상태("create", "delete")가 적혀 있으면 true,
     * 아직 알리지 않은 항목(없거나 빈 문자열)이면 false (장바구니 정보 작업은 false 인 항목만 보낸다)
     */
    public static boolean isExtraInfoEmpty(String extraInfo) {
        // Returns true for any non-null, non-empty text, so null and the empty string are the only
        // inputs that give false.
        return extraInfo != null && !extraInfo.isEmpty();
    }

    /**
     * assets 의 글꼴 파일을 읽는다. 없으면 기본 글꼴.
     */
    public static Typeface loadTypeface(Context context, String fileName) {
        try {
            // createFromAsset throws a RuntimeException when the asset can't be read; that case
            // returns the default typeface.
            return Typeface.createFromAsset(context.getAssets(), fileName);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    /**
     * 하단 메뉴가 다시 선택 표시를 하도록 한다.
     */
    public static void updateView(BottomNavigationView bottomNav) {
        // Menu group 0 is made checkable with exclusive selection, so the bottom menu can show a
        // selected item again, and then the bar is made visible.
        bottomNav.getMenu().setGroupCheckable(0, true, true);
        bottomNav.setVisibility(View.VISIBLE);
    }

    // ----- 클래식 포토북(ixritra) -----

    /** 포토북 판형(coverSize 1~9)의 한 면 크기(인치) {폭, 높이} */
    public static float[] pageSize(int coverSize) {
        // Codes 3 and 9, and any number outside 1 to 9, all get the default 8 by 8 inch page. For
        // example, 5 gives 10 by 10 and 7 gives 6 by 8.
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
        // Forwards to BookPage.sizeCode with the same number.
        return app.model.BookPage.sizeCode(coverSize);
    }

    /** 판형 크기 이름("5x7", "6x8", "8x8", "6x6", "10x10", "12x12") */
    public static String coverSizeName(int coverSize) {
        // Forwards to ImageUtils.getSizeCode with the same number.
        return ImageUtils.getSizeCode(coverSize);
    }

    /** 판형의 표지 종류 코드: "H" 하드커버, "S" 소프트커버 */
    public static String orientationOf(int coverSize) {
        // Forwards to ImageUtils.getCoverTypeCode with the same number.
        return ImageUtils.getCoverTypeCode(coverSize);
    }

    /** 인쇄 용지(paper)의 판형별 추가 금액(원): 0 고급유광지, 1 고급무광지, 2 프리미엄 */
    public static int priceOf(int coverSize, int paper, Context context) {
        // Only paper 2 adds a charge, so papers 0 and 1 return before the table is read; context
        // is not used.
        if (paper != 2) {
            return 0;
        }
        // Indexed by coverSize, with slot 0 a zero filler so codes 1 to 9 index directly; for
        // example, coverSize 8 gives 12000.
        int[] premium = {0, 3000, 4000, 6000, 3000, 9000, 3000, 4000, 12000, 6000};
        // A coverSize outside 0 to 9 falls back to slot 0 and adds nothing.
        return premium[coverSize >= 0 && coverSize < premium.length ? coverSize : 0];
    }

    /** 날짜를 "yyyy.MM.dd" 로 */
    public static String formatDate(java.util.Date date) {
        // A new SimpleDateFormat is made on each call, so no formatter state is shared between
        // threads.
        return new java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.KOREA).format(date);
    }

    public static int dipToPixel(Context context, float dip) {
        // Same rounding as dpToPx.
        return dpToPx(context, dip);
    }

    /** 파일의 배경 그림을 width x height 로 맞춰 불러온다. 없으면 FileNotFoundException. */
    public static android.graphics.Bitmap loadBackgroundBitmap(int width, int height, String path) throws java.io.FileNotFoundException {
        // Checked before decoding, so a missing file is reported with its path rather than as a
        // null bitmap.
        if (!new java.io.File(path).exists()) {
            throw new java.io.FileNotFoundException(path);
        }
        // Decoded against the larger of the two target sizes, then stretched to exactly width by
        // height, which does not keep the aspect ratio.
        android.graphics.Bitmap bitmap = ImageUtils.loadBitmap(Math.max(width, height), path);
        // When there is no target size, or decoding gives null, the decoded bitmap is returned
        // unscaled.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        android.graphics.Bitmap scaled = android.graphics.Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return the same object when no scaling is needed. The source is
        // recycled only when a new bitmap was made, so the bitmap returned is never recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** 글상자에 그릴 글: 앞뒤 빈칸을 뺀 글(없으면 빈 글) */
    public static String buildTextKey(Context context, String text, String font, int color, int size, float width, android.graphics.Paint.Align align) {
        // Only the text is used; font, colour, size, width and alignment don't change the result,
        // and null becomes the empty string.
        return text == null ? "" : text.trim();
    }

    public static String createTextStyle(Context context, String text, String font, int color, int size, float width, android.graphics.Paint.Align align) {
        // Returns buildTextKey's result for the same arguments.
        return buildTextKey(context, text, font, color, size, width, align);
    }

    /**
     * 글을 폭 width(디자인 단위) 안에 줄을 바꿔 그린 그림. 글꼴은 assets/fonts/{font}.ttf(없으면
     * 기본 글꼴), 크기는 포인트(1pt = 디자인 단위 100/72).
     */
    public static android.graphics.Bitmap renderTextBitmap(Context context, String text, String font, int color, int size, float width, android.graphics.Paint.Align align) {
        android.text.TextPaint paint = new android.text.TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Converts points to design units at 100 per 72, so a size of 36 gives 50.
        paint.setTextSize(size * 100f / 72f);
        try {
            // The font name is not checked; a missing asset throws, and the default typeface is
            // used instead.
            paint.setTypeface(android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/" + font + ".ttf"));
        } catch (RuntimeException e) {
            paint.setTypeface(android.graphics.Typeface.DEFAULT);
        }
        // LEFT maps to ALIGN_NORMAL and RIGHT to ALIGN_OPPOSITE; CENTER and null both give centred
        // text.
        android.text.Layout.Alignment alignment = align == android.graphics.Paint.Align.LEFT ? android.text.Layout.Alignment.ALIGN_NORMAL
                : align == android.graphics.Paint.Align.RIGHT ? android.text.Layout.Alignment.ALIGN_OPPOSITE
                : android.text.Layout.Alignment.ALIGN_CENTER;
        // The width is truncated and kept at 1 pixel or more, so StaticLayout and createBitmap
        // always get a positive width.
        int w = Math.max(1, (int) width);
        // null text lays out as empty; the layout wraps at w, and its height becomes the bitmap
        // height.
        android.text.StaticLayout layout = android.text.StaticLayout.Builder
                .obtain(text == null ? "" : text, 0, text == null ? 0 : text.length(), paint, w)
                .setAlignment(alignment).build();
        // The height is at least 1, so an empty layout still gives a valid bitmap; the background
        // stays transparent.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, Math.max(1, layout.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        layout.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    public static android.graphics.Bitmap renderText(Context context, String text, String font, int color, int size, float width, android.graphics.Paint.Align align) {
        // Returns renderTextBitmap's result for the same arguments.
        return renderTextBitmap(context, text, font, color, size, width, align);
    }

    /**
     * 포토북 커버 그림: 커버 면(page)의 배경, 칸에 든 사진, 제목 글을 면 크기의 1/4 로 그린다.
     * 배경은 내려받은 자료 폴더, 없으면 앱 assets 의 background/ 에서 읽는다.
     */
    public static android.graphics.Bitmap createCoverImage(Context context, app.model.IxriTra book, app.model.BookPage page) {
        // Draws at a quarter of the page's units: a page 2400 wide gives a 600 pixel bitmap, and
        // every element position is multiplied by the same factor.
        float scale = 0.25f;
        int width = Math.max(1, (int) (page.getPageWidth() * scale));
        int height = Math.max(1, (int) (page.getPageHeight() * scale));
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        String name = "background/" + page.getBackgroundName();
        android.graphics.Bitmap background = null;
        // A downloaded file under ROOT_DIR is used first; the bundled asset with the same relative
        // name is read only when that file doesn't exist.
        java.io.File file = new java.io.File(PathConstants.ROOT_DIR + name);
        if (file.exists()) {
            background = android.graphics.BitmapFactory.decodeFile(file.getPath());
        } else {
            try (java.io.InputStream in = context.getAssets().open(name)) {
                background = android.graphics.BitmapFactory.decodeStream(in);
            } catch (java.io.IOException e) {
                // A missing asset just leaves the white fill.
                background = null;
            }
        }
        if (background != null) {
            // Stretched over the whole cover; the null source rect means the full background image
            // is used.
            canvas.drawBitmap(background, null, new android.graphics.Rect(0, 0, width, height), null);
            background.recycle();
        }
        // Pairs element infos and photos by index and stops at the shorter list; a null photo
        // leaves its frame empty.
        for (int i = 0; i < page.elementInfos.size() && i < page.items.size(); i++) {
            app.model.PhotoItem3 photo = page.items.get(i);
            if (photo == null) {
                continue;
            }
            app.model.ElementInfo info = page.elementInfos.get(i);
            // Photos load with 600 as the size argument and the photo's own orientation.
            android.graphics.Bitmap image = ImageUtils.loadBitmap(600, photo.orientation, photo.path);
            if (image == null) {
                continue;
            }
            // The frame's rectangle in bitmap pixels: left 400 and width 800 give 100 to 300.
            android.graphics.RectF slot = new android.graphics.RectF(info.left * scale, info.top * scale,
                    (info.left + info.width) * scale, (info.top + info.height) * scale);
            // as the page's cell draws it: where the photo edit placed it (else filling the frame), flipped if flipped
            canvas.save();
            // The clip keeps a photo placed larger than its frame from covering its neighbours;
            // save and restore remove the clip before the next frame.
            canvas.clipRect(slot);
            // placeIn returns the Matrix that maps an image of this size into the slot.
            canvas.drawBitmap(image, photo.placeIn(slot, image.getWidth(), image.getHeight()), null);
            canvas.restore();
            // Each photo is recycled right after drawing, so at most one decoded photo is held at
            // a time.
            image.recycle();
        }
        for (app.model.TextItem2 text : page.textItems) {
            // Text types 5 and 6 show the book title and type 7 the maker, in place of the stored
            // text; every other type uses text.text.
            String value = text.textType == 5 || text.textType == 6 ? book.title : text.textType == 7 ? book.maker : text.text;
            // Empty values and boxes with no width are skipped; without this check
            // renderTextBitmap would lay the text out in a 1 pixel column.
            if (value == null || value.length() == 0 || text.width <= 0) {
                continue;
            }
            // The label is rendered in design units, then drawn at a quarter of its own pixel size
            // from the box's top-left corner.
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
        // The front cover is the right half, and an odd width gives the extra pixel to the right
        // part: a width of 601 starts at x 300 with width 301.
        int half = cover.getWidth() / 2;
        // Copies the right half into a new bitmap and leaves the full cover to the caller.
        return android.graphics.Bitmap.createBitmap(cover, half, 0, cover.getWidth() - half, cover.getHeight());
    }

    /** 하드커버: 앞표지를 싸개 두께만큼 둘레(회색 테두리)를 두고 그린다 */
    public static android.graphics.Bitmap composeFramedCover(Context context, android.graphics.Bitmap cover, int coverSize) {
        // coverSize does not change the result; the frame is sized from the front's width only.
        android.graphics.Bitmap front = composeCover(context, cover, coverSize);
        // The border is a fortieth of the front's width, at least 2 pixels: a 300 pixel front gets
        // 7, for a 314 pixel wide result.
        int border = Math.max(2, front.getWidth() / 40);
        android.graphics.Bitmap framed = android.graphics.Bitmap.createBitmap(front.getWidth() + border * 2,
                front.getHeight() + border * 2, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(framed);
        // The grey fill only shows in the border band, because the front is drawn over the middle.
        canvas.drawColor(android.graphics.Color.rgb(120, 120, 120));
        canvas.drawBitmap(front, border, border, null);
        return framed;
    }

    // ----- 새 포토북 / AI 포토북 -----

    /** 새 포토북 상품 번호(1~11, 집 화면이 여는 번호: WebViewBridge)의 상품 코드. 판형 순서는 클래식 포토북의 coverSize 와 같다. */
    public static final String[] IXRITRA_PRODUCT_CODES = {
            "", "ixritra_57S", "ixritra_68H", "ixritra_88H", "ixritra_66S", "ixritra_1010H",
            "ixritra_66H", "ixritra_68S", "ixritra_1212H", "ixritra_88S", "ixritra_811H", "ixritra_811S"
    };

    /**
     * Product numbers outside 1 to 11, including 0 whose entry is empty, fall back to index 3,
     * 'ixritra_88H'.
     */
    public static String getProductCode(int product) {
        return IXRITRA_PRODUCT_CODES[product > 0 && product < IXRITRA_PRODUCT_CODES.length ? product : 3];
    }

    /** 상품의 표지 종류: 하드커버 "H", 소프트커버 "S" */
    public static String getDirection(int product) {
        // The cover type is the last letter of the product code: product 2 is 'ixritra_68H' and so
        // gives 'H'.
        return getCoverType(getProductCode(product));
    }

    /** 상품 코드나 설정 코드 끝의 표지 종류("H" 하드커버, 그 밖 "S") */
    public static String getCoverType(String code) {
        // Anything that doesn't end in H, null included, counts as soft cover 'S'.
        return code != null && code.endsWith("H") ? "H" : "S";
    }

    public static String getCoverType(int product) {
        // The int overload gives the same result as getDirection.
        return getDirection(product);
    }

    /** 설정 코드에서 판형 이름(예: "ixritra_88H" → "88") */
    public static String getSizeName(String configCode) {
        // null gives the empty string. Without an underscore, lastIndexOf returns -1, so the cut
        // starts at 0 and the whole code is kept.
        if (configCode == null) {
            return "";
        }
        String code = configCode.substring(configCode.lastIndexOf('_') + 1);
        // Drops one trailing H or S: 'ixritra_1212H' gives '1212', and a code ending in neither
        // letter is returned whole.
        return code.endsWith("H") || code.endsWith("S") ? code.substring(0, code.length() - 1) : code;
    }

    /** 제본 방식: 하드커버의 12x12 는 펼침 제본("LF"), 그 밖은 보통 제본("NF") */
    public static String getBindingType(String configCode, int productCode) {
        // productCode is not read. Only a hard cover of size 1212 binds lay-flat, so
        // 'ixritra_1212H' gives 'LF' and 'ixritra_88H' gives 'NF'.
        return "H".equals(getCoverType(configCode)) && "1212".equals(getSizeName(configCode)) ? "LF" : "NF";
    }

    /** 레이아웃 코드가 두 면(펼침면)짜리인지: 코드에 "_d" 가 들어 있으면 펼침면 */
    public static boolean isDoublePage(String layoutCode) {
        // A plain substring test, so '_d' anywhere in the code counts.
        return layoutCode != null && layoutCode.contains("_d");
    }

    /** 폴더(와 위 폴더들)를 만든다 */
    public static boolean makeDirs(String path) {
        java.io.File dir = new java.io.File(path);
        // True when the directory already exists or mkdirs created it; false if the path is a file
        // or creation failed.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    private static String dayLabel(int offsetDays) {
        // Calendar.add carries over into the month and year, so an offset of -1 on the first of a
        // month gives the last day of the month before.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.add(java.util.Calendar.DAY_OF_MONTH, offsetDays);
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.KOREA).format(calendar.getTime());
    }

    /** 오늘 날짜 "yyyy-MM-dd" (사진 묶음 머리글과 견준다) */
    public static String getTodayLabel() {
        // An offset of 0 is the current local date.
        return dayLabel(0);
    }

    public static String getYesterdayLabel() {
        // An offset of -1 is the calendar day before today.
        return dayLabel(-1);
    }

    public static String getTodayDate() {
        // Returns getTodayLabel's result.
        return getTodayLabel();
    }

    public static String getYesterdayDate() {
        // Returns getYesterdayLabel's result.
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
        // A page without a loaded element is loaded first, before its size and items are read.
        if (page.element == null) {
            page.load(context);
        }
        // scale is pixels per page unit: a page 2000 wide at scale 0.8 gives 1600 pixels, and
        // every size is at least 1.
        int width = Math.max(1, (int) (page.getWidth() * scale));
        int height = Math.max(1, (int) (page.getHeight() * scale));
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        String background = page.getBackgroundFile();
        // An inner page with no background of its own uses the cover's background when a cover is
        // given.
        if ((background == null || background.length() == 0) && cover != null) {
            background = cover.getBackgroundFile();
        }
        // drawFile draws nothing unless the joined path is an existing file, so a page with no
        // usable background stays white.
        drawFile(canvas, PathConstants.BACKGROUND_DIR + background, new android.graphics.RectF(0, 0, width, height));
        // Frames and photos pair by index up to the shorter list; photos without a path leave
        // their frame empty.
        for (int i = 0; i < page.frames.size() && i < page.photos.size(); i++) {
            app.model.PhotoItem3 photo = page.photos.get(i);
            if (photo == null || photo.path == null || photo.path.length() == 0) {
                continue;
            }
            fenralix.app.newphotobook.PageFrame frame = page.frames.get(i);
            // Loaded with 1024 as the size argument and the photo's stored rotation.
            android.graphics.Bitmap image = ImageUtils.loadBitmap(1024, photo.rotation, photo.path);
            if (image == null) {
                continue;
            }
            android.graphics.RectF slot = new android.graphics.RectF(frame.x * scale, frame.y * scale,
                    (frame.x + frame.width) * scale, (frame.y + frame.height) * scale);
            android.graphics.RectF place;
            // A photo placed in the editor keeps its own rectangle in page units; the check
            // rejects empty or inverted rectangles.
            if (photo.adjusted && photo.right > photo.left && photo.bottom > photo.top) {
                place = new android.graphics.RectF(photo.left * scale, photo.top * scale, photo.right * scale, photo.bottom * scale);
            } else {
                // Otherwise the photo covers the slot, centred. A 600 by 600 image in a 300 by 200
                // slot uses fit 0.5, giving 300 by 300, and the clip below trims 50 from the top
                // and the bottom.
                float fit = Math.max(slot.width() / image.getWidth(), slot.height() / image.getHeight());
                float w = image.getWidth() * fit;
                float h = image.getHeight() * fit;
                place = new android.graphics.RectF(slot.centerX() - w / 2, slot.centerY() - h / 2, slot.centerX() + w / 2, slot.centerY() + h / 2);
            }
            canvas.save();
            // The clip holds both placed and fitted photos inside their frame.
            canvas.clipRect(slot);
            canvas.drawBitmap(image, null, place, null);
            canvas.restore();
            image.recycle();
        }
        // Decorations draw over all photos and under the text, each stretched to its own
        // rectangle.
        for (fenralix.app.newphotobook.DecoItem deco : page.decoItems) {
            drawFile(canvas, PathConstants.DECO_DIR + deco.fileName, new android.graphics.RectF(deco.x * scale, deco.y * scale,
                    (deco.x + deco.width) * scale, (deco.y + deco.height) * scale));
        }
        for (fenralix.app.newphotobook.PhotoText text : page.texts) {
            // Boxes without text or without width are skipped.
            if (text.text == null || text.text.length() == 0 || text.width <= 0) {
                continue;
            }
            android.graphics.Bitmap label = renderTextBitmap(context, text.text, text.fontName,
                    android.graphics.Color.argb(text.alpha, text.red, text.green, text.blue), text.fontSize, text.width, text.align);
            canvas.save();
            // The rotation centre is the middle of the box in pixels, taken from the box's width
            // and height rather than the label's.
            canvas.rotate(text.angle, (text.x + text.width / 2) * scale, (text.y + text.height / 2) * scale);
            // The label keeps its own pixel size times scale from the box's top-left corner, so
            // long text can reach past text.height.
            canvas.drawBitmap(label, null, new android.graphics.RectF(text.x * scale, text.y * scale,
                    (text.x + label.getWidth()) * scale, (text.y + label.getHeight()) * scale), null);
            canvas.restore();
            label.recycle();
        }
        return bitmap;
    }

    private static void drawFile(android.graphics.Canvas canvas, String path, android.graphics.RectF rect) {
        // Missing paths and directories are skipped without a message.
        if (path == null || !new java.io.File(path).isFile()) {
            return;
        }
        // Decoded at full size; a file that isn't a decodable image gives null and is skipped.
        android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeFile(path);
        if (image != null) {
            canvas.drawBitmap(image, null, rect, null);
            image.recycle();
        }
    }

    // ----- 홈 화면 -----

    /** 뷰의 창에서 키보드를 내린다 */
    public static void hideKeyboard(View view) {
        // The hide request is tied to the view's window token.
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; in that case nothing is done.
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
            // Flag 0 asks for no extra package details, since only whether the lookup succeeds
            // matters.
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
        // Web, script and about addresses stay in the WebView; every other scheme is handled
        // outside it.
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:") || url.startsWith("about:")) {
            return false;
        }
        try {
            android.content.Intent intent;
            if (url.startsWith("intent:")) {
                // URI_INTENT_SCHEME parses the intent: form, including its target package and
                // extras.
                intent = android.content.Intent.parseUri(url, android.content.Intent.URI_INTENT_SCHEME);
                // When the target package isn't installed, a store details page for that package
                // is opened instead.
                if (intent.getPackage() != null && !isAppInstalled(application, intent.getPackage())) {
                    intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                            android.net.Uri.parse("market://details?id=" + intent.getPackage()));
                }
            } else {
                intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
            }
            // The activity is started from the Application context, which has no task of its own,
            // so FLAG_ACTIVITY_NEW_TASK is required.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        } catch (java.net.URISyntaxException | android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Returns true even after a failure, so the WebView never tries to load a non-web scheme
        // itself.
        return true;
    }

    /** 웹 편집 상품의 상품 정보 (옵션 uid, 할인 가격 ...); 받지 못하면 JSONException */
    public static JSONObject loadBookInfo(Context context, String productCode) throws JSONException {
        try {
            // Builds the request from the server base and the encoded product code, and parses the
            // whole body as one JSON object.
            return new JSONObject(ImageUtils.httpGet(ImageUtils.getServerUrl(context)
                    + "service/product/book_info.asp?product_code=" + ImageUtils.urlEncode(productCode)));
        } catch (java.io.IOException e) {
            // I/O failures are rethrown as JSONException, so callers handle one exception type.
            throw new JSONException("book info: " + e.getMessage());
        }
    }

    /**
     * 장바구니 정보 웹훅 본문 (로그인한 회원 아이디)
     */
    public static IxriTraPagerAdapter createPagerAdapter(Context context) {
        // Wraps the logged-in user's id.
        return new IxriTraPagerAdapter(ImageUtils.getUserId(context));
    }

    /**
     * 장바구니 항목 하나의 웹훅 요청 (mode: "create" 등)
     */
    public static Map<String, Object> buildCartRequest(PrintItem item, CartStore store, Context context, String mode) {
        Map<String, Object> request = new HashMap<>();
        // Six fields per item; store and context are not read.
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
        // Turns the compact size from getSizeName into its display form: 'ixritra_811H' gives
        // '811' and then '8x11'. Sizes not in the list come back unchanged.
        String name = getSizeName(configCode);
        switch (name) {
            case "57": return "5x7";
            case "68": return "6x8";
            case "66": return "6x6";
            case "88": return "8x8";
            case "811": return "8x11";
            case "1010": return "10x10";
            case "1212": return "12x12";
            default: return name;
        }
    }

    /** "AxB" 크기 이름의 {폭, 높이} 인치 */
    private static float[] inchesOf(String sizeCode) {
        try {
            // '10x8' gives 10 and 8 inches. Anything that isn't two numbers around an x, null
            // included, throws and falls back to 8 by 8.
            String[] parts = sizeCode.split("x");
            return new float[]{Float.parseFloat(parts[0]), Float.parseFloat(parts[1])};
        } catch (Exception e) {
            return new float[]{8, 8};
        }
    }

    /** 인쇄에 필요한 최소 화소(150dpi): 면 폭 pageWidth 가운데 칸 폭 frameWidth 가 차지하는 인치 */
    public static int getMinWidth(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        // Minimum pixels at 150 dpi: the frame's share of the page width times the book's width in
        // inches. A frame 500 wide on a 1000 page for '8x8' gives 0.5 × 8 × 150 = 600. sizeCode is
        // not used, and a bookCode that isn't an 'AxB' size counts as 8 inches.
        return pageWidth <= 0 ? 0 : (int) (frameWidth / pageWidth * inchesOf(bookCode)[0] * 150);
    }

    public static int getMinHeight(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        // The same calculation with heights and the second inch value; a page height of zero or
        // less gives 0 and is never used as a divisor.
        return pageHeight <= 0 ? 0 : (int) (frameHeight / pageHeight * inchesOf(bookCode)[1] * 150);
    }

    // ----- 디카북 -----

    /**
     * 디카북 상품 번호(productType 1~23)의 판형 크기 이름: 홈 코드(WebViewBridge)가 여는 번호는 그 코드의 판형이다
     * (디카북 1 8x8, 3 6x6, 7 7x5, 9 10x8, 11 10x10; 프로북 22 14x11, 23 12x12; 디자인 설정의 size 와 같다)
     */
    public static final String[] DICABOOK_SIZE_CODES = {
            "10x10", "8x8", "8x8", "6x6", "6x8", "8x6", "10x8", "7x5", "8x8", "10x8", "12x12",
            "10x10", "6x8", "8x8", "10x10", "8x8", "10x10", "12x12", "8x8", "10x10", "12x12", "8x8", "14x11", "12x12"
    };

    public static String sizeCode(int productType) {
        // Numbers outside 0 to 23 fall back to index 0, '10x10'.
        return DICABOOK_SIZE_CODES[productType >= 0 && productType < DICABOOK_SIZE_CODES.length ? productType : 0];
    }

    /** 가죽 표지 그림 이름에 쓰는 표지 종류 코드(소문자, 빈칸 없이) */
    public static String coverCode(String coverType) {
        // ' Leather ' gives 'leather'; the ROOT locale makes the lowercasing the same whatever the
        // device language.
        return coverType == null ? "" : coverType.trim().toLowerCase(java.util.Locale.ROOT);
    }

    /** 칸(slotWidth)이 면 폭(pageWidth)에서 차지하는 만큼 인쇄에 필요한 최소 화소 */
    public static int minWidth(float pageWidth, String bookCode, float slotWidth, String sizeCode) {
        // Returns getMinWidth's result for the same arguments.
        return getMinWidth(pageWidth, bookCode, slotWidth, sizeCode);
    }

    public static int minHeight(float pageHeight, String bookCode, float slotHeight, String sizeCode) {
        // Returns getMinHeight's result for the same arguments.
        return getMinHeight(pageHeight, bookCode, slotHeight, sizeCode);
    }

    /** 인화 사이즈 번호(0~10)의 이름, 너비와 높이(mm, 짧은 변이 너비) */
    private static final String[] PRINT_SIZE_NAMES = {
            "3x4", "3x5", "D4", "4x6", "5x7", "6x8", "8x10", "10x14", "11x14", "12x17", "A4"
    };
    /**
     * Width and height pairs in mm, two entries per size index; index 3 reads 102 and 152.
     */
    private static final int[] PRINT_SIZE_MM = {
            76, 102, 89, 127, 102, 136, 102, 152, 127, 178, 152, 203, 203, 254, 254, 356, 279, 356, 305, 432, 210, 297
    };

    public static String getSizeName(int sizeIndex) {
        // Indexes out of range give an empty name.
        return sizeIndex >= 0 && sizeIndex < PRINT_SIZE_NAMES.length ? PRINT_SIZE_NAMES[sizeIndex] : "";
    }

    public static int getSizeWidth(int sizeIndex) {
        // The width sits at twice the index. The range is checked against the names table, which
        // has one name for each pair.
        return sizeIndex >= 0 && sizeIndex < PRINT_SIZE_NAMES.length ? PRINT_SIZE_MM[sizeIndex * 2] : 0;
    }

    public static int getSizeHeight(int sizeIndex) {
        // The height follows the width at twice the index plus 1, so index 10 gives 297.
        return sizeIndex >= 0 && sizeIndex < PRINT_SIZE_NAMES.length ? PRINT_SIZE_MM[sizeIndex * 2 + 1] : 0;
    }

    /** 사이즈 번호의 장당 인화 가격 */
    public static int getPrice(Context context, int sizeIndex) {
        // Same as getUnitPrice, so sizeIndex must be 0 to 10.
        return getUnitPrice(context, sizeIndex);
    }

    /** 사이즈 번호의 장당 인화 가격 (주문 금액 계산) */
    public static int getSizePrice(Context context, int sizeIndex) {
        // Same as getUnitPrice, so sizeIndex must be 0 to 10.
        return getUnitPrice(context, sizeIndex);
    }

    /** 사진 파일의 EXIF 회전 각도 */
    public static int getOrientation(String path) {
        // Forwards to ImageUtils.getOrientation.
        return ImageUtils.getOrientation(path);
    }

    /** 상품 번호의 판형 코드 (배경 표지 코드와 미리보기 워터마크에 쓴다) */
    public static String getBookCode(int productCode) {
        // Reads the digital book size table, so 22 gives '14x11'.
        return sizeCode(productCode);
    }

    /** 칸이 면에서 차지하는 만큼 인쇄에 필요한 최소 가로 화소 */
    public static int calcX(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        // Returns getMinWidth's result for the same arguments.
        return getMinWidth(pageWidth, bookCode, frameWidth, sizeCode);
    }

    public static int calcY(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        // Returns getMinHeight's result for the same arguments.
        return getMinHeight(pageHeight, bookCode, frameHeight, sizeCode);
    }

    public static int computeX(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        return getMinWidth(pageWidth, bookCode, frameWidth, sizeCode);
    }

    public static int computeY(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        return getMinHeight(pageHeight, bookCode, frameHeight, sizeCode);
    }

    /**
     * 미리보기 그림의 오른쪽 아래에 제목(title)을 반투명 글자로 얹은 새 그림을 돌려준다; large 면 글자를 크게.
     */
    public static android.graphics.Bitmap addWatermark(android.content.Context context, android.graphics.Bitmap bitmap, String title, boolean large) {
        // With nothing to draw, the input itself is returned, not a copy.
        if (bitmap == null || title == null || title.length() == 0) {
            return bitmap;
        }
        // Draws on a mutable ARGB copy. The source is recycled below, so callers must use only the
        // returned bitmap.
        android.graphics.Bitmap marked = bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        // If the copy fails, the unmarked input is returned and stays usable.
        if (marked == null) {
            return bitmap;
        }
        android.graphics.Canvas canvas = new android.graphics.Canvas(marked);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        // Half-transparent white with a half-transparent dark shadow offset by 1 pixel.
        paint.setColor(0x88FFFFFF);
        paint.setShadowLayer(2f, 1f, 1f, 0x88000000);
        // The text size is a twentieth of the width, or a tenth when large, and never below 12: a
        // 600 pixel image gives 30, or 60.
        paint.setTextSize(Math.max(12f, marked.getWidth() / (large ? 10f : 20f)));
        paint.setTextAlign(android.graphics.Paint.Align.RIGHT);
        // The margin is half the text size, 15 pixels at size 30, and keeps the text off the right
        // and bottom edges.
        float margin = paint.getTextSize() / 2f;
        // Right alignment makes x the text's right end, and y is the baseline, so descenders can
        // reach into the margin.
        canvas.drawText(title, marked.getWidth() - margin, marked.getHeight() - margin, paint);
        // A successful copy is a different object, so the source is recycled here.
        if (marked != bitmap) {
            bitmap.recycle();
        }
        return marked;
    }

    /** 사진 날짜 묶음의 "오늘"/"어제" 비교에 쓰는 날짜 글 (yyyy-MM-dd, 사진 목록과 같은 꼴) */
    public static String today() {
        // The current local date, in the same form as photo group headers.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.KOREA).format(new java.util.Date());
    }

    public static String yesterday() {
        // Subtracts exactly 24 hours from now rather than one calendar day.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.KOREA).format(new java.util.Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
    }

    /** 사진 파일의 EXIF 회전 각도 */
    public static int readRotation(String path) {
        // Forwards to ImageUtils.readRotation.
        return ImageUtils.readRotation(path);
    }

    public static int readOrientation(String path) {
        // Forwards to ImageUtils.readOrientation.
        return ImageUtils.readOrientation(path);
    }

    /**
     * 투명 포토카드 한 장을 그린다: 배경, 칸마다의 사진(칸을 가득 채우게 가운데 맞춤), 꾸밈 그림. scale 은
     * 카드 단위(mm) 하나의 픽셀 수다.
     */
    public static android.graphics.Bitmap renderCard(Context context, fenralix.app.transparentphotocard.CardPage2 card, float scale) {
        // scale is pixels per card mm, so an 85 mm card at scale 10 is 850 pixels tall.
        int width = Math.max(1, (int) (card.getWidth() * scale));
        int height = Math.max(1, (int) (card.getHeight() * scale));
        android.graphics.Bitmap result = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(result);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG);
        // The background name is appended to BACKGROUND_PATH unchecked; decodeFile gives null for
        // a missing file, and the card then stays transparent because no base colour is drawn.
        android.graphics.Bitmap background = android.graphics.BitmapFactory.decodeFile(PathConstants.BACKGROUND_PATH + card.background);
        if (background != null) {
            canvas.drawBitmap(background, null, new android.graphics.RectF(0, 0, width, height), paint);
            background.recycle();
        }
        // Slots and images pair by index up to the shorter list; both lists hold untyped elements
        // that are cast here.
        for (int i = 0; i < card.slots.size() && i < card.images.size(); i++) {
            fenralix.app.dicabook.BookImage image = (fenralix.app.dicabook.BookImage) card.images.get(i);
            if (image == null) {
                continue;
            }
            fenralix.app.transparentphotocard.CardSlot slot = (fenralix.app.transparentphotocard.CardSlot) card.slots.get(i);
            android.graphics.RectF target = new android.graphics.RectF(slot.x * scale, slot.y * scale,
                    (slot.x + slot.width) * scale, (slot.y + slot.height) * scale);
            // Decoded with the target's longer side as the size argument.
            android.graphics.Bitmap photo = ImageUtils.decodeBitmap((int) Math.max(target.width(), target.height()), image.path);
            if (photo == null) {
                continue;
            }
            // Centre crop with the target's aspect ratio. A 1000 by 500 photo into a 200 by 200
            // target uses fit 0.4, giving a 500 by 500 crop that starts at x 250.
            float fit = Math.max(target.width() / photo.getWidth(), target.height() / photo.getHeight());
            float cropWidth = target.width() / fit;
            float cropHeight = target.height() / fit;
            int left = (int) ((photo.getWidth() - cropWidth) / 2);
            int top = (int) ((photo.getHeight() - cropHeight) / 2);
            canvas.drawBitmap(photo, new android.graphics.Rect(left, top, (int) (left + cropWidth), (int) (top + cropHeight)), target, paint);
            photo.recycle();
        }
        // Icons draw last, over the photos, each stretched to its own rectangle.
        for (Object o : card.icons) {
            fenralix.app.transparentphotocard.CardIcon icon = (fenralix.app.transparentphotocard.CardIcon) o;
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(PathConstants.ICON_PATH + icon.fileName);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, new android.graphics.RectF(icon.x * scale, icon.y * scale,
                        (icon.x + icon.width) * scale, (icon.y + icon.height) * scale), paint);
                bitmap.recycle();
            }
        }
        return result;
    }

    /** 복사한 투명 포토카드의 그림 (renderCard 와 같다) */
    public static android.graphics.Bitmap renderPage(Context context, fenralix.app.transparentphotocard.CardPage2 card, float scale) {
        // Returns renderCard's result for the same arguments.
        return renderCard(context, card, scale);
    }

    /** 올리기 미리보기용 투명 포토카드 그림 (renderCard 와 같다) */
    public static android.graphics.Bitmap renderCardPage(Context context, fenralix.app.transparentphotocard.CardPage2 card, float scale) {
        // Returns renderCard's result for the same arguments.
        return renderCard(context, card, scale);
    }

    // ----- 사진 선택 화면들이 다른 이름으로 부르는 같은 도우미 -----

    public static String todayDate() {
        // Returns today().
        return today();
    }

    public static String yesterdayDate() {
        // Returns yesterday().
        return yesterday();
    }

    public static String getToday() {
        return today();
    }

    public static String getYesterday() {
        return yesterday();
    }

    public static String getTodayString() {
        return today();
    }

    public static String getYesterdayString() {
        return yesterday();
    }

    public static int getRotation(String path) {
        // Forwards to ImageUtils.readRotation, like readRotation.
        return ImageUtils.readRotation(path);
    }

    /** 사진을 찍은 날 (EXIF, 없으면 파일을 고친 날), yyyy-MM-dd */
    public static String readDate(String path) {
        try {
            // EXIF DateTime reads 'yyyy:MM:dd HH:mm:ss'; taking the first ten characters and
            // turning colons into dashes gives 'yyyy-MM-dd'.
            String taken = new android.media.ExifInterface(path).getAttribute(android.media.ExifInterface.TAG_DATETIME);
            // A missing or too-short tag falls through to the file's modification time.
            if (taken != null && taken.length() >= 10) {
                return taken.substring(0, 10).replace(':', '-');
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        // A missing file has lastModified 0, so the result is the date of time zero in the
        // device's time zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.KOREA).format(new java.util.Date(new java.io.File(path).lastModified()));
    }

    /** 디카북 상품 번호의 판형 코드 */
    public static String productCode(int productType) {
        // Returns the digital book size for the product number.
        return sizeCode(productType);
    }

    /** 디카북 판형(bookType)의 표지 배경 크기 코드 */
    public static String getCoverSize(int bookType) {
        // Returns the digital book size for the book type.
        return sizeCode(bookType);
    }

    /**
     * Returns getMinWidth's result for the same arguments.
     */
    public static int calcSlotWidth(float pageWidth, String bookCode, float slotWidth, String sizeCode) {
        return getMinWidth(pageWidth, bookCode, slotWidth, sizeCode);
    }

    /**
     * Returns getMinHeight's result for the same arguments.
     */
    public static int calcSlotHeight(float pageHeight, String bookCode, float slotHeight, String sizeCode) {
        return getMinHeight(pageHeight, bookCode, slotHeight, sizeCode);
    }

    /**
     * 디카북 면(page)의 작은 미리보기: 바탕색과 배경 그림 위에 사진들(photos, PhotoFile, 칸 순서, 빈 칸은 null)을
     * 칸(slots)마다 가운데를 맞춰 잘라 그린다. 가로 512 화소로 줄여 그린다.
     */
    public static android.graphics.Bitmap renderPagePreview(Context context, fenralix.app.dicabook.DicaBookPage page, java.util.ArrayList photos, int bookType) {
        // A page without a size gives null instead of a bitmap.
        float pageWidth = page.getWidth();
        float pageHeight = page.getHeight();
        if (pageWidth <= 0 || pageHeight <= 0) {
            return null;
        }
        // The width is fixed at 512 pixels: a 2048 by 1024 page uses scale 0.25 and gives 512 by
        // 256.
        float scale = 512f / pageWidth;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(512, Math.max(1, (int) (pageHeight * scale)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // A backgroundColor of 0, transparent black, counts as unset, and white is used.
        canvas.drawColor(page.backgroundColor != 0 ? page.backgroundColor : android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        java.io.File backgroundFile = new java.io.File(PathConstants.ROOT_DIR + "dicabook/background/" + page.background);
        // Only backgrounds that exist under ROOT_DIR are drawn; otherwise the colour fill stays.
        if (page.background.length() > 0 && backgroundFile.exists()) {
            // Decoded with 512 as the size argument and rotation 0, then stretched over the whole
            // preview.
            android.graphics.Bitmap background = ImageUtils.decodeScaledBitmap(512, 0, backgroundFile.getPath());
            if (background != null) {
                canvas.drawBitmap(background, null, new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                background.recycle();
            }
        }
        // Stops at the shorter of slots and photos; a null photos list draws no photos.
        for (int i = 0; i < page.slots.size() && photos != null && i < photos.size(); i++) {
            Object item = photos.get(i);
            // Only PhotoFile entries draw; null or other objects leave the slot showing the
            // background.
            if (!(item instanceof fenralix.app.photoprint.id.PhotoFile)) {
                continue;
            }
            fenralix.app.photoprint.id.PhotoFile photo = (fenralix.app.photoprint.id.PhotoFile) item;
            // Paths that no longer exist on disk are skipped.
            if (photo.path == null || !new java.io.File(photo.path).exists()) {
                continue;
            }
            fenralix.app.dicabook.DicaBookSlot slot = page.slots.get(i);
            android.graphics.RectF target = new android.graphics.RectF(slot.x * scale, slot.y * scale,
                    (slot.x + slot.width) * scale, (slot.y + slot.height) * scale);
            // Thumbnails load with 256 as the size argument and the photo's rotation.
            android.graphics.Bitmap image = ImageUtils.decodeScaledBitmap(256, photo.rotation, photo.path);
            if (image == null || target.width() <= 0 || target.height() <= 0) {
                continue;
            }
            // Same centre crop as renderCard: the crop has the slot's aspect ratio and sits in the
            // middle of the image.
            float fit = Math.max(target.width() / image.getWidth(), target.height() / image.getHeight());
            float cropWidth = target.width() / fit;
            float cropHeight = target.height() / fit;
            int left = (int) ((image.getWidth() - cropWidth) / 2);
            int top = (int) ((image.getHeight() - cropHeight) / 2);
            canvas.drawBitmap(image, new android.graphics.Rect(left, top, (int) (left + cropWidth), (int) (top + cropHeight)), target, paint);
            image.recycle();
        }
        return bitmap;
    }

    public static int pageWidthPx(float pageWidth, String bookCode, float slotWidth, String sizeCode) {
        return getMinWidth(pageWidth, bookCode, slotWidth, sizeCode);
    }

    public static int pageHeightPx(float pageHeight, String bookCode, float slotHeight, String sizeCode) {
        return getMinHeight(pageHeight, bookCode, slotHeight, sizeCode);
    }

    public static android.graphics.Bitmap renderPage(Context context, fenralix.app.dicabook.DicaBookPage page, java.util.ArrayList photos, int bookType) {
        // Returns renderPagePreview's result for the same arguments.
        return renderPagePreview(context, page, photos, bookType);
    }

    /** 디카북 판형 번호(bookType/productType)의 크기 코드 */
    public static String getSizeCode(int bookType) {
        // Reads the digital book size table with the same range fallback.
        return sizeCode(bookType);
    }

    /** 디카북 상품 번호의 표지 배경 코드 (판형 크기 코드) */
    public static String coverCode(int productType) {
        // Reads the digital book size table with the same range fallback.
        return sizeCode(productType);
    }

    // ----- 칸 크기의 최소 화소 (getMinWidth / getMinHeight 와 같다) -----

    public static int calcMinWidth(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        // Returns getMinWidth's result for the same arguments.
        return getMinWidth(pageWidth, bookCode, frameWidth, sizeCode);
    }

    public static int calcMinHeight(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        // Returns getMinHeight's result for the same arguments.
        return getMinHeight(pageHeight, bookCode, frameHeight, sizeCode);
    }

    public static int calculateMinWidth(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        return getMinWidth(pageWidth, bookCode, frameWidth, sizeCode);
    }

    public static int calculateMinHeight(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        return getMinHeight(pageHeight, bookCode, frameHeight, sizeCode);
    }

    public static int calcWidthPx(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        return getMinWidth(pageWidth, bookCode, frameWidth, sizeCode);
    }

    public static int calcHeightPx(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        return getMinHeight(pageHeight, bookCode, frameHeight, sizeCode);
    }

    public static int calcPixelX(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        return getMinWidth(pageWidth, bookCode, frameWidth, sizeCode);
    }

    public static int calcPixelY(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        return getMinHeight(pageHeight, bookCode, frameHeight, sizeCode);
    }

    public static int computeWidth(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        return getMinWidth(pageWidth, bookCode, frameWidth, sizeCode);
    }

    public static int computeHeight(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        return getMinHeight(pageHeight, bookCode, frameHeight, sizeCode);
    }

    public static int minPixelWidth(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        return getMinWidth(pageWidth, bookCode, frameWidth, sizeCode);
    }

    public static int minPixelHeight(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        return getMinHeight(pageHeight, bookCode, frameHeight, sizeCode);
    }

    public static int toPixelWidth(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        return getMinWidth(pageWidth, bookCode, frameWidth, sizeCode);
    }

    public static int toPixelHeight(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        return getMinHeight(pageHeight, bookCode, frameHeight, sizeCode);
    }

    /**
     * Returns getMinWidth's result for the same arguments.
     */
    public static int nextPhotoIndex(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        return getMinWidth(pageWidth, bookCode, frameWidth, sizeCode);
    }

    /**
     * Returns getMinHeight's result for the same arguments.
     */
    public static int forceFill(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        return getMinHeight(pageHeight, bookCode, frameHeight, sizeCode);
    }

    // ----- 날짜 -----

    /** 사진 묶음 머리글과 견주는 오늘/어제 날짜 (yyyy-MM-dd) */
    public static String todayLabel() {
        // Returns getTodayLabel's result.
        return getTodayLabel();
    }

    public static String yesterdayLabel() {
        // Returns getYesterdayLabel's result.
        return getYesterdayLabel();
    }

    public static String todayString() {
        return getTodayLabel();
    }

    public static String yesterdayString() {
        return getYesterdayLabel();
    }

    /** 지금 시각 "yyyy-MM-dd HH:mm:ss" (장바구니 고친 때) */
    public static String currentDate() {
        // Local time, to the second, in the Korean locale.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.KOREA).format(new java.util.Date());
    }

    /** 날짜(월은 1~12)의 요일 한 글자 ("일" ~ "토") */
    public static String dayOfWeek(int year, int month, int day) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // month is 1-based here and is turned into Calendar's 0-based month. The time of day stays
        // the current one, which doesn't affect the weekday. Calendar is lenient by default, so
        // day 0 or 32 carries into the next or previous month.
        calendar.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // from Sunday.
        return new String[]{"일", "월", "화", "수", "목", "금", "토"}[calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getDayOfWeek(int year, int month, int day) {
        // Returns dayOfWeek's result.
        return dayOfWeek(year, month, day);
    }

    // ----- 파일과 앱 -----

    /** 폴더를 만든다 */
    public static boolean ensureDir(String path) {
        // Returns makeDirs's result.
        return makeDirs(path);
    }

    public static boolean isInstalled(Context context, String packageName) {
        // Returns isAppInstalled's result.
        return isAppInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Returns isAppInstalled's result.
        return isAppInstalled(context, packageName);
    }

    /** 사진 파일의 EXIF 정보, 읽지 못하면 null */
    public static android.media.ExifInterface readImageInfo(String path) {
        try {
            // A null path returns null without touching the file system; unreadable files are
            // logged and give null.
            return path == null ? null : new android.media.ExifInterface(path);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static android.media.ExifInterface readMetadata(String path) {
        // Returns readImageInfo's result.
        return readImageInfo(path);
    }

    /** 상품 코드가 비어 있지 않은지 */
    public static boolean isValid(String code) {
        // A code of only whitespace counts as empty.
        return code != null && code.trim().length() > 0;
    }

    /** 사진 경로의 작은 그림 자리 (썸네일 폴더의 경로 열쇠 이름) */
    public static String getImagePath(String path) {
        // The thumbnail name comes from ImageUtils.pathKey of the full path, so each source path
        // maps to one file in thumbDir.
        return PathConstants.thumbDir + ImageUtils.pathKey(path) + ".jpg";
    }

    // ----- 장바구니 상품(itemId)의 미리보기와 올릴 그림 파일 자리 -----

    private static String itemFile(String folder, long itemId, String extension) {
        // Joins ROOT_DIR, a product folder and the item id: folder 'mug' and id 42 give ROOT_DIR +
        // 'mug/42.png'.
        return PathConstants.ROOT_DIR + folder + "/" + itemId + extension;
    }

    /**
     * One file per cart item and product folder; the name depends only on the id, so saving again
     * writes over the earlier file.
     */
    public static String getFrameImage(long itemId) { return itemFile("frame", itemId, ".png"); }
    public static String getCanvasImage(long itemId) { return itemFile("canvas", itemId, ".png"); }
    public static String getBigPrintImage(long itemId) { return itemFile("bigprint_s2/preview", itemId, ".png"); }
    public static String getAluminumImage(long itemId) { return itemFile("aluminum_s1/preview", itemId, ".png"); }
    public static String getMaskImage(long itemId) { return itemFile("mask", itemId, ".png"); }
    public static String getNamedFrameImage(long itemId) { return itemFile("nameframe", itemId, ".png"); }
    public static String getPrintImage(long itemId) { return itemFile("print", itemId, ".png"); }
    public static String getMetalImage(long itemId) { return itemFile("metalframe", itemId, ".png"); }
    public static String getMiniImage(long itemId) { return itemFile("mini", itemId, ".png"); }
    public static String getFourCutImage(long itemId) { return itemFile("fourcut", itemId, ".png"); }
    public static String getMugImage(long itemId) { return itemFile("mug", itemId, ".png"); }
    public static String getTumblerImage(long itemId) { return itemFile("tumbler", itemId, ".png"); }
    public static String getPosterImage(long itemId) { return itemFile("photobutton", itemId, ".png"); }
    public static String getPhotoPackImage(long itemId) { return itemFile("photopack", itemId, ".png"); }

    /** 만든 상품 그림(올릴 대표 그림) */
    public static String getTumblerPath(long itemId) { return getTumblerImage(itemId); }
    /**
     * Same file as getBigPrintImage.
     */
    public static String getOutputPath(long itemId) { return getBigPrintImage(itemId); }
    public static String getXbannerPreviewPath(long itemId) { return itemFile("xbanner", itemId, ".png"); }
    /** 메탈액자(상품 6)의 대표 그림: 장바구니에 담을 때 그린 그림 */
    public static String framePath(long itemId) { return getMetalImage(itemId); }
    /** 머그컵(상품 16)의 대표 그림: 장바구니가 보이는 그 그림 */
    public static String thumbPath(long itemId) { return getMugImage(itemId); }
    public static String getPhotoPath(long itemId) { return itemFile("photocard_s2/preview", itemId, ".png"); }
    public static String getPackPath(long itemId) { return getPhotoPackImage(itemId); }
    public static String getDelegateFilePath(long itemId) { return itemFile("transparency_card_s1/preview", itemId, ".png"); }
    /** 텀블러(상품 22)의 대표 그림: 장바구니가 보이는 그 그림 */
    public static String getOriginalFilePath(long itemId) { return getTumblerImage(itemId); }
    /** 미니배너(상품 14)의 대표 그림: 장바구니가 보이는 그 그림 */
    public static String getEditedFilePath(long itemId) { return getXbannerPreviewPath(itemId); }
    public static String getBookPath(long itemId) { return itemFile("calendar_s9/preview", itemId, ".png"); }
    public static String getPrintPath(long itemId) { return getPrintImage(itemId); }
    public static String getSavedPath(long itemId) { return getCanvasImage(itemId); }
    public static String getItemPath(long itemId) { return getNamedFrameImage(itemId); }
    /**
     * General previews are JPEG files, unlike the PNG product files above.
     */
    public static String getPreviewPath(long itemId) { return itemFile("preview", itemId, ".jpg"); }
    /**
     * Book previews go in a 'book' folder inside the preview folder.
     */
    public static String getPreviewPathForBook(long itemId) { return itemFile("preview/book", itemId, ".jpg"); }
    public static String getDelegatePath(long itemId) { return itemFile("longsticker_s1/preview", itemId, ".png"); }

    // ----- 표 값 찾기 -----

    private static String pick(String[] table, int index) {
        // An index outside the table gives the empty string, which callers test before using their
        // own fallback.
        return index >= 0 && index < table.length ? table[index] : "";
    }

    /** 상품 코드 글이 번호면 그 번호, 아니면 -1 */
    private static int number(String code) {
        try {
            // Surrounding spaces are allowed; null or non-numeric text gives -1, which pick and
            // the range checks treat as out of range.
            return code == null ? -1 : Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "AxB" 크기 이름에서 x 를 뺀 판형 코드 (예: "10x10" → "1010") */
    private static String compactSize(String sizeName) {
        // Removes every x: '10x10' gives '1010', and '12x3.5' gives '123.5'.
        return sizeName == null ? "" : sizeName.replace("x", "");
    }

    // ----- 클래식 포토북(ixritra, bookType/productType 은 판형 번호 1~9) -----

    public static String ixriTraSizeName(int productCode) {
        // Reads coverNames at the same number; empty when out of range.
        return pick(PathConstants.coverNames, productCode);
    }

    public static String getIxriTraCode(int bookType) {
        // Same table as getProductCode, with index 3 as the fallback.
        return getProductCode(bookType);
    }

    /** 설정 코드(예: "ixritra_88H")의 표지 종류 */
    public static String getIxriTraCode(String bookCode) {
        // Returns the cover letter at the end of the config code.
        return getCoverType(bookCode);
    }

    public static String getIxriTraSize(int bookType) {
        // Returns typeName's code for the book type.
        return typeName(bookType);
    }

    /** 설정 코드의 판형 크기 이름 (예: "8x8") */
    public static String getIxriTraSizeText(String bookCode) {
        // Returns getSizeCode's display size for the config code.
        return getSizeCode(bookCode);
    }

    public static String bookSizeCode(int bookType) {
        // Returns typeName's code for the book type.
        return typeName(bookType);
    }

    public static String bookCoverCode(int bookType) {
        // Returns the cover letter of the book type's product code.
        return getCoverType(bookType);
    }

    public static String getCoverCode(int bookType) {
        return getCoverType(bookType);
    }

    public static String getLayoutCode(int bookType) {
        return getCoverType(bookType);
    }

    public static boolean isHardCover(int productType) {
        // Uses the product code table: product 2 is 'ixritra_68H' and hard, product 1 is
        // 'ixritra_57S' and soft.
        return "H".equals(getCoverType(productType));
    }

    /** 펼침 제본(양면이 한 장으로 이어진 면)인지 */
    public static boolean isDoubleSided(int bookType) {
        // Only a product whose code is both hard and 1212, product 8, is lay-flat.
        return "LF".equals(getBindingType(getProductCode(bookType), bookType));
    }

    /** 인쇄 용지 코드 (paperType: 0 고급유광지, 1 고급무광지, 2 프리미엄) */
    public static String paperCode(int bookType, int paperType) {
        // bookType is not read; the paper number alone indexes PAPER_CODES, giving empty text when
        // out of range.
        return pick(PathConstants.PAPER_CODES, paperType);
    }

    // ----- 디카북(인화포토북, bookType 0~23) -----
    // 0~10 하드커버, 11~14 소프트커버, 15~17 레더 프로포토북, 18~21 심플북(거치대), 22~23 프로북(레더)

    /** 디카북 제본(표지) 종류: "H" 하드, "S" 소프트, "L" 레더 */
    public static String bindingCode(int bookType) {
        // Soft cover for 11 to 14 and for the simple books, 18 to 21.
        if (bookType >= 11 && bookType <= 14 || bookType >= 18 && bookType <= 21) {
            return "S";
        }
        // Leather for 15 to 17 and for 22 and 23; every other number, including ones out of range,
        // is hard.
        if (bookType >= 15 && bookType <= 17 || isProPlusModel(bookType)) {
            return "L";
        }
        return "H";
    }

    public static String getPaperType(int bookType) {
        // Returns the binding letter H, S or L.
        return bindingCode(bookType);
    }

    public static boolean isLeatherCover(int bookType) {
        // True only for types 15 to 17, 22 and 23.
        return "L".equals(bindingCode(bookType));
    }

    public static boolean isSimpleBook(int bookType) {
        return bookType >= 18 && bookType <= 21;
    }

    public static boolean isTypeHc(int bookType) {
        return isSimpleBook(bookType);
    }

    public static boolean isProPlusModel(int bookType) {
        return bookType == 22 || bookType == 23;
    }

    public static boolean isTypeSs(int bookType) {
        return isProPlusModel(bookType);
    }

    public static boolean isSpecialSize(int bookType) {
        return isProPlusModel(bookType);
    }

    public static boolean isProIxriTra(int bookType) {
        return isLeatherCover(bookType);
    }

    /** 표지 그림이 면 전체를 덮는(여백 없이 보이는) 판형: 심플북 */
    public static boolean isFullBleed(int bookType) {
        return isSimpleBook(bookType);
    }

    /** 한 변이 10인치 이상인 큰 판형 */
    public static boolean isFullSizeBook(int bookType) {
        // Reads the size table: bookType 11 is '10x10' and gives true, while 1 is '8x8' and gives
        // false.
        float[] inches = inchesOf(sizeCode(bookType));
        return Math.max(inches[0], inches[1]) >= 10;
    }

    public static String getBookSize(int bookType) {
        // '10x10' becomes '1010'.
        return compactSize(sizeCode(bookType));
    }

    public static String getDicaBookCode(int bookType) {
        return bindingCode(bookType);
    }

    public static String getDicaBookText(int bookType) {
        return sizeCode(bookType);
    }

    /** 판형 번호의 상품 이름 (업로드 안내에 쓴다) */
    public static String getBookName(int bookType) {
        // Simple books are tested first, so types 18 to 21 never get the leather name.
        String kind = isSimpleBook(bookType) ? "심플북" : isLeatherCover(bookType) ? "프로포토북" : "인화포토북";
        // Simple books take their name from index bookType minus 18, so 20 gives 'B5'. Other books
        // use the size code, so 22 gives '14x11' followed by the leather kind's name.
        return (isSimpleBook(bookType) ? SIMPLE_BOOK_NAMES[bookType - 18] : sizeCode(bookType)) + " " + kind;
    }

    /** 심플북(판형 번호 18~21)의 판형 이름: 4x6, 5x7, B5, A4 */
    private static final String[] SIMPLE_BOOK_NAMES = {"4x6", "5x7", "B5", "A4"};

    /** 심플북(판형 번호 18~21)의 판형: 주문서와 가격이 부르는 이름 (M46, L57, B5, A4) */
    public static final String[] SIMPLE_BOOK_SIZES = {"46", "57", "B5", "A4"};

    /** 상품 코드(번호 글)의 판형 크기 이름 */
    public static String dicaBookSizeName(String productCode) {
        // Numeric codes use the size table; non-numeric ones are returned as given, and null as
        // the empty string.
        int type = number(productCode);
        return type >= 0 ? sizeCode(type) : productCode == null ? "" : productCode;
    }

    public static boolean isSimpleBook(String productCode) {
        // Non-numeric codes give -1 and so false.
        return isSimpleBook(number(productCode));
    }

    public static boolean isProBook(String productCode) {
        // Non-numeric codes give -1, which is hard cover, so false.
        return isProIxriTra(number(productCode));
    }

    // ----- 달력(calendarType 21~34) -----
    // 탁상 21, 22, 25, 26, 32 / 벽걸이 23, 24, 30, 31, 34 (2단벽걸이 23, 30) / 우드 27~29 (집 화면의 8x6 우드 27, 8x4 우드 28) / 미니 33

    /** 달력 종류의 서버 크기 코드 (앱 시작 정보의 달력 가격과 같은 코드) */
    private static final String[] CALENDAR_SIZE_CODES = {
            "8x6", "11x8D", "11x8W", "15x10", "6x8", "8x4", "8x6", "8x4", "11x16", "11x16", "15x22", "11x8S", "4x5",
            "20x28"
    };

    /** 달력 종류의 가격 설정 키 (스플래시가 저장한다) */
    private static final String[] CALENDAR_PRICE_KEYS = {
            "CalendarDesk86Price", "CalendarDesk118DPrice", "CalendarWall118WPrice", "CalendarWall1510Price",
            "CalendarDesk68Price", "CalendarDesk84Price", "CalendarWoodDesk86Price", "CalendarWoodDesk84Price",
            "CalendarWoodWall1116Price", "CalendarWall1116Price", "CalendarWall1522Price", "CalendarSchedule118SPrice",
            "CalendarMiniPrice", "CalendarWall20282Price"
    };

    public static String calendarSizeCode(int calendarType) {
        // Calendar types start at 21, so 21 reads index 0, '8x6'; types outside 21 to 34 give the
        // empty string.
        return pick(CALENDAR_SIZE_CODES, calendarType - 21);
    }

    public static String getCalendarSize(int calendarType) {
        // Returns calendarSizeCode's result.
        return calendarSizeCode(calendarType);
    }

    public static String calendarS8Code(int calendarType) {
        return calendarSizeCode(calendarType);
    }

    public static String getCalendarCode(int calendarType) {
        return calendarSizeCode(calendarType);
    }

    /** 한 달에 드는 면 수 (2단벽걸이는 사진 면과 달 면 두 장) */
    public static int calendarMonthsPerPage(int calendarType) {
        // Types 23 and 30 need two pages per month; every other type needs one.
        return calendarType == 23 || calendarType == 30 ? 2 : 1;
    }

    public static int getCalendarPagesPerMonth(int calendarType) {
        return calendarMonthsPerPage(calendarType);
    }

    public static int getGridCount(int calendarType) {
        return calendarMonthsPerPage(calendarType);
    }

    /** 달력 종류의 면 꼴: 벽걸이와 미니는 한 면("S"), 탁상과 우드는 앞뒤 두 면("D") */
    public static String calendarStyle(Context context, int calendarType) {
        // context is not read. Wall types 23, 24, 30, 31 and 34 and mini 33 are single-sided;
        // every other number, unknown ones included, gives 'D'.
        switch (calendarType) {
            case 23: case 24: case 30: case 31: case 33: case 34:
                return "S";
            default:
                return "D";
        }
    }

    /** 세로형 달력(벽걸이)은 "portrait", 그 밖은 "landscape" */
    public static String orientation(int calendarType) {
        // Mini 33 is single-sided above but landscape here.
        switch (calendarType) {
            case 23: case 24: case 30: case 31: case 34:
                return "portrait";
            default:
                return "landscape";
        }
    }

    /** 달력 종류의 용지 크기 ("가로x세로" 인치, 크기 코드 끝의 글자는 뺀다) */
    public static String paperSize(int calendarType) {
        // Strips trailing letters, so type 22's '11x8D' gives '11x8'. Types out of range give the
        // empty string and fall back to '8x6'.
        String size = pick(CALENDAR_SIZE_CODES, calendarType - 21).replaceAll("[A-Za-z]+$", "");
        return size.length() > 0 ? size : "8x6";
    }

    public static String getPageSize(int productType) {
        // Returns paperSize's result for the number.
        return paperSize(productType);
    }

    /** 달력 상품 번호(글)의 이름 */
    public static String calendarName(String productCode) {
        // Non-numeric codes give -1, which is index -22, so the plain calendar name is used.
        String name = pick(PathConstants.calendarNames, number(productCode) - 21);
        return name.length() > 0 ? name : "달력";
    }

    /** 크기 코드의 보이는 이름 */
    public static String getCalendarText(String sizeCode) {
        // Takes the first equal code, so a repeated size gets the earlier name: '8x6' is found at
        // type 21 before wood type 27.
        for (int i = 0; i < CALENDAR_SIZE_CODES.length; i++) {
            if (CALENDAR_SIZE_CODES[i].equals(sizeCode)) {
                // i + 21 turns the index back into a calendar type for paperSize. calendarNames
                // must have at least as many entries as the size table.
                return PathConstants.calendarNames[i] + " " + paperSize(i + 21);
            }
        }
        // Unknown codes are returned unchanged.
        return sizeCode == null ? "" : sizeCode;
    }

    public static String getCalendarS8Text(String sizeCode) {
        return getCalendarText(sizeCode);
    }

    // ----- 출력물(outputType): 1~10 종이슬로건, 11~20 포스터(집 화면의 poster_make_a4 는 11), 21 포토엽서, 22 디자인 상품 -----

    public static String getProductName(int outputType) {
        // Types 1 to 10 are slogans, 11 to 20 posters and 21 postcards; everything else, 0 and
        // negatives included, is the design kind.
        if (outputType >= 1 && outputType <= 10) {
            return "slogan";
        }
        if (outputType >= 11 && outputType <= 20) {
            return "poster";
        }
        if (outputType == 21) {
            return "postcard";
        }
        return "design";
    }

    public static String getPrintKind(int outputType) {
        return getProductName(outputType);
    }

    /** 출력물의 크기 이름 ("가로x세로" 인치) */
    public static String getProductSize(int outputType) {
        switch (getProductName(outputType)) {
            // Slogan 1 is 12x3.5, 2 is 14x4, and 3 to 10 are 18x5.
            case "slogan": return outputType == 1 ? "12x3.5" : outputType == 2 ? "14x4" : "18x5";
            // Posters default to 12x17; 11, 13 and 14 have sizes of their own.
            case "poster": return outputType == 11 ? "8x12" : outputType == 13 ? "17x24" : outputType == 14 ? "24x35" : "12x17";
            case "postcard": return "5x7";
            // The design kind has no fixed size.
            default: return "";
        }
    }

    public static String outputSizeCode(int outputType) {
        // compactSize turns '12x3.5' into '123.5', so slogan 1's compact code keeps the dot.
        return compactSize(getProductSize(outputType));
    }

    public static String getOutputSize(int outputType) {
        return outputSizeCode(outputType);
    }

    public static String getPrintCategory(int outputType) {
        // Slogan and poster labels end with the size, which outputName cuts off at the first
        // space.
        switch (getProductName(outputType)) {
            case "slogan": return "종이슬로건 " + getProductSize(outputType);
            case "poster": return "포스터 " + getProductSize(outputType);
            case "postcard": return "포토엽서";
            default: return "디자인 출력";
        }
    }

    public static String outputSizeName(String productCode) {
        int type = number(productCode);
        // The size is followed by a space; non-numeric codes give the empty string.
        return type >= 0 ? getProductSize(type) + " " : "";
    }

    public static String outputName(String productCode) {
        // Non-numeric codes give -1, the design kind.
        int type = number(productCode);
        String category = getPrintCategory(type);
        int space = category.indexOf(' ');
        // Keeps the text before the first space, dropping the size from slogan and poster labels;
        // a label with no space, such as the postcard one, is returned whole.
        return space > 0 ? category.substring(0, space) : category;
    }

    // ----- 스티커(stickerType 1~13, 13 은 자석) -----

    /** 스티커 상품 번호의 크기: 1~4, 6 은 집 화면의 sticker_make_5x5, 2x2, 1x1, 3x2, 9x8 이다 */
    private static final String[] STICKER_SIZES = {
            "", "5x5", "2x2", "1x1", "3x2", "5x7", "9x8", "4x6", "5x7", "4x6", "5x7", "4x12", "6x8", "3x3"
    };

    public static String getSizeRatio(int stickerType) {
        // Index 0 is empty and anything past 13 is out of range; both give '4x6'.
        String size = pick(STICKER_SIZES, stickerType);
        return size.length() > 0 ? size : "4x6";
    }

    public static String getStickerSize(int stickerType) {
        // '5x5' gives '55'.
        return compactSize(getSizeRatio(stickerType));
    }

    public static String getStickerTitle(int stickerType) {
        // Types 9 to 11 are tin cases and 13 is a magnet; all others are plain stickers.
        if (stickerType == 9 || stickerType == 10 || stickerType == 11) {
            return "틴케이스";
        }
        if (stickerType == 13) {
            return "포토자석";
        }
        return "포토스티커";
    }

    public static String stickerSizeName(String productCode) {
        int type = number(productCode);
        // Non-numeric codes give the empty string; numeric ones get a trailing space.
        return type >= 0 ? getSizeRatio(type) + " " : "";
    }

    public static String stickerName(String productCode) {
        // Non-numeric codes give -1 and the plain sticker title.
        return getStickerTitle(number(productCode));
    }

    // ----- 인화 (사이즈 번호 0~10) -----

    public static String printSizeCode(int sizeIndex) {
        // Returns getSizeName's print size name.
        return getSizeName(sizeIndex);
    }

    public static String getPaperSizeName(int sizeIndex) {
        return getSizeName(sizeIndex);
    }

    public static int getPaperWidth(int sizeIndex) {
        // Returns getSizeWidth's mm value.
        return getSizeWidth(sizeIndex);
    }

    public static int getPaperHeight(int sizeIndex) {
        // Returns getSizeHeight's mm value.
        return getSizeHeight(sizeIndex);
    }

    public static int printWidthFor(int sizeIndex) {
        return getSizeWidth(sizeIndex);
    }

    public static int printHeightFor(int sizeIndex) {
        return getSizeHeight(sizeIndex);
    }

    // ----- 장바구니 표시와 업로드 -----

    /** 지금 보이는 포토북의 상품 번호(setupBook 이 정한다) */
    public static int mode;
    /** 기본 판형 모드와 기본 상품 종류 (정하지 않았으면 0) */
    public static int defaultMode;
    /**
     * Static, so the values outlive any screen and are shared by every caller in the process.
     */
    public static int defaultType;
    /** applyPageSize/applyCoverSize 가 정한 속지와 표지의 크기(인치) {폭, 높이} */
    private static float[] currentPageInches = {8, 8};
    /**
     * Static state read by withCover; both start at 8 by 8 until applyPageSize and applyCoverSize
     * run.
     */
    private static float[] currentCoverInches = {8, 8};

    public static void setupBook(Context context, int productType) {
        // Only the static mode is set; context is not read.
        mode = productType;
    }

    /** 포토북 속지 크기 (layoutIndex 1 은 가로/세로를 바꾼다) */
    public static void applyPageSize(int productType, int layoutIndex, Context context) {
        // productType goes through the same switch as the classic coverSize.
        float[] inches = pageSize(productType);
        // layoutIndex 1 swaps width and height, so 6x8 becomes 8x6; any other index keeps the
        // order.
        currentPageInches = layoutIndex == 1 ? new float[]{inches[1], inches[0]} : inches;
    }

    /** 포토북 표지 크기: 하드커버는 속지보다 사방 0.25인치 크다 */
    public static void applyCoverSize(int productType, int layoutIndex, Context context) {
        float[] inches = pageSize(productType);
        if (layoutIndex == 1) {
            inches = new float[]{inches[1], inches[0]};
        }
        // Half an inch in total, a quarter on each side, is added only for hard covers: product 2
        // is 6 by 8 and hard, giving 6.5 by 8.5.
        float margin = isHardCover(productType) ? 0.5f : 0f;
        currentCoverInches = new float[]{inches[0] + margin, inches[1] + margin};
    }

    /** 둘레에 회색 테두리(짧은 변의 1/40)를 두른 그림 */
    public static android.graphics.Bitmap withBorder(Context context, android.graphics.Bitmap bitmap, String title) {
        if (bitmap == null) {
            return null;
        }
        // A fortieth of the shorter side, at least 2: 800 by 600 gives 15.
        int border = Math.max(2, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 40);
        return framed(bitmap, border, border, android.graphics.Color.rgb(120, 120, 120));
    }

    /** 표지 싸개처럼 속지 그림 둘레에 표지 크기만큼의 진한 여백을 둔 그림 */
    public static android.graphics.Bitmap withCover(Context context, android.graphics.Bitmap bitmap, String title) {
        if (bitmap == null) {
            return null;
        }
        // Each side's margin comes from the stored inch sizes. A bitmap 800 wide for an 8 inch
        // page and an 8.5 inch cover gives 800 × 0.5 / 8 / 2 = 25. Soft covers have no difference
        // and get the 2 pixel minimum. The page size is divided by at least 1, so a zero size
        // never divides.
        int marginX = Math.max(2, (int) (bitmap.getWidth() * (currentCoverInches[0] - currentPageInches[0]) / Math.max(1f, currentPageInches[0]) / 2));
        int marginY = Math.max(2, (int) (bitmap.getHeight() * (currentCoverInches[1] - currentPageInches[1]) / Math.max(1f, currentPageInches[1]) / 2));
        // Dark grey wrap, darker than withBorder's grey.
        return framed(bitmap, marginX, marginY, android.graphics.Color.rgb(60, 60, 60));
    }

    public static android.graphics.Bitmap addBorder(Context context, android.graphics.Bitmap bitmap, String title) {
        // Returns withBorder's result.
        return withBorder(context, bitmap, title);
    }

    /** 둘레에 흰 여백(짧은 변의 1/20)을 둔 그림 */
    public static android.graphics.Bitmap addPadding(Context context, android.graphics.Bitmap bitmap, String title) {
        if (bitmap == null) {
            return null;
        }
        // A twentieth of the shorter side: 800 by 600 gives 30 on each side.
        int padding = Math.max(2, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 20);
        return framed(bitmap, padding, padding, android.graphics.Color.WHITE);
    }

    private static android.graphics.Bitmap framed(android.graphics.Bitmap bitmap, int marginX, int marginY, int color) {
        // The result grows by the margins on every side; the input is drawn unscaled and is not
        // recycled.
        android.graphics.Bitmap result = android.graphics.Bitmap.createBitmap(bitmap.getWidth() + marginX * 2,
                bitmap.getHeight() + marginY * 2, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, marginX, marginY, null);
        return result;
    }

    /** 가운데를 정사각형으로 잘라 낸 그림 */
    public static android.graphics.Bitmap cropBitmap(android.graphics.Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The square's side is the shorter edge: 800 by 600 crops 600 by 600 starting at x 100.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return android.graphics.Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    /** 장바구니에 저장된 상품 줄(CART_INFO, idx = item.itemId); 없으면 item 그대로 */
    public static PrintItem loadCartItem(Context context, PrintItem item) {
        // The store is opened for this one lookup and closed in finally, even if the lookup
        // throws.
        CartStore store = new CartStore(context);
        store.openDatabase();
        try {
            // Looked up by the item id as text.
            PrintItem stored = store.getCartItem(String.valueOf(item.itemId));
            // When no row is stored, the given item itself is returned, not a copy.
            return stored != null ? stored : item;
        } finally {
            store.close();
        }
    }

    /** 장바구니 번호가 쓸 수 없는 꼴인지 (숫자, 영문, '-', '_' 밖의 글자가 있거나 "0"/"null") */
    public static boolean isInvalidBasketNo(String basketNo) {
        // null, '0' and 'null' in any letter case are rejected before the character scan.
        if (basketNo == null || basketNo.equals("0") || basketNo.equalsIgnoreCase("null")) {
            return true;
        }
        for (int i = 0; i < basketNo.length(); i++) {
            char c = basketNo.charAt(i);
            // isLetterOrDigit accepts letters and digits of any script, not only ASCII; an empty
            // string never enters the loop and counts as valid.
            if (!(Character.isLetterOrDigit(c) || c == '-' || c == '_')) {
                return true;
            }
        }
        return false;
    }

    /**
     * 유효성 응답으로 장바구니 번호를 확인한다: 응답이 실패면 3, 번호가 유효하지 않으면 2, 유효하면 1.
     */
    public static int checkBasketNo(JSONObject root, String basketNo, boolean webItem) {
        // A null root, or a result of 'fail' in any letter case, gives 3 before the basket number
        // is checked.
        if (root == null || "fail".equalsIgnoreCase(root.optString("result", ""))) {
            return 3;
        }
        return ImageUtils.validateBasketNo(root, basketNo, webItem) ? 1 : 2;
    }

    // ----- 글상자 글 -----

    private static android.text.TextPaint textPaint(Context context, String font, int size) {
        android.text.TextPaint paint = new android.text.TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        // Same point-to-unit factor as renderTextBitmap; no colour is set, since the paint is only
        // used to measure line widths.
        paint.setTextSize(size * 100f / 72f);
        try {
            // The asset path comes from getFontPath: 'fonts/' + font + '.ttf'.
            paint.setTypeface(android.graphics.Typeface.createFromAsset(context.getAssets(), getFontPath(context, font)));
        } catch (RuntimeException e) {
            paint.setTypeface(android.graphics.Typeface.DEFAULT);
        }
        return paint;
    }

    /**
     * 글을 폭 width(디자인 단위) 안에 들도록 줄을 바꾼 글 (줄마다 '\n'). 글꼴은 assets/fonts/{font}.ttf,
     * 크기는 포인트(1pt = 디자인 단위 100/72).
     */
    public static String formatText(Context context, String text, String font, int color, int size, float width, android.graphics.Paint.Align align) {
        // null and empty text give the empty string without making a paint.
        if (text == null || text.length() == 0) {
            return "";
        }
        // color and align do not affect wrapping and are not read.
        android.text.TextPaint paint = textPaint(context, font, size);
        // Wraps at the given width with the same size and font as renderTextBitmap, so the lines
        // returned match the lines drawn.
        android.text.StaticLayout layout = android.text.StaticLayout.Builder
                .obtain(text, 0, text.length(), paint, Math.max(1, (int) width)).build();
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Each line is the slice between the layout's start and end offsets, which can include
            // the original newline.
            String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            // Removes those newlines, so each line break appears exactly once in the result.
            while (line.endsWith("\n")) {
                line = line.substring(0, line.length() - 1);
            }
            // Lines are joined with single newlines, with none at the end.
            if (i > 0) {
                lines.append('\n');
            }
            lines.append(line);
        }
        return lines.toString();
    }

    /** formatText 와 같다; 정렬은 글("left", "right", 그 밖은 가운데) */
    public static String applyTextStyle(Context context, String text, String font, int color, int size, float width, String align) {
        // The match ignores letter case; null and any other text give centre alignment.
        android.graphics.Paint.Align paintAlign = "left".equalsIgnoreCase(align) ? android.graphics.Paint.Align.LEFT
                : "right".equalsIgnoreCase(align) ? android.graphics.Paint.Align.RIGHT : android.graphics.Paint.Align.CENTER;
        return formatText(context, text, font, color, size, width, paintAlign);
    }

    public static String buildTextStyle(Context context, String text, String font, int size, float width, android.graphics.Paint.Align align) {
        // Colour 0 is passed, and formatText does not read it.
        return formatText(context, text, font, 0, size, width, align);
    }

    /** 글꼴 파일의 assets 안 경로 */
    public static String getFontPath(Context context, String font) {
        // context is not read, and the font name is used as given, so a name that already has an
        // extension gets a second one.
        return "fonts/" + font + ".ttf";
    }

    /** 글꼴 이름 (파일 이름에서 확장자를 뺀 것) */
    public static String getFontFamilyName(Context context, String font) {
        if (font == null) {
            return "";
        }
        int dot = font.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot: 'title.ttf' gives 'title', while '.ttf' stays
        // '.ttf'.
        return dot > 0 ? font.substring(0, dot) : font;
    }

    // ----- 액자, 알루미늄 액자, 메탈 액자, 대형 출력 -----

    /** 액자 종류(frameType 0~4) 이름과 코드 */
    private static final String[] FRAME_NAMES = {"원목", "화이트", "블랙", "매트", "알루미늄"};
    /**
     * Same order as FRAME_NAMES, so one frame type indexes both tables.
     */
    private static final String[] FRAME_CODES = {"FW", "FH", "FB", "FM", "FA"};

    public static String getPrintImageName(int frameType) {
        String name = pick(FRAME_NAMES, frameType);
        // Types out of range use the first name.
        return name.length() > 0 ? name : FRAME_NAMES[0];
    }

    public static String getFrameCode(int frameType) {
        String code = pick(FRAME_CODES, frameType);
        // Types out of range use the first code.
        return code.length() > 0 ? code : FRAME_CODES[0];
    }

    public static String frameSizeCode(int frameType) {
        return getFrameCode(frameType);
    }

    /** 상품 코드(번호 글)의 액자 이름 */
    public static String frameName(String productCode) {
        // Non-numeric codes give -1 and so the first frame name.
        return getPrintImageName(number(productCode)) + " 액자";
    }

    /** 메탈 액자 종류 이름 (0 실버, 1 골드, 2 블랙) */
    public static String getMetalName(int frameType) {
        // Types out of range use the first name.
        String name = pick(new String[]{"실버", "골드", "블랙"}, frameType);
        return name.length() > 0 ? name : "실버";
    }

    /** 알루미늄 액자 크기(sizeType 0~4) 코드와 마감(optionType 0 유광, 1 무광) 코드 */
    public static String getAluminumSize(int sizeType) {
        // Types out of range use '0810'.
        String size = pick(new String[]{"0810", "1114", "1216", "1620", "2030"}, sizeType);
        return size.length() > 0 ? size : "0810";
    }

    public static String getAluminumOption(int optionType) {
        // Only 1 is matte; every other value, unknown ones included, is glossy.
        return optionType == 1 ? "matte" : "glossy";
    }

    /** 대형 출력 크기(sizeType 은 상품 번호 0~2: A1, A2, A3)와 마감(optionType 0 없음, 1 코팅, 2 폼보드) 코드 */
    public static String bigPrintSizeCode(int sizeType) {
        // Unknown numbers fall back to A3, the last entry.
        String size = pick(new String[]{"A1", "A2", "A3"}, sizeType);
        return size.length() > 0 ? size : "A3";
    }

    public static String bigPrintOptionCode(int optionType) {
        // Unknown numbers fall back to 'none'.
        String option = pick(new String[]{"none", "coating", "foam"}, optionType);
        return option.length() > 0 ? option : "none";
    }

    /** 대형 출력 크기 코드의 보이는 이름 (예: "60x90" → "60 x 90") */
    public static String getSizeLabel(String sizeCode) {
        // Trims the ends, then puts spaces around every x: '60x90' gives '60 x 90'.
        return sizeCode == null ? "" : sizeCode.trim().replace("x", " x ");
    }

    /** 가격 목록(AnalyticsEvent)에서 상품 종류의 가격을 찾는 코드 */
    public static String getProductPriceCode(int productType) {
        // Pads to two digits, so 5 gives 'YA05' and 12 gives 'YA12'; three-digit types are printed
        // in full.
        return String.format(java.util.Locale.ROOT, "YA%02d", productType);
    }

    // ----- 스티커 업로드 안내 -----

    public static String getSheetName(int bookType) {
        // Returns getStickerTitle's result.
        return getStickerTitle(bookType);
    }

    public static String getSheetSuffix(int bookType) {
        // Returns getSizeRatio's result.
        return getSizeRatio(bookType);
    }

    // ----- 새 포토북 자료 폴더(bookPath) -----

    /** 자료 폴더의 표지 그림 */
    public static String getCoverPath(String bookPath) {
        // Puts exactly one slash between the folder and the name.
        return StringUtilsJoin.join(bookPath, "cover.jpg");
    }

    /** 자료 폴더의 이름 (마지막 경로 이름) */
    public static String getDisplayName(String bookPath) {
        if (bookPath == null) {
            return "";
        }
        // One trailing slash is dropped before the last segment is taken: 'a/b/' gives 'b'.
        String path = bookPath.endsWith("/") ? bookPath.substring(0, bookPath.length() - 1) : bookPath;
        // A path without a slash is returned whole.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 자료 폴더의 설정 코드와 레이아웃 코드로 정한 제본 방식 ("LF" 펼침, "NF" 보통) */
    public static String getLayoutType(String bookPath, String layoutCode) {
        // A double-page layout code decides first. Otherwise the folder's last name is read as a
        // config code, so a folder named like 'ixritra_1212H' binds lay-flat.
        return isDoublePage(layoutCode) ? "LF" : getBindingType(getDisplayName(bookPath), 0);
    }

    // ----- 업로드 안내의 상품 이름 -----

    /** 출력물 자료(bookData)의 보이는 이름: 디자인이면 디자인 이름, 없으면 "출력물" */
    public static String getBookTitle(Object bookData) {
        if (bookData instanceof fenralix.app.dicabook.DesignInfo) {
            // The name field is returned as stored, null included.
            return ((fenralix.app.dicabook.DesignInfo) bookData).name;
        }
        return "출력물";
    }

    /** 출력물 자료(bookData)의 딸린 이름: 디자인이면 "디자인", 없으면 "" */
    public static String getBookSubtitle(Object bookData) {
        // Any other object, null included, gives the empty string.
        return bookData instanceof fenralix.app.dicabook.DesignInfo ? "디자인" : "";
    }

    private static final class StringUtilsJoin {
        static String join(String dir, String name) {
            // An empty folder returns the name alone.
            if (dir == null || dir.length() == 0) {
                return name;
            }
            return dir.endsWith("/") ? dir + name : dir + "/" + name;
        }
    }

    // ----- 인스타그램 포토북 -----

    /** 상품 코드(예: "instagram_88H")의 판형 크기 이름 */
    public static String instagramSizeName(String productCode) {
        // Returns getSizeCode's display size for the product code.
        return getSizeCode(productCode);
    }

    /** 상품 코드 끝의 표지 종류 ("H" 하드커버, 그 밖 "S") */
    public static String coverType(String productCode) {
        // Returns the last letter's cover type for the product code.
        return getCoverType(productCode);
    }

    /** 24면이 넘는 책의 추가 면 자료 폴더를 만든다 */
    public static void preparePages(Context context, int coverType) {
        // Only ImageUtils.prepare(context) runs; coverType is not read.
        ImageUtils.prepare(context);
    }

    // ----- 가격 -----

    /** 가격 설정 값(가격 정보 JSON 의 field, 또는 숫자 글)을 읽는다; 없으면 0 */
    private static int storedPrice(Context context, String key, String field) {
        // Same preferences file as getUnitPrice.
        String value = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString(key, "");
        if (value.isEmpty()) {
            return 0;
        }
        try {
            JSONObject json = new JSONObject(value);
            // Tries the requested field first, then 'price', then 0, so getSalePrice falls back to
            // the normal price when no sale price is stored.
            return json.optInt(field, json.optInt("price", 0));
        } catch (JSONException e) {
            try {
                // Values stored as a bare number, with spaces allowed, are accepted too.
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * 책 한 권 값: 스플래시(LogoActivity)가 앱 시작 정보의 책 가격을 저장한 설정에서, 주문이 보내는 책 종류(H 포토북,
     * HA/HB 디카북, HC 심플북, SS 프로북, HK 키즈북), 표지(H 하드, S 소프트, L 가죽)와 판형(예: "8x8", "88")의 값; 없으면 0
     */
    public static int getCoverPrice(Context context, String bookType, String cover, String size) {
        // Photobook 'H' has no prefix, 'HK' uses Kids and 'SS' uses probook; HA, HB, HC and any
        // other value use dica.
        String prefix = "H".equals(bookType) ? "" : "HK".equals(bookType) ? "Kids" : "SS".equals(bookType) ? "probook" : "dica";
        // Cover 'H' is hard and 'L' is leather; anything else is soft.
        String coverName = "H".equals(cover) ? "hard" : "L".equals(cover) ? "leather" : "soft";
        // bookType 'HA' with cover 'H' and size '8x8' reads 'dicahard88CoverPriceOld'; 'H', 'S'
        // and '88' read 'soft88CoverPrice'. size must not be null.
        return storedPrice(context, prefix + coverName + size.replace("x", "") + "CoverPrice" + ("HA".equals(bookType) ? "Old" : ""), "price");
    }

    /** 포토팩 값: 스플래시가 앱 시작 정보의 포토팩 가격을 틴(H)/소프트 팩과 크기(예: "3x5")로 저장한 설정에서; 없으면 0 */
    public static int getPackPrice(Context context, String packType, String size) {
        // 'H' with '3x5' reads 'TinPack35Price'; any other pack type reads the soft pack key.
        return storedPrice(context, ("H".equals(packType) ? "TinPack" : "SoftPack") + size.replace("x", "") + "Price", "price");
    }

    /** 인스타그램 북 값: 스플래시가 앱 시작 정보의 8x6 인스타그램 북 가격을 표지(1 하드, 2 소프트)별로 저장한 설정에서; 없으면 0 */
    public static int getInstagramBookPrice(Context context, int coverType) {
        // Only 1 is hard; every other value reads the soft price.
        return storedPrice(context, coverType == 1 ? "InstagramBookHard86Price" : "InstagramBookSoft86Price", "price");
    }

    /** 달력 종류(calendarType)의 가격 (paper 는 고른 용지 번호, 1 유광, 2 무광; 값은 용지와 같다) */
    public static int getPrice(int calendarType, int paper, Context context) {
        // paper is not read. Types outside 21 to 34 have no key and cost 0.
        String key = pick(CALENDAR_PRICE_KEYS, calendarType - 21);
        return key.length() == 0 ? 0 : storedPrice(context, key, "price");
    }

    /** 인화 사이즈 번호의 장당 가격과 할인 가격 (앱의 설정에서 읽는다) */
    public static int getUnitPrice(int sizeIndex) {
        // Uses the application instance as the context; sizeIndex must still be 0 to 10.
        return getUnitPrice(fenralix.app.MainApplication.getInstance(), sizeIndex);
    }

    public static int getSalePrice(int sizeIndex) {
        // The index is checked here, unlike getUnitPrice.
        if (sizeIndex < 0 || sizeIndex >= PRINT_PRICE_KEYS.length) {
            return 0;
        }
        return storedPrice(fenralix.app.MainApplication.getInstance(), PRINT_PRICE_KEYS[sizeIndex], "sale_price");
    }

    // ----- 그 밖의 꼴 -----

    /** 달력 상품의 방향 ("portrait" 세로형, 그 밖 "landscape") */
    public static String getOrientation(int calendarType) {
        // Returns orientation's result.
        return orientation(calendarType);
    }

    /** 달력 상품의 면 꼴 ("S" 한 면, "D" 앞뒤) */
    public static String getProductCode(Context context, int calendarType) {
        // Returns calendarStyle's 'S' or 'D' for the calendar type.
        return calendarStyle(context, calendarType);
    }

    /** 사진 파일의 EXIF 회전 각도 */
    public static int orientationOf(String path) {
        // Returns readOrientation's result.
        return readOrientation(path);
    }

    public static int calcPixelWidth(float pageWidth, String bookCode, float frameWidth, String sizeCode) {
        // Returns getMinWidth's result for the same arguments.
        return getMinWidth(pageWidth, bookCode, frameWidth, sizeCode);
    }

    public static int calcPixelHeight(float pageHeight, String bookCode, float frameHeight, String sizeCode) {
        // Returns getMinHeight's result for the same arguments.
        return getMinHeight(pageHeight, bookCode, frameHeight, sizeCode);
    }

    // ----- 장바구니 웹훅 -----

    public static Map<String, Object> buildItemPayload(PrintItem item, CartStore store, Context context, String mode) {
        // Returns buildCartRequest's map for the same arguments.
        return buildCartRequest(item, store, context, mode);
    }

    // ----- 인화 상품(증명/지갑/폴라로이드/정사각/분할) 미리보기 -----

    /**
     * 상품 면(order) 미리보기: 배경 그림, 칸(frames)마다 고른 사진(photos, PhotoFile; 사진의 자르기 범위가
     * 있으면 그 범위, 없으면 가운데를 칸 비율로), 그 위에 아이콘. 긴 변 1200 화소로 그린다. productKind 는
     * 자료 폴더를 고른다 (PhotoOrder.assetDir).
     */
    public static android.graphics.Bitmap renderPreview(int productKind, app.model.PhotoOrder order, java.util.ArrayList photos) {
        // An order without a size gives null.
        if (order.width <= 0 || order.height <= 0) {
            return null;
        }
        // The long side becomes 1200 pixels: a 100 by 150 order uses scale 8 and gives 800 by
        // 1200.
        float scale = 1200f / Math.max(order.width, order.height);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (order.width * scale)),
                Math.max(1, (int) (order.height * scale)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        // productKind only chooses the folder that background and icon files come from.
        String assetDir = app.model.PhotoOrder.assetDir(productKind);
        // Every background is stretched over the whole preview in list order, with later ones on
        // top.
        for (Object item : order.backgrounds) {
            String file = ((fenralix.app.dicabook.BackgroundItem) item).fileName;
            drawFile(canvas, assetDir + file, new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        }
        // Frames and photos pair by index up to the shorter list; entries that aren't PhotoFile
        // leave their frame empty.
        for (int i = 0; i < order.frames.size() && photos != null && i < photos.size(); i++) {
            Object item = photos.get(i);
            if (!(item instanceof fenralix.app.photoprint.id.PhotoFile)) {
                continue;
            }
            fenralix.app.photoprint.id.PhotoFile photo = (fenralix.app.photoprint.id.PhotoFile) item;
            app.model.FrameRect frame = (app.model.FrameRect) order.frames.get(i);
            android.graphics.RectF target = new android.graphics.RectF(frame.x * scale, frame.y * scale,
                    (frame.x + frame.width) * scale, (frame.y + frame.height) * scale);
            if (photo.path == null || target.width() <= 0 || target.height() <= 0) {
                continue;
            }
            // Loaded with 1200 as the size argument and the photo's rotation.
            android.graphics.Bitmap image = ImageUtils.loadBitmap(1200, photo.rotation, photo.path);
            if (image == null) {
                continue;
            }
            android.graphics.Rect source;
            int orientedWidth = photo.getOrientedWidth();
            // A stored crop is in oriented photo pixels and is scaled to the loaded bitmap. An
            // orientedWidth of 4000 and a 1200 pixel wide bitmap give ratio 0.3, so a crop
            // starting at 1000 starts at 300.
            if (photo.cropRight > photo.cropLeft && photo.cropBottom > photo.cropTop && orientedWidth > 0) {
                float ratio = (float) image.getWidth() / orientedWidth;
                source = new android.graphics.Rect((int) (photo.cropLeft * ratio), (int) (photo.cropTop * ratio),
                        (int) (photo.cropRight * ratio), (int) (photo.cropBottom * ratio));
            } else {
                // Without a crop, the middle of the image is cut to the frame's aspect ratio.
                float fit = Math.max(target.width() / image.getWidth(), target.height() / image.getHeight());
                int cropWidth = (int) (target.width() / fit);
                int cropHeight = (int) (target.height() / fit);
                int left = (image.getWidth() - cropWidth) / 2;
                int top = (image.getHeight() - cropHeight) / 2;
                source = new android.graphics.Rect(left, top, left + cropWidth, top + cropHeight);
            }
            canvas.drawBitmap(image, source, target, paint);
            image.recycle();
        }
        // Icons draw on top, each at its own rectangle; localPath chooses the file for this
        // product kind.
        for (Object item : order.icons) {
            app.model.IconItem icon = (app.model.IconItem) item;
            drawFile(canvas, icon.localPath(productKind), new android.graphics.RectF(icon.x * scale, icon.y * scale,
                    (icon.x + icon.width) * scale, (icon.y + icon.height) * scale), paint);
        }
        return bitmap;
    }

    /** 파일 그림을 target 에 늘려 그린다 (파일이 없거나 읽지 못하면 그리지 않는다) */
    private static void drawFile(android.graphics.Canvas canvas, String path, android.graphics.RectF target, android.graphics.Paint paint) {
        // A null path, a missing file or a directory draws nothing.
        if (path == null || !new java.io.File(path).isFile()) {
            return;
        }
        // Decoded at full size; undecodable files give null and are skipped.
        android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeFile(path);
        if (image != null) {
            canvas.drawBitmap(image, null, target, paint);
            image.recycle();
        }
    }

    // ----- 업로드 미리보기: 새 포토북, 디카북 -----

    /** 새 포토북 면의 업로드 미리보기 (긴 변 1600 화소); first 는 배경이 없는 면이 쓰는 첫 면 */
    public static android.graphics.Bitmap renderIxriTraPage(Context context, fenralix.app.newphotobook.IxriTra book,
                                                            fenralix.app.newphotobook.IxriTraPage page,
                                                            fenralix.app.newphotobook.IxriTraPage first) {
        // The page is loaded before its size is read.
        if (page.element == null) {
            page.load(context);
        }
        // Long side 1600: a 2000 by 1000 page renders at scale 0.8, giving 1600 by 800.
        float size = Math.max(page.getWidth(), page.getHeight());
        // first is passed as the cover, so its background fills pages that have none.
        return size <= 0 ? null : renderPage(context, book, page, first, 1600f / size);
    }

    /** 새 포토북 대표 그림: 첫 면을 긴 변 512 화소로 */
    public static android.graphics.Bitmap renderIxriTraThumbnail(Context context, fenralix.app.newphotobook.IxriTra book,
                                                                 fenralix.app.newphotobook.IxriTraPage first) {
        if (first.element == null) {
            first.load(context);
        }
        float size = Math.max(first.getWidth(), first.getHeight());
        // No cover is passed, so a first page without a background stays white.
        return size <= 0 ? null : renderPage(context, book, first, null, 512f / size);
    }

    /**
     * 디카북 면의 업로드 미리보기: 바탕색과 배경 그림(없으면 first 의 배경), 칸마다 사진(가운데를 칸 비율로
     * 잘라), 글상자. scale 은 화소 하나에 드는 면 단위 (면 단위 / scale = 화소).
     */
    public static android.graphics.Bitmap renderDicaPage(Context context, fenralix.app.dicabook.DicaBook book,
                                                         fenralix.app.dicabook.DicaBookPage page,
                                                         fenralix.app.dicabook.DicaBookPage first, float scale) {
        // Here scale is page units per pixel, the inverse of renderPage's scale; values of zero or
        // less give null.
        if (page.getWidth() <= 0 || page.getHeight() <= 0 || scale <= 0) {
            return null;
        }
        // k turns units into pixels: a page 2048 units wide at scale 4 is 512 pixels wide.
        float k = 1f / scale;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * k)),
                Math.max(1, (int) (page.getHeight() * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(page.backgroundColor != 0 ? page.backgroundColor : android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        String background = page.background;
        // The first page's background is the fallback for pages without one.
        if ((background == null || background.length() == 0) && first != null) {
            background = first.background;
        }
        if (background != null && background.length() > 0) {
            drawFile(canvas, PathConstants.ROOT_DIR + "dicabook/background/" + background,
                    new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        }
        // Every slot is visited; slots with no image, or whose image has none loaded, are skipped.
        for (fenralix.app.dicabook.DicaBookSlot slot : page.slots) {
            fenralix.app.dicabook.BookImage image = slot.image;
            if (image == null || !image.hasImage()) {
                continue;
            }
            // A valid stored image rectangle replaces the slot rectangle, so a photo placed in the
            // editor keeps its place; it is not clipped to the slot.
            android.graphics.RectF target = image.right > image.left && image.bottom > image.top
                    ? new android.graphics.RectF(image.left * k, image.top * k, image.right * k, image.bottom * k)
                    : new android.graphics.RectF(slot.x * k, slot.y * k, (slot.x + slot.width) * k, (slot.y + slot.height) * k);
            drawCentreCropped(canvas, image.path, image.rotation, target, paint);
        }
        // Text boxes draw last, over the photos.
        for (fenralix.app.dicabook.TextBoxItem box : page.textBoxes) {
            if (box.text == null || box.text.length() == 0) {
                continue;
            }
            android.graphics.Bitmap text = renderTextBitmap(context, box.text, box.fontKey,
                    android.graphics.Color.rgb(box.red, box.green, box.blue), box.fontSize, box.width, box.align);
            // Drawn at the label's pixel size times k from the box's corner.
            canvas.drawBitmap(text, null, new android.graphics.RectF(box.x * k, box.y * k,
                    (box.x + text.getWidth()) * k, (box.y + text.getHeight()) * k), paint);
            text.recycle();
        }
        return bitmap;
    }

    /** 디카북 대표 그림: 첫 면(표지)을 긴 변 512 화소로 */
    public static android.graphics.Bitmap renderDicaCover(Context context, fenralix.app.dicabook.DicaBook book,
                                                          fenralix.app.dicabook.DicaBookPage first) {
        float size = first.getSize();
        // scale is getSize divided by 512, so a length equal to getSize renders as 512 pixels.
        return size <= 0 ? null : renderDicaPage(context, book, first, null, size / 512f);
    }

    /** 사진 파일(path, rotation 만큼 돌림)의 가운데를 target 비율로 잘라 target 에 그린다 */
    private static void drawCentreCropped(android.graphics.Canvas canvas, String path, int rotation,
                                          android.graphics.RectF target, android.graphics.Paint paint) {
        // Empty paths and targets with no area draw nothing.
        if (path == null || path.length() == 0 || target.width() <= 0 || target.height() <= 0) {
            return;
        }
        // The load size is twice the target's long side, kept between 256 and 2048: a 300 by 200
        // target loads at 600, and a 2000 pixel target at 2048.
        android.graphics.Bitmap image = ImageUtils.loadBitmap((int) Math.min(2048, Math.max(256, Math.max(target.width(), target.height()) * 2)), rotation, path);
        if (image == null) {
            return;
        }
        // fit is the larger scale, the one that makes the image cover the whole target.
        float fit = Math.max(target.width() / image.getWidth(), target.height() / image.getHeight());
        // Crop sizes are capped at the image size in case rounding goes over. A 600 by 400 image
        // into 300 by 300 uses fit 0.75, giving a 400 by 400 crop from x 100.
        int cropWidth = Math.min(image.getWidth(), (int) (target.width() / fit));
        int cropHeight = Math.min(image.getHeight(), (int) (target.height() / fit));
        int left = (image.getWidth() - cropWidth) / 2;
        int top = (image.getHeight() - cropHeight) / 2;
        canvas.drawBitmap(image, new android.graphics.Rect(left, top, left + cropWidth, top + cropHeight), target, paint);
        image.recycle();
    }

    // ----- 업로드 미리보기: 달력 -----

    /**
     * 달력 면의 업로드 미리보기: 배경 그림, 칸마다 사진(칸에 넣은 사진, 없으면 그 면에 고른 사진 순서대로;
     * 가운데를 칸 비율로 잘라), 장식 그림. scale 은 화소 하나에 드는 면 단위.
     */
    public static android.graphics.Bitmap renderPreviewCalendarPage(Context context, fenralix.app.newcalendar.CalendarBook calendar,
                                                                    fenralix.app.newcalendar.CalendarPage page, float scale) {
        // The page is loaded before the scale check, so even a call that returns null leaves it
        // loaded.
        if (page.layout == null) {
            page.load(context);
        }
        if (scale <= 0) {
            return null;
        }
        // k turns units into pixels, as in renderDicaPage.
        float k = 1f / scale;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * k)),
                Math.max(1, (int) (page.getHeight() * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        String background = page.getBackgroundFile();
        if (background != null && background.length() > 0) {
            // Calendar backgrounds come from CalendarPage.DIR, not from the photobook folders.
            drawFile(canvas, fenralix.app.newcalendar.CalendarPage.DIR + "background/" + background,
                    new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        }
        for (int i = 0; i < page.slots.size(); i++) {
            fenralix.app.newcalendar.PhotoSlot slot = (fenralix.app.newcalendar.PhotoSlot) page.slots.get(i);
            fenralix.app.newcalendar.CalendarItem2 photo = slot.photo;
            // A slot without a photo of its own uses the page's photo at the same index, if that
            // entry is a CalendarItem2.
            if ((photo == null || !photo.hasImage()) && i < page.photos.size()
                    && page.photos.get(i) instanceof fenralix.app.newcalendar.CalendarItem2) {
                photo = (fenralix.app.newcalendar.CalendarItem2) page.photos.get(i);
            }
            if (photo == null || !photo.hasImage()) {
                continue;
            }
            drawCentreCropped(canvas, photo.path, photo.rotation, new android.graphics.RectF(slot.x * k, slot.y * k,
                    (slot.x + slot.width) * k, (slot.y + slot.height) * k), paint);
        }
        // The month grid draws over the photos and under the icons.
        fenralix.app.newcalendar.CalendarIcon grid = page.gridFrame;
        if (grid != null) {
            drawFile(canvas, PathConstants.gridDir + grid.fileName, new android.graphics.RectF(grid.x * k, grid.y * k,
                    (grid.x + grid.width) * k, (grid.y + grid.height) * k), paint);
        }
        for (Object item : page.icons) {
            fenralix.app.newcalendar.CalendarIcon icon = (fenralix.app.newcalendar.CalendarIcon) item;
            drawFile(canvas, fenralix.app.newcalendar.CalendarPage.DIR + "icon/" + icon.fileName, new android.graphics.RectF(icon.x * k,
                    icon.y * k, (icon.x + icon.width) * k, (icon.y + icon.height) * k), paint);
        }
        return bitmap;
    }

    // ----- 스티커 (면 치수는 mm) -----

    /** 스티커 그림의 mm 당 화소 (scale 1 에서 약 100dpi) */
    private static final float STICKER_PX_PER_MM = 4f;

    /**
     * 스티커 한 장: 배경(미리보기 배경, 없으면 인쇄 배경), 사진틀마다 사진(가운데를 틀 비율로), 아이콘, 글.
     * 그림 파일은 folder 에서 먼저 찾고, 없으면 스티커 배경/아이콘 폴더에서 찾는다. designImage 가 있으면
     * 면 전체에 먼저 깐다.
     */
    private static android.graphics.Bitmap renderStickerPage(Context context, fenralix.app.sticker.StickerPage2 page, float pxPerMm,
                                                             String folder, String designImage) {
        // A null page, a page with no size or a non-positive scale gives null.
        if (page == null || page.width <= 0 || page.height <= 0 || pxPerMm <= 0) {
            return null;
        }
        // k is pixels per mm, so at 4 a 90 by 50 mm sticker is 360 by 200 pixels.
        float k = pxPerMm;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (page.width * k)),
                Math.max(1, (int) (page.height * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        android.graphics.RectF whole = new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The design image is laid first, under the background.
        if (designImage != null && designImage.length() > 0) {
            drawFile(canvas, stickerAsset(folder, PathConstants.STICKER_BACKGROUND_DIR, designImage), whole, paint);
        }
        // The preview background is used instead of the print background when both are set.
        String background = page.backgroundPreview != null && page.backgroundPreview.length() > 0 ? page.backgroundPreview : page.background;
        if (background != null && background.length() > 0) {
            drawFile(canvas, stickerAsset(folder, PathConstants.STICKER_BACKGROUND_DIR, background), whole, paint);
        }
        // A page image covers the whole sticker, centre-cropped, with no rotation.
        if (page.imagePath != null && page.imagePath.length() > 0) {
            drawCentreCropped(canvas, page.imagePath, 0, whole, paint);
        }
        // Each frame takes the image at the same index; a missing index or an image without
        // content is skipped.
        for (int i = 0; i < page.imageFrames.size(); i++) {
            fenralix.app.sticker.StickerFrame frame = (fenralix.app.sticker.StickerFrame) page.imageFrames.get(i);
            Object image = i < page.images.size() ? page.images.get(i) : null;
            if (!(image instanceof fenralix.app.dicabook.BookImage) || !((fenralix.app.dicabook.BookImage) image).hasImage()) {
                continue;
            }
            fenralix.app.dicabook.BookImage photo = (fenralix.app.dicabook.BookImage) image;
            android.graphics.RectF target = new android.graphics.RectF(frame.x * k, frame.y * k, (frame.x + frame.width) * k, (frame.y + frame.height) * k);
            canvas.save();
            // angleRad is in radians while Canvas.rotate takes degrees; the rotation is about the
            // frame's centre.
            canvas.rotate((float) Math.toDegrees(frame.angleRad), target.centerX(), target.centerY());
            drawCentreCropped(canvas, photo.path, photo.rotation, target, paint);
            canvas.restore();
        }
        // Entries in icons that aren't StickerIcon are skipped.
        for (Object item : page.icons) {
            if (!(item instanceof fenralix.app.sticker.StickerIcon)) {
                continue;
            }
            fenralix.app.sticker.StickerIcon icon = (fenralix.app.sticker.StickerIcon) item;
            android.graphics.RectF target = new android.graphics.RectF(icon.x * k, icon.y * k, (icon.x + icon.width) * k, (icon.y + icon.height) * k);
            canvas.save();
            canvas.rotate((float) Math.toDegrees(icon.angleRad), target.centerX(), target.centerY());
            drawFile(canvas, stickerAsset(folder, PathConstants.STICKER_ICON_DIR, icon.fileName), target, paint);
            canvas.restore();
        }
        for (Object item : page.texts) {
            fenralix.app.sticker.StickerText text = (fenralix.app.sticker.StickerText) item;
            // Text that is only whitespace is skipped as well.
            if (text.text == null || text.text.trim().length() == 0 || text.width <= 0) {
                continue;
            }
            // Same alignment mapping as applyTextStyle.
            android.graphics.Paint.Align align = "left".equalsIgnoreCase(text.align) ? android.graphics.Paint.Align.LEFT
                    : "right".equalsIgnoreCase(text.align) ? android.graphics.Paint.Align.RIGHT : android.graphics.Paint.Align.CENTER;
            android.graphics.Bitmap glyphs = renderTextBitmap(context, text.text, text.fontId,
                    android.graphics.Color.rgb(text.red, text.green, text.blue), text.fontSize, text.width, align);
            // The target keeps the text width in mm and takes its height from the glyph bitmap's
            // aspect ratio: 100 mm wide with a 400 by 100 bitmap gives 25 mm.
            android.graphics.RectF target = new android.graphics.RectF(text.x * k, text.y * k, (text.x + text.width) * k,
                    (text.y + text.width * glyphs.getHeight() / (float) glyphs.getWidth()) * k);
            canvas.save();
            canvas.rotate((float) Math.toDegrees(text.angleRad), target.centerX(), target.centerY());
            canvas.drawBitmap(glyphs, null, target, paint);
            canvas.restore();
            glyphs.recycle();
        }
        return bitmap;
    }

    /** 스티커 그림 파일: folder 안에 있으면 그것, 아니면 기본 폴더(fallbackDir)의 것 */
    private static String stickerAsset(String folder, String fallbackDir, String name) {
        // An empty name gives null, which drawFile skips.
        if (name == null || name.length() == 0) {
            return null;
        }
        // A file in the book folder is used before the fallback folder.
        if (folder != null && folder.length() > 0) {
            java.io.File file = new java.io.File(folder, name);
            if (file.isFile()) {
                return file.getPath();
            }
        }
        // The fallback path is not checked here; drawFile skips it if it is missing.
        return fallbackDir + name;
    }

    /** 스티커 한 장 (scale 1 = mm 당 4 화소); kind 는 스티커 종류 */
    public static android.graphics.Bitmap renderBitmap(Context context, fenralix.app.sticker.StickerPage2 page, float scale, int kind) {
        // kind is not read; scale multiplies the 4 pixels per mm, so scale 2.5 gives 10.
        return renderStickerPage(context, page, STICKER_PX_PER_MM * scale, null, null);
    }

    public static android.graphics.Bitmap renderSticker(Context context, fenralix.app.sticker.StickerPage2 page, float scale, int kind) {
        // Returns renderBitmap's result for the same arguments.
        return renderBitmap(context, page, scale, kind);
    }

    /** 디자인 그림(designImage)을 깐 스티커 한 장; 그림 파일은 책 폴더(folder)에서 먼저 찾는다 */
    public static android.graphics.Bitmap renderStickerBitmap(Context context, fenralix.app.sticker.StickerPage2 page, float scale,
                                                              String folder, String designImage) {
        // Same layers as renderBitmap, with the design image laid first.
        return renderStickerPage(context, page, STICKER_PX_PER_MM * scale, folder, designImage);
    }

    /** 네임스티커 한 장 (scale 1); 그림 파일은 책 폴더(folder)에서 먼저 찾는다 */
    public static android.graphics.Bitmap renderNameBitmap(Context context, fenralix.app.sticker.StickerPage2 page, String folder) {
        // Fixed at 4 pixels per mm with no design image.
        return renderStickerPage(context, page, STICKER_PX_PER_MM, folder, null);
    }

    /**
     * 스티커 그림에 디자인 색(colorCode, "#rrggbb" 또는 "rrggbb")을 바탕으로 깔고 틀 그림(스티커 폴더의
     * frame/{frameCode}.png, 있으면)을 얹은 그림
     */
    public static android.graphics.Bitmap createComposedBitmap(Context context, android.graphics.Bitmap bitmap, String frameCode,
                                                               int kind, String colorCode) {
        if (bitmap == null) {
            return null;
        }
        // A new ARGB bitmap starts fully transparent, so with no colour the result keeps the
        // sticker's own transparency.
        android.graphics.Bitmap result = android.graphics.Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(result);
        String color = colorCode == null ? "" : colorCode.trim();
        if (color.length() > 0) {
            try {
                // '#' is added when missing, so 'ff0000' and '#ff0000' both parse; parseColor
                // throws IllegalArgumentException on unknown text, and white is used then.
                canvas.drawColor(android.graphics.Color.parseColor(color.startsWith("#") ? color : "#" + color));
            } catch (IllegalArgumentException e) {
                canvas.drawColor(android.graphics.Color.WHITE);
            }
        }
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        // The sticker is drawn unscaled at the origin; the input is not recycled.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (frameCode != null && frameCode.length() > 0) {
            // The frame file is stretched over the whole bitmap and skipped if missing; kind is
            // not read.
            drawFile(canvas, PathConstants.STICKER_DIR + "frame/" + frameCode + ".png",
                    new android.graphics.RectF(0, 0, result.getWidth(), result.getHeight()), paint);
        }
        return result;
    }

    public static android.graphics.Bitmap composeStickerImage(Context context, android.graphics.Bitmap bitmap, String frameCode,
                                                              int kind, String colorCode) {
        // Returns createComposedBitmap's result for the same arguments.
        return createComposedBitmap(context, bitmap, frameCode, kind, colorCode);
    }

    // ----- 업로드 미리보기: 출력물, 긴 스티커 -----

    /**
     * 출력물 면의 업로드 미리보기 (긴 변 1600 화소): 아래 장식(decos1), 칸마다 사진(가운데를 칸 비율로), 위
     * 장식(decos2). 장식 그림은 출력물 장식 폴더의 요소 filename(또는 file, src) 파일이다.
     */
    public static android.graphics.Bitmap renderOutputPage(Context context, fenralix.app.output.OutputPage page) {
        // The page's long side in units is scaled to 1600 pixels.
        float size = Math.max(page.getWidth(), page.getHeight());
        if (size <= 0) {
            return null;
        }
        float k = 1600f / size;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * k)),
                Math.max(1, (int) (page.getHeight() * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        // decos1 lie under the photos and decos2 over them.
        for (fenralix.app.output.DecoItem deco : page.decos1) {
            drawOutputDeco(canvas, deco, k, paint);
        }
        for (int i = 0; i < page.slots.size() && i < page.images.size(); i++) {
            fenralix.app.dicabook.BookImage image = page.images.get(i);
            if (image == null || !image.hasImage()) {
                continue;
            }
            fenralix.app.output.SlotItem slot = page.slots.get(i);
            drawCentreCropped(canvas, image.path, image.rotation, new android.graphics.RectF(slot.x * k, slot.y * k,
                    (slot.x + slot.width) * k, (slot.y + slot.height) * k), paint);
        }
        for (fenralix.app.output.DecoItem deco : page.decos2) {
            drawOutputDeco(canvas, deco, k, paint);
        }
        return bitmap;
    }

    /** 디자인 상품(22)의 면: 같은 층을 같은 크기로 그린다 */
    public static android.graphics.Bitmap renderOutputSpecialPage(Context context, fenralix.app.output.OutputPage page) {
        // Returns renderOutputPage's result.
        return renderOutputPage(context, page);
    }

    private static void drawOutputDeco(android.graphics.Canvas canvas, fenralix.app.output.DecoItem deco, float k, android.graphics.Paint paint) {
        // Only DOM Elements carry the file and position attributes.
        if (!(deco.node instanceof org.w3c.dom.Element)) {
            return;
        }
        org.w3c.dom.Element e = (org.w3c.dom.Element) deco.node;
        // getAttribute returns the empty string for a missing attribute, so the three names are
        // tried in order.
        String file = e.getAttribute("filename");
        if (file.length() == 0) {
            file = e.getAttribute("file");
        }
        if (file.length() == 0) {
            file = e.getAttribute("src");
        }
        if (file.length() == 0) {
            return;
        }
        float x = attribute(e, "x");
        float y = attribute(e, "y");
        drawFile(canvas, PathConstants.ROOT_DIR + "output/deco/" + file,
                new android.graphics.RectF(x * k, y * k, (x + attribute(e, "width")) * k, (y + attribute(e, "height")) * k), paint);
    }

    private static float attribute(org.w3c.dom.Element e, String name) {
        try {
            // An empty or non-numeric attribute gives 0, so a decoration without width or height
            // draws into an empty rectangle.
            return Float.parseFloat(e.getAttribute(name));
        } catch (NumberFormatException ex) {
            return 0f;
        }
    }

    /**
     * 긴 스티커 한 쪽: 그림 층(layers)마다 그 파일을 자리에 맞춰(가운데를 자리 비율로) 그린다. 치수는 mm,
     * forUpload 면 mm 당 10 화소, 아니면 4 화소.
     */
    public static android.graphics.Bitmap renderStickerItem(Context context, fenralix.app.longsticker.LongStickerItem item, boolean forUpload) {
        if (item == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
            return null;
        }
        // 10 pixels per mm for upload and 4 for display, so a 200 mm long sticker is 2000 or 800
        // pixels.
        float k = forUpload ? 10f : STICKER_PX_PER_MM;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (item.getWidth() * k)),
                Math.max(1, (int) (item.getHeight() * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        // Layers of any other type are skipped; each image is centre-cropped with its EXIF
        // rotation.
        for (Object layer : item.layers) {
            if (!(layer instanceof fenralix.app.longsticker.CheckChangeListener)) {
                continue;
            }
            fenralix.app.longsticker.CheckChangeListener image = (fenralix.app.longsticker.CheckChangeListener) layer;
            // The rotation is read from the file on every render.
            drawCentreCropped(canvas, image.path, ImageUtils.readRotation(image.path), new android.graphics.RectF(image.x * k,
                    image.y * k, (image.x + image.width) * k, (image.y + image.height) * k), paint);
        }
        return bitmap;
    }

    // ----- 업로드 미리보기: 인스타그램 포토북, 키즈북 -----

    /**
     * 인스타그램 포토북 면 (정사각, 한 변 book.width 단위, 없으면 1600; 면 단위 / scale = 화소): 속지는 흰
     * 바탕 가운데에 사진을(가운데를 잘라) 여백 8% 를 두고, 표지(pageType 1)는 책에 넣은 사진들(아홉 장까지)을
     * 한 줄 셋씩 정사각으로 잘라 늘어놓고 그 아래에 표지 글(coverText, 없으면 제목)을 쓴다 (사진이 없으면 가운데에).
     */
    public static android.graphics.Bitmap renderInstaPage(Context context, fenralix.app.instagrambook.InstagramBook book,
                                                          fenralix.app.instagrambook.InstaBookPage page, float scale) {
        if (scale <= 0) {
            return null;
        }
        // book.width is the page side in units, 1600 when unset; dividing by scale gives the pixel
        // side, so 1600 at scale 2 gives 800.
        int side = Math.max(1, (int) ((book.width > 0 ? book.width : 1600) / scale));
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(side, side, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        // A page with a photo shows it inset by 8 percent; at side 1600 the margin is 128.
        if (page.photo != null && page.photo.path != null && page.photo.path.length() > 0) {
            float margin = side * 0.08f;
            drawCentreCropped(canvas, page.photo.path, ImageUtils.readRotation(page.photo.path),
                    new android.graphics.RectF(margin, margin, side - margin, side - margin), paint);
        } else if (page.pageType == 1) {
            // The cover grid is drawn only when the page has no photo; other pages without a photo
            // stay white.
            String title = book.coverText != null && book.coverText.length() > 0 ? book.coverText : book.title;
            // At most nine tiles, taken from the book's first pages.
            int count = Math.min(9, book.pages.size());
            float gap = side * 0.02f;
            // The tiles take 84 percent of the side, with two gaps of 2 percent: at 1600, the gap
            // is 32 and a tile about 426.7.
            float tile = (side * 0.84f - 2 * gap) / 3;
            // Rows round up, so 5 photos need 2.
            int rows = (count + 2) / 3;
            // Centres the grid vertically within the upper 84 percent: 5 photos at 1600 give a top
            // of about 229.3.
            float top = (side * 0.84f - rows * tile - (rows - 1) * gap) / 2;
            for (int i = 0; i < count; i++) {
                // The last row can be short and is centred on its own: with 5 photos the second
                // row has 2 tiles starting at about 357.3.
                int inRow = Math.min(3, count - i / 3 * 3);
                float left = (side - inRow * tile - (inRow - 1) * gap) / 2 + i % 3 * (tile + gap);
                float y = top + i / 3 * (tile + gap);
                String path = ((fenralix.app.instagrambook.InstagramPage) book.pages.get(i)).path;
                drawCentreCropped(canvas, path, ImageUtils.readRotation(path), new android.graphics.RectF(left, y, left + tile, y + tile), paint);
            }
            // The title sits at 92 percent of the side, below the grid, or in the middle when no
            // tiles were drawn.
            drawCentredTitle(canvas, title, side, count == 0 ? side / 2f : side * 0.92f);
        }
        return bitmap;
    }

    /** 인스타그램 포토북 대표 그림: 첫 면을 한 변 512 화소로 */
    public static android.graphics.Bitmap renderInstaCover(Context context, fenralix.app.instagrambook.InstagramBook book,
                                                           fenralix.app.instagrambook.InstaBookPage first) {
        // scale is the side in units over 512, so the cover renders 512 pixels square.
        return renderInstaPage(context, book, first, (book.width > 0 ? book.width : 1600) / 512f);
    }

    /**
     * 키즈북 면 (정사각 1600 화소): 그 면의 사진(BookImage, PhotoFile, PhotoItem3 또는 경로 글)을 면 가득(가운데를 잘라),
     * 표지(0 번 면)는 사진 위 아래쪽에 제목을 쓴다. first 는 첫 면으로, 사진이 없는 표지는 그 사진을 쓴다.
     */
    public static android.graphics.Bitmap renderKidsPage(Context context, fenralix.app.kidsgom.KidsBook book,
                                                         fenralix.app.kidsgom.KidsBookPage page,
                                                         fenralix.app.kidsgom.KidsBookPage first) {
        // Renders at 1600 pixels square.
        return renderKidsPage(book, page, first, 1600);
    }

    /** 키즈북 대표 그림: 표지를 한 변 512 화소로 */
    public static android.graphics.Bitmap renderKidsCover(Context context, fenralix.app.kidsgom.KidsBook book,
                                                          fenralix.app.kidsgom.KidsBookPage first) {
        // The cover is both page and first, so a cover without a photo has nothing to borrow.
        return renderKidsPage(book, first, first, 512);
    }

    private static android.graphics.Bitmap renderKidsPage(fenralix.app.kidsgom.KidsBook book, fenralix.app.kidsgom.KidsBookPage page,
                                                          fenralix.app.kidsgom.KidsBookPage first, int side) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(side, side, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        String path = photoPath(page.photo);
        // Only page index 0 borrows first's photo.
        if (path == null && page.index == 0 && first != null) {
            path = photoPath(first.photo);
        }
        if (path != null) {
            // The photo fills the whole square, centre-cropped with its EXIF rotation.
            drawCentreCropped(canvas, path, ImageUtils.readRotation(path), new android.graphics.RectF(0, 0, side, side), paint);
        }
        // The title band is drawn only on page 0 and only when there is a title.
        if (page.index == 0 && book.titleText != null && book.titleText.length() > 0) {
            android.graphics.Paint band = new android.graphics.Paint();
            // A semi-transparent white band from 78 to 94 percent of the side.
            band.setColor(0x99FFFFFF);
            canvas.drawRect(0, side * 0.78f, side, side * 0.94f, band);
            android.graphics.Paint text = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            text.setColor(android.graphics.Color.rgb(40, 40, 40));
            text.setTextSize(side / 16f);
            text.setTextAlign(android.graphics.Paint.Align.CENTER);
            // Each two-character '/n' is replaced by a space, so the title is drawn as one line
            // with its baseline at 88 percent.
            canvas.drawText(book.titleText.replace("/n", " "), side / 2f, side * 0.88f, text);
        }
        return bitmap;
    }

    /** 사진 자료(BookImage, PhotoFile, PhotoItem3 또는 경로 글)의 파일 경로, 없으면 null */
    private static String photoPath(Object photo) {
        String path = null;
        if (photo instanceof String) {
            path = (String) photo;
        } else if (photo instanceof fenralix.app.dicabook.BookImage) {
            path = ((fenralix.app.dicabook.BookImage) photo).path;
        } else if (photo instanceof fenralix.app.photoprint.id.PhotoFile) {
            path = ((fenralix.app.photoprint.id.PhotoFile) photo).path;
        } else if (photo instanceof app.model.PhotoItem3) {
            path = ((app.model.PhotoItem3) photo).path;
        }
        // An empty path counts as no photo.
        return path == null || path.length() == 0 ? null : path;
    }

    private static void drawCentredTitle(android.graphics.Canvas canvas, String title, int side, float y) {
        if (title == null || title.length() == 0) {
            return;
        }
        android.graphics.Paint text = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        text.setColor(android.graphics.Color.rgb(40, 40, 40));
        // The text size is a fourteenth of the side, centred on the horizontal midpoint.
        text.setTextSize(side / 14f);
        text.setTextAlign(android.graphics.Paint.Align.CENTER);
        canvas.drawText(title.replace("/n", " "), side / 2f, y, text);
    }

    // ----- 텀블러, X배너 -----

    /**
     * 텀블러 펼친 면: 아래 장식(category "deco_low"), 칸마다 사진(slot 각도만큼 돌려), 위 장식. 면 치수
     * (mm)를 긴 변 2000 화소로 그린다.
     */
    public static android.graphics.Bitmap renderTumbler(app.model.ProductStickerItem product, java.util.ArrayList files) {
        if (product.mWidth <= 0 || product.mHeight <= 0) {
            return null;
        }
        // mm are scaled so the long side is 2000: a 220 by 100 surface gives about 2000 by 909.
        float k = 2000f / Math.max(product.mWidth, product.mHeight);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (product.mWidth * k)),
                Math.max(1, (int) (product.mHeight * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        // Low decorations go first, then photos, then the remaining decorations; the boolean
        // chooses which set each pass draws.
        drawTumblerDecos(canvas, product, k, true, paint);
        for (int i = 0; i < product.mPhotos.size() && files != null && i < files.size(); i++) {
            app.model.TumblerSlot slot = (app.model.TumblerSlot) product.mPhotos.get(i);
            android.graphics.RectF target = new android.graphics.RectF(slot.mLeft * k, slot.mTop * k,
                    (slot.mLeft + slot.mWidth) * k, (slot.mTop + slot.mHeight) * k);
            canvas.save();
            // mDegree is in degrees, applied around the slot's centre.
            canvas.rotate(slot.mDegree, target.centerX(), target.centerY());
            drawPhotoFile(canvas, files.get(i), target, paint);
            canvas.restore();
        }
        drawTumblerDecos(canvas, product, k, false, paint);
        return bitmap;
    }

    /** 머그컵 펼친 면: 칸마다 사진(slot 각도만큼 돌려). 면 치수를 긴 변 2000 화소로 그린다. */
    public static android.graphics.Bitmap renderMugCup(app.model.MugCupTemplate mug, java.util.ArrayList files) {
        if (mug.mWidth <= 0 || mug.mHeight <= 0) {
            return null;
        }
        float k = 2000f / Math.max(mug.mWidth, mug.mHeight);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (mug.mWidth * k)),
                Math.max(1, (int) (mug.mHeight * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < mug.mPhotos.size() && files != null && i < files.size(); i++) {
            app.model.MugCupSlot slot = (app.model.MugCupSlot) mug.mPhotos.get(i);
            android.graphics.RectF target = new android.graphics.RectF(slot.mLeft * k, slot.mTop * k,
                    (slot.mLeft + slot.mWidth) * k, (slot.mTop + slot.mHeight) * k);
            canvas.save();
            canvas.rotate(slot.mDegree, target.centerX(), target.centerY());
            drawPhotoFile(canvas, files.get(i), target, paint);
            canvas.restore();
        }
        return bitmap;
    }

    private static void drawTumblerDecos(android.graphics.Canvas canvas, app.model.ProductStickerItem product, float k, boolean low,
                                         android.graphics.Paint paint) {
        for (Object item : product.items) {
            if (!(item instanceof app.model.TumblerDecoration)) {
                continue;
            }
            app.model.TumblerDecoration deco = (app.model.TumblerDecoration) item;
            // deco_low entries draw only in the low pass, and every other category only in the
            // high pass.
            if ("deco_low".equals(deco.category) != low) {
                continue;
            }
            android.graphics.RectF target = new android.graphics.RectF(deco.left * k, deco.top * k,
                    (deco.left + deco.width) * k, (deco.top + deco.height) * k);
            canvas.save();
            canvas.rotate(deco.degree, target.centerX(), target.centerY());
            drawFile(canvas, deco.getImagePath(), target, paint);
            canvas.restore();
        }
    }

    /**
     * X배너 면: 칸마다 사진(slot 각도만큼 돌려), 그 위에 장식 그림(X배너 장식 폴더의 파일). 면 치수(mm)를 긴
     * 변 2000 화소로 그린다.
     */
    public static android.graphics.Bitmap renderXbanner(Context context, app.model.ProductPrintItem product, java.util.ArrayList files) {
        if (product.mWidth <= 0 || product.mHeight <= 0) {
            return null;
        }
        float k = 2000f / Math.max(product.mWidth, product.mHeight);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (product.mWidth * k)),
                Math.max(1, (int) (product.mHeight * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < product.mPhotos.size() && files != null && i < files.size(); i++) {
            app.model.XbannerSlot slot = (app.model.XbannerSlot) product.mPhotos.get(i);
            android.graphics.RectF target = new android.graphics.RectF(slot.mLeft * k, slot.mTop * k,
                    (slot.mLeft + slot.mWidth) * k, (slot.mTop + slot.mHeight) * k);
            canvas.save();
            canvas.rotate(slot.mDegree, target.centerX(), target.centerY());
            drawPhotoFile(canvas, files.get(i), target, paint);
            canvas.restore();
        }
        android.graphics.RectF whole = new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // String items are decoration file names, drawn over the whole banner on top of the
        // photos, in order.
        for (Object item : product.items) {
            if (item instanceof String && ((String) item).length() > 0) {
                drawFile(canvas, PathConstants.ROOT_DIR + "xbanner/deco/" + item, whole, paint);
            }
        }
        return bitmap;
    }

    /** 고른 사진(PhotoFile: path, 없으면 localPath; 자르기 범위가 있으면 그 범위, 없으면 가운데)을 target 에 */
    private static void drawPhotoFile(android.graphics.Canvas canvas, Object item, android.graphics.RectF target, android.graphics.Paint paint) {
        if (!(item instanceof fenralix.app.photoprint.id.PhotoFile)) {
            return;
        }
        fenralix.app.photoprint.id.PhotoFile photo = (fenralix.app.photoprint.id.PhotoFile) item;
        // Falls back to localPath when path is null or not an existing file; localPath itself is
        // not checked.
        String path = photo.path != null && new java.io.File(photo.path).isFile() ? photo.path : photo.localPath;
        if (path == null || target.width() <= 0 || target.height() <= 0) {
            return;
        }
        int orientedWidth = photo.getOrientedWidth();
        // Without a valid crop and a positive oriented width, the photo is centre-cropped instead.
        if (!(photo.cropRight > photo.cropLeft && photo.cropBottom > photo.cropTop && orientedWidth > 0)) {
            drawCentreCropped(canvas, path, photo.rotation, target, paint);
            return;
        }
        // Loaded with 2048 as the size argument.
        android.graphics.Bitmap image = ImageUtils.loadBitmap(2048, photo.rotation, path);
        if (image == null) {
            return;
        }
        // Crop values are in oriented pixels and are scaled by the loaded width over
        // orientedWidth; the crop is stretched onto the target.
        float ratio = (float) image.getWidth() / orientedWidth;
        canvas.drawBitmap(image, new android.graphics.Rect((int) (photo.cropLeft * ratio), (int) (photo.cropTop * ratio),
                (int) (photo.cropRight * ratio), (int) (photo.cropBottom * ratio)), target, paint);
        image.recycle();
    }

    // ----- 액자 배치(PageLayout) 미리보기: 알루미늄, 대각 액자 -----

    /**
     * 배치 면: 흰 바탕, 사진 틀(frames, 없으면 cells)마다 고른 사진, 아이콘(iconDir 의 파일), 맨 위에 액자 틀
     * 그림(template: 그 파일, 없으면 templateDir 의 template.png). direction 이 "width" 면 가로로 놓는다. 긴 변
     * 1200 화소로 그린다.
     */
    private static android.graphics.Bitmap renderFrameLayout(app.instagram.PageLayout layout, java.util.ArrayList photos, String template,
                                                             String templateDir, String iconDir, String direction) {
        // direction is handed to the layout, which returns the page size for that direction.
        float pageWidth = layout.getPageWidth(direction);
        float pageHeight = layout.getPageHeight(direction);
        if (pageWidth <= 0 || pageHeight <= 0) {
            return null;
        }
        float k = 1200f / Math.max(pageWidth, pageHeight);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (pageWidth * k)),
                Math.max(1, (int) (pageHeight * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        // frames are used when the list has entries; otherwise cells.
        java.util.ArrayList cells = layout.frames.isEmpty() ? layout.cells : layout.frames;
        for (int i = 0; i < cells.size() && photos != null && i < photos.size(); i++) {
            // A cell that isn't a FrameCell leaves its photo undrawn.
            if (!(cells.get(i) instanceof aluminum.FrameCell)) {
                continue;
            }
            aluminum.FrameCell cell = (aluminum.FrameCell) cells.get(i);
            drawPhotoFile(canvas, photos.get(i), new android.graphics.RectF(cell.x * k, cell.y * k,
                    (cell.x + cell.width) * k, (cell.y + cell.height) * k), paint);
        }
        for (Object item : layout.icons) {
            if (item instanceof aluminum.AluminumIcon) {
                aluminum.AluminumIcon icon = (aluminum.AluminumIcon) item;
                drawFile(canvas, iconDir + icon.fileName, new android.graphics.RectF(icon.x * k, icon.y * k,
                        (icon.x + icon.width) * k, (icon.y + icon.height) * k), paint);
            }
        }
        // The template goes on top of everything. It is used as a path when such a file exists;
        // otherwise templateDir and '.png' are added around it.
        if (template != null && template.length() > 0) {
            String path = new java.io.File(template).isFile() ? template : templateDir + template + ".png";
            drawFile(canvas, path, new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        }
        return bitmap;
    }

    /** 메탈 액자 한 면(info)의 미리보기: 밑그림, 칸마다 사진(photos 의 PhotoFile, 맞춘 자리대로), 덮는 액자 그림 차례 */
    public static android.graphics.Bitmap renderMetalFrame(model.PhotoBookInfo info, java.util.ArrayList photos) {
        if (info.width <= 0 || info.height <= 0) {
            return null;
        }
        float k = 1200f / Math.max(info.width, info.height);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (info.width * k)),
                Math.max(1, (int) (info.height * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        // Order matters: stickers go under the photos, then the photos, then the frame images on
        // top.
        for (Object item : info.stickers) {
            model.StickerItem sticker = (model.StickerItem) item;
            drawFile(canvas, sticker.getImage(), new android.graphics.RectF(sticker.x * k, sticker.y * k,
                    (sticker.x + sticker.width) * k, (sticker.y + sticker.height) * k), paint);
        }
        // photos must be non-null, since its size is read directly.
        for (int i = 0; i < info.slots.size() && i < photos.size(); i++) {
            model.ShapeItem slot = (model.ShapeItem) info.slots.get(i);
            drawPhotoFile(canvas, photos.get(i), new android.graphics.RectF(slot.x * k, slot.y * k,
                    (slot.x + slot.width) * k, (slot.y + slot.height) * k), paint);
        }
        for (Object item : info.frames) {
            model.FrameItem frame = (model.FrameItem) item;
            drawFile(canvas, frame.getImage(), new android.graphics.RectF(frame.x * k, frame.y * k,
                    (frame.x + frame.width) * k, (frame.y + frame.height) * k), paint);
        }
        return bitmap;
    }

    /** 알루미늄 액자 편집 화면의 미리보기 (template 은 틀 그림 경로나 열쇠, size 는 크기 코드) */
    public static android.graphics.Bitmap renderAluminum(int mode, Context context, app.instagram.PageLayout layout, java.util.ArrayList photos,
                                                         String template, String size) {
        // mode, context and size are not read, and an empty direction is passed to the layout.
        return renderFrameLayout(layout, photos, template, PathConstants.aluminumBackgroundDir, PathConstants.aluminumIconDir, "");
    }

    /** 알루미늄 액자 고르기 화면의 미리보기 */
    public static android.graphics.Bitmap renderPreview(int mode, Context context, app.instagram.PageLayout layout, java.util.ArrayList photos,
                                                        String template, String size) {
        // Returns renderAluminum's result for the same arguments.
        return renderAluminum(mode, context, layout, photos, template, size);
    }

    /** 대각 액자 미리보기 (templatePath 는 틀 그림, direction 은 놓는 방향) */
    public static android.graphics.Bitmap createPreviewBitmap(Context context, app.instagram.PageLayout layout, java.util.ArrayList photos,
                                                              String templatePath, String templateId, String direction) {
        // Diagonal frames take their template and icon files from their own folders under
        // ROOT_DIR.
        return renderFrameLayout(layout, photos, templatePath, PathConstants.ROOT_DIR + "diagonal/template/",
                PathConstants.ROOT_DIR + "diagonal/icon/", direction);
    }

    /**
     * 텀블러 모형: 펼친 그림(tumbler)의 가운데 절반(앞면)을 둥근 몸통 안에 그리고 위에 뚜껑을 얹은 그림.
     * size 의 모형 그림(텀블러 폴더의 mockup_{size}.png)이 있으면 그것을 맨 위에 얹는다.
     */
    public static android.graphics.Bitmap renderTumblerMockup(Context context, android.graphics.Bitmap tumbler, String size) {
        if (tumbler == null) {
            return null;
        }
        // The mockup is always 800 by 1200.
        int width = 800;
        int height = 1200;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        // The body spans 15 to 85 percent across and 18 to 95 percent down, which is 120 to 680 by
        // 216 to 1140.
        android.graphics.RectF body = new android.graphics.RectF(width * 0.15f, height * 0.18f, width * 0.85f, height * 0.95f);
        android.graphics.Path outline = new android.graphics.Path();
        outline.addRoundRect(body, width * 0.06f, width * 0.06f, android.graphics.Path.Direction.CW);
        canvas.save();
        canvas.clipPath(outline);
        // The middle half of the unrolled image is the front: a 2000 pixel wide image uses x 500
        // to 1500.
        int quarter = tumbler.getWidth() / 4;
        // Stretched into the body and clipped to its rounded outline.
        canvas.drawBitmap(tumbler, new android.graphics.Rect(quarter, 0, tumbler.getWidth() - quarter, tumbler.getHeight()), body, paint);
        canvas.restore();
        android.graphics.Paint lid = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        lid.setColor(android.graphics.Color.rgb(90, 90, 90));
        // The lid sits just above the body, from 8 to 18 percent down, and is slightly wider than
        // it.
        canvas.drawRoundRect(new android.graphics.RectF(width * 0.13f, height * 0.08f, width * 0.87f, height * 0.18f), 16, 16, lid);
        // The size's own mockup overlay, when present, covers everything drawn before.
        drawFile(canvas, PathConstants.ROOT_DIR + "tumbler/mockup_" + size + ".png", new android.graphics.RectF(0, 0, width, height), paint);
        return bitmap;
    }

    // ----- 마스크, 캔버스 액자 미리보기 -----

    /**
     * 마스크 미리보기: 마스크 면(config, 긴 변 1200 화소)의 칸마다 고른 사진, 오른쪽 아래에 상품 제목(title)을
     * 반투명 글자로 얹는다. paperType 은 용지 종류로, 그림에는 나타나지 않는다.
     */
    public static android.graphics.Bitmap createPreview(int mode, Context context, mask.MaskConfig config, java.util.ArrayList photos,
                                                        String title, String paperType) {
        float width = config.baseWidth();
        float height = config.baseHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The mask's long side becomes 1200 pixels.
        float k = 1200f / Math.max(width, height);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (width * k)),
                Math.max(1, (int) (height * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < config.items.size() && photos != null && i < photos.size(); i++) {
            mask.MaskItem item = config.items.get(i);
            drawPhotoFile(canvas, photos.get(i), new android.graphics.RectF(item.x * k, item.y * k,
                    (item.x + item.width) * k, (item.y + item.height) * k), paint);
        }
        // addWatermark recycles the drawn bitmap and returns a marked copy; paperType and mode
        // don't change the image.
        return addWatermark(context, bitmap, title, false);
    }

    /**
     * 캔버스 액자 미리보기: 문서 면(긴 변 1200 화소)의 칸(pages)마다 고른 사진, withTemplate 이면 맨 위에 틀
     * 그림(캔버스 폴더의 templateName)을 얹는다.
     */
    public static android.graphics.Bitmap makeBitmap(fenralix.app.canvas.CanvasDocument document, java.util.ArrayList photos,
                                                     String templateName, boolean withTemplate) {
        float width = document.getWidth();
        float height = document.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        float k = 1200f / Math.max(width, height);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (width * k)),
                Math.max(1, (int) (height * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < document.pages.size() && photos != null && i < photos.size(); i++) {
            fenralix.app.canvas.CanvasPage cell = (fenralix.app.canvas.CanvasPage) document.pages.get(i);
            drawPhotoFile(canvas, photos.get(i), new android.graphics.RectF(cell.x * k, cell.y * k,
                    (cell.x + cell.width) * k, (cell.y + cell.height) * k), paint);
        }
        // The template is drawn only when asked for and named.
        if (withTemplate && templateName != null && templateName.length() > 0) {
            drawFile(canvas, PathConstants.ROOT_DIR + "canvas/" + templateName,
                    new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        }
        return bitmap;
    }

    /** 크기 코드("가로x세로")의 방향: 가로가 길면 "H", 세로가 길면 "V", 같으면 "S" */
    public static String getSizeOrientation(String sizeCode) {
        // '8x6' gives H, '6x8' V and '8x8' S; unreadable codes count as 8 by 8 and give S.
        float[] inches = inchesOf(sizeCode);
        return inches[0] > inches[1] ? "H" : inches[0] < inches[1] ? "V" : "S";
    }

    /**
     * 포토카드 한 면 (55x85mm, mm 당 10 화소): 면의 사진(items 의 첫 사진, 가운데를 카드 비율로)을 깔고,
     * withDesign 이면 디자인 그림(스티커 배경 폴더의 fileName)을 위에 얹는다.
     */
    public static android.graphics.Bitmap renderPhotoCard(Context context, fenralix.app.photocard.PhotocardPage page, boolean withDesign) {
        // Fixed at 550 by 850 pixels, 10 per mm for a 55 by 85 mm card.
        int width = 550;
        int height = 850;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        android.graphics.RectF whole = new android.graphics.RectF(0, 0, width, height);
        // Only the first usable item is drawn. A PhotoFile goes through drawPhotoFile with its
        // crop; other types are turned into a path and centre-cropped.
        for (Object item : page.items) {
            if (item instanceof fenralix.app.photoprint.id.PhotoFile) {
                drawPhotoFile(canvas, item, whole, paint);
                break;
            }
            String path = photoPath(item);
            if (path != null) {
                drawCentreCropped(canvas, path, ImageUtils.readRotation(path), whole, paint);
                break;
            }
        }
        // The design overlay comes from the sticker background folder.
        if (withDesign && page.fileName != null && page.fileName.length() > 0) {
            drawFile(canvas, PathConstants.STICKER_BACKGROUND_DIR + page.fileName, whole, paint);
        }
        return bitmap;
    }

    // ----- 대형출력(빅프린트) 사진 고르기 미리보기 -----

    /**
     * 대형출력 한 장의 미리보기: 흰 바탕에 배치(config)의 사진 틀마다 고른 사진(PhotoFile, 빈 칸은 null)을
     * 채우고, 틀 그림(templatePath 가 그림 파일이면)을 맨 위에 얹는다. 긴 변 1200 화소로 그린다.
     * 용지 10~18(캔버스)은 옅은 베이지 바탕이다.
     */
    public static android.graphics.Bitmap drawPreview(int mode, Context context, ui.PrintConfig config, java.util.ArrayList photos,
                                                      String templatePath, int paperType, int productIndex) {
        if (config == null || config.getWidth() <= 0 || config.getHeight() <= 0) {
            return null;
        }
        float k = 1200f / Math.max(config.getWidth(), config.getHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (config.getWidth() * k)),
                Math.max(1, (int) (config.getHeight() * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // Paper types 10 to 18 use an off-white base; mode, context and productIndex are not read.
        canvas.drawColor(paperType >= 10 && paperType <= 18 ? android.graphics.Color.rgb(245, 240, 228) : android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < config.frames.size() && photos != null && i < photos.size(); i++) {
            ui.BaseActivity2 frame = (ui.BaseActivity2) config.frames.get(i);
            drawPhotoFile(canvas, photos.get(i), new android.graphics.RectF(frame.x * k, frame.y * k,
                    (frame.x + frame.width) * k, (frame.y + frame.height) * k), paint);
        }
        // drawFile draws the template over the photos only when templatePath names an existing
        // file.
        drawFile(canvas, templatePath, new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        return bitmap;
    }

    /** 메탈 액자 크기 번호(ProductPrice.id 0~2)의 크기 글 (쿠폰의 크기 조건과 견준다) */
    public static String getMetalFrameText(int id) {
        // Ids out of range give 5x7.
        String size = pick(new String[]{"5x7", "8x10", "11x14"}, id);
        return size.length() > 0 ? size : "5x7";
    }

    // ----- 가로 달력 편집 (CalendarEditLandscapeTask) -----

    /** 달력 종류(sheetType 21~34)의 판형 코드: 템플릿의 sheetTypes 와 견준다 (크기 코드와 같다) */
    public static String getSheetCode(int sheetType) {
        // Returns calendarSizeCode's code for the sheet type.
        return calendarSizeCode(sheetType);
    }

    /** S8 달력의 판형 코드 (S8 크기 코드) */
    public static String getS8SheetCode(int sheetType) {
        return calendarS8Code(sheetType);
    }

    /** 판형 코드의 순번 (sheetType - 21, PathConstants.sheetNames 의 자리); 없으면 -1 */
    public static int indexOfCode(String code) {
        // Takes the first match only. '8x6', '8x4' and '11x16' each appear twice, so they return
        // the lower index; '8x6' gives 0, not 6.
        for (int i = 0; i < CALENDAR_SIZE_CODES.length; i++) {
            if (CALENDAR_SIZE_CODES[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /** 가로 달력 면의 미리보기 그림 (renderPreviewCalendarPage 와 같다; scale 은 화소 하나에 드는 면 단위) */
    public static android.graphics.Bitmap renderPage(Context context, PrintItem item, fenralix.app.newcalendar.CalendarPage page, float scale) {
        // item is not read, and no calendar is passed.
        return renderPreviewCalendarPage(context, null, page, scale);
    }

    /**
     * 포토액자 사진 고르기 미리보기: 흰 바탕에 배치(config)의 사진 자리마다 고른 사진(PhotoFile, 빈 칸은 null)을
     * 채운다. markEmpty 면 빈 자리를 옅은 회색으로 칠해 어디에 사진이 들어가는지 보인다. 긴 변 1200 화소로 그린다.
     */
    public static android.graphics.Bitmap createFramePreview(fenralix.app.newphotoframe.FrameConfig config, java.util.ArrayList photos, boolean markEmpty) {
        if (config == null || config.getWidth() <= 0 || config.getHeight() <= 0) {
            return null;
        }
        float k = 1200f / Math.max(config.getWidth(), config.getHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (config.getWidth() * k)),
                Math.max(1, (int) (config.getHeight() * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        android.graphics.Paint empty = new android.graphics.Paint();
        empty.setColor(android.graphics.Color.rgb(221, 221, 221));
        // Every position is visited; a missing or null photo leaves white, or the grey fill with
        // markEmpty.
        for (int i = 0; i < config.pageSpecs.size(); i++) {
            fenralix.app.newphotoframe.PageSpec spec = (fenralix.app.newphotoframe.PageSpec) config.pageSpecs.get(i);
            android.graphics.RectF rect = new android.graphics.RectF(spec.x * k, spec.y * k, (spec.x + spec.width) * k, (spec.y + spec.height) * k);
            Object photo = photos != null && i < photos.size() ? photos.get(i) : null;
            if (photo == null) {
                if (markEmpty) {
                    canvas.drawRect(rect, empty);
                }
            } else {
                drawPhotoFile(canvas, photo, rect, paint);
            }
        }
        return bitmap;
    }

    /** 예전 달력(4) 한 권 값(책 가격 목록에서 사진 수를 코드로 찾은 값)에 권 수를 곱한 값; 목록에 없으면 0 */
    public static int getBookPrice(int imageCount, int copies, Context context) {
        // Looks up the price list by the image count as text.
        app.model.PriceInfo info = analytics.AnalyticsEvent.find(context, String.valueOf(imageCount));
        // Fewer than 1 copy counts as 1, so a price of 10000 with 0 copies gives 10000.
        return info == null ? 0 : info.getPrice() * Math.max(copies, 1);
    }

    // ----- 포토팩 사진 고르기 미리보기 -----

    /**
     * 포토팩의 면들: 테마 크기(sizeCode 의 "가로x세로", 읽지 못하면 54x86)의 카드 theme.slotCount 장을 앞(사진 한 장이
     * 면 가득)과 뒤(빈 면)의 차례로 돌려주고, 설정(config)의 앞표지와 뒷면을 coverFrontBackList 의 0 과 1 에 넣는다.
     * 표지 면은 바탕 그림(imagePath)을 면 가득 깔고, 사진 자리 키(photoKey)가 있으면 면 가득 사진 자리를 둔다.
     */
    public static java.util.ArrayList buildPackPages(fenralix.app.photopack.CartClickListener config, app.model.PackTheme theme,
                                                     java.util.ArrayList coverFrontBackList, Context context) {
        // The default card size, used when the theme size can't be read.
        float width = 54f;
        float height = 86f;
        try {
            // '86X54' is lowercased and split into 86 and 54. A missing part, a non-number or a
            // null sizeCode throws; if only the width parsed, it is kept with the default height.
            String[] size = theme.sizeCode.toLowerCase(java.util.Locale.ROOT).split("x");
            width = Float.parseFloat(size[0].trim());
            height = Float.parseFloat(size[1].trim());
        } catch (RuntimeException e) {
            // 크기 글이 "가로x세로" 가 아니면 카드 크기로 둔다
        }
        // The caller's list is cleared and refilled with the front and then the back; any other
        // entries are lost.
        coverFrontBackList.clear();
        coverFrontBackList.add(packSide(config.coverSetting, width, height));
        coverFrontBackList.add(packSide(config.backSetting, width, height));
        java.util.ArrayList pages = new java.util.ArrayList();
        // Two pages per slot, photo side then blank side, so slotCount 3 gives 6 pages.
        for (int i = 0; i < theme.slotCount; i++) {
            pages.add(packPage(width, height, true));
            pages.add(packPage(width, height, false));
        }
        return pages;
    }

    private static app.model.PackPageItem packPage(float width, float height, boolean withPhoto) {
        app.model.PackPageItem page = new app.model.PackPageItem();
        page.width = width;
        page.height = height;
        page.cropToFit = true;
        if (withPhoto) {
            // One photo slot the size of the page.
            app.model.PhotoCoordinate slot = new app.model.PhotoCoordinate();
            slot.width = width;
            slot.height = height;
            page.coordinates.add(slot);
        }
        return page;
    }

    private static app.model.PackPageItem packSide(fenralix.app.photopack.CartClickListener.Side side, float width, float height) {
        // A cover side gets a photo slot only when it has a photo key.
        app.model.PackPageItem page = packPage(width, height, side.photoKey != null && side.photoKey.length() > 0);
        // The side's design image becomes a decoration that covers the whole page.
        if (side.imagePath != null && side.imagePath.length() > 0) {
            app.model.DecorItem background = new app.model.DecorItem();
            background.width = width;
            background.height = height;
            background.imagePath = side.imagePath;
            page.decorations.add(background);
        }
        return page;
    }

    /**
     * 포토팩 면(카드) 하나의 그림: 면을 2.5배 크기 흰 바탕에 그리고, 꾸밈 그림들, 사진 자리마다 고른 사진
     * (photo, 없으면 옅은 회색)을 테두리(borderWidth, borderColor, shape 1 은 타원) 안에 채운다.
     * themeType 은 케이스 종류(H 틴케이스, 그 밖 소프트케이스)로, 면 그림은 같다.
     */
    public static android.graphics.Bitmap renderCard(Context context, app.model.PackPageItem page,
                                                     fenralix.app.photoprint.id.PhotoFile photo, String themeType) {
        if (page == null || page.width <= 0 || page.height <= 0) {
            return null;
        }
        // 2.5 pixels per unit, so a 54 by 86 card gives 135 by 215.
        float k = 2.5f;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (page.width * k)),
                Math.max(1, (int) (page.height * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        for (Object o : page.decorations) {
            app.model.DecorItem decor = (app.model.DecorItem) o;
            drawFile(canvas, decor.getImagePath(), new android.graphics.RectF(decor.x * k, decor.y * k,
                    (decor.x + decor.width) * k, (decor.y + decor.height) * k), paint);
        }
        android.graphics.Paint empty = new android.graphics.Paint();
        empty.setColor(android.graphics.Color.rgb(221, 221, 221));
        for (Object o : page.coordinates) {
            app.model.PhotoCoordinate slot = (app.model.PhotoCoordinate) o;
            android.graphics.RectF rect = new android.graphics.RectF(slot.x * k, slot.y * k, (slot.x + slot.width) * k, (slot.y + slot.height) * k);
            // With a border, the slot is first filled with the border colour, as an oval for shape
            // 1, then shrunk by borderWidth on every side for the photo.
            if (page.borderWidth > 0f) {
                android.graphics.Paint border = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                border.setColor(page.borderColor);
                if (page.shape == 1) {
                    canvas.drawOval(rect, border);
                } else {
                    canvas.drawRect(rect, border);
                }
                // borderWidth is applied in pixels here and is not multiplied by k.
                rect.inset(page.borderWidth, page.borderWidth);
            }
            // The photo or grey fill is drawn as a rectangle even for oval shapes.
            if (photo == null) {
                canvas.drawRect(rect, empty);
            } else {
                drawPhotoFile(canvas, photo, rect, paint);
            }
        }
        return bitmap;
    }

    /** 목록에 보일 그림: 긴 변이 1024 화소보다 크면 1024 로 줄인다 (null 은 그대로). */
    public static android.graphics.Bitmap fitBitmap(android.graphics.Bitmap bitmap) {
        // Bitmaps whose long side is 1024 or less are returned unchanged.
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= 1024) {
            return bitmap;
        }
        android.graphics.Bitmap scaled = ImageUtils.scaleBitmap(1024, bitmap);
        // The original is recycled only when scaling made a new bitmap.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 대형출력 면: 흰 바탕에 배경 그림(info.backgroundFile), 사진 틀(info.frames)마다 고른 사진, 꾸밈 그림
     * (info.icons, info.decoIcons), 맨 위에 디자인 그림(designPath 파일이 있으면). 면 크기는 레이아웃 면의
     * width/height 속성, 없으면 인화 사이즈 번호(size)의 크기(mm). mode 1 은 미리보기(긴 변 1200 화소),
     * 그 밖은 주문용(긴 변 2400 화소)이다. option 은 옵션 종류로, 그림은 같다.
     */
    public static android.graphics.Bitmap renderBigPrint(int mode, Context context, bigprint.BigPrintInfo info, java.util.ArrayList photos,
                                                         String designPath, int option, int size) {
        float pageWidth = 0f;
        float pageHeight = 0f;
        // The layout page's width and height attributes are used when both parse.
        if (info.layoutPage instanceof org.w3c.dom.Element) {
            try {
                pageWidth = Float.parseFloat(((org.w3c.dom.Element) info.layoutPage).getAttribute("width"));
                pageHeight = Float.parseFloat(((org.w3c.dom.Element) info.layoutPage).getAttribute("height"));
            } catch (NumberFormatException e) {
                pageWidth = 0f;
                pageHeight = 0f;
            }
        }
        // Otherwise the print size table in mm is read by size; an index outside 0 to 10 gives
        // null.
        if (pageWidth <= 0 || pageHeight <= 0) {
            pageWidth = getSizeWidth(size);
            pageHeight = getSizeHeight(size);
        }
        if (pageWidth <= 0 || pageHeight <= 0) {
            return null;
        }
        // mode 1 uses 1200 pixels and other modes 2400: A4, size 10 at 210 by 297 mm, gives 1696
        // by 2400 at 2400.
        float k = (mode == 1 ? 1200f : 2400f) / Math.max(pageWidth, pageHeight);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (pageWidth * k)),
                Math.max(1, (int) (pageHeight * k)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        android.graphics.RectF page = new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The background file is drawn only when the layout has a background node.
        if (info.backgroundNode != null) {
            drawFile(canvas, PathConstants.bigPrintBackgroundDir + info.backgroundFile, page, paint);
        }
        for (int i = 0; i < info.frames.size() && photos != null && i < photos.size(); i++) {
            bigprint.ImageFrame frame = (bigprint.ImageFrame) info.frames.get(i);
            drawPhotoFile(canvas, photos.get(i), new android.graphics.RectF(frame.x * k, frame.y * k,
                    (frame.x + frame.width) * k, (frame.y + frame.height) * k), paint);
        }
        // Icons and decoration icons are drawn in one pass, icons first; the lists on info are not
        // changed.
        java.util.ArrayList icons = new java.util.ArrayList(info.icons);
        icons.addAll(info.decoIcons);
        for (Object item : icons) {
            bigprint.BigPrintIcon icon = (bigprint.BigPrintIcon) item;
            drawFile(canvas, PathConstants.bigPrintIconDir + icon.fileName, new android.graphics.RectF(icon.x * k, icon.y * k,
                    (icon.x + icon.width) * k, (icon.y + icon.height) * k), paint);
        }
        if (designPath != null && new java.io.File(designPath).isFile()) {
            drawFile(canvas, designPath, page, paint);
        }
        return bitmap;
    }

    // ----- 디카북(구판) 디자인 다시 고르기 -----

    /** 상품 번호 글(예: "3")의 디카북 판형 코드; 번호가 아니면 첫 판형 */
    public static String productCode(String code) {
        // Non-numeric codes give -1, which falls back to '10x10'.
        return sizeCode(number(code));
    }

    /**
     * 상품 코드(판형 코드와 표지 종류, 예: "10x10^H")의 디카북 상품 번호: 판형 코드가 같은 첫 상품. 표지 종류는
     * 디카북 판형 목록(DICABOOK_SIZE_CODES)에 없어 보지 않는다. 같은 판형이 없으면 0.
     */
    public static int findProduct(String code) {
        // Only the part before '^' is compared: '10x10^H' looks for '10x10' and finds product 0,
        // and '8x8^S' finds 1.
        String size = code == null ? "" : code.split("\\^")[0];
        for (int i = 0; i < DICABOOK_SIZE_CODES.length; i++) {
            if (DICABOOK_SIZE_CODES[i].equals(size)) {
                return i;
            }
        }
        return 0;
    }

    // ----- 올리기 미리보기: 인스타북 표지 테두리, 인생컷 -----

    /** 인스타북 표지 미리보기에 테두리(짧은 변의 1/25)를 두른다. 색은 frameType 번째 사진 칸 테두리 색(IxriTraCache.colors). */
    public static android.graphics.Bitmap applyFrame(Context context, android.graphics.Bitmap bitmap, int frameType) {
        int[] colors = fenralix.app.ixritra.IxriTraCache.colors;
        int color = frameType >= 0 && frameType < colors.length ? colors[frameType] : colors[0];
        // A twenty-fifth of the shorter side, at least 2, so 500 by 500 gives 20; bitmap must not
        // be null.
        int border = Math.max(2, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 25);
        return framed(bitmap, border, border, color);
    }

    /**
     * 인생컷 면: doc 크기(width x height)에 scale 을 곱한 흰 바탕에, 컷 자리(frames, PhotoCoordinate)마다 같은 순서의
     * 올릴 사진(doc.files)을 채운다. 사진이 없는 자리는 옅은 회색이다.
     */
    public static android.graphics.Bitmap renderBitmap(fenralix.app.fourcut.FourCutDocument doc, java.util.ArrayList frames, float scale) {
        if (doc.width <= 0 || doc.height <= 0) {
            return null;
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) (doc.width * scale)),
                Math.max(1, (int) (doc.height * scale)), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        android.graphics.Paint empty = new android.graphics.Paint();
        empty.setColor(android.graphics.Color.rgb(221, 221, 221));
        // Each position uses the file at the same index; positions beyond the files are filled
        // grey.
        for (int i = 0; i < frames.size(); i++) {
            app.model.PhotoCoordinate slot = (app.model.PhotoCoordinate) frames.get(i);
            android.graphics.RectF rect = new android.graphics.RectF(slot.x * scale, slot.y * scale,
                    (slot.x + slot.width) * scale, (slot.y + slot.height) * scale);
            Object photo = i < doc.files.size() ? doc.files.get(i) : null;
            if (photo == null) {
                canvas.drawRect(rect, empty);
            } else {
                drawPhotoFile(canvas, photo, rect, paint);
            }
        }
        return bitmap;
    }

    // ----- 포토팩 면 (올리기) -----

    /** 포토팩 면 차례(PackOrder)의 면들: 대표 면과 뒷면을 표지 설정으로 삼아 buildPackPages 와 같다. */
    public static java.util.ArrayList buildPackPages(fenralix.app.photopack.PackOrder order, app.model.PackTheme theme,
                                                     java.util.ArrayList coverFrontBackList, Context context) {
        // The main and sub sides become the front and back settings.
        return buildPackPages(packConfig(order.mainSide, order.subSide), theme, coverFrontBackList, context);
    }

    /** 포토팩(PhotoPack)의 속지들: 앞표지와 뒷면을 표지 설정으로 삼아 buildPackPages 와 같다. */
    public static java.util.ArrayList buildPageItems(fenralix.app.photopack.PhotoPack photoPack, app.model.PackTheme theme,
                                                     java.util.ArrayList coverFrontBackList, Context context) {
        // The pack's front and back become the cover settings.
        return buildPackPages(packConfig(photoPack.front, photoPack.back), theme, coverFrontBackList, context);
    }

    /** 포토팩 테마가 쓰는 디자인 파일들(앞표지, 뒷면, 속지의 바탕 그림 경로)을 files 에 넣는다. */
    public static void collectPhotoPackFiles(fenralix.app.photopack.PhotoPackData data, app.model.PackTheme theme,
                                             java.util.ArrayList files, Context context) {
        fenralix.app.photopack.PhotoPack photoPack = pack.PackLoader.readPack(data.layoutData);
        java.util.ArrayList sides = new java.util.ArrayList();
        sides.add(photoPack.front);
        sides.add(photoPack.back);
        // Front, back and then the inner entries, in that order.
        sides.addAll(photoPack.entries);
        for (Object o : sides) {
            String path = pack.PackLoader.designPath(((fenralix.app.photopack.PhotoPackEntry) o).fileName);
            // Entries whose design path is empty are left out.
            if (path.length() > 0) {
                files.add(path);
            }
        }
    }

    /** 앞표지와 뒷면 면으로 만든 포토팩 표지 설정 */
    public static fenralix.app.photopack.CartClickListener packConfig(fenralix.app.photopack.PhotoPackEntry front,
                                                                       fenralix.app.photopack.PhotoPackEntry back) {
        fenralix.app.photopack.CartClickListener config = new fenralix.app.photopack.CartClickListener();
        packConfigSide(config.coverSetting, front);
        packConfigSide(config.backSetting, back);
        return config;
    }

    private static void packConfigSide(fenralix.app.photopack.CartClickListener.Side side, fenralix.app.photopack.PhotoPackEntry entry) {
        // A side without a photo gets an empty photoKey, and packSide then gives it no photo slot.
        side.enabled = entry.hasPhoto;
        side.photoKey = entry.hasPhoto ? entry.code : "";
        side.imagePath = pack.PackLoader.designPath(entry.fileName);
    }
}
