/*
 * Serializable text record for one page; the strings start empty and kind starts at 0.
 */
package fenralix.app.newphotobook;

import java.io.Serializable;

/**
 * 직접 꾸민 새 포토북 면의 글(제목, 부제, 내용)과 면 종류(kind 1 커버, 2 프롤로그, 3 에필로그,
 * 0 속지).
 */
public class PageInfo implements Serializable {

    public int kind;
    public String title = "";
    public String subtitle = "";
    public String content = "";
}
