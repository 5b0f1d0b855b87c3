/*
 * Holds a layout file address and its thumbnail address; type is fixed at construction and both
 * addresses stay empty until set.
 */
package fenralix.app.dicabook;

import java.io.Serializable;

/**
 * 디자인 정보(config xml)의 item 하나: 레이아웃 xml 파일과 그 미리보기(thumb) 파일의 주소.
 * DesignInfo.layouts 에 쌓인다. type 은 만드는 곳이 넘기는 레이아웃 종류 번호다.
 */
public class BookLayout implements Serializable {

    public final int type;
    public String xml = "";
    public String thumb = "";

    public BookLayout(int type) {
        this.type = type;
    }
}
