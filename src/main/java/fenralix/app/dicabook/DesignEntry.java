/*
 * Holds one design list row; toString returns the name, so adapters that call toString show the
 * design name.
 */
package fenralix.app.dicabook;

import java.io.Serializable;

/**
 * 디자인 목록의 한 줄 (알루미늄 액자 디자인 등): id, 이름, 미리보기 그림과 상품 xml 주소.
 */
public class DesignEntry implements Serializable {

    public String id = "";
    public String name = "";
    public String thumb = "";
    public String xml = "";

    public DesignEntry() {
    }

    @Override
    public String toString() {
        return name;
    }
}
