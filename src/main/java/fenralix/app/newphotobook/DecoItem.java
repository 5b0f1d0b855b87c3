/*
 * Serializable position, size and rotation of one image placed on a photobook page, named by its
 * file.
 */
package fenralix.app.newphotobook;

import java.io.Serializable;

/**
 * 새 포토북 면에 얹는 그림(레이아웃 파일의 image: 장식, 스티커, 마스크) 하나.
 */
public class DecoItem implements Serializable {

    public String fileName = "";
    public float x;
    public float y;
    public float width;
    public float height;
    public float angle;
}
