/*
 * One frame size, built by ConfigDownloader.getTemplateSizes from a size element's name, code and
 * size attributes; attributes that are absent arrive as empty strings.
 */
package app.instagram;

import java.io.Serializable;

/**
 * CheckChangeListener - 사선 액자 크기 하나 (사선 액자 설정 config 의 "size" 요소): 이름(틀 번호), 코드,
 * 크기 글("203x254 mm" 처럼 mm 가로x세로).
 */
public class CheckChangeListener implements Serializable {
    public String name = "";
    public String code = "";
    public String size = "";

    public CheckChangeListener(String name, String code, String size) {
        this.name = name;
        this.code = code;
        this.size = size;
    }
}
