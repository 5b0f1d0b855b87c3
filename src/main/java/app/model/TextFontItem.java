package app.model;

import java.io.Serializable;

/**
 * TextFontItem - 글꼴 고르기 창에서 고른 글꼴 하나 (ImageLoadTask 가 받아 글꼴 파일을 읽는다).
 */
public class TextFontItem implements Serializable {
}
