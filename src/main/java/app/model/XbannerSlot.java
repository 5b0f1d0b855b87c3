/*
 * Has the same fields and defaults as TumblerSlot, read and written directly; an unfilled slot
 * sits at zero with an empty type code.
 */
package app.model;

import java.io.Serializable;

/**
 * One photo slot of the product's page, in the page's units: its place and size, its rotation in
 * degrees and the photo type code of the slot (mSphoto_type_cd).
 */
public final class XbannerSlot implements Serializable {
    public float mLeft;
    public float mTop;
    public float mWidth;
    public float mHeight;
    public float mDegree;
    public String mSphoto_type_cd = "";
}
