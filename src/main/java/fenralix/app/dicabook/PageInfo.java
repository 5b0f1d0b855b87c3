/*
 * Plain serializable record of an id, label, name, width and height. The strings default to empty
 * and the sizes to 0.
 */
package fenralix.app.dicabook;

import java.io.Serializable;

/**
 * 디자인 자료의 분류 또는 규격 한 줄: id 와 이름표(분류), 규격 이름과 커버 크기(규격).
 */
public class PageInfo implements Serializable {

    public String id = "";
    public String label = "";
    public String name = "";
    public float width;
    public float height;
}
