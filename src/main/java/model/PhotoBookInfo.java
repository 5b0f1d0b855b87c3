/*
 * Reads one metal-frame face layout from a file under the metalframe folder into the face size and
 * three plain lists of rectangles: photo slots, underlay pictures and cover pictures. Everything
 * is filled in one pass by load, and the lists stay raw ArrayLists.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Node;

import aluminum.AluminumInfo;
import aluminum.PageRect;
import app.content.PathConstants;

/**
 * PhotoBookInfo - 메탈 액자 한 면의 배치(PhotoInfo): 면 크기, 사진 틀(ShapeItem), 밑그림(StickerItem),
 * 덮는 액자 그림(FrameItem)
 */
public class PhotoBookInfo implements Serializable {
    public float width;
    public float height;
    public ArrayList slots = new ArrayList();
    public ArrayList stickers = new ArrayList();
    public ArrayList frames = new ArrayList();

    /**
     * 메탈 액자 자료 폴더(metalframe/)의 배치 파일을 읽은 면: 면 크기(page 의 width, height), 사진 틀(imageFrame),
     * 밑그림(src 가 res:background 인 image), 덮는 액자 그림(src 가 res:icon 인 image). 읽지 못하면 빈 면.
     */
    public static PhotoBookInfo load(String layout) {
        PhotoBookInfo info = new PhotoBookInfo();
        Node page = AluminumInfo.readPage(PathConstants.ROOT_DIR + "metalframe/" + layout);
        // A missing or unreadable page gives an info with width and height 0 and all three lists
        // empty, so callers get no slots rather than null.
        if (page == null) {
            return info;
        }
        info.width = AluminumInfo.number(page, "width");
        info.height = AluminumInfo.number(page, "height");
        for (Node node : AluminumInfo.elements(page, "imageFrame")) {
            info.slots.add(PageRect.read(new ShapeItem(), node));
        }
        // Image elements are sorted only by their src: res:background goes to stickers, res:icon
        // goes to frames, and any other src is dropped. Both lists keep the file order.
        for (Node node : AluminumInfo.elements(page, "image")) {
            String src = AluminumInfo.attribute(node, "src");
            if (src.equals("res:background")) {
                StickerItem sticker = PageRect.read(new StickerItem(), node);
                sticker.fileName = AluminumInfo.attribute(node, "filename");
                info.stickers.add(sticker);
            } else if (src.equals("res:icon")) {
                FrameItem frame = PageRect.read(new FrameItem(), node);
                frame.fileName = AluminumInfo.attribute(node, "filename");
                info.frames.add(frame);
            }
        }
        return info;
    }
}
