/*
 * A plain data holder with no logic: an empty name and a zero box by default.
 */
package app.model;

import java.io.Serializable;

/**
 * 포토북 페이지 배경 위에 찍는 장식 그림 하나(background/ 폴더의 파일).
 */
public class IconItem2 implements Serializable {

    public String fileName = "";
    public float x;
    public float y;
    public float width;
    public float height;
}
