/*
 * Holds one decoration image with its placement; element is transient and is dropped when the
 * object is serialized.
 */
package fenralix.app.dicabook;

import org.w3c.dom.Element;

import java.io.Serializable;

/**
 * 디카북 면의 장식 그림 하나(레이아웃의 deco 요소): 파일과 자리, 크기. front 이면 사진 위에 놓인다.
 */
public class DecoElement implements Serializable {

    public transient Element element;
    public String fileName = "";
    public boolean front;
    public float x;
    public float y;
    public float width;
    public float height;
}
