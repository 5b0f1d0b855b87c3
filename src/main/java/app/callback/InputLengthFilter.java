/*
 * Android input filter that drops the characters the mode rejects and passes the rest through.
 */
package app.callback;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 입력칸 거르개; mode 가 무엇을 받을지 정한다.
 * 2 아이디/비밀번호: 영문과 숫자만, 3 이메일: 영문, 숫자와 @ . _ -, 7 포토북 제목: 그림문자를 뺀다.
 */
public final class InputLengthFilter implements InputFilter {

    public final int mode;

    public InputLengthFilter(int mode) {
        this.mode = mode;
    }

    private boolean accepts(char c) {
        switch (mode) {
            case 2:
                return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
            case 3:
                return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                        || c == '@' || c == '.' || c == '_' || c == '-';
            default:
                // Mode 7 and any unknown mode land here: surrogate halves (and so emoji outside
                // the basic plane) and other symbols are removed.
                return !Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean removed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (accepts(c)) {
                kept.append(c);
            } else {
                removed = true;
            }
        }
        // Null tells Android to keep the input as typed; otherwise the kept characters replace it.
        // For example, typing "a!b" in mode 2 yields "ab".
        return removed ? kept.toString() : null;
    }
}
