/*
 * Photo frame element. The node constructor reads bounds and shape, and bindImage and setAngle
 * write the chosen photo's name, size and angle back into the same layout node, so the XML from
 * StickerPage2.toPageData carries them.
 */
package fenralix.app.sticker;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import fenralix.app.dicabook.BookImage;

/**
 * StickerImageFrame - 스티커의 사진틀.
 * bindImage 로 들어간 사진의 파일 이름과 크기를 요소 노드에 적는다.
 */
public class StickerImageFrame extends StickerFrame {
    /** 틀 모양: 0 네모, 그 밖의 값은 레이아웃의 모양 번호 */
    public int shape;

    public StickerImageFrame() {
        super(1);
    }

    public StickerImageFrame(Node node) {
        super(1);
        readBounds(node);
        // shape is read as a float and truncated, e.g. "2.7" gives 2; a missing attribute gives 0.
        shape = (int) number(node, "shape");
    }

    /** 사진 하나를 이 틀에 넣는다: 요소에 사진이 올라간 이름(올리기가 올리듯 파일 이름.확장자)과 크기를 적는다 */
    public void bindImage(BookImage image) {
        // With no node, such as after deserialization, nothing is written.
        if (!(element instanceof Element)) {
            return;
        }
        Element e = (Element) element;
        // The extension is lowercased with an English locale so the device locale cannot change
        // the result; name "p1" with extension "JPG" gives "p1.jpg".
        e.setAttribute("filename", image.fileName + "." + image.getExtension().toLowerCase(java.util.Locale.ENGLISH));
        e.setAttribute("image-width", String.valueOf(image.width));
        e.setAttribute("image-height", String.valueOf(image.height));
    }

    /** 사진을 돌린 각(도)을 요소에 적는다 */
    public void setAngle(float degree) {
        // angleRad is updated even when there is no node to write to.
        angleRad = (float) Math.toRadians(degree);
        if (element instanceof Element) {
            ((Element) element).setAttribute("image-angle", String.valueOf(degree));
        }
    }
}
