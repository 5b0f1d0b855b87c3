package model;

import java.io.Serializable;
import java.util.ArrayList;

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
}
