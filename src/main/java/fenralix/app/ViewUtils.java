/*
 * Static helpers shared by screens: releasing view trees, adding prices, loading bitmaps from
 * dir+name+ext paths, appending numbers to a caller's StringBuilder and showing the result,
 * tagging list rows with their index, and small scale formulas. Many methods are thin aliases of
 * one implementation (setCountText, loadBitmap, tagView, bindSelectButton), so changing that one
 * changes every alias. The text helpers never clear the builder, so the shown text always includes
 * what the builder held before the call.
 */
package fenralix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.content.BookUtils;
import app.content.ImageUtils;

/**
 * ViewUtils - 뷰 표시와 문구/가격 조합 공용 정적 도우미
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * 화면을 닫을 때 뷰 트리의 그림(drawable)과 자식 뷰를 놓아 메모리를 돌려준다.
     */
    public static void release(View view) {
        // Null is accepted so that recycleViews can pass references whose view has already been
        // collected.
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            // Clearing the callback stops the background drawable from keeping a reference back to
            // this view.
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are released depth-first. Release never detaches a view from its own
            // parent, so getChildCount stays the same during this loop.
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
            // AdapterView's removeAllViews throws UnsupportedOperationException, so adapter-backed
            // lists only have their children released, not removed.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }

    /**
     * 사이즈 번호의 장당 가격 x 장수를 합계에 더한다.
     */
    public static int addPrice(Context context, int sizeIndex, int count, int total) {
        // Example: a unit price of 1200 for the size, count 3 and total 500 give 500 + 3600 =
        // 4100.
        return total + BookUtils.getUnitPrice(context, sizeIndex) * count;
    }

    /**
     * dir + name + ext 파일을 긴 변 maxSize 정도로 읽는다.
     */
    public static Bitmap loadBitmap(int maxSize, String dir, String name, String ext) {
        // The parts are joined with no separator, so dir must end with a path separator and ext
        // must carry its dot, as in "/photos/" + "a" + ".jpg".
        return ImageUtils.decodeBitmap(maxSize, dir + name + ext);
    }

    /**
     * Does exactly what loadBitmap does; nothing is cached here.
     */
    public static Bitmap loadCachedBitmap(int maxSize, String dir, String name, String ext) {
        return loadBitmap(maxSize, dir, name, ext);
    }

    /**
     * Also identical to loadBitmap.
     */
    public static Bitmap renderThumbnail(int maxSize, String dir, String name, String ext) {
        return loadBitmap(maxSize, dir, name, ext);
    }

    /**
     * builder 에 숫자와 단위를 붙여 글자 뷰에 보인다.
     */
    public static void setCountText(StringBuilder builder, int count, String suffix, TextView textView) {
        // A builder holding "Total " given 12 and " photos" shows "Total 12 photos". Reusing the
        // same builder for a second call shows both appended values.
        builder.append(count);
        builder.append(suffix);
        textView.setText(builder.toString());
    }

    /**
     * This and the following int aliases pass their arguments to setCountText unchanged.
     */
    public static void appendAndSetText(StringBuilder builder, int value, String suffix, TextView textView) {
        setCountText(builder, value, suffix, textView);
    }

    public static void appendCountAndSetText(StringBuilder builder, int count, String suffix, TextView textView) {
        setCountText(builder, count, suffix, textView);
    }

    public static void appendNumberAndSet(StringBuilder builder, int number, String suffix, TextView textView) {
        setCountText(builder, number, suffix, textView);
    }

    public static void setTextWithSuffix(StringBuilder builder, int value, String suffix, TextView textView) {
        setCountText(builder, value, suffix, textView);
    }

    public static void appendTextAndSet(StringBuilder builder, Object value, String suffix, TextView textView) {
        // StringBuilder.append(Object) writes String.valueOf(value), so a null value appears as
        // the text "null".
        builder.append(value);
        builder.append(suffix);
        textView.setText(builder.toString());
    }

    /**
     * builder 에 이름과 저장된 설정 값을 붙인 문자열 (예: "&user_gcm=" + 값)
     */
    public static String appendPreference(StringBuilder builder, String name, SharedPreferences preferences, String key, String defaultValue) {
        builder.append(name);
        // getString returns defaultValue when the key is missing. The returned string also
        // contains whatever the builder held before.
        builder.append(preferences.getString(key, defaultValue));
        return builder.toString();
    }

    /**
     * child 에 위치(tag)를 달고, parent 안의 id 뷰를 돌려준다.
     */
    public static View tagView(int tag, int id, View child, View parent) {
        // The tag is boxed as an Integer, so readers must cast getTag() to Integer. The returned
        // view is looked up in parent independently of child, and is null if parent has no view
        // with that id.
        child.setTag(Integer.valueOf(tag));
        return parent.findViewById(id);
    }

    public static View tagChild(int tag, int id, View child, View parent) {
        return tagView(tag, id, child, parent);
    }

    public static View tagAndFind(int tag, int id, View child, View parent) {
        return tagView(tag, id, child, parent);
    }

    // ----- 클래식 포토북(ixritra) -----

    /** v 의 태그를 position 으로 하고(목록 줄 위치) v 를 돌려준다. id 는 parent 안의 v 의 id */
    public static View tagPosition(int position, int id, View v, View parent) {
        // Unlike tagView, this returns v itself instead of looking anything up.
        v.setTag(position);
        return v;
    }

    /** 단추의 글, 보이기, 글자색을 한 번에 */
    public static void styleButton(android.widget.Button button, String text, int visibility, int color) {
        button.setText(text);
        button.setVisibility(visibility);
        button.setTextColor(color);
    }

    /** base + size / divisor * factor */
    public static float addScaled(int size, float divisor, float factor, float base) {
        // size is divided as a float, not an integer: size 300, divisor 2, factor 0.5 and base 10
        // give 10 + 150 × 0.5 = 85.
        return base + size / divisor * factor;
    }

    public static float scaleFor(int size, float divisor, float factor, float base) {
        return addScaled(size, divisor, factor, base);
    }

    /** builder 에 값과 단위를 붙여 textView 에 쓴다 */
    public static void setPriceText(StringBuilder builder, int value, String suffix, TextView textView) {
        builder.append(value).append(suffix);
        textView.setText(builder.toString());
    }

    /** 입력칸 글자 수(앞뒤 빈칸 제외, 문자 단위) */
    public static int getTextLength(android.widget.EditText editText) {
        // trim drops leading and trailing characters up to the space character. Counting code
        // points makes a character outside the basic plane, such as most emoji, count as one. For
        // example, "  ab  " gives 2.
        String text = editText.getText().toString().trim();
        return text.codePointCount(0, text.length());
    }

    /** right + size / base * factor (면 여백을 더한 폭/높이) */
    public static float computeFit(float size, int base, int factor, float right) {
        // size is a float, so the division keeps fractions: size 100, base 4, factor 3 and right 5
        // give 5 + 25 × 3 = 80. A base of 0 yields an infinite or NaN result rather than an
        // exception.
        return right + size / base * factor;
    }

    /** available - (total - content) * scale (여백을 뺀 면 안쪽 크기) */
    public static float computeOffset(float total, float content, float scale, float available) {
        // Example: total 100, content 80, scale 2 and available 500 give 500 − 20 × 2 = 460.
        return available - (total - content) * scale;
    }

    /** builder + name 을 tag 로 오류 기록 */
    public static void logError(StringBuilder builder, String name, String tag, Exception e) {
        // append changes the caller's builder in place. The exception goes to Log.e, so its stack
        // trace is logged with the message.
        android.util.Log.e(tag, builder.append(name).toString(), e);
    }

    /** base - (value - origin) / scale */
    public static float scaledOffset(float value, float origin, float scale, float base) {
        // Example: value 50, origin 10, scale 2 and base 100 give 100 − 40 / 2 = 80.
        return base - (value - origin) / scale;
    }

    /** builder 에 값을 붙여 tag 로 기록하고, 다음 이름표로 시작하는 새 builder 를 돌려준다 */
    public static StringBuilder appendAndLog(StringBuilder builder, float value, String tag, String nextLabel) {
        // The old builder keeps the appended value. Callers continue with the returned builder,
        // which starts with nextLabel.
        android.util.Log.e(tag, builder.append(value).toString());
        return new StringBuilder(nextLabel);
    }

    /** 그림 오른쪽(아래쪽) 끝 edge 와 안쪽 창 끝 inner 사이를 그림 픽셀로 잰 여백 */
    public static float edgeInset(float edge, float inner, float scale, int size) {
        // Example: size 100, scale 2, edge 150 and inner 50 give 100 − (200 − 100) / 2 = 50. When
        // edge − inner equals size × scale, the result is the full size.
        return size - (size * scale - (edge - inner)) / scale;
    }

    public static void appendCount(StringBuilder builder, int count, String suffix, TextView textView) {
        setCountText(builder, count, suffix, textView);
    }

    /**
     * 목록 줄 안의 고르기 단추(resId, 없으면 button)에 그 줄의 번호를 태그로 달아 돌려준다; 부른 쪽이 리스너를 단다.
     */
    public static View bindSelectButton(int index, int resId, View button, View row) {
        // A null row, or a row without resId, falls back to button; if button is also null, setTag
        // throws a NullPointerException.
        View target = row == null ? null : row.findViewById(resId);
        if (target == null) {
            target = button;
        }
        target.setTag(Integer.valueOf(index));
        return target;
    }

    /** url 을 dir 의 name 파일로 내려받는다 (builder 에 경로를 이어 만든다) */
    public static boolean download(StringBuilder builder, String dir, String name, String url) {
        // dir and then name are appended to the caller's builder to form the target path, so the
        // builder should be empty or hold a prefix of that path. The boolean is whatever
        // ImageUtils.download returns.
        return app.content.ImageUtils.download(url, builder.append(dir).append(name).toString());
    }

    public static View setTagAndGetView(int index, int resId, View button, View row) {
        return bindSelectButton(index, resId, button, row);
    }

    public static View bindSelectBox(int index, int resId, View button, View row) {
        return bindSelectButton(index, resId, button, row);
    }

    public static View bindThumbnail(int index, int resId, View button, View row) {
        return bindSelectButton(index, resId, button, row);
    }

    public static void setCountLabel(StringBuilder builder, int count, String suffix, TextView textView) {
        setCountText(builder, count, suffix, textView);
    }

    // ----- 사진 폴더 목록 줄 -----

    public static View bindThumb(int index, int resId, View button, View row) {
        return bindSelectButton(index, resId, button, row);
    }

    public static View bindThumbnailButton(int index, int resId, View button, View row) {
        return bindSelectButton(index, resId, button, row);
    }

    public static View setChildTag(int index, int resId, View button, View row) {
        return bindSelectButton(index, resId, button, row);
    }

    public static View setupCheckView(int index, int resId, View button, View row) {
        return bindSelectButton(index, resId, button, row);
    }

    public static void appendAndShow(StringBuilder builder, int count, String suffix, TextView textView) {
        setCountText(builder, count, suffix, textView);
    }

    public static void appendCountLabel(StringBuilder builder, int count, String suffix, TextView textView) {
        setCountText(builder, count, suffix, textView);
    }

    public static void setFolderCountLabel(StringBuilder builder, int count, String suffix, TextView textView) {
        setCountText(builder, count, suffix, textView);
    }

    public static void setNumberText(StringBuilder builder, int number, String suffix, TextView textView) {
        setCountText(builder, number, suffix, textView);
    }

    /** builder 에 글과 뒤 글을 붙여 글자 뷰에 보인다 */
    public static void setJoinedText(StringBuilder builder, String text, String suffix, TextView textView) {
        appendTextAndSet(builder, text, suffix, textView);
    }

    /** dir 의 name+ext 그림 (긴 변 maxSize), 없으면 null */
    public static Bitmap createPngBitmap(int maxSize, String dir, String name, String ext) {
        // Goes through loadCachedBitmap to loadBitmap, so no PNG-specific handling happens here.
        return loadCachedBitmap(maxSize, dir, name, ext);
    }

    public static boolean downloadTo(StringBuilder builder, String dir, String name, String url) {
        return download(builder, dir, name, url);
    }

    /**
     * 목록에 잡아 둔 뷰들을 놓아 준다 (이미 사라진 뷰는 건너뛴다).
     */
    public static void recycleViews(java.util.List<java.lang.ref.WeakReference<View>> views) {
        // A reference whose view has been collected yields null, which release ignores; the list
        // itself is left unchanged.
        for (java.lang.ref.WeakReference<View> ref : views) {
            release(ref.get());
        }
    }
}
