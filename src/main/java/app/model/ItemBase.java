/*
 * Plain shared position and size fields with no logic; they default to 0.
 */
package app.model;

import java.io.Serializable;

/**
 * 면 위에 놓이는 칸(사진 칸, 글상자...)의 공통 바탕: 면 좌표의 위치와 크기.
 */
public class ItemBase implements Serializable {

    public float x;
    public float y;
    public float width;
    public float height;
}
