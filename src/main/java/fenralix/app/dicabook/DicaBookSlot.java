/*
 * Holds one photo slot's layout geometry and the photo bound to it. bindImage stores the photo
 * and, when the slot still has its layout element, writes the photo's file name with extension
 * into it. It then copies the slot rectangle into the photo's left, top, right and bottom.
 */
package fenralix.app.dicabook;

import org.w3c.dom.Element;

import java.io.Serializable;

/**
 * 디카북 면의 사진 칸 하나(레이아웃의 slot 요소): 면 좌표 x, y, width, height 와 화면의 칸 자리
 * (posX, posY, slotX, slotY). element 는 레이아웃 요소로, 내보낼 때 좌표를 고쳐 쓴다.
 */
public class DicaBookSlot implements Serializable {

    public transient Element element;
    public float x;
    public float y;
    public float width;
    public float height;
    public float posX;
    public float posY;
    public int slotX;
    public int slotY;
    /** 칸에 넣은 사진 */
    public BookImage image;

    /** 칸에 사진을 넣고 사진 자리를 칸에 맞춘다 */
    public final void bindImage(BookImage bookImage) {
        image = bookImage;
        if (bookImage != null && element != null && bookImage.fileName.length() > 0) { // the photo the upload puts under this name
            // If getExtension() gives "jpg", fileName "IMG_01" writes filename="IMG_01.jpg". This
            // is skipped for an empty name, and for a slot whose element is null, as after
            // deserialization, since element is transient.
            element.setAttribute("filename", bookImage.fileName + "." + bookImage.getExtension());
        }
        if (bookImage != null) {
            bookImage.left = x;
            bookImage.top = y;
            // e.g. x 10 with width 100 gives left 10 and right 110.
            bookImage.right = x + width;
            bookImage.bottom = y + height;
        }
    }

    /** 칸에 넣은 사진의 순서 (BookImage.index; 없으면 -1) */
    public int imageIndex = -1;

    public final void setImageIndex(int index) {
        this.imageIndex = index;
    }
}
