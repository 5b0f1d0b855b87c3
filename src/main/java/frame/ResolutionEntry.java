/*
 * One aluminum frame size as a code and its size text; it is serializable so it can travel in an
 * intent, and both fields default to empty strings, not null.
 */
package frame;

import java.io.Serializable;

/**
 * ResolutionEntry - 알루미늄 액자 크기 하나: 코드와 크기 글("203x254 mm" 처럼 mm 가로x세로)
 */
public class ResolutionEntry implements Serializable {
    public String code = "";
    public String size = "";

    public ResolutionEntry() {
    }

    public ResolutionEntry(String code, String size) {
        this.code = code;
        this.size = size;
    }
}
