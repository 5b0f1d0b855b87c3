package fenralix.app.newphotobook;

import java.io.Serializable;

/**
 * 새 포토북 면의 사진 칸 하나(레이아웃 파일의 imageFrame): 면 좌표의 위치와 크기, 회전.
 */
public class PageFrame implements Serializable {

    public float x;
    public float y;
    public float width;
    public float height;
    public float angle;
}
