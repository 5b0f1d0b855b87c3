package model;

import java.io.Serializable;

import app.content.PathConstants;

/**
 * ShapeItem - 메탈 액자 한 면의 사진이 들어가는 틀 하나: 면 단위 자리와 크기
 */
public class ShapeItem implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
}
