/*
 * Pairs a design file name with the version number it belongs to.
 */
package fenralix.app.dicabook;

/**
 * 내려받을 디자인 자료 파일 하나와 그 판(version). 판이 올라가면 다시 받는다.
 */
public class BookItemRef {

    public String fileName = "";
    public int version;
}
