/*
 * Builds a PhotoPackData from the loader's title, a theme key and layout data. Null text becomes
 * empty, so the title and layout fields are never null.
 */
package theme;

import android.content.Context;

import fenralix.app.photopack.PhotoPackData;

/**
 * ThemeLoader - 포토팩 테마 하나를 읽는다: 팩 제목, 테마 키(분류^부분류^코드)와 테마의 면 구성(layout_data,
 * 형식은 pack.PackLoader 를 보라).
 */
public class ThemeLoader {

    public final Context context;
    public final String title;
    /** 디자인 자료를 여는 종류 (storage.CartHolder 의 mode) */
    public final int mode;

    public ThemeLoader(Context context, String title, int mode) {
        this.context = context;
        this.title = title;
        this.mode = mode;
    }

    /**
     * The context parameter is not read; the theme key is stored as given, so it may be null.
     */
    public PhotoPackData loadTheme(Context context, String themeKey, String layoutData) {
        PhotoPackData data = new PhotoPackData();
        // A null title is stored as the empty string.
        data.title = title == null ? "" : title;
        data.themeKey = themeKey;
        data.layoutData = layoutData == null ? "" : layoutData;
        return data;
    }
}
