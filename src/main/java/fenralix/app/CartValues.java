/*
 * Two static helpers: one starts a screen with a single int extra, and one counts the characters
 * in an input field.
 */
package fenralix.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a product's design selection screen with the one int extra that picks the product.
 */
public final class CartValues {

    public static void startDesignSelect(Activity activity, Class<?> screen, String key, int value) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }

    /** 입력칸 글자 수 (앞뒤 빈칸 제외) */
    public static int textLength(android.widget.EditText editText) {
        String text = editText.getText().toString().trim();
        // Counts code points rather than chars, so an emoji stored as a surrogate pair counts as
        // 1, not 2.
        return text.codePointCount(0, text.length());
    }
}
