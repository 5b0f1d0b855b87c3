/*
 * A data holder for one photo slot. copy gives an independent duplicate because every field is a
 * primitive or an immutable String.
 */
package app.model;

import java.io.Serializable;

/**
 * 포토북 페이지의 사진 칸 하나(디자인 좌표)와 그 칸에 맞춘 자르기 값.
 */
public class ElementInfo implements Serializable, Cloneable {

    public String elementId = "";
    public float left;
    public float top;
    public float width;
    public float height;
    public boolean enabled = true;
    public boolean modified;

    public float cropLeft;
    public float cropTop;
    public float cropRight;
    public float cropBottom;

    /**
     * A shallow clone is enough here. The AssertionError cannot happen, since the class implements
     * Cloneable.
     */
    public final ElementInfo copy() {
        try {
            return (ElementInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
