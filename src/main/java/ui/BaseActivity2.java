package ui;

import java.io.Serializable;

/**
 * BaseActivity2 - 대형출력 배치의 사진 틀 하나: 배치 단위 자리와 크기
 */
public class BaseActivity2 implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
}
