/*
 * One page of a name sticker; fileName stays empty until addToCart writes the page image.
 */
package fenralix.app.namesticker;

import java.io.Serializable;

/**
 * NameStickerPage - 이름 스티커 한 장: 만든 그림 파일 이름, 크기 코드, 들어간 이름
 */
public class NameStickerPage implements Serializable {
    public String fileName = "";
    public String sizeCode = "";
    public String name = "";
}
