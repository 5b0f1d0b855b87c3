/*
 * Holds one product configuration row as public fields, with strings empty and cover sizes zero
 * until a loader fills them.
 */
package fenralix.app.dicabook;

import java.io.Serializable;

/**
 * 상품 설정의 한 줄(분류, 규격, 옵션): 코드, 이름, 종류, 크기, 커버 크기, 단추 그림.
 */
public class BookPage implements Serializable {

    public String code = "";
    public String name = "";
    public String type = "";
    public String size = "";
    public String productCode = "";
    public float coverWidth;
    public float coverHeight;
    public String btnOn = "";
    public String btnOut = "";
}
