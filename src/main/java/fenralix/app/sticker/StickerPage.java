/*
 * Serializable page data; photos is the same ArrayList object as images, so a change made through
 * either name shows in both.
 */
package fenralix.app.sticker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * StickerPage - 스티커 한 장의 이름과 그 위의 꾸밈 그림, 사진들 (photos 와 images 는 같은 목록)
 */
public class StickerPage implements Serializable {
    public String name = "";
    public ArrayList icons = new ArrayList();
    public ArrayList images = new ArrayList();
    public ArrayList photos = images;

    public final String getName() {
        return name;
    }
}
