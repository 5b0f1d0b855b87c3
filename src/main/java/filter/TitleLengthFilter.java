/*
 * Drops emoji from typed or pasted title text. Each character is checked against the cover
 * screen's code list, and any surrogate character is dropped too, so emoji outside the basic plane
 * go as a whole pair. The owner must be that cover screen, since its list is read on every call.
 */
package filter;

import android.text.InputFilter;
import android.text.Spanned;

import fenralix.app.ixritra.IxriTraCoverActivity;

/**
 * 포토북 제목/만든이 입력 거르개(mode 4): 그림문자(커버 화면의 emojiCodes 에 든 문자)를 뺀다.
 */
public final class TitleLengthFilter implements InputFilter {

    public final Object owner;
    public final int mode;

    public TitleLengthFilter(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The list is read again on each call, so a change to the screen's list takes effect on
        // the next input.
        int[] codes = ((IxriTraCoverActivity) owner).emojiCodes;
        StringBuilder kept = new StringBuilder();
        boolean removed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean emoji = false;
            for (int code : codes) {
                if (c == code) {
                    emoji = true;
                    break;
                }
            }
            // Both halves of a surrogate pair are removed, so a pair-encoded emoji between a and b
            // leaves just ab.
            if (Character.isSurrogate(c)) {
                emoji = true;
            }
            if (emoji) {
                removed = true;
            } else {
                kept.append(c);
            }
        }
        // Returning null tells the text view to keep the input unchanged; a replacement string is
        // returned only when something was dropped.
        return removed ? kept.toString() : null;
    }
}
