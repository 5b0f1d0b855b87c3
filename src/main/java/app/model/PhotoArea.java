/*
 * A plain size holder; both values default to 0.
 */
package app.model;

import java.io.Serializable;

/** 면 위의 사진 칸 하나의 크기 (면 단위). */
public class PhotoArea implements Serializable {
    public float width;
    public float height;
}
