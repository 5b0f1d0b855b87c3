/*
 * Icon element read from a layout node: bounds come through readBounds, and id, filename and
 * rotate-flip are each "" when absent.
 */
package fenralix.app.sticker;

import org.w3c.dom.Node;

/**
 * StickerIcon - 스티커 위의 꾸밈 그림 하나: 파일 이름, 뒤집기(rotate-flip), 그것이 놓인 쪽
 */
public class StickerIcon extends StickerFrame {
    public String id = "";
    public String fileName = "";
    public String rotateFlip = "";
    /**
     * Transient, so it is null after deserialization and on the no-argument constructor.
     */
    public transient StickerPage2 page;

    public StickerIcon() {
        super(2);
    }

    public StickerIcon(StickerPage2 page, Node node) {
        super(2);
        this.page = page;
        readBounds(node);
        id = text(node, "id");
        fileName = text(node, "filename");
        rotateFlip = text(node, "rotate-flip");
    }
}
