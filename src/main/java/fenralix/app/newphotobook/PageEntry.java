/*
 * Serializable description of one page: the type code set by the constructor, file names for the
 * background and layout, three generic values, and the page text. Every string defaults to empty
 * rather than null.
 */
package fenralix.app.newphotobook;

import java.io.Serializable;

/**
 * 새 포토북의 면 하나를 적은 줄: 종류(type 1 커버, 2 프롤로그, 3 에필로그, 0 속지 / kind 는 같은
 * 종류의 이름 "cover", "prolog", "epilog", "page"), 배경과 레이아웃 파일, 면 글(제목, 부제, 내용).
 */
public class PageEntry implements Serializable {

    public int type;
    public String kind = "";
    public String background = "";
    public String layout = "";
    public String value1 = "";
    public String value2 = "";
    public String value3 = "";
    public String title = "";
    public String subtitle = "";
    public String content = "";
    public String coverCode = "";
    public String pageNumber = "";

    public PageEntry(int type) {
        this.type = type;
    }
}
